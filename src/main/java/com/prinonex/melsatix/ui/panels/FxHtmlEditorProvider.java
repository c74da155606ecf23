package com.prinonex.melsatix.ui.panels;

/**
 * Hands out the HTML editors of the program, one new editor for each caller.
 */
public class FxHtmlEditorProvider {

    private static final FxHtmlEditorProvider INSTANCE = new FxHtmlEditorProvider();

    private FxHtmlEditorProvider() {
    }

    public static FxHtmlEditorProvider getInstance() {
        return INSTANCE;
    }

    /** A new, empty HTML editor. */
    public HtmlEditorPanel getHtmlEditorPanel() {
        // No editor is shared. Each call builds a new panel, so callers never see each other's
        // text.
        return new HtmlEditorPanel();
    }
}
