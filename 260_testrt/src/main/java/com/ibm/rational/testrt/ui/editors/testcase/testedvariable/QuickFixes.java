/*
 * Offers quick fixes for problem markers raised on tested variables, array ranges, struct fields
 * and native expressions in the tested-variable editors. A marker's TestRTProblemId attribute
 * picks a case, and its TestRTModelId attribute is matched against the ids of objects inside the
 * editor block's model to find the object the fix acts on. isQuickFixAvailable answers whether
 * that case has a usable target, and getQuickFixesForMarker builds the matching list of IQuickFix
 * objects from the nested QF_ classes. When processed, each fix wraps its model change in a GEF
 * Command and runs it on the CommandStack adapted from the editor block, so the change can be
 * undone. The provider caches the project's variables the first time a type-mismatch marker needs
 * them.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testedvariable.DisplayType;
import com.ibm.rational.testrt.model.testedvariable.EVExpMulti;
import com.ibm.rational.testrt.model.testedvariable.EVExpNative;
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.model.testedvariable.Expression;
import com.ibm.rational.testrt.model.testedvariable.InitExpForeach;
import com.ibm.rational.testrt.model.testedvariable.InitExpNative;
import com.ibm.rational.testrt.model.testedvariable.InitializeExpression;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testedvariable.VarType;
import com.ibm.rational.testrt.model.testresource.SymbolListResource;
import com.ibm.rational.testrt.test.model.ASTField;
import com.ibm.rational.testrt.test.model.ASTStruct;
import com.ibm.rational.testrt.test.model.ASTUtils;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.model.TestedVariableAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.test.model.VariableSelector;
import com.ibm.rational.testrt.test.run.RioPostPro;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.coloring.CIdentifier;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.TypeUtilUI;
import com.ibm.rational.testrt.ui.dialogs.VariableSelectionDialog;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.ITestedVariableEditorBlock;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.AddArrayComponentCommand;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.ChangeTestedRangeBoundsCommand;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.ConvertOthersToTestedRangeCommand;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.ConvertTestedRangeToOthersCommand;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.DeleteArrayComponentCommand;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.RenameStructFieldCommand;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.SetEVToMultiCommand;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.SetEVToTestedVariableCommand;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.SetInitToForeachCommand;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.SetInitToTestedVariableCommand;
import com.ibm.rational.testrt.ui.editors.testsuite.TestSuiteDeclarationsEBlock;
import com.ibm.rational.testrt.ui.quickfix.IQuickFix;
import com.ibm.rational.testrt.ui.quickfix.IQuickFixProvider;
import com.ibm.rational.testrt.ui.quickfix.QuickFixList;
import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.DeferredProgressMonitorDialog;
import com.ibm.rational.testrt.util.EMFUtil;
import com.ibm.rational.testrt.util.Range;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.cdt.core.dom.ast.IASTCompositeTypeSpecifier;
import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IDeclaration;
import org.eclipse.cdt.core.model.IVariable;
import org.eclipse.cdt.core.model.IVariableDeclaration;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

/**
 * Holds no state apart from the prj_vars cache, so one instance can serve many markers but keeps
 * the first project variable list it loaded.
 */
public class QuickFixes implements IQuickFixProvider
{
	/**
	 * Problem ids carried in a marker's TestRTProblemId attribute; each one selects a branch in
	 * isQuickFixAvailable and in getQuickFixesForMarker, compared with equals on the whole string.
	 */
	public static final String PID_UNKOWN_APP_VAR = "unknownAppVar@PID/tv.testrt.ui";
	public static final String PID_TYPE_DIFFER_FROM_APP_VAR = "typeDifferFromAppVar@PID/tv.testrt.ui";
	public static final String PID_ARRAY_INVALID_RANGE = "invalidRange@ArrayPID/tv.testrt.ui";
	public static final String PID_ARRAY_ALL_IN_UNSIZED_ARRAY = "allInUnsizedArray@ArrayPID/tv.testrt.ui";
	public static final String PID_ARRAY_FIRST_RANGE_NOT_START_AT_0 = "firstRgNotStartAt0@ArrayPID/tv.testrt.ui";
	public static final String PID_ARRAY_RANGE_NOT_CONTIGUOUS = "rangeNotContiguous@ArrayPID/tv.testrt.ui";
	public static final String PID_ARRAY_RANGE_OVERLAP_PREVIOUS = "rangeOverlap@ArrayPID/tv.testrt.ui";
	public static final String PID_ARRAY_RANGE_OUTSIDE_ARRAY_BOUNDS = "rangeOutsideArrayBounds@ArrayPID/tv.testrt.ui";
	public static final String PID_ARRAY_NO_RANGE_NOR_OTHERS = "noRgNorOthers@ArrayPID/tv.testrt.ui";
	public static final String PID_ARRAY_LAST_RANGE_DOES_NOT_COVER_BOUNDS = "lastRgLTAryBounds@ArrayPID/tv.testrt.ui";
	
	
	public static final String PID_STRUCT_FIELD_MISSED = "missedField@structPID/tv.testrt.ui";
	/**
	 * Targets native init or expected expressions whose text does not fit the display format of
	 * the tested variable that owns them.
	 */
	public static final String PID_COMPATIBLE_FORMAT = "badFormat@formatPID/tv.testrt.ui";
	
	/**
	 * Marker attribute naming a struct field that the tested variable lacks; read by
	 * getMissedStructFieldName.
	 */
	static final String A_STRUCT_FIELD_NAME = "StructFieldName";
    /**
     * Marker attribute holding candidate field names separated by commas, each becoming one rename
     * fix; the split is on a bare comma, so "a, b" yields "a" and " b" with the space kept.
     */
    static final String A_STRUCT_FIELD_NAME_LIST = "StructFieldNameList";
	public static final String PID_STRUCT_FIELD_DOESNOT_EXITS = "unknownField@structPID/tv.testrt.ui";
	public static final String PID_STRUCT_FIELD_DUPLICATED = "dupField@structPID/tv.testrt.ui";
	public static final String PID_TYPE_DIFFER = "typeDiffer@PID/tv.testrt.ui";
	/**
	 * Marker attribute holding the type symbol name that QF_ChangeTestedVariableType switches the
	 * variable to.
	 */
	static final String A_TYPE_SYMBOL_NAME = "TypeSymbolName";
	
	/**
	 * Answers without building any fix: it needs a non-empty problem id and a tested-variable
	 * editor block, and then each case only checks that the marker resolves to an object of the
	 * kind its fixes act on. An unknown id yields false. Each check walks the model through
	 * getEObject, so every call costs at least one scan of the model tree.
	 */
	public boolean isQuickFixAvailable(IMarker marker, IEditorBlock context)
	{
		String pid = marker.getAttribute("TestRTProblemId", null);
		if (pid == null || pid.length() == 0) return false;
		
		if (!(context instanceof ITestedVariableEditorBlock)) return false;

		// Any resolved EObject counts here, while getQuickFixesForMarker further requires a
		// TestedVariable and returns null otherwise.
		if (PID_UNKOWN_APP_VAR.equals(pid))
		{
			return getEObject(marker, context) != null;
		}
		
		if (PID_TYPE_DIFFER_FROM_APP_VAR.equals(pid))
		{
			return getEObject(marker, context) != null;
		}
		
		if (PID_ARRAY_INVALID_RANGE.equals(pid))
		{
			return getTestedRange(marker, context) != null;
		}
		
		// Unsized arrays and missing ranges are checked on the variable itself; the other array
		// cases resolve to a TestedRange.
		if (PID_ARRAY_ALL_IN_UNSIZED_ARRAY.equals(pid))
		{
			return getTestedVariable(marker, context) != null;
		}
		
		if (PID_ARRAY_FIRST_RANGE_NOT_START_AT_0.equals(pid))
		{
			return getTestedRange(marker, context) != null;
		}
		
		if (PID_ARRAY_RANGE_NOT_CONTIGUOUS.equals(pid))
		{
			return getTestedRange(marker, context) != null;
		}
		
		if (PID_ARRAY_RANGE_OVERLAP_PREVIOUS.equals(pid))
		{
			return getTestedRange(marker, context) != null;
		}
		
		if (PID_ARRAY_RANGE_OUTSIDE_ARRAY_BOUNDS.equals(pid))
		{
			return getTestedRange(marker, context) != null;
		}
		
		if (PID_ARRAY_NO_RANGE_NOR_OTHERS.equals(pid))
		{
			return getTestedVariable(marker, context) != null;
		}
		
		if (PID_ARRAY_LAST_RANGE_DOES_NOT_COVER_BOUNDS.equals(pid))
		{
			return getTestedRange(marker, context) != null;
		}
		
		// Needs both a struct type that resolves, after override type and typedefs are followed,
		// and the field name attribute.
		if (PID_STRUCT_FIELD_MISSED.equals(pid))
		{
			return getUsedType(getTestedVariable(marker, context), context) != null
			&& getMissedStructFieldName(marker) != null;
		}
		
		if (PID_STRUCT_FIELD_DOESNOT_EXITS.equals(pid))
		{
			return getTestedVariable(marker, context) != null;
		}
		
		if (PID_STRUCT_FIELD_DUPLICATED.equals(pid))
		{
			return getTestedVariable(marker, context) != null;
		}
		
		if (PID_TYPE_DIFFER.equals(pid))
		{
			return getTestedVariable(marker, context) != null
			&& marker.getAttribute(A_TYPE_SYMBOL_NAME, null) != null;
		}
		// Only InitExpNative and EVExpNative expressions qualify.
		if (PID_COMPATIBLE_FORMAT.equals(pid))
		{
			return isNativeExpression(marker,context);
		}
		return false;
	}
	
	/**
	 * Builds the fixes for the same cases, in the order they are shown, resolving the target from
	 * the marker again. Returns null for an unknown id, an editor block that is not a
	 * tested-variable one, a target that no longer resolves, or a case whose fixes cannot be
	 * computed.
	 */
	public List<IQuickFix> getQuickFixesForMarker(IMarker marker, IEditorBlock context)
	{
		String pid = marker.getAttribute("TestRTProblemId", null);
		if (pid == null || pid.length() == 0) return null;
		
		if (!(context instanceof ITestedVariableEditorBlock)) return null;
		
		// The instanceof test above guarantees this cast succeeds; every fix built below keeps
		// this editor to reach its command stack and viewer.
		ITestedVariableEditorBlock editor = (ITestedVariableEditorBlock) context;
		if (PID_UNKOWN_APP_VAR.equals(pid))
		{
			TestedVariable tv = getTestedVariable(marker, context);
			if (tv != null)
			{
				QuickFixList qfs = new QuickFixList();
				// Offers picking a different application variable or removing the tested one.
				qfs.add(new QF_ChooseAnotherAppVariable(tv, editor));
				qfs.add(new QF_DeleteTestedVariable(context, tv));
				return qfs;
			}
		}
		else if (PID_TYPE_DIFFER_FROM_APP_VAR.equals(pid))
		{
			TestedVariable tv = getTestedVariable(marker, context);
			if (tv != null)
			{
				QuickFixList qfs = new QuickFixList();
				
				// Looks up the project variable with the same symbol name; the first such call
				// scans the project and caches the list for later markers.
				IVariable app_var = getProjectVariable(tv.getVariable(), context);
				
				if (app_var != null)
				{
					try
					{
						// The fix adopting the application variable's type is offered only when
						// that type name resolves; a CModelException is logged and the delete fix
						// is still offered.
						Type type = TypeAccess.createTypeFromTypeName(app_var.getTypeName(), app_var.getCProject());
	    				if (type != null)
	    				{
	    					qfs.add(new QF_TypeDifferFromApplicationVariable(editor, tv, app_var, type));
	    				}
					}
					catch (CModelException e)
					{
						Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
					}
				}
				qfs.add(new QF_DeleteTestedVariable(context, tv));
				return qfs;
			}
		}
		else if (PID_ARRAY_INVALID_RANGE.equals(pid))
		{
			TestedRange range = getTestedRange(marker, context);
			if (range != null)
			{
				QuickFixList qfs = new QuickFixList();
				// An invalid range can have its bounds swapped or be removed.
				qfs.add(new QF_ReverseTestedRangeBounds(range, editor));
				qfs.add(new QF_DeleteArrayComponent(range, editor));
				return qfs;
			}
		}
		else if (PID_ARRAY_ALL_IN_UNSIZED_ARRAY.equals(pid))
		{
			TestedVariable v_all = getTestedVariable(marker, context);
			if (v_all != null)
			{
				QuickFixList qfs = new QuickFixList();
				// Replaces the all component of an unsized array with the single range 0..0.
				qfs.add(new QF_ConvertOthersToTestedRange(v_all, 0, 0, editor));
				qfs.add(new QF_DeleteArrayComponent(v_all, editor));
				return qfs;
			}
		}
		else if (PID_ARRAY_FIRST_RANGE_NOT_START_AT_0.equals(pid))
		{
			TestedRange range = getTestedRange(marker, context);
			if (range != null)
			{
				QuickFixList qfs = new QuickFixList();
				// Moves the first range's start to 0 and keeps its end, so 2..5 becomes 0..5.
				qfs.add(new QF_ChangeTestedRangeBounds(range, 0, range.getEnd().intValue(), editor));
				return qfs;
			}
		}
		else if (PID_ARRAY_RANGE_NOT_CONTIGUOUS.equals(pid))
		{
			TestedRange range = getTestedRange(marker, context);
			if (range != null)
			{
				// Finds the largest end among the other ranges that end before this one begins.
				// Example: ranges 0..2, 3..4 and 8..9 with the marker on 8..9 give ends 2 and 4,
				// so new_start is 4 and the fix proposes 5..9. If new_start stays -1 no earlier
				// range exists, no fix is built and the method falls through to return null.
				TestedVariable tv = (TestedVariable) range.eContainer();
				int new_start = -1;
				for (TestedRange r : tv.getArrayRanges())
				{
					if (r == range)
						continue;
					if (r.getEnd().intValue() < range.getBegin().intValue())
					{
						new_start = Math.max(new_start, r.getEnd().intValue());
					}
				}
				if (new_start >= 0)
				{
					QuickFixList qfs = new QuickFixList();
					qfs.add(new QF_ChangeTestedRangeBounds(range, new_start + 1, range.getEnd().intValue(), editor));
					return qfs;
				}
			}
		}
		else if (PID_ARRAY_RANGE_OVERLAP_PREVIOUS.equals(pid))
		{
			TestedRange range = getTestedRange(marker, context);
			if (range != null)
			{
				// An overlapping range is only offered for deletion.
				QuickFixList qfs = new QuickFixList();
				qfs.add(new QF_DeleteArrayComponent(range, editor));
				return qfs;
			}
		}
		else if (PID_ARRAY_RANGE_OUTSIDE_ARRAY_BOUNDS.equals(pid))
		{
			TestedRange range = getTestedRange(marker, context);
			if (range != null)
			{
				QuickFixList qfs = new QuickFixList();
				TestedVariable tv = (TestedVariable) range.eContainer();
				// Clamps the end to the last valid index. With size 10, new_end is 9: a range
				// 4..12 becomes 4..9, while a range starting at 12 gets no bounds fix because it
				// would end before it begins, leaving only deletion.
				int ary_size = tv.getArraySize().intValue();
				int new_end = ary_size - 1;
				if (new_end >= range.getBegin().intValue())
					qfs.add(new QF_ChangeTestedRangeBounds(range, range.getBegin().intValue(), new_end, editor));
				qfs.add(new QF_DeleteArrayComponent(range, editor));
				return qfs;
			}
		}
		else if (PID_ARRAY_NO_RANGE_NOR_OTHERS.equals(pid))
		{
			TestedVariable var = getTestedVariable(marker, context);
			if (var != null)
			{
				QuickFixList qfs = new QuickFixList();
				// The proposed full range is 0..size-1, or 0..0 for a pointer. A non-pointer of
				// size 0 gives end -1, so only the fix adding an others component is offered.
				int end = var.getArraySize().intValue() - 1;
				if (var.getNature() == VarType.POINTER)
					end = 0;
				if (end >= 0)
					qfs.add(new QF_AddArrayComponent(var, 0, end, editor));
				qfs.add(new QF_AddArrayComponent(var, editor));
				return qfs;
			}
		}
		else if (PID_ARRAY_LAST_RANGE_DOES_NOT_COVER_BOUNDS.equals(pid))
		{
			TestedRange range = getTestedRange(marker, context);
			if (range != null)
			{
				TestedVariable var = (TestedVariable) range.eContainer();
				// Extends the last range to the last index, so 5..7 in a size-10 array becomes
				// 5..9; the alternatives turn it into others or add an others component.
				int size = var.getArraySize().intValue();
				QuickFixList qfs = new QuickFixList();
				qfs.add(new QF_ChangeTestedRangeBounds(range, range.getBegin().intValue(), size - 1, editor));
				qfs.add(new QF_ConvertTestedRangeToOthers(range, editor));
				qfs.add(new QF_AddArrayComponent(var, editor));
				return qfs;
			}
		}
		else if (PID_STRUCT_FIELD_MISSED.equals(pid))
		{
			TestedVariable tv = getTestedVariable(marker, context);
			// A non-null type implies tv was non-null, since getUsedType returns null for a null
			// variable, so tv can be handed to the fix below.
			Type type = getUsedType(tv, context);
			if (type != null)
			{
				QuickFixList qfs = new QuickFixList();
				String field_name = getMissedStructFieldName(marker);
				// Without a field name the list is returned empty rather than null.
				if (field_name != null)
				{
					qfs.add(new QF_AddStructField(field_name, type, tv, editor));
				}
				return qfs;
			}
		}
		else if (PID_STRUCT_FIELD_DOESNOT_EXITS.equals(pid))
		{
			TestedVariable tv = getTestedVariable(marker, context);
			if (tv != null)
			{
				QuickFixList qfs = new QuickFixList();
				// Deletion comes first, followed by one rename fix per candidate name.
				qfs.add(new QF_DeleteTestedVariable(context, tv));
				
				String rename_candidate_list = marker.getAttribute(A_STRUCT_FIELD_NAME_LIST, null);
				if (rename_candidate_list != null)
				{
					String[] field_names = rename_candidate_list.split(",");
					for (int i = 0; i < field_names.length; i++)
						qfs.add(new QF_RenameStructField(tv, field_names[i], editor));
				}
				return qfs;
			}
		}
		else if (PID_TYPE_DIFFER.equals(pid))
		{
			TestedVariable tv = getTestedVariable(marker, context);
			String tsn = marker.getAttribute(A_TYPE_SYMBOL_NAME, null);
			if (tv != null && tsn != null)
			{
				QuickFixList qfs = new QuickFixList();
				qfs.add(new QF_ChangeTestedVariableType(tv, tsn, editor));
				return qfs;
			}
		}
		else if (PID_STRUCT_FIELD_DUPLICATED.equals(pid))
		{
			TestedVariable tv = getTestedVariable(marker, context);
			if (tv != null)
			{
				QuickFixList qfs = new QuickFixList();
				// A null new name makes the rename fix ask the user for one.
				qfs.add(new QF_RenameStructField(tv, null,editor));
				qfs.add(new QF_DeleteTestedVariable(editor, tv));
				return qfs;
			}
		}
		else if (PID_COMPATIBLE_FORMAT.equals(pid))
		{
			// Any Expression is accepted here; the fix itself changes only the InitExpNative and
			// EVExpNative kinds.
			EObject obj = getEObject(marker, context);
			if (obj instanceof Expression)
			{
				QuickFixList qfs = new QuickFixList();
				qfs.add(new QF_ChangeNativeExpressionToCorrectFormat((Expression) obj, editor));
				return qfs;
			}
		}
		
		return null;
	}
	
	
	/**
	 * Null when the marker carries no field name attribute.
	 */
	private static String getMissedStructFieldName(IMarker marker)
	{
		String name = marker.getAttribute(A_STRUCT_FIELD_NAME, null);
		return name;
	}
	
	/**
	 * Keeps the resolved target only if it is a TestedVariable; any other kind or no match gives
	 * null.
	 */
	private static TestedVariable getTestedVariable(IMarker marker, IEditorBlock context)
	{
		EObject obj = getEObject(marker, context);
		if (obj instanceof TestedVariable) return (TestedVariable) obj;
		
		return null;
	}
	
	/**
	 * True only for the two native expression kinds, each of which the format fix knows how to
	 * rewrite.
	 */
	private static boolean isNativeExpression(IMarker marker, IEditorBlock context)
	{
		EObject obj = getEObject(marker, context);
		if (obj instanceof InitExpNative || obj instanceof EVExpNative)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Replaces a tested variable's type symbol with a copy of the application variable's type
	 * symbol, as one undoable command.
	 */
	static class QF_TypeDifferFromApplicationVariable implements IQuickFix
	{
		TestedVariable var;
		IVariable app_var;
		Type app_var_type;
		ITestedVariableEditorBlock context;
		
		QF_TypeDifferFromApplicationVariable(ITestedVariableEditorBlock _context, TestedVariable tv, IVariable app, Type app_type)
		{
			var = tv;
			app_var = app;
			app_var_type = app_type;
			context = _context;
		}

		public String getText()
		{
			// The label names the application type and also serves as the command label.
			return NLS.bind(MSG.QF_ReplaceByAppVarLabel, app_var_type.getName());
		}
		public String getDescription()
		{
			return getText();
		}

		public Image getImage()
		{
			// The icon is looked up against the editor's C project, using the editor's progress
			// monitor.
			ICProject prj = (ICProject) context.getAdapter(ICProject.class);
			return TypeUtilUI.getTypeImage(app_var_type, prj, context.getProgressMonitor());
		}

		public void processQuickFix()
		{
			// The anonymous command records the editor model and the previous symbol when it
			// executes, so undo and redo reuse them instead of computing them again.
			Command cmd = new Command(getText())
			{
				Object model;
				private Symbol new_type_symbol;
				private Symbol old_type_symbol;
				@Override
				public void execute()
				{
					model = context.getModel();
					
					old_type_symbol = var.getType();
					// A fresh duplicate of the application type's symbol is registered in the
					// editor's symbol list resource before the variable points to it; redo reuses
					// this symbol without registering it again.
					new_type_symbol = TestAssetAccess.duplicateSymbol(app_var_type.getSymbolName());
					
					SymbolListResource slr;
					slr = (SymbolListResource) context.getAdapter(SymbolListResource.class);
					ModelAccess.addSymbol(slr, new_type_symbol);
					setType(new_type_symbol);
				}
				// Sets the type, then refreshes and reselects the whole editor model rather than
				// just the variable.
				private void setType(Symbol stype)
				{
					var.setType(stype);
					context.refresh(model);
					context.select(model);
				}
				@Override
				public void redo()
				{
					context.revealEditor(model);
					setType(new_type_symbol);
					context.refresh(model);
					context.select(model);
				}
				@Override
				public void undo()
				{
					// The editor is revealed first so the restored type is visible when the model
					// is refreshed.
					context.revealEditor(model);
					setType(old_type_symbol);
					context.refresh(model);
					context.select(model);
				}
			
			};
			
			// Running through the command stack is what lets the editor undo and redo the change.
			CommandStack cs = (CommandStack) context.getAdapter(CommandStack.class);
			cs.execute(cmd);
		}
	}
	
	/**
	 * Removes a tested variable by asking its editor block for the same command that removing a
	 * one-element selection would use.
	 */
	private static class QF_DeleteTestedVariable implements IQuickFix
	{
		private TestedVariable var;
		private IEditorBlock context;

		QF_DeleteTestedVariable(IEditorBlock ctxt, TestedVariable tv)
		{
			context = ctxt;
			var = tv;
		}
		public Image getImage()
		{
			return IMG.GetSharedImage("IMG_TOOL_DELETE");
		}
		public String getText()
		{
			return NLS.bind(MSG.QF_DeleteTestedVariableLavel, var.getName());
		}
		public String getDescription()
		{
			return getText();
		}
		
		/**
		 * Only CheckEBlock and TestSuiteDeclarationsEBlock are handled; any other context throws
		 * an Error. When the editor returns no command, nothing runs.
		 */
		public void processQuickFix()
		{
			Command cmd = null;
			if (context instanceof CheckEBlock)
			{
				CheckEBlock editor = (CheckEBlock) context;
				StructuredSelection s = new StructuredSelection(var);
				cmd = editor.getRemoveSelectionCommand(s);
			}
			else if (context instanceof TestSuiteDeclarationsEBlock)
			{
				TestSuiteDeclarationsEBlock editor = (TestSuiteDeclarationsEBlock) context;
				StructuredSelection s = new StructuredSelection(var);
				cmd = editor.getRemoveSelectionCommand(s);
			}
			else throw new Error("unhandled context:" + context);
			if (cmd != null)
			{
				CommandStack cs = (CommandStack) context.getAdapter(CommandStack.class);
				cs.execute(cmd);
			}
		}
		
	}
	
	/**
	 * Project variables filled lazily; null until first needed and then kept for the life of this
	 * provider, so it reflects the project as it was at that first load.
	 */
	private List<IVariable> prj_vars;
	/**
	 * Loads all test assets of the adapted C project through a VariableSelector, showing progress
	 * in a deferred monitor dialog, and keeps only the IVariable ones. Returns at once when the
	 * cache is already set, even if it is empty.
	 */
	private void getProjectVariables(IEditorBlock context)
	{
		if (prj_vars != null) return;
		
		prj_vars = new ArrayList<IVariable>();
		
	    Shell shell = context.getControl().getShell();
	    ICProject project = (ICProject) context.getAdapter(ICProject.class);
	    DeferredProgressMonitorDialog mondlg = new DeferredProgressMonitorDialog(shell, 1000);
		VariableSelector vs = new VariableSelector();
		List<IDeclaration> assets = TestAssetAccess.getTestAssets(project,vs,mondlg);
		
		for (IDeclaration asset : assets)
		{
			if (asset instanceof IVariable) prj_vars.add((IVariable) asset);
		}
	}
	/**
	 * Compares the name of a symbol built from each project variable with the given symbol's name;
	 * the first match wins, and null means no match or a null symbol.
	 */
	private IVariable getProjectVariable(Symbol symbol, IEditorBlock context)
	{
		if (symbol == null) return null;
		getProjectVariables(context);
		for (IVariable v : prj_vars)
		{
			Symbol stv = TestAssetAccess.createVariableSymbol(v);
			if (stv.getName().equals(symbol.getName()))
			{
				return v;
			}
		}
		return null;
	}
	
	/**
	 * Keeps the resolved target only if it is a TestedRange, as the array-range cases need.
	 */
	private static TestedRange getTestedRange(IMarker marker, IEditorBlock context)
	{
		EObject obj = getEObject(marker, context);
		if (obj instanceof TestedRange) return (TestedRange) obj;
		
		return null;
	}
	
	/**
	 * Searches the descendants of the editor's model for an EObjectWithID whose existing id equals
	 * the marker's TestRTModelId, stopping at the first match. eAllContents yields only
	 * descendants, so the model root itself is never returned. A model that is not an EObject or a
	 * marker without the attribute gives null.
	 */
	private static EObject getEObject(IMarker marker, IEditorBlock context)
	{
		Object obj = context.getModel();
		if (!(obj instanceof EObject))
			return null;
		String mid = marker.getAttribute("TestRTModelId", null);
		if (mid == null) return null;
		EObject object = null;
		Iterator<EObject> I = ((EObject) obj).eAllContents();
		while (I.hasNext())
		{
			EObject o = I.next();
			if (o instanceof EObjectWithID && mid.equals(((EObjectWithID) o).getExistingId()))
			{
				object = o;
				break;
			}
		}
		return object;
	}
	
	/**
	 * Swaps a range's begin and end, so 7..3 becomes 3..7.
	 */
	static class QF_ReverseTestedRangeBounds implements IQuickFix
	{
		TestedRange range;
		ITestedVariableEditorBlock context;
		private QF_ReverseTestedRangeBounds(TestedRange rg, ITestedVariableEditorBlock eb)
		{
			range = rg;
			context = eb;
		}

		public Image getImage()
		{
			return IMG.Get("obj16/array_obj.gif");
		}
		public String getDescription()
		{
			return getText();
		}
		public String getText()
		{
			return MSG.QF_ReverseArrayRangeBoundsLabel;
		}
		public void processQuickFix()
		{
			Command cmd = new Command(getText())
			{
				@Override
				public void execute()
				{
					context.revealEditor(range);
					Integer i = range.getBegin();
					range.setBegin(range.getEnd());
					range.setEnd(i);
					context.refresh(range);
					context.select(range);
				}
				// Swapping twice restores the original bounds, so undo runs the swap again; GEF's
				// default redo also calls execute.
				@Override
				public void undo()
				{
					execute();
				}
				
			};
			CommandStack cs = (CommandStack) context.getAdapter(CommandStack.class);
			cs.execute(cmd);
		}
	}
	
	/**
	 * Deletes one array component, either a range or an all/others tested variable; the two
	 * constructors differ only in the label shown.
	 */
	private static class QF_DeleteArrayComponent implements IQuickFix
	{
		private Object[] component;
		private ITestedVariableEditorBlock context;
		private String label;
		private QF_DeleteArrayComponent(TestedRange rg, ITestedVariableEditorBlock eb)
		{
			component = new Object[] { rg };
			context = eb;
			label = MSG.DeleteAction_Array_Range;
		}
		private QF_DeleteArrayComponent(TestedVariable all_or_other, ITestedVariableEditorBlock eb)
		{
			component = new Object[] { all_or_other };
			context = eb;
			label = MSG.DeleteAction_Array_Component;
		}
		public Image getImage()
		{
			return IMG.GetSharedImage("IMG_TOOL_DELETE");
		}
		public String getDescription()
		{
			return getText();
		}
		public String getText()
		{
			return label;
		}
		public void processQuickFix()
		{
			// The command receives the component wrapped in a one-element array.
			Command cmd = new DeleteArrayComponentCommand(component, context);
			CommandStack cs = (CommandStack) context.getAdapter(CommandStack.class);
			cs.execute(cmd);
		}
	}
	
	/**
	 * Turns an all or others component into an explicit range with the given bounds.
	 */
	private static class QF_ConvertOthersToTestedRange implements IQuickFix
	{
		private TestedVariable all;
		private ITestedVariableEditorBlock context;
		private int begin;
		private int end;
		private QF_ConvertOthersToTestedRange(TestedVariable _all, int _begin, int _end, ITestedVariableEditorBlock eb)
		{
			all = _all;
			context = eb;
			
			begin = _begin;
			end = _end;
		}
		public Image getImage()
		{
			return IMG.Get("obj16/stub_behavior_conv_to_range.gif");
		}
		public String getDescription()
		{
			return getText();
		}
		public String getText()
		{
			// Worded as others when the parent variable already has ranges and as all otherwise.
			TestedVariable c = (TestedVariable) all.eContainer();
			String others_or_all;
			if (c.getArrayRanges() != null && c.getArrayRanges().size() > 0)
				others_or_all = "others";
			else
				others_or_all = "all";
			return NLS.bind(MSG.QF_ConvertOthersToRangeLabel, others_or_all, Range.toString(false, false, begin, end));
		}
		public void processQuickFix()
		{
			// The bounds are fixed when the fix is built and are not checked again against the
			// model here.
			Range range = new Range(begin, end);
			Command cmd = new ConvertOthersToTestedRangeCommand(all, range, context);
			CommandStack cs = (CommandStack) context.getAdapter(CommandStack.class);
			cs.execute(cmd);
		}
	}
	
	/**
	 * Turns a range into an all or others component.
	 */
	private static class QF_ConvertTestedRangeToOthers implements IQuickFix
	{
		private TestedRange range;
		private ITestedVariableEditorBlock context;
		private QF_ConvertTestedRangeToOthers(TestedRange _range, ITestedVariableEditorBlock eb)
		{
			range = _range;
			context = eb;
		}
		public Image getImage()
		{
			return IMG.Get("obj16/stub_behavior_conv_to_others.gif");
		}
		public String getDescription()
		{
			return getText();
		}
		public String getText()
		{
			TestedVariable c = (TestedVariable) range.eContainer();
			String others_or_all;
			// More than one range means others remain beside the one being converted, so the
			// result is worded others; a lone range becomes all.
			if (c.getArrayRanges() != null && c.getArrayRanges().size() > 1)
				others_or_all = "others";
			else
				others_or_all = "all";
			return NLS.bind(MSG.QF_ConvertRangeToOthersLabel,others_or_all);

		}
		public void processQuickFix()
		{
			Command cmd = new ConvertTestedRangeToOthersCommand(range, context);
			CommandStack cs = (CommandStack) context.getAdapter(CommandStack.class);
			cs.execute(cmd);
		}
	}
	
	/**
	 * Sets a range to new bounds chosen when the fix was built; they are not checked against the
	 * current model before the command runs.
	 */
	private static class QF_ChangeTestedRangeBounds implements IQuickFix
	{
		private TestedRange range;
		private ITestedVariableEditorBlock context;
		private int begin;
		private int end;
		private QF_ChangeTestedRangeBounds(TestedRange rg, int _begin, int _end, ITestedVariableEditorBlock eb)
		{
			range = rg;
			context = eb;
			begin = _begin;
			end = _end;
		}
		public Image getImage()
		{
			return CIMG.Get("obj16/edit_field.gif");
		}
		public String getText()
		{
			return NLS.bind(MSG.QF_ChangeRangeBoundsToLabel, Range.toString(false, false, begin, end)); 
		}
		public String getDescription()
		{
			return getText();
		}
		public void processQuickFix()
		{
			Range r = new Range(begin, end);
			Command cmd = new ChangeTestedRangeBoundsCommand(range, r, context);
			CommandStack cs = (CommandStack) context.getAdapter(CommandStack.class);
			cs.execute(cmd);
		}
	}
	
	/**
	 * Adds either a begin..end range or, with the two-argument constructor, an others component;
	 * add_others selects the mode, and begin and end stay 0 in the second one.
	 */
	private static class QF_AddArrayComponent implements IQuickFix
	{
		private TestedVariable var;
		private ITestedVariableEditorBlock context;
		private int begin;
		private int end;
		private boolean add_others;
		private QF_AddArrayComponent(TestedVariable v, int _begin, int _end, ITestedVariableEditorBlock eb)
		{
			var = v;
			context = eb;
			begin = _begin;
			end = _end;
			add_others = false;
		}
		private QF_AddArrayComponent(TestedVariable v, ITestedVariableEditorBlock eb)
		{
			var = v;
			context = eb;
			add_others = true;
		}
		public Image getImage()
		{
			return CIMG.Get("obj16/edit_field.gif");
		}
		public String getText()
		{
			if (add_others)
			{
				String oa = "all";
				// Worded others when the variable already has ranges and all when it has none.
				if (var.getArrayRanges() != null && var.getArrayRanges().size() > 0)
					oa = "others";
				return NLS.bind(MSG.QF_AddArrayOthersLabel, oa); 
			}
			else
			{
				return NLS.bind(MSG.QF_AddArrayRangeLabel, Range.toString(false, false, begin, end)); 
			}
		}
		public String getDescription()
		{
			return getText();
		}
		public void processQuickFix()
		{
			Command cmd;
			// The -1 argument is passed unchanged to both command forms.
			if (add_others)
				cmd = new AddArrayComponentCommand(true, var, -1, context);
			else
				cmd = new AddArrayComponentCommand(begin, end, var, -1, context);
			
			CommandStack cs = (CommandStack) context.getAdapter(CommandStack.class);
			cs.execute(cmd);
		}
	}
	
	/**
	 * Lets the user pick another application variable and swaps the tested variable for a new one
	 * built from it, at the same position in its list.
	 */
	static class QF_ChooseAnotherAppVariable implements IQuickFix
	{
		TestedVariable var;
		ITestedVariableEditorBlock context;
		QF_ChooseAnotherAppVariable( TestedVariable v, ITestedVariableEditorBlock _editor)
		{
			var = v;
			context = _editor;
		}
		public Image getImage()
		{
			return IMG.Get("obj16/variable.gif");
		}
		public String getText()
		{
			return MSG.QF_ChooseAppVariableLabel;
		}
		public String getDescription()
		{
			return getText();
		}
		public void processQuickFix()
		{
			ICProject prj = (ICProject) context.getAdapter(ICProject.class);
		    DeferredProgressMonitorDialog mondlg = new DeferredProgressMonitorDialog(context.getControl().getShell(), 1000);
			VariableSelector vs = new VariableSelector();
			List<? extends IDeclaration> assets = TestAssetAccess.getTestAssets(prj,vs,mondlg);
			// The asset list is reinterpreted through an unchecked cast, not copied, because the
			// dialog expects variable declarations.
			@SuppressWarnings({ "unchecked", "rawtypes" })
			List<IVariableDeclaration> vars = (List<IVariableDeclaration>) (List) assets;
			VariableSelectionDialog dlg = new VariableSelectionDialog(vars, context.getControl().getShell());
		    // Cancelling the dialog leaves the model unchanged.
		    if (dlg.open() == Window.OK)
		    {
		    	IVariableDeclaration app_var = dlg.getVariable();
				final SymbolListResource slr = (SymbolListResource) context.getAdapter(SymbolListResource.class);
				try
				{
					// The new tested variable follows the editor's settings for initial and
					// expected expressions and default values, then takes over the replaced
					// variable's id.
					final TestedVariable ntv = TestedVariableAccess.createTestedVariable(app_var, slr, context.isCreateInitialExpression(null), context.isCreateExpectedExpression(null), context.isUseDefaultValues(null), context.getProgressMonitor());
					ntv.setId(var.getId());
					
					Type t = TypeAccess.createTypeFromTypeName(app_var.getTypeName(), prj);
					// The application variable's type symbol is duplicated once here and
					// registered by the command's execute.
					final Symbol s_app_var = TypeAccess.duplicateSymbolType(t);
					
					// The original object, kept before the command runs. Undo puts it back into
					// the list so earlier commands that hold it keep acting on the model.
					final TestedVariable old_tv = var;
					
					Command cmd = new Command(getText())
					{ 
						// Tracks whichever variable is currently in the list, so each swap knows
						// which element to replace.
						private TestedVariable curr_inserted = var;
						@Override
						public void execute()
						{
							ModelAccess.addSymbol(slr, s_app_var);
							setVariable(ntv);
						}
						@SuppressWarnings("unchecked")
						private void setVariable(TestedVariable model)
						{
							// Replaces curr_inserted inside its containing EList at the same
							// index, so sibling order is kept; a containment that is not a list,
							// or an element missing from it, throws an Error.
							EStructuralFeature ref = curr_inserted.eContainingFeature();
							EObject container = curr_inserted.eContainer();
							Object obj = container.eGet(ref);
							if (obj instanceof EList)
							{
								EList<TestedVariable> list = (EList<TestedVariable>) obj;
								int index = list.indexOf(curr_inserted);
								if (index >= 0)
								{
									list.remove(index);
									list.add(index, model);
									curr_inserted = model;
									context.refresh(null);
									context.select(curr_inserted);
								}
								else
								{
									throw new Error("tested variable for in it containment list !!!");
								}
							}
							else
							{
								throw new Error("unhandled tested variable container: " + (obj == null ? null : obj.getClass()));
							}
						}
						@Override
						public void redo()
						{
							// Redo registers the symbol again and puts the new variable back in
							// place of the restored one.
							context.revealEditor(curr_inserted);
							execute();
						}
						@Override
						public void undo()
						{
							context.revealEditor(curr_inserted);
							// Putting old_tv back restores the exact object earlier commands refer
							// to.
							setVariable(old_tv);
						}
					};
					
					CommandStack cs = (CommandStack) context.getAdapter(CommandStack.class);
					cs.execute(cmd);
				}
				catch (CModelException e)
				{
					// Failure to resolve the chosen variable's type is logged and no command is
					// run.
					Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
				}
		    }
		}
	}
	
	/**
	 * An override type takes precedence over the declared type; its name is then resolved as in
	 * the String overload.
	 */
	private static Type getUsedType(TestedVariable tv, IEditorBlock context)
	{
		if (tv == null) return null;
		
		Symbol stype = tv.getOverrideType();
		if (stype == null) stype = tv.getType();
		
		if (stype != null)
			return getUsedType(stype.getName(), context);
		else
			return null;
	}
	/**
	 * Resolves a type name in the adapted project and follows typedefs until a type that is not a
	 * typedef is reached. Null comes back for a null name, an unresolved name, or a typedef step
	 * that yields null.
	 */
	private static Type getUsedType(String type_symbol_name, IEditorBlock context)
	{
		Type type = null;
		ICProject project = (ICProject) context.getAdapter(ICProject.class);
		if (type_symbol_name != null)
			type = TypeAccess.createTypeFromTypeName(type_symbol_name, project);
		if (type != null)
		{
			// follow the typedef chain down to the underlying type
			while (type != null && TypeAccess.getDefinitionType(type.getName(), project) == TypeAccess.TypeNature.TYPEDEF)
				type = TypeAccess.getRedefineType(type, context.getProgressMonitor());
			return type;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Adds a missing struct field to a tested variable, placed near its position in the struct
	 * declaration.
	 */
	static class QF_AddStructField implements IQuickFix
	{
		String field_name;
		Type type;
		TestedVariable variable;
		ITestedVariableEditorBlock context;
		
		QF_AddStructField(String _field_name, Type _type, TestedVariable _var, ITestedVariableEditorBlock _ctxt)
		{
			field_name = _field_name;
			type = _type;
			variable = _var;
			context = _ctxt;
		}
		public String getDescription()
		{
			return getText();
		}
		public Image getImage()
		{
			String base = variable.getVariable() == null ? "obj16/test_variable.gif" : "obj16/variable.gif";
			return IMG.GetWithOverlay(base, "ovr16/new_ovr.gif");
		}
		public String getText()
		{
			return NLS.bind(MSG.QF_AddStructFieldLabel, field_name);
		}
		public void processQuickFix()
		{
			ICProject project = (ICProject) context.getAdapter(ICProject.class);
			// Only struct types are handled; for any other nature the fix does nothing.
			if (TypeAccess.getDefinitionType(type.getName(), project) != TypeAccess.TypeNature.STRUCT) {
				return;
			}
			IASTCompositeTypeSpecifier s = ASTUtils.getNamedComposite(type.getName(), project,new NullProgressMonitor());
			ASTStruct st = new ASTStruct(s);
			ASTField field = null;
			int index = 0;
			// index ends as the field's position in the struct's declared order; if the name is
			// not declared, the fix does nothing.
			for (ASTField f : st.getFields())
			{
				if (field_name.equals(f.getName()))
				{
					field = f;
					break;
				}
				index++;
			}
			if (field == null) return;
			final ASTField the_field = field;
			
			// Clamps the insert position. Example: declared fields a, b, c, d with d missing give
			// index 3; a tested variable holding a, b, c (size 3) receives d at 3, the end, while
			// one holding only a, b (size 2) sets index to 1. A variable with no fields gives -1,
			// raised to 0.
			if (variable.getStructFields().size() < index)
				index = variable.getStructFields().size() - 1;
			if (index < 0) index = 0;
			final int insert_at = index;
			
            // The selection before the change is kept so undo can restore it.
            final ISelection old_selection = context.getTestedVariableViewer().getSelection();
            
			Command cmd = new Command(getText())
			{ 
				// Created on the first execute and reused on redo, so the same object goes back
				// into the list.
				TestedVariable added_field;
				@Override
				public void execute()
				{
					context.revealEditor(variable);
					if (added_field == null)
					{
						SymbolListResource slr = (SymbolListResource) context.getAdapter(SymbolListResource.class);
						ICProject project = (ICProject) context.getAdapter(ICProject.class);
						Type field_type = TypeAccess.createTypeFromTypeName(the_field.getTypeName(), project);
						added_field = TestedVariableAccess.createTestedVariableForType(project,field_type, context.isCreateInitialExpression(variable), context.isCreateExpectedExpression(variable), context.isUseDefaultValues(variable), slr, context.getProgressMonitor());
						added_field.setName(field_name);
					}
					// Inserted at the position computed before the command was built, not
					// recomputed on redo.
					variable.getStructFields().add(insert_at, added_field);
					refresh(true);
				}
				@Override
				public void undo()
				{
					variable.getStructFields().remove(added_field);
					refresh(false);
				}
				// Refreshes the parent variable in the tree, selects the new field after adding or
				// the earlier selection after removing, then calls doValidate.
				private void refresh(boolean add)
				{
					Object v_model = context.adaptToViewer(variable);
					TreeViewer viewer = context.getTestedVariableViewer();
					viewer.refresh(v_model, true);
					if (add)
					{
						v_model = context.adaptToViewer(added_field);
						viewer.setSelection(new StructuredSelection(v_model), true);
					}
					else
					{
						viewer.setSelection(old_selection, true);
					}
					context.doValidate();
				}
			
			};
			CommandStack cs = (CommandStack) context.getAdapter(CommandStack.class);
			cs.execute(cmd);
		}
	}
	
	/**
	 * Switches a tested variable to another type, replacing its init and expected expressions with
	 * ones built for that type.
	 */
	static class QF_ChangeTestedVariableType implements IQuickFix
	{
		TestedVariable variable;
		private String type_symbol_name;
		ITestedVariableEditorBlock context;
		QF_ChangeTestedVariableType(TestedVariable _var, String _type_symbol_name, ITestedVariableEditorBlock _editor)
		{
			variable = _var;
			type_symbol_name = _type_symbol_name;
			context = _editor;
		}
		
		public String getDescription()
		{
			return getText();
		}
		public Image getImage()
		{
			return CIMG.Get("obj16/edit_field.gif");
		}
		public String getText()
		{
			return MSG.QF_ChangeTypeLabel;
		}
		public void processQuickFix()
		{
			Type type = getUsedType(type_symbol_name, context);
			if (type == null) return;
			
			SymbolListResource slr = (SymbolListResource) context.getAdapter(SymbolListResource.class);
			ICProject project = (ICProject) context.getAdapter(ICProject.class);
			// A separate variable of the new type is built only to obtain init and expected
			// expressions that fit it.
			final TestedVariable model = TestedVariableAccess.createTestedVariableForType(project, type, context.isCreateInitialExpression(variable), context.isCreateExpectedExpression(variable), context.isUseDefaultValues(variable), slr, context.getProgressMonitor());
			
			final InitializeExpression old_ie = variable.getInitValue();
			final InitializeExpression new_ie = model.getInitValue();
			
			final ExpectedExpression old_ee = variable.getExpectedValue();
			final ExpectedExpression new_ee = model.getExpectedValue();
			
			final Symbol old_type_symbol = variable.getType();
			// The new type symbol is registered once, before the command exists, so execute and
			// undo only switch references.
			final Symbol new_type_symbol = TestAssetAccess.duplicateSymbol(type_symbol_name);
			
			final ISelection old_selection = context.getTestedVariableViewer().getSelection();
			ModelAccess.addSymbol(slr, new_type_symbol);
			
			Command cmd = new Command(getText())
			{ 
				// Sets both expressions and the type in one step; _undo decides whether the
				// earlier selection or the variable itself is selected afterwards.
				private void set(InitializeExpression ie, ExpectedExpression ee, Symbol ts, boolean _undo)
				{
					context.revealEditor(variable);
					variable.setInitValue(ie);
					variable.setExpectedValue(ee);
					variable.setType(ts);
					context.refresh(variable);
					
					TreeViewer viewer = context.getTestedVariableViewer();
					Object v_model = context.adaptToViewer(variable);
					viewer.refresh(v_model, true);
					
					if (_undo)
					{
						viewer.setSelection(old_selection, true);
					}
					else
					{
						viewer.setSelection(new StructuredSelection(v_model), true);
					}
					context.doValidate();
				}
				@Override
				public void execute()
				{
					set(new_ie, new_ee, new_type_symbol, false);
				}
				@Override
				public void undo()
				{
					set(old_ie, old_ee, old_type_symbol, true);
				}
			
			};
			CommandStack cs = (CommandStack) context.getAdapter(CommandStack.class);
			cs.execute(cmd);
		}
	}
	
	/**
	 * Renames a struct field, either to a preset name or to one the user types.
	 */
	static class QF_RenameStructField implements IQuickFix
	{
		private TestedVariable field;
		private String new_name;
		private ITestedVariableEditorBlock context;
		
		QF_RenameStructField(TestedVariable _field, String _new_name, ITestedVariableEditorBlock _context)
		{
			field = _field;
			new_name = _new_name;
			context = _context;
		}

		public String getDescription()
		{
			return getText();
		}

		public Image getImage()
		{
			return CIMG.Get("obj16/edit_field.gif");
		}

		public String getText()
		{
			if (new_name != null)
			{
				return NLS.bind(MSG.QF_RenameStructFieldToLabel, new_name);
			}
			else
			{
				return MSG.QF_RenameStructFieldLabel;
			}
		}

		public void processQuickFix()
		{
			String nn = new_name;
			if (nn == null)
			{
				// With no preset name the user is asked, with the current name as default; the
				// validator rejects any text that CIdentifier.isValid refuses.
				InputDialog dlg = new InputDialog(null,
						MSG.RenameStructFieldLabel,
						MSG.RenameStructFieldNameLabel, field.getName(),
						new IInputValidator()
						{
							public String isValid(String t)
							{
								if (!CIdentifier.isValid(t, true))
								{
									return MSG.RenameStructFieldErrorMessage;
								}
								return null;
							}
						});
				if (dlg.open() != Window.OK)
					return;
				
				nn = dlg.getValue();
				// Cancelling or keeping the same name ends without running a command.
				if (nn.equals(field.getName())) return;
			}
			
			Command cmd = new RenameStructFieldCommand(field, nn, context);
			CommandStack cs = (CommandStack) context.getAdapter(CommandStack.class);
			cs.execute(cmd);
		}
	}
	
	/**
	 * Rewrites a native init or expected expression into the display format of its tested
	 * variable.
	 */
	private static class QF_ChangeNativeExpressionToCorrectFormat implements IQuickFix
	{
		private Expression field;
		private ITestedVariableEditorBlock context;
		
		public QF_ChangeNativeExpressionToCorrectFormat(Expression _field, ITestedVariableEditorBlock _context)
		{
			field = _field;
			context = _context;
		}

		public String getDescription()
		{
			return getText();
		}

		public Image getImage()
		{
			return CIMG.Get("obj16/edit_field.gif");
		}

		public String getText()
		{
			// Stays empty when no enclosing tested variable is found.
			String dtype = "";
			 TestedVariable tv = EMFUtil.getParent(field.eContainer(), TestedVariable.class);
			if (tv != null)
			{
				dtype = tv.getFormat().getName();
			}
			return NLS.bind(MSG.QF_ChangeNativeExpressionToCorrectFormat, dtype);
		}

		public void processQuickFix()
		{
			DisplayType dtype = DisplayType.NONE;
			// Without an enclosing tested variable nothing is done.
			TestedVariable tv = EMFUtil.getParent(field.eContainer(), TestedVariable.class);
			if (tv != null)
			{
				dtype = tv.getFormat();
				if (field instanceof InitExpNative)
				{
					// index is the expression's position among a foreach's children, or -1 when it
					// is not inside one; that picks which command replaces it.
					int index = -1;
					if (field.eContainer() instanceof InitExpForeach)
					{
						InitExpForeach foreachexp = (InitExpForeach) field.eContainer();
						index = foreachexp.getChildren().indexOf(field);
					}

					// A copy is edited so the model changes only through the command.
					InitExpNative iexp = (InitExpNative) EcoreUtil.copy(field);
					
					// RioPostPro rewrites the native text into the variable's display format.
					String v = RioPostPro.translateToFormat(iexp.getNativeExpression(), dtype);
					iexp.setNativeExpression(v);
					Command cmd = null;
					if (index == -1)
					{
						cmd = new SetInitToTestedVariableCommand(tv, iexp, context);
					}
					else
					{
						cmd = new SetInitToForeachCommand(tv, iexp, index, context);
					}

					CommandStack cs = (CommandStack) context.getAdapter(CommandStack.class);
					cs.execute(cmd);
					return;
				}
				if (field instanceof EVExpNative)
				{
					// Same steps as the init case, with an EVExpMulti parent in place of a
					// foreach.
					int index = -1;
					if (field.eContainer() instanceof EVExpMulti)
					{
						EVExpMulti foreachexp = (EVExpMulti) field.eContainer();
						index = foreachexp.getChildren().indexOf(field);
					}

					EVExpNative iexp = (EVExpNative) EcoreUtil.copy(field);
					
					String v = RioPostPro.translateToFormat(iexp.getNativeExpression(), dtype);
					iexp.setNativeExpression(v);
					Command cmd = null;
					if (index == -1)
					{
						cmd = new SetEVToTestedVariableCommand(tv, iexp, context);
					}
					else
					{
						cmd = new SetEVToMultiCommand(tv, iexp, index, context);
					}
					CommandStack cs = (CommandStack) context.getAdapter(CommandStack.class);
					cs.execute(cmd);
				}
			}
		}
	}
}
