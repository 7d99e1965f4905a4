/*
 * A deprecated average statistic that also tracks the smallest and largest data point of each
 * interval, reported as two extra counters under its own descriptor. It emits the average counters
 * through avgObservation, then its own min and max, and resets everything after each observation.
 */
package com.ibm.rational.test.lt.kernel.statistics.impl;

@Deprecated
public class Range extends Average {
	
	private long min;
	private long max;
	
	// XMLid for child statistics
	private String minId = "unitialized"; //$NON-NLS-1$
	private String maxId = "unitialized"; //$NON-NLS-1$
	
	// XMLid markers for child statistics
	private final String minIdMarker = ".m"; //$NON-NLS-1$
	private final String maxIdMarker = ".M"; //$NON-NLS-1$

	
	protected Range() {
	    this.type = StatType.RANGE;
		reset();
	}
	
	public void setXmlId(String id) {
		super.setXmlId( id);
		minId = id + minIdMarker;
		maxId = id + maxIdMarker;
	}
	
	public synchronized void reset() {
		super.reset();
		// These sentinels let the first data point replace both values: for example, submitting 5
		// then 3 leaves min 3 and max 5, and with no points min() gives Long.MAX_VALUE.
		min = Long.MAX_VALUE;
		max = Long.MIN_VALUE;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append( super.toString());
		sb.append( " "); //$NON-NLS-1$
		sb.append("min="); //$NON-NLS-1$
		sb.append( min);
		sb.append( " "); //$NON-NLS-1$
		sb.append("max="); //$NON-NLS-1$
		sb.append( max);
		return sb.toString();
	}

	public synchronized String makeDefinition() {
		StringBuffer sb = new StringBuffer();
		if( isDefined) {
			return null;
		}
		// The average descriptors come first; min and max are parented to this descriptor rather
		// than to the average counter.
		sb.append( super.makeDefinition());
	    sb.append(XMLdefinition("CounterDescriptor", minId, "Min interval", xmlId, "Min interval" + description)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	    sb.append(XMLdefinition("CounterDescriptor", maxId, "Max interval", xmlId, "Max interval" + description)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	    isDefined = true;
	    return sb.toString();
	}
	public synchronized String makeObservation( long now) {
	    StringBuffer xmlStr = new StringBuffer();
		// Empty intervals return null, so the sentinel min and max are never reported.
		if( getCount()==0L) {
			return null;
		}
		String defStr = makeDefinition();
		if (defStr != null) {
			xmlStr.append( defStr);
		}
		// This calls avgObservation rather than Average.makeObservation, because that method's
		// reset would clear min and max before they are written.
		xmlStr.append( super.avgObservation( now));
		
	    xmlStr.append(XMLObservation(minId, now, min));
	    xmlStr.append(XMLObservation(maxId, now, max));
		
		// reset my parameters after observation.
		reset();
		return xmlStr.toString();
	}
	public synchronized void submitDataPoint( long value) {
		super.submitDataPoint( value);
		if( value<min) {
			min = value;
		}
		if( value>max) {
			max = value;
		}
	}
	public long min() {
		return min;
	}
	public long max() {
		return max;
	}
}
