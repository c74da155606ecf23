package com.prinonex.xkria.energy.plots.util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The core depth shifts of the wellbores, by key "wellID_wellboreID": core depths are moved by the
 * shift of the core run they fall in, so that core data lines up with the log depths.
 */
public class CoreDepthUtil {

    private static CoreDepthUtil instance;

    /** Per key, rows of {core depth where the shift starts, shift}, in increasing depth. */
    private final Map<String, double[][]> shifts = new HashMap<String, double[][]>();

    private CoreDepthUtil() {
    }

    public static synchronized CoreDepthUtil getInstance() {
        if (instance == null) {
            instance = new CoreDepthUtil();
        }
        return instance;
    }

    /**
     * Sets the shifts of a wellbore. Each element is an object with the numbers "depth" (the core
     * depth from which the shift applies) and "shift", or an array [depth, shift].
     */
    public synchronized void setJsonDepthShift(String keyID, JSONArray jsonDepthShift) {
        // Sized for every element. Elements of other types, and arrays shorter than 2, are
        // skipped, so only the first n rows are kept.
        double[][] rows = new double[jsonDepthShift.length()][];
        int n = 0;
        for (int i = 0; i < jsonDepthShift.length(); i++) {
            Object element = jsonDepthShift.get(i);
            if (element instanceof JSONObject) {
                JSONObject o = (JSONObject) element;
                // getDouble throws a JSONException when "depth" or "shift" is missing or not a
                // number.
                rows[n++] = new double[]{o.getDouble("depth"), o.getDouble("shift")};
            } else if (element instanceof JSONArray && ((JSONArray) element).length() >= 2) {
                JSONArray a = (JSONArray) element;
                rows[n++] = new double[]{a.getDouble(0), a.getDouble(1)};
            }
        }
        double[][] sorted = java.util.Arrays.copyOf(rows, n);
        // Sorted by depth so that getShiftedDepth can stop at the first row below the depth.
        java.util.Arrays.sort(sorted, (a, b) -> Double.compare(a[0], b[0]));
        // Replaces the earlier shifts of the key. An empty array stores an empty table, which
        // leaves depths unchanged.
        shifts.put(keyID, sorted);
    }

    /**
     * The core depth moved by the shift of the deepest row at or above it; unchanged when the key
     * has no shifts or the depth lies above the first row.
     */
    public synchronized double getShiftedDepth(String keyID, double coreDepth) {
        double[][] rows = shifts.get(keyID);
        if (rows == null || Double.isNaN(coreDepth)) {
            return coreDepth;
        }
        double shift = 0;
        for (double[] row : rows) {
            // For example, rows {100, 2} and {150, -1} move 120 to 122 and 160 to 159, and leave
            // 90 at 90.
            if (row[0] <= coreDepth) {
                shift = row[1];
            } else {
                break;
            }
        }
        return coreDepth + shift;
    }
}
