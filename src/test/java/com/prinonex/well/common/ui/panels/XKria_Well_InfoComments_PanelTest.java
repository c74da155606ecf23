/*
 * Saves the HTML comments of the well comments panel into the well's extended information in the
 * project file and checks that they come back. The panel's editor is private, so editor reaches it
 * by reflection. Extended information with a company is stored first, which shows that saving the
 * comments keeps the other fields.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.melsatix.ui.panels.HtmlEditorPanel;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Well_Ext_Info;
import java.lang.reflect.Field;
import java.lang.ref.WeakReference;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class XKria_Well_InfoComments_PanelTest {

    private static HtmlEditorPanel editor(XKria_Well_InfoComments_Panel panel) throws Exception {
        // Bound to the private field name htmlpanel, so renaming that field breaks this helper at
        // run time rather than at compile time.
        Field f = XKria_Well_InfoComments_Panel.class.getDeclaredField("htmlpanel");
        f.setAccessible(true);
        return (HtmlEditorPanel) f.get(panel);
    }

    @Test
    void commentsAreSavedIntoTheWellInformationAndShownAgain(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        Well_Ext_Info info = new Well_Ext_Info();
        info.setCompany("Acme");
        PB_Well_IO_Manager.getInstance(p.path).setWellExtInfo(p.name, "w1", JAXBContext_Converter.getObjectInfoAsString(info));

        XKria_Well_InfoComments_Panel panel = new XKria_Well_InfoComments_Panel(new WeakReference<>(p.well));
        editor(panel).setHtmlText("<html><body><b>Kick at 2100 m</b></body></html>");
        panel.save();

        Well_Ext_Info stored = (Well_Ext_Info) JAXBContext_Converter.getObjectInfoFromString(
                new StringBuffer(PB_Well_IO_Manager.getInstance(p.path).getWellExtInfo(p.name, "w1")), Well_Ext_Info.class);
        assertEquals("Acme", stored.getCompany());
        assertTrue(stored.getComments().contains("Kick at 2100 m"), stored.getComments());
        // A new panel on the same well loads the saved comments into its editor.
        assertTrue(editor(new XKria_Well_InfoComments_Panel(new WeakReference<>(p.well))).getHTMLText().contains("Kick at 2100 m"));
    }
}
