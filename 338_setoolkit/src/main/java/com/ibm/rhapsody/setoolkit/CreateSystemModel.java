package com.ibm.rhapsody.setoolkit;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.ibm.rhapsody.andyl.RPCreationTools;
import com.torlavex.rhapsody.core.IRPActor;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPFlowchart;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPRelation;
import com.torlavex.rhapsody.core.IRPStructureDiagram;
import com.torlavex.rhapsody.core.IRPUseCase;

import javax.swing.JOptionPane;

/**
 * This class creates an enhanced structural model by processing a functional model
 *
 */
public class CreateSystemModel {

	IRPApplication rpApp;
	IRPProject rpy;
	private String blkName;


	/**
	 * All the work runs inside the constructor, against whatever project is active when it is
	 * called.
	 */
	public CreateSystemModel(IRPApplication app) {
		rpApp = app;
		rpy = app.activeProject();

		RPBasicTools.reportInRhapsody("Creation of System Model Started",true,true);

		createFunctionalModel();

		RPBasicTools.reportInRhapsody("Creation of System Model Complete",true,true);
	}




	/**
	 * Builds the package structure, activity view, block, execution scope
	 * and IBD for the selected use case.
	 */
	private void createFunctionalModel() {

		// The current selection must be a use case; any other selection ends the tool with a
		// message before anything is created.
		IRPModelElement selElt = rpApp.getSelectedElement();
		if (!(selElt instanceof IRPUseCase)) {
			JOptionPane.showMessageDialog(null, "No Use Case selected - aborting");
			return;
		}
		IRPUseCase uc=(IRPUseCase) selElt;
		IRPPackage fPkg=null;
		IRPPackage ucPkg=null;
		IRPPackage esPkg=null;
		IRPPackage acPkg=null;

		String oldName = uc.getName();
		// Spaces are removed only for the package, block and part names; the activity view and IBD
		// names below keep the original name.
		String newName = RPBasicTools.replaceString(oldName, " ", "");	// remove spaces
		// The functional analysis package is the one hard precondition; without it nothing is
		// created.
		fPkg=(IRPPackage) rpy.findNestedElement("FunctionalAnalysisPkg", "Package");
		if (fPkg==null) {
			JOptionPane.showMessageDialog(null, "No FunctionalAnalysisPkg found - aborting");
			return;
		}

		IRPPackage bbscenariosPkg=null;

		// create a package for this use case

		IRPModelElement elt=null;
		String nm="";
		try {nm = newName + "Pkg";
		// Each element is looked up before it is created, so running again on the same use case
		// reuses what an earlier run built.
		elt=fPkg.findNestedElement(nm, "Package");
		if (elt==null) {
			ucPkg=RPCreationTools.createPackage(rpApp,fPkg,nm);
			RPBasicTools.reportInRhapsody("Package: "+nm+" Created");
		} else ucPkg=(IRPPackage) elt;}
		catch (Exception e1) {RPBasicTools.reportInRhapsody("Cannot Create Package "+nm+" - Aborting"); return;}
		if (ucPkg!=null) {ucPkg.highLightElement();}


		// create Black Box Scenarios Package
		try {nm = newName + "BBScenariosPkg";
		elt=ucPkg.findNestedElement(nm, "Package");
		if (elt==null) {
			bbscenariosPkg=RPCreationTools.createPackage(rpApp,ucPkg,nm);
			RPBasicTools.reportInRhapsody("Package: "+nm+" Created");		
		}
		else bbscenariosPkg=(IRPPackage) elt;

		}
		catch (Exception e1) {RPBasicTools.reportInRhapsody("Cannot Create Package "+nm+" - Aborting"); return;}

		
		// create Execution Scope package
		try {nm = newName + "ExecutionScopePkg";
		elt=ucPkg.findNestedElement(nm, "Package");
		if (elt==null) {
			esPkg=RPCreationTools.createPackage(rpApp,ucPkg,nm);
			RPBasicTools.reportInRhapsody("Package: "+nm+" Created");
		}
		else esPkg=(IRPPackage) elt;
		}
		catch (Exception e1) {RPBasicTools.reportInRhapsody("Cannot Create Package "+nm+" - Aborting"); return;}



		// add Activity View
		String avName=oldName+"BlackBoxView";
		// The activity view is owned by the use case itself, so the search is in the use case and
		// not in the package.
		IRPUseCase av=(IRPUseCase) uc.findNestedElement(avName, "UseCase");
		if (av==null) {
			av=(IRPUseCase) uc.addNewAggr("UseCase",avName);
			av.addStereotype("Activity View", av.getMetaClass());
			RPBasicTools.reportInRhapsody("Activity View Created");
		}

		// add an activity diagram
		IRPFlowchart ad=av.getActivityDiagram();
		// A diagram is added only when the view has none; an existing diagram is left untouched.
		if (ad==null){
			ad=av.addActivityDiagram();
			if (ad!=null) {
				ad.setIsAnalysisOnly(1);
				ad.createGraphics();
			}
			else RPBasicTools.reportInRhapsody("Error in Creating Activity Diagram");
		}
		RPCreationTools.createHyperlink(uc,ad,"Black Box Activity View");

		// create "Function Allocation Block" class...   "Uc_"UseCaseName
		// store in newly created package
		blkName="Uc_"+newName;
		IRPModelElement blkElt=ucPkg.findNestedElement(blkName, "Class");
		IRPClass blk;
		if (blkElt==null) {
			blk = RPCreationTools.createClassInPackage(ucPkg, blkName); // create block to be allocated in ucPkg
			RPBasicTools.reportInRhapsody("Block: "+blk.getName()+" Created");
		}
		else blk=(IRPClass) blkElt;

		// Set property:  WebComponents.Attribute.WebManaged = true
		blk.setPropertyValue("WebComponents.Attribute.WebManaged","True");

		// add SDGenerationTarget dependency to Activity Diagram
		RPCreationTools.createDependency(ad, blk, "SDGenerationTarget");

		// add scenarios dependency to Activity Diagram
		if (bbscenariosPkg!=null) RPCreationTools.createDependency(ad, bbscenariosPkg, "scenarios");

		// add Usage for Function Allocation Block class to Execution Scope Package
		if (!isInstanceAlreadyThere(blk, esPkg)) {
			// The part is named "its" plus the block name, for example "itsUc_PlaceOrder".
			String prtName = "its"+blkName;
			RPCreationTools.createObject(esPkg, prtName, blkName, ucPkg.getName());
		}

		// move Use Case to its own package
		if (!uc.getOwner().getGUID().equals(ucPkg.getGUID())) {
			// The comparison is by GUID, so a use case already in its package is not moved again.
			uc.setOwner(ucPkg);
			RPBasicTools.reportInRhapsody("Use Case: "+uc.getName()+" Moved to Package: "+ucPkg.getName());
		}

		// move Actors to Actor Package
		acPkg = (IRPPackage) rpy.findNestedElement("ActorPkg", "Package");
		// ActorPkg is optional; when it is absent, actors stay where they are and their parts are
		// typed through their current owner.
		IRPCollection rlns=uc.getRelations();
		for (Object o:rlns.toList()) {
			IRPRelation rel = (IRPRelation) o;
			// Only relations whose other end is an actor are followed; other related elements are
			// ignored.
			if (rel.getOtherClass().getMetaClass().equals("Actor")) {
				IRPActor ac = (IRPActor) rel.getOtherClass();
				if (acPkg!=null) {
					if (!ac.getOwner().getGUID().equals(acPkg.getGUID())) {
						ac.setOwner(acPkg);
						RPBasicTools.reportInRhapsody("Actor: "+ac.getName()+" Moved to Package: "+"ActorPkg");
					}
				}
				// add Usage for Actor to Execution Scope Package
				String prtName = RPBasicTools.replaceString(ac.getName(), " ", ""); 
				// Actor parts use the "prt" prefix on the space-free name, for example "prtBank
				// Clerk" becomes "prtBankClerk".
				prtName = "prt"+prtName;
				if (!isInstanceAlreadyThere(ac, esPkg)) {
					String acPkgName = (acPkg!=null) ? acPkg.getName() : ac.getOwner().getName();
					RPCreationTools.createObject(esPkg, prtName, ac.getName(), acPkgName);
				}
			}
		}


		// generate an enhanced IBD view for the ExecutionScopePkg
		IRPCollection relTypes = rpApp.createNewCollection();
		IRPCollection eltsToPutOnDiagram = rpApp.createNewCollection();
		IRPCollection col=esPkg.getNestedElementsRecursive();
		for (Object o:col.toList()) {
			IRPModelElement e=(IRPModelElement) o;
			// The recursive listing includes the package itself, which must not be placed on its
			// own diagram.
			if (!e.getGUID().equals(esPkg.getGUID()) ) eltsToPutOnDiagram.addItem(e);
		}
		// The positions in this collection start at 1, so the three relation kinds fill positions
		// 1 to 3.
		relTypes.setSize(3);
		relTypes.setString(1 , "Composition");
		relTypes.setString(2 , "Association");
		relTypes.setString(3 , "Dependency");
		IRPStructureDiagram ibd=(IRPStructureDiagram) RPCreationTools.generateIBD(ucPkg, "IBD_"+oldName,eltsToPutOnDiagram,relTypes,"fromto");
		ibd.addStereotype("Internal Block Diagram", ibd.getMetaClass());
		ibd.setPropertyValue("ObjectModelGe.Class.ShowPortsInterfaces","false");
		ibd.setPropertyValue("ObjectModelGe.Object.ShowPortsInterfaces","false");
		ibd.setPropertyValue("ObjectModelGe.Object.ShowAttributes","false");
		ibd.setPropertyValue("ObjectModelGe.Object.ShowOperations","false");
		
		// add hyperlink from use case to IBD
		RPCreationTools.createHyperlink(uc,ibd, "IBD");
	}

	
	
	/**
	 * Reports whether any object nested at any depth in the package is typed by this classifier,
	 * matching by GUID rather than by name.
	 */
	private boolean isInstanceAlreadyThere(IRPClassifier blk, IRPPackage pkg) {
		for (Object o:pkg.getNestedElementsRecursive().toList()){
			IRPModelElement e = (IRPModelElement) o;
			if (e.getMetaClass().equals("Object")) {
				IRPInstance obj=(IRPInstance) e;
				IRPClassifier cls = obj.getOtherClass();
				if (cls.getGUID().equals(blk.getGUID())) {return true;}
			}
		}
		return false;
	}
}
