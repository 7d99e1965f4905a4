/*
 * Details form for a SapEvent: editable name, think time, a details section whose content depends
 * on the kind of command the event holds, then the inherited object info block from
 * SapLayoutCommand. createControls builds the fixed parts and an empty container for the details.
 * updateControls refreshes think time, name and info on every call, but rebuilds the details
 * section only when a different element is shown. Rebuilding empties the container and refills it
 * with a compound, set-property, get-property or call-method details panel.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.layouts;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCallMethod;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommand;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapGetProperty;
import com.ibm.rational.test.lt.core.sap.models.elements.SapSetProperty;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details.SapLayoutCallMethodDetails;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details.SapLayoutCommandDetails;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details.SapLayoutCompoundDetails;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details.SapLayoutGetPropertyDetails;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details.SapLayoutSetPropertyDetails;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details.ThinkTimeWidget;

import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SapLayoutEvent extends SapLayoutCommand {
	private Composite attributes = null;
	private ThinkTimeWidget think_time_;
	/**
	 * Last event whose details were built; compared with equals so repeated refreshes of the same
	 * event keep the existing widgets.
	 */
	private CBActionElement currentElement = null;
	
	public SapLayoutEvent() {
	}
	
	protected boolean createControls(CBActionElement object) {
		// exit gracefully
		if (! (object instanceof SapEvent)) {
			return false;
		}
		createEditableName(getDetails(), object);
		sep(getDetails());
		createThinkTime(getDetails(), (SapEvent) object);
		sep(getDetails());
		createAttributes(getDetails());

		sep(getDetails());
		createInfo(getDetails());
		return true;
	}
	protected boolean updateControls(CBActionElement object) {
		// exit gracefully
		if (! (object instanceof SapEvent)) {
			return false;
		}
		updateThinkTime((SapEvent) object);
		updateEditableName((SapEvent) object);
		// Rebuilding disposes and recreates widgets, so it is skipped when the same event is
		// refreshed again.
		if (!object.equals(currentElement)) {
			currentElement = object;
			updateAttributes((SapEvent) object);
		}
		updateInfo((SapEvent) object);
		return true;
	}
	
	/**
	 * Returns the first SapCommand child; null when there is none or when reading the children
	 * throws.
	 */
	private SapCommand getCommand(SapEvent evt) {
		try {
			// Compound event is false in this case
			for (Iterator iter = evt.getElements().iterator(); iter.hasNext();) {
				EObject obj = (EObject) iter.next();
				if (obj instanceof SapCommand) return (SapCommand) obj;
			}
			return null;
		} catch (Exception ex) {
			return null;
		}
	}
	protected void createThinkTime(Composite parent, SapEvent element) {
		think_time_ = new ThinkTimeWidget(element,this,parent);
	}
	protected void updateThinkTime(SapEvent element) {
		think_time_.refresh(element);
	}

	private void createAttributes(Composite parent) {
	    attributes = createControlledwidthComposite(parent);
		GridLayout gl = new GridLayout(); 
		attributes.setLayout(gl);
		attributes.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}
	private void updateAttributes(SapEvent evt) {
		cleanComposite();
		SapLayoutCommandDetails slcd = null;
		if (evt.isSapCompoundEvent()) {
			slcd = new SapLayoutCompoundDetails(this);
			slcd.create(attributes,evt);
			slcd.update(evt);
		} else {
			SapCommand cmd = getCommand(evt);
			if (cmd instanceof SapSetProperty) {
				slcd = new SapLayoutSetPropertyDetails(this);
				slcd.create(attributes,cmd);
				slcd.update(cmd);
			} else if (cmd instanceof SapGetProperty) {
				slcd = new SapLayoutGetPropertyDetails(this);
				slcd.create(attributes,cmd);
				slcd.update(cmd);
			} else if (cmd instanceof SapCallMethod) {
				slcd = new SapLayoutCallMethodDetails(this);
				slcd.create(attributes,cmd);
				slcd.update(cmd);
			} else {
				evt.setSapCompoundEvent(true);
				slcd = new SapLayoutCompoundDetails(this);
				slcd.create(attributes,evt);
				slcd.update(evt);
			}
		}
		// Both the container and the details composite are laid out again so the newly created
		// children get sizes.
		attributes.layout();
		getDetails().layout();
	}
	/**
	 * Disposes every current child of the details container before a new panel is created in it.
	 */
	private void cleanComposite(){
		Control[] controls = attributes.getChildren();
		for(int i=0; i<controls.length; i++){
			if(!controls[i].isDisposed())
			controls[i].dispose();
		}
	}
}
