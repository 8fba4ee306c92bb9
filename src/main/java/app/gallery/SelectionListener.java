/*
 * Callback through which ImageAdapter and EmojiAdapter report the adapter position of a tapped
 * item.
 */
package app.gallery;

public interface SelectionListener {
    void onItemSelected(int position);
}
