/*
 * Straightens slanted message lines in sequence diagrams of the application's active project.
 * cleanSDs reads the current selection: a package passes each of its sequence diagrams to cleanSD,
 * a single diagram goes there directly, and any other selection is ignored. cleanSD forwards each
 * graph edge to cleanEdge, which rewrites the edge's target position.
 */
package com.ibm.rhapsody.setoolkit;

import java.util.Iterator;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPGraphEdge;
import com.torlavex.rhapsody.core.IRPGraphElement;
import com.torlavex.rhapsody.core.IRPGraphicalProperty;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPSequenceDiagram;

public class SDCleaner {
	IRPApplication rpApp;
	IRPProject rpy;
	
	public SDCleaner(IRPApplication prpApp) {
		rpApp = prpApp;
		rpy = rpApp.activeProject();
	}
	
	public void cleanSDs()
	{
		IRPModelElement elt = rpApp.getSelectedElement();
		if (elt == null) {
			return;
		}
		// The metaclass string decides the cast, so each branch's cast matches the selected
		// element's type.
		if (elt.getMetaClass().equals("Package")) {
			IRPPackage pkg = (IRPPackage)elt;
			cleanAllSDsInPackage(pkg);
		} else if (elt.getMetaClass().equals("SequenceDiagram")) {
			IRPSequenceDiagram sd = (IRPSequenceDiagram)elt;
			cleanSD(sd);
		}
	}
	
	private void cleanAllSDsInPackage(IRPPackage pkg) {
		IRPCollection IRPsds = pkg.getSequenceDiagrams();
		Iterator it = IRPsds.toList().iterator();
		while (it.hasNext()) {
			IRPSequenceDiagram sd = (IRPSequenceDiagram)it.next();
			cleanSD(sd);
		}
	}
	
	private void cleanSD (IRPSequenceDiagram sd) {
		IRPCollection IRPgelements = sd.getGraphicalElements();
		Iterator it = IRPgelements.toList().iterator();
		while(it.hasNext()) {
			IRPGraphElement gelt = (IRPGraphElement)it.next();
			// Only edges are touched, since nodes carry no source and target positions.
			if (gelt.getInterfaceName().equals("IRPGraphEdge")) {
				cleanEdge((IRPGraphEdge)gelt);
			}
		}
	}
	
	private void cleanEdge (IRPGraphEdge ged) {
		IRPGraphicalProperty gprp = ged.getGraphicalProperty("SourcePosition");
		String source = gprp.getValue();
		gprp = ged.getGraphicalProperty("TargetPosition");
		String target = gprp.getValue();
		
		String [] srcArray = commaSeparatedStringToStringArray(source);
		String [] tgtArray = commaSeparatedStringToStringArray(target);
	
		// Positions are "x,y" strings. A line sharing either coordinate is left as is. For source
		// "100,50" and target "300,80", neither matches, so the target becomes "300,50" and the
		// line is horizontal.
		if (srcArray[0].equals(tgtArray[0])||srcArray[1].equals(tgtArray[1])) {
			// line is ok
		} else {
			tgtArray[1] = srcArray[1];
			target = tgtArray[0] + "," + tgtArray[1];
			ged.setGraphicalProperty("TargetPosition", target);
		}		
	}
	
	/**
	 * Splits a comma separated List to a String Array.
	 * 
	 * @param aString
	 *            comma separated String list
	 * @return a String Array of the comma separated List
	 */
	private String[] commaSeparatedStringToStringArray(String aString) {
		String[] splittArray = null;

		// check for null
		if (aString != null) {
			if (!aString.equalsIgnoreCase("")) {
				// The comma is escaped because split takes a regular expression.
				splittArray = aString.split("\\,");
			}
		}

		return splittArray;
	}
}
