/*
 * Supplies quick fixes for problem markers on a stub's calls definitions and their parameter
 * calls. Each marker carries a problem id in "TestRTProblemId" and the marked model element's id
 * in "TestRTModelId". Both public methods resolve that element inside the StubBehavior of a
 * CallsDefinitionEBlock, and then match the problem id to a set of fixes. Most fixes change the
 * model through a command run on the editor's CommandStack, so they can be undone; the
 * convert-to-range and sort fixes call editor methods directly. For parameter problems, the
 * stubbed function's C declaration, looked up through the project, supplies parameter names and
 * counts.
 */
package com.ibm.rational.testrt.ui.editors.stub;

import com.ibm.rational.testrt.model.stub.CallsDefinition;
import com.ibm.rational.testrt.model.stub.ParameterCall;
import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.model.testresource.SymbolListResource;
import com.ibm.rational.testrt.test.model.ASTFunction;
import com.ibm.rational.testrt.test.model.ASTParameter;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.quickfix.IQuickFix;
import com.ibm.rational.testrt.ui.quickfix.IQuickFixProvider;
import com.ibm.rational.testrt.ui.quickfix.QuickFixList;
import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.ImageUtils;
import com.ibm.rational.testrt.util.EMFUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

public class QuickFixes implements IQuickFixProvider
{
	/**
	 * Problem ids that are compared with the marker's "TestRTProblemId" attribute to choose which
	 * fixes apply.
	 */
	public static final String PID_CALLDEF_OTHERS_ALREADY_DEFINED     = "othersAlreadyDefinedCDef@PID/stub.testrt.ui";
	public static final String PID_CALLDEF_UNREACHABLE_RANGE          = "unreachableRangeCDef@PID/stub.testrt.ui";
	public static final String PID_CALLDEF_RANGE_OVERLAP              = "rangeOverlapCDef@PID/stub.testrt.ui";

	public static final String PID_PARAMETER_CALL_NAME_MISMATCH             = "paramCallNameMismatch@PID/stub.testrt.ui";
	public static final String PID_UNDEFINED_PARAMETER_IN_STUBBED_FUNCTION  = "undefParamInSF@PID/stub.testrt.ui";
	public static final String PID_MISSING_PARAMETER_IN_STUBBED_FUNCTION    = "missingParamInSF@PID/stub.testrt.ui";
	
	public QuickFixes()
	{
		int a = 0;
		a++;
	}

	/**
	 * Runs the same lookups that getQuickFixesForMarker needs, so a fix is reported as available
	 * only when the marked element, and where needed the stubbed function, can be resolved.
	 */
	public boolean isQuickFixAvailable(IMarker marker, IEditorBlock context)
	{
		// A marker without a problem id never has a fix.
		String pid = marker.getAttribute("TestRTProblemId", null);
		if(pid == null)
			return false;

		if(PID_CALLDEF_OTHERS_ALREADY_DEFINED.equals(pid))
			return getCallsDefinition(marker,context) != null;
		else
		if(PID_CALLDEF_UNREACHABLE_RANGE.equals(pid))
			return getCallsDefinition(marker,context) != null;
		else
		if(PID_CALLDEF_RANGE_OVERLAP.equals(pid))
			return getCallsDefinition(marker,context) != null;
		else
		if(PID_PARAMETER_CALL_NAME_MISMATCH.equals(pid))
		{
			// A name mismatch needs both the parameter call and the stubbed function's
			// declaration, because the replacement name comes from that declaration.
			ParameterCall pc = getParameterCall(marker, context);
			return pc != null && getStubbedFunction(pc, context) != null;
		}
		else 
		if(PID_UNDEFINED_PARAMETER_IN_STUBBED_FUNCTION.equals(pid))
			return getParameterCall(marker, context) != null;
		else
		if(PID_MISSING_PARAMETER_IN_STUBBED_FUNCTION.equals(pid))
		{
			// A missing parameter needs the function declaration to know which parameters to add.
			CallsDefinition cdef = getCallsDefinition(marker, context);
			return cdef != null && getStubbedFunction(cdef, context) != null;
		}
		return false;
	}

	/**
	 * Builds the list of fixes for the marker's problem id, or returns null when the id is unknown
	 * or the marked element cannot be resolved.
	 */
	public List<IQuickFix> getQuickFixesForMarker(IMarker marker, IEditorBlock context)
	{
		String pid = marker.getAttribute("TestRTProblemId", null);
		if(pid == null)
			return null;

		if(PID_CALLDEF_OTHERS_ALREADY_DEFINED.equals(pid))
		{
			if(context instanceof CallsDefinitionEBlock)
			{
				CallsDefinitionEBlock editor = (CallsDefinitionEBlock)context;
				CallsDefinition call = getCallsDefinition(marker,editor);
				if(call != null)
				{
					QuickFixList qfs = new QuickFixList();
					// A definition shadowed by an earlier one can be turned into a range or be
					// removed.
					qfs.add(new QF_ConvertToRangeCallsDefinition(call,editor));
					qfs.add(new QF_DeleteCallsDefinition(call,editor));
					return qfs;
				}
			}
		}
		else
		if(PID_CALLDEF_UNREACHABLE_RANGE.equals(pid))
		{
			if(context instanceof CallsDefinitionEBlock)
			{
				CallsDefinitionEBlock editor = (CallsDefinitionEBlock)context;
				CallsDefinition call = getCallsDefinition(marker,editor);
				if(call != null)
				{
					QuickFixList qfs = new QuickFixList();
					// An unreachable range can be fixed by sorting the definitions or by removing
					// this one.
					qfs.add(new QF_SortCallRangeOfCallsDefinition(call,editor));
					qfs.add(new QF_DeleteCallsDefinition(call,editor));
					return qfs;
				}
			}
		}
		else
		if(PID_CALLDEF_RANGE_OVERLAP.equals(pid))
		{
			if(context instanceof CallsDefinitionEBlock)
			{
				CallsDefinitionEBlock editor = (CallsDefinitionEBlock)context;
				CallsDefinition call = getCallsDefinition(marker,editor);
				if(call != null)
				{
					QuickFixList qfs = new QuickFixList();
					qfs.add(new QF_DeleteCallsDefinition(call,editor));
					return qfs;
				}
			}
		}
		else
		if(PID_PARAMETER_CALL_NAME_MISMATCH.equals(pid))
		{
			ParameterCall pc = getParameterCall(marker, context);
			IFunctionDeclaration fct = getStubbedFunction(pc, context);
			if(fct != null)
			{
				QF_ChangeParameterCallName qf = new QF_ChangeParameterCallName(pc, fct, (CallsDefinitionEBlock)context);
				// The rename is offered only when a declared parameter name was found at the same
				// position; otherwise no fix is returned.
				if(qf.new_name != null)
				{
					QuickFixList qfs = new QuickFixList();
					qfs.add(qf);
					return qfs;
				}
			}
		}
		else 
		if(PID_UNDEFINED_PARAMETER_IN_STUBBED_FUNCTION.equals(pid))
		{
			ParameterCall pc = getParameterCall(marker, context);
			if(pc != null)
			{
				QuickFixList qfs = new QuickFixList();
				qfs.add(new QF_DeleteParameterCall(pc, (CallsDefinitionEBlock)context));
				// The parameter call's direct container is taken to be its calls definition, so
				// the whole definition can be removed as a second choice.
				CallsDefinition cdef = (CallsDefinition)pc.eContainer();
				qfs.add(new QF_DeleteCallsDefinition(cdef, (CallsDefinitionEBlock)context));
				return qfs;
			}
		}
		else
		if(PID_MISSING_PARAMETER_IN_STUBBED_FUNCTION.equals(pid))
		{
			CallsDefinition	cdef		= getCallsDefinition(marker, context);
			if(cdef == null)
				return null;
			IFunctionDeclaration			fct			= getStubbedFunction(cdef, context);
			CallsDefinitionEBlock	editor	= (CallsDefinitionEBlock)context;
			if(fct != null)
			{
				QuickFixList qfs = new QuickFixList();
				qfs.add(new QF_AddMissingParameterCall(cdef, fct, editor));
				qfs.add(new QF_DeleteCallsDefinition(cdef, editor));
				return qfs;
			}
		}
		return null;
	}

	/**
	 * Scans the editor model's definitions in order and returns the first one whose existing id
	 * equals the marker's model id. Returns null when the context is not a CallsDefinitionEBlock,
	 * the marker has no model id, or nothing matches.
	 */
	private CallsDefinition getCallsDefinition(IMarker marker, IEditorBlock context) 
	{
		if(!(context instanceof CallsDefinitionEBlock))
			return null;

		String mid = marker.getAttribute("TestRTModelId", null);
		if(mid == null)
			return null;

		CallsDefinitionEBlock editor = (CallsDefinitionEBlock)context;

		StubBehavior tc = editor.getModel();
		CallsDefinition cdef = null;
		for(CallsDefinition c : tc.getDefinitions())
		{
			if(mid.equals(c.getExistingId()))
			{
				cdef = c;
				break;
			}
		}
		return cdef;
	}

	/**
	 * Searches every parameter call of every definition and returns the first one whose existing
	 * id matches the marker's model id, or null.
	 */
	private ParameterCall getParameterCall(IMarker marker, IEditorBlock context) 
	{
		if(!(context instanceof CallsDefinitionEBlock))
			return null;

		String mid = marker.getAttribute("TestRTModelId", null);
		if(mid == null)
			return null;

		CallsDefinitionEBlock editor = (CallsDefinitionEBlock)context;
		
		StubBehavior tc = editor.getModel();
		for(CallsDefinition cdef : tc.getDefinitions())
		{
			for(ParameterCall pc : cdef.getParameters())
			{
				if(mid.equals(pc.getExistingId()))
					return pc;
			}
		}
		return null;
	}

	/**
	 * Removes one calls definition. It wraps the definition in a single-element list for the
	 * editor's DeleteCommand, and runs the command on the CommandStack so it can be undone.
	 */
	private static class QF_DeleteCallsDefinition implements IQuickFix
	{
		private CallsDefinitionEBlock editor;
		private CallsDefinition p;

		QF_DeleteCallsDefinition(CallsDefinition p, CallsDefinitionEBlock ed)
		{
			this.p		= p;
			this.editor	= ed;
		}
		public Image getImage() { return IMG.GetSharedImage("IMG_TOOL_DELETE"); }
		public String getText() { return MSG.QF_CALLDEF_DELETE; }
		public String getDescription() { return getText(); }
		public void processQuickFix() 
		{
			// The definition's direct container is expected to be the StubBehavior that owns it.
			StubBehavior sb = (StubBehavior)p.eContainer();
			ArrayList<CallsDefinition> list = new ArrayList<CallsDefinition>();
			list.add(p);
			Command cmd = editor.new DeleteCommand(sb, list, editor);
			CommandStack cs = (CommandStack)editor.getAdapter(CommandStack.class);
			cs.execute(cmd);
		}
	}
	/**
	 * Removes one parameter call through a DeleteParameterCommand run on the editor's
	 * CommandStack.
	 */
	private static class QF_DeleteParameterCall implements IQuickFix
	{
		private CallsDefinitionEBlock editor;
		private ParameterCall p;

		QF_DeleteParameterCall(ParameterCall p, CallsDefinitionEBlock ed)
		{
			this.p		= p;
			this.editor	= ed;
		}
		public Image getImage() { return IMG.GetSharedImage("IMG_TOOL_DELETE"); }
		public String getText() { return MSG.QF_PARAM_CALL_DELETE; }
		public String getDescription() { return getText(); }
		public void processQuickFix() 
		{
			// The owning StubBehavior is found as an ancestor of the given type, not as the direct
			// container.
			StubBehavior sb = EMFUtil.getParent(p, StubBehavior.class);
			ArrayList<ParameterCall> list = new ArrayList<ParameterCall>();
			list.add(p);
			Command cmd = new DeleteParameterCommand(sb, list, editor);
			CommandStack cs = (CommandStack)editor.getAdapter(CommandStack.class);
			cs.execute(cmd);
		}
	}
	private static class QF_ConvertToRangeCallsDefinition implements IQuickFix
	{
		private CallsDefinitionEBlock editor;
		private CallsDefinition p;

		QF_ConvertToRangeCallsDefinition(CallsDefinition p, CallsDefinitionEBlock ed)
		{
			this.p		= p;
			this.editor	= ed;
		}
		public Image getImage() { return IMG.Get("obj16/stub_behavior_conv_to_range.gif"); }
		/**
		 * The literal "others" is bound into the message text.
		 */
		public String getText() { return NLS.bind(MSG.QF_CALLDEF_CONVERT_TO_RANGE, "others"); }
		public String getDescription() { return getText(); }
		public void processQuickFix() { editor.doConvertToRange(p); }
	}
	private static class QF_SortCallRangeOfCallsDefinition implements IQuickFix
	{
		private CallsDefinitionEBlock editor;
		private CallsDefinition p;

		QF_SortCallRangeOfCallsDefinition(CallsDefinition p, CallsDefinitionEBlock ed)
		{
			this.p		= p;
			this.editor	= ed;
		}
		public Image getImage() { return IMG.Get("obj16/sort.gif"); }
		public String getText() { return MSG.QF_CALLDEF_SORT; }
		public String getDescription() { return getText(); }
		public void processQuickFix() 
		{
			// The owning behavior is shown in the editor before the sort runs.
			StubBehavior model = (StubBehavior)p.eContainer();
			editor.revealStubBehavior(model);

			editor.doSort();
		}
	}
	/**
	 * Proposes renaming a parameter call to match the declared parameter at the same position. For
	 * example, the third parameter call of a definition gets the name of the function's third
	 * declared parameter.
	 */
	private static class QF_ChangeParameterCallName implements IQuickFix
	{
		private CallsDefinitionEBlock	editor;
		private ParameterCall			param;
		private String					new_name;

		QF_ChangeParameterCallName(ParameterCall p, IFunctionDeclaration fct_decl, CallsDefinitionEBlock ed)
		{
			this.param 	= p;
			this.editor	= ed;
			CallsDefinition cdef = (CallsDefinition)param.eContainer();
			int index = cdef.getParameters().indexOf(p);
			ASTFunction fct = new ASTFunction(fct_decl);
			try 
			{
				ASTParameter param_fct = fct.getParameters().get(index);
				new_name = param_fct.getName();
			} catch (CoreException e) {
				// If the parameters cannot be read, new_name stays null, and
				// getQuickFixesForMarker then offers no rename.
				Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
			}
		}
		public Image getImage() { return CIMG.Get("obj16/edit_field.gif"); }
		public String getText() { return NLS.bind(MSG.QF_CHG_PARAM_NAME_TO, new_name); }
		public String getDescription() { return getText(); }
		public void processQuickFix() 
		{
			Command cmd = new ChangeParameterNameCommand(param, new_name, editor);
			CommandStack cs = (CommandStack)editor.getAdapter(CommandStack.class);
			cs.execute(cmd);
		}
	}

	/**
	 * Appends a parameter call for each declared parameter past those the definition already has.
	 * The work runs in an undoable command.
	 */
	static class QF_AddMissingParameterCall implements IQuickFix
	{
		CallsDefinitionEBlock		editor;
		CallsDefinition 			call;
		ArrayList<ParameterCall>	created_params;
		IFunctionDeclaration		function;
		StubBehavior				model;

		QF_AddMissingParameterCall(CallsDefinition c, IFunctionDeclaration fct, CallsDefinitionEBlock ed)
		{
			call	= c;
			function			= fct;
			editor				= ed;
			// The owning StubBehavior is captured once, because execute and undo both reveal it.
			model				= (StubBehavior)call.eContainer();
		}
		public Image		getImage() { return IMG.GetWithOverlay("obj16/variable.gif", "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT); }
		public String		getText()  { return MSG.QF_ADD_MISSING_PARAMETERS; }
		public String		getDescription()  { return getText(); }
		public void			processQuickFix() 
		{
			final TreeViewer viewer = editor.tv_call_defs;
			// The selection before the change is kept so that undo can restore it.
			final ISelection old_selection = viewer.getSelection();

			Command cmd = new Command(getText())
			{
				@Override
				public void execute()
				{
					editor.revealStubBehavior(model);

					final CallsDefinition model_for_mode = editor.getModelForCallMode();
					final SymbolListResource slr = (Stub)model.eContainer();

					// The list is rebuilt on each execute, so undo removes only the calls added by
					// the most recent execute.
					created_params = new ArrayList<ParameterCall>();
					final ASTFunction fct = new ASTFunction(function);
					try 
					{
						List<ASTParameter> params = fct.getParameters();
						// Starts at the current number of parameter calls. With 1 existing call
						// and 3 declared parameters, calls are created for indices 1 and 2.
						for(int i=call.getParameters().size(); i < params.size(); i++)
						{
							ASTParameter pdef = params.get(i);
							// Each new call is built from the declared name and type, using the
							// editor's current call mode model and the enclosing Stub as the
							// symbol list resource.
							ParameterCall pc = CallsDefinitionEBlock.createParameterCallFor(function, pdef.getName(), pdef.getType(), model_for_mode, slr, function.getCProject(), editor.getProgressMonitor());
							call.getParameters().add(pc);
							created_params.add(pc);
						}
						viewer.refresh(call);
						// The new calls are selected and the tree takes focus, so they are ready
						// to edit; validation then re-checks the markers.
						viewer.setSelection(new StructuredSelection(created_params), true);
						viewer.getControl().setFocus();
						editor.doValidate();
					} catch (CoreException e) {
						Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
						// On failure, the calls added so far are removed, so the definition is
						// left as it was before execute.
						for(ParameterCall pc : created_params)
							call.getParameters().remove(pc);
						created_params.clear();
						viewer.refresh(call);
						editor.doValidate();
					}
				}

				@Override		
				public void undo()
				{
					// Undo removes exactly the calls this command added, then restores the earlier
					// selection and validates again.
					editor.revealStubBehavior(model);
					for(ParameterCall pc : created_params)
						call.getParameters().remove(pc);
					viewer.refresh(call);
					viewer.setSelection(old_selection, true);
					viewer.getControl().setFocus();
					editor.doValidate();
				}
			};
			CommandStack cs = (CommandStack)editor.getAdapter(CommandStack.class);
			cs.execute(cmd);
		}
	}

	/**
	 * Finds the enclosing Stub of the element and resolves its stubbed function in the C project
	 * taken from the context. Returns null when there is no Stub, the function is not found, or
	 * the lookup throws a CModelException, which is logged.
	 */
	private IFunctionDeclaration getStubbedFunction(EObject obj, IEditorBlock context) 
	{
		Stub stub = EMFUtil.getParent(obj, Stub.class);
		if(stub != null)
		{
			ICProject prj = (ICProject)context.getAdapter(ICProject.class);
			try 
			{
				IFunctionDeclaration fcts = TestAssetAccess.getFunction(stub.getStubbedFunction(), prj, new NullProgressMonitor());
				if(fcts == null)
					return null;
				return fcts;
				
			} catch (CModelException e) {
				Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
			}
		}
		return null;
	}
}
