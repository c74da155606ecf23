package com.prinonex.xkria.depthstretching.ui;

/**
 * The depth stretching panel as a view of a well window: the same stretching, with its log
 * master panel offered to the view, so that the tracks it shows are saved and restored with the
 * window's view.
 */
public class XKria_Depth_Stretching_Master_Panel_U1 extends XKria_Depth_Stretching_Master_Panel {

    /**
     * @param wellID the target well
     * @param wellboreID the target wellbore
     */
    public XKria_Depth_Stretching_Master_Panel_U1(String wellID, String wellboreID) {
        super(wellID, wellboreID);
    }

    /** The log master panel whose tracks make up the view (an Xkria_Log_Master_Panel). */
    public Object getLogMasterPanel() {
        // Hands out the superclass's well selection setting panel as the log master panel, so the
        // view saves and restores its tracks.
        return getWellSelectionSettingPanel();
    }
}
