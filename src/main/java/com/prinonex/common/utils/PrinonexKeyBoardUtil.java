package com.prinonex.common.utils;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * Keyboard helpers for dialogs.
 */
public class PrinonexKeyBoardUtil {

    /**
     * Action key shared by the input map and the action map; installing twice replaces the one
     * binding instead of adding another.
     */
    private static final String ESCAPE_CLOSE = "prinonex.escape.close";

    private PrinonexKeyBoardUtil() {
    }

    /**
     * Makes the Escape key close the dialog as its window close button does: a window-closing
     * event is sent, so the dialog's default close operation and its window listeners apply.
     */
    public static void installEscapeCloseOperation(final JDialog dialog) {
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component inside the dialog has the
        // focus.
        dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escape, ESCAPE_CLOSE);
        dialog.getRootPane().getActionMap().put(ESCAPE_CLOSE, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            }
        });
    }
}
