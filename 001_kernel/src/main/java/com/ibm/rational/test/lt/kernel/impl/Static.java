package com.ibm.rational.test.lt.kernel.impl;

import com.ibm.rational.test.lt.kernel.IScalar;

import org.eclipse.hyades.test.common.util.XMLUtil;

/** This stat is just a count
 * From time to time you can increment, decrement, and make observations. Each observation
 * is independent of the previous one. This is used for current values such as number of
 * virtual users at any given moment in time.
 */


public class Static extends StatTree implements IScalar {

	private boolean modified;
	private long value;
	private String staticId;
	private final String staticIdMarker = ".v";
	private String definitionTag;
	

	public Static(){
		super();
		modified = false;
		staticId = "unitialized";
		definitionTag="unitialized";
		this.type=StatType.STATIC;
		setDefinitionTag("Scalar cumulative");
		reset();
	}

	/**
	 * The counter id is the node id plus ".v", e.g. "3.v". getStat sets it before the stat is
	 * used, and makeDefinition depends on it.
	 */
	public void setXmlId(String s){
		super.setXmlId(s);
		staticId= s+staticIdMarker;
	}

	public void setDefinitionTag(String s){
		definitionTag = s;
	}

	public String toString(){
		StringBuffer sb = new StringBuffer();
		// name and value
		sb.append(type.name+":");
		sb.append(" ");
		sb.append("name=");
		sb.append(name);
		sb.append(" ");
		sb.append("value=");
		sb.append(value());
		return sb.toString();
	}

	public long value(){
		return value;
	}

	/**
	 * Requires a parent, which getStat always sets. Writes the Descriptor, then a
	 * CounterDescriptor whose parent is this node's id.
	 */
	public synchronized String makeDefinition(){
		String parentString=null;

		StringBuffer sb = new StringBuffer();
		
		if (isDefined) return null;

		parentString = parent.makeDefinition();
		if (parentString != null) sb.append(parentString);

		sb.append(XMLdefinition("Descriptor",xmlId,name,parent.getXmlId(),description));
		sb.append(XMLdefinition("CounterDescriptor",staticId,definitionTag,xmlId,definitionTag+description));
		isDefined = true;
		return sb.toString();
	}
	
	public String XMLObservation(String memberDescriptor, long time, long val){
		StringBuffer sb = new StringBuffer();
		
		sb.append("<");
		sb.append("DiscreteObservation");
		
		sb.append(XMLUtil.createXMLAttribute("memberDescriptor",memberDescriptor,false));
		sb.append(XMLUtil.createXMLAttribute("time",Long.toString(time),false));
		sb.append(XMLUtil.createXMLAttribute("value",Long.toString(val),false));
		
		sb.append("/>\n");

		return sb.toString();		
	}

	/**
	 * Returns null when nothing changed since the last observation. reset only clears the flag, so
	 * the value carries over and the count stays cumulative.
	 */
	public synchronized String makeObservation(long timeInsert){
		StringBuffer sb = new StringBuffer();
		
		String definitionString;
		String observationString;

		if (!modified) return null;
		
		definitionString = makeDefinition();
		if (definitionString != null) sb.append(definitionString);
		observationString = XMLObservation(staticId,timeInsert,value);
		sb.append(observationString);
		reset();
		return sb.toString();
	}
	
	/** increases the value by one count
	 *
	 */
	public synchronized void increment(){
		increment(1);
	}
	/** increases the value by specific count
	 *
	 * @param increment
	 */
	public synchronized void increment(long increment){
		// increment(0) keeps the value but still marks it modified; RunStats uses this to force a
		// report.
		setValue(value+increment);
	}

	/** decreases the value by one count
	 *
	 */
	public synchronized void decrement(){
		decrement(1);
	}
	
	/** decreases the value by specific count
	 *
	 * @param decrement
	 */
	public synchronized void decrement(long decrement){
		setValue(value-decrement);
	}
	
	/**
	 * Does not zero the value; Scalar overrides this to also zero it.
	 */
	public synchronized void reset() {
		modified = false;
	}

	/** resets the value of the stat
	 *
	 * @param newValue
	 */
	public synchronized void setValue(long newValue){
		// only values that fit into an int are kept; others leave the value unchanged
		long maxInt = Integer.MAX_VALUE;
		long minInt = Integer.MIN_VALUE;
		if (newValue <= maxInt && newValue >= minInt) {
			value = newValue;
		}
		// This is set even when the new value was out of range, so the unchanged old value is
		// reported again.
		modified = true;
	}
}
