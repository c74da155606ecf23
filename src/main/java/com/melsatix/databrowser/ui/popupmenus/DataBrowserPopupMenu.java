/*
 * Creates one instance of each of nine data browser popup menus up front and hands them out
 * through getters. It is not itself a menu; callers pick the one that fits the clicked node.
 * Because each getter returns the same instance every time, state kept inside a menu, such as
 * ImagePopupMenu's file path or InfoNodePopupMenu's open chart dialog, carries over between
 * showings.
 */
package com.melsatix.databrowser.ui.popupmenus;

public class DataBrowserPopupMenu {

    private WellPopupMenu wellPopupMenu;
    private OfficePopupMenu officePopupMenu;
    private ImagePopupMenu imagePopupMenu;
    private WellborePopupMenu wellborePopupMenu;
    private LogPopupMenu logPopupMenu;
    private InfoNodePopupMenu infoNodePopupMenu;
    private CoreSampleGroupNodePopupMenu coreSampleGroupNodePopupMenu;
    private ThinSectionGroupNodePopupMenu thinSectionGroupNodePopupMenu;
    private RemovableItemPopupMenu removableItemPopupMenu;

    public DataBrowserPopupMenu() {
        initMenu();
    }

    /**
     * Called once from the constructor, so every field is non-null afterwards and the getters
     * never build new menus.
     */
    private void initMenu() {
        logPopupMenu = new LogPopupMenu();
        wellPopupMenu = new WellPopupMenu();
        officePopupMenu = new OfficePopupMenu();
        imagePopupMenu = new ImagePopupMenu();
        wellborePopupMenu = new WellborePopupMenu();
        infoNodePopupMenu = new InfoNodePopupMenu();
        coreSampleGroupNodePopupMenu = new CoreSampleGroupNodePopupMenu();
        thinSectionGroupNodePopupMenu = new ThinSectionGroupNodePopupMenu();
        removableItemPopupMenu = new RemovableItemPopupMenu();
    }

    public RemovableItemPopupMenu getRemovableItemPopupMenu() {
        return removableItemPopupMenu;
    }
    

    public ThinSectionGroupNodePopupMenu getThinSectionGroupNodePopupMenu() {
        return thinSectionGroupNodePopupMenu;
    }

    public CoreSampleGroupNodePopupMenu getCoreSampleGroupNodePopupMenu() {
        return coreSampleGroupNodePopupMenu;
    }

    public WellPopupMenu getWellPopupMenu() {
        return wellPopupMenu;
    }

    public OfficePopupMenu getOfficePopupMenu() {
        return officePopupMenu;
    }

    public ImagePopupMenu getImagePopupMenu() {
        return imagePopupMenu;
    }

    public WellborePopupMenu getWellborePopupMenu() {
        return wellborePopupMenu;
    }

    public LogPopupMenu getlogPopupMenu() {
        return logPopupMenu;
    }

    public InfoNodePopupMenu getInfoNodePopupMenu() {
        return infoNodePopupMenu;
    }
}
