/*
 * Servlet that answers GET requests by the first segment of the path info. index.jsp returns a
 * plain-text help URL for a topic. context renders the context-sensitive help for an id as an HTML
 * page. overview returns a documentation URL chosen from the product id and a licensing bundle.
 * product returns the product id. A missing path, an unknown segment or a missing required
 * parameter ends in a BAD_REQUEST WebApplicationException.
 */
package com.ibm.rational.test.lt.server.analytics.internal.cshelp;

import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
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
import org.osgi.framework.Bundle;

public class CSHelpStatsServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/**
	 * Appends a whole HTML page to cshelp. A head with an optional title and stylesheet is written
	 * only for IContext2. The body prefers styled text over plain text, and related topics are
	 * grouped into one section per category.
	 */
	private static void generateHelp(IContext context, String context_id, StringBuffer cshelp) {
		cshelp.append("<html>");
		{
			if(context instanceof IContext2) {
				cshelp.append("<head>");
				{
					String title = ((IContext2) context).getTitle();
					if(title != null && ! title.isEmpty()) {
						cshelp.append("<title>" + ((IContext2) context).getTitle() + "</title>");
					}
					cshelp.append("<link rel=\"stylesheet\" href=\"/analytics/web/themes/celtic-banjo/cshelp.css\" />");
				}
				cshelp.append("</head>");
			}
			cshelp.append("<body>");
			{
				cshelp.append("<section class=\"description\">");
				{
					// Styled text is used only when the context is IContext2 and provides it;
					// otherwise the plain text path below is taken.
					if(context instanceof IContext2
					   &&
					   ((IContext2) context).getStyledText() != null)
					{
						cshelp.append("<p class=\"styled-text\">");
						{
							cshelp.append(((IContext2)context).getStyledText());
						}
						cshelp.append("</p>");
					} else {
						cshelp.append("<p class=\"preformatted-text\">");
						{
							String text = context.getText();
							// Null or empty text is replaced by an error label plus a message into
							// which the id is bound after HTML escaping.
							if(text == null || text.isEmpty()) {
								text = "<strong>" + Messages.ERROR_label + "</strong><br>" + NLS.bind(Messages.ERROR_NO_DESCRIPTION_FOUND, HtmlUtils.escapeHtml(context_id));
							}
							cshelp.append(text);
						}
						cshelp.append("</p>");
					}
				}
				cshelp.append("</section>");
				// Topics are bucketed by category, defaulting to RELATED_REFERENCE when the
				// context is not IContext2 or has no category for that topic. The HashMap gives no
				// fixed order for the emitted sections.
				IHelpResource[] topics = context.getRelatedTopics();
				if(topics.length > 0) {
					Map<String, List<IHelpResource> > hrmap = new HashMap<String, List<IHelpResource> >();
					for(IHelpResource topic: topics) {
						// Category ;-)
						String cat = Messages.RELATED_REFERENCE;
						if ((context instanceof IContext2)
							&&
							(((IContext2) context).getCategory(topic) != null))
						{
							cat = ((IContext2) context).getCategory(topic);
						}
						List<IHelpResource> hr = hrmap.get(cat);
						if(hr == null) {
							hr = new ArrayList<IHelpResource>();
							hrmap.put(cat, hr);
						}
						hr.add(topic);
					}
					
					// Resolving an empty href yields a URL whose protocol, host and port are
					// reused for every topic link below.
					URL url = PlatformUI.getWorkbench().getHelpSystem().resolve("", false);
					
					for(String cat: hrmap.keySet()) {
						// The category is turned into a CSS class by lowercasing it and replacing
						// spaces with underscores, so "Related Topics" becomes "related_topics".
						cshelp.append("<section class=\"related-topics " + cat.toLowerCase().replaceAll(" ", "_") + "\">");
						{
							cshelp.append("<h2>" + cat + "</h2>");
							cshelp.append("<ul>");
							{
								for(IHelpResource topic: hrmap.get(cat)) {
									
									// REM: URL is used to get Help server Port
									//
									String surl = "";
									try {
										URL nurl = new URL(url.getProtocol(), url.getHost(), url.getPort(), "/help/index.jsp?topic=" + topic.getHref());
										 surl = nurl.toString();
									}
									catch (MalformedURLException e) {
										// On a malformed URL the error is logged and surl stays
										// empty, so the list item is still written, with an empty
										// href.
										ExecutionStatsServerPlugin.getDefault().logError(e);
									}
									
                                    IPath path = new Path("/analytics/help/index.jsp?topic=");
                                    path = path.append(new Path(topic.getHref()));
									
									cshelp.append("<li><a href=\"" + surl + "\">" + topic.getLabel() + "</a></li>");
								}
							}
							cshelp.append("</ul>");
						}
						cshelp.append("</section>");
						
					}
				}
			}
			cshelp.append("</body>");
		}
		cshelp.append("</html>");
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {

		// A null path info is treated as empty, which has zero segments and falls into the
		// BAD_REQUEST check.
		IPath path = new Path(req.getPathInfo() == null ? "" : req.getPathInfo());

		if (path.segmentCount() < 1) {
			throw new WebApplicationException(Response.Status.BAD_REQUEST);
		}

		if (path.segment(0).equals("index.jsp")) {
			
			String topic = req.getParameter("topic");
			if(topic==null || topic.isEmpty()) {
				throw new WebApplicationException(Response.Status.BAD_REQUEST);
			}	
			StringBuffer response_content = new StringBuffer();

			// Only protocol, host and port of the resolved URL are kept; the raw topic parameter
			// is appended to /help/index.jsp?topic=.
			URL url = PlatformUI.getWorkbench().getHelpSystem().resolve(topic, false);
			URL nurl = new URL(url.getProtocol(), url.getHost(), url.getPort(), "/help/index.jsp?topic=" + topic);
			response_content.append(nurl.toString());

			RPTServerUtilities.writeResponse(response_content.toString().getBytes("UTF-8"), req, resp, "text/plain; charset=UTF-8");

		}
		else if (path.segment(0).equals("context")) {
			
			String context_id = req.getParameter("id");
			if(context_id==null || context_id.isEmpty()) {
				throw new WebApplicationException(Response.Status.BAD_REQUEST);
			}
			
			// The locale comes from the request's preferences, and its toString form (for example
			// "fr_FR") selects the help context translation.
			Locale locale = ProvidersUtil.getPreferredLocale(req);
			IContext context = HelpSystem.getContext(context_id, locale.toString());
			if(context == null) {
				// An unknown id is answered with 404 through writeFail, and the method returns so
				// that no page is generated.
				RPTServerUtilities.writeFail(Response.Status.NOT_FOUND.getStatusCode(), "No context-sensitive help for this id", req, resp);
				return;
			}

			StringBuffer response_content = new StringBuffer();
			generateHelp(context, context_id, response_content);
			RPTServerUtilities.writeResponse(response_content.toString().getBytes("UTF-8"), req, resp, "text/html; charset=UTF-8");
			
		}
		else if (path.segment(0).equals("overview")) {
			// The overview branch writes the chosen documentation URL as the response body.
			String url = getUrlDoc();

			RPTServerUtilities.writeResponse(url.getBytes("UTF-8"), req, resp, "text/html; charset=UTF-8");
		}
		else if (path.segment(0).equals("product")) {

			String product_id = Platform.getProduct().getId();

			RPTServerUtilities.writeResponse(product_id.getBytes("UTF-8"), req, resp, "text/html; charset=UTF-8");

		}

		else {
			throw new WebApplicationException(Response.Status.BAD_REQUEST);
		}

	}

	/**
	 * The version is assembled as major.minor.revision, for example 10.5.2, and inserted into a
	 * product-specific documentation URL. The branch is picked by comparing the platform product
	 * id against three known ids, with a generic fallback. Within each branch, the licensing-key
	 * check selects between two documentation hosts.
	 */
	private String getUrlDoc() {

		String indexHtml = "/index.html";
		
		boolean isHCL = isHCL();

		CBVersion v = BehaviorUtil.getCurrentVersion();
		String version = "" + v.getMajor() + "." + v.getMinor() + "." + v.getRevision();

		if(Platform.getProduct().getId().equals("com.ibm.rational.rpt.product.ide")) { 
			if(isHCL) {
				return "https://help.hcl-software.com/devops/test/performance/" + version + indexHtml;
			}
			return "https://www.ibm.com/docs/en/devops-test-performance/" + version + indexHtml;
		}
		else if(Platform.getProduct().getId().equals("com.ibm.rational.rft.product.ide")) {
			if(isHCL) {
				return "https://help.hcl-software.com/devops/test/ui/" + version + indexHtml;
			}
			return "https://www.ibm.com/docs/en/devops-test-ui/" + version + indexHtml;
		}
		else if(Platform.getProduct().getId().equals("com.ibm.rational.rst.product.ide")) {
			if(isHCL) {
				return "https://help.hcl-software.com/devops/test/performance/" + version + indexHtml;
			}
			return "https://www.ibm.com/docs/en/devops-test-perf-soa/" + version + indexHtml;
		}
		else {
			if(isHCL) {
				return "https://help.hcl-software.com/devops" + indexHtml;
			}
			return "https://www.ibm.com/docs/en/" + indexHtml;
		}

	}
	
	/**
	 * Returns true only when the licensing-key bundle is installed and in state ACTIVE, STARTING
	 * or RESOLVED. A missing bundle, or one that is INSTALLED, STOPPING or UNINSTALLED, returns
	 * false.
	 */
	private boolean isHCL() {
		final Bundle bundle = Platform.getBundle("com.hcl.products.test.common.licensing.key");
		if (bundle == null) {
			return false;
		}
		
		final int state = bundle.getState();
		if(state != org.osgi.framework.Bundle.ACTIVE && state != org.osgi.framework.Bundle.STARTING && state != org.osgi.framework.Bundle.RESOLVED) {
			return false;
		}
		
		return true;
	}

}
