/*
 * Builds the right-click menu for a check-block tree of tested variables, adding dictionary,
 * variable-creation, rename/duplicate and display-format entries around the groups inherited from
 * the superclass. Each entry carries a string action id. doAction matches that id and calls the
 * matching method on the CheckEBlock editor held in block, and any id it does not match goes to
 * the superclass. Display-format choices come from a nested submenu whose check items mirror the
 * selected variable's current format and forward the chosen DisplayType to the same editor.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testedvariable.DisplayType;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testedvariable.VarType;
import com.ibm.rational.testrt.test.ui.utils.AbstractContextMenu;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.dictionary.DictionaryMSG;
import com.ibm.rational.testrt.ui.utils.ImageUtils;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.widgets.MenuItem;

public abstract class CheckEBlockContextMenu extends TestedVariableContextMenu {
	/**
	 * Action ids passed to createItem and compared with equals in doAction; an id matched here
	 * never reaches super.doAction, so each must differ from the others and from those the
	 * superclass handles.
	 */
	private static final String A_ADD_INIT_VAL_TO_DICO          = "initDicoVar";
	private static final String A_ADD_EXP_VAL_TO_DICO           = "expDicoVar";
	private static final String A_REMOVE_INIT_LINK_TO_DICO      = "delInitDicoLink";
	private static final String A_REMOVE_EXP_LINK_TO_DICO       = "delExpDicoLink";
	private static final String A_TEST_VAR                      = "testVar";
	private static final String A_CREATE_LOCAL                  = "createLocalVar";
	private static final String A_RENAME_VAR                    = "renameVar";
	private static final String A_DUPLICATE_VAR                 = "duplicateVar";
	private static final String A_CHANGE_APP_VAR                = "chgAppVar";
	private static final String A_CONVERT_TO_TV                 = "cnvAppVar2Local";
	private static final String A_CHANGE_DISPLAY_FORMAT         = "chgDisplayFormat";
	
	/**
	 * Editor that performs every action of this menu and of the nested format submenu; the same
	 * object is also handed to the superclass constructor.
	 */
	private CheckEBlock block;
	
	/**
	 * Cascading submenu listing the display formats as check items; it is built anew each time the
	 * edit group is created for one selected variable.
	 */
	private class DisplayFormatContextMenu extends AbstractContextMenu {
		private static final String A_BINARY_FORMAT  = "binary";
		private static final String A_OCTAL_FORMAT   = "octal";
		private static final String A_DECIMAL_FORMAT = "decimal";
		private static final String A_HEXA_FORMAT    = "hexa";
		private static final String A_NONE_FORMAT    = "none";

		/**
		 * Creates NONE, a separator, then DECIMAL, BINARY, OCTAL and HEXA, all unchecked, and then
		 * ticks the one matching tvar's format, so exactly one is checked when the format is one
		 * of these five.
		 */
		public DisplayFormatContextMenu(CheckEBlock editor, TestedVariable tvar, MenuItem item) {
			super(editor, item);
			MenuItem none = createItem(MSG.ContextMenu_Item_NONE, A_NONE_FORMAT, null, SWT.CHECK, true, false);
			createSeparator();
			MenuItem dec  = createItem(MSG.ContextMenu_Item_DECIMAL, A_DECIMAL_FORMAT, null, SWT.CHECK, true, false);
			MenuItem bin  = createItem(MSG.ContextMenu_Item_BINARY, A_BINARY_FORMAT, null, SWT.CHECK, true, false);
			MenuItem oct  = createItem(MSG.ContextMenu_Item_OCTAL, A_OCTAL_FORMAT, null, SWT.CHECK, true, false);
			MenuItem hex  = createItem(MSG.ContextMenu_Item_HEXA, A_HEXA_FORMAT, null, SWT.CHECK, true, false);
			switch (tvar.getFormat()) {
			case NONE:    none.setSelection(true); break;
			case DECIMAL: dec.setSelection(true);  break;
			case HEXA:    hex.setSelection(true);  break;
			case OCTAL:   oct.setSelection(true);  break;
			case BINARY:  bin.setSelection(true);  break;
			}
		}

		/**
		 * Maps the clicked id to a DisplayType; an unrecognised id falls through to NONE, so the
		 * editor is still called and the format is reset. Only the type is passed, so the editor
		 * decides which variable receives it.
		 */
		protected void doAction(String actionId, MenuItem item) {
			DisplayType dt = DisplayType.NONE;
			if (A_NONE_FORMAT.equals(actionId))         dt = DisplayType.NONE;
			else if (A_DECIMAL_FORMAT.equals(actionId)) dt = DisplayType.DECIMAL;
			else if (A_OCTAL_FORMAT.equals(actionId))   dt = DisplayType.OCTAL;
			else if (A_HEXA_FORMAT.equals(actionId))    dt = DisplayType.HEXA;
			else if (A_BINARY_FORMAT.equals(actionId))  dt = DisplayType.BINARY;
			block.doChangeDisplayFormatTestedVariable(dt);
		}

		/**
		 * Left empty: the check marks are set once in the constructor and are not refreshed when
		 * the menu is shown.
		 */
		public void menuDetected(MenuDetectEvent e) {
			
		}
	}
	/**
	 * Keeps the editor typed as CheckEBlock so the editor-specific do* methods can be called
	 * without casts.
	 */
	public CheckEBlockContextMenu(CheckEBlock editor, TreeViewer tv, boolean _defvalues) {
		super(editor, tv, _defvalues);
		this.block = editor;
	}

	@Override
	protected void createAddGroup(Object[] selected) {
		// The dictionary and add-variable items are created before calling super, so they appear
		// above the inherited add entries.
		createItem(DictionaryMSG.Dictionary_Add_Init_Val_To_Dico, A_ADD_INIT_VAL_TO_DICO, IMG.GetWithOverlay("obj16/dictionary.gif", "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT), true);
		createItem(DictionaryMSG.Dictionary_Add_Expec_Val_To_Dico, A_ADD_EXP_VAL_TO_DICO, IMG.GetWithOverlay("obj16/dictionary.gif", "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT), true);
		createItem(DictionaryMSG.Dictionary_Remove_Init_Link_To_Dico, A_REMOVE_INIT_LINK_TO_DICO, IMG.Get("obj16/dictionary.gif"), true);
		createItem(DictionaryMSG.Dictionary_Remove_Expec_Link_To_Dico, A_REMOVE_EXP_LINK_TO_DICO, IMG.Get("obj16/dictionary.gif"), true);
		createItem(MSG.ContextMenu_Item_TEST_VAR, A_TEST_VAR, IMG.GetWithOverlay("obj16/variable.gif", "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT), true);
		createItem(MSG.ContextMenu_Item_CREATE_LOCAL, A_CREATE_LOCAL, IMG.GetWithOverlay("obj16/test_variable.gif", "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT), true);
		super.createAddGroup(selected);
	}

	@Override
	protected void createEditGroup(Object[] selected) {
		super.createEditGroup(selected);
		// The paste-as-top-level action is added for any selection, including none, before the
		// single-selection check below.
		createItem(block.a_paste_as_top_level);
		// The remaining entries need exactly one selected element; a null, empty or multiple
		// selection stops here.
		if ((selected == null) || (selected.length != 1)) return;
		if ((selected[0] instanceof TestedVariable)) {
			TestedVariable tv = (TestedVariable)selected[0];
			EObject cont = tv.eContainer();
			// True when tv is the array-others element of its parent variable; such an element
			// gets no rename, change, convert or duplicate entries, only the format submenu.
			boolean is_array_others = (cont instanceof TestedVariable) && ((TestedVariable)cont).getArrayOthers() == tv;
			if (!is_array_others) {
				// A variable with no linked application variable can be renamed; a linked one can
				// instead be switched to another application variable or converted to a tested
				// variable.
				if (tv.getVariable() == null)
					createItem(MSG.ContextMenu_Item_RENAME_VAR, A_RENAME_VAR, null, true);
				else {
					createItem(MSG.ContextMenu_Item_CHANGE_APP_VAR, A_CHANGE_APP_VAR, null, true);
					createItem(MSG.ContextMenu_Item_CONVERT_TO_TV, A_CONVERT_TO_TV, null, true);
				}
				createItem(MSG.ContextMenu_Item_DUPLICATE_VAR, A_DUPLICATE_VAR, IMG.Get("obj16/parameter_duplicate.gif"), true);
			}
			// The format submenu is offered only for SIMPLE and POINTER natures; for example, a
			// struct variable gets no format entry.
			if ((tv.getNature() == VarType.SIMPLE) || (tv.getNature() == VarType.POINTER)) {
				MenuItem mi = createItem(MSG.ContextMenu_Item_CHANGE_DISPLAY_FORMAT, A_CHANGE_DISPLAY_FORMAT, null, SWT.NONE, true, true);
				DisplayFormatContextMenu sbmenu = new DisplayFormatContextMenu(block, tv, mi);
				mi.setMenu(sbmenu.getMenu());
			}
		}
		// A selected range uses the format of its owning variable, so changing it there changes
		// how that variable is displayed.
		if ((selected[0] instanceof TestedRange)) {
			TestedVariable tv = ((TestedRange)selected[0]).getVariable();
			if ((tv.getNature() == VarType.SIMPLE) || (tv.getNature() == VarType.POINTER)) {
				MenuItem mi = createItem(MSG.ContextMenu_Item_CHANGE_DISPLAY_FORMAT, A_CHANGE_DISPLAY_FORMAT, null, SWT.NONE, true, true);
				DisplayFormatContextMenu sbmenu = new DisplayFormatContextMenu(block, tv, mi);
				mi.setMenu(sbmenu.getMenu());
			}
		}
	}

	@Override
	protected void doAction(String actionId, MenuItem item, Object[] selection) {
		// Dispatches on the action id to the editor; the display-format id is absent here because
		// its item only opens the submenu, whose own doAction applies the choice.
		if (A_ADD_INIT_VAL_TO_DICO.equals(actionId))
			block.doAddInitValueToDico();
		else if (A_ADD_EXP_VAL_TO_DICO.equals(actionId))
			block.doAddExpecValueToDico();
		else if (A_REMOVE_INIT_LINK_TO_DICO.equals(actionId))
			block.doRemoveInitLinkToDico();
		else if (A_REMOVE_EXP_LINK_TO_DICO.equals(actionId))
			block.doRemoveExpecLinkToDico();
		else if (A_TEST_VAR.equals(actionId))
			block.doAddVar();
		else if (A_CREATE_LOCAL.equals(actionId))
			block.doAddLocal();
		else if (A_RENAME_VAR.equals(actionId))
			block.doRenameTestedVariable();
		else if (A_DUPLICATE_VAR.equals(actionId))
			block.doDuplicateTestedVariable();
		else if (A_CHANGE_APP_VAR.equals(actionId))
			block.doChangeApplicationVariable();
		else if (A_CONVERT_TO_TV.equals(actionId))
			block.doConvertToTestedVariable();
		else
			super.doAction(actionId, item, selection);
	}
}
