/*
 * Runs at startup: it fetches the word deck, fills the shared word list and opens MenuActivity.
 * onCreate sets PublicMethods.allData and calls loadData, which stores this activity and the
 * splash page id in PublicMethods and then calls PublicMethods.checkInternet. When HttpGET is
 * called with appLink true, its response goes to setSuggestedApp and a second GET for data_url
 * follows; that second response goes to addQuestionToList. When the server reports failure,
 * allData is set to false and loadData runs again.
 */
package com.symera.tabuu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import classes.PublicMethods;
import classes.TabuWord;
import classes.VolleySingleton;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class SplashActivity extends AppCompatActivity {

    /**
     * Kept so the error dialogs can be shown from inside the Volley callbacks.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Set to true on every start; addQuestionToList sets it to false before retrying.
        PublicMethods.allData = true;
        loadData();
    }

    public void HttpGET(String Url, final boolean appLink) {
        StringRequest request = new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The whole response body is logged under the tag "----".
                Log.d("----", response);
                if(appLink) {
                    // The suggested-app response comes first; the word list is fetched after it
                    setSuggestedApp(response);
                    // setSuggestedApp catches its own JSON errors, so the word list is requested
                    // even when the suggested-app data cannot be parsed.
                    HttpGET(getResources().getString(R.string.data_url), false);
                }else{
                    addQuestionToList(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure of either request shows the no-connection dialog; no retry is made
                // from here.
                PublicMethods.showNoConnectionDialog(context, false);
            }
        });
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    public void addQuestionToList(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // The status field named by response_tag must equal 1; getInt throws when it is
            // missing, and the throw lands in the catch below.
            int success = jsonObject.getInt(getResources().getString(R.string.response_tag));
            if (success == 1) {
                JSONArray jsonArray = jsonObject.getJSONArray(getResources().getString(R.string.tabu_tag));
                // The fetched deck replaces the shared list, so the same process never holds a card twice.
                PublicMethods.tabuWordList.clear();
                // Every element needs all eight fields; a missing one throws and ends the loop
                // through the catch.
                for (int i = 0; i < jsonArray.length(); i++) {
                    TabuWord obj = new TabuWord();
                    JSONObject jobj = jsonArray.getJSONObject(i);
                    obj.setWord(jobj.getString(getResources().getString(R.string.word_tag)));
                    obj.setTabu1(jobj.getString(getResources().getString(R.string.tabu1_tag)));
                    obj.setTabu2(jobj.getString(getResources().getString(R.string.tabu2_tag)));
                    obj.setTabu3(jobj.getString(getResources().getString(R.string.tabu3_tag)));
                    obj.setTabu4(jobj.getString(getResources().getString(R.string.tabu4_tag)));
                    obj.setTabu5(jobj.getString(getResources().getString(R.string.tabu5_tag)));
                    obj.setDifficulty(jobj.getInt(getResources().getString(R.string.difficulty_tag)));
                    obj.setExtraCard(jobj.getInt(getResources().getString(R.string.extra_card_tag)));
                    PublicMethods.tabuWordList.add(obj);
                }
                // Shuffling gives a different card order on each launch.
                Collections.shuffle(PublicMethods.tabuWordList);
                startActivity(new Intent(this, MenuActivity.class));
                // finish removes the splash screen, so Back from the menu does not return to it.
                finish();
            } else {
                // A non-1 status restarts the load with allData set to false.
                PublicMethods.allData = false;
                loadData();
            }
        } catch (Exception e) {
            // Exception is caught, so any failure while parsing or starting the menu shows this
            // dialog.
            PublicMethods.somethingWentWrongDialog(context);
        }
    }

    public void loadData() {
        PublicMethods.context = this;
        PublicMethods.pageId = PublicMethods.SPLASH_PAGE_ID;
        PublicMethods.checkInternet();
    }

    public void setSuggestedApp(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int success = jsonObject.getInt(getResources().getString(R.string.response_tag));
            if (success == 1) {
                // Only the first entry of the "data" array is read; an empty array throws into the
                // catch below.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // These static fields are set before the word list is fetched, so they are filled
                // before MenuActivity starts from this screen.
                MenuActivity.suggestedApp = jsonArray.getJSONObject(0).getString("suggested_app");
                MenuActivity.suggestedAppURL = jsonArray.getJSONObject(0).getString("suggestion_url");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            PublicMethods.somethingWentWrongDialog(context);
        }
    }

}
