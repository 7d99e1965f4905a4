/*
 * Modal, resizable dialog that builds a new test case parameter definition as the user types a
 * name and a comment and picks a type. Each edit or selection writes straight into the definition
 * held in param and re-runs validate, which sets the dialog status. The caller reads the result
 * through getParameter; this dialog does not add it to the test case.
 */
package com.ibm.rational.testrt.ui.editors.testcase;

import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testcase.TestCaseParameterDefinition;
import com.ibm.rational.testrt.model.testcase.TestcaseFactory;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.test.ui.utils.TypeSelector;

import java.util.Collection;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Dialog used to create a new test case call parameter.
 */
public class AddTestCaseParameterDialog extends StatusDialog implements
		ModifyListener, ISelectionChangedListener, IDoubleClickListener {

	private Text txt_name;
	private Text txt_comment;
	private TypeSelector ts_type;
	private TestCase test_case;
	private List<Type> types;
	private Type current;
	/**
	 * Created up front and filled in place by the listeners as fields change.
	 */
	private TestCaseParameterDefinition param;
	private ICProject project;

	protected AddTestCaseParameterDialog(TestCase _tc, List<Type> _types,
			Type _type, ICProject prj, Shell shell) {
		super(shell);
		this.test_case = _tc;
		this.types = _types;
		this.current = _type;
		this.project = prj;
		param = TestcaseFactory.eINSTANCE.createTestCaseParameterDefinition();
	}

	@Override
	protected int getShellStyle() {
		return SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM | SWT.RESIZE;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite) super.createDialogArea(parent);

		PlatformUI.getWorkbench().getHelpSystem()
				.setHelp(c, "com.ibm.rational.testrt.test.ui.wudg0020");

		Composite cc = new Composite(c, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		cc.setLayout(gl);
		cc.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true,
				false));
		Label lbl = new Label(cc, SWT.NONE);
		lbl.setText(TCMSG.ATCPD_NameLabel);
		txt_name = new Text(cc, SWT.BORDER | SWT.SINGLE);
		txt_name.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true,
				false));
		txt_name.addModifyListener(this);
		lbl = new Label(cc, SWT.NONE);
		lbl.setText(TCMSG.ATCPD_CommentLabel);
		txt_comment = new Text(cc, SWT.BORDER | SWT.SINGLE);
		txt_comment.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				true, false));
		txt_comment.addModifyListener(this);

		Group g = new Group(c, SWT.NONE);
		g.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		g.setText(TCMSG.ATCPD_TypeGroupLabel);
		gl = new GridLayout();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		g.setLayout(gl);
		ts_type = new TypeSelector(g, project, true);
		ts_type.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true,
				true));
		// selectionChanged(null) copies the initial selection into param before the listener is
		// attached; it runs validate, so the text fields must already exist.
		ts_type.setModel((Collection) types, current);
		selectionChanged(null);
		ts_type.addSelectionChangedListener(this);
		ts_type.addDoubleClickListener(this);

		return c;
	}

	@Override
	protected Control createContents(Composite parent) {
		Control c = super.createContents(parent);
		getShell().setText(TCMSG.ATCPD_DialogTitle);
		// Validates once the shell exists so the initial empty name shows as an error.
		validate();
		return c;
	}

	public TestCaseParameterDefinition getParameter() {
		return param;
	}

	private void validate() {
		String n = txt_name.getText();
		// Checks run in order and the first failure sets the status: an empty name, a name already
		// used by a test case parameter, or no type are errors, and an empty comment is only a
		// warning.
		if (n.length() == 0) {
			IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.ui",
					TCMSG.ATCPD_MissingParameterNameMsg);
			updateStatus(s);
			return;
		}
		// Exact, case-sensitive comparison against existing parameter names.
		for (TestCaseParameterDefinition p : test_case.getParameters())
			if (n.equals(p.getName())) {
				IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.ui",
						TCMSG.ATCPD_ParameterNameExistsMsg);
				updateStatus(s);
				return;
			}
		if (ts_type.getSelection() == null) {
			IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.ui",
					TCMSG.ATCPD_TypeMissedForParameterMsg);
			updateStatus(s);
			return;
		}
		if (txt_comment.getText().length() == 0) {
			updateStatus(new Status(IStatus.WARNING, "com.ibm.rational.testrt.test.ui",
					TCMSG.ATCPD_MissedCommentMsg));
			return;
		}
		// Status OK with no message clears any earlier error.
		updateStatus(new Status(Status.OK, "com.ibm.rational.testrt.test.ui", null));
	}

	@Override
	public void modifyText(ModifyEvent e) {
		Object src = e.getSource();
		if (src == txt_name) {
			param.setName(txt_name.getText());
			validate();
		} else if (src == txt_comment) {
			param.setComment(txt_comment.getText());
			validate();
		}
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		Type t = ts_type.getSelection();
		if (t == null)
			param.setSymbol(null);
		else
			param.setSymbol(TypeAccess.createSymbolForType(t));
		validate();
	}

	@Override
	public void doubleClick(DoubleClickEvent event) {
		// Closes only at OK severity, so a missing comment (a warning) blocks closing by double
		// click.
		if (getStatus().getSeverity() == IStatus.OK)
			okPressed();
	}
}
