/*
 * Turns statistical counters from one or more results into JSON groups that chart and table
 * widgets read. Adapters match descriptors by node, agent and path segments. A matched counter
 * gets a wait-for-observation adapter whose processor pushes label, time and value updates into a
 * shared DataCollector. The collector groups payload contributions by the query's wildcard path
 * and keys each contribution by agent id plus model path. Inside a contribution, per-result arrays
 * are indexed by the comparison slot (setIndex), and long line series can be replaced with
 * smoothed data. A path ending in a wildcard is narrowed by cloning the adapter once per matching
 * descriptor.
 */
package com.ibm.rational.test.lt.server.charting.adapter;

import com.ibm.icu.text.NumberFormat;
import com.ibm.rational.test.lt.execution.results.data.aggregation.Aggregator;
import com.ibm.rational.test.lt.execution.results.data.aggregation.IAggregator;
import com.ibm.rational.test.lt.execution.results.data.collections.ResultsList;
import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.results.internal.data.TRCObjectFacade;
import com.ibm.rational.test.lt.execution.results.internal.data.adapters.ChartDataAdapter;
import com.ibm.rational.test.lt.execution.results.internal.data.adapters.ISearchingAdapterHost;
import com.ibm.rational.test.lt.execution.results.internal.data.adapters.PropagatingAdapter;
import com.ibm.rational.test.lt.execution.results.internal.data.adapters.RPTStatisticalAdapter;
import com.ibm.rational.test.lt.execution.results.internal.data.adapters.WaitForObservationAdapter;
import com.ibm.rational.test.lt.execution.results.internal.data.adapters.WaitForObservationDataAdapter;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.RPTTimeRange;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.StatDataSpec;
import com.ibm.rational.test.lt.execution.results.internal.percentilereport.IReportLabelHelper;
import com.ibm.rational.test.lt.execution.results.view.ViewSet;
import com.ibm.rational.test.lt.execution.results.view.data.RPTDataQuery;
import com.ibm.rational.test.lt.execution.results.view.data.RPTDataWidget.GraphicType;
import com.ibm.rational.test.lt.execution.results.view.data.RPTTableWidget;
import com.ibm.rational.test.lt.execution.results.view.data.stringtranslator.StringTranslationManager;
import com.ibm.rational.test.lt.execution.results.view.util.ResultsUtilities;
import com.ibm.rational.test.lt.server.charting.actions.RPTServerReportActionController;
import com.ibm.rational.test.lt.server.charting.configuration.DojoTable;
import com.ibm.rational.test.lt.server.charting.configuration.JSONDataQuery;
import com.ibm.rpa.statistical.ModelFacadeException;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.text.ParseException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.model.statistical.SDCounterDescriptor;
import org.eclipse.hyades.model.statistical.SDDescriptor;
import org.eclipse.hyades.model.statistical.SDSnapshotObservation;
import org.eclipse.hyades.models.hierarchy.TRCAgent;
import org.eclipse.hyades.models.hierarchy.TRCNode;

/**
 * Composite matching adapter used to retrieve data from the RPT statistical model.
 * 
 *  1.) Uses nodeIDs, target agent, and target segments to find the statistical descriptor of interest and then adapts it for the supplied StatDataSpec.
 *  2.) Each updated data value causes the adapter to call updatePayload on its DataCollector. The data is structured,
 * 	added to the DataCollector's JSON payload, and the associated RPTDataQuery is updated.
 *
 */
public class RPTChartAdapter extends ChartDataAdapter {

	public static enum ResponseMode {
		LAST_VAL,
		SERIES
	};

	
	
	/**
	 * Thrown by updateTime when a new time does not move past the last stored time. Inside run,
	 * the time update comes before the value update in the same try block. So when this is thrown,
	 * that sample's value is also never sent, and the catch drops the sample silently.
	 */
	private static class DuplicateDataInPayloadException extends Exception {
		private static final long serialVersionUID = 815282699902280003L;
	}
	
	/**
	 * Built for one observation. The constructor works out the node name, agent id and label list
	 * once. The instance is then handed to a WaitForObservationDataAdapter as its processor, and
	 * run pushes label, time and value updates into the DataCollector.
	 */
	private final class ObservationDataProcessor implements Runnable  {
		private final SDSnapshotObservation observation;
		/**
		 * Set after a line series has sent its full history once; later runs send only one sample
		 * at a time.
		 */
		boolean initialized = false;
		private StringList label;
		private String nodeName;
		private String agentId;
		private String specificModelPath;
		
		private ObservationDataProcessor(SDSnapshotObservation observation,SDDescriptor newDescriptor) {
			this.observation = observation;
			// Step II. Get values for all the payload variables //
			RPTDataQuery dataset = (RPTDataQuery) getPurposeObject();	
			nodeName = observation.getWindow().getView().getAgent().getAgentProxy().getProcessProxy().getNode().getName();
			agentId = observation.getWindow().getView().getAgent().getName();
			// idMap holds, per observation, the agent-qualified path that matches the payload key
			// built in handleHashing. deRegister later walks these values to remove payload
			// contributions.
			specificModelPath = idMap.get(observation);
			if(specificModelPath == null) {
				specificModelPath = ResultsUtilities.getModelPath(observation.getMemberDescriptor()).toDelimetedString("/");
				idMap.put(observation, new StringBuilder(String.valueOf(agentId)).append(specificModelPath).toString() );
			}
			// Wildcard matches are only used when the query is not searching for all available.
			// calculateWildCardMatches caches its result and reads latestTarget, which
			// processFinalMatch sets before this constructor runs.
			StringList wildCardMatches = (!((RPTDataQuery) getPurposeObject()).isSearchesForAllAvailable())? calculateWildCardMatches() : null;
			if(wildCardMatches!= null && wildCardMatches.size()> 0) {
				label = new StringList(wildCardMatches);			
				SDDescriptor descriptor = observation.getMemberDescriptor();
				StringList dataLabelList = new StringList();
				// Names starting with "Moeb_RM" get a label of up to four translated names, taken
				// by walking upward from the counter. Because i grows, each name is appended, so
				// the list runs innermost first until it is reversed below.
				if(descriptor != null  && descriptor.getName().startsWith("Moeb_RM")) {
					int i = 0;
					while(dataLabelList.size() < 4 && descriptor != null) {
						dataLabelList.add(i,StringTranslationManager.getInstance().translate(descriptor.getName()));
						descriptor = descriptor.getParent();
						i++;
					}
					// Reverse so the labels run from the outermost level inwards
					String[] invDataLabelList = dataLabelList.toStringArray();
					String temString = null;
					// Swaps from both ends toward the middle and stops when start meets end. For
					// names [C, B, A] it swaps 0 and 2 once, giving [A, B, C]; a single name is
					// left as it is.
					for(int start = 0, end = invDataLabelList.length - 1;
						start < invDataLabelList.length - 1 && end >= 0 && start < end; end--, start++) {
						temString = invDataLabelList[start];
						invDataLabelList[start] = invDataLabelList[end];
						invDataLabelList[end] = temString;
					}
					label = new StringList(invDataLabelList);
				} else {
					while(dataLabelList.size() < 2 && descriptor != null) {
						if(!wildCardMatches.contains(descriptor.getName())) {
							dataLabelList.add(0,StringTranslationManager.getInstance().translate(descriptor.getName()));
						}
						descriptor = descriptor.getParent();
					}
				}		
			} else if (dataset.isSearchesForAllAvailable() ){
				// When searching for all available, charts get a single label from the nearest
				// acceptable descriptor name, while tables get an empty label list.
				label = (((RPTDataQuery)getPurposeObject()).getDataWidget().getGraphicType() != GraphicType.TABLE) ? new StringList(deriveNonWildCardLabel((RPTDataQuery)getPurposeObject(), observation.getMemberDescriptor())) : new StringList();
			} else if(ResultsUtilities.isRMAgent(agentProxyFacade)) {
				label = new StringList(new String[] { agentProxyFacade.getAgentID(), nodeName } );  
				if(!(dataset.getDataWidget() instanceof RPTTableWidget)) {
					label.add(deriveNonWildCardLabel((RPTDataQuery)getPurposeObject(), observation.getMemberDescriptor()));
				}
			} else {
				label = new StringList(deriveNonWildCardLabel((RPTDataQuery)getPurposeObject(), observation.getMemberDescriptor()));
			}			
		}

		/**
		 * Synchronizes on the shared DataCollector, whose updatePayload is synchronized on the
		 * same monitor. This keeps one observation's label, time and value updates from
		 * interleaving with another's in the shared JSON maps.
		 */
		public void run() {
			synchronized (getDataCollector()) {
				try {
					
					
					// Slot of this adapter's result in every per-result array of the payload
					// (time, value, nodeName, runMetadata).
					int comparisonIndex = RPTChartAdapter.this.comparisonIndex;
					// getColumnHeading and serviceModelPath read latestTarget, so it must be set
					// before the first value update.
					if(latestTarget == null) latestTarget  = observation.getMemberDescriptor();

					Object[] translatedLabels = new Object[label.size()];
					for(int i=0; i<label.size(); i++){
						translatedLabels[i] = (Object) StringTranslationManager.getInstance().translate(label.get(i));
					}
					GraphicType type = ((RPTDataQuery)getPurposeObject()).getDataWidget().getGraphicType() ;
					(getDataCollector()).updatePayload(ResultsUtilities.getModelPath(observation.getMemberDescriptor()), "label", translatedLabels, (JSONDataQuery)getPurposeObject(), false, comparisonIndex, RPTChartAdapter.this, label, nodeName, agentId, type);
					
					// A line series sends its whole history on the first run. Times are seconds
					// from the start of the time range: a sample at 12,500 ms system time in a
					// range starting at 10,000 ms becomes 2.5.
					boolean servicingSeries = ((RPTDataQuery)getPurposeObject()).getDataWidget().getGraphicType() == GraphicType.LINE;
					if (servicingSeries && !initialized) {
						if (!initialized) {
							initialized = true;
							Object[] values = new Object[observation.getCreationTime().size()];
							Object[] times = new Object[observation.getCreationTime().size()];
							for (int i = 0; i < observation.getCreationTime().size(); i++) {
								values[i] = facade.getObservationValueByIndex(observation, i, 1);
								times[i] = ((facade.getSampleTimeByIndex(i, observation) - getTimeRange().getStartTimeAsSystemTime()) / 1000.0);
							}
							(getDataCollector()).updatePayload(ResultsUtilities.getModelPath(observation.getMemberDescriptor()), "time", times, (JSONDataQuery)getPurposeObject(), true, comparisonIndex, RPTChartAdapter.this, label, nodeName, agentId, type);														
							(getDataCollector()).updatePayload(ResultsUtilities.getModelPath(observation.getMemberDescriptor()), "value", values, (JSONDataQuery)getPurposeObject(), true, comparisonIndex, RPTChartAdapter.this, label, nodeName, agentId, type);							
						}
					} else {
						// Later runs, and all runs of non-series widgets, send one value. Series
						// also send its time, computed the same way, and updateTime may reject
						// that time as a duplicate.
						if (servicingSeries) {
							double runTimeSeconds = ((facade.getSampleTimeByIndex(-1, observation) - getTimeRange().getStartTimeAsSystemTime()) / 1000.0);
							(getDataCollector()).updatePayload(ResultsUtilities.getModelPath(observation.getMemberDescriptor()), "time", new Object[] { runTimeSeconds }, (JSONDataQuery)getPurposeObject(), true, comparisonIndex, RPTChartAdapter.this, label, nodeName, agentId, type);
						}
						(getDataCollector()).updatePayload(ResultsUtilities.getModelPath(observation.getMemberDescriptor()), "value",new Object[] { facade.getObservationValueByIndex(observation, -1, 0)}, (JSONDataQuery)getPurposeObject(), servicingSeries, comparisonIndex, RPTChartAdapter.this, label, nodeName, agentId, type);						
					}
				} catch (ModelFacadeException e) {
					// A model error loses this sample; the next run tries again from the current
					// model state.
					e.printStackTrace();
				} catch (DuplicateDataInPayloadException e) { // Duplicate samples are ignored
				}
			}
		}
	}

	/**
	 * Holds, for one client, the JSON payload read by the widgets. The root maps each group key to
	 * a group holding a "data" array of payload contributions, plus an "active" flag. The lookup
	 * maps beside it let repeated updates find and refill the same JSON objects.
	 */
	public static class DataCollector implements IRPTServerStatModelConsumer {
		/**
		 * Series longer than this many points are smoothed down to this many points. The value
		 * comes from the lineSmoothThresh system property and defaults to 100; a non-numeric value
		 * throws when the class is initialized.
		 */
		private static final int SeriesSmoothThreshhold = (System.getProperty("lineSmoothThresh") != null) ? Integer.valueOf(System.getProperty("lineSmoothThresh")) : 100;
		
		JSONObject root = new JSONObject();
		/**
		 * Groups stay in this map even after clearQue empties root, so handleHashing can put them
		 * back into root on the next update.
		 */
		HashMap<String, JSONObject> groupMap = new HashMap<String, JSONObject>();
		
		/**
		 * Adapters per time range, each keyed by a string; the inner map is created on first
		 * request by getAdapterForNextLevel... by getAdapterForTimeRange.
		 */
		Map<RPTTimeRange, Map<String, RPTChartAdapter>> adapterMap = new HashMap<RPTTimeRange, Map<String, RPTChartAdapter>>();
		
		/**
		 * Caches the group key per query so the wildcard segments are joined only once.
		 */
		HashMap<RPTDataQuery, String> keyMap = new HashMap<RPTDataQuery, String>();
		
		/**
		 * Payload contributions keyed by agent id followed by the model path; it decides whether
		 * an update creates a new contribution or fills an existing one.
		 */
		HashMap<String, JSONObject> payloadContributionMap = new HashMap<String, JSONObject>();
		/**
		 * The query that first created each contribution; smoothData uses it for scaling and
		 * smoothing.
		 */
		Map<String, RPTDataQuery> dataSetPerPayloadMap = new HashMap<String, RPTDataQuery>();
		/**
		 * Adapters feeding this collector. Constructors add them; setTarget(null), cleanup,
		 * deRegister and unload remove them.
		 */
		ResultsList<RPTChartAdapter> providers = new ResultsList<RPTChartAdapter>();
		/**
		 * Observation found for smoothing, keyed by column heading, label and time range index, so
		 * the descriptor search runs once per series and range.
		 */
		HashMap<String, SDSnapshotObservation> observationMap = new HashMap<String, SDSnapshotObservation>();

		
		private final String primaryFocusNode;
		private IStatModelFacadeInternal[] facadeList = null;
		private RPTTimeRange[] timeRangeList = null;
		long lastAccessTime = System.currentTimeMillis();
		private final Map<String, IRPTServerStatModelConsumer> map;
		private final String clientId; 
        
		private boolean deployedOnActiveResult = false;
		
		
		private boolean activeResultCollectorFlushed = false; 
		public boolean isActiveResultCollectorFlushed() {
			return activeResultCollectorFlushed;
		}
		
		public void setActiveResultCollectorFlushed(boolean activeResultCollectorFlushed) {
			this.activeResultCollectorFlushed = activeResultCollectorFlushed;
		}

		public boolean isDeployedOnActiveResult() {
			return deployedOnActiveResult;
		}

		public void setLastAccessTime(long lastAccessTime) {
			this.lastAccessTime = lastAccessTime;
		}

		public Long getLastAccessTime() {
			return lastAccessTime;
		}

		public JSONObject getRoot() { 
			return root;
		}
		
		public Map<String, RPTChartAdapter> getAdapterMapForTimeRange(RPTTimeRange timeRange) {
			Map<String, RPTChartAdapter> ret = adapterMap.get(timeRange);
			if(ret==null) {
				adapterMap.put(timeRange, ret = new HashMap<String, RPTChartAdapter>());
			}
			return ret;
		}
		
		public RPTTimeRange[] getTimeRangeList() {
			return timeRangeList;
		}

		/**
		 * Returns null when no smoothing is due, and throws UnsmoothableDataException when a model
		 * lookup fails. The first call for a key rebuilds the concrete path: each "*" in the
		 * stored path is replaced by the label at the same position when the counts match. For
		 * example, [Pages, *, Time] with labels [Login] becomes [Pages, Login, Time]. The first
		 * matching descriptor's observation for the time range is then cached.
		 */
		public Aggregator.DataRepresentation smoothTimeSeries(RPTDataQuery dataset, RPTTimeRange timeRange, JSONObject payloadContribution, int numPoints, double startTime, double endTime, int setIndex) throws Aggregator.UnsmoothableDataException {
			try {
				String node = (String) ((JSONArray) payloadContribution.get("nodeName")).get(setIndex);
				JSONArray dataPathArray =  (JSONArray) payloadContribution.get("path");
				StringList dataPath = new StringList(dataPathArray);
				SDSnapshotObservation observation = null;
				SDDescriptor descriptor = null;

				String key = new StringBuilder(String.valueOf((String) payloadContribution.get("column_heading"))).append(payloadContribution.get("label").toString()).append(timeRange.getIndex()).toString();
				if ((observation = observationMap.get(key)) == null) {
					StringList path = new StringList(dataPath);
					ResultsList<Integer> wildCards = path.indexesOfObject("*");
					JSONArray labels = (JSONArray) payloadContribution.get("label");
					if(wildCards.size()>0 && wildCards.size()==labels.size()){
						for(int labelIndex = 0; labelIndex<labels.size(); labelIndex++){
							int index = wildCards.get(labelIndex);
							path.set(index, (String) labels.get(labelIndex));
						}
					}
					descriptor = timeRange.getFacade().getDescriptors(node, (String)payloadContribution.get("agentId"), path, 1).get(0);
					observation = timeRange.getObservationSibling(((SDCounterDescriptor) descriptor).getSnapshotObservation().get(0)); 
					observationMap.put(key, observation);
				} else {
					descriptor = observation.getMemberDescriptor();
				}

				int currentCount = observation.getCreationTime().size();
				// For an active result, smoothing waits until there are more than the threshold
				// samples and at least half the threshold have arrived since the last smoothing.
				// With a threshold of 100, a count of 150 after 0 smooths, but a count of 180
				// after 150 does not. Inactive results are always smoothed.
				if (timeRange.getFacade().isActive() && (currentCount <= DataCollector.SeriesSmoothThreshhold || (currentCount - (Integer) payloadContribution.get("lastSmoothSize")) <= DataCollector.SeriesSmoothThreshhold / 2)) {
					return null;
				}
				payloadContribution.put("lastSmoothSize", currentCount);
				// Only a contribution in "StateUpdate" moves to "StateSmoothed"; "StateNew" and
				// other states are left as they are.
				if (payloadContribution.get("state") == "StateUpdate") {
					payloadContribution.put("state", "StateSmoothed");
				}
				IAggregator dataCreator = timeRange.getFacade().getAggregationController().getCreator(descriptor, (String)payloadContribution.get("wildcardpath"), timeRange, node, (String) payloadContribution.get("agentId"));
				return dataCreator.getSmoothedRepresentation(dataset, observation, timeRange, numPoints, startTime, endTime, (String) payloadContribution.get("payloadKey"));
			} catch (ModelFacadeException e) {
			}
			throw new Aggregator.UnsmoothableDataException();
		}
		
		public synchronized void notifyTimeRangeChange(RPTTimeRange newFocus, String focusMode) {
		}

		@Override
		public String getClientId() {
			return clientId;
		}

		/**
		 * For every series contribution and every time range slot, the value and time arrays are
		 * cleared and refilled in place with the smoothed points. This keeps the array objects
		 * already in the payload. Temporary queries get their scale computed once and stored under
		 * "scale".
		 */
		public void smoothData() {
			JSONArray rootList = getRootList();
			for(Object o : rootList) {
				JSONObject payloadContribution = (JSONObject) o;
				if((Boolean)payloadContribution.get("series")){
					RPTDataQuery dataset = dataSetPerPayloadMap.get((String) payloadContribution.get("payloadKey"));
					if(payloadContribution.get("scale") == null && dataset.isTemporary()){
						dataset.scaleToContainingGraphic();
						payloadContribution.put("scale", dataset.getUsableScaleFactor());
					}
					JSONArray valueListArray = (JSONArray) payloadContribution.get("value");
					JSONArray timeListArray = (JSONArray) payloadContribution.get("time");
					if(valueListArray ==null) continue;
					// Assumes value and time arrays hold one entry per time range, the same
					// indexing setIndex uses when updating.
					for(int i =0; i<timeRangeList.length; i++) {
						RPTTimeRange timeRange = timeRangeList[i];
						JSONArray valueList = (JSONArray) valueListArray.get(i);
						JSONArray timeList = (JSONArray) timeListArray.get(i);
						Aggregator.DataRepresentation smoothedData = null;
						try {
							smoothedData = smoothTimeSeries(dataset, timeRange, payloadContribution, DataCollector.SeriesSmoothThreshhold, 0.0, -1.0, i);
							if (smoothedData != null) {
								valueList.clear();
								timeList.clear();
								// If the smoothed lists cannot be added in bulk, the points are
								// copied one by one in step, so the values and times keep
								// matching.
								try {
									valueList.addAll(smoothedData.values);
									timeList.addAll(smoothedData.times);
								} catch (UnsupportedOperationException e) {
									for(int valueIndex = 0; valueIndex<smoothedData.values.size(); valueIndex++){
										valueList.add(smoothedData.values.get(valueIndex));
										timeList.add(smoothedData.times.get(valueIndex));
									}
								}
							}
						} catch (Throwable e) {}
					}
				}
			}
		}

		/**
		 * Flattens the "data" arrays of all groups into one list, skipping the "filters" and
		 * "active" entries, which are not groups.
		 */
		public JSONArray getRootList() {
			JSONArray ret = new JSONArray();
			for(Object key : root.keySet()) {
				if(((String)key)!="filters" && (String)key!="active") {
					ret.addAll((JSONArray) ((JSONObject)root.get(key)).get("data"));
				}
			}
			return ret;
		}

		public IStatModelFacadeInternal[] getFacadeList() {
			return facadeList;
		}
		
		/**
		 * Both arrays are sized to the number of compared results and are filled by index through
		 * addFacade and addTimeRange.
		 */
		public DataCollector(String primaryFocusNode, int resultCount, String clientId, Map<String, IRPTServerStatModelConsumer> map, boolean deployedOnActiveResult) {
			this.primaryFocusNode = primaryFocusNode;
			this.clientId = clientId;
			this.map = map;
			this.deployedOnActiveResult = deployedOnActiveResult;
			facadeList = new IStatModelFacadeInternal[resultCount];
			timeRangeList = new RPTTimeRange[resultCount];
			root.put("active", false);
		}
		
		synchronized public void addFacade(int index, IStatModelFacadeInternal facade) {
			facadeList[index] = facade;
			// Registers this collector as a consumer of the result; the flag is true only for the
			// result in slot 0.
			facade.addConsumer(this, index == 0);
		}

		synchronized public void addTimeRange(int index, RPTTimeRange timeRange) {
			timeRangeList[index] = timeRange;
		}

		/**
		 * Empties root and strips the per-run keys from every contribution, keeping labels, path,
		 * payloadKey and nodeName. Per-value keys are removed only when the heading is "value", as
		 * for summary tables ("value_0"). The key set is copied to an array first so it can be
		 * modified while looping. Because "state" is removed, the next updateValue marks the
		 * contribution "StateUpdate", and actions are not rebuilt. Groups keep their now-empty
		 * data arrays.
		 */
		public void clearQue() {
			root.clear();
			for (JSONObject payloadContribution : payloadContributionMap.values()) {
				for( Object key : payloadContribution.keySet().toArray() ){
					if(key.toString().startsWith("time")||
				     	key.toString().startsWith("value")||
					    key.toString().startsWith("state") ||
					    key.toString().startsWith("actionsarray") ||
					    key.toString().startsWith("runMetadata") ||
					    key.toString().startsWith("modelPath") ||
					    key.toString().startsWith("filters")){
						payloadContribution.remove(key);
					}
				}
			}
			for (JSONObject group : groupMap.values()) {
				((JSONArray)group.get("data")).clear();
			}
		}

		/**
		 * Finds or creates the contribution and then sends the data to the label, value or time
		 * handler. Any other parameter id stores only the first element under that id.
		 */
		synchronized protected void updatePayload(StringList specificModelPath, String paramId,
				Object[] valueObjectArray, JSONDataQuery dataSet, boolean isSeries, int setIndex, RPTChartAdapter chartAdapter, StringList labelArray, String nodeName, String agentId, GraphicType graphicType) throws DuplicateDataInPayloadException {
			JSONObject payloadContribution = handleHashing(specificModelPath, dataSet, nodeName, agentId, setIndex);
			if (paramId == "label") {
				updateLabel(valueObjectArray, payloadContribution, dataSet, chartAdapter, labelArray);
			} else if (paramId == "value") {
				updateValue(valueObjectArray, dataSet, isSeries, setIndex, chartAdapter, labelArray, payloadContribution, graphicType);
			} else if (paramId == "time") {
				updateTime(dataSet, valueObjectArray, setIndex, payloadContribution, chartAdapter);
			} else {
				payloadContribution.put(paramId, valueObjectArray[0]);
			}	
		}
		
		/**
		 * The group key is the comma-joined wildcard segments of the parent query when there is
		 * one, or else of the query itself. This way, narrowed clones from processFinalMatch land
		 * in the same group as the query they came from. The key is cached in keyMap, and the
		 * group is made and put into root if it is missing.
		 */
		public JSONObject handleHashing(StringList specificModelPath, RPTDataQuery dataset, String nodeName, String agentId, int setIndex){
			String key = ((keyMap.get(dataset) != null) ? keyMap.get(dataset) : new StringList(((JSONDataQuery)dataset).getParentQuery() != null ? ((JSONDataQuery)dataset).getParentQuery().getPrimaryWildCardSegments() 
					: dataset.getPrimaryWildCardSegments()).toDelimetedString(","));
			if(!keyMap.containsKey(dataset)){
				keyMap.put(dataset, key);
			}
			
			// Find the group for this key, creating it if needed //
			// Step I. Check if our element is present and if not add //
			JSONObject group = groupMap.get(key);
			if (group == null) {
				group = new JSONObject();
				groupMap.put(key, group);
				group.put("data", new JSONArray());
				group.put("originalPath", ((StringList)dataset.getPrimaryWildCardSegments()).toDelimetedString(","));
			}
			if (root != null && root.get(key) == null) {
				root.put(key, group);
			}
			
			// Agent id directly followed by the "/"-delimited model path; idMap values are built
			// the same way, which lets deRegister find contributions.
			StringBuilder payloadKeyBuilder = new StringBuilder(String.valueOf(agentId)).append(specificModelPath.toDelimetedString("/"));
			String payloadKey = payloadKeyBuilder.toString();

			JSONObject payloadContribution = payloadContributionMap.get( payloadKey);
			// A new contribution starts in "StateNew" with its path, agent and series flag. A line
			// series also gets lastSmoothSize 0, which the smoothing threshold test reads.
			if (payloadContribution == null) {
				payloadContribution= new JSONObject();
				payloadContribution.put("wildcardpath", group.get("originalPath") );
				payloadContributionMap.put(payloadKey, payloadContribution);
				dataSetPerPayloadMap.put(payloadKey, dataset);
				// Store the key within the payload so it can be found JSON side //
				payloadContribution.put("payloadKey", payloadKey);
				
				JSONArray nodeNames = new JSONArray();
				addNodeToNodeNameArray(setIndex, nodeNames, nodeName);
				payloadContribution.put("nodeName", nodeNames);
				
				payloadContribution.put("agentId", agentId);
				payloadContribution.put("state", "StateNew");
				JSONArray pathArray = new JSONArray();

				for (String pathLevel : specificModelPath) pathArray.add(pathLevel);
				payloadContribution.put("path", pathArray);
				boolean servicingSeries =  dataset.getDataWidget().getGraphicType() == GraphicType.LINE;
				payloadContribution.put("series", servicingSeries);
				if(servicingSeries){
					payloadContribution.put("lastSmoothSize", 0);
				}
				JSONArray dataList = (JSONArray) group.get("data");
				dataList.add(payloadContribution);
			} else {
				// An existing contribution records this result's node name in its slot. It is
				// added back to the group's data if clearQue emptied that array.
				JSONArray nodes = (JSONArray) payloadContribution.get("nodeName");
				addNodeToNodeNameArray(setIndex, nodes, nodeName);
				
				JSONArray dataList = (JSONArray) group.get("data");
				if (!dataList.contains(payloadContribution)) {
					dataList.add(payloadContribution);
				}
			}
			
			return payloadContribution;
		}

		/**
		 * Pads with nulls so the slot exists before it is set. For example, size 1 with index 2
		 * appends two nulls and then sets slot 2.
		 */
		private void addNodeToNodeNameArray(int index, JSONArray nodeArray, String nodeName) {
			if (nodeArray.size() <= index) {
				for (int i = nodeArray.size(); i <= index; i++) {
					nodeArray.add(null);
				}
			}
			nodeArray.set(index, nodeName);
		}
		
		/**
		 * Replaces the label array each time. Tables with rows and columns swapped use the column
		 * heading, split on "+", instead of the given labels.
		 */
		public void updateLabel(Object[] valueObjectArray, JSONObject payloadContribution, JSONDataQuery dataSet, RPTChartAdapter chartAdapter, StringList labelStringArray) { // Step II. Update values as needed //
			boolean inverted = (dataSet.getDataWidget() instanceof RPTTableWidget) ? ((RPTTableWidget) dataSet.getDataWidget()).rowColumnInverted() : false;
			JSONArray labelArray = new JSONArray();
			if(!inverted){
				for (Object label : valueObjectArray) {
					labelArray.add((String) label );
				}
			} else {
				String columnHeading = getColumnHeading(dataSet, chartAdapter,
						labelStringArray, payloadContribution, false);
				StringList columnHeadingList = new StringList(columnHeading, "+");
				for (String label : columnHeadingList) {
					labelArray.add( label );
				}
			}
			payloadContribution.put("label", labelArray);
		}

		/**
		 * Keeps one time array per result slot, padding the outer array with nulls up to setIndex.
		 * Only the first new time is checked against the last stored one: a last time of 12.0
		 * followed by 12.0 or less throws DuplicateDataInPayloadException and nothing is added.
		 * The accepted times are also recorded on the query under the payload key.
		 */
		public void updateTime(JSONDataQuery dataset,
				Object[] valueObjectArray, int setIndex,
				JSONObject payloadContribution, RPTChartAdapter chartAdapter)throws DuplicateDataInPayloadException {
			JSONArray timeArrayArray = (JSONArray) payloadContribution.get("time");
			if (timeArrayArray == null) {
				payloadContribution.put("time", timeArrayArray = new JSONArray());
			}
			for(int index = timeArrayArray.size(); index<=setIndex; index++) timeArrayArray.add(null);
			JSONArray timeArray = (JSONArray)timeArrayArray.get(setIndex);
			if (timeArray == null) {
				timeArrayArray.set(setIndex, timeArray = new JSONArray());
			} else if ((Double)valueObjectArray[0] <=(Double) timeArray.get(timeArray.size() - 1)){
				// Times that do not move forward are rejected as duplicates
				throw new DuplicateDataInPayloadException();
			}
			for (Object value : valueObjectArray) {
				timeArray.add((Double)value);
				dataset.addTime((String)payloadContribution.get("payloadKey"), (Double)value);
				
			};		}

		/**
		 * Sets "StateUpdate" only when there is no state yet, which happens after clearQue. While
		 * the state is still "StateNew", actions are copied, and when actions exist the model path
		 * and run metadata are also filled for this heading. Values go into the per-slot value
		 * array, which is padded with nulls up to setIndex.
		 */
		public void updateValue(Object[] valueObjectArray, JSONDataQuery dataSet, boolean isSeries, int setIndex, RPTChartAdapter chartAdapter, StringList labelArray, JSONObject payloadContribution, GraphicType graphicType) {
			if (payloadContribution.get("state") == null) {
				payloadContribution.put("state", "StateUpdate");
			}
			boolean inverted = dataSet.getDataWidget() instanceof RPTTableWidget ? ((RPTTableWidget)dataSet.getDataWidget()).rowColumnInverted() : false;
			String columnHeading = getColumnHeading(dataSet, chartAdapter, labelArray, payloadContribution, inverted);
			JSONArray valueArray = (JSONArray) payloadContribution.get("value");
			if (valueArray == null) {
				payloadContribution.put("value", valueArray = new JSONArray());
			}
			for(int index = valueArray.size(); index<=setIndex; index++){
				valueArray.add(null);
			}
			if (payloadContribution.get("state") == "StateNew") {
				initActions(chartAdapter, payloadContribution, columnHeading);
				// With actions present, the model path and run metadata are serviced too
				if (payloadContribution.get("actionsarray") != null) {
					serviceModelPath(chartAdapter, payloadContribution, columnHeading);
					serviceMetadata(chartAdapter, payloadContribution, columnHeading, setIndex);
				}
			}
			JSONArray valArray = (JSONArray)valueArray.get(setIndex);
			if (valArray == null) {
				valueArray.set(setIndex, valArray = new JSONArray());
			}

			// Doubles are rounded to at most one fraction digit using the locale's number format.
			// Tables keep the formatted string, while charts parse it back to a number, so 12.345
			// becomes "12.3" or 12.3.
			for (Object value : valueObjectArray) {
				if(value instanceof Double){
					NumberFormat numberFormat = NumberFormat.getNumberInstance();
					numberFormat.setMaximumFractionDigits(1); 
					value =  numberFormat.format(value);
					if(graphicType != GraphicType.TABLE){
						try {
							value = numberFormat.parse((String) value).doubleValue();
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}
				valArray.add(value);
				// Non-series values are also stored under heading plus "_" plus slot, such as
				// "Response Time_1"; series values are recorded on the query instead.
				if(!isSeries){
					StringBuilder valueKeyBuilder = new StringBuilder(columnHeading).append("_").append(setIndex);
					String valueKey = valueKeyBuilder.toString();
					payloadContribution.put(valueKey, value);
				} else {
					dataSet.addValue((String)payloadContribution.get("payloadKey"), value);
				}
			}
		}

		/**
		 * Normal layout uses the query's counter label. Swapped tables join the labels with " --
		 * ". With no label, summary Dojo tables use "value" and save it on the query; other
		 * widgets derive the heading from latestTarget. The last "*" is replaced by the latest
		 * target's name and saved back, so "Page * time" with target "Login" becomes "Page Login
		 * time" for every later call. The result is also stored as column_heading, which
		 * smoothTimeSeries uses in its cache key.
		 */
		private String getColumnHeading(JSONDataQuery dataSet, RPTChartAdapter chartAdapter,
				StringList labelArray, JSONObject payloadContribution, boolean inverted) {
			String columnHeading = null;
			if(!inverted){
				columnHeading = dataSet.getCounterLabel();
			} else {
				columnHeading = (new StringList(labelArray)).toDelimetedString(" -- ");	
			}
			if (columnHeading == null) {
				if ((dataSet.getDataWidget() instanceof DojoTable) && (((DojoTable)dataSet.getDataWidget()).isSummary())) {
					columnHeading = "value";
					dataSet.setCounterLabel("value");
				} else {
					columnHeading = ResultsUtilities.detemineCounterLabel((SDDescriptor)chartAdapter.latestTarget, ( ResultsList<String>) labelArray, null);
				}
			}

			// Replace the last wildcard with the name of the latest target
			int wildCardIndex;
			if ((wildCardIndex = columnHeading.lastIndexOf('*')) != -1) {
				columnHeading = new StringBuilder(columnHeading.substring(0, wildCardIndex)).append( ((SDDescriptor) chartAdapter.latestTarget).getName())
						.append(columnHeading.substring(wildCardIndex + 1)).toString();
				dataSet.setCounterLabel(columnHeading);
			}

			payloadContribution.put("column_heading", columnHeading);
			return columnHeading;
		}
		
		/**
		 * Maps the column heading to the model path of the adapter's latest target.
		 */
		private void serviceModelPath(RPTChartAdapter chartAdapter, JSONObject payloadContribution, String valueKey) {
			JSONObject pathMap = (JSONObject) payloadContribution.get("modelPath");
			if (pathMap == null) {
				payloadContribution.put("modelPath", pathMap = new JSONObject());
			}
			StringList modelPath = ResultsUtilities.getModelPath((SDDescriptor)chartAdapter.latestTarget);
			JSONArray modelPathArray = new JSONArray();
			for (String level : modelPath) modelPathArray.add(level);
			pathMap.put(valueKey, modelPathArray);
		}
		
		/**
		 * Keeps one metadata object per result slot, padded with nulls. Each maps the heading to
		 * the result's monitor name, the adapter's first node id and its time range index.
		 */
		private void serviceMetadata(RPTChartAdapter chartAdapter, JSONObject payloadContribution, String valueKey, int setIndex) {
			JSONArray metaDataMapArray = (JSONArray) payloadContribution.get("runMetadata");
			if (metaDataMapArray == null) {
				payloadContribution.put("runMetadata", metaDataMapArray = new JSONArray());
			}
			if (metaDataMapArray.size() <= setIndex) {
				for (int index = metaDataMapArray.size(); index <= setIndex; index++) {
					metaDataMapArray.add(null);
				}
			}
			JSONObject metaDataMap = (JSONObject) (metaDataMapArray.size() > setIndex ? metaDataMapArray.get(setIndex) : null);
			if (metaDataMap == null) {
				metaDataMapArray.set(setIndex, metaDataMap = new JSONObject());
			}
			JSONObject timeRangeMap = (JSONObject) metaDataMap.get(valueKey);
			if (timeRangeMap == null) {
				metaDataMap.put(valueKey, timeRangeMap = new JSONObject());
			}
			timeRangeMap.put("resultId", chartAdapter.getFacade().getMonitorName());
			timeRangeMap.put("nodeName", chartAdapter.nodeIDs[0] );
			timeRangeMap.put("timeRangeIndex", chartAdapter.getTimeRange().getIndex());
		}

		/**
		 * Copies each action definition one level deep into this contribution, only the first
		 * time. Setting column_heading then changes this contribution's copies and not the
		 * adapter's shared array; nested values are still shared. The heading is written again on
		 * every call.
		 */
		private void initActions(RPTChartAdapter chartAdapter, JSONObject payloadContribution, String columnHeading) {
			JSONArray actions = chartAdapter.getActionsJsonArray();
			if(actions != null){
				JSONArray actionsArray = (JSONArray) payloadContribution.get("actionsarray");
				if (actionsArray == null) {
					actionsArray = new JSONArray();
					for(Object o : actions) {
						JSONObject action = new JSONObject();
						for(Object key : ((JSONObject)o).keySet()) {
							action.put((String) key, ((JSONObject)o).get(key));
						}
						actionsArray.add(action);
					}
					payloadContribution.put("actionsarray", actionsArray);
				}
				for(Object o : actionsArray) {
					((JSONObject)o).put("column_heading", columnHeading);
				}
			}
		}

		public String getNodeName() {
			return primaryFocusNode;
		}

		public ViewSet getViewSet() {
			return null;
		}

		/**
		 * Sets root to null, which makes handleHashing skip root updates from then on. Each
		 * provider is removed from its containing map, its targets are made obsolete, and it is
		 * handed to its facade for cleanup. Finally the collector is dropped from the client map
		 * under its client id.
		 */
		synchronized public void  unload() {
			root = null;
			payloadContributionMap.clear();
			while(providers.size()>0) {
				RPTChartAdapter adapter = providers.remove(0);
				adapter.containingMap.values().remove(adapter);
				adapter.setObsolete(adapter.getTargetCollection());
				adapter.getFacade().addSelfCleaningAdapterToCleanupList(adapter);
			}
			map.remove(clientId);

		}

		public IReportLabelHelper getLabelHelper() {
			return null;
		}

	}

	/**
	 * Descriptor names that deriveNonWildCardLabel skips in favor of a parent.
	 */
	static StringList badLabelsList = new StringList(ResultsUtilities.badLabels);
	
	/**
	 * Results this adapter has already registered with, so adaptResult registers only once per
	 * facade.
	 */
	HashSet<IStatModelFacadeInternal> adaptedResults = new HashSet<IStatModelFacadeInternal>();
	private RPTChartAdapter.DataCollector dataCollector = null;
	Integer comparisonSetIndex = null;

	/**
	 * Shared with every clone and temporary adapter made from this one, so deRegister on any of
	 * them sees all their payload keys.
	 */
	HashMap<SDSnapshotObservation,String> idMap = null;
	private JSONArray actionsJsonArray;

	private JSONArray getActionsJsonArray() {
		return actionsJsonArray;
	}

	public DataCollector getDataCollector() {
		return dataCollector;
	}

	/**
	 * Names at the query's wildcard positions, worked out once from latestTarget and then reused.
	 */
	private StringList wildCardMatches = null;
	/**
	 * Observation adapters made by processFinalMatch; cleanup makes their targets obsolete.
	 */
	protected List<RPTStatisticalAdapter> observationAdapters = new ResultsList<RPTStatisticalAdapter>();
	private final Map<String, RPTChartAdapter> containingMap; 
	/**
	 * Result slot this adapter writes to in the collector's per-result arrays.
	 */
	private final int comparisonIndex;
	/**
	 * Registers itself as a provider of the collector. The time range comes from the data spec,
	 * and report actions are looked up from the target segments.
	 */
	public RPTChartAdapter(StatDataSpec dataSpec, String[] nodeIDs, String[] agentID, List<String> targetSegments, DataCollector dataCollector, Map<String, RPTChartAdapter> containingMap, 
			HashMap<SDSnapshotObservation,String> idMap, boolean searchingForAllAvailable, RPTDataQuery dataQuery, int comparisonIndex) {
		super(dataSpec, nodeIDs, agentID, dataQuery, targetSegments, searchingForAllAvailable, false,dataSpec.getTimeRange() );
		this.dataCollector = dataCollector;
		this.containingMap = containingMap;
		this.comparisonIndex = comparisonIndex;
		this.dataCollector.providers.add(this);
		this.actionsJsonArray = RPTServerReportActionController.getInstance().getReportActions( new StringList(targetSegments));
		this.idMap =  idMap;
	}
	
	/**
	 * Used by clone and deployTempCollectorIfNeeded. It takes the time range, actions and parent
	 * adapter directly and also registers as a provider.
	 */
	@SuppressWarnings("deprecation")
	public RPTChartAdapter(StatDataSpec statDataSpec, String[] nodeIDs, String[] agentID, List<String> targetSegments, RPTTimeRange timeRange, DataCollector dataCollector, Map<String, RPTChartAdapter> containingMap,JSONArray actionsJsonArray, 
			RPTChartAdapter parentAdapter, HashMap<SDSnapshotObservation, String> idMap, boolean searchingForAllAvailable, boolean gatheringAllAvailable, RPTDataQuery dataQuery, int comparisonIndex) {
		super(statDataSpec, nodeIDs, agentID, dataQuery, targetSegments, searchingForAllAvailable, gatheringAllAvailable, timeRange);
		this.dataCollector = dataCollector;
		this.containingMap = containingMap;
		this.comparisonIndex = comparisonIndex;
		this.dataCollector.providers.add(this);
		this.actionsJsonArray = actionsJsonArray;
		this.parentAdapter = parentAdapter;
		this.idMap =  idMap;
	}

	/**
	 * Used on a fresh clone before adapt so it searches only the narrowed segments.
	 */
	void setTargetSegments(StringList segments) {
		path = segments;
	}
	
	void setPurposeObject(Object purposeObject){
		this.purposeObject = purposeObject;
	}

	/**
	 * A null target means the adapter is detached, so it stops counting as a provider.
	 */
	public void setTarget(Notifier newTarget){
		super.setTarget(newTarget);
		if(newTarget == null)
			dataCollector.providers.remove(this);
	}
	
	protected boolean autoLoadAgent() {
		return true;
	}


	/**
	 * Each level gets its own clone; if cloning fails, this adapter is reused.
	 */
	protected PropagatingAdapter getAdapterForNextLevel(TRCObjectFacade trcObjectFacade) {
		try{
			return (PropagatingAdapter) clone();
		}catch (CloneNotSupportedException e){
			return this;
		}
	}
	
	/**
	 * When gathering all available, the walk climbs from the descriptor to its agent's node. One
	 * clone per node and time range is kept in the purpose object's map, so descriptors under the
	 * same node share it. Otherwise a fresh clone is made.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected PropagatingAdapter getAdapterForNextLevel(EObject eObject) {
		PropagatingAdapter define = null;
		if(isGatheringAllAvailable()) {
			SDDescriptor descriptor = (SDDescriptor) eObject;
			while(!(descriptor.eContainer() instanceof TRCAgent)) descriptor = descriptor.getParent();
			TRCAgent agent = (TRCAgent) descriptor.eContainer();
			TRCNode node = agent.getAgentProxy().getProcessProxy().getNode();
			HashMap<RPTTimeRange, PropagatingAdapter> adapterMap = (HashMap) ((ISearchingAdapterHost)getPurposeObject()).getSearchingAdaptersPerNode().get(node.getName());
			if(adapterMap == null){
				((ISearchingAdapterHost)getPurposeObject()).getSearchingAdaptersPerNode().put(node.getName(), adapterMap = new HashMap<RPTTimeRange, PropagatingAdapter>());
			}
			define = adapterMap.get(getTimeRange());
			if(define == null){
				try{
					adapterMap.put(getTimeRange(), define = (PropagatingAdapter) clone());
				}catch (CloneNotSupportedException e){
					define = this;
				}
			}
			return define;
		}else{
			return getAdapterForNextLevel((TRCObjectFacade)null);
		}
	}

	protected void processAllAvailableMatch(SDCounterDescriptor newDescriptor) {
		super.processAllAvailableMatch(newDescriptor);
	}

	/**
	 * Picks from latestTarget's model path the names at the query's "*" positions. For example,
	 * segments [Pages, *, Time] with target path [Pages, Login, Time] give [Login]. Without a
	 * wildcard the cached result is an empty list.
	 */
	private StringList calculateWildCardMatches(){
		if(wildCardMatches == null){
			StringList path = new StringList(((RPTDataQuery)getPurposeObject()).getPrimaryWildCardSegments());
			ResultsList<Integer> wildCardPositions = path.indexesOfObject("*");
			if (wildCardPositions.size() > 0) {
				StringList pathList = ResultsUtilities.getModelPath((SDDescriptor)latestTarget);
				wildCardMatches = new StringList();
				for (Integer index : wildCardPositions) {
					wildCardMatches.add(pathList.get(index));
				}
				return wildCardMatches;
			} else {
				return wildCardMatches = new StringList();
			}
		}
		return wildCardMatches;
	}
	
	/**
	 * For non-RM agents, climbs past names in badLabelsList and returns the first acceptable name;
	 * if every name up to the root is bad, it returns the root's name. For RM agents the
	 * descriptor's own name is always used.
	 */
	public String deriveNonWildCardLabel(RPTDataQuery dataQuery, SDDescriptor descriptor) {
		if(!ResultsUtilities.isRMAgent(agentProxyFacade)){
			while(descriptor.getParent() != null){
				if(!RPTChartAdapter.badLabelsList.contains(descriptor.getName())){
					return descriptor.getName();
				}else{
					descriptor = descriptor.getParent();
				}
			}
			return descriptor.getName();
		}else{
			return descriptor.getName();
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void processFinalMatch(final SDDescriptor newDescriptor) {
		if(targetString.compareTo("*") != 0) {
			latestTarget = newDescriptor;
			WaitForObservationAdapter wfoa = new WaitForObservationAdapter(getFacade(), getTimeRange(), true, null);
			wfoa.setProcessor(new Runnable() {
				public void run() {
					SDSnapshotObservation observation = ResultsUtilities.getSnapShotObservationForTimeRange((SDCounterDescriptor) newDescriptor, getTimeRange().getIndex());
					WaitForObservationDataAdapter wfoda = new WaitForObservationDataAdapter(wfoa, getFacade(), new ObservationDataProcessor(observation,newDescriptor), false,
							getTimeRange()) {
						@Override
						public void setObsolete(Notifier notifier) {	
							// Observations whose descriptor is described as "utility" are never
							// made obsolete.
							SDSnapshotObservation obs = (SDSnapshotObservation) getTarget();
							// Observations of "utility" descriptors are kept
							if(obs.getMemberDescriptor().getDescription().compareTo("utility") != 0)
								super.setObsolete(notifier);
						}
						
						public synchronized void notifyChanged(Notification notification) {
							super.notifyChanged(notification);
						}
					};
					wfoda.adapt(observation);
					((List) observationAdapters).add(wfoda);
				}
			});
			wfoa.adapt(newDescriptor);
			observationAdapters.add(wfoa);
		} else {
			try {
				RPTDataQuery originalQuery = (RPTDataQuery)purposeObject;
				StringList pathStringList = new StringList(originalQuery.getPrimaryWildCardSegments());
				// Replaces the last segment, taken to be the wildcard, with the matched name. For
				// example, [Pages, *] with "Login" becomes [Pages, Login]. The original query is
				// kept as parent so the group key stays the same.
				pathStringList.set(pathStringList.size()-1, newDescriptor.getName());
				RPTDataQuery narrowedQuery = new JSONDataQuery(pathStringList, targetAgentID, statDataSpec, 
																																searchingForAllAvailable, originalQuery.getDataWidget(), originalQuery.get_DataFilter(), originalQuery.getCounterLabel(), false, (JSONDataQuery)originalQuery, originalQuery.getScope());
				StringList narrowedPath = new StringList(new String[]{newDescriptor.getName()});
				// The clone registers as a provider and shares the collector, idMap and actions.
				// It then searches from latestTarget for just the matched name.
				RPTChartAdapter narrowedAdapter = (RPTChartAdapter) clone();
				narrowedAdapter.setTargetSegments(narrowedPath);
				narrowedAdapter.setPurposeObject(narrowedQuery);
				narrowedAdapter.adapt(latestTarget);
			} catch (CloneNotSupportedException e1) {
			}
		}
	}

	protected boolean processIOContainers() {
		return false;
	}

	public void setObsolete(Collection<Notifier> notifiers) {
		super.setObsolete(notifiers);
	}

	public void setObsolete(Notifier notifier) {
		super.setObsolete(notifier);
	}

	public void setObsolete(Notifier[] notifiers) {
		super.setObsolete(notifiers);
	}
	
	/**
	 * Any exception ends cleanup silently, so steps after a failing one are skipped.
	 */
	public void cleanup() {
		try{
		super.cleanup();
		if (adaptedResults != null) adaptedResults.clear();
		if (getDataCollector() != null) getDataCollector().providers.remove(this);
		if (observationAdapters != null) {
			for (RPTStatisticalAdapter adapter : observationAdapters) {
				adapter.setObsolete(adapter.getTargetCollection());
			}
        }
		}catch (Exception e){
		}
	}

	/**
	 * Registers with the result only once; the facade is locked while the adapter is added.
	 */
	public void adaptResult(IStatModelFacadeInternal facade) {
		if (adaptedResults.contains(facade)) {
			return;
		}
		adaptedResults.add(facade);
		synchronized (facade) {
			facade.addMonitorAdapter(this);
		}
	}

	/**
	 * Makes a new adapter with this one as parent. It shares the collector, containing map, idMap,
	 * actions and query, copies the node, process and agent facades, and registers as a provider.
	 */
	protected Object clone() throws CloneNotSupportedException {
		RPTChartAdapter adapter = new RPTChartAdapter(statDataSpec, nodeIDs, targetAgentID, getPath(), getTimeRange(), dataCollector, containingMap, getActionsJsonArray(), this, idMap, isSearchingForAllAvailable(), isGatheringAllAvailable(), (RPTDataQuery) getPurposeObject(), comparisonIndex);
		adapter.nodeFacade = nodeFacade;
		adapter.proccessProxyFacade = proccessProxyFacade;
		adapter.agentProxyFacade = agentProxyFacade;
		return adapter;
	}
	
	/**
	 * Detaches this adapter and then removes every contribution whose key is in the shared idMap.
	 * Each removed contribution has its values and times stripped and is marked "removed", and its
	 * group is dropped from root. The group key is taken from keyMap or, failing that, from this
	 * query's own segments.
	 */
	public void deRegister() {
		setObsolete(getTargetCollection());
		dataCollector.providers.remove(this);
		String groupKey = dataCollector.keyMap.get(getPurposeObject());
		if (groupKey == null) groupKey = new StringList(((RPTDataQuery)getPurposeObject()).getPrimaryWildCardSegments()).toDelimetedString(",");
		JSONObject object = dataCollector.groupMap.get(groupKey)	;
		for(String id : idMap.values()){
			JSONObject removed = dataCollector.payloadContributionMap.remove(id);
			if (removed != null) {
				removed.remove("value");
				removed.remove("time");
				removed.put("state", "removed");
				dataCollector.root.remove(groupKey);
			}
		}
	}

	/**
	 * Creates at most one temporary adapter per counter path and agent, keyed as path + "/" +
	 * agent name. It uses a new temporary query on the observation's full model path, which
	 * smoothData later scales to its graphic. The adapter uses the agent proxy matching the
	 * observation's agent.
	 */
	protected void deployTempCollectorIfNeeded(SDSnapshotObservation obs) {
		StringList newDSPathList = ResultsUtilities.getModelPath(obs.getMemberDescriptor());
		String newDSPath = newDSPathList.toDelimetedString("/");
		// The key is made unique per agent by appending the agent name to the path
		StringBuffer dsPathKey = new StringBuffer(newDSPath);
		if (obs != null && obs.getWindow() != null && obs.getWindow().getView() != null
				&& obs.getWindow().getView().getAgent() != null) {
			dsPathKey.append('/');
			dsPathKey.append(obs.getWindow().getView().getAgent().getName());
		}
		if ( !previousCreatedTemps.contains(dsPathKey.toString())) {
			JSONDataQuery parentQuery = (JSONDataQuery)getPurposeObject();
			JSONDataQuery throwAwayQuery = new JSONDataQuery(ResultsUtilities.getModelPath(obs.getMemberDescriptor()), parentQuery.getAgentIDArray(), parentQuery.getBaseSpec(), false, parentQuery.getDataWidget(), null, parentQuery.getCounterLabel(), true, null, parentQuery.getScope());
			RPTChartAdapter adapter = new RPTChartAdapter(statDataSpec, nodeIDs, targetAgentID, new StringList(obs.getMemberDescriptor().getName()), getTimeRange(),
					dataCollector, containingMap, getActionsJsonArray(), this, idMap, false, false, throwAwayQuery, comparisonIndex);
			adapter.nodeFacade = nodeFacade;
			adapter.proccessProxyFacade = proccessProxyFacade;
			adapter.agentProxyFacade = nodeFacade.getAgentProxyFacadesForAgentID( new String[] { obs.getWindow().getView().getAgent().getName()}, 1).get(0);
			adapter.adapt(obs.getMemberDescriptor());
			previousCreatedTemps.add(dsPathKey.toString());
		}
	}
	

	/**
	 * Normally defers to the parent check. When searching for all available, or when scope is 2,
	 * any node except "All_Hosts" is accepted.
	 */
	protected boolean isNodeValid(TRCNode node) {
		JSONDataQuery dq = (JSONDataQuery) getPurposeObject();
		if ((!isSearchingForAllAvailable()) && (dq.getScope() != 2)) {
			return super.isNodeValid(node);
		} else if (node.getName().compareTo("All_Hosts") != 0) { 
			return true;
		} else {
			return false;
		}
	}
	
}
