/*
 * Builds one counter group of a counter tree from a plugin configuration element and serves it as
 * JSON over HTTP. The constructor reads the element's attributes: agent IDs, model base paths,
 * help ID, scope and display flags, and the icon. It feeds them to an RPTStatTreeService and keeps
 * the content provider's top-level elements as the group's children, and it refuses a group whose
 * only element holds nothing. createChildControllers wraps each child in a TreeObjectController
 * and folds the children's checked states into one group state. doGet reads the request's treepath
 * and then answers for this group, lists its children or hands the request to a child controller.
 */
package com.ibm.rational.test.lt.server.charting.configuration;

import com.ibm.rational.test.lt.execution.results.data.collections.ResultsList;
import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.data.dataprocessor.XMLStatisticalDataProcessor;
import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.StatDataSpec;
import com.ibm.rational.test.lt.execution.results.internal.images.ImageManager;
import com.ibm.rational.test.lt.execution.results.view.countertree.TreeObject;
import com.ibm.rational.test.lt.execution.results.view.countertree.addcounterswizard.AddCountersTreeContentProvider;
import com.ibm.rational.test.lt.execution.results.view.countertree.addcounterswizard.AddCountersWizard;
import com.ibm.rational.test.lt.execution.results.view.data.RPTDataQuery;
import com.ibm.rational.test.lt.execution.results.view.data.RPTDataWidget;
import com.ibm.rational.test.lt.server.controller.RPTServiceController;
import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.graphics.Image;
import org.osgi.framework.Bundle;

public class CounterGroupController extends TreeObjectController {
	/**
	 * Thrown by the constructor when the tree has a single top-level element with no contained
	 * object; it extends Throwable directly, so callers must declare or catch it.
	 */
	public class EmptyGroupException extends Throwable {
		private static final long serialVersionUID = -1982707469997021728L;		
	}
	
	private final IConfigurationElement element;
	private AddCountersTreeContentProvider contentProvider = null;
	private String menuText;
	private String toolTip;
	private String allowAllAvailable;
	private String[] agentID;
	private String wizardIcon;
	private StringList[] modelBasePaths;
	private String csHelpId;
	private String localizedCounterCategoryName;
	private String showScale;
	private String showScope;
	private String showAgents;
	private String defaultScopeString;
	private int defaultScope;
	private Image image;
	private java.net.URL iconURL;
	private String pluginId;
	private String iconPath;
	private IStatModelFacadeInternal facade;
	private RPTStatTreeService statTree;
	private int groupSelectionState;
	private ResultsList<RPTDataQuery> dataQueries;
	
	public CounterGroupController(RPTServiceController parent, IStatModelFacadeInternal facade, IConfigurationElement element, ResultsList<RPTDataQuery> dataQueries, StringList path, String groupName, JSONObject queryObject, RPTDataWidget widget) throws EmptyGroupException {
		super(parent, path, null, groupName, queryObject);
		this.dataQueries = dataQueries;
		this.element = element;
		this.facade = facade;
		
		menuText = element.getAttribute("menutext");
		toolTip = element.getAttribute("tooltip");
		allowAllAvailable = element.getAttribute("allowAllAvailable");
	
		// Agent IDs come first from child agentID elements, one per name attribute, then from a
		// single agentID attribute, and fall back to XMLStatisticalDataProcessor.IID_ARRAY when
		// neither is present, so agentID is never null after this block.
		IConfigurationElement[] agentIDElements = element.getChildren("agentID");
		if (agentIDElements != null && agentIDElements.length > 0){
			agentID = new String[agentIDElements.length];
			for (int i=0;i < agentIDElements.length; i++){
				agentID[i] = agentIDElements[i].getAttribute("name");
			}
		}
		else {
			final String buf = element.getAttribute("agentID");
			if (buf != null) {
				agentID = new String[] {buf};
			}
		}
		if (agentID == null){
			agentID = XMLStatisticalDataProcessor.IID_ARRAY;
		}
		
		wizardIcon= element.getAttribute("wizardIcon");
		// The icon path is resolved against the root entry of the declaring plugin's bundle; if
		// building the URL fails, the trace is printed and iconURL stays null.
		pluginId = element.getDeclaringExtension().getNamespaceIdentifier();
		iconPath = element.getAttribute("icon");
		Bundle bundle = Platform.getBundle(pluginId);
		java.net.URL baseURL = bundle.getEntry("/");
		try {
			iconURL = new java.net.URL(baseURL, iconPath);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		IConfigurationElement[] elems = element.getChildren("modelBasePath");
		// The attribute wins over child elements when both are present; with neither, a single
		// wildcard path "*" is used.
		if (element.getAttribute("modelBasePath") != null){
			// Single comma-separated attribute
			modelBasePaths = new StringList[1];
			modelBasePaths[0] = new StringList(element.getAttribute("modelBasePath"), ",");
		}
		else if (elems.length > 0){
			// One child element per path
			modelBasePaths = new StringList[elems.length];
			for (int m=0; m < elems.length; m++){
				modelBasePaths[m] = new StringList(elems[m].getAttribute("path"), ",");
			}
		}
		else {
			modelBasePaths = new StringList[1];
			modelBasePaths[0] = new StringList("*");			
		}


		csHelpId = element.getAttribute("cshelpID");
		// A help ID without a dot is qualified with the element's namespace, e.g. "counters"
		// becomes "<namespace>.counters"; IDs that already contain a dot are kept as they are.
		if (csHelpId!=null && (csHelpId.indexOf('.') == -1) )
		{
			csHelpId = new StringBuilder(String.valueOf(element.getNamespaceIdentifier()))
			.append(".")
			.append(csHelpId).toString();
		}
		localizedCounterCategoryName = element.getAttribute("localizedCounterCategoryName");
		
		
		showScale = element.getAttribute("showScale");
		showScope = element.getAttribute("showScope");
		showAgents = element.getAttribute("showAgents");
		
		defaultScopeString= element.getAttribute("defaultScope");
		defaultScope = 0;
		
		// Scope mapping is case-insensitive: null or CURRENT gives 0, SUT gives 1, ALL gives 2,
		// and any other text keeps the 0 set above.
		if ((defaultScopeString != null) && (defaultScopeString.compareToIgnoreCase("CURRENT") != 0))
		{
			if (defaultScopeString.compareToIgnoreCase("SUT") == 0)
				defaultScope = 1;
			else if (defaultScopeString.compareToIgnoreCase("ALL") == 0)
				defaultScope = 2;	
		}
		else
			defaultScope = 0;
		
		try{
			// A failure to load the wizard image is only printed, which leaves image null.
			image = ImageManager.getInstance().getImage(element.getNamespaceIdentifier(),wizardIcon);
		}catch(Exception e){
			e.printStackTrace();
		}

		new ResultsList<StatDataSpec>(new StatDataSpec(facade, "All_Hosts"));

		// Boolean.valueOf yields true only for the text "true" in any case, so a missing showScope
		// or showAgents attribute turns that option off; scaling is fixed to NO_SCALE.
		statTree = new RPTStatTreeService(widget, "All_Hosts", Boolean.valueOf(showScope),defaultScope,Boolean.valueOf(showAgents),
				agentID, modelBasePaths, AddCountersWizard.ScalingBehavior.NO_SCALE);
		contentProvider = statTree.getTreeContentProvider();
		// The provider must get its input before getElements is called, and getElements returns
		// the top-level tree objects that become this group's children.
		contentProvider.inputChanged(statTree, null, widget);
		
		childTreeObjects = contentProvider.getElements(widget);
		
		// A group counts as empty only when exactly one element comes back and it wraps no object;
		// zero elements or several elements do not throw.
		if (childTreeObjects.length == 1) {
			if (((TreeObject)childTreeObjects[0]).getContainedObject() == null) {
				throw new EmptyGroupException();
			}
		}
	}

	@Override
	public void doGet(StringList path, HttpServletRequest req, HttpServletResponse resp, JSONObject queryObject) throws IOException {
		String key = null;
		JSONArray treePathArray = null;
		
		// The key is the treepath entry right after this controller's client ID, e.g. ["x",
		// <clientId>, "children"] gives "children", while a path that ends at the client ID or
		// lacks it leaves key null.
		if ((treePathArray = (JSONArray)queryObject.get("treepath")) != null) {
			for (int index = 0; index < treePathArray.size(); index++) {
				String pathLevel = (String)treePathArray.get(index);
				if (pathLevel.compareTo(getClientId()) == 0) {
					if (treePathArray.size() > (index + 1)) {
						key = (String)treePathArray.get(index + 1);
						break;
					}
				}
			}
		}
		
		// The JSON form is built on the first request and reused by later ones.
		if (jsonRepresentation == null) {
			toJSON(queryObject);
		}
		
		if (key == null) {
			// Waits on the JSON object's monitor for at most 100 ms, returning early if another
			// thread notifies it, and then writes the object as UTF-8.
			synchronized (jsonRepresentation) {
				try {
					jsonRepresentation.wait(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			RPTServerUtilities.writeResponse(jsonRepresentation.toString().getBytes("UTF-8"), req, resp, null);
		}
		else {
			// "children" asks for this group's child list; any other key names a child controller
			// in the controller map, and that controller serves the rest of the request.
			if (key.compareTo("children") == 0) {
				announceChildren(req, resp, queryObject);
			}
			else {
				((TreeObjectController)getControllerMap().get(key)).doGet(path, req, resp, queryObject);
			}
		}
	}
	
	@Override
	public StringList getIdentifier() {
		// The identifier is the agent ID list resolved by the constructor.
		return new StringList(agentID);
	}

	@Override
	public String getLabel() {
		// Ampersands are removed from the menu text, e.g. "&Memory" becomes "Memory".
		return menuText.replaceAll("&", "");
	}
	
	@Override
	public String getBundleId() {
		return pluginId;
	}

	@Override
	public String getImagePath() {
		return iconPath;
	}
	
	/**
	 * Groups answer only GET; the other verbs do nothing.
	 */
	@Override
	public void doPost(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
	}

	@Override
	public void doPut(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
	}

	@Override
	public void doDelete(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
	}

	@Override
	public void createChildControllers(JSONObject queryObject) {
		// Trace of the fold: states 1,1,0 give 1, then 1, then 2, and states 0,1 give 0 then 1,
		// because while the group is still 0 each child's state replaces it; once the group
		// reaches 2 it stays 2.
		groupSelectionState = 0;
		
		for (Object childTreeObject : childTreeObjects) {
			int childSelectState = 0;
			TreeObject treeObject = (TreeObject)childTreeObject;
			// Group state follows the first child; once set to 1, any child in state 0 or 2 turns it into 2
			switch (groupSelectionState) {
			case 0:
				groupSelectionState = AddCountersTreeObjectJSON.getCheckedState(treeObject);
				break;
			case 2:
				break;
			case 1:
				switch (childSelectState = AddCountersTreeObjectJSON.getCheckedState(treeObject)) {
				case 1:
					break;
				case 0:
				case 2:
					groupSelectionState = 2;
					break;
				}
				break;
			}
			
			// Each child gets a controller under this group's service path plus the child's
			// non-translated name, with this group as parent.
			StringList newPath = new StringList(getServicePath());
			newPath.add(treeObject.getNonTranslatedName());
			new TreeObjectController(this, newPath, treeObject, treeObject.getNonTranslatedName(), queryObject);
		}
	}

	@Override
	public int getSelectionState() {
		return groupSelectionState;
	}
	
	@Override
	public String getCounterLabel() {
		// A group has no counter label of its own.
		return null;
	}
}
