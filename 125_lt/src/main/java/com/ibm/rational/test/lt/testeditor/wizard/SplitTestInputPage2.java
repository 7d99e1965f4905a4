/*
 * Collects the target file and comment for splitting the selected test actions out into a new test
 * suite. createControl builds a table listing the selection, a comment box prefilled from the
 * current test, a file name field with a Browse button, and option checkboxes. Edits to the name
 * or comment go through SplitFileInfo.modifyText to validatePage. validatePage checks the name
 * with validateFileName and, only when it passes, writes the file and comment into the
 * refactoring's split args and marks the page complete. The create-range choice sits in a static
 * field that SplitTestWizard reads back through isCreateRange.
 */
package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.test.lt.models.behavior.refactor811.SplitTestRefactoring;
import com.ibm.rational.test.lt.provider.util.ResourceNameUtils;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.hyades.test.ui.UiPlugin;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ltk.ui.refactoring.UserInputWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

public class SplitTestInputPage2 extends UserInputWizardPage 
{
	/**
	 * Static, so the value is shared across page instances; createControl reloads it from the
	 * plugin preference, and its checkbox writes changes back to that preference.
	 */
	static private boolean ms_create_range = true;
	private LoadTestEditor m_editor;
	/**
	 * Created in createControl, so validatePage, getFile1 and the listeners depend on
	 * createControl having run first.
	 */
	private SplitFileInfo m_sfi;
	private IStructuredSelection m_selection;
	private Button m_btnBrowse;
	private String m_originalTestName;

	/**
	 * Holds the target-file widgets and the resolved IFile, and is registered as the modify
	 * listener on both FileName and Comment; modifyText tells them apart by the widget that fired.
	 */
	class SplitFileInfo implements ModifyListener {
		short Index;
		Text FileName;
		IFile File;
		StyledText Comment;
		Text Location;

		public void modifyText(ModifyEvent event) 
		{
			// File name and comment edits revalidate and push values into the split args.
			if (event.widget.equals(FileName)) {
				// Passing true shows errors while the user types, whereas the first validation in
				// createControl passes false.
				setPageComplete(validatePage(true));
			}
			else 
				if (event.widget.equals(Comment)) {
					// Revalidate so the edited comment reaches the split args; this also refreshes the buttons
					setPageComplete(validatePage(true));
				}
		}

		/**
		 * Returns false for an empty name, a missing or nonexistent project, a closed project, a
		 * path getFile rejects, or a non-testsuite extension. Messages are set only when
		 * updateMessage is true, except in the getFile failure case. File is assigned before the
		 * extension check, so a false result can still leave File updated.
		 */
		public boolean validateFileName(boolean updateMessage)
		{
			String fileName = FileName.getText().trim();
			if (fileName.length() == 0) {
				if (updateMessage) {
					setErrorMessage(LoadTestEditorPlugin.getResourceString("Split2.NoFileName"));
				}
				return false;
			}
			IPath path = new Path(fileName);
			// Only a missing extension is filled in: "MyProj/t/part" becomes
			// "MyProj/t/part.testsuite", while "MyProj/t/part.txt" keeps txt and fails the
			// extension check below.
			if (path.getFileExtension() == null)
				path = path.addFileExtension("testsuite");
			// The first segment is taken as the project; for a bare "part", that is
			// "part.testsuite", which is looked up as a project name.
			String projectName = path.segment(0);
			if (projectName == null) {
				if (updateMessage) {
					setErrorMessage(LoadTestEditorPlugin.getResourceString("Split2.NoProject"));
				}
				return false;
			}
			IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
			if (p == null || ! p.exists()) {
				if (updateMessage) {
					setErrorMessage(LoadTestEditorPlugin.getResourceString("Split2.NoProject"));
				}
				return false;
			}
			if (! p.isOpen()) {
				if (updateMessage) {
					setErrorMessage(LoadTestEditorPlugin.getResourceString("Split2.ClosedProject"));
				}
				return false;
			}
			try {
				File = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
			} catch (Exception e) {
				// This message is set even when updateMessage is false.
				setErrorMessage(e.getMessage());
				return false;
			}
			if (! "testsuite".equals(path.getFileExtension()) ) {
				if (updateMessage) {
					setErrorMessage(LoadTestEditorPlugin.getResourceString("Split2.BadExtension"));
				}
				return false;
			}
			return true;
		}
	}

	/**
	 * The page name is the class name, which SplitTestWizard.isCreateRange uses to find this page
	 * again.
	 */
	protected SplitTestInputPage2(LoadTestEditor editor, IStructuredSelection ssel) {
		super(SplitTestInputPage2.class.getName());
		m_selection = ssel;
		m_editor = editor;
		m_originalTestName = m_editor.getTest().getName();
		setImageDescriptor(LoadTestEditorPlugin.imageDescriptorFromPlugin("com.ibm.rational.test.lt.testeditor", "/icons/wizban/split_test_wiz.gif")); //$NON-NLS-1$ 
		setTitle(LoadTestEditorPlugin.getResourceString("Split.NewNames.Title2")); //$NON-NLS-1$
		setDescription(LoadTestEditorPlugin.getResourceString("Split.NewNames.Dsc2")); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		String testName = m_editor.getTest().getName();
		m_sfi = new SplitFileInfo();
		// Force FileName to be a name of a non-existing file...
		m_sfi.File = ResourceNameUtils.getNonExistingFile(m_editor.getEditorInput().getFile(), "testsuite");
		// parent is replaced by the page's own three-column composite, which later becomes the
		// page control.
		parent = new Composite(parent, SWT.NULL);
		parent.setLayout(new GridLayout(3, false));
		parent.setLayoutData(GridDataUtil.createFill());
		Label l = new Label(parent, SWT.NULL);
		l.setLayoutData(GridDataUtil.createHorizontalFill(3));
		l.setText(LoadTestEditorPlugin.getResourceString("Split.Selection")); //$NON-NLS-1$
		Table table = new Table(parent, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.SINGLE);
		GridData data = GridDataUtil.createFill(3);
		// Sized to show six table rows.
		data.heightHint = table.getItemHeight() * 6;
		table.setLayoutData(data);
		TableViewer tviewer = new TableViewer(table);
		tviewer.setLabelProvider(m_editor.createLabelProvider());
		tviewer.setContentProvider(new ArrayContentProvider());
		tviewer.setInput(m_selection.toArray());
		l = new Label(parent, SWT.NULL);
		l.setLayoutData(GridDataUtil.createHorizontalFill(3));
		l.setText(LoadTestEditorPlugin.getResourceString("Split.Lbl.1.Dsc")); //$NON-NLS-1$
		m_sfi.Comment = new StyledText(parent, SWT.BORDER | SWT.MULTI | SWT.WRAP);
		data = GridDataUtil.createFill(3);
		data.widthHint = convertWidthInCharsToPixels(24);
		data.heightHint = convertHeightInCharsToPixels(16);
		m_sfi.Comment.setLayoutData(data);
		// The template receives the test name, the editor file's full path, the literal 1 and the
		// test description.
		m_sfi.Comment.setText(LoadTestEditorPlugin.getPluginHelper().getString("Split.Dsc", new String[] { testName, m_editor.getEditorInput().getFile().getFullPath().toString(), Integer.toString(1), m_editor.getTest().getDescription() })); //$NON-NLS-1$ 
		m_sfi.Comment.addModifyListener(m_sfi);
		l = new Label(parent, SWT.NULL);
		l.setText(LoadTestEditorPlugin.getResourceString("Split.Lbl.FileName")); //$NON-NLS-1$
		m_sfi.FileName = new Text(parent, SWT.BORDER | SWT.SINGLE);
		m_sfi.FileName.setLayoutData(GridDataUtil.createHorizontalFill());
		m_sfi.FileName.setText(m_sfi.File == null ? "" : m_sfi.File.getFullPath().toPortableString()); //$NON-NLS-1$
		m_sfi.FileName.addModifyListener(m_sfi);
		m_sfi.FileName.addFocusListener(new FocusAdapter() {
					public void focusLost(FocusEvent e) {
						// The listener is detached so the reset below does not trigger
						// revalidation. The text snaps back to the path of File, which changes
						// only when validateFileName gets as far as resolving a file.
						m_sfi.FileName.removeModifyListener(m_sfi);
						// Reset text in case it has some wrongly typed characters...
						m_sfi.FileName.setText(m_sfi.File == null ? "" : m_sfi.File.getFullPath().toPortableString()); //$NON-NLS-1$
						m_sfi.FileName.addModifyListener(m_sfi);
					}
				});
		m_btnBrowse = new Button(parent, SWT.PUSH);
		m_btnBrowse.setText(LoadTestEditorPlugin.getResourceString("RptExportWzd.Browse")); //$NON-NLS-1$
		m_btnBrowse.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						onBrowseClicked();
					}
				});
		// The add-comments checkbox writes straight to the processor rather than through
		// validatePage.
		SplitTestRefactoring r = (SplitTestRefactoring) getRefactoring();
		Button b = new Button(parent, SWT.CHECK);
		b.setLayoutData(GridDataUtil.createHorizontalFill(3));
		b.setText(LoadTestEditorPlugin.getResourceString("Split.Comment")); //$NON-NLS-1$
		b.setSelection(r.getSplitTestProcessor().isAddComments());
		b.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				SplitTestRefactoring r = (SplitTestRefactoring) getRefactoring();
				r.getSplitTestProcessor().setAddComments(((Button) e.widget).getSelection());
			}
		});
		b = new Button(parent, SWT.CHECK);
		b.setLayoutData(GridDataUtil.createHorizontalFill(2));
		b.setText(LoadTestEditorPlugin.getResourceString("Split.CreateRange")); //$NON-NLS-1$
		b.setToolTipText(LoadTestEditorPlugin.getResourceString("Split.CreateRange.Tooltip")); //$NON-NLS-1$
		// The stored preference overrides the static value each time the page is built.
		ms_create_range = LoadTestEditorPlugin.getBooleanProp("ms_create_range"); //$NON-NLS-1$
		b.setSelection(ms_create_range);
		b.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				ms_create_range = ((Button) e.widget).getSelection();
				LoadTestEditorPlugin.getInstance().getPreferenceStore().setValue("ms_create_range", ms_create_range); //$NON-NLS-1$
			}
		});
		b = new Button(parent, SWT.CHECK);
		b.setLayoutData(GridDataUtil.createHorizontalFill(2));
		b.setText(LoadTestEditorPlugin.getResourceString("Split.OpenTests")); //$NON-NLS-1$
		// The initial check state comes from the UiPlugin "openEditor" preference not being
		// "never"; because the checkbox is hidden below, the user cannot toggle it.
		b.setSelection(! UiPlugin.getInstance().getPreferenceStore().getString("openEditor").equals("never")); //$NON-NLS-1$ //$NON-NLS-2$
		b.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateOpenEditorsOption((Button) e.widget);
			}
		});
		b.setVisible(false);
		setControl(parent);
		m_sfi.FileName.setFocus();
		m_sfi.FileName.selectAll();
		// Validating with false shows no error on open, but a valid prefilled name is still
		// written into the split args.
		setPageComplete(validatePage(false));
		LT_HelpListener.addHelpListener(parent, "SplitTestWizard", true //$NON-NLS-1$
		);
	}

	/**
	 * On OK, the chosen file replaces File and setText fires the modify listener, which
	 * revalidates and pushes the file into the split args; on cancel, nothing changes.
	 */
	protected void onBrowseClicked() {
		NewTestSuiteNameWizard wiz = new NewTestSuiteNameWizard(m_editor.getEditorInput().getFile(), m_sfi.File);
		WizardDialog dlg = new WizardDialog(getShell(), wiz);
		if (dlg.open() == Window.OK) {
			m_sfi.File = wiz.getFile();
			m_sfi.FileName.setText(m_sfi.File.getFullPath().toPortableString());
		}
	}

	/**
	 * The error message is cleared first, so a stale message disappears once input is valid.
	 * Because args are written only on success, they keep the last valid file and comment.
	 */
	private boolean validatePage(boolean updateMessage) 
	{
		setErrorMessage(null);
		if (m_sfi.validateFileName(updateMessage)) {
			SplitTestRefactoring r = (SplitTestRefactoring) getRefactoring();
			r.getSplitTestProcessor().getSplitTestArgs().setNewTestFile(m_sfi.File);
			r.getSplitTestProcessor().getSplitTestArgs().setCommentText(m_sfi.Comment.getText());
			return true;
		}
		return false;
	}

	/**
	 * Returns whatever File currently holds, which validateFileName can set even when it returns
	 * false.
	 */
	public final IFile getFile1() {
		return m_sfi.File;
	}

	private void updateOpenEditorsOption(Button b) {
		SplitTestRefactoring r = (SplitTestRefactoring) getRefactoring();
		r.getSplitTestProcessor().setOpenTests(b.getSelection());
	}

	public boolean isCreateRange() {
		return ms_create_range;
	}

	String getOriginalTestName()
	{
		return m_originalTestName;
	}
}
