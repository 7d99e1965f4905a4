/*
 * Renames the actions on the activity diagram of the element selected in Rhapsody. The constructor
 * finds that diagram, and processDiagram walks its elements: action states, call operations and
 * call-behavior nodes each go to their own handler. Call-behavior nodes recurse into the diagram
 * they reference, and the set of visited diagram GUIDs stops that recursion. Action states take
 * their name from the entry-action text, and call operations take the name of their target
 * operation; if setName throws, numbered suffixes are tried.
 */
package com.ibm.rhapsody.setoolkit;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.torlavex.rhapsody.core.IRPActivityDiagram;
import com.torlavex.rhapsody.core.IRPActor;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPCallOperation;
import com.torlavex.rhapsody.core.IRPInterfaceItem;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPState;

public class RenameActionsOnActivityDiagram
{
	IRPApplication rpApp;
	IRPProject rpy;
	IRPActor actor;
	IRPPackage actorPkg;
	/**
	 * GUIDs of diagrams already walked in this run, so a cycle of call-behavior references ends
	 * instead of recursing forever.
	 */
	private Set<String> visitedDiagrams = new HashSet<String>();

	public void report(String s) {
		RPBasicTools.reportInRhapsody(s);
	}

	public RenameActionsOnActivityDiagram(IRPApplication app) {
		this.rpApp = app;
		this.rpy = rpApp.activeProject();

		IRPModelElement elt = rpApp.getSelectedElement();
		if (elt == null) {
			return;
		}
		IRPActivityDiagram theDiagram = RPBasicTools.getActivityDiagram(elt);
		if (theDiagram == null) {
			return;
		}
		processDiagram(theDiagram);
	}

	private void processDiagram(IRPActivityDiagram d) {
		// add returns false when the GUID is already present, so each diagram is processed at most
		// once.
		if (!visitedDiagrams.add(d.getGUID())) {
			return;
		}
		List l = d.getElementsInDiagram().toList();
		Iterator i = l.iterator();
		while (i.hasNext()) {
			IRPModelElement e = (IRPModelElement) i.next();
			String meta = e.getMetaClass();
			if (meta.equals("State")) {
				processState((IRPState) e);
			} else if (meta.equals("CallOperation")) {
				renameCallOperation((IRPCallOperation) e);
			} else if (meta.equals("ReferenceActivity")) {
				// A call-behavior node is cast to IRPState, because getReferenceToActivity is read
				// from the state interface.
				processCallBehavior((IRPState) e);
			}
		}
	}

	private void processCallBehavior(IRPState e) {
		IRPModelElement st = e.getReferenceToActivity();
		IRPActivityDiagram d = (st == null) ? null : RPBasicTools.getActivityDiagram(st);
		if (d == null) {
			report(RPBasicTools.getFullRhapsodyModelElementName(e) + " has no referenced diagram");
			return;
		}
		processDiagram(d);
	}

	private void processState(IRPState st) {
		if (st.getStateType().equals("Action")) {
			renameState(st);
		}

	}

	private void renameCallOperation(IRPCallOperation cop) {
		IRPInterfaceItem op = cop.getOperation();
		if (op == null) {
			report("Unable to rename Call Operation " + cop.getName() + " - No Operation Found");
			return;
		}

		try {
			cop.setName(op.getName());
		} catch (Exception e) {
			// If the plain operation name is rejected, for example because it is already taken,
			// suffixed names are tried from 0 upward.
			renameElementWithSuffix(cop, op.getName(), 0);
		}
	}

	private void renameState(IRPState st) {

		if (st.getName().equals("ROOT")) {
			return;
		}

		String name = getValidName(st);
		// No entry action: nothing to derive a name from
		if (name == null) {
			return;
		}

		try {
			st.setName(name);
		} catch (Exception e) {
			renameElementWithSuffix(st, name, 0);
		}
	}

	/**
	 * Tries name_0 up to name_100; if all of them throw, the element keeps its old name and
	 * nothing is reported. For example, with "Init" and "Init_0" taken, the element becomes
	 * "Init_1".
	 */
	private void renameElementWithSuffix(IRPModelElement st, String name, int suffix) {
		if (suffix > 100) {
			return;
		}
		String newName = name + "_" + suffix;
		try {
			st.setName(newName);
		} catch (Exception e) {
			suffix++;
			renameElementWithSuffix(st, name, suffix);
		}
	}

	/**
	 * For example, the entry action "x = 1;" gives "x___1_", and "3go" gives "_3go".
	 */
	private String getValidName(IRPState st) {
		String tmp = st.getEntryAction();
		if (tmp.isEmpty()) {
			return (null);
		}
		tmp = tmp.replaceAll("[^a-zA-Z_0-9]", "_"); // Replace invalid char with
													// '_'
		tmp = tmp.replaceFirst("^(\\d)", "_$1"); // any beginning digits (if
													// any) should become '_'
													// plus same digits
		return tmp;
	}
}
