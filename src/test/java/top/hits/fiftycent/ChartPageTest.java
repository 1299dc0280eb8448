/*
 * Tests how the app loads the video list online and from its cache. Before each test, newProcess
 * clears stored settings and points the HTTP proxy at a closed port. Launch.serve then starts the
 * local chart server on a tab-separated file and overrides that proxy, so the order of those two
 * calls matters. Each test starts MainActivity through Launch.start. It then compares the grid's
 * list with the served rows, or with the JSON cache at MainActivity.pathDataFile.
 */
package top.hits.fiftycent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import chart.ChartServer;

/** The online list: DataLoader scrapes the chart page, served here by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChartPageTest {
    /**
     * Tests that serve their own file replace this server, so the After step stops whichever one
     * is current.
     */
    ChartServer chart;

    @Before
    public void serveSampleVideos() throws Exception {
        new MainActivityTest().newProcess();
        chart = Launch.serve(Paths.get("stubs/chart/videos.tsv"));
    }

    @After
    public void stop() {
        chart.stop();
    }

    /**
     * Writes a temp file with the header line that ChartServer.render drops, then the given rows
     * joined by newlines with no trailing newline.
     */
    static Path videos(String... rows) throws Exception {
        Path file = Files.createTempFile("videos", ".tsv");
        Files.write(file, ("title\tlink\tviews\tday\tpublished\trate\n" + String.join("\n", rows))
                .getBytes(StandardCharsets.UTF_8));
        return file;
    }

    static String cache() throws Exception {
        return new String(Files.readAllBytes(Paths.get(MainActivity.pathDataFile)), StandardCharsets.UTF_8);
    }

    @Test
    public void gridShowsStandInVideosMostViewedFirstAndCachesThem() throws Exception {
        MainActivity activity = Launch.start().get();
        List<VideoObject> shown = activity.listVideoObject;
        // The sample file is expected to give 12 rows. The server sorts them by total views, so
        // index 0 is the most viewed.
        assertEquals(12, shown.size());
        assertEquals("sample00001", shown.get(0).getLink());
        assertEquals("sample00002", shown.get(1).getLink());
        // Each step must be strictly lower once the thousands commas are removed, so equal view
        // counts in the data would fail here.
        for (int i = 1; i < shown.size(); i++) {
            assertTrue(Long.parseLong(shown.get(i - 1).getTotalViews().replace(",", ""))
                    > Long.parseLong(shown.get(i).getTotalViews().replace(",", "")));
        }
        VideoObject[] cached = new Gson().fromJson(cache(), VideoObject[].class);
        // The cache must read back through Gson to the same list as the grid, compared by
        // toString.
        assertEquals(shown.toString(), Arrays.asList(cached).toString());
    }

    @Test
    public void rowWithOtherLinkIsLeftOut() throws Exception {
        chart.stop();
        // The vimeo row has more views but is expected to be dropped. The kept row's ID is its
        // file name without the path or .html.
        chart = Launch.serve(videos("50 Cent - Kept\t/youtube/video/kept0000001.html\t2,000\t1\t2010/01/01\t90",
                "50 Cent - Elsewhere\thttps://vimeo.com/123\t3,000\t1\t2010/01/01\t90"));
        List<VideoObject> shown = Launch.start().get().listVideoObject;
        assertEquals(1, shown.size());
        assertEquals("kept0000001", shown.get(0).getLink());
    }

    @Test
    public void withStandInGoneNewStartShowsCachedList() throws Exception {
        String first = Launch.start().get().listVideoObject.toString();
        // With the server stopped, the next start's request fails, so its list can only come from
        // the cache the first start wrote.
        chart.stop();
        MainActivity again = Launch.start().get();
        assertEquals(first, again.listVideoObject.toString());
        assertEquals(12, MainActivityTest.grid(again).getAdapter().getItemCount());
    }

    @Test
    public void pageWithNoValidRowsKeepsCachedList() throws Exception {
        String first = Launch.start().get().listVideoObject.toString();
        chart.stop();
        // The page's only row is rejected, and the expected result is that the 12 cached videos
        // stay in place rather than an empty grid.
        chart = Launch.serve(videos("50 Cent - Elsewhere\thttps://vimeo.com/123\t3,000\t1\t2010/01/01\t90"));
        MainActivity again = Launch.start().get();
        assertEquals(first, again.listVideoObject.toString());
        assertEquals(12, MainActivityTest.grid(again).getAdapter().getItemCount());
    }
}
