/*
 * Resizes the chart tracks of whichever log display is in front so that together they fill the
 * width of their panel. performAction picks the target from the application state: with an active
 * project and no calculation running, it walks the open windows and resizes the log panel of each
 * window that shows the active well and wellbore, plus any project-level windows. With no active
 * project it resizes the tracks of the activated template window instead. The two updateWidth
 * overloads share one formula. Both give a 10-pixel gap to each track, add an optional 70-pixel
 * allowance to row-header tracks, and never set a track narrower than 20 pixels.
 */
package com.prinonex.well.common.ui.actions;

import com.javaswingcomponents.accordion.JSCAccordion;
import com.melsatix.icons.utilities.MelsatixIconLoader;
import com.prinonex.common.utils.CheckCalculationRunningUtility;
import com.prinonex.datapreparation.panels.CrossPlotPanel;
import com.prinonex.datapreparation.panels.LogsPanel;
import com.prinonex.datapreparation.ui.DataPreparationPanel;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.ui.panels.PB_GenericMasterPanel;
import com.prinonex.melsatix.ui.panels.PB_ProjectMasterPanel;
import com.prinonex.melsatix.ui.windows.PB_GenericTopComponent;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.result.analysis.ui.ResultAnalysisPanel;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.datagenerator.ui.panels.DataConstructionMasterPanel;
import com.prinonex.xkria.depthstretching.ui.XKria_Depth_Stretching_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.views.windows.TemplateTopComponent;

import java.awt.Component;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.title.TextTitle;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

public class FitToScreenAction extends CallableSystemAction {

    /**
     * The action starts disabled, so menus and toolbars show it greyed out until setEnabled(true)
     * is called on it.
     */
    public FitToScreenAction() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        // A null project sends control to the template-window branch at the end instead of the
        // well-window branches.
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if (activeProject != null) {

            // While another calculation is flagged as running, the user gets a notice and no panel
            // is touched.
            boolean flag = CheckCalculationRunningUtility.checkUtility();
            if (flag) {
                JOptionPane.showMessageDialog(null, "Please wait, another calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);
            } else {

                ObjWell activeWell = activeProject.getActiveWell();
                if (activeWell != null) {
                    String uid = activeWell.getUid();
                    // The wellbore is looked up by the well's uid, so a window must match both the
                    // well and the wellbore to be resized.
                    String activeWellbore = activeProject.getActiveWellbore(uid);
                    TopComponent.Registry reg = TopComponent.getRegistry();
                    Set<TopComponent> set = reg.getOpened();
                    // The loop does not stop at the first match; every opened window that
                    // qualifies is resized.
                    for (TopComponent t : set) {
                        if (t instanceof WellTopComponent) {
                            WellTopComponent top = (WellTopComponent) t;
                            // Both ids are compared case-insensitively.
                            if (top.getWell().getUid().equalsIgnoreCase(uid) && top.getWellBoreId().equalsIgnoreCase(activeWellbore)) {
                                JPanel currentPanel = top.getCurrentPanel();


                                // Only the first branch whose type test passes runs, so if a panel
                                // matches more than one of these types, the order of the tests
                                // decides how it is resized.
                                if (currentPanel instanceof XKria_Depth_Stretching_Master_Panel) {
                                    XKria_Depth_Stretching_Master_Panel depth_Stretching_Master_Panel = (XKria_Depth_Stretching_Master_Panel) currentPanel;

                                    // For depth stretching, only the embedded well-selection log
                                    // panel is resized, and its row-header visibility is left as
                                    // it is.
                                    Xkria_Log_Master_Panel wellSelectionSettingPanel = depth_Stretching_Master_Panel.getWellSelectionSettingPanel();
                                    updateWidth(wellSelectionSettingPanel);



                                } else if (currentPanel instanceof DataPreparationPanel) {
                                    // The helper returns the log panel of the selected accordion
                                    // tab, or null for a cross-plot or other tab, in which case
                                    // nothing is resized.
                                    Xkria_Log_Master_Panel masterPanel = getDataPrepMasterPanel((DataPreparationPanel) currentPanel);
                                    if (masterPanel != null) {
                                        // The data preparation view hides the row header before
                                        // resizing. updateWidth then leaves out the header track.
                                        masterPanel.getjScrollPane1().getRowHeader().setVisible(false);
                                        updateWidth(masterPanel);
                                    }
                                } else if (top.getCurrentPanel() instanceof ResultAnalysisPanel) {
                                    // For result analysis, the row header is shown first, so
                                    // updateWidth counts its tracks and gives them the extra
                                    // well-design allowance.
                                    Xkria_Log_Master_Panel masterPanel = ((ResultAnalysisPanel) top.getCurrentPanel()).getResult1Panel();
                                    if (masterPanel != null) {
                                        masterPanel.getjScrollPane1().getRowHeader().setVisible(true);
                                        updateWidth(masterPanel);
                                    }
                                } else if (currentPanel instanceof Xkria_Log_Master_Panel) {
                                    // A bare log master panel is resized with whatever row-header
                                    // visibility it already has.
                                    Xkria_Log_Master_Panel masterPanel = (Xkria_Log_Master_Panel) currentPanel;

                                    updateWidth(masterPanel);
                                } else if (currentPanel instanceof WellDisplayPanelInterface) {
                                    WellDisplayPanelInterface masterPanel = (WellDisplayPanelInterface) currentPanel;
                                    // getLogMasterPanel returns Object, so the panel is resized
                                    // only when that object is an Xkria_Log_Master_Panel.
                                    Object objWell = masterPanel.getLogMasterPanel();
                                    if (objWell instanceof Xkria_Log_Master_Panel) {
                                        Xkria_Log_Master_Panel masterPanel1 = (Xkria_Log_Master_Panel) objWell;
                                        updateWidth(masterPanel1);
                                    }

                                }


                            }
                        }

                        // This test is separate from the well-window test above, so project-level
                        // windows are resized on every pass whether or not any well window
                        // matched.
                        if (t instanceof PB_GenericTopComponent) {

                            PB_GenericTopComponent top = (PB_GenericTopComponent) t;
                            JPanel currentPanel = top.getCurrentPanel();
                            if (currentPanel instanceof PB_GenericMasterPanel) {
                                PB_GenericMasterPanel masterPanel = (PB_GenericMasterPanel) currentPanel;
                                Object objWell = masterPanel.getLogMasterPanel();
                                if (objWell instanceof PB_ProjectMasterPanel) {
                                    PB_ProjectMasterPanel masterPanel1 = (PB_ProjectMasterPanel) objWell;
                                    updateWidth(masterPanel1);
                                }

                            }
                        }

                    }
                } else {
                    // With no active well, only project-level windows are resized.
                    TopComponent.Registry reg = TopComponent.getRegistry();
                    Set<TopComponent> set = reg.getOpened();
                    for (TopComponent t : set) {




                        if (t instanceof PB_GenericTopComponent) {

                            PB_GenericTopComponent top = (PB_GenericTopComponent) t;
                            JPanel currentPanel = top.getCurrentPanel();
                            if (currentPanel instanceof PB_GenericMasterPanel) {
                                PB_GenericMasterPanel masterPanel = (PB_GenericMasterPanel) currentPanel;
                                Object objWell = masterPanel.getLogMasterPanel();
                                if (objWell instanceof PB_ProjectMasterPanel) {
                                    PB_ProjectMasterPanel masterPanel1 = (PB_ProjectMasterPanel) objWell;
                                    updateWidth(masterPanel1);
                                }

                            }
                        }

                    }
                }
            }


        } else {
            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            // Only template windows that are currently activated are resized.
            for (TopComponent t : set) {
                if (t instanceof TemplateTopComponent) {
                    TemplateTopComponent top = (TemplateTopComponent) t;
                    if (top.isActivated()) {

                        JPanel masterPanel = top.getMasterPanel();
                        JPanel containerPanel = top.getContainerPanel();
                        // The count covers every child of the container, including children that
                        // are not Resizable and are later skipped.
                        int componentCount = containerPanel.getComponents().length;
                        // Worked example: a 1000-pixel master panel with 4 children gives 1000 -
                        // 40 = 960, then 960 - 4*10 = 920, then 920 / 4 = 230 pixels per track.
                        double tottelWidth = masterPanel.getSize().getWidth() - 40;
                        tottelWidth = tottelWidth - (componentCount * 10);
                        tottelWidth = tottelWidth / componentCount;
                        // A share below 100 is kept, as for well windows, down to 20 pixels a
                        // track. For example, 90 with 4 tracks stays 90.
                        if (tottelWidth < 100) {
                            tottelWidth = Math.max(tottelWidth, 20);
                        }
                        Component[] componet = containerPanel.getComponents();
                        for (Component c : componet) {
                            if (c instanceof Resizable) {
                                Resizable r = (Resizable) c;
                                // The cast drops the fraction, so a share of 229.75 becomes 229.
                                r.updateWidth((int) tottelWidth);
                                // On each chart track, every subtitle is moved into the tooltip
                                // and hidden, which frees vertical space in the narrower track.
                                if (r.getComp() instanceof ChartPanel) {
                                    ChartPanel cp = (ChartPanel) r.getComp();
                                    int subtitleCount = cp.getChart().getSubtitleCount();
                                    for (int i = 0; i < subtitleCount; i++) {
                                        TextTitle tt = (TextTitle) cp.getChart().getSubtitle(i);
                                        cp.setToolTipText(tt.getText());
                                        cp.setDisplayToolTips(true);
                                        tt.setVisible(false);

                                        // The shared display-setting singleton is switched off as
                                        // well, so the hidden-subtitle state is recorded beyond
                                        // this one chart.
                                        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
                                        instance.setSubTitleFontVisible(false);


                                        // Charts whose subtitle is not "Well Design" also lose
                                        // their range axis.
                                        if (!tt.getText().trim().equalsIgnoreCase("Well Design")) {
                                            cp.getChart().getXYPlot().getRangeAxis().setVisible(false);
                                        }
                                    }
                                }
                            }
                        }



                    }
                }
            }
        }
    }

    /**
     * Maps the selected accordion tab of a data preparation panel to its log master panel. A logs
     * tab or a data construction tab yields its master panel, while a cross-plot tab or any other
     * content yields null. An accordion tab must be selected, because the selected index is used
     * directly to fetch the tab.
     */
    public Xkria_Log_Master_Panel getDataPrepMasterPanel(DataPreparationPanel dataPreparationPanel) {
        JSCAccordion accordion = dataPreparationPanel.getAccordion();
        Xkria_Log_Master_Panel masterPanel = null;
        int selectedIndex = accordion.getSelectedIndex();
        JComponent contents = accordion.getTabs().get(selectedIndex).getContents();
        if (contents instanceof LogsPanel) {
            LogsPanel logsPanel = (LogsPanel) contents;
            masterPanel = logsPanel.getMasterPanel();
        } else if (contents instanceof CrossPlotPanel) {
        } else if (contents instanceof DataConstructionMasterPanel) {
            DataConstructionMasterPanel dataConstructionMasterPanel = (DataConstructionMasterPanel) contents;
            masterPanel = dataConstructionMasterPanel.getMasterPanel();
        }

        return masterPanel;
    }

    @Override
    public String getName() {
        return "Fit to Width";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected String iconResource() {
        // The icon is looked up using this class's fully qualified name as the key.
        String key = getClass().getName();
        String path = MelsatixIconLoader.getInstance().getIconPath(key);
        return path;
    }

    @Override
    protected boolean asynchronous() {
        // Returning false makes performAction run synchronously, so the Swing resizing happens on
        // the thread that invoked the action.
        return false;
    }

    /**
     * Fits the visible tracks of a log master panel to the panel's width. The formula first tries
     * an even share with a 10-pixel gap per track. If that share is under 100 pixels, it takes 70
     * pixels off the width for the row-header tracks and splits the rest. Example: width 600 with
     * 7 tracks gives (600 - 70) / 7 = 75, which is under 100, so (600 - 70 - 70) / 7 = 65. Body
     * tracks then get 65 pixels and header tracks get 135.
     */
    private void updateWidth(Xkria_Log_Master_Panel masterPanel) {
        int dummyWidth = masterPanel.getWidth();
        boolean setVisble = true;
        // Row-header visibility decides whether header tracks are counted in the split and whether
        // they are resized at all.
        if (masterPanel.getjScrollPane1().getRowHeader().isVisible() == false) {
            setVisble = false;
        } else {
            setVisble = true;
        }
        Component[] components = masterPanel.getChartCollectionPanel().getComponents();
        int componentCount = 0;
        for (Component component : components) {
            if (component != null) {
                // Only visible Resizable children count toward the split, and null entries are
                // skipped.
                if (component instanceof Resizable && component.isVisible()) {
                    componentCount++;
                }
            }
        }

        if (setVisble) {
            Component[] components1 = masterPanel.getRowHeaderPanel().getComponents();
            for (Component component : components1) {
                if (component != null) {
                    if (component instanceof Resizable && component.isVisible()) {
                        componentCount++;
                    }
                }
            }
        }

        // With no visible tracks there is nothing to divide by, so the panel is left untouched.
        if(componentCount==0){
            return;
        }

        // The first estimate, for example (800 - 7*10) / 7 = 104, is kept as the final width when
        // it is 100 or more.
        dummyWidth = dummyWidth - (componentCount * 10);
        dummyWidth = dummyWidth / componentCount;


        int wellDesignWidth = 70;
        int width = masterPanel.getWidth();
        boolean widthset = false;
        if (dummyWidth < 100) {
            width = width - (componentCount * 10);
            if (setVisble) {
                width = width - wellDesignWidth;
            }

            width = width / componentCount;
            // The reduced share is used only if it is positive and the panel is wider than the
            // 70-pixel allowance.
            if (width > 0 && masterPanel.getWidth() > wellDesignWidth) {
                widthset = true;
            }
        }


        // Otherwise the first estimate applies and the allowance is dropped, so header tracks end
        // up the same width as body tracks.
        if (widthset == false) {
            width = dummyWidth;
            wellDesignWidth = 0;
        }

        // A 20-pixel floor keeps tracks usable when the panel is very narrow or the share is
        // negative.
        if (width < 20) {
            width = 20;
        }




        // Every Resizable child is resized, including hidden ones, even though only visible ones
        // were counted.
        for (Component c : components) {
            if (c instanceof Resizable) {
                Resizable r = (Resizable) c;

                r.updateWidth(width);
                // Each chart track gets its subtitle text as a tooltip, and every subtitle here is
                // cast to TextTitle.
                if (r.getComp() instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) r.getComp();
                    int subtitleCount = cp.getChart().getSubtitleCount();
                    for (int i = 0; i < subtitleCount; i++) {
                        TextTitle tt = (TextTitle) cp.getChart().getSubtitle(i);

                        cp.setToolTipText(tt.getText());
                        cp.setDisplayToolTips(true);

                        if (!tt.getText().trim().equalsIgnoreCase("Well Design")) {
                        }
                    }




                }
            }
        }


        if (setVisble) {

            // The row header's children are read from the scroll pane's viewport. When the first
            // child is a JPanel, that panel's children are the ones resized, so the viewport must
            // hold at least one child.
            components = masterPanel.getjScrollPane1().getRowHeader().getComponents();
            if (components[0] instanceof JPanel) {
                JPanel p = (JPanel) components[0];
                components = p.getComponents();
            }


            for (Component c : components) {
                if (c instanceof Resizable) {
                    Resizable r = (Resizable) c;

                    // Header tracks get the body width plus the allowance, which is 0 when the
                    // first estimate was used.
                    r.updateWidth(width + wellDesignWidth);
                    if (r.getComp() instanceof ChartPanel) {
                        ChartPanel cp = (ChartPanel) r.getComp();
                        int subtitleCount = cp.getChart().getSubtitleCount();
                        for (int i = 0; i < subtitleCount; i++) {
                            // Only TextTitle subtitles are used for tooltips here, so other
                            // subtitle types are skipped.
                            if (cp.getChart().getSubtitle(i) instanceof TextTitle) {
                                TextTitle tt = (TextTitle) cp.getChart().getSubtitle(i);

                                cp.setToolTipText(tt.getText());
                                cp.setDisplayToolTips(true);
                            }
                        }




                    }
                }
            }
        }


        // revalidate lays the panel out with the new track widths before repaint draws it.
        masterPanel.revalidate();
        masterPanel.repaint();
    }

    /**
     * Applies the same arithmetic to a project-level master panel, with the depth scroll pane as
     * the row-header source. Unlike the log-panel variant, it also hides the subtitles of the
     * row-header charts.
     */
    private void updateWidth(PB_ProjectMasterPanel masterPanel) {
        int dummyWidth = masterPanel.getWidth();
        boolean setVisble = true;
        if (masterPanel.getDepthScrollPane().getRowHeader().isVisible() == false) {
            setVisble = false;
        } else {
            setVisble = true;
        }
        Component[] components = masterPanel.getChartCollectionPanel().getComponents();
        int componentCount = 0;
        for (Component component : components) {
            if (component != null) {
                if (component instanceof Resizable && component.isVisible()) {
                    componentCount++;
                }
            }
        }


         // With no visible tracks the panel is left untouched, which also avoids dividing by zero.
         if(componentCount==0){
            return;
        }

        dummyWidth = dummyWidth - (componentCount * 10);
        dummyWidth = dummyWidth / componentCount;


        int wellDesignWidth = 70;
        int width = masterPanel.getWidth();
        boolean widthset = false;
        if (dummyWidth < 100) {
            width = width - (componentCount * 10);
            if (setVisble) {
                width = width - wellDesignWidth;
            }

            width = width / componentCount;
            // As above, the 70-pixel allowance applies only when the reduced share is positive and
            // the panel is wider than the allowance.
            if (width > 0 && masterPanel.getWidth() > wellDesignWidth) {
                widthset = true;
            }
        }


        if (widthset == false) {
            width = dummyWidth;
            wellDesignWidth = 0;
        }

        // A 20-pixel floor, as in the log-panel variant.
        if (width < 20) {
            width = 20;
        }

        for (Component c : components) {
            if (c instanceof Resizable) {
                Resizable r = (Resizable) c;

                r.updateWidth(width);
                if (r.getComp() instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) r.getComp();
                    int subtitleCount = cp.getChart().getSubtitleCount();
                    for (int i = 0; i < subtitleCount; i++) {
                        TextTitle tt = (TextTitle) cp.getChart().getSubtitle(i);

                        cp.setToolTipText(tt.getText());
                        cp.setDisplayToolTips(true);

                        if (!tt.getText().trim().equalsIgnoreCase("Well Design")) {
                        }
                    }




                }
            }
        }


        if (setVisble) {

            // The first row-header child must exist, and its JPanel children are sized in place of
            // the viewport children.
            components = masterPanel.getDepthScrollPane().getRowHeader().getComponents();
            if (components[0] instanceof JPanel) {
                JPanel p = (JPanel) components[0];
                components = p.getComponents();
            }


            for (Component c : components) {
                if (c instanceof Resizable) {
                    Resizable r = (Resizable) c;

                    r.updateWidth(width + wellDesignWidth);
                    if (r.getComp() instanceof ChartPanel) {
                        ChartPanel cp = (ChartPanel) r.getComp();
                        int subtitleCount = cp.getChart().getSubtitleCount();
                        for (int i = 0; i < subtitleCount; i++) {
                            if (cp.getChart().getSubtitle(i) instanceof TextTitle) {
                                TextTitle tt = (TextTitle) cp.getChart().getSubtitle(i);

                                cp.setToolTipText(tt.getText());
                                cp.setDisplayToolTips(true);
                                // Header chart subtitles are hidden after their text is moved into
                                // the tooltip.
                                tt.setVisible(false);
                            }
                        }




                    }
                }
            }
        }


        // revalidate lays the panel out with the new widths before repaint draws it.
        masterPanel.revalidate();
        masterPanel.repaint();
    }
}
