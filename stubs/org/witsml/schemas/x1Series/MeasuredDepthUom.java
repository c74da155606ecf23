/*
 * Stand-in for the XMLBeans-generated WITSML 1.x enumeration MeasuredDepthUom: the measured depth
 * units of the schema that this project writes.
 */
package org.witsml.schemas.x1Series;

/** Units of a measured depth. */
public final class MeasuredDepthUom {

    public static final Enum M = new Enum("m");
    public static final Enum FT = new Enum("ft");
    public static final Enum FT_US = new Enum("ftUS");

    private MeasuredDepthUom() {
    }

    /** One unit; {@link #forString} gives null for text that names none. */
    public static final class Enum {

        private final String symbol;

        private Enum(String symbol) {
            this.symbol = symbol;
        }

        public static Enum forString(String s) {
            for (Enum e : new Enum[]{M, FT, FT_US}) {
                if (e.symbol.equals(s)) {
                    return e;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return symbol;
        }
    }
}
