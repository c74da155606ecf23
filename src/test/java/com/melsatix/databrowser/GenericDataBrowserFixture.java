/*
 * Opens the data browser window the way the program does, with the generic panel and every node
 * shown, and finds tree nodes by their labels for the tests. Call open before node, because node
 * walks the tree that the refresh filled. Call close after each test to shut the window and clear
 * the properties.
 */
package com.melsatix.databrowser;

import com.melsatix.databrowser.util.PB_DataBrowser_Tree_Utility;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import java.util.Enumeration;
import javax.swing.SwingUtilities;

/** The generic data browser, opened on the active project and filled as the program fills it. */
public final class GenericDataBrowserFixture {

    private DataBrowserTopComponent browser;

    public void open() throws Exception {
        System.setProperty("openingproject", "false");
        System.setProperty("generic.data.browser", "true");
        System.setProperty("showallnode.enabled", "true");
        SwingUtilities.invokeAndWait(() -> {
            browser = new DataBrowserTopComponent();
            browser.open();
            browser.refresh();
        });
        // The empty task runs after anything the refresh queued on the event thread, so the tree
        // is complete when open returns.
        SwingUtilities.invokeAndWait(() -> { });
    }

    public void close() throws Exception {
        SwingUtilities.invokeAndWait(browser::close);
        System.clearProperty("generic.data.browser");
        System.clearProperty("showallnode.enabled");
    }

    /** The first node of the tree with the label, or null. */
    public static PBIdentifiableNode node(String label) {
        // The walk is preorder, so a parent is checked before its children, and when labels repeat
        // the first match wins.
        for (Enumeration<?> e = PB_DataBrowser_Tree_Utility.getRoot().preorderEnumeration(); e.hasMoreElements();) {
            Object n = e.nextElement();
            if (label.equals(n.toString())) {
                return (PBIdentifiableNode) n;
            }
        }
        return null;
    }
}
