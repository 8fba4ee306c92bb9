/*
 * Shows navigation bar images from the navbar_images asset folder, using a file list supplied by
 * the caller, and marks the image whose position is saved under image_pos. Each bind decodes the
 * asset to a bitmap on the calling thread. It then schedules the select icon 100 ms later for the
 * saved position, or clears it for any other, and attaches an ImageClickListener. A click reports
 * the position and rebinds every item, so the highlight follows whatever image_pos holds at that
 * moment.
 */
package app.gallery;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.selvenex.navbarvisualizer.R;

import java.io.IOException;
import java.io.InputStream;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    public SelectionListener listener;
    public AssetManager assets;
    /**
     * Names relative to navbar_images; a name missing from that folder makes the bind's open
     * throw, which is only logged.
     */
    public String files[];
    public Context context;
    /**
     * Reused by every bind and closed after decoding; it holds only the stream opened most
     * recently.
     */
    public InputStream stream;
    public SharedPreferences prefs;
    public int selectedPos;

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public LinearLayout holder;
        public ImageView selectIcon;

        public ImageViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image_item);
            holder = view.findViewById(R.id.imageitemholder);
            selectIcon = view.findViewById(R.id.iv_select);
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(context).inflate(R.layout.image_items, parent, false);
        ImageViewHolder viewHolder = new ImageViewHolder(itemview);
        return viewHolder;
    }

    public ImageAdapter(Context context, String files[], SelectionListener listener) {
        this.listener = listener;
        this.files = files;
        this.context = context;
        assets = context.getAssets();
        prefs = context.getSharedPreferences("Shared Pref Emoji", Context.MODE_PRIVATE);

    }

    @Override
    public int getItemCount() {
        return files.length;
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder viewholder, final int position) {
        try {

            Log.v("firstwhich", position + "," + prefs.getInt("image_pos", 0));
            stream = assets.open("navbar_images/" + files[position]);
            viewholder.image.setImageBitmap(BitmapFactory.decodeStream(stream));
            // An IOException from open or decode skips this close and the icon update below, but
            // the click listener is still attached.
            stream.close();

            // As in GifAdapter, image_pos defaults to 0, and the else branch clears icons left on
            // recycled holders.
            if (position == prefs.getInt("image_pos", 0))
                new Handler().postDelayed(new ImageSelectTask(this, viewholder, position), 100);
            else
                viewholder.selectIcon.setImageResource(android.R.color.transparent);

        } catch (IOException e) {
            e.printStackTrace();
        }
        viewholder.image.setOnClickListener(new ImageClickListener(this, position));
    }
}
