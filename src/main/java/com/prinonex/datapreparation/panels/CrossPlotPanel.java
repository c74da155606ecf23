package com.prinonex.datapreparation.panels;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.StringReader;
import java.io.StringWriter;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONObject;
import org.openide.util.Exceptions;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The cross plots of the data preparation view of a wellbore, side by side; each is a cross plot
 * of two logs of the wellbore. They are saved with the wellbore as the XML
 * {@code <crossplotSettings><crossplot well=".." wellbore=".." x=".." y=".."/>..</crossplotSettings>}.
 */
public class CrossPlotPanel extends JPanel {

    private static final String ROOT = "crossplotSettings";
    private static final String PLOT = "crossplot";

    private final String wellID;
    private final String wellboreID;
    /**
     * One row with as many columns as plots: each plot added gets a column of its own, 4 px apart.
     */
    private final JPanel plots = new JPanel(new GridLayout(1, 0, 4, 4));

    public CrossPlotPanel(String wellID, String wellboreID) {
        super(new BorderLayout());
        this.wellID = wellID;
        this.wellboreID = wellboreID;
        JButton add = new JButton("Add Cross Plot");
        add.addActionListener(e -> addCrossPlot());
        JPanel tools = new JPanel(new FlowLayout(FlowLayout.LEFT));
        tools.add(add);
        add(tools, BorderLayout.NORTH);
        add(new JScrollPane(plots), BorderLayout.CENTER);
    }

    /** Adds an empty cross plot of the wellbore and returns it. */
    public CrossPlotTrackPanel addCrossPlot() {
        CrossPlotTrackPanel plot = new CrossPlotTrackPanel(wellID, wellboreID);
        // Revalidating and repainting lays the grid out again, so the new plot shows at once.
        plots.add(plot);
        plots.revalidate();
        plots.repaint();
        return plot;
    }

    /** The settings XML of the cross plots shown; plots without logs chosen are left out. */
    public String getSettingsXml() {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement(ROOT);
            doc.appendChild(root);
            for (Component c : plots.getComponents()) {
                // A component that is not a track panel counts as having no settings and is
                // skipped.
                String settings = c instanceof CrossPlotTrackPanel ? ((CrossPlotTrackPanel) c).getDPSettings() : "";
                if (!settings.isEmpty()) {
                    // getString throws when a key is missing, so a single incomplete plot makes
                    // the whole method return null.
                    JSONObject o = new JSONObject(settings);
                    Element plot = doc.createElement(PLOT);
                    for (String key : new String[]{"well", "wellbore", "x", "y"}) {
                        plot.setAttribute(key, o.getString(key));
                    }
                    root.appendChild(plot);
                }
            }
            StringWriter text = new StringWriter();
            // A transformer without a stylesheet writes the DOM out unchanged as text.
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(text));
            return text.toString();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            // Null tells the caller there is nothing to store, and DataPreparationPanel then keeps
            // the settings stored before.
            return null;
        }
    }

    /** Shows the cross plots of a settings XML in place of those shown; null or blank shows none. */
    public void restoreSettings(String xml) {
        // Cleared first, so a restore replaces the plots instead of adding to them. The old plots
        // are gone even when the XML is blank or cannot be parsed.
        plots.removeAll();
        if (xml != null && !xml.trim().isEmpty()) {
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // With a DOCTYPE, parsing fails, so no entity or external DTD of the text is read.
                factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                // Only crossplot elements are read, at any depth. Their well and wellbore
                // attributes are not used; each plot takes this panel's ids.
                NodeList list = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getElementsByTagName(PLOT);
                for (int i = 0; i < list.getLength(); i++) {
                    Element plot = (Element) list.item(i);
                    // getAttribute gives an empty id, not null, for a missing attribute. The plot
                    // is still added, and it stays empty when plot finds no data for the ids.
                    addCrossPlot().plot(plot.getAttribute("x"), plot.getAttribute("y"));
                }
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        // Laid out again in every case, so the removed plots do not stay painted.
        plots.revalidate();
        plots.repaint();
    }
}
