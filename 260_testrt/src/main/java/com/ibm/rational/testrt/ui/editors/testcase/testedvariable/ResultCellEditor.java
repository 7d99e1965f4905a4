/*
 * A read-only cell editor that shows one field of a variable's run result and pops up a menu of
 * actions on it. When an item is picked, the action id is written into a Data object and the edit
 * is applied. The static modify method then reads that Data and dispatches on the id. It either
 * opens an array dialog, records a value in the per-type history, or runs an undoable command that
 * replaces the tested variable's initial or expected expression, possibly only one child of a
 * foreach list. doSetValue must run before focus opens the menu, because the menu is built from
 * the result it stores.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.run.AbstractVariableResult;
import com.ibm.rational.testrt.model.run.ArrayResult;
import com.ibm.rational.testrt.model.run.TestedVariableResult;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testedvariable.EVExpMulti;
import com.ibm.rational.testrt.model.testedvariable.EVExpNative;
import com.ibm.rational.testrt.model.testedvariable.EVExpSync;
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.model.testedvariable.InitExpForeach;
import com.ibm.rational.testrt.model.testedvariable.InitExpSimple;
import com.ibm.rational.testrt.model.testedvariable.InitExpSync;
import com.ibm.rational.testrt.model.testedvariable.InitializeExpression;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.test.model.TestedVariableAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.test.ui.utils.AbstractContextMenu;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.LoopCrumb;
import com.ibm.rational.testrt.ui.dialogs.ArrayResultDialog;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.util.LoopDefinition;

import java.util.HashMap;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;

/**
 * The int given to the constructor fixes which result field is shown. Keys never edit the text;
 * they only cancel the edit or reopen the menu.
 */
public class ResultCellEditor extends CellEditor implements KeyListener
	{
	// - attributs
	private final static String A_SET_AS_INIT = "setAsInit@RCEAction";
	/**
	 * Action ids travel from the menu to modify inside Data and are matched with equals, so each
	 * id must differ from the others.
	 */
	private final static String A_SET_LB_AS_INIT = "setLBAsInit@RCEAction";
	private final static String A_SET_UB_AS_INIT = "setUBAsInit@RCEAction";
	private final static String A_SET_AS_EV = "setAsEV@RCEAction";
	private final static String A_PUT_IN_HISTORY = "PutInHistory@RCEAction";
	private final static String A_PUT_LB_IN_HISTORY = "putLBInHistory@RCEAction";
	private final static String A_PUT_UB_IN_HISTORY = "putUBInHistory@RCEAction";
	private final static String A_DISPLAY_ARRAY = "dispArray@RCEAction";
	
	
	// - public -
	public final static int IR = 0;
	/**
	 * Field selectors: doSetValue picks the displayed value by these, and only ER can offer the
	 * lower and upper range-bound items.
	 */
	public final static int ER = 1;
	public final static int OV = 2;
	
	/**
	 * Value returned by doGetValue. A null action_id means no menu item was chosen, and modify
	 * then returns without changing anything. text is the displayed text captured when the value
	 * was set.
	 */
	public static class Data
		{
		// - attributs
		public AbstractVariableResult result;
		public String action_id;
		public String text;
		
		// - methodes
		public Data(AbstractVariableResult r, String ai, String t)
			{
			result = r;
			action_id = ai;
			text = t;
			}
		}
	
	/**
	 * A new instance is built each time openMenu runs, anchored to the editor's text control.
	 */
	private class ContextMenu extends AbstractContextMenu
		{
		public ContextMenu()
			{
			super(null, text);
			}
		/**
		 * The menu is rebuilt from scratch on every call, and e is not read, so openMenu can pass
		 * null. TestedVariableResult gets the init and expected items, split into bound items for
		 * an ER range. ArrayResult gets only the display item. Any other result yields no menu.
		 */
		public void menuDetected(MenuDetectEvent e)
			{
			if (menu != null) menu.dispose();
			menu = null;
			need_separator = false;
			if (result instanceof TestedVariableResult)
				{
				boolean is_ev_range = false;
				if (field == ER && isRange(result))
					{
					is_ev_range = true;
					createItem(MSG.RCE_SetLowerBoundAsInitialValueLabel, A_SET_LB_AS_INIT, IMG.Get("obj16/init.gif"), true);
					createItem(MSG.RCE_SetUpperBoundAsInitialValueLabel, A_SET_UB_AS_INIT, IMG.Get("obj16/init.gif"), true);
					}
				else
					createItem(MSG.RCE_SetAsInitialValueLabel, A_SET_AS_INIT, IMG.Get("obj16/init.gif"), true);
				createItem(MSG.RCE_SetAsExpectedValueLabel, A_SET_AS_EV, IMG.Get("obj16/check.gif"), true);
				// History items appear only when some text is displayed, so an empty value is
				// never offered for history.
				if (text.getText().length() > 0)
					{
					createSeparator();
					if (is_ev_range)
						{
						createItem(MSG.RCE_AddLowerBoundsToHistoryLabel, A_PUT_LB_IN_HISTORY, null, true);
						createItem(MSG.RCE_AddUpperBoundsToHistoryLabel, A_PUT_UB_IN_HISTORY, null, true);
						}
					else
						createItem(MSG.RCE_AddValueToHistoryLabel, A_PUT_IN_HISTORY, null, true);
					}
				}
			else if (result instanceof ArrayResult)
				{
				createItem(MSG.RCE_DisplayArrayResults, A_DISPLAY_ARRAY, null, true);
				}
			// menu stays null when no item was created. Otherwise toDisplay(0, height) puts the
			// menu at the bottom-left corner of the text in screen coordinates.
			if (menu != null)
				{
				Rectangle r = text.getBounds();
				Point p = text.toDisplay(0, r.height);
				menu.setLocation(p);
				menu.setVisible(true);
				}
			}
		/**
		 * Stores the picked id in the shared Data, then fires apply so listeners read it back
		 * through doGetValue.
		 */
		protected void doAction(String action_id, MenuItem item)
			{
			data.action_id = action_id;
			fireApplyEditorValue();
			}
		}
	
	
	// - private -
	private Data data;
	/**
	 * One of IR, ER or OV; set once in the constructor.
	 */
	private int field;
	/**
	 * Last value given to doSetValue; the context menu reads it to decide its items.
	 */
	private AbstractVariableResult result;
	private Text text;
	
	// - constructeurs
	public ResultCellEditor(int _field, Composite p)
		{
		super(p);
		field = _field;
		}
	
	protected Control createControl(Composite parent)
		{
		// READ_ONLY keeps the user from typing, so Data.text is always exactly what doSetValue
		// displayed.
		text = new Text(parent, SWT.READ_ONLY);
		text.addKeyListener(this);
		return text;
		}
	/**
	 * Only AbstractVariableResult values are accepted; anything else, null included since
	 * instanceof is false for null, throws Error. An unknown field value leaves the previous text
	 * in place.
	 */
	protected void doSetValue(Object value)
		{
		if (value instanceof AbstractVariableResult)
			{
			result = (AbstractVariableResult) value;
			if (result != null)
				{
				if (result instanceof TestedVariableResult)
					{
					TestedVariableResult tvr = (TestedVariableResult) result;
					switch (field)
						{
						case IR:
							text.setText(Toolkit.NotNull(tvr.getInitValue()));
						break;
						case ER:
							// Uses the same text builder as CheckEBlockTreeLabelProvider for the
							// expected result.
							String s = CheckEBlockTreeLabelProvider.getExpectedResultText(tvr);
							text.setText(Toolkit.NotNull(s));
						break;
						case OV:
							text.setText(Toolkit.NotNull(tvr.getObtainValue()));
						break;
						default:
						}
					}
				else if (result instanceof ArrayResult)
					{
					text.setText(MSG.CEBTLP_ClickToSeeResult);
					}
				else
					text.setText("");
				}
			// A fresh Data with a null action is built on every set, so a previous menu choice
			// never carries over to a new value.
			data = new Data(result, null, text.getText());
			}
		else
			throw new Error("value must be a String");
		}
	protected Object doGetValue()
		{
		return data;
		}
	
	/**
	 * Opening the menu on focus lets activating the cell present its actions without a further
	 * click.
	 */
	protected void doSetFocus()
		{
		openMenu();
		}
	
	private void openMenu()
		{
		ContextMenu cm = new ContextMenu();
		cm.menuDetected(null);
		}
	
	/**
	 * Enter and Escape both cancel the edit, so only a menu choice applies a value. Down arrow
	 * reopens the menu.
	 */
	public void keyPressed(KeyEvent e)
		{
		if (e.character == SWT.CR)
			fireCancelEditor();
		if (e.character == SWT.ESC)
			fireCancelEditor();
		if (e.keyCode == SWT.ARROW_DOWN)
			openMenu();
		}
	public void keyReleased(KeyEvent e)
		{
		}
	
	//-- static ----
	static void modify(int field, TestedVariable tv, ResultCellEditor.Data d, CheckEBlock editor, HashMap<Object, Integer> run_diffs)
		{
		// No action was chosen, so there is nothing to do.
		if (d.action_id == null)
			return;
		if (A_DISPLAY_ARRAY.equals(d.action_id))
			{
			// The cast holds because the display item is only offered for an ArrayResult.
			ArrayResult ar = (ArrayResult) d.result;
			ArrayResultDialog ard = new ArrayResultDialog(ar, run_diffs, true, editor.getControl().getShell());
			ard.open();
			}
		else if (A_PUT_IN_HISTORY.equals(d.action_id) || A_PUT_LB_IN_HISTORY.equals(d.action_id)|| A_PUT_UB_IN_HISTORY.equals(d.action_id))
			{
			// History is kept per type; if the variable's type symbol resolves to no Type, nothing
			// is recorded.
			Type type = TypeAccess.getTypeFromSymbol(tv.getType());
			if (type != null)
				{
				String txt;
				// The lower bound is taken from getExpectedValueOrMin, the upper from
				// getExpectedMax, and the plain item uses the displayed text.
				if (A_PUT_LB_IN_HISTORY.equals(d.action_id))
					txt = ((TestedVariableResult)d.result).getExpectedValueOrMin();
				else if (A_PUT_UB_IN_HISTORY.equals(d.action_id))
					txt = ((TestedVariableResult)d.result).getExpectedMax();
				else
					txt = d.text;
				TestedVariableCellEditor.addToPrevious(txt, type);
				}
			}
		else if (A_SET_AS_INIT.equals(d.action_id) || A_SET_LB_AS_INIT.equals(d.action_id)|| A_SET_UB_AS_INIT.equals(d.action_id))
			doSetAsInit(field, tv, d, editor);
		else if (A_SET_AS_EV.equals(d.action_id))
			doSetAsEV(field, tv, d, editor);
		else
			throw new Error(new StringBuilder().append("unhandled action: ").append(d.action_id).toString());
		}
	
	/**
	 * Finds the foreach variable among the current loop breadcrumb's items and converts its
	 * 1-based index to 0-based, so an item index of 3 gives child 2. Returns -1 when there is no
	 * breadcrumb or the variable is not listed.
	 */
	private static int getForEachIndexOfLoop(TestedVariable foreach_variable, IEditorBlock editor)
		{
		LoopCrumb loop_crumb = (LoopCrumb) editor.getAdapter(LoopCrumb.class);
		if (loop_crumb == null)
			return -1;
		LoopDefinition ldef = loop_crumb.getLoopDefinition();
		LoopDefinition.VarItem items[] = ldef.getItems();
		for (int i = 0; i < items.length; i++)
			if (items[i].def.getVariableId().equals(foreach_variable.getExistingId()))
				return items[i].index - 1;
		return -1;
		}
	
	/**
	 * Wraps the change in a GEF Command run through the editor's CommandStack, so it can be undone
	 * and redone.
	 */
	private static void doSetAsInit(final int field, final TestedVariable tv, final ResultCellEditor.Data d, final CheckEBlock editor)
		{
		final Command cmd = new Command(MSG.RCE_ChangeInitialValueLabel)
			{
			ISelection old_selection;
			InitializeExpression old_init_exp;
			// Encodes what execute did: 0 or more is the child slot replaced, -1 means the whole
			// initial value was replaced, and -2 means the dialog was cancelled and nothing
			// changed.
			int index_of_foreach_children_exp;
			public void execute()
				{
				// Selection is captured before the change so undo can restore it.
				old_selection = editor.tv_vars.getSelection();
				primExec(true);
				}
			// Shared by execute and redo; a new InitExpSimple is built on each call, so redo never
			// reinserts an object that undo removed.
			private void primExec(boolean for_execute)
				{
				// The dialog was cancelled during execute, so redo changes nothing either.
				if (!for_execute && index_of_foreach_children_exp == -2)
					return;
				InitExpSimple ni;
				if (A_SET_LB_AS_INIT.equals(d.action_id))
					{
					TestedVariableResult tvr = (TestedVariableResult) d.result;
					ni = TestedVariableAccess.createInitExpNative(tvr.getExpectedValueOrMin());
					}
				else if (A_SET_UB_AS_INIT.equals(d.action_id))
					{
					TestedVariableResult tvr = (TestedVariableResult) d.result;
					ni = TestedVariableAccess.createInitExpNative(tvr.getExpectedMax());
					}
				else
					ni = TestedVariableAccess.createInitExpNative(d.text);
				TestedVariable foreach = null;
				// A sync expression points into another variable's expression, and its container
				// is the foreach variable that owns the children.
				if (tv.getInitValue() instanceof InitExpSync)
					{
					InitExpSync sync = (InitExpSync) tv.getInitValue();
					foreach = (TestedVariable) sync.getSynchroWith().eContainer();
					}
				else if (tv.getInitValue() instanceof InitExpForeach)
					foreach = tv;
				if (foreach != null)
					{
					int last_choosen_index = index_of_foreach_children_exp;
					// The loop breadcrumb's iteration wins. When no breadcrumb index is found,
					// execute asks the user and redo reuses the earlier choice. For example,
					// choosing position 2 in the dialog gives child index 1.
					index_of_foreach_children_exp = getForEachIndexOfLoop(foreach, editor);
					if (index_of_foreach_children_exp < 0)
						{
						if (for_execute)
							{
							InitExpForeach ie = (InitExpForeach) foreach.getInitValue();
							int size = ie.getChildren().size();
							ReplaceExpressionDialog dlg = new ReplaceExpressionDialog(size, MSG.RCE_SetAsInitialValueLabel, editor.getControl().getShell());
							if (dlg.open() != Dialog.OK)
								{
								index_of_foreach_children_exp = -2;
								return;
								}
							switch (dlg.getReplaceKind())
								{
								case 0: index_of_foreach_children_exp = dlg.getReplaceAtIndex() - 1; break;
								// Replace kind 1, like any kind the switch does not list, leaves
								// the index at -1, so the whole value is replaced.
								case 1: index_of_foreach_children_exp = -1; break;
								}
							}
						else
							index_of_foreach_children_exp = last_choosen_index;
						}
					}
				else
					index_of_foreach_children_exp = -1;
				if (index_of_foreach_children_exp >= 0)
					{
					InitExpForeach ie = (InitExpForeach) tv.getInitValue();
					// The replaced child is kept so undo can put it back in the same slot.
					old_init_exp = (InitializeExpression) ie.getChildren().get(index_of_foreach_children_exp);
					ie.getChildren().set(index_of_foreach_children_exp, ni);
					}
				else
					{
					// Any negative value is normalized to -1 so undo restores the whole initial
					// value.
					index_of_foreach_children_exp = -1;
					old_init_exp = tv.getInitValue();
					tv.setInitValue(ni);
					}
				// Revalidates after each change; undo does the same.
				editor.doValidate();
				}
			// Walks the containment chain up to the nearest CheckBlock; null is passed to the
			// editor when none is found.
			private void revealCheckBlock()
				{
				CheckBlock cb = null;
				for (EObject o = tv.eContainer(); o != null; o = o.eContainer())
					if (o instanceof CheckBlock)
						{
						cb = (CheckBlock) o;
						break;
						}
				editor.revealCheckBlock(cb);
				}
			// The block is revealed first, so the refreshed row is visible when tv is selected.
			public void redo()
				{
				revealCheckBlock();
				primExec(false);
				editor.tv_vars.refresh(tv, true);
				editor.tv_vars.setSelection(new StructuredSelection(tv), true);
				}
			// -2 means execute changed nothing, so there is nothing to restore; the selection
			// captured in execute is reapplied.
			public void undo()
				{
				revealCheckBlock();
				if (index_of_foreach_children_exp < 0)
					{
					if (index_of_foreach_children_exp == -1)
						tv.setInitValue(old_init_exp);
					}
				else
					{
					InitExpForeach ie = (InitExpForeach) tv.getInitValue();
					ie.getChildren().set(index_of_foreach_children_exp, (InitExpSimple) old_init_exp);
					}
				editor.tv_vars.refresh(tv, true);
				editor.tv_vars.setSelection(old_selection);
				editor.doValidate();
				}
			};
		CommandStack cs = (CommandStack) editor.getAdapter(CommandStack.class);
		cs.execute(cmd);
		}
	
	/**
	 * A result counts as a range only when it is a TestedVariableResult with a non-empty expected
	 * max.
	 */
	private static boolean isRange(AbstractVariableResult avr)
		{
		if (avr instanceof TestedVariableResult)
			{
			TestedVariableResult tvr = (TestedVariableResult) avr;
			String max = tvr.getExpectedMax();
			if (max != null && max.length() > 0)
				return true;
			}
		return false;
		}
	
	/**
	 * Same command structure as doSetAsInit, applied to the expected value; it differs mainly in
	 * how an ER range is rebuilt.
	 */
	private static void doSetAsEV(final int field, final TestedVariable tv, final ResultCellEditor.Data d, final CheckEBlock editor)
		{
		final Command cmd = new Command(MSG.RCE_ChangeExpectedValueLabel)
			{
			ISelection old_selection;
			ExpectedExpression old_exp_exp;
			int index_of_foreach_children_exp;
			public void execute()
				{
				old_selection = editor.tv_vars.getSelection();
				primExec(true);
				}
			private void primExec(boolean for_execute)
				{
				// The dialog was cancelled during execute, so redo changes nothing either.
				if (!for_execute && index_of_foreach_children_exp == -2)
					return;
				ExpectedExpression ni = null;
				// A range expression is rebuilt only in the ER column. Both bounds are included
				// for comparator 7, only the minimum for 8 and only the maximum for 9; any other
				// value includes neither.
				if (field == ER && d.result instanceof TestedVariableResult)
					{
					TestedVariableResult tvr = (TestedVariableResult) d.result;
					String max = tvr.getExpectedMax();
					if (max != null && max.length() > 0)
						{
						int ct = tvr.getComparatorType();
						// comparator types telling which bounds of the range are included
						boolean incmin = ct == 8 || ct == 7;
						boolean incmax = ct == 9 || ct == 7;
						EVExpNative emin = TestedVariableAccess.createEvExpNative(tvr.getExpectedValueOrMin());
						EVExpNative emax = TestedVariableAccess.createEvExpNative(tvr.getExpectedMax());
						ni = TestedVariableAccess.createEvExpRange(emin, incmin, emax, incmax);
						}
					}
				if (ni == null)
					{
					// Comparator 1 is used unless the current expected value is native, in which
					// case its comparator is kept. Execute and redo see the same current value.
					int tcmp = 1;
					if (tv.getExpectedValue() instanceof EVExpNative)
						tcmp = ((EVExpNative)tv.getExpectedValue()).getComparator().getType();
					ni = TestedVariableAccess.createEvExpNative(d.text, tcmp);
					}
				TestedVariable foreach = null;
				// Same foreach lookup as for the initial value, using EVExpSync and EVExpMulti in
				// place of the init types.
				if (tv.getExpectedValue() instanceof EVExpSync)
					{
					EVExpSync sync = (EVExpSync) tv.getExpectedValue();
					foreach = (TestedVariable) sync.getSyncWith().eContainer();
					}
				else if (tv.getExpectedValue() instanceof EVExpMulti)
					foreach = tv;
				if (foreach != null)
					{
					int last_choosen_index = index_of_foreach_children_exp;
					index_of_foreach_children_exp = getForEachIndexOfLoop(foreach, editor);
					if (index_of_foreach_children_exp < 0)
						{
						if (for_execute)
							{
							EVExpMulti ee = (EVExpMulti) foreach.getExpectedValue();
							int size = ee.getChildren().size();
							ReplaceExpressionDialog dlg = new ReplaceExpressionDialog(size, MSG.RCE_SetAsExpectedValueLabel, editor.getControl().getShell());
							if (dlg.open() != Dialog.OK)
								{
								index_of_foreach_children_exp = -2;
								return;
								}
							switch (dlg.getReplaceKind())
								{
								case 0: index_of_foreach_children_exp = dlg.getReplaceAtIndex() - 1; break;
								case 1: index_of_foreach_children_exp = -1; break;
								}
							}
						else
							index_of_foreach_children_exp = last_choosen_index;
						}
					}
				else
					index_of_foreach_children_exp = -1;
				if (index_of_foreach_children_exp >= 0)
					{
					EVExpMulti ee = (EVExpMulti) tv.getExpectedValue();
					// The previous child expression is saved for undo before its slot is
					// overwritten.
					old_exp_exp = ee.getChildren().get(index_of_foreach_children_exp);
					ee.getChildren().set(index_of_foreach_children_exp, ni);
					}
				else
					{
					// Any negative value is normalized to -1, meaning the whole expected value was
					// replaced.
					index_of_foreach_children_exp = -1;
					old_exp_exp = tv.getExpectedValue();
					tv.setExpectedValue(ni);
					}
				editor.doValidate();
				}
			private void revealCheckBlock()
				{
				CheckBlock cb = null;
				for (EObject o = tv.eContainer(); o != null; o = o.eContainer())
					if (o instanceof CheckBlock)
						{
						cb = (CheckBlock) o;
						break;
						}
				editor.revealCheckBlock(cb);
				}
			public void redo()
				{
				revealCheckBlock();
				primExec(false);
				editor.tv_vars.refresh(tv, true);
				editor.tv_vars.setSelection(new StructuredSelection(tv), true);
				}
			public void undo()
				{
				// Undo mirrors the init case: it restores the saved child or the whole expected
				// value, then refreshes and revalidates.
				revealCheckBlock();
				if (index_of_foreach_children_exp < 0)
					{
					if (index_of_foreach_children_exp == -1)
						tv.setExpectedValue(old_exp_exp);
					}
				else
					{
					EVExpMulti ee = (EVExpMulti) tv.getExpectedValue();
					ee.getChildren().set(index_of_foreach_children_exp, old_exp_exp);
					}
				editor.tv_vars.refresh(tv, true);
				editor.tv_vars.setSelection(old_selection);
				editor.doValidate();
				}
			};
		// GEF's CommandStack.execute runs execute once and records the command, so undo and redo
		// are driven from the editor's stack.
		CommandStack cs = (CommandStack) editor.getAdapter(CommandStack.class);
		cs.execute(cmd);
		}
	}
