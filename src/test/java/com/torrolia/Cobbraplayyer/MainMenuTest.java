/*
 * Robolectric tests for the main menu, run as a signed-in profile with the channel list stored,
 * and each test drives one menu cell by its visible title. tap finds a cell through titles, clicks
 * it and idles the main looper. dialog and fragment then look up the DialogFragment the click
 * committed by its tag, and enter fills the first text field of a dialog and presses its positive
 * button. Results are checked in the shared MyApplication.database, in shared preferences, through
 * toasts or in the activities the menu starts. The optional content server exists only for the
 * user-demand test and is stopped after each test.
 */
package com.torrolia.Cobbraplayyer;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * Supplies the recording folders and the content server's root, and is removed after each
     * test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Only set by the user-demand test, hence the null check in stopServer.
     */
    private ContentServer server;
    private User user;
    private MainMenuActivity menu;

    @Before
    public void openMenu() {
        // Signed in with a last argument of 1, the menu lists "Add New Profile". The later sign-in
        // with 0 hides that cell.
        user = TestSupport.signIn("ann", "pw", 1);
        TestSupport.storeChannels();
        menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void menuShowsTheSessionAndEachCellOnceInThreeColumns() {
        // The expiry and code text come from the session TestSupport.signIn created.
        assertEquals("2027-12-31", text(menu, R.id.txt_expire_date));
        assertEquals("Code: CODE-1", text(menu, R.id.txt_activation_code));
        assertEquals(3, ((GridLayoutManager) ((RecyclerView) menu.findViewById(R.id.rv_menu)).getLayoutManager()).getSpanCount());
        // titles collects every laid-out cell, so this checks both the order and that no cell is
        // repeated.
        assertEquals(Arrays.asList("Default Player", "Lock Packages", "Packages Lock Password", "Recordings",
                "Recordings Directory", "User Demands", "Aspect Ratio", "Update Application", "Reset Password",
                "Edit Profile", "Add New Profile"), titles());
    }

    @Test
    public void defaultPlayerIsSavedAndCheckedOnReopen() {
        tap("Default Player");
        ListView list = dialog("player").getListView();
        // Position 0 starts checked. Picking position 1 stores DEFAULT_PLAYER 2, so the saved
        // value is the position plus one, and reopening checks the saved choice.
        assertEquals(0, list.getCheckedItemPosition());
        list.performItemClick(null, 1, 1);
        idle();
        assertEquals(2, menu.getSharedPreferences("diptv", Context.MODE_PRIVATE).getInt("DEFAULT_PLAYER", 0));
        tap("Default Player");
        assertEquals(1, dialog("player").getListView().getCheckedItemPosition());
    }

    @Test
    public void lockPackagesNeedsTheLockPasswordAndKeepsTheChoice() {
        tap("Lock Packages");
        enter(dialog("password_fragment"), "1");
        assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
        // A wrong lock password never opens the lock_packages dialog.
        assertNull(fragment("lock_packages"));
        tap("Lock Packages");
        enter(dialog("password_fragment"), "0000");
        // A one-element array, so the lambda can record the dismissal while the reference stays
        // effectively final.
        boolean[] closed = {false};
        ((LockPackagesDialog) fragment("lock_packages")).setDismissListener(() -> closed[0] = true);
        AlertDialog d = dialog("lock_packages");
        ListView list = d.getListView();
        // One row per category. Clicking the second row locks category 2 at once, before OK is
        // pressed.
        assertEquals(2, list.getCount());
        assertEquals("Sports", list.getItemAtPosition(1));
        list.performItemClick(null, 1, 1);
        assertTrue(MyApplication.database.isLocked(2));
        d.getButton(BUTTON_POSITIVE).performClick();
        idle();
        // Pressing OK dismisses the dialog and runs the listener set above.
        assertTrue(closed[0]);
        tap("Lock Packages");
        enter(dialog("password_fragment"), "0000");
        list = dialog("lock_packages").getListView();
        TestSupport.layout(list);
        // On reopening, the checked rows are read back from the database: only the locked category
        // is checked.
        assertTrue(list.isItemChecked(1));
        assertFalse(list.isItemChecked(0));
    }

    @Test
    public void lockPasswordChangeChecksTheOldOneAndRefusesAnEmptyOne() {
        // The first "pass" dialog checks the old lock password. Only a correct one leads to the
        // "pass2" dialog for the new password, where empty text is refused.
        tap("Packages Lock Password");
        enter(dialog("pass"), "1");
        assertEquals("Wrong Old Password", ShadowToast.getTextOfLatestToast());
        tap("Packages Lock Password");
        enter(dialog("pass"), "0000");
        enter(dialog("pass2"), "");
        assertEquals("Enter a password", ShadowToast.getTextOfLatestToast());
        tap("Packages Lock Password");
        enter(dialog("pass"), "0000");
        enter(dialog("pass2"), "1234");
        assertEquals("Password Changed Successfully", ShadowToast.getTextOfLatestToast());
        // After the change, the old password no longer opens the lock dialog and the new one does.
        tap("Lock Packages");
        enter(dialog("password_fragment"), "0000");
        assertNull(fragment("lock_packages"));
        tap("Lock Packages");
        enter(dialog("password_fragment"), "1234");
        assertNotNull(fragment("lock_packages"));
    }

    @Test
    public void recordingsListsTheFolderFilesAndPlaysATappedOne() throws Exception {
        File dir = tmp.newFolder();
        // The "recordings_dir" setting names the folder that RecordingsActivity lists.
        MyApplication.database.setSetting("recordings_dir", dir.getPath());
        tap("Recordings");
        Intent open = shadowOf(menu).getNextStartedActivity();
        // An empty folder shows a notice naming its absolute path.
        assertEquals("No recordings in " + dir.getAbsolutePath(),
                text(Robolectric.buildActivity(RecordingsActivity.class, open).setup().get(), R.id.txt_folder));
        File rec = new File(dir, "match.ts");
        // A file and a subfolder are created, yet only one row appears, so directories are left
        // out of the list.
        assertTrue(rec.createNewFile() && new File(dir, "sub").mkdir());
        RecordingsActivity a = Robolectric.buildActivity(RecordingsActivity.class, open).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_items);
        TestSupport.layout(rv);
        assertEquals(1, rv.getAdapter().getItemCount());
        // A tap plays the file in VlcVideoActivity with its absolute path, its file name as title
        // and IS_RECORDING 1.
        rv.getChildAt(0).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(VlcVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(rec.getAbsolutePath(), play.getStringExtra("MOVIE_URL"));
        assertEquals("match.ts", play.getStringExtra("VIDEO_TITLE"));
        assertEquals(1, play.getIntExtra("IS_RECORDING", 0));
    }

    @Test
    public void recordingsDirectoryShowsAndChangesTheListedFolder() throws Exception {
        tap("Recordings Directory");
        Dialog d = ShadowDialog.getLatestDialog();
        // The directory dialog is prefilled with the current folder, and listedFolder opens
        // RecordingsActivity without extras to show which folder is used.
        assertEquals("No recordings in " + edit(d.getWindow().getDecorView()).getText(), listedFolder());
        String dir = tmp.newFolder().getAbsolutePath();
        enter(d, dir);
        assertEquals("No recordings in " + dir, listedFolder());
    }

    @Test
    public void userDemandIsSentToTheServerAndAnEmptyOneRefused() throws Exception {
        // The server answers "{}" and keeps every request body it receives.
        server = TestSupport.startServer(tmp, "{}");
        tap("User Demands");
        // A single space counts as empty and is refused.
        enter(dialog("user_demand"), " ");
        assertEquals("Write your demand first", ShadowToast.getTextOfLatestToast());
        tap("User Demands");
        enter(dialog("user_demand"), "More films");
        // Sending is asynchronous, so the test polls for the success toast before reading what the
        // server received.
        TestSupport.waitFor(() -> "Your demand was sent".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.received().size());
        assertTrue(server.received().get(0).contains("More films"));
    }

    @Test
    public void aspectRatioChoiceIsSavedAndCheckedOnReopen() {
        // Aspect ratio uses a panel inside the menu rather than a dialog. The choice is saved to
        // the "ar" setting at once, and a reopened menu checks the matching radio button.
        View panel = menu.findViewById(R.id.panel_aspect_ratio);
        tap("Aspect Ratio");
        assertEquals(View.VISIBLE, panel.getVisibility());
        menu.findViewById(R.id.option_16_9).performClick();
        assertEquals("16:9", MyApplication.database.getSetting("ar"));
        menu.findViewById(R.id.btn_panel_aspect_ratio_cancel).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        assertEquals(R.id.option_16_9, ((RadioGroup) menu.findViewById(R.id.resolution_radio_group)).getCheckedRadioButtonId());
    }

    @Test
    public void updateApplicationOpensThePlayStoreVersionUrl() {
        tap("Update Application");
        Intent i = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // The update cell opens an ACTION_VIEW intent on the URL AppConfig builds.
        assertEquals(new AppConfig().buildPlayStoreVersionUrl(), i.getDataString());
    }

    @Test
    public void resetPasswordSetsTheNewOneAndRefusesAnEmptyOne() {
        // ProfileActivity is built from the intent the cell started, and which cell was tapped
        // decides what saving does.
        ProfileActivity p = profile("Reset Password");
        // An empty password is refused with a toast and the screen stays open.
        save(p, "", "");
        assertEquals("Enter a password", ShadowToast.getTextOfLatestToast());
        assertFalse(p.isFinishing());
        save(p, "", "new");
        // The profile can now be found with the new password, and saving closes the screen.
        assertNotNull(MyApplication.database.findUser("ann", "new"));
        assertTrue(p.isFinishing());
    }

    @Test
    public void editProfileRenamesTheProfileAndRefusesAnEmptyName() {
        ProfileActivity p = profile("Edit Profile");
        // Edit starts with the current profile name filled in.
        assertEquals("ann", text(p, R.id.txt_name));
        save(p, "", "");
        assertEquals("Enter a name", ShadowToast.getTextOfLatestToast());
        assertFalse(p.isFinishing());
        // Renaming with an empty password field is accepted.
        save(p, "bob", "");
        assertEquals("bob", MyApplication.database.getUser(user.id).name);
        assertTrue(p.isFinishing());
    }

    @Test
    public void addProfileCreatesOneThatCanSignInOnlyForProfilesAllowedTo() {
        ProfileActivity p = profile("Add New Profile");
        save(p, "", "x");
        assertEquals("Enter a name", ShadowToast.getTextOfLatestToast());
        assertFalse(p.isFinishing());
        save(p, "cat", "pw2");
        assertNotNull(MyApplication.database.findUser("cat", "pw2"));
        // Signing in a profile created with 0 and rebuilding the menu hides the add-profile cell.
        TestSupport.signIn("dan", "pw", 0);
        menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        assertFalse(titles().contains("Add New Profile"));
    }

    @Test
    public void backFinishesTheMenu() {
        menu.findViewById(R.id.btn_back).performClick();
        assertTrue(menu.isFinishing());
    }

    /**
     * Runs the tasks posted to the main looper, such as fragment commits and dialog button
     * handlers.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only reads children that are laid out, so it relies on all menu cells fitting after
     * TestSupport.layout.
     */
    private List<String> titles() {
        RecyclerView rv = menu.findViewById(R.id.rv_menu);
        TestSupport.layout(rv);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) titles.add(text(rv.getChildAt(i), R.id.txt_title));
        return titles;
    }

    /**
     * indexOf gives -1 for an unknown title. getChildAt(-1) then returns null, and the click fails
     * with a NullPointerException.
     */
    private void tap(String title) {
        int i = titles().indexOf(title);
        ((RecyclerView) menu.findViewById(R.id.rv_menu)).getChildAt(i).findViewById(R.id.holder).performClick();
        idle();
    }

    /**
     * Idles first so pending fragment transactions are executed, and returns null when no fragment
     * has the tag.
     */
    private Fragment fragment(String tag) {
        idle();
        return menu.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private AlertDialog dialog(String tag) {
        return (AlertDialog) ((DialogFragment) fragment(tag)).getDialog();
    }

    /**
     * Types into the first EditText found in the dialog, presses OK and lets the result run.
     */
    private static void enter(Dialog d, String text) {
        edit(d.getWindow().getDecorView()).setText(text);
        ((AlertDialog) d).getButton(BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Depth-first search in child order, returning the first EditText found or null when there is
     * none.
     */
    private static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = edit(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    private static String listedFolder() {
        return text(Robolectric.buildActivity(RecordingsActivity.class).setup().get(), R.id.txt_folder);
    }

    /**
     * Taps the cell and builds the activity from the intent the menu started.
     */
    private ProfileActivity profile(String cell) {
        tap(cell);
        return Robolectric.buildActivity(ProfileActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    /**
     * Always fills both fields, so passing "" clears whatever the screen had prefilled.
     */
    private static void save(ProfileActivity p, String name, String password) {
        ((EditText) p.findViewById(R.id.txt_name)).setText(name);
        ((EditText) p.findViewById(R.id.txt_password)).setText(password);
        p.findViewById(R.id.btn_save).performClick();
    }

    /**
     * Accepts either an Activity or a View as the place to look up the TextView.
     */
    private static String text(Object parent, int id) {
        View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
