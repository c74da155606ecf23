package com.prinonex.xkria.views;

import com.prinonex.data.DataFilterEncapsulator;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The saved layout of a view (and of a workflow template): the shown depth range, whether the well
 * design is displayed, the view's data filter and one settings entry per track. A drilling report
 * view also keeps the legend choice of its three tabs and whether they show formation names.
 */
@XmlRootElement(name = "XKria_MasterPanel_Settings")
@XmlAccessorType(XmlAccessType.FIELD)
public class XKria_MasterPanel_Settings {

    /**
     * Stored views are read back by the root element name fixed on this class; changing it makes
     * earlier XML unreadable, and getObjectInfoFromString then returns null.
     */
    private double rangeMin;
    private double rangeMax;
    /**
     * The range above stays in measured depth even when this is true.
     */
    private boolean tvdMode;
    private boolean wellDesignDisplayed;
    private DataFilterEncapsulator dataFilterEncapsulator;
    /**
     * Starts empty, so a new view has no tracks; the setter can replace it with null.
     */
    private List<XKria_ChartPanel_Settings> chartPanelSettingList = new ArrayList<>();
    /**
     * Tab legend fields are numbered 1 to 3 and the formation flags 0 to 2; both sets cover the
     * same three tabs. A new view has legend index 0 on each tab.
     */
    private int tab1LegnedIndex;
    private int tab2LegnedIndex;
    private int tab3LegnedIndex;
    private boolean showFormationName0;
    private boolean showFormationName1;
    private boolean showFormationName2;

    public XKria_MasterPanel_Settings() {
    }

    /** The upper end of the shown depth range, as measured depth in display units. */
    public double getRangeMax() {
        return rangeMax;
    }

    public void setRangeMax(double rangeMax) {
        this.rangeMax = rangeMax;
    }

    /** The lower end of the shown depth range, as measured depth in display units. */
    public double getRangeMin() {
        return rangeMin;
    }

    public void setRangeMin(double rangeMin) {
        this.rangeMin = rangeMin;
    }

    /** Whether the view was shown against true vertical depth. */
    public boolean isTvdMode() {
        return tvdMode;
    }

    public void setTvdMode(boolean tvdMode) {
        this.tvdMode = tvdMode;
    }

    public boolean isWellDesignDisplayed() {
        return wellDesignDisplayed;
    }

    public void setWellDesignDisplayed(boolean wellDesignDisplayed) {
        this.wellDesignDisplayed = wellDesignDisplayed;
    }

    public DataFilterEncapsulator getDataFilterEncapsulator() {
        return dataFilterEncapsulator;
    }

    public void setDataFilterEncapsulator(DataFilterEncapsulator dataFilterEncapsulator) {
        this.dataFilterEncapsulator = dataFilterEncapsulator;
    }

    /** The settings of the view's tracks; the live list. */
    public List<XKria_ChartPanel_Settings> getChartPanelSettingList() {
        return chartPanelSettingList;
    }

    public void setChartPanelSettingList(List<XKria_ChartPanel_Settings> chartPanelSettingList) {
        this.chartPanelSettingList = chartPanelSettingList;
    }

    public int getTab1LegnedIndex() {
        return tab1LegnedIndex;
    }

    public void setTab1LegnedIndex(int tab1LegnedIndex) {
        this.tab1LegnedIndex = tab1LegnedIndex;
    }

    public int getTab2LegnedIndex() {
        return tab2LegnedIndex;
    }

    public void setTab2LegnedIndex(int tab2LegnedIndex) {
        this.tab2LegnedIndex = tab2LegnedIndex;
    }

    public int getTab3LegnedIndex() {
        return tab3LegnedIndex;
    }

    public void setTab3LegnedIndex(int tab3LegnedIndex) {
        this.tab3LegnedIndex = tab3LegnedIndex;
    }

    public boolean isShowFormationName0() {
        return showFormationName0;
    }

    public void setShowFormationName0(boolean showFormationName0) {
        this.showFormationName0 = showFormationName0;
    }

    public boolean isShowFormationName1() {
        return showFormationName1;
    }

    public void setShowFormationName1(boolean showFormationName1) {
        this.showFormationName1 = showFormationName1;
    }

    public boolean isShowFormationName2() {
        return showFormationName2;
    }

    public void setShowFormationName2(boolean showFormationName2) {
        this.showFormationName2 = showFormationName2;
    }
}
