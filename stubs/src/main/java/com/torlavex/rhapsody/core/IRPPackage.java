// Stands in for the modeling tool's API (IRPPackage); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

/**
 * Only some of the real package interface's methods are declared in this stub.
 */
public interface IRPPackage extends IRPUnit {
	IRPFlowchart addActivityDiagram();
	IRPClass addClass(String name);
	IRPFlow addFlows(String name);
	IRPVariable addGlobalVariable(String name);
	IRPLink addLink(IRPInstance instance, IRPInstance instance2, IRPModelElement modelElement, IRPPort port, IRPPort port2);
	IRPPackage addNestedPackage(String name);
	IRPPackage findAllByName(String text, String text2);
	IRPClass findClass(String name);
	IRPEvent findEvent(String name);
	IRPType findType(String name);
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
	void load(int n);
}
