/*
 * Runs a trade study for a selected block diagram. Each class shown on the diagram becomes a
 * Solution, and the solutions are written to a spreadsheet next to the project file. The sheet is
 * then attached to the package that owns the diagram. All the work happens in the constructor,
 * which returns early with a message when the selection is missing or of the wrong type, or when
 * any solution is invalid.
 */
package com.ibm.rhapsody.setoolkit;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPControlledFile;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPObjectModelDiagram;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPProject;

import java.io.File;
import java.util.ArrayList;

public class PerformTradeAnalysis {
	
	IRPApplication rpApp;
	IRPProject rpy;
	ArrayList<Solution> solutions = null; 
	
	public void report(String s) {
		RPBasicTools.reportInRhapsody(s);
	}
	
	public PerformTradeAnalysis(IRPApplication app) {
		rpApp = app;
		rpy  = rpApp.activeProject();
		IRPModelElement elt = rpApp.getSelectedElement();
		if (elt == null) {
			report("Warning - No Selection is Detected. If you are selecting a Diagram try again in the Browser.");
			return;
		} else if (!elt.getMetaClass().equals("ObjectModelDiagram")) {
			report("Selected Diagram is of Invalid Type - Aborting");
			return;
		}
		report("-- Collecting Trade Study Data -- ");
		IRPObjectModelDiagram bdd = (IRPObjectModelDiagram) elt;
		if (findSolutionsOnDiagram(bdd) == false) {
			report(" -- Trade Study Aborted --");
			return;
		}
		String filePath = RPBasicTools.getProjectRPYPath(rpy);
		// For a diagram named Engines this gives the project path followed by
		// \Engines_TradeStudy.xls.
		filePath = filePath + "\\" + bdd.getName()+"_TradeStudy.xls";
		report("-- Generating Trade Study -- ");
		new TradeStudySpreadsheetCreator(solutions,filePath);
		report("-- Trade Study Results Generated To: " + filePath + " -- ");
		
		IRPModelElement e = RPBasicTools.getOwner(bdd, "Package");
		if (e != null) {
			IRPPackage pkg = (IRPPackage) e;
			File f = new File(filePath);
			// The spreadsheet writer reports its failures instead of throwing, so the file's
			// existence is the only sign here that writing succeeded.
			if (f.exists()) {
				IRPControlledFile cf = RPBasicTools.addControlledFileToPackage(pkg, f, false, false);
				if (cf != null) {
					cf.highLightElement();
				}
			}
		}
	    
	}

	private boolean findSolutionsOnDiagram(IRPObjectModelDiagram ibd) {
	 solutions = new ArrayList<Solution>();
	 // Elements that are not classes are ignored, and with no classes at all the method returns
	 // true with an empty list. The first invalid class stops the scan and keeps the solutions
	 // already added.
	 for(Object o : ibd.getElementsInDiagram().toList() ) {
		 IRPModelElement e = (IRPModelElement) o;
		 if (e.getMetaClass().equals("Class")) {
			 IRPClass cls = (IRPClass) e;
			 Solution sol = new Solution(cls);
			 if (sol.isValidSolution) {
			   solutions.add(sol);
			 } else {
				 return false;
			 }
		 }
	 }
	 return true;
	 
	}
}
