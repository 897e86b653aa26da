package com.bravonia.halapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The resources the build made: every app layout inflates, and the hand-written cardview ids are theirs. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<>();
        for (File file : new File("src/main/res/layout").listFiles()) {
            String name = file.getName().replace(".xml", "");
            int id = activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
            try {
                assertNotNull(inflater.inflate(id, new FrameLayout(activity), false));
            } catch (RuntimeException e) {
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                failed.add(name + ": " + cause);
            }
        }
        assertEquals(new ArrayList<String>(), failed);
    }

    @Test
    public void cardViewIdsAreTheResources() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String pkg = activity.getPackageName();
        assertEquals(androidx.cardview.R.attr.cardCornerRadius, activity.getResources().getIdentifier("cardCornerRadius", "attr", pkg));
        assertEquals(androidx.cardview.R.attr.contentPaddingTop, activity.getResources().getIdentifier("contentPaddingTop", "attr", pkg));
        assertEquals(androidx.cardview.R.color.cardview_light_background, activity.getResources().getIdentifier("cardview_light_background", "color", pkg));
        assertEquals(androidx.cardview.R.dimen.cardview_default_radius, activity.getResources().getIdentifier("cardview_default_radius", "dimen", pkg));
        assertEquals(androidx.cardview.R.style.CardView_Light, activity.getResources().getIdentifier("CardView.Light", "style", pkg));
    }
}
