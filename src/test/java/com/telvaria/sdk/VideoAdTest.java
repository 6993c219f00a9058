/*
 * Drives the video ad SDK from outside under Robolectric, with the test class itself as the
 * listener. A local HTTP server answers with files and logs every request path, and each callback
 * is recorded as a short string. Each test loads a placement through loaded, which waits for
 * "playable" or "error". It then starts VideoActivity from the intent the SDK fired and advances
 * video time with play, which steps the main looper's clock between short real sleeps for the
 * SDK's own threads. Assertions read the recorded events, the request paths and the activity's
 * views.
 */
package com.telvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrivio.AdError;
import com.sun.net.httpserver.HttpServer;
import com.telvaria.sdk.image.VideoView;
import com.telvaria.sdk.player.EndPageView;
import com.telvaria.sdk.player.VideoAdImpl;
import com.telvaria.sdk.player.VideoPlayerController;
import com.telvaria.sdk.player.helper.OrientationDetector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The video ad SDK as a caller uses it, against stubs/adserver served on the manifest's address.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAdTest implements VideoAdListener {
    /**
     * Holds the path and query of every request the server answered. It is appended from the
     * server's thread, hence synchronized, and cleared before each test while the server keeps
     * running.
     */
    private static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Holds the SDK's server address from the manifest. It is non-null once the local server has
     * started, which keeps later runs of serveAds from binding the port again.
     */
    private static String server;

    /**
     * Records callbacks in arrival order, such as "end true false" for onAdEnd with rewarded true
     * and finished false. Each test instance gets a new list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private Application app;

    @Before
    public void serveAds() throws Exception {
        app = RuntimeEnvironment.getApplication();
        if (server == null) {
            server = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("com.telvaria.sdk.SERVER");
            // The address must name its port: Uri.getPort gives -1 otherwise, and
            // InetSocketAddress rejects -1. Only the port is taken, and the server always binds
            // localhost.
            HttpServer http = HttpServer.create(new InetSocketAddress("localhost", Uri.parse(server).getPort()), 0);
            http.createContext("/", exchange -> {
                requests.add(exchange.getRequestURI().toString());
                // Only the path counts, so "/reward_video.json?appkey=..." reads
                // stubs/adserver/reward_video.json relative to the working directory.
                Path file = Paths.get("stubs/adserver", exchange.getRequestURI().getPath());
                byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
                // A missing file or an empty one gives 404 with length -1, which tells the server
                // that no body follows.
                exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            http.start();
        }
        // Clearing here makes index 0 the first request of the current test.
        requests.clear();
        for (String placement : new String[]{"reward_video", "interstitial_video"}) {
            // Registers each placement's video URL with the shadow player as 10000 ms long with no
            // preparation delay. This needs server to end with a slash.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server + "video/" + placement + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(10000, 0));
        }
    }

    @Override
    public void onAdPlayable() {
        events.add("playable");
    }

    @Override
    public void onAdStart() {
        events.add("start");
    }

    @Override
    public void onAdEnd(AdEndResult result) {
        events.add("end " + result.getRewarded() + " " + result.getFinished());
    }

    @Override
    public void onAdError(AdError error) {
        events.add("error");
    }

    @Override
    public void onReward(String placement, String currency, String amount) {
        events.add("reward " + placement + " " + currency + " " + amount);
    }

    /** Real time for the SDK's threads, with the main looper idled, until the condition holds. */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so a condition that already holds costs no
        // wait. After 100 rounds of 30 ms (about 3 s) the loop returns without failing, which is
        // why callers assert again afterwards.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Plays on for the given video time, in steps that let the progress timer see each. */
    private static void play(int millis) throws InterruptedException {
        for (int t = 0; t < millis; t += 250) {
            // Each step moves the main looper's clock 250 ms and runs what fell due. The real
            // sleep then lets background threads post their results, and the second idle runs
            // them. For example, play(3000) takes 12 steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(60);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private VideoAdApi loaded(String placement) throws InterruptedException {
        VideoAdApi ad = VideoAdsManager.getVideoAd(app, placement);
        ad.init(app);
        ad.setListener(this);
        ad.load();
        // Returns either way; callers tell success from failure by events or isReady.
        await(() -> events.contains("playable") || events.contains("error"));
        return ad;
    }

    private ActivityController<VideoActivity> show(VideoAdApi ad) {
        ad.show();
        // The SDK starts VideoActivity through the application, and Robolectric only records that
        // intent. The test therefore builds the activity from it and runs create alone, leaving
        // the rest of the lifecycle to the caller.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(VideoActivity.class, intent).create();
    }

    private ActivityController<VideoActivity> showing(VideoAdApi ad) {
        return show(ad).start().resume().visible();
    }

    private static VideoView videoView(VideoActivity activity) {
        // Expects the VideoView to be the first child of the content frame.
        return (VideoView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static VideoPlayerController controller(VideoActivity activity) {
        return videoView(activity).getPlayerController();
    }

    private static EndPageView endPage(VideoActivity activity) {
        VideoPlayerController controller = controller(activity);
        // Expects the end page to be the controller's last child.
        return (EndPageView) controller.getChildAt(controller.getChildCount() - 1);
    }

    @Test
    public void initSdkInitsOnceAndStoresKeyAndChannel() {
        VideoAdConfig config = new VideoAdConfig("app-key");
        config.setChannel("store");
        // A null context is only logged and nothing is stored, so the real init below still takes
        // effect.
        VideoAdsManager.initSdk(null, config);
        assertEquals("init video sdk:context can not be null", ShadowLog.getLogsForTag("ZzVideoAdsManager").get(0).msg);
        VideoAdsManager.initSdk(app, config);
        SharedPreferences settings = app.getSharedPreferences("telvaria_sdk_settings", 0);
        assertEquals("app-key", settings.getString("key_settings_appkey", null));
        assertEquals("store", settings.getString("key_settings_channel", null));
        // A second init is refused with a log entry, and the first key stays stored.
        VideoAdsManager.initSdk(app, new VideoAdConfig("other"));
        assertEquals("init video sdk:already inited", ShadowLog.getLogsForTag("ZzVideoAdsManager").get(1).msg);
        assertEquals("app-key", settings.getString("key_settings_appkey", null));
    }

    @Test
    public void oneAdPerPlacementLoadsAndAnUnknownPlacementFails() throws Exception {
        // getVideoAd keeps one instance per placement name.
        assertSame(VideoAdsManager.getVideoAd(app, "reward_video"), VideoAdsManager.getVideoAd(app, "reward_video"));
        assertNotSame(VideoAdsManager.getVideoAd(app, "reward_video"), VideoAdsManager.getVideoAd(app, "interstitial_video"));
        VideoAdApi ad = loaded("reward_video");
        assertEquals(Collections.singletonList("playable"), events);
        assertTrue(ad.isReady());
        // The first request after clearing is the placement's config, with the app key in its
        // query.
        assertTrue(requests.get(0), requests.get(0).startsWith("/reward_video.json?appkey="));

        events.clear();
        // There is no no_such_placement.json, so the handler answers 404 and the test expects
        // "error".
        VideoAdApi missing = loaded("no_such_placement");
        assertEquals(Collections.singletonList("error"), events);
        assertFalse(missing.isReady());
    }

    @Test
    public void playbackTracksRewardsAndCountsDown() throws Exception {
        ActivityController<VideoActivity> controller = show(loaded("reward_video"));
        VideoActivity activity = controller.get();
        View loadingBar = videoView(activity).getLoadingBar();
        // After create alone, the ad has already reported start and shows its loading bar;
        // playback only runs after start and resume.
        assertEquals(View.VISIBLE, loadingBar.getVisibility());
        assertTrue(events.contains("start"));
        controller.start().resume().visible();
        play(3000);
        assertEquals(View.GONE, loadingBar.getVisibility());
        TextView countdown = (TextView) controller(activity).getChildAt(1);
        int left = Integer.parseInt(countdown.getText().toString());
        // 10000 ms less the 3000 played leaves 7 s; the range allows a second either way for step
        // timing.
        assertTrue(String.valueOf(left), left >= 6 && left <= 8);
        play(3000);
        // By 6 s of the 10, the listener has been told of the reward.
        assertTrue(events.toString(), events.contains("reward reward_video coins 10"));
        play(4000);
        await(() -> requests.contains("/track/complete"));
        // The quartiles of a 10000 ms video fall at 2500, 5000 and 7500 ms, all inside the 10 s
        // played. A rewarded placement reports through onReward and never requests its callback
        // URL.
        for (String track : new String[]{"start", "first_quartile", "midpoint", "third_quartile", "complete"})
            assertTrue(track + " in " + requests, requests.contains("/track/" + track));
        assertFalse(requests.contains("/callback/reward_video"));
    }

    @Test
    public void endPageShowsTheAdInItsOrientationAndFollowsRotation() throws Exception {
        ActivityController<VideoActivity> controller = showing(loaded("reward_video"));
        VideoActivity activity = controller.get();
        VideoAdImpl ad = (VideoAdImpl) VideoAdsManager.getVideoAd(app, "reward_video");
        play(2000);
        // Pausing the activity pauses the ad's player, and resuming restarts it.
        controller.pause();
        assertFalse(ad.getVideoPlayer().isPlaying());
        controller.resume();
        assertTrue(ad.getVideoPlayer().isPlaying());
        play(8000);
        EndPageView page = endPage(activity);
        assertEquals(View.VISIBLE, page.getVisibility());
        // 0 is SCREEN_ORIENTATION_LANDSCAPE; the 8 and 1 below are reverse landscape and portrait.
        assertEquals(0, activity.getRequestedOrientation());
        // The end page's background image arrives over HTTP, hence the wait and the assertion
        // after it.
        await(() -> page.getBackground() instanceof BitmapDrawable);
        assertTrue(page.getBackground() instanceof BitmapDrawable);
        List<String> texts = new ArrayList<>();
        collectTexts(page, texts);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Gem Puzzle", "Match the gems and win.", "Play")));

        // The detector is a private field, read by reflection so that sensor angles can be fed in
        // directly.
        Field field = VideoActivity.class.getDeclaredField("orientationDetector");
        field.setAccessible(true);
        OrientationDetector detector = (OrientationDetector) field.get(activity);
        detector.onOrientationChanged(90);
        assertEquals(8, activity.getRequestedOrientation());
        detector.onOrientationChanged(0);
        assertEquals(1, activity.getRequestedOrientation());
        // The end page holds two children in portrait and one in landscape, so its layout follows
        // the orientation.
        assertEquals(2, page.getChildCount());
        detector.onOrientationChanged(270);
        assertEquals(0, activity.getRequestedOrientation());
        assertEquals(1, page.getChildCount());
    }

    private static void collectTexts(View view, List<String> texts) {
        // Walks the view tree depth first, collecting every TextView's text with children taken in
        // index order.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }

    @Test
    public void aClickOnTheEndPageOpensTheClickUrlAndEndsTheAd() throws Exception {
        ActivityController<VideoActivity> controller = showing(loaded("reward_video"));
        play(10000);
        ((ViewGroup) endPage(controller.get())).getChildAt(0).performClick();
        // show already took the activity's intent, so the next started one is the click's.
        assertEquals(server + "click/reward_video", shadowOf(app).getNextStartedActivity().getDataString());
        await(() -> requests.contains("/click/reward_video"));
        assertTrue(requests.contains("/click/reward_video"));
        // The click finishes the activity; destroying it then reports the end as rewarded and
        // finished.
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertTrue(events.toString(), events.contains("end true true"));
    }

    @Test
    public void anOrdinaryAdOpensItsTargetCallsBackByUrlAndCloses() throws Exception {
        ActivityController<VideoActivity> controller = showing(loaded("interstitial_video"));
        play(6000);
        // Unlike the rewarded placement, this one requests its callback URL during play, by 6 s of
        // the 10.
        await(() -> requests.contains("/callback/interstitial_video"));
        assertTrue(requests.contains("/callback/interstitial_video"));
        play(4000);
        ((ViewGroup) endPage(controller.get())).getChildAt(0).performClick();
        assertEquals(server + "target/interstitial_video", shadowOf(app).getNextStartedActivity().getDataString());
        controller.pause().stop().destroy();
        assertTrue(events.toString(), events.contains("end true true"));
        // An ordinary ad never reports a reward to the listener.
        assertFalse(events.toString(), events.toString().contains("reward"));
    }

    @Test
    public void leavingBeforeTheEndReportsNeitherRewardNorFinish() throws Exception {
        ActivityController<VideoActivity> controller = showing(loaded("reward_video"));
        play(2000);
        controller.pause().stop().destroy();
        // Leaving at 2 s of 10 ends the ad as neither rewarded nor finished.
        assertTrue(events.toString(), events.contains("end false false"));
    }
}
