/*
 * Stand-in for the DiscreteScrollView library, which is not served here: a horizontal RecyclerView
 * that settles on one card at a time, tells its scroll listeners how far the current card has moved
 * toward its neighbour, and tells its item-changed listeners which card has settled. Only the
 * members that the app calls.
 */
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class DiscreteScrollView extends RecyclerView {
    private final List<ScrollListener> scrollListeners = new ArrayList<>();
    private final List<OnItemChangedListener> itemChangedListeners = new ArrayList<>();
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private int currentItem;
    private boolean changedOnLayout;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Makes that card current; the item-changed listeners hear of it once it is laid out. */
    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        currentItem = position;
        changedOnLayout = true;
    }

    public void addScrollListener(ScrollListener<?> listener) {
        scrollListeners.add(listener);
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        itemChangedListeners.add(listener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changedOnLayout) {
            changedOnLayout = false;
            notifyCurrentItemChanged();
        }
    }

    /** The fraction of a card's step that the current card has left the centre by: above 0 toward the next card. */
    @Override
    public void onScrolled(int dx, int dy) {
        ViewHolder current = findViewHolderForAdapterPosition(currentItem);
        if (current == null) {
            return;
        }
        View card = current.itemView;
        LayoutParams params = (LayoutParams) card.getLayoutParams();
        float step = getLayoutManager().getDecoratedMeasuredWidth(card) + params.leftMargin + params.rightMargin;
        float centre = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float position = Math.max(-1f, Math.min(1f, (centre - (card.getLeft() + card.getRight()) / 2f) / step));
        int newIndex = position > 0 ? currentItem + 1 : currentItem - 1;
        for (ScrollListener listener : scrollListeners) {
            listener.onScroll(position, currentItem, newIndex, current, findViewHolderForAdapterPosition(newIndex));
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        View card = snapHelper.findSnapView(getLayoutManager());
        if (state == SCROLL_STATE_IDLE && card != null) {
            currentItem = getChildAdapterPosition(card);
            notifyCurrentItemChanged();
        }
    }

    private void notifyCurrentItemChanged() {
        for (OnItemChangedListener listener : itemChangedListeners) {
            listener.onCurrentItemChanged(findViewHolderForAdapterPosition(currentItem), currentItem);
        }
    }

    public interface ScrollListener<T extends ViewHolder> {
        void onScroll(float scrollPosition, int currentIndex, int newIndex, @Nullable T currentHolder, @Nullable T newHolder);
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }
}
