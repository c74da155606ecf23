package com.melsatix.ui.navigation.ribbon_impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.scene.control.Control;

/**
 * The controls of the JavaFX ribbon by key (for example "0.3.9_toggle" for a toggle button), so
 * that actions can keep the ribbon in step with their state.
 */
public class PB_ToolbarControlRegistry {

    private static PB_ToolbarControlRegistry instance;

    /**
     * A LinkedHashMap, so getKeyList gives the keys in registration order. All access goes through
     * this object's lock.
     */
    private final Map<String, Control> controls = new LinkedHashMap<String, Control>();

    private PB_ToolbarControlRegistry() {
    }

    public static synchronized PB_ToolbarControlRegistry getInstance() {
        if (instance == null) {
            instance = new PB_ToolbarControlRegistry();
        }
        return instance;
    }

    /** The keys of the registered controls, in the order they were registered; a new list. */
    public synchronized List<String> getKeyList() {
        // A copy, so the caller may iterate it while controls are registered or looked up.
        return new ArrayList<String>(controls.keySet());
    }

    /** The control registered under the key, or null. */
    public synchronized Control getControl(String key) {
        return controls.get(key);
    }
}
