/*
 * Checks that the data browser node sorter orders nodes by descriptor name without regard to case.
 * Order is ascending by default and descending after setSortAscending(false).
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.melsatix.ui.dataorg.DataBrowserXmlNode;
import com.prinonex.melsatix.ui.dataorg.DataDescriptor;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class DataBrowserNodeSorterTest {

    private static DataBrowserXmlNode node(String name) {
        DataBrowserXmlNode node = new DataBrowserXmlNode();
        DataDescriptor descriptor = new DataDescriptor();
        descriptor.setName(name);
        node.setDescriptor(descriptor);
        return node;
    }

    @Test
    void ordersNodesByNameIgnoringCaseEitherWay() {
        List<DataBrowserXmlNode> nodes = new ArrayList<>(List.of(node("gr"), node("DT"), node("Rhob")));
        DataBrowserNodeSorter sorter = new DataBrowserNodeSorter();
        nodes.sort(sorter);
        // Ignoring case, the order is DT, gr, Rhob; a case-sensitive order would put the lowercase
        // "gr" last.
        assertEquals("DT", nodes.get(0).getDescriptor().getName());
        assertEquals("Rhob", nodes.get(2).getDescriptor().getName());
        sorter.setSortAscending(false);
        nodes.sort(sorter);
        // Reversed, the order is Rhob, gr, DT.
        assertEquals("Rhob", nodes.get(0).getDescriptor().getName());
        assertEquals("DT", nodes.get(2).getDescriptor().getName());
    }
}
