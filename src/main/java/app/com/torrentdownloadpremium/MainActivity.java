package app.com.torrentdownloadpremium;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

/**
 * The launcher: a search box whose submitted query becomes the request URL that Result loads.
 */
public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /** The request URL of the first search, read by Result. */
    public static String q;
    /** The search API's base URL, ending in "/". */
    public static String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset from R.string.url on every create, so a url set before this is overwritten.
        url = getString(R.string.url);
        SearchView searchView = new SearchView(this);
        searchView.setIconified(false);
        searchView.setQueryHint("Search Torrents...");
        searchView.setOnQueryTextListener(this);
        setContentView(searchView);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the empty query to SearchView, and no Result starts.
        if (query.length() == 0) return false;
        // Built as Result.onQueryTextSubmit builds it.
        q = url + "search/" + Uri.encode(query, "'\"").replaceAll("'", "").replaceAll("\"", "") + "&k=YOUR_API_KEY";
        // For big 'buck' "bunny", q is url + "search/big%20buck%20bunny&k=YOUR_API_KEY": quotes
        // are kept out of encoding only to be stripped.
        startActivity(new Intent(this, Result.class));
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
