/*
 * Shows and edits the active well's comments as HTML in an editor obtained from
 * FxHtmlEditorProvider, as one component of a wizard. On construction it looks up the active
 * well's cached Well_Ext_Info and loads its comments into the editor. save() looks up the same
 * cached object and copies the editor's trimmed HTML into its comments. It then re-registers the
 * object in the cache under the referenced well's uid, serializes it with JAXBContext_Converter
 * and passes the text to the project's PB_Well_IO_Manager. Both lookups key on the active well's
 * uid, so they reach the same entry only while the active well is unchanged.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.melsatix.io.util.WellInfoCacheRegistery;
import com.prinonex.melsatix.ui.panels.FxHtmlEditorProvider;
import com.prinonex.melsatix.ui.panels.HtmlEditorPanel;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.wizard.ui.components.WizardComponentPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.lang.ref.WeakReference;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

import org.witsml.schemas.x1Series.ObjWell;

public class XKria_Well_InfoComments_Panel extends WizardComponentPanel {

    /**
     * Held weakly, so once the well is collected getExtraInformation skips the cache update but
     * still serializes.
     */
    private WeakReference<ObjWell> wref;

    HtmlEditorPanel htmlpanel;
    private String tempWellboreID;

    private String wellboreID;

    private Well_Ext_Info well_Ext_Info;
    private JPanel comments_Panel;

    public XKria_Well_InfoComments_Panel(WeakReference<ObjWell> wref) {
        // Must run before the editor is added, because it creates comments_Panel; without it the
        // add below throws a NullPointerException.
        initComponents();

        this.wref = wref;
        htmlpanel = FxHtmlEditorProvider.getInstance().getHtmlEditorPanel();
        comments_Panel.add(htmlpanel, BorderLayout.CENTER);

        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        // Checks only that the reference object exists, not that it still holds a well. The
        // comments come from the active well's cache entry, not from wref.
        if (wref != null && activeProject.getActiveWell() != null) {
            Well_Ext_Info ext_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(activeProject.getActiveWell().getUid());
            load_Information(ext_Info);
        }
    }

    /**
     * A null ext_Info is ignored, leaving the editor with whatever text it already had.
     */
    public void load_Information(Well_Ext_Info ext_Info) {
        if (ext_Info != null) {
            String comments = ext_Info.getComments();
            htmlpanel.setHtmlText(comments);
        }
    }

    /**
     * Requires an active project with an active well. The name and uid passed to the IO manager
     * are trimmed, while the cache lookup uses the untrimmed uid.
     */
    public void save() {

        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();

        MelsaTix_Project prj = MelsaTix_Manager.getInstance().getActiveProject();
        String prjName = prj.getProject_Properties().getProjectName().trim();
        String wellUid = prj.getActiveWell().getUid().trim();

        // Not null-checked; getExtraInformation dereferences it at once, so a missing cache entry
        // fails here.
        Well_Ext_Info ext_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(activeProject.getActiveWell().getUid());
        String extraInformation = getExtraInformation(ext_Info);

        updateWellExtInfo(prj, prjName, wellUid, extraInformation);
    }

    private void updateWellExtInfo(MelsaTix_Project prj, String projectName, String wellUID, String xmlText) {

        // The IO manager instance is chosen by the project's HDF file path, and the record inside
        // it by project name and well uid.
        String filePath = prj.getProject_Properties().getHDFFilePath();
        PB_Well_IO_Manager hDF_IO_Manager = PB_Well_IO_Manager.getInstance(filePath);
        hDF_IO_Manager.updateWellExtInfo(projectName, wellUID, xmlText);
    }

    /**
     * Mutates ext_Info in place and returns its JAXB string form. Only the comments take a new
     * value; every other setter writes back the value just read.
     */
    public String getExtraInformation(Well_Ext_Info ext_Info) {

        String extraWellInfo = " ";

        ext_Info.setLocation(ext_Info.getLocation());
        ext_Info.setNumAPI(ext_Info.getNumAPI());
        ext_Info.setComments(htmlpanel.getHTMLText().trim());

        ext_Info.setAirGap(ext_Info.getAirGap());
        ext_Info.setWaterDepth(ext_Info.getWaterDepth());
        ext_Info.setGLElevation(ext_Info.getGLElevation());
        ext_Info.setWaterDensity(ext_Info.getWaterDensity());
        ext_Info.setProducerType(ext_Info.getProducerType());
        ext_Info.setPwf(ext_Info.getPwf());

        ext_Info.setCoordinate(ext_Info.isCoordinate());
        ext_Info.setxCoordinate(ext_Info.getxCoordinate());
        ext_Info.setyCoordinate(ext_Info.getyCoordinate());
        ext_Info.setCompany(ext_Info.getCompany());

        ext_Info.setIsDLSUWISelected(ext_Info.isIsDLSUWISelected());
        ext_Info.setdLSUWI(ext_Info.getdLSUWI());

        ext_Info.setTimeZone(ext_Info.getTimeZone());
        ext_Info.setSpudDate(ext_Info.getSpudDate());

        // The cache key is the uid of the well in wref, which need not equal the active well's uid
        // used for the lookup in save().
        if (wref != null && wref.get() != null) {
            WellInfoCacheRegistery.getInstance().add(wref.get().getUid(), ext_Info);
        }

        extraWellInfo = JAXBContext_Converter.getObjectInfoAsString(ext_Info);

        return extraWellInfo;

    }

    /**
     * comments_Panel stretches in both directions up to Short.MAX_VALUE, and its BorderLayout lets
     * the editor added at CENTER fill it.
     */
    private void initComponents() {

        comments_Panel = new JPanel();

        setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        setMinimumSize(new Dimension(800, 420));
        setPreferredSize(new Dimension(910, 450));

        comments_Panel.setMinimumSize(new Dimension(300, 100));
        comments_Panel.setPreferredSize(new Dimension(900, 400));
        comments_Panel.setLayout(new BorderLayout());

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(comments_Panel, GroupLayout.DEFAULT_SIZE, 800, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(comments_Panel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }
}
