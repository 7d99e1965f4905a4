/*
 * Registers a controller named "resources" with no parent; GET, POST and PUT return without
 * writing a response, and DELETE throws.
 */
package com.ibm.rational.test.lt.server.charting.statistics.aggregation;

import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.server.controller.RPTServiceController;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RPTResouceController extends RPTServiceController {

    public RPTResouceController(StringList path) {
        super(null, path, "resources");
    }

    @Override
    public void doGet(StringList path, HttpServletRequest request, HttpServletResponse resp) throws IOException {
    }

    @Override
    public void doPost(StringList path, HttpServletRequest request, HttpServletResponse resp) throws IOException {

    }

    @Override
    public void doPut(StringList path, HttpServletRequest request, HttpServletResponse resp) throws IOException {

    }

    /**
     * Unlike the other methods, DELETE fails at once with UnsupportedOperationException instead of
     * returning silently.
     */
    public void doDelete(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {

        throw new UnsupportedOperationException();
    }

}
