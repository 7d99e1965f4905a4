// Stands in for the modeling tool's API (IRPPackage); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPPackage extends IRPUnit {
	IRPFlowchart addActivityDiagram();
	IRPClass addClass(String p0);
	IRPFlow addFlows(String p0);
	IRPVariable addGlobalVariable(String p0);
	IRPLink addLink(IRPInstance p0, IRPInstance p1, IRPModelElement p2, IRPPort p3, IRPPort p4);
	IRPPackage addNestedPackage(String p0);
	IRPPackage findAllByName(String p0, String p1);
	IRPClass findClass(String p0);
	IRPEvent findEvent(String p0);
	IRPType findType(String p0);
	IRPCollection getBehavioralDiagrams();
	IRPCollection getClasses();
	IRPCollection getEvents();
	IRPCollection getFlows();
	IRPCollection getGlobalVariables();
	IRPCollection getNestedComponents();
	IRPCollection getObjectModelDiagrams();
	IRPCollection getPackages();
	IRPCollection getPanelDiagrams();
	IRPCollection getSequenceDiagrams();
	IRPCollection getStructureDiagrams();
	IRPCollection getTypes();
	IRPCollection getUseCaseDiagrams();
	IRPCollection getUseCases();
	IRPCollection getUserDefinedStereotypes();
	void load(int p0);
}
