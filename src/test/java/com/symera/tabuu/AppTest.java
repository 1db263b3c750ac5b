package com.symera.tabuu;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import classes.PublicMethods;
import wordserver.WordServer;

/**
 * What the app's tests share: the app's static state as at a fresh start, the stand-in word
 * server on its port, and waiting for the server's replies on the main looper.
 */
public abstract class AppTest {
    static final Path RECEIVED = Paths.get("target/received_words.txt");
    WordServer server;

    @Before
    public void freshApp() throws IOException {
        freshAppState();
        startServer();
    }

    /** The static state as a new start of the app has it; stored settings stay. */
    static void freshAppState() {
        PublicMethods.openSharedPrefs(RuntimeEnvironment.getApplication());
        PublicMethods.tabuWordList.clear();
        PublicMethods.removedAds = false;
        PublicMethods.soundOn = true;
        PublicMethods.hasExtraDeck = false;
        PublicMethods.pasRight = 3;
        PublicMethods.finishSocre = PublicMethods.FINISH_SCORE_MIN_VALUE;
        PublicMethods.tabuTourTime = 60;
        MenuActivity.suggestedApp = "";
        BillingClient.setOwnedPurchases();
    }

    void startServer() throws IOException {
        server = new WordServer(Paths.get("stubs/data"), RECEIVED);
        server.start();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Listens in the word server's place and closes every connection: the check host answers, the server fails. */
    ServerSocket failingServer() throws IOException {
        stopServer();
        ServerSocket socket = new ServerSocket(WordServer.PORT);
        new Thread(() -> {
            try {
                while (true) {
                    socket.accept().close();
                }
            } catch (IOException closed) {
            }
        }).start();
        return socket;
    }

    static void waitFor(BooleanSupplier done) {
        // The main looper's clock moves on as the real one does, for replies that are posted delayed.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(25));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits for the activity to start another one and returns its intent. */
    static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Launches the app as a user does: the splash loads from the word server and opens the menu. */
    static MenuActivity launchToMenu() {
        return open(nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get()));
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void click(Dialog dialog, int buttonId) {
        dialog.findViewById(buttonId).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Back opens the quit dialog: its right button stays, its left one closes the activity. */
    static void backAsksToQuit(Activity activity) {
        activity.onBackPressed();
        click(latestDialog(), R.id.btnRight);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        click(latestDialog(), R.id.btnLeft);
        assertTrue(activity.isFinishing());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
