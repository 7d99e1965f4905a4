/*
 * Serves the workspace's test results as a web resource through one shared instance. It scans
 * every project for trcmxmi files and wraps each monitor's facade in a child result controller
 * keyed by monitor name. It also keeps a JSON summary of each result in a shared array. A listener
 * registered once on the facade factory adds results as they appear and drops their summaries when
 * they go. GET with no key rescans and returns the filtered, sorted summaries. Other requests go
 * to the child named by the first path segment.
 */
package com.ibm.rational.test.lt.server.charting.statistics.aggregation;

import com.ibm.rational.test.lt.execution.results.data.IModelFacadeFactoryListener;
import com.ibm.rational.test.lt.execution.results.data.IStatModelFacade;
import com.ibm.rational.test.lt.execution.results.data.IStatModelFacadeStatusListener;
import com.ibm.rational.test.lt.execution.results.data.ModelFacadeFactory;
import com.ibm.rational.test.lt.execution.results.data.StatisticalAssetFactory;
import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.results.internal.data.NodeFacade;
import com.ibm.rational.test.lt.execution.results.internal.data.adapters.RPTStatisticalAdapter;
import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionController;
import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionControllerFactory;
import com.ibm.rational.test.lt.models.demandload.TestLogViewerDependencyLoader;
import com.ibm.rational.test.lt.server.controller.RPTServiceController;
import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;
import com.ibm.rpa.statistical.ModelFacadeException;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.hyades.internal.execution.local.control.Node;
import org.eclipse.hyades.internal.execution.local.control.NodeFactory;
import org.eclipse.hyades.model.statistical.SDCounterDescriptor;
import org.eclipse.hyades.model.statistical.SDDescriptor;
import org.eclipse.hyades.models.hierarchy.TRCAgent;
import org.eclipse.hyades.models.hierarchy.TRCAgentProxy;
import org.eclipse.hyades.models.hierarchy.TRCMonitor;
import org.eclipse.hyades.models.hierarchy.TRCNode;
import org.eclipse.hyades.models.hierarchy.TRCProcessProxy;

public class RPTResultsCollectionController extends RPTServiceController {

	/**
	 * Resolved once at class load from the local node's address; a failed lookup falls back to the
	 * loopback literal.
	 */
	static String hostName;
	static {
		try {
			Node fnode;
			fnode = NodeFactory.createNode("localhost"); //$NON-NLS-1$
			hostName = fnode.getInetAddress().getHostName();
		}
		catch (UnknownHostException e) {
			hostName = "127.0.0.1"; //$NON-NLS-1$
		}
	}
	
	/**
	 * The single instance, rooted at statistics/results with no parent; the private constructor
	 * leaves getInstance as the only way in.
	 */
	private static RPTResultsCollectionController instance = new RPTResultsCollectionController(null, new StringList(new String[] {"statistics", "results"})); //$NON-NLS-1$ //$NON-NLS-2$
	
	public static RPTResultsCollectionController getInstance() {
		return instance;
	}
	
	/**
	 * One summary object per result, holding id, label, children, display and, when the facade
	 * answers, status and creationtime. It is replaced on each full listing and trimmed by the
	 * factory listener.
	 */
	private JSONArray resultsArray = new JSONArray();
	
	/**
	 * initControllerMap runs again on every full listing, so this flag keeps the factory listener
	 * from being registered twice.
	 */
	private boolean factoryListenerRegistered = false;
	
	/**
	 * Holds the one status listener attached per facade, so listing a result again replaces its
	 * listener instead of adding another.
	 */
	private final Map<IStatModelFacadeInternal, IStatModelFacadeStatusListener> resultListListeners = new HashMap<IStatModelFacadeInternal, IStatModelFacadeStatusListener>();
	
	private RPTResultsCollectionController(RPTServiceController parent, StringList path) {
		super(parent, path, "results"); //$NON-NLS-1$
	}

	@Override
	public synchronized Map<String, RPTServiceController> getControllerMap() {
		if(controllerMap == null) {
			initControllerMap();
		
			TestLogViewerDependencyLoader loader = new TestLogViewerDependencyLoader();
			loader.load();
		}
		return controllerMap;
	}
	
	public void initControllerMap() {
		// The map is assigned before the scan because processFacade, reached from visitContainer,
		// calls getControllerMap again; a still-null field would restart the rebuild recursively.
		controllerMap = Collections.synchronizedMap(new HashMap<String,RPTServiceController>());
		for(IProject p: ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			visitContainer(p);
		}
		
		if(factoryListenerRegistered) {
			return;
		}
		factoryListenerRegistered = true;
		ModelFacadeFactory.getInstance().registerListener(new IModelFacadeFactoryListener() {
			
			public void notifyChanged(final IStatModelFacade facade, final long state) {
				// State 4 leads to the result's summary being built, at once or once agent data
				// arrives; state 5 drops its listener entry and summary. Other states are ignored.
				switch(Long.valueOf(state).intValue()) {
				case 4 :
					TRCNode allHostsNode = facade.getNodeByName("All_Hosts");
					// Without an All_Hosts node the monitor is not populated yet. An adapter on
					// the monitor then follows additions from node to process proxy, agent proxy
					// and agent, and calls processFacade once an agent exists.
					if (allHostsNode == null) {
						RPTStatisticalAdapter nodeAdapter = new RPTStatisticalAdapter(facade, null) {
							@Override
							public void notifyChanged(Notification notification) {
								if (notification.getEventType() == Notification.ADD) {
									if (notification.getNewValue() instanceof TRCNode) {
										TRCNode node = (TRCNode) notification.getNewValue();
										processNode(node);
									} else if (notification.getNewValue() instanceof TRCProcessProxy) {
										TRCProcessProxy pp = (TRCProcessProxy) notification.getNewValue();
										processProcessProxy(pp);
									} else if (notification.getNewValue() instanceof TRCAgentProxy) {
										TRCAgentProxy ap = (TRCAgentProxy) notification.getNewValue();
										processAgentProxy(ap);
									}
								} else if (notification.getEventType() == Notification.SET
										&& notification.getNewValue() instanceof TRCAgent) {
									TRCAgent agent = (TRCAgent) notification.getNewValue();
									processAgent(agent);
								}
							}

							private void processNode(TRCNode node) {
								// Only the All_Hosts node counts. With no process proxies yet, the
								// adapter attaches to the node to hear them arrive; otherwise it
								// descends into each one.
								if (node.getName().compareTo("All_Hosts") == 0) {
									NodeFacade nf = ((IStatModelFacadeInternal) this.facade).getNodeFacade(node);
									EList<TRCProcessProxy> processProxies = nf.getProcessProxies();
									if (processProxies == null || processProxies.size() == 0) {
										adapt(node);
									} else {
										for (TRCProcessProxy pp : processProxies) {
											processProcessProxy(pp);
										}
										return;
									}
								}
							}

							private void processProcessProxy(TRCProcessProxy pp) {
								EList<TRCAgentProxy> agentProxies = pp.getAgentProxies();
								// Same pattern one level down: listen on a process proxy without
								// agent proxies, otherwise visit each of them.
								if (agentProxies == null || agentProxies.size() == 0) {
									adapt(pp);
								} else {
									for (TRCAgentProxy ap : agentProxies) {
										processAgentProxy(ap);
									}
									return;
								}
							}

							private void processAgentProxy(TRCAgentProxy ap) {
								// An agent proxy that already has its agent completes the walk;
								// otherwise the adapter waits on it for the SET that delivers one.
								if (ap.getAgent() != null) {
									processAgent(ap.getAgent());
								} else {
									adapt(ap);
								}
							}
							
							private void processAgent(TRCAgent agent) {
								// processFacade builds a summary only when the result's controller
								// has none, so further agents add no extra entries.
								RPTResultsCollectionController.this.processFacade(this.facade);
							}
						};
						nodeAdapter.adapt(facade.getMonitor());
					} else {
						processFacade(facade);
					}
					break;
				case 5 :
					// Locked on the controller because doGet and processFacade read and rebuild
					// resultsArray under the same lock.
					synchronized(RPTResultsCollectionController.this) {
						resultListListeners.remove(facade);
						for(Object jso : resultsArray) {
							JSONObject js = (JSONObject)jso;
							// Summaries match by monitor name; breaking right after the removal
							// stops iteration over the changed array.
							if((facade != null) && (((String)js.get("id")).equals(facade.getMonitorName()))) { //$NON-NLS-1$ 
								 resultsArray.remove(jso);
								 break;
							}
						}
					}
					break;
				}
			}
		});
	}
	
	/**
	 * Walks folders depth-first and hands each trcmxmi file's monitor to processFacade as a
	 * facade. Any Throwable silently ends the walk of that container, so its later members are
	 * skipped.
	 */
	protected void visitContainer(IContainer container) {
		try {
			for(IResource r : container.members()) {
				if(r instanceof IContainer) {
					visitContainer((IContainer)r);
				} else {
					if( (r.getFileExtension() != null) && (r.getFileExtension().compareTo("trcmxmi") == 0)) { //$NON-NLS-1$
						TRCMonitor monitor = StatisticalAssetFactory.getInstance().loadMonitor(r.getFullPath().toString());
						IStatModelFacade facade = ModelFacadeFactory.getInstance().getFacade(monitor);
						processFacade(facade);
					} 
				}
			}
		} catch (Throwable th) {
			// cant visit this container
		}
	}

	/**
	 * Finds or creates the result controller for the monitor name under this path plus that name,
	 * then builds a summary only if it has none. processFacadeForResultList looks the controller
	 * up by that name again, so it must be in the map by then.
	 */
	private synchronized void processFacade(IStatModelFacade facade) {
		RPTResultController controller = (RPTResultController) getControllerMap().get(facade.getMonitorName());
		if(controller == null) {
			StringList newPath = new StringList(getServicePath());
			newPath.add(facade.getMonitorName());
			controller = new RPTResultController(this, facade.getMonitorName(), (IStatModelFacadeInternal)facade, newPath);
		}
		if(controller.getDisplayJso() == null) {
			controller.setDisplayJso(processFacadeForResultList(facade.getMonitorName()));
		}
	}
	
	@Override
	public void doPut(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException  { 
		try {
			String controllerKey = path.size() > 0 ? path.remove(0) : null;
			if(controllerKey == null) {
				throw new IOException("incomplete url");
			}
			RPTServiceController controller = getControllerMap().get(controllerKey);
			if (controller == null) {
				File dlrDir = ResourcesPlugin.getWorkspace().getRoot().getProjects()[0].getLocation().toFile();
				if(!isInsideDirectory(dlrDir, controllerKey)) {
					throw new IOException("invalid result name");
				}
				StatisticalAssetFactory.getInstance().createMonitorInFileSystem(dlrDir.getAbsolutePath(), controllerKey, null);
			} else {
				controller.doPut(path, req, resp);
			}
		} catch (Exception ex) {
			throw new IOException(ex);
		}
	}
	
	public void doDelete(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException  {
		
	}

	/**
	 * Canonical paths resolve .. segments and links first, and the appended separator stops a
	 * sibling such as /w/p2 passing for /w/p. Example with dir /w/p: run1 gives /w/p/run1, true;
	 * ../q gives /w/q, false; an empty name gives /w/p, false.
	 */
	private static boolean isInsideDirectory(File dir, String name) throws IOException {
		String base = dir.getAbsoluteFile().getCanonicalPath();
		String target = new File(dir.getAbsolutePath(), name).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}
		
	/**
	 * Builds one result's summary and adds it to resultsArray. The same object is returned for the
	 * controller's display, so the status-10 refresh that writes into it shows in both places. A
	 * pending unload is awaited before the facade is read.
	 */
	private JSONObject processFacadeForResultList(String facadeKey) {
		final IStatModelFacadeInternal facade = ((RPTResultController)getControllerMap().get(facadeKey)).getFacade();
		if(facade.isUnloading()) {
			this.waitForUnload(facade);
		}
		final JSONObject resJso = new JSONObject();
		resJso.put("id", facadeKey); //$NON-NLS-1$
		
		resJso.put("unique", System.currentTimeMillis()); //$NON-NLS-1$
		resJso.put("type", "result"); //$NON-NLS-1$ //$NON-NLS-2$
		
		JSONObject childObj = new JSONObject();
		String childUrl = facadeKey + "/children"; //$NON-NLS-1$
		childObj.put("$ref", childUrl); //$NON-NLS-1$
		resJso.put("children", childObj); //$NON-NLS-1$
		
		// If the facade throws, the entry is still listed without status or creationtime.
		try {
			pullDataFromFacade(facade, resJso, false);
		} catch (ModelFacadeException mex) {
		}
		
        String resultLabel =  ((RPTResultController)getControllerMap().get(facadeKey)).getFacade().getFormattedMonitorName();
		
		resJso.put("label", resultLabel); //$NON-NLS-1$
		
		JSONObject display = new JSONObject();
		display.put("iconprovider", "com.ibm.rational.test.lt.execution.results"); //$NON-NLS-1$ //$NON-NLS-2$
		display.put("iconpath", "icons/obj16/testrun_complete.gif"); //$NON-NLS-1$ //$NON-NLS-2$
		display.put("alticonpath", "icons/obj16/testrun_complete.gif"); //$NON-NLS-1$ //$NON-NLS-2$

		resJso.put("display", display); //$NON-NLS-1$
		
		resultsArray.add(resJso);
		
		IStatModelFacadeStatusListener statusListener = new IStatModelFacadeStatusListener() {
			
			public void statusChanged(int currentStatus) {
				switch(currentStatus) {
				case 10:
					try {
						pullDataFromFacade(facade, resJso, true);	
					} catch (ModelFacadeException mex ) {						
					}
					break;
				}
			}
		};
		// A listener left by an earlier listing is detached before the new one is added.
		IStatModelFacadeStatusListener previous = resultListListeners.put(facade, statusListener);
		if(previous != null) {
			facade.removeStatusListener(previous);
		}
		facade.addStatusListener(statusListener);
		return resJso;
	}
	
	/**
	 * creationtime is the text after the monitor name's last underscore, so run_12345 gives
	 * 12345.0. A non-numeric suffix falls back to the All_Hosts run start time, then 0.0; a name
	 * without an underscore stays 0.0. status comes from the RunStatus annotation, else the last
	 * Run/Run Status counter value. deepLoad reads the counter once more.
	 */
	private void pullDataFromFacade(IStatModelFacadeInternal facade, JSONObject resJso, boolean deepLoad) throws ModelFacadeException {
		String status = null;
		Double creationTime = 0.0;
		if(facade.getMonitorName().indexOf('_') != -1) {
			try {
				creationTime = Double.valueOf(facade.getMonitorName().substring(facade.getMonitorName().lastIndexOf('_') + 1));
			} catch (Exception e) {
				try {
					creationTime = facade.getSystemtimeForRunStart("All_Hosts", 1); //$NON-NLS-1$
				} catch (Exception ex ) {
					creationTime = 0.0;
				}
			}
		}
		status = (facade.getAnnotationsManager(1) != null) ? facade.getAnnotationsManager(1).getFirstValue("RunStatus") : null; //$NON-NLS-1$
		if(status == null) {
			try {
				StringList statuspath = new StringList(new String[] {"Run", "Run Status"}); //$NON-NLS-1$ //$NON-NLS-2$
				EList<SDDescriptor> dList = facade.getDescriptors("All_Hosts", "com.ibm.rational.test.lt.execution.dataprocessor.XMLStatisticalDataProcessor", statuspath, 1); //$NON-NLS-1$ //$NON-NLS-2$
				if(dList != null && dList.size() > 0) {
					SDCounterDescriptor tempStatusD = (SDCounterDescriptor)dList.get(0);
					status = (String)facade.getLastValue(tempStatusD.getSnapshotObservation().get(0));
				}	
			} catch (Exception ex) {
			}
			
		}
		if(deepLoad && (creationTime == null || status == null)) {
			boolean loaded = facade.isLoaded();
			StringList statuspath = new StringList(new String[] {"Run", "Run Status"}); //$NON-NLS-1$ //$NON-NLS-2$
			@SuppressWarnings("rawtypes")
			EList ds =  facade.getDescriptors("All_Hosts", //$NON-NLS-1$
												"com.ibm.rational.test.lt.execution.dataprocessor.XMLStatisticalDataProcessor", statuspath, //$NON-NLS-1$
												1);
			if((ds != null) && (ds.size() > 0)) {
				SDCounterDescriptor runStatusD = (SDCounterDescriptor)ds.get(0);
				// The last value is read only if the first snapshot observation has recorded
				// times; otherwise status is left as it was.
				if((runStatusD.getSnapshotObservation().size() > 0) && (runStatusD.getSnapshotObservation().get(0).getCreationTime().size() > 0)) {
					status = (String)facade.getLastValue(runStatusD.getSnapshotObservation().get(0));
				}
				// isLoaded was read before getDescriptors, so a facade that was unloaded before
				// this read is unloaded again.
				if(!loaded) {
					facade.unload(false, null);
				}
			}
		} 
		resJso.put("creationtime", creationTime); //$NON-NLS-1$
		resJso.put("status", status); //$NON-NLS-1$
	}
	
	@Override
	public void doGet(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String key = path.size() > 0 ? path.remove(0) : null;
		if (key == null) {
			JSONArray results = new JSONArray();
			synchronized(this) {
				// Clearing the map makes getControllerMap rescan. The fresh summaries are copied
				// while the lock is still held, so the response works on a stable snapshot.
				this.controllerMap = null;
				resultsArray = new JSONArray();
				getControllerMap();
				results.addAll(resultsArray);
			}
			// query may hold a JSON array of result ids; if it does not parse as an array, every
			// result is returned.
			String query = URI.decode(req.getParameter("query")); //$NON-NLS-1$
			String clientid = req.getParameter("clientid");
			JSONArray queryArray = null;
			try {
				queryArray = (JSONArray) JSONObject.parseAny(new StringReader(query));
			} catch (Throwable t) {
				queryArray = null;
			}
			JSONArray retArray = new JSONArray();
			StringList labelCollection = new StringList();
			for(Object jso : results) {
				JSONObject js = (JSONObject)((JSONObject)jso).clone();
				if(queryArray== null || queryArray.contains(js.get("id"))) {
					labelCollection.add((String)js.get("label"));
					// With a clientid the children link gains a parameter, e.g.
					// run_42/children?clientid=c1.
					if(clientid != null) {
						JSONObject childObj = (JSONObject)js.get("children");
						String url = (String) childObj.get("$ref");
						url += "?clientid=" + clientid; //$NON-NLS-1$
						childObj.put("$ref", url);
					}
					retArray.add(js);
				}
			}
			// sortIndex is the label's position in the sorted returned labels; equal labels share
			// the first match's index.
			labelCollection.sort(true, false);
			for(Object jso : retArray) {
				String label = (String)((JSONObject)jso).get("label");
				((JSONObject)jso).put("sortIndex", labelCollection.indexOf(label));
			}

			RPTServerUtilities.writeResponse(retArray.toString(false).getBytes("UTF-8"), req, resp, null); //$NON-NLS-1$
		} else if(key.compareTo("active") == 0) { //$NON-NLS-1$
			@SuppressWarnings("rawtypes")
			Collection controllers = ExecutionControllerFactory.getInstance().getAllActiveControllers();
			JSONArray activeResultArray = new JSONArray();
			if(controllers != null && controllers.size() > 0) {
				ExecutionController controller = (ExecutionController)controllers.toArray()[0];
				String activeId = controller.getFacade().getMonitorName();
				JSONObject activeResult = new JSONObject();
				activeResult.put("id", activeId);
				activeResult.put("node", "All_Hosts"); //$NON-NLS-1$ //$NON-NLS-2$
				activeResult.put("rangeIndex", 0);
				activeResultArray.add(activeResult);
			}
			RPTServerUtilities.writeResponse(activeResultArray.toString(false).getBytes("UTF-8"), req, resp, null); //$NON-NLS-1$
		} else {
			RPTResultController resultController = (RPTResultController)getControllerMap().get(key);
			if (resultController == null) {
				RPTServerUtilities.writeResponse(new StringBuilder("Result '").append(key).append("' has not been created").toString().getBytes("UTF-8"), req, resp, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			} else {
				resultController.doGet(path, req, resp);
			}
		}
	}
	
	/**
	 * Blocks until the facade reports status 5. The listener is added before isUnloading is
	 * checked, and the check and wait hold the listener's lock, which statusChanged also needs. So
	 * a status arriving between check and wait is not lost. An interrupt ends the wait and sets
	 * the thread's interrupt flag again.
	 */
	private void waitForUnload(final IStatModelFacadeInternal facade) {
		IStatModelFacadeStatusListener listener = new IStatModelFacadeStatusListener() {
			synchronized public void statusChanged(int currentStatus) {
				switch(currentStatus) {
				case 5 :
					notifyAll();
					break;
				}
			}
		};
		facade.addStatusListener(listener);
		synchronized(listener) {
			if(facade.isUnloading()) {
				try {
					listener.wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
		facade.removeStatusListener(listener);
	}

	@Override
	public void doPost(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException  { 
		// The first path segment picks the result, which gets the rest of the request; a missing
		// segment or unknown result raises IOException.
		String controllerKey = path.size() > 0 ? path.remove(0) : null;
		if(controllerKey != null) {
			RPTServiceController controller = getControllerMap().get(controllerKey);
			if(controller == null) {
				throw new IOException("resources does not exist");
			}
			controller.doPost(path, req, resp);
		} else {
			throw new IOException("incomplete url");
		}
	}
	
}
