// Stand-in for the StateProgressBar library (com.kofigyan.stateprogressbar), which no registry
// serves here: called when a state of the bar is tapped.
package com.kofigyan.stateprogressbar.listeners;

import com.kofigyan.stateprogressbar.StateProgressBar;
import com.kofigyan.stateprogressbar.components.StateItem;

public interface OnStateItemClickListener {

    void onStateItemClick(StateProgressBar stateProgressBar, StateItem stateItem, int stateNumber, boolean isCurrentState);
}
