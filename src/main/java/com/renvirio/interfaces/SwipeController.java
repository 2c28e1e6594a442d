/*
 * Adds a swipe-to-reveal Delete action to RecyclerView rows on top of ItemTouchHelper. onChildDraw
 * records which row is being dragged and how far, and on the first swipe it installs a touch
 * listener on the list. On release, that listener decides whether the row stays open and sets the
 * swipeBack flag, which makes convertToAbsoluteDirection cancel the swipe so the row is not
 * dismissed. While a row is open, clearView and onChildDraw hold it at the button's width. The
 * listener then takes the next tap to close the row and, if the tap is on the button, report a
 * delete.
 */
package com.renvirio.interfaces;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swiping a row to the left past the button's width and letting go keeps the row open with a
 * Delete button behind it, drawn by onDraw. A tap on the button reports the row's position to
 * onRightClicked; any other tap closes the row.
 */
public class SwipeController extends ItemTouchHelper.Callback {
    private final SwipeControllerActions actions;
    private final float buttonWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The row last dragged; while buttonShown is true it is the open row.
     */
    private RecyclerView.ViewHolder currentHolder;
    /**
     * The horizontal offset of the last active drag, negative to the left.
     */
    private float currentDx;
    /**
     * A one-shot flag. It is set on release and used up by the next convertToAbsoluteDirection
     * call, so later swipes still work.
     */
    private boolean swipeBack;
    private boolean buttonShown;
    /**
     * Ensures the touch listener is installed only once, on the first swipe.
     */
    private boolean listening;

    public SwipeController(SwipeControllerActions actions, Context context) {
        this.actions = actions;
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and turned into pixels. For example, at density 2.0 the button is
        // 192 px wide and the text is 32 px.
        buttonWidth = 96 * density;
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // There are no drag flags, so rows cannot be reordered; only leftward swipes are allowed.
        return makeMovementFlags(0, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Never reached: a released row springs back (see convertToAbsoluteDirection).
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        if (swipeBack) {
            swipeBack = false;
            // Returning no direction makes ItemTouchHelper treat the release as not swiped and
            // animate the row back.
            return 0;
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            listenForTouches(recyclerView);
            if (isCurrentlyActive) {
                currentHolder = viewHolder;
                currentDx = dX;
            } else if (buttonShown && viewHolder == currentHolder) {
                // During that spring-back the offset is held at the button's width, so the open
                // row stays open. At 192 px, for example, -40 becomes -192.
                dX = Math.min(dX, -buttonWidth);
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The open row keeps its offset until it is closed.
        if (!buttonShown || viewHolder != currentHolder) super.clearView(recyclerView, viewHolder);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void listenForTouches(RecyclerView recyclerView) {
        if (listening) return;
        listening = true;
        recyclerView.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            // While a row is open, every touch is consumed, so the list neither scrolls nor starts
            // another swipe until the row closes.
            if (buttonShown) {
                if (action == MotionEvent.ACTION_UP) {
                    // The holder is captured before the state is cleared, so the tapped row's
                    // position can still be reported.
                    RecyclerView.ViewHolder holder = currentHolder;
                    boolean onButton = buttonBounds().contains(event.getX(), event.getY());
                    buttonShown = false;
                    // The base clearView resets the row offset that the overridden clearView kept.
                    super.clearView(recyclerView, holder);
                    recyclerView.invalidate();
                    if (onButton) actions.onRightClicked(holder.getAdapterPosition());
                }
                return true;
            }
            // The decision is made on release: a drag that reached the button's width opens the
            // row. With a 192 px button, -200 px opens it and -150 px does not.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swipeBack = true;
                buttonShown = currentHolder != null && currentDx <= -buttonWidth;
            }
            return false;
        });
    }

    /**
     * The itemView's bounds are relative to the RecyclerView, the same frame as the listener's
     * touch coordinates.
     */
    private RectF buttonBounds() {
        View item = currentHolder.itemView;
        return new RectF(item.getRight() - buttonWidth, item.getTop(), item.getRight(), item.getBottom());
    }

    /**
     * Draws the Delete button behind the open row.
     */
    public void onDraw(Canvas c) {
        // Nothing is drawn unless a row is open.
        if (!buttonShown || currentHolder == null) return;
        RectF button = buttonBounds();
        paint.setColor(Color.rgb(198, 40, 40));
        c.drawRect(button, paint);
        paint.setColor(Color.WHITE);
        // Shifting the baseline by minus half of ascent plus descent centres the text vertically,
        // since ascent is negative.
        c.drawText("Delete", button.centerX(), button.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
