package com.jalnetro.jalnetro.other;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows the empty view when the adapter has no items and hides the list; otherwise it does the
 * reverse. Register it on the adapter so changes reach it.
 */
public class RecyclerViewEmptyObserver extends RecyclerView.AdapterDataObserver {

    private View emptyView;
    private RecyclerView recyclerView;

    public RecyclerViewEmptyObserver(RecyclerView recyclerView, View emptyView) {
        // Set function parameters to fields
        this.recyclerView = recyclerView;
        // The check runs right away. If the adapter is not yet attached to the list, nothing
        // changes until the next data event.
        this.emptyView = emptyView;

        // Call checker method
        checkView();
    }

    @Override
    public void onChanged() {
        // Call checker method
        checkView();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        // Call checker method
        checkView();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        // Call checker method
        checkView();
    }

    /**
     * Item moves and changes keep the count the same, so only changes, inserts and removals call
     * this.
     */
    private void checkView() {
        // Ensure the empty view and the adapter are set
        if (emptyView == null || recyclerView.getAdapter() == null) return;

        // View the empty message if the adapter is empty
        // Otherwise show the items
        emptyView.setVisibility(
                recyclerView.getAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(
                recyclerView.getAdapter().getItemCount() == 0 ? View.GONE : View.VISIBLE);
    }
}
