/*
 * Launches the app from its own launch intent against the locally started platform server, and
 * saves a PNG of the splash and of the screen that follows it. launch drives the main looper in
 * virtual time. Two seconds let the splash start its successor, which Platform.next brings up, and
 * half a second more lets that screen settle before write renders its decor view into a bitmap.
 */
package com.cyladex.dranefen;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import platformapi.PlatformServer;

/**
 * Starts the app as Android starts it: the launcher activity of the manifest, with the platform API
 * replacement running and the platform.api setting pointing at it. Each screen reached is written as
 * a PNG under target/screens/. Run with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void launch() throws Exception {
        // Started first, so any request the opening screens make finds the server running.
        PlatformServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Platform.open(launch);
        write(screen, "1-splash");
        // Robolectric's main looper runs no posted work until it is idled, so advancing it two
        // seconds of virtual time runs whatever the splash scheduled within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Checked before next, so a splash that starts nothing fails with this message rather than
        // with an error further on.
        assertNotNull("the splash opened no screen", shadowOf(screen).peekNextStartedActivity());
        screen = Platform.next(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        write(screen, "2-" + screen.getClass().getSimpleName());
    }

    private static void write(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Sized from the decor view's laid-out width and height; a view of zero size would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result of mkdirs is ignored, since it is false when the folder already exists;
        // reruns overwrite the same files.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + new File(dir, name + ".png").getAbsolutePath());
    }
}
