package com.prinonex.xkria.datagenerator.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.dataflow.mod.ModuleManagerRegistry;


/**
 * The data generator of a wellbore: constructs a log over a depth interval, sampled at a fixed
 * step, either from an equation of depth or from given depth and value points, and stores it in
 * the wellbore. One manager per well and wellbore.
 */
public class DataGenerator_Module_Manager {

    /** Data source and category the generated logs are stored with. */
    static final String DATA_SOURCE = "generated";
    static final String DATA_CATEGORY = "data.category.calculated";
    static final String LOGS_DATATYPE = "org.witsml.schemas.x1Series.ObjLogs";

    private static final ModuleManagerRegistry<DataGenerator_Module_Manager> INSTANCES
            = new ModuleManagerRegistry<>(0, ModuleManagerRegistry.SAME_IGNORE_CASE_NOT_NULL);

    private final String wellID;
    private final String wellboreID;

    private DataGenerator_Module_Manager(String wellID, String wellboreID) {
        this.wellID = wellID;
        this.wellboreID = wellboreID;
    }

    /** The manager of the well's wellbore, made on first use. */
    public static synchronized DataGenerator_Module_Manager getInstance(String wellID, String wellboreID) {
        // Every use of INSTANCES is in a synchronized static method, so the registry is never
        // entered by two threads at once.
        return INSTANCES.getInstance(() -> new DataGenerator_Module_Manager(wellID, wellboreID), wellID, wellboreID);
    }

    /** Drops the manager of the well's wellbore. */
    public static synchronized void reset(String wellID, String wellboreID) {
        INSTANCES.reset(wellID, wellboreID);
    }

    /** Drops all managers. */
    public static synchronized void reset() {
        INSTANCES.reset();
    }

    /**
     * A log whose value at each depth from top to bottom (every step, in the unit of depthUnits)
     * is the equation, written with + - * / ^, parentheses, numbers, the functions sqrt, exp, ln,
     * log (base 10) and abs, and the variables depth (the MD) and tvd (the TVD along the
     * wellbore's survey; the MD when it has none), both in the depth unit.
     *
     * @throws IllegalArgumentException when the equation cannot be read
     */
    public DataSeries generateFromEquation(String name, UOM valueUnits, UOM depthUnits, double top, double bottom, double step,
            String equation) {
        DataSeries series = new DataSeries(name, valueUnits, depthUnits, false, true);
        // Without a survey path for the wellbore, tvd equals the MD at every depth.
        WellPathEncapsulator path = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreID);
        String unit = depthUnits.getCurrentUnitSymbol();
        for (double depth : depths(top, bottom, step)) {
            // The same unit is passed for MD in and TVD out, so tvd is in the depth unit like
            // depth.
            double tvd = path == null ? depth : path.getTVD(depth, unit, unit);
            // The equation is read again at each depth. An unreadable one throws at the top depth,
            // before any value is added.
            series.add(new Equation(equation, depth, tvd).value(), depth);
        }
        return series;
    }

    /**
     * A log whose values from top to bottom (every step) are interpolated linearly between the
     * given points (depth and value pairs, depths increasing); above the first and below the
     * last point the nearest value holds.
     */
    public DataSeries generateFromValues(String name, UOM valueUnits, UOM depthUnits, double top, double bottom, double step,
            double[] pointDepths, double[] pointValues) {
        // Rejects empty or unequal arrays before any depth is sampled.
        if (pointDepths.length == 0 || pointDepths.length != pointValues.length) {
            throw new IllegalArgumentException("Give as many values as depths, at least one.");
        }
        DataSeries series = new DataSeries(name, valueUnits, depthUnits, false, true);
        int last = pointDepths.length - 1;
        for (double depth : depths(top, bottom, step)) {
            double value;
            if (depth <= pointDepths[0]) {
                value = pointValues[0];
            } else if (depth >= pointDepths[last]) {
                value = pointValues[last];
            } else {
                int i = 0;
                // Stops before i + 1 passes last, because here depth lies below the last point
                // depth. The right pair is found only when the point depths increase.
                while (depth > pointDepths[i + 1]) {
                    i++;
                }
                double span = pointDepths[i + 1] - pointDepths[i];
                // A repeated depth gives a zero span, which takes the first point's value instead
                // of dividing by zero. Example: points (100, 10) and (200, 30) give 10 + 50 * 20 /
                // 100 = 20 at depth 150.
                value = span == 0 ? pointValues[i] : pointValues[i] + (depth - pointDepths[i]) * (pointValues[i + 1] - pointValues[i]) / span;
            }
            series.add(value, depth);
        }
        return series;
    }

    /** The depths from top to bottom every step; the bottom is included when the steps reach it. */
    private static double[] depths(double top, double bottom, double step) {
        // !(step > 0) also rejects a NaN step. A bottom equal to the top gives a single depth.
        if (!(step > 0) || bottom < top) {
            throw new IllegalArgumentException("The step must be above zero and the bottom not above the top.");
        }
        // The small allowance lets a quotient that falls just short of a whole number through
        // rounding still reach the bottom. Example: top 0, bottom 1000, step 1 gives 1001 depths;
        // bottom 10.5 gives 11, ending at 10.
        int count = (int) Math.floor((bottom - top) / step + 1e-9) + 1;
        double[] depths = new double[count];
        for (int i = 0; i < count; i++) {
            // Each depth is computed from the top rather than by adding the step repeatedly, so
            // rounding errors do not build up.
            depths[i] = top + i * step;
        }
        return depths;
    }

    /**
     * Stores the log in the wellbore of the active project under its name (replacing a log of that
     * name) and returns its uid, or null without a project.
     */
    public String saveLog(DataSeries series) {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project == null) {
            return null;
        }
        // One series is passed, so its uid is the first element.
        String uid = PB_Data_Accessor.getInstance(project.getProject_Properties().getHDFFilePath()).addLogsToHDFandGetID(project,
                new DataSeries[]{series}, wellID, wellboreID, DATA_SOURCE, LOGS_DATATYPE, DATA_CATEGORY)[0];
        // The series gets its stored uid, well and wellbore only after the store returns.
        series.setLogID(uid);
        series.setWellID(wellID);
        series.setWellboreID(wellboreID);
        return uid;
    }

    /** Reads and evaluates an equation at one depth, by recursive descent. */
    private static final class Equation {

        private final String text;
        private final double depth;
        private final double tvd;
        private int pos;

        Equation(String text, double depth, double tvd) {
            // Only spaces are removed. Lower case lets Depth, SQRT and 1E3 be read. A null
            // equation reads as empty and fails at position 1.
            this.text = text == null ? "" : text.replace(" ", "").toLowerCase();
            this.depth = depth;
            this.tvd = tvd;
        }

        double value() {
            double value = sum();
            // Text left over after a complete expression, such as "depth)", is an error.
            if (pos < text.length()) {
                throw error();
            }
            return value;
        }

        private double sum() {
            double value = product();
            while (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
                // Evaluated left to right, so 10-3-2 gives 5.
                value = text.charAt(pos++) == '+' ? value + product() : value - product();
            }
            return value;
        }

        private double product() {
            double value = unary();
            while (pos < text.length() && (text.charAt(pos) == '*' || text.charAt(pos) == '/')) {
                // Division by zero follows double arithmetic, giving an infinity or NaN rather
                // than an exception.
                value = text.charAt(pos++) == '*' ? value * unary() : value / unary();
            }
            return value;
        }

        /**
         * The exponent is read by unary, so ^ groups to the right and takes a sign: 2^3^2 gives
         * 512 and 2^-1 gives 0.5.
         */
        private double power() {
            double base = primary();
            if (pos < text.length() && text.charAt(pos) == '^') {
                pos++;
                return Math.pow(base, unary());
            }
            return base;
        }

        /**
         * A sign binds looser than ^, so -2^2 gives -4.
         */
        private double unary() {
            if (pos < text.length() && (text.charAt(pos) == '-' || text.charAt(pos) == '+')) {
                return text.charAt(pos++) == '-' ? -unary() : unary();
            }
            return power();
        }

        private double primary() {
            if (pos < text.length() && text.charAt(pos) == '(') {
                pos++;
                double value = sum();
                expect(')');
                return value;
            }
            int start = pos;
            // Several dots are skipped over here and then rejected by parseDouble, as in "1.2.3".
            if (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                skipDigits();
                // An e right after digits always starts an exponent, so 2exp(1) fails to read
                // while 2*exp(1) reads.
                if (pos < text.length() && text.charAt(pos) == 'e') {
                    pos++;
                    if (pos < text.length() && (text.charAt(pos) == '-' || text.charAt(pos) == '+')) {
                        pos++;
                    }
                    skipDigits();
                }
                try {
                    return Double.parseDouble(text.substring(start, pos));
                } catch (NumberFormatException ex) {
                    throw error();
                }
            }
            while (pos < text.length() && Character.isLetter(text.charAt(pos))) {
                pos++;
            }
            String name = text.substring(start, pos);
            if (name.equals("depth")) {
                return depth;
            }
            if (name.equals("tvd")) {
                return tvd;
            }
            // Any other name must take a parenthesized argument. An unknown name fails only after
            // its argument has been read.
            expect('(');
            double argument = sum();
            expect(')');
            switch (name) {
                case "sqrt":
                    return Math.sqrt(argument);
                case "exp":
                    return Math.exp(argument);
                case "ln":
                    // Math.log, like Math.sqrt, returns NaN for a negative argument, and that NaN
                    // is stored as the value.
                    return Math.log(argument);
                case "log":
                    return Math.log10(argument);
                case "abs":
                    return Math.abs(argument);
                default:
                    throw error();
            }
        }

        private void skipDigits() {
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                pos++;
            }
        }

        private void expect(char c) {
            if (pos >= text.length() || text.charAt(pos) != c) {
                throw error();
            }
            pos++;
        }

        private IllegalArgumentException error() {
            // The position is one-based, counted in the text after spaces are removed and letters
            // lowered.
            return new IllegalArgumentException("Cannot read the equation at position " + (pos + 1) + ": " + text);
        }
    }
}
