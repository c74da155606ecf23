package com.prinonex.melsatix.io;

import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.xkria.data.encapsulators.LogName_Encapsulator;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.openide.util.Exceptions;

/**
 * Reads the names of the logs that calculations create, which a user's log may not take. They
 * are kept as LogName_Encapsulator XML in {@code resources/LogNames.xml} below the working
 * directory, read once.
 */
public class PB_LogName_IO_Manager {

    static final String LOG_NAMES_FILE = "resources/LogNames.xml";

    private static PB_LogName_IO_Manager instance;

    private LogName_Encapsulator lognameEncapsulator;

    private PB_LogName_IO_Manager() {
    }

    /**
     * One shared instance, so the names file is read at most once per process.
     */
    public static synchronized PB_LogName_IO_Manager getInstance() {
        if (instance == null) {
            instance = new PB_LogName_IO_Manager();
        }
        return instance;
    }

    /** The calculated-log names; empty when the file is absent or unreadable. */
    public synchronized LogName_Encapsulator getLognameEncapsulator() {
        if (lognameEncapsulator == null) {
            // The path is resolved against the working directory, not against the project file.
            File file = new File(System.getProperty("user.dir"), LOG_NAMES_FILE);
            Object names = null;
            if (file.isFile()) {
                try {
                    names = JAXBContext_Converter.getObjectInfoFromString(
                            new StringBuffer(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)), LogName_Encapsulator.class);
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
            // A parse that gives no LogName_Encapsulator, an absent file and an I/O error all
            // leave an empty encapsulator. It is cached like a real one, so a file that appears
            // later is not read.
            lognameEncapsulator = names instanceof LogName_Encapsulator ? (LogName_Encapsulator) names : new LogName_Encapsulator();
        }
        return lognameEncapsulator;
    }
}
