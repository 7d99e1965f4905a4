/*
 * Merges the operations, attributes and receptions of every class under FunctionalAnalysisPkg,
 * including subpackages, into the class selected in the browser. The constructor does the whole
 * job: it checks the selection, gets the target through RPUnitTools.getCheckedOutElement, collects
 * the source classes and creates one FeatureMergerPanel per class, and each panel performs its
 * merge in its own constructor. If any panel found name clashes without a trace, an ErrorsGui
 * listing them is opened later on the Swing thread; otherwise only a completion message is
 * reported.
 */
package com.ibm.rhapsody.setoolkit.FunctionalAnalysisMerger;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.ibm.rhapsody.andyl.RPUnitTools;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPProject;

import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class MergeFunctionalAnalysis {

	IRPApplication rpApp = null;
	IRPProject rpy = null;
	/**
	 * Passed on to ErrorsGui, where it decides whether closing the window exits the JVM or only
	 * disposes it.
	 */
	boolean runAsPlugin;

	public void report(String s){
		RPBasicTools.reportInRhapsody(s);
	}

	public MergeFunctionalAnalysis(IRPApplication app, boolean runAsPlugin) {
		rpApp = app;
		rpy = rpApp.activeProject();
		this.runAsPlugin = runAsPlugin;
		// get selected element
		IRPModelElement elt = rpApp.getSelectedElement();
		// With no selection the message goes to standard output, not to Rhapsody's output.
		if (elt==null){
			System.out.println("Nothing Selected");
			return;
		}
		if (elt.getMetaClass().equals("Class")){
			IRPClass tgtBlock = (IRPClass) elt;
			IRPModelElement e = RPUnitTools.getCheckedOutElement(tgtBlock, rpApp);
			// A null result ends the run here without a message from this class.
			if (e!=null){
				mergeFunctionsIntoBlock((IRPClass)e);
			}
		} else {
			report("Selected Element is Invalid");
			return;			
		}
	}


	private void mergeFunctionsIntoBlock(IRPClass tgtBlock) {
		// get FunctionalAnalysisPkg
		IRPModelElement e = rpy.findNestedElement("FunctionalAnalysisPkg", "Package");
		if (e==null){
			report("FunctionalAnalysisPkg not found - aborting");
			return;
		}
		IRPPackage pkg =(IRPPackage)e;
		ArrayList<IRPClass> lst = new ArrayList<IRPClass>();
		getClassesFromPackage(pkg,lst);
		mergeClasses(lst,tgtBlock);
	}

	private void mergeClasses(ArrayList<IRPClass> lst, IRPClass tgtBlock) {
		ArrayList<FeatureMergerPanel> mergePanels = new ArrayList<FeatureMergerPanel>();
		// Each construction changes the target at once, and the order of lst matters. If two
		// source classes both have an attribute "x", the first clones it into the target with a
		// trace to itself. The second then finds "x" with no trace to its own "x" and records an
		// error.
		for (IRPClass cls : lst){
			FeatureMergerPanel pnl = new FeatureMergerPanel(tgtBlock,cls);
			mergePanels.add(pnl);
		}
		boolean hasErrors = false;
		for (FeatureMergerPanel pnl:mergePanels){
			if (pnl.hasErrors){
				hasErrors = true;
				break;
			}
		}
		if (hasErrors) {
			report("Merge Complete - Please Review Errors");
			buildUI(mergePanels);
		} else {
			report("Merge Complete - No Errors");
		}
	}

	private void buildUI(final ArrayList<FeatureMergerPanel> mergePanels) {
		try {
			// The first installed look and feel named Nimbus is used; if none exists, the current
			// one stays. If setting it throws, the Windows look and feel is tried and any failure
			// is ignored.
			for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(info.getName())) {
					UIManager.setLookAndFeel(info.getClassName());
					break;
				}
			}
		} catch (Exception e) {
			try {
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			} catch (Exception e1) { }
		}

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new ErrorsGui(rpApp, rpy, mergePanels, runAsPlugin);
			}
		});		
	}

	/**
	 * Depth-first: a package's own classes are appended before those of its subpackages, all into
	 * the same lst.
	 */
	private void getClassesFromPackage(IRPPackage pkg, ArrayList<IRPClass> lst) {
		for (Object o: pkg.getClasses().toList()){
			lst.add((IRPClass)o);
		}
		for (Object p : pkg.getPackages().toList()){
			IRPPackage subPkg = (IRPPackage)p;
			getClassesFromPackage(subPkg,lst);
		}	
	}
}
