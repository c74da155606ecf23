/*
 * getInstance returns a single shared instance. loadDefaultTemplateView asks the
 * AbstractTemplateManager instance, when there is one, for its template encapsulator.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.xkria.views.AbstractTemplateManager;

public class XKria_Templates_Utility {

    private static XKria_Templates_Utility _singleton;

    public static XKria_Templates_Utility getInstance() {
        if (_singleton == null) {
            _singleton = new XKria_Templates_Utility();
        }
        return _singleton;
    }

    public void loadDefaultTemplateView() {
        AbstractTemplateManager instance = AbstractTemplateManager.getInstance();

        if (instance != null) {

            instance.getTemplateEncapsulator();
        }


    }
}
