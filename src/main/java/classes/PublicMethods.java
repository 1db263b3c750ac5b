/*
 * Keeps the game's settings and screen state in static fields and offers static helpers for
 * connectivity checks, dialogs, click sounds and stored flags. The static context field is set by
 * the dialog methods and must be the current Activity before checkInternet, playSound or
 * askToRateDialog run. checkInternet probes a host in the background; on success it asks
 * SplashActivity or AppsActivity to reload data, chosen by pageId and allData. On failure it shows
 * the no-connection dialog, whose button calls checkInternet again, forming a retry loop.
 * Preference helpers open one SharedPreferences file lazily and copy some flags into static
 * fields.
 */
package classes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.symera.tabuu.AppsActivity;
import com.symera.tabuu.R;
import com.symera.tabuu.SplashActivity;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

public class PublicMethods {

    /**
     * Lower bounds for the adjustable values below; each default (3, 15, 60) is at or above its
     * bound (1, 15, 30).
     */
    public static final int FINISH_SCORE_MIN_VALUE = 15;// minimum finish score
    public static final int PAS_RIGHT_MIN_VALUE = 1;// minimum pass limit
    public static final int TOUR_TIME_MIN_VALUE = 30;// minimum tour time

    public static int pasRight = 3;// user's pass and right limit
    public static int finishSocre = FINISH_SCORE_MIN_VALUE;// user's finish score
    public static int tabuTourTime = 60;// user's tour time

    /**
     * When a retry succeeds on the splash page, true reloads the suggested URL and false reloads
     * the main data URL.
     */
    public static boolean allData;// state to check last loaded dataSet
    /**
     * Compared with the page ids below in InternetCheck; any other value makes a successful retry
     * do nothing.
     */
    public static int pageId = 0;// state to check current page while retry connection


    public static boolean hasExtraDeck = false;

    public static boolean removedAds = false;

    public static boolean soundOn = true;

    public static int teamAScore = 0, teamBScore = 0;
    /**
     * Distinct values that callers store in pageId, telling a successful retry which activity to
     * reload.
     */
    public static int SPLASH_PAGE_ID = 111, TABU_PAGE_ID = 113, APPS_PAGE_ID = 115;

    public static String teamAName = "",teamBName = "";

    public static boolean buttonEnabled = true;


    /**
     * Static, so every class in the app reads and changes the same card list.
     */
    public static ArrayList<TabuWord> tabuWordList = new ArrayList<>();
    /**
     * Last context passed to a dialog method; the code below casts it to Activity, SplashActivity
     * or AppsActivity, so it must be that kind of context when those paths run.
     */
    public static Context context;
    static Typeface textFont;
    /**
     * Opened lazily by the first preference helper that finds it null, then reused for the rest of
     * the process.
     */
    static SharedPreferences sharedPrefs = null;//shared prefs

    public static boolean rateDialogAvailable = false;


    public static void checkInternet(){
        // Re-enables the dialog button, so the next no-connection dialog accepts one click again.
        buttonEnabled = true;
        new InternetCheck().execute();
    }

    public static class InternetCheck extends AsyncTask<Void,Void,Boolean>{

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                Socket sock = new Socket();
                // Succeeds only if a TCP connection to the configured host and port opens within
                // 1500 ms; any IOException, including a timeout, counts as offline.
                sock.connect(new InetSocketAddress(context.getString(R.string.check_host),context.getResources().getInteger(R.integer.check_port)),1500);
                sock.close();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean internet) {
            if(internet){
                if(pageId == SPLASH_PAGE_ID){
                    if(allData){
                        ((SplashActivity)context).HttpGET(context.getResources().getString(R.string.suggested_url), true);
                    }else{
                        ((SplashActivity)context).HttpGET(context.getResources().getString(R.string.data_url), false);
                    }
                }else if(pageId == APPS_PAGE_ID){
                    ((AppsActivity)context).HttpGET(context.getResources().getString(R.string.other_apps_url));
                }
            }else{
                // Passing true makes the dialog's button retry, so failures repeat the check until
                // one succeeds.
                showNoConnectionDialog(context,true);
            }
        }
    }

    public static void showNoConnectionDialog(Context applicationContext, final boolean connection){
        // Replaces the shared context, so later playSound and checkInternet calls use this one.
        context = applicationContext;

        textFont = Typeface.createFromAsset(context.getAssets(),"girls_have.ttf");


        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_one_button);//use this view as dialog view
        // The user can leave only through the button, which either retries or finishes the
        // activity.
        dialog.setCancelable(false);// prevent device button click :)
        dialog.setCanceledOnTouchOutside(false); //prevent touching outside

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtText = dialog.findViewById(R.id.txtText);//text view
        txtText.setGravity(Gravity.CENTER);
        Button btnOK = dialog.findViewById(R.id.btnOK);

        if(connection){
            txtTitle.setText(context.getResources().getString(R.string.title_no_internet_connection));
            txtText.setText(context.getResources().getString(R.string.text_no_internet_connection));
            btnOK.setText(context.getResources().getString(R.string.button_text_no_internet_connection));
        }else{
            txtTitle.setText(context.getResources().getString(R.string.title_problem_occured));
            txtText.setText(context.getResources().getString(R.string.text_problem_occured));
            btnOK.setText(context.getResources().getString(R.string.button_problem_occured));
        }


                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag is cleared on the first tap, so quick double taps cannot start
                        // two checks or finish twice; checkInternet sets it back to true.
                        if(buttonEnabled){
                            playSound(R.raw.click2);
                            if(connection){
                                buttonEnabled = false;
                                dialog.dismiss();
                                checkInternet();
                            }else{
                                buttonEnabled = false;
                                dialog.dismiss();
                                ((Activity)context).finish();
                            }
                        }

                    }
                });

        txtTitle.setTypeface(textFont);
        txtText.setTypeface(textFont);
        btnOK.setTypeface(textFont);


        dialog.show();// show dialog :)
    }//Show a dialog telling the user there is no connection (retry) or a problem occurred (close the app)



    /**
     * Uses the same layout as showNoConnectionDialog, but the button always finishes the activity
     * and has no buttonEnabled guard.
     */
    public static void somethingWentWrongDialog(Context applicationContext){
        context = applicationContext;

        Typeface kgFont = Typeface.createFromAsset(context.getAssets(),"KGWhattheTeacherWants.ttf");
        Typeface girlFont = Typeface.createFromAsset(context.getAssets(),"girls_have.ttf");


        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_one_button);//use this view as dialog view
        dialog.setCancelable(false);// prevent device button click :)
        dialog.setCanceledOnTouchOutside(false); // prevent touch other then dialog

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(girlFont);
        TextView txtText = dialog.findViewById(R.id.txtText);//text view
        txtText.setTypeface(girlFont);
        txtText.setGravity(Gravity.CENTER);
        dialog.show(); // show the dialog

        Button btnOK = dialog.findViewById(R.id.btnOK);//ok button
        btnOK.setTypeface(kgFont);
        txtTitle.setText(context.getResources().getString(R.string.title_problem_occured));
        txtText.setText(context.getResources().getString(R.string.text_problem_occured));//text view text
        btnOK.setText(context.getResources().getString(R.string.button_problem_occured));//ok button text

        //set on click listener to ok button
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSound(R.raw.click2);
                dialog.dismiss(); //dismiss dialog
                ((Activity)context).finish();
            }
        });
    }//Show an dialog to user which describe something went wrong with link address and close the app


    public static void playSound(int soundId){
        if(soundOn){
            // A new player per call lets sounds overlap; create returns null when the resource
            // can't be prepared, and then nothing plays.
            MediaPlayer mp = MediaPlayer.create(context,soundId);
            if(mp!=null){
                mp.start();

                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (mp != null) {
                            // Frees each player's native resources once its single playback ends.
                            mp.release();
                        }
                    }
                });
            }
        }
    }//play selected sound

    /**
     * Returns this run's launch number and stores the next one. With nothing stored, the read
     * default is 1, so the first launch writes 2 and returns 1; the second reads 2, writes 3 and
     * returns 2.
     */
    public static int readAndSetLaunchTime(Context context){
        if(sharedPrefs == null){
            openSharedPrefs(context);
        }
        int number = sharedPrefs.getInt(context.getResources().getString(R.string.shared_prefs_launch_count),1);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(context.getResources().getString(R.string.shared_prefs_launch_count), ++number);
        // commit writes synchronously, so the new count is stored before this method returns.
        editor.commit();
        return --number;
    }

    public static void setRateDialogNotAvailable(Context context){
        if(sharedPrefs == null){
            openSharedPrefs(context);
        }
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(context.getResources().getString(R.string.shared_prefs_is_rate_dialog_available),false);
        editor.commit();
    }

    public static boolean isRateDialogAvailable(Context context){
        if(sharedPrefs == null){
            openSharedPrefs(context);
        }
        // Defaults to true, so the rate dialog is offered until setRateDialogNotAvailable stores
        // false.
        return sharedPrefs.getBoolean(context.getResources().getString(R.string.shared_prefs_is_rate_dialog_available),true);
    }

    public static boolean getExtraDeck(Context context){
        if(sharedPrefs == null){
            openSharedPrefs(context);
        }
        // Also refreshes the static hasExtraDeck copy from storage.
        hasExtraDeck = sharedPrefs.getBoolean(context.getResources().getString(R.string.shared_prefs_extra_deck),false);
        return hasExtraDeck;
    }
    public static void setExtraDeck(Context context){
        if(sharedPrefs == null){
            openSharedPrefs(context);
        }
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Sets the static copy and the stored value together; apply writes asynchronously, while
        // the static field changes at once.
        hasExtraDeck = true;
        editor.putBoolean(context.getResources().getString(R.string.shared_prefs_extra_deck),hasExtraDeck);
        editor.apply();
    }

    public static void openSharedPrefs(Context context){
        sharedPrefs = context.getSharedPreferences(context.getResources().getString(R.string.shared_prefs_name), Context.MODE_PRIVATE);
    }

    /**
     * Uses the shared context, so a dialog method or caller must have set it to a live Activity
     * first.
     */
    public static void askToRateDialog(){
        Typeface tf = Typeface.createFromAsset(context.getAssets(),"girls_have.ttf");
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_two_buttons);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setText("Uygulamayı Değerlendir");
        txtTitle.setTypeface(tf);
        TextView txtText = dialog.findViewById(R.id.txtText);
        txtText.setText("Uygulamamızı beğendiniz mi? Uygulamamızı değerlendirip, fikirlerinizi bizimle paylaşarak uygulamamızı geliştirmemize katkı sağlayın. İyi eğlenceler :)");
        txtText.setTypeface(tf);
        Button btnLeft = dialog.findViewById(R.id.btnLeft);
        btnLeft.setText("Puan Ver");
        btnLeft.setTypeface(tf);
        Button btnRight = dialog.findViewById(R.id.btnRight);
        btnRight.setText("Daha Sonra");
        btnRight.setTypeface(tf);
        // Rating opens the store page and records that the dialog should not be offered again; the
        // right button only dismisses, leaving isRateDialogAvailable true.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.symera.tabuu"));
                view.getContext().startActivity(intent);
                dialog.dismiss();
                PublicMethods.setRateDialogNotAvailable(context);
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static boolean getRemovedAds(Context context){
        if(sharedPrefs == null){
            openSharedPrefs(context);
        }
        // Refreshes the static removedAds copy from storage, as getExtraDeck does for its flag.
        removedAds = sharedPrefs.getBoolean(context.getResources().getString(R.string.shared_prefs_ads_removed),false);
        return removedAds;
    }

    public static void setRemovedAds(Context context, boolean removeAd){
        if(sharedPrefs ==null){
            openSharedPrefs(context);
        }
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(context.getResources().getString(R.string.shared_prefs_ads_removed), removeAd);
        // The static copy changes at once, so readers see the new value before apply finishes
        // writing.
        removedAds = removeAd;
        editor.apply();
    }


}
