/*
 * Reads formation-top rows from a delimited text file into XKria_Formation_Importer_Obj records.
 * Lines are skipped up to and including the first line that contains "END HEADER". Each later line
 * then becomes one record, with its fields filled by position through a fixed column-to-setter
 * switch. Quoted fields that the delimiter cut apart are joined again first. Conversion and read
 * failures are swallowed, so the caller gets a list that may be partial or empty.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.common.utils.DecimalFormatManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class Formation_Parser {

    /**
     * String.split treats delimeter as a regular expression, so the caller must escape characters
     * such as "|" or ".".
     */
    public static List<XKria_Formation_Importer_Obj> getFormationTops(File f, String delimeter) {
        List<XKria_Formation_Importer_Obj> list = new ArrayList<>();
        try {
            Scanner scanner = new Scanner(f);
            int indexCol = 0;
            boolean isDataStart = false;
            while (scanner.hasNext()) {
                String nextLine = scanner.nextLine();
                // Only the first marker switches to data mode; a later line that contains the
                // marker is parsed as data.
                if (nextLine.contains("END HEADER") && !isDataStart) {
                    isDataStart = true;
                    continue;
                }
                if (!isDataStart) {
                    continue;
                }

                String[] split = nextLine.split(delimeter);

                // The column index counts non-empty fields, not raw tokens, because empty fields
                // skip the increment below: with a comma delimiter, "1,,2" puts 2 into column 1
                // (realY).
                indexCol = 0;
                XKria_Formation_Importer_Obj obj = new XKria_Formation_Importer_Obj();
                for (int i = 0; i < split.length; i++) {
                    String tmp = "";
                    // join pieces of a quoted value that contained the delimiter
                    do {
                        tmp = tmp + split[i] + " ";
                    } while (!(tmp.trim().isEmpty() || tmp.trim().charAt(0) != '"' || split[i].trim().endsWith("\"")) && ++i < split.length);
                    tmp = tmp.trim();
                    if (tmp.isEmpty()) {
                        continue;
                    }
                    // Drops the first and last characters on the assumption that a closing quote
                    // is there; a field that is a lone quote makes substring throw and is kept
                    // unchanged.
                    if (tmp.charAt(0) == '"') {
                        try {
                            tmp = tmp.substring(1, tmp.length() - 1);
                        } catch (Exception ex) {
                        }
                    }
                    // A value that fails to convert leaves its setter uncalled, but the column
                    // still advances.
                    try {
                        // Columns past 12 match no case and are ignored.
                        switch (indexCol) {
                            case 0: {
                                obj.setRealX(DecimalFormatManager.getDoubleValueForCalculation(tmp));
                                break;
                            }

                            case 1: {
                                obj.setRealY(DecimalFormatManager.getDoubleValueForCalculation(tmp));
                                break;
                            }
                            case 2: {
                                obj.setRealDepth(DecimalFormatManager.getDoubleValueForCalculation(tmp));
                                break;
                            }
                            case 3: {
                                obj.setRealTime(DecimalFormatManager.getDoubleValueForCalculation(tmp));
                                break;
                            }
                            case 4: {
                                obj.setType(tmp);
                                break;
                            }
                            case 5: {
                                obj.setHorizonName(tmp);
                                break;
                            }
                            case 6: {
                                obj.setWellName(tmp);
                                break;
                            }
                            case 7: {
                                obj.setSymbol(tmp);
                                break;
                            }
                            case 8: {
                                obj.setMeasureDepth(DecimalFormatManager.getDoubleValueForCalculation(tmp));
                                break;
                            }
                            case 9: {
                                obj.setPickName(tmp);
                                break;
                            }
                            case 10: {
                                obj.setInterpreter(tmp);
                                break;
                            }
                            case 11: {
                                obj.setAngle(DecimalFormatManager.getDoubleValueForCalculation(tmp));
                                break;
                            }
                            case 12: {
                                obj.setAzimuth(DecimalFormatManager.getDoubleValueForCalculation(tmp));
                                break;
                            }
                        }
                    } catch (Exception ex) {
                    }
                    indexCol++;
                }
                // Every data line adds a record, including a blank one, which adds an object whose
                // setters were never called.
                list.add(obj);
            }
        } catch (Exception e) {

        }
        // An exception while opening or reading stops parsing and returns the rows gathered so
        // far.
        return list;
    }

}
