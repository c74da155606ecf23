/*
 * Static facade over PB_Well_Utility for the scanner's well and wellbore records. Most methods
 * pass straight through. The others first look a record up by name or unique ID and then create or
 * update it, generating a well UID with PrinonexUniqueIDGenerator when none exists.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.melsatix.scanner.db.dataorg.DB_WellBore;
import com.prinonex.melsatix.scanner.db.dataorg.DB_WellInfo;
import com.prinonex.melsatix.scanner.util.PB_Well_Utility;

import java.util.List;

public class PB_Well_Data_Scanner_Utility {

    public static void setRecentScannerWell(String wellID) {
            PB_Well_Utility.setRecentProjectWell(wellID);
    }

    public static String getRecentScannerWell() {
       return PB_Well_Utility.getRecentProjectWell();
    }
    public static List<DB_WellBore> getWellBores( String wellUID ){
        return PB_Well_Utility.getWellBores(wellUID);
    }
    /**
     * Returns the well's UID and makes one when needed. An existing well with a non-empty UID
     * keeps it, and one with a null or empty UID gets a new ID saved to its record. An unknown
     * name creates a record that holds the name and a new ID.
     */
    public static String registerWellWithScanner( String wellName){
        String uid ="";
        if( PB_Well_Utility.checkWellExists(wellName)){
            DB_WellInfo scannerWell = PB_Well_Utility.getWellByName(wellName);
            uid = scannerWell.getWellUID();
            if( uid == null || uid.equals("")){
                long uidLong = PrinonexUniqueIDGenerator.getUniqueID();
                uid = String.valueOf(uidLong);
                scannerWell.setWellUID(uid);
                PB_Well_Utility.updateWellByID(scannerWell);
                
            }      
        }  
        else {
                long uidLong   = PrinonexUniqueIDGenerator.getUniqueID();
                uid = String.valueOf(uidLong);
                DB_WellInfo scannerWell = new DB_WellInfo();
                scannerWell.setWellName(wellName);
                scannerWell.setWellUID(uid);
                PB_Well_Utility.createDBWell(scannerWell);
        }
        return uid;
    }
    public static DB_WellInfo getWellByName( String wellName){
        return PB_Well_Utility.getWellByName(wellName);
    }
    /**
     * Inserts or updates by well name; in both branches the record sent holds only the name and
     * the given UID.
     */
    public static void updateWellID(String wellUid, String wellName){
        if( PB_Well_Utility.checkWellExists(wellName)){
            DB_WellInfo scannerWell = new DB_WellInfo();
            scannerWell.setWellName(wellName);
            scannerWell.setWellUID(wellUid);
            PB_Well_Utility.updateWellByUniqueID(scannerWell);
        }
        else {
            DB_WellInfo scannerWell = new DB_WellInfo();
            scannerWell.setWellName(wellName);
            scannerWell.setWellUID(wellUid);
            PB_Well_Utility.createDBWell(scannerWell);
        }
    }
    public static boolean checkWellExists(String wellName) {
       return PB_Well_Utility.checkWellExists(wellName);
    } 
    public static boolean checkWellBoreExists(String wellID, String wellBoreName){
        return PB_Well_Utility.checkWellBoreExists(wellID,wellBoreName);
    }
    public static boolean checkWellBoreIDExists(String wellID, String wellBoreUID){
        return PB_Well_Utility.checkWellBoreIDExists(wellID,wellBoreUID);
    }
    public static DB_WellInfo getWellByUniqueID( String wellID){
        return PB_Well_Utility.getWell(wellID);
    }
    /**
     * Creates the bore only when no bore of that name exists under the well, then reads it back,
     * so the UID returned is the stored one; a null read-back throws NullPointerException.
     */
    public static String createDBWellBore(DB_WellBore wellBore){
        if(!checkWellBoreExists(wellBore.getWellUID(),wellBore.getWellBoreName())){
             PB_Well_Utility.createDBWellBore(wellBore);
                   
        }
        DB_WellBore returnWellBore = PB_Well_Utility.getWellBoreByName(wellBore.getWellUID(), wellBore.getWellBoreName());
        return returnWellBore.getWellBoreUID();
    }
    public static String getWellBoreByName(String wellUID,String wellBoreName){
        // The lookup result is dereferenced directly, so a name that matches no bore ends in
        // NullPointerException.
        DB_WellBore returnWellBore = PB_Well_Utility.getWellBoreByName(wellUID,wellBoreName);
        return returnWellBore.getWellBoreUID();
    } 
    /**
     * Existence is checked by bore UID under the well. Before a new bore is created, it gets the
     * parent well's getWellID value, a separate field from the well UID it already carries. The
     * method returns true on both paths.
     */
    public static boolean updateWellBoreByUniqueID(DB_WellBore wellBore){
         if(checkWellBoreIDExists(wellBore.getWellUID(), wellBore.getWellBoreUID())){
             PB_Well_Utility.updateWellBoreByUniqueID(wellBore);
         }
         else {
             DB_WellInfo scannerWell = getWellByUniqueID(wellBore.getWellUID());
             wellBore.setWellID(scannerWell.getWellID());
             
             PB_Well_Utility.createDBWellBore(wellBore);
         }
         return true;
        }
}
