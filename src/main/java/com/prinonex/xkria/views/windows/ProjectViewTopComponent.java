package com.prinonex.xkria.views.windows;

import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.xkria.views.XKria_View_Manager;
import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import org.openide.windows.TopComponent;

/**
 * Lists the views of the open project. Double-clicking one makes it the project's current view and
 * shows it in the window of the active well and wellbore.
 */
public class ProjectViewTopComponent extends TopComponent {

    private final DefaultListModel<String> model = new DefaultListModel<>();
    private final JList<String> list = new JList<>(model);
    /** The view ids, in the order of the list. */
    private final List<String> viewIDs = new ArrayList<>();

    public ProjectViewTopComponent() {
        setName("Project Views");
        setToolTipText("The views of the project");
        setLayout(new BorderLayout());
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The index is checked because a double-click with no row selected gives -1.
                if (e.getClickCount() == 2 && list.getSelectedIndex() >= 0) {
                    _showView(list.getSelectedIndex());
                }
            }
        });
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    /** Lists the views of the open project again and selects its current view. */
    public void refresh() {
        // Both are cleared first, so with no open project the list is empty and the two stay
        // aligned.
        model.clear();
        viewIDs.clear();
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project == null) {
            return;
        }
        String projectName = project.getProject_Properties().getProjectName();
        String hdfFilePath = project.getProject_Properties().getHDFFilePath();
        PB_WellBore_IO_Manager io = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
        // The row whose id equals this current view id is selected; when none matches, no row is
        // selected.
        String current = XKria_View_Manager.getInstance().getCurrentViewForProject(projectName);
        for (String viewID : io.getProjectViewNodesList(hdfFilePath, projectName)) {
            String name = io.getProjectViewNameForViewID(projectName, hdfFilePath, viewID);
            if (name != null) {
                // Only views with a readable name are added, to the ids and the names together, so
                // the indices stay aligned.
                viewIDs.add(viewID);
                model.addElement(name);
                if (viewID.equals(current)) {
                    list.setSelectedIndex(model.size() - 1);
                }
            }
        }
    }

    private void _showView(int index) {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project == null) {
            return;
        }
        // The project's current view is set even with no active well; it is shown only when there
        // is one, and the view is handed over by name, not id.
        XKria_View_Manager.getInstance().setCurrentViewForProject(project.getProject_Properties().getProjectName(), viewIDs.get(index));
        if (project.getActiveWell() != null) {
            XKria_Views_Utility.getInstance().handleViewAction(model.get(index));
        }
    }

    @Override
    protected void componentOpened() {
        // Listed again each time the window opens, so it follows the project that is open at that
        // moment.
        refresh();
    }

    @Override
    public int getPersistenceType() {
        // The window is never restored at startup, since its list depends on the open project.
        return TopComponent.PERSISTENCE_NEVER;
    }

    @Override
    protected String preferredID() {
        // Views_Utility finds the window by this ID, so the two must stay the same.
        return "ProjectViewTopComponent";
    }
}
