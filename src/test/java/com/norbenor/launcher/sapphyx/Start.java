/*
 * Runs as a JUnit test but acts as a launcher for a single activity. It resolves the class from a
 * system property, builds it through resume, lets two seconds of main-looper time pass, draws the
 * decor view into a bitmap written as a PNG, and then walks the view tree to print visible texts.
 */
package com.norbenor.launcher.sapphyx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs an activity of the manifest under Robolectric, saves a
 * screenshot of its window as target/start.png and prints the texts on screen.
 * -Dactivity=NAME (relative to the package, default .launcher.SapphyxLauncherActivity).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", ".launcher.SapphyxLauncherActivity");
        // A leading dot takes the package prefix, so the default becomes
        // com.norbenor.launcher.sapphyx.launcher.SapphyxLauncherActivity; a name without a dot is
        // used as given.
        if (name.startsWith(".")) name = "com.norbenor.launcher.sapphyx" + name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(cls, new Intent()).setup().get();
        // Advancing the clock runs delayed posts due within two seconds, and the extra idle runs
        // anything those posts queued.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // Uses the laid-out size of the decor view; a width or height of zero makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (screenshot: target/start.png)");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A hidden view ends the walk for its whole subtree, so a visible child of a gone parent
        // is not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
