package com.prinonex.xkria.energy.plots.ui.panels;

/**
 * A track of seismic traces whose cutoff, amplitude gain and fill colour are saved with a view.
 */
public interface ISeismicSettingUpdateble {

    /**
     * These three values are the ones written when a view is saved.
     */
    double getAmplitudeGain();

    double getCutoff();

    /** RGB of the fill. */
    int getSeismicColor();
}
