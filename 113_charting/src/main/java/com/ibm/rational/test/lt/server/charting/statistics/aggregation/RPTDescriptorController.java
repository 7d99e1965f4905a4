/*
 * Exposes one node of a results counter tree over HTTP, backed by a model descriptor, by a generic
 * counter, or by neither (a plain path level), and builds the JSON tree nodes a client browses. A
 * GET first calls initControllerMap for the request's client id, which creates child controllers
 * from the generic tree hierarchy and, for descriptor nodes, attaches a per-client adapter. That
 * adapter creates controllers for existing descriptor children and, as the model grows, for new
 * ones, pushing each new node to the result controller as a tree update. The "children" request
 * then lists every entry of the controller map as a JSON node, while any other key hands the rest
 * of the path to the matching child controller.
 */
package com.ibm.rational.test.lt.server.charting.statistics.aggregation;

import com.ibm.rational.test.lt.execution.results.data.IStatModelFacade;
import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.results.internal.data.TRCObjectFacade;
import com.ibm.rational.test.lt.execution.results.internal.data.adapters.NamingEventProcessor;
import com.ibm.rational.test.lt.execution.results.internal.data.adapters.RPTStatisticalAdapter;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.RPTTimeRange;
import com.ibm.rational.test.lt.execution.results.view.countertree.dynamiccounters.DataSpecificationManager;
import com.ibm.rational.test.lt.execution.results.view.countertree.dynamiccounters.GenericCounter;
import com.ibm.rational.test.lt.execution.results.view.data.stringtranslator.StringTranslationManager;
import com.ibm.rational.test.lt.execution.results.view.util.ResultsUtilities;
import com.ibm.rational.test.lt.server.charting.controller.ReportController;
import com.ibm.rational.test.lt.server.controller.RPTServiceController;
import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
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

public class RPTDescriptorController extends RPTStatObjectController{
	/**
	 * Null for nodes built from a generic counter or a plain path level; getPathSegments, getType,
	 * getIconPath and createDescriptorTreeObject all branch on this.
	 */
	private final SDDescriptor descriptor;
	
	/**
	 * Model adapter tied to one client id, so that tree updates raised for new children are
	 * registered under that client.
	 */
	private final class DescriptorAdapter extends RPTStatisticalAdapter {
			
			private final String clientid; 
		

			private DescriptorAdapter(IStatModelFacade statModelFacade, RPTTimeRange range,  String clientid) {
				super(statModelFacade, range);
				this.clientid = clientid;
			}

			@Override
			public void setTarget(Notifier newTarget) {
				// Attaching to the descriptor first creates controllers for the children that
				// already exist, without notification, since the client has not yet been told
				// about the tree.
				super.setTarget(newTarget);
				if(newTarget!=null) {
					SDDescriptor descriptor = (SDDescriptor) newTarget;
					@SuppressWarnings("unchecked") 				
					EList<SDDescriptor> children = descriptor.getChildren();
					for(SDDescriptor d : children) {
						  createDescriptorController(d, false, clientid);
					}
				}
			}
			
  			public void notifyChanged(final Notification notification) {
  				switch(notification.getFeatureID(null)) {
  				                    				
  				// children feature of the descriptor
  				case 4 :
					final SDDescriptor descriptor = (SDDescriptor) notification.getNewValue();
					
					// The creation is routed through a NamingEventProcessor keyed in the facade's
					// name-processor map; if one already exists for this descriptor, the exception
					// is swallowed and no second controller is requested.
					if(notification.getNewValue() != null) {
						try {
							new NamingEventProcessor(getFacade(), 
									new NamingEventProcessor.IEObjectNameEventProcessor() {
										@Override
										public boolean processNameEvent(EObject d) {
										    // Uses the descriptor from the notification, not the
										    // callback argument, and passes notify as true so the
										    // client receives a tree update.
										    RPTDescriptorController.this.createDescriptorController(descriptor, true, clientid);
											return false;
										}	
									}
							, descriptor, this, ((TRCObjectFacade)getFacade()).getNameProcessorInstanceMap());						
					    } catch (NamingEventProcessor.ProcessorAlreadyExistsException e) {
					    }
					}

					break;
  				}
  					  				
  			}
			
  
			
  			
  		};
  		/**
  		 * Keyed by client id; holding an entry means that client's adapter is attached and the
  		 * generic children were already built for it.
  		 */
  		private Map<String, DescriptorAdapter> dAdapterMap = new HashMap<String, DescriptorAdapter>(); 

	private final GenericCounter genericCounter;

	
	public RPTDescriptorController(IStatModelFacadeInternal facade, String nodeName, String agentID, RPTResultController baseController, RPTServiceController parentController, StringList path, String key, SDDescriptor descriptor) {
		super(facade, nodeName, agentID, baseController, parentController, path, key);
		this.descriptor = descriptor;
		this.genericCounter = null;
	}
	
	public RPTDescriptorController(IStatModelFacadeInternal facade, String nodeName, String agentID, RPTResultController baseController, RPTServiceController parentController, StringList path, String key, GenericCounter genericCounter) {
		super(facade, nodeName, agentID, baseController, parentController, path, key);
		this.descriptor = null;
		this.genericCounter = genericCounter;
	}
	
	@Override
	public String getTreeId() {
		return new StringBuilder("result_").append(this.getFacade().getMonitorName()).append("_descriptor_").append(getClientId()).append("_agent_").append(getAgentID())
				.append("_node_").append(getNodeName()).toString();
	}	
		
	
	public RPTDescriptorController(IStatModelFacadeInternal facade, final String nodeName, final String agentID, RPTResultController baseController, RPTServiceController parentController, StringList path, String key) {
		super(facade, nodeName, agentID, baseController, parentController, path, key);
		this.genericCounter = null;
		this.descriptor = null;
	}
	
	/**
	 * Chooses the source of the path: the descriptor's own model path, the generic counter's path,
	 * or else the service path minus its first five segments.
	 */
	StringList getPathSegments() {
		if(getDescriptor() != null) {
			StringList dPath = new StringList();
			ResultsUtilities.determinePathSegments(getDescriptor(), dPath);
			return dPath;
		}else if(getGenericCounter() != null) {
			return genericCounter.getPath();
		}else{	
			StringList path = new StringList(getServicePath().subList(5, getServicePath().size()));
			return path;
		}
	}
	
	public String getColumnHeading() {
		return ReportController.detemineCounterLabel(getPathSegments());
	}
	
	public GenericCounter getGenericCounter() {
		return genericCounter;
	}


	public SDDescriptor getDescriptor() {
		return descriptor;
	}


	/**
	 * Generic tree items arrive either as String levels or as GenericCounter leaves; each becomes
	 * a child controller. This step is skipped once an adapter exists for the client.
	 */
	public void initControllerMap(String clientid) {
		DescriptorAdapter dAdapter = dAdapterMap.get(clientid);
		
		if(dAdapter == null) {
		Object[] genericTreeItems = DataSpecificationManager.getInstance().getTreeHierarchyForPath(true, true, false, getPathSegments());
			for(Object treeItem : genericTreeItems) { 
				if(treeItem instanceof String) {
					createDescriptorController((String)treeItem);
				}else if(treeItem instanceof GenericCounter) {
					createDescriptorController((GenericCounter)treeItem);
				}
			}
		}
		if(getDescriptor() != null)
		     adaptForDescriptorAdditions(clientid);
	}
	
	/**
	 * Any value of the property, even empty, turns it on; hidden descriptors then still appear in
	 * children listings.
	 */
	private static final boolean SHOW_HIDDEN = System.getProperty("showHiddenCounters") != null;
	
	private void createDescriptorController(final SDDescriptor desc, boolean notify, String clientid) {
		StringList path = new StringList(getServicePath());
		path.add(desc.getName());
		
		RPTDescriptorController dC = (RPTDescriptorController)getControllerMap().get(desc.getName());
		// A same-named controller without a descriptor came from the generic tree, so it is
		// dropped and replaced by one tied to the model descriptor.
		if(dC != null && dC.getDescriptor() == null) {
			//This is a direct controller and we are replacing it with the one that comes from a tree
			getControllerMap().remove(desc.getName());
		}
		
		// Skips creation when a descriptor-backed controller with this name is already present, so
		// repeated calls do not duplicate children.
		if(getControllerMap().get(desc.getName()) == null)
	  		new RPTDescriptorController(getFacade(), getNodeName(), getAgentID(), baseController, this, path, desc.getName(), desc);
		if(notify) {
			// The result controller is found by monitor name, and the new node is registered under
			// this controller's tree id so the client can attach it beneath this node.
			RPTResultController rC = (RPTResultController)RPTResultsCollectionController.getInstance().getControllerMap().get(getFacade().getMonitorName()); 
			JSONObject treeObject = createDescriptorTreeObject(desc, desc.getName(), clientid);
			rC.registerTreeUpdate(getTreeId(), treeObject, clientid);
		}

	}
	
	private void createDescriptorController(final GenericCounter gc) {
		StringList path = new StringList(getServicePath());
		path.add(gc.getName());
  		new RPTDescriptorController(getFacade(), getNodeName(), getAgentID(), baseController, this, path, gc.getName(), gc);
	}
	
	private void createDescriptorController(String level) {
		StringList path = new StringList(getServicePath());
		path.add(level);
  		new RPTDescriptorController(getFacade(), getNodeName(), getAgentID(), baseController, this, path, level);
	}

	/**
	 * Attaches one adapter per client to the descriptor so that children added later
	 * get their own controllers.
	 */
	private void adaptForDescriptorAdditions(String clientid) {
		
		DescriptorAdapter dAdapter = dAdapterMap.get(clientid);
		// Adapting once per client keeps each client's tree updates separate and avoids attaching
		// duplicate adapters for the same client.
		if(dAdapter == null) {
			dAdapter = new DescriptorAdapter(getFacade(), null, clientid);
			dAdapter.adapt(getDescriptor());
			dAdapterMap.put(clientid, dAdapter);
		}
	}
	
	

	/**
	 * A descriptor is a "counter" only when it is an SDCounterDescriptor; generic counters are
	 * always counters, and plain path levels are always "descriptor".
	 */
	public String getType() {
		if(getDescriptor() != null) {
			if(getDescriptor() instanceof SDCounterDescriptor)
			  return "counter";
			else
			  return "descriptor";
		}else if(getGenericCounter() != null) {
			return "counter";
		} else {
			return "descriptor";
		}

	}
	
	public String getIconPath() {
		if((getDescriptor() != null && getDescriptor() instanceof SDCounterDescriptor) || getGenericCounter() != null) {
			return "icons/obj16/perf_counter.gif";
		} else if( getDescriptor() != null){
			return "icons/obj16/perf_counter_folder.gif";
		} else {
			// A plain path level whose client id is "*" gets the "report all" icon; any other
			// plain level gets the folder icon.
			if(getClientId().compareTo("*") == 0) 
				return "icons/obj16/report_all.gif";
			else
				return "icons/obj16/perf_counter_folder.gif";
		}
	}

	private boolean hasChildren() {
		if(getDescriptor() != null) {
			if(getDescriptor().getChildren().size() > 0 ) 
				return true;
			else 
				return false;
		} else if(getGenericCounter() != null) {
			if(DataSpecificationManager.getInstance().getTreeHierarchyForPath(true, true, false, getGenericCounter().getPath()).length > 0) 
				return true;
			else
				return false;
		} else {
			return true;
		}
	}
	

	@Override
	public void doGet(final StringList path, HttpServletRequest req, HttpServletResponse resp)
			throws IOException {
		
		// Requests without a clientid share the "default" adapter and tree updates.
		String clientid = req.getParameter("clientid");
		if(clientid == null)
			clientid = "default";

		// Consumes the first segment, so a delegated child controller receives only the path
		// beyond its own key.
		String key = path.size()>0 ? (String) path.remove(0) : null;
		
		// Must run before the map is read, so that children exist on the first request from each
		// client.
		initControllerMap(clientid);

		if(key != null) {
			if(key.compareTo("children")==0) {
				JSONArray resultsArray = new JSONArray();
				for(String descriptorName : getControllerMap().keySet()) {
					RPTDescriptorController dC = (RPTDescriptorController) getControllerMap().get(descriptorName);
					
					JSONObject resJso = createDescriptorTreeObject(dC.getDescriptor(), descriptorName, clientid);
					// A null node means the descriptor is hidden, so it is left out of the array.
					if(resJso != null) {
						resultsArray.add(resJso);
					}
					
				}
				RPTServerUtilities.writeResponse(resultsArray.toString(false).getBytes("UTF-8"), req, resp, null);
		
			} else {
				if(getControllerMap().get(key) != null) {
					((RPTServiceController)getControllerMap().get(key)).doGet(path, req, resp);
				}
			}
		
		}
		
		
	}

	/**
	 * Builds the tree node for a child controller, or returns null if the descriptor is hidden.
	 */
	private JSONObject createDescriptorTreeObject(SDDescriptor descriptor,
			String descriptorName, String clientid) {
		
		// Generic and plain-level children (null descriptor) are always listed; descriptor
		// children are listed only when visible or when SHOW_HIDDEN is set.
		if(SHOW_HIDDEN || (descriptor != null && getFacade().isDescriptorVisible(descriptor)) || descriptor == null ) {
			
			RPTDescriptorController dC = (RPTDescriptorController) getControllerMap().get(descriptorName);
			String type = dC.getType();
			
			JSONObject resJso = new JSONObject();
			resJso.put("id", dC.getTreeId());
			resJso.put("type", type);
			resJso.put("agent", dC.getAgentID());
			resJso.put("node", dC.getNodeName());
			resJso.put("column_heading", dC.getColumnHeading());
			// The current time is added so that each produced node differs from earlier ones even
			// when its other fields are the same.
			resJso.put("unique", System.currentTimeMillis());
			JSONArray jsoPath = new JSONArray();
			jsoPath.addAll(dC.getPathSegments());
			resJso.put("path", jsoPath);
			
			// Non-descriptor children are always treated as expandable, because their children are
			// only found later through initControllerMap.
			if(descriptor == null || descriptor.getChildren().size() > 0) {
				JSONObject childObj = new JSONObject();
				
				// From the service path, without its first two segments and with the child name
				// appended: the first three entries become the URL prefix and the rest,
				// URL-encoded, the model path. For example [a,b,c,d] plus child n gives
				// "a/b/c/children?clientid=X&modelpath=" followed by the JSON array ["d","n"].
				StringList childCall = new StringList(getServicePath().subList(2, getServicePath().size()));
				childCall.add(descriptorName);
				
				JSONArray childPath = new JSONArray();
				StringList modelPath = new StringList(childCall.subList(3, childCall.size()));
				for(int i=0; i < modelPath.size();i++) {
					
					String old = (String)modelPath.get(i);
					String encoded = URLEncoder.encode(old);
					
					modelPath.set(i, encoded);
				}
				childPath.addAll(modelPath);

				childCall = new StringList(childCall.subList(0,3));
				childObj.put("$ref", new StringBuilder(childCall.toDelimetedString("/")).append("/children?clientid=").append(clientid).append("&modelpath=").append(childPath.toString(false)).toString());
				resJso.put("children", childObj);
			}else {
				resJso.put("children", false);
			}
			// The label is produced by the child controller, so a "*" child gets the wildcard
			// label of its own parent path.
			resJso.put("label", dC.getLabel(descriptorName));
			JSONObject display = new JSONObject();
			display.put("iconprovider", "com.ibm.rational.test.lt.execution.results");
			display.put("iconpath", dC.getIconPath());
			resJso.put("display", display);
			return resJso;
		}
		return null;
	}

	public String getLabel(String rawLabel) {

		// Any name other than "*" is translated; "*" asks for the wildcard label of the path
		// without its last segment. For a path [x, y, *], that path is [x, y].
		if(rawLabel.compareTo("*") != 0) {
			return StringTranslationManager.getInstance().translate(rawLabel);
		}else {
			return DataSpecificationManager.getInstance().getWildCardLabelFor(getPathSegments().subList(0, getPathSegments().size() - 1));
		}
		
	}

	
	/**
	 * Nodes of this tree only answer GET; PUT, POST and DELETE do nothing and write no response.
	 */
	@Override
	public void doPut(final StringList path, HttpServletRequest req, HttpServletResponse resp)
			throws IOException {
	}

	@Override
	public void doPost(final StringList path, HttpServletRequest req, HttpServletResponse resp)
			throws IOException {
	}

	public void doDelete(StringList uriSegs, HttpServletRequest req,
			HttpServletResponse resp) throws IOException {
	}


	

}
