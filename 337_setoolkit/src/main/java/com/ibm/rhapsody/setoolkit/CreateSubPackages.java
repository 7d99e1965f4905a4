/*
 * Takes the element selected in Rhapsody and, if it is a class, creates a "<name>DecompositionPkg"
 * package in the class's owning package. It then gives each related classifier reached through an
 * "Object" relation its own "<name>Pkg" subpackage there and moves the classifier into it. The
 * constructor does all the work, and the owning package must be checked out first.
 */
package com.ibm.rhapsody.setoolkit;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.ibm.rhapsody.andyl.RPCreationTools;
import com.ibm.rhapsody.andyl.RPUnitTools;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPRelation;

public class CreateSubPackages {

	IRPApplication rpApp;
	IRPProject rpy;


	@SuppressWarnings("deprecation")
	public CreateSubPackages(IRPApplication app) {
		rpApp = app;
		rpy = app.activeProject();
		IRPModelElement elt = rpApp.getSelectedElement();

		if (elt == null) {
			return;
		}

		// Only the metaclass "Class" is handled, and any other selection does nothing.
		if (elt.getMetaClass().equals("Class")) {
			createSubPackagesForBlock((IRPClass) elt);
		}

	}

	private void createSubPackagesForBlock(IRPClass cls) {

		IRPModelElement elt = RPBasicTools.getOwner(cls, "Package");
		if (elt == null) {
			RPBasicTools.reportInRhapsody("Could not get Owning Package");
			return;
		}

		// Check out the Owning Package
		elt = RPUnitTools.getCheckedOutElement(elt, rpApp);
		// A null result means the package could not be checked out, so nothing is created.
		if (elt == null) {
			RPBasicTools.reportInRhapsody("Owning Package is Read Only - Aborting");
			return;
		}

		IRPPackage pkg = (IRPPackage) elt;
		// A class named Engine gives EngineDecompositionPkg.
		String name = cls.getName() + "DecompositionPkg";
		IRPPackage dPkg;
		try {
			dPkg = RPCreationTools.createPackage(rpApp, pkg, name);
		} catch (Exception e) {
			RPBasicTools.reportInRhapsody("Unable to create Package: " + name);
			return;
		}

		// Walk the relations and handle those whose metaclass is Object
		for (Object o : cls.getRelations().toList()) {
			IRPRelation rel = (IRPRelation) o;
			if (rel.getMetaClass().equals("Object")) {
				IRPClassifier c = rel.getOtherClass();
				// Move the Classifier
				moveClassifierToNewpackage(dPkg, c);
			}
		}
		RPBasicTools.reportInRhapsody("Operation Complete");
	}

	private void moveClassifierToNewpackage(IRPPackage owner, IRPClassifier cls) {

		// A classifier named Pump gets PumpPkg under the decomposition package.
		String name = cls.getName() + "Pkg";
		try {
			IRPPackage pkg = RPCreationTools.createPackage(rpApp, owner, name);
			// If creation or the move throws, the classifier stays where it was. The caller's loop
			// continues and still reports completion.
			cls.setOwner(pkg);
		} catch (Exception e) {
			RPBasicTools.reportInRhapsody("Unable to create Package: " + name);
			return;
		}
	}

}
