/*
 * Runs the app from its launcher activity to the sign-in screen under Robolectric and writes a PNG
 * of each screen it reaches. The get-started click only records the intent it would start, so
 * start builds the next activity itself from that intent. save lays each window out at a fixed
 * 1080 by 1920 pixels and draws it into a bitmap, so every picture has the same size. The backend
 * is started before the first activity is created and stopped after the last picture.
 */
package com.briveno;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.briveno.Views.GetStartedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: runs the launcher activity under Robolectric, as the host would, with the backend
 * replacement from stubs/ running, and saves what the screen shows as target/screens/*.png. Run it
 * with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend backend = WithBackend.pointAppAt(Backend.start(0));
        Activity getStarted = Robolectric.buildActivity(GetStartedActivity.class).setup().get();
        save(getStarted, "1-get-started");

        getStarted.findViewById(R.id.rl_getStarted).performClick();
        Intent next = shadowOf(getStarted).getNextStartedActivity();
        // Class.forName loads the activity class that the intent names, and asSubclass lets
        // buildActivity accept it; passing the intent along keeps its extras.
        Activity signIn = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // Runs the work that setup posted to the main looper, so the sign-in screen is drawn with
        // that work done.
        ShadowLooper.idleMainLooper();
        save(signIn, "2-sign-in");
        backend.stop();
    }

    private static void save(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens under the working directory on the first run.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + file.getAbsolutePath());
    }
}
