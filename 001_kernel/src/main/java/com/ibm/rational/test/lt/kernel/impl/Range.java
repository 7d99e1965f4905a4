package com.ibm.rational.test.lt.kernel.impl;

/**
 * A Range contains an Average plus the min and max values observed between
 * calls to makeObservation().
 */
public class Range extends Average {
    private long min;
    private long max;
    private String minId = "unitialized";
    private String maxId = "unitialized";
    private final String minIdMarker = ".m";
    private final String maxIdMarker = ".M";

    /**
     * reset() here puts min and max at their sentinels before any data arrives.
     */
    protected Range () {
    	super();
    	type=StatType.RANGE;
    	reset();
    }

	public void setXmlId (String xmlId_) {
		super.setXmlId(xmlId_);
		minId = xmlId_ + minIdMarker;
		maxId = xmlId_ + maxIdMarker;
	}

    public synchronized void reset () {
    	super.reset();
    	// The sentinels make the first data point replace both. With no data, min() and max()
    	// return these extremes.
    	min = Long.MAX_VALUE;
    	max = Long.MIN_VALUE;
    }

    public String toString () {
		StringBuffer s = new StringBuffer();
		s.append(super.toString());
		s.append(" ");
		s.append("min=");
		s.append(min);
		s.append(" ");
		s.append("max=");
		s.append(max);
		return s.toString();
    }

    /**
     * Return the xml definitions for a Range, should be called once
     * @return String, or null if already defined
     */
    public synchronized String makeDefinition() {
		StringBuffer buf = new StringBuffer();
		// Definitions are emitted only once, and later calls return null.
		if (isDefined) return null;

		// Make definition of columns
		buf.append(super.makeDefinition());
		buf.append(XMLdefinition("CounterDescriptor",
									minId,
									"Min interval",
									xmlId,
									"Min interval" + description));

		buf.append(XMLdefinition("CounterDescriptor",
									maxId,
									"Max interval",
									xmlId,
									"Max interval" + description));

		isDefined = true;
    	return buf.toString();
    }

    /**
     * Return an xml observation and reset, or return null if no observations
     * have been gathered.
     * @param time
     * @return String
     */
    public synchronized String makeObservation(long time) {
		// With no data the sentinels are never reported.
		if (getCount() == 0) return null;

		String def = makeDefinition();
		StringBuffer obsMsg = new StringBuffer();
		if (def != null) obsMsg.append(def);
		obsMsg.append(avgObservation(time));
		obsMsg.append(XMLObservation(minId, time, min));
		obsMsg.append(XMLObservation(maxId, time, max));
		// Resets after output, so each interval is independent. For example, points 5, 2, 9 report
		// min=2 and max=9, then start over.
		reset();
		return obsMsg.toString();
    }

    /**
     * Add another observation to the range
     * @param dat
     */
    public synchronized void submitDataPoint (long dat) {
    	// The super call keeps the Average count in step, which makeObservation relies on.
    	super.submitDataPoint(dat);
    	if (dat < min) min = dat;
    	if (dat > max) max = dat;
    }

    public long min() { return min; }

    public long max() { return max; }
}
