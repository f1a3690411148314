/*
 * Runs a torrent search and shows the results in a RecyclerView backed by the static list info,
 * which the MyAdapter instance shares. onCreate searches at once, passing MainActivity.q unchanged
 * as the request URL. Later submits from the toolbar SearchView build the URL from the typed text.
 * myTask shows a blocking progress dialog, empties the list and sends a Volley GET. The reply is
 * decoded with Decryptor and a resource key, parsed as JSON and added to the list. An empty
 * result, a parse error or a network error shows a toast and closes the activity.
 */
package app.com.torrentdownloadpremium;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Result extends AppCompatActivity implements SearchView.OnQueryTextListener {


    RecyclerView recyclerView;
    LinearLayoutManager mLayoutManager;
    MyAdapter myAdapter;
    /**
     * Static, so the list outlives this activity and is shared by every Result instance.
     */
    public static ArrayList<TorrentInfo> info = new ArrayList<>();
    int pageCount = 0;

    public String q;
    public Activity activityContext;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);

        VolleyLog.DEBUG = false;
        q = MainActivity.q;
        recyclerView = findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // This activity is the adapter's context, which a card tap casts to Result on API 21 and
        // above.
        myAdapter= new MyAdapter(Result.this, info);
        recyclerView.setAdapter(myAdapter);
        activityContext=Result.this;

        myTask(q);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.searchbar, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint("Search Torrents...");
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false for empty text leaves the submit to the SearchView's default handling
        // and keeps the current results.
        if (query.length() == 0) return false;

        q = query;
        pageCount = 0;
        // The query is percent-encoded (spaces become %20) and quotes are dropped, so big 'cat'
        // turns into big%20cat before the URL is built.
        q = Uri.encode(q, "'\"");
        q = q.replaceAll("'", "");
        q = q.replaceAll("\"", "");
        // For example big%20cat becomes MainActivity.url + "search/big%20cat&k=YOUR_API_KEY".
        q = MainActivity.url + "search/" + q + "&k=YOUR_API_KEY";
        myTask(q);

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves text changes to the SearchView, so searches run only on submit.
        return false;
    }


    void myTask(final String url) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading Torrents...");
        dialog.setCancelable(false);
        dialog.show();
        // removeAll on itself empties the list; notifying right away stops the adapter binding
        // stale rows while the request is pending.
        info.removeAll(info);
        myAdapter.notifyDataSetChanged();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // Dismissed before parsing so it closes whether parsing succeeds or fails.
                        if (dialog.isShowing())
                            dialog.dismiss();
                        try {
                            // The decoded text must be a JSON object holding a count string and a
                            // payload array.
                            String decrypted = Decryptor.decrypt(getResources().getString(R.string.k),response.toString());
                            JSONObject obj = new JSONObject(decrypted);
                            int count =  Integer.parseInt(obj.getString("count"));
                            if (count == 0){
                                if (dialog.isShowing())
                                    dialog.dismiss();
                                Toast.makeText(getApplicationContext(), "No results available!", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                JSONArray tor = obj.getJSONArray("payload");
                                // The loop trusts count, not the array length: with count 3 and a
                                // two-entry payload, two records are added, then getJSONObject
                                // throws and the catch closes the activity.
                                for(int i = 0; i < count; ++i){
                                    JSONObject object = tor.getJSONObject(i);
                                    TorrentInfo inf = new TorrentInfo();
                                    inf.date = object.getString("date");
                                    inf.name = object.getString("title");
                                    inf.leecher =object.getString("leech");
                                    inf.seeder = object.getString("seed");
                                    inf.magnet = object.getString("magnet");
                                    inf.nextLink = object.getString("description");
                                    inf.uploader = object.getString("uploader");
                                    inf.size = object.getString("size");
                                    info.add(inf);
                                }

                                // A single notify after the loop redraws every row at once.
                                myAdapter.notifyDataSetChanged();
                            }

                        } catch (JSONException e) {
                            if (dialog.isShowing())
                                dialog.dismiss();
                            Toast.makeText(getApplicationContext(), "No results available!", Toast.LENGTH_SHORT).show();
                            finish();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure, such as a timeout or an HTTP error status, ends the
                        // same way as an empty result.
                        if (dialog.isShowing())
                            dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "No results available!", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", "abc");
                return params;
            }

        };
        // Volley runs the request off the main thread and delivers both listeners on it, so they
        // can touch the dialog and adapter directly.
        MyRequestQueue.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);



    }

}
