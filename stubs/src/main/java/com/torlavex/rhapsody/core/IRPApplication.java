// Stands in for the modeling tool's API (IRPApplication); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

/**
 * Declares only part of the real application interface; its other methods don't compile against
 * this stub.
 */
public interface IRPApplication {
	IRPProject activeProject();
	void addToModel(String text, int n);
	void addToModelByReference(String name);
	void build();
	IRPCollection createNewCollection();
	void createNewProject(String text, String text2);
	void generate();
	IRPCodeGenSimplifiersRegistry getCodeGenSimplifiersRegistry();
	IRPDiagram getDiagramOfSelectedElement();
	IRPExternalCheckRegistry getExternalCheckerRegistry();
	String getIniFileParameterValue(String text, String text2);
	IRPCollection getListOfSelectedElements();
	String getOMROOT();
	IRPPlugInWindow getPlugInWindow(int n, int n2, int n3);
	IRPCollection getProjects();
	IRPModelElement getSelectedElement();
	IRPCollection getSelectedGraphElements();
	IRPModelElement getTheCodeGeneratorInterface();
	void highLightElement(IRPModelElement modelElement);
	void make();
	void refreshAllViews();
	void regenerate();
	void saveAll();
	String version();
	void writeToOutputWindow(String text, String text2);
}
