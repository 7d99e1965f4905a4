package com.ibm.rational.test.lt.recorder.citrix.recorder.agent;

/**
 * Utility class for CitrixRecorderAgent
 */
public class CitrixRecorderAgentUtils {
	
	/**
	 * Returns true if CitrixRecorderAgent class is available.
	 * 
	 * @return  true if CitrixRecorderAgent class is available
	 */
	public static boolean isAgentAvailable() {
    	// If the agent class cannot be loaded, the NoClassDefFoundError is caught and false is
    	// returned.
    	try {
    		if (CitrixRecorderAgent.getInstance() != null) {
    			return true;
			}
		} catch (NoClassDefFoundError err) {
			return false;
		}
    	return false;
    }	
}
