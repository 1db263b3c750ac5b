/*
 * Shows the end-of-game summary: both team names and scores, a winner or draw message, and the
 * correct, taboo and net counts. Names and scores come from static fields in PublicMethods and
 * counts from static fields in TabuActivity, all read once in init, so they must be set before
 * this activity starts. A banner ad loads only when ads are not removed. The menu button and the
 * back key both play a click and close the screen.
 */
package com.symera.tabuu;

import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import classes.PublicMethods;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GameOverActivity extends AppCompatActivity {

    private Button btnGoToMenu;
    private TableRow trTabu;
    private TextView txtTabuCount, txtCorrectAnswerCount, txtTotal, txtWinner, txtTeamAName, txtTeamBName, txtTeamAScore, txtTeamBScore;

    AdView mAdView;
    Typeface menuFont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_game_over);

        // When ads are removed, mAdView stays null, so any later use must check it first.
        if(!PublicMethods.removedAds) {
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        init();
    }

    public void init(){
        menuFont = Typeface.createFromAsset(getAssets(), "KGWhattheTeacherWants.ttf");

        trTabu = findViewById(R.id.tableRowTabu);

        txtTotal = findViewById(R.id.txtTotal);
        txtWinner = findViewById(R.id.txtWinner);

        txtTabuCount = findViewById(R.id.txtTabuCount);
        txtCorrectAnswerCount = findViewById(R.id.txtCorrectAnswerCount);

        txtTeamAName = findViewById(R.id.txtTeamAName);
        txtTeamAName.setText(PublicMethods.teamAName);

        txtTeamBName = findViewById(R.id.txtTeamBName);
        txtTeamBName.setText(PublicMethods.teamBName);

        txtTeamAScore = findViewById(R.id.txtTeamAScore);
        txtTeamAScore.setText(String.valueOf(PublicMethods.teamAScore));

        txtTeamBScore = findViewById(R.id.txtTeamBScore);
        txtTeamBScore.setText(String.valueOf(PublicMethods.teamBScore));

        // The view with id btnNewTour is held as btnGoToMenu. Its handler only plays a click and
        // finishes this activity, returning to whatever screen lies beneath it.
        btnGoToMenu = findViewById(R.id.btnNewTour);
        btnGoToMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSound(R.raw.click2);

                finish();
            }
        });

        TextView textCorrectAnswerCount = findViewById(R.id.textCorrectAnswerCount);
        textCorrectAnswerCount.setTypeface(menuFont);

        TextView textTabuCount = findViewById(R.id.textTabuCount);
        textTabuCount.setTypeface(menuFont);

        TextView textTourScore = findViewById(R.id.textTourScore);
        textTourScore.setTypeface(menuFont);

        txtWinner.setTypeface(menuFont);

        TextView textTourSummary = findViewById(R.id.textTourSummary);
        textTourSummary.setTypeface(menuFont);

        btnGoToMenu.setTypeface(menuFont);

        txtTeamAName.setTypeface(menuFont);
        txtTeamBName.setTypeface(menuFont);

        txtTeamAScore.setTypeface(menuFont);
        txtTeamBScore.setTypeface(menuFont);

        txtTotal.setTypeface(menuFont);

        txtTabuCount.setTypeface(menuFont);
        txtCorrectAnswerCount.setTypeface(menuFont);

        // These run last because both write into text views that are looked up above.
        writeWinner();
        setResult();
    }

    public void writeWinner(){
        String winner = "";
        String strWinner = "";

        // Equal scores give the draw message; otherwise the higher-scoring team's name is added,
        // for example 5 to 3 names team A. When scores differ one of the two comparisons always
        // holds, so the name is never left out.
        if(PublicMethods.teamAScore == PublicMethods.teamBScore){
            winner = "Oyun berabere bitti.";

        }else{
            strWinner = "Tebrikler! Oyunu ";

            if(PublicMethods.teamAScore > PublicMethods.teamBScore) strWinner += PublicMethods.teamAName;
            else if(PublicMethods.teamBScore > PublicMethods.teamAScore) strWinner += PublicMethods.teamBName;

            winner = strWinner + " kazandı.";
        }

        txtWinner.setText(winner);
    }

    public void setResult(){
        // The net score is correct answers minus taboo penalties, for example 12 correct and 3
        // taboo gives 9; the result can be negative.
        int total = TabuActivity.correctCount - TabuActivity.tabuCount;

        txtCorrectAnswerCount.setText(String.valueOf(TabuActivity.correctCount));

        txtTabuCount.setText(String.valueOf(TabuActivity.tabuCount));

        txtTotal.setText(String.valueOf(total));
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; the click still plays because playSound builds its
        // player from the application context.
        super.onBackPressed();
        playSound(R.raw.click2);
    }

    /**
     * Works the same way as in DifficultyActivity: it plays only when soundOn is set, skips
     * playback if create returns null, and releases each player when it completes.
     */
    public void playSound(int soundId) {
        if (PublicMethods.soundOn) {
            MediaPlayer mp = MediaPlayer.create(getApplicationContext(), soundId);

            if (mp != null) {
                mp.start();

                // Release mediaplayer when sound completes
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (mp != null) {
                            mp.release();
                        }
                    }
                });
            }
        }
    }
}
