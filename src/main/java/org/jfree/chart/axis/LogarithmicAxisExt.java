package org.jfree.chart.axis;

/**
 * The log-scale domain axis of a log track. Its type marks a track axis the user switched to log
 * scale, which the view settings save and restore.
 */
public class LogarithmicAxisExt extends LogarithmicAxis {

    public LogarithmicAxisExt(String label) {
        // Has no behaviour of its own; only its type matters.
        super(label);
    }
}
