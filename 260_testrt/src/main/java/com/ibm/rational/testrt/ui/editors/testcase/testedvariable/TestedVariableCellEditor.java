/*
 * An abstract cell editor for tested variables that builds a context menu from the edited
 * variable's nature and type. doSetValue records the variable and its resolved type. That type
 * chooses the entry in a static history of entered values, keyed per type and shared by every
 * instance. activateMenuItem decides which entries appear: previous values, ranges for arrays and
 * pointers, fields for structs and classes, a field submenu for unions, and enumeration constants.
 * doAction then either fills the text or calls the abstract setTo_Nop hooks that subclasses
 * supply.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.model.testedvariable.InitializeExpression;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testedvariable.VarType;
import com.ibm.rational.testrt.test.model.ASTUtils;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.ui.dialogs.EnumConstantSelectionDialog;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IEnumeration;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

@SuppressWarnings("restriction")
public abstract class TestedVariableCellEditor extends AbstractCellEditor
{
	public static char _lastTypedCharacter = '\0';

	// ===================================
	// Helpers
	// ===================================

	private static final int  MAX_ENTRIES         = 5;

	protected static final String D_VALUE               = "value";

	protected static final String A_PREVIOUS_CHOICE     = "previousChoice";

	private static final String A_ATV_USE_RANGES         = "atvUseRanges";

	private static final String A_STV_USE_FIELDS         = "atvUseFields";

	private static final String A_STV_USE_ONEFIELD       = "atvUseOneField";

	private static final String A_ENUM_VALUE             = "enumValue";

	private static final String A_ENUM_MORE              = "enumValueMore";
	
	protected static final String A_ADVANCED_EDIT         = "advancedEdition";
	
	/**
	 * Per-type history of entered values, keyed by type symbol name. An untyped value uses the key
	 * "". It is static and created once in initialize, so every editor shares the same history.
	 */
	private static HashMap<String, ArrayList<String>> history_by_type;

	private Type type;

	private TestedVariable variable;

	/**
	 * Decides whether the menu checks read the variable's init value (true) or its expected value
	 * (false).
	 */
	private boolean editor_for_init;

	protected boolean restrict_to_simpleexp= false;

	public TestedVariableCellEditor(Composite parent, IEditorBlock _model,  boolean _editor_for_init)
	{
		super(parent,_model);
		this.editor_for_init = _editor_for_init;
	}

	public TestedVariable getTestedVariable()
	{
		return variable;
	}

	/**
	 * With propagate, doSetValue also resolves the type. Without it, only the variable changes,
	 * and the type used for the history key keeps its earlier value.
	 */
	public void setTestedVariable(TestedVariable tv, boolean propagate)
	{
		if (propagate)
		{
			doSetValue(tv);
		} else
		{
			this.variable = tv;
		}
	}

	public void restrictToSimpleExpressions(boolean restrict)
	{
		restrict_to_simpleexp = restrict;
	}

	/**
	 * Expression values leave both variable and type unchanged. Any other value that is not a
	 * TestedVariable, null included, clears both.
	 */
	protected void doSetValue(Object value)
	{
		if (value instanceof InitializeExpression)
			return;
		if (value instanceof ExpectedExpression)
			return;

		type = null;
		variable = null;

		if (value instanceof TestedVariable)
		{
			variable = (TestedVariable) value;
			Symbol stype = variable.getType();
			// Resolves the declared type only. The private getType used for enum handling prefers
			// the override type.
			type = TypeAccess.getTypeFromSymbol(stype);
		}
	}

	@Override
	protected void initialize( final IEditorBlock _model)
	{
		super.initialize(_model);
		// Created on the first initialize; later editors reuse the same map.
		if (history_by_type == null)
			history_by_type = new HashMap<String, ArrayList<String>>();
	}
	
	protected void addToPrevious(String str)
	{
		addToPrevious(str, type);
	}
	
	/**
	 * Keeps at most MAX_ENTRIES distinct strings per type. Example: with [a,b,c,d,e], adding f
	 * gives [b,c,d,e,f], and adding c leaves the list unchanged.
	 */
	protected static void addToPrevious(String str, Type type)
	{
		String stype = type == null ? "" : type.getSymbolName();
		ArrayList<String> previousChoice = history_by_type.get(stype);

		// A new list already holds str, so the duplicate loop below finds it and returns without
		// adding it a second time.
		if (previousChoice == null)
		{
			previousChoice = new ArrayList<String>();
			previousChoice.add(str);
			history_by_type.put(stype, previousChoice);
		}
		for (String s : previousChoice)
		{
			if (str.equals(s))
				return;
		}
		// At 5 entries the first (oldest) element is removed before str is appended, so the size stays at 5.
		if (previousChoice.size() == MAX_ENTRIES)
			previousChoice.remove(0);
		previousChoice.add(str);
	}

	protected Menu createMenu()
	{
		Menu menu = super.createMenu();
		/*
		 * Previous values
		 */
		if (activateMenuItem(A_PREVIOUS_CHOICE))
		{
			// activateMenuItem has already checked that this list exists and is not empty, so the
			// loop never sees null.
			String stype = type == null ? "" : type.getSymbolName();
			ArrayList<String> previousChoice = history_by_type.get(stype);
			for (String str : previousChoice)
			{
				MenuItem item = createItem(A_PREVIOUS_CHOICE, str, null);
				item.setData(D_VALUE, str);
			}
			createMenuSeparator();
		}
		/*
		 * Use ranges ...
		 */
		if (activateMenuItem(A_ATV_USE_RANGES))
		{
		  createItem(A_ATV_USE_RANGES, MSG.TVCellEditor_Menu_Array, null);
		}
		/*
		 * Struct detection ...
		 */
		if (activateMenuItem(A_STV_USE_FIELDS))
		{
		  createItem(A_STV_USE_FIELDS, MSG.TVCellEditor_Menu_Struct, null);
		}
		/*
		 * Union detection ...
		 */ 
		if (activateMenuItem(A_STV_USE_ONEFIELD))
		{
		  // Each union field item stores the field id as D_VALUE, and doAction passes that id to
		  // setTo_Nop(String).
		  MenuItem item = new MenuItem(menu, SWT.CASCADE);
		  item.setText(MSG.TVCellEditor_Menu_Union);
		  Menu sub = new Menu(menu);
		  item.setMenu(sub);

		  for (TestedVariable tvar : getTestedVariable().getStructFields())
		  {
		    item = createItem(sub, A_STV_USE_ONEFIELD, tvar.getName(), null,
		        0);
		    item.setData(D_VALUE, tvar.getId());
		  }
		}
		/*
		 * Enumeration constants ...
		 */
		if (activateMenuItem(A_ENUM_VALUE))
		{
			// activateMenuItem has already ensured te is non-null and defined as an enum, so
			// te.getName() is safe here.
			Type te = getType(getTestedVariable());
			checkMenu();
			MenuItem item = new MenuItem(menu, SWT.CASCADE);
			item.setText(MSG.TVCellEditor_Enum_Constants);
			Menu sub = new Menu(menu);
			item.setMenu(sub);

			int n = 0;
			ICProject prj = (ICProject) getEditorBlock().getAdapter(
					ICProject.class);
			IEnumeration en = ASTUtils.getEnumeration(te.getName(), prj,
					new NullProgressMonitor());
			try
			{
				for (ICElement f : en.getChildren())
				{
					item = createItem(sub, A_ENUM_VALUE, f.getElementName(),
							null, 0);
					// Lists the first ten constants. When the tenth is added (n was 9), a More
					// item follows and the loop stops. So 12 constants give 10 items plus More,
					// and exactly 10 constants also get More.
					if (n++ != 9)
						continue;
					item = createItem(sub, A_ENUM_MORE,
							MSG.TVCellEditor_Enum_Constants_More, null, 0);
					break;
				}
			} catch (CoreException e)
			{
				Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
			}
		}
		return this.menu;
	}

	protected void createItemAdvancedEdit(Menu mnu)
	{
	  // activateMenuItem returns false for this id in this class, so the item appears only if a
	  // subclass overrides that check.
	  if (activateMenuItem(A_ADVANCED_EDIT))
	  {
	    if (mnu.getItemCount()> 0)
	    {
	      new MenuItem(mnu, SWT.SEPARATOR);
	    }
	    createItem(A_ADVANCED_EDIT, MSG.TVCellEditor_Advanced_Edit, null);
	  }
	}
	
	protected boolean activateMenuItem(String action_id)
	{
	  if (A_PREVIOUS_CHOICE.equals(action_id))
	  {
	    String stype = type == null ? "" : type.getSymbolName();
	    ArrayList<String> previousChoice = history_by_type.get(stype);
	    if (previousChoice == null || previousChoice.isEmpty())
	    {
	      return false;     
	    }
	    return true;
	  }
    // Ranges are offered only for ARRAY or POINTER variables whose init or expected value, as
    // chosen by editor_for_init, is set. The struct and union checks below follow the same
    // pattern.
    if (A_ATV_USE_RANGES.equals(action_id)) {
        final TestedVariable  tv = getTestedVariable(); 
    if (tv == null) return false;

        VarType                 vt   = tv.getNature();
    if (vt == VarType.ARRAY || vt == VarType.POINTER)
    {
     final Object expr = editor_for_init? tv.getInitValue() : tv.getExpectedValue();
            if (expr != null) return true;
    }
              
       return false;
    }
    if (A_STV_USE_FIELDS.equals(action_id)) {
        final TestedVariable  tv = getTestedVariable(); 
    if (tv == null) return false;
      
            VarType                 vt   = tv.getNature();
    if (vt == VarType.STRUCT || vt == VarType.CLASS)
    {
     final Object expr = editor_for_init? tv.getInitValue() : tv.getExpectedValue();
            if (expr != null) return true;
    }
      
       return false;
    }
    if (A_STV_USE_ONEFIELD.equals(action_id)) {
        final TestedVariable  tv = getTestedVariable(); 
    if (tv == null) return false;
      
            VarType                 vt   = tv.getNature();
    if (vt == VarType.UNION)
    {
     final Object expr = editor_for_init? tv.getInitValue() : tv.getExpectedValue();
            if (expr != null) return true;
    }
           
       return false;
    }
    if (A_ENUM_VALUE.equals(action_id)) {
        final TestedVariable  tv = getTestedVariable(); 
    if (tv == null) return false;
      
            Type t = getType(tv);
    if (t == null) return false;
      
            ICProject prj = (ICProject) getEditorBlock().getAdapter(ICProject.class);
    // The project comes from the editor block's adapter. Only a definition that resolves to ENUM
    // enables the constants submenu.
    if (TypeAccess.getDefinitionType(t.getName(), prj) == TypeAccess.TypeNature.ENUM) return true;
       
    return false;
    }
    if (A_ADVANCED_EDIT.equals(action_id)) {
        return false;
    }
		return false;
	}

	/**
	 * The override type takes precedence over the declared type; the result is null when neither
	 * is set.
	 */
	private Type getType(TestedVariable var)
	{
		Symbol st = var.getOverrideType();
		if (st == null)
			st = var.getType();
		if (st == null)
			return null;
		return TypeAccess.getTypeFromSymbol(st);
	}

	/**
	 * Besides filling the text, this reopens free typing and content proposals for the restored
	 * value.
	 */
	protected void doRestorePreviousChoice(String value)
	{
		doSetText(value);
		setTextEditable(true);
		getContentProposalAdapter().setEnabled(true);
	}

	protected void doSetText(String value)
	{
		text.setText(value);
		text.setFocus();
	}

	protected void doChooseEnumValue()
	{
		Type type = getType(getTestedVariable());
		ICProject prj = (ICProject) getEditorBlock().getAdapter(ICProject.class);
		// Opens the full constant list for the type; the text changes only if the dialog closes
		// with OK.
		EnumConstantSelectionDialog dlg = new EnumConstantSelectionDialog(type, prj, getControl().getShell());
		if (dlg.open() == Window.OK)
		{
			ICElement f = dlg.getElement();
			doSetText(f.getElementName());
		}
	}

	abstract protected void setTo_Nop();

	abstract protected void setTo_Nop(String name);
	
	/**
	 * An unknown id throws an Error, so every id the menu can produce must be handled here or by a
	 * subclass override. A_ADVANCED_EDIT, for example, is not handled here.
	 */
	protected void doAction(String action_id, MenuItem item)
	{
		if (A_PREVIOUS_CHOICE.equals(action_id)){
				doRestorePreviousChoice((String) item.getData(D_VALUE)); }
		else if (A_ATV_USE_RANGES.equals(action_id) ){
				setTo_Nop(); }
    else if (A_STV_USE_FIELDS.equals(action_id) ){
        setTo_Nop(); }
    else if (A_STV_USE_ONEFIELD.equals(action_id) ){
			setTo_Nop((String) item.getData(D_VALUE)); }
		else if (A_ENUM_VALUE.equals(action_id)){
				doSetText(item.getText()); }
		else if (A_ENUM_MORE.equals(action_id)){
				doChooseEnumValue(); }
    else    {
			throw new Error("unhandled action_id: '" + action_id + "'");
		}
	}
}
