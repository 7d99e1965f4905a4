/*
 * Collects report and dashboard action contributions from two extension points and serves them to
 * clients as JSON. The lazily created singleton reads the registry once in its constructor. Each
 * inner action object copies its element's attributes into a JSONObject and registers itself in
 * the outer controller's collections. Report actions are indexed by path pattern, and those
 * without a path go under "ALL". getReportActions matches a request path against those patterns,
 * including "*" wildcard segments, then appends the "ALL" actions; getDashboardActions returns the
 * dashboard actions in registry order.
 */
package com.ibm.rational.test.lt.server.charting.actions;

import com.ibm.rational.test.lt.execution.results.data.collections.ResultsList;
import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.util.HashMap;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class RPTServerReportActionController {

	private static final String MENU_TEXT = "MenuText";
	private static final String TOOLTIP = "tooltip";
	private static final String ICONPROVIDER = "iconprovider";
	private static final String JAVASCRIPT = "javascripthandler";
	private static final String ENABLEMENT_KEY = "enablementkey";
	private static final String PATH = "path";
	private static final String ICON_URL = "iconURL";
	private static final String ICON_PATH = "iconpath";
	private static final String VALUE = "value";
	private static final String REPORT_ACTION_EXTENSION_PT_ID = "com.ibm.rational.test.lt.server.charting.RPTServerReportAction";
	private static final String DASHBOARD_ACTION_EXTENSION_PT_ID = "com.ibm.rational.test.lt.server.charting.DashboardActionButton";
	
	/**
	 * Report action built from one extension element; its constructor adds it to actionMap once
	 * per path child, keyed by that child's value attribute, or under "ALL" when it has no path
	 * children.
	 */
	public class RPTServerReportAction{
		
		/**
		 * Returns the live JSONObject held by this action, not a copy.
		 */
		public JSONObject getJson() {
			return json;
		}
		
		JSONObject json = new JSONObject();
		
		private RPTServerReportAction(IConfigurationElement element){
			json.put(MENU_TEXT,element.getAttribute(MENU_TEXT));
			json.put(JAVASCRIPT, element.getAttribute(JAVASCRIPT));
			json.put(ENABLEMENT_KEY, element.getAttribute(ENABLEMENT_KEY));
			json.put(ICON_URL, element.getAttribute(ICON_URL));
			
			IConfigurationElement[] paths = element.getChildren(PATH);
			if ((paths != null) && (paths.length > 0)){
				for (IConfigurationElement path : paths){
					String pathVal = path.getAttribute(VALUE);
					ResultsList<RPTServerReportAction> list = actionMap.get(pathVal);
					// A list is created the first time a pattern is seen, so actions naming the
					// same path value share one list in registration order.
					if (list == null){
						actionMap.put(pathVal, list = new ResultsList<RPTServerReportAction>());
					}
					list.add(this);
				}
			} else {
				String pathVal = "ALL";
				ResultsList<RPTServerReportAction> list = actionMap.get(pathVal);
				if (list == null){
					actionMap.put(pathVal, list = new ResultsList<RPTServerReportAction>());
				}
				list.add(this);
			}
		}
		
	}
	
	public class RPTServerDashboardAction{
		
		public JSONObject getJson() {
			return json;
		}
		
		JSONObject json = new JSONObject();
		
		/**
		 * Records menu text, handler, icon path and tooltip, plus the contributing bundle's
		 * namespace as the icon provider, then appends itself to dashboardActions.
		 */
		private RPTServerDashboardAction(IConfigurationElement element){
			json.put(MENU_TEXT,element.getAttribute(MENU_TEXT));
			json.put(JAVASCRIPT, element.getAttribute(JAVASCRIPT));
			json.put(ICON_PATH, element.getAttribute(ICON_PATH));
			json.put(TOOLTIP, element.getAttribute(TOOLTIP));
			json.put(ICONPROVIDER, element.getNamespaceIdentifier());
			
			dashboardActions.add(this);
		}	
		
	}
	
	/**
	 * Field initializers run before the constructor body, so both collections exist by the time
	 * the inner constructors register into them.
	 */
	private HashMap<String, ResultsList<RPTServerReportAction>> actionMap = new HashMap<String, ResultsList<RPTServerReportAction>>();
	private ResultsList<RPTServerDashboardAction> dashboardActions= new ResultsList<RPTServerDashboardAction>();
	
	private RPTServerReportActionController(){
		IConfigurationElement[] configElements = Platform.getExtensionRegistry().getConfigurationElementsFor(
				REPORT_ACTION_EXTENSION_PT_ID);
		
		for (IConfigurationElement element : configElements){
			new RPTServerReportAction(element);
		}
		
		configElements = Platform.getExtensionRegistry().getConfigurationElementsFor(
				DASHBOARD_ACTION_EXTENSION_PT_ID);
		
		for (IConfigurationElement element : configElements){
			new RPTServerDashboardAction(element);
		}
		
	}
	
	private static RPTServerReportActionController instance = null;
	
	/**
	 * Synchronized so that concurrent first callers build the controller and scan the registry
	 * only once.
	 */
	public static synchronized RPTServerReportActionController getInstance(){
		if (instance == null){
			instance = new RPTServerReportActionController();
		}
		
		return instance;
	}
	
	
	/**
	 * Keys whose segment count differs from the path are skipped; wildcard positions in the
	 * caller's path are restored after each comparison.
	 */
	@SuppressWarnings("unchecked")
	public JSONArray getReportActions(StringList path){
		try{
			ResultsList<RPTServerReportAction> list = new ResultsList<RPTServerReportAction>();
			
			for (String key : actionMap.keySet()){
				StringList keyList = new StringList(key, "/");
				
				if (path.size() != keyList.size()){
					continue;
				}
				
				ResultsList<Integer> wildCardPositions = keyList.indexesOfObject("*");
				String pathString = path.toDelimetedString("/");
				// For a key with wildcards, "*" is written into the path at those positions for
				// the comparison, and the original values are put back afterwards. The rebuilt
				// path plus a trailing "/" must equal the key exactly.
				if (wildCardPositions.size() > 0 && pathString.compareTo(key) != 0){
					HashMap<Integer, String> saved = new HashMap<Integer, String>();
					for (Integer str : wildCardPositions){
						saved.put(str, path.get(str));
						path.set(str, "*");
					}
					boolean matches = new StringBuilder(path.toDelimetedString("/")).append("/").toString().compareTo(key) == 0;
					for (Integer str : wildCardPositions){
						path.set(str, saved.get(str));
					}
					if (matches){
						list.addAll(actionMap.get(key));
					}
				} else {
					// Keys without wildcards, and keys equal to the joined path, are compared with
					// the path joined by "/" with no trailing slash.
					if (pathString.compareTo(key) == 0){
						list.addAll(actionMap.get(key));
					}
				}
			}
			
			// Actions registered under "ALL" come after the path-specific matches, so they apply
			// to every path.
			ResultsList<RPTServerReportAction> allList = actionMap.get("ALL");
			if (list == null && allList == null){
				return null;
			} else if (list != null && allList != null){
				list.addAll(allList);
			} else if (list == null && allList != null){
				list = allList;
			}
			
			JSONArray jsonArray = new JSONArray();
			for (RPTServerReportAction action : list){
				jsonArray.add(action.getJson());
			}
			
			return jsonArray;
		} catch (Exception e){
			e.printStackTrace();
		}
		
		return null;
	}
	
	public JSONArray getDashboardActions(){
		try{
			JSONArray jsonArray = new JSONArray();
			for (RPTServerDashboardAction action : dashboardActions){
				jsonArray.add(action.getJson());
			}
			
			return jsonArray;
		} catch (Exception e){
			e.printStackTrace();
		}
		
		return null;
	}
}
