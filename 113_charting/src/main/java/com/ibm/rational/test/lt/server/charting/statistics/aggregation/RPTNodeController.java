/*
 * Serves one monitored node as a branch of a REST tree of test results. GET with no path returns
 * the node name and time skew as text; GET "children" returns a JSON array of time-range entries
 * and agent entries; any other GET segment is forwarded to the agent controller stored under that
 * key, and POST is forwarded only through "agents/<key>". Agent controllers are built lazily by
 * initControllerMap, which also attaches one model adapter per client id. Each adapter, and a
 * time-range listener added once per client in doGet, pushes changed entries to the owning
 * RPTResultController through registerTreeUpdate.
 */
package com.ibm.rational.test.lt.server.charting.statistics.aggregation;

import com.ibm.rational.test.lt.execution.results.data.IStatModelFacade;
import com.ibm.rational.test.lt.execution.results.data.collections.ResultsList;
import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.internal.data.AgentProxyFacade;
import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.results.internal.data.NodeFacade;
import com.ibm.rational.test.lt.execution.results.internal.data.TRCObjectFacade;
import com.ibm.rational.test.lt.execution.results.internal.data.adapters.NamingEventProcessor;
import com.ibm.rational.test.lt.execution.results.internal.data.adapters.RPTStatisticalAdapter;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.RPTTimeRange;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.RPTTimeRangeController;
import com.ibm.rational.test.lt.execution.results.view.data.stringtranslator.StringTranslationManager;
import com.ibm.rational.test.lt.server.controller.RPTServiceController;
import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.hierarchy.TRCAgent;
import org.eclipse.hyades.models.hierarchy.TRCAgentProxy;
import org.eclipse.hyades.models.hierarchy.TRCProcessProxy;

public class RPTNodeController extends RPTStatObjectController implements IRPTServerCounterTreeObject {
	/**
	 * One AgentAdapter per client id, checked before adapting the node so the same client never
	 * adapts it twice.
	 */
	private Map<String, AgentAdapter> aAdapterMap = new HashMap<String, AgentAdapter>();

	/**
	 * Holds one TimeRangeAdapter per client id, so each client's listener is added only once.
	 */
	private Map<String, TimeRangeAdapter> tRAdapterMap = new HashMap<String, TimeRangeAdapter>();
	
	/**
	 * Watches the node's model objects for additions and dispatches on the feature ID: two cases
	 * adapt the new proxy object so its own additions are seen too, the third waits for the new
	 * agent's name before creating its controller.
	 */
	private final class AgentAdapter extends RPTStatisticalAdapter {
		private final String clientid;

		private AgentAdapter(IStatModelFacade facade, RPTTimeRange timeRange, final String clientid) {
			super(facade, timeRange);
			this.clientid = clientid;
		}

		@Override
		public void notifyChanged(Notification notification) {
			// Notifications without a new value fall through, so the casts below only see objects
			// that were set or added.
			if (notification.getNewValue() != null) {
				switch(notification.getFeatureID(null)) {
				case 8 :
					adapt((TRCProcessProxy)notification.getNewValue());
					break;
				case 12:
					adapt((TRCAgentProxy)notification.getNewValue());
					break;
				case 15:
					final TRCAgent agent = (TRCAgent)notification.getNewValue();
					NamingEventProcessor nEventProcessor;
					try {
						// The callback looks up the agent proxy facade by the agent's name, asking
						// for at most one match, and creates its controller with notify set, so
						// the client gets a tree update for the new agent.
						nEventProcessor = new NamingEventProcessor(this.getFacade(),
								new NamingEventProcessor.IEObjectNameEventProcessor() {
									public boolean processNameEvent(EObject eObject) {
										createAgentController(agent.getName(), getNodeFacade().getAgentProxyFacadesForAgentID( new String [] {agent.getName()} , 1).get(0), true, clientid);

										return false;// clear the listener in case of a name hit because we don't expect anymore hits                                
									}
								}, agent, this, ((TRCObjectFacade)this.getFacade()).getNameProcessorInstanceMap());
					} catch (NamingEventProcessor.ProcessorAlreadyExistsException e) {
						// a processor is already registered for this agent
					}
					break;
				}
			}
		}
	}

	/**
	 * Per-client listener on the time-range controller; only a SET status rebuilds that range's
	 * entry and pushes it under this node's tree id, and other statuses are ignored.
	 */
	private final class TimeRangeAdapter implements RPTTimeRangeController.IRPTTimeRangeListener {

		private final String clientid;
		
		public TimeRangeAdapter(String clientid){
			this.clientid = clientid;
		}
		
		public void notifyChanged(RPTTimeRange timeRange, int currentStatus) {
			switch (currentStatus) {
			case Notification.SET:
				// The result controller is found by this facade's monitor name in the results
				// collection singleton.
				RPTResultController rC = ((RPTResultController) RPTResultsCollectionController.getInstance()
						.getControllerMap().get(getFacade().getMonitorName()));
				rC.registerTreeUpdate(getTreeId(), createTimeRangeTreeObject(timeRange), clientid);
				break;
				
			default:
			}
		}
	}

	public RPTNodeController(IStatModelFacadeInternal facade, String nodeName, RPTResultController baseController, StringList path) {
		// The node name is passed both as the name and as the last argument, and baseController
		// fills two positions.
		super(facade, nodeName, null, baseController, baseController, path, nodeName);
	}

	@Override
	public String getTreeId() {
		// For monitor "run1" and client id "c7" this yields "result_run1_node_c7".
		return new StringBuilder("result_").append(getFacade().getMonitorName()).append("_node_").append(this.getClientId()).toString();//$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * A null client id becomes "default", the same key doGet uses, so both paths share one
	 * adapter.
	 */
	public void initControllerMap(String clientid) {
		if (clientid == null)
			clientid = "default";
		// Child controllers are only built while the map is empty, so repeated calls don't make
		// duplicates. Each one gets the service path plus its agent ID and this controller as
		// parent; the new object isn't kept here.
		if (super.getControllerMap().size() == 0) {
			Collection<AgentProxyFacade> apfs = this.getAgentProxyFacades();
			for (AgentProxyFacade apf : apfs) {
				StringList newPath = new StringList(this.getServicePath());
				newPath.add(apf.getAgentID());
				new RPTStatAgentController(this.getFacade(), this.getNodeName(), apf.getAgentID(), this.baseController, this, newPath);
			}
		}
		// Runs on every call, but adaptForAgentAdditions does nothing once the client already has
		// an adapter.
		adaptForAgentAdditions(clientid);
	}

	private void adaptForAgentAdditions( final String clientid) {

		AgentAdapter aAdapter = aAdapterMap.get(clientid);
		if (aAdapter == null) {
			aAdapter = new AgentAdapter(this.getFacade(), null, clientid);
			aAdapter.adapt(getNodeFacade().getNode());
			aAdapterMap.put(clientid, aAdapter);
		}
	}

	public void doDelete(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
	}

	@Override
	public void doGet(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {

		String clientid = req.getParameter("clientid");
		if (clientid == null)
			clientid = "default";
		// Removes the first segment from the path, so the path handed to a child controller starts
		// after this node's key.
		String controllerKey = path.size() > 0 ? path.remove(0) : null;
		StringBuffer resultBuffer = new StringBuffer();
		if (controllerKey == null) {
			// node info
			resultBuffer.append("Name : " + this.getNodeName() + "\n");//$NON-NLS-1$  //$NON-NLS-2$
			resultBuffer.append("Timeskew correction : " + this.getNodeFacade().getNode().getDeltaTime() + "\n");//$NON-NLS-1$  //$NON-NLS-2$
			RPTServerUtilities.writeResponse(resultBuffer.toString().getBytes("UTF-8"), req, resp, null); //$NON-NLS-1$
		}
		else {
			if (controllerKey.compareTo("children") == 0) {
				// Builds agent controllers and the client's adapter before the map is read below.
				this.initControllerMap(clientid);
				JSONArray resultsArray = new JSONArray();
				//check if any agents has data
				ResultsList<AgentProxyFacade> apfs = this.getNodeFacade().getAgentProxyFacadesForAgentID(new String[] { "com.ibm.rational.test.lt.execution.dataprocessor.XMLStatisticalDataProcessor" }, 1);
				// True only when a facade with the statistical processor ID exists and the first
				// one has visible data; a null or empty result gives false.
				boolean containsRPTData = apfs != null && apfs.size() > 0  ? apfs.get(0).containsVisibleData() : false;
				// Without such data no time-range entries are sent and no time-range listener is
				// registered.
				if(containsRPTData){
					//create time selection entries
					ResultsList<RPTTimeRange> timeRanges = this.getFacade().getTimeRangeController().getTimeRanges();
					for (RPTTimeRange timeRange : timeRanges) {
						JSONObject resJso = createTimeRangeTreeObject(timeRange);
						resultsArray.add(resJso);
					}
					// The listener is added to the time-range controller once per client id, so
					// later requests don't stack duplicate listeners.
					if (!tRAdapterMap.containsKey(clientid)) {
						TimeRangeAdapter trAdapter = new TimeRangeAdapter(clientid);
						this.getFacade().getTimeRangeController().addListener(trAdapter);
						tRAdapterMap.put(clientid, trAdapter);
					}

				}
				//create all the agent entries
				for (String agentKey : getControllerMap().keySet()) {
					resultsArray.add(createAgentTreeObject(containsRPTData,agentKey, clientid));
				}
				RPTServerUtilities.writeResponse(resultsArray.toString(false).getBytes("UTF-8"), req, resp, null); //$NON-NLS-1$
			}
			else {
				this.initControllerMap(clientid);
				// An unknown key falls through without a forward, and this method then writes
				// nothing to the response.
				RPTServiceController controller = this.controllerMap.get(controllerKey);
				if (controller != null)
					controller.doGet(path, req, resp);
			}
		}
	}

	/**
	 * Builds the JSON tree entry for one agent. Every agent gets a lazy "children" reference
	 * except the statistical processor agent, which gets one only when containsRPTData is true.
	 * The reference drops the first two service-path segments, so a service path [s1, s2, s3], key
	 * "k" and client "c" give "s3/k/children?clientid=c".
	 */
	private JSONObject createAgentTreeObject(boolean containsRPTData, String agentKey, String clientid) {
		RPTStatAgentController agentC = (RPTStatAgentController) this.getControllerMap().get(agentKey);
		JSONObject resJso = new JSONObject();
		resJso.put("id", agentC.getTreeId()); //$NON-NLS-1$
		resJso.put("type", "agent"); //$NON-NLS-1$ //$NON-NLS-2$
		resJso.put("label", StringTranslationManager.getInstance().translate(agentKey)); //$NON-NLS-1$
		JSONObject display = new JSONObject();
		display.put("iconprovider", "com.ibm.rational.test.lt.execution.results"); //$NON-NLS-1$//$NON-NLS-2$
		display.put("iconpath", "icons/obj16/agent_obj.gif"); //$NON-NLS-1$//$NON-NLS-2$
		resJso.put("display", display); //$NON-NLS-1$
		if (agentKey.compareTo("com.ibm.rational.test.lt.execution.dataprocessor.XMLStatisticalDataProcessor") != 0 || (containsRPTData == true)) {
			JSONObject childObj = new JSONObject();
			StringList callPreface = new StringList(getServicePath().subList(2, getServicePath().size()));
			childObj.put("$ref",callPreface.toDelimetedString("/")+"/" + agentKey + "/children?clientid="+clientid ); //$NON-NLS-1 //$NON-NLS-2
			resJso.put("children", childObj);   //$NON-NLS-1
		}
		return resJso;
	}

	@SuppressWarnings("unchecked")
	private JSONObject createTimeRangeTreeObject(RPTTimeRange timeRange) {
		String nodeName = this.getNodeFacade().getName();
		JSONObject resJso = new JSONObject();
		resJso.put("id",new StringBuilder("result_").append(this.getFacade().getMonitorName()).append("_node_").append(nodeName).append("_timeRange_").append(timeRange.getIndex()).toString()); //$NON-NLS-1$ //$NON-NLS-2$
		resJso.put("type", "timerange");
		resJso.put("unique", System.currentTimeMillis());
		resJso.put("rangeIndex", timeRange.getIndex());
		resJso.put("resultId", this.getFacade().getMonitorName()); //$NON-NLS-1$
		resJso.put("start", timeRange.getStartPoint()); //$NON-NLS-1$
		resJso.put("end", timeRange.getEndPoint()); //$NON-NLS-1$
		resJso.put("node", nodeName); //$NON-NLS-1$
		resJso.put("label", timeRange.getDescription()); //$NON-NLS-1$
		JSONObject display = new JSONObject();
		display.put("iconprovider", "com.ibm.rational.test.lt.execution.results"); //$NON-NLS-1$//$NON-NLS-2$
		if (this.getFacade().getTimeRangeController().getCurrentTimeRangeIndex() == timeRange.getIndex())
			display.put("iconpath", "icons/obj16/default_time_range_obj.gif"); //$NON-NLS-1$//$NON-NLS-2$
		else
			display.put("iconpath", "icons/elcl16/time_range_action.gif"); //$NON-NLS-1$//$NON-NLS-2$
		resJso.put("display", display); //$NON-NLS-1$
		return resJso;
	}

	/**
	 * Gathers agent proxy facades from all process proxies of the node, skipping a proxy that has
	 * no facade or no agent list; returns null when there is no node facade.
	 */
	private Collection<AgentProxyFacade> getAgentProxyFacades() {
		NodeFacade nf = this.getNodeFacade();
		if (nf != null) {
			EList<TRCProcessProxy> pps = nf.getProcessProxies();
			Collection<AgentProxyFacade> apfs = new ResultsList<AgentProxyFacade>();
			for (TRCProcessProxy p : pps) {
				if (nf.getProcessProxyFacade(p) != null && nf.getProcessProxyFacade(p).getAgentProxyFacades() != null)
					apfs.addAll(nf.getProcessProxyFacade(p).getAgentProxyFacades());
			}
			return apfs;
		}
		return null;
	}

	@Override
	public void doPost(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
		// Accepts only "agents/<key>/..." and forwards the rest of the path to that key's
		// controller. Each missing or wrong segment throws an IOException with its own message.
		// initControllerMap isn't called here, so only agent controllers already built can be
		// reached.
		String controllerKey = path.size() > 0 ? path.remove(0) : null;
		if (controllerKey != null) {
			if (controllerKey.compareTo("agents") == 0) {
				controllerKey = path.size() > 0 ? path.remove(0) : null;
				if (controllerKey != null) {
					RPTServiceController controller = this.getControllerMap().get(controllerKey);
					if (controller != null)
						controller.doPost(path, req, resp);
					else
						throw new IOException("resources does not exist");
				}
				else
					throw new IOException("incomplete URI");
			}
			else
				throw new IOException("invalid URI");
		}
		else
			throw new IOException("incomplete url");
	}

	@Override
	public void doPut(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
	}

	/**
	 * The new controller's path ends with controllerKey, while the existence check uses the
	 * facade's agent ID; a controller is built only when none exists under that ID.
	 */
	private void createAgentController(String controllerKey, AgentProxyFacade apf, boolean notify, String clientid) {
		StringList newPath = new StringList(this.getServicePath());
		newPath.add(controllerKey);
		if (this.getControllerMap().get(apf.getAgentID()) == null)
			new RPTStatAgentController(this.getFacade(), this.getNodeName(), apf.getAgentID(), this.baseController, this, newPath);
		// With notify set, the data flag is recomputed as in doGet and the agent's entry is pushed
		// to the result controller under this node's tree id for the given client.
		if (notify) {
			RPTResultController rC = ((RPTResultController) RPTResultsCollectionController.getInstance().getControllerMap().get(this.getFacade().getMonitorName()));
			ResultsList<AgentProxyFacade> apfs = this.getNodeFacade().getAgentProxyFacadesForAgentID(new String[] { "com.ibm.rational.test.lt.execution.dataprocessor.XMLStatisticalDataProcessor" }, 1);
			boolean containsRPTData = apfs != null && apfs.size() > 0  ? apfs.get(0).containsVisibleData() : false;
			rC.registerTreeUpdate(this.getTreeId(), createAgentTreeObject(containsRPTData,apf.getAgentID(), clientid), clientid);
		}
	}

}
