/*
 * Shows a list of apps fetched as JSON over HTTP, and opens an app's URL in a viewer when its row
 * is tapped. onCreate creates the empty list, points the shared PublicMethods state at this
 * activity and the apps page, then calls checkInternet. HttpGET queues a Volley GET request and
 * passes a successful body to getAllApps. getAllApps parses the items into appList and attaches
 * the adapter, and onAppClick reads that same appList by position.
 */
package com.symera.tabuu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import classes.App;
import classes.AppListAdapter;
import classes.PublicMethods;
import classes.VolleySingleton;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsActivity extends AppCompatActivity implements AppListAdapter.AppClickListener {

    Context context;
    ArrayList<App> appList;

    private RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_apps);

        context = this;

        appList = new ArrayList<App>();
        recyclerView = findViewById(R.id.rvAppList);

        // PublicMethods holds static fields; both are assigned first because checkInternet is
        // called right after with no arguments.
        PublicMethods.context = this;
        PublicMethods.pageId = PublicMethods.APPS_PAGE_ID;
        PublicMethods.checkInternet();
    }

    public void HttpGET(String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // display response
                        Log.d("99999", response);
                        getAllApps(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure, such as a timeout or a non-2xx status, ends up here
                        // and shows the no-connection dialog; the false flag is passed through as
                        // is.
                        PublicMethods.showNoConnectionDialog(AppsActivity.this, false);
                    }
                }
        );

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    public void getAllApps(String response) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(response);

            // The status key name comes from a string resource. Only status 1 builds the list; any
            // other value leaves the screen empty and shows no message.
            int status = obj.getInt(getResources().getString(R.string.response_tag));
            if (status == 1) {
                JSONArray arr = obj.getJSONArray("data");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject object = arr.getJSONObject(i);
                    App app = new App();
                    app.setId(object.getInt("id"));
                    app.setName(object.getString("name"));
                    app.setImage(object.getString("image"));
                    app.setUrl(object.getString("url"));

                    // Rows are appended to the existing appList, so a row's list index matches the
                    // adapter position that onAppClick receives.
                    appList.add(app);
                }

                recyclerView.setHasFixedSize(true);
                layoutManager = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(layoutManager);
                mAdapter = new AppListAdapter(context, appList, this);
                recyclerView.setAdapter(mAdapter);
            }
        } catch (JSONException e) {
            // A malformed body or a missing key stops parsing. Apps added before the failure stay
            // in appList, but no adapter is set.
            e.printStackTrace();
        }
    }

    @Override
    public void onAppClick(int p) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // p indexes appList directly, and the URL string is parsed as given, with no check of its
        // scheme.
        intent.setData(Uri.parse(appList.get(p).getUrl()));
        startActivity(intent);
    }
}
