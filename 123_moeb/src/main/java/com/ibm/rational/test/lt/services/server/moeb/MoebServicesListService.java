/*
 * Servlet that answers GET with a JSON array of the service aliases this plug-in contributes to
 * the RPTServerRestService extension point. The alias list is filled lazily from the Eclipse
 * extension registry on the first request and kept in an instance field. doGet holds the servlet's
 * lock while loading and copying the list, so concurrent requests never see a half-built list.
 */
package com.ibm.rational.test.lt.services.server.moeb;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class MoebServicesListService extends HttpServlet {

	private static final long serialVersionUID = 8087109417550903031L;
	private static final String SERVICE_ID = "/moeb/services"; //$NON-NLS-1$

	private List<String> aliases = new ArrayList<String>();

	private void loadAliases(){
		// Loading happens only while the list is empty, so if no alias qualifies, the registry is
		// scanned again on every request.
		if(aliases.isEmpty()){
			IExtensionRegistry reg = Platform.getExtensionRegistry();
			IConfigurationElement[] extElts =
					reg.getConfigurationElementsFor("com.ibm.rational.test.lt.server.RPTServerRestService"); //$NON-NLS-1$
			for (IConfigurationElement elt : extElts) {
				String plugId = elt.getContributor().getName();
				if (plugId.equals(Activator.PLUGIN_ID) && elt.getName().equals("Service")) { //$NON-NLS-1$
					String value = elt.getAttribute("alias"); //$NON-NLS-1$
					// An element without an alias is skipped after its attributes are printed for
					// diagnosis.
					if (value == null) {
						System.out.println("No alias found but other attributes:"); //$NON-NLS-1$
						for (String key : elt.getAttributeNames()) {
							System.out.println("  "+key+" = "+elt.getAttribute(key)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						}
						continue;
					}
					String varlue="/"+value; //$NON-NLS-1$
					// Each alias gets a leading slash, e.g. moeb/services becomes /moeb/services,
					// and the one equal to SERVICE_ID is left out.
					if(!varlue.equals(SERVICE_ID)){
						aliases.add(varlue);
					}
				}
			}
		}
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		// The aliases of this plug-in's services, as a JSON array.
		String[] names;
		synchronized (this) {
			loadAliases();
			names = aliases.toArray(new String[aliases.size()]);
		}
		try {
			resp.setContentType("application/json;charset=UTF-8"); //$NON-NLS-1$
			resp.getWriter().write(JSONUtils.toJson(names));
		} catch (JSONUtils.JSONException e) {
			// A JSON conversion failure becomes a 500 carrying the exception message.
			resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
		}
	}

}
