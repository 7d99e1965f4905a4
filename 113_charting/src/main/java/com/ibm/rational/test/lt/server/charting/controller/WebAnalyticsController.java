/*
 * Serves the HTML page that hosts the Dashboard widget; only GET produces output. Of the two page
 * templates, the debug one loads dojo from /dojo/ and registers module paths, while the other
 * loads built layers from /build/ plus a locale-specific nls file. doGet chooses a template and
 * fills its DEBUG, LOCALE and SERVERSIDECONSOLE tokens with replaceAll. For IE it picks the
 * template again from a system property. PUT, POST and DELETE do nothing.
 */
package com.ibm.rational.test.lt.server.charting.controller;

import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.server.controller.RPTServiceController;
import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WebAnalyticsController extends RPTServiceController {

	/**
	 * DEBUG, LOCALE and SERVERSIDECONSOLE are plain tokens replaced by regex. Any other occurrence
	 * of those words added to a template would be replaced as well.
	 */
	String template_debug = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n" //$NON-NLS-1$
			+ "<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"en-us\" lang=\"en-us\">\n" //$NON-NLS-1$
			+ "<head>\n" //$NON-NLS-1$
			+ "<title>Rational Performance Tester</title>\n" //$NON-NLS-1$
			+ "<meta http-equiv=Content-Type content=\"text/html; charset=UTF-8\">\n" //$NON-NLS-1$
			+ "<style type=\"text/css\">\n" //$NON-NLS-1$
			+ "\t\t@import \"../../html/main.css\";\n" //$NON-NLS-1$
			+ "\t\t@import \"../../html/main2.css\";\n" //$NON-NLS-1$
			+ "\t\t\thtml, body{\n" //$NON-NLS-1$
			+ "\t\t\twidth: 100%;\t/* make the body expand to fill the visible window */\n" //$NON-NLS-1$
			+ "\t\t\theight: 100%;\n" //$NON-NLS-1$
			+ "\t\t\tpadding: 0 0 0 0;\n" //$NON-NLS-1$
			+ "            overflow:auto;\n" //$NON-NLS-1$
			+ "\t\t\tmargin: 0 0 0 0;}\n" //$NON-NLS-1$
			+ "</style>\n" //$NON-NLS-1$
			+ "<script type=\"text/javascript\">\n" //$NON-NLS-1$
			+ "\t\tvar dojoConfig={\n" //$NON-NLS-1$
			+ "\t\t\tparseOnLoad:true,\n" //$NON-NLS-1$
			+ "\t\t\tisDebug:DEBUG,\n" //$NON-NLS-1$
			+ "\t\t\tlocale:'LOCALE'};\n" //$NON-NLS-1$
			+ "</script>\n" //$NON-NLS-1$
			+ "<script type=\"text/javascript\"\n" //$NON-NLS-1$
			+ "\t\tsrc=\"/dojo/dojo/dojo.js\">\n" //$NON-NLS-1$
			+ "</script>\n" //$NON-NLS-1$
			+ "<script type=\"text/javascript\">\n" //$NON-NLS-1$
			+ "SERVERSIDECONSOLE\n" //$NON-NLS-1$
			+ "\t\tdojo.registerModulePath(\"jazz\", \"../../jazz\");\n" //$NON-NLS-1$ //$NON-NLS-2$
			+ "\t\tdojo.registerModulePath(\"com\", \"../../com\");\n" //$NON-NLS-1$ //$NON-NLS-2$
			+ "\t\tdojo.registerModulePath(\"net\", \"../../net\");\n" //$NON-NLS-1$ //$NON-NLS-2$
			+ "\n" //$NON-NLS-1$
			+ "\t\tdojo.require(\"dijit.dijit\"); // optimize: load dijit layer\n" //$NON-NLS-1$
			+ "\t\tdojo.require(\"com.ibm.rational.test.lt.server.charting.widgets.dashboard.Dashboard\");\n" //$NON-NLS-1$
			+ "</script>\n" //$NON-NLS-1$
			+ "</head>\n" //$NON-NLS-1$
			+ "<body class=\"claro ReportDashBoard\" style=\"min-width:100px;width:100%;height:100%;overflow:hidden;padding:0;margin:0\">\n" //$NON-NLS-1$
			+ "\t<div region=\"center\"\n" //$NON-NLS-1$
			+ "\t\t\tdojoType=\"com.ibm.rational.test.lt.server.charting.widgets.dashboard.Dashboard\"\n" //$NON-NLS-1$
			+ "\t\t\tstyle=\"height:100%;width:100%\">\n" //$NON-NLS-1$
			+ "\t</div>\n" //$NON-NLS-1$
			+ "</body>\n" //$NON-NLS-1$
			+ "</html>"; //$NON-NLS-1$

	/**
	 * LOCALE also appears in the nls script name. For example, locale "en-us" loads
	 * /build/dojo/nls/rptwebanalytics_en-us.js.
	 */
	String template = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n" //$NON-NLS-1$
			+ "<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"en-us\" lang=\"en-us\">\n" //$NON-NLS-1$
			+ "<head>\n" //$NON-NLS-1$
			+ "<title>Rational Performance Tester</title>\n" //$NON-NLS-1$
			+ "<meta http-equiv=Content-Type content=\"text/html; charset=UTF-8\">\n" //$NON-NLS-1$
			+ "<style type=\"text/css\">\n" //$NON-NLS-1$
			+ "\t\t@import \"../../html/main.css\";\n" //$NON-NLS-1$
			+ "\t\t@import \"../../html/main2.css\";\n" //$NON-NLS-1$
			+ "\t\t\thtml, body{\n" //$NON-NLS-1$
			+ "\t\t\twidth: 100%;\t/* make the body expand to fill the visible window */\n" //$NON-NLS-1$
			+ "\t\t\theight: 100%;\n" //$NON-NLS-1$
			+ "            overflow:auto;\n" //$NON-NLS-1$
			+ "\t\t\tpadding: 0 0 0 0;\n" //$NON-NLS-1$
			+ "\t\t\tmargin: 0 0 0 0;}\n" //$NON-NLS-1$
			+ "</style>\n" //$NON-NLS-1$
			+ "<script type=\"text/javascript\">\n" //$NON-NLS-1$
			+ "\t\tvar dojoConfig={\n" //$NON-NLS-1$
			+ "\t\t\tparseOnLoad:true,\n" //$NON-NLS-1$
			+ "\t\t\tisDebug:DEBUG,\n" //$NON-NLS-1$
			+ "\t\t\tlocale:'LOCALE'};\n" //$NON-NLS-1$
			+ "</script>\n" //$NON-NLS-1$
			+ "<script type=\"text/javascript\"\n" //$NON-NLS-1$
			+ "\t\tsrc=\"/build/dojo/dojo.js\">\n" //$NON-NLS-1$
			+ "</script>\n" //$NON-NLS-1$
			+ "<script type=\"text/javascript\"\n" //$NON-NLS-1$
			+ "\t\tsrc=\"/build/dojo/nls/rptwebanalytics_LOCALE.js\">\n" //$NON-NLS-1$
			+ "</script>\n" //$NON-NLS-1$
			+ "<script type=\"text/javascript\"\n" //$NON-NLS-1$
			+ "\t\tsrc=\"/build/dojo/rptwebanalytics.js\">\n" //$NON-NLS-1$
			+ "</script>\n" //$NON-NLS-1$
			+ "<script type=\"text/javascript\">\n" //$NON-NLS-1$
			+ "SERVERSIDECONSOLE\n" //$NON-NLS-1$
			+ "\t\tdojo.require(\"com.ibm.rational.test.lt.server.charting.widgets.dashboard.Dashboard\");\n" //$NON-NLS-1$
			+ "</script>\n" //$NON-NLS-1$
			+ "</head>\n" //$NON-NLS-1$
			+ "<body class=\"claro ReportDashBoard\" style=\"min-width:100px;width:100%;height:100%;overflow:hidden;padding:0;margin:0\">\n" //$NON-NLS-1$
			+ "\t<div region=\"center\"\n" //$NON-NLS-1$
			+ "\t\t\tdojoType=\"com.ibm.rational.test.lt.server.charting.widgets.dashboard.Dashboard\"\n" //$NON-NLS-1$
			+ "\t\t\tstyle=\"height:100%;width:100%\">\n" //$NON-NLS-1$
			+ "\t</div>\n" //$NON-NLS-1$
			+ "</body>\n" //$NON-NLS-1$
			+ "</html>"; //$NON-NLS-1$

	/**
	 * Injected in place of SERVERSIDECONSOLE. It makes console.log POST messages to /serverlog/
	 * and console.error log through it, then stop in the debugger. Because it is a replaceAll
	 * replacement, it must not contain '$' or backslashes, which would be read as group references
	 * or escapes.
	 */
	String serverSideConsole = "\n" //$NON-NLS-1$
			+ "\t\tconsole.log=function(logmessage,logLevel)\n" //$NON-NLS-1$
			+ "\t\t{\n" //$NON-NLS-1$
			+ "\t\t\tif (logLevel == undefined || (logLevel != undefined && logLevel <= this.currentLogLevel))\n" //$NON-NLS-1$
			+ "\t\t\t{\n" //$NON-NLS-1$
			+ "\t\t\t\tvar post =\n" //$NON-NLS-1$
			+ "\t\t\t\t{\n" //$NON-NLS-1$
			+ "\t\t\t\t\turl : \"/serverlog/\",\n" //$NON-NLS-1$
			+ "\t\t\t\t\tpostData : logmessage,\n" //$NON-NLS-1$
			+ "\t\t\t\t\thandleAs : 'text',\n" //$NON-NLS-1$
			+ "\t\t\t\t\tcontentType : 'text',\n" //$NON-NLS-1$
			+ "\t\t\t\t\tsync : false,\n" //$NON-NLS-1$
			+ "\t\t\t\t\thandle : function(value, ioargs)\n" //$NON-NLS-1$
			+ "\t\t\t\t\t{},\n" //$NON-NLS-1$
			+ "\t\t\t\t\terror : function(error, ioArgs)\n" //$NON-NLS-1$
			+ "\t\t\t\t\t{}\n" //$NON-NLS-1$
			+ "\t\t\t\t};\n" //$NON-NLS-1$
			+ "\t\t\t\tdojo.xhrPost(post);\n" //$NON-NLS-1$
			+ "\t\t\t}\n" //$NON-NLS-1$
			+ "\t\t};\n" //$NON-NLS-1$
			
			+ "\t\tconsole.error=function(e, logLevel)\n" //$NON-NLS-1$
			+ "\t\t{\n" //$NON-NLS-1$
			+ "\t\t\tconsole.log(\"** Error ** \" + e + \" ** Error **+\"" //$NON-NLS-1$
			+ "+arguments.callee.caller.toString(), logLevel);\n" //$NON-NLS-1$
			+ "\t\t\tdebugger;\n" //$NON-NLS-1$
			+ "\t\t};"; //$NON-NLS-1$

	/**
	 * Passes parent, path and key through unchanged.
	 */
	public WebAnalyticsController(RPTServiceController parent, StringList path, String key) {
		super(parent, path, key);
	}

	@Override
	public void doGet(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
		Boolean debug = false;
		// For example, the default locale en_US becomes "en-us", which is then passed through
		// getLocaleString.
		String locale = Locale.getDefault().toString().toLowerCase().replaceAll("_", "-"); //$NON-NLS-1$ //$NON-NLS-2$
		locale = RPTServerUtilities.getLocaleString(locale);
		// Debug is on when the debug parameter is "true" in any case, or when the dojoDebug system
		// property is set to any value.
		if (Boolean.valueOf(req.getParameter("debug")) || System.getProperty("dojoDebug") != null) { //$NON-NLS-1$ //$NON-NLS-2$
			debug = true;
		}
		String htmlContent = debug ? template_debug : template;

		// DEBUG becomes "true" or "false", which sets isDebug in the dojo configuration.
		htmlContent = htmlContent.replaceAll("DEBUG", debug.toString()); //$NON-NLS-1$
		htmlContent = htmlContent.replaceAll("LOCALE", locale); //$NON-NLS-1$

		// IE: template chosen by the workbench browser mode, always in debug
		if (req.getAttribute("browserType") != null && req.getAttribute("browserType").equals("IE")) { //$NON-NLS-1$
			// For IE, debug is forced on and the page starts over from a raw template, discarding
			// the substitutions above. All three tokens are filled again here, and the console
			// script depends on the serverLogs property rather than on debug.
			debug = true;
			if (System.getProperty("webAnalyticsWorkbenchBrowserMode") != null && System.getProperty("webAnalyticsWorkbenchBrowserMode").equals("embedded")) { //$NON-NLS-1$ //$NON-NLS-2$
				htmlContent = template_debug;
			} else {
				htmlContent = template;
			}

			htmlContent = htmlContent.replaceAll("DEBUG", debug.toString()); //$NON-NLS-1$
			htmlContent = htmlContent.replaceAll("LOCALE", locale); //$NON-NLS-1$
			htmlContent = htmlContent.replaceAll("SERVERSIDECONSOLE", (System.getProperty("serverLogs") != null ? serverSideConsole : "\n")); //$NON-NLS-1$
		}

		// Only the non-IE path still has the token here. The console script is injected only when
		// debug is on; otherwise the token becomes a newline.
		if (htmlContent.contains("SERVERSIDECONSOLE")) { //$NON-NLS-1$
			htmlContent = htmlContent.replaceAll("SERVERSIDECONSOLE", debug ? serverSideConsole : "\n"); //$NON-NLS-1$
		}

		resp.setContentType("text/html; charset=UTF-8"); //$NON-NLS-1$
		ServletOutputStream out = resp.getOutputStream();
		out.write(htmlContent.getBytes());
		out.flush();
		// Flushing and closing the stream completes the response, so nothing can be written after
		// this.
		out.close();
	}

	/**
	 * PUT, POST and DELETE are accepted and leave the response untouched.
	 */
	@Override
	public void doPut(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
	}

	@Override
	public void doPost(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
	}

	public void doDelete(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
	}

}
