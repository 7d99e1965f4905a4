package com.ibm.rational.test.lt.server.charting.services;

import com.ibm.rational.test.lt.execution.results.data.IStatModelFacade;
import com.ibm.rational.test.lt.execution.results.data.collections.ResultsList;
import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.GlobalAggregationThread;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.RPTTimeRange;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.StatDataSpec;
import com.ibm.rational.test.lt.execution.results.view.ViewSet;
import com.ibm.rational.test.lt.execution.results.view.data.RPTDataQuery;
import com.ibm.rational.test.lt.execution.results.view.data.RPTDataWidget;
import com.ibm.rational.test.lt.execution.results.view.data.impl.DataFactoryImpl;
import com.ibm.rational.test.lt.execution.results.view.data.impl.DataSetImpl;
import com.ibm.rational.test.lt.models.demandload.impl.WeakValueHashMap;
import com.ibm.rational.test.lt.server.charting.adapter.IRPTServerStatModelConsumer;
import com.ibm.rational.test.lt.server.charting.adapter.RPTChartAdapter;
import com.ibm.rational.test.lt.server.charting.configuration.DojoGraphic;
import com.ibm.rational.test.lt.server.charting.configuration.DojoTable;
import com.ibm.rational.test.lt.server.charting.configuration.JSONDataQuery;
import com.ibm.rational.test.lt.server.charting.statistics.aggregation.RPTResultController;
import com.ibm.rational.test.lt.server.charting.statistics.aggregation.RPTResultsCollectionController;
import com.ibm.rational.test.lt.server.charting.statistics.consumerwatch.ObsoleteConsumerWatcher;
import com.ibm.rational.test.lt.server.charting.workbench.WorkbenchPrefController;
import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.hyades.model.statistical.SDSnapshotObservation;

/**
 * Answers chart POSTs. Collectors, adapters, specs and widgets are cached per client, so repeated
 * polls reuse them and only build what is new.
 */
public class RPTChartDataService extends HttpServlet {
	
	private static final long serialVersionUID = 2548041510157983268L;
	
	private Map<RPTTimeRange, HashMap<String, HashMap<String, RPTChartAdapter>>> rootAdapterMap = 
		Collections.synchronizedMap(new HashMap<RPTTimeRange,  HashMap<String,HashMap<String,RPTChartAdapter>>>());
	
	//map of clientId to collector object
	private Map<String, IRPTServerStatModelConsumer>  collectorMap = Collections.synchronizedMap(new HashMap<String, IRPTServerStatModelConsumer>());
	
	/**
	 * Read once when the class loads, so later preference changes are not seen. It is compared
	 * with millisecond differences.
	 */
	private static final int  refreshInterval = WorkbenchPrefController.getRefreshInterval();
	
	
	/**
	 * Looks the result up under its per-result lock. Returns null when no controller is registered
	 * for it.
	 */
	private RPTResultController safeLocateResult( String resultUUID) throws Exception {
		RPTResultController controller = null;
		synchronized (getResultLock(resultUUID)) {
			controller = (RPTResultController) RPTResultsCollectionController.getInstance().getControllerMap().get(resultUUID);
			if(controller != null){
				return controller;
			}
			return null;
		}		
	}

	
	/**
	 * Stat data specs keyed by monitor name, node name and time range index.
	 */
	private Map<String, StatDataSpec> specMap = new WeakValueHashMap<String, StatDataSpec>();
	
	/**
	 * Data widgets keyed by client id.
	 */
	private Map<String, RPTDataWidget> widgetMap = new WeakValueHashMap<String, RPTDataWidget>();
	
	/**
	 * Time of the last answer per client id, used to space out that client's queries.
	 */
	Map<String, Long> queryTimeMap = Collections.synchronizedMap(new HashMap<String, Long>());
	
	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {	
		
		int tryAttempt = 0;
		// At most two attempts. On an exception the trace is printed and the body is read and
		// parsed again. If both attempts fail, nothing is written.
		while(tryAttempt++ < 2){
			String jsonStr = RPTServerUtilities.getPostData(request);
			
			//substitute for undefined
			jsonStr = quoteBareUndefined(jsonStr);
				
			try{
				// Before parsing, bare undefined values have been rewritten as the string
				// "undefined" so the text parses as JSON.
				JSONObject chartQuery = (JSONObject)JSONObject.parseAny(new StringReader(jsonStr));
				JSONArray runIds = (JSONArray)chartQuery.get("dataSetId");
				JSONArray items = (JSONArray)chartQuery.get("datasets");

				String clientId = (String)chartQuery.get("clientId");
				
				// gets the collector for a given chart
				RPTChartAdapter.DataCollector collector = deriveDataCollector(chartQuery);
				
				/*
				 * If not marked as immediate, cadence the request
				 */
				if(chartQuery.get("immediate") == null){
					// Queries without "immediate" wait until refreshInterval has passed since this
					// client's last answer.
					handleCadence(chartQuery, clientId);
				}

				// if this object is being unloaded, then let it finish before starting on the aggregation
				// the method MUST wait until the collector read process is complete
				synchronized (ObsoleteConsumerWatcher.getUnloadSynchronizer(collector.getFacadeList()[0])) {
					// collects the response for a given chart
					StringBuffer responseBuf = gatherResponse(request, response, chartQuery, collector, items,
							runIds, clientId);
					
					if(response != null){
						RPTServerUtilities.writeResponse(responseBuf.toString().getBytes("UTF-8"), request, response, null);
					}
					
					// Recorded after the answer is written, so the next cadence wait counts from
					// here.
					queryTimeMap.put(clientId, System.currentTimeMillis());
				 }
				
				return;
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}

	/** A quoted string, kept as it is, or a bare undefined. */
	private static final Pattern STRING_OR_UNDEFINED = Pattern.compile("\"[^\"\\\\]*(?:\\\\.[^\"\\\\]*)*\"|\\bundefined\\b"); //$NON-NLS-1$

	/**
	 * Rewrites bare undefined values as the string "undefined", leaving quoted strings untouched.
	 */
	public static String quoteBareUndefined(String jsonStr) {
		Matcher m = STRING_OR_UNDEFINED.matcher(jsonStr);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String token = m.group();
			m.appendReplacement(sb, Matcher.quoteReplacement(token.startsWith("\"") ? token : "\"undefined\""));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * Forces adherence to a minimum level of cadence. Returns when the minimum time has elapsed since
	 * the previous request.
	 */
	protected String handleCadence(JSONObject chartQuery,
			String clientId) throws InterruptedException {

		/**
		 * If first time, do not force cadence
		 */
		Long lastQuery = queryTimeMap.get(clientId);
		// The first query from a client is never delayed.
		if(lastQuery == null){
			return clientId;
		}
		
		Long now = System.currentTimeMillis();
		
		long time = 0;
		
		if (lastQuery != null)
			time = now - lastQuery;
		
		// Example: with a refreshInterval of 2000 and the last answer 500 ms ago, this waits about
		// 1500 ms.
		if (lastQuery != null && time < refreshInterval) {
			synchronized (now) {
				now.wait(refreshInterval - time);
			}
		}
		return clientId;
	}

	/**
	 * Creates any missing adapters for each run and dataset, waits for aggregation to settle, then
	 * serializes the collector's root with its active flag.
	 */
	private StringBuffer gatherResponse(HttpServletRequest request, HttpServletResponse response,
			JSONObject chartQuery, RPTChartAdapter.DataCollector collector, JSONArray items,
			JSONArray runIds, String clientId) throws Exception {		
		
		RPTDataWidget widget = deriveWidget(chartQuery, clientId);
		IStatModelFacade masterFacade = null;
		
		//here we are going to reskin the collector if needed. the collector will have been saved in a map upon creation
		for(int comparisonIndex = 0; comparisonIndex < runIds.size(); comparisonIndex++){
			
			JSONObject runId = (JSONObject)runIds.get(comparisonIndex);
			
			// A comparison slot gets its time range from the run's rangeIndex the first time it is
			// seen. After that the stored range is reused.
			if(collector.getTimeRangeList().length <= comparisonIndex ||
					collector.getTimeRangeList()[comparisonIndex] == null){				
				collector.addTimeRange(comparisonIndex, 
						collector.getFacadeList().clone()[comparisonIndex].getTimeRangeController().getTimeRangeByIndex((runId.get("rangeIndex") instanceof String ? Long.valueOf((String) runId.get("rangeIndex")) : (Long) runId.get("rangeIndex")).intValue()));
			}

			//get the current time range for this result
			RPTTimeRange timeRange = collector.getTimeRangeList()[comparisonIndex];
			Map<String, RPTChartAdapter> adapterMap = collector.getAdapterMapForTimeRange(timeRange);
				
			//the active facade, or else the last one, decides the active state of the chart
			if(timeRange.getFacade().isActive() || comparisonIndex == runIds.size() - 1){
				masterFacade = timeRange.getFacade();
			}
						
			//for each dataset being queried
			for(Object item : items){
				JSONObject dataSet = (JSONObject)item;
								
				//deser the agent id. if the dataset has an agent then we use it. if not then the chart
				//has an agent and we use that. 
				String  agentId = getAgentIdForItem(chartQuery, dataSet);
				
				StringList pathStringList = new StringList((JSONArray)dataSet.get("path"));

				//Represents the node used by the current item. If null, attempt to use the node of the run
				String nodeName = getNodeNameForItem(runId, dataSet);

				// One adapter per dataset path, agent, node and range index within this time
				// range. Later polls reuse it instead of adapting the result again.
				String adapterKey = pathStringList.toString() + agentId + nodeName + timeRange.getIndex();
				//look to see if there is already an adapter defined for this item in the containing list
			    RPTChartAdapter adapter = adapterMap.get(adapterKey );
				
			    // this is the adapter we will use to adapt to the item
				if(adapter == null){
					
					
					// Specs are shared by every query on the same monitor, node and range index.
					// The columns are generated once, when the spec is created.
					StatDataSpec spec = specMap.get(timeRange.getFacade().getMonitorName() + nodeName + timeRange.getIndex());
					if(spec == null){
						specMap.put(timeRange.getFacade().getMonitorName() + nodeName + timeRange.getIndex(), spec = 
								new StatDataSpec(timeRange, 
										nodeName));
			
						
						//generate the columns for this spec
						DataSetImpl dataSetObj = (DataSetImpl) DataFactoryImpl.init().createDataSet();
						ViewSet vs = dataSetObj.getContainingViewSet();						
						spec.generate(vs, true);			
						
						//we need to know if the spec as it existed no longer maps to the time range in question. In this case
						//we will need to swipe the spec and create a new one
					}else if(timeRange.isEndPointsChanged()){
						// The time range's end points moved, so a new spec replaces the old one
						// for adapters created from now on.
						specMap.put(timeRange.getFacade().getMonitorName() + nodeName + timeRange.getIndex(), spec = 
								new StatDataSpec(timeRange, 
										nodeName));
			
						
						//generate the columns for this spec
						DataSetImpl dataSetObj = (DataSetImpl) DataFactoryImpl.init().createDataSet();
						ViewSet vs = dataSetObj.getContainingViewSet();						
						spec.generate(vs, true);			
						
					}
					
					//split the comma separated agent ids
					StringList agentList = new StringList(agentId, ",");
					
					// Get the aggregation scope or set to 0 when there is no scope given
					Long scope = (Long) dataSet.get("scope");
					// No scope given means scope 0.
					if (scope == null) {
						scope = Long.valueOf(0);
					}
					
					// allAvailable is optional and defaults to false.
					boolean searchingForAllAvailable = dataSet.get("allAvailable") != null ? (Boolean)dataSet.get("allAvailable") : false;
					
					JSONArray filters = (JSONArray)dataSet.get("filters");
					ResultsList<JSONObject> filterList = filters != null ? new ResultsList<JSONObject>(filters) : null;
					
					
					RPTDataQuery dataQuery = new JSONDataQuery(pathStringList, 
							agentList.toStringArray(), spec, searchingForAllAvailable, widget, filterList, 
							(String) dataSet.get("column_heading"), false, null, scope.intValue());
					
					//add an adapter for this key
					adapter = new RPTChartAdapter(spec, new String[] {nodeName}, agentList.toStringArray(),
												  pathStringList, collector, adapterMap, new HashMap<SDSnapshotObservation, String>(), 
												  searchingForAllAvailable, dataQuery, comparisonIndex);				
					
										
					
					adapterMap.put(adapterKey,  adapter);
					timeRange.getFacade().getMonitor();
					

					//adapt to existing data
					adapter.adaptResult(timeRange.getFacade());							
				}
			}				
		}

		
		StringBuffer responseBuf = new StringBuffer();
		// With no root there is nothing to report yet, so an empty JSON object is sent.
		if(collector.getRoot() != null){
							
			// Handshake with the helper thread. This thread holds the synchronizer before starting
			// it, so the helper's notify can only come once wait has released the monitor. The
			// helper then keeps the aggregation locks until notifyAll below.
			Synchronizer synchronizer = new Synchronizer(collector);
			synchronized(synchronizer) {
				synchronizer.synchronize();
				try {
					synchronizer.wait();
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				try{
					collector.smoothData();
																
					//we want the active state of the chart
					boolean active = masterFacade.isActive();
					
					//this is the case where the active result completed and the last update
					//sent was the last partial. wait for this to be sent!					
					if(active == false && collector.isDeployedOnActiveResult()){
						active = !collector.isActiveResultCollectorFlushed();

						//setting to true means it will not wait incorrectly
						collector.setActiveResultCollectorFlushed(true);
					}
				
					//chart needs to update on active state
					collector.getRoot().put("active", active);
					responseBuf.append((collector.getRoot().toString(false))); 
					collector.clearQue();	
				}finally{
					// Always release the helper, even when serializing fails, or it would keep
					// holding every aggregation lock.
					synchronizer.notifyAll();
				}
				
				collector.setLastAccessTime(System.currentTimeMillis());
			}			
		}else{
			responseBuf.append("{}");
		}
		
		return responseBuf;
	}

	/**
	 * One widget per client id, built from "type" on the first query. A missing type throws, and
	 * any unrecognised type becomes a bar chart.
	 */
	private RPTDataWidget deriveWidget(JSONObject chartQuery, String clientId) {
		RPTDataWidget widget = widgetMap.get(clientId);
		if(widget == null){
			
			String gType = (String)chartQuery.get("type");
			if(gType.compareTo("Table") == 0){
				RPTDataWidget.GraphicType type = RPTDataWidget.GraphicType.TABLE;
				Boolean inverted = (Boolean)chartQuery.get("invertrows");
				// Summary is turned on by the key being present, whatever its value.
				Boolean summary  = chartQuery.get("summary") != null;
				widget = new DojoTable(null, inverted != null && inverted, summary);
			}else if(gType.compareTo("Linechart") == 0){
				RPTDataWidget.GraphicType type = RPTDataWidget.GraphicType.LINE;
				widget = new DojoGraphic(null, type);
			}else if(gType.compareTo("Piechart") == 0){
				RPTDataWidget.GraphicType type = RPTDataWidget.GraphicType.PIE;
				widget = new DojoGraphic(null, type);
			}
			else{
				RPTDataWidget.GraphicType type = RPTDataWidget.GraphicType.BAR;
				widget = new DojoGraphic(null, type);
			}
						
			widgetMap.put(clientId, widget);
		}
		
		return widget;
	}

	
	/**
	 * The dataset's own agent wins over the chart's defaultAgent. The result may be null.
	 */
	private String getAgentIdForItem(JSONObject chartQuery, JSONObject dataSet) {
		
		String agentId = (String) dataSet.get("agent");
		agentId = agentId != null ? agentId : (String) chartQuery.get("defaultAgent");
		
		return agentId;
	}

	/**
	 * The dataset's own node wins over the run's node.
	 */
	private String getNodeNameForItem(JSONObject runId, JSONObject dataSet) {
		String nodeName = (String) dataSet.get("node");
		nodeName = nodeName != null ? nodeName : (String) runId.get("node");

		return nodeName;
	}
	

	/**
	 * Tries a plain map lookup first, then a lookup under the result lock. Returns null if neither
	 * finds a controller.
	 */
	protected RPTResultController deriveController(	JSONObject runId) throws Exception {
		// get the controller for the run
		RPTResultController controller = (RPTResultController) RPTResultsCollectionController.getInstance().getControllerMap().get(runId.get("id"));
		if (controller == null) {
			controller = safeLocateResult((String)runId.get("id"));
			if (controller == null) {
				return null;
			}
		}
		
		return controller;
	}
	
	/**
	 * Holds the aggregation lock of every facade of one collector while the request thread reads
	 * its data.
	 */
	class Synchronizer {
		private final RPTChartAdapter.DataCollector collector;

		private Synchronizer(RPTChartAdapter.DataCollector collector) {
			this.collector = collector;
		}

		private void synchronize() {
			Thread t = new Thread(
				new Runnable(){

					@Override
					public void run() {
						if (collector.getFacadeList().length > 1) {
							// Collectors with several facades take their locks one at a time, so lock orders cannot cross.
							synchronized (Synchronizer.class) {
								synchOnGat(0);
							}
						} else {
							synchOnGat(0);
						}
					}
					
				}
			);
			
			t.setName("aggregation synchronizer");
			t.start();
		}
		
		// A method to enforce synchronization across the range of facades
		private void synchOnGat(int index){
			
			// Recursion nests the locks in facade order, with index 0 outermost.
			IStatModelFacadeInternal facade = collector.getFacadeList()[index];
			GlobalAggregationThread gat = GlobalAggregationThread.getInstance(facade.getTimeRangeController().getTimeRangeByIndex(0), false, false);
			
			//here we choose to synchronize on the gat when the facade is still active. otherwise a fresh object
			//is used and no aggregation is waited for
			Object randomSyncObj = ((facade.isActive() && gat != null) ? gat : new Object()); 

			// An inactive facade, or one without an aggregation thread, gets a private object, so
			// nothing is waited for.
			synchronized (randomSyncObj) {

				//if there is another link in the chain
				if(collector.getFacadeList().length > index + 1){
					// All locks are taken before the request thread is signalled.
					synchOnGat(index + 1);
				}else{
					synchronized (this) {
						this.notify();	//this releases the servlet request thread
						try {
							wait();	//this waits until the request thread has read the data.
										//the locks on the gats are held meanwhile
						}
						catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Keys collectors by clientId plus each run's node and rangeIndex. For example, "c1" with runs
	 * {ALL, 0} and {n2, 1} gives "c1ALL0n21".
	 */
	RPTChartAdapter.DataCollector deriveDataCollector(JSONObject chartQuery) {
		//each run id is encoded in a json thingo
		//ex: {"node":"ALL","rangeIndex":0,"id":"8f19bf16-1001-1263-89c4-c4f53de7ca08"}
		
		JSONArray resultIdArray = (JSONArray)chartQuery.get("dataSetId");
		String clientId = (String)chartQuery.get("clientId");

		String primaryNode = null;
		
		boolean deployedOnActiveResult = false;
		
		//for each result id, build up a unique identifier
		for(Object resultObj : resultIdArray){
						
			// check to see if this collector is live. if we are displaying a static facade on this
			// collector then we need to wait for the collection to be complete before unloading the controller
			if(!deployedOnActiveResult){					
				String resultId = (String)((JSONObject)resultObj).get("id");					
				//look up the controller for the result id
				RPTResultController resultController = (RPTResultController) RPTResultsCollectionController.getInstance().getControllerMap().get(resultId);
				if(resultController != null && resultController.isActive()){
					deployedOnActiveResult = true;
				}
			}
			
			String nodeName = (String)((JSONObject)resultObj).get("node");
			// rangeIndex may arrive as a JSON string or as a number.
			Long timeRangeIndex = ((JSONObject) resultObj).get("rangeIndex") instanceof String ? 
									  Long.valueOf((String) ((JSONObject) resultObj).get("rangeIndex")):
									 (Long)  ((JSONObject) resultObj).get("rangeIndex");
									 

			clientId += nodeName;
			clientId += timeRangeIndex.toString();
		
			// The first run's node becomes the collector's primary node.
			if(primaryNode == null){
				primaryNode = nodeName;
			}
		}

		
		RPTChartAdapter.DataCollector collector = (RPTChartAdapter.DataCollector) collectorMap.get(clientId);
		
	
		//does a collector object for this config exist
		if(collector == null){
		
			// Every run id must have a registered controller here. Each facade goes into the slot
			// of its run's position in the array.
			collectorMap.put(clientId, collector = new
					RPTChartAdapter.DataCollector(primaryNode, resultIdArray.size(), clientId, collectorMap, deployedOnActiveResult));
	
			for(Object result : resultIdArray){
				JSONObject jResult = (JSONObject)result;
			
				collector.addFacade(resultIdArray.indexOf(result), ((RPTResultController)(RPTResultsCollectionController.getInstance().getControllerMap().get((String)jResult.get("id")))).getFacade());
			}				

			// register the client and ready the collector to handle model events
			ObsoleteConsumerWatcher.getInstance().registerConsumer(collector);				
			return collector;
		}
		return collector;
	}

	
	HashMap<String, Object> lockMap = new HashMap<String, Object>();

	Object getResultLock(String rid) {
		synchronized (lockMap) {
			Object resultLock = lockMap.get(rid);
			if (resultLock == null) {
				resultLock = new Object();
				lockMap.put(rid, resultLock);
			}
			return resultLock;
		}
	}
}
