package com.melsatix.icons.utilities;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.openide.util.Exceptions;

/**
 * Knows the icon of each action by the action's class name, from the table
 * {@code icons.properties} next to this class.
 */
public class MelsatixIconLoader {

    /**
     * Built eagerly during class initialisation, so getInstance needs no locking.
     */
    private static final MelsatixIconLoader INSTANCE = new MelsatixIconLoader();

    private final Properties iconPaths = new Properties();

    private MelsatixIconLoader() {
        try (InputStream in = MelsatixIconLoader.class.getResourceAsStream("icons.properties")) {
            // A missing table leaves the map empty, so every lookup returns null. A read error
            // keeps whatever was loaded before it.
            if (in != null) {
                iconPaths.load(in);
            }
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    public static MelsatixIconLoader getInstance() {
        return INSTANCE;
    }

    /** The resource path of the icon for the key (a class name), or null when it has none. */
    public String getIconPath(String key) {
        return iconPaths.getProperty(key);
    }
}
