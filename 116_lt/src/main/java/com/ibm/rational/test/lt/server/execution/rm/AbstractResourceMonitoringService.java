/*
 * Base servlet for the resource monitoring endpoints. GET answers a clock request with the
 * server's current time in milliseconds and gives a greeting otherwise. POST routes requests under
 * /schexec/rm to three abstract hooks, passing the last path segment of the request URL as the
 * collector name, so subclasses key their state by host and collector. Dispatch is by substring
 * match on the URL, and every request gets status 200 before any work is done.
 */
package com.ibm.rational.test.lt.server.execution.rm;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractResourceMonitoringService extends HttpServlet {

    private static final long serialVersionUID = -2134205379551905447L;
    /**
     * Off by default, and nothing in this class sets it, so debug output stays silent unless it is
     * changed.
     */
    private boolean debug = false;

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {

        String url = req.getRequestURL().toString();
        debug("doGet() url '" + url + "'");

        // Status is set first, so a GET always reports 200 whichever body follows.
        resp.setStatus(HttpServletResponse.SC_OK);

        // looking for .../schexec/rm/gettime
        if (url.contains("/schexec/rm/gettime")) {
            resp.setContentType("text/html");
            resp.getWriter().println("" + System.currentTimeMillis());
        } else {
            resp.setContentType("text/html");
            resp.getWriter().println("Hello from Resource Monitor Service");
        }
    }

    @Override
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {

        String url = req.getRequestURL().toString();
        debug("doPost() url '" + url + "'");

        // The POST reply is always 200 with an empty body, even when the URL is not recognised or
        // a hook does nothing.
        resp.setStatus(HttpServletResponse.SC_OK);

        String collector = null;

        // looking for .../schexec/rm
        if (url.contains("/schexec/rm")) {
            // For a URL such as .../schexec/rm/metadata/cpu the collector is "cpu", the segment
            // after the action.
            collector = getCollector(url);
            if (collector == null)
                return;
        } else {
            return;
        }

        // looking for .../schexec/rm/metadata
        if (url.contains("/schexec/rm/metadata")) {

            // The metadata, data and shutdown checks are independent ifs, not else-ifs.
            // "/schexec/rm/metadata" does not contain "/schexec/rm/data", so the metadata path
            // does not also trigger the data hook.
            String host = req.getParameter("host");
            String path = req.getParameter("path");
            String dsname = req.getParameter("dsname");

            processMetaData(collector, host, path, dsname);
        }

        // looking for .../schexec/rm/data
        if (url.contains("/schexec/rm/data")) {

            String writeas = req.getParameter("writeas");
            String host = req.getParameter("host");
            String data = req.getParameter("data");

            processData(writeas, host, collector, data);
        }

        // looking for .../schexec/rm/shutdown
        if (url.contains("/schexec/rm/shutdown")) {

            String host = req.getParameter("host");
            debug("rmservice data host: " + host + " stop writing ");

            // Shutdown passes host before collector, the reverse of the argument order
            // processMetaData takes.
            processStop(host, collector);
        }
    }

    /**
     * 
     * @param collector
     * @param host
     * @param path
     * @param dsname
     */
    protected abstract void processMetaData(String collector, String host, String path, String dsname);

    /**
     * 
     * @param writeas
     * @param host
     * @param collector
     * @param data
     */
    protected abstract void processData(String writeas, String host, String collector, String data);

    /**
     * 
     * @param host
     * @param collector
     */
    protected abstract void processStop(String host, String collector);
    
    /**
     * Extract the collector from the url
     * <p/>
     * url example : <code>http://127.0.0.1/schexec/rm/metadata</code> will return "metadata" although it doesn't
     * really correspond to the collector
     * 
     */
    private static String getCollector(String url) {

        StringTokenizer token = new StringTokenizer(url, "/");
        token.countTokens();
        int count = token.countTokens();
        for (int i = 0; i < count - 1; i++)
            token.nextElement();

        String collector = (String) token.nextElement();

        return collector;
    }

    /**
     * Prints to standard output only when the debug flag is set; subclasses use it too.
     */
    protected void debug(String message) {
        if (debug) {
            System.out.println(message);
        }
    }
}
