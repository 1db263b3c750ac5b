/*
 * End-of-round summary screen that shows both team names and scores, an info text, and the round's
 * correct, taboo and net counts, all read from static fields. Unless ads were removed, it loads a
 * banner and an interstitial, and shows the interstitial only when the static adCount equals
 * nextAdID. Tapping the new-round button advances that schedule and finishes with RESULT_OK.
 * Confirming quit from the back dialog finishes with RESULT_CANCELED, so the caller can tell the
 * two apart.
 */
package com.symera.tabuu;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import classes.PublicMethods;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ScoreActivity extends AppCompatActivity {
    /**
     * Static text copied into txtInfo by setResult; it is not assigned in this class.
     */
    public static String info = "";
    private Button btnNewTour;
    private TextView txtInfo;
    private TextView txtTeamAName;
    private TextView txtTeamBName;
    private TextView txtTeamAScore;
    private TextView txtTeamBScore;
    private TextView txtTotal;
    private TextView txtTabuCount;
    private TextView txtCorrectAnswerCount;

    Typeface menuFont;

    /**
     * Static so the ad schedule carries across score screens; adCount counts new-round taps. Both
     * it and nextAdID start at 0, so the first score screen is an ad slot.
     */
    public static int adCount;
    public static int nextAdID;
    public static InterstitialAd mInterstitialAd;

    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);

        // With ads removed, neither ad is requested and mAdView stays null.
        if(!PublicMethods.removedAds) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Shows only when this screen is an ad slot; otherwise the loaded interstitial
                    // is not shown.
                    if (adCount == nextAdID)
                        mInterstitialAd.show();
                }
            });

            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        init();
    }

    public void init() {
        menuFont = Typeface.createFromAsset(getAssets(), "KGWhattheTeacherWants.ttf");

        Typeface customFont = Typeface.createFromAsset(getAssets(), "girls_have.ttf");

        txtTotal = findViewById(R.id.txtTotal);
        txtInfo = findViewById(R.id.txtInfo);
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

        btnNewTour = findViewById(R.id.btnNewTour);
        btnNewTour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(R.raw.click2);

                // Schedule the next interstitial once the current one has been due
                if (adCount == nextAdID) {
                    // Trace from 0 and 0: screen 0 shows an ad, adCount 0 is even, so nextAdID
                    // becomes 3. Screen 3 shows one, 3 is odd, so it becomes 4. Screen 4 shows one
                    // and it becomes 7. Ads thus fall on screens 0, 3, 4, 7, 8, 11, 12 and so on.
                    if ((adCount % 2) != 0)
                        nextAdID += 1;
                    else
                        nextAdID += 3;
                }

                // Incremented after the check so the comparison uses the number of the screen just
                // shown.
                adCount++;

                Intent data = new Intent();
                setResult(RESULT_OK, data);
                finish();
            }
        });

        ((TextView) findViewById(R.id.textCorrectAnswerCount)).setTypeface(menuFont);
        ((TextView) findViewById(R.id.textTabuCount)).setTypeface(menuFont);
        ((TextView) findViewById(R.id.textTourScore)).setTypeface(menuFont);
        ((TextView) findViewById(R.id.textGameSummary)).setTypeface(menuFont);
        ((TextView) findViewById(R.id.textTourSummary)).setTypeface(menuFont);
        txtInfo.setTypeface(customFont);
        btnNewTour.setTypeface(menuFont);
        txtTeamAName.setTypeface(menuFont);
        txtTeamBName.setTypeface(menuFont);
        txtTeamAScore.setTypeface(menuFont);
        txtTeamBScore.setTypeface(menuFont);
        txtTotal.setTypeface(menuFont);
        txtTabuCount.setTypeface(menuFont);
        txtCorrectAnswerCount.setTypeface(menuFont);

        // The no-argument setResult declared in this class, which fills the counts, not
        // Activity.setResult(int, Intent).
        setResult();
    }

    public void setResult() {
        txtInfo.setText(info);
        // Net round score is correct answers minus taboos; for example, 8 correct and 3 taboos
        // give 5. It goes negative when taboos exceed correct answers.
        int total = TabuActivity.correctCount - TabuActivity.tabuCount;
        txtCorrectAnswerCount.setText(String.valueOf(TabuActivity.correctCount));
        txtTabuCount.setText(String.valueOf(TabuActivity.tabuCount));
        txtTotal.setText(String.valueOf(total));
    }

    public void playSound(int soundID) {
        if (PublicMethods.soundOn) {
            MediaPlayer mp = MediaPlayer.create(getApplicationContext(), soundID);
            if (mp != null) {
                mp.start();
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (mp != null)
                            mp.release();
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back only opens the quit confirmation; choosing No keeps this screen open with no result
        // set.
        playSound(R.raw.click2);
        askToQuitGame();
    }

    public void askToQuitGame() {
        Typeface customFont = Typeface.createFromAsset(getAssets(), "girls_have.ttf");

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_two_buttons);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setText(getResources().getString(R.string.quit_dialog_title_text));
        TextView txtText = dialog.findViewById(R.id.txtText);
        txtText.setText(getResources().getString(R.string.are_you_sure_to_quit_text));
        Button btnNo = dialog.findViewById(R.id.btnRight);
        btnNo.setText(getResources().getString(R.string.no_text));
        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                playSound(R.raw.click2);
                dialog.dismiss();
            }
        });
        Button btnYes = dialog.findViewById(R.id.btnLeft);
        btnYes.setText(getResources().getString(R.string.yes_text));
        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                playSound(R.raw.click2);

                Intent data = new Intent();
                // RESULT_CANCELED marks quitting, as opposed to RESULT_OK from the new-round
                // button.
                setResult(RESULT_CANCELED, data);
                dialog.dismiss();
                finish();
            }
        });
        txtTitle.setTypeface(customFont);
        txtText.setTypeface(customFont);
        btnYes.setTypeface(customFont);
        btnNo.setTypeface(customFont);
        dialog.show();
    }
}
