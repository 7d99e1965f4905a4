/*
 * Serves REST requests for one run result. GET returns the result's name, id, time ranges, run
 * start time, sorted node tree items, per-client status and "active" long-poll replies, or
 * forwards to a node controller; PUT creates node controllers; POST creates or edits a time range.
 * Node controllers sit in the inherited controller map keyed by node name and are created on
 * demand or by a per-client NodeAdapter, which queues tree items for added nodes in the static
 * staleTreeItems map. A client's "active" poll drains its queued items. Per-client ActiveClient
 * and StatusClient objects hold facade status listeners that wake waiting request threads through
 * wait/notifyAll.
 */
package com.ibm.rational.test.lt.server.charting.statistics.aggregation;

import com.ibm.rational.test.lt.execution.results.data.IStatModelFacade;
import com.ibm.rational.test.lt.execution.results.data.IStatModelFacadeStatusListener;
import com.ibm.rational.test.lt.execution.results.data.StatisticalAssetFactory;
import com.ibm.rational.test.lt.execution.results.data.collections.ResultsList;
import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.internal.data.AgentProxyFacade;
import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.results.internal.data.TRCObjectFacade;
import com.ibm.rational.test.lt.execution.results.internal.data.adapters.NamingEventProcessor;
import com.ibm.rational.test.lt.execution.results.internal.data.adapters.RPTStatisticalAdapter;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.RPTTimeRange;
import com.ibm.rational.test.lt.execution.results.internal.percentilereport.IReportLabelHelper;
import com.ibm.rational.test.lt.execution.results.view.ResultsPlugin;
import com.ibm.rational.test.lt.execution.results.view.ViewSet;
import com.ibm.rational.test.lt.execution.results.view.data.stringtranslator.StringTranslationManager;
import com.ibm.rational.test.lt.server.IRptServerService;
import com.ibm.rational.test.lt.server.RPTServerBundlePlugin;
import com.ibm.rational.test.lt.server.charting.adapter.IRPTServerStatModelConsumer;
import com.ibm.rational.test.lt.server.charting.statistics.consumerwatch.ObsoleteConsumerWatcher;
import com.ibm.rational.test.lt.server.charting.utils.RPTServerChartingUtils;
import com.ibm.rational.test.lt.server.controller.RPTServiceController;
import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;
import com.ibm.rpa.statistical.ModelFacadeException;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.model.statistical.SDCounterDescriptor;
import org.eclipse.hyades.model.statistical.SDDescriptor;
import org.eclipse.hyades.models.hierarchy.TRCMonitor;
import org.eclipse.hyades.models.hierarchy.TRCNode;

/**
 * Exposes run result information, and summary data, such as time ranges, tree items, run name, and run start time.
 */
public class RPTResultController extends RPTStatObjectController implements IRPTServerStatModelConsumer
		,IRPTServerCounterTreeObject{
	
	/**
	 * Processes the addition of new nodes to the node model at run-time.
	 */
	private final class NodeAdapter extends RPTStatisticalAdapter {
		
		/** The notifier being adapted */
		private Notifier target;
		/**
		 * Client whose stale tree-item queue receives items for nodes reported after this adapter
		 * is attached.
		 */
		private final String clientid;

		/**
		 * The second superclass argument is null, and target stays null until setTarget is called.
		 */
		private NodeAdapter(IStatModelFacade facade, String clientid) {
			super(facade, null);
			this.clientid = clientid;
		}
		
		public Notifier getTarget(){
			return target;
		}

		/**
		 * Notifications whose new value is null are ignored, as is every feature id other than 3.
		 */
		public void notifyChanged(Notification notification) {
			if (notification.getNewValue() != null) {
				switch (notification.getFeatureID(null)) {
				case 3: //nodes feature
					final TRCNode newNode = (TRCNode) notification.getNewValue();
					processNode(newNode, true);
					break;
				}
			}
		}

		/**
		 * Creates controller and, if requested, tree item for new node.
		 * @param newNode Node who's properties should be used during controller creation.
		 * @param notify Indicates whether a treeItem should be created and registered as a tree update.
		 */
		private void processNode(final TRCNode newNode, final boolean notify) {
			// The work runs in the callback given to NamingEventProcessor. createNodeController
			// reuses an existing controller with the same node name, so a repeated callback does
			// not create a second one.
			try {
				new NamingEventProcessor(getFacade(), new NamingEventProcessor.IEObjectNameEventProcessor() {
					@Override
					public boolean processNameEvent(final EObject object) {
						/* create controller for the new node */
						createNodeController(newNode);
						/* register the new tree item for the client */
						if(notify){
							// This must follow createNodeController, because createNodeTreeItem
							// looks up the node's controller by name and reads its tree id and
							// facade.
							final JSONObject treeObject = createNodeTreeItem(newNode.getName(), clientid);
							// The item is queued under this result's tree id for this adapter's
							// client and stays queued until that client's next "active" GET drains
							// it.
							registerTreeUpdate(RPTResultController.this.getTreeId(), treeObject, clientid);
						}
						return true;
					}
				}, newNode, this, ((TRCObjectFacade)getFacade()).getNameProcessorInstanceMap());
			} catch (NamingEventProcessor.ProcessorAlreadyExistsException e) {
				/* do nothing, processor already exists */
			}
		}

		/**
		 * Initializes controllers for the nodes that currently exist in the new
		 * monitor.
		 */
		@Override
		public void setTarget(Notifier target) {
			// Nodes already in the monitor get controllers but no queued tree item. The "children"
			// GET lists every controller in the map, so clients see those nodes there.
			this.target=target;
			if(this.target!=null) {
				/* process the nodes already present in the monitor */
				for(TRCNode node : ((TRCMonitor)target).getNodes()) {
					processNode(node, false);
				}
			}
		}		
	}

	

	
	/**
	 * Container for client IDs, riding on {@link RPTResultController} as a map.  Contains various
	 * state information relating to its client:<br/><ul>
	 * <li>statusListener: a listener which cares about execution status (running, complete, etc.)
	 * <li>active: tracking the status of active=true and false.
	 * <li>rangeGenInProgress: earmarks point in time when a custom time range is actively being generated
	 * <li>smartLoadRefocus: index of the time range to refocus on after monitors are added
	 * <li>workbench: tracks whether the request for facade came from the workbench instead of remote data source
	 * <li>rtbPresent: indicates if the RPTResultController is rich in RTB data
	 * </ul>
	 */
	class ActiveClient{
		IStatModelFacadeStatusListener statusListener = null;
		/**
		 * Set from isActive() when the client is created and set to false on status 1. Its value
		 * is never sent: the reply reads isActive() directly. Being non-null only stops the
		 * "active" GET from waiting, and that GET resets it to null.
		 */
		Boolean active = null;
		/**
		 * Set to true on status 21; the next "active" reply then carries rangeGenerating=true and
		 * resets this field to null.
		 */
		Boolean rangeGenInProgress = null;  
		/**
		 * Set on status 20 to the last time range index, e.g. 4 ranges give 3. It is sent once as
		 * "refocus" and then cleared.
		 */
		Integer smartLoadRefocus = null;
		/**
		 * Computed at creation by comparing the request's local port with the local web report
		 * server port.
		 */
		Boolean workbench = true;
		/**
		 * Set from containsRTBData() at creation and by status 22. It is reported only when true
		 * and reset to false after sending.
		 */
		Boolean rtbPresent = false;
	}
	
	/**
	 * Serves the "status" GET for one client id. The first request attaches a listener and answers
	 * at once. Later requests answer at once if the status or active flag changed; otherwise they
	 * wait up to 10 seconds for a wake-up, rebuild, and answer.
	 */
	class StatusClient{
		SDCounterDescriptor statusD = null;
		String lastStatus = null;
		boolean alert = false;
		
		/**
		 * Holds the last values sent; buildStatusResponse compares fresh values against it to
		 * decide whether anything changed, so it must persist between requests.
		 */
		JSONObject statusJSO = new JSONObject();
		
		public StatusClient(){
			// Starts with the INIT text, so the first comparison has a previous status to compare
			// against.
			statusJSO.put("status",ResultsPlugin.getResourceString("ExecutionController.INIT"));
			statusJSO.put("alert", false);
			statusJSO.put("active", true);
		}
	
		IStatModelFacadeStatusListener statusListener = null;
		public void serviceClient(HttpServletRequest req, HttpServletResponse resp){
			if(statusListener == null){
				try {
					if (statusListener == null) {
						initListener();
						// statusChanged is synchronized on the listener object. Holding that
						// monitor here keeps a status callback from running until the listener is
						// registered and the first response is written.
						synchronized(statusListener){
							getFacade().addStatusListener(statusListener);
							buildStatusResponse();
							RPTServerUtilities.writeResponse(statusJSO.toString(false).getBytes("UTF-8"), req, resp, null);
						}
					}
				} catch (ModelFacadeException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				try {
					// wait() needs this StatusClient's monitor. A status 10 callback calls
					// notifyAll on the same object, ending the wait early; otherwise the wait ends
					// after 10000 ms and the response is rebuilt anyway.
					synchronized (this) {
						if(!buildStatusResponse()){
							wait(10000);
							buildStatusResponse();
						}
						RPTServerUtilities.writeResponse(statusJSO.toString(false).getBytes("UTF-8"),req,resp,null);
					}
				} catch (ModelFacadeException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
		}
		
		private void initListener(){
			statusListener = new IStatModelFacadeStatusListener(){
				// Status 1 clears the cached descriptor and detaches the listener. The
				// statusListener field stays non-null, so later requests still take the wait
				// branch.
				public synchronized void statusChanged(int currentStatus) {
					switch(currentStatus){
						case 1 :
							statusD = null;
							getFacade().removeStatusListener(this);
							break;
						case 10 :
							synchronized(StatusClient.this){
								try{
									StatusClient.this.notifyAll();
								}catch(Throwable t){
								}
							}
					}
				}
			};
		}
		
		/**
		 * Returns true when the status text or the active flag differs from what statusJSO held,
		 * and always stores the fresh values. The status comes from the cached descriptor's first
		 * snapshot observation, else the "RunStatus" annotation, else a one-off descriptor lookup.
		 * Any exception in between is swallowed, and whatever changed held at that point is
		 * returned.
		 */
		private boolean buildStatusResponse() throws ModelFacadeException{
			boolean changed = false;
			// The descriptor is looked up only while the facade is active and nothing is cached
			// yet.
			if (getFacade().isActive() && statusD==null) {
				initStatusDescriptor();
			}
			String status=null;  
			try{
			if(statusD!=null){
				
				status = (String)getFacade().getLastValue(statusD.getSnapshotObservation().get(0));
			}else{
				status=getFacade().getAnnotationsManager(1).getFirstValue("RunStatus");
				if(status==null){
					try{
						EList<SDDescriptor> dList = getFacade().getDescriptors("All_Hosts",
								"com.ibm.rational.test.lt.execution.dataprocessor.XMLStatisticalDataProcessor", new StringList(
										new String[]{"Run", "Run Status"}), 1);
						if (dList != null && dList.size() > 0) {
						    SDCounterDescriptor tempStatusD = (SDCounterDescriptor) dList.get(0);
						    status = (String)getFacade().getLastValue(tempStatusD.getSnapshotObservation().get(0));
						}
					}catch(Exception e){
						//not found
					}
				}
			}
			if(((String)statusJSO.get("status")).compareTo(status)!=0){
				changed = true;
			}
			statusJSO.put("status",status);
			// alert is true when the status is not one of the localized texts in validStates, for
			// example any status text outside that list.
			statusJSO.put("alert",validStates.indexOf(status)==-1);
			// The active flag is compared as a Boolean, so a switch from true to false counts as a
			// change even when the status text is unchanged.
			if(((Boolean)statusJSO.get("active")).compareTo(getFacade().isActive())!=0){
				changed = true;
			}
			statusJSO.put("active", getFacade().isActive());
			}catch(Exception e){
			}
			return changed;

		}
		
		/**
		 * Caches the first matching "Run/Run Status" descriptor; if none is found, statusD stays
		 * null and buildStatusResponse uses its fallbacks.
		 */
		private synchronized void initStatusDescriptor() throws ModelFacadeException {
			EList<SDDescriptor> dList = getFacade().getDescriptors("All_Hosts",
					"com.ibm.rational.test.lt.execution.dataprocessor.XMLStatisticalDataProcessor",
							new StringList(new String[]{"Run", "Run Status"}),
							1);
			if (dList != null && dList.size() > 0) {
			    statusD = (SDCounterDescriptor) dList.get(0);
			}
		}
	}
	/**
	 * Localized run-status texts; a status outside this list is reported with alert=true.
	 */
	private static final StringList validStates = new StringList(new String[]{
				ResultsPlugin.getResourceString("ExecutionController.COMPLETE"),ResultsPlugin.getResourceString("ExecutionController.STOPPED"),
				ResultsPlugin.getResourceString("ExecutionController.INIT"),ResultsPlugin.getResourceString("ExecutionController.RUNNING"),
				ResultsPlugin.getResourceString("ExecutionController.Performing_Data_Transfer"),ResultsPlugin.getResourceString("ExecutionController.COMPLETE"),
				ResultsPlugin.getResourceString("ExecutionController.Adding_Users"),ResultsPlugin.getResourceString("ExecutionController.LAG")
	});

	
	/**
	 * Keyed by the "clientId" value from the status request; lookup and insertion happen while
	 * holding this map's monitor in doGet.
	 */
	HashMap<String,StatusClient> statusClientMap = new HashMap<String,StatusClient>();

	/**
	 * @return the displayJso
	 */
	public JSONObject getDisplayJso() {
		return displayJso;
	}

	/**
	 * @param displayJso the displayJso to set
	 */
	public void setDisplayJso(JSONObject displayJso) {
		this.displayJso = displayJso;
	}

	/**
	 * Read and written only through getDisplayJso and setDisplayJso here.
	 */
	JSONObject displayJso = null;

	/** The tree items which were created or updated due to run-time monitor additions, but which have not yet 
	 * been reported to the client*/
	static Map<String,Map<String,JSONArray>> staleTreeItems = Collections.synchronizedMap(new HashMap<String,Map<String,JSONArray>>());
	
	/** The map of client ids and node adapters (to watch for new nodes) */
	private Map<String,RPTStatisticalAdapter> nAdapterMap = Collections.synchronizedMap(new HashMap<String,RPTStatisticalAdapter>());	
	
	/**
	 * Updated by the root, startTime, children and node-forwarding GETs and by every POST; read
	 * through getLastAccessTime.
	 */
	private long lastAccessTime;


	public RPTResultController(RPTServiceController parent, String resId, IStatModelFacadeInternal facade, StringList path) {
		super(facade, null, null, null, parent, path, resId);
	}
	
	/**
	 * Registers changes to the REST APIs tree model structure of the current {@link RPTResultController}.
	 * @param treeItem
	 */
	public synchronized void registerTreeUpdate(String treeItemId, JSONObject treeItem, String clientid){
		// Builds a two-level map: client id (null becomes "default"), then tree item id, then an
		// array of items. For example, two nodes added for client "c1" give
		// {"c1":{treeId:[item1,item2]}}. The inner map is fetched or created under the
		// staleTreeItems lock, so concurrent callers share one inner map. Appends run under this
		// controller's lock, which the "active" GET also holds while draining.
		Map<String,JSONArray> staleMap;
		synchronized(staleTreeItems){
		staleMap = staleTreeItems.get(clientid!=null ? clientid : "default");
		if(staleMap==null){
			staleTreeItems.put(clientid!=null ? clientid : "default", staleMap = Collections.synchronizedMap(new HashMap<String,JSONArray>()));
		}
		}
		// The array for this tree item id is created on first use, so later updates for the same
		// id append to it.
		JSONArray items  = staleMap.get(treeItemId);
		if(items==null){
			staleMap.put(treeItemId, items = new JSONArray());
		}
		items.add(treeItem);
	}	
	
	/**
	 * Keeps at most one NodeAdapter per client id, with null mapped to "default". The unlocked
	 * read is repeated under this controller's lock, so two concurrent first requests create only
	 * one adapter. This controller is registered with ObsoleteConsumerWatcher each time an adapter
	 * is created.
	 */
	private void adaptForNodeAdditions(String clientid){
		if(clientid==null) clientid="default";
		RPTStatisticalAdapter nAdapter = nAdapterMap.get(clientid);
		if(nAdapter==null){
			synchronized(this){
				if(nAdapterMap.get(clientid)!=null) return;
				ObsoleteConsumerWatcher.getInstance().registerConsumer(this);						
				//adapt for node additions
				nAdapter = new NodeAdapter(getFacade(), clientid);
				getFacade().addMonitorAdapter(nAdapter);
				
				nAdapterMap.put(clientid, nAdapter);
			}
		}
	}	
	
	/**
	 * @return the default report JSON object for run result
	 */
	public JSONObject getDefaultReport(){
		return RPTServerChartingUtils.buildDefaultChartPayload(getFacade());
	}
	
	
	@Override
	public void doPut(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
		// Only the "nodes" key is accepted; an empty path or any other key raises an IOException.
		String controllerKey = path.size()>0 ? path.remove(0) : null;
		if(controllerKey==null) throw new IOException("incomplete URI");
		if(controllerKey.compareTo("nodes")==0){
		//REST uri: put .../nodes/{newnodeid|null}
		//          put .../nodes/{nodeid}/...
			String nodeKey = path.size()>0 ? path.remove(0) : null;
			// With no node id in the path, the request body is the new node name with one trailing
			// newline stripped. For example, a body of "host2\n" creates node "host2" and its
			// controller.
			if (nodeKey == null) {
				nodeKey = RPTServerUtilities.getPostData(req);
				if(nodeKey.endsWith("\n")) nodeKey=nodeKey.substring(0,nodeKey.length()-1);
				if(nodeKey==null){ throw new IOException("invalid payload");}
			
				createNodeController(nodeKey);
			}else if(getControllerMap().get(nodeKey)!=null && path.size()>0){
				getControllerMap().get(nodeKey).doPut(path, req, resp);
			}else if(getControllerMap().get(nodeKey)==null && path.size()==0){
				throw new IOException("invalid uri");
			}
		}else{
			//throw bad url error
			throw new IOException("invalid uri");
		}
	}
	
	protected IRPTServerCounterTreeObject createNodeController(String nodeName) {
		TRCNode node = StatisticalAssetFactory.createNode(getFacade().getMonitor(),nodeName, "1", true);
		return createNodeController(node);
	}
	
	/**
	 * Returns the existing controller for the node name if there is one. Otherwise a new
	 * controller gets this controller's service path plus the node name, e.g. [.., resId] becomes
	 * [.., resId, "All_Hosts"].
	 */
	private IRPTServerCounterTreeObject createNodeController(TRCNode node){
		RPTNodeController nodeController = (RPTNodeController)getControllerMap().get(node.getName());
		if(nodeController==null){
			//create it.
			StringList newPath = new StringList(getServicePath());
			newPath.add(node.getName());
			nodeController = new RPTNodeController(getFacade(), node.getName(), this, newPath);			
			getControllerMap().put(node.getName(), nodeController);
		}
		return nodeController;
	}
	

	@Override
	public void doDelete(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
		
	}
	
	@Override
	public void doGet(StringList path, HttpServletRequest req,HttpServletResponse resp) throws IOException {
		// The first path segment chooses the branch; the default branch passes the rest of the
		// path to the named node controller.
		String controllerKey = path.size() > 0 ? path.remove(0) : null;
		String clientid = req.getParameter("clientid");
		if (controllerKey == null) {
			
			if(clientid!=null) adaptForNodeAdditions(clientid);				
			setLastAccessTime(System.currentTimeMillis());				
			JSONObject resultDescription = new JSONObject(); 
			resultDescription.put("name", getFacade().getFormattedMonitorName());  //$NON-NLS-1$
			resultDescription.put("id",getFacade().getMonitorName());
			JSONArray timeRangesJSON = new JSONArray();  //time range
			resultDescription.put("timeranges", timeRangesJSON);
			// Each range is reported with its index, description, start point and end point.
			ResultsList<RPTTimeRange> timeRanges = getFacade().getTimeRangeController().getTimeRanges();
			for (RPTTimeRange timeRange : timeRanges) {
				JSONObject timeRangeJSON = new JSONObject();
				timeRangeJSON.put("description", timeRange.getDescription());
				timeRangeJSON.put("index", timeRange.getIndex());
				timeRangeJSON.put("start", timeRange.getStartPoint());
				timeRangeJSON.put("end", timeRange.getEndPoint());
				timeRangesJSON.add(timeRangeJSON);
			}
			RPTServerUtilities.writeResponse(resultDescription.toString(true).getBytes("UTF-8"), req, resp, null);
			return;
		} else if(controllerKey.compareTo("startTime")==0){
			
			if(clientid!=null) adaptForNodeAdditions(clientid);				
			setLastAccessTime(System.currentTimeMillis());												
			try {
				// The run start time is read for the "All_Hosts" node and returned as the text of
				// the Double.
				Double time = getFacade().getSystemtimeForRunStart("All_Hosts", 1);
				JSONObject startTime = new JSONObject();
				startTime.put("time",time.toString());
				RPTServerUtilities.writeResponse(startTime.toString(false).getBytes(), req, resp, null);
			} catch (ModelFacadeException e) {
				throw new IOException(e.getMessage());
			}
		} else if (controllerKey.compareTo("children") == 0) {
			if(clientid!=null) adaptForNodeAdditions(clientid);				
			setLastAccessTime(System.currentTimeMillis());										
			JSONArray resultsArray = new JSONArray();
			StringList nodeKeys = new StringList(getControllerMap().keySet().toArray(new String[0]));
			// The comparator moves "All_Hosts" to the front and treats all other pairs as equal.
			// Collections.sort is stable, so the remaining keys keep their keySet order: [b,
			// All_Hosts, a] becomes [All_Hosts, b, a].
			Collections.sort(nodeKeys, new Comparator<String>() {
				public int compare(String object1, String object2) {
					if (object1.compareTo("All_Hosts") == 0) {
						return -1;
					} else if (object2.compareTo("All_Hosts") == 0) {
						return 1;
					}
					return 0;
				}

			});
			for (String nodeKey : nodeKeys) {
				
				JSONObject resJso = createNodeTreeItem(nodeKey,clientid);
				resultsArray.add(resJso);
			}
			RPTServerUtilities.writeResponse(resultsArray.toString(false).getBytes("UTF-8"), req, resp, null);
			return;			
		} else if (controllerKey.compareTo("active") == 0) { //$NON-NLS-1$
			// Long poll: returns the client's ActiveClient, creating and registering its status
			// listener on the first call.
			final ActiveClient activeClient = getFacadeStateListener(clientid, req);
			int waitTime = Integer.valueOf(req.getParameter("wait")!=null ? req.getParameter("wait") : "0");  //$NON-NLS-1$//$NON-NLS-2$
			JSONObject reply = new JSONObject();
			// Holding the listener's monitor allows wait() and blocks its synchronized callbacks
			// until the reply is built. A flag set by a callback therefore shows up either in this
			// reply or in the next one.
			synchronized (activeClient.statusListener) {	
				IRptServerService serverService = RPTServerBundlePlugin.getDefault().waitForServerService();				
				try {
					// Waits only when no signal is pending and wait is above 0. For example,
					// wait=30000 blocks up to 30 seconds unless a callback calls notifyAll; a
					// missing wait parameter means 0 and no wait.
					if(activeClient.active==null && activeClient.smartLoadRefocus==null && activeClient.rangeGenInProgress==null && waitTime>0){
						activeClient.statusListener.wait(waitTime);
					}
					reply.put("active", getFacade().isActive());  //$NON-NLS-1$
					if(activeClient.rtbPresent){
						reply.put("rtbPresent", activeClient.rtbPresent);					
						activeClient.rtbPresent = false;
					}
					if(activeClient.active!=null){
						activeClient.active=null;
					}
					reply.put("workbench", activeClient.workbench);
					if(activeClient.smartLoadRefocus!=null){
						reply.put("refocus", activeClient.smartLoadRefocus);
						activeClient.smartLoadRefocus=null;
					}
					if(activeClient.rangeGenInProgress!=null){
						reply.put("rangeGenerating", true);
						activeClient.rangeGenInProgress=null;
					}
					
					reply.put("isExecutionControlEnabled", serverService.getExternalExecutionControl(req.getLocalPort())); //$NON-NLS-1$
					// Drains under the same lock as registerTreeUpdate, so an item is appended
					// either before the snapshot or into the fresh empty array. Each non-empty
					// array is sent and then replaced.
					synchronized (this) {
						Map<String,JSONArray> staleItems = RPTResultController.staleTreeItems.get(clientid);
						if(staleItems!=null){
							//send list of change items
							JSONObject staleTreeItems = new JSONObject();
							for (String key : staleItems.keySet()) {
								if(staleItems.get(key).size()>0){
									staleTreeItems.put(key, staleItems.get(key));
									staleItems.put(key, new JSONArray());
								}
							}
							reply.put("staleTreeItems", staleTreeItems);
						}
					}
				} catch (InterruptedException e1) {
				}
			}				
			RPTServerUtilities.writeResponse(reply.toString(false).getBytes("UTF-8"), req, resp, null);
		} else if (controllerKey.compareTo("name") == 0) {
			String name = getFacade().getFormattedMonitorName();
			JSONObject nameJso = null;
			try {
				nameJso = new JSONObject ();
				nameJso.put("name", name);
			} catch(Exception e){
				//not used
			}
			RPTServerUtilities.writeResponse(nameJso.toString().getBytes("UTF-8"), req,resp, null);
		} else if(controllerKey.compareTo("timeranges") == 0){
			JSONArray timeRanges = new JSONArray();
			for(RPTTimeRange timeRange : getFacade().getTimeRangeController().getTimeRanges()){
				JSONObject trJSO = new JSONObject();
				trJSO.put("index",timeRange.getIndex());
				trJSO.put("description",timeRange.getDescription());
				timeRanges.add(trJSO);
			}
			RPTServerUtilities.writeResponse(timeRanges.toString(false).getBytes("UTF-8"), req, resp, null);
			return;
		} else if (controllerKey.compareTo("status") == 0) {
			// This branch reads "clientId" from the parameters converted to JSON, not the
			// "clientid" request parameter used by the other branches.
			JSONObject request = RPTServerUtilities.extractParamatersAsJson(req);
			String clientId = (String) request.get("clientId");
			StatusClient client;
			synchronized (statusClientMap) {
				client = statusClientMap.get(clientId);
				if (client == null) {
					client = new StatusClient();
					statusClientMap.put(clientId, client);
				}
			}
			client.serviceClient(req, resp);
		}else {
			if(clientid!=null) adaptForNodeAdditions(clientid);				
			setLastAccessTime(System.currentTimeMillis());					
			if (getControllerMap().get(controllerKey) == null) {
				throw new IOException("node " + controllerKey + " does not exist");			
			}
			/* forward on to node controller */
			RPTServiceController serviceController = getControllerMap().get(controllerKey);
			serviceController.doGet(path, req, resp);
		}
	}
	
	/**
	 * Generates a single tree item for the node with the passed in key with a reference to its children.
	 * @param nodeKey
	 * @param clientid
	 * @return the tree item
	 */
	private JSONObject createNodeTreeItem(String nodeKey, String clientid){
		// The type is "node" when the first agent proxy for the XML statistical data processor has
		// visible data, and "resourceNode" otherwise. The children $ref drops the first two
		// service path segments: with path [a,b,results,r1], node "All_Hosts" and client "c1", it
		// becomes "results/r1/All_Hosts/children?clientid=c1".
		IRPTServerCounterTreeObject nodeObject = (IRPTServerCounterTreeObject) getControllerMap().get(nodeKey);				
		JSONObject resJso = new JSONObject();
		resJso.put("id", nodeObject.getTreeId());
		ResultsList<AgentProxyFacade> agentProxyFacades = (((RPTNodeController)getControllerMap().get(nodeKey)).getNodeFacade()).getAgentProxyFacadesForAgentID(
				new String[]{ "com.ibm.rational.test.lt.execution.dataprocessor.XMLStatisticalDataProcessor"
				}, 1);
		boolean containsRPTData =  (agentProxyFacades!=null && agentProxyFacades.size()>0) ? 
				agentProxyFacades.get(0).containsVisibleData()
				: false;
		resJso.put("type", containsRPTData?"node":"resourceNode");
		JSONObject childObj = new JSONObject();
		StringList callPreface = new StringList(getServicePath().subList(2,getServicePath().size()));//<- first two path segments are skipped
		childObj.put("$ref", callPreface.toDelimetedString("/")+"/"+nodeKey+"/children?clientid="+clientid);
		resJso.put("children", childObj);
		resJso.put("label", StringTranslationManager.getInstance().translate(nodeKey));
		JSONObject display = new JSONObject();
		display.put("iconprovider", "com.ibm.rational.test.lt.execution.results");
		RPTNodeController nodeController = ((RPTNodeController)getControllerMap().get(nodeKey));

		// The icon depends on the node: "All_Hosts" gets the node icon, a node the facade reports
		// as a driver gets the driver icon, and any other node gets the sut icon.
		if(nodeController.getNodeFacade().getName().equals("All_Hosts")){
			display.put("iconpath", "icons/obj16/node_obj.gif");
		}else if(getFacade().isNodeDriver(nodeController.getNodeFacade().getName())){
			display.put("iconpath", "icons/obj16/driver_node_obj.gif");
		}else{
			display.put("iconpath", "icons/obj16/sut_node_obj.gif");
		}
		resJso.put("display", display);	
		return resJso;
	}
	

	
	/**
	 * Maps client ids to ActiveClient state; entries are created only in getFacadeStateListener.
	 */
	Map<String,ActiveClient> clientListeners = Collections.synchronizedMap(new HashMap<String,ActiveClient>());
	
	
	
	
	/**
	 * Creation and listener registration happen under the clientListeners lock, so each client id
	 * gets one ActiveClient and one listener. Because active starts non-null, the client's first
	 * "active" GET returns without waiting.
	 */
	private ActiveClient getFacadeStateListener(final String clientId, HttpServletRequest req){
		ActiveClient activeClient;
		synchronized (clientListeners) {
		if((activeClient= clientListeners.get(clientId))!=null){
			return activeClient;
		}else {
			activeClient = new ActiveClient();
			activeClient.workbench = RPTServerBundlePlugin.getDefault().getRptServerService1().getLocalWebReportServerPort() == req.getLocalPort();
			activeClient.active = getFacade().isActive();
			activeClient.rtbPresent = getFacade().containsRTBData();
			clientListeners.put(clientId, activeClient);
		activeClient.statusListener = new IStatModelFacadeStatusListener() {
			@Override
			synchronized public void statusChanged(int status) {
				switch (status) {
				case 1:
						// Each handled status sets one field on this client and calls notifyAll,
						// waking an "active" GET that waits on this listener. Other status values
						// are ignored.
						clientListeners.get(clientId).active=false;
						this.notifyAll();
						break;
				case 20:
						clientListeners.get(clientId).smartLoadRefocus = getFacade().getTimeRangeController().getTimeRanges().size()-1;
						this.notifyAll();
						break;
				case 21:
						clientListeners.get(clientId).rangeGenInProgress = true;
						this.notifyAll();
						break;
				case 22:
						clientListeners.get(clientId).rtbPresent = true;
						this.notifyAll();
						break;
				}
			}
		};
			getFacade().addStatusListener(activeClient.statusListener);
			return activeClient;
		}
		}
	}
	
	
	@Override
	public void doPost(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String clientid = req.getParameter("clientid");
		adaptForNodeAdditions(clientid);	
		
		//synchronizing against obsolete watcher so the facade is not unloaded while in use
		synchronized(ObsoleteConsumerWatcher.getUnloadSynchronizer(getFacade())){
			String controllerKey = path.size()>0? path.remove(0): null;							
			if(controllerKey.compareTo("timerange")==0){
				// start and end may be parsed as Double or Long; a Long is converted, e.g. 1000
				// becomes 1000.0.
				JSONObject payload = JSONObject.parse(new StringReader(RPTServerUtilities.getPostData(req)));
				double start;
				if(payload.get("start") instanceof Double){
					start = (Double)payload.get("start");
				}else{
					start = Long.valueOf((Long)payload.get("start")).doubleValue();
				}
				double end;
				if(payload.get("end") instanceof Double){
					end =(Double) payload.get("end");
				}else{
					end = Long.valueOf((Long)payload.get("end")).doubleValue();
				}
				// With rangeIndex, the existing range is edited: its observations are removed only
				// when start or end differ, and its label is always replaced before
				// saveAndCleanUp. Without rangeIndex, a new user-defined range is created and
				// saved.
				if(payload.get("rangeIndex")!=null){
					Long rangeIndex = (Long)payload.get("rangeIndex");
					RPTTimeRange oldRange = getFacade().getTimeRangeController().getTimeRangeByIndex(rangeIndex.intValue());
					boolean nEndPointsChanged = !(oldRange.getStartPoint()==start && oldRange.getEndPoint()==end);
					if(nEndPointsChanged){
						oldRange.setStartPoint(start);
						oldRange.setEndPoint(end);
						oldRange.setEndPointsChanged(true);
						oldRange.removeObservations();					
					}
					oldRange.setDescription((String)payload.get("label"));
					getFacade().getTimeRangeController().saveAndCleanUp();
				}else{
					RPTTimeRange tr = getFacade().getTimeRangeController().createUserDefinedTimeRange(start, end,(String) payload.get("label"));
					getFacade().getTimeRangeController().saveRange(tr);
				}
			}
			// The access time is updated for any POST key; keys other than "timerange" change
			// nothing else.
			setLastAccessTime(System.currentTimeMillis());			
		}
	}

	@Override
	public ViewSet getViewSet() {
		return null;
	}

	/**
	 * Clearing nAdapterMap means the next adaptForNodeAdditions call for a client creates a new
	 * NodeAdapter.
	 */
	@Override
	public synchronized void unload() {
		
		nAdapterMap.clear();
		controllerMap.clear();
	}
	
	@Override
	public IStatModelFacadeInternal[] getFacadeList() {
		return new IStatModelFacadeInternal[]{getFacade()};
	}


	@Override
	public synchronized Long getLastAccessTime() {
		return lastAccessTime;
	}

	@Override
	public void setLastAccessTime(long lastAccessTime) {
		this.lastAccessTime = lastAccessTime;
	}

	@Override
	public IReportLabelHelper getLabelHelper() {
		// not applicable.
		return null;
	}

	@Override
	public void notifyTimeRangeChange(RPTTimeRange newFocus, String refocusBehavior) {
		//not applicable
	}

	/**
	 * The tree id is the client id from getClientId(). NodeAdapter passes it to registerTreeUpdate
	 * as the tree item id key.
	 */
	@Override
	public String getTreeId() {
		return getClientId();
	}
}
