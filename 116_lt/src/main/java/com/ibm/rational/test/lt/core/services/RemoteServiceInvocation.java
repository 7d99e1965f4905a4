package com.ibm.rational.test.lt.core.services;

import com.ibm.rational.test.lt.core.comm.RemoteServiceCall;
import com.ibm.rational.test.lt.core.comm.RemoteServiceCallList;

import java.util.HashMap;

/**
 * Makes the calls of a batch (a RemoteServiceCallList model) and gives back the batch of their
 * returns: each call with its parameters replaced by the service's return. A call of an unknown
 * service returns no parameters.
 */
public class RemoteServiceInvocation {

	public String invokeServiceCalls(String callListModel) {
		RemoteServiceCallList calls = new RemoteServiceCallList(callListModel);
		RemoteServiceCallList returns = new RemoteServiceCallList();
		for (String model : calls.getRemoteServiceCallModelStrings()) {
			RemoteServiceCall call = new RemoteServiceCall(model);
			IRemoteService service = ServiceFactory.INSTANCE.getService(call.getServiceName());
			call.setCallParameterMap(service == null ? new HashMap<String, String>() : service.invoke(call.getCallParameterMap()));
			returns.getRemoteServiceCallModelStrings().add(call.toString());
		}
		return returns.toString();
	}
}
