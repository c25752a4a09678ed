// Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview), which no registry
// serves here: a ListView whose rows are wrapped so that a left swipe on a row shows that row's
// menu buttons (built by the SwipeMenuCreator) at its right end; a tap on a button closes the menu
// and calls onMenuItemClick(position, menu, index). A swipe the other way closes an open menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import java.util.List;

public class SwipeMenuListView extends ListView {

    public static final int DIRECTION_LEFT = 1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final int swipeSlop;
    private int swipeDirection = DIRECTION_LEFT;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private int openPosition = INVALID_POSITION;  // adapter position of the row showing its menu
    private float downX, downY;
    private boolean swiping;
    private ListAdapter appAdapter;
    // When the app's data changes, the open menu would belong to another row: close it.
    private final DataSetObserver closeOnChange = new DataSetObserver() {
        @Override
        public void onChanged() {
            openPosition = INVALID_POSITION;
        }
    };

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeSlop = 2 * ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Only DIRECTION_LEFT opens menus here; any other value makes every horizontal swipe close the
     * open menu. In the library, DIRECTION_RIGHT opens the menu from the left side instead.
     */
    public void setSwipeDirection(int direction) {
        swipeDirection = direction;
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (appAdapter != null) {
            appAdapter.unregisterDataSetObserver(closeOnChange);
        }
        appAdapter = adapter;
        openPosition = INVALID_POSITION;
        if (adapter != null) {
            adapter.registerDataSetObserver(closeOnChange);
        }
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!swiping && Math.abs(dx) > swipeSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // The rest of the gesture belongs to the swipe: the list and the row get a
                    // cancel, so no click or scroll follows.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    View row = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                    boolean open = dx < 0 && swipeDirection == DIRECTION_LEFT;
                    if (open && row instanceof MenuRow && menuCreator != null) {
                        // The menu appears at once, while the library slides it out with the
                        // finger and animates the close.
                        showMenu(((MenuRow) row).position);
                    } else if (!open) {
                        showMenu(INVALID_POSITION);
                    }
                }
                break;
        }
        if (swiping) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Shows the menu of the row at the given adapter position and closes any other. */
    private void showMenu(int position) {
        openPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof MenuRow) {
                ((MenuRow) getChildAt(i)).updateMenu();
            }
        }
    }

    /** A list row: the adapter's own view, followed by the menu buttons while the menu is open. */
    private class MenuRow extends LinearLayout {
        int position;
        View content;
        final LinearLayout menuView;

        MenuRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            menuView = new LinearLayout(context);
            menuView.setVisibility(GONE);
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        void bind(int position, View newContent) {
            this.position = position;
            if (newContent != content) {
                if (content != null) {
                    removeView(content);
                }
                ViewGroup.LayoutParams lp = newContent.getLayoutParams();
                int height = lp != null ? lp.height : LayoutParams.WRAP_CONTENT;
                addView(newContent, 0, new LayoutParams(0, height, 1f));
                content = newContent;
            }
            updateMenu();
        }

        void updateMenu() {
            menuView.removeAllViews();
            if (position != openPosition || menuCreator == null) {
                menuView.setVisibility(GONE);
                return;
            }
            final SwipeMenu menu = new SwipeMenu();
            // The creator runs each time a row's menu is shown, not once per new row view as in
            // the library, and this SwipeMenu carries no view type for it to branch on.
            menuCreator.create(menu);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                SwipeMenuItem item = items.get(i);
                ImageView button = new ImageView(getContext());
                button.setScaleType(ImageView.ScaleType.CENTER);
                button.setBackground(item.getBackground());
                if (item.getIcon() != 0) {
                    button.setImageResource(item.getIcon());
                }
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int clicked = position;
                        // The menu closes before the listener runs, and the listener's boolean
                        // result is ignored. In the library, returning true keeps the menu open
                        // and false closes it.
                        showMenu(INVALID_POSITION);
                        if (menuItemClickListener != null) {
                            menuItemClickListener.onMenuItemClick(clicked, menu, index);
                        }
                    }
                });
                // Buttons show only background and icon; the library's item titles cannot be set
                // or drawn here.
                menuView.addView(button, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            menuView.setVisibility(VISIBLE);
        }
    }

    /** Hands out the app adapter's rows wrapped in MenuRows; everything else is passed through. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(getContext());
            row.bind(position, adapter.getView(position, row.content, parent));
            return row;
        }

        @Override public ListAdapter getWrappedAdapter() { return adapter; }
        @Override public int getCount() { return adapter.getCount(); }
        @Override public Object getItem(int position) { return adapter.getItem(position); }
        @Override public long getItemId(int position) { return adapter.getItemId(position); }
        @Override public boolean hasStableIds() { return adapter.hasStableIds(); }
        @Override public int getItemViewType(int position) { return adapter.getItemViewType(position); }
        @Override public int getViewTypeCount() { return adapter.getViewTypeCount(); }
        @Override public boolean isEmpty() { return adapter.isEmpty(); }
        @Override public boolean areAllItemsEnabled() { return adapter.areAllItemsEnabled(); }
        @Override public boolean isEnabled(int position) { return adapter.isEnabled(position); }
        @Override public void registerDataSetObserver(DataSetObserver observer) { adapter.registerDataSetObserver(observer); }
        @Override public void unregisterDataSetObserver(DataSetObserver observer) { adapter.unregisterDataSetObserver(observer); }
    }
}
