// Stand-in for the maker's TTNet Wi-Fi/cellular switch machine: it keeps its state and tells its observers of each change (no radio is switched here).
package com.bytedance.ttnet;

import android.os.Handler;

import java.util.concurrent.CopyOnWriteArrayList;

public final class TTWiFiCellSwitcher {
    public enum State {
        STOPPED, DEFAULT_CELLULAR, WAIT_USER_ALLOW_TO_CELLULAR, WIFI_WITH_CELLULAR_TRANS_DATA
    }

    public interface Observer {
        void onStateChanged(State previousState, State currentState);
    }

    private static final TTWiFiCellSwitcher INSTANCE = new TTWiFiCellSwitcher();
    private final CopyOnWriteArrayList<Observer> observers = new CopyOnWriteArrayList<>();
    private volatile State state = State.STOPPED;

    public static TTWiFiCellSwitcher inst() {
        return INSTANCE;
    }

    public void registerObserver(Observer observer, Handler handler) {
        observers.addIfAbsent(observer);
    }

    public State getState() {
        return state;
    }

    /** The machine moves to a new state (as the network stack decides). */
    public void setState(State newState) {
        State previous = state;
        state = newState;
        for (Observer observer : observers) observer.onStateChanged(previous, newState);
    }
}
