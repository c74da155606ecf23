package com.prinonex.common.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * A table whose cells can be copied to and pasted from the system clipboard as tab-separated
 * text, for example to and from a spreadsheet. The copy and paste work is done by the
 * CopyPasteExcelAdapter2 set with setReference; the table offers it through a right-click popup
 * (Copy, Paste) and the adapter also binds Ctrl+C and Ctrl+V.
 * <p>
 * After a copy the copied cells are outlined until the next paste.
 */
public class CopyPasteTable extends JTable {

    private static final Border COPIED_BORDER = BorderFactory.createDashedBorder(Color.BLUE);

    private WeakReference<CopyPasteExcelAdapter2> reference;
    private final JPopupMenu copyPastePopup = new JPopupMenu();
    private boolean isCopyActive;
    private int[] copiedRows = new int[0];
    private int[] copiedColumns = new int[0];

    public CopyPasteTable() {
        JMenuItem copyItem = new JMenuItem("Copy");
        copyItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                copyActionPerformed();
            }
        });
        JMenuItem pasteItem = new JMenuItem("Paste");
        pasteItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                pasteActionPerformed();
            }
        });
        copyPastePopup.add(copyItem);
        copyPastePopup.add(pasteItem);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    showPopup(e);
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    showPopup(e);
                }
            }
        });
    }

    /**
     * Sets the adapter that copies and pastes for this table. Only a weak reference is kept; the
     * adapter stays alive through the key bindings it registers on the table.
     */
    public void setReference(WeakReference<CopyPasteExcelAdapter2> reference) {
        this.reference = reference;
    }

    /**
     * Marks whether the current selection has just been copied (true, the copied cells are
     * outlined) or the copy is over (false).
     */
    public void setIsCopyActive(boolean isCopyActive) {
        this.isCopyActive = isCopyActive;
        if (isCopyActive) {
            copiedRows = getSelectedRows();
            copiedColumns = getColumnSelectionAllowed() || !getRowSelectionAllowed()
                    ? getSelectedColumns() : allColumns();
        } else {
            copiedRows = new int[0];
            copiedColumns = new int[0];
        }
        repaint();
    }

    /** Shows the Copy/Paste popup at the mouse. */
    protected void showPopup(MouseEvent evt) {
        copyPastePopup.show(evt.getComponent(), evt.getX(), evt.getY());
    }

    /** Pastes the clipboard at the first selected cell through the adapter. */
    public void pasteActionPerformed() {
        CopyPasteExcelAdapter2 adapter = getAdapter();
        if (adapter != null) {
            adapter.pasteHandler();
        }
    }

    /** Copies the selected cells through the adapter. */
    private void copyActionPerformed() {
        CopyPasteExcelAdapter2 adapter = getAdapter();
        if (adapter != null) {
            adapter.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, CopyPasteExcelAdapter2.COPY));
        }
    }

    /**
     * Names the first cell, row by row, whose text is not a number in the current locale, for
     * example: In row 2, "12 m" is not a number. Empty when every cell is blank or a number.
     */
    public String getNonNumberCellMessage() {
        for (int i = 0; i < getRowCount(); i++) {
            for (int j = 0; j < getColumnCount(); j++) {
                Object value = getValueAt(i, j);
                if (value != null && !value.toString().trim().isEmpty() && !DecimalFormatManager.isDoubleValue(value.toString())) {
                    return "In row " + (i + 1) + ", \"" + value + "\" is not a number.";
                }
            }
        }
        return "";
    }

    private CopyPasteExcelAdapter2 getAdapter() {
        return reference == null ? null : reference.get();
    }

    private int[] allColumns() {
        int[] columns = new int[getColumnCount()];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = i;
        }
        return columns;
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        if (isCopyActive && c instanceof JComponent && contains(copiedRows, row) && contains(copiedColumns, column)) {
            ((JComponent) c).setBorder(COPIED_BORDER);
        }
        return c;
    }

    private static boolean contains(int[] values, int value) {
        return Arrays.stream(values).anyMatch(v -> v == value);
    }
}
