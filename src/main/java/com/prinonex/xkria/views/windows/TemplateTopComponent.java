package com.prinonex.xkria.views.windows;

import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.xkria.views.template.TemplateManager;
import com.prinonex.xkria.views.template.View_TrackDescriptor;
import com.prinonex.xkria.views.template.XKria_View_Template2;
import com.prinonex.xkria.views.utils.TemplateChartPanel;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import org.openide.windows.TopComponent;

/**
 * Shows a view template as a row of empty tracks, one per track of the template, each named after
 * its track and resizable like the tracks of a well window. It shows the template of the open
 * project, or "Default Template" when there is none; it needs no well.
 */
public class TemplateTopComponent extends TopComponent {

    private static final String DEFAULT_TEMPLATE = "Default Template";
    private static final int TRACK_WIDTH = 200;
    private static final int TRACK_HEIGHT = 600;

    private final JPanel masterPanel = new JPanel(new BorderLayout());
    private final JPanel containerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));

    public TemplateTopComponent() {
        // The name is read once, here, so later changes to the project's template do not reach an
        // open window.
        String templateName = _templateName();
        setName(templateName);
        setToolTipText("View template " + templateName);
        setLayout(new BorderLayout());
        masterPanel.add(new JScrollPane(containerPanel), BorderLayout.CENTER);
        add(masterPanel, BorderLayout.CENTER);
        // When no template has this name, the window keeps its name but shows no tracks.
        XKria_View_Template2 template = TemplateManager.getInstance().getTemplateEncapsulator2().getTemplate(templateName);
        if (template != null) {
            for (View_TrackDescriptor track : template.getTrackList()) {
                // Tracks are added left to right in the template's order, each sized from
                // TRACK_HEIGHT and TRACK_WIDTH.
                containerPanel.add(new Resizable(new TemplateChartPanel(track.getTrackName()), TRACK_HEIGHT, TRACK_WIDTH));
            }
        }
    }

    /** The template of the open project, or the default one. */
    private static String _templateName() {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project != null) {
            String name = project.getProject_Properties().getCurrentTemplet();
            // A blank or whitespace-only name falls back to the default. A usable name is returned
            // untrimmed.
            if (name != null && !name.trim().isEmpty()) {
                return name;
            }
        }
        return DEFAULT_TEMPLATE;
    }

    /** Whether this is the activated window. */
    public boolean isActivated() {
        return TopComponent.getRegistry().getActivated() == this;
    }

    /** The panel that holds the row of tracks and gives it its width. */
    public JPanel getMasterPanel() {
        return masterPanel;
    }

    /** The panel whose components are the tracks. */
    public JPanel getContainerPanel() {
        return containerPanel;
    }

    @Override
    public int getPersistenceType() {
        // The window is not restored in a later session.
        return TopComponent.PERSISTENCE_NEVER;
    }

    @Override
    protected String preferredID() {
        // Fixed ID, shared by every instance of this window.
        return "TemplateTopComponent";
    }
}
