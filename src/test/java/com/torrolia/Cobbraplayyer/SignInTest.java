package com.torrolia.Cobbraplayyer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ContentServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void m3uLinkStoresAndShowsTheChannels() throws Exception {
        server = TestSupport.startServer(tmp, "{}");
        final NChannelsActivity activity = Robolectric.buildActivity(NChannelsActivity.class, new Intent()
                .putExtra("M3U_LIST", true).putExtra("M3U_LIST_LINK", TestSupport.url(server, "channels.m3u"))).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_channels);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(2, MyApplication.database.getCategories(0).size());
        assertEquals("Local News", MyApplication.database.getChannels(1).get(1).name);
    }
}
