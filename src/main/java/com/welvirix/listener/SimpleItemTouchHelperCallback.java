/*
 * Rows can be dragged in all four directions, but the swipe flags are 0, so ItemTouchHelper offers
 * no swipe. Each step of a drag goes to onItemMove with the two adapter positions. The end of the
 * interaction goes to onMoved.
 */
package com.welvirix.listener;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Drags and swipes of a RecyclerView's rows, handed on to its adapter. */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    public interface ItemTouchHelperAdapter {
        void onItemMove(int fromPosition, int toPosition);

        void onItemDismiss(int position);

        /** The drag has ended. */
        void onMoved();
    }

    private final ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move has taken place, so onItemMove must
        // already have moved the item in the adapter's data and notified the adapter.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super resets the row's drag translation before the adapter hears that the drag has
        // ended.
        super.clearView(recyclerView, viewHolder);
        mAdapter.onMoved();
    }
}
