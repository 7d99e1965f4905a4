/*
 * Generates ports and interfaces from the messages of sequence diagrams, starting from the element
 * selected in Rhapsody. The constructor does the whole run: it loads the generation properties,
 * sets the recursion flag, finds the package that owns the selection, and locates the package that
 * will receive interfaces, swapping in a checked-out copy if it is read-only. It then walks
 * diagrams and their messages, handing each message to a new SDMessage along with the shared
 * interfaces package, properties and error list. If the error list is not empty afterwards, a
 * filterable error window opens.
 */
package com.ibm.rhapsody.setoolkit;

import com.ibm.rhapsody.andyl.AlwaysOnTopMenuBar;
import com.ibm.rhapsody.andyl.RPBasicTools;
import com.ibm.rhapsody.andyl.RPUnitTools;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPMessage;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPSequenceDiagram;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class CreatePortsAndInterfaces {

	IRPApplication rpApp;
	IRPProject rpy;

	boolean runAsPlugin;
	private JFrame frm;

	IRPPackage interfacesPkg;
	boolean bAllowOpsInInterfaces;
	boolean recursive;
	GenerationProperties generationProperties;
	String alias;
	boolean abortFlag;

	/**
	 * Shared with every SDMessage and with the error window, which reads it as its table rows.
	 */
	private LinkedList<Error> errorDB;

	/**
	 * Only the text "true", in any letter case, turns on recursion; any other value gives a
	 * single-level run.
	 */
	public CreatePortsAndInterfaces(IRPApplication app, String recurse) {

		interfacesPkg = null;
		bAllowOpsInInterfaces = false;
		recursive = false;
		generationProperties = null;
		alias = "";
		abortFlag = false;

		rpApp = app;
		rpy = rpApp.activeProject();

		errorDB = new LinkedList<Error>();

		// Properties are loaded first, so generationProperties is set before any message is
		// processed.
		readPropertyValues();

		if (recurse.toUpperCase().equals("TRUE")) {
			RPBasicTools.reportInRhapsody(
					"Generating Ports and Interfaces Recursively", true, true);
			recursive = true;
		} else {
			RPBasicTools.reportInRhapsody("Generating Ports and Interfaces",
					true, true);
			recursive = false;
		}

		// grab the selected element
		IRPModelElement elt = rpApp.getSelectedElement();
		// With nothing selected the run ends silently, with no report and no window.
		if (elt == null)
			return;
		IRPPackage owningPkg = null;

		// A selected diagram uses its nearest owning package and a selected package is used
		// directly; any other metaclass leaves owningPkg null and aborts below.
		if (elt.getMetaClass().equals("SequenceDiagram")) {
			// get the container of the Sequence Diagram
			IRPModelElement e = RPBasicTools.getOwner(elt, "Package");
			if (e != null)
				owningPkg = (IRPPackage) e;
		} else if (elt.getMetaClass().equals("Package")) {
			owningPkg = (IRPPackage) elt;
		}

		if (owningPkg == null) {
			RPBasicTools.reportInRhapsody("Could not locate owning Package");
			return;
		}

		// determine where to place the new ports and interfaces
		InterfacePackageFinder fndr = new InterfacePackageFinder(rpApp,
				owningPkg);

		IRPPackage pkg = fndr.getInterfacesPkg();
		if (pkg != null)
			interfacesPkg = pkg;

		if (interfacesPkg == null) {
			RPBasicTools
					.reportInRhapsody("Could Not Determine Where to Create New Interfaces - Aborting");
			if (!alias.isEmpty())
				RPBasicTools
						.reportInRhapsody("N.B. Alias Property has been set to: "
								+ alias);

			return;
		}

		// We've identified a package for the interfaces but if it is RO, try
		// to get a checked out version of it
		if (interfacesPkg.isReadOnly() == 1) {
			// package is Read-Only
			IRPModelElement pkgTmp = RPUnitTools.getCheckedOutElement(
					interfacesPkg, rpApp);

			if (pkgTmp == null) {
				// package was not checked out and we can not continue
				RPBasicTools.reportInRhapsody("Selected Interfaces Package is Read Only ("
						+ interfacesPkg.getName() + ") - Aborting");

				return;
			}

			interfacesPkg = (IRPPackage) pkgTmp;
		}
		// The original selection is passed, not owningPkg, so a selected diagram processes only
		// that diagram.
		processDiagrams(elt);
		RPBasicTools.reportInRhapsody("Generation Complete");

		if (!errorDB.isEmpty())
			buildGUI();
	}

	private void buildGUI() {
		frm = new JFrame("Errors Detected");

		JPanel pnlMain;
		frm.setSize(470, 310);

		// Outside plugin mode, closing the error window disposes of it.
		if (!runAsPlugin)
			frm.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		AlwaysOnTopMenuBar menuBar = new AlwaysOnTopMenuBar(frm);
		frm.setJMenuBar(menuBar);

		pnlMain = new FrmFilterableListOfErrors(errorDB);
		frm.add(pnlMain);

		frm.setVisible(true);
	}

	private void readPropertyValues() {
		generationProperties = new GenerationProperties(rpy);
	}

	/**
	 * Depth-first: all diagrams of a package come before its subpackages. abortFlag is reset on
	 * every call, including each recursive one, so an abort stops only the rest of the current
	 * package.
	 */
	private void processDiagrams(IRPModelElement elt) {

		abortFlag = false;
		Iterator<IRPSequenceDiagram> itr;

		if (elt instanceof IRPPackage) {
			IRPPackage pkg = (IRPPackage) elt;

			// The diagrams are copied into a list before iterating, so the loop walks that fixed
			// list rather than the live model collection.
			ArrayList<IRPSequenceDiagram> lst = new ArrayList<IRPSequenceDiagram>(
					pkg.getSequenceDiagrams().toList());

			itr = lst.iterator();
			while (itr.hasNext()) {
				IRPSequenceDiagram sd = itr.next();
				if (!abortFlag)
					processSequenceDiagram(sd);
			}

			if (recursive) {
				for (Object o : pkg.getPackages().toList()) {
					IRPPackage subPkg = (IRPPackage) o;
					processDiagrams(subPkg);
				}
			}
		} else if (elt instanceof IRPSequenceDiagram) {
			processSequenceDiagram((IRPSequenceDiagram) elt);
		}
	}

	private void processSequenceDiagram(IRPSequenceDiagram sd) {

		ArrayList<IRPMessage> lst;
		Iterator<IRPMessage> itr;

		lst = RPBasicTools.getMessagesFromSequenceDiagram(sd);
		itr = lst.iterator();

		// abortFlag is checked before each message, so setting it mid-diagram skips the remaining
		// messages.
		while (itr.hasNext()) {
			IRPMessage m = itr.next();
			if (!abortFlag)
				processMessage(m, sd);
		}
	}

	/**
	 * The SDMessage is built only for what its constructor does and is not kept; any errors it
	 * finds go into errorDB.
	 */
	private void processMessage(IRPMessage msg, IRPSequenceDiagram sd) {
		// create new instance of SD Message Class
		new SDMessage(msg, interfacesPkg, generationProperties, rpApp, this, sd,
				errorDB);
	}

}
