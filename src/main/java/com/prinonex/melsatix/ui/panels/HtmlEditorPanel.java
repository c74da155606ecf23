package com.prinonex.melsatix.ui.panels;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.html.HTMLEditorKit;

/**
 * A rich-text editor that edits HTML: a tool bar for bold, italic, underline, font size, text
 * colour and alignment over an editable HTML pane.
 */
public class HtmlEditorPanel extends JPanel {

    private static final String[] FONT_SIZES = {"10", "12", "14", "16", "18", "24", "32"};

    private final JEditorPane editorPane = new JEditorPane();

    public HtmlEditorPanel() {
        super(new BorderLayout());
        // HTMLEditorKit is a StyledEditorKit, which the StyledEditorKit actions of the tool bar
        // require of the pane's kit.
        editorPane.setEditorKit(new HTMLEditorKit());
        editorPane.setContentType("text/html");

        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.add(button(new StyledEditorKit.BoldAction(), "B", "Bold"));
        toolBar.add(button(new StyledEditorKit.ItalicAction(), "I", "Italic"));
        toolBar.add(button(new StyledEditorKit.UnderlineAction(), "U", "Underline"));
        toolBar.addSeparator();

        JComboBox<String> sizeBox = new JComboBox<>(FONT_SIZES);
        // This only sets the shown value and does not change the text, because the listener is
        // added afterwards.
        sizeBox.setSelectedItem("12");
        // Caps the width so the tool bar does not stretch the combo box over its free space.
        sizeBox.setMaximumSize(sizeBox.getPreferredSize());
        sizeBox.setToolTipText("Font Size");
        sizeBox.addActionListener(e -> {
            int size = Integer.parseInt((String) sizeBox.getSelectedItem());
            // The combo box is the event's source, so the action falls back to the last focused
            // text component, which is the editor pane.
            new StyledEditorKit.FontSizeAction("size", size).actionPerformed(e);
            // Gives the focus back so typing goes on in the editor.
            editorPane.requestFocusInWindow();
        });
        toolBar.add(sizeBox);

        JButton colorButton = new JButton("Color");
        colorButton.setToolTipText("Text Color");
        // Not focusable, so the editor stays the focused text component that the colour action
        // works on.
        colorButton.setFocusable(false);
        colorButton.addActionListener(e -> {
            // The editor's foreground is only the chooser's starting colour. Cancelling returns
            // null and changes nothing.
            Color color = JColorChooser.showDialog(this, "Text Color", editorPane.getForeground());
            if (color != null) {
                new StyledEditorKit.ForegroundAction("color", color).actionPerformed(e);
            }
            editorPane.requestFocusInWindow();
        });
        toolBar.add(colorButton);
        toolBar.addSeparator();
        toolBar.add(button(new StyledEditorKit.AlignmentAction("left", StyleConstants.ALIGN_LEFT), "Left", "Align Left"));
        toolBar.add(button(new StyledEditorKit.AlignmentAction("center", StyleConstants.ALIGN_CENTER), "Center", "Align Center"));
        toolBar.add(button(new StyledEditorKit.AlignmentAction("right", StyleConstants.ALIGN_RIGHT), "Right", "Align Right"));

        add(toolBar, BorderLayout.NORTH);
        add(new JScrollPane(editorPane), BorderLayout.CENTER);
    }

    /** A tool-bar button that applies the editor action to the selected text. */
    private static JButton button(Action action, String text, String toolTip) {
        JButton button = new JButton(action);
        // The short text replaces the action's name, which the button would show otherwise.
        button.setText(text);
        button.setToolTipText(toolTip);
        // the button must not take the focus, or the action would find no editor to work on
        button.setFocusable(false);
        return button;
    }

    /** Shows the HTML; null shows an empty document. */
    public void setHtmlText(String html) {
        editorPane.setText(html == null ? "" : html);
        // Puts the caret at the start so the pane shows the top of the new text.
        editorPane.setCaretPosition(0);
    }

    /** The edited text as an HTML document. */
    public String getHTMLText() {
        // The kit writes out the whole document, including the html and body tags, not only the
        // typed text.
        return editorPane.getText();
    }
}
