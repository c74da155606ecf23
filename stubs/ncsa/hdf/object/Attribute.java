/*
 * Stand-in for the HDF-Java object API (ncsa.hdf), whose native library no registry serves: the
 * members this project calls, handing the file work to Debian's libhdf5-java (hdf.hdf5lib.H5).
 */
package ncsa.hdf.object;

/** A named value attached to a group or dataset: strings or numbers in an array. */
public class Attribute {

    private final String name;
    private Object value;

    public Attribute(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    /** A String[], float[], double[], int[] or long[]. */
    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
