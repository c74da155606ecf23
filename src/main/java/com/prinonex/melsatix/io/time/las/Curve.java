package com.prinonex.melsatix.io.time.las;

/**
 * One curve of a LAS file: its mnemonic, unit and description.
 */
public class Curve {

    private final String mnemonic;
    private final String unit;
    private final String description;

    public Curve(String mnemonic, String unit, String description) {
        this.mnemonic = mnemonic;
        this.unit = unit;
        this.description = description;
    }

    /** The curve's line of the ~Curve section. */
    String getLine() {
        // The value column is left empty; ~Curve lines hold only mnemonic, unit and description.
        return LasHeader.line(mnemonic, unit, "", description);
    }
}
