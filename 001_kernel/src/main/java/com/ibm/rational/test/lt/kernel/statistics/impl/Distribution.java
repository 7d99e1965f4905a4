/*
 * A deprecated range statistic that also records each data point in decade buckets. It reports the
 * buckets changed since the last observation as a text observation under its own counter. Setting
 * the RPT_DISABLE_DISTRIBUTION system property turns bucketing off process-wide, and the object
 * then behaves as a plain Range. The range output comes first, through the inherited
 * makeObservation, and bucket text is appended only when some bucket changed.
 */
package com.ibm.rational.test.lt.kernel.statistics.impl;

@Deprecated
public class Distribution extends Range {
    
	// XMLid for child statistics
	private String distId = "uninitialized"; //$NON-NLS-1$
	
	// XMLid markers for child statistics
	private final String distributionMarker = ".D"; //$NON-NLS-1$
	private KernelBucketList bucketList = null;
	private boolean bucketsEnabled = true;
	
	protected Distribution() {
	    this.type = StatType.DISTRIBUTION;
	    String str = System.getProperty("RPT_DISABLE_DISTRIBUTION");
	    // Any letter case of "true" disables buckets; bucketList then stays null, so each later
	    // use is guarded by bucketsEnabled.
	    if(str != null && str.compareToIgnoreCase("true")==0) {
	    	bucketsEnabled = false;
	    }
	    if(bucketsEnabled)
		bucketList = new KernelBucketList();
		reset();
	}
	public void setXmlId(String id) {
		super.setXmlId( id);
		distId = id + distributionMarker;
	}
	public synchronized void reset() {
		super.reset();
	}
	public String toString() {
		// When buckets are disabled, this returns only the Range text.
		if(!bucketsEnabled) return super.toString();
		StringBuffer sb = new StringBuffer();
		sb.append( super.toString());
		sb.append( " "); //$NON-NLS-1$
		// guard
		if(!bucketsEnabled) return sb.toString();
		String bucketString = bucketList.getCounterString();
		if (bucketString != null) {
			sb.append( "dist="); //$NON-NLS-1$
			sb.append( bucketString);
		}
		return sb.toString();
	}
	public synchronized String makeDefinition() {
		StringBuffer sb = new StringBuffer();
		if( isDefined) 
			return null;
		String strSuper = super.makeDefinition();
		if (strSuper != null) {
			sb.append( strSuper);
		}
		sb.append( XMLdefinition("CounterDescriptor", distId, "Distribution", xmlId, "Distribution" + description));
		isDefined = true;
		return sb.toString();
	}
	
	public synchronized String makeObservation( long now) {
	    StringBuffer xmlStr = new StringBuffer();
		// Range's makeObservation already reaches makeDefinition through virtual dispatch and
		// resets the data, so when there were points, the distribution descriptor is normally
		// already in defStr.
		String defStr = super.makeObservation( now);
		// guard
		if(!bucketsEnabled) return defStr;
		String bucketStr = bucketList.getModifiedBuckets();
		if( bucketStr==null) {
			return defStr;
		}
		if (defStr != null) {
			xmlStr.append( defStr);
		}
		// This adds the descriptors only if they have not been emitted yet, for example when the
		// range part returned null.
		defStr = makeDefinition();
		if (defStr != null) {
			xmlStr.append( defStr);
		}
		xmlStr.append(XMLObservation(distId, now, bucketStr));
		
		// reset my parameters after observation.
		reset();
		return xmlStr.toString();
	}
	
	public synchronized void submitDataPoint( long value) {
		super.submitDataPoint(value);
		if(bucketsEnabled)
		bucketList.submitDataPoint( value);
	}

    /**
     * Bucket text is emitted as a TextObservation with memberDescriptor, time and value
     * attributes.
     */
    private String XMLObservation(String id, long time, String value) {
        StringBuffer sb = new StringBuffer();
        sb.append("<TextObservation");
        sb.append(createXMLAttribute("memberDescriptor", id, false));
        sb.append(createXMLAttribute("time", Long.toString(time), false));
        sb.append(createXMLAttribute("value", value, false));
        sb.append("/>");
        return sb.toString();
    }

}
