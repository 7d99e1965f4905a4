package com.ibm.rhapsody.andyl;

import com.torlavex.rhapsody.core.IRPModelElement;

import java.util.ArrayList;
import java.util.List;

/** Remembers the elements that a command created, so that an Undo can delete them again. */
public class RPUndoFactory {
	private final List<IRPModelElement> toDelete = new ArrayList<IRPModelElement>();

	public void addElementToDelete(IRPModelElement elt) {
		toDelete.add(elt);
	}

	/** Deletes the remembered elements, the last created first, and forgets them; reports each when asked. */
	public void performUndoAll(boolean report) {
		for (int i = toDelete.size() - 1; i >= 0; i--) {
			IRPModelElement e = toDelete.get(i);
			String name = RPBasicTools.getFullRhapsodyModelElementName(e);
			try {
				e.deleteFromProject();
				if (report) {
					RPBasicTools.reportInRhapsody("Deleted " + name);
				}
			} catch (Exception ex) {
				RPBasicTools.reportInRhapsody("Unable to delete " + name);
			}
		}
		toDelete.clear();
	}
}
