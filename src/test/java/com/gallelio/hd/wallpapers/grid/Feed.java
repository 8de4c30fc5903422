package com.gallelio.hd.wallpapers.grid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gallelio.hd.wallpapers.helper.AppConstantHelper;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import wallpaperfeed.WallpaperFeedServer;

/** The feed stand-in of stubs/, started on a free port over a test's folder, with the app pointed at it. */
final class Feed {

    static HttpServer start(File folder) throws IOException {
        HttpServer server = WallpaperFeedServer.start(folder, 0);
        // Port 0 let the server pick a free port. Both fields are rewritten, because
        // wallpapersFeed was built from the old feedURL.
        AppConstantHelper.feedURL = "http://localhost:" + server.getAddress().getPort() + "/";
        AppConstantHelper.wallpapersFeed = AppConstantHelper.feedURL + "feed";
        return server;
    }

    /** Writes a one-colour PNG picture of that size at that path below the folder. */
    static File picture(File folder, String path, int width, int height) throws IOException {
        File file = new File(folder, path);
        // Creates the category's folder, which the server lists as that category.
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, 0x2060c0);
            }
        }
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Runs the main looper while the downloads and tasks of the app go on, until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds, before the assertion fails.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Runs what the app posted to the main thread, such as the pictures that ImageLoader
            // sets.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
