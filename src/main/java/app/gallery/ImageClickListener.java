/*
 * Reports a tap on an image item to the adapter's SelectionListener, records the position in
 * selectedPos, and rebinds every item so the select icons are redrawn from image_pos.
 */
package app.gallery;

import android.view.View;

public class ImageClickListener implements View.OnClickListener {
        public final ImageAdapter adapter;

        public final int position;

        public ImageClickListener(ImageAdapter parent, int position) {
            this.adapter = parent;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            adapter.listener.onItemSelected(position);
            adapter.selectedPos = position;
            adapter.notifyDataSetChanged();
        }
    }
