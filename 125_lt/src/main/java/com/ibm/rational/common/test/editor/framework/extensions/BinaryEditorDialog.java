package com.ibm.rational.common.test.editor.framework.extensions;

import java.util.Arrays;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.BinaryEditor;

/**
 * Edits the content of a text field as bytes, in the protocols' binary editor: the editor shows
 * the field's bytes; OK writes the edited bytes into the field's element when they changed, and
 * the element is marked modified in the test editor. The binary editor starts read only when asked;
 * the flip action of the dialog's tool bar switches it.
 */
public class BinaryEditorDialog extends TrayDialog {

	private final FilteredTextAttributeField<?> m_field;

	private final TestEditor m_editor;

	private final boolean m_readOnly;

	private BinaryEditor m_binaryEditor;

	private Action m_flipReadOnlyAction;

	/**
	 * @param field the field whose content is edited
	 * @param editor the test editor of the field's element
	 * @param readOnly whether the bytes are shown read only at first
	 */
	public BinaryEditorDialog(Shell shell, FilteredTextAttributeField<?> field, TestEditor editor, boolean readOnly) {
		super(shell);
		setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
		m_field = field;
		m_editor = editor;
		m_readOnly = readOnly;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(TestEditorPlugin.getString("BinaryEditor.Title", m_field.getAttributeLabel())); //$NON-NLS-1$
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		ToolBarManager toolBar = new ToolBarManager(SWT.FLAT);
		toolBar.add(getFlipReadOnlyAction());
		toolBar.createControl(area);
		m_binaryEditor = new BinaryEditor(area, SWT.BORDER);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.widthHint = convertWidthInCharsToPixels(90);
		data.heightHint = convertHeightInCharsToPixels(20);
		m_binaryEditor.setLayoutData(data);
		byte[] bytes = m_field.getDataAsBytes();
		m_binaryEditor.setBytes(bytes == null ? null : bytes.clone()); // the editor changes its bytes in place
		m_binaryEditor.setReadOnly(m_readOnly);
		LT_HelpListener.addHelpListener(area, getHelpId(), true);
		return area;
	}

	/** Once the area is made (by subclasses too), the flip action shows whether the editor is read only. */
	@Override
	public void create() {
		super.create();
		getFlipReadOnlyAction().setChecked(m_binaryEditor.isReadOnly());
	}

	/** Writes the edited bytes into the field when they changed. */
	@Override
	protected void okPressed() {
		byte[] bytes = m_binaryEditor.getBytes();
		if (!Arrays.equals(bytes, m_field.getDataAsBytes()) && m_field.setBytesValue(bytes)) {
			ModelStateManager.setStatusModified(m_field.getLayoutProvider().getSelection(), null, m_editor, true, false);
			m_field.modelElementChanged(false);
		}
		super.okPressed();
	}

	/** @return the action that makes the binary editor read only, or editable again */
	public IAction getFlipReadOnlyAction() {
		if (m_flipReadOnlyAction == null) {
			m_flipReadOnlyAction = new Action(TestEditorPlugin.getString("BinaryEditor.ReadOnly"), IAction.AS_CHECK_BOX) { //$NON-NLS-1$
				@Override
				public void run() {
					m_binaryEditor.setReadOnly(isChecked());
				}
			};
			m_flipReadOnlyAction.setChecked(m_readOnly);
		}
		return m_flipReadOnlyAction;
	}

	public BinaryEditor getBinaryEditor() {
		return m_binaryEditor;
	}

	public FilteredTextAttributeField<?> getField() {
		return m_field;
	}

	/** @return the help context of the dialog, under the framework's plug-in */
	protected String getHelpId() {
		return "BinaryEditor"; //$NON-NLS-1$
	}
}
