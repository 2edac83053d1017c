/*
 * Robolectric tests of the photo and video galleries. The photo path runs from year to category,
 * subcategory and a swipeable pager. Other tests cover the category screen passing the wing on,
 * and server-error and offline dialogs that return to the first screen. The video tests cover
 * thumbnails loading and the two ways a video is played. Photos are told apart by their loaded
 * bitmap widths, 4 and 3 pixels.
 */
package com.velrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;
import androidx.viewpager.widget.ViewPager;
import com.squareup.picasso.PicassoProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void photoGalleryGoesFromYearToSwipeablePhotos() {
        // launch(null) opens the gallery without signing in.
        Phone phone = new Phone().launch(null).tap("photogallery_btn").tap("2024-2025").tap("Annual Day");
        phone.find("Stage");
        phone.tap("Prize Giving");
        ViewPager pager = (ViewPager) phone.find("_viewPager");
        assertEquals(2, pager.getAdapter().getCount());
        // The two photos differ in bitmap width, 4 against 3, which shows each page loaded its own
        // image.
        assertEquals(4, width(pager.getChildAt(0)));
        assertEquals(3, width(pager.getChildAt(1)));
        // a one-finger drag across the photo at normal scale reaches the pager
        long t = SystemClock.uptimeMillis();
        // A leftward drag of 280 − 30 = 250 pixels, one event every 20 ms, is enough for the pager
        // to move to the next page.
        float[] xs = {280, 250, 180, 100, 30};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, xs[i], 100, 0));
        }
        phone.settle();
        assertEquals(1, pager.getCurrentItem());
    }

    static int width(View page) {
        ImageView photo = (ImageView) page.findViewById(R.id.imgDisplay);
        // The cast needs the image to have loaded as a bitmap; a placeholder of any other drawable
        // type would throw.
        return ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void categoryScreenPassesTheWingOn() {
        Phone phone = new Phone().launch(null);
        // The category screen is started directly with the session and wing extras so the test can
        // check that the wing is passed on.
        phone.screen().startActivity(new Intent(phone.screen(), ShowImagecategory.class).putExtra("Session", "2024-2025").putExtra("Wing", "Senior"));
        phone.settle().tap("Sports Day");
        assertEquals(ShowImagesubCategory.class, phone.screen().getClass());
        assertEquals("Senior", phone.screen().getIntent().getStringExtra("Wing"));
        phone.find("Relay");
    }

    @Test
    public void yearWithoutCategoriesShowsTheServerError() {
        Phone phone = new Phone().launch(null);
        // A session with no categories makes the server answer with the error shown in the dialog.
        phone.screen().startActivity(new Intent(phone.screen(), ShowImagecategory.class).putExtra("Session", "2019-2020"));
        phone.settle();
        phone.find("Unable to connect to server, please try again or contact to the school.");
        phone.tap("Ok");
        assertEquals(Home.class, phone.screen().getClass());
    }

    @Test
    public void photoGalleryOfflineSaysSoAndCloses() {
        Phone phone = new Phone().offline().launch(null).tap("photogallery_btn");
        phone.find("Please check your internet connection.");
        phone.tap("Ok");
        assertEquals(Home.class, phone.screen().getClass());
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void videoGalleryListsVideosAndOpensThem() {
        // Registers Picasso's provider, which gives Picasso the context it needs to load the
        // thumbnails.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Phone phone = new Phone().login("parent1@EPS").tap("videomain");
        phone.find("Annual Day 2025");
        phone.find("Morning Assembly");
        ImageView thumbnail = (ImageView) phone.find("youtube_thumbnail");
        // Settles up to 100 times until the thumbnail is a bitmap 4 pixels wide, then asserts so a
        // timeout fails clearly.
        for (int i = 0; i < 100 && !(thumbnail.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == 4); i++) {
            phone.settle();
        }
        assertEquals(4, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());

        phone.find("youtube_play_button").performClick();
        // The YouTube video opens outside the app through an ACTION_VIEW intent whose address ends
        // with the video id.
        Intent youtube = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, youtube.getAction());
        assertTrue(youtube.getDataString(), youtube.getDataString().endsWith("aBcDeFgHiJk"));

        // A video whose address is not YouTube is played inside the app by VideoSimple.
        phone.tap("play_btn");
        assertEquals(VideoSimple.class, phone.screen().getClass());
        VideoView video = (VideoView) phone.find("videoView");
        assertEquals("http://webservice.example/Videos/assembly.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void noVideosSaysSoAndCloses() {
        Phone phone = new Phone().login("parent1@EPS");
        // The videos are copied aside and the table emptied; finally puts them back and drops the
        // copy.
        phone.server.sql("CREATE TABLE gallery_video_kept AS SELECT * FROM gallery_video");
        phone.server.sql("DELETE FROM gallery_video");
        try {
            phone.tap("videomain").find("No video found");
            phone.tap("Ok");
            assertEquals(IndexPage.class, phone.screen().getClass());
        } finally {
            phone.server.sql("INSERT INTO gallery_video SELECT * FROM gallery_video_kept");
            phone.server.sql("DROP TABLE gallery_video_kept");
        }
    }
}
