// Stand-in for the RecyclerCoverFlow library's RecyclerCoverFlow: a horizontal RecyclerView that
// snaps an item to the centre and reports it as selected.
package recycler.coverflow;

import android.content.Context;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * When scrolling stops, the listener hears the adapter position of the child nearest the centre.
 */
public class RecyclerCoverFlow extends RecyclerView {
    private CoverFlowLayoutManger.OnSelected selectedListener;

    public RecyclerCoverFlow(Context context) {
        this(context, null);
    }

    public RecyclerCoverFlow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new LinearSnapHelper().attachToRecyclerView(this);
    }

    public void setOnItemSelectedListener(CoverFlowLayoutManger.OnSelected listener) {
        this.selectedListener = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || selectedListener == null) {
            return;
        }
        int centre = getWidth() / 2;
        View nearest = null;
        int nearestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - centre);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = child;
            }
        }
        if (nearest != null) {
            int position = getChildAdapterPosition(nearest);
            if (position != NO_POSITION) {
                selectedListener.onItemSelected(position);
            }
        }
    }
}
