/*
 * Shows four tabbed panels for leak-off test, RFT, SHmax and lost circle data, all bound to the
 * active well and its active wellbore. The constructor builds the tab pane and buttons, then
 * initDialog adds the tabs only when both an active project and an active well exist. jButton1
 * saves every panel that was created, in tab order, then closes the dialog. jButton2 closes it
 * without saving.
 */
package com.prinonex.well.common.ui.Dialogs;

import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.well.common.ui.panels.LeakOffTestPanel;
import com.prinonex.well.common.ui.panels.LostCirclePanel;
import com.prinonex.well.common.ui.panels.RFT_Panel;
import com.prinonex.well.common.ui.panels.SHMax_Panel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

@SuppressWarnings("serial")
public class Formation_Data_Dialog extends javax.swing.JDialog {

    /**
     * These stay null when there is no active project or well, which is why the save handler
     * checks each one.
     */
    LeakOffTestPanel leakOffTestPanel;
    RFT_Panel rft_Panel;
    SHMax_Panel sHMax_Panel;
    LostCirclePanel lostCirclePanel;

    /**
     * initComponents must run before initDialog, because initDialog adds tabs to mainTabPane.
     */
    public Formation_Data_Dialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        initDialog();
    }

    /**
     * All four panels get the same well uid and the wellbore returned by getActiveWellbore for
     * that uid. Without an active project or well it returns early, leaving the tab pane empty.
     */
    private void initDialog() {

        MelsaTix_Manager aThis = MelsaTix_Manager.getInstance();
        MelsaTix_Project activeProject = aThis.getActiveProject();
        if (activeProject != null) {
            if (activeProject.getActiveWell() != null) {
                String uid = activeProject.getActiveWell().getUid();
                String activeWellbore = activeProject.getActiveWellbore(uid);
                leakOffTestPanel = new LeakOffTestPanel(uid, activeWellbore);
                mainTabPane.addTab("Leak Off Test", leakOffTestPanel);

                rft_Panel = new RFT_Panel(uid, activeWellbore);
                mainTabPane.addTab("RFT", rft_Panel);

                sHMax_Panel = new SHMax_Panel(uid, activeWellbore);
                mainTabPane.addTab("SHmax", sHMax_Panel);

                lostCirclePanel = new LostCirclePanel(uid, activeWellbore);
                mainTabPane.addTab("Lost Circle", lostCirclePanel);
            } else {
                return;
            }

        } else {
            return;
        }

    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        mainTabPane = new JTabbedPane();
        jPanel1 = new JPanel();
        jButton1 = new JButton();
        jButton2 = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(Formation_Data_Dialog.class, "Formation_Data_Dialog.title")); // NOI18N
        setPreferredSize(new java.awt.Dimension(800, 600));

        mainTabPane.setBorder(BorderFactory.createEtchedBorder());
        getContentPane().add(mainTabPane, BorderLayout.CENTER);

        // Right-aligned flow, so the two buttons sit at the bottom right in the order they are
        // added.
        jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT));

        // jButton1 is the save action; its listener forwards to jButton1ActionPerformed.
        Mnemonics.setLocalizedText(jButton1, NbBundle.getMessage(Formation_Data_Dialog.class, "Formation_Data_Dialog.jButton1.text")); // NOI18N
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton1);

        Mnemonics.setLocalizedText(jButton2, NbBundle.getMessage(Formation_Data_Dialog.class, "Formation_Data_Dialog.jButton2.text")); // NOI18N
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton2);

        getContentPane().add(jPanel1, BorderLayout.PAGE_END);

        pack();
    }

    /**
     * Saves in the order the tabs were added and skips panels that were never built. The dialog is
     * disposed only after every save call returns.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        if (leakOffTestPanel != null) {
            leakOffTestPanel.save();
        }
        if (rft_Panel != null) {
            rft_Panel.save();
        }
        if (sHMax_Panel != null) {
            sHMax_Panel.save();
        }
        if (lostCirclePanel != null) {
            lostCirclePanel.save();
        }
        dispose();
    }

    /**
     * jButton2 discards any edits in the panels by disposing without calling save.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        try {
            // Nimbus is applied only if installed. A failure is logged and the dialog still opens.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(Formation_Data_Dialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(Formation_Data_Dialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(Formation_Data_Dialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(Formation_Data_Dialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // This standalone launcher has an active project only if the MelsaTix_Manager
                // singleton already provides one, so otherwise it shows an empty tab pane.
                Formation_Data_Dialog dialog = new Formation_Data_Dialog(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        // Closing this standalone dialog ends the JVM.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    private JButton jButton1;
    private JButton jButton2;
    private JPanel jPanel1;
    private JTabbedPane mainTabPane;

}
