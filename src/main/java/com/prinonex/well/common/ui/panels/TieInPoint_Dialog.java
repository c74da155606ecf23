package com.prinonex.well.common.ui.panels;

import com.prinonex.dataorg.WellSurveyPoint;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Asks for the tie-in point of a deviation survey (MD, inclination, azimuth, TVD, N-S and E-W
 * offsets, in the project's units) with the tie-in point form.
 */
public class TieInPoint_Dialog extends javax.swing.JDialog {

    /**
     * The tie-in point form; readPoint expects it to give six values in a fixed order.
     */
    private final XKria_TieInPoint_Panel tieInPointPanel = new XKria_TieInPoint_Panel();
    /**
     * Set only by OK, so it stays null after Cancel or closing the window.
     */
    private WellSurveyPoint surveyTieInPoint;

    public TieInPoint_Dialog(JFrame parent, boolean modal) {
        super(parent, modal);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> {
            // The values are read before dispose, while the form still holds what was typed.
            surveyTieInPoint = readPoint();
            dispose();
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> dispose());
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        tieInPointPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        getContentPane().add(tieInPointPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Enter anywhere in the form acts as OK.
        getRootPane().setDefaultButton(okButton);
        pack();
    }

    /**
     * The point entered when the dialog was closed with OK, in the units the form shows (empty
     * fields give 0); null when it was cancelled or is still open.
     */
    public WellSurveyPoint getSurveyTieInPoint() {
        return surveyTieInPoint;
    }

    private WellSurveyPoint readPoint() {
        // the form gives MD, inclination, azimuth, TVD, N-S and E-W in this order
        List<Float> values = tieInPointPanel.getTieInPointValues();
        WellSurveyPoint point = new WellSurveyPoint();
        // The indexes follow the form's order; a list shorter than six throws
        // IndexOutOfBoundsException.
        point.setMeasuredDepth(values.get(0));
        point.setInclination(values.get(1));
        point.setAzimuth(values.get(2));
        point.setTrueVerticalDepth(values.get(3));
        point.setNorthSouth(values.get(4));
        point.setEastWest(values.get(5));
        return point;
    }
}
