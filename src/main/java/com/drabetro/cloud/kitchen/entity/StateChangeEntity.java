/*
 * Carries a pair of int states, an origin and a current one, set together by the only constructor
 * and changeable afterwards one at a time through setters, with no validation of either value.
 */
package com.drabetro.cloud.kitchen.entity;

import java.io.Serializable;

public class StateChangeEntity implements Serializable {
    private int originState;
    private int currentState;

    public StateChangeEntity(int originState, int currentState) {
        this.originState = originState;
        this.currentState = currentState;
    }

    public int getCurrentState() {
        return currentState;
    }

    public int getOriginState() {
        return originState;
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    public void setOriginState(int originState) {
        this.originState = originState;
    }
}
