/*
 * Shows and edits the game settings: round time, finishing score, pass count and sound on or off.
 * Each value lives in a static field of PublicMethods and is also written to SharedPreferences, so
 * the game reads the current value while the stored copy outlasts the process. init sets up the
 * preferences editor, views and fonts and moves each control to its stored value. registerHandler
 * then attaches listeners that map each seek bar's progress back to a value, store it, and refresh
 * its label. Both are called in onCreate, init first.
 */
package com.symera.tabuu;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import classes.PublicMethods;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SettingsActivity extends AppCompatActivity {

    /**
     * A SeekBar's progress starts at zero, so each bar holds its value minus the matching minimum
     * from PublicMethods.
     */
    private SeekBar seekBarTabuTourTime, seekBarFinishScore, seekBarPasRight;

    private SharedPreferences sharedPrefences;
    /**
     * One editor is kept for the whole screen, and every listener reuses it for each put and
     * apply.
     */
    private SharedPreferences.Editor editor;

    private TextView txtTabuTourTime, txtFinishScore, txtPasRight;

    private ToggleButton toggleSound;

    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // mAdView is assigned and loaded only when ads are not removed; otherwise it stays null.
        if (!PublicMethods.removedAds) {
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        }

        // init sets the controls before registerHandler attaches listeners, so restoring saved
        // values fires no listener, writes nothing and plays no sound.
        init();
        registerHandler();
    }

    public void init() {
        // The preference file is named by the shared_prefs_name resource and opened in private
        // mode.
        sharedPrefences = getSharedPreferences(this.getString(R.string.shared_prefs_name), Context.MODE_PRIVATE);
        editor = sharedPrefences.edit();

        Typeface menuFont = Typeface.createFromAsset(getAssets(), "KGWhattheTeacherWants.ttf");

        toggleSound = findViewById(R.id.toggleSound);

        // The round-time label and seek bar are bound to the txtTabuCategory and seekBarTabu ids
        // of the layout.
        txtTabuTourTime = findViewById(R.id.txtTabuCategory);
        txtFinishScore = findViewById(R.id.txtFinishScore);
        txtPasRight = findViewById(R.id.txtPasRights);

        seekBarTabuTourTime = findViewById(R.id.seekBarTabu);
        seekBarFinishScore = findViewById(R.id.seekBarFinishScore);
        seekBarPasRight = findViewById(R.id.seekBarPasRights);

        txtTabuTourTime.setTypeface(menuFont);
        txtFinishScore.setTypeface(menuFont);
        txtPasRight.setTypeface(menuFont);

        TextView textSettings = findViewById(R.id.textSettings);
        textSettings.setTypeface(menuFont);

        TextView textTabuTourTime = findViewById(R.id.textTabuCategory);
        textTabuTourTime.setTypeface(menuFont);

        TextView textFinishScore = findViewById(R.id.textFinishScore);
        textFinishScore.setTypeface(menuFont);

        TextView textPassRight = findViewById(R.id.textPasRights);
        textPassRight.setTypeface(menuFont);

        // The toggle shows the current in-memory sound flag, set before its listener exists.
        toggleSound.setChecked(PublicMethods.soundOn);

        // Seek bars start at zero, so their progress is offset from the stored minimums
        txtTabuTourTime.setText(String.valueOf(PublicMethods.tabuTourTime) + " sn");
        // For example, a stored time fifteen seconds above TOUR_TIME_MIN_VALUE places the thumb at
        // progress 15.
        seekBarTabuTourTime.setProgress(PublicMethods.tabuTourTime - PublicMethods.TOUR_TIME_MIN_VALUE);

        txtFinishScore.setText(String.valueOf(PublicMethods.finishSocre));
        seekBarFinishScore.setProgress(PublicMethods.finishSocre - PublicMethods.FINISH_SCORE_MIN_VALUE);

        txtPasRight.setText(String.valueOf(PublicMethods.pasRight));
        seekBarPasRight.setProgress(PublicMethods.pasRight - PublicMethods.PAS_RIGHT_MIN_VALUE);
    }

    public void registerHandler() {
        setSeekBarTabuTourTime_Click();
        setSeekBarFinishScore_Click();
        setSeekBarPasRight_Click();

        setToggleSound_Click();
    }

    public void setToggleSound_Click() {
        // The boolean is stored and the static flag updated before the sound plays, so the toggle
        // sound is heard when sound is switched on and not when it is switched off.
        toggleSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                editor.putBoolean(getResources().getString(R.string.shared_prefs_sound), b);
                editor.apply();
                PublicMethods.soundOn = b;
                playSound(R.raw.toggle_sound);
            }
        });
    }

    public void setSeekBarTabuTourTime_Click() {
        seekBarTabuTourTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This reverses the offset from init: progress 15 becomes TOUR_TIME_MIN_VALUE +
                // 15. fromUser is ignored, so a change made in code is stored the same way.
                int progressChangedValue = progress + PublicMethods.TOUR_TIME_MIN_VALUE;
                PublicMethods.tabuTourTime = progressChangedValue;
                // apply runs on every progress step of a drag, so many writes can be queued during
                // one drag.
                editor.putInt(getResources().getString(R.string.shared_tabu_tour_time), PublicMethods.tabuTourTime);
                editor.apply();
                txtTabuTourTime.setText(String.valueOf(progressChangedValue) + " sn");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // A click sounds when a drag starts and again when it ends.
                playSound(R.raw.click2);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                playSound(R.raw.click2);
            }
        });
    }

    public void setSeekBarFinishScore_Click() {
        seekBarFinishScore.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is offset by FINISH_SCORE_MIN_VALUE, matching init, before it is stored
                // and shown.
                int progressChangedValue = progress + PublicMethods.FINISH_SCORE_MIN_VALUE;
                PublicMethods.finishSocre = progressChangedValue;
                editor.putInt(getResources().getString(R.string.shared_finish_score), PublicMethods.finishSocre);
                editor.apply();
                txtFinishScore.setText(String.valueOf(progressChangedValue));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                playSound(R.raw.click2);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                playSound(R.raw.click2);
            }
        });
    }

    public void setSeekBarPasRight_Click() {
        seekBarPasRight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is offset by PAS_RIGHT_MIN_VALUE, matching init, before it is stored
                // and shown.
                int progressChangedValue = progress + PublicMethods.PAS_RIGHT_MIN_VALUE;
                PublicMethods.pasRight = progressChangedValue;
                editor.putInt(getResources().getString(R.string.shared_pas_right), PublicMethods.pasRight);
                editor.apply();
                txtPasRight.setText(String.valueOf(progressChangedValue));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                playSound(R.raw.click2);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                playSound(R.raw.click2);
            }
        });
    }

    /**
     * Each call creates its own MediaPlayer, and a null from create skips playback.
     */
    public void playSound(int resId) {
        if (PublicMethods.soundOn) {
            MediaPlayer mp = MediaPlayer.create(getApplicationContext(), resId);
            if (mp != null) {
                mp.start();
                // The player is released when its clip ends.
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The click plays after the activity begins finishing; the player uses the application
        // context, so it keeps playing.
        playSound(R.raw.click2);
    }
}
