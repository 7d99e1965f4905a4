package com.ibm.rational.test.lt.kernel.action;

/**
 * Interface to a suite of methods for an applet. Used to access kscript specific methods
 */
public interface IKApplet {
	
    /**
     * Sets the next input value.
     * @param up the first value.
     * @param down the second value.
     */
    public void setInput (String up, String down);
    
    /**
     * Returns an array of inputs.
     * @return the input.
     */
    public String[] getInputs ();

    /**
     * Sets the class name.
     * @param classname the new class name.
     */
    public void setClassName (String classname);
    
    /**
     * Returns the class name.
     * @return the class name.
     */
    public String getClassName ();
    
    /**
     * Returns the output.
     * @param name the name of the output.
     * @return the output as a string.
     */
    public String getOutput (String name);
    
    /**
     * Sets the codebase.
     * @param codebase the new codebase.
     */
    public void setCodebase (String codebase);
    
    /**
     * Returns the codebase.
     * @return the codebase.
     */
    public String getCodebase ();

    /**
     * Sets the host name.
     * @param hostname the new host name.
     */
    public void setHost (String hostname);
    
    /**
     * Returns the host name.
     * @return the hostname.
     */
    public String getHost ();
    
    /**
     * Returns the paramter info.
     * @return the parameter data.
     */
    public String[][] getParameterInfo ();

    /**
     * Sets the paramters set.
     * @param up The first value.
     * @param down The second value.
     * @param value The third value.
     */
    public void setParameter (String up, String down, String value);
}
