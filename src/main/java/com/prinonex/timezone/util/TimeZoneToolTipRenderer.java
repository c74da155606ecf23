package com.prinonex.timezone.util;

import java.awt.Component;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * List renderer for a time zone box whose entries are zone ids such as "America/Toronto": each
 * entry gets a tooltip with the zone's name and its current offset from UTC, for example
 * "Eastern Standard Time (UTC-05:00)". Entries that are no known zone id get their own text.
 */
public class TimeZoneToolTipRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // A null or blank entry gets no tooltip; null clears any earlier one.
        String id = value == null ? "" : value.toString().trim();
        setToolTipText(id.isEmpty() ? null : describe(id));
        return c;
    }

    private static String describe(String id) {
        // ZoneId.of would throw for an unknown id, so such entries just show their own text.
        if (!ZoneId.getAvailableZoneIds().contains(id)) {
            return id;
        }
        ZoneId zone = ZoneId.of(id);
        // The offset is taken at the current moment, so it follows daylight saving. The name from
        // getDisplayName(Locale) is the standard-time name.
        ZoneOffset offset = zone.getRules().getOffset(Instant.now());
        String name = TimeZone.getTimeZone(zone).getDisplayName(Locale.ENGLISH);
        // A zero offset has the id "Z", so only "UTC" is shown, as in "Greenwich Mean Time (UTC)".
        return name + " (UTC" + (offset.getTotalSeconds() == 0 ? "" : offset.getId()) + ")";
    }
}
