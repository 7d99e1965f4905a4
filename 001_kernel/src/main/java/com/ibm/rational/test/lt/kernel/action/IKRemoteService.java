package com.ibm.rational.test.lt.kernel.action;

import java.util.Map;

/**
 * A remote service encapsulates a call to a service somewhere outside of the
 * test app. This in turn is implemented in the subsystem that is handling the
 * remote aspects of the call.
 */
public interface IKRemoteService extends IKAction {
	/**
	 * setState() takes these values. They overlap the IKAction states EXECUTING (1) and SEMWAIT
	 * (2), so compare them only with values known to come from this set. This state marks a call
	 * sent out to a service outside the test.
	 */
	public static final int REMOTECALL   = 1;               // When calling an outside service
	/**
	 * The return parameters are set through setReturnParameterMap() before this point. After that
	 * the caller moves the action to finished and calls handleReturn() to queue it for servicing.
	 */
	public static final int REMOTERETURN = 2;               // coming back from an outside service

	/**
	 * Once we fill in the return parameters and set our state to finished, call
	 * this to queue up for servicing.
	 */
	public void handleReturn ();

	/**
	 * This method is called in code to put the response data that has come
	 * from the server and place it in the return parameters of the call. It
	 * will be the caller's job to set the device state to finished.
	 * @param t Table of data to set.
	 */
	public void setReturnParameterMap (Map<String, String> t);

	/**
	 * Each instance of the action has a state. These states are defined above.
	 * @param s State to set.
	 */
	public void setState (int s);

	/**
	 * Return the call parameter map (which should be set at this point) as the
	 * table of parameters.
	 * @return Map of the current call parameters.
	 */
	public Map<String, String> getCallParameterMap ();

	/**
	 * Modify the context of the action so we can get a table of parameters at
	 * the proper time.
	 * @param t Map of call parameters.
	 */
	public void setCallParameterMap (Map<String, String> t);

	/**
	 * Gets the service name of the service. The server has a table of services
	 * so a specific service can be found.
	 * @return java.lang.String of the service name.
	 */
	public java.lang.String getServiceName ();

	/**
	 * Sets the service name of the service. The server has a table of services
	 * so a specific service can be found.
	 * @param s java.lang.String of the service name.
	 */
	public void setServiceName (java.lang.String s);
}
