/*
 * Robolectric tests for VlcVideoActivity, the built-in player, driven through intents and by
 * reading its private state by reflection. reset points "server_url" at an unreachable local
 * address and clears the static mediaPlayer, so no player survives from an earlier test. movie and
 * series build the launch intents, and serve writes one file into a fresh folder and points
 * "server_url" at a ContentServer for it. Playback end is simulated by calling the activity's own
 * event listener. The tests cover the URL, title and play controls, going offline, seeking,
 * volume, subtitles, saved positions, aspect ratio, and moving on to the next series episode.
 */
package com.torrolia.Cobbraplayyer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.videolan.libvlc.MediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Every movie intent carries this URL. The tests only compare it with the media URI, so
     * nothing needs to answer at it.
     */
    private static final String URL = "http://127.0.0.1:1/movie.mp4";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ContentServer server;
    /**
     * Application context used for preferences and the connectivity and audio services.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() throws Exception {
        MyApplication.database.setSetting("server_url", "http://127.0.0.1:1/");
        // mediaPlayer is static, so a player from a previous test would otherwise still be visible
        // to player().
        field("mediaPlayer").set(null, null);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /**
     * Opens a private field of VlcVideoActivity, failing with NoSuchFieldException when the name
     * does not exist.
     */
    private static Field field(String name) throws Exception {
        Field f = VlcVideoActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * Wraps reflection failures in AssertionError so it can be used inside waitFor lambdas. Pass
     * null for static fields.
     */
    private static Object get(Object o, String name) {
        try {
            return field(name).get(o);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static MediaPlayer player() {
        return (MediaPlayer) get(null, "mediaPlayer");
    }

    private static Intent movie() {
        return new Intent().putExtra("MOVIE_URL", URL).putExtra("VIDEO_TITLE", "Show Episode 1").putExtra("MOVIE_ID", 7);
    }

    private static Intent series() {
        // MODE 1 and SERIES_ID 5 mark a series episode, and MOVIE_ID is replaced by 11, the first
        // episode id in the series data served later.
        return movie().putExtra("MODE", 1).putExtra("SERIES_ID", 5).putExtra("MOVIE_ID", 11);
    }

    private static VlcVideoActivity start(Intent intent) {
        return Robolectric.buildActivity(VlcVideoActivity.class, intent).setup().get();
    }

    private static String text(VlcVideoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(VlcVideoActivity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Identifies the play/pause background by the drawable resource it was created from.
     */
    private static int icon(VlcVideoActivity a) {
        return shadowOf(a.findViewById(R.id.img_play_pause).getBackground()).getCreatedFromResId();
    }

    /**
     * Feeds an EndReached event straight to the activity's listener, as the player would at the
     * end of the media.
     */
    private static void end(VlcVideoActivity a) {
        ((MediaPlayer.EventListener) get(a, "eventListener")).onEvent(new MediaPlayer.Event(MediaPlayer.Event.EndReached));
    }

    /**
     * Reads the "recent_items" JSON array, which defaults to "[]" so it has length 0 when never
     * written.
     */
    private JSONArray recent() throws Exception {
        return new JSONArray(app.getSharedPreferences("preferences", 0).getString("recent_items", "[]"));
    }

    /**
     * Port 0 lets the server take a free port, and the base URL is stored so the activity's
     * requests reach this server.
     */
    private void serve(String name, String body) throws Exception {
        File dir = tmp.newFolder();
        Files.write(new File(dir, name).toPath(), body.getBytes("UTF-8"));
        server = new ContentServer(dir, 0);
        server.start();
        MyApplication.database.setSetting("server_url", TestSupport.url(server, ""));
    }

    /** Records what reaches AudioManager.adjustVolume, which Robolectric leaves without effect. */
    @Implements(AudioManager.class)
    public static class Volume extends ShadowAudioManager {
        /**
         * Directions in call order, so the test can check both which adjustments were made and in
         * what sequence.
         */
        final List<Integer> directions = new ArrayList<>();

        @Implementation
        protected void adjustVolume(int direction, int flags) {
            directions.add(direction);
        }
    }

    @Test
    public void playsTheUrlShowsTitleAndPlayPauseToggles() {
        VlcVideoActivity a = start(movie());
        assertEquals("Show Episode 1", text(a, R.id.txt_title));
        assertEquals(URL, player().getMedia().getUri().toString());
        assertEquals(View.GONE, a.findViewById(R.id.videoProgressBar).getVisibility());
        // The pause icon shows while playing, and each play_pause click flips both playback and
        // the icon.
        assertEquals(R.drawable.pause_button, icon(a));
        click(a, R.id.play_pause);
        assertFalse(player().isPlaying());
        assertEquals(R.drawable.play_button, icon(a));
        click(a, R.id.play_pause);
        assertTrue(player().isPlaying());
        // At the end of a plain movie the activity finishes.
        end(a);
        assertTrue(a.isFinishing());
        // A recording given as a bare path is played as a file URI.
        start(new Intent().putExtra("MOVIE_URL", "/rec/news.ts").putExtra("IS_RECORDING", 1));
        assertEquals("file:///rec/news.ts", player().getMedia().getUri().toString());
    }

    @Test
    public void offlineShowsNoticeAndBuildsNoPlayer() {
        // With no active network, the notice is shown and no player is built, and the clicks below
        // must not fail on the missing player.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        VlcVideoActivity a = start(movie());
        assertEquals("You are offline", text(a, R.id.txt_channel_name));
        assertNull(player());
        click(a, R.id.play_pause);
        click(a, R.id.txt_time);
    }

    @Test
    public void seekButtonsDoubleTapAndSeekBarMoveTheTime() {
        VlcVideoActivity a = start(movie());
        // Each seek button moves 30000 ms: 100000 becomes 130000 and back to 100000.
        player().setTime(100000);
        click(a, R.id.forward);
        assertEquals(130000, player().getTime());
        click(a, R.id.backward);
        assertEquals(100000, player().getTime());
        // Two quick taps count as one 30 s jump. Taps 300 ms apart do not count, but a third quick
        // tap pairs with the second one.
        click(a, R.id.double_click_forward);
        click(a, R.id.double_click_forward);
        assertEquals(130000, player().getTime());
        click(a, R.id.double_click_backward);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        click(a, R.id.double_click_backward);
        assertEquals(130000, player().getTime());
        click(a, R.id.double_click_backward);
        assertEquals(100000, player().getTime());
        SeekBar bar = (SeekBar) a.findViewById(R.id.seek_bar);
        // Progress is in milliseconds: releasing the bar at 45000 seeks the player to 45000.
        bar.setMax(600000);
        bar.setProgress(45000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(45000, player().getTime());
    }

    @Test
    @Config(shadows = Volume.class)
    public void volumeCastAndVideoTapReachTheSystemAndControls() {
        VlcVideoActivity a = start(movie());
        click(a, R.id.btn_volup);
        click(a, R.id.btn_voldown);
        click(a, R.id.btn_voloff);
        assertEquals(Arrays.asList(AudioManager.ADJUST_RAISE, AudioManager.ADJUST_LOWER, AudioManager.ADJUST_TOGGLE_MUTE),
                ((Volume) Shadow.extract(app.getSystemService(Context.AUDIO_SERVICE))).directions);
        click(a, R.id.btn_cast);
        // The cast button opens the system cast settings.
        assertEquals(Settings.ACTION_CAST_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        View controls = a.findViewById(R.id.media_controller);
        // After two taps on the video surface the controls are hidden, and a third shows them
        // again.
        click(a, R.id.surface);
        click(a, R.id.surface);
        assertEquals(View.GONE, controls.getVisibility());
        click(a, R.id.surface);
        assertEquals(View.VISIBLE, controls.getVisibility());
    }

    @Test
    public void timeAndMatchingSubtitleCueShow() throws Exception {
        // Two cues in CRLF form: the first near 65 s and the second near 3670 s. Subtitles are
        // shown only because ENABLE_SUBTITLES is "TRUE".
        serve("a.srt", "1\r\n00:01:05,200 --> 00:01:07,000\r\nHello\r\n\r\n2\r\n01:01:10,000 --> 01:01:12,000\r\nWorld\r\n");
        MyApplication.database.setSetting("ENABLE_SUBTITLES", "TRUE");
        VlcVideoActivity a = start(movie().putExtra("SUBTITLE_URL", TestSupport.url(server, "a.srt")));
        // The player appears only after the subtitle download, so the test waits for it.
        TestSupport.waitFor(() -> player() != null);
        player().setTime(65000);
        // Times show as hours:minutes:seconds without padding: 65000 ms gives 0:1:5 and 3670000 ms
        // gives 1:1:10. The total reads 0:0:0 here.
        assertEquals("0:1:5 / 0:0:0", text(a, R.id.txt_time));
        assertEquals("Hello", text(a, R.id.txt_subtitles));
        player().setTime(3670000);
        assertEquals("1:1:10 / 0:0:0", text(a, R.id.txt_time));
        assertEquals("World", text(a, R.id.txt_subtitles));
    }

    @Test
    public void failedSubtitleDownloadStillPlays() throws Exception {
        // Only data.json is served, so the subtitle request fails, yet playback still starts.
        serve("data.json", "{}");
        MyApplication.database.setSetting("ENABLE_SUBTITLES", "TRUE");
        start(movie().putExtra("SUBTITLE_URL", TestSupport.url(server, "none.srt")));
        TestSupport.waitFor(() -> player() != null);
        assertTrue(player().isPlaying());
    }

    @Test
    public void pausedPositionIsRestoredAtTheNextStart() {
        // Pausing releases the player and stores its position under "lsp_" plus MOVIE_ID, here
        // "lsp_7", in the "pref" preferences. The next start with the same id resumes at 0.4.
        ActivityController<VlcVideoActivity> c = Robolectric.buildActivity(VlcVideoActivity.class, movie()).setup();
        player().setPosition(0.4f);
        c.pause();
        assertNull(player());
        assertEquals(0.4f, app.getSharedPreferences("pref", 0).getFloat("lsp_7", 0), 0);
        start(movie());
        assertEquals(0.4f, player().getPosition(), 0);
    }

    @Test
    public void aspectPopupAndOptionsMenuSetModeAndRatio() {
        // The saved "ar" setting is applied to the player on start.
        MyApplication.database.setSetting("ar", "5:4");
        VlcVideoActivity a = start(movie());
        assertEquals("5:4", player().getAspectRatio());
        click(a, R.id.btn_aspect_ratio);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Popup item 3 stores aspectMode 4 and item 1 stores 2.
        popup.getMenu().performIdentifierAction(3, 0);
        assertEquals(4, get(null, "aspectMode"));
        popup.getMenu().performIdentifierAction(1, 0);
        assertEquals(2, get(null, "aspectMode"));
        shadowOf(a).clickMenuItem(R.id.resolution_16_9);
        // The options menu is inflated into a PopupMenu's Menu only so onPrepareOptionsMenu can be
        // run and the checked resolution read.
        PopupMenu menu = new PopupMenu(a, a.findViewById(R.id.root));
        a.getMenuInflater().inflate(R.menu.menu_player, menu.getMenu());
        a.onPrepareOptionsMenu(menu.getMenu());
        assertTrue(menu.getMenu().findItem(R.id.resolution_16_9).isChecked());
        assertEquals("16:9", player().getAspectRatio());
        shadowOf(a).clickMenuItem(R.id.resolution_default);
        // The default resolution clears the forced aspect ratio.
        assertNull(player().getAspectRatio());
        a.onPrepareOptionsMenu(menu.getMenu());
        assertTrue(menu.getMenu().findItem(R.id.resolution_default).isChecked());
        a.onNewVideoLayout(player().getVLCVout(), 1280, 720, 1280, 720, 1, 1);
        // -1 is MATCH_PARENT, so the root keeps filling its parent after the layout callback.
        assertEquals(-1, a.findViewById(R.id.root).getLayoutParams().width);
    }

    @Test
    public void seriesEndPlaysNextEpisodeBestStreamAndRecordsIt() throws Exception {
        // Series 5 lists episodes 11, 12 and 13. Episode 12 offers several qualities with an empty
        // 4k entry, and the test expects its 1080p stream. Episode 13 offers only 480p.
        serve("data.json", "{\"series_info\":{\"5\":[{\"id\":1,\"episodes\":[{\"id\":11},{\"id\":12},{\"id\":13}]}]},"
                + "\"episode_info\":{\"12\":{\"stream_url\":{\"4k\":\"\",\"1080p\":\"http://127.0.0.1:1/e2.mp4\",\"720p\":\"x\"}},"
                + "\"13\":{\"stream_url\":{\"480p\":\"http://127.0.0.1:1/e3.mp4\"}}}}");
        VlcVideoActivity a = start(series().putExtra("EPISODE_INDEX", 0));
        // Starting an episode records it at the front of the recent list.
        assertEquals(11, recent().getJSONObject(0).getInt("id"));
        // The season list loads asynchronously, so the test waits for it before ending playback
        // and asking for the next episode.
        TestSupport.waitFor(() -> get(a, "seasonList") != null);
        end(a);
        TestSupport.waitFor(() -> player().getMedia().getUri().toString().equals("http://127.0.0.1:1/e2.mp4"));
        // The title's episode number moves on from 1 to 2. The recent list then holds both
        // episodes, newest first.
        assertEquals("Show Episode 2", get(a, "movieTitle"));
        assertEquals("Show Episode 2", recent().getJSONObject(0).getString("title"));
        assertEquals(2, recent().length());
        end(a);
        TestSupport.waitFor(() -> player().getMedia().getUri().toString().equals("http://127.0.0.1:1/e3.mp4"));
        assertEquals("Show Episode 3", recent().getJSONObject(0).getString("title"));
    }

    @Test
    public void backHidesControlsThenLeavesAndLatestOpensSeries() throws Exception {
        // Opened as a recent item, the episode is not added to the recent list again.
        VlcVideoActivity a = start(series().putExtra("RECENT_ITEM", true).putExtra("LATEST", true));
        assertEquals(0, recent().length());
        click(a, R.id.surface);
        // Back does not leave while there is something to hide. The first two presses, after a
        // surface tap and after a D-pad center press, keep the activity open, and the third
        // finishes it.
        a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        // Because of LATEST, leaving opens SeriesActivity for the same SERIES_ID.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SeriesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("SERIES_ID", 0));
    }
}
