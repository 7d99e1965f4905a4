/*
 * Serves report-group definitions over HTTP through one lazily created controller. Its constructor
 * builds the group list with getAvailableReportGroups and creates a ReportGroupController for each
 * group, on a path that extends this controller's service path with the group name. Each build
 * resets availableReports and appends groups in a fixed order: custom reports,
 * protocol-independent reports, then each group the asset manager reports. A GET without a group
 * parameter rebuilds that list, keeps only visible groups plus the two fixed groups, caches them
 * in reportGroupMap and writes them as JSON. A GET or POST with a group parameter is handed to the
 * controller found under that name in the controller map.
 */
package com.ibm.rational.test.lt.server.charting.controller;

import com.ibm.rational.test.lt.execution.results.data.collections.ResultsList;
import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.internal.reportmanagement.ReportAssetManager;
import com.ibm.rational.test.lt.execution.results.view.ViewSet;
import com.ibm.rational.test.lt.server.controller.RPTServiceController;
import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.emf.common.util.URI;

public class ReportCollectionController extends RPTServiceController {

	/**
	 * Single shared instance, set on the first getInstance call and returned on every later call.
	 */
	private static ReportCollectionController instance = null;
	/**
	 * Replaced with a new array at the start of each getAvailableReportGroups call. The determine*
	 * helpers append to it, so they must run only after that reset.
	 */
	private JSONArray availableReports = null;
	/**
	 * Filled only by getVisibleReportGroupsCollection and keyed by group name. Until a GET without
	 * a group has run, it is empty, and addReportToMenu then finds no group.
	 */
	private HashMap<String, JSONObject> reportGroupMap = new HashMap<String, JSONObject>();

	/**
	 * Synchronized on the class, so concurrent first calls still create only one controller. The
	 * service path "reports/definitions" matches the "/reports/definitions/?group=..." callback
	 * URLs built below.
	 */
	public static synchronized ReportCollectionController getInstance() {
		if (instance != null) {
			return instance;
		}
		instance = new ReportCollectionController(null, new StringList(new String[] { "reports", "definitions" })); //$NON-NLS-1$ //$NON-NLS-2$
		return instance;
	}

	/**
	 * Appends to the "reports" array of the group object cached by the latest visible-groups
	 * build. The next build creates new group objects and replaces the map entries, so the added
	 * report is not carried over.
	 */
	public void addReportToMenu(JSONObject report, String groupName) {
		((JSONArray) reportGroupMap.get(groupName).get("reports")).add(report); //$NON-NLS-1$
	}

	/**
	 * Each child controller receives the group's own "reports" array object, so it lists exactly
	 * what this first build produced for that group.
	 */
	private ReportCollectionController(RPTServiceController parent, StringList path) {
		super(parent, path, null);

		for (Object group : getAvailableReportGroups()) {
			String groupName = (String) ((JSONObject) group).get("name"); //$NON-NLS-1$

			// A fresh list for each group, e.g. [reports, definitions] plus "Custom Reports", so
			// children do not share one path list.
			StringList newPath = new StringList(getServicePath());
			newPath.add(groupName);

			new ReportGroupController(this, groupName, (JSONArray) ((JSONObject) group).get("reports"), newPath); //$NON-NLS-1$

		}
	}

	/**
	 * Builds the display JSON for a report declared as an extension element. iconprovider is the
	 * namespace of the declaring extension, iconpath is added only when an icon attribute exists,
	 * and menuText is expected to be present.
	 */
	public JSONObject getReportDisplayInformation(IConfigurationElement reportElement) {
		JSONObject iconInfo = new JSONObject();
		iconInfo.put("iconprovider", reportElement.getDeclaringExtension().getNamespaceIdentifier()); //$NON-NLS-1$
		String iconPath = reportElement.getAttribute("icon"); //$NON-NLS-1$
		if (iconPath != null) {
			iconInfo.put("iconpath", reportElement.getAttribute("icon")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// calculate the text
		String menuText = reportElement.getAttribute("menuText"); //$NON-NLS-1$

		// Remove the first '&' character from the menu text, if it exists
		String usableText = menuText;
		// Only the first '&' is removed: "&Response Time" becomes "Response Time", and "A&&B"
		// becomes "A&B".
		int ampIndex = usableText.indexOf('&');
		if (ampIndex != -1) {
			usableText = usableText.substring(0, ampIndex) + usableText.substring(ampIndex + 1);
		}

		iconInfo.put("menuText", usableText); //$NON-NLS-1$
		return iconInfo;
	}

	/**
	 * Custom view sets have no extension element, so they get a fixed icon from the results plugin
	 * and use the view set name as text.
	 */
	public JSONObject getReportDisplayInformation(ViewSet vs) {
		JSONObject iconInfo = new JSONObject();
		iconInfo.put("iconprovider", "com.ibm.rational.test.lt.execution.results"); //$NON-NLS-1$ //$NON-NLS-2$
		String iconPath = "icons/elcl16/report_other.gif"; //$NON-NLS-1$
		iconInfo.put("iconpath", iconPath); //$NON-NLS-1$

		// calculate the text
		String menuText = vs.getName();

		// Remove the first '&' character from the menu text, if it exists
		String usableText = menuText;
		int ampIndex = usableText.indexOf('&');
		if (ampIndex != -1) {
			// Same single-'&' removal as for extension elements, e.g. "Page &Summary" becomes
			// "Page Summary".
			usableText = usableText.substring(0, ampIndex) + usableText.substring(ampIndex + 1);
		}

		iconInfo.put("menuText", usableText); //$NON-NLS-1$

		return iconInfo;
	}

	/**
	 * Rebuilds the whole list on every call and returns the new array. The group-name and
	 * protocol-id arrays are read as parallel arrays, matched by index.
	 */
	public synchronized JSONArray getAvailableReportGroups() {

		availableReports = new JSONArray();

		// First check if there are any custom or protocol-independent
		// reports that need to be setup
		determineProtocolAgnosticReports();

		String[] groupLabels = ReportAssetManager.getInstance().getReportGroupNames();
		String[] ids = ReportAssetManager.getInstance().getReportGroupProtocolIds();

		for (int i = 0; i < groupLabels.length; i++) {
			String groupId = ids[i];
			String label = groupLabels[i];
			// A group with no protocol id falls back to its label, so the label becomes the name
			// used in the callback URL and in lookups.
			if (groupId == null) {
				groupId = label;
			}

			JSONObject group = new JSONObject();
			group.put("name", groupId); //$NON-NLS-1$
			group.put("label", label); //$NON-NLS-1$

			// add children
			String childCallBack = new StringBuilder("/reports/definitions/?group=").append(groupId).append("&query=children&preventCache=").append(System.currentTimeMillis()).toString(); //$NON-NLS-1$ //$NON-NLS-2$
			// The $ref points back at this service with query=children. preventCache appends the
			// current time in milliseconds, so each build yields a different URL.
			JSONObject children = new JSONObject();
			group.put("children", children); //$NON-NLS-1$
			children.put("$ref", childCallBack); //$NON-NLS-1$

			JSONArray reportDefsForGroup = new JSONArray();
			group.put("reports", reportDefsForGroup); //$NON-NLS-1$
			availableReports.add(group);
			// Reports are fetched by label, not by the name stored in the group, and only after
			// the group is already in availableReports.
			ResultsList<IConfigurationElement> reportsForGroup = ReportAssetManager.getInstance().getReportsForGroup(label);
			parseReports(groupId, reportDefsForGroup, reportsForGroup);

		}

		return availableReports;
	}

	//	method for grouping both protocol-independent and custom reports
	private void determineProtocolAgnosticReports() {

		// First determine Custom Reports
		determineCustomReports();

		// Now determine protocol-independent reports
		ResultsList<IConfigurationElement> baseReports = new ResultsList<IConfigurationElement>(ReportAssetManager.getInstance().getBaseReportConfigElements());

		// The group name is a fixed English key, which getVisibleReportGroupsCollection compares
		// against. The localized text goes only into label.
		JSONObject group = new JSONObject();
		group.put("label", Messages.ProtocolAgnosticReports); //$NON-NLS-1$
		group.put("name", "Protocol Independent Reports"); //$NON-NLS-1$ //$NON-NLS-2$

		JSONArray reportDefsForGroup = new JSONArray();
		group.put("reports", reportDefsForGroup); //$NON-NLS-1$

		group.put("label", Messages.ProtocolAgnosticReports); // Protocol Independent //$NON-NLS-1$
		// The group in this callback URL must equal the name set above, because the group
		// controller is looked up by that string.
		String childCallBack = new StringBuilder("/reports/definitions/?group=Protocol Independent Reports&query=children&preventCache=").append(System.currentTimeMillis()).toString(); //$NON-NLS-1$
		JSONObject children = new JSONObject();
		group.put("children", children); //$NON-NLS-1$
		children.put("$ref", childCallBack); //$NON-NLS-1$

		// Appended after the custom group and before the asset manager's groups, which fixes the
		// order of groups in the response.
		availableReports.add(group);

		parseReports((String) group.get("name"), reportDefsForGroup, baseReports); //$NON-NLS-1$
	}

	/**
	 * Custom reports are view sets, so each entry is built directly. The id is the view set name,
	 * the path is its resource URI, and each view set needs a resource.
	 */
	private void determineCustomReports() {

		JSONObject group = new JSONObject();
		group.put("name", "Custom Reports"); //$NON-NLS-1$ //$NON-NLS-2$

		JSONArray reportDefsForGroup = new JSONArray();
		group.put("reports", reportDefsForGroup); //$NON-NLS-1$

		group.put("label", Messages.CustomReports); //$NON-NLS-1$
		// The "+" in "children+" decodes to a space in a query parameter, so the group controller
		// receives "children " and trims it before comparing.
		String childCallBack = new StringBuilder("/reports/definitions/?group=Custom Reports&query=children+&preventCache=").append(System.currentTimeMillis()).toString(); //$NON-NLS-1$
		JSONObject children = new JSONObject();
		group.put("children", children); //$NON-NLS-1$
		children.put("$ref", childCallBack); //$NON-NLS-1$
		availableReports.add(group);

		ResultsList<ViewSet> customReports = ReportAssetManager.getInstance().getCustomReports();
		for (ViewSet v : customReports) {
			JSONObject vsJSO = new JSONObject();
			vsJSO.put("id", v.getName()); //$NON-NLS-1$
			vsJSO.put("path", v.eResource().getURI().toString()); //$NON-NLS-1$
			vsJSO.put("groupName", "Custom Reports"); //$NON-NLS-1$ //$NON-NLS-2$
			vsJSO.put("display", getReportDisplayInformation(v)); //$NON-NLS-1$
			reportDefsForGroup.add(vsJSO);
		}
	}

	/**
	 * Resolves each element's id attribute to a view set URI and loads it. An IOException is
	 * printed and that report is skipped, so a group can list fewer reports than it has elements.
	 * Entries use the view set's own id and name, not the element's.
	 */
	private void parseReports(String groupName, JSONArray reportDefsForGroup, ResultsList<IConfigurationElement> reportsForGroup) {
		for (IConfigurationElement element : reportsForGroup) {
			URI reportPath = ReportAssetManager.getInstance().getViewSetURIForID(element.getAttribute("id")); //$NON-NLS-1$

			ViewSet vs;
			try {
				vs = ReportAssetManager.getInstance().pullViewSetFromResource(reportPath.toString());
				JSONObject vsJSO = new JSONObject();
				vsJSO.put("id", vs.getViewSetID()); //$NON-NLS-1$
				vsJSO.put("label", vs.getName()); //$NON-NLS-1$
				vsJSO.put("groupName", groupName); //$NON-NLS-1$
				vsJSO.put("display", getReportDisplayInformation(element)); //$NON-NLS-1$
				reportDefsForGroup.add(vsJSO);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * PUT, and DELETE below, are accepted and do nothing.
	 */
	@Override
	public void doPut(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
	}

	@Override
	public void doPost(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
		// The group parameter must name an entry in the controller map, because the result is used
		// without a null check.
		String key = req.getParameter("group"); //$NON-NLS-1$
		getControllerMap().get(key).doPost(path, req, resp);
	}

	public void doDelete(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {

	}

	@Override
	public void doGet(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {

		String key = req.getParameter("group"); //$NON-NLS-1$

		// With no group given, the response is the list of visible groups.
		if (key == null) {
			// Any failure here is printed and reported to the client as a server error.
			try {
				JSONArray visibleReports = getVisibleReportGroupsCollection();
				RPTServerUtilities.writeResponse(visibleReports.toString().getBytes("UTF-8"), req, resp, null); //$NON-NLS-1$
			} catch (Throwable e) {
				e.printStackTrace();
				// An error status can only be sent before the response is committed. If part of
				// the body already went out, the failure is only printed.
				if (!resp.isCommitted()) {
					resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				}
			}

		} else {
			// A named group is handed to its controller with the same path, request and response.
			RPTServiceController controller = getControllerMap().get(key);
			if (controller != null) {
				controller.doGet(path, req, resp);

			} else {
				// An unknown group gets a JSON-like error body written through the normal response
				// path.
				RPTServerUtilities.writeResponse("{error:\"report group does not exist\"}".getBytes(), req, resp, null); //$NON-NLS-1$
			}
		}

	}

	/**
	 * Keeps a group only if its name is among the asset manager's visible protocol ids or is
	 * "Protocol Independent Reports" or "Custom Reports". Groups without a name are dropped. Each
	 * kept group replaces any earlier entry of the same name in reportGroupMap.
	 */
	private synchronized JSONArray getVisibleReportGroupsCollection() {
		JSONArray visibleReportGroups = new JSONArray();

		JSONArray allReportGroups = getAvailableReportGroups();
		StringList visibleReportNames = new StringList(ReportAssetManager.getInstance().getVisibleReportGroupProtocolIds());
		for (Object r : allReportGroups) {
			JSONObject reportGroup = (JSONObject) r;
			if (reportGroup.get("name") != null && ((visibleReportNames.contains(reportGroup.get("name"))) || ((((String) reportGroup.get("name")).compareTo("Protocol Independent Reports")) == 0) || (((String) reportGroup.get("name")).compareTo("Custom Reports") == 0))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				reportGroupMap.put((String) reportGroup.get("name"), reportGroup); //$NON-NLS-1$
				visibleReportGroups.add(reportGroup);
			}

		}
		return visibleReportGroups;
	}

	@Override
	public Map<String, RPTServiceController> getControllerMap() {
		// The inherited map is created on first use, so callers never get null from this method.
		if (this.controllerMap == null) {
			controllerMap = new HashMap<String, RPTServiceController>();
		}
		return controllerMap;
	}
}
