/*
 * Starts StubServer, puts three 40 by 30 ImageViews in a bare activity and has ImageLoader2 load a
 * plain, a round-cornered and a circle image into them. Each result is awaited by draining the
 * main looper until the view holds a BitmapDrawable, and then its bitmap's size is checked.
 */
package com.renmerel.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoader2Test {

    /**
     * Adds a 40 by 30 view to root, so each loaded image gets a target of that size.
     */
    private static ImageView view(Activity activity, FrameLayout root) {
        ImageView v = new ImageView(activity);
        root.addView(v, new FrameLayout.LayoutParams(40, 30));
        return v;
    }

    private static Bitmap bitmapOf(ImageView v) throws InterruptedException {
        // Polls at most 200 times with 50 ms sleeps, about ten seconds, idling the main looper
        // each round so a result posted there reaches the view; the assertion after the loop fails
        // if none arrived.
        for (int i = 0; i < 200 && !(v.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("no bitmap in the view", v.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    @Test
    public void servedImagesLandInImageViews() throws Exception {
        StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        ImageView plain = view(activity, root), round = view(activity, root), circle = view(activity, root);

        ImageLoader2.getInstance().loadImage(activity, "http://img.libs.example/news/a.png?w=40&h=30", plain);
        ImageLoader2.getInstance().loadRoundImage(activity, "http://img.libs.example/news/b.png?w=40&h=30", round, android.R.color.darker_gray, 6);
        ImageLoader2.getInstance().loadCircleImage(activity, "http://img.libs.example/user/c.png?w=40&h=30", circle, android.R.color.darker_gray);

        Bitmap p = bitmapOf(plain);
        // The plain image keeps the full view size, 40 by 30.
        assertEquals(40, p.getWidth());
        assertEquals(30, p.getHeight());
        assertEquals(40, bitmapOf(round).getWidth());
        // The circle bitmap is 30 by 30: in a 40 by 30 view the square follows the shorter side,
        // 30, while the round-cornered one above keeps the full width of 40.
        Bitmap c = bitmapOf(circle);
        assertEquals(30, c.getWidth());
        assertEquals(30, c.getHeight());
    }
}
