package com.prinonex.well.common.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.Timer;

/** Finding components, calling private handlers and answering modal dialogs in UI tests. */
public final class SwingTestSupport {

    /**
     * Static helpers only.
     */
    private SwingTestSupport() {
    }

    /** The first component of the type inside the container, depth first. */
    public static <T> T find(Container c, Class<T> type) {
        // Checks each child before descending into it. Returns null when there is no match.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            T found = child instanceof Container ? find((Container) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The button with the text inside the container, or null. */
    public static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            // Exact, case-sensitive match. text is dereferenced as soon as any button is met, so
            // it must not be null.
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            AbstractButton found = child instanceof Container ? button((Container) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Looks only at fields declared on the runtime class, not its superclasses.
     */
    public static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    public static void setField(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    /** Calls the private event handler of the component with a null event. */
    public static void press(Object o, String handler) throws Exception {
        // The handler must be declared on the runtime class with a single ActionEvent parameter.
        // Its exceptions arrive wrapped in InvocationTargetException.
        Method m = o.getClass().getDeclaredMethod(handler, java.awt.event.ActionEvent.class);
        m.setAccessible(true);
        m.invoke(o, (Object) null);
    }

    /**
     * While it runs, answers every modal dialog that shows up, on the tick after it was first seen
     * showing (so that it is ready for input): by its button with the text when it has one, else
     * by closing it. Stop it when done.
     */
    public static Timer answerDialogs(String buttonText) {
        // Weak keys, so disposed dialogs do not stay reachable through the set.
        java.util.Set<Window> seen = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());
        Timer timer = new Timer(200, e -> {
            for (Window w : Window.getWindows()) {
                // add returns false from the second sighting on, so a dialog is answered one tick
                // after first seen and again on each tick while it still shows. Non-modal dialogs
                // are left alone.
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal() && !seen.add(w)) {
                    AbstractButton b = button((Container) w, buttonText);
                    if (b != null) {
                        b.doClick();
                    } else {
                        w.dispose();
                    }
                }
            }
        });
        timer.start();
        return timer;
    }

    /** Starts a timer that hands each showing window of the type to the answer; stop it when done. */
    public static <W extends Window> Timer answer(Class<W> type, java.util.function.Consumer<W> answer) {
        Timer timer = new Timer(200, e -> {
            for (Window w : Window.getWindows()) {
                // Called on every 200 ms tick while the window shows, so the answer should close
                // it or tolerate repeats.
                if (type.isInstance(w) && w.isShowing()) {
                    answer.accept(type.cast(w));
                }
            }
        });
        timer.start();
        return timer;
    }
}
