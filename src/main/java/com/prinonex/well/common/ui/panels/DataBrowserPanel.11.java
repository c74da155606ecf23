package com.prinonex.well.common.ui.panels;
import com.prinonex.common.ui.dialogs.GenericRenameDialog;
import com.prinonex.datapreparation.plot.CrossPlot_Manager;
import com.prinonex.datapreparation.plot.DataPreparationPlotManager;
import com.prinonex.interpretation.mod.Interpretation_Module_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.melsatix.io.PB_Project_IO_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.melsatix.ui.dataorg.DataBrowserTemplate_XML_IO;
import com.prinonex.melsatix.ui.dataorg.DataBrowserXmlNode;
import com.prinonex.melsatix.ui.dataorg.PBDatabrowserDataNode;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.melsatix.ui.util.PBTreeLoader;
import com.prinonex.well.common.ui.util.DataBrowserEventHandler;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.data.encapsulators.ScientficEquWithPath_XML_IO;
import com.prinonex.xkria.data.encapsulators.ScientificEquationWithPath;

import it.cnr.imaa.essi.lablib.gui.checkboxtree.CheckboxTree;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

public class DataBrowserPanel extends JPanel {

	DefaultTreeModel model;
	DefaultMutableTreeNode root;
	protected CheckboxTree tree;
	public DefaultMutableTreeNode selectedNode;
	private HashMap<ScientificEquationWithPath, Boolean> equationMap;
	private int wellCount;
	protected DataBrowserEventHandler dataBrowserEventHandler;
	private JRadioButtonMenuItem sortAscending;
	private JRadioButtonMenuItem sortDescending;

	private void formMouseReleased(java.awt.event.MouseEvent evt) {
	}

	private void clearDTSdataActionPerformed(java.awt.event.ActionEvent evt) {
		Frame mainframe = WindowManager.getDefault().getMainWindow();
                String calibratedImportedDataType=null;
                String dataRemoved;
                // The node label decides which data is cleared. Any label other than IMPORTED is
                // treated as calibrated.
                if (selectedNode.toString().equalsIgnoreCase(PBTreeLoader.IMPORTED))
                {
                    dataRemoved = PBTreeLoader.IMPORTED;
                    calibratedImportedDataType=PBTreeLoader.DTSRAWDATA;
                }
                else
                {
                    dataRemoved = PBTreeLoader.CALIBRATED;
                    calibratedImportedDataType="DTS_Calibrated_Data";
                }
		
		int x = JOptionPane.showConfirmDialog(mainframe, "Do you want to remove DTS data ?", "", JOptionPane.YES_NO_OPTION);
		// 0 is YES_OPTION. The tree is rebuilt only after the data is removed.
		if (x == 0) {
			dataBrowserEventHandler.removeDTSDataFromHDF(selectedNode, calibratedImportedDataType);
			updateProjectDataBrowserTree();
		}
	}

         private void _expandActiveWellbore() {
		MelsaTix_Manager manager = MelsaTix_Manager.getInstance();
		MelsaTix_Project activeProject = manager.getActiveProject();
		String filePath = activeProject.getProject_Properties().getHDFFilePath();
		String pName = activeProject.getProject_Properties().getProjectName();
		ObjWell activewell = activeProject.getActiveWell();
		if (activewell != null) {

			String wellID = activewell.getUid();
			String wellBoreId = activeProject.getActiveWellbore(wellID);
			// The wellbore path is needed as well as the id because findNode also matches on the
			// HDF path.
			String ooid = PB_WellBore_IO_Manager.getInstance(filePath).getWellborePathForWellboreID(pName, wellID, wellBoreId);
			DefaultMutableTreeNode findnode = findNode(root, wellBoreId, PBTreeLoader.WELLBORE, ooid);
			if (findnode != null) {
				// Expands every descendant of the wellbore, not just the wellbore itself.
				Enumeration breadthFirstEnumeration = findnode.breadthFirstEnumeration();
				while (breadthFirstEnumeration.hasMoreElements()) {
					DefaultMutableTreeNode element = (DefaultMutableTreeNode) breadthFirstEnumeration.nextElement();
					tree.expandPath(new TreePath(element.getPath()));
				}

			}
		}
	}
	 /**
	  * Searches breadth-first, so the match nearest to the given root wins when several nodes
	  * share id, type and path. Returns null when nothing matches.
	  */
	 public DefaultMutableTreeNode findNode(DefaultMutableTreeNode root, String s, String type, String hdfPath) {
        @SuppressWarnings("unchecked")
        Enumeration nodeEnumeration = root.breadthFirstEnumeration();
        while (nodeEnumeration.hasMoreElements()) {
            Object node = nodeEnumeration.nextElement();
            if (node instanceof PBIdentifiableNode) {
                PBIdentifiableNode dnode = (PBIdentifiableNode) node;
                // A node matches only when id, HDF path and type are all non-null and equal to the
                // node's values. A null argument never matches. The single & still evaluates both
                // sides, which is harmless here because each side is null-checked first.
                if (s != null && s.equals(dnode.getId()) && hdfPath != null && hdfPath.equals(dnode.getHdfPath()) & type!=null && type.equals(dnode.getType())) {
                    return (DefaultMutableTreeNode) node;
                }
            }
        }
        return null;
    }

	protected void collapseAllChildNodesAction() {
	}

	protected void expandAllChildNodesAction() {
	}

	protected void sortAscending() {
	}

	protected void sortDescending() {
	}

	protected void renameGroupMenu() {
	}

	private void expandChildsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		expandAllChildNodesAction();
	}

	private void collapseAllMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		collapseAllChildNodesAction();
	}

	private void renameProjectActionPerformed(java.awt.event.ActionEvent evt) {

		MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();
		PB_Project_IO_Manager project_IO_Manager = PB_Project_IO_Manager.getInstance(project_Properties.getHDFFilePath());
		String hfdFilePath = project_Properties.getHDFFilePath();

		HashMap<String, String> porjectNodesListWithNames = project_IO_Manager.getPorjectNodesListWithNames(hfdFilePath);
		ArrayList<String> nameList = new ArrayList<>();

		for (Map.Entry<String, String> entrySet : porjectNodesListWithNames.entrySet()) {
			String name = entrySet.getValue();
			if(name!=null){
			String addprojectName = name;
			nameList.add(addprojectName);
			}
		}

		String[] projectNames = new String[nameList.size()];
		projectNames = nameList.toArray(projectNames);

		JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
		GenericRenameDialog dialg = new GenericRenameDialog(mainframe, true,selectedNode.toString(), projectNames, "Project",
				true);

		dialg.setLocationRelativeTo(mainframe);
		dialg.setVisible(true);

		if (!dialg.isrenamed()) {
			return;
		}
		// The display name is renamed under both the old display name and the internal project
		// name, so stored entries under either key pick up the new name.
		PB_Project_IO_Manager.getInstance(hfdFilePath).renameProjectDisplayName(project_Properties.getProjectDisplayName(), dialg.getNewname());
		PB_Project_IO_Manager.getInstance(hfdFilePath).renameProjectDisplayName(project_Properties.getProjectName(), dialg.getNewname());
		project_Properties.setProjectDisplayName(dialg.getNewname());

		selectedNode.setUserObject(dialg.getNewname());
		model.nodeChanged(selectedNode);

		MelsaTix_Manager manager = MelsaTix_Manager.getInstance();
		MelsaTix_Project activeProject = manager.getActiveProject();
		String displayName;
		int index;
		String projectLocation = project_Properties.getProjectLocation();

		String cacheText = "";
		final String PROP_FILE_PATH = "org.netbeans.core.startup.Bundle";
		final String PROP_FILE_KEY1 = "currentVersion";
		final String PROP_FILE_KEY4 = "Path";
		String delimeter = File.separator;
		// Keeps the trailing separator. Example: "/data/p/x.melsatix" gives "/data/p/". When
		// there is no separator, idx is -1 and the result is empty.
		int idx = projectLocation.lastIndexOf(delimeter);
		String oldFileLocation = projectLocation.substring(0, idx + 1);

		displayName = project_Properties.getProjectDisplayName();

		if (activeProject != null) {
			cacheText = NbBundle.getBundle(PROP_FILE_PATH).getString(PROP_FILE_KEY1);
			index = cacheText.indexOf("{0}");
			if (oldFileLocation != null) {

				// The title is the bundle text followed by the path built from the new display
				// name. The "{0}" index is computed but not used.
				cacheText += " " + PROP_FILE_KEY4 + " " + oldFileLocation + displayName + ".melsatix";
			}
			mainframe.setTitle(cacheText);

		}
		// Saved without a message so the renamed node persists in the saved hierarchy.
		saveDataBrowserHierarchy(false);
	}

	private void expandActiveWellboreMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		// The reload collapses the tree, so only the active wellbore's subtree ends up expanded.
		model.reload(root);
		_expandActiveWellbore();
	}

	protected void insertNewNodesInSavedEncapsulator() {
	}

	public void saveDataBrowserHierarchy(boolean showMsg) {
	}

	public void loadDatabrowserHierarchy() {
	}

	private void addImageMenuActionPerformed(java.awt.event.ActionEvent evt) {
		_addImage(evt);
	}

	public void saveTemplateEventHandeler(File f) {

		// The root must be a PBDatabrowserDataNode, otherwise the cast throws.
		PBDatabrowserDataNode root = (PBDatabrowserDataNode) tree.getModel().getRoot();
		DataBrowserXmlNode rootXmlNode = new DataBrowserXmlNode();
		rootXmlNode.setDescriptor(root.getDataDescriptor());

		_recursevilyCreateTemplate(root, rootXmlNode);
		DataBrowserTemplate_XML_IO.saveDataBrowserXmlNode(f, rootXmlNode);

	}

	/**
	 * Mirrors the tree depth-first into XML nodes. Every descendant must be a
	 * PBDatabrowserDataNode, otherwise the cast throws.
	 */
	private void _recursevilyCreateTemplate(PBDatabrowserDataNode root, DataBrowserXmlNode rootXmlNode) {

		Enumeration children = root.children();
		while (children.hasMoreElements()) {
			PBDatabrowserDataNode nextNode = (PBDatabrowserDataNode) children.nextElement();
			DataBrowserXmlNode nextXmlNode = new DataBrowserXmlNode();
			nextXmlNode.setDescriptor(nextNode.getDataDescriptor());
			rootXmlNode.getChilds().add(nextXmlNode);
			_recursevilyCreateTemplate(nextNode, nextXmlNode);
		}

	}

	private void removeCorrelationPopupActionPerformed(java.awt.event.ActionEvent evt) {
		MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
		if (activeProject != null) {
			// Marks the file as open when it is closed or has no handle. removeEquation below
			// receives getHdfFile(), which may still be null.
			if (activeProject.isFileOpen() == false || activeProject.getHdfFile() == null) {
				activeProject.setFileOpen(true);
			}

			String pName = activeProject.getProject_Properties().getProjectName();
			String filePath = activeProject.getProject_Properties().getHDFFilePath();
			Frame mainframe = WindowManager.getDefault().getMainWindow();

			int x = JOptionPane.showConfirmDialog(mainframe, "Do you want to delete selected equations.?", "Remove Equation", JOptionPane.YES_NO_OPTION);
			if (x == 0) {
				PB_Project_IO_Manager.getInstance(filePath).removeEquation(activeProject.getHdfFile(), pName, selectedNode.toString());
				selectedNode.removeFromParent();
				// Cleared so later actions do not act on the detached node.
				selectedNode = null;
				model.reload(root);
				tree.expandAll();
			}
		}

	}

	private boolean isWellboreDipslayed(String wellID, String well) {

        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        WellTopComponent top;
        for (TopComponent t : set) {
            if (t instanceof WellTopComponent) {
                top = (WellTopComponent) t;
                // Both well uid and wellbore id are compared case-insensitively. A window whose
                // well is null would throw here.
                if (top.getWell().getUid().equalsIgnoreCase(wellID) && (top.getWellBoreId().equalsIgnoreCase(well))) {
                    return true;
                }
            }
        }
        return false;
    }
	private ObjWell getWellRefFromDisplayedWell(String wellID, String well) {

        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        WellTopComponent top;
        for (TopComponent t : set) {
            if (t instanceof WellTopComponent) {
                top = (WellTopComponent) t;
                // Returns the first open window's well with that uid, ignoring the wellbore.
                // Returns null when none is open.
                if (top.getWell().getUid().equalsIgnoreCase(wellID)){
                    return top.getWell();
                }
            }
        }
        return null;
    }

       private boolean isWellDipslayed(String wellID) {

        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        WellTopComponent top;
        for (TopComponent t : set) {
            if (t instanceof WellTopComponent) {
                top = (WellTopComponent) t;
                if (top.getWell().getUid().equalsIgnoreCase(wellID)){
                    return true;
                }
            }
        }
        return false;
    }

	private void saveNormallyPressSettings(String projectName, String hdfPath, String wellUID, String wellboreID,
			String extraInformation) {
		Interpretation_Module_Manager instance = Interpretation_Module_Manager.getInstance("interpretation.pp", "emw",
				wellUID, wellboreID);
		instance.updateNormallyPressSettings(extraInformation, "");
		instance.CalculateNormallyPressArea();
	}

	private void _showCrossPlot2() {
		if (selectedNode != null) {
			// The node label is used as the correlation name for the lookup. Nothing is shown when
			// no correlation is stored under it.
			String correlationName = selectedNode.getUserObject().toString();
			MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
			String filePath = activeProject.getProject_Properties().getHDFFilePath();
			String pName = activeProject.getProject_Properties().getProjectName();
			String correlation = PB_Project_IO_Manager.getInstance(filePath).getCorrelation(pName, correlationName);
			if (correlation != null) {
				ScientificEquationWithPath equation = (ScientificEquationWithPath) ScientficEquWithPath_XML_IO
						.getObjectInfoFromString(correlation, ScientificEquationWithPath.class);
				// equations without a selected X list are shown by the data preparation plot manager
				if (equation.getSelectedXList() == null) {
					DataPreparationPlotManager dpPlotManager = DataPreparationPlotManager.getInstance();
					dpPlotManager.showCrossplotFromSEquation(equation, equationMap);
				} else {
					CrossPlot_Manager crossPlot = CrossPlot_Manager.getInstance();
					crossPlot.showCrossplotFromSEquation(equation);
				}
			}
		}
	}

	public void updateProjectDataBrowserTree() {

		// Full rebuild from the HDF file only when the system property is exactly "true".
		// Otherwise only the active project's node is cleared and refreshed.
		if (System.getProperty("showallnode.enabled") != null && System.getProperty("showallnode.enabled").equals("true")) {
			_initTree();
			_clearTree();
			_addMouseEvent();
			MelsaTix_Manager manager = MelsaTix_Manager.getInstance();
			MelsaTix_Project activeProject = manager.getActiveProject();
			if (activeProject != null) {

				MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
				PBTreeLoader.getInstance().loadTreeAtOneShot(getRoot(), project_Properties.getHDFFilePath());
				// Expansion is deferred so it runs after the rebuilt model has been applied on the
				// event thread.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						expandAll();
					}
				});
			}
		} else {

			int childCount = getRoot().getChildCount();
			for (int i = 0; i < childCount; i++) {
				DefaultMutableTreeNode projectNode = (DefaultMutableTreeNode) getRoot().getChildAt(i);

				MelsaTix_Manager manager = MelsaTix_Manager.getInstance();
				MelsaTix_Project activeProject = manager.getActiveProject();
				MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
				// Project nodes are matched on trimmed label against the internal project name,
				// not the display name.
				if (projectNode.toString().trim().equals(project_Properties.getProjectName())) {
					clearWells(projectNode);
					refresh(projectNode);
					getModel().reload();
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							expandAll();
						}
					});

				}
			}
		}
		// Runs in both branches, after the tree is loaded, so checkbox state reflects the new
		// nodes.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				updateLogCheckBoxNode();
			}
		});

	}

	public void changeProjectName(String oldName, String newName) {
		int childCount = getRoot().getChildCount();
		for (int i = 0; i < childCount; i++) {
			DefaultMutableTreeNode projectNode = (DefaultMutableTreeNode) getRoot().getChildAt(i);
			// Every project node whose trimmed label equals oldName is renamed, not only the
			// first.
			if (projectNode.toString().trim().equals(oldName)) {
                            projectNode.setUserObject(newName);
				
			}
			
		}
		getModel().reload();
		expandAll();

	}
	private void _loadWellbores(String hfdFilePath, Object get, String item, String userObject, String wellBore) {
		PB_Log_IO_Manager logIO_Manager = PB_Log_IO_Manager.getInstance(hfdFilePath);
                PB_WellBore_IO_Manager wellBoreIO_Manager = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
                String WellBoreID = wellBoreIO_Manager.getWellboreIDForWellboreName(get.toString(), item, hfdFilePath, wellBore);
		HashMap<String, String> logListWithID = logIO_Manager.getLogListWithID(get.toString(), item, WellBoreID);
		List logList = logIO_Manager.getLogList(get.toString(), item, WellBoreID);
                // When no log has an ID, the plain name list is sorted and inserted. If it is
                // empty too, nothing is added for this wellbore.
                if (logListWithID.isEmpty()) {
			if (logList.isEmpty()) {
				return;
			}
			Collections.sort(logList);
			insertLogsInDataBrowserTree(get.toString(), userObject, wellBore, logList);
			
		} else {
			// Only logs absent from the ID map are inserted here, and only when both lists are
			// non-empty and differ in size. Walking backwards keeps earlier indexes valid while
			// entries are removed. Example: logs [A,B,C] with ID map values {A,B} leaves [C].
			if (!(logList.isEmpty()) && logList.size() != logListWithID.size()) {
				int size = logList.size();
				for (int i = size - 1; i >= 0; i--) {
					if (logListWithID.containsValue((String) logList.get(i))) {
						// Removes by value, not by index, so only the first matching name is
						// dropped if the list holds duplicates.
						logList.remove(((String) logList.get(i)));
					}
				}
				Collections.sort(logList);
				insertLogsInDataBrowserTree(get.toString(), userObject, wellBore,logList);
			}

			// Logs that have IDs are always inserted after any ID-less logs, ordered by name
			// ignoring case.
			HashMap sortMapByValue = sortMapByValue(logListWithID);
			insertLogsInDataBrowserTree(get.toString(),userObject, wellBore,sortMapByValue);
		}

	}

	/**
	 * Returns a LinkedHashMap typed as HashMap, so callers keep the sorted insertion order.
	 * Entries are compared by the upper-cased text of their values, so "gr" and "GR" tie and keep
	 * their original relative order, since the sort is stable. A null value throws on toString().
	 */
	private static HashMap sortMapByValue(Map unsortMap) {
		List list = new LinkedList(unsortMap.entrySet());
           
        Collections.sort(list, new Comparator() {

                    @Override
                    public int compare(Object k1, Object k2) {
                    return ((Comparable) ((Map.Entry)(k1)).getValue().toString().toUpperCase())
                                                        .compareTo(((Map.Entry) (k2)).getValue().toString().toUpperCase());
                    }
        });

		HashMap sortedMap = new LinkedHashMap();
		for (Iterator it = list.iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			sortedMap.put(entry.getKey(), entry.getValue());
		}

		return sortedMap;
	}

	private void _loadWells(String hfdFilePath, Object get, String item, String userObject) {
		List<String> wellboreNodesList;
		String wellBore;
		PB_WellBore_IO_Manager wellBoreIO_Manager = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
		MelsaTix_Manager manager = MelsaTix_Manager.getInstance();
		MelsaTix_Project activeProject = manager.getActiveProject();
		String pName = activeProject.getProject_Properties().getProjectName();
		wellboreNodesList = wellBoreIO_Manager.getWellboreNodesList(hfdFilePath, get.toString(), item);

		// Wellbore nodes are inserted first so each wellbore's logs have a parent to attach to.
		insertWellBoresInDataBrowserTree(get.toString(), userObject, wellboreNodesList, item);
		for (String item1 : wellboreNodesList) {
			// Each wellbore id is turned into its name because _loadWellbores looks the wellbore
			// up by name.
			wellBore = wellBoreIO_Manager.getWellboreNameForWellboreID(pName, item, hfdFilePath, item1);
			_loadWellbores(hfdFilePath, get, item, userObject, wellBore);
		}
	}

	public void _loadProjects(String hfdFilePath, Object get) {
		
		List<String> wellNodesList;
		PB_Well_IO_Manager wellIOManager = PB_Well_IO_Manager.getInstance(hfdFilePath);
		wellNodesList = wellIOManager.getWellNodesList(hfdFilePath, get.toString());
		List<String> wellNodesListSorted = new ArrayList<String>();
		// Keyed by well name, so wells come out in name order. Two wells with the same name keep
		// only the last id read, so that well gets no node or wellbores even though wellCount
		// still includes it.
		TreeMap<String, String> wellNameVSidMap = new TreeMap<>();
		DefaultMutableTreeNode wellsGroup = _getWellsNode();
		// The group label counts every id read, duplicates by name included. Example: 5 ids give
		// "Wells (5)".
		wellCount = wellNodesList.size();
		if (wellsGroup != null) {
			wellsGroup.setUserObject("Wells (" + wellCount + ")");
		}

		for (String item : wellNodesList) {
			String wellName = wellIOManager.getWellName(get.toString(), item);
			wellNameVSidMap.put(wellName, item);
		}

		for (String key : wellNameVSidMap.keySet()) {
			wellNodesListSorted.add(wellNameVSidMap.get(key));
		}
		// Well nodes must exist before _loadWells adds wellbores and logs beneath them.
		insertWellsInDataBrowserTree(get.toString(), wellNodesListSorted);

		for (String key : wellNameVSidMap.keySet()) {
			_loadWells(hfdFilePath, get, wellNameVSidMap.get(key), key);
		}
		PB_Project_IO_Manager prmIO_Mgr = PB_Project_IO_Manager.getInstance(hfdFilePath);
		String[] allCorrelations = prmIO_Mgr.getAllCorrelations(get.toString());

		_insertCorrelationsInDataBrowserTree(get.toString(), allCorrelations);
		expandAll();
	}

	private void _insertCorrelationsInDataBrowserTree(String projectName, String[] allCorrelations) {
		// A null array means there are no correlations and leaves the tree unchanged.
		if (allCorrelations == null) {
			return;
		}
		// A null correlationsSubNode would throw on add when the project has no "Correlations"
		// child, since only projectNode is checked.
		DefaultMutableTreeNode projectNode = _getNodeWithName(getRoot(), projectName);
		DefaultMutableTreeNode correlationsSubNode = _getNodeWithName(projectNode, "Correlations");

		if (projectNode != null) {
			for (String item : allCorrelations) {
				correlationsSubNode.add(new DefaultMutableTreeNode(item));
			}
		}
	}

}
