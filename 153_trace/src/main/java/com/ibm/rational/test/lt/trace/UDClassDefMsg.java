package com.ibm.rational.test.lt.trace;

/**
 * Represents the definition of a class that may be used with the user defined method
 * messages.
 */
public class UDClassDefMsg extends Msg {

	/**
	 * This ID is the value that UDMethodDefMsg stores as classDefID for methods of this class.
	 */
	private int id;
	private String name;
	
	/**
	 * Message constructor.
	 */
	public UDClassDefMsg() {
		id = 0;
		name = null;
	}
	
	/**
	 * Message constructor.
	 * 
	 * @param iHostName The host name where the operation that generated the message occurred.
	 * @param iProgramName The name of the program where the operation that generated the message occurred.
	 * @param iProcessName The name of the process where the operation that generated the message occurred.
	 * @param iID The ID of the class definition.
	 */
	public UDClassDefMsg(String iHostName,
						String iProgramName,
						String iProcessName,
						int iID) {
		super(iHostName, iProgramName, iProcessName);
		id = 0;
		name = null;
		
		id = iID;
	}
	
	/**
	 * Message constructor.
	 * 
	 * @param iHostName The host name where the operation that generated the message occurred.
	 * @param iProgramName The name of the program where the operation that generated the message occurred.
	 * @param iProcessName The name of the process where the operation that generated the message occurred.
	 * @param iID The ID of the user defined class.
	 * @param iName The name of the user defined class.
	 */
	public UDClassDefMsg(String iHostName,
			String iProgramName,
			String iProcessName,
			int iID,
			String iName) {
		super(iHostName, iProgramName, iProcessName);
		id = 0;
		name = null;
		
		id = iID;
		// A null name leaves name null. A non-null name is stored as a separate String instance.
		if (null != iName)
			name = new String(iName);
	}

	/**
	 * Get function for the ID associated with the user defined class.
	 * 
	 * @return The ID associated with the user defined class.
	 */
	public int getID() {
		return id;
	}
	
	/**
	 * Set function for the ID associated with the user defined class.
	 * 
	 * @param iID The ID associated with the user defined class.
	 */
	public void setID(int iID) {
		// The ID is stored as given, and no uniqueness check is made here.
		id = iID;
	}
	
	/**
	 * Get function for the user defined class name.
	 * 
	 * @return The name of the user defined class.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Set function for the user defined class name.
	 * 
	 * @param iName The name of the user defined class.
	 */
	public void setName(String iName) {
		// A null argument is ignored, so once a name is set this method cannot clear it.
		if (null != iName)
			name = new String(iName);
	}

}
