package com.prinonex.xkria.views;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The templates of the workflow views of the open project: the layout each process view starts
 * from, keyed by the process node's template id.
 */
public class TemplateEncapsulator {

    /**
     * Insertion order is kept, so templates are listed in the order they were added.
     */
    private final Map<String, XKria_MasterPanel_Settings> templates = new LinkedHashMap<>();

    /** The templates by template id; the live map. */
    public Map<String, XKria_MasterPanel_Settings> getTemplates() {
        return templates;
    }
}
