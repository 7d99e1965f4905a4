package com.ibm.rational.test.lt.core.comm;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

/**
 * A batch of remote service calls, each as its model string (RemoteServiceCall.toString()).
 * toString() is the batch's JSON model, which the constructor reads back.
 */
public class RemoteServiceCallList {
	private List<String> remoteServiceCallModelStrings = new ArrayList<String>();

	public RemoteServiceCallList() {
	}

	public RemoteServiceCallList(String model) {
		RemoteServiceCallList read = new Gson().fromJson(model, RemoteServiceCallList.class);
		if (read != null && read.remoteServiceCallModelStrings != null)
			remoteServiceCallModelStrings = read.remoteServiceCallModelStrings;
	}

	/** The list itself: calls added to it are part of the batch. */
	public List<String> getRemoteServiceCallModelStrings() {
		return remoteServiceCallModelStrings;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
