/*
 * Service controller for the chartconfigdata path. It routes each GET to a per-client
 * FacadeConfigController chosen by the clientId in the JSON "query" parameter; PUT, POST and
 * DELETE do nothing.
 */
package com.ibm.rational.test.lt.server.charting.configuration;

import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.server.controller.RPTServiceController;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ClientConfigController extends RPTServiceController {

	private static ClientConfigController instance = null;
	
	/**
	 * Lazily created shared instance; the public constructor still allows separate instances to be
	 * built.
	 */
	public static synchronized ClientConfigController getInstance(){
		if (instance == null){
			instance = new ClientConfigController();
		}
		
		return instance;
	}
	
	public ClientConfigController() {
		super(null, new StringList("chartconfigdata"), null);
	}

	@Override
	public void doGet(StringList path, HttpServletRequest req,
			HttpServletResponse resp) throws IOException {
		int tryCount = 0;
		RPTServiceController controller = null;
		
		// The whole parse, lookup and dispatch runs at most twice: a first failure is retried
		// silently, and a second is printed and rethrown wrapped in an IOException.
		while (tryCount++ < 2){
			try{
				JSONObject queryObject = JSONObject.parse(new StringReader(req.getParameter("query")));
				String clientId = (String)queryObject.get("clientId");
	
				// When no controller is mapped for the client, one is built with this object as
				// parent and with the service path extended by the clientId.
				if ((controller = this.getControllerMap().get(clientId)) == null){
					StringList newPath = new StringList(this.getServicePath());
					newPath.add(clientId);
					controller = new FacadeConfigController(this,newPath,clientId);
				}
					
				((FacadeConfigController)controller).doGet(new StringList(path), req, resp, queryObject);
				return;
			} catch (Exception e){
				if (tryCount == 2){
					e.printStackTrace();
					throw new IOException(e);
				}
			} 
		}

	}

	@Override
	public void doPost(StringList path, HttpServletRequest req,
			HttpServletResponse resp) throws IOException {

	}

	@Override
	public void doPut(StringList path, HttpServletRequest req,
			HttpServletResponse resp) throws IOException {

	}

	public void doDelete(StringList path, HttpServletRequest req,
			HttpServletResponse resp) throws IOException {

	}

}
