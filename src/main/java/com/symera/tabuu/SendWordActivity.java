/*
 * Lets a user propose a new card: a word and five forbidden words, typed into six text fields,
 * sent to a server and confirmed by a toast. onCreate loads a banner ad unless
 * PublicMethods.removedAds is set, applies two asset fonts, attaches focus sounds through
 * editFocus and registers the send listener. A tap on the send button checks that every field
 * holds non-blank text, joins the six texts with " - " and passes the result to HttpPOST. HttpPOST
 * queues the request through VolleySingleton, and its callbacks either clear the fields or leave
 * them for another try. playSound plays each click only while PublicMethods.soundOn is true.
 */
package com.symera.tabuu;

import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import classes.PublicMethods;
import classes.VolleySingleton;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class SendWordActivity extends AppCompatActivity {

    EditText editTheWord, editTabu1, editTabu2, editTabu3, editTabu4, editTabu5;
    Button btnSend;

    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_word);

        // mAdView is assigned and loaded only when ads are not removed; otherwise it stays null.
        if (!PublicMethods.removedAds) {
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        }

        // Both fonts are looked up by file name in the app's assets, so the names must match the
        // files there exactly.
        Typeface menuFont = Typeface.createFromAsset(getAssets(), "KGWhattheTeacherWants.ttf");
        Typeface girls_font = Typeface.createFromAsset(getAssets(), "girls_have.ttf");

        TextView txtExplanation = findViewById(R.id.txtExplanation);
        txtExplanation.setTypeface(girls_font);

        editTheWord = findViewById(R.id.editTheWord);
        editTheWord.setTypeface(girls_font);

        editTabu1 = findViewById(R.id.editTabu1);
        editTabu2 = findViewById(R.id.editTabu2);
        editTabu3 = findViewById(R.id.editTabu3);
        editTabu4 = findViewById(R.id.editTabu4);
        editTabu5 = findViewById(R.id.editTabu5);

        editTabu1.setTypeface(girls_font);
        editTabu2.setTypeface(girls_font);
        editTabu3.setTypeface(girls_font);
        editTabu4.setTypeface(girls_font);
        editTabu5.setTypeface(girls_font);

        btnSend = findViewById(R.id.btnSend);
        btnSend.setTypeface(menuFont);

        // editFocus dereferences all six fields, so it has to run after each findViewById above
        // has assigned them.
        editFocus();

        btnSend.setOnClickListener(btnSend_Click);
    }

    /**
     * The listener is created with the activity, but it only reads the fields on a click, by which
     * time onCreate has assigned them.
     */
    View.OnClickListener btnSend_Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            playSound(R.raw.click2);
            // Each field is trimmed before its length is tested, so a field holding only spaces
            // counts as empty: "  " trims to length 0 and the toast below is shown instead of a
            // send.
            if (editTheWord.getText().toString().trim().length() > 0 &&
                    editTabu1.getText().toString().trim().length() > 0 &&
                    editTabu2.getText().toString().trim().length() > 0 &&
                    editTabu3.getText().toString().trim().length() > 0 &&
                    editTabu4.getText().toString().trim().length() > 0 &&
                    editTabu5.getText().toString().trim().length() > 0) {
                // The untrimmed texts are joined, so surrounding spaces survive; the word "kedi"
                // with forbidden words a, b, c, d, e becomes "kedi - a - b - c - d - e".
                String theResult = editTheWord.getText().toString() + " - " +
                        editTabu1.getText().toString() + " - " + editTabu2.getText().toString() +
                        " - " + editTabu3.getText().toString() + " - " +
                        editTabu4.getText().toString() + " - " + editTabu5.getText().toString();

                // The string has to be built from the fields, which are cleared once the server
                // has answered.
                HttpPOST(theResult);
            } else {
                // Nothing is sent on this path; the toast asks the user to fill in every field and
                // try again.
                Toast.makeText(SendWordActivity.this, "Tüm alanları doldurduğunuzdan emin olup, tekrar deneyiniz.", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Queues a POST with a single form field, "word". The server's answer clears the fields and
     * shows the thank-you toast; an error keeps the fields, so the word can be sent again.
     */
    public void HttpPOST(final String theResult) {
        // The URL comes from the insert_url string resource; Volley runs both listeners on the
        // main thread, so they can touch the views directly.
        StringRequest request = new StringRequest(Request.Method.POST, getResources().getString(R.string.insert_url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any successful response clears the fields; the response body itself is never
                // read.
                editTheWord.setText("");
                editTabu1.setText("");
                editTabu2.setText("");
                editTabu3.setText("");
                editTabu4.setText("");
                editTabu5.setText("");
                Toast.makeText(SendWordActivity.this, "Kelimeniz kaydedilmiştir, teşekkür ederiz.", Toast.LENGTH_LONG).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a toast is shown here, so the typed texts remain for a resend.
                Toast.makeText(SendWordActivity.this, "Kelimeniz gönderilemedi, lütfen tekrar deneyiniz.", Toast.LENGTH_LONG).show();
            }
        }) {
            // Volley calls getParams while building the POST body and form-encodes the map;
            // theResult is final so this anonymous subclass can capture it.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("word", theResult);

                return params;
            }
        };
        // Queuing returns at once; the result arrives later through one of the two listeners
        // above.
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Each of the six fields gets its own listener that plays the click only on gaining focus, so
     * moving from one field to the next plays a single click.
     */
    public void editFocus() {
        editTheWord.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    playSound(R.raw.click2);
                }
            }
        });

        editTabu1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    playSound(R.raw.click2);
                }
            }
        });

        editTabu2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    playSound(R.raw.click2);
                }
            }
        });

        editTabu3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    playSound(R.raw.click2);
                }
            }
        });

        editTabu4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    playSound(R.raw.click2);
                }
            }
        });

        editTabu5.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    playSound(R.raw.click2);
                }
            }
        });
    }

    /**
     * A new MediaPlayer is created for every call; create returns null when the resource cannot be
     * prepared, and then nothing plays.
     */
    public void playSound(int resId) {
        if (PublicMethods.soundOn) {
            MediaPlayer mp = MediaPlayer.create(getApplicationContext(), resId);
            if (mp != null) {
                mp.start();
                // Releasing in the completion callback frees each player once its clip ends;
                // without it, every click would hold a player.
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
        // The sound plays after the activity begins finishing; the player was created with the
        // application context, so it keeps playing past the activity.
        playSound(R.raw.click2);
    }
}
