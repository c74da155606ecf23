package com.prinonex.common.utils;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.openide.awt.StatusDisplayer;
import org.openide.windows.WindowManager;

/**
 * The application's progress indicator for long tasks such as reading a well or loading a view.
 * It is one shared panel with a message and a determinate progress bar, shown in a small
 * undecorated window centred on the main window between initProgressBarDeterminate and finish.
 * The message is also put in the status bar.
 * <p>
 * A task that names its process type (setProcessType) counts as a running calculation until
 * finish, so other actions can refuse to run meanwhile.
 */
public class PrinonexProgressPanel extends JPanel {

    /**
     * Created lazily under the class lock in getInstance; every task shares this one panel.
     */
    private static PrinonexProgressPanel instance;

    private final JLabel processTypeLabel = new JLabel();
    private final JLabel messageLabel = new JLabel();
    private final JProgressBar progressBar = new JProgressBar();
    /**
     * Created by the first showWindow and reused after that; touched only on the event thread.
     */
    private JWindow window;

    /**
     * Volatile because tasks on worker threads set it, and isCalculationRunning may read it on any
     * thread.
     */
    private volatile String processType;
    private volatile boolean repaintNeeded;
    /**
     * Read and written only inside runOnEdt runnables, so only on the event thread.
     */
    private boolean waitCursor;

    private PrinonexProgressPanel() {
        super(new BorderLayout(0, 6));
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                BorderFactory.createEmptyBorder(8, 10, 8, 10)));
        add(processTypeLabel, BorderLayout.NORTH);
        add(messageLabel, BorderLayout.CENTER);
        add(progressBar, BorderLayout.SOUTH);
        progressBar.setPreferredSize(new Dimension(360, 18));
    }

    public static synchronized PrinonexProgressPanel getInstance() {
        if (instance == null) {
            instance = new PrinonexProgressPanel();
        }
        return instance;
    }

    /**
     * Returns the message in the style the progress panel and the status bar use, as HTML; the
     * text may itself hold HTML entities such as &amp;nbsp;.
     */
    public String getHTML_ProgressMessage(String message) {
        // The message is put in as it is, without escaping, so any < or & in it is read as markup.
        return "<html><FONT COLOR=BLUE SIZE=4>" + message + "</FONT></html>";
    }

    /**
     * Starts a determinate progress with the given message and maximum, and shows the panel.
     *
     * @param showPercentage true to paint the percentage done on the bar
     * @param waitCursor true to show the wait cursor over the main window until finish
     */
    public void initProgressBarDeterminate(final String message, final int maximum, final boolean showPercentage,
            final boolean waitCursor) {
        runOnEdt(new Runnable() {
            @Override
            public void run() {
                setWaitCursor(waitCursor);
                progressBar.setIndeterminate(false);
                progressBar.setMinimum(0);
                // A maximum of 0 or less becomes 1, so the bar's range from 0 is never empty.
                progressBar.setMaximum(Math.max(1, maximum));
                progressBar.setValue(0);
                progressBar.setStringPainted(showPercentage);
                messageLabel.setText(message);
                StatusDisplayer.getDefault().setStatusText(message);
                showWindow();
                refresh();
            }
        });
    }

    /** Shows a plain message in the panel and the status bar. */
    public void setLabelMessage(String message) {
        setLabelMessage(message, false);
    }

    /**
     * Shows a message in the panel and the status bar.
     *
     * @param html true to show it in the style of getHTML_ProgressMessage
     */
    public void setLabelMessage(String message, boolean html) {
        final String text = html ? getHTML_ProgressMessage(message) : message;
        runOnEdt(new Runnable() {
            @Override
            public void run() {
                messageLabel.setText(text);
                StatusDisplayer.getDefault().setStatusText(text);
                fitWindow();
                refresh();
            }
        });
    }

    /**
     * Names the kind of task in progress, for example "View Loading"; it is shown above the
     * message, and the task counts as a running calculation, until finish.
     */
    public void setProcessType(final String processType) {
        // Set at once rather than on the event thread, so isCalculationRunning is true as soon as
        // this returns. A null or blank name does not count as running.
        this.processType = processType;
        runOnEdt(new Runnable() {
            @Override
            public void run() {
                processTypeLabel.setText(processType);
                fitWindow();
                refresh();
            }
        });
    }

    /**
     * Sets the bar to value out of total, scaled to the bar's own maximum; for example 5 of 100
     * on a bar with maximum 10 shows 1 of 10 (rounded half up). A total of 0 or less is ignored.
     */
    public void setProxyProgress(final int value, final int total) {
        // Checked before queueing, so the division below never gets a zero or negative total.
        if (total <= 0) {
            return;
        }
        runOnEdt(new Runnable() {
            @Override
            public void run() {
                // Read on the event thread, so a setMaximumProgress queued before this call has
                // already been applied.
                int max = progressBar.getMaximum();
                // Computed in double so value * max cannot overflow an int; the clamp keeps a
                // value above total or below zero inside 0..max.
                int scaled = (int) Math.round((double) value * max / total);
                progressBar.setValue(Math.max(0, Math.min(max, scaled)));
                refresh();
            }
        });
    }

    /** Replaces the maximum of the bar. */
    public void setMaximumProgress(final int maximum) {
        runOnEdt(new Runnable() {
            @Override
            public void run() {
                progressBar.setMaximum(Math.max(1, maximum));
                refresh();
            }
        });
    }

    /** Sets the value of the bar, out of its maximum. */
    public void setProgress(final int value) {
        runOnEdt(new Runnable() {
            @Override
            public void run() {
                // Not scaled or clamped here; the bar's range model keeps the value between its
                // minimum and maximum.
                progressBar.setValue(value);
                refresh();
            }
        });
    }

    /**
     * With true, every change is painted at once; callers that keep the event thread busy between
     * updates set it so the bar still moves. finish clears it.
     */
    public void setRepaintNeeded(boolean repaintNeeded) {
        this.repaintNeeded = repaintNeeded;
    }

    /** True from setProcessType with a name until finish. */
    public boolean isCalculationRunning() {
        String type = processType;
        return type != null && !type.trim().isEmpty();
    }

    /** Ends the progress: hides the panel, clears the status bar and resets the state. */
    public void finish() {
        // Cleared before the queued reset runs, so isCalculationRunning is false even while the
        // window is still showing.
        processType = null;
        repaintNeeded = false;
        runOnEdt(new Runnable() {
            @Override
            public void run() {
                setWaitCursor(false);
                if (window != null) {
                    window.setVisible(false);
                }
                progressBar.setValue(0);
                messageLabel.setText("");
                processTypeLabel.setText("");
                StatusDisplayer.getDefault().setStatusText("");
            }
        });
    }

    private void showWindow() {
        // A JWindow cannot be created without a display; headless runs still get the labels and
        // the status text.
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        Frame mainWindow = WindowManager.getDefault().getMainWindow();
        if (window == null) {
            window = new JWindow(mainWindow);
            window.getContentPane().add(this);
        }
        // Packed on every show so the window fits the new message.
        window.pack();
        window.setLocationRelativeTo(mainWindow);
        window.setVisible(true);
    }

    private void setWaitCursor(boolean wait) {
        // Skipped when the cursor is already in that state, so repeated starts do not set it
        // again, and when headless.
        if (wait == waitCursor || GraphicsEnvironment.isHeadless()) {
            return;
        }
        waitCursor = wait;
        WindowManager.getDefault().getMainWindow().setCursor(
                wait ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
    }

    /** Resizes a showing window to a changed message. */
    private void fitWindow() {
        if (window != null && window.isVisible()) {
            window.pack();
        }
    }

    /**
     * paintImmediately paints now on the event thread, instead of queueing a repaint that waits
     * until the thread is free.
     */
    private void refresh() {
        if (repaintNeeded && window != null && window.isVisible()) {
            paintImmediately(0, 0, getWidth(), getHeight());
        }
    }

    private static void runOnEdt(Runnable r) {
        // On the event thread the update runs at once; from other threads invokeLater queues it,
        // keeping the updates in the order they were called.
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }
}
