/*
 * Builds a popup menu that contains three menu items in a fixed order, created with neither text
 * nor listeners here, so choosing any of them runs no action from this class.
 */
package com.melsatix.databrowser.ui.popupmenus;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class WellGroupPopupMenu extends JPopupMenu{
    private JMenuItem addWell;
    private JMenuItem registerAllWellsMenuItem;
    private JMenuItem expandActiveWellboreMenuItem;

   public WellGroupPopupMenu() {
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
