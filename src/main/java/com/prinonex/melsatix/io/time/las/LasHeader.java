/*
 * Holds the values of a LAS 2.0 header in mutable fields and renders them as the ~Version and
 * ~Well sections. Callers fill the fields through the setters, then call getHeaderText1, which
 * formats every entry through line; reset puts every field back to its default so one instance can
 * be reused for another export. The depth unit is one shared field that labels the STRT, STOP and
 * STEP lines and is also written as the DUNT value.
 */
package com.prinonex.melsatix.io.time.las;

/**
 * The ~Version and ~Well sections of a LAS 2.0 file: the depth range and step of the data, the
 * null value, and the well's identification, location and dates.
 */
public class LasHeader {

    /**
     * The depth range and step are written with String.valueOf, so a start of 1500 appears as
     * "1500.0" in the STRT line.
     */
    private float start;
    private float stop;
    private float step;
    /**
     * Shared by the three depth setters: each of them overwrites it, so the unit passed to the
     * last of setStart, setStop or setStep labels all three depth lines and the DUNT line.
     */
    private String depthUnit;
    /**
     * Stored as a float; -999.25 is exactly representable, so the NULL line prints "-999.25".
     */
    private float nullValue;
    private String date;
    private String time;
    private String dateFormat;
    private String timeFormat;
    private String uid;
    private String well;
    private String company;
    private String field;
    private String location;
    private String country;
    private String county;
    private String state;
    private String api;
    private String xCoord;
    private String yCoord;
    private String spudDate;
    private String drillDate;
    private String airGap;
    private String waterDepth;
    private String wellboreUID;
    private String wellboreName;

    public LasHeader() {
        // Calling reset here gives a new header an empty depth unit and a null value of -999.25
        // instead of the Java defaults of null and 0.
        reset();
    }

    /** Clears every field; the null value goes back to -999.25. */
    public void reset() {
        start = 0;
        stop = 0;
        step = 0;
        nullValue = -999.25f;
        // The depth unit is reset to an empty string rather than null, so the depth lines get an
        // empty unit column.
        depthUnit = "";
        // A cleared string field is not left out of the output: line turns a null value into an
        // empty one, so its mnemonic is still written with a blank value.
        date = time = dateFormat = timeFormat = uid = well = company = field = location = null;
        country = county = state = api = xCoord = yCoord = spudDate = drillDate = null;
        airGap = waterDepth = wellboreUID = wellboreName = null;
    }

    /** The ~Version and ~Well sections. */
    public String getHeaderText1() {
        StringBuilder text = new StringBuilder();
        // The sections and their entries are written in this fixed order; VERS and WRAP always
        // carry the constants 2.0 and NO.
        text.append("~Version Information\n");
        text.append(line("VERS", "", "2.0", "CWLS LOG ASCII STANDARD - VERSION 2.0")).append('\n');
        text.append(line("WRAP", "", "NO", "ONE LINE PER DEPTH STEP")).append('\n');
        text.append("~Well Information\n");
        // Example: with start 0 and unit "ft" this appends " STRT .ft         0.0
        // : START DEPTH".
        text.append(line("STRT", depthUnit, String.valueOf(start), "START DEPTH")).append('\n');
        text.append(line("STOP", depthUnit, String.valueOf(stop), "STOP DEPTH")).append('\n');
        text.append(line("STEP", depthUnit, String.valueOf(step), "STEP")).append('\n');
        text.append(line("NULL", "", String.valueOf(nullValue), "NULL VALUE")).append('\n');
        text.append(line("COMP", "", company, "COMPANY")).append('\n');
        text.append(line("WELL", "", well, "WELL")).append('\n');
        text.append(line("FLD", "", field, "FIELD")).append('\n');
        text.append(line("LOC", "", location, "LOCATION")).append('\n');
        text.append(line("CNTY", "", county, "COUNTY")).append('\n');
        text.append(line("STAT", "", state, "STATE")).append('\n');
        text.append(line("CTRY", "", country, "COUNTRY")).append('\n');
        text.append(line("DATE", "", date, "LOG DATE (" + dateFormat + ")")).append('\n');
        text.append(line("TIME", "", time, "LOG TIME (" + timeFormat + ")")).append('\n');
        text.append(line("UWI", "", uid, "UNIQUE WELL ID")).append('\n');
        text.append(line("API", "", api, "API NUMBER")).append('\n');
        text.append(line("XCOORD", "", xCoord, "X COORDINATE")).append('\n');
        text.append(line("YCOORD", "", yCoord, "Y COORDINATE")).append('\n');
        text.append(line("SPUD", "", spudDate, "SPUD DATE")).append('\n');
        text.append(line("DRLD", "", drillDate, "LAST DRILLING DATE")).append('\n');
        text.append(line("AIRG", "", airGap, "AIR GAP")).append('\n');
        text.append(line("WDEP", "", waterDepth, "WATER DEPTH")).append('\n');
        text.append(line("WBID", "", wellboreUID, "WELLBORE ID")).append('\n');
        text.append(line("WBNM", "", wellboreName, "WELLBORE NAME")).append('\n');
        // This last line has no trailing newline, so the returned text ends on the DUNT entry and
        // anything appended after it must begin with its own line break.
        text.append(line("DUNT", "", depthUnit, "DEPTH UNIT"));
        return text.toString();
    }

    /** A LAS line: mnemonic, a dot, the unit, the value, a colon and the description. */
    static String line(String mnemonic, String unit, String value, String description) {
        // The mnemonic is left-aligned in 5 characters, the unit in 10 and the value in 24; longer
        // text is not cut, so "XCOORD" pushes the dot one column right. A null unit or value
        // becomes empty, but the description is passed through unchanged.
        return String.format(" %-5s.%-10s %-24s: %s", mnemonic, unit == null ? "" : unit, value == null ? "" : value, description);
    }

    public void setStart(float start, String unit) {
        // The unit given with the start depth replaces the shared depth unit, and setStop and
        // setStep below do the same.
        this.start = start;
        this.depthUnit = unit;
    }

    public void setStop(float stop, String unit) {
        this.stop = stop;
        this.depthUnit = unit;
    }

    public void setStep(float step, String unit) {
        this.step = step;
        this.depthUnit = unit;
    }

    public float getStart() {
        return start;
    }

    public float getStop() {
        return stop;
    }

    public float getStep() {
        return step;
    }

    public void setDepthUnit(String depthUnit) {
        this.depthUnit = depthUnit;
    }

    public void setNullValue(float nullValue) {
        this.nullValue = nullValue;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWell(String well) {
        this.well = well;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setxCoord(String xCoord) {
        this.xCoord = xCoord;
    }

    public void setyCoord(String yCoord) {
        this.yCoord = yCoord;
    }

    public void setSpudDate(String spudDate) {
        this.spudDate = spudDate;
    }

    public void setDrillDate(String drillDate) {
        this.drillDate = drillDate;
    }

    public void setAirGap(String airGap) {
        this.airGap = airGap;
    }

    public void setWaterDepth(String waterDepth) {
        this.waterDepth = waterDepth;
    }

    public void setWellboreUID(String wellboreUID) {
        this.wellboreUID = wellboreUID;
    }

    public void setWellboreName(String wellboreName) {
        this.wellboreName = wellboreName;
    }
}
