package com.prinonex.timezone.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Countries and their time zones. Which zones belong to which country comes from the tz
 * database table zone.tab (public domain) kept beside this class, since the JDK does not say;
 * country names, zone names and offsets come from the JDK. Only zones the JDK knows are listed.
 */
public final class TimezoneUtil {

    /** Separates the zone id from its description in the values of a country. */
    private static final String SEPARATOR = "—";

    /** English country name to its zone entries, in the table's order. */
    private static Map<String, List<String>> zonesByCountry;

    private TimezoneUtil() {
    }

    /** The English names of the countries that have time zones, for example "Canada". */
    public static Enumeration<String> _getCountries() {
        // A copy of the key set, so the enumeration does not change with the map.
        return Collections.enumeration(new ArrayList<>(getZonesByCountry().keySet()));
    }

    /**
     * The time zones of a country given by its English name, each as "zone id—description", for
     * example "America/Toronto—Eastern Standard Time (UTC-05:00), Eastern - ON & QC (most
     * areas)". An unknown country gives an empty array.
     */
    public static String[] _getValuesForCountry(String country) {
        List<String> zones = getZonesByCountry().get(country);
        if (zones == null) {
            return new String[0];
        }
        // A copy, so changing the array does not touch the cached list.
        return zones.toArray(new String[zones.size()]);
    }

    /**
     * Synchronized so that concurrent first calls read the table only once.
     */
    private static synchronized Map<String, List<String>> getZonesByCountry() {
        if (zonesByCountry == null) {
            zonesByCountry = readZoneTable();
        }
        return zonesByCountry;
    }

    /**
     * Reads the table lines "code, coordinates, zone id[, comment]", tab separated; lines
     * starting with '#' are comments.
     */
    private static Map<String, List<String>> readZoneTable() {
        Map<String, List<String>> map = new LinkedHashMap<>();
        // Table zones the JDK does not know are dropped, since ZoneId.of in describe would throw
        // for them.
        Set<String> knownZones = ZoneId.getAvailableZoneIds();
        try (InputStream in = TimezoneUtil.class.getResourceAsStream("zone.tab")) {
            if (in == null) {
                // Without the resource the map stays empty, and it is cached like that for the
                // run.
                return map;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("#") || line.trim().isEmpty()) {
                    continue;
                }
                // For example, "CA\t+4339-07923\tAmerica/Toronto\tEastern - ON & QC (most areas)"
                // splits into four parts.
                String[] parts = line.split("\t");
                if (parts.length < 3 || !knownZones.contains(parts[2])) {
                    continue;
                }
                // Codes with the same English name share one entry. Countries keep the order they
                // first appear in the table.
                String country = new Locale("", parts[0]).getDisplayCountry(Locale.ENGLISH);
                String comment = parts.length > 3 ? parts[3] : "";
                map.computeIfAbsent(country, k -> new ArrayList<>()).add(describe(parts[2], comment));
            }
        } catch (IOException ex) {
            // After a read error the zones read so far are kept and cached.
            ex.printStackTrace();
        }
        return map;
    }

    private static String describe(String zoneId, String comment) {
        ZoneId zone = ZoneId.of(zoneId);
        // The standard offset is used, so the text does not change with daylight saving. Toronto
        // always shows UTC-05:00.
        ZoneOffset offset = zone.getRules().getStandardOffset(Instant.now());
        // "UTC" alone here, since the offset id for zero is "Z".
        String utc = offset.getTotalSeconds() == 0 ? "UTC" : "UTC" + offset.getId();
        StringBuilder text = new StringBuilder(zoneId).append(SEPARATOR)
                .append(TimeZone.getTimeZone(zone).getDisplayName(false, TimeZone.LONG, Locale.ENGLISH))
                .append(" (").append(utc).append(")");
        if (!comment.isEmpty()) {
            text.append(", ").append(comment);
        }
        return text.toString();
    }
}
