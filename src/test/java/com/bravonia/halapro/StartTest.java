package com.bravonia.halapro;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Fragment.AccountTypeFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (the README's start command runs this): SplashActivity opens ContentActivity,
 * whose first screen for a new install is the account type. Prints what shows and writes it as a PNG.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends AppTestCase {

    @Test
    public void startShowsTheAccountTypeScreen() throws Exception {
        ContentActivity activity = startApp();
        waitForScreen(activity, AccountTypeFragment.class);

        View root = activity.getWindow().getDecorView();
        System.out.println("activity: " + activity.getClass().getSimpleName());
        System.out.println("screen:   " + screen(activity).getClass().getSimpleName());
        System.out.println("texts:    " + visibleTexts(root));

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.png", "target/start.png"));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("picture:  " + png.getAbsolutePath());
    }
}
