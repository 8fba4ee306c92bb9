package app.gallery;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.screens.AnimationHost;

import com.bumptech.glide.Glide;
import com.selvenex.navbarvisualizer.R;

import java.io.IOException;

public class GifAdapter extends RecyclerView.Adapter<GifAdapter.GifViewHolder> {
    public AssetManager assets;
    public String files[];
    public SharedPreferences prefs;

    public AnimationHost host;
    public Context context;

    public class GifViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public LinearLayout holder;
        public ImageView selectIcon;

        public GifViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.animation_item);
            holder = (LinearLayout) view.findViewById(R.id.animationitemholder);
            this.selectIcon = (ImageView) view.findViewById(R.id.iv_select_gif);
        }
    }

    @Override
    public GifViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(context).inflate(R.layout.animation_item, parent, false);
        GifViewHolder viewHolder = new GifViewHolder(itemview);
        return viewHolder;
    }

    public GifAdapter(Context context, AnimationHost host) {
        this.context = context;
        this.host = host;
        assets = context.getAssets();
        // Same preferences file that ImageAdapter opens; animation_pos defaults to 0, so the first
        // item is marked before any choice has been saved.
        prefs = context.getSharedPreferences("Shared Pref Emoji", Context.MODE_PRIVATE);
        try {
            files = assets.list("animation_gif");
            for(String path : files)
                Log.v("pathanimatin",""+path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return files.length;
    }

    @Override
    public void onBindViewHolder(final GifViewHolder viewholder, final int position) {

        try {
            String uri = "file:///android_asset/animation_gif/" + files[position];
            Glide.with(context)
                    .load(Uri.parse(uri))
                    .into(viewholder.image);

            // The else branch matters because holders are recycled: without clearing, a holder
            // reused from the selected row would keep its icon. Example: with animation_pos 3,
            // only the holder bound to position 3 gets ic_select.
            if (position == prefs.getInt("animation_pos",0))
                new Handler().postDelayed(new SelectHighlightTask(this, viewholder, position), 100);
            else
                viewholder.selectIcon.setImageResource(android.R.color.transparent);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Attached outside the try, so the item stays clickable even if loading throws.
        viewholder.image.setOnClickListener(new GifClickListener(this, position));
    }
}
