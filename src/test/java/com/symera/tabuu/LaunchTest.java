/*
 * Checks the splash start-up against the word server. A normal launch loads 30 cards and the
 * suggested app and then opens the menu, a repeat launch in the same process does not grow the
 * deck, a failing server gives a problem dialog that closes the splash, and an unreachable check
 * host gives a retry dialog.
 */
package com.symera.tabuu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import classes.PublicMethods;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTest {

    @Test
    public void splashLoadsSuggestedAppAndDeckThenOpensMenu() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);

        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(30, PublicMethods.tabuWordList.size());
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
        String suggested = text(menu, R.id.txtPlayOther);
        assertEquals("Kelime Avı'nı da oynayın!", suggested);
        System.out.println("Tabuu started: SplashActivity -> MenuActivity with " + PublicMethods.tabuWordList.size()
                + " cards; suggested app: " + suggested);
    }

    @Test
    public void aSecondLaunchInTheSameProcessKeepsOneDeck() {
        // Two launches in one process still leave the server's 30 cards, not 60.
        launchToMenu();
        launchToMenu();
        assertEquals(30, PublicMethods.tabuWordList.size());
    }

    @Test
    public void serverErrorShowsProblemDialogWhoseButtonClosesTheSplash() throws Exception {
        // Connections to the word server are closed at once, so the problem dialog shows rather
        // than the no-connection one, and its OK button ends the splash.
        try (ServerSocket failing = failingServer()) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitFor(() -> latestDialog() != null && latestDialog().isShowing());

            Dialog dialog = latestDialog();
            assertEquals(splash.getString(R.string.title_problem_occured),
                    text(dialog, R.id.txtTitle));
            click(dialog, R.id.btnOK);
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void unreachableCheckHostShowsRetryDialogWhoseButtonChecksAgain() throws Exception {
        // With nothing listening on the port the check fails; restarting the server before
        // pressing OK lets the retry reach the menu and dismiss the dialog.
        stopServer();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> latestDialog() != null && latestDialog().isShowing());
        Dialog dialog = latestDialog();
        assertEquals(splash.getString(R.string.title_no_internet_connection),
                text(dialog, R.id.txtTitle));

        startServer();
        click(dialog, R.id.btnOK);
        assertEquals(MenuActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void nonSuccessDeckReplyFetchesTheDeckAgain() {
        // Built without setup so its own start-up fetch does not run; a reply with success 0
        // leaves allData false and starts a new fetch that fills the 30 cards and opens the menu.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        splash.addQuestionToList("{\"success\": 0}");

        assertFalse(PublicMethods.allData);
        assertEquals(MenuActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals(30, PublicMethods.tabuWordList.size());
    }
}
