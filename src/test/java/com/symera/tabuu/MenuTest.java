/*
 * Checks the menu and the screens behind it: where each menu item leads, the quit dialog on back,
 * the rate dialog's launch schedule, settings that are stored and read back, sending a word to the
 * server, the other-apps list and the sound switch. Screens are built directly with Robolectric or
 * reached through a launch, server replies are awaited with waitFor, and started intents are read
 * from the shadow activity rather than opened, the how-to-play screen being the one that is
 * opened.
 */
package com.symera.tabuu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import classes.PublicMethods;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends AppTest {

    static String started(Activity activity, int id) {
        tap(activity, id);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Screens of this app come back as their class name; links with no component come back as
        // their data URI.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void menuOpensItsScreensAndBackAsksToQuit() {
        // The fixed screen size gives the views real widths, so the settings icon can be checked
        // to lie inside the window.
        MenuActivity menu = launchToMenu();
        View settings = menu.findViewById(R.id.imgSettings);
        int[] at = new int[2];
        settings.getLocationInWindow(at);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.imgNoAds).getVisibility());
        assertTrue(settings.getWidth() > 0 && at[0] + settings.getWidth() <= menu.getWindow().getDecorView().getWidth());
        assertEquals(TeamNamesActivity.class.getName(), started(menu, R.id.clPlay));
        assertEquals(SendWordActivity.class.getName(), started(menu, R.id.clSendWord));
        assertEquals(AppsActivity.class.getName(), started(menu, R.id.clOtherApps));
        assertEquals(SettingsActivity.class.getName(), started(menu, R.id.imgSettings));
        // The suggested app's link from the server opens as a view intent.
        assertEquals("https://example.com/apps/kelime-avi", started(menu, R.id.txtPlayOther));
        tap(menu, R.id.imgHowToPlay);
        HowToPlayActivity howToPlay = open(shadowOf(menu).getNextStartedActivity());
        ArrayList<View> rules = new ArrayList<>();
        // The how-to-play screen holds the rules phrase in exactly one view.
        howToPlay.getWindow().getDecorView().findViewsWithText(rules, "yasak kelime", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, rules.size());

        backAsksToQuit(menu);
    }

    /** Opens the menu once for each launch and tells on which launches the rate dialog showed. */
    static List<Integer> rateDialogLaunches(int launches, int ratedAt) {
        List<Integer> shown = new ArrayList<>();
        for (int launch = 1; launch <= launches; launch++) {
            // A launch counts as showing the rate dialog when the latest dialog changes across
            // building the menu.
            Dialog before = latestDialog();
            MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
            if (latestDialog() != before) {
                shown.add(launch);
                assertEquals("Uygulamayı Değerlendir", text(latestDialog(), R.id.txtTitle));
                // A ratedAt of 0 never matches, since launches count from 1; on a match the rate
                // button opens the app's store page.
                if (launch == ratedAt) {
                    click(latestDialog(), R.id.btnLeft);
                    assertTrue(shadowOf(menu).getNextStartedActivity().getDataString().endsWith("id=com.symera.tabuu"));
                }
            }
        }
        return shown;
    }

    @Test
    public void rateDialogShowsOnTheThirdAndSixthLaunchThenIsSwitchedOff() {
        // Eight launches without rating: the dialog shows on 3 and 6 and is then switched off in
        // the stored settings.
        assertEquals(List.of(3, 6), rateDialogLaunches(8, 0));
        assertFalse(PublicMethods.isRateDialogAvailable(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void ratingStopsTheRateDialog() {
        // Rating at launch 3 stops the dialog, so launch 6 shows nothing.
        assertEquals(List.of(3), rateDialogLaunches(6, 3));
    }

    @Test
    public void settingsAreStoredAtOnceAndUsedByTheMenuAndTheGame() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SeekBar tourTime = settings.findViewById(R.id.seekBarTabu);
        SeekBar finishScore = settings.findViewById(R.id.seekBarFinishScore);
        SeekBar pasRights = settings.findViewById(R.id.seekBarPasRights);
        ToggleButton sound = settings.findViewById(R.id.toggleSound);
        // Defaults after the fresh state: time progress 30 labelled 60 sn, finish progress 0, and
        // pass progress 2 for the three passes.
        assertEquals(30, tourTime.getProgress());
        assertEquals(0, finishScore.getProgress());
        assertEquals(2, pasRights.getProgress());
        assertTrue(sound.isChecked());
        assertEquals("60 sn", text(settings, R.id.txtTabuCategory));

        // Each label adds an offset to its seek bar: time 60 + 30 = 90 s, finish score 5 + 15 =
        // 20, passes 0 + 1 = 1.
        tourTime.setProgress(60);
        finishScore.setProgress(5);
        pasRights.setProgress(0);
        sound.setChecked(false);
        assertEquals("90 sn", text(settings, R.id.txtTabuCategory));
        assertEquals("20", text(settings, R.id.txtFinishScore));
        assertEquals("1", text(settings, R.id.txtPasRights));

        // The static values are reset but the stored settings stay, so building the menu reads 90,
        // 20, 1 and sound off back from storage.
        freshAppState();
        Robolectric.buildActivity(MenuActivity.class).setup();
        assertEquals(90, PublicMethods.tabuTourTime);
        assertEquals(20, PublicMethods.finishSocre);
        assertEquals(1, PublicMethods.pasRight);
        assertFalse(PublicMethods.soundOn);
        PublicMethods.tabuWordList.add(GameTest.card(1, 0));
        TabuActivity tabu = GameTest.game(true, true, true, false);
        // The game uses them: a 90 s clock and one pass.
        assertEquals("90", text(tabu, R.id.txtTime));
        assertEquals("Pas(1)", text(tabu, R.id.btnPas));
    }

    @Test
    public void sendWordNeedsSixFilledFieldsThenPostsThemJoinedAndKeepsThemWhenSendingFails() throws Exception {
        // Removes the file from an earlier run so that waiting for it sees only this post.
        Files.deleteIfExists(RECEIVED);
        SendWordActivity send = Robolectric.buildActivity(SendWordActivity.class).setup().get();
        int[] fields = {R.id.editTheWord, R.id.editTabu1, R.id.editTabu2, R.id.editTabu3, R.id.editTabu4, R.id.editTabu5};
        String[] words = {"Çiçek", "Güzel koku", "Bahçe", "Yaprak", "Açmak", "Gül"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) send.findViewById(fields[i])).setText(i == 5 ? "  " : words[i]);
        }
        // The sixth field holds only spaces, so sending is refused and the fields are kept.
        tap(send, R.id.btnSend);
        assertEquals("Tüm alanları doldurduğunuzdan emin olup, tekrar deneyiniz.", ShadowToast.getTextOfLatestToast());
        assertEquals("Bahçe", text(send, R.id.editTabu2));

        ((EditText) send.findViewById(R.id.editTabu5)).setText(words[5]);
        tap(send, R.id.btnSend);
        // On success the toast shows and every field is cleared; the server stores the six words
        // joined by dashes as one line.
        waitFor(() -> "Kelimeniz kaydedilmiştir, teşekkür ederiz.".equals(ShadowToast.getTextOfLatestToast()));
        for (int field : fields) {
            assertEquals("", text(send, field));
        }
        waitFor(() -> Files.exists(RECEIVED));
        assertEquals(List.of("Çiçek - Güzel koku - Bahçe - Yaprak - Açmak - Gül"), Files.readAllLines(RECEIVED));

        ((EditText) send.findViewById(R.id.editTheWord)).setText("Deniz");
        for (int i = 1; i < fields.length; i++) {
            ((EditText) send.findViewById(fields[i])).setText(words[i]);
        }
        // With the server failing, the failure toast shows and the typed words stay for another
        // try.
        try (ServerSocket failing = failingServer()) {
            tap(send, R.id.btnSend);
            waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Kelimeniz gönderilemedi"));
            assertEquals("Deniz", text(send, R.id.editTheWord));
            assertEquals("Gül", text(send, R.id.editTabu5));
        }
    }

    @Test
    public void otherAppsListsTheServersAppsAndOpensTheTappedOne() {
        AppsActivity apps = Robolectric.buildActivity(AppsActivity.class).setup().get();
        RecyclerView list = apps.findViewById(R.id.rvAppList);
        // The adapter is set only once the server's reply has arrived.
        waitFor(() -> list.getAdapter() != null);
        // Measured and laid out by hand at 480 x 800 so the list creates its rows; the server
        // lists two apps.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("Sayı Bulmaca", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        NetworkImageView icon = row.findViewById(R.id.nivIcon);
        // The icon is fetched through the shared ImageLoader, so this waits until it is drawn.
        waitFor(() -> icon.getDrawable() != null);

        // Tapping a row opens that app's link.
        row.performClick();
        assertEquals("https://example.com/apps/sayi-bulmaca", shadowOf(apps).getNextStartedActivity().getDataString());
    }

    @Test
    public void otherAppsShowsTheProblemDialogWhenTheServerFails() throws Exception {
        // A failing server gives the problem dialog on this screen too.
        try (ServerSocket failing = failingServer()) {
            Robolectric.buildActivity(AppsActivity.class).setup();
            waitFor(() -> latestDialog() != null);
            assertEquals("Bir Sorun Oluştu", text(latestDialog(), R.id.txtTitle));
        }
    }

    @Test
    public void soundsPlayOnlyWhileSoundIsOn() {
        List<Object> played = new ArrayList<>();
        // Every media source that is prepared is recorded, so the list counts the sounds played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        PublicMethods.tabuWordList.add(GameTest.card(1, 0));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ToggleButton sound = settings.findViewById(R.id.toggleSound);
        // With sound off, a correct answer, a taboo and leaving settings play nothing.
        sound.setChecked(false);
        TabuActivity silent = GameTest.game(true, true, true, false);
        tap(silent, R.id.btnCorrect);
        tap(silent, R.id.btnTabu);
        settings.onBackPressed();
        assertEquals(0, played.size());

        // Switching sound on plays one sound itself; the correct, taboo and pass taps and leaving
        // settings add four more, five in all.
        sound.setChecked(true);
        assertEquals(1, played.size());
        TabuActivity loud = GameTest.game(true, true, true, false);
        tap(loud, R.id.btnCorrect);
        tap(loud, R.id.btnTabu);
        tap(loud, R.id.btnPas);
        settings.onBackPressed();
        assertEquals(5, played.size());
    }
}
