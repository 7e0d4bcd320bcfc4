/*
 * Robolectric tests for the live-TV screen, run against the channel list that
 * TestSupport.storeChannels writes into the shared MyApplication.database before each test.
 * openLive builds a fresh LiveActivity and rebinds the category and channel lists, and item forces
 * a layout so view holders exist before a row is read or clicked. The tests cover switching the
 * channel grid from a category tap, toggling favourites through a long-press dialog, and playback.
 * Playback goes from LiveActivity through VideoActivity into either VlcVideoActivity or a system
 * view intent. They also check password-locked categories, the empty-list case and the search
 * screen.
 */
package com.torrolia.Cobbraplayyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.videolan.libvlc.MediaPlayer;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    /**
     * Replaced on every openLive call, so views fetched earlier still belong to the previous
     * activity instance.
     */
    private LiveActivity live;
    private RecyclerView categories;
    private RecyclerView grid;

    @Before
    public void openLive() {
        TestSupport.storeChannels();
        live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        categories = (RecyclerView) live.findViewById(R.id.rv_categories);
        grid = (RecyclerView) live.findViewById(R.id.rv_items);
    }

    /**
     * Lays the list out first because findViewHolderForAdapterPosition returns null for positions
     * that are not laid out, and reading itemView from null would throw a NullPointerException.
     */
    static View item(RecyclerView rv, int i) {
        TestSupport.layout(rv);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /**
     * The first category's two channels are shown at start, and a tap on the second category swaps
     * the grid to its single channel.
     */
    @Test
    public void showsCategoriesAndTheFirstOnesChannelsAndATapSwitchesThem() {
        assertEquals(2, categories.getAdapter().getItemCount());
        assertEquals("Sports", text(item(categories, 1), R.id.txtTitle));
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("World News", text(item(grid, 0), R.id.txt_item_name));
        assertEquals("Local News", text(item(grid, 1), R.id.txt_item_name));
        item(categories, 1).findViewById(R.id.holder).performClick();
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("Goal TV", text(item(grid, 0), R.id.txt_item_name));
        // A new activity started with CATEGORY_ID 2 opens straight on the same channels a tap on
        // the second category shows.
        grid = Robolectric.buildActivity(LiveActivity.class, new Intent().putExtra("CATEGORY_ID", 2)).setup().get().findViewById(R.id.rv_items);
        assertEquals("Goal TV", text(item(grid, 0), R.id.txt_item_name));
    }

    /**
     * Long-press opens a confirm dialog and the given button is pressed on it. Idling the main
     * looper runs the posted work, so the database and the star icon are updated before the caller
     * asserts.
     */
    private void answer(View channel, int button) {
        channel.findViewById(R.id.holder).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void longPressAddsOrDeletesAFavouriteOnlyOnYes() {
        // These views stay bound to this first activity even after openLive below, so later
        // answers still go through it while the database they change is shared.
        View channel = item(grid, 0);
        View star = channel.findViewById(R.id.img_favorite);
        answer(channel, DialogInterface.BUTTON_NEGATIVE);
        // Answering No leaves the first channel unmarked, and only Yes stores the favourite.
        assertFalse(MyApplication.database.isFavorite(1));
        assertEquals(View.GONE, star.getVisibility());
        answer(channel, DialogInterface.BUTTON_POSITIVE);
        assertTrue(MyApplication.database.isFavorite(1));
        assertEquals(View.VISIBLE, star.getVisibility());
        // Reopening proves the mark is read back from the database: only the first row shows the
        // star.
        openLive();
        assertEquals(View.VISIBLE, item(grid, 0).findViewById(R.id.img_favorite).getVisibility());
        assertEquals(View.GONE, item(grid, 1).findViewById(R.id.img_favorite).getVisibility());
        // On a channel that is already a favourite the same dialog removes it, again only on Yes.
        answer(channel, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(MyApplication.database.isFavorite(1));
        assertEquals(View.VISIBLE, star.getVisibility());
        answer(channel, DialogInterface.BUTTON_POSITIVE);
        assertFalse(MyApplication.database.isFavorite(1));
        assertEquals(View.GONE, star.getVisibility());
    }

    @Test
    public void tapPlaysTheChannelsStreamWithItsName() {
        item(categories, 1).findViewById(R.id.holder).performClick();
        item(grid, 0).findViewById(R.id.holder).performClick();
        // The started intent names the channel by CHANNEL_ID and CATEGORY_ID, and VideoActivity is
        // then built from that same intent.
        Intent video = shadowOf(live).getNextStartedActivity();
        assertEquals(0, video.getIntExtra("CHANNEL_ID", -1));
        assertEquals(2, video.getIntExtra("CATEGORY_ID", -1));
        // Only created, not fully set up, because creating it is enough for it to start the player
        // activity whose intent is read next.
        VideoActivity chooser = Robolectric.buildActivity(VideoActivity.class, video).create().get();
        VlcVideoActivity player = Robolectric.buildActivity(VlcVideoActivity.class,
                shadowOf(chooser).getNextStartedActivity()).setup().get();
        // mediaPlayer is a private static field, so it is read by reflection and reflects the
        // player built last.
        MediaPlayer mediaPlayer = ReflectionHelpers.getStaticField(VlcVideoActivity.class, "mediaPlayer");
        assertEquals("http://127.0.0.1:1/ch2.ts", mediaPlayer.getMedia().getUri().toString());
        assertEquals("Goal TV", ((TextView) player.findViewById(R.id.txt_title)).getText().toString());
        live.getSharedPreferences("diptv", 0).edit().putInt("DEFAULT_PLAYER", 2).apply();
        Intent nativePlayer = shadowOf(Robolectric.buildActivity(VideoActivity.class, video).create().get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, nativePlayer.getAction());
        assertEquals("http://127.0.0.1:1/ch2.ts", nativePlayer.getDataString());
        assertEquals("video/*", nativePlayer.getType());
    }

    /**
     * Tapping a locked category opens the password dialog. The first idle lets it show before
     * getLatestDialog, and the second lets the answer take effect.
     */
    private void password(String text) {
        item(categories, 1).findViewById(R.id.holder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.txt_password)).setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lockedPackageShowsOnlyAfterThePasswordAndIsLeftOutOfTheSearch() {
        // Category 2 is locked directly in the database. A wrong password toasts and leaves the
        // grid on the first category's two channels.
        MyApplication.database.setLocked(2, true);
        password("1");
        assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
        assertEquals(2, grid.getAdapter().getItemCount());
        // "0000" is accepted as the lock password, and the grid then switches to the locked
        // category.
        password("0000");
        assertEquals("Goal TV", text(item(grid, 0), R.id.txt_item_name));
        // Search lists only the two channels of the unlocked category, so locked channels are left
        // out of it even after unlocking here.
        assertEquals(2, Robolectric.buildActivity(NAFChannelsActivity.class).setup().get()
                .<RecyclerView>findViewById(R.id.rv_channels).getAdapter().getItemCount());
        // With both categories locked, a reopened Live screen shows no channels at all.
        MyApplication.database.setLocked(1, true);
        openLive();
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void withoutAChannelListLiveSaysSoAndCloses() {
        // Saving empty series and channel lists makes Live finish itself during setup and show a
        // toast.
        MyApplication.database.saveChannelList(Collections.<Series>emptyList(), Collections.<Channel>emptyList());
        assertTrue(Robolectric.buildActivity(LiveActivity.class).setup().get().isFinishing());
        assertEquals("No channel list", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchShowsMatchingChannelsAsYouTypeAndATapPlays() {
        // The search button starts NAFChannelsActivity, which is built from that started intent.
        live.findViewById(R.id.nav_bar_item_search).performClick();
        NAFChannelsActivity search = Robolectric.buildActivity(NAFChannelsActivity.class,
                shadowOf(live).getNextStartedActivity()).setup().get();
        RecyclerView found = (RecyclerView) search.findViewById(R.id.rv_channels);
        EditText field = (EditText) search.findViewById(R.id.txt_search);
        // Mixed-case input still matches both news channels, so the filter ignores case and reruns
        // on each text change.
        field.setText("nEWS");
        assertEquals(2, found.getAdapter().getItemCount());
        assertEquals("Local News", text(item(found, 1), R.id.txt_item_name));
        item(found, 1).findViewById(R.id.holder).performClick();
        Intent video = shadowOf(search).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The chosen result opens VideoActivity with its own channel and category ids, as a tap in
        // Live does.
        assertEquals(1, video.getIntExtra("CHANNEL_ID", -1));
        assertEquals(1, video.getIntExtra("CATEGORY_ID", -1));
        field.setText("xyz");
        assertEquals(0, found.getAdapter().getItemCount());
    }
}
