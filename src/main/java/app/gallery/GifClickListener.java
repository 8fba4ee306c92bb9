/*
 * Handles a tap on an animation item: it saves the position under animation_pos, asks the host
 * activity to apply the animation, then makes the adapter rebind so the select icon moves to the
 * new item.
 */
package app.gallery;

import android.view.View;

import app.screens.AnimationHost;
import app.screens.AnimationHostCallback;

public class GifClickListener implements View.OnClickListener {
        public final GifAdapter adapter;

        public final int position;

        public GifClickListener(GifAdapter parent, int position) {
            this.adapter = parent;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            AnimationHost host = adapter.host;
            // The cast requires the adapter's host to be an AnimationHostCallback; its activity
            // field supplies the editor and applyAnimation.
            AnimationHostCallback callback = (AnimationHostCallback) host;
            // store the chosen animation and let the host apply it
            callback.activity.editor.putInt("animation_pos", position);
            // commit writes synchronously, so the value is stored before applyAnimation and the
            // rebind run.
            callback.activity.editor.commit();
            callback.activity.applyAnimation();
            adapter.notifyDataSetChanged();
        }
    }
