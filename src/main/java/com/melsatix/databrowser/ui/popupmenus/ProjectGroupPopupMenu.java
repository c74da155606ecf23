/*
 * Builds a popup menu holding three blank menu items in fixed order. The class attaches no
 * listeners to them, so choosing any of them runs no action from this class.
 */
package com.melsatix.databrowser.ui.popupmenus;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ProjectGroupPopupMenu extends JPopupMenu{
    private JMenuItem addWell;
    private JMenuItem registerAllWellsMenuItem;
    private JMenuItem expandActiveWellboreMenuItem;

   public ProjectGroupPopupMenu() {
      init();
   }

   private void init() {
      addWell                      = new JMenuItem();
      registerAllWellsMenuItem     = new JMenuItem();
      expandActiveWellboreMenuItem = new JMenuItem();

      add(addWell);
      add(registerAllWellsMenuItem);
      add(expandActiveWellboreMenuItem);
   }
}
