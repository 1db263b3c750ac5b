/*
 * Collects the two team names, stores them in PublicMethods and moves on to DifficultyActivity.
 * The game can start only when both names are non-empty; otherwise a toast explains why. Each
 * creation of this screen also resets ScoreActivity's ad counters.
 */
package com.symera.tabuu;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import classes.PublicMethods;

public class TeamNamesActivity extends AppCompatActivity {

    private EditText editTeamA, editTeamB;
    private Button btnStartGame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_names);

        // Reset every time this screen is created, so each new game's setup starts the ad counting
        // over.
        ScoreActivity.adCount = 0;
        ScoreActivity.nextAdID = 0;

        init();
    }

    public void init(){
        Typeface menuFont = Typeface.createFromAsset(getAssets(),
                "KGWhattheTeacherWants.ttf");

        Typeface textFont = Typeface.createFromAsset(getAssets(),
                "girls_have.ttf");

        editTeamA = findViewById(R.id.editTeamA);
        editTeamB = findViewById(R.id.editTeamB);

        editTeamA.setTypeface(textFont);
        editTeamB.setTypeface(textFont);

        btnStartGame = findViewById(R.id.btnStartGame);
        btnStartGame.setTypeface(menuFont);

        btnStartGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSound(R.raw.click2);

                // The untrimmed text is checked, so a name made only of spaces counts as filled
                // in.
                if (editTeamA.getText().toString().length() > 0 &&
                        editTeamB.getText().toString().length() > 0){
                    PublicMethods.teamAName = editTeamA.getText().toString();
                    PublicMethods.teamBName = editTeamB.getText().toString();
                    startGame();
                }
                else {
                    Toast.makeText(TeamNamesActivity.this, getResources().
                            getString(R.string.empty_team_names_toast_text), Toast.LENGTH_LONG).show();
                }
            }
        });

        editTeamA.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The click sound plays only when a field gains focus, not when it loses it.
                if (b){
                    playSound(R.raw.click2);
                }
            }
        });

        editTeamB.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    playSound(R.raw.click2);
                }
            }
        });
    }

    public void startGame(){
        // This screen is finished, so going back from the difficulty screen does not return here.
        startActivity(new Intent(this, DifficultyActivity.class));
        finish();
    }

    /*Play sound---------------------------------------------*/
    public void playSound(int resID){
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The sound is played after super has begun finishing the activity; the player is created
        // from the application context, not from this activity.
        playSound(R.raw.click2);
    }

}
