/*
 * Drives one allocation-table run from the element selected in Rhapsody. It resolves the selection
 * to an activity, walks its swimlanes and any activities they reference, merges swimlanes standing
 * for the same element, and passes the result to the spreadsheet creator. Everything runs in the
 * constructor, and SwimlaneWrapper calls processActivity back for referenced activities, sharing
 * the wrapper list and the visited-GUID set.
 */
package com.ibm.rhapsody.setoolkit.AllocationTables;

import com.ibm.rhapsody.andyl.ActivityDiagramWrapper;
import com.ibm.rhapsody.andyl.RPBasicTools;
import com.ibm.rhapsody.setoolkit.ActivityTools;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPControlledFile;
import com.torlavex.rhapsody.core.IRPFlowchart;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPSwimlane;
import com.torlavex.rhapsody.core.IRPUseCase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class GenerateAllocationTable {

	IRPApplication rpApp;
	IRPProject rpy;

	ArrayList<SwimlaneWrapper> swimlaneWrappers = new ArrayList<SwimlaneWrapper>();	
	/**
	 * Holds the GUIDs of activities already walked, which stops repeat visits and loops through
	 * activities that reference each other.
	 */
	HashSet<String> processedActivities = new HashSet<String>();

	public  void report(String s) {	RPBasicTools.reportInRhapsody(s); }
	
	public GenerateAllocationTable(IRPApplication app) {
		rpApp = app;
		rpy = rpApp.activeProject();
		ActivityDiagramWrapper dw = null;
		IRPModelElement elt = rpApp.getSelectedElement();
		if(elt == null) {
			report("Warning - No Selection is Detected. If you are selecting a Diagram try again in the Browser.");
			return;
		}
		
		// A selected use case is replaced by its main activity; any other element is wrapped
		// directly, and dw.activity being null marks it as invalid.
		if(elt.getMetaClass().equals("UseCase")) {
			IRPFlowchart f = ActivityTools.getMainActivityFromUseCase((IRPUseCase)elt);
			if(f==null) {	
				RPBasicTools.reportInRhapsody("Please Select an Activity");
				return;
			}
			dw = new ActivityDiagramWrapper(f);
		} else 
		   dw = new ActivityDiagramWrapper(elt);
		
		if(dw.activity == null) { report("Invalid Selection");	return; }
		
		processActivity(dw);

		if( swimlaneWrappers.isEmpty() ) { report("Nothing to Generate");	return; }

		String filePath = RPBasicTools.getProjectRPYPath(rpy);
	    // The workbook goes into the folder returned for the project, named after the activity's
	    // valid name with the suffix _Allocation.xls.
	    filePath += "\\" + dw.validName + "_Allocation.xls";
		
	    new AllocationTableSpreadsheetCreator(swimlaneWrappers,filePath);
		
	    IRPPackage pkg = dw.owningPkg;
	    if(pkg == null) {
	    	IRPModelElement e = RPBasicTools.getOwner(dw.activity, "Package");
	    	if(e != null) {
	    		pkg =(IRPPackage) e;
	    		File f = new File(filePath);
	    		if(f.exists()) {
	    			IRPControlledFile cf = RPBasicTools.addControlledFileToPackage(pkg, f, false, false);
	    			if(cf != null)
	    				cf.highLightElement();
	    		}
	    	}
	    }
	}

	public void processActivity(ActivityDiagramWrapper dw) {
		// add returns false when the GUID is already present, so repeat visits end here; the GUID
		// is recorded even if the activity then turns out to have no swimlanes.
		if(!processedActivities.add(dw.activity.getGUID())) return;
		if(dw.activity.getSwimlanes().getCount() < 1) { report("Activity: " + dw.name + " has no Swimlanes"); return; }
		for( Object o : dw.activity.getSwimlanes().toList()) {
			IRPSwimlane swim = (IRPSwimlane)o;
			processSwimlane(swim);
		}
	}

	private void processSwimlane(IRPSwimlane swim) {
		IRPModelElement e = swim.getRepresents();
		// Swimlanes representing the same model element share its GUID as their key and fill one
		// column; swimlanes that represent nothing are matched by name.
		String key = "";
		if(e == null) 
			key = swim.getName();
		else
			key = e.getGUID();
		SwimlaneWrapper w = getSwimlaneWrapper(key);
		if(w == null) {
			w = new SwimlaneWrapper(swim,this);
			swimlaneWrappers.add(w);
		}
		w.addActionsFromSwimlanes(swim);
	}

	private SwimlaneWrapper getSwimlaneWrapper(String key) {
		for(SwimlaneWrapper sw : swimlaneWrappers) {
			if(sw.key.equals(key)) return sw;
		}
		return null;
	}
}
