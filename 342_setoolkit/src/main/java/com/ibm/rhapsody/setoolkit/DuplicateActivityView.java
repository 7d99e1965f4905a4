package com.ibm.rhapsody.setoolkit;

import com.ibm.rhapsody.andyl.AlwaysOnTopQuestionDialog;
import com.ibm.rhapsody.andyl.AlwaysOnTopQuestionResponder;
import com.ibm.rhapsody.andyl.RPBasicTools;
import com.ibm.rhapsody.andyl.RPCreationTools;
import com.ibm.rhapsody.andyl.RPUnitTools;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPDiagram;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.IRPUseCase;

/**
 * Duplicates the use case selected in the browser into the owning use case or package. If that
 * owner is read-only and cannot be checked out, the user is asked to pick another location.
 */
public class DuplicateActivityView implements AlwaysOnTopQuestionResponder {
	
		IRPApplication rpApp;
		IRPProject rpy;
		IRPUseCase srcActivityView;
		/**
		 * At most one of these two is meant to hold the target; if both are set, the package is
		 * used.
		 */
		IRPPackage tgtPkg = null;
		IRPUseCase tgtUseCase = null;
		
	    public void report(String s) {
	    	RPBasicTools.reportInRhapsody(s);
	    }
	    
	    /**
	     * All the work happens here. Nothing is done unless the current selection is a UseCase.
	     */
	    public DuplicateActivityView(IRPApplication app) {
	    	rpApp = app;
	    	rpy = rpApp.activeProject();
	    	
	    	// get the selected activity view
	    	IRPModelElement elt = rpApp.getSelectedElement();
	    	if (elt != null && elt.getMetaClass().equals("UseCase")) {
	    		// this could be an activity view or simply a use case
	    		srcActivityView = (IRPUseCase) elt;
	    	}
	    	
	    	if (srcActivityView == null) {
	    		return;
	    	}
	    	
	    	// we have the source activity (selected in Rhapsody Browser) so attempt to lock the parent
	    	setTargetOwner();
	    	
	    	// Copying only goes ahead if a target field was set by this point. Otherwise it
	    	// reports an abort.
	    	if (copyActivityView()) {
	    		report("Duplication of Activity View Successful");
	    	} else {
	    		report("Duplication of Activity View Aborted");
	    	}
	    }
	    
	    private boolean copyActivityView() {
	    	
	    	if (tgtPkg == null && tgtUseCase == null) {
	    		return false;
	    	}
	    	
	    	IRPModelElement elt = null;

	    	// The name stays null unless the source name contains "BlackBoxView". For example,
	    	// "Sys_BlackBoxView" becomes "Sys_WhiteBoxView", and every occurrence is replaced.
	    	String name = null;
	    	
	    	// work out the name for the new element (assume that we are duplicating a BB in order to create a WB
	    	if (srcActivityView.getName().contains("BlackBoxView")) {
	    		name = srcActivityView.getName().replaceAll("BlackBoxView", "WhiteBoxView");
	    	}
	    	
	    	try {
		    	if (tgtPkg != null) {
		    		elt = srcActivityView.clone(name, tgtPkg);
		    	} else {
		    		elt = srcActivityView.clone(name, tgtUseCase);
		    	}
	    	} catch (Exception e) {
	    		// Any failure in clone ends the operation before any cleanup or dependency
	    		// creation.
	    		RPBasicTools.reportInRhapsody("Could Not Create New Activity View");
	    		return false;
	    	}
	    	
	    	if (elt != null) {
	    		IRPUseCase uc = (IRPUseCase) elt;
	    		// remove any diagram's and diagram dependencies relating to bb to wb refinement
	    		removeBB_SD_GenerationData(uc);
	    		
	    		// create refine dependency between original and duplicate
	    		IRPModelElement ste = rpy.findNestedElementRecursive("refine", "Stereotype");
	    		// The refine link is only added if a stereotype named "refine" exists somewhere in
	    		// the project.
	    		if (ste != null) {
		    		RPCreationTools.createDependencyWithSpecificStereotype(uc, srcActivityView, (IRPStereotype) ste);
		    	}
	    		
	    		// select in browser
	    		uc.highLightElement();
	    	}
	    	return true;
	    }
	    
	    /**
	     * This only affects the clone. Its describing diagrams go, and so do the generation
	     * dependencies of its directly nested activity diagrams.
	     */
	    private void removeBB_SD_GenerationData(IRPUseCase uc) {
	    	// remove the describing diagrams and the generation dependencies from BB to WB 
	    	
	    	for (Object o : uc.getDescribingDiagrams().toList()) {
	    		IRPDiagram e = (IRPDiagram) o;
	    		uc.deleteDescribingDiagram(e);
	    	}
	    	
	    	for (Object p : uc.getNestedElements().toList()) {
	    		IRPModelElement e = (IRPModelElement) p;
	    		if (e.getMetaClass().equals("ActivityDiagram")) {
	    			removeDependenciesFromActivity(e);
	    		}
	    	}
	    }
	    
	    private void removeDependenciesFromActivity(IRPModelElement e) {
	    	// remove the dependencies stereotyped as BB to WB generation targets
	    	for (Object o : e.getDependencies().toList()) {
	    		IRPModelElement elt = (IRPModelElement) o;
	    		for (Object p : elt.getStereotypes().toList()) {
	    			IRPStereotype st = (IRPStereotype) p;
	    			if (st.getName().equals("SDGenerationTarget")) {
	    				// Stop scanning this dependency's stereotypes once it has been deleted.
	    				elt.deleteFromProject();
	    				break;
	    			}
	    		}
	    	}
	    }
	    
	    private void setTargetOwner() {
	    	// check we can lock the parent 
	    	IRPModelElement tgt = RPBasicTools.getOwner(srcActivityView, "UseCase,Package");
	    	
	    	if (tgt == null) {
	    		report("Error in Parent of Activity View");
	    	} else {
	    		checkTargetReadWriteStatus(tgt);
	    	}
	    }
	    
	    private void checkTargetReadWriteStatus(IRPModelElement tgt) {
	    	// A writable element becomes the target straight away. For a read-only one, a
	    	// check-out is attempted, and a new location is requested if that fails.
	    	if (RPBasicTools.isReadOnly(tgt) && RPUnitTools.getCheckedOutElement(tgt,rpApp) == null) {
	    		// target parent is read only and could not be locked - so ask the user to choose a new parent
	    		requestAlternateTarget();
	    	} else if (tgt.getMetaClass().equals("UseCase")) {
	    		tgtUseCase = (IRPUseCase) tgt;
	    	} else if (tgt.getMetaClass().equals("Package")) {
	    		tgtPkg = (IRPPackage) tgt;
	    	}
	    }
	    
	    private void requestAlternateTarget() {
	    	String[] s = new String[]{"The duplicate cannot be created in the same location as the original.",
	    					          "Select a new location in the Rhapsody browser and click OK."};
	    	// The dialog calls back into respondToOK or respondToCancel on this object.
	    	new AlwaysOnTopQuestionDialog(s,(char)0,"Select New Location",this);
	    }

		/**
		 * The new selection is checked the same way as the original owner, so a read-only choice
		 * prompts again.
		 */
		@Override
		public void respondToOK() {
			// check that the selection is valid (one of a Package or Use Case)
			IRPModelElement elt = rpApp.getSelectedElement();
			if (elt == null) {
				report("No Selection Detected - Operation Cancelled");
			} else if (!elt.getMetaClass().equals("Package") && !elt.getMetaClass().equals("UseCase")) {
				report("Invalid Selection Detected - Operation Cancelled");
			} else {
				// test the new selection for read only, check out etc
				checkTargetReadWriteStatus(elt);
			}	
		}

		@Override
		public void respondToCancel() {
			// user changed its mind (do nothing)	
		}
}
