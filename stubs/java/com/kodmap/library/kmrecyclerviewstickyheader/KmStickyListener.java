/*
 * Stand-in for the sticky-header library's listener (its JitPack artifact is not served): what an
 * adapter tells KmHeaderItemDecoration about its header rows.
 */
package com.kodmap.library.kmrecyclerviewstickyheader;

import android.view.View;

public interface KmStickyListener {
    Integer getHeaderPositionForItem(Integer itemPosition);

    Integer getHeaderLayout(Integer headerPosition);

    void bindHeaderData(View header, Integer headerPosition);

    Boolean isHeader(Integer itemPosition);
}
