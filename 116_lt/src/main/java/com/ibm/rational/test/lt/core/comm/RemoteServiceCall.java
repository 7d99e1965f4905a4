package com.ibm.rational.test.lt.core.comm;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

/**
 * One call of a remote service that a virtual user's action makes through the workbench, and its
 * return: the action it belongs to, the user, the service, and the parameters (of the call, then of
 * the return). toString() is its JSON model, which the constructor reads back.
 */
public class RemoteServiceCall {
	private String actionID;
	private String virtualUserName;
	private String serviceName;
	private Map<String, String> callParameterMap = new HashMap<String, String>();

	public RemoteServiceCall() {
	}

	public RemoteServiceCall(String model) {
		RemoteServiceCall read = new Gson().fromJson(model, RemoteServiceCall.class);
		actionID = read.actionID;
		virtualUserName = read.virtualUserName;
		serviceName = read.serviceName;
		if (read.callParameterMap != null)
			callParameterMap = read.callParameterMap;
	}

	public String getActionID() { return actionID; }
	public void setActionID(String actionID) { this.actionID = actionID; }
	public String getVirtualUserName() { return virtualUserName; }
	public void setVirtualUserName(String virtualUserName) { this.virtualUserName = virtualUserName; }
	public String getServiceName() { return serviceName; }
	public void setServiceName(String serviceName) { this.serviceName = serviceName; }
	public Map<String, String> getCallParameterMap() { return callParameterMap; }
	public void setCallParameterMap(Map<String, String> callParameterMap) { this.callParameterMap = callParameterMap; }

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
