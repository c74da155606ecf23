package com.prinonex.witsml.extras;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Extra information of one deviation survey: the file it was imported from and the well type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Survey_Component_Ext_Info {

    /**
     * Access is by field, so the XML elements are named filePath and wellType; renaming a field
     * stops files written before from reading that value.
     */
    private String filePath;
    private String wellType;

    public Survey_Component_Ext_Info() {
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getWellType() {
        return wellType;
    }

    public void setWellType(String wellType) {
        this.wellType = wellType;
    }
}
