/*
 * Offers quick fixes for test case editor problem markers, chosen by the marker's
 * "TestRTProblemId" attribute. Two problem ids concern test case parameters and are served only in
 * a TestCaseParameterEBlock. The other two concern tested stubs and are served only in a
 * StubBehaviorEBlock. The marker's "TestRTModelId" attribute is matched against model element ids
 * to find the element to fix. Each fix is a small IQuickFix object that, when run, either executes
 * a command on the editor block's CommandStack or opens a cell editor.
 */
package com.ibm.rational.testrt.ui.editors.testcase;

import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.testcase.TestCaseParameterDefinition;
import com.ibm.rational.testrt.model.testcase.TestedStub;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.quickfix.IQuickFix;
import com.ibm.rational.testrt.ui.quickfix.IQuickFixProvider;
import com.ibm.rational.testrt.ui.quickfix.QuickFixList;
import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.Toolkit;

import java.io.IOException;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;

public class QuickFixes implements IQuickFixProvider {
	/**
	 * These values are compared against the marker's "TestRTProblemId" attribute; a marker
	 * carrying any other value gets no quick fix.
	 */
	public final static String PID_MISSED_PARAMETER_NAME = "noParamName@PID/testrt.ui";
	public final static String PID_DUPLICATE_PARAMETER_NAME = "dupParamName@PID/testrt.ui";
	
	public final static String PID_STUB_MISSED = "noStub@PID/testrt.ui";
	public final static String PID_STUB_BEHAVIOR_MISSED = "noStubBehavior@PID/testrt.ui";
	
	/**
	 * Checks only the problem id and the block type, not the model element. A true result can
	 * therefore still be followed by a null list from getQuickFixesForMarker when the
	 * "TestRTModelId" lookup finds nothing.
	 */
	public boolean isQuickFixAvailable(IMarker marker, IEditorBlock context) {
		String pid = marker.getAttribute("TestRTProblemId", null);
		if(pid == null) {
			return false;
		}
		if(PID_MISSED_PARAMETER_NAME.equals(pid)) {
			return context instanceof TestCaseParameterEBlock;
		}
		if(PID_DUPLICATE_PARAMETER_NAME.equals(pid)) {
			return context instanceof TestCaseParameterEBlock;
		}
		if(PID_STUB_MISSED.equals(pid)) {
			return context instanceof StubBehaviorEBlock;
		}
		if(PID_STUB_BEHAVIOR_MISSED.equals(pid)) {
			return context instanceof StubBehaviorEBlock;
		}
		return false;
	}

	/**
	 * Returns null for an absent or unknown problem id, a block of the wrong type, or a model
	 * element that cannot be found. Otherwise it returns a list whose last entry is the delete fix
	 * for the element.
	 */
	public List<IQuickFix> getQuickFixesForMarker(IMarker marker, IEditorBlock context) {
		String pid = marker.getAttribute("TestRTProblemId", null);
		if(pid == null) {
			return null;
		}
		if(PID_MISSED_PARAMETER_NAME.equals(pid)) {
			if(context instanceof TestCaseParameterEBlock) {
				TestCaseParameterEBlock editor = (TestCaseParameterEBlock) context;
				TestCaseParameterDefinition param = getParameter(marker, editor);
				if(param != null) {
					QuickFixList qfs = new QuickFixList();
					qfs.add(getMissedParameterName(param, editor));
					qfs.add(new QF_DeleteParameter(param, editor));
					return qfs;
				}
			}
		} else
		if(PID_DUPLICATE_PARAMETER_NAME.equals(pid)) {
			if(context instanceof TestCaseParameterEBlock) {
				TestCaseParameterEBlock editor = (TestCaseParameterEBlock) context;
				TestCaseParameterDefinition param = getParameter(marker, editor);
				if(param != null) {
					QuickFixList qfs = new QuickFixList();
					qfs.add(getDuplicateParameterName(param, editor));
					qfs.add(new QF_DeleteParameter(param, editor));
					return qfs;
				}
			}
		} else
		if(PID_STUB_MISSED.equals(pid)) {
			if(context instanceof StubBehaviorEBlock) {
				StubBehaviorEBlock editor = (StubBehaviorEBlock) context;
				TestedStub ts = getTestedStub(marker, editor);
				if(ts != null) {
					QuickFixList qfs = new QuickFixList();
					qfs.add(new QF_DeleteTestedStub(ts, editor));
					return qfs;
				}
			}
		} else
		if(PID_STUB_BEHAVIOR_MISSED.equals(pid)) {
			if(context instanceof StubBehaviorEBlock) {
				StubBehaviorEBlock editor = (StubBehaviorEBlock) context;
				TestedStub ts = getTestedStub(marker, editor);
				if(ts != null) {
					QuickFixList qfs = new QuickFixList();
					// Behavior fixes are added before the delete fix, so they are listed first.
					// This call adds nothing if the stub file cannot be reloaded or has no
					// behaviors.
					getMissedStubBehavior(qfs, ts, editor);
					qfs.add(new QF_DeleteTestedStub(ts, editor));
					return qfs;
				}
			}
		}
		return null;
	}

	/**
	 * Searches the test case's stubs in order and returns the first one whose existing id equals
	 * the marker's model id. Returns null when the marker has no model id or no stub matches.
	 */
	private TestedStub getTestedStub(IMarker marker, StubBehaviorEBlock editor) {
		String mid = marker.getAttribute("TestRTModelId", null);
		if(mid == null) {
			return null;
		}
		TestCase tc = editor.getModel();
		TestedStub param = null;
		for(TestedStub p: tc.getStubs()) {
			if(mid.equals(p.getExistingId())) {
				param = p;
				break;
			}
		}
		return param;
	}

	/**
	 * Same lookup as getTestedStub, applied to the test case's parameters instead of its stubs.
	 */
	private TestCaseParameterDefinition getParameter(IMarker marker, TestCaseParameterEBlock editor) {
		String mid = marker.getAttribute("TestRTModelId", null);
		if(mid == null) {
			return null;
		}
		TestCase tc = editor.getModel();
		TestCaseParameterDefinition param = null;
		for(TestCaseParameterDefinition p: tc.getParameters()) {
			if(mid.equals(p.getExistingId())) {
				param = p;
				break;
			}
		}
		return param;
	}

	/**
	 * Reloads the stub resource from its file, so the proposals reflect the behaviors currently
	 * stored there. With one to three behaviors, each becomes its own change fix; for example,
	 * behaviors A and B yield one fix for A and one for B. With four or more behaviors, a single
	 * fix opens the behavior cell editor instead.
	 */
	private void getMissedStubBehavior(QuickFixList qfs, TestedStub ts, StubBehaviorEBlock editor) {
		IFile file = ts.getStub().getIFile();
		Stub stub = null;
		try {
			stub = (Stub) ModelAccess.reload(file);
		} catch(IOException e) {
			Log.log(Log.TSUI0006E_CANNOT_RELOAD_RESOURCE, e, file == null ? null : file.getName());
		}
		if(stub == null) {
			return;
		}
		int size = stub.getStubBehaviors().size();
		if(size == 0) {
			return;
		}
		if(size <= 3) {
			for(StubBehavior sb: stub.getStubBehaviors()) {
				qfs.add(new QF_ChangeStubBehavior(ts, sb, editor));
			}
		} else {
			qfs.add(new QF_OpenStubBehaviorCellEditor(ts, editor));
		}
	}

	/**
	 * Proposes the first of "arg1", "arg2", and so on that no parameter of the test case already
	 * uses. For example, with parameters named arg1 and arg3 it returns arg2. The loop ends
	 * because the parameter list is finite.
	 */
	private IQuickFix getMissedParameterName(TestCaseParameterDefinition param, TestCaseParameterEBlock editor) {
		String proposal = null;
		TestCase tc = (TestCase) param.eContainer();
		boolean ok = false;
		for(int i = 1; !ok; i++) {
			proposal = "arg" + i;
			ok = true;
			for(TestCaseParameterDefinition p: tc.getParameters()) {
				if(proposal.equals(p.getName())) {
					ok = false;
					break;
				}
			}
		}
		return new QF_ChangeParameterName(param, proposal, editor);
	}

	private IQuickFix getDuplicateParameterName(TestCaseParameterDefinition param, TestCaseParameterEBlock editor) {
		// get last digits
		int index_of_num = -1;
		// Scans backwards from the last character. index_of_num ends at the start of the trailing
		// digit run, or stays -1 when the name does not end in a digit.
		for(int i = param.getName().length() - 1; i >= 0; i--) {
			char c = param.getName().charAt(i);
			if(Character.isDigit(c) == false) {
				break;
			}
			index_of_num = i;
		}
		// try to make a proposal
		String prefix = param.getName();
		int number = 0;
		// Requires an index greater than zero, so a name made only of digits keeps the whole name
		// as its prefix. A digit run too large for an int also falls back to the whole name with
		// number 0.
		if(index_of_num > 0) {
			String snum = param.getName().substring(index_of_num);
			try {
				number = Integer.parseInt(snum);
				prefix = param.getName().substring(0, index_of_num);
			} catch(NumberFormatException e) {
			}
		}
		// try to complete the proposal
		TestCase tc = (TestCase) param.eContainer();
		String proposal = null;
		// Tries prefix1, prefix2, and so on, skipping the number already in the name, and takes
		// the first name no parameter uses. Example: a duplicated "count2" gives prefix "count"
		// and number 2. "count1" is tried first and, if it is taken, "count3" next.
		for(int i = 1; true; i++) {
			if(i == number) {
				continue;
			}
			proposal = prefix + i;
			boolean ok = true;
			for(TestCaseParameterDefinition p: tc.getParameters()) {
				if(proposal.equals(p.getName())) {
					ok = false;
					break;
				}
			}
			if(ok) {
				break;
			}
		}
		return new QF_ChangeParameterName(param, proposal, editor);
	}

	/**
	 * Renames one parameter to a precomputed name; the label and the description are the same
	 * bound message.
	 */
	private static class QF_ChangeParameterName implements IQuickFix {
		private TestCaseParameterDefinition param; 
		private String new_name;
		private TestCaseParameterEBlock editor;

		QF_ChangeParameterName(TestCaseParameterDefinition p, String proposal, TestCaseParameterEBlock ed) {
			param = p;
			new_name = proposal;
			editor = ed;
		}

		public Image getImage() {
			return CIMG.Get("obj16/edit_field.gif");
		}

		public String getText() {
			return NLS.bind(TCMSG.QF_ChangeParameterNameLabel, new_name);
		}

		public String getDescription() {
			return getText();
		}

		public void processQuickFix() {
			// ChangeParameterName is an inner class of the block, so it must be created through
			// the editor instance. Running it through the CommandStack keeps the rename on the
			// editor's command history.
			Command cmd = editor.new ChangeParameterName(param, new_name);
			CommandStack cs = (CommandStack) editor.getAdapter(CommandStack.class);
			cs.execute(cmd);
		}
	}

	/**
	 * Sets a tested stub's behavior to one specific behavior of the reloaded stub.
	 */
	private static class QF_ChangeStubBehavior implements IQuickFix {
		private TestedStub tested_stub; 
		private StubBehavior new_behavior;
		private StubBehaviorEBlock editor;

		QF_ChangeStubBehavior(TestedStub ts, StubBehavior nsb, StubBehaviorEBlock ed) {
			tested_stub = ts;
			new_behavior = nsb;
			editor = ed;
		}

		public Image getImage() {
			return CIMG.Get("obj16/edit_field.gif");
		}

		public String getText() {
			return NLS.bind(TCMSG.QF_ChangeStubBehaviorLabel, new_behavior.getName());
		}

		public String getDescription() {
			return getText();
		}

		public void processQuickFix() {
			Command cmd = new StubBehaviorEBlock.ChangeStubBehaviorCommand(tested_stub, new_behavior, editor);
			CommandStack cs = (CommandStack) editor.getAdapter(CommandStack.class);
			cs.execute(cmd);
		}
	}

	/**
	 * Used when the stub has too many behaviors to list. It executes no command itself and leaves
	 * the choice to the block's cell editor.
	 */
	private static class QF_OpenStubBehaviorCellEditor implements IQuickFix {
		private TestedStub tested_stub; 
		private StubBehaviorEBlock editor;

		QF_OpenStubBehaviorCellEditor(TestedStub ts, StubBehaviorEBlock ed) {
			tested_stub = ts;
			editor = ed;
		}

		public Image getImage() {
			return CIMG.Get("obj16/edit_field.gif");
		}

		public String getText() {
			return TCMSG.QF_OpenStubBehaviorCellEditorLabel;
		}

		public String getDescription() {
			return getText();
		}

		public void processQuickFix() {
			editor.openStubBehaviorCellEditor(tested_stub);
		}
	}

	/**
	 * Deletes one parameter. The label shows the parameter's 1-based position in the test case,
	 * and its name in single quotes when that name is non-empty.
	 */
	private static class QF_DeleteParameter implements IQuickFix {
		private TestCaseParameterEBlock editor;
		private TestCaseParameterDefinition param;

		QF_DeleteParameter(TestCaseParameterDefinition p, TestCaseParameterEBlock ed) {
			param = p;
			editor = ed;
		}

		public Image getImage() {
			return IMG.GetSharedImage(ISharedImages.IMG_TOOL_DELETE);
		}

		public String getText() {
			// indexOf is zero-based, hence the +1 for display.
			int index = ((TestCase) param.eContainer()).getParameters().indexOf(param)+1;
			String pname = Toolkit.NotNull(param.getName());
			if(pname != null && pname.length() > 0) {
				pname = "'" + pname + "'";
			}
			return NLS.bind(TCMSG.QF_DeleteParameterLabel, Integer.toString(index), pname);
		}

		public String getDescription() {
			return getText();
		}

		public void processQuickFix() {
			TestCase tc = (TestCase) param.eContainer();
			// The delete command works on a selection, so the single parameter is wrapped in a
			// StructuredSelection.
			Command cmd = new TestCaseParameterEBlock.DeleteParameterCommand(tc, new StructuredSelection(param), editor);
			CommandStack cs = (CommandStack) editor.getAdapter(CommandStack.class);
			cs.execute(cmd);
		}
	}

	/**
	 * Deletes one tested stub; the label shows the stub's 1-based position in the test case's stub
	 * list.
	 */
	private static class QF_DeleteTestedStub implements IQuickFix {
		private StubBehaviorEBlock editor;
		private TestedStub tested_stub;

		QF_DeleteTestedStub(TestedStub ts, StubBehaviorEBlock ed) {
			tested_stub = ts;
			editor = ed;
		}

		public Image getImage() {
			return IMG.GetSharedImage(ISharedImages.IMG_TOOL_DELETE);
		}

		public String getText() {
			int index = ((TestCase) tested_stub.eContainer()).getStubs().indexOf(tested_stub)+1;
			return NLS.bind(TCMSG.QF_DeleteTestedStubLabel, Integer.toString(index));
		}

		public String getDescription() {
			return getText();
		}

		public void processQuickFix() {
			Command cmd = new StubBehaviorEBlock.DeleteTestedStubCommand(tested_stub, editor);
			CommandStack cs = (CommandStack) editor.getAdapter(CommandStack.class);
			cs.execute(cmd);
		}
	}
	
}
