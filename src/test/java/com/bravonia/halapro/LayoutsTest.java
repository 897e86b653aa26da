/*
 * Checks the app's built resources against its source tree under Robolectric. Each file in the
 * layout folder is inflated through the resource id its file name maps to. The findViewById ids in
 * each Java source are compared with the ids declared in the layouts that source references, plus
 * the ids of layouts named in menu files. Several cardview resources are then looked up by name.
 * The id check reads raw text with regular expressions, through matches and the recursive ids
 * helper, using paths relative to the working directory.
 */
package com.bravonia.halapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The resources the build made: every app layout inflates, holds the ids its code looks up, and the
 * hand-written cardview ids are theirs.
 */
public class LayoutsTest extends AppTestCase {

    /**
     * Failures are collected rather than thrown, so a single run reports every layout that breaks.
     */
    @Test
    public void everyLayoutInflates() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<>();
        // listFiles returns null when the folder is absent, which would end the test with a
        // NullPointerException instead of a report.
        for (File file : new File("src/main/res/layout").listFiles()) {
            // For example, foo.xml becomes foo. An unknown name gives id 0, so inflate throws
            // Resources.NotFoundException, a RuntimeException that lands in failed.
            String name = file.getName().replace(".xml", "");
            int id = activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
            try {
                assertNotNull(inflater.inflate(id, new FrameLayout(activity), false));
            } catch (RuntimeException e) {
                // Only the innermost cause is kept, because inflation errors arrive wrapped in
                // outer exceptions that hide the real message.
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                failed.add(name + ": " + cause);
            }
        }
        // Comparing with an empty list makes a failure print every collected entry in its message.
        assertEquals(new ArrayList<String>(), failed);
    }

    /** Each class finds the views it looks up in the layouts it inflates (or in the toolbar's menu views). */
    @Test
    public void everyIdTheCodeLooksUpIsInTheLayoutsItInflates() throws IOException {
        // Ids of layouts that menu files point to are seeded into every source file's found set,
        // so toolbar views count as present wherever they are looked up.
        Set<String> toolbar = new HashSet<>();
        for (File menu : new File("src/main/res/menu").listFiles())
            for (String layout : matches("@layout/(\\w+)", Files.readString(menu.toPath())))
                toolbar.addAll(ids(layout));
        List<String> missing = new ArrayList<>();
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            // The cast to Iterable lets the stream drive a for loop, while try-with-resources
            // still closes the directory walk.
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String code = Files.readString(file);
                Set<String> found = new HashSet<>(toolbar);
                // \s* accepts a reference split after the dot across whitespace or lines.
                List<String> layouts = matches("R\\.layout\\.\\s*(\\w+)", code);
                for (String layout : layouts)
                    found.addAll(ids(layout));
                // Matches both findViewById(R.id.x) and findViewById<Type>(R.id.x), on any
                // receiver. Files that reference no R.layout are skipped, because there is no
                // layout to check their ids against.
                for (String id : matches("findViewById(?:<[\\w.]+>)?\\(\\s*R\\.id\\.(\\w+)\\s*\\)", code))
                    if (!layouts.isEmpty() && !found.contains(id))
                        missing.add(file.getFileName() + ": " + id);
            }
        }
        assertEquals(new ArrayList<String>(), missing);
    }

    /** The ids a layout declares, with those of the layouts it includes. */
    private static Set<String> ids(String layout) throws IOException {
        // A referenced layout without a file throws NoSuchFileException, which fails the whole
        // test rather than adding an entry.
        String xml = Files.readString(Path.of("src/main/res/layout", layout + ".xml"));
        Set<String> ids = new HashSet<>(matches("@\\+id/(\\w+)", xml));
        // Any @layout/ reference, such as an include tag, is read recursively, so nested includes
        // contribute their ids too.
        for (String included : matches("@layout/(\\w+)", xml))
            ids.addAll(ids(included));
        return ids;
    }

    /**
     * Returns capture group 1 of each successive match, in order and with duplicates kept, so
     * every regex passed in needs a capturing group.
     */
    private static List<String> matches(String regex, String text) {
        List<String> found = new ArrayList<>();
        Matcher matcher = Pattern.compile(regex).matcher(text);
        while (matcher.find())
            found.add(matcher.group(1));
        return found;
    }

    @Test
    public void cardViewIdsAreTheResources() {
        // Each getIdentifier call resolves a name in the app's own package. Equality with the
        // library's R constant shows that the name resolves to that same resource id. A missing
        // name gives 0 and fails.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String pkg = activity.getPackageName();
        assertEquals(androidx.cardview.R.attr.cardCornerRadius, activity.getResources().getIdentifier("cardCornerRadius", "attr", pkg));
        assertEquals(androidx.cardview.R.attr.contentPaddingTop, activity.getResources().getIdentifier("contentPaddingTop", "attr", pkg));
        assertEquals(androidx.cardview.R.color.cardview_light_background, activity.getResources().getIdentifier("cardview_light_background", "color", pkg));
        assertEquals(androidx.cardview.R.dimen.cardview_default_radius, activity.getResources().getIdentifier("cardview_default_radius", "dimen", pkg));
        // The style is looked up by its dotted resource name, CardView.Light, while the Java field
        // spells it with an underscore.
        assertEquals(androidx.cardview.R.style.CardView_Light, activity.getResources().getIdentifier("CardView.Light", "style", pkg));
    }
}
