/*
 * Base for a tree of service controllers, where each concrete subclass handles PUT, GET, POST and
 * DELETE for a path list. Building a child with a non-null parent and key registers it in the
 * parent's controller map under that key, so the child can be found there by key.
 */
package com.ibm.rational.test.lt.server.controller;

import com.ibm.rational.test.lt.execution.results.data.collections.StringList;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class RPTServiceController {
	/**
	 * Null until getControllerMap is first called.
	 */
	protected Map<String, RPTServiceController> controllerMap = null;
	private final RPTServiceController parent;
	private final StringList servicePath;
	private final String key;

	public abstract void doPut(StringList pathList, HttpServletRequest req, HttpServletResponse resp) throws IOException;
	public abstract void doGet(StringList pathList, HttpServletRequest req, HttpServletResponse resp) throws IOException;
	public abstract void doPost(StringList pathList, HttpServletRequest req, HttpServletResponse resp) throws IOException;
	public abstract void doDelete(StringList pathList, HttpServletRequest req, HttpServletResponse resp) throws IOException;

	/**
	 * @return the client id
	 */
	public String getClientId(){
		return key;
	}


	public StringList getServicePath(){
		return servicePath;
	}
	
	public RPTServiceController(RPTServiceController parent, StringList servicePath, String key){
		this.parent = parent;
		this.servicePath = servicePath;
		this.key = key;
		// Controllers with no parent or no key are not registered. A later child with the same key
		// replaces the earlier one in the map.
		if (key != null && parent != null){
			parent.getControllerMap().put(key, this);
		}
	}
	
	public final RPTServiceController getParentController() { return parent; }
	
	public Map<String,RPTServiceController> getControllerMap(){
		if (controllerMap == null){
			// Each get and put on the returned map is synchronized by the wrapper. Iterating over
			// it still needs a lock on the map.
			controllerMap = Collections.synchronizedMap(new HashMap<String, RPTServiceController>());
		}
		return controllerMap;
	}

}
