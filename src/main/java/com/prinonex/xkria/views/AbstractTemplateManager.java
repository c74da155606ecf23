package com.prinonex.xkria.views;

import com.prinonex.well.common.ui.actions.TempleteAction;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.xkria.views.template.TemplateManager;
import org.openide.util.actions.SystemAction;

/**
 * Keeps the view templates: the workflow templates of the open project (layouts saved as
 * {@link XKria_MasterPanel_Settings} XML in the project file) here, and the built-in track
 * templates in {@link TemplateManager}, the one implementation.
 */
public abstract class AbstractTemplateManager {

    /**
     * One map per manager, and callers edit it in place through the getter.
     */
    private final TemplateEncapsulator templateEncapsulator = new TemplateEncapsulator();

    /** The template manager of the application. */
    public static AbstractTemplateManager getInstance() {
        return TemplateManager.getInstance();
    }

    /** The workflow templates of the open project by template id. */
    public TemplateEncapsulator getTemplateEncapsulator() {
        return templateEncapsulator;
    }

    /** The layout as template XML, the form it is stored in the project file. */
    public String createTemplateXML(XKria_MasterPanel_Settings settings) {
        // This is the text getTemplateFromXML reads back, so both must use the same class.
        return JAXBContext_Converter.getObjectInfoAsString(settings);
    }

    /** The layout in the template XML; null for null or unreadable text. */
    public XKria_MasterPanel_Settings getTemplateFromXML(String xml) {
        if (xml == null) {
            return null;
        }
        return (XKria_MasterPanel_Settings) JAXBContext_Converter.getObjectInfoFromString(new StringBuffer(xml), XKria_MasterPanel_Settings.class);
    }

    /**
     * Enables or disables the action that loads the active template into the well window; it is
     * disabled while a workflow drives the views.
     */
    public void setTemplateActionEnabled(boolean enabled) {
        // SystemAction.get returns the action's shared instance, so this enables or disables it
        // wherever it appears.
        SystemAction.get(TempleteAction.class).setEnabled(enabled);
    }
}
