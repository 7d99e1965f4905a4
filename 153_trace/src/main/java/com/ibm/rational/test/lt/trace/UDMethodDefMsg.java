package com.ibm.rational.test.lt.trace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represents the definition of a user defined method.
 */
public class UDMethodDefMsg extends UDMethodBaseMsg {

	private int id;
	private int classDefID;
	private String name;
	/**
	 * Parameter definitions in the order they were added. The list index is the position returned
	 * by addparameterDef.
	 */
	private ArrayList parmDefs;
	/**
	 * Stays null until setReturnValueType is called, because no constructor sets it.
	 */
	private String retValType;
	
	/*
	 * Inner class that represents the user defined method parameter definition.
	 */
	class parmDef implements Serializable {
		/**
		 * This is a non-static serializable inner class, so it is written together with its
		 * enclosing message.
		 */
		String name;
		String type;
		
		parmDef(String iName, String iType) {
			name = null;
			type = null;
			
			if (null != iName)
				name = new String(iName);
			if (null != iType)
				type = new String(iType);
		}
	}
	
	/**
	 * Message constructor.
	 */
	public UDMethodDefMsg() {

		// Parameter definitions are kept apart from the inherited parameter value list, and both
		// start empty.
		super();
		id = 0;
		classDefID = 0;
		name = null;
		parmDefs = new ArrayList();
	}
	
	/**
	 * Message constructor.
	 * 
	 * @param iHostName The host name where the operation that generated the message occurred.
	 * @param iProgramName The name of the program where the operation that generated the message occurred.
	 * @param iProcessName The name of the process where the operation that generated the message occurred.
	 * @param iID The ID assoicated with the definition of the user defined method.
	 * @param iClassDefID The ID associated with the definition of a user defined class.
	 */
	public UDMethodDefMsg(String iHostName,
							String iProgramName,
							String iProcessName,
							int iID,
							int iClassDefID) {
		super(iHostName, iProgramName, iProcessName);
		id = 0;
		classDefID = 0;
		name = null;
		parmDefs = new ArrayList();
		
		id = iID;
		classDefID = iClassDefID;
	}
	
	/**
	 * Message constructor.
	 * 
	 * @param iHostName The host name where the operation that generated the message occurred.
	 * @param iProgramName The name of the program where the operation that generated the message occurred.
	 * @param iProcessName The name of the process where the operation that generated the message occurred.
	 * @param iID The ID assoicated with the definition of the user defined method.
	 * @param iClassDefID The ID associated with the definition of a user defined class.
	 * @param iName The name of the user defined method.
	 */
	public UDMethodDefMsg(String iHostName,
						String iProgramName,
						String iProcessName,
						int iID,
						int iClassDefID,
						String iName) {
		super(iHostName, iProgramName, iProcessName);
		id = 0;
		classDefID = 0;
		name = null;
		parmDefs = new ArrayList();
		
		id = iID;
		classDefID = iClassDefID;
		if (null != iName)
			name = new String(iName);
	}

	/**
	 * Get function for the ID associated with the user defined method.
	 * 
	 * @return The ID associated with the user defined method.
	 */
	public int getID() {
		return id;
	}
	
	/**
	 * Set function for the ID associated with the user defined method.
	 * 
	 * @param iID The ID associated with the user defined method.
	 */
	public void setID(int iID) {
		id = iID;
	}
	
	/**
	 * Get function for the ID associated with the user defined class on which the method is defined.
	 * 
	 * @return The ID associated with the user defined class.
	 */
	public int getClassDefID() {
		return classDefID;
	}
	
	/**
	 * Set function for the ID associated with the user defined class on which the method is defined.
	 * 
	 * @param iClassDefID The ID associated with the user defined class.
	 */
	public void setClassDefID(int iClassDefID) {
		classDefID = iClassDefID;
	}
	
	/**
	 * Get function for the user defined method name.
	 * 
	 * @return The name of the user defined method.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Set function for the user defined method name.
	 * 
	 * @param iName The name of the user defined method.
	 */
	public void setName(String iName) {
		if (null != iName)
			name = new String(iName);
	}
	
	/**
	 * Method to add a new parameter definition to the user defined method.
	 * 
	 * @param iName The name of the parameter.
	 * @param iType The type of the parameter.
	 * @return The index of the new parameter.
	 */
	public int addparameterDef(String iName,
							String iType)
			throws TraceException {
		// Only STRING and BYTES are accepted, in any letter case. These match the two kinds of
		// value a parmVal holds. The type is stored as given, so "string" stays lower case.
		if (null == iName)
			throw new TraceException(TracePlugin.getResourceString("RPHG0001I_NULL_NAME")); //$NON-NLS-1$};
		else if (null == iType)
			throw new TraceException(TracePlugin.getResourceString("RPHG0002I_NULL_TYPE")); //$NON-NLS-1$};
		else if (iType.equalsIgnoreCase("STRING") ||
				iType.equalsIgnoreCase("BYTES")) {
			parmDef newDef = new parmDef(iName, iType);
			// Always appends, so the returned index equals the count of definitions before the
			// call. The first call returns 0 and the second returns 1.
			int newIndex = parmDefs.size();
			parmDefs.add(newIndex, newDef);
			return newIndex;
		}
		else
			throw new TraceException(TracePlugin.getResourceString("RPHG0003I_INVALID_TYPE")); //$NON-NLS-1$};
	}
	
	/**
	 * Get function for the parameter names associated with the user defined method.
	 * 
	 * @return The parameter names.
	 */
	public String[] getParameterNames() {
		// The array is sized from the list, so it is empty, not null, when no parameters are
		// defined.
		String[] parmNames = new String[parmDefs.size()];
		int i =0;
		Iterator param = parmDefs.iterator();
		while (param.hasNext()) {
			parmDef curParm = (parmDef)param.next();
			// A name is never null here, because addparameterDef is the only place definitions are
			// added and it rejects null names.
			parmNames[i] = new String(curParm.name);
			i++;
		}
		return parmNames;
	}

	/**
	 * Get function for the parameter types associated with the user defined method.
	 * 
	 * @return The parameter types.
	 */
	public String[] getParameterTypes() {
		String[] parmTypes = new String[parmDefs.size()];
		int i =0;
		Iterator param = parmDefs.iterator();
		while (param.hasNext()) {
			parmDef curParm = (parmDef)param.next();
			// A type is never null here, because addparameterDef rejects null types.
			parmTypes[i] = new String(curParm.type);
			i++;
		}
		return parmTypes;
	}
	
	/**
	 * Get function for the user defined method return value type.
	 * 
	 * @return The type of the return value.
	 */
	public String getReturnValueType() {
		return retValType;
	}
	
	/**
	 * Set function for the user defined method return value type.
	 * 
	 * @param iType The type of the return value.
	 */
	public void setReturnValueType(String iType)
		throws TraceException {
		// Null is rejected. Unlike in addparameterDef, any non-null type text is accepted.
		if (null == iType)
			throw new TraceException(TracePlugin.getResourceString("RPHG0001I_NULL_TYPE")); //$NON-NLS-1$};
		else 
			retValType = new String(iType);
	}



}
