package top.hits.fiftycent;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import chart.ChartServer;

/**
 * The app's start here: starts the chart-page stand-in and points the JVM's HTTP proxy at it, so
 * that MainActivity's own URL reaches this machine; launches MainActivity as the phone does,
 * waits until the splash has faded and the grid shows, and prints what the screen shows.
 * Run by mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    static ActivityController<MainActivity> start() throws InterruptedException {
        return start(null);
    }

    /**
     * Runs the main looper and its clock until the splash is gone and the list has loaded; state
     * is what an earlier, killed process saved, or null for a fresh start.
     */
    static ActivityController<MainActivity> start(Bundle state) throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // A saved bundle takes the restore path, as after process death; null takes a fresh
        // create.
        controller = state == null ? controller.setup() : controller.setup(state);
        MainActivity activity = controller.get();
        // At most 200 rounds, about 10 s real and 20 s looper time; on timeout it returns anyway
        // and the caller's asserts fail.
        for (int i = 0; i < 200 && (activity.layoutSplash.getVisibility() != View.GONE || !activity.isDataLoaded); i++) {
            // The real sleep lets work off the main thread go on; idleFor only runs the main
            // looper and advances its clock.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return controller;
    }

    /** Starts the chart-page stand-in on these videos and sends the app's requests to it. */
    static ChartServer serve(Path videos) throws IOException {
        ChartServer server = new ChartServer(videos);
        // The port is known only once the server has bound, so the proxy is set after
        // construction.
        proxy(server.getPort());
        return server;
    }

    /** Sends the app's plain-http requests through 127.0.0.1 on this port. */
    static void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void run() throws Exception {
        ChartServer chart = serve(Paths.get("stubs/chart/videos.tsv"));
        MainActivity activity = start().get();
        chart.stop();
        System.out.println(activity.tvHeaderName.getText() + " | " + activity.tvHeaderNumber.getText());
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.my_recycler_view);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // A holder exists only for laid-out positions, so scroll and idle first, or the lookup
            // gives null.
            grid.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View card = grid.findViewHolderForAdapterPosition(i).itemView;
            View rate = card.findViewById(R.id.layout_video_rate);
            System.out.println(text(card, R.id.tv_video_number) + ". " + text(card, R.id.tv_video_name)
                    + " | " + text(card, R.id.tv_video_totalviews) + " views | rate "
                    + (rate.getVisibility() == View.VISIBLE
                    ? ((ProgressBar) card.findViewById(R.id.pb_video_rate)).getProgress() : "none"));
        }
    }
}
