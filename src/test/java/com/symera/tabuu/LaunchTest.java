package com.symera.tabuu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;

import classes.PublicMethods;
import wordserver.WordServer;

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
        String suggested = ((TextView) menu.findViewById(R.id.txtPlayOther)).getText().toString();
        assertEquals("Kelime Avı'nı da oynayın!", suggested);
        System.out.println("Tabuu started: SplashActivity -> MenuActivity with " + PublicMethods.tabuWordList.size()
                + " cards; suggested app: " + suggested);
    }

    @Test
    public void serverErrorShowsProblemDialogWhoseButtonClosesTheSplash() throws Exception {
        stopServer();
        // The check host answers, the word server does not.
        try (ServerSocket closing = new ServerSocket(WordServer.PORT)) {
            new Thread(() -> {
                try {
                    while (true) {
                        closing.accept().close();
                    }
                } catch (IOException closed) {
                }
            }).start();
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitFor(() -> latestDialog() != null && latestDialog().isShowing());

            Dialog dialog = latestDialog();
            assertEquals(splash.getString(R.string.title_problem_occured),
                    ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
            click(dialog, R.id.btnOK);
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void unreachableCheckHostShowsRetryDialogWhoseButtonChecksAgain() throws Exception {
        stopServer();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> latestDialog() != null && latestDialog().isShowing());
        Dialog dialog = latestDialog();
        assertEquals(splash.getString(R.string.title_no_internet_connection),
                ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());

        startServer();
        click(dialog, R.id.btnOK);
        assertEquals(MenuActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void nonSuccessDeckReplyFetchesTheDeckAgain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        splash.addQuestionToList("{\"success\": 0}");

        assertFalse(PublicMethods.allData);
        assertEquals(MenuActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals(30, PublicMethods.tabuWordList.size());
    }
}
