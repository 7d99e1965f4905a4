/*
 * Shows the migration report HTML in a resizable, application-modal dialog, with a Save Log button
 * in place of OK. Pressing Save Log asks for an .html file, appends the report text to it, and
 * then closes the dialog whether or not anything was written.
 */
package com.ibm.rational.test.rmt2rqm.dialogs;

import com.ibm.rational.test.rmt2rqm.Activator;

import java.io.File;
import java.io.RandomAccessFile;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

public class ReportDialog extends TrayDialog {

	private String m_displayText = null;
	
	
	public ReportDialog(Shell parent, String text) {
		
		super(parent);
		
		// Adds resizing and application modality to the inherited shell style.
		this.setShellStyle(getShellStyle() | SWT.RESIZE | SWT.APPLICATION_MODAL);
		this.setDefaultImage(Activator.getApplicationImage());
		
		this.m_displayText = text;
	}
	
	protected Control createDialogArea(Composite parent) {
		
		Composite comp = (Composite) super.createDialogArea(parent);
		
		Group group = new Group(comp, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		group.setLayout(layout);
		group.setLayoutData(new GridData(GridData.FILL_BOTH));
		group.setText("Migration Report");
		
		Browser browser = new Browser(group, SWT.BORDER);
        browser.setLayoutData(new GridData(GridData.FILL_BOTH));
        browser.setText(m_displayText);
		
		return comp;
	}
	
	protected void configureShell(Shell shell) {
		
		super.configureShell(shell);
		shell.setText("RMT to RQM Migration");
	}
	
	protected void initializeBounds() {
	
		super.initializeBounds();
		
		// Runs after the base class has computed its bounds, so the dialog always opens at this
		// fixed position and size.
		getShell().setBounds(100, 200, 600, 500);
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
		
		// The OK slot is relabelled; okPressed handles the save.
		createButton(parent, IDialogConstants.OK_ID, "Save Log", true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	protected void okPressed() {
		
		FileDialog fileDialog = new FileDialog(getShell(), SWT.OPEN);
		fileDialog.setText("Select File to Save Log");
		String[] extensions = { "*.html" };
		fileDialog.setFilterExtensions(extensions);
		
		String chosen = fileDialog.open();
		
		String selectedFile = fileDialog.getFileName();
		String selectedDir = fileDialog.getFilterPath();
		
		// chosen is null when the user cancels the file dialog; nothing is written, but the dialog
		// still closes below.
		if(chosen != null && selectedFile != null && selectedDir != null) {
			
			selectedFile = selectedDir + File.separator + selectedFile;
			
			// For example, "report" becomes "report.html", while "report.htm" becomes
			// "report.htm.html".
			if(!selectedFile.endsWith(".html")) {
				
				selectedFile += ".html";
			}
			
			// Now write the log to the file selected
			this.saveLog(selectedFile);
			
			// Log the path where the file is saved
			System.out.println("Selected File: " + selectedFile);
		}
		
		super.okPressed();
	}
	
	
	private void saveLog(String filename) {
		
		File logFile = new File(filename);
		
		if(!logFile.exists()) {
			
			try {
				
				logFile.createNewFile();
			}
			catch(Exception e) {
				
				// Any failure to create or open the file returns silently, without telling the
				// user.
				return;
			}
		}
		
		RandomAccessFile raf = null;
		
		try {
			
			raf = new RandomAccessFile(filename, "rw");
		}
		catch(Exception e) {
			
			return;
		}
		
		try {
			
				// Seeks to the end so that existing content is kept and each save is appended.
				raf.seek(raf.length());
		}
		catch(Exception e) {
			
			// Ignore it
		}
		
		try {

			// writeBytes keeps only the low eight bits of each character.
			raf.writeBytes(m_displayText + "\r\n");
		}
		catch(Exception e) {
			
			// Ignore it
		}
		
		try {
			
			raf.close();
		}
		catch(Exception e) {

			// Ignore it
		}
	}
}
