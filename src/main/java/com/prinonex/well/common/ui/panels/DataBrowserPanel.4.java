package com.prinonex.well.common.ui.panels;

import com.prinonex.common.ui.dialogs.GenericRenameDialog;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_Project_IO_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.well.common.ui.Dialogs.ProjectSummaryDialog;
import com.prinonex.well.common.ui.actions.XKria_Well_Wizard_Action;
import com.prinonex.well.common.ui.util.DataBrowserEventHandler;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.compositor.mod.Compositor_Module_Manager;
import com.prinonex.xkria.compositor.util.CompositorInputChartPanel;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.ProjectTCDisplaySetting;

import it.cnr.imaa.essi.lablib.gui.checkboxtree.CheckboxTree;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import org.openide.awt.StatusDisplayer;
import org.openide.util.Exceptions;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class DataBrowserPanel extends javax.swing.JPanel {
	DefaultTreeModel model;
	protected CheckboxTree tree;
	public DefaultMutableTreeNode selectedNode;
	protected boolean checkingEnabled = true;
	public boolean removeLogChk = true;
	protected DataBrowserEventHandler dataBrowserEventHandler;
	private void activateWellBore(String projectName, String hdfFilePath, String wellUid, String newWellboreID) {

		MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
		// This reads the well's current active bore before it is replaced, so the loop below can
		// find the window still showing the old bore.
		String replaceWellboreID = activeProject.getActiveWellbore(wellUid);
		String wellboreName = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getWellboreNameForWellboreID(projectName,
				wellUid, hdfFilePath, newWellboreID);

		PrinonexProgressPanel.getInstance().setProxyProgress(0, 10);
		PrinonexProgressPanel.getInstance().setLabelMessage("Reading  Wellbore | " + wellboreName, true);

		TopComponent.Registry reg = TopComponent.getRegistry();
		Set<TopComponent> set = reg.getOpened();

		PrinonexProgressPanel.getInstance().setProxyProgress(2, 10);
		// Only the open well window whose well UID and current bore ID both match, ignoring case,
		// is switched to the new bore. If no window matches, nothing but the progress bar changes.
		for (TopComponent t : set) {
			if (t instanceof WellTopComponent) {
				WellTopComponent top1 = (WellTopComponent) t;
				if (top1.getWell().getUid().equalsIgnoreCase(wellUid)
						&& top1.getWellBoreId().equalsIgnoreCase(replaceWellboreID)) {
					PrinonexProgressPanel.getInstance().setProxyProgress(3, 10);
					top1.setWellreference(new WeakReference<>(top1.getWell()));
					PrinonexProgressPanel.getInstance().setProxyProgress(4, 10);
					top1.setActiveBoreID(newWellboreID);
					PrinonexProgressPanel.getInstance().setProxyProgress(5, 10);
						PrinonexProgressPanel.getInstance().setProxyProgress(6, 10);
						MelsaTix_Manager.getInstance().getActiveProject().setActiveWell(wellUid);
						MelsaTix_Manager.getInstance().getActiveProject().setActiveWellBoreForWell(wellUid,
								newWellboreID);

						String spaces = "    ";
						PrinonexProgressPanel.getInstance().setProxyProgress(7, 10);
						String wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(hdfFilePath)
								.getWellboreNameForWellboreID(projectName, wellUid, hdfFilePath, newWellboreID);
						String currentViewIDForWellbore = XKria_View_Manager.getInstance()
								.getCurrentViewIDForWellbore(wellUid, newWellboreID);
						String viewNameForViewID = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getViewNameForViewID(
								projectName, wellUid, newWellboreID, hdfFilePath, currentViewIDForWellbore);
						// With no stored view name, only the GEOSmart and PetraView products get a
						// fallback label. For any other product the name stays null and "[null]"
						// appears in the title.
						if (viewNameForViewID == null) {
							if (ProductInfoRegistry.getInstance().getCurrentProductName().equals("GEOSmart")) {
								viewNameForViewID = "Default View";
							} else if (ProductInfoRegistry.getInstance().getCurrentProductName().equals("PetraView")) {
								viewNameForViewID = "Log";
							}
						}
						String labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>"
								+ MelsaTix_Manager.getInstance().getActiveProject().getActiveWell().getName() + "_"
								+ wellboreNameForWellboreID + " [" + viewNameForViewID + "] " + spaces + "</b>"
								+ "</FONT> </html>";
						PrinonexProgressPanel.getInstance().setProxyProgress(8, 10);
						// The openingproject system property is "true" only while handleViewAction
						// runs and goes back to "false" right after. An exception inside that call
						// leaves it at "true".
						System.setProperty("openingproject", "true");
						
						XKria_Views_Utility.getInstance().handleViewAction(viewNameForViewID);
						System.setProperty("openingproject", "false");

						top1.setHtmlDisplayName(labelText);
						top1.requestActive();
						PrinonexProgressPanel.getInstance().setProxyProgress(9, 10);

					}

				}
			}
			// finish() runs whether or not a matching window was found. Steps 0 to 9 of the
			// 10-step bar may stop early at 2.
			PrinonexProgressPanel.getInstance().finish();
		
    }
	private void addWellActionPerformed(java.awt.event.ActionEvent evt) {
		XKria_Well_Wizard_Action newWellAction = SystemAction.get(XKria_Well_Wizard_Action.class);
		newWellAction.performAction();
		TopComponent tc = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
		if (tc != null) {
			DataBrowserTopComponent c1 = (DataBrowserTopComponent) tc;
			c1.open();
			c1.setVisible(true);
			c1.updateProjectDataBrowserTree();
		}
	}
	private void showProjectInfoActionPerformed(java.awt.event.ActionEvent evt) {
		
		MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
		if (activeProject != null) {
			MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
			String hfdFilePath = project_Properties.getHDFFilePath();
			String projectName = project_Properties.getProjectName();
			project_Properties.getVersion();
			String projectInfo = PB_Project_IO_Manager.getInstance(hfdFilePath).getProjectDecription(projectName);
			JFrame mainWindow = (JFrame) WindowManager.getDefault().getMainWindow();
			ProjectSummaryDialog dialog = new ProjectSummaryDialog(mainWindow, true);
			dialog.setTextToHTML(projectInfo);
			dialog.getjTextField1().setText(project_Properties.getOriginalPath());
			dialog.setLocationRelativeTo(mainWindow);
			dialog.setVisible(true);

		}
	}
	private void removeLogActionPerformed(java.awt.event.ActionEvent evt) {
		int result = JOptionPane.showConfirmDialog(null, "Are you sure you want to remove Log?", "Remove Log",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null);
		if (result == JOptionPane.YES_OPTION) {
			_removeLogFromHDF();
		}
	}
	/**
	 * Points every compositor chart panel in comps at the given well and bore and refreshes it. If
	 * none of them is of type "Caliper", the caliper composite for the well is built through the
	 * module manager instead.
	 */
	protected void updateCompositors(Component[] comps, String wellID, String wellboreID) {
		boolean isCompositUpdated = false;
		boolean caliperUpdated = false;
		MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
		// The earlier file-open flag is saved so it can be put back after the update. The flag is
		// forced to true while panels refresh, and it is cleared at the end only if it was false
		// on entry.
		boolean fileOpen = activeProject.isFileOpen();
		if (fileOpen)
			activeProject.setFileOpen(false);
		activeProject.setFileOpen(true);
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof Resizable) {
				Resizable r = (Resizable) comps[i];
				if (r.getComp() instanceof CompositorInputChartPanel) {
					CompositorInputChartPanel panel = (CompositorInputChartPanel) r.getComp();
					panel.setWellUid(wellID);
					panel.setWellBore(wellboreID);
					panel.setWellboreName(wellboreID);
					panel.update();
					isCompositUpdated = true;
					if (panel.getType() != null && panel.getType().equalsIgnoreCase("Caliper"))
						caliperUpdated = true;
				}
			}
		}
		if (!caliperUpdated) { // no caliper panel was updated: build the caliper composite for the well
			Compositor_Module_Manager instance = Compositor_Module_Manager.getInstance(
					"xkria.compositor.caliper", "caliper", wellID,
					wellboreID);
			instance.getComposite();
		}
		if (!fileOpen)
			activeProject.setFileOpen(false);
	}

	private void insertLogActionPerformed(ActionEvent evt) {
	}
	/**
	 * Returns the display names of all bores of a well, in the order the IO manager lists their
	 * IDs. The array length equals the list size, so an empty list gives an empty array.
	 */
	protected String[] _getWellBoreNames(String hfdFilePath, PB_WellBore_IO_Manager wellBoreIO_Manager, String wellUid) {
		String prjName = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
		List<String> wellboreNodesList = wellBoreIO_Manager.getWellboreNodesList(hfdFilePath, prjName, wellUid);
		String[] wellBoreNames = new String[wellboreNodesList.size()];
		int i = 0;
		for (String wellboreID : wellboreNodesList) {
			wellBoreNames[i] = wellBoreIO_Manager.getWellboreNameForWellboreID(prjName, wellUid, hfdFilePath,
					wellboreID);
			i++;
		}
		return wellBoreNames;
	}
	private void renameWellboreActionPerformed(java.awt.event.ActionEvent evt) {
		renameWellboreActionPerformed();
	}
	/**
	 * rename the selected wellbore
	 */
	protected void renameWellboreActionPerformed() {
		if (selectedNode == null) {
			return;
		}
		String wellUid = "";
		// This assumes a wellbore node sits two levels below its well node. A node with fewer
		// ancestors throws a NullPointerException here. If the grandparent is not a
		// PBIdentifiableNode, the UID stays empty.
		final TreeNode wellNode = selectedNode.getParent().getParent();
		if (wellNode instanceof PBIdentifiableNode) {
			final PBIdentifiableNode node = (PBIdentifiableNode) wellNode;
			wellUid = node.getId();
		}
		renameWellboreAction(wellUid, false);
	}
	
	/**
	 * Returns false if the dialog closes without a rename. With isDatabrowser2 set, only the
	 * selected tree node is relabeled in place; otherwise the whole tree is rebuilt.
	 */
	protected boolean renameWellboreAction(String wellUid, boolean isDatabrowser2) {
		MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject()
				.getProject_Properties();
		PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager
				.getInstance(project_Properties.getHDFFilePath());
		// The bore ID is looked up by the old name before the rename, because after
		// updateWellBoreName the old name no longer resolves.
		String wellboreID = wellBore_IO_Manager.getWellboreIDForWellboreName(project_Properties.getProjectName(),
				wellUid, project_Properties.getHDFFilePath(), selectedNode.toString());
		String[] _getWellBoreNames = _getWellBoreNames(project_Properties.getHDFFilePath(), wellBore_IO_Manager,
				wellUid);
		JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
		GenericRenameDialog dialg = new GenericRenameDialog(mainframe, true, selectedNode.toString(), _getWellBoreNames,
				"Wellbore", true);
		dialg.setLocationRelativeTo(mainframe);
		dialg.setVisible(true);
		if (!dialg.isrenamed()) {// renaming is not done
			return false;
		}
		wellBore_IO_Manager.updateWellBoreName(project_Properties.getProjectName(), wellUid, wellboreID,
				dialg.getNewname());
		if (isDatabrowser2) {
			selectedNode.setUserObject(dialg.getNewname());
			model.nodeChanged(selectedNode);
		} else {
			updateProjectDataBrowserTree();
		}
		// Update well top component if opened
		TopComponent.Registry reg = TopComponent.getRegistry();
		Set<TopComponent> set = reg.getOpened();
		for (TopComponent t : set) {
			if (t instanceof WellTopComponent) {
				WellTopComponent top1 = (WellTopComponent) t;
				if (top1.getWell().getUid().equalsIgnoreCase(wellUid)
						&& top1.getWellBoreId().equalsIgnoreCase(wellboreID)) {
					String currentViewIDForWellbore = XKria_View_Manager.getInstance()
							.getCurrentViewIDForWellbore(wellUid, wellboreID);
					String viewNameForViewID = PB_WellBore_IO_Manager
							.getInstance(project_Properties.getHDFFilePath()).getViewNameForViewID(
									project_Properties.getProjectName(), wellUid, wellboreID,
									project_Properties.getHDFFilePath(), currentViewIDForWellbore);
					String spaces = "    ";
					String labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + top1.getWell().getName()
							+ "_" + dialg.getNewname() + " [ " + viewNameForViewID + " ] " + spaces + "</b>"
							+ "</FONT> </html>";
					top1.setHtmlDisplayName(labelText);
				}
			}
		}
		return true;
	}
	private void addWellBoreActionPerformed(java.awt.event.ActionEvent evt) {
	}
	private void addProjectActionPerformed(java.awt.event.ActionEvent evt) {
	}
	private void hideLogFromDisplayActionPerformed(java.awt.event.ActionEvent evt) {
		// checkingEnabled and removeLogChk are dropped while the checkbox is toggled by code, so
		// check listeners can tell this from a user click. Both are set back to true afterwards.
		checkingEnabled = false;
		TreePath treePath = new TreePath(selectedNode.getPath());
		tree.getCheckingModel().toggleCheckingPath(treePath);
		removeLogChk = false;
		_removeLog();
		checkingEnabled = true;
		removeLogChk = true;
	}
	private void showLogMenuActionPerformed(java.awt.event.ActionEvent evt) {
		checkingEnabled = false;
		TreePath treePath = new TreePath(selectedNode.getPath());
		tree.getCheckingModel().toggleCheckingPath(treePath);
		removeLogChk = false;
		_showLog();
		checkingEnabled = true;
		removeLogChk = true;
	}

	private void showWellMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		String wellID = null;
		boolean isWellDisplayed = false;
		if (selectedNode instanceof PBIdentifiableNode) {
			PBIdentifiableNode node = (PBIdentifiableNode) selectedNode;
			wellID = node.getId();
		}
		if (wellID != null) {
			TopComponent.Registry reg = TopComponent.getRegistry();
			Set<TopComponent> set = reg.getOpened();
			for (TopComponent t : set) {
				if (t instanceof WellTopComponent) {
					WellTopComponent top1 = (WellTopComponent) t;
					// Every open window for this well is brought forward. The well is read only
					// when no window already shows it.
					if (top1.getWell().getUid().equalsIgnoreCase(wellID)) {
						isWellDisplayed = true;
						top1.requestActive();
					}
				}
			}
			if (!isWellDisplayed) {
				final MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
				String finalWellId = wellID;
				String status = "<html><FONT COLOR=BLUE SIZE=4>Reading Well</FONT></html>";
				StatusDisplayer.getDefault().setStatusText(status);
				String msg = PrinonexProgressPanel.getInstance()
						.getHTML_ProgressMessage("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; Reading Well");
				PrinonexProgressPanel.getInstance().initProgressBarDeterminate(msg, 10, false, false);
				// The read is deferred to the event thread so the determinate progress bar set up
				// above can appear first. selectedNode is read when the task runs, not when the
				// menu item was clicked.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						PrinonexProgressPanel.getInstance().setLabelMessage("Reading  Well | " + selectedNode.toString(),
								true);
						String _readSingleWell;
						// If the showallnode.enabled system property is exactly "true", the event
						// handler reads the whole well in one pass. Otherwise the single-well
						// reader is used. The active well is set only on a non-null result.
						if (System.getProperty("showallnode.enabled") != null
								&& System.getProperty("showallnode.enabled").equals("true")) {
							_readSingleWell = dataBrowserEventHandler.readSingleWellAtOneShot(project, finalWellId,
									null, null, selectedNode);
						} else {
							_readSingleWell = _readSingleWell(project, finalWellId, null, null);
						}
						if (_readSingleWell != null) {
							project.setActiveWell(_readSingleWell);
						}
					}
				});
			}
		}
	}

	/**
	 * Unmarshals display settings from an XML string. A JAXB or stream error is printed and null
	 * is returned, so callers must handle null.
	 */
	public static ProjectTCDisplaySetting getProjectTCDisplaySetting(String projectTCDisplaySettingXML) {
		try {
			JAXBContext jAXBContext = JAXBContext.newInstance(ProjectTCDisplaySetting.class);
			Unmarshaller um = jAXBContext.createUnmarshaller();

			StringReader reader = new StringReader(projectTCDisplaySettingXML);
			// parse without DTDs or external entities
			XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
			// Turning off external entities and DTD support keeps entity declarations and
			// references in the settings XML from being expanded or fetched while it is read into
			// ProjectTCDisplaySetting.
			xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			XMLStreamReader xmlStreamReader = xmlInputFactory.createXMLStreamReader(reader);
			ProjectTCDisplaySetting projectTCDisplaySetting = (ProjectTCDisplaySetting) um.unmarshal(xmlStreamReader);
			return projectTCDisplaySetting;
		} catch (JAXBException | XMLStreamException ex) {
			Exceptions.printStackTrace(ex);
		}
		return null;
	}

}
