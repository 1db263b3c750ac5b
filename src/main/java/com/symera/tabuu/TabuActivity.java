/*
 * Runs one game between two teams. It builds a shuffled deck from the shared word list, filtered
 * by the chosen difficulties, then plays timed tours, one card at a time. A Handler-posted
 * runnable counts each tour down once a second, and the Pass, Taboo and Correct buttons change the
 * tour score and draw the next card. When a tour ends, its score is added to that team's total in
 * PublicMethods. Then either the game-over screen opens or ScoreActivity is started for a result
 * that begins the next tour. If the filter leaves no cards, the deck is fetched over HTTP with
 * Volley and the menu is reopened.
 */
package com.symera.tabuu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import classes.PublicMethods;
import classes.TabuWord;
import classes.VolleySingleton;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabuActivity extends AppCompatActivity {
    /**
     * Prefix of the pass button label, which becomes for example "Pas(3)" when three passes
     * remain.
     */
    private final String PAS_TEXT = "Pas";

    Typeface menuFont, textFont;

    private TextView txtTime, txtTeamName, txtPauseGame, txtTheWord, txtTabu1,
    txtTabu2, txtTabu3, txtTabu4, txtTabu5, txtTourScore;

    private Button btnPas, btnTabu, btnCorrect;

    /**
     * Created while the activity is constructed on the main thread, so the runnable it posts runs
     * there and may update views directly.
     */
    private Handler timerHandler = new Handler();
    private ProgressBar progressTime;

    /**
     * This activity's own filtered deck; index is the position of the next card to show.
     */
    ArrayList<TabuWord> wordList = new ArrayList<>();

    int index = 0;
    /**
     * tourSeconds counts down from PublicMethods.tabuTourTime to -1; pasCount is the passes used
     * this tour; pasRight is the per-tour allowance, copied in startGame.
     */
    private int tourSeconds = 10, tourScore = 0, wordCount = 0,
            pasCount = 0, pasRight = 0;
    /**
     * These flags stop onPause from opening a pause dialog: showScore while ScoreActivity covers
     * the screen, pauseDialogOpened while one is already shown, backPressed once the game is being
     * left.
     */
    private boolean showScore = false, backPressed = false,
                    pauseDialogOpened = false;

    /**
     * Static toggles read by setDiffToList when the deck is built.
     */
    public static boolean diffEasy = true, diffMedium = true, diffHard = true,
                          extraDeck = false;
    /**
     * An even tourCount is a team A tour and an odd one a team B tour; tabuCount and correctCount
     * are reset at every newTour.
     */
    public static int tourCount, tabuCount, correctCount;
    public static final int SCORE_ACTIVITY_REQUEST_CODE = 21;
    /**
     * Holds the quit dialog while it is shown so endTour and showPauseDialog can dismiss it.
     */
    public static Dialog openDialog;

    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabu);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The banner is loaded only when ads are not removed; otherwise mAdView stays null.
        if (PublicMethods.removedAds == false){
            //Banner Ad
            mAdView = findViewById(R.id.adView);
            AdRequest adBannerRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adBannerRequest);
        }

        init();
    }

    public void init(){
        menuFont = Typeface.createFromAsset(getAssets(),
                "KGWhattheTeacherWants.ttf");

        textFont = Typeface.createFromAsset(getAssets(),
                "girls_have.ttf");

        txtTime = findViewById(R.id.txtTime);
        txtTeamName = findViewById(R.id.txtTeamName);
        txtPauseGame = findViewById(R.id.txtPauseGame);
        txtTourScore = findViewById(R.id.txtTourScore);

        TextView txtTextTime = findViewById(R.id.textTime);
        TextView txtTextTourScore = findViewById(R.id.textTourScore);

        txtTextTime.setTypeface(menuFont);
        txtTextTourScore.setTypeface(menuFont);
        txtTime.setTypeface(menuFont);
        txtTeamName.setTypeface(menuFont);
        txtPauseGame.setTypeface(menuFont);
        txtTourScore.setTypeface(menuFont);

        txtTheWord = findViewById(R.id.txtTheWord);
        txtTabu1 = findViewById(R.id.txtTabu1);
        txtTabu2 = findViewById(R.id.txtTabu2);
        txtTabu3 = findViewById(R.id.txtTabu3);
        txtTabu4 = findViewById(R.id.txtTabu4);
        txtTabu5 = findViewById(R.id.txtTabu5);

        txtTheWord.setTypeface(menuFont);
        txtTabu1.setTypeface(menuFont);
        txtTabu2.setTypeface(menuFont);
        txtTabu3.setTypeface(menuFont);
        txtTabu4.setTypeface(menuFont);
        txtTabu5.setTypeface(menuFont);

        btnPas = findViewById(R.id.btnPas);
        btnTabu = findViewById(R.id.btnTabu);
        btnCorrect = findViewById(R.id.btnCorrect);

        btnPas.setTypeface(menuFont);
        btnTabu.setTypeface(menuFont);
        btnCorrect.setTypeface(menuFont);

        progressTime = findViewById(R.id.progressTime);
        // The bar's maximum is the tour length in seconds, and its progress counts the seconds
        // already used.
        progressTime.setMax(PublicMethods.tabuTourTime);

        // Listeners and views must be set up before setDiffToList, because it may start the first
        // tour and timer at once.
        registerHandler();
        setDiffToList();
    }

    public void registerHandler(){
        setTxtPauseGame_Clik();
        setBtnPas_Click();
        setBtnTabu_Click();
        setBtnCorrect_Click();
    }

    public void startGame(){
        // Both team totals and the tour counter restart from zero, so team A always plays first.
        pasRight = PublicMethods.pasRight;
        PublicMethods.teamAScore = 0;
        PublicMethods.teamBScore = 0;
        tourCount = 0;
        newTour();
    }

    /**
     * The toggles cover overlapping levels: easy keeps 1–2, medium 2–4, hard 4–5. With only hard
     * on, levels 4 and 5 are kept. Extra cards are skipped unless extraDeck is set, and any other
     * difficulty value matches no case and is dropped.
     */
    public void setDiffToList(){
        for (int i=0; i<PublicMethods.tabuWordList.size(); i++){
            if (!extraDeck && PublicMethods.tabuWordList.get(i).getExtraCard() == 1){
                continue;
            }
            switch (PublicMethods.tabuWordList.get(i).getDifficulty()){
                case 1:
                    if(diffEasy){
                        wordList.add(PublicMethods.tabuWordList.get(i));
                    }
                    break;
                case 2:
                    if (diffEasy || diffMedium){
                        wordList.add(PublicMethods.tabuWordList.get(i));
                    }
                    break;
                case 3:
                    if (diffMedium){
                        wordList.add(PublicMethods.tabuWordList.get(i));
                    }
                    break;
                case 4:
                    if (diffMedium || diffHard){
                        wordList.add(PublicMethods.tabuWordList.get(i));
                    }
                    break;
                case 5:
                    if(diffHard){
                        wordList.add(PublicMethods.tabuWordList.get(i));
                    }
                    break;
            }
        }

        // With no matching card the game does not start here; the remote fetch ends by reopening
        // the menu.
        if (wordList.size() > 0){
            Collections.shuffle(wordList);
            startGame();
        }
        else {
            HttpGET(getResources().getString(R.string.data_url));
        }
    }

    public void newTour(){
        // Team A names the even tours and team B the odd ones, matching how endTour credits the
        // score.
        if (tourCount % 2 == 0){
            txtTeamName.setText(PublicMethods.teamAName);
        }
        else {
            txtTeamName.setText(PublicMethods.teamBName);
        }

        tourSeconds = PublicMethods.tabuTourTime;
        pasCount = 0;
        tourScore = 0;
        tabuCount = 0;
        correctCount = 0;

        progressTime.setProgress(0);

        txtTourScore.setText(String.valueOf(tourScore));
        btnPas.setEnabled(true);
        btnPas.setAlpha(1f);
        // The pass button is re-enabled and shows the full allowance again, e.g. pasRight 3 gives
        // "Pas(3)".
        btnPas.setText(PAS_TEXT + "(" + String.valueOf(pasRight) + ")");

        // The first card is shown before the countdown starts.
        getCard();
        startTimer();
    }

    public void getCard(){
        // Once every card has been drawn, the deck is reshuffled and drawing starts over. With 10
        // cards, the 11th draw reshuffles and shows the new card 0. The deck is non-empty here
        // because startGame runs only then.
        if (wordList.size() <= index){
            index = 0;
            Collections.shuffle(wordList);
        }
        TabuWord word = wordList.get(index);

        txtTheWord.setText(word.getTheWord());
        txtTabu1.setText(word.getTabu1());
        txtTabu2.setText(word.getTabu2());
        txtTabu3.setText(word.getTabu3());
        txtTabu4.setText(word.getTabu4());
        txtTabu5.setText(word.getTabu5());

        index++;
        // wordCount runs across all tours, so connectivity is checked on every fifth card drawn.
        wordCount++;
        if (wordCount % 5 == 0){
            checkConnection();
        }
    }

    public void setTxtPauseGame_Clik(){
        txtPauseGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSound(R.raw.click2);
                // The countdown is stopped before the dialog shows; its OK button restarts it from
                // the same second.
                timerHandler.removeCallbacks(timerRunnable);
                showPauseDialog();
            }
        });
    }

    /**
     * Shows the remaining seconds, then decrements them. With tabuTourTime 60, the first run shows
     * 60 with progress 0. The run that shows 0 sets progress to 60 and drops tourSeconds to -1,
     * which ends the tour.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            txtTime.setText(String.valueOf(tourSeconds));
            progressTime.setProgress(PublicMethods.tabuTourTime - tourSeconds);

            tourSeconds--;

            if (tourSeconds == -1){
                playSound(R.raw.timeup3);

                timerHandler.removeCallbacks(timerRunnable);
                endTour();
            }
            else {
                // Reposts itself one second later for as long as time remains.
                if (tourSeconds > -1){
                    timerHandler.postDelayed(this, 1000);
                }
            }
        }
    };

    public void endTour(){
        // Set first so that onPause, triggered when the next screen covers this one, does not open
        // a pause dialog.
        showScore = true;

        if (tourCount % 2 == 0){
            PublicMethods.teamAScore = PublicMethods.teamAScore + tourScore;
        }
        else {
            PublicMethods.teamBScore = PublicMethods.teamBScore + tourScore;
        }

        // A quit dialog still open when time runs out is closed, because the countdown keeps
        // running while it is shown.
        if (openDialog != null){
            openDialog.dismiss();
        }

        // The finish score is checked only after an odd tour, once team B has played, so both
        // teams get the same number of tours. With a finish score of 10, if A reaches 10 in tour
        // 0, B still plays tour 1 before the game ends.
        if ((PublicMethods.teamAScore >= PublicMethods.finishSocre ||
            PublicMethods.teamBScore >= PublicMethods.finishSocre)
            && tourCount % 2 != 0){
            startActivity(new Intent(this, GameOverActivity.class));
            finish();
        }
        else {
            if (tourCount % 2 == 0){
                // Tells ScoreActivity which team plays next: after an even tour it is team B.
                ScoreActivity.info = "Sıradaki takım '" + PublicMethods.teamBName + "'";
            }
            else {
                ScoreActivity.info = "Sıradaki takım '" + PublicMethods.teamAName + "'";
            }
            Intent scoreIntent = new Intent(this, ScoreActivity.class);
            // The result returned here decides between the next tour and leaving, in
            // onActivityResult.
            startActivityForResult(scoreIntent, SCORE_ACTIVITY_REQUEST_CODE);
        }
    }

    public void setBtnPas_Click(){
        btnPas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSound(R.raw.pas_last);

                pasCount++;
                // The label shows the passes left. With pasRight 3, the third press shows "Pas(0)"
                // and the button is disabled below.
                btnPas.setText(PAS_TEXT + "(" + String.valueOf(pasRight-pasCount) + ")");

                if (pasRight == pasCount){
                    btnPas.setEnabled(false);
                    btnPas.setAlpha(.3f);
                }
                getCard();
            }
        });
    }

    public void setBtnTabu_Click(){
        btnTabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSound(R.raw.tabu7);

                // A taboo costs one point, so the tour score can go below zero.
                tourScore--;
                tabuCount++;
                txtTourScore.setText(String.valueOf(tourScore));
                getCard();
            }
        });
    }

    public void setBtnCorrect_Click(){
        btnCorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSound(R.raw.correct2);

                tourScore++;
                correctCount++;
                txtTourScore.setText(String.valueOf(tourScore));
                getCard();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCORE_ACTIVITY_REQUEST_CODE){
            // OK moves to the next tour; incrementing tourCount switches the team. Cancel ends the
            // game, and backPressed keeps onPause from opening a pause dialog while the activity
            // finishes.
            if (resultCode == Activity.RESULT_OK){
                showScore = false;
                tourCount++;
                newTour();
            }
            else if (resultCode == Activity.RESULT_CANCELED){
                backPressed = true;
                timerHandler.removeCallbacks(timerRunnable);
                openDialog = null;
                finish();
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so only its button resumes the countdown, which continues
     * from the current tourSeconds.
     */
    public void showPauseDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_one_button);
        dialog.setCancelable(false);

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setText(getResources().getString(R.string.dialog_pause_title));

        TextView txtText = dialog.findViewById(R.id.txtText);
        txtText.setText(getResources().getString(R.string.dialog_pause_text));

        Button btnOK = dialog.findViewById(R.id.btnOK);
        btnOK.setText(getResources().getString(R.string.dialog_pause_button));
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSound(R.raw.click2);
                pauseDialogOpened = false;
                dialog.dismiss();
                startTimer();
            }
        });

        // An open quit dialog is closed so that only the pause dialog remains on screen.
        if (openDialog != null){
            openDialog.dismiss();
        }

        txtTitle.setTypeface(textFont);
        txtText.setTypeface(textFont);
        btnOK.setTypeface(textFont);

        // Set before showing so a later onPause does not stack a second pause dialog.
        pauseDialogOpened = true;
        dialog.show();
    }

    /**
     * Posts with no delay so the current second shows at once; nothing is posted once the tour has
     * reached -1.
     */
    public void startTimer(){
        if (tourSeconds > -1){
            timerHandler.postDelayed(timerRunnable, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the foreground pauses the tour automatically, unless the score screen is up, a
        // pause dialog is already shown or the game is being left.
        if (!showScore && !pauseDialogOpened && !backPressed){
            timerHandler.removeCallbacks(timerRunnable);
            showPauseDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending ticks so the runnable never fires after the activity is destroyed.
        timerHandler.removeCallbacks(timerRunnable);
    }

    @Override
    public void onBackPressed() {
        // super is not called; the back key only asks, and the dialog decides whether to finish.
        playSound(R.raw.click2);
        askToQuitGame();
    }

    /**
     * The countdown is not stopped while this dialog is shown; if the tour ends first, endTour
     * dismisses it.
     */
    public void askToQuitGame(){
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_two_buttons);

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setText(getResources().getString(R.string.quit_dialog_title_text));

        TextView txtText = dialog.findViewById(R.id.txtText);
        txtText.setText(getResources().getString(R.string.are_you_sure_to_quit_text));

        Button btnRight = dialog.findViewById(R.id.btnRight);
        btnRight.setText(getResources().getString(R.string.no_text));
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSound(R.raw.click2);
                openDialog = null;
                dialog.dismiss();
            }
        });

        Button btnLeft = dialog.findViewById(R.id.btnLeft);
        btnLeft.setText(getResources().getString(R.string.yes_text));
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSound(R.raw.click2);
                // backPressed is set before finish so the onPause that follows does not open a
                // pause dialog.
                backPressed = true;
                timerHandler.removeCallbacks(timerRunnable);
                openDialog = null;
                dialog.dismiss();
                finish();
            }
        });

        txtTitle.setTypeface(textFont);
        txtText.setTypeface(textFont);
        btnLeft.setTypeface(textFont);
        btnRight.setTypeface(textFont);

        openDialog = dialog;
        dialog.show();
    }

    /*Check Connection---------------------------------------------*/
    public void checkConnection(){
        // Action is taken only when there is no active network: this activity and the tabu page id
        // are handed to PublicMethods.checkInternet. An active Wi-Fi or mobile network leads to no
        // action.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null){
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI){
            }
            else {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE){
                }
            }
        }
        else {
            PublicMethods.context = this;
            PublicMethods.pageId = PublicMethods.TABU_PAGE_ID;
            PublicMethods.checkInternet();
        }
    }

    /*Play sound---------------------------------------------*/
    public void playSound(int resID){
        // A new MediaPlayer is made for each sound and released once it completes. create returns
        // null when the resource cannot be played, and then nothing happens.
        if (PublicMethods.soundOn){
            MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), resID);
            if (mediaPlayer != null) {
                mediaPlayer.start();

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (mediaPlayer != null){
                            mediaPlayer.release();
                        }
                    }
                });
            }
        }
    }

    /*Load Questions---------------------------------------------*/
    public void loadQuestionFromAssets(){
        // Parses the bundled data.json, keeping only the text from its first "{" to its last "}".
        // It appends one card per element of the "data" array to the shared list, then shuffles
        // it. Only the word and its five taboo words are set.
        try {
            String jsonLocation;
            String data = loadJSONFromAsset();

            //Question read from assets file.
            jsonLocation = data.substring(data.indexOf("{"), data.lastIndexOf("}") + 1);

            JSONObject jsonRootObject = new JSONObject(jsonLocation);
            JSONArray jsonArray = jsonRootObject.getJSONArray("data");

            int len = jsonArray.length();
            for (int i=0; i<len; i++){
                JSONObject jso = jsonArray.getJSONObject(i);

                TabuWord tabuWord = new TabuWord();

                tabuWord.setWord(jso.getString(getResources().getString(R.string.word_tag)));
                tabuWord.setTabu1(jso.getString(getResources().getString(R.string.tabu1_tag)));
                tabuWord.setTabu2(jso.getString(getResources().getString(R.string.tabu2_tag)));
                tabuWord.setTabu3(jso.getString(getResources().getString(R.string.tabu3_tag)));
                tabuWord.setTabu4(jso.getString(getResources().getString(R.string.tabu4_tag)));
                tabuWord.setTabu5(jso.getString(getResources().getString(R.string.tabu5_tag)));

                PublicMethods.tabuWordList.add(tabuWord);
            }

            Collections.shuffle(PublicMethods.tabuWordList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole asset in a single read into a buffer sized by available() and decodes it as
     * UTF-8. It returns null if opening or reading fails.
     */
    public String loadJSONFromAsset(){
        String json = null;

        try {
            InputStream is = getAssets().open("data.json");
            int size = is.available();
            byte []buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return json;
        }

        return json;
    }

    /*HTTP GET---------------------------------------------*/
    public void HttpGET(String getUrl){
        // Volley runs the request off the main thread and delivers both callbacks on the main
        // thread. Success parses the deck; failure shows the no-connection dialog.
        StringRequest jsonRequest = new StringRequest(Request.Method.GET, getUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("99999", response);
                        addQuestionToList(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        PublicMethods.showNoConnectionDialog(TabuActivity.this,
                                false);
                    }
                });
        VolleySingleton.getInstance(this).addToRequestQueue(jsonRequest);
    }

    /**
     * A response_tag value of 1 means success. The words replace the shared list, which is then
     * shuffled, and the menu opens in place of this screen.
     */
    public void addQuestionToList(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Any response_tag other than 1 makes the same request again.
            if (jsonObject.getInt(getResources().getString(R.string.response_tag)) == 1){
                JSONArray jsonArray = jsonObject.getJSONArray(getResources().getString(R.string.tabu_tag));
                // The fetched deck replaces the shared list, so the same process never holds a card twice.
                PublicMethods.tabuWordList.clear();

                for (int i=0; i<jsonArray.length(); i++){

                    TabuWord tabuWord = new TabuWord();
                    JSONObject jso = jsonArray.getJSONObject(i);

                    tabuWord.setWord(jso.getString(getResources().
                            getString(R.string.word_tag)));
                    tabuWord.setTabu1(jso.getString(getResources().
                            getString(R.string.tabu1_tag)));
                    tabuWord.setTabu2(jso.getString(getResources().
                            getString(R.string.tabu2_tag)));
                    tabuWord.setTabu3(jso.getString(getResources().
                            getString(R.string.tabu3_tag)));
                    tabuWord.setTabu4(jso.getString(getResources().
                            getString(R.string.tabu4_tag)));
                    tabuWord.setTabu5(jso.getString(getResources().
                            getString(R.string.tabu5_tag)));
                    // Difficulty and the extra-card flag are read here because setDiffToList
                    // filters on them.
                    tabuWord.setDifficulty(jso.getInt(getResources().
                            getString(R.string.difficulty_tag)));
                    tabuWord.setExtraCard(jso.getInt(getResources().
                            getString(R.string.extra_card_tag)));

                    PublicMethods.tabuWordList.add(tabuWord);
                }
                Collections.shuffle(PublicMethods.tabuWordList);
                // The menu opens instead of a game, so the new deck is filtered again when the
                // next game starts.
                startActivity(new Intent(this, MenuActivity.class));
                finish();
            }
            else {
                HttpGET(getResources().getString(R.string.data_url));
            }
        }
        catch (Exception e){
            // Any failure, such as a missing key, shows the error dialog; cards added before it
            // stay in the cleared list.
            PublicMethods.somethingWentWrongDialog(this);
        }
    }
}
