package com.renvirio.interfaces;

public interface SwipeControllerActions {
    /**
     * The delete button of the row at this adapter position was tapped.
     */
    void onRightClicked(int position);
}
