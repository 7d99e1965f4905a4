/*
 * Base REST controller that passes null for all three arguments of the parent constructor and
 * gives every GET, PUT, POST and DELETE handler an empty body. Subclasses override only the
 * handlers they serve; a request to any handler that is not overridden returns without writing to
 * the response.
 */
package com.ibm.rational.test.lt.server.rtb.controllers;

import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.server.controller.RPTServiceController;
import com.ibm.team.json.JSONObject;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RTBBaseController extends RPTServiceController
{
	public RTBBaseController() {
		super(null,null,null);
	}
	
	public void doPut(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException
	{
	}

    public void doGet(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException
    {
    }

    public void doGet(StringList path, HttpServletRequest req, HttpServletResponse resp, JSONObject queryObject) throws IOException, Exception
    {
    }

	public void doPost(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException
	{
    }

	public void doDelete(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException
	{
    }

    public void doPost(StringList path, HttpServletRequest req, HttpServletResponse resp, JSONObject queryObject) throws IOException, Exception
    {
    }
}
