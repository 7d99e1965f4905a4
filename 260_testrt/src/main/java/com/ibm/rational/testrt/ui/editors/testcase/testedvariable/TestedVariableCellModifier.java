/*
 * Edits the cells of a tree of tested variables and their array ranges. JFace calls canModify,
 * getValue and modify with either a model element or the TreeItem that wraps one, and each public
 * entry point dispatches on TestedVariable or TestedRange. Most range calls delegate to the
 * range's variable. Subclasses decide which column a property string names, and they supply the
 * project, the symbol list, the creation and default-value choices, and validation. Each model
 * change is wrapped in a GEF command and run through execute, which uses the context's
 * CommandStack when it provides one.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.model.testedvariable.InitExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.InitExpDatapoolSync;
import com.ibm.rational.testrt.model.testedvariable.InitExpForeach;
import com.ibm.rational.testrt.model.testedvariable.InitExpSync;
import com.ibm.rational.testrt.model.testedvariable.InitializeExpression;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testedvariable.VarType;
import com.ibm.rational.testrt.model.testresource.SymbolListResource;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.model.TestedVariableAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.TypeCellEditor;
import com.ibm.rational.testrt.ui.dialogs.PropagateMultipleDialog;
import com.ibm.rational.testrt.ui.dictionary.DictionaryMSG;
import com.ibm.rational.testrt.ui.editors.ITestedVariableEditorBlock;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.ChangeTestedRangeBoundsCommand;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.ChangeTypeTestedVariableCommand;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.ConvertOthersToTestedRangeCommand;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.ConvertTestedRangeToOthersCommand;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.SetEVToTestedVariableCommand;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.SetInitToTestedVariableCommand;
import com.ibm.rational.testrt.util.Range;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Subclasses must make the four property predicates classify every column property.
 * modify(TestedVariable) takes the first predicate that matches, in the order name, type, init,
 * EV.
 */
public abstract class TestedVariableCellModifier implements ICellModifier
{
	/** ************************************************************************************** */
	/**                                                                                        */
	/**                             INNER VARIABLES                                            */
	/**                                                                                        */
	/** ************************************************************************************** */

	/** **************************** */
	/**                              */
	/**        PROTECTED             */
	/**                              */
	/** **************************** */ 
	
	/** The Editor/View context. **/
	protected ITestedVariableEditorBlock context; 
	
	/** **************************** */
	/**                              */
	/**        PRIVATE               */
	/**                              */
	/** **************************** */ 
	
	/** The associated viewer. **/
	private TreeViewer viewer;
	
	/** ************************************************************************************** */
	/**                                                                                        */
	/**                                 CONSTRUCTOR                                            */
	/**                                                                                        */
	/** ************************************************************************************** */
	
	public TestedVariableCellModifier(ITestedVariableEditorBlock _context)
	{
		// A null context is rejected with an Error, because the viewer, the variable list, the
		// command stack and the progress monitor are all read from it later.
		if (_context == null)
		{
			throw new Error("a context must be provided");
		}
		
		this.context = _context; 
		
		// The viewer is read from the context only here. Dialog parents, refreshes and
		// updateChildren always use this instance, even if the context later returns another
		// viewer.
		this.viewer = this.context.getTestedVariableViewer();
	}
	
	/** ************************************************************************************** */
	/**                                                                                        */
	/**                                     INTERFACE                                          */
	/**                                                                                        */
	/** ************************************************************************************** */
	
	public abstract boolean isNameProperty(String property);
	/**
	 * Each predicate maps a column property string to one column of the tree.
	 */
	public abstract boolean isTypeProperty(String property); 
	public abstract boolean isInitProperty(String property); 
	public abstract boolean isEVProperty(String property);
	
	/** Gets the associated C project **/
	public abstract ICProject getProject();
	
	/** Gets the model of symbol list resource */
	public abstract SymbolListResource getSymbolListResource();
	
	/** Call this method when a model changed has occured */
	public abstract void fireModelChanged(Object target);
	
	/** Tells if the context let us creating initial expressions */
	public abstract boolean isCreateInitialExpression(TestedVariable tv); 
	
	/** Tells if the context let us creating expected expressions */
	public abstract boolean isCreateExpectedExpression(TestedVariable tv); 
	
	/** Tells if the context let us using default values */
	public abstract TestedVariableAccess.InitializationType isUseDefaultValues(TestedVariable tv);
	
	/** Launches a validation on the underlying object */
	protected abstract void validate();
	
	/** ************************************************************************************** */
	/**                                                                                        */
	/**                             INTERNAL FUNCTIONS                                         */
	/**                                                                                        */
	/** ************************************************************************************** */
	
	/** Checks if the type of this object has changed (either from his name/type or from his type/overridetype) **/
	protected boolean typeChanged(Symbol type, Symbol override, String new_type)
	{
		// The new name is compared with the override's name when an override is set, and with the
		// declared type's name otherwise. For example, type int with no override and new name
		// "int" gives false, while type int with override "long" and new name "int" gives true.
		// new_type must be non-null, and type must be non-null when there is no override.
		if (((override == null) && (!(new_type.equals(type.getName())))) 
			|| ((override != null) && (!(new_type.equals(override.getName())))))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/** ************************************************************************************** */
	/**                                                                                        */
	/**                             CAN-MODIFY FUNCTIONS                                       */
	/**                                                                                        */
	/** ************************************************************************************** */
	
	/** Checks if the specified property of the variable can be modified **/
	protected boolean canModify(TestedVariable tv, String property)
	{
		// A name is editable only for the others element of an array, which is the child its
		// parent returns from getArrayOthers. For any other variable the name check falls through,
		// and a property that matches only the name predicate ends up returning false.
		if (isNameProperty(property))
		{
			if (tv.eContainer() instanceof TestedVariable)
			{
				TestedVariable c = (TestedVariable) tv.eContainer();
				if (c.getArrayOthers() == tv)
				{
					return true;
				}
			}
		}
		
		if (isTypeProperty(property))
		{
			return true;
		}
		
		if (isInitProperty(property))
		{
			return true;
		}
		
		if (isEVProperty(property))
		{
			return true;
		}
		
		return false;
	}
	
	/** Checks if the specified property of the range can be modified **/
	protected boolean canModify(TestedRange range, String property)
	{
		// A range's name cell, which holds its bounds, is always editable. Every other column
		// follows the rules of the range's variable.
		if (isNameProperty(property))
		{
			return true;
		}
		else
		{
			return canModify(range.getVariable(), property);
		}
	}
	
	/** Checks if this object can be modified **/
	public boolean canModify(Object element, String property) 
	{
		// Elements that are neither variables nor ranges are read-only.
		if (element instanceof TestedVariable)
		{
			return canModify((TestedVariable) element, property);
		}
		else if (element instanceof TestedRange)
		{
			return canModify((TestedRange) element, property);
		}
		else
		{
			return false;
		}
	}
	
	/** ************************************************************************************** */
	/**                                                                                        */
	/**                                   GET FUNCTIONS                                        */
	/**                                                                                        */
	/** ************************************************************************************** */
	
	/** Returns the value of the TestedVariable for the requested property **/
	protected Object getValue(TestedVariable tv, String property) 
	{
		if (isNameProperty(property))
		{
			if (tv.eContainer() instanceof TestedVariable)
			{
				TestedVariable c = (TestedVariable) tv.eContainer();
				if (c.getArrayOthers() == tv)
				{
					// The others element is labelled "all" while its parent has no explicit
					// ranges, and "others" once one or more ranges exist.
					if (c.getArrayRanges().size() == 0)
					{
						return "all";
					}
					else
					{
						return "others";
					}
				}
			}
		}
		
		if (isTypeProperty(property)) 
		{
			// The type cell receives both the declared type and the override type, bundled in one
			// value.
			return new TypeCellEditor.Value(tv.getType(), tv.getOverrideType());
		}
		
		if (isInitProperty(property)) 
		{
			// The init and EV cells receive the variable itself. The value later passed back to
			// modify for these columns is cast to InitializeExpression or ExpectedExpression.
			return tv;
		}
		
		if (isEVProperty(property)) 
		{
			return tv;
		}
		
		return null;
	}
	
	/** Returns the value of the TestedRange for the requested property **/
	protected Object getValue(TestedRange range, String property) 
	{
		if (isNameProperty(property)) 
		{
			// A range's name cell shows its bounds as text built by TestedVariableUtil.strRange.
			// modify(TestedRange) parses that text back with Range.parseString.
			return TestedVariableUtil.strRange(range);
		}
		else
		{
			return getValue(range.getVariable(), property);
		}
	}
	
	/** Returns the value of the specified property **/
	public Object getValue(Object element, String property) 
	{
		if (element instanceof TestedVariable)
		{
			return getValue((TestedVariable) element, property);
		}
		else if (element instanceof TestedRange)
		{
			return getValue((TestedRange) element, property);
		}
		else
		{
			// Unknown elements yield null for every property.
			return null;
		}
	}

	/** ************************************************************************************** */
	/**                                                                                        */
	/**                              CHANGE TYPE FUNCTIONS                                     */
	/**                                                                                        */
	/** ************************************************************************************** */
	
	protected void changeType(TestedVariable tv, String type_symbol_name)
	{
		// Nothing runs when the typed name equals the current effective type, so committing an
		// unchanged type cell puts no command on the stack.
		if (typeChanged(tv.getType(), tv.getOverrideType(), type_symbol_name))
		{
			// A fresh Symbol is built from the typed name. The command receives it together with
			// the symbol list and the context.
			Symbol stype = TestAssetAccess.duplicateSymbol(type_symbol_name);
			SymbolListResource slr = getSymbolListResource();
		
			execute(new ChangeTypeTestedVariableCommand(tv, stype, slr, context));
		}
	}
	
	protected void changeType(TestedRange tr, String type_symbol_name)
	{
		TestedVariable tv = tr.getVariable();
		if (typeChanged(tv.getType(), tv.getOverrideType(), type_symbol_name))
		{
			Symbol stype = TestAssetAccess.duplicateSymbol(type_symbol_name);
			SymbolListResource slr = getSymbolListResource();
			
			// For a range, the new symbol is registered in the symbol list before the command
			// runs.
			ModelAccess.addSymbol(slr, stype);
			
			execute(new ChangeTypeTestedVariableCommand(tr, stype, slr, context));
		}
	}
	
	/** ************************************************************************************** */
	/**                                                                                        */
	/**                                EXECUTE FUNCTIONS                                       */
	/**                                                                                        */
	/** ************************************************************************************** */
	
	protected void execute(Command cmd)
	{
		// With a CommandStack adapter, the command goes onto the stack, where GEF can undo it and
		// stack listeners are notified. Without a stack, the command is executed directly.
		if (this.context != null)
		{
			CommandStack cs = (CommandStack) this.context.getAdapter(CommandStack.class);
			
			if (cs != null)
			{
				cs.execute(cmd);
			}
			else
			{
				cmd.execute();
			}
		}
		else
		{	
			cmd.execute();
		}
	}
	
	/** ************************************************************************************** */
	/**                                                                                        */
	/**                             MODIFY(TESTEDVARIABLE) FUNCTIONS                           */
	/**                                                                                        */
	/** ************************************************************************************** */
	
	protected void modify(TestedVariable tv, String property, Object value) 
	{
		// letsdoit turns false when the user declines removing a dictionary link. The dialog
		// title, icon and OK/Cancel buttons are prepared once for both the init and EV branches.
		boolean letsdoit = true;
		String infoTitle = DictionaryMSG.DicoMessage_RemoveLinkTitle;
		Image infoImg = IMG.Get("obj16/dictionary.gif");
		String[] infoButtons = {DictionaryMSG.DicoMessage_OK_Button, DictionaryMSG.DicoMessage_Cancel_Button};
		
		if (isNameProperty(property)) 
		{
			// Only a parse result that is non-null and isRange converts the others element into an
			// explicit range. Any other text is ignored without a command.
			Range nr = Range.parseString((String)value, true);
			
			// Invalid syntax for range : do not try to modify
			if(nr != null && nr.isRange())
			{			
				execute(new ConvertOthersToTestedRangeCommand(tv, nr, context));
			}
		}
		else if (isTypeProperty(property)) 
		{
			String type_symbol_name = (String) value;
			changeType(tv, type_symbol_name);
		}
		else if (isInitProperty(property)) 
		{
			// An equal expression ends the edit here, so neither dialog appears and no command is
			// queued.
			if (!TestedVariableUtil.equals(tv.getInitValue(), (InitializeExpression)value))
			{
				// We handle the case of Sync and EV Multi also
				List<TestedVariable> initsynctv = new ArrayList<TestedVariable>();
				List<TestedVariable> evsynctv = new ArrayList<TestedVariable>();
				// A foreach value that is not a sync variant, or a datapool value that is not a
				// datapool-sync variant, is checked against every variable in the context list.
				// TestedVariableUtil.getSync collects the matches into initsynctv, and
				// getEVMultiOrSync collects them into evsynctv.
				if ((tv.getInitValue() instanceof InitExpForeach) && !(tv.getInitValue() instanceof InitExpSync))
				{
					for (TestedVariable tvar : this.context.getTestedVariableList())
					{
						TestedVariableUtil.getSync((InitExpForeach) tv.getInitValue(), initsynctv, tvar);
						TestedVariableUtil.getEVMultiOrSync((InitExpForeach) tv.getInitValue(), evsynctv, tvar);
					}
				}
				else if ((tv.getInitValue() instanceof InitExpDatapool) && !(tv.getInitValue() instanceof InitExpDatapoolSync))
				{
					for (TestedVariable tvar : this.context.getTestedVariableList())
					{
						TestedVariableUtil.getSync((InitExpDatapool) tv.getInitValue(), initsynctv, tvar);
						TestedVariableUtil.getEVMultiOrSync((InitExpDatapool) tv.getInitValue(), evsynctv, tvar);
					}
				}
				// When either list is non-empty, PropagateMultipleDialog shows the edited variable
				// and the collected ones. Any return code other than 0 abandons the whole edit
				// before the dictionary check.
				if ((!initsynctv.isEmpty()) || (!evsynctv.isEmpty()))
				{
					PropagateMultipleDialog dialog = new PropagateMultipleDialog(viewer.getTree().getShell());
					dialog.setInput(tv);
					if (!initsynctv.isEmpty())
					{
						dialog.setInputInit(initsynctv);
					}
					if (!evsynctv.isEmpty())
					{
						dialog.setInputEV(evsynctv);
					}
					if (dialog.open() != 0)
					{
						// Cancel
						return;
					}
				}
				// An init value linked to a dictionary entry needs the user's confirmation before
				// the link is removed. Cancel (index 1) is the default button, and any result
				// other than 0 (OK) leaves the value unchanged.
				if(tv.getInitValue().getDicoEntry() != null)
				{
					String infoMsg = NLS.bind(DictionaryMSG.DicoMessage_RemoveLinkMsg, tv.getName());
			    	MessageDialog infoDlg = new MessageDialog(Display.getCurrent().getActiveShell(), infoTitle, infoImg, infoMsg, MessageDialog.INFORMATION, infoButtons, 1);
			    	
			    	if(infoDlg.open() != 0)
					{
						letsdoit = false;					
					}	
				}
				
				if(letsdoit)
				{
					// The command runs first. For a CheckEBlock context, the dictionary link is
					// then removed and the row is refreshed so its display matches the model.
					execute(new SetInitToTestedVariableCommand(tv, (InitializeExpression)value, context));
					if(context instanceof CheckEBlock)
					{
						((CheckEBlock)context).doRemoveInitLinkToDico(tv);
						viewer.refresh(tv);
					}
				}				
			}
		}
		else if (isEVProperty(property)) 
		{
			if (!TestedVariableUtil.equals(tv.getExpectedValue(), (ExpectedExpression)value))
			{
				// The expected value gets the same confirmation, keyed on its own dictionary
				// entry.
				if(tv.getExpectedValue().getDicoEntry() != null)
				{
					String infoMsg = NLS.bind(DictionaryMSG.DicoMessage_RemoveLinkMsg, tv.getName());
			    	MessageDialog infoDlg = new MessageDialog(Display.getCurrent().getActiveShell(), infoTitle, infoImg, infoMsg, MessageDialog.INFORMATION, infoButtons, 1);
			    	
			    	if(infoDlg.open() != 0)
					{
						letsdoit = false;					
					}	
				}
				
				if(letsdoit)
				{
					// The EV command runs before the link removal, matching the order used for
					// init values.
					execute(new SetEVToTestedVariableCommand(tv, (ExpectedExpression)value, context));
					if(context instanceof CheckEBlock)
					{
						((CheckEBlock)context).doRemoveExpecLinkToDico(tv);
						viewer.refresh(tv);
					}
				}				
			}
		}
	}
	
	/** Create the elements for having array range on pointer **/
	protected Object createArrayElementOnUseArrayRange(TestedVariable tv)
	{
		// Holds the newly created element the caller can select, or stays null when nothing is
		// created.
		Object select_me_please = null;
		
		boolean have_others = (tv.getArrayOthers() != null);
		boolean have_range = (tv.getArrayRanges().size() > 0);
		boolean is_array = (tv.getNature() == VarType.ARRAY);
		boolean is_pointer = (tv.getNature() == VarType.POINTER);
		
		// Only an array or pointer that has neither an others element nor any range gets a first
		// element. Calling this again on a variable that was already expanded therefore adds
		// nothing.
		if ((!have_others) && (!have_range) && (is_array || is_pointer))
		{
			Symbol stype = tv.getType();
			// The element variable is built from the type returned by TypeAccess.getRedefineType
			// for the variable's type symbol. It follows the subclass's choices for init, EV and
			// default values.
			Type type = TypeAccess.getTypeFromSymbol(stype);
			Type typeelm = TypeAccess.getRedefineType(type, context.getProgressMonitor());
			boolean init = isCreateInitialExpression(tv);
			boolean ev = isCreateExpectedExpression(tv);
			TestedVariableAccess.InitializationType val = isUseDefaultValues(tv);
			SymbolListResource slr = getSymbolListResource();
		
			TestedVariable tvelm = TestedVariableAccess.createTestedVariableForType(getProject(), typeelm, init, ev, val, slr, context.getProgressMonitor());
			
			if (is_array)
			{
				// An array gets an others element, which getValue then labels "all" because there
				// are no ranges yet.
				tv.setArrayOthers(tvelm);
				select_me_please = tvelm;
			}
			else if (is_pointer)
			{
				// A pointer instead gets a single range created with createTestedRange(0, 0),
				// which holds the new element. Both branches change the model directly rather than
				// through execute.
				TestedRange tr = TestedVariableAccess.createTestedRange(0, 0);
				tr.setVariable(tvelm);
				tv.getArrayRanges().add(tr);
				select_me_please = tr;
			}
		}
		
		return select_me_please;
	}
		
	/** ************************************************************************************** */
	/**                                                                                        */
	/**                              MODIFY(TESTEDRANGE) FUNCTIONS                             */
	/**                                                                                        */
	/** ************************************************************************************** */
	
	protected void modify(TestedRange range, String property, Object value) 
	{
		if (isNameProperty(property)) 
		{
			String s = (String)value;
			// A null result means the text did not parse, and the edit is dropped. A range result
			// changes the bounds, and any other parse result turns this range back into the others
			// element.
			Range nr = Range.parseString(s, true);
			if(nr == null)
			{
				// Invalid syntax for range : do not try to modify
				return;
			}
			else if (nr.isRange())
			{
				// Do not apply modifications if not needed
				int ob = range.getBegin();
				int oe = range.getEnd();
				
				// Unchanged bounds issue no command. For example, a range with begin 2 and end 5,
				// edited to text that parses to begin 2 and end 5, does nothing.
				if ((ob != nr.getBegin()) || (oe != nr.getEnd()))
				{
					execute(new ChangeTestedRangeBoundsCommand(range, nr, context));
				}	
			}
			else
			{
				execute(new ConvertTestedRangeToOthersCommand(range, context));
			}
		}
		// Type, init and EV edits on a range act on its variable through range-aware commands.
		// This path opens no propagation or dictionary dialogs.
		if (isTypeProperty(property)) 
		{
			String type_symbol_name = (String) value;
			changeType(range, type_symbol_name);
		}
		else if (isInitProperty(property)) 
		{
			// An equal init expression is skipped, so no command reaches the stack.
			if (!TestedVariableUtil.equals(range.getVariable().getInitValue(), (InitializeExpression)value))
			{
				execute(new SetInitToTestedVariableCommand(range, (InitializeExpression)value, context));
			}
		}
		else if (isEVProperty(property))
		{
			// An equal expected expression is skipped in the same way.
			if (!TestedVariableUtil.equals(range.getVariable().getExpectedValue(), (ExpectedExpression)value))
			{
				execute(new SetEVToTestedVariableCommand(range, (ExpectedExpression)value, context));
			}
		}
	}
	
	/** ************************************************************************************** */
	/**                                                                                        */
	/**                             MODIFY(OBJECT) FUNCTIONS                                   */
	/**                                                                                        */
	/** ************************************************************************************** */
	
	/** Performs the modification of a value **/
	public void modify(Object element, String property, Object value) 
	{
		// JFace may pass the TreeItem of the edited row instead of the row's data, so the item is
		// unwrapped first.
		Object obj = element;
		if (obj instanceof TreeItem) 
		{
			TreeItem item = (TreeItem) element;
			obj = item.getData();
		}
		
		if (obj instanceof TestedVariable)
		{
			modify((TestedVariable) obj, property, value);
		}
		else if (obj instanceof TestedRange)
		{
			modify((TestedRange) obj, property, value);
		}
		else
		{
			// Row data of any other type ends the call with an Error instead of being ignored.
			throw new Error("unhandled obj: " + obj);
		}
	}
	
	/** ************************************************************************************** */
	/**                                                                                        */
	/**                                 UPDATE FUNCTIONS                                       */
	/**                                                                                        */
	/** ************************************************************************************** */
	
	protected void updateChildren(Object parent, String[] properties, ITreeContentProvider provider) 
	{
		// Collapsed nodes are skipped. At each expanded level, the labels of all children are
		// updated for the given properties before the recursion descends into each child.
		if (viewer.getExpandedState(parent)) 
		{
			if (provider.hasChildren(parent)) 
			{
				Object[] children = provider.getChildren(parent);
				viewer.update(children, properties);
				for (int i = 0; i < children.length; i++) 
				{
					updateChildren(children[i], properties, provider);
				}		
			}
		}		
	}
	
}
