/*
 * A deprecated running-average statistic that reports, for each interval, the rounded mean, the
 * sample count and the sum of squares as three counters under its own descriptor. setXmlId derives
 * the child ids, and makeDefinition emits the descriptors once. makeObservation emits the values
 * and then resets the accumulated data for the next interval, while Range and Distribution reuse
 * avgObservation.
 */
package com.ibm.rational.test.lt.kernel.statistics.impl;

@Deprecated
public class Average extends Rate {
	
	// XMLid for child statistics
	private String avgId = "unitialized"; //$NON-NLS-1$
	private String countId = "unitialized"; //$NON-NLS-1$
	private String sumXsqId = "uninitalized"; //$NON-NLS-1$
	
	// XMLid markers for child statistics
	private final String avgIdMarker = ".a"; //$NON-NLS-1$
	private final String countIdMarker = ".c"; //$NON-NLS-1$
	private final String sumXsqIdMarker = ".s"; //$NON-NLS-1$


	protected Average() {
	    this.type = StatType.AVERAGE;
		reset();
	}
	public void setXmlId(String id) {
		super.setXmlId( id);
		// With id "s7" the children become "s7.a", "s7.c" and "s7.s"; until this is called they
		// keep placeholder text.
		avgId = id + avgIdMarker;
		countId = id + countIdMarker;
		sumXsqId = id + sumXsqIdMarker;
	}
	public synchronized void reset() {
		super.reset();
	}
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append( super.toString());
		sb.append( " "); //$NON-NLS-1$
		return sb.toString();
	}

	public synchronized String makeDefinition() {
		StringBuffer sb = new StringBuffer();
		if( isDefined) {
			return null;
		}
	    // The parent's definition comes first so that its descriptor precedes the one referring to
	    // it; a parent that is already defined returns null and adds nothing.
	    String parentDef = parent.makeDefinition();
	    if (parentDef != null) sb.append(parentDef);
	    sb.append(XMLdefinition("Descriptor", xmlId, name, parent.getXmlId(), description)); //$NON-NLS-1$
	    sb.append(XMLdefinition("CounterDescriptor", avgId, "Average interval", xmlId, "Average interval" + description)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	    // Count and sum of squares are parented to the average counter, not to this descriptor.
	    sb.append(XMLdefinition("CounterDescriptor", countId, "Count interval", avgId, "Count interval" + description)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	    sb.append(XMLdefinition("CounterDescriptor", sumXsqId, "SumXsq interval", avgId, "SumXsq interval" + description)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	    isDefined = true;
	    return sb.toString();
	}
	protected String avgObservation( long now) {
	    StringBuffer xmlStr = new StringBuffer();
	    long count = getCount();
	    double sumXsq = getSumXsq();
	 		    
	    // The mean is rounded: for example, a total of 250 over a count of 4 gives 62.5, reported
	    // as 63.
	    xmlStr.append(XMLObservation(avgId, now, Math.round((double) total / count)));
	    xmlStr.append(XMLObservation(countId, now, count));
	    xmlStr.append(XMLObservation(sumXsqId, now, sumXsq));
	    
	    return xmlStr.toString();
	}
	public synchronized String makeObservation( long now) {
		StringBuffer sb = new StringBuffer();
		long count = getCount();
		// An interval with no data points yields null, which also keeps avgObservation from
		// dividing by a zero count.
		if( count==0L) {
			return null;
		}
		String defStr = makeDefinition();
		if (defStr != null) {
			sb.append( defStr);
		}
		sb.append( avgObservation(now));
		// reset my parameters after observation.
		reset();
		return sb.toString();
	}
	public synchronized void submitDataPoint( long value) {
		super.submitDataPoint(value);
	}
}
