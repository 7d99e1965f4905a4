/*
 * A named, typed property value with a priority. A priority above IS_MAIN_PRIORITY_LIMIT marks the
 * property as main, and toString shows a main property with a leading asterisk.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.elements;

public class MoebProperty implements IMoebProperty{

	private static final long serialVersionUID = 2627179563256700018L;

	private String name, identifier, type;
	
	private Object value;
	
	private int priority;
	
	private boolean priorityRaisedSince87;
	
	/**
	 * Defaults to an empty type, a null value and priority 1.
	 */
	public MoebProperty(String name, String uid){
		
		this(name, uid, "", null, 1);
		
	}
	
	public MoebProperty(String name, String identifier, String type, Object value, int priority){
		
		this.identifier = identifier;
		this.name = name;
		this.value = value;
		this.type = type;
		this.priority = priority;
		this.priorityRaisedSince87 = true;
		
	}
	
	public void setName(String name){
		
		this.name = name;
		
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebProperty#getName()
	 */
	public String getName(){
		
		return name;
		
	}
	
	public void setUid(String identifier){
		this.identifier = identifier;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebProperty#getIdentifier()
	 */
	public String getIdentifier(){
		
		return identifier;
		
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebProperty#getValue()
	 */
	public Object getValue(){
		
		return value;
		
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebProperty#isMain()
	 */
	public boolean isMain(){
		// The test is strictly greater than: priority 5 is not main, and 6 is.
		if(priority > IS_MAIN_PRIORITY_LIMIT)
			return true;
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebProperty#getType()
	 */
	public String getType(){
		
		return type;
		
	}
	
	public void setValue(Object value){
		
		this.value = value;
		
	}
	
	public void setType(String type){
		
		this.type = type;
		
	}
	
	/**
	 * Prints "*name (type) = value" for a main property, and "null" when there is no value.
	 */
	public String toString(String indent){
		
		String text = indent + (isMain() ? "*" : "");
		text += name +  " (" + type + ") = " 
				+ (value!=null ? value.toString() : "null");
		return text;
		
	}
	
	public String toString(){
		
		return toString("");
		
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebProperty#getPriority()
	 */
	public int getPriority() {
		// The constructor always sets the flag to true. Priority 0 therefore reads as 1 only when
		// the flag is false, as for an instance deserialized from a stream that lacks this field.
		return !priorityRaisedSince87 && priority == 0 ? 1 : priority;
	}
	
	/**
	 * Sets the priority
	 */
	public void setPriority(int prio)
	{
		priority = prio;
	}
	
	
}
