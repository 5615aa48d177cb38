/*
 * The three servers are built with port 0, and their baseUrl values are put into system properties
 * before any activity is created. Robolectric records the activity the splash starts but doesn't
 * launch it, so the test rebuilds that activity from the recorded intent. It then gives the new
 * activity time to settle before drawing it.
 */
package com.lanladex.bja;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanladex.bja.activities.SplashActivity;
import com.lanladex.bja.models.youtube.YouTubeVideo;

import java.io.FileOutputStream;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.LoginServer;
import standin.ShuffleVideoServer;
import standin.SignupServer;

/**
 * The start command (see README): runs the app as its host does, from SplashActivity, with the
 * web-service stand-ins on 127.0.0.1, lets the splash second pass and writes target/screen.png
 * of the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        List<YouTubeVideo> videos;
        // The video list is read from a path relative to the working directory; Gson needs the
        // TypeToken to keep the List's element type.
        try (FileReader reader = new FileReader("stubs/standin/shuffle_videos.json", StandardCharsets.UTF_8)) {
            videos = new Gson().fromJson(reader, new TypeToken<List<YouTubeVideo>>() { }.getType());
        }
        // Each server is created with port 0 and asked for its baseUrl afterwards, so the URLs are
        // only known at run time.
        ShuffleVideoServer video = new ShuffleVideoServer(0, videos);
        SignupServer signup = new SignupServer(0);
        LoginServer login = new LoginServer(0);
        // These are set before the splash is built so the app's clients pick up the local URLs.
        System.setProperty("bja.videoApiUrl", video.baseUrl());
        System.setProperty("bja.signupApiUrl", signup.baseUrl());
        System.setProperty("bja.apiUrl", login.baseUrl());

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
        // Advances the main looper's clock one second so the splash's delayed start runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The next screen is built from the class named in the splash's intent, and the same
        // intent is passed so its extras reach it.
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().visible().get();
        // Twenty rounds of a real 100 ms sleep followed by an idle give background work about two
        // seconds to post its results to the main thread.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which follows the screen qualifiers in
        // @Config.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + screen.getClass().getSimpleName() + "; screen written to target/screen.png");
        video.stop();
        signup.stop();
        login.stop();
    }
}
