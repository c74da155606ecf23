package com.prinonex.casinginfopack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The catalogue of standard API casing and tubing sizes (outside diameter, nominal weight in
 * lb/ft, inside diameter) and of standard bit sizes for hole IDs. The sizes are kept in inches
 * and, for projects that show casing sizes in millimetres, converted to millimetres. Weights are
 * nominal weights in lb/ft in both cases. Sizes are passed in and out as en-US text or floats.
 */
public final class CasingInfoFactory {

    /**
     * Exact by definition, so an OD of 9.625 in becomes 244.475 mm.
     */
    private static final float MM_PER_INCH = 25.4f;

    /** Diameters closer than this are the same size. */
    private static final double DIAMETER_TOLERANCE = 0.0005;

    /** Weights closer than this are the same weight. */
    private static final double WEIGHT_TOLERANCE = 0.005;

    /** Bit sizes in inches, the largest first. */
    private static final String[] HOLE_IDS = {
        "36", "26", "24", "22", "20", "17.5", "14.75", "12.25", "10.625", "9.875", "8.75", "8.5",
        "7.875", "6.75", "6.5", "6.125", "6", "5.875", "4.75", "3.875"
    };

    /** Casing: OD (in), nominal weight (lb/ft), ID (in). */
    private static final float[][] CASING = {
        {4.5f, 9.5f, 4.090f}, {4.5f, 10.5f, 4.052f}, {4.5f, 11.6f, 4.000f}, {4.5f, 13.5f, 3.920f},
        {4.5f, 15.1f, 3.826f},
        {5f, 11.5f, 4.560f}, {5f, 13f, 4.494f}, {5f, 15f, 4.408f}, {5f, 18f, 4.276f},
        {5f, 21.4f, 4.126f}, {5f, 24.1f, 4.000f},
        {5.5f, 14f, 5.012f}, {5.5f, 15.5f, 4.950f}, {5.5f, 17f, 4.892f}, {5.5f, 20f, 4.778f},
        {5.5f, 23f, 4.670f},
        {6.625f, 20f, 6.049f}, {6.625f, 24f, 5.921f}, {6.625f, 28f, 5.791f}, {6.625f, 32f, 5.675f},
        {7f, 17f, 6.538f}, {7f, 20f, 6.456f}, {7f, 23f, 6.366f}, {7f, 26f, 6.276f},
        {7f, 29f, 6.184f}, {7f, 32f, 6.094f}, {7f, 35f, 6.004f}, {7f, 38f, 5.920f},
        {7.625f, 24f, 7.025f}, {7.625f, 26.4f, 6.969f}, {7.625f, 29.7f, 6.875f},
        {7.625f, 33.7f, 6.765f}, {7.625f, 39f, 6.625f},
        {8.625f, 24f, 8.097f}, {8.625f, 28f, 8.017f}, {8.625f, 32f, 7.921f}, {8.625f, 36f, 7.825f},
        {8.625f, 40f, 7.725f}, {8.625f, 44f, 7.625f}, {8.625f, 49f, 7.511f},
        {9.625f, 32.3f, 9.001f}, {9.625f, 36f, 8.921f}, {9.625f, 40f, 8.835f},
        {9.625f, 43.5f, 8.755f}, {9.625f, 47f, 8.681f}, {9.625f, 53.5f, 8.535f},
        {10.75f, 32.75f, 10.192f}, {10.75f, 40.5f, 10.050f}, {10.75f, 45.5f, 9.950f},
        {10.75f, 51f, 9.850f}, {10.75f, 55.5f, 9.760f},
        {11.75f, 42f, 11.084f}, {11.75f, 47f, 11.000f}, {11.75f, 54f, 10.880f},
        {11.75f, 60f, 10.772f},
        {13.375f, 48f, 12.715f}, {13.375f, 54.5f, 12.615f}, {13.375f, 61f, 12.515f},
        {13.375f, 68f, 12.415f}, {13.375f, 72f, 12.347f},
        {16f, 65f, 15.250f}, {16f, 75f, 15.124f}, {16f, 84f, 15.010f},
        {18.625f, 87.5f, 17.755f},
        {20f, 94f, 19.124f}, {20f, 106.5f, 19.000f}, {20f, 133f, 18.730f}
    };

    /** Tubing: OD (in), nominal weight (lb/ft), ID (in). */
    private static final float[][] TUBING = {
        {1.05f, 1.2f, 0.824f}, {1.315f, 1.8f, 1.049f}, {1.66f, 2.4f, 1.380f}, {1.9f, 2.75f, 1.610f},
        {2.375f, 4f, 2.041f}, {2.375f, 4.6f, 1.995f}, {2.375f, 5.8f, 1.867f},
        {2.875f, 6.4f, 2.441f}, {2.875f, 8.6f, 2.259f},
        {3.5f, 7.7f, 3.068f}, {3.5f, 9.2f, 2.992f}, {3.5f, 10.2f, 2.922f}, {3.5f, 12.7f, 2.750f},
        {4f, 9.5f, 3.548f}, {4f, 11f, 3.476f},
        {4.5f, 12.6f, 3.958f}, {4.5f, 12.75f, 3.958f}
    };

    /**
     * Built on the first getInstance call; the lists exist from then on.
     */
    private static CasingInfoFactory instance;

    /**
     * init rebuilds these lists as a whole. Views returned before that keep showing the lists they
     * wrapped.
     */
    private List<CasingIdentifier> casingList;
    private List<CasingIdentifier> casingMmList;
    private List<CasingIdentifier> tubingList;
    private List<CasingIdentifier> tubingMmList;

    private CasingInfoFactory() {
        init();
    }

    public static synchronized CasingInfoFactory getInstance() {
        if (instance == null) {
            instance = new CasingInfoFactory();
        }
        return instance;
    }

    /** Builds the catalogue lists afresh from the size tables, in inches and in millimetres. */
    public void init() {
        // The mm lists convert OD and ID, rounded to three decimals, and keep weights in lb/ft.
        // For example, 7 in OD and 6.276 in ID become 177.8 and 159.41 mm.
        casingList = toList(CASING, 1f);
        casingMmList = toList(CASING, MM_PER_INCH);
        tubingList = toList(TUBING, 1f);
        tubingMmList = toList(TUBING, MM_PER_INCH);
    }

    /** The bit sizes in inches as en-US text, the largest first; a new array on each call. */
    public String[] getHoleIDs() {
        return HOLE_IDS.clone();
    }

    /** The casing sizes in inches. */
    public List<CasingIdentifier> getCasingIdentifierList() {
        return Collections.unmodifiableList(casingList);
    }

    /** The casing sizes in millimetres. */
    public List<CasingIdentifier> getCasingIdentifiersmmList() {
        return Collections.unmodifiableList(casingMmList);
    }

    /**
     * The nominal weights (lb/ft) of a casing or tubing OD given in inches as en-US text, such as
     * "9.625", lightest first. An unknown or unreadable OD gives an empty list.
     */
    public List<String> getWeights(String od) {
        // The casing and tubing weights of one OD are merged without duplicates. "4.5" gives 9.5,
        // 10.5, 11.6, 12.6, 12.75, 13.5 and 15.1. Whole weights come out as "17.0".
        return weights(od, casingList, tubingList);
    }

    /** Like getWeights for an OD given in millimetres, such as "244.475". */
    public List<String> getWeightsForMm(String od) {
        return weights(od, casingMmList, tubingMmList);
    }

    /**
     * The inside diameter in inches of the casing or tubing with this OD (inches) and nominal
     * weight (lb/ft), both en-US text; for example "7.0" and "26.0" give 6.276. NaN when the
     * catalogue has no such size or the text is not a number.
     */
    public float getCasingID(String od, String weight) {
        // Casing is searched before tubing and the first hit wins, so "4.5" and "12.6" find the
        // tubing row with ID 3.958.
        return insideDiameter(od, weight, casingList, tubingList);
    }

    /** Like getCasingID with the OD given and the ID returned in millimetres. */
    public float getCasingIDForMm(String od, String weight) {
        return insideDiameter(od, weight, casingMmList, tubingMmList);
    }

    /**
     * The tubing ODs that pass through a casing of the given inside diameter (OD strictly
     * smaller), smallest first, in millimetres when mm is true and in inches otherwise. A NaN
     * casing ID gives every tubing OD.
     */
    public List<Float> getTubingListForCasingID2(float casingID, boolean mm) {
        List<CasingIdentifier> tubing = mm ? tubingMmList : tubingList;
        List<Float> ods = new ArrayList<>();
        for (CasingIdentifier identifier : tubing) {
            float od = identifier.getCasingOD();
            // contains compares boxed floats by value, so an OD listed under several weights
            // appears once. A casing ID of 3.0 in gives 1.05, 1.315, 1.66, 1.9, 2.375 and 2.875.
            if (!ods.contains(od) && (Float.isNaN(casingID) || od < casingID)) {
                ods.add(od);
            }
        }
        Collections.sort(ods);
        return ods;
    }

    private static List<CasingIdentifier> toList(float[][] table, float factor) {
        List<CasingIdentifier> list = new ArrayList<>(table.length);
        for (float[] row : table) {
            // OD and ID are scaled and rounded; the weight in column 1 is copied unchanged.
            list.add(new CasingIdentifier(round3(row[0] * factor), row[1], round3(row[2] * factor)));
        }
        return list;
    }

    /** Rounds to three decimals, the precision the sizes are shown and passed around with. */
    private static float round3(double value) {
        // Rounds half up on the scaled double, so 159.4104 becomes 159.41.
        return (float) (Math.round(value * 1000.0) / 1000.0);
    }

    private static List<String> weights(String od, List<CasingIdentifier> casing, List<CasingIdentifier> tubing) {
        List<Float> found = new ArrayList<>();
        double value = parse(od);
        if (!Double.isNaN(value)) {
            // List.of keeps casing before tubing, which sets the order of the unsorted search.
            for (List<CasingIdentifier> list : List.of(casing, tubing)) {
                for (CasingIdentifier identifier : list) {
                    // A tolerance rather than equality, because the float sizes and the parsed
                    // double differ slightly; "244.475" still matches the rounded mm OD.
                    if (Math.abs(identifier.getCasingOD() - value) < DIAMETER_TOLERANCE
                            && !found.contains(identifier.getWeight())) {
                        found.add(identifier.getWeight());
                    }
                }
            }
        }
        Collections.sort(found);
        List<String> weights = new ArrayList<>(found.size());
        for (Float weight : found) {
            weights.add(Float.toString(weight));
        }
        return weights;
    }

    private static float insideDiameter(String od, String weight, List<CasingIdentifier> casing, List<CasingIdentifier> tubing) {
        double odValue = parse(od);
        double weightValue = parse(weight);
        // Null or unreadable text in either argument gives NaN before any search.
        if (Double.isNaN(odValue) || Double.isNaN(weightValue)) {
            return Float.NaN;
        }
        for (List<CasingIdentifier> list : List.of(casing, tubing)) {
            for (CasingIdentifier identifier : list) {
                if (Math.abs(identifier.getCasingOD() - odValue) < DIAMETER_TOLERANCE
                        && Math.abs(identifier.getWeight() - weightValue) < WEIGHT_TOLERANCE) {
                    return identifier.getCasingID();
                }
            }
        }
        return Float.NaN;
    }

    private static double parse(String text) {
        if (text == null) {
            return Double.NaN;
        }
        try {
            // Double.parseDouble reads only "." as the decimal separator, so "9,625" gives NaN.
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException ex) {
            return Double.NaN;
        }
    }
}
