/*
 * Sets up the active Rhapsody project for SE Toolbox work. The constructor reads the active
 * project and immediately builds the structure, so creating an instance is the whole operation. It
 * hides predefined packages, creates the top-level packages with some package properties, nests
 * two packages under RequirementsAnalysisPkg and places a use case diagram in the last of them. It
 * then removes an empty Default package and any empty structural diagrams at the project's top
 * level.
 */
package com.ibm.rhapsody.setoolkit;

import java.util.Iterator;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.ibm.rhapsody.andyl.RPCreationTools;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPDiagram;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPUseCaseDiagram;

/**
 * Create the basic structure of a Rhapsody project needed for SE Toolbox purposes.
 */
public class CreateHarmonyProject {

	IRPApplication rpApp;
	IRPProject rpy;
	
	/**
	 * Provide the Rhapsody application to work with
	 * 
	 * @param app a Rhapsody application object
	 */
	public CreateHarmonyProject(IRPApplication app) {
		this.rpApp = app;
		init();
	}
	
	private void init() {		
		rpy = rpApp.activeProject();
		createProjectStructure();
	}

	private void createProjectStructure() {
		// Hide the predefined packages in the browser
		rpy.setPropertyValue("Browser.Settings.ShowPredefinedPackage", "False");
		
		IRPPackage pkg, subPkg;
		
		// All package creation shares one try block. Any exception there is reported as a
		// read-only error, and the method returns before the diagram and cleanup steps run.
		try {
				
			pkg = RPCreationTools.createPackage(rpApp, rpy, "ActorPkg");
			if (pkg != null) {
				RPBasicTools.setPropertyValue(pkg, "WebComponents.Event.WebManaged", true);
				RPBasicTools.setPropertyValue(pkg, "CG.Relation.Generate", false);
			}
			
			pkg = RPCreationTools.createPackage(rpApp, rpy, "DesignSynthesisPkg");
			
			pkg = RPCreationTools.createPackage(rpApp, rpy, "FunctionalAnalysisPkg");
			
			pkg = RPCreationTools.createPackage(rpApp, rpy, "InterfacesPkg");
			
			pkg = RPCreationTools.createPackage(rpApp, rpy, "TypesPkg");
			if (pkg != null) {
				RPBasicTools.setPropertyValue(pkg, "CPP_CG.Type.GenerateSerializationFunctions", "SerializationAndUnserialization");
			}
			
			pkg = RPCreationTools.createPackage(rpApp, rpy, "RequirementsAnalysisPkg");
			subPkg = RPCreationTools.createPackage(rpApp, pkg, "RequirementsPkg");
			subPkg = RPCreationTools.createPackage(rpApp, pkg, "UseCaseDiagramsPkg");
		}
		catch (Exception e) {
			RPBasicTools.reportInRhapsody("Read Only Error - Aborting");
			e.printStackTrace();
			return;
		}
		
		// subPkg holds UseCaseDiagramsPkg here, the last package created, so the diagram is placed
		// there. Its name is UCD_ plus the project name, e.g. UCD_Demo for a project named Demo.
		IRPUseCaseDiagram ucd = RPCreationTools.createUCD(subPkg, "UCD_" + rpy.getName());
		ucd.highLightElement();

		pkg = (IRPPackage) rpy.findNestedElement("Default", "Package");
		// The package is deleted only when it exists and has no nested elements, so a Default
		// package that holds content is kept.
		if (pkg != null && pkg.getNestedElements().getCount() == 0) {      // Is this a good test?
			pkg.deleteFromProject();
		}
		
		@SuppressWarnings("rawtypes")
		Iterator it = rpy.getNestedElements().toList().iterator();
		IRPModelElement elt;
		// Only the project's direct children are scanned, and a structural diagram is deleted when
		// it shows no elements.
		while (it.hasNext()) {
			elt = (IRPModelElement)it.next();
			if (isStructuralDiagram(elt)) {
				IRPDiagram diag = (IRPDiagram) elt;
				if (diag.getElementsInDiagram().getCount() == 0) {
					diag.deleteFromProject();
				}
			}
		}
	}

	/**
	 * Compares the metaclass name with four structural diagram kinds. Any other metaclass,
	 * including a use case diagram, returns false.
	 */
	private boolean isStructuralDiagram(IRPModelElement elt) {
		if (elt.getMetaClass().equals("ObjectModelDiagram")) return true; 
		if (elt.getMetaClass().equals("BlockDefinitionDiagram")) return true; 
		if (elt.getMetaClass().equals("InternalBlockDiagram")) return true; 
		if (elt.getMetaClass().equals("StructureDiagram")) return true; 
		return false;
	}

}
