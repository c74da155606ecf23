package com.prinonex.xkria.energy.plots.util;

import com.prinonex.hdf.io.time.PrinonexHDF_FileIO;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

/**
 * The images of the project's image nodes that the image tracks show, read from the project file
 * once and kept by node id until the node is removed.
 */
public class PB_Image_Registry {

    private static PB_Image_Registry instance;

    private final Map<String, BufferedImage> images = new HashMap<String, BufferedImage>();

    private PB_Image_Registry() {
    }

    public static synchronized PB_Image_Registry getInstance() {
        if (instance == null) {
            instance = new PB_Image_Registry();
        }
        return instance;
    }

    /**
     * The image with the id under the group of the project file, read on first use; null when the
     * file has none.
     */
    public synchronized BufferedImage getImage(String hdfFilePath, String groupPath, String id) {
        // The cache key is the id alone: a second call with the same id but another file or group
        // returns the image cached first.
        BufferedImage image = images.get(id);
        if (image == null) {
            image = PrinonexHDF_FileIO.getBufferedImage(hdfFilePath, groupPath, id);
            // A missing image is not cached, so each call for it reads the project file again
            // until it is found.
            if (image != null) {
                images.put(id, image);
            }
        }
        return image;
    }

    /** Forgets the image of a removed node. */
    public synchronized void remove(String id) {
        images.remove(id);
    }
}
