package com.prinonex.common.utils;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;

/**
 * Copies and pastes the cells of a CopyPasteTable as tab-separated text (one line per row)
 * through the system clipboard, the format spreadsheets use. It binds Ctrl+C ("Copy") and Ctrl+V
 * ("Paste") on the table. Subclasses change how pasted text is read by overriding pasteHandler,
 * using jTable1, system and addRows.
 */
public class CopyPasteExcelAdapter2 implements ActionListener {

    /** Action command of a copy. */
    public static final String COPY = "Copy";
    /** Action command of a paste. */
    public static final String PASTE = "Paste";

    protected CopyPasteTable jTable1;
    /** The clipboard copied to and pasted from; a private one when there is no screen. */
    protected Clipboard system;
    /** The text of the last copy. */
    protected StringSelection stsel;

    public CopyPasteExcelAdapter2(CopyPasteTable table) {
        // Set before the bindings below, which are registered on this table.
        jTable1 = table;
        // Fires on key press, not release. WHEN_FOCUSED limits both keys to the moments the table
        // has focus, so other components keep their own Ctrl+C and Ctrl+V.
        KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK, false);
        KeyStroke paste = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK, false);
        jTable1.registerKeyboardAction(this, COPY, copy, JComponent.WHEN_FOCUSED);
        jTable1.registerKeyboardAction(this, PASTE, paste, JComponent.WHEN_FOCUSED);
        // Without a screen, getSystemClipboard throws HeadlessException, so a clipboard of this
        // adapter alone is used; its contents then paste back only through this adapter.
        system = GraphicsEnvironment.isHeadless()
                ? new Clipboard(CopyPasteExcelAdapter2.class.getName())
                : Toolkit.getDefaultToolkit().getSystemClipboard();
    }

    /**
     * "Copy" copies the selected cells; "Paste" pastes through the table's pasteActionPerformed,
     * so a table that adds work after a paste does it for Ctrl+V too.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (COPY.equals(e.getActionCommand())) {
            copySelection();
        } else if (PASTE.equals(e.getActionCommand())) {
            // This reaches pasteHandler back through the table's weak reference, so Ctrl+V does
            // nothing until setReference has been called with this adapter.
            jTable1.pasteActionPerformed();
        }
    }

    /**
     * Puts the selected cells on the clipboard, tab-separated with one line per row; empty cells
     * give empty text. When only whole rows can be selected, all their columns are copied.
     */
    private void copySelection() {
        int[] rows = jTable1.getSelectedRows();
        // Same rule as CopyPasteTable.setIsCopyActive, so the outlined cells are the copied ones;
        // change both together.
        int[] columns = jTable1.getColumnSelectionAllowed() || !jTable1.getRowSelectionAllowed()
                ? jTable1.getSelectedColumns() : allColumns();
        if (rows.length == 0 || columns.length == 0) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (int row : rows) {
            for (int j = 0; j < columns.length; j++) {
                Object value = jTable1.getValueAt(row, columns[j]);
                // A null cell still yields an empty field, so every line has one value per column.
                text.append(value == null ? "" : value.toString());
                if (j < columns.length - 1) {
                    text.append('\t');
                }
            }
            // Every row ends in a newline, the last one too; split in pasteHandler drops the
            // trailing empty line, so no extra row is pasted.
            text.append('\n');
        }
        stsel = new StringSelection(text.toString());
        system.setContents(stsel, stsel);
        // Runs after the clipboard is set; the table reads the copied cells from its current
        // selection.
        jTable1.setIsCopyActive(true);
    }

    private int[] allColumns() {
        int[] columns = new int[jTable1.getColumnCount()];
        Arrays.setAll(columns, i -> i);
        return columns;
    }

    /**
     * Pastes the clipboard text at the first selected cell: each line fills a row and each
     * tab-separated value a column to the right. Rows are added to the table when the text
     * reaches past its end; values beyond the last column and cells that cannot be edited are
     * skipped. Nothing happens without a selected cell or text on the clipboard.
     */
    public void pasteHandler() {
        int[] rows = jTable1.getSelectedRows();
        int[] columns = jTable1.getSelectedColumns();
        if (rows.length == 0 || columns.length == 0) {
            return;
        }
        // Only the first selected cell counts and the size of the selection does not limit the
        // paste. For example, "a\tb\nc\td" pasted at (2,1) fills (2,1), (2,2), (3,1) and (3,2).
        int startRow = rows[0];
        int startCol = columns[0];
        String text;
        try {
            Transferable contents = system.getContents(this);
            if (contents == null || !contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                return;
            }
            text = (String) contents.getTransferData(DataFlavor.stringFlavor);
        } catch (UnsupportedFlavorException | IOException ex) {
            return;
        }
        // Accepts LF or CRLF line ends. Trailing empty lines are dropped. Empty text gives one
        // empty line, which clears the start cell if it is editable.
        String[] lines = text.split("\r?\n");
        // Rows are added before any value is set, so isCellEditable and setValueAt never get a row
        // past the end.
        addRows(startRow, lines.length);
        for (int i = 0; i < lines.length; i++) {
            // Limit -1 keeps trailing empty values, so "a\t\t" sets three cells and clears the
            // last two.
            String[] values = lines[i].split("\t", -1);
            for (int j = 0; j < values.length; j++) {
                int row = startRow + i;
                int col = startCol + j;
                if (col < jTable1.getColumnCount() && jTable1.isCellEditable(row, col)) {
                    // Stored as trimmed text, whatever the column class.
                    jTable1.setValueAt(values[j].trim(), row, col);
                }
            }
        }
        // A paste ends the copy outline, even when no cell took a value.
        jTable1.setIsCopyActive(false);
    }

    /**
     * Makes sure the table has the rows startRow to startRow + count - 1, appending rows of empty
     * text at the end of its DefaultTableModel as needed.
     */
    protected void addRows(int startRow, int count) {
        DefaultTableModel model = (DefaultTableModel) jTable1.getModel();
        // For example, startRow 8, count 5 and 10 rows give 3, so rows 10 to 12 are appended. Zero
        // or less appends nothing.
        int missing = startRow + count - model.getRowCount();
        for (int i = 0; i < missing; i++) {
            Object[] row = new Object[model.getColumnCount()];
            Arrays.fill(row, "");
            model.addRow(row);
        }
    }
}
