/*
 * Stand-in for the commercial JSCAccordion component (com.javaswingcomponents.accordion), which no
 * registry serves: stacked tabs of which the selected one shows its contents, with the members
 * this project calls.
 */
package com.javaswingcomponents.accordion;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** Tabs stacked top to bottom; the selected tab's contents fill the space below its header. */
public class JSCAccordion extends JPanel {

    private final List<AccordionTab> tabs = new ArrayList<>();
    private int selectedIndex = -1;

    public JSCAccordion() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    /** Adds a tab; the first tab added is selected. */
    public void addTab(String title, JComponent contents) {
        tabs.add(new AccordionTab(title, contents));
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        layoutTabs();
    }

    public List<AccordionTab> getTabs() {
        return tabs;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        layoutTabs();
    }

    private void layoutTabs() {
        removeAll();
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            AccordionTab tab = tabs.get(i);
            JPanel section = new JPanel(new BorderLayout());
            JButton header = new JButton(tab.getTitle());
            header.addActionListener(e -> setSelectedIndex(index));
            section.add(header, BorderLayout.NORTH);
            if (i == selectedIndex) {
                section.add(tab.getContents(), BorderLayout.CENTER);
            }
            add(section);
        }
        revalidate();
        repaint();
    }

    /** One tab: a title and the component it shows when selected. */
    public static class AccordionTab {

        private final String title;
        private final JComponent contents;

        AccordionTab(String title, JComponent contents) {
            this.title = title;
            this.contents = contents;
        }

        public String getTitle() {
            return title;
        }

        public JComponent getContents() {
            return contents;
        }
    }
}
