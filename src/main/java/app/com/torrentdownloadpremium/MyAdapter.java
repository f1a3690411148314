package app.com.torrentdownloadpremium;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
    Context context;
    /**
     * The caller's list itself; in Result it is the static Result.info, cleared and refilled on
     * every search.
     */
    ArrayList<TorrentInfo> info;
    LayoutInflater inflater;

    public MyAdapter(Context cont,ArrayList<TorrentInfo> ti){
        context=cont;
        info=ti;
        inflater = LayoutInflater.from(context);

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's layout params apply while
        // RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.torrentinfo,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        myViewHolder.title.setText(info.get(position).name);

        myViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(),Detail.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Detail gets nextLink, filled by Result from the JSON description field, under
                // "link", and the whole record under "torrent_info", which works because
                // TorrentInfo is Serializable.
                intent.putExtra("link",info.get(position).nextLink);
                intent.putExtra("torrent_info",info.get(position));

                // On API 21 and above the card is paired with its transition name and the context
                // is cast to Result, so the adapter must then be built with a Result activity;
                // older devices start Detail without animation.
                if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP) {
                    Pair< View, String> p1 = Pair.create(myViewHolder.cardView, myViewHolder.cardView.getTransitionName());
                    ActivityOptionsCompat options;
                    options = ActivityOptionsCompat.makeSceneTransitionAnimation((Result) context, p1);
                    v.getContext().startActivity(intent, options.toBundle());
                } else
                    v.getContext().startActivity(intent);
            }
        });
        myViewHolder.date.setText(info.get(position).date);
        myViewHolder.seeders.setText(info.get(position).seeder);
        myViewHolder.leechers.setText(info.get(position).leecher);
        myViewHolder.size.setText(info.get(position).size);
        myViewHolder.uploader.setText(info.get(position).uploader);
        // Only text containing magnet:? gets a working button; the default "nil" or any other
        // value hides it.
        if(info.get(position).magnet.contains("magnet:?")) {
            // a recycled holder may have had the button hidden
            myViewHolder.magnet.setVisibility(View.VISIBLE);
            myViewHolder.magnet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // If no installed app handles the magnet URI, startActivity throws and the
                        // catch runs instead.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.get(position).magnet));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myViewHolder.context.startActivity(intent);
                    }catch (Exception e){
                        Toast.makeText(myViewHolder.context, "No torrent client installed ..\n Please download ", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("market://details?id=com.delphicoder.flud"));
                        try {
                            myViewHolder.context.startActivity(i);
                        }catch (Exception ignored){
                        }
                    }
                }
            });
        } else
            myViewHolder.magnet.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return info.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        TextView uploader;
        TextView date;
        TextView size;
        TextView seeders;
        TextView leechers;
        ImageButton magnet;
        CardView cardView;
        Context context;


        /**
         * Child views are found once here, so rebinding a recycled row needs no further lookups;
         * context comes from the inflated row and starts the magnet intent.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.torrent_card);
            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.date);
            uploader = itemView.findViewById(R.id.uploader);
            size = itemView.findViewById(R.id.size);
            seeders = itemView.findViewById(R.id.seeder);
            leechers = itemView.findViewById(R.id.leecher);
            magnet = itemView.findViewById(R.id.link);
            context=itemView.getContext();

        }

    }
}
