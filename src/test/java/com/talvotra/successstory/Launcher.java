/*
 * Runs the app's launch path once and reports the first screen. main hands the nested Start class
 * to JUnit, because Robolectric runs only through its test runner, and exits with 0 or 1 from the
 * result. Start builds SplashActivity, advances the main looper past its delay and then starts the
 * activity that the splash asked for, using the same intent. It then prints every visible text
 * view that has text and draws the window into a bitmap.
 */
package com.talvotra.successstory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android would, under Robolectric (the host here): SplashActivity, its 8 s
 * timer, then the screen it opens, printed and saved as target/screen.png. Not a test.
 * Run: mvn -q test-compile exec:exec@start
 */
public class Launcher {

    public static void main(String[] args) {
        // Failures are printed with their stack traces, so a broken launch shows its cause.
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Start {

        @Test
        @SuppressWarnings("unchecked")
        public void run() throws Exception {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
            Intent next = shadowOf(splash).getNextStartedActivity();
            // The class named in the intent is loaded by reflection, so whichever screen the
            // splash chose is the one that starts, and the cast is unchecked.
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            // Runs posted work, such as fragment transactions, before the views are read.
            shadowOf(Looper.getMainLooper()).idle();

            System.out.println("Screen: " + screen.getSimpleName() + ", title: " + activity.getTitle());
            View root = activity.getWindow().getDecorView();
            print(root);
            // The bitmap takes the laid-out size of the decor view.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/screen.png");
        }

        private static void print(View view) {
            // Hidden or gone branches are skipped whole, so none of their text is printed.
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
