// Stand-in for RecyclerView's LinearLayoutManager (served only as an AAR): it holds the
// orientation in which the stand-in RecyclerView lays out its items.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager {
    int orientation;
    RecyclerView recyclerView;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        if (recyclerView != null) {
            recyclerView.setOrientation(orientation);
        }
    }
}
