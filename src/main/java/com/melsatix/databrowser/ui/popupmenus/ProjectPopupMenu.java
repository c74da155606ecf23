/*
 * Builds a popup menu of three menu items added in fixed order, each created with no label and no
 * listener here, so this class gives them no behavior.
 */
package com.melsatix.databrowser.ui.popupmenus;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ProjectPopupMenu extends JPopupMenu{
    private JMenuItem addWell;
    private JMenuItem registerAllWellsMenuItem;
    private JMenuItem expandActiveWellboreMenuItem;

   public ProjectPopupMenu() {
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
