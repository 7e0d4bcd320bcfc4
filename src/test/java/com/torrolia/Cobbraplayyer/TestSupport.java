package com.torrolia.Cobbraplayyer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

/**
 * What the tests share: waiting for Volley's answers, a content server stand-in the app points
 * at, a signed-in profile and a stored channel list.
 */
final class TestSupport {

    static final String M3U = "#EXTM3U\n"
            + "#EXTINF:-1 tvg-logo=\"http://127.0.0.1:1/a.png\" group-title=\"News\",World News\nhttp://127.0.0.1:1/news1.ts\n"
            + "#EXTINF:-1 group-title=\"Sports\",Goal TV\nhttp://127.0.0.1:1/sport1.ts\n"
            + "#EXTINF:-1 group-title=\"News\",Local News\nhttp://127.0.0.1:1/news2.ts\n";

    private TestSupport() {
    }

    /** Runs the main looper, where Volley answers, until the condition holds; 10 s at most. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lays the view out on a large screen, so that all of a list's rows have views. */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** Serves data.json and channels.m3u from a new folder, and sets the app's server URL to it. */
    static ContentServer startServer(TemporaryFolder tmp, String dataJson) throws Exception {
        File folder = tmp.newFolder();
        Files.write(new File(folder, "data.json").toPath(), dataJson.getBytes(StandardCharsets.UTF_8));
        Files.write(new File(folder, "channels.m3u").toPath(), M3U.getBytes(StandardCharsets.UTF_8));
        ContentServer server = new ContentServer(folder, 0);
        server.start();
        MyApplication.database.setSetting("server_url", url(server, ""));
        return server;
    }

    static String url(ContentServer server, String path) {
        return "http://127.0.0.1:" + server.port() + "/" + path;
    }

    /** A profile signed in as a successful activation leaves it (the stand-in server refuses activation). */
    static User signIn(String name, String password, int canAddProfiles) {
        User user = new User();
        user.name = name;
        user.password = password;
        user.canAddProfiles = canAddProfiles;
        MyApplication.database.saveUser(user);
        SessionManager.getInstance().userId = user.id;
        SessionManager.getInstance().activationCode = "CODE-1";
        SessionManager.getInstance().expireDate = "2027-12-31";
        return user;
    }

    /** Stores the channels of M3U as NChannelsActivity does: News (1): 1, 3; Sports (2): 2. */
    static void storeChannels() {
        Series news = category(1, "News");
        Series sports = category(2, "Sports");
        MyApplication.database.saveChannelList(java.util.Arrays.asList(news, sports), java.util.Arrays.asList(
                channel(1, 1, "World News"), channel(2, 2, "Goal TV"), channel(3, 1, "Local News")));
    }

    private static Series category(int id, String title) {
        Series s = new Series();
        s.id = id;
        s.title = title;
        s.imageUrl = "";
        return s;
    }

    private static Channel channel(int id, int categoryId, String name) {
        Channel c = new Channel();
        c.id = id;
        c.categoryId = categoryId;
        c.name = name;
        c.logo = "";
        c.url = "http://127.0.0.1:1/ch" + id + ".ts";
        return c;
    }
}
