/*
 * Builds and drives the end page of a video ad. The constructor or setLayoutMode builds one of two
 * view trees, chosen by layoutMode. bindAd fills that tree with the ad's texts and images, and
 * onClick opens the ad's URL and hides the page. applyBlurredBackground takes a screenshot, blurs
 * a strip of it and hands both to ThumbnailUpdater on the UI thread. The three bitmaps it keeps
 * are shared with ThumbnailUpdater and with BitmapRecycleTask, which recycles them after hide.
 * Rebuilding through setLayoutMode needs bindAd to have run first, because bindData reads adItem.
 */
package com.telvaria.sdk.player;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvaria.sdk.player.model.AdItem;
import com.telvaria.sdk.player.net.ImageLoader;
import com.telvaria.sdk.player.util.DisplayUtil;
import com.telvaria.sdk.player.util.DisplayUtils;
import com.telvaria.sdk.image.ButtonContainer;
import com.telvaria.sdk.image.CircleImageView;
import com.telvaria.sdk.image.VideoFrameView;
import com.telvaria.sdk.image.VideoImage;

/**
 * End page shown after the ad video. layoutMode 1 builds the portrait layout, with the video
 * frame above an info panel. Any other value builds the standard layout: a full-size image with a
 * translucent bottom bar over it.
 */
public final class EndPageView extends AbstractPageView implements View.OnClickListener,
        ImageLoader.ImageLoadListener {

    private Context context;
    private AdItem adItem;

    /**
     * Copied from adItem in bindAd. It is opened on a click only when adType is 5, but it is
     * passed to reportClick on both click paths.
     */
    private String clickUrl;

    /**
     * Copied from adItem in bindAd. It is opened on a click when the adType 5 path does not apply,
     * and only if it is non-empty.
     */
    private String targetUrl;

    /**
     * Recreated by every layout build, and setId(buttonId) gives each new button the same id.
     */
    private TextView actionButton;

    private CircleImageView icon;

    /**
     * Exists only in the standard layout, where ThumbnailUpdater puts the screenshot into it. It
     * is package-private so that class can reach it.
     */
    ImageView backgroundImage;

    private TextView titleView;

    private TextView descView;

    private ImageView closeButton;

    /**
     * Generated once per page, so every rebuild by setLayoutMode reuses it for the new action
     * button.
     */
    private int buttonId = DisplayUtil.generateViewId();

    /**
     * In the standard layout this is a horizontal bar over the foot of the image. In the portrait
     * layout it is the vertical panel under the video frame, and it also takes clicks there.
     */
    private ViewGroup bottomBar;

    /**
     * Set by bindAd; the value 5 sends clicks to clickUrl when that URL is non-empty.
     */
    private int adType;

    /**
     * Exists only in the portrait layout, where ThumbnailUpdater shows the screenshot in it
     * instead of in backgroundImage.
     */
    VideoFrameView videoFrame;

    private int videoId = DisplayUtil.generateViewId();

    /**
     * A FrameLayout in the standard layout and a RelativeLayout in portrait; bindData makes it
     * clickable in both.
     */
    private ViewGroup imageContainer;

    /**
     * Set by applyBlurredBackground and recycled by BitmapRecycleTask after hide. screenshot is
     * the caller's own bitmap, so the caller must not use it once the page has hidden.
     */
    Bitmap cropBitmap, blurredBitmap, screenshot;

    /**
     * Chooses the layout from this.layoutMode after the super constructor has run. Only
     * placeholder images show until bindAd runs.
     */
    public EndPageView(Context context, int layoutMode) {
        super(context, layoutMode);
        this.context = context;
        setBackgroundDrawable(VideoImage.video_endpage_background.getDrawable(context));
        setOrientation(VERTICAL);
        if (this.layoutMode != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            buildStandardLayout();
        } else {
            buildPortraitLayout();
        }
    }

    /**
     * Builds everything inside one FrameLayout, where later children draw over earlier ones: the
     * image first, then the close button, then the bottom bar.
     */
    private void buildStandardLayout() {
        imageContainer = new FrameLayout(this.context);
        LinearLayout.LayoutParams imageContainerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(imageContainer, imageContainerParams);
        this.backgroundImage = new ImageView(this.context);
        this.backgroundImage.setImageDrawable(VideoImage.video_empty_image.getDrawable(context));
        // FIT_XY stretches the image to the whole page without keeping its aspect ratio.
        this.backgroundImage.setScaleType(ScaleType.FIT_XY);
        FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageContainer.addView(this.backgroundImage, backgroundParams);
        this.closeButton = new ImageView(this.context);
        this.closeButton.setImageDrawable(VideoImage.video_close.getDrawable(context));
        // A 30 dp square pinned to the top right corner, 7 dp in from the top and the right edge.
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(DisplayUtil.dip2px(context, 30), DisplayUtil.dip2px(context, 30));
        closeParams.gravity = Gravity.RIGHT | Gravity.END;
        closeParams.topMargin = DisplayUtils.dip2px(context, 7);
        closeParams.rightMargin = DisplayUtils.dip2px(context, 7);

        this.closeButton.setOnClickListener(this);
        imageContainer.addView(closeButton, closeParams);

        this.bottomBar = new LinearLayout(this.context);
        this.bottomBar.setBackgroundColor(Color.parseColor("#78000000"));
        ((LinearLayout) bottomBar).setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bottom gravity with a WRAP_CONTENT height keeps the bar at the foot of the image, as
        // tall as its tallest child plus margins.
        barParams.gravity = Gravity.BOTTOM;
        imageContainer.addView(bottomBar, barParams);

        this.icon = new CircleImageView(this.context);
        this.icon.setImageDrawable(VideoImage.video_empty_icon.getDrawable(context));
        this.icon.setScaleType(ScaleType.FIT_XY);
        // The 75 dp icon with 10 dp above and below, together with the button's 16 dp margins,
        // sets the bar's height.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 75), DisplayUtils.dip2px(context, 75));
        iconParams.leftMargin = DisplayUtils.dip2px(context, 17);
        iconParams.topMargin = DisplayUtils.dip2px(context, 10);
        iconParams.bottomMargin = DisplayUtils.dip2px(context, 10);
        bottomBar.addView(icon, iconParams);

        LinearLayout centerView = new LinearLayout(this.context);
        centerView.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 gives the text column all the width that the icon and the
        // button leave.
        LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        centerParams.weight = 1;
        titleView = new TextView(this.context);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(15f);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        titleParams.topMargin = DisplayUtils.dip2px(context, 14);
        titleParams.leftMargin = DisplayUtils.dip2px(context, 16);
        centerView.addView(titleView, titleParams);

        descView = new TextView(this.context);
        descView.setTextColor(Color.WHITE);
        // Exactly two lines, so the bar keeps the same height whatever the length of the
        // description.
        descView.setLines(2);
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        descParams.leftMargin = DisplayUtils.dip2px(context, 16);
        centerView.addView(descView, descParams);
        bottomBar.addView(centerView, centerParams);

        actionButton = new TextView(this.context);
        actionButton.setId(buttonId);
        actionButton.setTextColor(Color.WHITE);
        // Overridden by the selector set below, because setBackgroundDrawable is the later call.
        actionButton.setBackgroundColor(Color.parseColor("#2C578E"));
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setPadding(DisplayUtils.dip2px(this.context, 12),
                DisplayUtils.dip2px(context, 8), DisplayUtils.dip2px(this.context, 12),
                DisplayUtils.dip2px(context, 8));
        actionButton.setTextSize(15f);
        // Two rounded drawables with a 5 dp radius, one per state, combined by
        // DisplayUtil.createSelector. The same selector is built in the portrait layout.
        Drawable selector = DisplayUtil.createSelector(
                DisplayUtil.createRoundDrawable(DisplayUtil.dip2px(context, 5),
                        Color.parseColor("#FF00B6F8")),
                DisplayUtil.createRoundDrawable(DisplayUtil.dip2px(context, 5),
                        Color.parseColor("#FF00A5E1")));
        actionButton.setBackgroundDrawable(selector);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.leftMargin = DisplayUtils.dip2px(context, 16);
        buttonParams.rightMargin = DisplayUtils.dip2px(context, 14);
        buttonParams.bottomMargin = DisplayUtils.dip2px(context, 16);
        buttonParams.topMargin = DisplayUtils.dip2px(context, 16);
        buttonParams.gravity = Gravity.CENTER_VERTICAL;
        bottomBar.addView(actionButton, buttonParams);
    }

    /**
     * Splits the page height 45:55 between the video frame area on top and the info panel below.
     * Both heights are 0, so the weights alone decide them.
     */
    private void buildPortraitLayout() {
        imageContainer = new RelativeLayout(this.context);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        imageParams.weight = 45f;
        addView(imageContainer, imageParams);
        this.bottomBar = new LinearLayout(this.context);
        ((LinearLayout) bottomBar).setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                0);
        barParams.weight = 55f;
        addView(bottomBar, barParams);
        videoFrame = new VideoFrameView(context);
        videoFrame.setId(videoId);
        videoFrame.setFrameDrawable(VideoImage.video_empty_image.getDrawable(context));
        // The frame is 88% of the screen width, and its height is 0.65 of that. On a 1080 px wide
        // screen, w = 950 and h = 617, each truncated by the int cast.
        int w = (int) (DisplayUtils.getScreenWidth() * 0.88D);
        int h = (int) (w * 0.65D);
        RelativeLayout.LayoutParams videoFrameParams = new RelativeLayout.LayoutParams(w, h);
        videoFrameParams.leftMargin = DisplayUtils.dip2px(context, 10);
        videoFrameParams.rightMargin = DisplayUtils.dip2px(context, 10);
        // Bottom-aligned and centred, so the frame sits on the border with the info panel.
        videoFrameParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        videoFrameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageContainer.addView(videoFrame, videoFrameParams);
        this.closeButton = new ImageView(this.context);
        this.closeButton.setImageDrawable(VideoImage.video_close.getDrawable(context));
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(context, 30),
                DisplayUtil.dip2px(context, 30));
        // A 30 dp square at the top right, 23 dp down and 20 dp in.
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.topMargin = DisplayUtils.dip2px(context, 23);
        closeParams.rightMargin = DisplayUtils.dip2px(context, 20);
        this.closeButton.setOnClickListener(this);
        imageContainer.addView(this.closeButton, closeParams);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 75),
                DisplayUtils.dip2px(context, 75));
        iconParams.topMargin = DisplayUtils.dip2px(context, 50);
        iconParams.gravity = Gravity.CENTER;
        this.icon = new CircleImageView(this.context);
        // The border is turned off here; the standard layout leaves the CircleImageView default.
        this.icon.setBorderEnabled(false);
        this.icon.setScaleType(ScaleType.FIT_XY);
        this.icon.setImageDrawable(VideoImage.video_empty_icon.getDrawable(context));
        bottomBar.addView(icon, iconParams);

        titleView = new TextView(this.context);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(15f);
        titleView.setShadowLayer(7F, 4F, 5F, 0xFF323232);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        titleParams.topMargin = DisplayUtils.dip2px(context, 18);
        bottomBar.addView(titleView, titleParams);

        descView = new TextView(this.context);
        descView.setTextColor(Color.WHITE);
        descView.setLines(2);
        descView.setGravity(Gravity.CENTER);
        descView.setShadowLayer(7F, 4F, 5F, 0xFF323232);
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 40 dp side margins and centred gravity keep the two description lines in the middle of
        // the panel.
        descParams.leftMargin = DisplayUtils.dip2px(context, 40);
        descParams.rightMargin = DisplayUtils.dip2px(context, 40);
        descParams.topMargin = DisplayUtils.dip2px(context, 5);
        bottomBar.addView(descView, descParams);

        // Fills whatever height is left in the panel below the texts, and the button is pinned to
        // its bottom.
        RelativeLayout layout = new RelativeLayout(context);
        LinearLayout.LayoutParams buttonAreaParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bottomBar.addView(layout, buttonAreaParams);

        actionButton = new TextView(this.context);
        actionButton.setId(buttonId);
        actionButton.setTextColor(Color.WHITE);
        actionButton.setBackgroundColor(Color.parseColor("#2C578E"));

        // Full width less 20 dp on each side, 60 dp tall, and 50 dp above the bottom of the panel.
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dip2px(context, 60));
        buttonParams.leftMargin = DisplayUtils.dip2px(context, 20);
        buttonParams.rightMargin = DisplayUtils.dip2px(context, 20);
        buttonParams.bottomMargin = DisplayUtils.dip2px(context, 50);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setTextSize(15f);
        Drawable selector = DisplayUtil.createSelector(
                DisplayUtil.createRoundDrawable(DisplayUtil.dip2px(context, 5),
                        Color.parseColor("#FF00B6F8")),
                DisplayUtil.createRoundDrawable(DisplayUtil.dip2px(context, 5),
                        Color.parseColor("#FF00A5E1")));
        actionButton.setBackgroundDrawable(selector);
        // The RelativeLayout params go on the ButtonContainer, and the action button fills that
        // container.
        ButtonContainer btnContainer = new ButtonContainer(context);
        layout.addView(btnContainer, buttonParams);
        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        btnContainer.addView(actionButton, btnParams);

        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dip2px(context, 1));
        dividerParams.addRule(RelativeLayout.ABOVE, buttonId);
        dividerParams.bottomMargin = DisplayUtils.dip2px(context, 16f);
    }

    /**
     * The recycle task is posted before super.hide. It runs only after at least 300 ms, through
     * the UI thread's queue, so the bitmaps stay in place while the page hides. Any Throwable is
     * printed and dropped.
     */
    @Override
    protected final void hide() {
        try {
            // Recycle the background bitmaps once the page has gone
            closeButton.postDelayed(new BitmapRecycleTask(EndPageView.this), 300);
            super.hide();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Discards all child views and rebuilds for the new mode, then bindData refills the new views
     * from the stored adItem. If bindAd has not run, bindData throws on the null adItem; the catch
     * swallows this and the placeholders stay. A screenshot shown by an earlier
     * applyBlurredBackground lived in the removed views, so it has to be applied again.
     */
    public final void setLayoutMode(int layoutMode) {
        try {
            removeAllViews();
            this.layoutMode = layoutMode;
            if (this.layoutMode != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                buildStandardLayout();
            } else {
                buildPortraitLayout();
            }
            bindData();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The strip starts at 35% of the width and is 20% wide, at full height. For a 1280 x 720
     * screenshot that gives x = 448 and a width of 256. The view changes go through post, so they
     * run on the UI thread whatever thread calls this. A null bitmap throws at getWidth, and the
     * catch prints it without showing anything.
     */
    @Override
    public final void applyBlurredBackground(Bitmap bitmap) {
        try {
            screenshot = bitmap;
            int width = screenshot.getWidth();
            int height = screenshot.getHeight();
            // Blur a vertical strip from the middle of the image for the page background
            cropBitmap = Bitmap.createBitmap(screenshot, (int) (width * 0.35D), 0, (int) (width * 0.2D), height);
            blurredBitmap = BlurUtils.blur(cropBitmap, 40, false);
            final BitmapDrawable backDrawable = new BitmapDrawable(getResources(), blurredBitmap);
            this.post(new ThumbnailUpdater(EndPageView.this, backDrawable));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Stores the ad and copies its two URLs, then fills the current views. It must run before
     * setLayoutMode, which reuses the stored adItem.
     */
    public final void bindAd(AdItem adItem, int adType) {
        this.adItem = adItem;
        this.adType = adType;
        this.clickUrl = this.adItem.getClickUrl();
        this.targetUrl = this.adItem.getTargetUrl();
        bindData();
    }

    /**
     * Texts are set at once. The main image loads through ImageLoader.loadBitmap with this page as
     * its listener, while the icon loads straight into the icon view. imageContainer takes clicks
     * in both layouts, but bottomBar only in portrait.
     */
    private void bindData() {
        this.actionButton.setText(adItem.getButtonText());
        this.titleView.setText(adItem.getTitle());
        this.descView.setText(adItem.getDescription());
        ImageLoader.loadBitmap(context, adItem.getImageUrl(), this);
        ImageLoader.loadImage(context, this.adItem.getIconUrl(), icon);
        imageContainer.setOnClickListener(this);
        if (layoutMode == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            bottomBar.setOnClickListener(this);
        }
    }

    /**
     * The close button only hides the page. Any other view opens a URL first. With adType 5 and a
     * non-empty clickUrl, clickUrl is opened and reported with true. Otherwise a non-empty
     * targetUrl is opened and clickUrl is reported with false. If neither case applies, nothing is
     * opened or reported, and the page hides in every case.
     */
    @Override
    public final void onClick(View v) {
        if (v != closeButton) {
            if (adType == 5 && !TextUtils.isEmpty(this.clickUrl)) {
                DisplayUtils.openClickUrl(this.context, clickUrl);
                reportClick(clickUrl, true);
            } else if (!TextUtils.isEmpty(this.targetUrl)) {
                DisplayUtils.openTargetUrl(this.context, targetUrl);
                reportClick(clickUrl, false);
            }
            hide();
        } else if (v == closeButton) {
            hide();
        }
    }
}
