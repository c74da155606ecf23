/*
 * Builds a popup menu with three items, each added in fixed order with no label and no listener
 * attached in this class, so none of them triggers an action here.
 */
package com.melsatix.databrowser.ui.popupmenus;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class TreePopupMenu extends JPopupMenu{
    private JMenuItem addWell;
    private JMenuItem registerAllWellsMenuItem;
    private JMenuItem expandActiveWellboreMenuItem;

   public TreePopupMenu() {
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
