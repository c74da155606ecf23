/*
 * Popup menu for info nodes with a single item that charts the selected node in a dialog. The
 * chart comes from InfoNodeUtility and is wrapped in an AnnotationCompareResultChartPanel; the
 * dialog takes its title from the node_name attribute in the active project's HDF file and its
 * size from the main window. The dialog is kept in a field so the next request can dispose the
 * previous one.
 */
package com.melsatix.databrowser.ui.popupmenus;

import com.melsatix.databrowser.util.PB_DataBrowser_Tree_Utility;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.ui.util.PBIdentifiableInfoNode;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.well.common.ui.util.InfoNodeUtility;
import com.prinonex.xkria.energy.plots.mod.AnnotationCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.ui.panels.PB_InfoNodeTableDisplayPanel;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jfree.chart.JFreeChart;
import org.openide.windows.WindowManager;

public class InfoNodePopupMenu extends JPopupMenu {
    private JMenuItem showInfoNodeGraphMenuItem; 
    private PBIdentifiableNode node;
    private double minDepthValue = Double.MAX_VALUE;
    private double maxDepthValue = 0;
    /**
     * Holds the last chart dialog; displayNodeChart disposes it before opening a new one, so this
     * menu keeps at most one chart dialog open.
     */
    JDialog chartDialog;
    
    
    /**
     * Creates new form InfoNodePopupMenu
     */
    public InfoNodePopupMenu() {
        init();
    }

    public void init(){
        showInfoNodeGraphMenuItem = new JMenuItem("Show Info Node Chart");
        
        //actionListeners
        showInfoNodeGraphMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                node = (PBIdentifiableNode) PB_DataBrowser_Tree_Utility.getSelectedNode();
                // A null selection is skipped, so displayNodeChart can use node without its own
                // null check.
                if(node != null){
                    displayNodeChart();
                }
            }
        });
        add(showInfoNodeGraphMenuItem);
    }
    
    private void displayNodeChart(){
        if (chartDialog != null) {
            chartDialog.dispose();
        }
        Frame mainWindow = WindowManager.getDefault().getMainWindow();
        InfoNodeUtility utility = new InfoNodeUtility();
        // The cast through Object compiles for any node type; at runtime the selected node must be
        // a PBIdentifiableInfoNode or a ClassCastException is thrown.
        JFreeChart chart = utility.generateChart((PBIdentifiableInfoNode) (Object) node);
        AnnotationCompareResultChartPanel chartPanel = new AnnotationCompareResultChartPanel(chart, true, true);
        final MelsaTix_Manager manager = MelsaTix_Manager.getInstance();
        MelsaTix_Project activeProject = manager.getActiveProject();

        String hdfFilename = activeProject.getProject_Properties().getHDFFilePath();

        String datasetPath = node.getHdfPath() + "/" + node.getId();

        String name = PrinonexHDF_FileIO2.getAttributeForKey(hdfFilename, datasetPath, "node_name");

        // Falls back to the node's file name when the dataset carries no node_name attribute.
        if (name == null) {
            //set the file name
            name = node.getFileName();
            
        }
        PB_InfoNodeTableDisplayPanel infoNodeTableDisplayPanel = new PB_InfoNodeTableDisplayPanel();
        chartDialog = new JDialog(mainWindow);
        int width = mainWindow.getWidth();
        int height = mainWindow.getHeight();
        double heightFactor = 0.75;
        double widthFactor = 0.75;

        // The dialog takes three quarters of each main window dimension, truncated to int; a 1600
        // by 1000 window gives a 1200 by 750 dialog.
        int dialogWidth = (int) (width * widthFactor);
        int dialogHeight = (int) (height * heightFactor);
        chartDialog.setSize(dialogWidth, dialogHeight);
        chartDialog.setLocationRelativeTo(mainWindow);
        chartDialog.setTitle(name);
        chartDialog.add(chartPanel);
        chartDialog.setVisible(true);
    }
}
