/*
 * Shows one search result on a screen of its own. It reads the serialized row from the intent
 * under "torrent_info" and fills a card through the list's view holder. It also puts the intent's
 * "link" string into the description view.
 */
package app.com.torrentdownloadpremium;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the row of a clicked card, in a card with the same transition name, and its "link" text.
 */
public class Detail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail);
        // The starting intent must carry a TorrentInfo under this key, because the row's fields
        // are read right after the cast.
        TorrentInfo row = (TorrentInfo) getIntent().getSerializableExtra("torrent_info");
        MyAdapter.MyViewHolder card = new MyAdapter.MyViewHolder(findViewById(R.id.torrent_card));
        card.title.setText(row.name);
        card.date.setText(row.date);
        card.seeders.setText(row.seeder);
        card.leechers.setText(row.leecher);
        card.size.setText(row.size);
        card.uploader.setText(row.uploader);
        card.magnet.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.description)).setText(getIntent().getStringExtra("link"));
    }
}
