/*
 * Forwards a click on an emoji item to its adapter's SelectionListener, with the position captured
 * when the item was bound.
 */
package app.gallery;

import android.view.View;

public class EmojiClickListener implements View.OnClickListener {
    public final EmojiAdapter adapter;

    public final int position;

    public EmojiClickListener(EmojiAdapter parent, int position) {
        this.adapter = parent;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onItemSelected(position);
    }
}
