package com.ibm.rational.test.lt.kernel.action;

/*
 * Interface to a suite of methods for an applet. Used to access kscript specific
 * methods.
 */
public interface IKAppletWrapper {
	
    /**
     * Sets the next input value.
     * @param up The first value.
     * @param down The second value.
     */
    public void setInput (String up, String down);
    
    /**
     * Returns an array of inputs.
     * @return The input.
     */
	public String[] getInputs ();

	/**
	 * Sets the class name.
	 * @param classname The new class name.
	 */
	public void setClassName (String classname);
	
	/**
	 * Returns the class name.
	 * @return The class name.
	 */
	public String getClassName ();
	
	/**
	 * Returns the output.
	 * @param name The name of the output.
	 * @return The output as a string.
	 */
	public String getOutput (String name);
	
	/**
	 * Sets the codebase.
	 * @param codebase The new codebase.
	 */
	public void setCodebase (String codebase);
	
	/**
	 * Returns the codebase.
	 * @return The codebase.
	 */
	public String getCodebase ();

	/**
	 * Sets the host name.
	 * @param hostname The new host name.
	 */
	public void setHost (String hostname);
	
	/**
	 * Returns the host name.
	 * @return The hostname.
	 */
	public String getHost ();
	
	/**
	 * Executes the applet.
	 */
	public void launch ();
	
	/**
	 * Returns the paramter info.
	 * @return The parameter data.
	 */
	public String[][] getParameterInfo ();

	/**
	 * Sets the paramters set.
	 * @param up The first value.
	 * @param down The second value.
	 * @param value The third value.
	 */
	public void setParameter (String up, String down, String value);

	/**
	 * Resets the applet.
	 */
	public void init ();
}
