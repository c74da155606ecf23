/*
 * Builds the right-click menu for log nodes in the data browser tree, where only the Rename Log
 * and Remove Log entries are placed in the menu. Both entries act on the tree's current selection,
 * read at click time through PB_DataBrowser_Tree_Utility, and hand the work to that utility's
 * shared instance. Remove asks for a yes/no confirmation first. Two helpers find a log's well and
 * wellbore ancestors by climbing a fixed number of parent levels. A third strips series by key
 * from a JFreeChart plot.
 */
package com.melsatix.databrowser.ui.popupmenus;

import com.melsatix.databrowser.util.PB_DataBrowser_Tree_Utility;
import com.prinonex.interfaces.Refreshable;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.ui.util.PBCheckboxLogNode;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class LogPopupMenu extends JPopupMenu{
    private JMenuItem renameLogMenuItem;
    private JMenuItem moveLogMenuItem;
    private JMenuItem showLogMenuItem;
    private JMenuItem hideLogFromDisplayMenuItem;
    private JMenuItem removeLogMenuItem;
    private JMenuItem editLogMenuItem;
    private JMenuItem duplicateLogMenuItem;
    private JMenuItem exportLogMenuItem;
    /**
     * Set from the tree selection each time rename or remove runs, and assigned nowhere else.
     */
    private PBIdentifiableNode node;

    public LogPopupMenu() {
        init();
    }

    private void init() {
       renameLogMenuItem = new JMenuItem("Rename Log");
       moveLogMenuItem = new JMenuItem();
       showLogMenuItem = new JMenuItem();
       hideLogFromDisplayMenuItem = new JMenuItem();
       editLogMenuItem = new JMenuItem();
       duplicateLogMenuItem = new JMenuItem();
       exportLogMenuItem = new JMenuItem();
       removeLogMenuItem = new JMenuItem("Remove Log");

       showLogMenuItem.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent evt) {
          }
       });

       hideLogFromDisplayMenuItem.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent evt) {
          }
       });

       removeLogMenuItem.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent evt) {
             // Confirmation comes before the selection is read. Choosing No, or closing the
             // dialog, returns a value other than YES_OPTION, so nothing is removed.
             int result = JOptionPane.showConfirmDialog(null,
                     "Are you sure you want to remove Log?", "Remove Log",
                      JOptionPane.YES_NO_OPTION,
                      JOptionPane.QUESTION_MESSAGE, null);
             if (result == JOptionPane.YES_OPTION) {
                // The selection is cast to PBIdentifiableNode, and removal from the HDF data is
                // delegated to the tree utility only when a node is selected.
                node = (PBIdentifiableNode) PB_DataBrowser_Tree_Utility.getSelectedNode();
                if(node != null) {
                   PB_DataBrowser_Tree_Utility.getInstance().removeLogFromHDF(node);
                }
             }
          }
      });

       renameLogMenuItem.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent evt) {
              // Rename asks for no confirmation and is skipped when nothing is selected.
              node = (PBIdentifiableNode)PB_DataBrowser_Tree_Utility.getSelectedNode();
              if(node != null) {
                  PB_DataBrowser_Tree_Utility.getInstance().renameLogActionPerformed(node);
              }
          }
       });

       // Only these two entries appear in the menu, with rename above remove.
       add(renameLogMenuItem);
       add(removeLogMenuItem);

       editLogMenuItem.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent evt) {
          }
       });

       duplicateLogMenuItem.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent evt) {
          }
       });

       exportLogMenuItem.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent evt) {
          }
       });

    }

    private static void _updateDataBrowser() {
       TopComponent tc = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");  // the one and only
       MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
      if(tc instanceof Refreshable) {
         Refreshable refreshable = (Refreshable)tc;
         if(activeProject != null) {
            refreshable.refresh();
         }
      }
   }

    // a log with a run sits one level deeper below the well
    public TreeNode getWellNode(DefaultMutableTreeNode logNode) {
       TreeNode wellNode;
       // A checkbox log node with a non-blank run climbs five parents, and any other log node
       // climbs four. For example, a run of "R1" gives the fifth ancestor, while a run of "  "
       // trims to empty and gives the fourth.
       if(logNode instanceof PBCheckboxLogNode) {
          PBCheckboxLogNode checkboxLogNode = (PBCheckboxLogNode) logNode;
          if(! checkboxLogNode.getRun().trim().isEmpty()) {
              wellNode = logNode.getParent().getParent().getParent().getParent().getParent();
          } else {
              wellNode = logNode.getParent().getParent().getParent().getParent();
          }
        } else {
          wellNode = logNode.getParent().getParent().getParent().getParent();
        }
       return wellNode;
    }

       public TreeNode getWellboreNode(DefaultMutableTreeNode logNode) {
       // Same branching as getWellNode but two levels shorter: three parents with a run, two
       // without. So the well found there is always two levels above the wellbore found here.
       TreeNode wellbore;
       if(logNode instanceof PBCheckboxLogNode) {
        PBCheckboxLogNode checkboxLogNode = (PBCheckboxLogNode) logNode;
        if(! checkboxLogNode.getRun().trim().isEmpty()) {
            wellbore = logNode.getParent().getParent().getParent();
        } else {
            wellbore = logNode.getParent().getParent();
        }
      }
       else {
           wellbore = logNode.getParent().getParent();
       }
       return wellbore;
    }

    /**
     * Removes every series whose key, as a string, equals n, from every XYSeriesCollection dataset
     * of the plot. Datasets of other types are left untouched.
     */
    protected void _removeLogFromTemplate(ChartPanel cp, String n) {
      XYPlot plot = cp.getChart().getXYPlot();
      int datasetcount = plot.getDatasetCount();
      for (int i = 0; i < datasetcount; i++) {
         XYDataset dataset = plot.getDataset(i);
         if (dataset instanceof XYSeriesCollection) {
            XYSeriesCollection collection = (XYSeriesCollection) dataset;
            int seriesCount = collection.getSeriesCount();
            // Walking j downward keeps the indices of unchecked series valid, because a removal
            // shifts only the later series down.
            for (int j = seriesCount - 1; j >= 0; j--) {
               if (collection.getSeriesKey(j).toString().equals(n)) {
                  collection.removeSeries(collection.getSeries(j));
               }
            }
         }
      }
      // Revalidate and repaint make the panel redraw without the removed series.
      cp.revalidate();
      cp.repaint();
   }
}
