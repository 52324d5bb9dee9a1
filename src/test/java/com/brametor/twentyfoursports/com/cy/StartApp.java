package com.brametor.twentyfoursports.com.cy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brametor.twentyfoursports.com.cy.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import feedserver.FeedServer;

/**
 * The start example (README: mvn -B test -Dtest=StartApp). Robolectric is the host: it starts the
 * feed stand-in, points Remote Config at it, launches the app from SplashActivity, follows it to the
 * home screen, prints the text on the screen and saves a PNG of it under target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        FeedServer feed = AppHost.startFeed();
        try {
            HomeActivity home = AppHost.launchToFirstTab();
            View decor = home.getWindow().getDecorView();
            AppHost.idleFor(1000);

            List<String> texts = new ArrayList<>();
            AppHost.visibleTexts(decor, texts);
            System.out.println("=== Home screen ===");
            for (String text : texts) {
                System.out.println(text);
            }

            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File dir = new File(System.getProperty("screenshots.dir", "target/screenshots"));
            dir.mkdirs();
            File png = new File(dir, "HomeActivity.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("=== Screenshot: " + png.getAbsolutePath() + " ===");
        } finally {
            feed.stop();
        }
    }
}
