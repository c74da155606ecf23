/*
 * Reads an .xlsx or .xlsm workbook as a zip of XML parts and shows each sheet in a tab holding a
 * read-only JTable. readFile opens the zip and loads the shared string list once. It maps each
 * sheet name to its zip entry through the workbook relationships, then parses that entry and turns
 * it into a table. Every part goes through parse, which returns null for an absent entry, so a
 * missing part is skipped rather than failing. A wrong extension or any exception adds a single
 * tab holding a message.
 */
package com.prinonex.well.common.ui.Dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.openide.util.Exceptions;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Shows the sheets of an Excel workbook, one tab per sheet with its cells in columns A, B, C...
 * Workbooks in the Office Open XML format (.xlsx, .xlsm) are read; the older binary format
 * (.xls) cannot be read and is reported so.
 */
public class ReadExcelFileDialog extends javax.swing.JDialog {

    /**
     * Namespace of the sheet, workbook and shared-string elements; lookups against it match these
     * elements whatever prefix the file gives them.
     */
    private static final String MAIN_NS = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";
    /**
     * Namespace of the id attribute that links a sheet element to its relationship entry.
     */
    private static final String REL_NS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

    private final JLabel fileLabel = new JLabel(" ");
    private final JTabbedPane sheetTabs = new JTabbedPane();

    public ReadExcelFileDialog(Frame parent, boolean modal) {
        super(parent, modal);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        fileLabel.setBorder(BorderFactory.createEmptyBorder(6, 8, 6, 8));

        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(closeButton);

        getContentPane().add(fileLabel, BorderLayout.NORTH);
        getContentPane().add(sheetTabs, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    /** Shows the file's name above the sheets. */
    public void setFilename(String fileName) {
        fileLabel.setText(fileName);
    }

    /** Reads the workbook at the path into the sheet tabs, replacing what they showed. */
    public void readFile(String filePath) {
        // Clearing first lets a second call replace the earlier workbook or message.
        sheetTabs.removeAll();
        String lower = filePath.toLowerCase();
        // The lower-cased name makes "BOOK.XLSX" pass, while an .xls file stops here with only the
        // message tab.
        if (!lower.endsWith(".xlsx") && !lower.endsWith(".xlsm")) {
            showMessage("Only Excel workbooks in the .xlsx format can be read.");
            return;
        }
        // The zip is closed by try-with-resources even when a part fails to parse.
        try (ZipFile zip = new ZipFile(filePath)) {
            // Loaded once for all sheets, because a cell of type s holds an index into this list.
            List<String> sharedStrings = sharedStrings(zip);
            for (Map.Entry<String, String> sheet : sheets(zip).entrySet()) {
                Document document = parse(zip, sheet.getValue());
                // A sheet that is listed but has no entry in the zip gets no tab.
                if (document != null) {
                    sheetTabs.addTab(sheet.getKey(), new JScrollPane(table(document, sharedStrings)));
                }
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            // Tabs added before the failure stay, and the message tab is added after them.
            showMessage("The workbook cannot be read: " + ex.getMessage());
        }
    }

    private void showMessage(String message) {
        JLabel label = new JLabel(message, JLabel.CENTER);
        sheetTabs.addTab("Workbook", label);
    }

    /** The sheets by name, in workbook order, with the zip entry of each. */
    private static Map<String, String> sheets(ZipFile zip) throws Exception {
        // Maps each relationship Id to the zip entry path of its part.
        Map<String, String> targets = new HashMap<>();
        Document rels = parse(zip, "xl/_rels/workbook.xml.rels");
        if (rels != null) {
            // The "*" matches Relationship elements in any namespace.
            NodeList relations = rels.getElementsByTagNameNS("*", "Relationship");
            for (int i = 0; i < relations.getLength(); i++) {
                Element relation = (Element) relations.item(i);
                String target = relation.getAttribute("Target");
                // A target is relative to the xl folder unless it starts with "/", which makes it
                // relative to the zip root: "worksheets/sheet1.xml" and
                // "/xl/worksheets/sheet1.xml" both become "xl/worksheets/sheet1.xml".
                targets.put(relation.getAttribute("Id"), target.startsWith("/") ? target.substring(1) : "xl/" + target);
            }
        }
        // The insertion order of the LinkedHashMap gives the tabs the workbook's sheet order.
        Map<String, String> sheets = new LinkedHashMap<>();
        Document workbook = parse(zip, "xl/workbook.xml");
        if (workbook != null) {
            NodeList sheetList = workbook.getElementsByTagNameNS(MAIN_NS, "sheet");
            for (int i = 0; i < sheetList.getLength(); i++) {
                Element sheet = (Element) sheetList.item(i);
                // A sheet whose id has no relationship is left out.
                String target = targets.get(sheet.getAttributeNS(REL_NS, "id"));
                if (target != null) {
                    sheets.put(sheet.getAttribute("name"), target);
                }
            }
        }
        return sheets;
    }

    /** The workbook's shared strings, by index; empty when it has none. */
    private static List<String> sharedStrings(ZipFile zip) throws Exception {
        List<String> strings = new ArrayList<>();
        Document document = parse(zip, "xl/sharedStrings.xml");
        if (document != null) {
            NodeList items = document.getElementsByTagNameNS(MAIN_NS, "si");
            for (int i = 0; i < items.getLength(); i++) {
                strings.add(text((Element) items.item(i)));
            }
        }
        return strings;
    }

    /** A read-only table of the sheet's cells, with a column per sheet column up to the last used. */
    private static JTable table(Document sheet, List<String> sharedStrings) {
        // One map per zero-based row, from column index to text, so gaps within a row stay unset.
        List<Map<Integer, String>> rows = new ArrayList<>();
        int columnCount = 0;
        NodeList rowList = sheet.getElementsByTagNameNS(MAIN_NS, "row");
        for (int r = 0; r < rowList.getLength(); r++) {
            Element row = (Element) rowList.item(r);
            // The row attribute is one-based, so r="3" gives index 2; without it the row goes
            // after the rows seen so far.
            int rowIndex = row.hasAttribute("r") ? Integer.parseInt(row.getAttribute("r")) - 1 : rows.size();
            // Pads with empty rows, so when r jumps from 1 to 4 the table shows two blank rows
            // between them.
            while (rows.size() <= rowIndex) {
                rows.add(new HashMap<>());
            }
            NodeList cells = row.getElementsByTagNameNS(MAIN_NS, "c");
            int next = 0;
            for (int c = 0; c < cells.getLength(); c++) {
                Element cell = (Element) cells.item(c);
                // A cell without a reference takes the column after the previous cell in its row,
                // starting at column A.
                int column = cell.hasAttribute("r") ? columnIndex(cell.getAttribute("r")) : next;
                next = column + 1;
                // Ends as one past the highest column used in any row, so every row's values fit
                // the array.
                columnCount = Math.max(columnCount, next);
                rows.get(rowIndex).put(column, cellValue(cell, sharedStrings));
            }
        }
        String[] headers = new String[columnCount];
        for (int c = 0; c < columnCount; c++) {
            headers[c] = columnName(c);
        }
        DefaultTableModel model = new DefaultTableModel(headers, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        for (Map<Integer, String> row : rows) {
            // Entries that no cell sets stay null and show as empty cells.
            Object[] values = new Object[columnCount];
            for (Map.Entry<Integer, String> cell : row.entrySet()) {
                values[cell.getKey()] = cell.getValue();
            }
            model.addRow(values);
        }
        JTable table = new JTable(model);
        // With auto-resize off, columns keep their width and a wide sheet scrolls sideways.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getTableHeader().setReorderingAllowed(false);
        return table;
    }

    /** The cell's shown value: a shared or inline string, a boolean, or the stored value. */
    private static String cellValue(Element cell, List<String> sharedStrings) {
        // getAttribute gives "" when t is absent, which falls to the default case.
        String type = cell.getAttribute("t");
        NodeList values = cell.getElementsByTagNameNS(MAIN_NS, "v");
        // Only the first v element is read, and a cell without one gives null.
        String value = values.getLength() == 0 ? null : values.item(0).getTextContent();
        switch (type) {
            case "s":
                // An out-of-range or missing index shows as empty text.
                int index = value == null ? -1 : Integer.parseInt(value.trim());
                return index >= 0 && index < sharedStrings.size() ? sharedStrings.get(index) : "";
            case "inlineStr":
                NodeList inline = cell.getElementsByTagNameNS(MAIN_NS, "is");
                return inline.getLength() == 0 ? "" : text((Element) inline.item(0));
            case "b":
                // Boolean cells store 1 or 0, and anything but "1" shows FALSE.
                return "1".equals(value) ? "TRUE" : "FALSE";
            default:
                // Numbers show unformatted, exactly as stored in the file.
                return value == null ? "" : value;
        }
    }

    /** The text of all the t elements below the element, joined (a string made of runs). */
    private static String text(Element element) {
        StringBuilder text = new StringBuilder();
        // Searches all descendants, so the runs of a rich string, each with its own t element, are
        // joined in order.
        NodeList parts = element.getElementsByTagNameNS(MAIN_NS, "t");
        for (int i = 0; i < parts.getLength(); i++) {
            text.append(parts.item(i).getTextContent());
        }
        return text.toString();
    }

    /** The zero-based column of a cell reference such as "C7" (column 2). */
    private static int columnIndex(String reference) {
        int column = 0;
        for (char ch : reference.toCharArray()) {
            if (!Character.isLetter(ch)) {
                break;
            }
            // Reads base 26 with A as 1 and stops at the first non-letter: "AB7" gives 1*26+2 =
            // 28, and the final minus one returns 27.
            column = column * 26 + (Character.toUpperCase(ch) - 'A' + 1);
        }
        return column - 1;
    }

    /** The letters of a zero-based column, such as "A" for 0 and "AA" for 26. */
    private static String columnName(int column) {
        StringBuilder name = new StringBuilder();
        // Inverse of columnIndex, working on the one-based c: for column 27, c=28 gives (27%26)=1,
        // which is B; then c=27/26=1 gives A; then c=0 stops, giving "AB".
        for (int c = column + 1; c > 0; c = (c - 1) / 26) {
            name.insert(0, (char) ('A' + (c - 1) % 26));
        }
        return name.toString();
    }

    /** The zip entry parsed as XML, without DTDs or external entities; null when it is absent. */
    private static Document parse(ZipFile zip, String entryName) throws Exception {
        ZipEntry entry = zip.getEntry(entryName);
        if (entry == null) {
            // Callers treat null as an absent part, so a workbook without shared strings still
            // loads.
            return null;
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // A doctype in the part makes parse throw, which readFile shows as a message, and external
        // DTD and schema access is turned off.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
        DocumentBuilder builder = factory.newDocumentBuilder();
        // Only the entry's stream is closed here; the zip stays open for the next part.
        try (InputStream in = zip.getInputStream(entry)) {
            return builder.parse(in);
        }
    }
}
