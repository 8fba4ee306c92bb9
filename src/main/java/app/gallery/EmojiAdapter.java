/*
 * Feeds a RecyclerView with one image item per file in the smiley_stickers asset folder. The file
 * names are listed once in the constructor and their count is cached. Each bind decodes the asset
 * into a bitmap, hands it to Glide for display, and attaches an EmojiClickListener that reports
 * the position to the SelectionListener.
 */
package app.gallery;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selvenex.navbarvisualizer.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder> {
    public AssetManager assets;
    /**
     * Bare names as returned by AssetManager.list, relative to smiley_stickers; the folder prefix
     * is added when each file is opened.
     */
    public String files[];
    /**
     * Cached at construction, so the item count never changes for the life of this adapter.
     */
    public int count;

    public SelectionListener listener;
    public Context context;

    public class EmojiViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public EmojiViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.itememoji);
        }
    }

    @Override
    public EmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(context).inflate(R.layout.emoji_recyclerview, parent, false);
        EmojiViewHolder viewHolder = new EmojiViewHolder(itemview);
        return viewHolder;
    }

    public EmojiAdapter(Context context, SelectionListener listener) {
        this.listener = listener;
        this.context = context;
        assets = context.getAssets();
        try {
            files = assets.list("smiley_stickers");
        } catch (IOException e) {
            e.printStackTrace();
        }

        count = files.length;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public void onBindViewHolder(final EmojiViewHolder viewholder, final int position) {


        File imgFile = new File(files[position]);
        String ur = Uri.fromFile(imgFile).toString();
        ur = Uri.decode(ur);

        // try-with-resources closes the stream once the bitmap is decoded; Glide receives the
        // decoded bitmap, not the stream.
        try (InputStream ins = assets.open("smiley_stickers/" + files[position])) {
            Bitmap bitmap = BitmapFactory.decodeStream(ins);
            Glide.with(context).load(bitmap).into(viewholder.image);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // A fresh listener per bind, so a recycled holder reports the position it is currently
        // bound to.
        viewholder.image.setOnClickListener(new EmojiClickListener(this, position));
    }
}
