/*
 * Builds an N2 matrix spreadsheet from the structure diagram selected in Rhapsody, with all the
 * work done inside the constructor. It checks the selection and wraps each port-to-port link on
 * the diagram. It then repeatedly merges links that share a port into direct links between their
 * outer ports, and passes the final list to N2SpreadsheetCreator, which writes an .xls next to the
 * project file. If that file exists afterwards, it is added to the diagram's owning package as a
 * controlled file. The links field is shared state that each merge pass replaces, so
 * findLinksOnDiagram must run before findRelayLinks.
 */
package com.ibm.rhapsody.setoolkit;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPControlledFile;
import com.torlavex.rhapsody.core.IRPLink;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPStructureDiagram;

import java.io.File;
import java.util.ArrayList;

public class GenerateN2Matrix {
	
	IRPApplication rpApp;
	IRPProject rpy;

	/**
	 * Null until findLinksOnDiagram fills it; each pass of findRelayLinks then swaps in a new
	 * list.
	 */
	ArrayList<N2Matrrix_LinkWrapper> links = null;
	
	public void report(String s) {
		RPBasicTools.reportInRhapsody(s);
	}
	
	public GenerateN2Matrix(IRPApplication app) {
		
		rpApp = app;
		rpy   = rpApp.activeProject();
		
		IRPModelElement elt= rpApp.getSelectedElement();
		if (elt == null) {
			report("Warning - No Selection is Detected. If you are selecting a Diagram try again in the Browser.");
			return;
		}
		
		// Only a structure diagram is accepted; any other selected element ends the run with a
		// message and writes no file.
		if (!elt.getMetaClass().equals("StructureDiagram")) {
			report("Selected Diagram is of Invalid Type - Aborting");
			return;
		}

		RPBasicTools.reportInRhapsody("N2 Matrix Generation Started");
		IRPStructureDiagram ibd = (IRPStructureDiagram) elt;
		
		findLinksOnDiagram(ibd);
		findRelayLinks();
		
		String filePath = RPBasicTools.getProjectRPYPath(rpy);
		// The output is named after the diagram plus "_N2.xls" and is joined to the project path
		// with a backslash.
		filePath = filePath + "\\" + ibd.getName() + "_N2.xls";
		
		RPBasicTools.reportInRhapsody("Generating N2 Matrix to: " + filePath);
		new N2SpreadsheetCreator(this.links, filePath);
		
		//Add the Spreadsheet to Package of Diagram
		IRPModelElement  e = RPBasicTools.getOwner(ibd,"Package");
		if (e != null) {
			IRPPackage pkg = (IRPPackage) e;
			File f = new File (filePath);
			// The file is attached only if it exists, so a write failure, which the creator
			// reports, leaves the model unchanged.
			if (f.exists()) {
				IRPControlledFile cf = RPBasicTools.addControlledFileToPackage(pkg, f, false, false);
				if (cf != null) cf.highLightElement();
			}
		}
		
		RPBasicTools.reportInRhapsody("N2 Matrix Generation Complete");
	}

	/**
	 * Each pass builds a fresh list: at most one merged link from the first sibling pair found,
	 * then every old link with neither end marked ignored. The bound is re-read on each pass as
	 * the list shrinks.
	 */
	private void findRelayLinks()  {
		for(int q=0; q <= links.size(); q++) {
			ArrayList<N2Matrrix_LinkWrapper> newList = new ArrayList<N2Matrrix_LinkWrapper>();
			System.out.println(links.size());
			for (N2Matrrix_LinkWrapper w : links) {
				// Stopping at the first merge keeps a pass from reusing a link whose end was just
				// consumed.
				if (checkLinkForSibling(w, newList)) break;
			}
			for (N2Matrrix_LinkWrapper w : links) {
				if ((w.ignoreFrom == false) && (w.ignoreTo == false) ) {
					newList.add(w);
				}
			}
			links = newList;
		}
	}
	
	/**
	 * Tries w against every other link in the current list and returns true after the first pair
	 * that compareLinks merges; the merged link is already in lst by then.
	 */
	private boolean checkLinkForSibling(N2Matrrix_LinkWrapper w, ArrayList<N2Matrrix_LinkWrapper>lst) {
		for (N2Matrrix_LinkWrapper w2 : links) {
			if (isSamelink(w, w2)) continue;
			if (compareLinks(w, w2, lst)) return true;
		}
		return false;
	}
	
	/**
	 * Wrappers made from two ports have no IRPLink, so they are compared by their from and to port
	 * GUIDs; otherwise the link GUID decides.
	 */
	private boolean isSamelink(N2Matrrix_LinkWrapper w, N2Matrrix_LinkWrapper w2) {
		if ((w.link == null) || (w2.link == null)) {
			if (w.fromPort.getGUID().equals(w2.fromPort.getGUID()) && 
					w.toPort.getGUID().equals(w2.toPort.getGUID()) ) {
				  return true;
			}
			else {
				return false;
			}
		}
		else {
			if (w.link.getGUID().equals(w2.link.getGUID())) return true;
			else return false; 
		}
	}
	
	/**
	 * The shared port is marked ignored on both links, and a new link joins the two unshared
	 * ports. Example: w = P to Y and w2 = Z to P match from-to on P and give Y to Z. The cases are
	 * tried in order, and an end already ignored on w is skipped.
	 */
	private boolean compareLinks(N2Matrrix_LinkWrapper w, N2Matrrix_LinkWrapper w2, ArrayList<N2Matrrix_LinkWrapper> newList) {


		if (w.ignoreFrom == false) {
			//F-T Match
			if (w.fromPort.getGUID().equals(w2.toPort.getGUID()) ) {
				w.ignoreFrom=true;
				w2.ignoreTo=true;
				N2Matrrix_LinkWrapper lw = new N2Matrrix_LinkWrapper(w.toPort, w2.fromPort);
				newList.add(lw);
				return true;	
			}
			//F,F Match
			if (w.fromPort.getGUID().equals(w2.fromPort.getGUID()) ) {
				w.ignoreFrom=true;
				w2.ignoreFrom=true;
				N2Matrrix_LinkWrapper lw = new N2Matrrix_LinkWrapper(w.toPort, w2.toPort);
				newList.add(lw);
				return true;	
			}
		}
		
		if (w.ignoreTo == false) {
			//T,F Match
			if (w.toPort.getGUID().equals(w2.fromPort.getGUID()) ) {
				w.ignoreTo=true;
				w2.ignoreFrom=true;
				N2Matrrix_LinkWrapper lw = new N2Matrrix_LinkWrapper(w.fromPort, w2.toPort);
				newList.add(lw);
				return true;	
			}
			//T,T Match
			if (w.toPort.getGUID().equals(w2.toPort.getGUID()) ) {
				w.ignoreTo=true;
				w2.ignoreTo=true;
				N2Matrrix_LinkWrapper lw = new N2Matrrix_LinkWrapper(w.fromPort, w2.fromPort);
				newList.add(lw);
				return true;	
			}
		}
			
		return false;
	}
	
	/**
	 * Only elements of metaclass "Link" whose two ports both resolve are kept.
	 */
	private void findLinksOnDiagram(IRPStructureDiagram ibd) { 
		links = new ArrayList<N2Matrrix_LinkWrapper>();
		for (Object o : ibd.getElementsInDiagram().toList()) {
			IRPModelElement e = (IRPModelElement) o;
			if (e.getMetaClass().equals("Link")) {
				IRPLink con = (IRPLink) e;
				N2Matrrix_LinkWrapper lw = new N2Matrrix_LinkWrapper(con);
				if (lw.isValidLink) links.add(lw);
			}
		}
	
	}
}
