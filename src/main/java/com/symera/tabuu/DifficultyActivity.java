/*
 * Lets the player choose difficulty levels and the extra card deck before a game, then hands the
 * choices to TabuActivity through its static fields. The extra-deck box is gated: while
 * PublicMethods.hasExtraDeck is false, touching it opens a dialog asking the player to rate the
 * app instead of toggling the box. Choosing to rate starts a store page for a result. Whatever
 * comes back, onActivityResult records the deck as unlocked in PublicMethods and ticks the box.
 * Continue requires at least one difficulty, then replaces this screen with the game.
 */
package com.symera.tabuu;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import classes.PublicMethods;

public class DifficultyActivity extends AppCompatActivity {

    public static final int RATE_REQUEST_CODE = 33;

    private CheckBox checkEasy, checkHard, checkMedium, checkExtraDeck;
    private Button btnContinue;

    /**
     * Both fonts are loaded once in init from asset files. textFont is also used by the rate
     * dialog, so init must run before askToRateDialog.
     */
    Typeface textFont, menuFont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_difficulty);

        init();
        registerHandler();
    }

    public void init(){
        menuFont = Typeface.createFromAsset(getAssets(), "KGWhattheTeacherWants.ttf");
        textFont = Typeface.createFromAsset(getAssets(), "girls_have.ttf");

        checkEasy = findViewById(R.id.checkEasy);
        checkHard = findViewById(R.id.checkHard);
        checkMedium = findViewById(R.id.checkMedium);

        checkExtraDeck = findViewById(R.id.checkExtraDeck);
        // The initial tick comes from getExtraDeck, while the touch gate below reads the separate
        // static hasExtraDeck flag.
        checkExtraDeck.setChecked(PublicMethods.getExtraDeck(this));

        btnContinue = findViewById(R.id.btnContinue);
        btnContinue.setTypeface(menuFont);

        TextView textTitle = findViewById(R.id.textTitle);
        textTitle.setTypeface(menuFont);

        TextView txtEasy = findViewById(R.id.txtEasy);
        txtEasy.setTypeface(textFont);

        TextView txtHard = findViewById(R.id.txtHard);
        txtHard.setTypeface(textFont);

        TextView txtExtra = findViewById(R.id.txtExtra);
        txtExtra.setTypeface(textFont);

        TextView txtMedium = findViewById(R.id.txtMedium);
        txtMedium.setTypeface(textFont);
    }

    public void registerHandler(){
        setCheckExtraDeck_Click();
        setBtnContinue_Click();
    }

    public void setCheckExtraDeck_Click() {
        checkExtraDeck.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press is handled here. Returning true consumes it, so the press does
                // not reach the checkbox's own touch handling. When the deck is unlocked,
                // performClick toggles the box instead. Other actions return false and pass
                // through.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!PublicMethods.hasExtraDeck) {
                        askToRateDialog();
                    } else {
                        v.performClick();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void setBtnContinue_Click(){

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSound(R.raw.click2);

                // At least one difficulty box must be ticked. For example, ticking only Medium
                // sets diffEasy false, diffHard false and diffMedium true; the extra-deck choice
                // is copied as well.
                if(checkEasy.isChecked() || checkHard.isChecked() || checkMedium.isChecked()){
                    TabuActivity.diffEasy = checkEasy.isChecked();
                    TabuActivity.diffHard = checkHard.isChecked();
                    TabuActivity.diffMedium = checkMedium.isChecked();
                    TabuActivity.extraDeck = checkExtraDeck.isChecked();

                    Intent intent = new Intent(DifficultyActivity.this, TabuActivity.class);
                    startActivity(intent);
                    // finish removes this screen from the back stack, so leaving the game does not
                    // return here.
                    finish();
                }else {
                    Toast.makeText(DifficultyActivity.this, "En az bir seçim yapılmalı", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Builds a two-button dialog from a shared layout and fills in its title, text and button
     * labels here. The left button opens the app's store page for a result and dismisses the
     * dialog; the right button only dismisses it.
     */
    public void askToRateDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_two_buttons);

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setText("Ekstra Kart Paketi");
        txtTitle.setTypeface(textFont);

        TextView txtText = dialog.findViewById(R.id.txtText);
        txtText.setText("Uygulamamızı beğendiniz mi? Uygulamamızı değerlendirip, ekstra soru paketini etkinleştirmek ister misiniz?");
        txtText.setTypeface(textFont);

        Button btnRate = dialog.findViewById(R.id.btnLeft);
        btnRate.setText("Puan Ver");
        btnRate.setTypeface(textFont);

        Button btnLater = dialog.findViewById(R.id.btnRight);
        btnLater.setText("Daha Sonra");
        btnLater.setTypeface(textFont);

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.symera.tabuu"));
                // The page is started for a result so that coming back from the store triggers
                // onActivityResult.
                startActivityForResult(intent, RATE_REQUEST_CODE);
                dialog.dismiss();
            }
        });

        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Runs for any returned request, whatever its requestCode or resultCode. It marks the rate
     * dialog unavailable, enables the extra deck in PublicMethods, and ticks the box directly
     * without going through the touch gate.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PublicMethods.setRateDialogNotAvailable(this);
        PublicMethods.setExtraDeck(this);
        checkExtraDeck.setChecked(true);
    }

    /**
     * Plays a raw sound only when PublicMethods.soundOn is set. It uses the application context,
     * so playback is not tied to this activity. create returns null if the sound cannot be loaded,
     * and each click gets a fresh player that is released in its own completion callback.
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
