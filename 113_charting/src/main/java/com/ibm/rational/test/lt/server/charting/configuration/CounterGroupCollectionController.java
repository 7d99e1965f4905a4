/*
 * Serves the counter tree for a chart's data set as JSON. The constructor finds the result
 * controller for the query's datasetID, and that controller's facade backs every lookup here. On
 * the first GET the child map is filled with CounterGroupControllers for the applicable
 * AddCounterAction contributions. The request's treepath then chooses between the root node, the
 * list of children and a named group's controller. Children are described lazily: the root's
 * children entry is a $ref URL that repeats the query with treepath set to "children".
 */
package com.ibm.rational.test.lt.server.charting.configuration;

import com.ibm.rational.test.lt.execution.results.data.collections.ResultsList;
import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.StatDataSpec;
import com.ibm.rational.test.lt.execution.results.view.data.RPTDataQuery;
import com.ibm.rational.test.lt.execution.results.view.data.RPTDataWidget;
import com.ibm.rational.test.lt.server.charting.statistics.aggregation.RPTResultController;
import com.ibm.rational.test.lt.server.charting.statistics.aggregation.RPTResultsCollectionController;
import com.ibm.rational.test.lt.server.controller.RPTServiceController;
import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;
import com.ibm.rpa.statistical.ModelFacadeException;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class CounterGroupCollectionController extends TreeObjectController {

	private RPTResultController resultController;
	
	public CounterGroupCollectionController(RPTServiceController parent,
			JSONObject queryObject, StringList path) {
		super(parent, path, null, (String)queryObject.get("datasetID"),queryObject);
		// getFacade depends on a result controller being registered under datasetID when this
		// object is built.
		resultController = (RPTResultController)RPTResultsCollectionController.getInstance().getControllerMap().get(queryObject.get("datasetID"));
	}
	
	IStatModelFacadeInternal getFacade(){
		return resultController.getFacade();
	}

	@Override
	public void doGet(StringList path, HttpServletRequest req,
			HttpServletResponse resp, JSONObject queryObject) throws IOException {
		String request = null;
		JSONArray treePathArray = null;
		// Only the first treepath element is read; with no treepath the root node is written.
		if ((treePathArray = (JSONArray)queryObject.get("treepath")) != null){
			request = (String)treePathArray.get(0);
		}
		
		// Children are built once, from the first query seen, and later queries reuse them.
		if (getControllerMap().size() == 0){
			initChildMap(queryObject);
		}
		
		if (request == null){
			createJSONRepresentation(req, resp, queryObject);		
			return;
		} else if (request.compareTo("children") == 0){
			announceChildren(req, resp, queryObject);
		} else {
			((CounterGroupController)getControllerMap().get(request)).doGet(path, req, resp, queryObject);
		}
	}
	
	/**
	 * Builds the data queries from the query's "datasets" array, then creates a counter group for
	 * each AddCounterAction whose protocol enablement fits this facade. If the datasets cannot be
	 * parsed, the map stays empty and the build is tried again on the next GET.
	 */
	private void initChildMap(JSONObject queryObject){
		RPTDataWidget.GraphicType graphicType = determineGraphicType(queryObject);
		
		// One graphic of the requested type is shared by every data query and counter group built
		// here.
		RPTDataWidget widget = new DojoGraphic(null,graphicType);
		
		RPTResultController resultController = (RPTResultController)RPTResultsCollectionController.getInstance().getControllerMap().get(
		( (String)(queryObject.get("datasetID"))));
		IStatModelFacadeInternal facade = resultController.getFacade();
		ResultsList<RPTDataQuery> dataQueries;
		try {
			// Queries use a data spec for "All_Hosts" on this facade.
			dataQueries = buildDataQueryList(JSONArray.parse(new StringReader(queryObject.get("datasets").toString())), new StatDataSpec(facade, "All_Hosts"), widget);
		} catch (IOException e1) {
			e1.printStackTrace();
			return;
		}
		

		IConfigurationElement[] addCountersActions = Platform.getExtensionRegistry().getConfigurationElementsFor(
				"com.ibm.rational.test.lt.execution.results.ReportAction");
		for (int i = 0; i < addCountersActions.length; i++){
			IConfigurationElement element = addCountersActions[i];
			if (element.getName().equals("AddCounterAction")){
				
				IConfigurationElement[] enablements = element.getChildren("Enablement");
				// Each AddCounterAction must carry an Enablement child; its protocol children
				// restrict the action to facades whose protocol list contains one of their ids.
				IConfigurationElement[] protocols = enablements[0].getChildren("protocol");
				
				StringList validProtocols = null;
				
				try {
					validProtocols = (getFacade().getProtocolList() != null)?new StringList(getFacade().getProtocolList()): null;
				} catch (ModelFacadeException e) {
					e.printStackTrace();
				}
				
				// With no protocol children, or when the facade's protocol list is unavailable,
				// the group is created unconditionally; otherwise it is created once for each
				// listed protocol that the facade reports.
				if ((protocols.length > 0) && (validProtocols != null)){
					for (IConfigurationElement protocol:protocols){
						if (validProtocols.contains(protocol.getAttribute("id"))){
							createCounterGroup(element, dataQueries, queryObject, widget);
						}
					}
				} else {
					createCounterGroup(element, dataQueries, queryObject, widget);
				}			
			}
		}
	}
	
	/**
	 * Maps "Linechart", "Table" and "Piechart" to LINE, TABLE and PIE; any other value gives BAR,
	 * and a missing type fails at compareTo.
	 */
	private RPTDataWidget.GraphicType determineGraphicType(JSONObject queryObject) {
		RPTDataWidget.GraphicType graphicType;

		String type = (String)queryObject.get("type");
		
		if (type.compareTo("Linechart") == 0){
			graphicType = RPTDataWidget.GraphicType.LINE;
		} else if (type.compareTo("Table") == 0){
			graphicType = RPTDataWidget.GraphicType.TABLE;
		} else if (type.compareTo("Piechart") == 0){
			graphicType = RPTDataWidget.GraphicType.PIE;
		} else {
			graphicType = RPTDataWidget.GraphicType.BAR;
		}		
		
		return graphicType;
	}

	@SuppressWarnings("unchecked")
	private ResultsList<RPTDataQuery> buildDataQueryList(JSONArray datasets, StatDataSpec spec, RPTDataWidget widget){
		ResultsList<RPTDataQuery> dataQueries = new ResultsList<RPTDataQuery>();

		for (Object dataSet: datasets){
			JSONObject dataSetJ = (JSONObject)dataSet;
			StringList pathSegments = new StringList((Collection<String>)dataSetJ.get("path"));
			String agent = (String)dataSetJ.get("agent");
			// Optional fields get defaults: scope becomes 0, allAvailable false and filters an
			// empty list. For example, {path:["a","b"], agent:"x"} becomes a query for path a, b
			// on agent x with scope 0.
			Long scope = (Long)dataSetJ.get("scope");
			if (scope == null){
				scope = 0L;
			}
			ResultsList<JSONObject> filters = new ResultsList<JSONObject>();
	
			if (dataSetJ.get("filters") != null){
				filters.addAll((JSONArray)dataSetJ.get("filters"));
			}
		
			dataQueries.add(new JSONDataQuery(pathSegments, new String[]{agent}, spec,(((Boolean)dataSetJ.get("allAvailable"))!= null)?((Boolean)dataSetJ.get("allAvailable")).booleanValue():false, widget,filters, (String)dataSetJ.get("column_heading"),false,null,scope.intValue()));
		}
		
		return dataQueries;
	}
	
	@SuppressWarnings("unchecked")
	private void createJSONRepresentation(HttpServletRequest req, HttpServletResponse resp, JSONObject queryObject) throws UnsupportedEncodingException {
		JSONArray jsonRepresentation = new JSONArray();
		
		JSONObject counterRoot = new JSONObject();
		jsonRepresentation.add(counterRoot);
		
		counterRoot.put("label", getFacade().getFormattedMonitorName());
		counterRoot.put("identifier", getFacade().getMonitorName());
		counterRoot.put("selectionState",2);
		counterRoot.put("selectable",false);
		
		//Add an "empty" child
		JSONObject children = new JSONObject();
		counterRoot.put("children", children);
		
		JSONObject childObj = new JSONObject();
		
		counterRoot.put("children", childObj);
		JSONArray treepath = new JSONArray();
		treepath.add("children");
		
		//copy all params from the parent
		JSONObject childCallBack = new JSONObject();
		// Setting treepath first means the copy loop skips the parent's own treepath, so the child
		// request always asks for "children".
		childCallBack.put("treepath", treepath);
		for (Object key : queryObject.keySet()){
			if (childCallBack.get(key) == null){
				childCallBack.put((String)key, queryObject.get(key));
			}
		}
				
		// The callback query is serialized compactly, URL-encoded as UTF-8 and prefixed with
		// "?query=", the parameter that the client config controller parses.
		String childString = new StringBuilder("?query=").append(URLEncoder.encode(childCallBack.toString(false),"UTF-8")).toString();
		
		childObj.put("$ref", childString);
			
			
		RPTServerUtilities.writeResponse(jsonRepresentation.toString().getBytes("UTF-8"),req,resp,null);
	}

	private void createCounterGroup(IConfigurationElement element, ResultsList<RPTDataQuery> datasets, JSONObject queryObject, RPTDataWidget widget){
		
		// The group key is the menu text with every "&" removed, and it also becomes the last
		// segment of the group's service path.
		String key = element.getAttribute("menutext").replaceAll("&", "");

		StringList newPath = new StringList(this.getServicePath());
		newPath.add(key);
		try {
			new CounterGroupController(this,getFacade(),element, datasets, newPath, key, queryObject, widget);
		} catch (CounterGroupController.EmptyGroupException e) {
			// A group with no counters is removed from the child map by its key.
			getControllerMap().remove(key);
		}
	}
	
	@Override
	public String getCounterLabel() {
		return null;
	}

	@Override
	public void doPut(StringList path, HttpServletRequest req,
			HttpServletResponse resp) throws IOException {

	}

	@Override
	public void doPost(StringList path, HttpServletRequest req,
			HttpServletResponse resp) throws IOException {

	}

	@Override
	public void doDelete(StringList path, HttpServletRequest req,
			HttpServletResponse resp) throws IOException {

	}

}
