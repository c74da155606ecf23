/*
 * Reads a boolean setting from resources/WellInfoSetting.properties under the working directory,
 * loading the file again on each call. It returns false when the file is missing, the key is
 * absent or an IOException occurs.
 */
package com.prinonex.well.common.ui.panels;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class WellInfoSettings {
    public static boolean getVisible(String setting) {

            File userdir = new File(System.getProperty("user.dir"));
            File file = new File(userdir,"resources/WellInfoSetting.properties");
            Boolean value = false;
            if (file.exists()) {
            try {
                    Properties defaultProps = new Properties();
                    FileInputStream in =  new FileInputStream(file);
                    defaultProps.load(in);
                    String text = defaultProps.getProperty(setting);
                    if (text != null) {
                        // Boolean.valueOf gives true only for "true" in any case; a value such as
                        // "yes" or "1" gives false.
                        value = Boolean.valueOf(text);
                    }
                    in.close();
            } catch (IOException e) {
            }
            }
            return value;
     }

}
