// Stand-in for the StateProgressBar library (com.kofigyan.stateprogressbar), which no registry
// serves here: the state that was tapped, as passed to OnStateItemClickListener.
package com.kofigyan.stateprogressbar.components;

public class StateItem {

    private final int stateNumber;
    private final String stateDescription;

    public StateItem(int stateNumber, String stateDescription) {
        this.stateNumber = stateNumber;
        this.stateDescription = stateDescription;
    }

    public int getStateNumber() {
        return stateNumber;
    }

    public String getStateDescription() {
        return stateDescription;
    }
}
