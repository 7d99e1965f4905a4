package com.ibm.rational.test.lt.server.charting.statistics.aggregation;

import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.internal.data.AgentProxyFacade;
import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.results.view.data.stringtranslator.StringTranslationManager;
import com.ibm.rational.test.lt.server.controller.RPTServiceController;
import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;
import com.ibm.rpa.statistical.ModelFacadeException;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.hyades.model.statistical.SDCounterDescriptor;
import org.eclipse.hyades.model.statistical.SDDescriptor;

/**
 * Serves one agent of a node of a result: GET with no segment returns the agent's info, GET
 * "children" the counter tree items under the descriptor path given as a JSON array in "modelpath"
 * (the agent's top descriptors without it). Each item's children reference asks this controller
 * again with the item's path.
 */
public class RPTStatAgentController extends RPTStatObjectController {

	public RPTStatAgentController(IStatModelFacadeInternal facade, String nodeName, String agentID, RPTResultController baseController,
			RPTServiceController parentController, StringList path) {
		super(facade, nodeName, agentID, baseController, parentController, path, agentID);
	}

	@Override
	public String getTreeId() {
		// For example, monitor "m1", node "n1" and agent "a" give "result_m1_node_n1_agent_a".
		return new StringBuilder("result_").append(getFacade().getMonitorName()).append("_node_").append(getNodeName()).append("_agent_") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				.append(getAgentID()).toString();
	}

	@Override
	public void doGet(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String clientid = req.getParameter("clientid"); //$NON-NLS-1$
		if (clientid == null)
			clientid = "default"; //$NON-NLS-1$
		String key = path.size() > 0 ? path.remove(0) : null;
		AgentProxyFacade agent = getAgentProxyFacade();
		if (agent == null)
			throw new IOException("agent " + getAgentID() + " does not exist"); //$NON-NLS-1$ //$NON-NLS-2$
		if (key == null) {
			String info = "Name : " + getAgentID() + "\nType : " + agent.getAgentProxy().getType() + "\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			RPTServerUtilities.writeResponse(info.getBytes("UTF-8"), req, resp, null); //$NON-NLS-1$
		} else if (key.compareTo("children") == 0) { //$NON-NLS-1$
			String modelPath = req.getParameter("modelpath"); //$NON-NLS-1$
			StringList parentPath = modelPath == null ? new StringList() : new StringList((JSONArray) JSONObject.parseAny(new StringReader(modelPath)));
			List<?> descriptors;
			if (parentPath.isEmpty()) {
				descriptors = agent.getAgentProxy().getAgent().getDescriptor();
			} else {
				try {
					List<SDDescriptor> found = getFacade().getDescriptors(getNodeName(), getAgentID(), parentPath, 0);
					if (found.isEmpty())
						throw new IOException("no counter " + parentPath.toDelimetedString("/")); //$NON-NLS-1$ //$NON-NLS-2$
					descriptors = found.get(0).getChildren();
				} catch (ModelFacadeException e) {
					throw new IOException(e);
				}
			}
			JSONArray items = new JSONArray();
			for (Object descriptor : descriptors)
				items.add(createDescriptorTreeObject((SDDescriptor) descriptor, parentPath, clientid));
			RPTServerUtilities.writeResponse(items.toString(false).getBytes("UTF-8"), req, resp, null); //$NON-NLS-1$
		} else {
			throw new IOException("invalid uri"); //$NON-NLS-1$
		}
	}

	private JSONObject createDescriptorTreeObject(SDDescriptor descriptor, StringList parentPath, String clientid) {
		StringList descriptorPath = new StringList(parentPath);
		descriptorPath.add(descriptor.getName());
		boolean counter = descriptor instanceof SDCounterDescriptor;
		JSONObject item = new JSONObject();
		item.put("id", getTreeId() + "_" + descriptorPath.toDelimetedString("/")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		item.put("type", counter ? "counter" : "folder"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		item.put("agent", getAgentID()); //$NON-NLS-1$
		item.put("node", getNodeName()); //$NON-NLS-1$
		JSONArray jsoPath = new JSONArray();
		jsoPath.addAll(descriptorPath);
		item.put("path", jsoPath); //$NON-NLS-1$
		if (descriptor.getChildren().size() > 0) {
			// The service path after its first two segments, as the node's references give it.
			StringList call = new StringList(getServicePath().subList(2, getServicePath().size()));
			JSONObject childObj = new JSONObject();
			childObj.put("$ref", call.toDelimetedString("/") + "/children?clientid=" + clientid + "&modelpath=" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					+ URLEncoder.encode(jsoPath.toString(false), StandardCharsets.UTF_8));
			item.put("children", childObj); //$NON-NLS-1$
		} else {
			item.put("children", false); //$NON-NLS-1$
		}
		item.put("label", StringTranslationManager.getInstance().translate(descriptor.getName())); //$NON-NLS-1$
		JSONObject display = new JSONObject();
		display.put("iconprovider", "com.ibm.rational.test.lt.execution.results"); //$NON-NLS-1$ //$NON-NLS-2$
		display.put("iconpath", counter ? "icons/obj16/perf_counter.gif" : "icons/obj16/perf_counter_folder.gif"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		item.put("display", display); //$NON-NLS-1$
		return item;
	}

	@Override
	public void doPost(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
	}

	@Override
	public void doPut(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
	}

	@Override
	public void doDelete(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
	}
}
