/*
 * Shared base for the app's screens: it applies theme, analytics and keep-screen-on settings in
 * onCreate, and every setContentView variant then pads the content for system bars, hides bars and
 * runs the ViewHelper passes. loadOrRemoveAdaptiveBannerAds either removes the ad container for
 * premium users or loads a banner and preloads an interstitial, which onDestroy shows when the
 * activity really finishes. Two flags share the state of whether the ads SDK was muted because
 * other audio was playing, and that mute is undone after the ad is dismissed, fails to show or
 * fails to load. The share menu item writes a screenshot file and then sends it through a chooser.
 */
package at.alvovan.mydarttraining.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.ads.AdManager;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.viewhelper.ViewHelper;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

public class MdtBaseActivity extends AppCompatActivity {

    protected String TAG = "";
    protected SharedPreferences sharedPrefs;
    protected AdView adView;
    protected FrameLayout adContainerView;
    protected InterstitialAd mInterstitialAd;
    /**
     * True while this activity has muted the ads SDK; restoreInterstitialAudioState unmutes only
     * when it is set.
     */
    private boolean interstitialMutedForActiveMusic = false;
    /**
     * Records whether music was playing when the interstitial load started, so the mute can be
     * kept when the ad is later shown.
     */
    private boolean interstitialLoadedMutedForActiveMusic = false;
    protected FirebaseAnalytics mFirebaseAnalytics;
    public static final String GAME_ID = "gameId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the views inflated afterwards pick it up.
        if (PreferenceHelper.isX01ButtonThemeAmber()) {
            this.setTheme(R.style.AppTheme_NoActionBar_Amber);
        }
        super.onCreate(savedInstanceState);
        // Uses the runtime class name, so each subclass logs under its own name.
        this.TAG = this.getClass().getName();

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        Log.d(TAG, "onCreate");

        if (PreferenceHelper.isPowersaveOff()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(MyApp.getAppContext());
    }

    /**
     * Requires the layout to contain R.id.toolbar; setSupportActionBar then makes
     * getSupportActionBar non-null for the up button.
     */
    protected void setAppBar() {
        // Find the toolbar view inside the activity layout
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Sets the Toolbar to act as the ActionBar for this Activity window.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle button activities
        if (item.getItemId() == R.id.share) {
            // The screenshot is written before shareIt runs because shareIt builds its URI from
            // the same file.
            saveBitmap(takeScreenshot());
            shareIt();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }

    public void vibrateIfOn() {
        if (PreferenceHelper.getButtonHaptikFeedback()) {
            Vibrator v = (Vibrator) MyApp.getAppContext().getSystemService(MyApp.getAppContext().VIBRATOR_SERVICE);
            // On any failure the haptic setting is switched off, so later calls skip vibrating.
            try {
                v.vibrate(30);
            } catch (Exception e) {
                PreferenceHelper.setButtonHaptikFeedback(false);
            }
        }
    }

    protected void shareIt() {
        // The authority is the package name plus ".fileprovider" and has to match a provider
        // declared for the app, or getUriForFile fails.
        Uri uri = FileProvider.getUriForFile(
                getApplicationContext(),
                getPackageName() + ".fileprovider",
                getScreenShotFile());

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        String shareBody = getString(R.string.show_my_stats_body);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "My-Dart-Training Stats");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Every screenshot goes to the same path in the app's external pictures folder, so each share
     * overwrites the previous image.
     */
    private File getScreenShotFile() {
        File imagePath = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "screenshot.png");
        return imagePath;
    }

    public Bitmap takeScreenshot() {
        View rootView = findViewById(android.R.id.content).getRootView();
        // Enabling the drawing cache is what lets getDrawingCache return a bitmap of the whole
        // window.
        rootView.setDrawingCacheEnabled(true);
        return rootView.getDrawingCache();
    }

    public void saveBitmap(Bitmap bitmap) {
        File imagePath = getScreenShotFile();
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imagePath);
            // Encoded as JPEG at quality 70; write errors are only logged and leave the caller
            // with whatever file already exists.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
        }
    }

    protected void removeLinearLayout(int layoutId) {
        LinearLayout linearLayout = findViewById(layoutId);
        ((ViewGroup) linearLayout.getParent()).removeView(linearLayout);
    }

    protected Long getGameId() {
        // The intent must carry extras; if GAME_ID is absent, getLong returns 0, which is boxed
        // into a Long of 0.
        return getIntent().getExtras().getLong(GAME_ID);
    }

    public AdSize getAdSize() {
        return AdSize.BANNER;
    }

    protected void loadOrRemoveAdaptiveBannerAds(String bannerAdUnitKey, String interstitialAdUnitKey) {
        loadOrRemoveAdaptiveBannerAds(bannerAdUnitKey, interstitialAdUnitKey, false);
    }

    /**
     * For non-premium users the layout must contain R.id.ad_view_container. A null
     * interstitialAdUnitKey loads only the banner, and collapsible is passed through to the banner
     * request.
     */
    protected void loadOrRemoveAdaptiveBannerAds(String bannerAdUnitKey, String interstitialAdUnitKey, boolean collapsible) {
        adContainerView = findViewById(R.id.ad_view_container);
        if (TrainingManager.isPremium()) {
            if (adContainerView != null) {
                ((ViewGroup) adContainerView.getParent()).removeView(adContainerView);
            }
        } else {

            // A new AdView replaces anything already in the container, so calling this again does
            // not stack banners.
            adView = new AdView(this);
            adContainerView.removeAllViews();
            adContainerView.addView(adView);
            MyApp.runWhenMobileAdsInitialized(() -> {
                // The ads SDK may finish initializing after the screen has closed, so the load is
                // skipped for a finishing or destroyed activity.
                if (isFinishing() || isDestroyed() || adView == null) {
                    return;
                }
                adView.loadAd(
                        MyApp.getBannerAdRequest(AdManager.getAdUnitId(bannerAdUnitKey), getAdSize(), collapsible),
                        new AdLoadCallback<BannerAd>() {
                        });

                if (interstitialAdUnitKey != null) {
                    // Music is checked before the load and the SDK is muted at that point, so the
                    // interstitial loads in the muted state while other audio plays.
                    interstitialLoadedMutedForActiveMusic = isMusicActive();
                    interstitialMutedForActiveMusic = interstitialLoadedMutedForActiveMusic;
                    applyInterstitialAudioState(interstitialLoadedMutedForActiveMusic);
                    InterstitialAd.load(
                            MyApp.getAdRequest(AdManager.getAdUnitId(interstitialAdUnitKey)),
                            new AdLoadCallback<InterstitialAd>() {
                                @Override
                                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                    mInterstitialAd = interstitialAd;
                                    Log.d(TAG, "Interstitial geladen. mutedForMusic=" + interstitialLoadedMutedForActiveMusic);
                                }

                                @Override
                                public void onAdFailedToLoad(@NonNull LoadAdError error) {
                                    // Undoing the mute here keeps a failed load from leaving the
                                    // SDK silent for later ads.
                                    restoreInterstitialAudioState();
                                    interstitialLoadedMutedForActiveMusic = false;
                                }
                            });
                    if (!interstitialLoadedMutedForActiveMusic) {
                        restoreInterstitialAudioState();
                    }
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        // The ad is shown only when the activity is finishing for real and not being recreated for
        // a configuration change, and only if a preloaded ad exists; both branches still call
        // super.onDestroy.
        if (!isChangingConfigurations() && mInterstitialAd != null) {
            showInterstitialAd();
            super.onDestroy();
        } else {
            super.onDestroy();
        }
    }

    /**
     * The audio state is refreshed just before show, and both end callbacks restore audio and drop
     * the ad so it cannot be shown twice.
     */
    private void showInterstitialAd() {
        updateInterstitialAudioState();
        mInterstitialAd.setAdEventCallback(new InterstitialAdEventCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                restoreInterstitialAudioState();
                mInterstitialAd = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull FullScreenContentError fullScreenContentError) {
                restoreInterstitialAudioState();
                mInterstitialAd = null;
            }
        });
        mInterstitialAd.show(this);
    }

    private void updateInterstitialAudioState() {
        // The ad stays muted if it was loaded muted or if music started since; for example, loaded
        // unmuted with music now playing gives true.
        interstitialMutedForActiveMusic =
                interstitialLoadedMutedForActiveMusic || isMusicActive();
        applyInterstitialAudioState(interstitialMutedForActiveMusic);
        Log.d(TAG, "Interstitial anzeigen. mutedForMusic=" + interstitialMutedForActiveMusic);
    }

    /**
     * Muted sets volume 0f and unmuted 1f; if the SDK is not initialized nothing changes, though
     * the caller's flag keeps the value it was given.
     */
    private void applyInterstitialAudioState(boolean muted) {
        if (!MyApp.isMobileAdsInitialized()) {
            Log.d(TAG, "Interstitial audio state skipped: MobileAds not initialized");
            return;
        }
        try {
            MobileAds.setUserMutedApp(muted);
            MobileAds.setUserControlledAppVolume(muted ? 0f : 1f);
        } catch (IllegalStateException e) {
            Log.w(TAG, "Interstitial audio state could not be applied", e);
        }
    }

    /**
     * Only undoes a mute this activity recorded, then clears the flag so a second call does
     * nothing.
     */
    private void restoreInterstitialAudioState() {
        if (!interstitialMutedForActiveMusic) {
            return;
        }
        if (MyApp.isMobileAdsInitialized()) {
            try {
                MobileAds.setUserMutedApp(false);
                MobileAds.setUserControlledAppVolume(1f);
            } catch (IllegalStateException e) {
                Log.w(TAG, "Interstitial audio state could not be restored", e);
            }
        }
        interstitialMutedForActiveMusic = false;
    }

    /**
     * Any exception while querying audio counts as no music, so the ad is left unmuted.
     */
    private boolean isMusicActive() {
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null) {
                return false;
            }

            if (audioManager.isMusicActive()) {
                Log.d(TAG, "Musikwiedergabe erkannt via isMusicActive");
                return true;
            }

            // On API 26 and above, active playback configurations are scanned as well, and one
            // started player is enough to report music.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                List<AudioPlaybackConfiguration> playbackConfigurations =
                        audioManager.getActivePlaybackConfigurations();
                if (playbackConfigurations != null) {
                    for (AudioPlaybackConfiguration playbackConfiguration : playbackConfigurations) {
                        if (isPlaybackConfigurationStarted(playbackConfiguration)) {
                            Log.d(TAG, "Musikwiedergabe erkannt via PlaybackConfiguration");
                            return true;
                        }
                    }
                }
            }

            Log.d(TAG, "Keine aktive Musikwiedergabe erkannt");
            return false;
        } catch (Exception e) {
            Log.d(TAG, "Musikwiedergabe konnte nicht gepr\u00fcft werden");
            return false;
        }
    }

    /**
     * A null configuration counts as not started.
     */
    private boolean isPlaybackConfigurationStarted(
            AudioPlaybackConfiguration playbackConfiguration) {
        if (playbackConfiguration == null) {
            return false;
        }

        try {
            // getPlayerState is not part of the public SDK, so it is called via reflection
            Method getPlayerState = AudioPlaybackConfiguration.class.getMethod("getPlayerState");
            Object playerState = getPlayerState.invoke(playbackConfiguration);
            // player state 2 means "started"
            return playerState instanceof Integer
                    && (Integer) playerState == 2;
        } catch (Exception ignored) {
            // If the reflective call fails, the player is counted as started, so music is assumed
            // active and the ad is muted.
            return true;
        }
    }

    public String getScoliaStatus() {
        return "Scolia:" + PreferenceHelper.getScoliaBoardStatus();
    }

    protected View getRootView() {
        return getWindow().getDecorView().getRootView();
    }

    /**
     * The three overloads all run the same steps once content exists: insets first, then bar
     * hiding, then the ViewHelper passes over the root view.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        applySystemBarInsets();
        hideSystemBars();
        ViewHelper.applySpinnerPrompts(getRootView());
        ViewHelper.applyAccentTheme(getRootView());
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        applySystemBarInsets();
        hideSystemBars();
        ViewHelper.applySpinnerPrompts(getRootView());
        ViewHelper.applyAccentTheme(getRootView());
    }

    @Override
    public void setContentView(@NonNull View view, @NonNull ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applySystemBarInsets();
        hideSystemBars();
        ViewHelper.applySpinnerPrompts(getRootView());
        ViewHelper.applyAccentTheme(getRootView());
    }

    /**
     * Content view that already has the inset listener; it stops repeated setContentView calls
     * from installing it again.
     */
    private View insetContentView;

    private void applySystemBarInsets() {
        // Only runs on API 35 and above; on older versions the window keeps its default fitting of
        // system bars.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return;
        }

        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        View contentView = getWindow().findViewById(android.R.id.content);
        // Without this guard a second call would capture padding that already includes the insets
        // and add them again.
        if (contentView == null || contentView == insetContentView) {
            return;
        }

        insetContentView = contentView;
        contentView.setBackgroundColor(ContextCompat.getColor(this, R.color.md_bg));
        // Original padding is captured once so each inset pass computes from it rather than from
        // the last padded value.
        int startPadding = contentView.getPaddingLeft();
        int topPadding = contentView.getPaddingTop();
        int endPadding = contentView.getPaddingRight();
        int bottomPadding = contentView.getPaddingBottom();

        ViewCompat.setOnApplyWindowInsetsListener(contentView, (view, insets) -> {
            int insetTypes = WindowInsetsCompat.Type.systemBars()
                    | WindowInsetsCompat.Type.displayCutout();
            Insets contentInsets = insets.getInsets(insetTypes);
            // For example, an original top padding of 0 and a 24 px status bar inset give a top
            // padding of 24.
            view.setPadding(
                    startPadding + contentInsets.left,
                    topPadding + contentInsets.top,
                    endPadding + contentInsets.right,
                    bottomPadding + contentInsets.bottom
            );
            // The returned insets are zeroed for these types so child views do not pad for the
            // same bars again.
            return new WindowInsetsCompat.Builder(insets)
                    .setInsets(insetTypes, Insets.NONE)
                    .setInsetsIgnoringVisibility(insetTypes, Insets.NONE)
                    .setDisplayCutout(null)
                    .build();
        });
        ViewCompat.requestApplyInsets(contentView);
    }

    protected void hideSystemBars() {
        // peekDecorView returns null before the decor exists, in which case nothing is hidden yet.
        View decorView = getWindow().peekDecorView();
        if (decorView == null) {
            return;
        }
        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), decorView);
        if (windowInsetsController == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // On API 35 and above the status bar is set to light icons, to suit the md_bg
            // background behind edge-to-edge content.
            windowInsetsController.setAppearanceLightStatusBars(false);
        }
        // Hidden bars can be revealed briefly by a swipe and then hide again on their own.
        windowInsetsController.setSystemBarsBehavior(
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        // The navigation bar is hidden in both branches; the preference only decides whether the
        // status bar is hidden too.
        if (PreferenceHelper.isHideStatusbar()) {
            windowInsetsController.hide(WindowInsetsCompat.Type.statusBars()
                    | WindowInsetsCompat.Type.navigationBars());
        } else {
            windowInsetsController.show(WindowInsetsCompat.Type.statusBars());
            windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-hides the bars when the window regains focus, so bars that came back while focus was
        // elsewhere are hidden again.
        if (hasFocus) {
            hideSystemBars();
        }
    }
}
