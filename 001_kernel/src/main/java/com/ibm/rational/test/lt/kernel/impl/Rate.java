package com.ibm.rational.test.lt.kernel.impl;

import com.ibm.rational.test.lt.kernel.IStat;

import org.eclipse.hyades.test.common.util.XMLUtil;

/*
 * A Rate contains a scalar that can be used to track the
 * average rate of an event over intervals of user-defined
 * length. The Rate statistic makes observations as pairs
 * of time + interval total.
 */

public class Rate extends StatTree implements IStat {
	protected long total; // Total observation since last makeObservation()
	private long count;   // Number of submitDataPoint calls since last makeObservation()
	private String rateId = "unitialized";
	private final String rateIdMarker = ".r";
	private long lastTime = 0;

	protected Rate () {
		super();
		type=StatType.RATE;
		reset();
	}

	public void setXmlId (String xmlId_) {
		super.setXmlId(xmlId_);
		rateId = xmlId_ + rateIdMarker;
	}

    /*
     * Reset all accumulated values to 0.
     */
	public synchronized void reset () {
		// Does not clear isDefined or lastTime, so the definition is not emitted again after a
		// reset.
		total = 0;
		count = 0;
	}

	public String toString () {
		StringBuffer s = new StringBuffer();
		s.append(super.toString());
		s.append(" ");
		s.append("total=");
		s.append(total);
		s.append("count=");
		s.append(count);
		return s.toString();
	}

    /*
     * Return the xml definitions for a Rate, should be called once
     */
	public synchronized String makeDefinition() {
		StringBuffer buf = new StringBuffer();
		if (isDefined) return null;

		// Make parent definition
		String pdef = parent.makeDefinition();
		if (pdef != null) buf.append(pdef);

		// Make definition of columns
		// for first column
		buf.append(XMLdefinition("Descriptor",
									xmlId,
									name,
									parent.getXmlId(),
									description));

		// for second column
		buf.append(XMLdefinition("CounterDescriptor",
									rateId,
									"Scalar interval",
									xmlId,
									"Scalar interval" + description));

		isDefined = true;
		return buf.toString();
	}

    /*
     * Return an xml observation in a string.
     */
	public String XMLObservation(String id, long time, long value) {
		StringBuffer buf = new StringBuffer();
		    buf.append("<DiscreteObservation");
		    buf.append(XMLUtil.createXMLAttribute("memberDescriptor",id,false));
		    buf.append(XMLUtil.createXMLAttribute("time",Long.toString(time),false));
		    buf.append(XMLUtil.createXMLAttribute("value",Long.toString(value),false));
		    buf.append("/>\n");
		return buf.toString();
	}

    /*
     * Return an xml observation and reset, or return null if no observations
     * have been gathered.
     */
	public synchronized String makeObservation(long time) {
		// An interval with no submissions yields null even though total is 0.
		if (count == 0) return null;

		String def = makeDefinition();
		StringBuffer obsMsg = new StringBuffer();
		if (def != null) obsMsg.append(def);
		// The value is the interval total, not divided by time. For example, submissions 300 and
		// 200 report 500.
		obsMsg.append(XMLObservation(rateId, time, total));
		reset();
		lastTime = time;
		return obsMsg.toString();
	}

    /**
     * Submit the value elapsed since the last call to this method.
     * Values above Integer.MAX_VALUE are ignored.
     * @param elapsed
     */
	public synchronized void submitDataPoint(long elapsed) {
		// Values above Integer.MAX_VALUE are neither added nor counted. Negative values are
		// accepted.
		if (elapsed <= Integer.MAX_VALUE) {
			total += elapsed;
			count++;
		} else {
			long ignored = 0;
		}
	}

    public long total() { return total; }

    public long getCount() { return count; }
    
}
