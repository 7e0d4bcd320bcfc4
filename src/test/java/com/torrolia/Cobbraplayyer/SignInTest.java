package com.torrolia.Cobbraplayyer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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

import java.util.Collections;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer(tmp, "{}");
        SessionManager.getInstance().userId = 0;
        SessionManager.getInstance().activationCode = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static M3UListActivity start() {
        return Robolectric.buildActivity(M3UListActivity.class).setup().get();
    }

    private static M3UListActivity enterLink(String link) {
        M3UListActivity start = start();
        ((EditText) start.findViewById(R.id.txt_m3u_list)).setText(link);
        start.findViewById(R.id.btn_activate).performClick();
        return start;
    }

    private RecyclerView channels(String file) {
        Intent intent = shadowOf(enterLink(TestSupport.url(server, file))).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("M3U_LIST", false));
        return (RecyclerView) Robolectric.buildActivity(NChannelsActivity.class, intent).setup().get().findViewById(R.id.rv_channels);
    }

    private static Intent open(Activity activity, int button, Class<?> expected) {
        activity.findViewById(button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static StartActivity home() {
        TestSupport.signIn("ann", "pw", 1);
        return Robolectric.buildActivity(StartActivity.class, new Intent().putExtra("SIGNED_IN", true)).setup().get();
    }

    private static Dialog dialog(Activity activity, int button) {
        activity.findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void m3uLinkStoresAndShowsTheChannels() {
        Series old = new Series();
        old.id = 9;
        MyApplication.database.saveChannelList(Collections.singletonList(old), Collections.<Channel>emptyList());
        final RecyclerView list = channels("channels.m3u");
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(2, MyApplication.database.getCategories(0).size());
        assertEquals("Local News", MyApplication.database.getChannels(1).get(1).name);
        shadowOf(getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent play = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("CHANNEL_ID", -1));
        assertEquals(1, play.getIntExtra("CATEGORY_ID", -1));
    }

    /** The stand-in's data.json ("{}") is a list that holds no channel. */
    @Test
    public void blankMissingAndEmptyListsAreReported() {
        M3UListActivity start = enterLink("  ");
        assertEquals("Enter the m3u list link", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(start).getNextStartedActivity());
        channels("missing.m3u");
        TestSupport.waitFor(() -> "The list could not be downloaded".equals(ShadowToast.getTextOfLatestToast()));
        channels("data.json");
        TestSupport.waitFor(() -> "The list holds no channel".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void longPressOpensTheChannelsEpg() {
        new Preferences(MyApplication.instance).putString("activation_code", "AB12");
        final RecyclerView list = channels("channels.m3u");
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
        shadowOf(getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        shadowOf(getMainLooper()).idle();
        EpgDialogFragment epg = (EpgDialogFragment) ((Activity) list.getContext()).getFragmentManager().findFragmentByTag("epg");
        String url = shadowOf(epg.webView).getLastLoadedUrl();
        assertTrue(url, url.contains("code=AB12") && url.contains("ch_id=1") && url.endsWith("ch_name=World%20News"));
    }

    @Test
    public void activationCodeIsSentAndTheRefusalShown() {
        M3UListActivity start = start();
        Intent intent = open(start, R.id.btn_activation_code_login, ProfileActivity.class);
        assertEquals(0, intent.getIntExtra("ACTIVATION_MODE", -1));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        profile.findViewById(R.id.btn_save).performClick();
        assertEquals("Enter the activation code", ShadowToast.getTextOfLatestToast());
        ((EditText) profile.findViewById(R.id.txt_password)).setText("AB12");
        profile.findViewById(R.id.btn_save).performClick();
        TestSupport.waitFor(() -> "Activation refused".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.received().size());
        String body = server.received().get(0);
        assertTrue(body, body.contains("\"mode\":\"activation\"") && body.contains("\"code\":\"AB12\"")
                && body.contains("\"mac\":") && body.contains("\"sn\":"));
        assertEquals("Activation refused", ((TextView) profile.findViewById(R.id.txt_message)).getText().toString());
        assertEquals("", new Preferences(profile).getString("activation_code"));
        assertNull(SessionManager.getInstance().activationCode);
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void userPasswordSignInChecksTheProfileAndRemembersIt() {
        User user = TestSupport.signIn("ann", "pw", 1);
        SessionManager.getInstance().userId = 0;
        M3UListActivity start = start();
        Intent intent = open(start, R.id.btn_user_password_login, StartActivity.class);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.txt_user_name)).setText("ann");
        ((EditText) activity.findViewById(R.id.txt_password)).setText("px");
        activity.findViewById(R.id.btn_sign_in).performClick();
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.panel_home).getVisibility());
        ((EditText) activity.findViewById(R.id.txt_password)).setText("pw");
        activity.findViewById(R.id.chk_remember_me).performClick();
        activity.findViewById(R.id.btn_sign_in).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.panel_home).getVisibility());
        assertEquals(user.id, SessionManager.getInstance().userId);
        assertTrue(activity.getSharedPreferences("RSP", 0).getBoolean("REMEMBER_ME", false));

        SessionManager.getInstance().userId = 0;
        start = start();
        assertEquals(StartActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.panel_home).getVisibility());
        assertEquals(user.id, SessionManager.getInstance().userId);
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        StartActivity home = home();
        open(home, R.id.btn_live, LiveActivity.class);
        assertEquals(-1, open(home, R.id.btn_movies, LatestActivity.class).getIntExtra("PARENT_CATEGORY", 0));
        assertEquals(-2, open(home, R.id.btn_series, LatestActivity.class).getIntExtra("PARENT_CATEGORY", 0));
        open(home, R.id.btn_settings, MainMenuActivity.class);
        dialog(home, R.id.btn_language);
        dialog(home, R.id.btn_default_screen);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("language") instanceof LanguageDialogFragment);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("default") instanceof DefaultScreenDialogFragment);
    }

    @Test
    public void chosenLanguageIsSavedAndAppliedOnRestart() {
        StartActivity home = home();
        android.app.AlertDialog dialog = (android.app.AlertDialog) dialog(home, R.id.btn_language);
        dialog.findViewById(R.id.rbtn_arabic).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, home.getSharedPreferences("MS", 0).getInt("LANGUAGE", 0));
        assertTrue(home.isFinishing());
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertTrue(restart.filterEquals(home.getIntent()));
        StartActivity again = Robolectric.buildActivity(StartActivity.class, restart).setup().get();
        assertEquals(View.LAYOUT_DIRECTION_RTL, again.getResources().getConfiguration().getLayoutDirection());
        assertEquals(View.LAYOUT_DIRECTION_RTL, again.getWindow().getDecorView().getLayoutDirection());
        assertEquals(View.VISIBLE, again.findViewById(R.id.panel_home).getVisibility());
    }

    @Test
    public void defaultScreenChoiceIsSavedShownAgainAndOpenedWhenRemembered() {
        StartActivity home = home();
        AlertDialog dialog = (AlertDialog) dialog(home, R.id.btn_default_screen);
        dialog.findViewById(R.id.rbtn_m3u).performClick();
        assertEquals(R.id.rbtn_m3u, home.getSharedPreferences("sp", 0).getInt("DEFAULT_ACTIVITY", 0));
        dialog.dismiss();
        dialog = (AlertDialog) dialog(home, R.id.btn_default_screen);
        assertEquals(R.id.rbtn_m3u, dialog.<android.widget.RadioGroup>findViewById(R.id.rgbtn_default).getCheckedRadioButtonId());
        assertEquals("Default Screen", dialog.<TextView>findViewById(androidx.appcompat.R.id.alertTitle).getText().toString());
        home.getSharedPreferences("RSP", 0).edit().putBoolean("REMEMBER_ME", true).apply();
        assertNull(shadowOf(start()).getNextStartedActivity());
    }
}
