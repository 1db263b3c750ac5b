/*
 * Plays the game flow under Robolectric: team names, difficulty choice, deck filtering, a full
 * tour with scoring, passes, timer and pause, the hand-over through the score screen, and the end
 * of the game. Helpers either walk from a launched menu so the deck comes from the word server, or
 * set TabuActivity's static difficulty flags and a hand-made deck in PublicMethods before building
 * the game directly. Time moves only when the main looper is idled for a duration, so the clock
 * and the end of each tour are driven by seconds().
 */
package com.symera.tabuu;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import classes.PublicMethods;
import classes.TabuWord;

@RunWith(RobolectricTestRunner.class)
public class GameTest extends AppTest {

    /** Lets the game's clock run; the half second keeps a tick on the boundary inside. */
    static void seconds(int seconds) {
        // For example seconds(10) idles 10 500 ms, which in the tour test takes the clock from 60
        // to 50.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L + 500));
    }

    /** From the menu's Play button through team names and difficulty; returns the game's intent. */
    static Intent playFromMenu(String teamA, String teamB) {
        // Starts from a real launch so the deck is the server's; each following screen is opened
        // from the intent the previous one started.
        MenuActivity menu = launchToMenu();
        tap(menu, R.id.clPlay);
        TeamNamesActivity names = open(nextStarted(menu));
        ((EditText) names.findViewById(R.id.editTeamA)).setText(teamA);
        ((EditText) names.findViewById(R.id.editTeamB)).setText(teamB);
        tap(names, R.id.btnStartGame);
        DifficultyActivity difficulty = open(nextStarted(names));
        // Continues with the difficulty boxes as the screen ticks them by default; the game intent
        // is returned unopened so callers can build their own controller.
        tap(difficulty, R.id.btnContinue);
        return nextStarted(difficulty);
    }

    static TabuWord card(int difficulty, int extraCard) {
        TabuWord word = new TabuWord();
        // The word text names the card, e.g. card(4, 1) is 4x and card(2, 0) is 2, so deck()
        // results read as levels.
        word.setWord(difficulty + (extraCard == 1 ? "x" : ""));
        word.setDifficulty(difficulty);
        word.setExtraCard(extraCard);
        return word;
    }

    static TabuActivity game(boolean easy, boolean medium, boolean hard, boolean extra) {
        // These flags are static and read when the game is created, so they must be set before
        // building it.
        TabuActivity.diffEasy = easy;
        TabuActivity.diffMedium = medium;
        TabuActivity.diffHard = hard;
        TabuActivity.extraDeck = extra;
        return Robolectric.buildActivity(TabuActivity.class).setup().get();
    }

    static List<String> deck(boolean easy, boolean medium, boolean hard, boolean extra) {
        List<String> words = new ArrayList<>();
        for (TabuWord word : game(easy, medium, hard, extra).wordList) {
            words.add(word.getTheWord());
        }
        // Sorted so the checks do not depend on the order in which the game keeps its cards.
        words.sort(null);
        return words;
    }

    @Test
    public void teamNamesNeedBothNames() {
        TeamNamesActivity names = Robolectric.buildActivity(TeamNamesActivity.class).setup().get();
        ((EditText) names.findViewById(R.id.editTeamA)).setText("Kartallar");
        // Only team A is filled in, so the toast shows and the screen stays open.
        tap(names, R.id.btnStartGame);
        assertEquals(names.getString(R.string.empty_team_names_toast_text), ShadowToast.getTextOfLatestToast());
        assertFalse(names.isFinishing());

        ((EditText) names.findViewById(R.id.editTeamB)).setText("Aslanlar");
        tap(names, R.id.btnStartGame);
        assertEquals(DifficultyActivity.class.getName(), nextStarted(names).getComponent().getClassName());
        assertTrue(names.isFinishing());
        // The names are kept in PublicMethods for the screens that follow.
        assertEquals("Aslanlar", PublicMethods.teamBName);
    }

    @Test
    public void difficultyNeedsALevelAndUnlocksTheExtraDeckAfterTheStoreVisit() {
        DifficultyActivity difficulty = Robolectric.buildActivity(DifficultyActivity.class).setup().get();
        CheckBox extra = difficulty.findViewById(R.id.checkExtraDeck);
        // With all three levels unticked, continuing is refused with a toast.
        for (int id : new int[]{R.id.checkEasy, R.id.checkMedium, R.id.checkHard}) {
            ((CheckBox) difficulty.findViewById(id)).setChecked(false);
        }
        tap(difficulty, R.id.btnContinue);
        assertEquals("En az bir seçim yapılmalı", ShadowToast.getTextOfLatestToast());
        assertFalse(difficulty.isFinishing());

        // Touching the locked extra-deck box does not tick it but opens a dialog whose left button
        // starts the store view for a result.
        extra.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertFalse(extra.isChecked());
        click(latestDialog(), R.id.btnLeft);
        ShadowActivity.IntentForResult store = shadowOf(difficulty).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, store.intent.getAction());
        // Coming back from the store, even with RESULT_CANCELED, ticks the box, stores the extra
        // deck as unlocked and switches the rate dialog off.
        shadowOf(difficulty).receiveResult(store.intent, Activity.RESULT_CANCELED, null);
        assertTrue(extra.isChecked());
        assertTrue(PublicMethods.getExtraDeck(difficulty));
        assertFalse(PublicMethods.isRateDialogAvailable(difficulty));

        ((CheckBox) difficulty.findViewById(R.id.checkHard)).setChecked(true);
        // Hard plus extra reaches the game through TabuActivity's static flags.
        tap(difficulty, R.id.btnContinue);
        assertEquals(TabuActivity.class.getName(), nextStarted(difficulty).getComponent().getClassName());
        assertTrue(TabuActivity.diffHard && TabuActivity.extraDeck);
        assertFalse(TabuActivity.diffEasy || TabuActivity.diffMedium);
    }

    @Test
    public void deckKeepsTheTickedLevelsAndExtraCardsOnlyWithTheExtraDeck() {
        // Two cards for each level 1 to 5, one of them an extra card, plus a plain level-6 card
        // that no choice takes.
        for (int level = 1; level <= 5; level++) {
            PublicMethods.tabuWordList.add(card(level, 0));
            PublicMethods.tabuWordList.add(card(level, 1));
        }
        PublicMethods.tabuWordList.add(card(6, 0));

        // Easy takes levels 1-2, medium 2-4 and hard 4-5, so levels 2 and 4 each belong to two
        // choices; extra cards come only with the extra deck.
        assertEquals(List.of("1", "2"), deck(true, false, false, false));
        assertEquals(List.of("2", "3", "4"), deck(false, true, false, false));
        assertEquals(List.of("4", "4x", "5", "5x"), deck(false, false, true, true));
    }

    @Test
    public void anEmptyDeckFetchesTheWordsAndReturnsToTheMenu() {
        // The only card is level 1 while only hard is ticked, so no card matches.
        PublicMethods.tabuWordList.add(card(1, 0));
        TabuActivity tabu = game(false, false, true, false);

        // The game fetches the deck from the server, which gives 30 cards, and goes back to the
        // menu instead of playing.
        assertEquals(MenuActivity.class.getName(), nextStarted(tabu).getComponent().getClassName());
        assertTrue(tabu.isFinishing());
        assertEquals(30, PublicMethods.tabuWordList.size());
    }

    @Test
    public void aTourScoresTimesPausesAndHandsOverThroughTheScoreScreen() {
        // Two passes per tour, so the pass button can be seen to run out and disable.
        PublicMethods.pasRight = 2;
        ActivityController<TabuActivity> game = Robolectric.buildActivity(TabuActivity.class, playFromMenu("Kartallar", "Aslanlar"));
        TabuActivity tabu = game.setup().get();
        shadowOf(getMainLooper()).idle();
        // 25 of the server's 30 cards match the default difficulty choice.
        assertEquals(25, tabu.wordList.size());
        assertEquals("Kartallar", text(tabu, R.id.txtTeamName));
        TabuWord shown = tabu.wordList.get(0);
        assertEquals(shown.getTheWord(), text(tabu, R.id.txtTheWord));
        assertEquals(shown.getTabu5(), text(tabu, R.id.txtTabu5));
        assertEquals("60", text(tabu, R.id.txtTime));

        // Two correct answers and one taboo give a tour score of 2 - 1 = 1.
        tap(tabu, R.id.btnCorrect);
        tap(tabu, R.id.btnCorrect);
        tap(tabu, R.id.btnTabu);
        assertEquals("1", text(tabu, R.id.txtTourScore));
        Button pas = tabu.findViewById(R.id.btnPas);
        assertEquals("Pas(2)", pas.getText().toString());
        tap(tabu, R.id.btnPas);
        assertEquals("Pas(1)", pas.getText().toString());
        assertTrue(pas.isEnabled());
        tap(tabu, R.id.btnPas);
        assertEquals("Pas(0)", pas.getText().toString());
        assertFalse(pas.isEnabled());

        // After 10.5 s the clock reads 50; the pause dialog then holds it at 50 through five more
        // seconds.
        seconds(10);
        assertEquals("50", text(tabu, R.id.txtTime));
        tap(tabu, R.id.txtPauseGame);
        Dialog pause = latestDialog();
        seconds(5);
        assertEquals("50", text(tabu, R.id.txtTime));
        click(pause, R.id.btnOK);
        // Once the dialog is closed the clock runs again and has already moved to 49.
        assertEquals("49", text(tabu, R.id.txtTime));
        // Pausing the activity opens the same pause dialog and freezes the clock again.
        game.pause();
        assertEquals(tabu.getString(R.string.dialog_pause_title), text(latestDialog(), R.id.txtTitle));
        seconds(5);
        assertEquals("49", text(tabu, R.id.txtTime));
        click(latestDialog(), R.id.btnOK);
        game.resume();

        // The remaining time runs out, the score screen starts, and team A keeps the tour score of
        // 1.
        seconds(50);
        Intent scoreIntent = nextStarted(tabu);
        assertEquals(1, PublicMethods.teamAScore);
        ScoreActivity score = open(scoreIntent);
        assertEquals("Sıradaki takım 'Aslanlar'", text(score, R.id.txtInfo));
        assertEquals("2", text(score, R.id.txtCorrectAnswerCount));
        assertEquals("1", text(score, R.id.txtTotal));
        // New tour answers RESULT_OK; passing that result to the game gives the turn to team B
        // with passes back at 2 and a tour score of 0.
        tap(score, R.id.btnNewTour);
        assertEquals(Activity.RESULT_OK, shadowOf(score).getResultCode());
        shadowOf(tabu).receiveResult(scoreIntent, Activity.RESULT_OK, null);
        assertEquals("Aslanlar", text(tabu, R.id.txtTeamName));
        assertEquals("Pas(2)", pas.getText().toString());
        assertEquals("0", text(tabu, R.id.txtTourScore));

        seconds(61);
        scoreIntent = nextStarted(tabu);
        ScoreActivity secondScore = open(scoreIntent);
        // Back followed by the quit dialog's left button answers RESULT_CANCELED, and the game
        // finishes on that result.
        secondScore.onBackPressed();
        click(latestDialog(), R.id.btnLeft);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(secondScore).getResultCode());
        shadowOf(tabu).receiveResult(scoreIntent, Activity.RESULT_CANCELED, null);
        assertTrue(tabu.isFinishing());
    }

    @Test
    public void backInTheGameAsksToQuit() {
        PublicMethods.tabuWordList.add(card(1, 0));
        TabuActivity tabu = game(true, true, true, false);
        backAsksToQuit(tabu);
    }

    @Test
    public void theGameEndsOnlyAfterTeamBsTourOnceATeamHasTheFinishScore() {
        // Team A answers as many cards as the finish score, reaching 15 here, yet a score screen
        // still follows so that team B gets its tour.
        TabuActivity tabu = open(playFromMenu("Kartallar", "Aslanlar"));
        for (int i = 0; i < PublicMethods.finishSocre; i++) {
            tap(tabu, R.id.btnCorrect);
        }
        seconds(61);
        Intent scoreIntent = nextStarted(tabu);
        assertEquals(ScoreActivity.class.getName(), scoreIntent.getComponent().getClassName());
        shadowOf(tabu).receiveResult(scoreIntent, Activity.RESULT_OK, null);
        // Team B takes two taboos and ends on -2; after that tour the game-over screen opens and
        // the game finishes.
        tap(tabu, R.id.btnTabu);
        tap(tabu, R.id.btnTabu);
        seconds(61);

        GameOverActivity over = open(nextStarted(tabu));
        assertTrue(tabu.isFinishing());
        assertEquals("Tebrikler! Oyunu Kartallar kazandı.", text(over, R.id.txtWinner));
        assertEquals("15", text(over, R.id.txtTeamAScore));
        assertEquals("-2", text(over, R.id.txtTeamBScore));
        // These rows show the last tour, team B's: no correct answers, two taboos, a total of -2.
        assertEquals("0", text(over, R.id.txtCorrectAnswerCount));
        assertEquals("2", text(over, R.id.txtTabuCount));
        assertEquals("-2", text(over, R.id.txtTotal));
        tap(over, R.id.btnNewTour);
        assertTrue(over.isFinishing());

        // Equal scores turn the winner line into the draw message.
        PublicMethods.teamBScore = PublicMethods.teamAScore;
        GameOverActivity draw = Robolectric.buildActivity(GameOverActivity.class).setup().get();
        assertEquals("Oyun berabere bitti.", text(draw, R.id.txtWinner));
    }
}
