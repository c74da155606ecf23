/*
 * A modal Swing dialog that asks for a new well name and duplicates the active project's well
 * under that name. Pressing OK checks the name, then copies the well inside the project's HDF5
 * file. It registers the copy in the active project, opens a well window on its first wellbore,
 * picks views and lithology fill for each wellbore, and caches each wellbore's well path. Callers
 * read isIsOk and getDuplicateWellId after the dialog is disposed, and the duplication needs the
 * source well id from the three-argument constructor.
 */
package com.prinonex.well.common.ui.Dialogs;

import com.prinonex.common.utils.PrinonexKeyBoardUtil;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.melsatix.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.util.XKria_PlotUtilities;
import com.prinonex.xkria.views.XKria_View_Manager;

import java.awt.Color;
import java.awt.HeadlessException;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import ncsa.hdf.hdf5lib.exceptions.HDF5Exception;
import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.Group;
import ncsa.hdf.object.HObject;
import ncsa.hdf.object.h5.H5File;

import org.apache.xmlbeans.XmlException;
import org.openide.util.Exceptions;
import org.openide.util.NbBundle;
import org.witsml.schemas.x1Series.ObjTrajectory;
import org.witsml.schemas.x1Series.ObjWell;

public class DuplicateWellNameDialog extends javax.swing.JDialog {

	/**
	 * Stays false until the OK handler has run the duplication, so a cancel, an Escape close or a
	 * failed name check all leave it false.
	 */
	private boolean isOk = false;
	/**
	 * wellId is the source well, set only by the three-argument constructor; duplicateWellId is
	 * filled from the HDF5 copy step and stays at its prior value if that step throws first.
	 */
	private String wellId, duplicateWellId, duplicateWellName;

	/**
	 * Creates new form DuplicateWellNameDialog
	 */
	public DuplicateWellNameDialog(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		// initComponents loads a label text from the bundle, so it is blanked here to hide the
		// label until a name check fails.
		warningLabel.setText("");
		warningLabel.setForeground(Color.red);
		isOk = false;
		// Only this constructor installs the Escape close; the constructor that takes a well id
		// does not.
		PrinonexKeyBoardUtil.installEscapeCloseOperation(this);
	}

	public boolean isIsOk() {
		return isOk;
	}

	/**
	 * Get duplicate wellName.
	 *
	 * @return Duplicate wellName.
	 */
	public String getDuplicateWellName() {
		return duplicateWellName;
	}

	/**
	 * set duplicatewell Name.
	 *
	 * @param duplicateWellName
	 */
	public void setDuplicateWellName(String duplicateWellName) {
		this.duplicateWellName = duplicateWellName;
	}

	/**
	 * Creates the dialog for duplicating the given well.
	 *
	 * @param parent
	 * @param wellId
	 * @param modal
	 */
	public DuplicateWellNameDialog(java.awt.Frame parent, String wellId, boolean modal) {
		// The well id becomes the dialog title through JDialog's title argument, but the setTitle
		// call in initComponents then replaces it with the bundle title.
		super(parent, wellId, modal);
		initComponents();
		warningLabel.setText("");
		warningLabel.setForeground(Color.red);
		isOk = false;
		this.wellId = wellId;
	}

	/**
	 * Get duplicate well ID.
	 *
	 * @return Duplicate well ID.
	 */
	public String getDuplicateWellId() {
		return duplicateWellId;
	}

	/**
	 * set duplicatewell ID.
	 *
	 * @param duplicateWellId duplicate wellId.
	 */
	public void setDuplicateWellId(String duplicateWellId) {
		this.duplicateWellId = duplicateWellId;
	}


	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jLabel1 = new javax.swing.JLabel();
		WellTextField = new javax.swing.JTextField();
		okButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();
		warningLabel = new javax.swing.JLabel();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(NbBundle.getMessage(DuplicateWellNameDialog.class, "DuplicateWellNameDialog.title")); // NOI18N

		org.openide.awt.Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(DuplicateWellNameDialog.class, "DuplicateWellNameDialog.jLabel1.text")); // NOI18N

		WellTextField.setText(NbBundle.getMessage(DuplicateWellNameDialog.class, "DuplicateWellNameDialog.WellTextField.text")); // NOI18N
		WellTextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				WellTextFieldKeyPressed(evt);
			}

			public void keyReleased(java.awt.event.KeyEvent evt) {
				WellTextFieldKeyReleased(evt);
			}

			public void keyTyped(java.awt.event.KeyEvent evt) {
				WellTextFieldKeyTyped(evt);
			}
		});

		org.openide.awt.Mnemonics.setLocalizedText(okButton, NbBundle.getMessage(DuplicateWellNameDialog.class, "DuplicateWellNameDialog.okButton.text")); // NOI18N
		okButton.setSelected(true);
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		org.openide.awt.Mnemonics.setLocalizedText(cancelButton, NbBundle.getMessage(DuplicateWellNameDialog.class, "DuplicateWellNameDialog.cancelButton.text")); // NOI18N
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		org.openide.awt.Mnemonics.setLocalizedText(warningLabel, NbBundle.getMessage(DuplicateWellNameDialog.class, "DuplicateWellNameDialog.warningLabel.text")); // NOI18N
		// A fixed 20-pixel preferred height keeps the warning row reserved in the vertical layout
		// while its text is empty, so showing a message does not resize the packed dialog.
		warningLabel.setPreferredSize(new java.awt.Dimension(180, 20));

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addGap(22, 22, 22)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(warningLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(layout.createSequentialGroup()
						.addComponent(jLabel1)
						.addGap(18, 18, 18)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
								.addComponent(okButton)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(cancelButton))
							.addComponent(WellTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 144, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addGap(0, 13, Short.MAX_VALUE)))
				.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addGap(32, 32, 32)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel1)
					.addComponent(WellTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(warningLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 11, Short.MAX_VALUE)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(okButton)
					.addComponent(cancelButton))
				.addContainerGap())
		);

		pack();
	}// </editor-fold>//GEN-END:initComponents

	private void WellTextFieldKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_WellTextFieldKeyPressed
	}//GEN-LAST:event_WellTextFieldKeyPressed

	private void WellTextFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_WellTextFieldKeyReleased
	}//GEN-LAST:event_WellTextFieldKeyReleased

	private void WellTextFieldKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_WellTextFieldKeyTyped
	}//GEN-LAST:event_WellTextFieldKeyTyped

/**
 * Checks run in order (empty, path separator, existing name), and the first failure shows its
 * message and keeps the dialog open. Only when all pass is the copy made and the dialog closed
 * with isOk true.
 */
private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
	warningLabel.setText("");
	// The trimmed text is kept in the field, so getDuplicateWellName reports the value exactly as
	// it was checked and used.
	duplicateWellName = WellTextField.getText().toString().trim();

	if (duplicateWellName.trim().isEmpty() || duplicateWellName.trim().length() == 0) {
		warningLabel.setText("Well name should not be empty !");
		return;
	}

	// A slash or backslash is rejected because the name goes into a project made of HDF5 paths
	// split on "/".
	if (duplicateWellName.contains("/") || duplicateWellName.contains("\\")) {
		warningLabel.setText("Well name should not contain / ,\\ ");
		return;
	}
	// For example, typing "  North-1 " becomes "North-1", and an existing well stored as "north-1
	// " matches after trimming and ignoring case, so the copy is refused.
	if (isWellNameExist(duplicateWellName)) {
		warningLabel.setText("Well name '" + WellTextField.getText().toString().trim() + "' already exists !");
		return;
	}
	// Any exception inside the duplication is caught and printed there, so the dialog still closes
	// with isOk true; getDuplicateWellId is the value to check for a real copy.
	_createDuplicateWellNew(duplicateWellName);
	warningLabel.setText("");
	isOk = true;
	dispose();
}//GEN-LAST:event_okButtonActionPerformed

	private void _createDuplicateWellNew(String duplicateWellName) throws HeadlessException {
		try {
			// The current view is saved before the active well is switched to the copy further
			// down.
			XKria_Views_Utility.getInstance().saveView();
			MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
			MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();

			String hdfFilePath = project_Properties.getHDFFilePath();
			String projectName = project_Properties.getProjectName();

			// With the two-argument constructor wellId is null, so no source well can be looked
			// up.
			String uid = wellId;

			ObjWell activeWell = PB_Well_IO_Manager.getInstance(project_Properties.getHDFFilePath()).
				getObjWell(project_Properties.getProjectName(), uid);


			PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hdfFilePath);

			H5File hdf5File = null;
			FileFormat fileFormat = null;
			try {
				File hdFile = new File(hdfFilePath);
				fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
				hdf5File = PerformanceTestDialog.open(fileFormat, hdFile);
			} catch (Exception ex) {
				Exceptions.printStackTrace(ex);
			}

			// Builds the HDF5 path of the source well, for example project " Alpha " and uid "W1"
			// give "/Alpha/Wells/W1"; the project name is trimmed here and in the Wells group path
			// below.
			HObject findObject = hdf5File.get("/" + projectName.trim() + "/Wells/" + activeWell.getUid());

			Group wellGroup = (Group) hdf5File.get("/" + projectName.trim() + "/Wells");


			// The well manager copies the found well object into the Wells group under a new uid
			// and returns that uid, which is stored in the field of the same name.
			String duplicateWellId = PB_Well_IO_Manager.getInstance(hdfFilePath).duplicateWellWithUid(hdf5File, findObject, wellGroup, projectName, activeWell, activeWell.getUid(), duplicateWellName);
			this.duplicateWellId = duplicateWellId;
			// The file handle is closed before the wellbore and view lookups below, which open the
			// file again by its path.
			if (hdf5File != null) {
				try {
					fileFormat.close();
					hdf5File.close();
				} catch (HDF5Exception ex) {
					Exceptions.printStackTrace(ex);
				} catch (Exception ex) {
					Exceptions.printStackTrace(ex);
				}
			}
			if (duplicateWellId != null) {


				// The well object read from the manager is renamed and given the new uid, then
				// added to the project as the copy and made the active well.
				activeWell.setName(duplicateWellName);
				activeWell.setUid(duplicateWellId);




				activeProject.addWell(activeWell);
				activeProject.setActiveWell(duplicateWellId);

                // Wellbores are listed from the copied well; with none, no window is opened and no
                // views or well paths are set up.
                List<String> wellboreNodesList= instance.getWellboreNodesList(hdfFilePath, projectName, duplicateWellId);
				if(wellboreNodesList!=null&&wellboreNodesList.size()>0){
                    // The first listed wellbore becomes the active wellbore, and the window, log
                    // panel and zero datum below are all built for it.
                    MelsaTix_Manager.getInstance().getActiveProject().setActiveWellBoreForWell(duplicateWellId, wellboreNodesList.get(0));
                // The window holds the well only through a weak reference, so the project's own
                // reference is what keeps the well object alive.
                WeakReference<ObjWell> wref = new WeakReference<ObjWell>(activeProject.getActiveWell());
                WellTopComponent wtc = new WellTopComponent(wref);

                wtc.open();
                Xkria_Log_Master_Panel masterPanel = new Xkria_Log_Master_Panel(true);
                masterPanel.setWellID(duplicateWellId);
                masterPanel.setWellboreID(wellboreNodesList.get(0));
                wtc.setCurrentPanel(masterPanel);
                wtc.setActiveBoreID(wellboreNodesList.get(0));
                masterPanel.initWellDesign();
				activeProject.setWellBoreDatum(wellboreNodesList.get(0), 0);
                // Workflow mode is on only when this system property equals "true", ignoring case;
                // any other value or no value picks the default-view branch.
                String property = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
                String activeView="";
				// Each wellbore gets a current view, a lithology fill flag and a cached well path.
				// In workflow mode the view is the first one listed for that wellbore, and fill is
				// turned off.
				for(String wellbore:wellboreNodesList){
					if (property != null && property.equalsIgnoreCase("true")) {
						List<String> viewList= PB_WellBore_IO_Manager.getInstance(hdfFilePath).getViewNodesList(hdfFilePath, projectName,duplicateWellId,wellbore);

						if(!viewList.isEmpty()){
						XKria_View_Manager.getInstance().setCurrentViewForWellbore(duplicateWellId, wellbore, viewList.get(0));

						// Only the first wellbore's first view is kept as activeView; it stays ""
						// when that wellbore lists no views.
						if(wellbore.trim().equals(wellboreNodesList.get(0).trim())){
							activeView=viewList.get(0);
						}
						}
						activeProject.setFillLitholgy(duplicateWellId, wellboreNodesList.get(0), false);
					} else {
						// Outside workflow mode the view named "Default View" is looked up on the
						// first wellbore, its id is set on every wellbore, and fill is turned on.
						String defaultViewID = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getViewIDForViewName(projectName, duplicateWellId, wellboreNodesList.get(0), hdfFilePath, "Default View");
						XKria_View_Manager.getInstance().setCurrentViewForWellbore(duplicateWellId, wellbore, defaultViewID);
						activeProject.setFillLitholgy(duplicateWellId, wellbore, true);
					}
					_addWellpathEncapsulaterToMap(duplicateWellId, wellbore);
				}
			// After all wellbores are set up, workflow mode applies the first wellbore's view by
			// name and other modes load the default view, then the plot is redrawn and the window
			// brought to front.
			if (property != null && property.equalsIgnoreCase("true")) {
				String viewName = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getViewNameForViewID(projectName, duplicateWellId, wellboreNodesList.get(0), hdfFilePath, activeView);
				XKria_Views_Utility.getInstance().handleViewAction(viewName);
			} else {
				XKria_Views_Utility.getInstance().loadDefaultView();
			}
			masterPanel.updateWellBorePlot();
                wtc.requestActive();
				}

			}
		} catch (Exception ex) {
			Exceptions.printStackTrace(ex);
		}
	}

	private String _getUniqueID() {
		return String.valueOf(PrinonexUniqueIDGenerator.getUniqueID());
	}

/**
 * Leaves duplicateWellId untouched and closes without writing anything.
 */
private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
	isOk = false;
	dispose();
}//GEN-LAST:event_cancelButtonActionPerformed

	/**
	 * Compares the given name, ignoring case, against each project well's trimmed name and returns
	 * on the first match; the caller passes an already trimmed name.
	 */
	private boolean isWellNameExist(String wellName) {
		MelsaTix_Project prj=MelsaTix_Manager.getInstance().getActiveProject();


        // Every well in the array needs a non-null name, since each one is trimmed here.
        ObjWell[] wells = prj.getWells().getWellArray();
        int count = wells.length;


		for (int i = 0; i < count; i++) {
			if (wellName.equalsIgnoreCase(wells[i].getName().trim())) {
                return true;
            }
        }
            return false;
        }

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {

		/* Set the Nimbus look and feel */
		//<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
		/* If Nimbus is not available, stay with the default look and feel. */
		try {
			// Nimbus is chosen only if installed; otherwise the default look and feel stays and
			// any failure is just logged.
			for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(info.getName())) {
					javax.swing.UIManager.setLookAndFeel(info.getClassName());
					break;
				}
			}
		} catch (ClassNotFoundException ex) {
			java.util.logging.Logger.getLogger(DuplicateWellNameDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
		} catch (InstantiationException ex) {
			java.util.logging.Logger.getLogger(DuplicateWellNameDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
		} catch (IllegalAccessException ex) {
			java.util.logging.Logger.getLogger(DuplicateWellNameDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
		} catch (javax.swing.UnsupportedLookAndFeelException ex) {
			java.util.logging.Logger.getLogger(DuplicateWellNameDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
		}
		//</editor-fold>

		/* Create and display the dialog */
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				// The stand-alone launch uses the constructor without a well id, so OK here has no
				// source well to copy.
				DuplicateWellNameDialog dialog = new DuplicateWellNameDialog(new javax.swing.JFrame(), true);
				dialog.addWindowListener(new java.awt.event.WindowAdapter() {
					public void windowClosing(java.awt.event.WindowEvent e) {
						// Closing this launched dialog ends the whole JVM.
						System.exit(0);
					}
				});
				dialog.setVisible(true);
			}
		});
	}
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JTextField WellTextField;
	private javax.swing.JButton cancelButton;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JButton okButton;
	private javax.swing.JLabel warningLabel;
	// End of variables declaration//GEN-END:variables

	private void _addWellpathEncapsulaterToMap(String wellId, String wellboreId) {
		MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
		PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath());
		String trajectoryXML = wellBore_IO_Manager.getTrajectory(activeProject.getProject_Properties().getProjectName(),
					wellId, wellboreId);

		ObjTrajectory trajectory = null;
		WellPathEncapsulator wellPathEncapsulatorFromTrajectory = null;
		try{
			// Empty XML skips parsing, and a parse failure is printed; in both cases the well path
			// stays null.
			if (!trajectoryXML.trim().isEmpty()) {
					try {
						trajectory = ObjTrajectory.Factory.parse(trajectoryXML);
					} catch (XmlException ex) {
						Exceptions.printStackTrace(ex);
					}
				// Progress moves to 2 of 10 after parsing and 4 of 10 below, the second step being
				// reached even when parsing was skipped or failed.
				PrinonexProgressPanel.getInstance().setProxyProgress(2, 10);
                if (trajectory != null) {
                    wellPathEncapsulatorFromTrajectory = XKria_PlotUtilities.getWellPathEncapsulatorFromTrajectory(trajectory);
                }
            }
		}catch(Exception e){

		}
		PrinonexProgressPanel.getInstance().setProxyProgress(4, 10);
		// When nothing is stored for the wellbore, a null well path is stored too if the
		// trajectory gave none.
		if(WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreId) == null){
			WellSurveyDataObject.getInstance().setWellPathEncapsulator(wellboreId,wellPathEncapsulatorFromTrajectory);
		}
	}
}
