package com.prinonex.common.ui.components;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jfree.chart.ChartPanel;
import org.openide.util.Lookup;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;

/**
 * Runs, by class name, the popup actions that add custom tracks to a well view, so a saved view
 * can recreate its custom tracks. The action classes come from other modules and are loaded
 * through the application's class loader; a class that cannot be loaded or is no action is
 * logged and skipped.
 * <p>
 * Without a track type, a CallableSystemAction is run with performAction. Otherwise (or for any
 * other ActionListener) the action gets an action event whose command is the track type, or the
 * class name when there is no type.
 */
public class PrinonexProjectPopupManager {

    private static final Logger LOG = Logger.getLogger(PrinonexProjectPopupManager.class.getName());
    private static PrinonexProjectPopupManager instance;

    private PrinonexProjectPopupManager() {
    }

    public static synchronized PrinonexProjectPopupManager getinstance() {
        if (instance == null) {
            instance = new PrinonexProjectPopupManager();
        }
        return instance;
    }

    /** Runs the action without a track type. */
    public void triggerPreformAction(String className) {
        perform(className, null);
    }

    /** Runs the action for the track type. */
    public void triggerPreformAction(String className, String type) {
        perform(className, type);
    }

    /** Runs the data compositor action for the track type and returns the track it added. */
    public ChartPanel triggerCompositorPreformAction(String className, String type) {
        return performAndFindNewTrack(className, type);
    }

    /** Runs the NCT action for the track type and returns the track it added. */
    public ChartPanel triggerNCTPreformAction(String className, String type) {
        return performAndFindNewTrack(className, type);
    }

    /** Runs the overburden action and returns the track it added. */
    public ChartPanel triggerOverburdenPreformAction(String className, String type) {
        return performAndFindNewTrack(className, type);
    }

    /** Runs the pore pressure interpretation action and returns the track it added. */
    public ChartPanel triggerPorepressurePreformAction(String className, String type) {
        return performAndFindNewTrack(className, type);
    }

    /**
     * Runs the action and returns the chart panel it added to an open window: the last chart
     * panel found in the open windows that was not there before. Null when it added none.
     */
    private ChartPanel performAndFindNewTrack(String className, String type) {
        // Panels are compared by identity, so "not there before" means a different instance,
        // whatever equals says.
        Set<ChartPanel> before = Collections.newSetFromMap(new IdentityHashMap<ChartPanel, Boolean>());
        before.addAll(openChartPanels());
        // The search runs as soon as the action returns, so a panel the action adds later is not
        // found and null is returned.
        perform(className, type);
        ChartPanel added = null;
        // When the action added several panels, the last one in window and depth-first component
        // order wins.
        for (ChartPanel cp : openChartPanels()) {
            if (!before.contains(cp)) {
                added = cp;
            }
        }
        return added;
    }

    private void perform(String className, String type) {
        Object action = createAction(className);
        if (action == null) {
            return;
        }
        // A blank or whitespace-only type counts as no type, and the event command becomes the
        // class name.
        boolean hasType = type != null && !type.trim().isEmpty();
        // A CallableSystemAction is also an ActionListener, so this test comes first; with a type,
        // such an action gets actionPerformed with the type instead.
        if (!hasType && action instanceof CallableSystemAction) {
            ((CallableSystemAction) action).performAction();
        } else if (action instanceof ActionListener) {
            ((ActionListener) action).actionPerformed(
                    new ActionEvent(this, ActionEvent.ACTION_PERFORMED, hasType ? type : className));
        } else {
            LOG.log(Level.WARNING, "{0} is not an action; the custom track is not added", className);
        }
    }

    /** The shared instance of a SystemAction, a new instance of any other class, or null. */
    private Object createAction(String className) {
        // The global class loader from Lookup can see classes of every module. This module's own
        // loader, the fallback, sees only its dependencies.
        ClassLoader loader = Lookup.getDefault().lookup(ClassLoader.class);
        if (loader == null) {
            loader = PrinonexProjectPopupManager.class.getClassLoader();
        }
        try {
            // Static initializers run here; if one throws, the LinkageError is caught below.
            Class<?> c = Class.forName(className, true, loader);
            if (SystemAction.class.isAssignableFrom(c)) {
                // SystemAction.get returns the shared instance, so state is kept between calls.
                return SystemAction.get(c.asSubclass(SystemAction.class));
            }
            // Needs an accessible no-argument constructor; an exception thrown by that constructor
            // is caught below and the class is skipped.
            return c.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | LinkageError ex) {
            LOG.log(Level.WARNING, "The action " + className + " cannot be created; the custom track is not added", ex);
            return null;
        }
    }

    private static List<ChartPanel> openChartPanels() {
        List<ChartPanel> panels = new ArrayList<ChartPanel>();
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            collectChartPanels(tc, panels);
        }
        return panels;
    }

    private static void collectChartPanels(Component c, List<ChartPanel> panels) {
        if (c instanceof ChartPanel) {
            panels.add((ChartPanel) c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collectChartPanels(child, panels);
            }
        }
    }
}
