/*
 * Defines an SVG export endpoint directly under RPTServiceController rather than ExportController;
 * its PUT, GET, POST and DELETE handlers all have empty bodies, so requests routed here return
 * without writing response content.
 */
package com.ibm.rational.test.lt.server.export.controllers;

import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.server.controller.RPTServiceController;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Declares no JSON-query variants; only the plain-signature handlers exist here.
 */
public class ExportToSVGController extends RPTServiceController {

	public ExportToSVGController(RPTServiceController parent, StringList path, String key) {
		super(parent, path, key);
	}

	public void doPut(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
	}

	public void doGet(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
	}

	public void doPost(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
	}

	public void doDelete(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
	}

}
