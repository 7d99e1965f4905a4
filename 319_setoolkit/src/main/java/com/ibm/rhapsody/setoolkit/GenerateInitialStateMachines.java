/*
 * Collects sequence diagrams from the element currently selected in the model, groups them by the
 * classifier behind each non-actor lifeline, and has one StateMachineGenerator per classifier
 * build its statechart. A selected diagram contributes itself, and a selected package contributes
 * its own diagrams and, recursively, those of every subpackage. All the work runs inside the
 * constructor, so creating the object performs the whole generation. With nothing selected it
 * returns before gathering anything.
 */
package com.ibm.rhapsody.setoolkit;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.torlavex.rhapsody.core.IRPActor;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPClassifierRole;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPSequenceDiagram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class GenerateInitialStateMachines {
	
	IRPApplication rpApp;
	IRPProject rpy;
	IRPActor actor;
	IRPPackage actorPkg;
	
	/**
	 * Filled depth first: a package's own diagrams come before those of its subpackages.
	 */
	ArrayList<IRPSequenceDiagram> scenarios = new ArrayList<IRPSequenceDiagram>();
	/**
	 * Keyed by classifier GUID, so a class that appears in several diagrams gets one generator
	 * that is fed all of them. Since this is a HashMap, the order in which classes are generated
	 * is unspecified.
	 */
	HashMap<String, StateMachineGenerator> generators = new HashMap<String, StateMachineGenerator>();

	private boolean generateActionStates = false;

	public void report(String s){
		RPBasicTools.reportInRhapsody(s);
	}

	public GenerateInitialStateMachines(IRPApplication app) {
		this.rpApp = app;
		rpy = rpApp.activeProject();

		IRPModelElement elt = rpApp.getSelectedElement();
		
		if (elt == null){
			return;
		}
		
		// Stays false, so StateMachineGenerator ignores OPERATION messages for every generator
		// created here.
		generateActionStates = false;
		
		// Any other kind of selection leaves scenarios empty, so generation only reports that it
		// started and completed.
		if(elt.getMetaClass().equals("SequenceDiagram")){
			scenarios.add((IRPSequenceDiagram) elt);
		}else if(elt.getMetaClass().equals("Package")){
			gatherScenarios((IRPPackage) elt);
		}
		generateStatemachines();
	}

	private void gatherScenarios(IRPPackage pkg) {
		for(Object o : pkg.getSequenceDiagrams().toList()){
			scenarios.add((IRPSequenceDiagram) o);
		}
		
		for(Object p : pkg.getPackages().toList()){
			gatherScenarios((IRPPackage) p);
		}
	}

	private void generateStatemachines() {
		// Process the Roles for each scenario - skip actors
		for(IRPSequenceDiagram sd : scenarios){
			// Each lifeline of the diagram's collaboration is examined. Actor lifelines and
			// lifelines with no formal classifier are skipped.
			for(Object o : sd.getLogicalCollaboration().getClassifier().toList()){
				IRPClassifierRole role = (IRPClassifierRole) o;
				
				if( !role.getRoleType().equals("ACTOR") ){
					IRPClassifier cls  = role.getFormalClassifier();
					if(cls != null){
						addRoleToList(role, cls, sd);
					}
				}
			}
		}
		RPBasicTools.reportInRhapsody("Generation Started", true, true);
		Iterator<StateMachineGenerator> itr = generators.values().iterator();
		while(itr.hasNext()){
			StateMachineGenerator g = itr.next();
			g.generateStateMachine();
		}
		RPBasicTools.reportInRhapsody("Generation Complete", true, true);
	}
	
	private void addRoleToList(IRPClassifierRole role, IRPClassifier cls,IRPSequenceDiagram sd) {
		String key = cls.getGUID();
		
		if(generators.isEmpty()){
			generators.put(key, new StateMachineGenerator(cls, sd, generateActionStates));
			return;
		}
		
		// An existing generator just receives the diagram. addScenario drops duplicates, so a
		// class with two lifelines in one diagram still processes that diagram once.
		StateMachineGenerator g = generators.get(key);
		if( g == null){
			generators.put(key, new StateMachineGenerator(cls, sd, generateActionStates));
		}else{
			g.addScenario(sd);
		}
	}
}
