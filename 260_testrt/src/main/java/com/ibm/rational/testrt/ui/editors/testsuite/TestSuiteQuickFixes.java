/*
 * Offers quick fixes for problem markers raised in the test suite editor blocks. Each marker
 * carries a problem id, which picks a lookup, and a model id, which that lookup matches against
 * the existing id of an element in the block's model. A lookup returns null when the block is of
 * the wrong kind, the model id is missing or nothing matches. isQuickFixAvailable only asks
 * whether the lookup succeeds, while getQuickFixesForMarker builds fix objects that keep the
 * element and the block. All fixes but the rename fix apply their change by executing a command on
 * the block's CommandStack.
 */
package com.ibm.rational.testrt.ui.editors.testsuite;

import com.ibm.rational.testrt.model.diagram.TestCaseCall;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testcase.TestCaseParameterDefinition;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testsuite.InstanciationParameter;
import com.ibm.rational.testrt.model.testsuite.Requirement;
import com.ibm.rational.testrt.model.testsuite.StubbedFunction;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.test.model.VariableSelector;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.dialogs.VariableSelectionDialog;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.MSG;
import com.ibm.rational.testrt.ui.quickfix.IQuickFix;
import com.ibm.rational.testrt.ui.quickfix.IQuickFixProvider;
import com.ibm.rational.testrt.ui.quickfix.QuickFixList;
import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.DeferredProgressMonitorDialog;
import com.ibm.rational.testrt.ui.utils.Toolkit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IDeclaration;
import org.eclipse.cdt.core.model.IVariableDeclaration;
import org.eclipse.core.resources.IMarker;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

public class TestSuiteQuickFixes implements IQuickFixProvider 
{	
	/**
	 * Compared against the marker's "TestRTProblemId" attribute; the two declaration ids share one
	 * lookup and the same pair of fixes.
	 */
	public final static String PID_REQUIREMENT_DUPLICATE     = "dupRequirement@PID/ts.testrt.ui";  //$NON-NLS-1$
	public final static String PID_REQUIREMENT_UNNAMED       = "unnamedRequirement@PID/ts.testrt.ui"; //$NON-NLS-1$
	public final static String PID_STUBBED_FUNCTION_LOST     = "lostStubbedFct@PID/ts.testrt.ui"; //$NON-NLS-1$
	public final static String PID_TC_PARAM_WITHOUT_VALUE    = "tcParamNoValue@PID/ts.testrt.ui"; //$NON-NLS-1$
	public final static String PID_DECL_UNNAMED              = "unnamedDecl@PID/ts.testrt.ui"; //$NON-NLS-1$
	public final static String PID_DECL_NAME_DUPLICATED      = "dupNameDecl@PID/ts.testrt.ui"; //$NON-NLS-1$
	
	
	@Override
	public boolean isQuickFixAvailable(IMarker marker, IEditorBlock context) 
	{			
		// A marker without the attribute gets the null default and so never offers a fix.
		String pid = marker.getAttribute("TestRTProblemId", null); //$NON-NLS-1$
		if (pid == null) {
			return false;
		}
		
		// Each branch mirrors a branch of getQuickFixesForMarker, and each lookup checks the
		// block's class first, so the casts made there hold whenever this returned true.
		if (pid.equals(PID_REQUIREMENT_DUPLICATE)) {
			
			if (getRequirement(marker, context) != null) {
				return true;
			}
			return false;
		}
		else if (pid.equals(PID_REQUIREMENT_UNNAMED)) {
			
			if (getRequirement(marker, context) != null) {
				return true;
			}
			return false;
		}
		else if (pid.equals(PID_STUBBED_FUNCTION_LOST)) {
			
			if (getStubbedFunction(marker, context) != null) {
				return true;
			}
			return false;
		}
		else if (pid.equals(PID_TC_PARAM_WITHOUT_VALUE)) {
			
			if (getTestCaseInstanciationParameter(marker, context) != null) {
				return true;
			}
			return false;
		}
		else if (pid.equals(PID_DECL_UNNAMED) || pid.equals(PID_DECL_NAME_DUPLICATED)) {
			
			if (getDeclaration(marker, context) != null) {
				return true;
			}
			return false;
		}
		
		return false;
	}
	
	
	/**
	 * Returns null when nothing applies, except in the duplicate branch, which returns an empty
	 * QuickFixList if the requirement is no longer found.
	 */
	public List<IQuickFix> getQuickFixesForMarker(IMarker marker, IEditorBlock context) 
	{			
		String pid = marker.getAttribute("TestRTProblemId", null); //$NON-NLS-1$
		IQuickFix qf;
		
		if (pid == null) {
			return null;
		}
		
		if (pid.equals(PID_REQUIREMENT_DUPLICATE)) {
			
			QuickFixList qfs = new QuickFixList();
			
			Requirement req = getRequirement(marker, context);
			if (req != null) {
				// getRequirement returns non-null only for a RequirementsEBlock, so this cast
				// holds here.
				RequirementsEBlock editor = (RequirementsEBlock)context;
				qf = getDuplicateRequirementQuickFix(req, editor);
				qfs.add(qf);
				
				qf = new QF_DeleteRequirement(req, editor);
				qfs.add(qf);
			}
			
			return qfs;
		}
		else if (pid.equals(PID_REQUIREMENT_UNNAMED)) {
			
			Requirement req = getRequirement(marker, context);
			if (req != null) {
				qf = new QF_DeleteRequirement(req, (RequirementsEBlock)context);
				return new QuickFixList(qf);
			}
		}
		else if (pid.equals(PID_STUBBED_FUNCTION_LOST)) {
			
			StubbedFunction sf = getStubbedFunction(marker, context);
			if (sf != null) {
				qf = new QF_DeleteStubbedFunction(sf, (StubsEBlock)context);
				return new QuickFixList(qf);
			}
		}
		else if (pid.equals(PID_TC_PARAM_WITHOUT_VALUE)) {
			
			InstanciationParameter param = getTestCaseInstanciationParameter(marker, context);
			if (param != null) {
				QuickFixList qfs = new QuickFixList();
				TestCaseCallEBlock editor = (TestCaseCallEBlock)context;
				// The type is null when the test case is not loaded or its parameter definition is
				// not found; only the application-variable fix is offered then.
				Type type = getTestCaseParameterType(param, editor);
				if (type != null) {
					qf = new QF_AssignTestCaseParamtereFromDefaultTypeValue(param, type, editor);
					qfs.add(qf);
				}
				
				qf = new QF_AssignTestCaseParameterFromApplicationVariable(param, editor);
				qfs.add(qf);

				return qfs;
			}
		}
		else if (pid.equals(PID_DECL_UNNAMED) || pid.equals(PID_DECL_NAME_DUPLICATED)) {
			
			TestedVariable v = getDeclaration(marker, context);
			if (v != null) {
				QuickFixList qfs = new QuickFixList();
				TestSuiteDeclarationsEBlock editor = (TestSuiteDeclarationsEBlock)context;
				
				qfs.add(new QF_RenameDeclaration(v, editor));
				qfs.add(new QF_DeleteDeclaration(v, editor));
				
				return qfs;
			}
		}
	
		return null;
	}
	
	
	/**
	 * Linear scan over the declared variables, returning the first whose existing id equals the
	 * marker's model id.
	 */
	private TestedVariable getDeclaration(IMarker marker, IEditorBlock context)
	{
		if (!(context instanceof TestSuiteDeclarationsEBlock)) {
			return null;
		}
		
		String mid = marker.getAttribute("TestRTModelId", null); //$NON-NLS-1$
		if (mid == null) {
			return null;
		}
		
		TestSuiteDeclarationsEBlock editor = (TestSuiteDeclarationsEBlock)context;
		TestedVariable v;
		for (Iterator iterator = editor.getModel().getVariables().iterator(); iterator.hasNext();) {
			v = (TestedVariable) iterator.next();
			if (mid.equals(v.getExistingId())) {
				return v;
			}
		}
		return null;
	}
	
	
	private Requirement getRequirement(IMarker marker, IEditorBlock context)
	{
		if (!(context instanceof RequirementsEBlock)) {
			return null;
		}
		
		String mid = marker.getAttribute("TestRTModelId", null); //$NON-NLS-1$
		if (mid == null) {
			return null;
		}
		
		RequirementsEBlock editor = (RequirementsEBlock)context;
		Requirement req = null;
		for (Requirement r: editor.getModel().getRequirements()) {
			if (mid.equals(r.getExistingId())) {
				req = r;
				break;
			}
		}
		return req;
	}
	
	
	/**
	 * Builds a rename proposal by splitting off the trailing digits and trying prefix + i for i =
	 * 1, 2, and so on, keeping the first name no requirement has. For "REQ12" the prefix is "REQ",
	 * number 12, and if REQ1 is taken, the proposal is "REQ2". "Login" has no digits, so number
	 * stays 0 and Login1 is tried first. If the digit run overflows int, parseInt throws, the
	 * prefix stays the whole name and number stays 0, so "R99999999999" first yields
	 * "R999999999991".
	 */
	private IQuickFix getDuplicateRequirementQuickFix(Requirement req, RequirementsEBlock editor)
	{		
		if (req == null) {
			return null;
		}
		
		String name = req.getName();
		int number = 0;
		int index = -1;
		// Walks backwards while the characters are digits, so index ends on the first digit of the
		// trailing run, or stays -1.
		for (int i = name.length() - 1; i >= 0; --i) {
			if (Character.isDigit(name.charAt(i))) {
				index = i;
			}
			else {
				break;
			}
		}
		String prefix = name;
		if (index >= 0) {
			try {
				number = Integer.parseInt(name.substring(index));
				prefix = name.substring(0, index);
			}
			catch(NumberFormatException ignored) {}
		}

		String proposal = null;
		// The loop has no bound but ends, because the requirement list is finite and some prefix +
		// i is missing from it.
		for (int i = 1; ; ++i) {
			
			// Skips the number the name already ends with; with leading zeros, as in "R007", this
			// also skips "R7" even if it is free.
			if (i == number) {
				continue;
			}
			
			proposal = prefix + i;
			
			boolean good = true;
			for (Requirement r: editor.getModel().getRequirements()) {
				if (proposal.equals(r.getName())) {
					good = false;
					break;
				}
			}
			
			if (good) {
				break;
			}
		}
		
		return new QF_DuplicateRequirement(req, proposal, editor);
	}
	
	
	/**
	 * The proposed name is fixed when the fixes are listed and is not checked again when the fix
	 * is applied.
	 */
	private static class QF_DuplicateRequirement implements IQuickFix 
	{
		private Requirement req;
		private String new_name;
		private RequirementsEBlock editor;
		
		
		QF_DuplicateRequirement(Requirement r, String _new_name, RequirementsEBlock _editor)
		{
			req = r;
			new_name = _new_name;
			editor = _editor;
		}

		@Override
		public Image getImage() {
			return CIMG.Get("obj16/edit_field.gif"); //$NON-NLS-1$
		}

		@Override
		public String getText() {
			return NLS.bind(TSMSG.TSQF_RENAME_REQUIREMENT_LABEL, new_name);
		}

		@Override
		public String getDescription() {
			return getText();
		}

		@Override
		public void processQuickFix() {
			
			// ChangeNameCommand is an inner class of the block, so it is created through the
			// editor instance and run on the block's own CommandStack.
			Command cmd = editor.new ChangeNameCommand(req, new_name);
			CommandStack cs = (CommandStack) editor.getAdapter(CommandStack.class);
			cs.execute(cmd);
		}	
	}
	
	
	/**
	 * The label shows the requirement's name unless it is empty, which is the case for the
	 * unnamed-requirement marker.
	 */
	private static class QF_DeleteRequirement implements IQuickFix 
	{
		private Requirement req;
		private RequirementsEBlock editor;
		
		
		QF_DeleteRequirement(Requirement r, RequirementsEBlock _editor)
		{
			req = r;
			editor = _editor;
		}

		@Override
		public Image getImage() {
			return IMG.GetSharedImage("IMG_TOOL_DELETE"); //$NON-NLS-1$
		}

		@Override
		public String getText() {
			if (Toolkit.IsEmpty(req.getName())) {
				return TSMSG.TSQF_DELETE_REQUIREMENT_LABEL;
			}
			return NLS.bind(TSMSG.TSQF_DELETE_NAMED_REQUIREMENT_LABEL, req.getName());
		}

		@Override
		public String getDescription() {
			return getText();
		}

		@Override
		public void processQuickFix() {
			
			ArrayList<Requirement> reqs = new ArrayList<Requirement>();
			reqs.add(req);
			// DeleteCommand takes a list, so the single requirement is wrapped in a one-element
			// list.
			Command cmd = editor.new DeleteCommand(reqs);
			CommandStack cs = (CommandStack) editor.getAdapter(CommandStack.class);
			cs.execute(cmd);
		}	
	}
	
	
	private StubbedFunction getStubbedFunction(IMarker marker, IEditorBlock context)
	{
		if (!(context instanceof StubsEBlock)) {
			return null;
		}
		
		String mid = marker.getAttribute("TestRTModelId", null); //$NON-NLS-1$
		if (mid == null) {
			return null;
		}
		
		StubsEBlock editor = (StubsEBlock)context;
		StubbedFunction sf = null;
		for (StubbedFunction f: editor.getModel().getStubbedFunctions()) {
			if (mid.equals(f.getExistingId())) {
				sf = f;
				break;
			}
		}
		return sf;
	}
	
	
	/**
	 * Removes a stubbed function whose marker reports it as lost, using the stubs block's
	 * DeleteCommand on a one-element list.
	 */
	private static class QF_DeleteStubbedFunction implements IQuickFix 
	{
		private StubbedFunction fct;
		private StubsEBlock editor;
		
		
		QF_DeleteStubbedFunction(StubbedFunction f, StubsEBlock _editor)
		{
			fct = f;
			editor = _editor;
		}

		@Override
		public Image getImage() {
			return IMG.GetSharedImage("IMG_TOOL_DELETE"); //$NON-NLS-1$
		}

		@Override
		public String getText() {
			return TSMSG.TSQF_DELETE_STUBBED_FUNCTION_LABEL;
		}

		@Override
		public String getDescription() {
			return getText();
		}

		@Override
		public void processQuickFix() {
			
			ArrayList<StubbedFunction> reqs = new ArrayList<StubbedFunction>();
			reqs.add(fct);
			Command cmd = editor.new DeleteCommand(reqs);
			CommandStack cs = (CommandStack) editor.getAdapter(CommandStack.class);
			cs.execute(cmd);
		}	
	}
	

	
	
	
	private InstanciationParameter getTestCaseInstanciationParameter(IMarker marker, IEditorBlock context)
	{
		if (!(context instanceof TestCaseCallEBlock)) {
			return null;
		}
		
		String mid = marker.getAttribute("TestRTModelId", null); //$NON-NLS-1$
		if (mid == null) {
			return null;
		}
		
		TestCaseCallEBlock editor = (TestCaseCallEBlock)context;
		// A test case call block may have no model; this returns null then instead of failing on
		// getParameters.
		if (editor.getModel() == null) {
			return null;
		}
		
		InstanciationParameter param = null;
		for (InstanciationParameter p: editor.getModel().getParameters()) {
			if (mid.equals(p.getExistingId())) {
				param = p;
				break;
			}
		}
		return param;
	}

	
	/**
	 * Resolves the type in a chain: the call's test case, which must be loaded in a resource, then
	 * the parameter definition whose existing id equals the parameter's id, then the type of that
	 * definition's symbol. It returns null at any missing step.
	 */
	private Type getTestCaseParameterType(InstanciationParameter iparam, TestCaseCallEBlock editor)
	{
		TestCaseCall tcc = editor.getModel();
		if (tcc == null) {
			return null;
		}
		
		TestCase tc = tcc.getTestCase();
		if (tc == null || tc.eResource() == null) {
			return null;
		}
		
		String pid = iparam.getParameterId();
		if (pid == null) {
			return null;
		}
		
		TestCaseParameterDefinition pdef = null;
		for (TestCaseParameterDefinition d: tc.getParameters()) {
			if (pid.equals(d.getExistingId())) {
				pdef = d;
				break;
			}
		}
		if (pdef == null) {
			return null;
		}
		
		Type type = TypeAccess.getTypeFromSymbol(pdef.getSymbol());
		if (type == null) {
			return null;
		}
		
		return type;
	}
	
	
	/**
	 * The default value is computed only when the fix is applied, from the stored type and the
	 * block's C project.
	 */
	private static class QF_AssignTestCaseParamtereFromDefaultTypeValue implements IQuickFix 
	{
		private InstanciationParameter param;
		private Type type;
		private TestCaseCallEBlock editor;
		
		
		QF_AssignTestCaseParamtereFromDefaultTypeValue(InstanciationParameter p, Type t, TestCaseCallEBlock _editor)
		{
			param = p;
			type = t;
			editor = _editor;
		}

		@Override
		public Image getImage() {
			return CIMG.Get("obj16/edit_field.gif"); //$NON-NLS-1$
		}

		@Override
		public String getText() {
			return TSMSG.TSQF_CHANGE_VALUE_TEST_CASE_PARAMETER_LABEL;
		}

		@Override
		public String getDescription() {
			return getText();
		}

		@Override
		public void processQuickFix() {
			
			ICProject prj = (ICProject) editor.getAdapter(ICProject.class);
			String new_value = TypeAccess.getDefaultValueForType(type, prj);
			
			Command cmd = editor.new ChangeParameterValueCommand(param, new_value);
			CommandStack cs = (CommandStack) editor.getAdapter(CommandStack.class);
			cs.execute(cmd);
		}	
	}
	
	
	private static class QF_AssignTestCaseParameterFromApplicationVariable implements IQuickFix 
	{
		private InstanciationParameter param;
		private TestCaseCallEBlock editor;
		
		
		QF_AssignTestCaseParameterFromApplicationVariable(InstanciationParameter p, TestCaseCallEBlock _editor)
		{
			param = p;
			editor = _editor;
		}

		@Override
		public Image getImage() {
			return IMG.Get("obj16/variable.gif"); //$NON-NLS-1$
		}

		@Override
		public String getText() {
			return TSMSG.TSQF_ASSIGN_APP_VAR_TO_TEST_CASE_PARAMETER_LABEL;
		}

		@Override
		public String getDescription() {
			return getText();
		}

		/**
		 * Gathers the project's variable declarations under a progress dialog, lets the user pick
		 * one and assigns that variable's name as the parameter value; if the dialog is not closed
		 * with OK, the parameter is left unchanged.
		 */
		@Override
		public void processQuickFix() {
			
			ICProject prj = (ICProject) editor.getAdapter(ICProject.class);
			
			DeferredProgressMonitorDialog mondlg = new DeferredProgressMonitorDialog(editor.getControl().getShell(), 1000);
			VariableSelector vs = new VariableSelector();
			List<? extends IDeclaration> assets = TestAssetAccess.getTestAssets(prj, vs, mondlg);
			// Relies on the VariableSelector making getTestAssets return only variable
			// declarations.
			List<IVariableDeclaration> vars = (List<IVariableDeclaration>) assets;
			
			VariableSelectionDialog dlg = new VariableSelectionDialog(vars, 
					editor.getControl().getShell());
			
			if (dlg.open() == IDialogConstants.OK_ID) {
				
				IVariableDeclaration var = dlg.getVariable();
				String new_value = var.getElementName();

				Command cmd = editor.new ChangeParameterValueCommand(param, new_value);
				CommandStack cs = (CommandStack) editor.getAdapter(CommandStack.class);
				cs.execute(cmd);
			}
		}	
	}
	
	/**
	 * Renames through the block's own rename action rather than through a command built here.
	 */
	private static class QF_RenameDeclaration implements IQuickFix 
	{
		private TestedVariable variable;
		private TestSuiteDeclarationsEBlock editor;
		
		
		QF_RenameDeclaration(TestedVariable v, TestSuiteDeclarationsEBlock _editor)
		{
			variable = v;
			editor = _editor;
		}

		@Override
		public Image getImage() {
			return CIMG.Get("obj16/edit_field.gif"); //$NON-NLS-1$
		}

		@Override
		public String getText() {
			return MSG.ContextMenu_Item_RENAME_VAR;
		}

		@Override
		public String getDescription() {
			return getText();
		}

		@Override
		public void processQuickFix() {
			
			// doRenameTestedVariable takes no argument, so the variable is selected and revealed
			// first for the rename to act on it.
			editor.getTestedVariableViewer().setSelection(new StructuredSelection(variable), true);
			editor.doRenameTestedVariable();
		}	
	}
	
	
	private static class QF_DeleteDeclaration implements IQuickFix  
	{
		private TestedVariable variable;
		private TestSuiteDeclarationsEBlock editor;
		
		
		QF_DeleteDeclaration(TestedVariable v, TestSuiteDeclarationsEBlock _editor)
		{
			variable = v;
			editor = _editor;
		}

		@Override
		public Image getImage() {
			return IMG.GetSharedImage("IMG_TOOL_DELETE"); //$NON-NLS-1$
		}

		@Override
		public String getText() {
			return NLS.bind(TSMSG.TSQF_DELETE_DECLARATION, variable.getName());
		}

		@Override
		public String getDescription() {
			return getText();
		}

		@Override
		public void processQuickFix() {
			
			StructuredSelection sel = new StructuredSelection(variable);
			Command cmd = editor.getRemoveTopLevelTestedVariableCommand(sel);
			// The block may return no command for this selection; nothing is executed then.
			if (cmd != null) {
				CommandStack cs = (CommandStack) editor.getAdapter(CommandStack.class);
				cs.execute(cmd);
			}
		}	
	}

}
