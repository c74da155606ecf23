package com.prinonex.util;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows folders and the files with one extension, compared ignoring
 * case.
 */
public class ExtensionFileFilter extends FileFilter {

    private final String extension;
    private final String description;

    /**
     * @param extension the extension without the dot, for example "txt"
     * @param description the text the chooser shows for the filter
     */
    public ExtensionFileFilter(String extension, String description) {
        this.extension = extension;
        this.description = description;
    }

    @Override
    public boolean accept(File f) {
        // Folders always pass so that the chooser can still browse into them.
        if (f.isDirectory()) {
            return true;
        }
        // The dot is added so that "txt" does not match a name ending in "mytxt". Locale.ROOT
        // keeps the case folding the same whatever the default locale is.
        return f.getName().toLowerCase(Locale.ROOT).endsWith("." + extension.toLowerCase(Locale.ROOT));
    }

    @Override
    public String getDescription() {
        return description;
    }

    /** The extension without the dot. */
    public String getExtension() {
        return extension;
    }
}
