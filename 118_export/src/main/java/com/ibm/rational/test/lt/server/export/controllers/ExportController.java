/*
 * Gives the export endpoints a common base under RPTServiceController. Every PUT, GET, POST and
 * DELETE handler here, with or without a parsed JSON query object, has an empty body, so a
 * subclass defines only the verbs it serves and the rest return without writing to the response.
 */
package com.ibm.rational.test.lt.server.export.controllers;

import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.server.controller.RPTServiceController;
import com.ibm.team.json.JSONObject;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ExportController extends RPTServiceController {

	public ExportController(RPTServiceController parent, StringList path, String key) {
		super(parent, path, key);
	}

	public void doPut(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
		
	}

	public void doGet(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
		

	}

	/**
	 * The CSV, HTML and RTF subclasses override this JSON-query GET variant and the matching POST
	 * variant below; here they leave the response untouched.
	 */
	public void doGet(StringList path, HttpServletRequest req, HttpServletResponse resp, JSONObject queryObject) throws IOException, Exception {
		
	}

	public void doPost(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
		
	}

	public void doPost(StringList path, HttpServletRequest req, HttpServletResponse resp, JSONObject queryObject) throws IOException, Exception {
		
	}

	public void doDelete(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
		
		
	}

}
