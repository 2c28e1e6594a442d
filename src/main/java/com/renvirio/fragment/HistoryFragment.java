/*
 * Shows a vertical list of history items from HistoryListAdapter in which a row can be swiped to
 * reveal a delete action. SwipeController handles the swipe through an ItemTouchHelper and also
 * draws its button through an item decoration; its right-click callback removes the row from the
 * adapter. The list and adapter are set up before swipe handling, because the callback uses
 * mAdapter.
 */
package com.renvirio.fragment;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvirio.R;
import com.renvirio.adapter.HistoryListAdapter;
import com.renvirio.interfaces.FragmentSwitcher;
import com.renvirio.interfaces.SwipeController;
import com.renvirio.interfaces.SwipeControllerActions;

public class HistoryFragment extends Fragment {

    RecyclerView recyclerView;
    HistoryListAdapter mAdapter;
    CoordinatorLayout coordinatorLayout;
    private final FragmentSwitcher fragmentSwitcher;

    private SwipeController swipeController;
    /**
     * Used by the fragment manager when it recreates the fragment, e.g. after a rotation.
     */
    public HistoryFragment() {
        this(null);
    }

    /**
     * The switcher is kept in a final field; the no-argument constructor passes null.
     */
    public HistoryFragment(FragmentSwitcher fragmentSwitcher) {
        this.fragmentSwitcher = fragmentSwitcher;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_history, container, false);
          recyclerView = rootView.findViewById(R.id.recyclerView);
          coordinatorLayout = rootView.findViewById(R.id.coordinatorLayout);
        // Must run before enableSwipeToDelete so that mAdapter exists when a swipe action fires.
        populateRecyclerView();
        enableSwipeToDelete();
        return rootView;
    }

    private void populateRecyclerView(){
        // The adapter is built from the hosting activity, and the layout manager lists items top
        // to bottom without reversal.
        mAdapter = new HistoryListAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);
    }
    private void enableSwipeToDelete() {
        swipeController = new SwipeController(new SwipeControllerActions() {
            @Override
            public void onRightClicked(int position) {
               // Removes the row at the position SwipeController reports for its right button.
               mAdapter.removeItem(position);

            }
        },getActivity());

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeController);
        itemTouchhelper.attachToRecyclerView(recyclerView);

        // The decoration's onDraw runs on each redraw of the list and hands the canvas to
        // swipeController, which draws the swipe button.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                swipeController.onDraw(c);
            }
        });
    }
}
