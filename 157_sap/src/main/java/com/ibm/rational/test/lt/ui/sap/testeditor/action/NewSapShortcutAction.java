/*
 * Adds an assignment of the SAP shortcut variable, taken from the response of the test's SAP
 * shortcut request. getHTTPRequest searches the test's element tree depth first for the first
 * request whose response content starts with "[System]" or whose header contains "x-sapshortcut".
 * isValidParent offers the action only for a test that has such a request and no top-level
 * variable set for the shortcut variable yet. createNewModelObject adds a harvester over that
 * request's response content and returns a CBVarSet that binds the variable to the harvested data
 * source.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.value.CBValueDataSource;
import com.ibm.rational.test.common.models.behavior.value.ValueFactory;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarSet;
import com.ibm.rational.test.common.models.behavior.variables.VariablesFactory;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.models.behavior.http.HTTPHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.sap.utils.SapShortcutVariable;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;

import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IStartup;

public class NewSapShortcutAction extends NewModelElementAction implements IStartup {
	public static final ImageDescriptor img = Utils.createImageDescriptor(SapUiPlugin.getDefault(), "icons/obj16/connection_obj.gif");
	
	private static final String SAP_SHORTCUT_TAG = "x-sapshortcut";
	private static final String SAP_SHORTCUT_FIRST_TAG = "[System]";

	/**
	 * An HTTPRequest is matched on itself only and its children are not searched; other
	 * CBActionElements are searched through their contents in order, and the first match is
	 * returned. Any other object yields null.
	 */
	private HTTPRequest getHTTPRequest(EObject parent) {
		if(parent instanceof HTTPRequest) {
			HTTPRequest request = (HTTPRequest)parent;
			// Leading whitespace is trimmed, so content that begins with blanks before "[System]"
			// still matches.
			if(request.getResponse() != null 
					&& request.getResponse().getContent() != null 
					&& request.getResponse().getContent().trim().startsWith(SAP_SHORTCUT_FIRST_TAG)) {
				return request;
			}
			Iterator iterator = request.getHeaders().iterator();
			while(iterator.hasNext()) {
				Object item = iterator.next();
				if(item instanceof HTTPHeader) {
					HTTPHeader header = (HTTPHeader)item;
					// The tag may appear anywhere in a header value, not only at its start.
					if(header.getValue().contains(SAP_SHORTCUT_TAG))
						return request;
				}
			}
		}
		else if(parent instanceof CBActionElement) {
			CBActionElement element = (CBActionElement)parent;
			Iterator iterator = element.eContents().iterator();
			while(iterator.hasNext()) {
				EObject child = (EObject)iterator.next();
				HTTPRequest request = getHTTPRequest(child);
				if(request != null)
					return request;
			}
		}
		return null;
	}
	
	public CBActionElement createNewModelObject(IAddChangeContext context) {
		LTTest test = (LTTest)context.parent();
		HTTPRequest request = getHTTPRequest(test);
		if(request != null) {
			try {
				CBVar var = SapShortcutVariable.getSapShortcutVar(test);
				// The locator covers the request's response content under "resp_content" with the
				// pattern ".*".
				DCStringLocator harvestString = new DCStringLocator(request, 
						0,
						-1,
						request.getResponse().getContent(),
						"resp_content", //$NON-NLS-1$
						".*",
						false
				);
				// Any exception from building the harvester or the variable set is printed, and
				// the method returns null.
				DataSource newDS = DataCorrelator.getInstance().addHarvester(harvestString);
				CBVarSet varSet = VariablesFactory.eINSTANCE.createCBVarSet();
				varSet.setCBVar(var);
				CBValueDataSource val = ValueFactory.eINSTANCE.createCBValueDataSource();
				val.setDataSource(newDS);
				varSet.setCBValue(val);
				varSet.setDescription(var.getDescription());
				return varSet;
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	protected boolean isValidParent(Object parent) {
		if(parent instanceof LTTest) {
			LTTest test = (LTTest)parent;
			// Only direct children of the test are checked for an existing shortcut variable set.
			for(EObject elem : test.eContents()) {
				if(elem instanceof CBVarSet) {
					CBVarSet varSet = (CBVarSet)elem;
					if(varSet != null && SapShortcutVariable.isSapShortcutVar(varSet.getCBVar())) {
						// SAP shortcut variable already defined
						return false;
					}
				}
			}
			// Without a matching request there is nothing to harvest, so the action is not
			// offered.
			if(getHTTPRequest(test) != null) {
				return true;
			}
		}
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return img;
	}
	
	public String getText() {
		return TestEditorActionMessages.NewSapShortcutAction_Label;
	}

	public void earlyStartup() {
	}
}
