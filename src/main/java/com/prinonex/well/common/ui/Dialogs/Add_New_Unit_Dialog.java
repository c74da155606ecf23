/*
 * A dialog for viewing and editing unit categories, unit dimensions (unit classes) and a min/max
 * plot range for each unit. On opening it fills a tree with the category names from UOMRegistry.
 * It also builds a Properties map, p, whose keys follow the pattern
 * category.class.unit.unit.option and whose values hold "min,max". The Add Category and Add
 * Dimension buttons and a tree selection each set one of three mode flags and reset the combo box
 * and table. Update reads the current flag to add a new category or dimension to the saved
 * collections, or to write ranges into p. Apply writes both collections as XML under the working
 * directory's resources folder, then stores p in a .properties file the user picks.
 */
package com.prinonex.well.common.ui.Dialogs;

import com.prinonex.common.utils.DataScaleReader;
import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_Project_IO_Manager;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.util.ExtensionFileFilter;
import com.prinonex.well.common.ui.util.NewUnitCategory;
import com.prinonex.well.common.ui.util.NewUnitCategoryEncapsulator;
import com.prinonex.well.common.ui.util.NewUnitClass;
import com.prinonex.well.common.ui.util.NewUnitClassEncapsulator;
import com.prinonex.well.common.ui.util.newUnitCategoryEncapsulator_XML_IO;
import com.prinonex.well.common.ui.util.newUnitClassEncapsulator_XML_IO;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.openide.util.Exceptions;

/**
 * Modal or modeless Swing dialog. Its editing state lives in the fields below and is shared by
 * every event handler, so the handlers depend on which mode was chosen last.
 */
public class Add_New_Unit_Dialog extends javax.swing.JDialog {

    /**
     * Project that was active when the dialog was built. It is read only in the constructor, to
     * reach its properties and HDF file path.
     */
    private MelsaTix_Project activeProject;
    private MelsaTix_Project_Properties project_Properties;
    private PB_Project_IO_Manager project_IO_Manager;
    DefaultMutableTreeNode root;
    /**
     * Properties file picked on the first successful Apply. Later Applies overwrite this same file
     * without asking again.
     */
    private File f1;
    /**
     * In-memory range table, keyed category.class.unit.unit.option with the value "min,max".
     * refreshTree fills it, update mode adds to it, tree selection reads it back, and Apply stores
     * it.
     */
    private Properties p = new Properties();
    /**
     * Mode flags. Each mode handler sets one flag true and the other two false, and
     * btnUpdateActionPerformed clears all three after it acts. While no flag is true, Update saves
     * nothing.
     */
    private boolean isAddCategory = false, isAddDimension = false, isUpdateCategory = false;
    /**
     * Saved category definitions from UOMRegistry. Add Category appends to it, and Apply
     * serialises it to unitcategories.xml.
     */
    private NewUnitCategoryEncapsulator unitCategoryEnc;
    /**
     * Saved dimension definitions from UOMRegistry. Add Dimension appends to it, and Apply
     * serialises it to unitdimensions.xml.
     */
    private NewUnitClassEncapsulator unitClassEnc;

    /**
     * Creates new form Add_New_Unit_Dialog
     */
    public Add_New_Unit_Dialog(java.awt.Frame parent, boolean modal) {
        // initComponents must run before initTable and initTree, because they style and read the
        // table and tree it creates. getProject_Properties is called directly on the active
        // project, so an active project must exist before the dialog is built.
        super(parent, modal);
        initComponents();

        activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        project_Properties = activeProject.getProject_Properties();
        project_IO_Manager = PB_Project_IO_Manager.getInstance(project_Properties.getHDFFilePath());
        initTable();
        initTree();
        // Replaces the bundle text set in initComponents. btnUpdateActionPerformed later compares
        // this text with "Update" to choose its success message.
        btnUpdate.setText("Add");

        // Loaded after refreshTree has already filled p. The two collections are separate from p
        // and are touched only by the add modes and by Apply.
        unitCategoryEnc = UOMRegistry.getSavedUnitCategories();
        unitClassEnc = UOMRegistry.getSavedUnitDimensions();
    }

    /**
     * Table styling only: a visible light grid, 30-pixel rows, and fixed column order, so the
     * Unit, Min, Max column indices used elsewhere keep their meaning.
     */
    private void initTable() {
        unitTable.setSelectionForeground(Color.BLACK);
        unitTable.setGridColor(Color.lightGray);
        unitTable.setIntercellSpacing(new Dimension(1, 1));
        unitTable.setShowGrid(true);
        unitTable.getTableHeader().setReorderingAllowed(false);
        unitTable.setRowHeight(30);
        unitTable.setRowSelectionAllowed(true);

    }

    private void initTree() {
        // The model's root is the "Unit Categories" node created in initComponents. It is kept in
        // the root field so refreshTree and sortTree can rebuild its children.
        DefaultTreeModel model = (DefaultTreeModel) unitTree.getModel();
        unitTree.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);

        root = (DefaultMutableTreeNode) model.getRoot();
        refreshTree();

    }

    /**
     * Rebuilds the category nodes and fills p with the plot ranges known for every unit of every
     * category. It works in two passes over UOMRegistry.getUnitCategories(): one adds and sorts
     * the nodes, the other collects the ranges.
     */
    private void refreshTree() {

        DefaultTreeModel model = (DefaultTreeModel) unitTree.getModel();
        // Clearing first keeps repeated calls from adding each category twice.
        root.removeAllChildren();

        List<UnitCategory> unitCategyList1 = UOMRegistry.getUnitCategories();
        for (int i = 0; i < unitCategyList1.size(); i++) {

            UnitCategory unitCt = unitCategyList1.get(i);
            root.add(new DefaultMutableTreeNode(unitCt.getCategoryName()));
        }
        // Children were changed directly on the node rather than through the model, so reload is
        // what makes the JTree show them.
        model.reload(root);
        sortTree();

        List<UnitCategory> unitCategyList = UOMRegistry.getUnitCategories();
        for (int i = 0; i < unitCategyList.size(); i++) {

            UnitCategory unitCategory = unitCategyList.get(i);
            String category = unitCategory.getCategoryName();
            String unitClass = unitCategory.getUnitClass();
            // Turns the display name into the key prefix, for example "Pore Pressure" into
            // "pore_pressure". unitClass is used as returned, without trimming or lowercasing.
            category = category.trim().toLowerCase();
            category = category.replaceAll(" ", "_");

            String key = unitCategory.getKey();
            String key2 = key + ".options";
            // Looks for a unit list registered for this category under its key plus ".options".
            String[] options = UOMRegistry.getPossibleUnitOptions(key2);
            if (options == null) {

                // Fallback when no list is registered. The scan takes the unit options of the
                // first category with the same unit class (compared ignoring case) that has a
                // non-null UOM, so categories sharing a class share its units.
                for (int j = 0; j < unitCategyList.size(); j++) {
                    UnitCategory uc1 = unitCategyList.get(j);
                    options = UOMRegistry.getPossibleUnitOptions(key2);
                    if (uc1.getUnitClass().equalsIgnoreCase(unitClass)) {
                        UOM uom = uc1.getUom();
                        if (uom != null) {
                            ArrayList<String> list = uom.getUnitOptions();
                            options = new String[list.size()];
                            list.toArray(options);
                            break;
                        }
                    }
                }
            }

            for (int j = 0; j < options.length; j++) {
                String unitNm = options[j];
                String[] range = DataScaleReader.getRangeForPlot(unitCategory.getCategoryName(), unitNm);

                String minRange = " ", maxRange = " ";
                // A unit gets an entry only when DataScaleReader returns exactly two values. Units
                // without a range get no key, and so no row when their category is selected.
                if (range != null && range.length == 2) {
                    if (range != null && range.length == 2) {
                        minRange = range[0];
                        maxRange = range[1];
                    }
                    // For example, category "pore_pressure", class "pressure", unit "psi" and
                    // range {"0","5000"} give the key pore_pressure.pressure.psi.unit.option with
                    // the value "0,5000". A dot inside any of these names would shift the segments
                    // that unitTreeValueChanged splits back out.
                    p.setProperty(category + "." + unitClass + "." + unitNm + ".unit.option", minRange + "," + maxRange);
                }
            }

        }

    }

    /**
     * Reorders the root's children by comparing names without regard to case, and prints each
     * compared pair to standard output.
     */
    private void sortTree() {
        DefaultTreeModel model = (DefaultTreeModel) unitTree.getModel();
        for (int i = 0; i < root.getChildCount() - 1; i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) root.getChildAt(i);
            String nt = child.getUserObject().toString();
            for (int j = i + 1; j <= root.getChildCount() - 1; j++) {
                DefaultMutableTreeNode prevNode = (DefaultMutableTreeNode) root.getChildAt(j);
                String np = prevNode.getUserObject().toString();
                System.out.println(nt + " " + np);
                // DefaultMutableTreeNode.insert first detaches a node from its current parent, so
                // each pair of inserts moves nodes rather than copying them. With [B, A],
                // inserting B at 1 gives [A, B], and inserting A at 0 leaves [A, B]. nt is read
                // once per outer pass and is not re-read after the node at index i changes.
                if (nt.compareToIgnoreCase(np) > 0) {
                    root.insert(child, j);
                    root.insert(prevNode, i);
                }
            }
        }
        // A single reload after all the moves refreshes the view once.
        model.reload(root);
    }

    /**
     * Initializes the form components.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // GUI layout: the tree with the two mode buttons sits on the left, and on the right are
        // the title, the category and dimension fields, the unit table with Add and Remove, and
        // the Update, Apply and Close buttons.
        jPanel1 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        unitTree = new javax.swing.JTree();
        jPanel5 = new javax.swing.JPanel();
        btnAddCategory = new javax.swing.JButton();
        btnAddDimension = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        txtUnitCategary = new javax.swing.JTextField();
        cmbUnitDimension = new JComboBox<String>();
        lblTitle = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        unitTable = new javax.swing.JTable();
        jPanel6 = new javax.swing.JPanel();
        btnAdd = new javax.swing.JButton();
        btnRemove = new javax.swing.JButton();
        jPanel9 = new javax.swing.JPanel();
        btnUpdate = new javax.swing.JButton();
        btnApply = new javax.swing.JButton();
        btnClose = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(Add_New_Unit_Dialog.class, "Add_New_Unit_Dialog.title")); // NOI18N
        setPreferredSize(new java.awt.Dimension(800, 480));

        jPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel1.setPreferredSize(new java.awt.Dimension(280, 480));
        jPanel1.setLayout(new java.awt.BorderLayout());

        // This root is labelled "Unit Categories" and is not itself a category. Selecting it still
        // runs unitTreeValueChanged, which finds no matching keys in p.
        javax.swing.tree.DefaultMutableTreeNode treeNode1 = new javax.swing.tree.DefaultMutableTreeNode("Unit Categories");
        unitTree.setModel(new javax.swing.tree.DefaultTreeModel(treeNode1));
        unitTree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
            public void valueChanged(javax.swing.event.TreeSelectionEvent evt) {
                unitTreeValueChanged(evt);
            }
        });
        jScrollPane2.setViewportView(unitTree);

        jPanel1.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jPanel5.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel5.setPreferredSize(new java.awt.Dimension(350, 40));

        org.openide.awt.Mnemonics.setLocalizedText(btnAddCategory, org.openide.util.NbBundle.getMessage(Add_New_Unit_Dialog.class, "Add_New_Unit_Dialog.btnAddCategory.text_1")); // NOI18N
        btnAddCategory.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddCategoryActionPerformed(evt);
            }
        });
        jPanel5.add(btnAddCategory);

        org.openide.awt.Mnemonics.setLocalizedText(btnAddDimension, org.openide.util.NbBundle.getMessage(Add_New_Unit_Dialog.class, "Add_New_Unit_Dialog.btnAddDimension.text_1")); // NOI18N
        btnAddDimension.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddDimensionActionPerformed(evt);
            }
        });
        jPanel5.add(btnAddDimension);

        jPanel1.add(jPanel5, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(jPanel1, java.awt.BorderLayout.WEST);

        jPanel2.setPreferredSize(new java.awt.Dimension(350, 480));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel3.setPreferredSize(new java.awt.Dimension(350, 125));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(Add_New_Unit_Dialog.class, "Add_New_Unit_Dialog.jLabel1.text_1")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(Add_New_Unit_Dialog.class, "Add_New_Unit_Dialog.jLabel2.text_1")); // NOI18N

        txtUnitCategary.setText(org.openide.util.NbBundle.getMessage(Add_New_Unit_Dialog.class, "Add_New_Unit_Dialog.txtUnitCategary.text")); // NOI18N
        txtUnitCategary.setMinimumSize(new java.awt.Dimension(200, 25));
        txtUnitCategary.setPreferredSize(new java.awt.Dimension(225, 30));

        cmbUnitDimension.setMinimumSize(new java.awt.Dimension(200, 25));
        cmbUnitDimension.setPreferredSize(new java.awt.Dimension(225, 30));

        // Fires for every selection change, including the ones caused by removeAllItems and
        // addItem in the mode handlers. ComboboxItemChanged therefore checks isAddCategory itself.
        cmbUnitDimension.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cmbUnitDimensionItemStateChanged(evt);
            }
        });
        lblTitle.setFont(new java.awt.Font("Tahoma", 1, 12));
        lblTitle.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        org.openide.awt.Mnemonics.setLocalizedText(lblTitle, org.openide.util.NbBundle.getMessage(Add_New_Unit_Dialog.class, "Add_New_Unit_Dialog.lblTitle.text")); // NOI18N

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(107, 107, 107)
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(jLabel1))
                .addGap(49, 49, 49)
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(txtUnitCategary, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(cmbUnitDimension, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(139, 139, 139))
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblTitle, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(378, 378, 378))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(lblTitle, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtUnitCategary, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(cmbUnitDimension, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                )
        );

        jPanel2.add(jPanel3, java.awt.BorderLayout.NORTH);

        jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(Add_New_Unit_Dialog.class, "Add_New_Unit_Dialog.jPanel4.border.title"))); // NOI18N
        jPanel4.setPreferredSize(new java.awt.Dimension(362, 150));
        jPanel4.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setPreferredSize(new java.awt.Dimension(454, 300));

        // Column order Unit, Min, Max is fixed. btnUpdateActionPerformed reads the columns by
        // index 0, 1 and 2.
        unitTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Unit", "Min", "Max"
            }
        ));
        jScrollPane1.setViewportView(unitTable);

        jPanel4.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel6.setMinimumSize(new java.awt.Dimension(141, 37));
        jPanel6.setPreferredSize(new java.awt.Dimension(343, 40));

        org.openide.awt.Mnemonics.setLocalizedText(btnAdd, org.openide.util.NbBundle.getMessage(Add_New_Unit_Dialog.class, "Add_New_Unit_Dialog.btnAdd.text_1")); // NOI18N
        btnAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddActionPerformed(evt);
            }
        });
        jPanel6.add(btnAdd);

        org.openide.awt.Mnemonics.setLocalizedText(btnRemove, org.openide.util.NbBundle.getMessage(Add_New_Unit_Dialog.class, "Add_New_Unit_Dialog.btnRemove.text_1")); // NOI18N
        btnRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRemoveActionPerformed(evt);
            }
        });
        jPanel6.add(btnRemove);

        jPanel4.add(jPanel6, java.awt.BorderLayout.SOUTH);

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        jPanel9.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel9.setPreferredSize(new java.awt.Dimension(350, 40));

        org.openide.awt.Mnemonics.setLocalizedText(btnUpdate, org.openide.util.NbBundle.getMessage(Add_New_Unit_Dialog.class, "Add_New_Unit_Dialog.btnUpdate.text_1")); // NOI18N
        btnUpdate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUpdateActionPerformed(evt);
            }
        });
        jPanel9.add(btnUpdate);

        org.openide.awt.Mnemonics.setLocalizedText(btnApply, org.openide.util.NbBundle.getMessage(Add_New_Unit_Dialog.class, "Add_New_Unit_Dialog.btnApply.text")); // NOI18N
        btnApply.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnApplyActionPerformed(evt);
            }
        });
        jPanel9.add(btnApply);

        org.openide.awt.Mnemonics.setLocalizedText(btnClose, org.openide.util.NbBundle.getMessage(Add_New_Unit_Dialog.class, "Add_New_Unit_Dialog.btnClose.text_1")); // NOI18N
        btnClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCloseActionPerformed(evt);
            }
        });
        jPanel9.add(btnClose);

        jPanel2.add(jPanel9, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        // Sizes the dialog from the preferred sizes set above, starting from 800 by 480.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Switches to add-category mode. The user types a new category name, picks an existing
     * dimension, and fills ranges for that dimension's units.
     */
    private void btnAddCategoryActionPerformed(ActionEvent evt) {
        lblTitle.setText("Add Category");
        // The flags are set before the combo box is changed, so the item events fired by
        // removeAllItems and addItem already see add-category mode.
        isAddCategory = true;
        isAddDimension = false;
        isUpdateCategory = false;
        txtUnitCategary.setEnabled(true);
        cmbUnitDimension.setEditable(false);

        DefaultTableModel unitTbModel = (DefaultTableModel) unitTable.getModel();
        int rowCount = unitTbModel.getRowCount();
        // Rows are removed from the last one backwards so the indices still to be removed stay
        // valid.
        for (int k = rowCount - 1; k >= 0; k--) {
            unitTbModel.removeRow(k);
        }

        cmbUnitDimension.removeAllItems();
        txtUnitCategary.setText("");
        List<UnitCategory> unitCategyList = UOMRegistry.getUnitCategories();
        for (int i = 0; i < unitCategyList.size(); i++) {
            boolean isPresent = false;
            UnitCategory unitCategory = unitCategyList.get(i);
            String unitClass = unitCategory.getUnitClass();

            // Adds each unit class only once, compared ignoring case, although many categories can
            // share a class.
            for (int j = 0; j < cmbUnitDimension.getItemCount(); j++) {
                if (cmbUnitDimension.getItemAt(j).toString().equalsIgnoreCase(unitClass)) {
                    isPresent = true;
                    break;
                }
            }
            if (!isPresent) {
                cmbUnitDimension.addItem(unitClass);
            }

        }

        // Throws if the registry returned no categories and the combo box is still empty.
        // Selecting the item that is already selected fires no event, so the explicit
        // ComboboxItemChanged call makes sure the table lists that dimension's units.
        cmbUnitDimension.setSelectedIndex(0);
        ComboboxItemChanged();
        btnUpdate.setText("Add Category");
    }

    /**
     * Switches to add-dimension mode. The category field is disabled, and the combo box becomes
     * editable so its typed text is the new dimension's name.
     */
    private void btnAddDimensionActionPerformed(ActionEvent evt) {
        lblTitle.setText("Add Dimension");
        isAddCategory = false;
        isAddDimension = true;
        isUpdateCategory = false;
        txtUnitCategary.setText("");
        txtUnitCategary.setEnabled(false);
        // isAddCategory is already false here, so the item events from clearing the combo box
        // leave the table untouched.
        cmbUnitDimension.removeAllItems();
        cmbUnitDimension.setEditable(true);

        DefaultTableModel model = (DefaultTableModel) unitTable.getModel();
        int rowCount = model.getRowCount();

        for (int k = rowCount - 1; k >= 0; k--) {
            model.removeRow(k);
        }
        btnUpdate.setText("Add Dimension");

    }

    /**
     * Clears the category nodes, then walks the keys of p, turning each first dotted segment back
     * into a display name by replacing underscores with spaces.
     */
    private void updateTree() {
        DefaultTreeModel model = (DefaultTreeModel) unitTree.getModel();
        root.removeAllChildren();
        Set<Object> keySet = p.keySet();
        for (Object key : keySet) {
            String K = key.toString().trim();
            String[] split1 = K.split("\\.");
            String unitNode = split1[0];
            unitNode = unitNode.replaceAll("_", " ");

        }

    }

    /**
     * JTable.getSelectedRows returns indices in ascending order, and every removal shifts the
     * later rows up by one. Subtracting i corrects for this: for selected rows [1, 3], row 1 is
     * removed first, and row 3 is then at index 2.
     */
    private void btnRemoveActionPerformed(ActionEvent evt) {
        DefaultTableModel model = (DefaultTableModel) unitTable.getModel();

        int selectedNdIndices[] = unitTable.getSelectedRows();
        for (int i = 0; i < selectedNdIndices.length; i++) {
            model.removeRow(selectedNdIndices[i] - i);
        }

    }

    private void btnCloseActionPerformed(ActionEvent evt) {
        dispose();
    }

    /**
     * New rows hold empty strings, not nulls, so the toString().trim() calls in
     * btnUpdateActionPerformed work on them. A row whose Min and Max are both empty skips range
     * validation.
     */
    private void btnAddActionPerformed(ActionEvent evt) {
        DefaultTableModel model = (DefaultTableModel) unitTable.getModel();
        model.addRow(new Object[]{"", "", ""});

    }

    /**
     * Runs on every change of tree selection and switches to update mode for the selected
     * category. The table is then refilled from the entries in p.
     */
    private void unitTreeValueChanged(TreeSelectionEvent evt) {
        lblTitle.setText("Update Category");
        isAddCategory = false;
        isAddDimension = false;
        isUpdateCategory = true;
        txtUnitCategary.setEnabled(true);

        // isAddCategory was cleared above, so emptying the combo box here does not rebuild the
        // table from the registry.
        cmbUnitDimension.setEditable(false);
        cmbUnitDimension.removeAllItems();
        btnUpdate.setText("Update");

        DefaultTableModel unitTbModel = (DefaultTableModel) unitTable.getModel();
        int rowCount = unitTbModel.getRowCount();
        for (int k = rowCount - 1; k >= 0; k--) {
            unitTbModel.removeRow(k);
        }
        Object obj = evt.getPath().getLastPathComponent();
        if (obj instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) obj;
            String unitCategaryNmTree = node.getUserObject().toString().trim();
            txtUnitCategary.setText(unitCategaryNmTree);
            UOMRegistry.getUnitCategories();
            // Builds the same key prefix that refreshTree uses, for example "Pore Pressure"
            // becomes "pore_pressure".
            unitCategaryNmTree = unitCategaryNmTree.trim().toLowerCase();
            unitCategaryNmTree = unitCategaryNmTree.replaceAll(" ", "_");
            Set<Object> keySet = p.keySet();
            for (Object key : keySet) {
                String K = key.toString().trim();
                String[] split1 = K.split("\\.");
                // Matches on the first key segment, ignoring case. For each match the combo box is
                // reset to that key's class segment, so it ends up holding the class of the last
                // matching key. Rows follow the iteration order of p's key set, not the tree
                // order.
                if (split1[0].equalsIgnoreCase(unitCategaryNmTree)) {
                    cmbUnitDimension.removeAllItems();
                    cmbUnitDimension.addItem(split1[1]);
                    cmbUnitDimension.setSelectedIndex(0);

                    // units of any pre-defined unit categories may be re-defined(eg-you can change defined units of length by adding kilometers to the list)
                    String unitNm = split1[2];
                    String property = p.getProperty(K);
                    // String.split drops trailing empty strings. A stored "," gives no parts and
                    // "5," gives one, and both cases are skipped, so those units show no row.
                    String[] minMax = property.split("\\,");
                    if (minMax.length < 2) {
                        continue;
                    }
                    String minRange = minMax[0];
                    String maxRange = minMax[1];
                    unitTbModel.addRow(new Object[]{unitNm, minRange, maxRange});

                }
            }

        }

    }

    /**
     * Returns the unit names for a category. It uses the same lookup as refreshTree: first the
     * list registered under the key plus ".options", then the options of the first category with
     * the same class and a non-null UOM. If neither exists it returns null.
     */
    private String[] getDisplayUnitOptions(UnitCategory uc) {
        List<UnitCategory> categories = UOMRegistry.getUnitCategories();
        String key = uc.getKey();
        String key2 = key + ".options";
        String[] options = UOMRegistry.getPossibleUnitOptions(key2);
        if (options == null) {
            String unitClass = uc.getUnitClass();
            for (int i = 0; i < categories.size(); i++) {
                UnitCategory uc1 = categories.get(i);
                options = UOMRegistry.getPossibleUnitOptions(key2);
                if (uc1.getUnitClass().equalsIgnoreCase(unitClass)) {
                    UOM uom = uc1.getUom();
                    if (uom != null) {
                        ArrayList<String> list = uom.getUnitOptions();
                        options = new String[list.size()];
                        list.toArray(options);
                        return options;
                    }
                }
            }
        }
        return options;
    }

    /**
     * Validates the table, then acts on whichever mode flag is set. Add modes append a new
     * definition to the in-memory collections, and update mode writes the ranges into p. Nothing
     * reaches disk until Apply.
     */
    private void btnUpdateActionPerformed(ActionEvent evt) {
        DefaultTableModel model = (DefaultTableModel) unitTable.getModel();
        for (int i = 0; i < model.getRowCount(); i++) {
            try {
                String unitStr = model.getValueAt(i, 0).toString().trim();
                String MinScale = model.getValueAt(i, 1).toString().trim();
                String MaxScale = model.getValueAt(i, 2).toString().trim();
                // Range checks run only when at least one of Min and Max has text. When they do,
                // both values are parsed, and a NaN result stops the whole update before anything
                // is stored.
                if (!MinScale.isEmpty() || !MaxScale.isEmpty()) {
                    double doubleValueForCalculation = DecimalFormatManager.getDoubleValueForCalculation(MinScale);
                    if (Double.isNaN(doubleValueForCalculation)) {
                        JOptionPane.showMessageDialog(null, "Enter valid Min Scale for Unit " + unitStr, "Invalid Input", JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                    double doubleValueForCalculation1 = DecimalFormatManager.getDoubleValueForCalculation(MaxScale);
                    if (Double.isNaN(doubleValueForCalculation1)) {
                        JOptionPane.showMessageDialog(null, "Enter valid Max Scale for Unit " + unitStr, "Invalid Input", JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                }
            } catch (ParseException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        // Every mode needs a dimension. In add-dimension mode this is the text typed into the
        // editable combo box.
        if (cmbUnitDimension.getSelectedItem() == null || cmbUnitDimension.getSelectedItem().toString().trim().isEmpty()) {
            JOptionPane.showMessageDialog(null, "Enter Unit Dimension", "Invalid Input", JOptionPane.WARNING_MESSAGE);

        } else {

            if (isAddCategory && txtUnitCategary.getText().toString().trim().isEmpty()) {
                JOptionPane.showMessageDialog(null, "Enter Unit Category", "Invalid Input", JOptionPane.WARNING_MESSAGE);
                return;
            }
            if (isAddDimension) {
                NewUnitClass unitclObj = new NewUnitClass();
                unitclObj.setNewUnitClass(cmbUnitDimension.getSelectedItem().toString());
                // Each unit is stored as one "unit,min,max" string, for example "psi,0,5000".
                // Empty bounds are kept as empty fields, for example "psi,,".
                for (int m = 0; m < model.getRowCount(); m++) {
                    String clsunitnm = model.getValueAt(m, 0).toString().trim();
                    clsunitnm = clsunitnm + "," + model.getValueAt(m, 1).toString().trim();
                    clsunitnm = clsunitnm + "," + model.getValueAt(m, 2).toString().trim();
                    unitclObj.addUnits(clsunitnm);
                }
                unitClassEnc.addNewUnitCls(unitclObj);
            } else if (isAddCategory) {
                NewUnitCategory obj = new NewUnitCategory();
                obj.setUnitCategory(txtUnitCategary.getText().toString().trim());
                obj.setUnitClass(cmbUnitDimension.getSelectedItem().toString());
                for (int t = 0; t < model.getRowCount(); t++) {
                    String unitnm = model.getValueAt(t, 0).toString().trim();
                    unitnm = unitnm + "," + model.getValueAt(t, 1).toString().trim();
                    unitnm = unitnm + "," + model.getValueAt(t, 2).toString().trim();
                    obj.addUnits(unitnm);
                }
                unitCategoryEnc.addUnitCt(obj);
            } else if (isUpdateCategory) {
                // Builds keys in the same format as refreshTree, so edited ranges replace the
                // loaded ones. p is only ever set here, so rows removed from the table keep their
                // existing keys, and a renamed category gets new keys alongside the old ones.
                String category = txtUnitCategary.getText().toString();
                category = category.trim().toLowerCase();
                category = category.replaceAll(" ", "_");
                String unitClass = cmbUnitDimension.getSelectedItem().toString();
                for (int i = 0; i < model.getRowCount(); i++) {
                    String unitStr = model.getValueAt(i, 0).toString().trim();
                    String MinScale = model.getValueAt(i, 1).toString().trim();
                    String MaxScale = model.getValueAt(i, 2).toString().trim();
                    p.setProperty(category + "." + unitClass + "." + unitStr + ".unit.option", MinScale + "," + MaxScale);
                }
            }
            // The message depends on the button text: "Update" in update mode, and "Add Category"
            // or "Add Dimension" in the add modes.
            if (isUpdateCategory || isAddCategory || isAddDimension) {
                if (btnUpdate.getText().toString().equalsIgnoreCase("Update")) {
                    JOptionPane.showMessageDialog(null, "Updated successfully ", "Update", JOptionPane.INFORMATION_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(null, "Added successfully ", "Save", JOptionPane.INFORMATION_MESSAGE);
                }

            }
            // Clearing the flags means a second Update, without choosing a mode again, only
            // validates and shows no message.
            isAddCategory = false;
            isAddDimension = false;
            isUpdateCategory = false;

        }
    }

    /**
     * Asks for a target file with only the .properties filter offered. It returns null when the
     * user cancels.
     */
    private File SaveAsDialog() {
        ExtensionFileFilter txtFilter;
        String ext1 = "properties";
        String explanation = "Report - Properties File";
        txtFilter = new ExtensionFileFilter(ext1, explanation + " (*." + ext1 + ")");
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.resetChoosableFileFilters();
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.addChoosableFileFilter(txtFilter);
        fileChooser.rescanCurrentDirectory();
        fileChooser.setDialogTitle("Save As");
        // Uses the first window the toolkit reports as the chooser's parent, not this dialog.
        Window w = Window.getWindows()[0];
        int save = fileChooser.showSaveDialog(w);
        if (save == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();
            ExtensionFileFilter filter = (ExtensionFileFilter) fileChooser.getFileFilter();
            String ext = filter.getExtension();
            String path1 = file.getPath();
            // A missing extension is appended, so "units" becomes "units.properties". A name that
            // already ends in ".properties" is passed to _removeUnwantedExtentions instead.
            if (!path1.endsWith("." + ext)) {
                path1 = path1 + "." + ext;
                file = new File(path1);
            } else {
                file = _removeUnwantedExtentions(file);
            }
            return file;
        }
        return null;

    }

    /**
     * Keeps only the first and last dot-separated parts of the file name. For example,
     * "units.backup.properties" becomes "units.properties" in the same folder.
     */
    private File _removeUnwantedExtentions(File file) {
        String[] name = file.getName().split("\\.");
        String actualName = name[0] + "." + name[name.length - 1];
        File file1 = new File(file.getParent(), actualName);
        return file1;
    }

    /**
     * Saves in two stages. First both definition collections are written as XML into the resources
     * folder under the working directory. Then p is written to the properties file.
     */
    private void btnApplyActionPerformed(ActionEvent evt) {

        try {

            String dir = System.getProperty("user.dir");
            File dir1 = new File(dir, "resources");
            // The folder is created when it is missing. When it exists, the path is rebuilt to the
            // same location.
            if (dir1.exists()) {
                dir1 = new File(dir + "/resources");

            } else {
                dir1.mkdirs();
            }
            // Each XML file is deleted and then rewritten in full from the current collection, so
            // the file always reflects everything added in this session.
            String xmlNewUnitCategorylist = newUnitCategoryEncapsulator_XML_IO.getObjectInfoAsString(unitCategoryEnc);
            File unitCtfile = new File(dir1, "unitcategories.xml");
            if (unitCtfile.exists()) {
                unitCtfile.delete();
            }
            FileWriter fstream = null;
            fstream = new java.io.FileWriter(unitCtfile);
            BufferedWriter out = new BufferedWriter(fstream);

            out.write(xmlNewUnitCategorylist);

            out.flush();
            out.close();

            String xmlNewUnitClassList = newUnitClassEncapsulator_XML_IO.getObjectInfoAsString(unitClassEnc);
            File unitClsfile = new File(dir1, "unitdimensions.xml");
            if (unitClsfile.exists()) {
                unitClsfile.delete();
            }
            FileWriter fstreamCls = null;
            fstreamCls = new java.io.FileWriter(unitClsfile);
            BufferedWriter outCl = new BufferedWriter(fstreamCls);

            outCl.write(xmlNewUnitClassList);

            outCl.flush();
            outCl.close();

        } catch (Exception e) {
            System.out.println("error while write data");
            JOptionPane.showMessageDialog(null, "Could not write unit data", "Save", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The first Apply asks for a file and confirms before overwriting an existing one. If the
        // user declines the overwrite, f1 is cleared and nothing is saved.
        if (f1 == null) {
            f1 = SaveAsDialog();
            if (f1 != null) {
                if (f1.exists()) {
                    int result = JOptionPane.showConfirmDialog(null, "File already exist. \nDo you want to overwrite it?", "File exists", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null);
                    // 0 is JOptionPane.YES_OPTION.
                    if (result == 0) {
                        try {
                            f1.delete();
                            f1.createNewFile();
                            // Properties.store writes every key of p with an empty header comment,
                            // replacing the file's contents.
                            p.store(new FileOutputStream(f1, false), "");
                        } catch (IOException ex) {
                            Exceptions.printStackTrace(ex);
                        }
                    } else {
                        f1 = null;
                        return;
                    }
                } else {
                    try {
                        f1.createNewFile();
                        p.store(new FileOutputStream(f1, false), "");
                    } catch (IOException ex) {
                        Exceptions.printStackTrace(ex);
                    }
                }
                // An IOException during the store is only printed, and this success message is
                // still shown.
                JOptionPane.showMessageDialog(null, "Saved successfully ", "Save", JOptionPane.INFORMATION_MESSAGE);
            }

        } else {
            try {
                f1.delete();
                f1.createNewFile();
                p.store(new FileOutputStream(f1, false), "");
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }

            JOptionPane.showMessageDialog(null, "Applied successfully ", "Apply", JOptionPane.INFORMATION_MESSAGE);

        }
        // The title is cleared even when the Save As dialog was cancelled. The XML files have
        // already been written by then.
        lblTitle.setText("");

    }

    /**
     * Only in add-category mode, rebuilds the table with one row per unit option of the selected
     * dimension, each with blank Min and Max. When nothing is selected the table stays empty.
     */
    private void ComboboxItemChanged() {
        if (isAddCategory) {

            DefaultTableModel unitTbModel = (DefaultTableModel) unitTable.getModel();
            int rowCount = unitTbModel.getRowCount();
            for (int k = rowCount - 1; k >= 0; k--) {
                unitTbModel.removeRow(k);
            }
            if (cmbUnitDimension.getSelectedItem() != null) {
                String unitClass = cmbUnitDimension.getSelectedItem().toString();
                // UOMRegistry.createUOM builds the unit set from the class name alone. Its options
                // define which units the new category starts with.
                UOM createUOM = UOMRegistry.createUOM(unitClass);

                ArrayList<String> unitOptions = createUOM.getUnitOptions();

                for (int j = 0; j < unitOptions.size(); j++) {
                    unitTbModel.addRow(new Object[]{unitOptions.get(j), "", ""});
                }
            }

        }
    }

    /**
     * JComboBox fires a deselect event and a select event for one change, so the table can be
     * rebuilt twice. Each rebuild clears the rows first, so the result is the same.
     */
    private void cmbUnitDimensionItemStateChanged(ItemEvent evt) {
        System.out.println("item state changed");
        ComboboxItemChanged();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        try {
            // Uses Nimbus when it is installed, and otherwise keeps the default look and feel. The
            // exceptions from setLookAndFeel are only logged.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(Add_New_Unit_Dialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(Add_New_Unit_Dialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(Add_New_Unit_Dialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(Add_New_Unit_Dialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Standalone launch with a throwaway parent frame. An active project must still
                // exist, because the constructor reads it.
                Add_New_Unit_Dialog dialog = new Add_New_Unit_Dialog(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    @Override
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
    private javax.swing.JButton btnAdd;
    private javax.swing.JButton btnAddCategory;
    private javax.swing.JButton btnAddDimension;
    private javax.swing.JButton btnApply;
    private javax.swing.JButton btnClose;
    private javax.swing.JButton btnRemove;
    private javax.swing.JButton btnUpdate;
    /**
     * Holds the dimension list in add-category mode and the category's own class in update mode.
     * It is editable only in add-dimension mode.
     */
    private javax.swing.JComboBox<String> cmbUnitDimension;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JLabel lblTitle;
    /**
     * Category name field. It is disabled in add-dimension mode and filled from the selected node
     * in update mode.
     */
    private javax.swing.JTextField txtUnitCategary;
    /**
     * Rows are edited in place. Update and Apply read the current cell values rather than a
     * separate copy.
     */
    private javax.swing.JTable unitTable;
    private javax.swing.JTree unitTree;
    // End of variables declaration//GEN-END:variables
}
