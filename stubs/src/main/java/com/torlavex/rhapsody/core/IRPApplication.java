// Stands in for the modeling tool's API (IRPApplication); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPApplication {
	IRPProject activeProject();
	void addToModel(String p0, int p1);
	void addToModelByReference(String p0);
	void build();
	IRPCollection createNewCollection();
	void createNewProject(String p0, String p1);
	void generate();
	IRPCodeGenSimplifiersRegistry getCodeGenSimplifiersRegistry();
	IRPDiagram getDiagramOfSelectedElement();
	IRPExternalCheckRegistry getExternalCheckerRegistry();
	String getIniFileParameterValue(String p0, String p1);
	IRPCollection getListOfSelectedElements();
	String getOMROOT();
	IRPPlugInWindow getPlugInWindow(int p0, int p1, int p2);
	IRPCollection getProjects();
	IRPModelElement getSelectedElement();
	IRPCollection getSelectedGraphElements();
	IRPModelElement getTheCodeGeneratorInterface();
	void highLightElement(IRPModelElement p0);
	void make();
	void refreshAllViews();
	void regenerate();
	void saveAll();
	String version();
	void writeToOutputWindow(String p0, String p1);
}
