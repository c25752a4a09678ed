// Stand-in for the StateProgressBar library (com.kofigyan.stateprogressbar), which no registry
// serves here: a row of numbered, labelled states (one per description) with the current one
// marked; states before it are shown as reached, later ones greyed.
package com.kofigyan.stateprogressbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kofigyan.stateprogressbar.components.StateItem;
import com.kofigyan.stateprogressbar.listeners.OnStateItemClickListener;

public class StateProgressBar extends LinearLayout {

    public enum StateNumber { ONE, TWO, THREE, FOUR, FIVE }

    private static final int CURRENT_COLOR = Color.parseColor("#B71C1C");
    private static final int REACHED_COLOR = Color.parseColor("#212121");
    private static final int PENDING_COLOR = Color.parseColor("#9E9E9E");

    private String[] descriptions = new String[0];
    private int currentState = 1;
    private OnStateItemClickListener listener;

    public StateProgressBar(Context context) {
        this(context, null);
    }

    public StateProgressBar(Context context, AttributeSet attrs) {
        // The attribute set only goes to LinearLayout. The library's own spb_ attributes (colours,
        // sizes, state count, current state) are not read, so this bar starts at state 1 with
        // fixed colours.
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** One state per description, numbered from 1. */
    public void setStateDescriptionData(String[] descriptions) {
        this.descriptions = descriptions.clone();
        showStates();
    }

    public void setCurrentStateNumber(StateNumber stateNumber) {
        currentState = stateNumber.ordinal() + 1;
        showStates();
    }

    public void setOnStateItemClickListener(OnStateItemClickListener listener) {
        this.listener = listener;
    }

    private void showStates() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < descriptions.length; i++) {
            final int number = i + 1;
            final String description = descriptions[i];
            final boolean current = number == currentState;

            // Each state is a plain TextView holding its number and description, where the library
            // draws circles joined by lines.
            TextView state = new TextView(getContext());
            state.setText(number + "\n" + description);
            state.setGravity(Gravity.CENTER);
            state.setTextSize(12);
            int padding = (int) (4 * density);
            state.setPadding(padding, padding, padding, padding);
            state.setSelected(current);
            if (current) {
                GradientDrawable mark = new GradientDrawable();
                mark.setColor(CURRENT_COLOR);
                mark.setCornerRadius(8 * density);
                state.setBackground(mark);
                state.setTextColor(Color.WHITE);
                state.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                state.setTextColor(number < currentState ? REACHED_COLOR : PENDING_COLOR);
            }
            state.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onStateItemClick(StateProgressBar.this,
                                new StateItem(number, description), number, current);
                    }
                }
            });
            addView(state, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
