/*
 * Builds a new sequence diagram for the use case selected in Rhapsody. The constructor resolves
 * the selection to a use case, or to an "Activity View" use case and its owner, then picks a
 * target package, gathers lifeline participants, and generates and links the diagram. Each step
 * reads fields set by the one before it, so the order matters. A failed step reports a message and
 * leaves later steps with nothing to do.
 */
package com.ibm.rhapsody.setoolkit;

import com.ibm.rhapsody.andyl.ActivityDiagramWrapper;
import com.ibm.rhapsody.andyl.RPBasicTools;
import com.ibm.rhapsody.andyl.RPCreationTools;
import com.torlavex.rhapsody.core.IRPActor;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPCollaboration;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPRelation;
import com.torlavex.rhapsody.core.IRPSequenceDiagram;
import com.torlavex.rhapsody.core.IRPUseCase;

import java.util.ArrayList;

public class CreateUseCaseScenario {
	IRPApplication rpApp;
	IRPProject rpy;
	IRPUseCase usecase = null;
	/**
	 * Set only when an "Activity View" use case is selected; it changes the package lookup, the
	 * participant source and the diagram owner.
	 */
	IRPUseCase activityView = null;
	IRPPackage tgtPkg = null;
	IRPPackage faPkg = null;
	String validUCName = "";
	ArrayList<IRPActor> actors;
	ArrayList<IRPInstance> parts;

	private void report(String s) {
		RPBasicTools.reportInRhapsody(s);
	}

	/**
	 * Any other selection is wrapped as an activity diagram; if no owning use case is found,
	 * usecase stays null and the constructor aborts.
	 */
	private void testSelection(IRPModelElement elt) {
		if (elt.getMetaClass().equals("UseCase")) {
			testUseCase((IRPUseCase) elt);
		} else {
			ActivityDiagramWrapper dw = new ActivityDiagramWrapper(elt);
			if (dw.owningUseCase != null)
				testUseCase(dw.owningUseCase);
		}
	}

	private void testUseCase(IRPUseCase uc) {
		if (uc.getUserDefinedMetaClass().equals("Activity View")) {
			activityView = uc;
			usecase = (IRPUseCase) activityView.getOwner();
		} else
			usecase = uc;
	}

	public CreateUseCaseScenario(IRPApplication app) {
		rpApp = app;
		rpy = rpApp.activeProject();
		IRPModelElement elt = rpApp.getSelectedElement();
		if (elt == null) {
			report("Warning - No Selection is Detected. If you are selecting a Diagram try again in the Browser.");
			return;
		}
		testSelection(elt);
		if (usecase == null) {
			report("Could Not Detect a Use Case - Aborting");
			return;
		}
		// Spaces are stripped so the name can prefix package names, e.g. "Start Engine" gives
		// "StartEngine", which is used to look up "StartEngineBBScenariosPkg".
		validUCName = RPBasicTools.replaceString(usecase.getName(), " ", "");
		// Must run before gathering participants, because the faPkg it sets decides whether
		// instances or actors are collected.
		setTargetPackage();
		gatherParticpants(usecase);
		generateSequenceDiagram();
		return;
	}

	private String getValidName() {
		if (tgtPkg == null)
			return null;
		String baseName = "SD_";
		int i = 0;
		String name = baseName + i;
		// Tries the names SD_0 through SD_99 in order and returns the first one not already used
		// by a sequence diagram in tgtPkg, e.g. "SD_1" when only SD_0 is taken.
		do {
			IRPModelElement e = tgtPkg.findNestedElement(name, "SequenceDiagram");
			if (e == null)
				return name;
			i++;
			name = baseName + i;
		} while (i < 100);
		report("Could not get a valid name - aborting");
		return null;

	}

	private void generateSequenceDiagram() {
		String name = getValidName();
		if (name == null)
			return;
		IRPCollaboration col = rpy.getNewCollaboration();
		// parts is non-null only when instances were found under the execution scope package;
		// otherwise the gathered actors become the lifelines.
		if (parts == null) {
			for (IRPActor a: actors)
				col.addClassifierRole("", (IRPClassifier) a);
		} else {
			for (IRPInstance i: parts)
				col.addClassifierRole(i.getName(), i.getOtherClass());
		}
		// The use case itself becomes a lifeline only when no activity view was selected.
		if (activityView == null)
			col.addClassifierRole("", usecase);
		IRPSequenceDiagram sd = col.generateSequence(name, tgtPkg);
		sd.setPropertyValue("SequenceDiagram.General.RealizeMessages", "False");
		if(activityView != null)
			RPCreationTools.addReferencedSequenceDiagram(rpApp, activityView, sd);
		else
			RPCreationTools.addReferencedSequenceDiagram(rpApp, usecase, sd);
		
		return;
	}

	private void setTargetPackage() {
		if (activityView != null) {
			// get the FA package
			IRPModelElement e = rpy.findNestedElementRecursive("FunctionalAnalysisPkg", "Package");
			// When this happens tgtPkg stays null, so getValidName returns null and no diagram is
			// generated.
			if (e == null) {
				report("Could not find FunctionalAnalysisPkg - Aborting");
				return;
			}
			faPkg = (IRPPackage) e;
			String ucPkgName = validUCName + "BBScenariosPkg";
			e = faPkg.findNestedElementRecursive(ucPkgName, "Package");
			if (e != null) {
				tgtPkg = (IRPPackage) e;
			} else {
				tgtPkg = faPkg;
			}
		} else {
			// Find the use case package
			setTargetPackageToOwningPackage(usecase);
		}
	}

	private void setTargetPackageToOwningPackage(IRPUseCase uc) {
		IRPModelElement e = RPBasicTools.getOwner(uc, "Package");
		if (e != null) {
			tgtPkg = (IRPPackage) e; // set if not null
		}
	}

	private void addActor(IRPActor ac) {
		for (IRPActor a: actors) {
			// Actors are compared by GUID, so an actor reached through several relations is added
			// only once.
			if (ac.getGUID().equals(a.getGUID()))
				return; // don't duplicate
		}
		actors.add(ac);
	}

	private void gatherActors(IRPUseCase uc) {
		actors = new ArrayList<IRPActor>();
		for (Object o: uc.getRelations().toList()) {
			IRPRelation rel = (IRPRelation) o;
			IRPClassifier tgt = rel.getOtherClass();
			if (tgt.getMetaClass().equals("Actor")) {
				addActor((IRPActor) tgt);
			}
		}
		for (IRPActor a: actors)
			System.out.println(a.getName());
	}

	private void gatherParticpants(IRPUseCase uc) {
		if (faPkg == null)
			gatherActors(uc);
		else {
			gatherInstances(uc);
			// An empty result is reset to null so that generateSequenceDiagram falls back to the
			// use case's actors.
			if (parts.isEmpty()) {
				parts = null;
				gatherActors(uc);
			}
		}
	}
	private void gatherInstances(IRPUseCase uc) {
		parts = new ArrayList<IRPInstance>();
		IRPPackage scopePkg = null;
		String ucPkgName = validUCName + "ExecutionScopePkg";
		IRPModelElement elt = faPkg.findNestedElementRecursive(ucPkgName, "Package");
		if(elt == null)
			return;
		scopePkg = (IRPPackage) elt;
		// Searches the scope package at every depth and keeps only instances typed by an actor or
		// a class; untyped instances are skipped.
		for(Object o: scopePkg.getNestedElementsRecursive().toList()) {
			IRPModelElement e = (IRPModelElement) o;
			if(e.getMetaClass().equals("Object")) {
				IRPInstance i = (IRPInstance) e;
				if(i.getOtherClass() != null && (i.getOtherClass().getMetaClass().equals("Actor") || i.getOtherClass().getMetaClass().equals("Class"))) {					
					parts.add(i);
				}
			}
		}
	}
}
