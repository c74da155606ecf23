package com.prinonex.xkria.data.encapsulators;

import com.prinonex.xkria.energy.lithlogy.util.LithologyCutOffSegment;

import java.util.Map;
import java.util.TreeMap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The lithology cutoff segments of a wellbore, one per formation, by segment index.
 */
@XmlRootElement(name = "SegmentEncapsulator")
@XmlAccessorType(XmlAccessType.FIELD)
public class SegmentEncapsulator {

    /**
     * A TreeMap keeps the segments in ascending index order, whatever order they are added in,
     * with one segment per index.
     */
    private Map<Integer, LithologyCutOffSegment> segments = new TreeMap<>();

    public SegmentEncapsulator() {
    }

    /** Puts the segment at the index, replacing any segment already there. */
    public void add(LithologyCutOffSegment segment, int index) {
        segments.put(index, segment);
    }
}
