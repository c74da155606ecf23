/*
 * Goes through the windows open in the NetBeans window registry and closes each one that is a
 * WellTopComponent, a WellTopComponent2 or a ProjectViewTopComponent. Windows of any other type
 * stay open.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.well.common.ui.windows.WellTopComponent2;
import com.prinonex.xkria.views.windows.ProjectViewTopComponent;

import java.util.Iterator;
import java.util.Set;

import org.openide.windows.TopComponent;

public class XKria_Well_Window_Manager {
        public static void closeAllWellWindows()
        {
         TopComponent.Registry reg = TopComponent.getRegistry();
            // The set returned by getOpened is what this loop walks through.
            Set<TopComponent> set = reg.getOpened();


            Iterator<TopComponent> iter = set.iterator();
            while (iter.hasNext()) {
                TopComponent topcomp = iter.next();
                if (topcomp instanceof WellTopComponent) {
                    WellTopComponent top = (WellTopComponent) topcomp;
                    top.close();

                    top.getWellBoreId();
                    top.getWellId();
                   
                }
                
              // The three type checks are separate ifs, not else-ifs, so a window of more than one
              // of these types has close called once for each type it matches.
              if (topcomp instanceof ProjectViewTopComponent) {
                    ProjectViewTopComponent top = (ProjectViewTopComponent) topcomp;
                     top.close();

                }
              
              if (topcomp instanceof WellTopComponent2) {
                    WellTopComponent2 top = (WellTopComponent2) topcomp;
                   top.close();

                }
            }                                                   
    
        }
    
}
