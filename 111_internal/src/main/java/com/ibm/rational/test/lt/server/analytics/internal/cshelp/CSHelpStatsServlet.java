/*
 * Serves context-sensitive help over HTTP GET, choosing a branch by the first segment of the path
 * info. "context" looks up an Eclipse help context by id and request locale and renders it as an
 * HTML page through generateHelp. "index.jsp" turns a topic into a link on the workbench help
 * server, and "overview" and "product" return strings based on the running product. A missing or
 * unknown segment, or a missing or empty required parameter, raises a BAD_REQUEST
 * WebApplicationException. Every body is encoded as UTF-8 and written through the server
 * utilities.
 */
package com.ibm.rational.test.lt.server.analytics.internal.cshelp;

import com.ibm.rational.test.lt.server.analytics.internal.ExecutionStatsServerPlugin;
import com.ibm.rational.test.lt.server.analytics.providers.ProvidersUtil;
import com.ibm.rational.test.lt.server.analytics.util.HtmlUtils;
import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.help.HelpSystem;
import org.eclipse.help.IContext;
import org.eclipse.help.IContext2;
import org.eclipse.help.IHelpResource;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.PlatformUI;

public class CSHelpStatsServlet extends HttpServlet {
	private static final long serialVersionUID= 1L;

	/**
	 * Appends a complete HTML document to cshelp; context may be null, and context_id is used only
	 * in the fallback message.
	 */
	private static void generateHelp(IContext context, String context_id, StringBuffer cshelp) {

		cshelp.append("<html>"); //$NON-NLS-1$
		// A head element is emitted only for IContext2; the title is skipped when it is null or
		// empty, but the stylesheet link is always added.
		if (context instanceof IContext2) {
			cshelp.append("<head>"); //$NON-NLS-1$
			String title= ((IContext2)context).getTitle();
			if (title != null && ! title.isEmpty()) {
				cshelp.append("<title>" + ((IContext2)context).getTitle() + "</title>"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			cshelp.append("<link rel=\"stylesheet\" href=\"/analytics/web/themes/celtic-banjo/cshelp.css\" />"); //$NON-NLS-1$
			cshelp.append("</head>"); //$NON-NLS-1$
		}
		cshelp.append("<body>"); //$NON-NLS-1$
		cshelp.append("<section class=\"description\">"); //$NON-NLS-1$
		// Styled text takes precedence; plain contexts and IContext2 without styled text fall back
		// to getText in a preformatted paragraph.
		if (context instanceof IContext2 && ((IContext2)context).getStyledText() != null) {
			cshelp.append("<p class=\"styled-text\">"); //$NON-NLS-1$
			cshelp.append(((IContext2)context).getStyledText());
			cshelp.append("</p>"); //$NON-NLS-1$
		}
		else {
			cshelp.append("<p class=\"preformatted-text\">"); //$NON-NLS-1$

			// An unknown context id yields no context at all
			String text= context != null ? context.getText() : null;
			// Empty text is treated like missing text, so the page shows the error label and the
			// escaped id instead of an empty paragraph.
			if (text == null || text.isEmpty()) {
				text= "<strong>" + Messages.ERROR_label + "</strong><br>" + //$NON-NLS-1$ //$NON-NLS-2$
						NLS.bind(Messages.ERROR_NO_DESCRIPTION_FOUND, HtmlUtils.escapeHtml(context_id));
			}

			cshelp.append(text);
			cshelp.append("</p>"); //$NON-NLS-1$
		}
		cshelp.append("</section>"); //$NON-NLS-1$

		// Topics are grouped by category, so that each category becomes one section.
		IHelpResource[] topics= context != null ? context.getRelatedTopics() : null;
		if (topics != null && topics.length > 0) {
			Map<String,List<IHelpResource>> hrmap= new HashMap<String,List<IHelpResource>>();
			for (IHelpResource topic : topics) {
				// The default category applies to plain contexts and to IContext2 topics with no
				// category of their own.
				String cat= Messages.RELATED_REFERENCE;
				if (context instanceof IContext2) 
					if (((IContext2)context).getCategory(topic) != null)
						cat= ((IContext2)context).getCategory(topic);
				List<IHelpResource> hr= hrmap.get(cat);
				if (hr == null) {
					hr= new ArrayList<IHelpResource>();
					hrmap.put(cat, hr);
				}
				hr.add(topic);
			}

			// The empty-path resolve is used only for the protocol, host and port of the help
			// server that the topic links are built on.
			URL url= PlatformUI.getWorkbench().getHelpSystem().resolve("", false); //$NON-NLS-1$
			// Sections come out in HashMap iteration order, not in the order the categories first
			// appear.
			for (String cat : hrmap.keySet()) {
				// The category also becomes a CSS class; for example, "Related Tasks" becomes
				// "related_tasks".
				cshelp.append("<section class=\"related-topics " + cat.toLowerCase().replaceAll(" ", "_") + "\">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				cshelp.append("<h2>" + cat + "</h2>"); //$NON-NLS-1$ //$NON-NLS-2$
				cshelp.append("<ul>"); //$NON-NLS-1$

				for (IHelpResource topic : hrmap.get(cat)) {
					String surl= ""; //$NON-NLS-1$
					try {
						// For an href of "/p/t.html" the link path is
						// "/help/index.jsp?topic=/p/t.html" on the help server's host and port.
						URL nurl= new URL(url.getProtocol(), url.getHost(), url.getPort(), "/help/index.jsp?topic=" + topic.getHref()); //$NON-NLS-1$
						surl= nurl.toString();
					} catch (MalformedURLException e) {
						// After a malformed URL the error is logged and the item is still listed,
						// with an empty href.
						ExecutionStatsServerPlugin.getDefault().logError(e);
					}

					IPath path= new Path("/analytics/help/index.jsp?topic="); //$NON-NLS-1$
					path= path.append(new Path(topic.getHref()));
					cshelp.append("<li><a href=\"" + surl + "\">" + topic.getLabel() + "</a></li>");  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
				}
				cshelp.append("</ul>"); //$NON-NLS-1$
				cshelp.append("</section>"); //$NON-NLS-1$
			}
		}
		cshelp.append("</body>"); //$NON-NLS-1$
		cshelp.append("</html>"); //$NON-NLS-1$
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// A null path info is treated as empty, so a request to the servlet root has no segments
		// and is rejected.
		IPath path= new Path(req.getPathInfo() == null ? "" : req.getPathInfo()); //$NON-NLS-1$
		if (path.segmentCount() < 1)
			throw new WebApplicationException(Response.Status.BAD_REQUEST);

		if (path.segment(0).equals("index.jsp")) { //$NON-NLS-1$
			String topic= req.getParameter("topic"); //$NON-NLS-1$
			if (topic == null || topic.isEmpty())
				throw new WebApplicationException(Response.Status.BAD_REQUEST);

			StringBuffer response_content= new StringBuffer(); 
			// The topic is resolved only to find the help server's address; the returned link puts
			// the raw topic after "/help/index.jsp?topic=".
			URL url= PlatformUI.getWorkbench().getHelpSystem().resolve(topic, false);
			URL nurl= new URL(url.getProtocol(), url.getHost(), url.getPort(), "/help/index.jsp?topic=" + topic); //$NON-NLS-1$
			response_content.append(nurl.toString());

			RPTServerUtilities.writeResponse(response_content.toString().getBytes("UTF-8"), req, resp, "text/plain; charset=UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else if (path.segment(0).equals("context")) { //$NON-NLS-1$
			String context_id= req.getParameter("id"); //$NON-NLS-1$
			if (context_id == null || context_id.isEmpty())
				throw new WebApplicationException(Response.Status.BAD_REQUEST);

			// The request's preferred locale picks the help language, passed as its string form,
			// for example "fr_FR".
			Locale locale= ProvidersUtil.getPreferredLocale(req); 
			IContext context= HelpSystem.getContext(context_id, locale.toString());

			StringBuffer response_content= new StringBuffer(); 
			generateHelp(context, context_id, response_content);
			RPTServerUtilities.writeResponse(response_content.toString().getBytes("UTF-8"), req, resp, "text/html; charset=UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else if (path.segment(0).equals("overview")) { //$NON-NLS-1$
			String url= ""; //$NON-NLS-1$
			// Each of the two known product ids maps to its own welcome page; any other product
			// gets an empty body.
			if (Platform.getProduct().getId().equals("com.ibm.rational.rpt.product.ide")) //$NON-NLS-1$
				url= Messages.KC_URL + "/welcome"; //$NON-NLS-1$
			else if (Platform.getProduct().getId().equals("com.ibm.rational.rtw.product.ide")) //$NON-NLS-1$
				url= "http://help.example/support/knowledgecenter/SSBLQQ/rtw_family_welcome.html"; //$NON-NLS-1$
			RPTServerUtilities.writeResponse(url.getBytes("UTF-8"), req, resp, "text/html; charset=UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else if (path.segment(0).equals("product")) { //$NON-NLS-1$
			// The product branch returns the id of the running product as the whole body.
			String product_id= Platform.getProduct().getId();
			RPTServerUtilities.writeResponse(product_id.getBytes("UTF-8"), req, resp, "text/html; charset=UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else
			throw new WebApplicationException(Response.Status.BAD_REQUEST);
	}

}
