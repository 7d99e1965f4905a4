/*
 * Lets a tree viewer edit the value of each DictionaryVariable row, choosing the editor by the
 * kind of value. A NativeValue gets a text cell, while SerieValue, RangeValue and MultipleValue
 * get dialog-based cell editors. getValue hands the editor either the native expression string or
 * the model value itself. setValue first warns about expressions that reference the variable, then
 * copies an accepted result field by field into the existing value. It then saves the Dictionary
 * behind the viewer and updates those referencing expressions.
 */
package com.ibm.rational.testrt.ui.dictionary.editors;

import com.ibm.rational.testrt.model.dictionary.Dictionary;
import com.ibm.rational.testrt.model.dictionary.DictionaryVariable;
import com.ibm.rational.testrt.model.dictionary.value.ClassicValue;
import com.ibm.rational.testrt.model.dictionary.value.DictionaryValue;
import com.ibm.rational.testrt.model.dictionary.value.MultipleValue;
import com.ibm.rational.testrt.model.dictionary.value.NativeValue;
import com.ibm.rational.testrt.model.dictionary.value.RangeValue;
import com.ibm.rational.testrt.model.dictionary.value.SerieValue;
import com.ibm.rational.testrt.model.testedvariable.Expression;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.dictionary.DicoUtil;
import com.ibm.rational.testrt.ui.dictionary.DictionaryMSG;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class DictionaryValueEditingSupport extends EditingSupport {

	private TreeViewer viewer;

	public DictionaryValueEditingSupport(TreeViewer viewer) {
		super(viewer);
		this.viewer = viewer;
	}

	/**
	 * Only the four value kinds that getCellEditor handles are editable, so the two methods must
	 * list the same types. Any other value kind, or a row that is not a variable, is read-only.
	 */
	protected boolean canEdit(Object elem) {
		if (elem instanceof DictionaryVariable) {
			DictionaryValue val = ((DictionaryVariable) elem).getValue();
			if (val instanceof NativeValue)
				return true;
			else if (val instanceof SerieValue)
				return true;
			else if (val instanceof RangeValue)
				return true;
			else if (val instanceof MultipleValue)
				return true;
		}
		return false;
	}

	protected CellEditor getCellEditor(Object elem) {
		if (elem instanceof DictionaryVariable) {
			DictionaryValue val = ((DictionaryVariable) elem).getValue();
			if (val instanceof NativeValue)
				return new TextCellEditor(viewer.getTree());
			else if (val instanceof SerieValue)
				return new SerieCellEditor(viewer.getTree());
			else if (val instanceof RangeValue)
				return new RangeCellEditor(viewer.getTree());
			else if (val instanceof MultipleValue)
				return new MultipleCellEditor(viewer.getTree());
		}
		return null;
	}

	/**
	 * The dialog editors receive the model object itself, but each dialog works on its own copy,
	 * so the model is untouched until setValue copies fields back.
	 */
	protected Object getValue(Object elem) {
		if (elem instanceof DictionaryVariable) {
			DictionaryValue val = ((DictionaryVariable) elem).getValue();
			if (val instanceof NativeValue)
				return ((NativeValue) val).getNativeExpression();
			else if (val instanceof SerieValue)
				return val;
			else if (val instanceof RangeValue)
				return val;
			else if (val instanceof MultipleValue)
				return val;
		}
		return null;
	}

	protected void setValue(Object elem, Object newValue) {
		if ((elem instanceof DictionaryVariable)) {
			// When the editor returns what getValue already gives, everything is skipped: the
			// warning, the copy and the save.
			if (!getValue(elem).equals(newValue)) {
				boolean shouldimodify = false;
				// Get referencers
				LinkedList<Expression> expList = DicoUtil.updateAndManageReferencers(((DictionaryVariable) elem), DicoUtil.Referencers.GET);
				// An empty formatted list means no expression refers to this variable, so the
				// change goes ahead without asking.
				StringBuffer sb = DicoUtil.getReferencersFormattedList(expList);
				if (sb.length() > 0) {
					sb.insert(0, new StringBuilder(DictionaryMSG.DicoMessage_Referencer_ModificationImpact).append("\n").toString());
					String infoTitle = DictionaryMSG.DicoMessage_ModificationVariableTitle;
					String infoMsg = sb.toString();
					Image infoImg = IMG.Get("obj16/dictionary.gif");
					String[] infoButtons = { DictionaryMSG.DicoMessage_OK_Button, DictionaryMSG.DicoMessage_Cancel_Button };
					// The buttons are OK then Cancel, with Cancel (index 1) as the default. open
					// returns the pressed button's index, so only OK (index 0, equal to Dialog.OK)
					// allows the change.
					MessageDialog infoDlg = new MessageDialog(Display.getCurrent().getActiveShell(), infoTitle, infoImg, infoMsg, MessageDialog.INFORMATION, infoButtons, 1);
					if (infoDlg.open() == Dialog.OK)
						shouldimodify = true;
				} else
					shouldimodify = true;
				
				if (shouldimodify) {
					// Modify value
					DictionaryValue val = ((DictionaryVariable) elem).getValue();
					// Fields are copied into the existing value rather than replacing it, and only
					// when the result has the same kind as the stored value. A mismatched pair
					// changes nothing, though the dictionary is still saved below.
					if (val instanceof NativeValue && newValue instanceof String)
						((NativeValue) val).setNativeExpression((String) newValue);
					else if (val instanceof SerieValue && newValue instanceof SerieValue) {
						((SerieValue) val).setMin(((SerieValue) newValue).getMin());
						((SerieValue) val).setMax(((SerieValue) newValue).getMax());
						((SerieValue) val).setStep(((SerieValue) newValue).getStep());
					} else if (val instanceof RangeValue && newValue instanceof RangeValue) {
						((RangeValue) val).setMin(((RangeValue) newValue).getMin());
						((RangeValue) val).setMax(((RangeValue) newValue).getMax());
					} else if (val instanceof MultipleValue && newValue instanceof MultipleValue) {
						EList<ClassicValue> oldChildren = ((MultipleValue) val).getChildren();
						EList<ClassicValue> newChildren = ((MultipleValue) newValue).getChildren();
						// Children are matched by position and only native expressions are copied,
						// so a list of a different length leaves every child unchanged. For
						// example, with two old and two edited children, child 1 is copied to 1
						// and child 2 to 2.
						if (oldChildren.size() == newChildren.size()) {
							Iterator<ClassicValue> oldIT = oldChildren.iterator();
							Iterator<ClassicValue> newIT = newChildren.iterator();
							while (oldIT.hasNext() && newIT.hasNext()) {
								ClassicValue oldVal = oldIT.next();
								ClassicValue newVal = newIT.next();
								if (oldVal instanceof NativeValue && newVal instanceof NativeValue) {
									((NativeValue)oldVal).setNativeExpression(((NativeValue)newVal).getNativeExpression());
								}
							}
						}

					}

					// Save dictionary
					try {
						((Dictionary)viewer.getInput()).save();
					} catch (IOException e) {
						// A failed save is only logged; the referencers are still updated
						// afterwards.
						Log.log(Log.TSUI0038E_CANNOT_SAVE_DICTIONARY, e);
					}
					// Update referencers
					DicoUtil.updateAndManageReferencers(((DictionaryVariable) elem), DicoUtil.Referencers.UPDATE);
				}
			}
		}  
	}
}
