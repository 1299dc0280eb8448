/*
 * Tests MainActivity under Robolectric when no chart page answers, so it shows the list from
 * assets/data.txt, which has six videos. Before each test, newProcess clears the preference
 * singleton and sends plain-http requests to a closed port; ChartPageTest reuses that step. The
 * helpers fetch the grid or a laid-out card and drain the main looper. The tests cover card
 * binding, the header that tracks the first card, player intents and their errors, settings that
 * persist, share and rate links, and the back and no-network dialogs.
 */
package top.hits.fiftycent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import com.google.android.youtube.player.YouTubeStandalonePlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Scanner;

/** The jobs of the first start, offline: no chart page answers. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** A new process: no stored settings, and plain-http requests go to a closed loopback port. */
    @Before
    public void newProcess() throws Exception {
        // SharedPreferenceUtils keeps a static instance. Setting it to null by reflection makes
        // the next start build a new one, as a fresh process would.
        Field instance = SharedPreferenceUtils.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Port 0 picks a free port, and closing the socket at the end of the try leaves nothing
        // listening there, so proxied requests are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            Launch.proxy(closed.getLocalPort());
        }
    }

    static RecyclerView grid(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.my_recycler_view);
    }

    static View card(Activity activity, int position) {
        // Works only for positions that are laid out; for any other position the holder is null
        // and this throws.
        return grid(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    static void idle() {
        // Runs the main looper's tasks that are due now without moving its clock, so clicks and
        // layout passes finish before asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsBundledListAndCopiesIt() throws Exception {
        MainActivity activity = Launch.start().get();
        assertEquals(View.VISIBLE, activity.layoutMain.getVisibility());
        // Six is the size of the bundled list, shown because the proxied request has failed.
        assertEquals(6, grid(activity).getAdapter().getItemCount());
        InputStream asset = activity.getAssets().open("data.txt");
        // The \A delimiter matches only at the start of input, so next() returns the whole asset
        // as one token.
        String bundled = new Scanner(asset, "UTF-8").useDelimiter("\\A").next();
        // After the first start, the cache file must hold exactly the asset's text.
        assertEquals(bundled, ChartPageTest.cache());
    }

    @Test
    public void restartAfterProcessDeathShowsListAtOnce() throws Exception {
        Bundle saved = new Bundle();
        // State saved from one start is handed to a second controller, as Android does when it
        // recreates a killed process.
        Launch.start().saveInstanceState(saved);
        MainActivity restored = Launch.start(saved).get();
        assertEquals(View.VISIBLE, restored.layoutMain.getVisibility());
        assertEquals(6, grid(restored).getAdapter().getItemCount());
    }

    @Test
    public void cardShowsNumberCleanTitleViewsAndRate() throws Exception {
        MainActivity activity = Launch.start().get();
        // Position 2 is the third card and its number reads 3, so the shown numbers start at one.
        View card = card(activity, 2);
        assertEquals("3", Launch.text(card, R.id.tv_video_number));
        assertEquals("  Ayo Technology ft. Justin Timberlake & Timbaland", Launch.text(card, R.id.tv_video_name));
        // Views are expected with dots as group separators.
        assertEquals("456.789.012", Launch.text(card, R.id.tv_video_totalviews));
        assertEquals(96, ((ProgressBar) card.findViewById(R.id.pb_video_rate)).getProgress());
        assertEquals(View.VISIBLE, card.findViewById(R.id.layout_video_rate).getVisibility());
        // The fourth card has no rate, so its rate row is hidden; recycledCardShowsRateAgain
        // checks the reverse order.
        assertEquals(View.GONE, card(activity, 3).findViewById(R.id.layout_video_rate).getVisibility());
    }

    @Test
    public void recycledCardShowsRateAgain() throws Exception {
        RecyclerView grid = grid(Launch.start().get());
        CustomAdapter adapter = (CustomAdapter) grid.getAdapter();
        // One holder is bound first to the rateless position 3 and then to position 0, as
        // recycling does. Binding must set the rate row visible again, not only hide it.
        CustomAdapter.MyViewHolder holder = adapter.onCreateViewHolder(grid, 0);
        adapter.onBindViewHolder(holder, 3);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.layoutRate.getVisibility());
    }

    static void assertHeaderAboveFirstCard(MainActivity activity) {
        View header = activity.findViewById(R.id.layout_header);
        // The header's bottom, its translated Y plus its height, must match the top of card 0
        // within half a pixel.
        assertEquals(card(activity, 0).getTop(), header.getY() + header.getHeight(), 0.5f);
    }

    @Test
    public void headerFollowsFirstCardThroughScrollAndTurn() throws Exception {
        ActivityController<MainActivity> controller = Launch.start();
        MainActivity activity = controller.get();
        assertHeaderAboveFirstCard(activity);
        grid(activity).scrollBy(0, 40);
        idle();
        // After a 40-pixel scroll the header has moved up past the top edge, following the grid
        // instead of staying pinned.
        assertTrue(activity.findViewById(R.id.layout_header).getY() < 0);
        assertHeaderAboveFirstCard(activity);

        // Applies landscape qualifiers through a configuration change. The grid is then expected
        // to use 3 spans, with the header realigned above the first card.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        idle();
        assertEquals(3, ((StaggeredGridLayoutManager) grid(activity).getLayoutManager()).getSpanCount());
        assertHeaderAboveFirstCard(activity);
    }

    static void clickCard(MainActivity activity, int position) {
        card(activity, position).performClick();
        // Idling lets the click's handler run and any dialog or started intent appear before the
        // caller checks.
        idle();
    }

    @Test
    public void tapPlaysFromTheTappedVideoOrShowsServiceMissing() throws Exception {
        MainActivity activity = Launch.start().get();
        // No player activity is registered yet, so the tap shows the SERVICE_MISSING error dialog.
        clickCard(activity, 1);
        AlertDialog missing = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(missing.isShowing());
        assertTrue(shadowOf(missing).getMessage().toString().contains("SERVICE_MISSING"));
        missing.dismiss();

        // Registering an activity in the player package with an ACTION_PLAY filter makes the play
        // intent resolvable.
        ComponentName player = new ComponentName(YouTubeStandalonePlayer.PLAYER_PACKAGE, "Player");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(player);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(player,
                new IntentFilter(YouTubeStandalonePlayer.ACTION_PLAY));
        clickCard(activity, 3);
        // With auto-next on, the intent lists the tapped video and each one after it. Tapping
        // index 3 of 6 gives sample00004 to sample00006, in lightbox mode because full screen is
        // off.
        Intent autoNext = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Arrays.asList("sample00004", "sample00005", "sample00006"),
                autoNext.getStringArrayListExtra(YouTubeStandalonePlayer.EXTRA_VIDEO_IDS));
        assertTrue(autoNext.getBooleanExtra(YouTubeStandalonePlayer.EXTRA_LIGHTBOX_MODE, false));

        ((CheckBox) activity.findViewById(R.id.cb_settings_autonext)).performClick();
        ((CheckBox) activity.findViewById(R.id.cb_settings_fullscreen)).performClick();
        // The two clicks above turn auto-next off and full screen on, so only the tapped ID is
        // sent, with lightbox off.
        clickCard(activity, 3);
        ShadowActivity.IntentForResult single = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 1 is the code the player's result comes back with below.
        assertEquals(1, single.requestCode);
        assertEquals(Arrays.asList("sample00004"),
                single.intent.getStringArrayListExtra(YouTubeStandalonePlayer.EXTRA_VIDEO_IDS));
        assertFalse(single.intent.getBooleanExtra(YouTubeStandalonePlayer.EXTRA_LIGHTBOX_MODE, true));

        // A cancelled result naming a recoverable error shows the error dialog. NETWORK_ERROR
        // fails isUserRecoverableError, so it gives only a toast.
        shadowOf(activity).receiveResult(single.intent, Activity.RESULT_CANCELED, new Intent().putExtra(
                YouTubeStandalonePlayer.EXTRA_INITIALIZATION_RESULT, "SERVICE_VERSION_UPDATE_REQUIRED"));
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertTrue(shadowOf((AlertDialog) update).getMessage().toString().contains("SERVICE_VERSION_UPDATE_REQUIRED"));
        shadowOf(activity).receiveResult(single.intent, Activity.RESULT_CANCELED, new Intent().putExtra(
                YouTubeStandalonePlayer.EXTRA_INITIALIZATION_RESULT, "NETWORK_ERROR"));
        assertEquals(activity.getString(R.string.error_player, "NETWORK_ERROR"), ShadowToast.getTextOfLatestToast());
        // The identity check shows that the non-recoverable result opened no new dialog.
        assertTrue(ShadowDialog.getLatestDialog() == update);
    }

    @Test
    public void settingsAreStoredAndShownOnNextStart() throws Exception {
        MainActivity activity = Launch.start().get();
        CheckBox next = (CheckBox) activity.findViewById(R.id.cb_settings_autonext);
        CheckBox fullScreen = (CheckBox) activity.findViewById(R.id.cb_settings_fullscreen);
        // The defaults are auto-next on and full screen off.
        assertTrue(next.isChecked());
        assertFalse(fullScreen.isChecked());
        next.performClick();
        fullScreen.performClick();
        // The click must already have written false under setting_next in the package-named
        // preferences file.
        assertFalse(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                .getBoolean("setting_next", true));

        // A second start in the same test must read back the values the first one stored.
        MainActivity again = Launch.start().get();
        assertFalse(((CheckBox) again.findViewById(R.id.cb_settings_autonext)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_settings_fullscreen)).isChecked());
    }

    @Test
    public void shareSendsStoreLinkAndRateFallsBackToWeb() throws Exception {
        MainActivity activity = Launch.start().get();
        String link = "https://play.google.com/store/apps/details?id=top.hits.fiftycent";
        // Share wraps a text intent carrying the store link in a chooser.
        activity.findViewById(R.id.layout_ld_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(link, share.getStringExtra(Intent.EXTRA_TEXT));

        // No market handler is registered, but the intent is still recorded because the shadow
        // does not check whether it resolves yet.
        activity.findViewById(R.id.layout_ld_rate).performClick();
        assertEquals("market://details?id=top.hits.fiftycent",
                shadowOf(activity).getNextStartedActivity().getDataString());

        ComponentName browser = new ComponentName("browser", "Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("https");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        // With checkActivities on, starting an unresolvable intent throws, so the market link
        // fails and the https link that the browser filter matches is expected instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.layout_ld_rate).performClick();
        assertEquals(link, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksAndCancelOnlyCloses() throws Exception {
        MainActivity activity = Launch.start().get();
        // Back is expected to open DialogExit instead of finishing at once.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof DialogExit && exit.isShowing());
        // Cancel must only dismiss the dialog and leave the activity running.
        exit.findViewById(R.id.tv_dialog_exit_cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noNetworkShowsDialogWithWifiSettings() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes isNetworkAvailable return false, so the start shows
        // DialogInternet.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Launch.start().get();
        Dialog internet = ShadowDialog.getLatestDialog();
        assertTrue(internet instanceof DialogInternet && internet.isShowing());
        // The settings action is expected to dismiss the dialog and open Wi-Fi settings.
        internet.findViewById(R.id.tv_internet_setting).performClick();
        assertFalse(internet.isShowing());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
