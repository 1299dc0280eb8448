/*
 * Drives a single screen of videos. On a fresh start it copies a bundled data file into internal
 * storage, plays a splash animation and fetches the video list through a loader. When both the
 * splash and the load are done, it reveals a staggered grid whose header tracks the first item.
 * Two flags, isSplashAnimated and isDataLoaded, form a handshake: whichever side finishes second
 * calls updateMainLayout. Tapping an item opens the standalone YouTube player, shaped by two
 * drawer checkboxes stored in shared preferences. An interstitial ad is shown on resume after
 * enough taps, and banner ads load once the main layout appears.
 */
package top.hits.fiftycent;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own loader callback, exit-dialog callback and grid click listener, so those three
 * flows all report back into this activity's fields.
 */
public class MainActivity extends FragmentActivity implements
        LoaderManager.LoaderCallbacks<List<VideoObject>>, DialogExit.OnDialogExit,
        CustomAdapter.OnRecyclerItemClickListener {
    private AdView adView1;
    private AdView adView2;
    private InterstitialAd mInterstitialAds;
    private RecyclerView recyclerView;
    private CustomAdapter adapter;
    /**
     * The same list instance is handed to every adapter built in onLoadFinished, and
     * onRecyclerItemClick indexes into it by grid position.
     */
    List<VideoObject> listVideoObject;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    static View.OnClickListener myOnClickListener;
    /**
     * Source passed to DataLoader in onCreateLoader.
     */
    String urlString = "http://www.kworb.net/youtube/artist/50cent.html";
    RelativeLayout layoutSplash;
    RelativeLayout layoutSplashCenter;
    DrawerLayout mDrawer;
    RelativeLayout layoutMain;
    RelativeLayout layoutHeader;
    TextView tvHeaderName;
    TextView tvHeaderNumber;
    Button btnClick;
    TextView tvSplashLoading;
    Typeface fontApp;
    StaggeredGridLayoutManager layoutManager;
    /**
     * Set when the splash slide-up ends; onLoadFinished checks it to know whether the splash is
     * still running.
     */
    boolean isSplashAnimated = false;
    /**
     * Set in onLoadFinished; the end of the splash animation checks it to know whether data
     * already arrived.
     */
    boolean isDataLoaded = false;
    boolean onRecyclerScrollChanged = false;
    /**
     * Set in onCreate and onConfigurationChanged, then cleared by the first global layout pass
     * after it, so the header is placed once per layout change.
     */
    boolean isFirstInflated = false;
    boolean isLoading = true;
    /**
     * Counts item taps since the last interstitial attempt; onResume resets it once it reaches 2.
     */
    int currentClick = 0;
    /**
     * Static and assigned in onCreate before initDrawer and onRecyclerItemClick read it.
     */
    static SharedPreferenceUtils mSharedPreferenceUtils;
    private static final int ANIMATION_DURATION_MILLIS = 300;
    /**
     * onActivityResult acts only on this request code.
     */
    private static final int REQ_START_STANDALONE_PLAYER = 1;
    private static final int REQ_RESOLVE_SERVICE_MISSING = 2;

    /**
     * Assigned in onCreate before initData builds a File from it.
     */
    static String pathDataFile;
    /**
     * Passed to every standalone player intent built in onRecyclerItemClick.
     */
    static String API_KEY = "YOUR_YOUTUBE_API_KEY";

    private static final int RECOVERY_DIALOG_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        isFirstInflated = true;
        // Must be set before initData on the next line, which reads it.
        pathDataFile = this.getApplicationContext().getFilesDir().getAbsolutePath() + "/data.txt";

        initData();
        // Runs before the loader is started, so options is ready when onLoadFinished builds the
        // adapter.
        initImageLoader();
        mSharedPreferenceUtils = SharedPreferenceUtils.getInstance(
                this.getApplicationContext(), getApplicationContext().getPackageName());
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer stays locked shut during the splash; updateMainLayout unlocks it.
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        listVideoObject = new ArrayList<>();
        layoutMain = (RelativeLayout) findViewById(R.id.layout_main);
        // Stays hidden until updateMainLayout reveals it, either at once or with a fade.
        layoutMain.setVisibility(View.INVISIBLE);
        layoutSplash = (RelativeLayout) findViewById(R.id.layout_splash);
        layoutSplashCenter = (RelativeLayout) findViewById(R.id.layout_splash_center);
        fontApp = Typeface.createFromAsset(getApplicationContext().getAssets(), "font.otf");
        tvHeaderName = (TextView) findViewById(R.id.tv_header_appname);
        tvHeaderName.setTypeface(fontApp, Typeface.BOLD);
        tvHeaderNumber = (TextView) findViewById(R.id.tv_header_number);
        tvHeaderNumber.setTypeface(fontApp);
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        layoutHeader = (RelativeLayout) findViewById(R.id.layout_header);

        // The column count comes from resources, so it can differ per configuration;
        // onConfigurationChanged reads it again.
        int col = getApplicationContext().getResources().getInteger(R.integer.num_columns);
        layoutManager = new StaggeredGridLayoutManager(col, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Reads mSharedPreferenceUtils, so it has to follow the assignment above.
        initDrawer();

        recyclerView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // This runs only on the first layout pass after onCreate or a configuration
                        // change. The header is placed before any scroll event has fired, and
                        // later passes are ignored so they don't undo the scroll-driven position.
                        if (isFirstInflated) {
                            if (recyclerView != null && layoutHeader != null) {
                                View view = recyclerView.getChildAt(0);
                                int topY = 0;
                                // The header follows the top of adapter item 0 only while that
                                // item is the first child; otherwise topY stays 0 and the header
                                // sits at minus its own height, just above the grid.
                                if (view != null && recyclerView.getChildAdapterPosition(view) == 0) {
                                    topY = view.getTop();
                                }

                                // Placing y at topY minus the height makes the header's bottom
                                // edge touch the first item's top, e.g. item top 120 and header
                                // height 80 give y = 40.
                                layoutHeader.setY(topY - layoutHeader.getHeight());
                            }

                            isFirstInflated = false;
                        }
                    }
                });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Repeats the placement on every scroll, so the header slides with the grid, e.g.
                // after scrolling item 0's top from 120 to 50 with height 80 the header moves from
                // y = 40 to y = -30.
                View view = recyclerView.getChildAt(0);
                int topY = 0;
                if (view != null && recyclerView.getChildAdapterPosition(view) == 0) {
                    topY = view.getTop();
                }

                layoutHeader.setY(topY - layoutHeader.getHeight());
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        // savedInstanceState is null only on a fresh start. In that case the splash runs. On
        // recreation the splash is skipped and the main layout is shown at once. Either way the
        // loader is started, so that the grid fills.
        if (savedInstanceState == null) {
            initSplash();
            // Keeps the current orientation for the splash; the fade-out in updateMainLayout sets
            // it back to UNSPECIFIED.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        } else {
            updateMainLayout(true);
        }
        // The loader uses id 1, and forceLoad starts a load right away on both fresh starts and
        // recreations.
        getSupportLoaderManager().initLoader(1, null, this).forceLoad();
        // Initialises the mobile ads SDK with the app id from resources before initAds creates the
        // interstitial.
        MobileAds.initialize(getApplicationContext(), getApplicationContext().getResources().getString(R.string.admob_id));
        initAds();
    }

    private void initAds() {
        // Creates a new interstitial and starts its first request; after each close, the listener
        // requests a replacement so one can be ready for the next show.
        mInterstitialAds = new InterstitialAd(this.getApplicationContext());
        mInterstitialAds.setAdUnitId(getApplicationContext().getResources().getString(R.string.intersitital_id));
        mInterstitialAds.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startAdsRequest();
            }
        });

        startAdsRequest();
    }

    protected void startAdsRequest() {
        // Skips the request while one is in flight or an ad is already loaded, so a ready ad is
        // not replaced.
        if (mInterstitialAds != null &&
                !mInterstitialAds.isLoading() &&
                !mInterstitialAds.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("YOUR_TEST_DEVICE_ID")
                    .build();
            mInterstitialAds.loadAd(adRequest);
        }
    }

    private void showAdmobAds() {
        // If no ad has loaded yet, nothing is shown, and the tap count already reset in onResume
        // starts over.
        if (mInterstitialAds != null && mInterstitialAds.isLoaded()) {
            mInterstitialAds.show();
        }
    }

    /**
     * Applies the app font to the drawer texts and binds the two setting checkboxes and the share
     * and rate rows.
     */
    private void initDrawer() {
        TextView tvHeader1 = (TextView) findViewById(R.id.tv_ld_header1);
        TextView tvHeader2 = (TextView) findViewById(R.id.tv_ld_header2);
        TextView tvOptions = (TextView) findViewById(R.id.tv_ld_options);
        TextView tvSettings = (TextView) findViewById(R.id.tv_ld_settings);
        TextView tvNext1 = (TextView) findViewById(R.id.tv_ld_setting_next1);
        TextView tvNext2 = (TextView) findViewById(R.id.tv_ld_setting_next2);
        TextView tvFullscreen1 = (TextView) findViewById(R.id.tv_ld_setting_fullscreen1);
        TextView tvFullscreen2 = (TextView) findViewById(R.id.tv_ld_setting_fullscreen2);
        TextView tvShare = (TextView) findViewById(R.id.tv_ld_share);
        TextView tvRate = (TextView) findViewById(R.id.tv_ld_rate);

        tvHeader1.setTypeface(fontApp, Typeface.BOLD);
        tvHeader2.setTypeface(fontApp);
        tvOptions.setTypeface(fontApp, Typeface.BOLD);
        tvSettings.setTypeface(fontApp, Typeface.BOLD);
        tvNext1.setTypeface(fontApp, Typeface.BOLD);
        tvNext2.setTypeface(fontApp);
        tvFullscreen1.setTypeface(fontApp, Typeface.BOLD);
        tvFullscreen2.setTypeface(fontApp);
        tvShare.setTypeface(fontApp, Typeface.BOLD);
        tvRate.setTypeface(fontApp, Typeface.BOLD);

        CheckBox cbNext = (CheckBox) findViewById(R.id.cb_settings_autonext);
        CheckBox cbFullScreen = (CheckBox) findViewById(R.id.cb_settings_fullscreen);

        // The stored values are applied before the listeners are attached, so these setChecked
        // calls do not write back to preferences.
        cbNext.setChecked(mSharedPreferenceUtils.get_EnableNext());
        cbFullScreen.setChecked(mSharedPreferenceUtils.get_IsFullScreen());

        cbNext.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSharedPreferenceUtils.set_EnableNext(isChecked);
            }
        });

        cbFullScreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSharedPreferenceUtils.set_IsFullScreen(isChecked);
            }
        });

        RelativeLayout layoutShare = (RelativeLayout) findViewById(R.id.layout_ld_share);
        RelativeLayout layoutRate = (RelativeLayout) findViewById(R.id.layout_ld_rate);

        layoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is closed before leaving, so it is shut when the user comes back.
                if (mDrawer != null) {
                    if (mDrawer.isDrawerOpen(GravityCompat.START)) {
                        mDrawer.closeDrawer(GravityCompat.START);
                    }
                }
                String packageName = getApplicationContext().getPackageName();
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                // Add data to the intent, the receiving app will decide what to do with it.
                share.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext().getString(R.string.app_name));
                // The shared text is a store page link built from this app's package name.
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName);
                startActivity(Intent.createChooser(share, "Share this application"));
            }
        });

        layoutRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawer != null) {
                    if (mDrawer.isDrawerOpen(GravityCompat.START)) {
                        mDrawer.closeDrawer(GravityCompat.START);
                    }
                }
                // Tries the store app's market scheme first; if no activity handles it,
                // ActivityNotFoundException falls through to the same page over https.
                try {
                    Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                    Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goMarket);
                } catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                    Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goMarket);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // The banner views stay null until updateMainLayout has run, hence the checks.
        if (adView1 != null) {
            adView1.pause();
        }
        if (adView2 != null) {
            adView2.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // An interstitial is attempted on return from the player after two or more taps, e.g. taps
        // 1 and 2 bring currentClick to 2, so this resume resets it to 0 and shows the ad if one
        // is loaded.
        if (currentClick >= 2) {
            currentClick = 0;
            showAdmobAds();
        }
        super.onResume();
        if (adView1 != null) {
            adView1.resume();
        }
        if (adView2 != null) {
            adView2.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down the shared image loader; initImageLoader sets it up again when the activity
        // is next created.
        if (ImageLoader.getInstance() != null) {
            ImageLoader.getInstance().destroy();
        }
        if (adView1 != null) {
            adView1.destroy();
        }
        if (adView2 != null) {
            adView2.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebuilds the interstitial and recomputes the column count for the new configuration.
        initAds();
        int col = getResources().getInteger(R.integer.num_columns);
        layoutManager.setSpanCount(col);
        // The new span count lays the grid out again, so the header is placed after that pass.
        isFirstInflated = true;
        super.onConfigurationChanged(newConfig);
        View view = recyclerView.getChildAt(0);
        int topY = 0;
        if (view != null && recyclerView.getChildAdapterPosition(view) == 0) {
            topY = view.getTop();
        }

        layoutHeader.setY(topY - layoutHeader.getHeight());
    }

    /**
     * Copies the bundled data.txt asset into internal storage line by line, adding a newline after
     * each line, including the last. Only the file's existence is checked, so once it is there the
     * asset is not copied again.
     */
    private void initData() {
        File fileStorage = new File(pathDataFile);
        if (!fileStorage.exists()) {
            try {
                fileStorage.createNewFile();
                FileWriter fileWriter = new FileWriter(fileStorage, false);
                InputStream inputStream = getApplicationContext().getAssets().open("data.txt");
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    fileWriter.write(line + "\n");
                }
                fileWriter.flush();
                fileWriter.close();
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs a chain of animations: the centre block fades, then the hidden loading text appears and
     * slides up. When the slide-up ends, isSplashAnimated is set, and the main layout is shown
     * only if the data has already loaded; otherwise onLoadFinished shows it later.
     */
    private void initSplash() {
        TextView tvSplash = (TextView) findViewById(R.id.tv_splash);
        tvSplash.setTypeface(fontApp, Typeface.BOLD);
        TextView tvSplash2 = (TextView) findViewById(R.id.tv_splash2);
        tvSplash2.setTypeface(fontApp);
        tvSplashLoading = (TextView) findViewById(R.id.tv_splash_loading);
        tvSplashLoading.setTypeface(fontApp);
        tvSplashLoading.setVisibility(View.INVISIBLE);

        Animation animation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.anim_alpha);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation slideupAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_slideup);
                slideupAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isSplashAnimated = true;
                        if (isDataLoaded) {
                            updateMainLayout(false);
                        }
                    }
                });
                tvSplashLoading.setVisibility(View.VISIBLE);
                tvSplashLoading.clearAnimation();
                tvSplashLoading.startAnimation(slideupAnim);
            }
        });
        layoutSplashCenter.clearAnimation();
        layoutSplashCenter.startAnimation(animation);
    }

    /**
     * Sets up the image loader singleton with a memory cache and a disk cache under the app cache
     * folder, and keeps the display options for the adapter.
     */
    private void initImageLoader() {
        File cacheDir = new File(this.getApplicationContext().getCacheDir(), "imgcachedir");
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }

        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory at
        // the cost of alpha.
        options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading().cacheOnDisc().cacheInMemory().build();

        // The disk cache limit works out to 100 * 1024 * 1024 = 104857600 bytes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(options).memoryCache(new WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory().discCache(new UnlimitedDiscCache(cacheDir))
                .discCacheSize(100 * 1024 * 1024).build();
        ImageLoader.getInstance().init(config);

        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public Loader<List<VideoObject>> onCreateLoader(int id, Bundle args) {
        // Called for loader id 1 from onCreate; DataLoader receives urlString.
        return new DataLoader(this, urlString);
    }

    @Override
    public void onLoadFinished(Loader<List<VideoObject>> loader, List<VideoObject> data) {
        // Refills the shared list in place and attaches a new adapter for each delivered result.
        listVideoObject.clear();
        listVideoObject.addAll(data);
        adapter = new CustomAdapter(getApplicationContext(), listVideoObject, options);
        adapter.setOnRecyclerItemClickListener(this);
        recyclerView.setAdapter(adapter);
        isDataLoaded = true;
        // On recreation the splash is skipped and isSplashAnimated stays false, so the layout
        // already shown in onCreate is not revealed a second time here.
        if (isSplashAnimated) {
            updateMainLayout(false);
        }
    }

    /**
     * With isSaved true, the main layout appears and the splash goes away at once. Otherwise the
     * splash fades out over the main layout fading in. When that fade ends, orientation is
     * unlocked and an internet dialog opens if no network is available. Either way the drawer is
     * unlocked and the banners start loading.
     */
    private void updateMainLayout(boolean isSaved) {
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        if (isSaved) {
            layoutMain.setVisibility(View.VISIBLE);
            layoutSplash.setVisibility(View.GONE);
        } else {
            Animation alphaSplash = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha_activity_splash);
            alphaSplash.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    layoutSplash.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    if (!TestConnectionNetwork.isNetworkAvailable(getApplicationContext())) {
                        DialogInternet dialog = new DialogInternet(MainActivity.this, fontApp);
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                }
            });
            layoutSplash.clearAnimation();
            layoutSplash.startAnimation(alphaSplash);

            // Made visible before its fade-in starts, so it animates in while the splash fades out
            // on top of it.
            layoutMain.setVisibility(View.VISIBLE);
            Animation alphaMain = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha_activity_main);
            layoutMain.clearAnimation();
            layoutMain.startAnimation(alphaMain);
        }

        initBannerAds();
    }

    /**
     * findViewById returns null when the current layout has no view with that id, and that banner
     * is then skipped.
     */
    protected void initBannerAds() {
        adView1 = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        // Start loading the ad.
        if (adView1 != null) {
            adView1.loadAd(adRequest);
        }

        adView2 = (AdView) findViewById(R.id.ad_view2);
        AdRequest adRequest2 = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        // Start loading the ad.
        if (adView2 != null) {
            adView2.loadAd(adRequest2);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<VideoObject>> loader) {

    }

    @Override
    public void onBackPressed() {
        // Back does not close the activity directly; it opens an exit dialog, and the dialog calls
        // onExit if the user confirms.
        DialogExit dialogExit = new DialogExit(this, fontApp);
        dialogExit.setOnDialogExit(this);
        if (!dialogExit.isShowing()) {
            dialogExit.show();
        }
    }

    private static boolean canResolveIntent(Context pContext, Intent intent) {
        // True when at least one activity matches the intent; a null or empty result counts as
        // unresolvable.
        List<ResolveInfo> resolveInfo = pContext.getPackageManager().queryIntentActivities(intent, 0);
        return resolveInfo != null && !resolveInfo.isEmpty();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Only a failed player result that carries data is handled. A recoverable reason opens its
        // own dialog; any other reason is shown in a toast built from the error_player format.
        if (requestCode == REQ_START_STANDALONE_PLAYER && resultCode != RESULT_OK && data != null) {
            YouTubeInitializationResult errorReason = YouTubeStandalonePlayer.getReturnedInitializationResult(data);
            if (errorReason.isUserRecoverableError()) {
                errorReason.getErrorDialog(this, 0).show();
            } else {
                String errorMessage = String.format(getString(R.string.error_player), errorReason.toString());
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onExit() {
        // Ends the activity and then the whole process.
        finish();
        System.exit(0);
    }

    @Override
    public void onRecyclerItemClick(View v) {
        // Each tap counts toward the interstitial shown in onResume.
        currentClick++;
        int selectedItemPosition = recyclerView.getChildPosition(v);
        Intent intent;
        boolean enableLightBox;
        // The lightbox is used when the fullscreen setting is off, and the player opens fullscreen
        // when it is on.
        if (!mSharedPreferenceUtils.get_IsFullScreen()) {
            enableLightBox = true;
        } else {
            enableLightBox = false;
        }
        if (mSharedPreferenceUtils.get_EnableNext()) {
            // With auto-next on, the playlist runs from the tapped item to the end, e.g. 10 items
            // and a tap at position 3 give 7 links, and start index 0 begins with the tapped one.
            List<String> videoList = new ArrayList<>();
            for (int i = selectedItemPosition; i < listVideoObject.size(); i++) {
                videoList.add(listVideoObject.get(i).getLink());
            }
            intent = YouTubeStandalonePlayer.createVideosIntent(
                    this, API_KEY, videoList, 0, 0, true, enableLightBox);
        } else {
            intent = YouTubeStandalonePlayer.createVideoIntent(this, API_KEY,
                    listVideoObject.get(selectedItemPosition).getLink(), 0, true, enableLightBox);
        }

        if (intent != null) {
            // If no installed activity can handle the player intent, the service-missing dialog is
            // shown instead.
            if (canResolveIntent(this.getApplicationContext(), intent)) {
                startActivityForResult(intent, REQ_START_STANDALONE_PLAYER);
            } else {
                YouTubeInitializationResult.SERVICE_MISSING
                        .getErrorDialog(this, REQ_RESOLVE_SERVICE_MISSING).show();
            }
        }
    }

}
