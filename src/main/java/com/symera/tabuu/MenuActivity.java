/*
 * Main menu screen that sends the player to game setup, word sending, other apps, settings and
 * help, and that sells one in-app item which the code ties to removing ads. onCreate starts the
 * billing connection, initializes mobile ads, may show a rating prompt, wires the views, then
 * loads saved settings into static fields of PublicMethods. Billing runs asynchronously: a
 * successful connection triggers a product query, whose answer decides whether the no-ads icon is
 * shown and fills skuDetails. The icon's click handler then uses skuDetails to start the purchase
 * flow. Purchase results come back through onPurchasesUpdated, and both that path and itemBought
 * acknowledge purchased items and persist the ads-removed flag.
 */
package com.symera.tabuu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import classes.PublicMethods;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Arrays;
import java.util.List;

/**
 * Registers itself as the PurchasesUpdatedListener in setupBilling, so results of the purchase
 * flow started from the no-ads icon arrive in onPurchasesUpdated.
 */
public class MenuActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    private TextView txtPlayNow;
    private TextView txtOtherApps;
    private ConstraintLayout clOtherApps, clPlay, clSendWord;
    private TextView txtSendWord;
    private ImageView imgNoAds;
    private ImageView imgHowToPlay;
    private ImageView imgSettings;

    private SharedPreferences sharedPref;
    /**
     * Static text and link of a suggested app; the text is copied into txtPlayOther at the end of
     * onCreate, and the link is opened when that label is tapped. Neither is assigned in this
     * class beyond its empty start.
     */
    public static String suggestedApp = "";
    private TextView txtPlayOther;
    public static String suggestedAppURL = "";

    /**
     * Built in setupBilling and used by every billing call below; loadSkus checks isReady before
     * querying.
     */
    BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        // Billing starts before the views are wired; its callbacks use imgNoAds, which init
        // assigns later in this method.
        setupBilling();

        // The completion callback is empty, so nothing on this screen waits for ad initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        if (PublicMethods.isRateDialogAvailable(this)) {
            int timesUsed = PublicMethods.readAndSetLaunchTime(this);
            // The prompt shows for launch counts that are multiples of 3 below 7, that is 0, 3 and
            // 6. At 7 or more it is marked unavailable instead. Counts 1, 2, 4 and 5 do nothing.
            if (timesUsed % 3 == 0 && timesUsed < 7) {
                PublicMethods.rateDialogAvailable = true;
                // askToRateDialog takes no arguments, so the activity is handed to it through this
                // static context first.
                PublicMethods.context = this;
                PublicMethods.askToRateDialog();
            } else if (timesUsed > 6) {
                PublicMethods.setRateDialogNotAvailable(this);
            }
        }

        init();
        getSettings();
        // Must follow init, which assigns txtPlayOther.
        txtPlayOther.setText(suggestedApp);
    }

    public void init() {
        Typeface menuFont = Typeface.createFromAsset(getAssets(), "KGWhattheTeacherWants.ttf");
        Typeface textFont = Typeface.createFromAsset(getAssets(), "girls_have.ttf");

        clPlay = findViewById(R.id.clPlay);
        txtPlayNow = findViewById(R.id.txtPlayNow);
        txtPlayNow.setTypeface(menuFont);

        clOtherApps = findViewById(R.id.clOtherApps);
        txtOtherApps = findViewById(R.id.txtOtherApps);
        txtOtherApps.setTypeface(menuFont);

        clSendWord = findViewById(R.id.clSendWord);
        txtSendWord = findViewById(R.id.txtSendWord);
        txtSendWord.setTypeface(menuFont);

        imgNoAds = findViewById(R.id.imgNoAds);
        imgHowToPlay = findViewById(R.id.imgHowToPlay);
        imgSettings = findViewById(R.id.imgSettings);
        txtPlayOther = findViewById(R.id.txtPlayOther);

        txtPlayOther.setTypeface(textFont);

        // Stays hidden until loadSkus finds the item not yet bought; that is also when skuDetails
        // is filled, which the icon's click handler reads.
        imgNoAds.setVisibility(View.GONE);

        registerHandler();
    }

    /**
     * Attaches one click listener per menu view; each handler plays the click sound before acting.
     */
    public void registerHandler() {
        setClPlay_Click();
        setClSendWord_Click();
        setClOtherApps_Click();
        setImgNoAds_Click();
        setImgSettings_Click();
        setImgHowToPlay_Click();
        setTxtPlayOther_Click();
    }

    public void setTxtPlayOther_Click() {
        txtPlayOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(R.raw.click2);
                // Opens suggestedAppURL in whichever app handles ACTION_VIEW for that URI.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(suggestedAppURL));
                startActivity(i);
            }
        });
    }

    public void setImgSettings_Click() {
        imgSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(R.raw.click2);

                Intent intent = new Intent(MenuActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });
    }

    public void setImgNoAds_Click() {
        imgNoAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(R.raw.click2);

                // Takes the first queried product; loadSkus requests only "tabu_pro".
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails.get(0))
                        .build();

                // The outcome is not returned here; it is delivered to onPurchasesUpdated.
                billingClient.launchBillingFlow(MenuActivity.this, flowParams);
            }
        });
    }

    public void setImgHowToPlay_Click() {
        imgHowToPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(R.raw.click2);

                Intent intent = new Intent(MenuActivity.this, HowToPlayActivity.class);
                startActivity(intent);
            }
        });
    }

    public void setClPlay_Click() {
        clPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(R.raw.click2);

                Intent intent = new Intent(MenuActivity.this, TeamNamesActivity.class);
                startActivity(intent);
            }
        });
    }

    public void setClSendWord_Click() {
        clSendWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(R.raw.click2);

                Intent intent = new Intent(MenuActivity.this, SendWordActivity.class);
                startActivity(intent);
            }
        });
    }

    public void setClOtherApps_Click() {
        clOtherApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(R.raw.click2);

                Intent intent = new Intent(MenuActivity.this, AppsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Each saved value falls back to the current static value when its key is absent, so the
     * defaults held in PublicMethods remain in effect until something is saved.
     */
    public void getSettings() {
        sharedPref = this.getSharedPreferences(getString(R.string.shared_prefs_name), Context.MODE_PRIVATE);

        Resources res = this.getResources();
        PublicMethods.finishSocre = sharedPref.getInt(res.getString(R.string.shared_finish_score), PublicMethods.finishSocre);
        PublicMethods.soundOn = sharedPref.getBoolean(res.getString(R.string.shared_prefs_sound), PublicMethods.soundOn);
        PublicMethods.pasRight = sharedPref.getInt(res.getString(R.string.shared_pas_right), PublicMethods.pasRight);
        PublicMethods.tabuTourTime = sharedPref.getInt(res.getString(R.string.shared_tabu_tour_time), PublicMethods.tabuTourTime);
    }

    /**
     * Creates a new MediaPlayer per call and releases it when playback completes, so repeated taps
     * play overlapping clicks. create can return null, hence the guard before start.
     */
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
        // Back does not close the menu directly; it opens the quit confirmation.
        playSound(R.raw.click2);
        askToQuitGame();
    }

    /**
     * The right button (No) only dismisses the dialog; the left button (Yes) dismisses it and
     * finishes this activity.
     */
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

    /**
     * Null until loadSkus receives a successful query for an item that is not yet bought.
     */
    List<SkuDetails> skuDetails;

    public void setupBilling() {
        // The client is built with pending purchases enabled and this activity as listener;
        // startConnection returns at once and reports through the callback.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases().setListener(this)
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Products are queried only after a successful setup; any other response
                    // leaves the no-ads icon hidden.
                    loadSkus();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    public void loadSkus() {
        if (billingClient.isReady()) {
            SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                    .setSkusList(Arrays.asList("tabu_pro"))
                    .setType(BillingClient.SkuType.INAPP).build();
            // The response arrives asynchronously; only an OK response changes the icon or
            // skuDetails.
            billingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // When a purchase already exists the icon stays hidden and skuDetails is
                        // left unset.
                        if (itemBought()) {
                            imgNoAds.setVisibility(View.GONE);
                        } else {
                            imgNoAds.setVisibility(View.VISIBLE);
                            skuDetails = skuDetailsList;

                            // When no purchase is found but the static flag says ads were removed,
                            // the stored flag is reset to false.
                            if (PublicMethods.removedAds)
                                PublicMethods.setRemovedAds(MenuActivity.this, false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Queries purchases for in-app items and treats the item as bought if any of them is in
     * PURCHASED state; a non-OK response or no PURCHASED item returns false. Each purchased item
     * is acknowledged, and the ads-removed flag is set both in the static field and in storage.
     */
    public boolean itemBought() {
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            boolean purchased = false;
            List<Purchase> purchases = purchasesResult.getPurchasesList();
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        acknowledgePurchase(purchase);
                        purchased = true;
                    }
                }
            }
            if (purchased) {
                PublicMethods.removedAds = true;
                PublicMethods.setRemovedAds(this, true);

                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A failed or cancelled flow, or a null list, changes nothing. Only PURCHASED items count,
        // so pending ones are left alone here.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    PublicMethods.setRemovedAds(this, true);
                    acknowledgePurchase(purchase);
                }
            }
        }
    }

    /**
     * Skips purchases already marked acknowledged; the acknowledgement result is received but not
     * acted upon.
     */
    private void acknowledgePurchase(Purchase purchase) {
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                }
            });
        }
    }
}
