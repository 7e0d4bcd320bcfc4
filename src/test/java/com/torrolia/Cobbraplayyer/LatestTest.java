/*
 * Robolectric tests that run LatestActivity, MovieDetailsActivity and SeriesActivity against a
 * local ContentServer, which TestSupport starts with DATA as its content. Each test opens a
 * screen, waits for its list to reach a known size, clicks a row or button and checks the extras
 * of the activity that was started. The last test stops the server first and checks that failed
 * requests leave every list empty.
 */
package com.torrolia.Cobbraplayyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class LatestTest {
    private static final String H = "http://127.0.0.1:1/";
    /**
     * Single quotes keep the Java string readable and become double quotes to form JSON. It holds
     * two latest movies, one latest series and, for series 5, seasons of two episodes and one
     * episode.
     */
    private static final String DATA = ("{'latest_movies': [{'id': 7, 'title': 'Alpha', 'image_url': '" + H + "a.jpg', 'url': '" + H
            + "a.mp4', 'category_id': 4}, {'id': 8, 'title': 'Beta', 'image_url': '" + H + "b.jpg', 'url': '" + H
            + "b.mp4', 'category_id': 4}], 'latest_series': [{'id': 5, 'title': 'Show', 'image_url': '" + H + "s.jpg'}],"
            + " 'series_info': {'5': [{'id': 1, 'title': 'S1', 'episodes': [{'id': 51, 'title': 'Pilot', 'url': '" + H
            + "e51.mp4'}, {'id': 52, 'title': 'Next', 'url': '" + H + "e52.mp4'}]}, {'id': 2, 'title': 'S2', 'episodes': "
            + "[{'id': 53, 'title': 'Finale', 'url': '" + H + "e53.mp4'}]}]}}").replace('\'', '"');

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set to null by a test that stops the server itself, so stopServer skips it.
     */
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh image loader: an earlier test's may wait on a batch dropped with that test's looper.
        ReflectionHelpers.setStaticField(AppServices.class, "instance", null);
        server = TestSupport.startServer(tmp, DATA);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume, so its loading has begun
        // when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static RecyclerView loaded(Activity activity, int count) {
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_items);
        // Loading is asynchronous, so this polls until the adapter holds exactly count rows.
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == count);
        return rv;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Checks the started activity's class and its extras, given as name, value pairs. */
    private static void assertStarted(Activity from, Class<?> type, Object... extras) {
        // getNextStartedActivity hands out each started intent once, so each call checks the next
        // start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The extra's name doubles as the assertion message, so a failure names the extra.
        for (int i = 0; i < extras.length; i += 2) assertEquals((String) extras[i], extras[i + 1], intent.getExtras().get((String) extras[i]));
    }

    @Test
    public void latestMoviesShowAndATapOpensTheDetails() {
        LatestActivity latest = open(LatestActivity.class, new Intent().putExtra("PARENT_CATEGORY", -1));
        RecyclerView grid = loaded(latest, 2);
        assertEquals("Alpha", text(LiveTest.item(grid, 0), R.id.txtTitle));
        assertEquals("Beta", text(LiveTest.item(grid, 1), R.id.txtTitle));
        LiveTest.item(grid, 1).findViewById(R.id.holder).performClick();
        assertStarted(latest, MovieDetailsActivity.class, "MOVIE_ID", 8, "MOVIE_TITLE", "Beta",
                "MOVIE_IMAGE_URL", H + "b.jpg", "MOVIE_URL", H + "b.mp4", "CATEGORY_ID", 4);
        latest.findViewById(R.id.btn_back).performClick();
        assertTrue(latest.isFinishing());
        // late points at the server's data.json and shown at a URL on H; both are bound to row 0
        // in that order, so late's answer arrives for a row that is now bound to shown.
        Movie late = new Movie(), shown = new Movie();
        late.imageUrl = TestSupport.url(server, "data.json");
        shown.imageUrl = H + "none.jpg";
        RecyclerView.ViewHolder row = grid.findViewHolderForAdapterPosition(0);
        // bindMovie is called by reflection on the row's holder.
        for (Movie m : new Movie[]{late, shown}) ReflectionHelpers.callInstanceMethod(row, "bindMovie", ClassParameter.from(Movie.class, m));
        // Waits until late's response is in the image loader's cache, then runs the main looper so
        // that any pending delivery happens.
        TestSupport.waitFor(() -> AppServices.getInstance().getImageLoader().isCached(late.imageUrl, 0, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After that, the row bound to shown must hold no bitmap.
        assertNull(((BitmapDrawable) ((ImageView) row.itemView.findViewById(R.id.image)).getDrawable()).getBitmap());
    }

    @Test
    public void latestSeriesShowAndATapOpensTheSeries() {
        LatestActivity latest = open(LatestActivity.class, new Intent().putExtra("PARENT_CATEGORY", -2));
        View show = LiveTest.item(loaded(latest, 1), 0);
        assertEquals("Show", text(show, R.id.txtTitle));
        show.findViewById(R.id.holder).performClick();
        assertStarted(latest, SeriesActivity.class, "SERIES_ID", 5, "SERIES_TITLE", "Show", "SERIES_IMAGE_URL", H + "s.jpg");
    }

    @Test
    public void movieDetailsShowTheMovieAndPlayIt() {
        MovieDetailsActivity details = open(MovieDetailsActivity.class, new Intent().putExtra("MOVIE_ID", 8)
                .putExtra("MOVIE_TITLE", "Beta").putExtra("MOVIE_IMAGE_URL", H + "b.jpg").putExtra("MOVIE_URL", H + "b.mp4"));
        assertEquals("Beta", text(details.getWindow().getDecorView(), R.id.txt_title));
        // The poster URL is read by reflection from the view's private mUrl field.
        assertEquals(H + "b.jpg", (String) ReflectionHelpers.getField(details.findViewById(R.id.img_poster), "mUrl"));
        details.findViewById(R.id.btn_play).performClick();
        assertStarted(details, VlcVideoActivity.class, "MOVIE_URL", H + "b.mp4", "VIDEO_TITLE", "Beta",
                "POSTER_URL", H + "b.jpg", "MOVIE_ID", 8);
    }

    @Test
    public void seriesListsEverySeasonsEpisodesAndATapPlaysOne() {
        SeriesActivity series = open(SeriesActivity.class, new Intent().putExtra("SERIES_ID", 5)
                .putExtra("SERIES_TITLE", "Show").putExtra("SERIES_IMAGE_URL", H + "s.jpg"));
        RecyclerView list = loaded(series, 3);
        // The rows run Pilot, Next, Finale, so row 2 is the second season's only episode.
        assertEquals("Season 2 - Finale", text(LiveTest.item(list, 2), R.id.txt_item));
        LiveTest.item(list, 1).performClick();
        // Row 1 is Next: season index 0, episode index 1, id 52; its title counts within the
        // season, giving "Episode 2".
        assertStarted(series, VlcVideoActivity.class, "MODE", 1, "SERIES_ID", 5, "SEASON_INDEX", 0, "EPISODE_INDEX", 1,
                "MOVIE_ID", 52, "MOVIE_URL", H + "e52.mp4", "POSTER_URL", H + "s.jpg", "VIDEO_TITLE", "Show Episode 2");
    }

    /** Waits until the three calls to a closed port have failed, then finds each list still empty. */
    @Test
    public void unreachableServerLeavesTheListsEmpty() {
        // Taken before stopping, so the URL names the now closed port; each screen's content
        // request goes there.
        String closed = TestSupport.url(server, "");
        server.stop();
        server = null;
        List<Request<?>> failed = new ArrayList<>();
        // Volley reports finished requests, failed ones included, to this listener, which keeps
        // those for the closed URL.
        RequestQueue.RequestFinishedListener<Object> listener = r -> {
            if (r.getUrl().equals(closed)) failed.add(r);
        };
        RequestQueue queue = AppServices.getInstance().getRequestQueue();
        queue.addRequestFinishedListener(listener);
        // Two LatestActivity screens and one SeriesActivity screen make one request each, hence
        // three.
        Activity[] screens = {open(LatestActivity.class, new Intent().putExtra("PARENT_CATEGORY", -1)),
                open(LatestActivity.class, new Intent().putExtra("PARENT_CATEGORY", -2)),
                open(SeriesActivity.class, new Intent().putExtra("SERIES_ID", 5))};
        TestSupport.waitFor(() -> failed.size() == 3);
        // Removed so that later tests on the shared queue do not add to this list.
        queue.removeRequestFinishedListener(listener);
        for (Activity screen : screens) assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rv_items)).getAdapter().getItemCount());
    }
}
