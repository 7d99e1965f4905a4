/*
 * Serves one node of a counter tree over HTTP as JSON, with one controller per tree object created
 * as the tree is walked. A GET carries a query object whose "treepath" array lists client IDs;
 * doGet finds its own ID there and either writes its own JSON, lists its children, or forwards to
 * the child controller named next. toJSON builds and caches the node's JSON once, creating child
 * controllers with this node as parent, and adds a "$ref" callback whose treepath ends in this
 * node's ID and "children", so the client can fetch the next level. Children are listed selected
 * first, then in the order of the tree item comparator.
 */
package com.ibm.rational.test.lt.server.charting.configuration;

import com.ibm.rational.test.lt.core.utils.IRPTStatModelConstants;
import com.ibm.rational.test.lt.execution.results.data.collections.ResultsList;
import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.view.countertree.DynamicCounterTreeObject;
import com.ibm.rational.test.lt.execution.results.view.countertree.TreeItemComparator;
import com.ibm.rational.test.lt.execution.results.view.countertree.TreeObject;
import com.ibm.rational.test.lt.execution.results.view.util.ResultsUtilities;
import com.ibm.rational.test.lt.server.charting.controller.ReportController;
import com.ibm.rational.test.lt.server.controller.RPTServiceController;
import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Comparator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.emf.common.util.EList;
import org.eclipse.hyades.model.statistical.SDCounterDescriptor;
import org.eclipse.hyades.model.statistical.SDDescriptor;
import org.eclipse.hyades.model.statistical.SDSnapshotObservation;
import org.eclipse.hyades.models.hierarchy.TRCAgent;

public class TreeObjectController extends RPTServiceController {

	public TreeObject getTreeObject() {
		return treeObject;
	}

	private final TreeObject treeObject;

	/**
	 * Set from toJSON on the first request and reused afterwards, so later query objects do not
	 * change what this node reports.
	 */
	private JSONObject treeObjectJSon = null;

	protected final boolean selectable;
	/**
	 * Only assigned inside toJSON, so selected() sees 0 until toJSON has run for this controller.
	 */
	protected int selectionState;
	protected Object[] childTreeObjects = null;
	protected JSONObject jsonRepresentation = null;
	
	protected final String facadeId;

	public TreeObjectController(RPTServiceController parent, StringList path,
			TreeObject treeObject, String treeObjectKey, JSONObject queryObject) {
		super(parent, path, treeObjectKey);
		this.treeObject = treeObject;
		// Read from the "datasetID" entry of the query object given at construction.
		facadeId = (String)queryObject.get("datasetID");		
		
		// A node is selectable only when it holds a counter descriptor (the first element if it
		// holds a list) or is a dynamic counter object; a null tree object is never selectable.
		if (treeObject == null) {
			selectable = false;
		} else {
			Object contained = treeObject.getContainedObject();
			if (contained instanceof EList)
				contained = ((EList) contained).get(0);
			if (contained instanceof SDCounterDescriptor)
				selectable = true;
			else if (treeObject instanceof DynamicCounterTreeObject)
				selectable = true;
			else
				selectable = false;
		}

		if (treeObject != null) {
			// Children are captured once here; changes to the tree object later are not reflected.
			if (treeObject.hasChildren()) {
				childTreeObjects = treeObject.getChildren();

			}
		}

	}

	public void doGet(StringList path, HttpServletRequest req,
			HttpServletResponse resp, JSONObject queryObject)
			throws IOException {
		String key = null;
		JSONArray treePathArray = null;
		if ((treePathArray = (JSONArray) queryObject.get("treepath")) != null) {
			// Looks for this controller's ID and takes the entry after it; e.g. ["root", "n1",
			// "children"] seen by controller "n1" gives "children". If the ID is last or absent,
			// key stays null and the node's own JSON is written.
			for (int index = 0; index < treePathArray.size(); index++) {
				String pathLevel = (String) treePathArray.get(index);
				if (pathLevel.compareTo(getClientId()) == 0
						&& treePathArray.size() > index + 1) {
					key = (String) treePathArray.get(index + 1);
					break;
				}
			}
		}

		if (treeObjectJSon == null) {
			treeObjectJSon = toJSON(queryObject);
		}

		if (key == null) {
			RPTServerUtilities.writeResponse(treeObjectJSon.toString().getBytes(
					"UTF-8"), req, resp, null);
		} else {
			// "children" lists this node's child nodes; any other key is taken as the ID of a
			// child controller, which then handles the same request.
			if (key.compareTo("children") == 0) {
				announceChildren(req, resp, queryObject);
			} else {
				((TreeObjectController) getControllerMap().get(key)).doGet(
						path, req, resp, queryObject);
			}
		}
	}

	public String getCounterLabel() {
		// The && binds tighter than ||, so a label is built when the first contained element is a
		// descriptor, or when the node is a dynamic counter object.
		if (treeObject.getContainedObject() instanceof EList
				&& ((EList) treeObject.getContainedObject()).get(0) instanceof SDDescriptor
				|| treeObject instanceof DynamicCounterTreeObject) {

			StringList pathSegs = new StringList();
			ResultsUtilities
					.determinePathSegments(treeObject, (ResultsList) pathSegs);
			return ReportController.detemineCounterLabel((EList) pathSegs);

		} else {
			return null;
		}
	}

	public JSONObject toJSON(JSONObject queryObject) {
		if (jsonRepresentation == null) {
			// Child controllers must exist before the JSON is built, since the child listing later
			// reads them from the controller map.
			createChildControllers(queryObject);
			jsonRepresentation = new JSONObject();
			setAgentAndScope(jsonRepresentation);
			jsonRepresentation.put("label", getLabel());
			JSONArray identifier = new JSONArray();
			identifier.addAll(getIdentifier());
			jsonRepresentation.put("identifier", identifier);
			jsonRepresentation.put("iconprovider", getBundleId());
			jsonRepresentation.put("iconpath", getImagePath());
			// Storing the state here is what lets selected() and the child sort order work.
			jsonRepresentation.put("selectionState",
					(selectionState = getSelectionState()));
			String counterLabel = getCounterLabel();
			if (counterLabel != null) {
				jsonRepresentation.put("column_heading", counterLabel);
			}
			jsonRepresentation.put("selectable", selectable);
			if (childTreeObjects != null) {
				JSONObject childObj = new JSONObject();
				jsonRepresentation.put("children", childObj);
				JSONArray treepath = new JSONArray();
				// Entries equal to "children" are dropped so that the path does not grow on each
				// level; e.g. an incoming ["root", "children"] seen by node "n1" gives ["root",
				// "n1", "children"].
				for (int index = 0; index < ((JSONArray) queryObject
						.get("treepath")).size(); index++) {
					String level = null;
					level = (String) ((JSONArray) queryObject.get("treepath"))
							.get(index);
					if (level.compareTo("children") != 0) {
						treepath.add(level);
					}
				}
				treepath.add(getClientId());
				treepath.add("children");
				JSONObject childCallBack = new JSONObject();
				childCallBack.put("treepath", treepath);
				// Copies every other key of the incoming query into the callback; treepath is
				// already set, so the new path is kept.
				for (Object key : queryObject.keySet()) {
					if (childCallBack.get(key) == null) {
						childCallBack.put((String) key, queryObject.get(key));
					}
				}
				String childString;
				try {
					childString = "?query="
							+ URLEncoder.encode(childCallBack.toString(),
									"UTF-8");
				} catch (UnsupportedEncodingException e) {
					// UTF-8 support is required of every Java platform, so this unencoded fallback
					// is not expected to run.
					childString = "?query=" + childCallBack.toString();
				}
				// The "$ref" value is a query string only, so the client resolves it against the
				// current resource URL.
				childObj.put("$ref", childString);
			}
		}
		return jsonRepresentation;
	}

	/**
	 * Adds "agent" and a scope of 2 only when the first contained element is a counter descriptor
	 * with at least one snapshot observation whose agent name is a valid resource monitoring
	 * agent.
	 */
	private void setAgentAndScope(JSONObject jsonRepresentation) {
		EList containedObjects = (EList) (getTreeObject() != null
				&& getTreeObject().getContainedObject() instanceof EList ? getTreeObject()
				.getContainedObject() : null);
		if (containedObjects != null && containedObjects.size() > 0) {
			if (containedObjects.get(0) instanceof SDCounterDescriptor) {
				SDCounterDescriptor contained = (SDCounterDescriptor) containedObjects
						.get(0);
				if (contained.getSnapshotObservation().size() != 0) {
					SDSnapshotObservation obs = contained
							.getSnapshotObservation().get(0);
					TRCAgent agent = obs.getWindow().getView().getAgent();
					if (ResultsUtilities.agentIsValid(
							new String[] { agent.getName() },
							IRPTStatModelConstants.RESOURCE_MONITORING_AGENT_ID_ARRAY)) {
						jsonRepresentation.put("agent", agent.getName());
						jsonRepresentation.put("scope", 2);
					}
				}
			}
		}

	}

	public String getImagePath() {

		return treeObject.getImageBundleRelativePath();
	}

	public String getBundleId() {
		return treeObject.getImageBundleId();
	}

	public String getLabel() {

		return treeObject.toString();
	}

	public void createChildControllers(JSONObject queryObject) {
		if (childTreeObjects != null) {
			for (Object o : childTreeObjects) {
				TreeObject child = (TreeObject) o;
				// Each child's path is this controller's service path plus the child's
				// untranslated name, which also serves as the child's key.
				StringList newPath = new StringList(getServicePath());
				newPath.add(child.getNonTranslatedName());

				try {
					new TreeObjectController(this, newPath, child,
							child.getNonTranslatedName(), queryObject);
				} catch (Exception e) {
					// A child whose controller fails to build is reported on standard error and
					// left out, so it will not appear in the child listing.
					e.printStackTrace();
				}
			}
		}

	}

	public int getSelectionState() {
		int sS = AddCountersTreeObjectJSON.getCheckedState(treeObject);

		return sS;
	}

	public StringList getIdentifier() {

		StringList idList = new StringList();
		// Agent nodes are identified by the agent name alone; every other node by the path
		// segments from the tree root.
		if (treeObject.getContainedObject() instanceof EList
				&& ((EList) treeObject.getContainedObject()).get(0) instanceof TRCAgent)
			return new StringList(((TRCAgent) ((EList) treeObject
					.getContainedObject()).get(0)).getName());
		ResultsUtilities
				.determinePathSegments(treeObject, (ResultsList) idList);

		return idList;
	}

	// selected (1) or with selected descendants (2)
	private boolean selected() {
		switch (selectionState) {
		case 1:
		case 2: {
			return true;
		}
		default: {
			return false;
		}
		}
	}

	public void announceChildren(HttpServletRequest req,
			HttpServletResponse resp, JSONObject queryObject)
			throws IOException {

		// Copies the child controllers into a list so they can be sorted without touching the
		// controller map.
		ResultsList<TreeObjectController> childControllersSorted = new ResultsList<TreeObjectController>(
				getControllerMap().values().toArray(
						new TreeObjectController[0]));

		// Building each child's JSON first sets its selectionState, which the comparator below
		// reads through selected().
		for (RPTServiceController child : childControllersSorted) {
			((TreeObjectController) child).toJSON(queryObject);
		}

		Collections.sort(childControllersSorted,
				new Comparator<TreeObjectController>() {
					TreeItemComparator tIC = new TreeItemComparator();

					public int compare(TreeObjectController t1,
							TreeObjectController t2) {
						// Selected children, or those with selected descendants, come before the
						// rest; ties are ordered by the tree item comparator.
						if (t1.selected() && !t2.selected()) {
							return -1;
						} else if (!t1.selected() && t2.selected()) {
							return 1;
						}
						return tIC.compare(t1.getTreeObject(),
								t2.getTreeObject());
					}

				});
		JSONArray children = new JSONArray();

		for (RPTServiceController child : childControllersSorted) {
			children.add(((TreeObjectController) child).toJSON(queryObject));
		}

		RPTServerUtilities.writeResponse(children.toString().getBytes("UTF-8"),
				req, resp, null);
	}

	@Override
	public void doGet(StringList path, HttpServletRequest req,
			HttpServletResponse resp) throws IOException {
	}

	@Override
	public void doPost(StringList path, HttpServletRequest req,
			HttpServletResponse resp) throws IOException {
	}

	public void doDelete(StringList path, HttpServletRequest req,
			HttpServletResponse resp) throws IOException {
	}

	@Override
	public void doPut(StringList path, HttpServletRequest req,
			HttpServletResponse resp) throws IOException {
	}

}
