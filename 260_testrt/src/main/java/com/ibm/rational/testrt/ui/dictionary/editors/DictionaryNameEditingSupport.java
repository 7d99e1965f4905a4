/*
 * Lets a tree viewer edit the name of each DictionaryVariable row in place through a plain text
 * cell, then saves the Dictionary that is the viewer's input. canEdit allows editing only on
 * DictionaryVariable rows, getValue gives the cell the current name, and setValue writes the
 * edited name back.
 */
package com.ibm.rational.testrt.ui.dictionary.editors;

import com.ibm.rational.testrt.model.dictionary.Dictionary;
import com.ibm.rational.testrt.model.dictionary.DictionaryVariable;
import com.ibm.rational.testrt.test.ui.Log;

import java.io.IOException;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;

public class DictionaryNameEditingSupport extends EditingSupport {

	private TreeViewer viewer;

	public DictionaryNameEditingSupport(TreeViewer viewer) {
		super(viewer);
		this.viewer = viewer;
	}

	protected boolean canEdit(Object elem) {
		if (elem instanceof DictionaryVariable)
			return true;
		return false;
	}

	protected CellEditor getCellEditor(Object elem) {
		return new TextCellEditor(viewer.getTree());
	}

	protected Object getValue(Object elem) {
		if (elem instanceof DictionaryVariable)
			return ((DictionaryVariable) elem).getName();
		return "";
	}

	/**
	 * An empty or non-string entry leaves the name as it was, but the dictionary is saved on every
	 * call either way. An IOException from the save is logged, not rethrown.
	 */
	protected void setValue(Object elem, Object newValue) {
		if ((elem instanceof DictionaryVariable) && (newValue instanceof String) && ((String) newValue).length() > 0){
			((DictionaryVariable) elem).setName((String) newValue);
		}
		// Save dictionary
		try {
			((Dictionary)viewer.getInput()).save();
		} catch (IOException e) {
			Log.log(Log.TSUI0038E_CANNOT_SAVE_DICTIONARY, e);
		}
	}
}
