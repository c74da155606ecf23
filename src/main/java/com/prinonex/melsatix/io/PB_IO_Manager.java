package com.prinonex.melsatix.io;

import ncsa.hdf.object.h5.H5File;
import org.openide.util.Exceptions;

/**
 * Base of the project file readers and writers: runs work on a handle given by the caller, or on
 * a handle of its own to its file that it closes again.
 */
abstract class PB_IO_Manager {

    /** The attribute that holds the display name of a well, wellbore, view or log group. */
    static final String NAME = "name";

    protected final String hdfFilePath;

    PB_IO_Manager(String hdfFilePath) {
        this.hdfFilePath = hdfFilePath;
    }

    interface Read<T> {

        T run(H5File file) throws Exception;
    }

    interface Write {

        void run(H5File file) throws Exception;
    }

    /** The work's result, or null when it fails. */
    <T> T read(H5File given, Read<T> work) {
        // A handle passed in by the caller is still opened here, but it is never closed here. The
        // caller keeps ownership of it.
        H5File file = given != null ? given : new H5File(hdfFilePath);
        try {
            file.open();
            return work.run(file);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            return null;
        } finally {
            // Only a handle made here is closed. Closing the caller's handle would break its later
            // reads and writes on it.
            if (given == null) {
                close(file);
            }
        }
    }

    /** Whether the work ran without failing. */
    boolean write(H5File given, Write work) {
        // Boolean.TRUE gives a non-null result, so null from read can only mean the work threw.
        return read(given, file -> {
            work.run(file);
            return Boolean.TRUE;
        }) != null;
    }

    private static void close(H5File file) {
        try {
            file.close();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }
}
