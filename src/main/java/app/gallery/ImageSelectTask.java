/*
 * Delayed task posted by ImageAdapter that sets the ic_select drawable on one holder's select icon
 * and logs its position. The adapter argument is not stored; only the holder and the position are
 * kept.
 */
package app.gallery;

import android.util.Log;

import com.selvenex.navbarvisualizer.R;

public class ImageSelectTask implements Runnable {
        public final ImageAdapter.ImageViewHolder holder;

        public final int position;

        public ImageSelectTask(ImageAdapter parent, ImageAdapter.ImageViewHolder holder, int position) {
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void run() {
            holder.selectIcon.setImageResource(R.drawable.ic_select);
            Log.v("selected",""+position);
        }
    }
