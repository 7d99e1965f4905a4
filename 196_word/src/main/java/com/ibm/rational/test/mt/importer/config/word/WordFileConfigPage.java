/*
 * Builds the file-selection area of an import wizard page: a read-only multi-select list of file
 * paths with Add and Remove buttons beside it. Add opens a *.doc file dialog and appends full
 * paths not already listed. Remove deletes the selected entries. After each change, updateStatus
 * marks the page complete only while the list is non-empty. addConfigProperties turns the list
 * into a comma-joined "FileSource" setting. setWizardPage must run before createControl, because
 * createControl ends by calling updateStatus, which casts the stored page to WizardPage.
 */
package com.ibm.rational.test.mt.importer.config.word;

import com.ibm.rational.test.mt.importer.interfaces.IMTAImportSourceConfigSettings;

import java.io.File;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

public class WordFileConfigPage {
	private IWizardPage page;
	private Composite container;
	/**
	 * Holds absolute file paths, with no duplicates because of the contains check in handleBrowse.
	 */
	List m_listFiles; 
	Button m_btnRemove;
	private static final int VERTICAL_SPACING = 10;	// Space between rows

	public void createControl(Composite parent) {
		container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Column one holds the list and column two the button stack. The label spans both columns.
		layout.numColumns = 2;
		layout.verticalSpacing = VERTICAL_SPACING;
		container.setLayout(layout);
		
		// Selected file(s)
		Label label = new Label(container, SWT.NULL);
		// Set labels.
		label.setText(Message.fmt("word.config.page.select.label")); //$NON-NLS-1$
		GridData gridData = new GridData(
			GridData.HORIZONTAL_ALIGN_FILL);
		gridData.horizontalSpan = 2; // Column span
		label.setLayoutData(gridData);
		// File list
		m_listFiles = new List(container, 
			SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		// The list grabs all spare space in both directions, so the page grows around it.
		gridData = new GridData(GridData.FILL_HORIZONTAL |
	    			GridData.GRAB_HORIZONTAL |
	    			GridData.GRAB_VERTICAL |
	    			GridData.FILL_VERTICAL);
	    m_listFiles.setLayoutData(gridData);
		
		// Buttons
		Composite otherButtonsComposite = new Composite(container, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 1;
		layout.verticalSpacing = VERTICAL_SPACING;
		otherButtonsComposite.setLayout(layout);
		otherButtonsComposite.setLayoutData(new GridData(SWT.NONE | GridData.FILL_VERTICAL));
		Button btnAdd = new Button(otherButtonsComposite,
			SWT.NONE);
		gridData = new GridData(
			GridData.VERTICAL_ALIGN_BEGINNING);
		gridData.widthHint = 60;	
		btnAdd.setText(Message.fmt("word.config.page.button.add")); //$NON-NLS-1$
		btnAdd.setLayoutData(gridData);
		parent.getShell();
		btnAdd.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleBrowse();
				updateStatus();
				
			}
			});			
		m_btnRemove = new Button(otherButtonsComposite, SWT.NONE);
		m_btnRemove.setText(Message.fmt("word.config.page.button.remove")); //$NON-NLS-1$
		// Starts disabled. The updateStatus call at the end of this method sets its real state.
		m_btnRemove.setEnabled(false);
		gridData = new GridData();
		gridData.widthHint = 60;	
		m_btnRemove.setLayoutData(gridData);
		m_btnRemove.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String[] selected = m_listFiles.getSelection();
				// Entries are removed by string value. Since handleBrowse never adds duplicates,
				// each call removes exactly the selected entry.
				for (int i = 0; i < selected.length; i++) {
					m_listFiles.remove(selected[i]);
					updateStatus();

				}

			}
		});
		// The list is empty at this point, so the page starts incomplete and shows the selection
		// error.
		updateStatus();
	}

	
	protected void addConfigProperties(IMTAImportSourceConfigSettings settings)
	{
		String[] entries = m_listFiles.getItems();
		// Joins the entries with commas, e.g. "C:\a.doc" and "C:\b.doc" give "C:\a.doc,C:\b.doc".
		// An empty list stores "".
		String fileSource = "";
		int count = entries.length;
		for(int i = 0; i < count; i++)
		{
			if (fileSource.equals(""))
				fileSource = entries[i];
			else {
				fileSource += ",";
				fileSource += entries[i];
			}
		}

		settings.setProperty("FileSource", fileSource);
	}	
	protected void setWizardPage(IWizardPage page)
	{
		this.page = page;
		page.setTitle(Message.fmt("word.config.page.title"));
	}
	
	protected Control getControl()
	{
		return container;
	}
	final void handleBrowse() {
		// The cast requires the page given to setWizardPage to be a WizardPage.
		WizardPage wp = (WizardPage)page;
		FileDialog dialog = new FileDialog(wp.getShell(), 
			SWT.OPEN	| SWT.MULTI);
		String[] extensions = {"*.doc"};
		dialog.setFilterExtensions(extensions);
		dialog.open();
		// When the dialog returns no names, the loop below adds nothing.
		String items[] = dialog.getFileNames();	
	
		for (int i = 0; i < items.length; i++) {
			// The dialog returns bare names relative to its filter path. For example, path
			// "C:\docs" and name "a.doc" become "C:\docs\a.doc" on Windows.
			String item = dialog.getFilterPath() + File.separator + items[i];
			if (!contains(item)) {
				m_listFiles.add(item);
			} 
		}
	} 
	final void updateStatus() {

		WizardPage wp = (WizardPage) page;
		// Keeps completeness, the error message and Remove's enabled state in step with whether
		// any file is listed.
		if (m_listFiles.getItemCount() > 0) {
			wp.setPageComplete(true);
			wp.setErrorMessage(null);
			m_btnRemove.setEnabled(true);
		} else {
			wp.setPageComplete(false);
			m_btnRemove.setEnabled(false);
			wp.setErrorMessage(Message.fmt("word.config.page.select.error"));
		}
	}
	
	/**
	 * Does a linear, exact and case-sensitive comparison against the current items.
	 */
	private boolean contains(String item) {
		String[] items = m_listFiles.getItems();

		for (int i = 0; i < items.length; i++) {
			if (items[i].equals(item))
				return true;
		}
		return false;
	}	
}
