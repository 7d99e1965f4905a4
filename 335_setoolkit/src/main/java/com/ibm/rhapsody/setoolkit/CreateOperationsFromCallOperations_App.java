package com.ibm.rhapsody.setoolkit;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.ibm.rhapsody.andyl.RPCreationTools;
import com.ibm.rhapsody.andyl.RPGraphTools;
import com.torlavex.rhapsody.core.IRPActivityDiagram;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPCallOperation;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPFlowchart;
import com.torlavex.rhapsody.core.IRPGraphElement;
import com.torlavex.rhapsody.core.IRPInterfaceItem;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPOperation;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.IRPSwimlane;

import java.util.ArrayList;

/**
 *  Application to traverse the selected Activity Diagram. 
 *  Any CallOperations on the AD will be processed...
 *  
 *  If the CallOperation is unreferenced, then an Operation named after
 *  its entry action text will be found or created within the 
 *  Class owning the Swimlane (if any), else within a Class that the
 *  ActivityDiagram has a "describes" dependency to (if any), else within
 *  the first Class of the owning Package.
 *  
 *  Else, the CallOperation is not changed.
 *
 */
public class CreateOperationsFromCallOperations_App 
{
	IRPApplication rpApp;
	IRPProject rpy;
	Boolean isPlugin;
	private IRPActivityDiagram acd;
	
	/**
	 * Constructing the object does the work: go runs at once on the given selection.
	 */
	public CreateOperationsFromCallOperations_App(IRPApplication app, Boolean runAsPlugin, IRPModelElement e) 
	{
		this.rpApp = app;
		this.rpy = rpApp.activeProject();
		this.isPlugin = runAsPlugin;
		
		go(e);
	}
	
	public void go(IRPModelElement sel)
	{
		if (sel == null) {return;}
		// get the activity diagram of the selected element
	
		acd = RPBasicTools.getActivityDiagram(sel);
		if (acd == null) {
			RPBasicTools.reportInRhapsody("Selection is not an Activity Diagram");
			return;
		}
		processActivityDiagram(acd);
	}
	
	
	private void processActivityDiagram(IRPActivityDiagram acd)
	{
		// get callOperations
		ArrayList<IRPModelElement> lst = RPBasicTools.getElementsInDiagramByMetaclass(acd, "CallOperation");
		for (IRPModelElement e : lst) {
			IRPCallOperation c = (IRPCallOperation)e;
			processCallOperation(c);
		}

	}

	private void processCallOperation(IRPCallOperation c) 
	{
		// A CallOperation that already refers to an operation is left unchanged.
		IRPInterfaceItem it = c.getOperation();
		if (it != null) {
			return;
		}
		IRPClassifier cls = getClassOfCallOp(c);
		if (cls == null) {
			RPBasicTools.reportInRhapsody("Unable to find Classifier for " + RPBasicTools.getFullRhapsodyModelElementName(c));
			return;
		}
		// The entry action text becomes the operation name. An existing operation of that name in
		// the class is reused, so running again creates no duplicates.
		String name = c.getEntryAction();
		IRPModelElement e = cls.findNestedElement(name, "Operation");
		IRPOperation op = null;
		if (e == null) {
			op = RPCreationTools.createOperation(cls, name);	
			if (op != null) {
				op.setDescription(c.getDescription());
				
			}
		} else {
			op = (IRPOperation)e;
		}
		if (op != null) {
			
			// fix the call operation
			c.setOperation(op);
			// The text is cleared only once the operation is linked, so an unresolved
			// CallOperation keeps its name for a later run.
			c.setEntryAction("");
			// show the operation name on the diagram
			IRPGraphElement gr = RPGraphTools.findElementInDiagram(acd, c);
			if (gr != null) {
				gr.setGraphicalProperty("ShowName", "Operation");
				gr.setGraphicalProperty("Text", op.getName());
			}
		}
	}

	private IRPClassifier getClassOfCallOp(IRPCallOperation c)
	{
		IRPClassifier cls = null;
		
		IRPSwimlane sw = c.getItsSwimlane();
		// If the CallOperation is in a swimlane, only the swimlane decides the class. There is no
		// fallback, and a swimlane representing anything other than a Class or Actor gives null.
		if (sw != null) {
			IRPModelElement rep = sw.getRepresents();
			if (rep != null) {
				if (rep.getMetaClass().equals("Class") || rep.getMetaClass().equals("Actor")) {
					cls = (IRPClassifier)rep;
				}
			} else {
				RPBasicTools.reportInRhapsody("Warning - " + RPBasicTools.getFullRhapsodyModelElementName(c) + " is in an Unreferenced Swimlane");
			}
			return cls;
		}
		// get the owner of the AD's owner
		IRPModelElement owner = acd.getOwner().getOwner();
		if (owner.getUserDefinedMetaClass().equals("Activity View")) {
			return getClassFromActivityView(acd.getOwner());
		}
		RPBasicTools.reportInRhapsody("Owned by: " + owner.getUserDefinedMetaClass());
		return cls;	
	}

	private IRPClassifier getClassFromActivityView(IRPModelElement acdOwner) 
	{
		// look through the dependencies for a "describes" dependency to a Class
		IRPFlowchart fl = null;
		// Dependencies are read only when the owner's metaclass is "ActivityDiagram". Otherwise
		// there is no class.
		if (acdOwner.getMetaClass().equals("ActivityDiagram")) {
			fl = (IRPFlowchart)acdOwner;
		}
		if (fl == null) {return null;}
		for (Object o : fl.getDependencies().toList()) {
			IRPDependency dep = (IRPDependency)o;
			IRPStereotype st = dep.getStereotype();
			if (st != null) {
				// The first "describes" dependency whose target is a Class wins. Targets of other
				// metaclasses are skipped.
				if (st.getName().equals("describes")) {
					IRPModelElement elt = dep.getDependsOn();
					if (elt.getMetaClass().equals("Class")) {
						return (IRPClassifier)elt;
					}
				}
			}
		}
		// return the first Class in the (package)
		IRPPackage pkg = null;
		IRPModelElement elt = RPBasicTools.getOwner(fl, "Package");
		if (elt == null) {return null;}
		pkg = (IRPPackage)elt;
		
		IRPCollection col = pkg.getClasses();
		if (col.getCount()>0) {
			// Collection items are numbered from 1, so this is the first class of the package.
			return (IRPClassifier)col.getItem(1);
		}
		
		
		return null;
	}

	
	

}
