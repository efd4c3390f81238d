// Stand-in for the RecyclerCoverFlow library's CoverFlowLayoutManger: the layout manager of a
// cover flow, here a plain horizontal list.
package recycler.coverflow;

import android.support.v7.widget.LinearLayoutManager;

/**
 * Lays the items out in one horizontal row. The flat, grey, alpha and interval options are
 * accepted but this stand-in draws every item the same.
 */
public class CoverFlowLayoutManger extends LinearLayoutManager {

    /** Hears which position became the selected (centred) one. */
    public interface OnSelected {
        void onItemSelected(int position);
    }

    public CoverFlowLayoutManger(boolean isFlat, boolean isGreyItem, boolean isAlphaItem, float cstInterval) {
        super(null, HORIZONTAL, false);
    }
}
