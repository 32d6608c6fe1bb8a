/*
 * Walks through the app from IntroActivity the way a launch does, saving a PNG of each screen and
 * then opening whatever activity that screen started. The walk ends when a screen starts nothing
 * within the wait that AppTest.until allows. reset first clears the static state a previous run
 * may have left.
 */
package com.galrira.beefvpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.galrira.beefvpn.activity.AppTest;
import com.galrira.beefvpn.activity.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Starts the app as the launcher does and saves each screen that opens to target/screens/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        AppTest.reset();
        new File("target/screens").mkdirs();
        Activity activity = Robolectric.setupActivity(IntroActivity.class);
        for (int i = 1; activity != null; i++) {
            Activity shown = activity;
            // Waits up to about 5 s for this screen to start another one, so the picture shows the
            // screen after its asynchronous work.
            AppTest.until(() -> shadowOf(shown).peekNextStartedActivity() != null);
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // Files are named by step number and then activity name, so a listing shows them in
            // visit order.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screens/" + i + activity.getLocalClassName() + ".png"));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The next activity is built from the started Intent, so it gets the same extras, such
            // as the chosen server.
            activity = next == null ? null : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }
}
