package com.prinonex.ui.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tells the components showing a log that its values were changed and saved. Listeners are held
 * weakly, so a chart that is no longer shown stops listening without unregistering.
 */
public class LogValueChangedUtils {

    /**
     * A component showing log data, told when the values of a log change.
     */
    public interface Listener {

        void logValueChanged(LogValueChangedEvent event);
    }

    private static LogValueChangedUtils instance;

    /**
     * Weak keys let a listener referenced nowhere else be collected; the Boolean is only a marker.
     * Iterating the key set still needs the lock on the map.
     */
    private final Map<Listener, Boolean> listeners = Collections.synchronizedMap(new WeakHashMap<Listener, Boolean>());

    private LogValueChangedUtils() {
    }

    public static synchronized LogValueChangedUtils getInstance() {
        if (instance == null) {
            instance = new LogValueChangedUtils();
        }
        return instance;
    }

    /**
     * A listener created inline and held nowhere else may be collected before any event arrives.
     * Adding the same listener twice keeps one entry.
     */
    public void addLogValueChangedListener(Listener listener) {
        listeners.put(listener, Boolean.TRUE);
    }

    /**
     * Passes the event to every listener still alive.
     */
    public void fireEvent(LogValueChangedEvent event) {
        List<Listener> current;
        synchronized (listeners) {
            // Copied under the lock so listeners run without it and may register others during the
            // call.
            current = new ArrayList<Listener>(listeners.keySet());
        }
        for (Listener listener : current) {
            listener.logValueChanged(event);
        }
    }
}
