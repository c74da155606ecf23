package com.prinonex.hdf.io.time;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import ncsa.hdf.object.Attribute;
import ncsa.hdf.object.Datatype;
import ncsa.hdf.object.HObject;
import ncsa.hdf.object.h5.H5Datatype;
import ncsa.hdf.object.h5.H5File;
import ncsa.hdf.object.h5.H5ScalarDS;
import org.openide.util.Exceptions;

/**
 * Images in the project file: each is a height by width dataset of ARGB pixels with the path of the
 * file it was read from, and a core image also carries its depth and depth height as attributes.
 */
public class PrinonexHDF_FileIO {

    private static final String CORE_DEPTH = "COREIMAGE_DEPTH";
    private static final String CORE_HEIGHT = "COREIMAGE_DEPTH_HEIGHT";
    private static final String FILE_PATH = "File Path";

    private PrinonexHDF_FileIO() {
    }

    /** Reads the image file and stores it under the group with the given name. */
    public static void appendBufferedImage(String hdfFilePath, String groupPath, String name, String imageFilePath) {
        store(hdfFilePath, groupPath, name, imageFilePath, null, null);
    }

    /** Stores a core image with the depth of its top and the depth it spans. */
    public static void appendBufferedImage(String hdfFilePath, String groupPath, String name, String imageFilePath, double depth, double depthHeight) {
        store(hdfFilePath, groupPath, name, imageFilePath, depth, depthHeight);
    }

    /**
     * A null depth marks a plain image, so no depth attributes are written.
     */
    private static void store(String hdfFilePath, String groupPath, String name, String imageFilePath, Double depth, Double depthHeight) {
        H5File file = new H5File(hdfFilePath);
        try {
            BufferedImage image = ImageIO.read(new File(imageFilePath));
            int w = image.getWidth();
            int h = image.getHeight();
            String path = groupPath + "/" + name;
            // Any image of the same name is removed first, so storing again replaces it.
            PrinonexHDF_FileIO2.removeDataset(file, path);
            // Dims are {h, w}, rows first, to match getRGB's row-major array with scanline w. For
            // example, a 640x480 image is stored as 480 rows of 640 four-byte ARGB ints.
            H5ScalarDS dataset = file.createScalarDS(path, null, new H5Datatype(Datatype.CLASS_INTEGER, 4, Datatype.NATIVE, Datatype.NATIVE),
                    new long[]{h, w}, null, null, 0, image.getRGB(0, 0, w, h, null, 0, w));
            PrinonexHDF_FileIO2.addAttributeToNode(file, path, new String[]{FILE_PATH}, new String[]{imageFilePath});
            if (depth != null) {
                // Stored as doubles. getCoreImageProperty reads them back through their text, e.g.
                // "1520.0".
                dataset.writeMetadata(new Attribute(CORE_DEPTH, new double[]{depth}));
                dataset.writeMetadata(new Attribute(CORE_HEIGHT, new double[]{depthHeight}));
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            close(file);
        }
    }

    /** The image stored under the group with the given id, or null when there is none. */
    public static BufferedImage getBufferedImage(String hdfFilePath, String groupPath, String id) {
        H5File file = new H5File(hdfFilePath);
        try {
            HObject object = file.get(groupPath + "/" + id);
            if (!(object instanceof H5ScalarDS)) {
                return null;
            }
            H5ScalarDS dataset = (H5ScalarDS) object;
            long[] dims = dataset.getDims();
            // Dims are read back as {h, w}, the order store writes them in.
            int h = (int) dims[0];
            int w = (int) dims[1];
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            // Scanline w matches the row-major layout that store used.
            image.setRGB(0, 0, w, h, (int[]) dataset.read(), 0, w);
            return image;
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            return null;
        } finally {
            close(file);
        }
    }

    /** A numeric attribute of a core image, or NaN when it is absent or not a number. */
    public static double getCoreImageProperty(String hdfFilePath, String groupPath, String id, String key) {
        String value = PrinonexHDF_FileIO2.getAttributeForKey(hdfFilePath, groupPath + "/" + id, key);
        try {
            // Trimmed and parsed, so "1520.0" gives 1520.0. A missing attribute gives NaN.
            return value == null ? Double.NaN : Double.parseDouble(value.trim());
        } catch (NumberFormatException ex) {
            return Double.NaN;
        }
    }

    private static void close(H5File file) {
        try {
            file.close();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }
}
