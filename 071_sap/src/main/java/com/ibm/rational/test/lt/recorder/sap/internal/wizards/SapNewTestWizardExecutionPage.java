/*
 * Builds a wizard page that loads an execution file chosen by the user and previews its code and
 * data in read-only fields. Each change of the path, whether typed or set by the Browse dialog,
 * runs updateDataField. It clears the previews, loads the file through JcoExecution.loadFile,
 * fills the previews, then validates the path through dialogChanged. A load failure shows an error
 * box and marks the page incomplete. The loaded element is kept in jcoExecution and returned by
 * getJcoExecution.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.wizards;

import com.ibm.rational.test.lt.core.sap.models.elements.JcoExecution;
import com.ibm.rational.test.lt.core.sap.models.elements.ModelsElementsMessages;
import com.ibm.rational.test.lt.recorder.sap.SapRecorderPlugin;

import java.io.File;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Text;

public class SapNewTestWizardExecutionPage extends WizardPage {

	private Text fileText;
	private Text codeText;
	private Text dataText;
	/**
	 * Reset to null whenever the path changes and replaced by the load result; it stays null when
	 * loading throws.
	 */
	private JcoExecution jcoExecution = null;
	private static final String EMPTY = ""; //$NON-NLS-1$
	/**
	 * Constructor for SapNewTestWizardExecutionPage.
	 */
	public SapNewTestWizardExecutionPage() {
		super(SapNewTestWizardExecutionPage.class.getName());
	}
	
	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		// Three columns: label, field, and either the Browse button or an empty filler label on
		// each row.
		layout.numColumns = 3;
		layout.verticalSpacing = 9;
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		
		Label label = new Label(composite, SWT.NULL);
		label.setText(SapNewTestWizardMessages.SapNewTestWizardExecutionPageLabelFile);
		fileText = new Text(composite, SWT.BORDER | SWT.SINGLE);
		// The same GridData instance is reused for codeText, so both fields stretch horizontally.
		fileText.setLayoutData(gd);
		fileText.addModifyListener(e -> { updateDataField(); });
		fileText.setText(EMPTY);
		
		Button button = new Button(composite, SWT.PUSH);
		button.setText(SapNewTestWizardMessages.SapNewTestWizardExecutionPageLabelBrowse);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleFileBrowse();
			}
		});
		
		label = new Label(composite, SWT.NULL);
		label.setText(SapNewTestWizardMessages.SapNewTestWizardExecutionPageLabelCode);
		codeText = new Text(composite, SWT.BORDER | SWT.SINGLE);
		codeText.setLayoutData(gd);
		codeText.setText(EMPTY);
		codeText.setEditable(false);
		// The empty label fills the third column so the data row starts on a new line.
		label = new Label(composite, SWT.NULL);
		label.setText(EMPTY);
		
		// Top-aligns the data label beside the multi-line text.
		gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);

		label = new Label(composite, SWT.NULL);
		label.setText(SapNewTestWizardMessages.SapNewTestWizardExecutionPageLabelData);
		label.setLayoutData(gd);
		
		gd = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL);
		dataText = new Text(composite, SWT.MULTI | SWT.BORDER);
		dataText.setLayoutData(gd);
		dataText.setText(EMPTY);
		dataText.setEditable(false);

		dialogChanged();
		setControl(composite);
		SapRecorderPlugin.getWorkbenchHelpSystem().setHelp(parent, "com.ibm.rational.test.lt.recorder.sap.srbw0020"); //$NON-NLS-1$
	}

	/**
	 * An empty path passes, so the page can be complete with no file loaded. A non-empty path must
	 * name an existing, readable regular file.
	 */
	private void dialogChanged(){
		if (null != fileText){
			String filename = fileText.getText();
			if (null != filename && 0 != filename.length()){			
				File file = new File(filename);
			    boolean exists = file.exists();
				if (!exists || !file.isFile() || !file.canRead()){
					updateStatus(SapNewTestWizardMessages.SapNewTestWizardExecutionPageMessageFile);
					return;
				}
			}
		}
		updateStatus(null); // null means no error
 	}

	/**
	 * Update the dialog status
	 * @param message the error message
	 */
	private void updateStatus(String message)
	{
		setErrorMessage(message);
		setPageComplete (message == null);
	}

	/**
	 * Open file dialog box to load a JCO execution file
	 */
	private void handleFileBrowse()
	{
		// Cancelling returns null and leaves the path unchanged. A chosen path goes through
		// setText, which triggers updateDataField.
		FileDialog dialog = new FileDialog(this.getShell(), SWT.OPEN);
		dialog.setText(ModelsElementsMessages.JcoExecutionLoadFileTitle);
	    String filename = dialog.open();
		if (filename != null)
		{
			fileText.setText(filename);
		}
	}
	private void updateDataField()
	{
		// The null checks cover calls made while createControl is still building the widgets.
		if (null != codeText){
			codeText.setText(EMPTY);
		}
		if (null != dataText){
			dataText.setText(EMPTY);
			jcoExecution = null;
		}
		
		if (null != fileText){
			String filename = fileText.getText();
			try {
				// Load errors are caught below, and the return there skips dialogChanged so a
				// later success status cannot overwrite the file message.
				jcoExecution = JcoExecution.loadFile(null, filename);
				if (null != jcoExecution){
					if (null != codeText){
						codeText.setText(jcoExecution.getSapCode());
					}
					if (null != dataText){
						dataText.setText(jcoExecution.getSapDataImage());
					}
				}
			}
			catch (Exception e) {
				MessageBox messageBox = new MessageBox (this.getShell(), SWT.ICON_ERROR);
				messageBox.setText (ModelsElementsMessages.JcoExecutionLoadFileTitle);
				messageBox.setMessage(e.getMessage());
				messageBox.open();
				updateStatus(SapNewTestWizardMessages.SapNewTestWizardExecutionPageMessageFile); // an error
				return;
			}
		}
		// Checks the path itself; a null load result for an existing readable file still leaves
		// the page complete.
		dialogChanged();
	}
	/**
	 * Return the JCO execution element
	 * @return JcoExecution 
	 */
	public JcoExecution getJcoExecution ()
	{
		return jcoExecution;
	}
}
