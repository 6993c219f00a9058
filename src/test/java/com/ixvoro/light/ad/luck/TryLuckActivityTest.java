/*
 * Robolectric tests of TryLuckActivity and of the ad views that NativeAdLoader and BatAdInflater
 * build. NativeAd.serve is given the source and ad a test expects to see. showAd starts the screen
 * and waits for the ad container, and the helpers then find views by scanning the direct children
 * of the content root by type. The ad load works off the main thread, so waits mix real sleeps
 * with idling the paused main looper, while run only moves the looper clock for animations and
 * delayed tasks.
 */
package com.ixvoro.light.ad.luck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allinone.ads.NativeAd;
import com.facebook.ads.AdChoicesView;
import com.game.mineclearance.R;
import com.google.android.gms.ads.NativeExpressAdView;
import com.ixvoro.light.ad.BatAdInflater;
import com.ixvoro.light.ad.NativeAdLoader;
import com.ixvoro.light.view.FrameImageView;
import com.ixvoro.mineclearance.view.MainActivity;
import com.obrivio.Ad;
import com.obrivio.BatNativeAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The luck screen that the gift opens, with the mediation stand-in's fills.
 */
@RunWith(RobolectricTestRunner.class)
public class TryLuckActivityTest {

    /**
     * Passes nulls after every test so a fill served by one test is not seen by the next; the
     * no-fill test depends on it whatever order JUnit picks.
     */
    @After
    public void noFill() {
        NativeAd.serve(null, null);
    }

    /**
     * Moves the main looper's clock forward and runs what falls due, but no real time passes, so
     * other threads get no time to finish.
     */
    private static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the loader's threads work for the given real time, idling the main looper. */
    private static void await(long millis) throws InterruptedException {
        // Each pass is a 50 ms real sleep, then an idle of what is due now, so 600 ms means 12
        // passes; idle never moves the looper clock.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static com.facebook.ads.NativeAd facebookAd() {
        // A new ad per call, since clicking one destroys it, as the Facebook test asserts.
        return new com.facebook.ads.NativeAd("Title", "Body", "", "http://localhost:1/i.png", "http://localhost:1/c.png", 3.5);
    }

    private static ViewGroup root(Activity activity) {
        // The first child of android.R.id.content, the root of the layout the activity set; every
        // helper below looks only at its direct children.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static int count(Activity activity, Class<?> type) {
        int n = 0;
        for (int i = 0; i < root(activity).getChildCount(); i++) if (type.isInstance(root(activity).getChildAt(i))) n++;
        return n;
    }

    private static LinearLayout adContainer(Activity activity) {
        for (int i = 0; i < root(activity).getChildCount(); i++)
            if (root(activity).getChildAt(i) instanceof LinearLayout) return (LinearLayout) root(activity).getChildAt(i);
        return null;
    }

    /** The luck screen once the ad the mediation serves has slid in. */
    private static ActivityController<TryLuckActivity> showAd(String source, Object ad) throws InterruptedException {
        NativeAd.serve(source, ad);
        ActivityController<TryLuckActivity> controller = Robolectric.buildActivity(TryLuckActivity.class).setup();
        // At most 100 waits of 50 ms, about 5 s of real time; if the container never appears the
        // loop just ends and the caller's first lookup gets null.
        for (int i = 0; i < 100 && adContainer(controller.get()) == null; i++) await(50);
        run(1000);
        return controller;
    }

    private static int frame(FrameImageView gift) {
        // The resource id the gift's current frame was made from; two reads that differ mean
        // FrameImageView moved on a frame.
        return shadowOf(gift.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void giftOpensTheLuckScreenOnlyWithANetwork() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrameImageView gift = main.findViewById(R.id.gift);
        gift.performClick();
        // Read right after the click; the same frame 500 ms of looper time later means the click
        // stopped the gift.
        int frame = frame(gift);
        run(500);
        assertEquals(frame, frame(gift));
        assertEquals(TryLuckActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the second click must only toast; getNextStartedActivity already
        // took the first intent, so null means nothing new was started.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        gift.performClick();
        assertEquals(main.getString(R.string.network_is_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static ImageView errorImage(Activity activity) {
        for (int i = 0; i < root(activity).getChildCount(); i++) {
            View child = root(activity).getChildAt(i);
            // Bubbles are ImageViews with no drawable yet, as the start of the no-fill test shows
            // (count above 0 while this returns null), so the first one with a drawable is the
            // error image.
            if (child instanceof ImageView && ((ImageView) child).getDrawable() != null) return (ImageView) child;
        }
        return null;
    }

    @Test
    public void withoutFillTheBubblesTimeOutAndTheErrorImageEndsTheScreen() throws Exception {
        TryLuckActivity activity = Robolectric.buildActivity(TryLuckActivity.class).setup().get();
        await(600);
        assertTrue(count(activity, ImageView.class) > 0);
        assertNull(errorImage(activity));
        // Each pass sleeps 100 ms and runs 100 ms of looper time, so the bubbles get up to 200
        // passes, about 20 s, to time out.
        for (int i = 0; i < 200 && errorImage(activity) == null; i++) {
            Thread.sleep(100);
            run(100);
        }
        assertEquals(R.drawable.luck_network_error, shadowOf(errorImage(activity).getDrawable()).getCreatedFromResId());
        // The error image shows first, and the screen finishes only after up to 3500 ms more of
        // looper time.
        assertFalse(activity.isFinishing());
        run(3500);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void facebookFillStopsTheBubblesAndShowsTheAd() throws Exception {
        com.facebook.ads.NativeAd fb = facebookAd();
        TryLuckActivity activity = showAd("fb_sdk", fb).get();
        int bubbles = count(activity, ImageView.class);
        // The same count after 400 ms more of loader time means the bubbles stopped once the ad
        // filled.
        await(400);
        assertEquals(bubbles, count(activity, ImageView.class));

        View ad = adContainer(activity).getChildAt(0);
        assertEquals("Title", ((TextView) ad.findViewById(R.id.title)).getText().toString());
        assertEquals("Body", ((TextView) ad.findViewById(R.id.content)).getText().toString());
        assertNotNull(ad.findViewById(R.id.rating_star));
        assertEquals(activity.getString(R.string.install_now), ((Button) ad.findViewById(R.id.button)).getText().toString());
        assertTrue(((ViewGroup) ad.findViewById(R.id.flag)).getChildAt(0) instanceof AdChoicesView);
        // The icon is checked after 300 ms more so an image load has had time; it must still show
        // R.drawable.ic_default.
        await(300);
        ImageView icon = ad.findViewById(R.id.icon);
        assertEquals(R.drawable.ic_default, shadowOf(icon.getDrawable()).getCreatedFromResId());

        ad.findViewById(R.id.background).performClick();
        assertTrue(fb.isClicked());
        assertTrue(fb.isDestroyed());
    }

    @Test
    public void batAndAdmobFillsShowTheirViews() throws Exception {
        Ad bat = new Ad("Bat game", "Bat body", "http://localhost:1/i.png", 4f, "Get", "http://localhost:1/c.png");
        View batView = adContainer(showAd("bat_sdk", new BatNativeAd(bat)).get()).getChildAt(0);
        assertEquals("Bat game", ((TextView) batView.findViewById(R.id.title)).getText().toString());
        assertEquals("Bat body", ((TextView) batView.findViewById(R.id.content)).getText().toString());
        assertEquals("Get", ((Button) batView.findViewById(R.id.download)).getText().toString());

        // The am_sdk source with a plain unit string must come back as a NativeExpressAdView as
        // the container's first child.
        View admobView = adContainer(showAd("am_sdk", "admob-unit").get()).getChildAt(0);
        assertTrue(admobView instanceof NativeExpressAdView);
    }

    @Test
    public void backSlidesTheAdOutOnceAndTheGiftAnimatesAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrameImageView gift = main.findViewById(R.id.gift);
        // Stopped by hand so that a later frame change can only come from the gift restarting
        // after the luck screen goes.
        gift.stop();
        ActivityController<TryLuckActivity> controller = showAd("fb_sdk", facebookAd());
        TryLuckActivity activity = controller.get();
        LinearLayout container = adContainer(activity);
        activity.onBackPressed();
        // The first back press starts the slide out; the second must leave that same Animation in
        // place instead of starting another.
        Animation slideOut = container.getAnimation();
        activity.onBackPressed();
        assertSame(slideOut, container.getAnimation());
        run(1000);
        assertTrue(activity.isFinishing());
        assertNull(adContainer(activity));

        // Destroying the luck screen must restart the gift: after 10 ms to settle, the frame must
        // change within 100 ms of looper time.
        controller.pause().stop().destroy();
        run(10);
        int frame = frame(gift);
        run(100);
        assertTrue(frame != frame(gift));
    }

    @Test
    public void closeBroadcastAndATapOutsideTheAdCloseTheScreen() throws Exception {
        TryLuckActivity closed = showAd("fb_sdk", facebookAd()).get();
        // The close_try_luck broadcast, sent from the luck screen's own context, must finish it.
        closed.sendBroadcast(new Intent("close_try_luck"));
        run(1000);
        assertTrue(closed.isFinishing());

        TryLuckActivity tapped = showAd("fb_sdk", facebookAd()).get();
        // A tap on the ad container must not close the screen; only a tap on the root outside it
        // does.
        adContainer(tapped).performClick();
        run(1000);
        assertFalse(tapped.isFinishing());
        root(tapped).performClick();
        run(1000);
        assertTrue(tapped.isFinishing());
    }

    @Test
    public void mediumAndMiniAdViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdLoader loader = NativeAdLoader.getInstance(activity);
        // The last argument picks the layout: with 1 the content text stays but the rating star
        // goes, with 2 the content goes and the title stays.
        View medium = loader.getAdView(activity, "unit", "luck_ad", facebookAd(), 1);
        assertEquals("Body", ((TextView) medium.findViewById(R.id.content)).getText().toString());
        assertNull(medium.findViewById(R.id.rating_star));
        View mini = loader.getAdView(activity, "unit", "luck_ad", facebookAd(), 2);
        assertNull(mini.findViewById(R.id.content));
        assertEquals("Title", ((TextView) mini.findViewById(R.id.title)).getText().toString());

        BatNativeAd bat = new BatNativeAd(new Ad("Bat game", "Bat body", "i", 4f, "Get", "c"));
        View batMedium = BatAdInflater.getInstance(activity).getAdView(activity, "unit", "luck_ad", bat, 1);
        // For BatNativeAd the medium layout drops the download button and has an ImageView
        // background, while mini keeps the button and registers its background with the ad.
        assertNull(batMedium.findViewById(R.id.download));
        assertTrue(batMedium.findViewById(R.id.background) instanceof ImageView);
        View batMini = BatAdInflater.getInstance(activity).getAdView(activity, "unit", "luck_ad", bat, 2);
        assertEquals("Get", ((Button) batMini.findViewById(R.id.download)).getText().toString());
        assertTrue(bat.getRegisteredViews().contains(batMini.findViewById(R.id.background)));
    }
}
