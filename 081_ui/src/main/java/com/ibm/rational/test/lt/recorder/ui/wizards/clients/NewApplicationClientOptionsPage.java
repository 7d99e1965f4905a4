/*
 * Wizard page that collects the program to launch, its working directory, its arguments and a
 * console flag, and remembers earlier choices in the wizard's dialog settings. loadDialogSettings
 * must run before createControl, because building the controls reads pastSettings and
 * currentSettings. After that, a shared modify listener copies each edit into currentSettings, and
 * picking a remembered program restores that program's saved values. saveDialogSettings puts the
 * current entry first in the history and writes the history back. applyOptions copies the current
 * values into a ClientConfiguration.
 */
package com.ibm.rational.test.lt.recorder.ui.wizards.clients;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.ui.internal.wizards.clients.Messages;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.osgi.framework.Bundle;

public class NewApplicationClientOptionsPage extends WizardPage
{
	private static final String DS_SETTINGS_COUNT = "count";
	private static final String DS_PROGRAM_LOCATION = "programLocation";
	private static final String DS_WORKING_DIRECTORY = "workingDirectory";
	private static final String DS_ARGUMENTS = "arguments";
	private static final String DS_OPEN_CONSOLE = "console";
	
	/**
	 * One remembered launch entry; equality and hash use only programLocation, so indexOf and
	 * remove in the history match entries by program path whatever their other fields hold.
	 */
	private static class Settings implements Cloneable
	{
		public String programLocation = "";
		public String workingDirectory = "";
		public String programArguments = "";
		public boolean openConsole = false;

		@Override
		public int hashCode()
		{
			return programLocation.hashCode();
		}
		
		@Override
		public boolean equals(Object obj)
		{
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (!(getClass().equals(obj.getClass())))
				return false;
			Settings other = (Settings) obj;
			return other.programLocation.equals(this.programLocation);
		}
		
		/**
		 * Shallow copy, which is enough because every field is a String or a boolean; the catch
		 * cannot fire since the class implements Cloneable.
		 */
		@Override
		public Settings clone()
		{
			try
			{
				return (Settings) super.clone();
			}
			catch (CloneNotSupportedException e)
			{
				return null;
			}
		}
	}
	
	/**
	 * Values the page is editing right now; after a history match this is a clone, so edits never
	 * change the stored entry until saveDialogSettings.
	 */
	private Settings currentSettings;
	/**
	 * Remembered entries, most recent first, in the order they were read from or will be written
	 * to the dialog settings.
	 */
	private List<Settings> pastSettings;
	
	private Combo programLocationText;
	private Text workingDirectoryText;
	private Text programArgumentsText;
	private Button openConsole;

	public NewApplicationClientOptionsPage(String pageName)
	{
		super(pageName);
		setTitle(Messages.NEWAPP_PAGE_TITLE);
		setMessage(Messages.NEWAPP_PAGE_DESCR);
	}
	
	@Override
	public final void createControl(Composite parent)
	{
		Composite control = new Composite(parent, SWT.NONE);
		// Three columns per row: label, field, browse button; the arguments field spans the last
		// two.
		control.setLayout(new GridLayout(3, false));
		
		Label l = new Label(control, SWT.NONE);
		l.setText(Messages.NEWAPP_PAGE_PROGRAM);
		l.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		
		programLocationText = new Combo(control, SWT.SINGLE | SWT.DROP_DOWN);
		programLocationText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		Button browseCommandLine = new Button(control, SWT.PUSH);
		browseCommandLine.setText(Messages.NEWAPP_PAGE_BROWSE);
		browseCommandLine.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		browseCommandLine.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				openCommandLineBrowser();
			}
		});
		
		l = new Label(control, SWT.NONE);
		l.setText(Messages.NEWAPP_PAGE_WDIR);
		l.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		
		workingDirectoryText = new Text(control, SWT.BORDER);
		workingDirectoryText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		Button browseWorkingDirectory = new Button(control, SWT.PUSH);
		browseWorkingDirectory.setText(Messages.NEWAPP_PAGE_BROWSE);
		browseWorkingDirectory.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		browseWorkingDirectory.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				openWorkingDirectoryBrowser();
			}
		});

		Label argumentsLabel = new Label(control, SWT.WRAP);
		argumentsLabel.setText(Messages.NEWAPP_PAGE_ARGS);
		argumentsLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		
		programArgumentsText = new Text(control, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
		GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		gd.horizontalSpan = 2;
		gd.widthHint = 270;
		// with a small value here, the height of the displayed text area will be automatically choosen
		// correctly by the layout being the minimum hight required to display multiple lines.
		gd.heightHint = 89;
		programArgumentsText.setLayoutData(gd);

		openConsole = new Button(control, SWT.CHECK);
		openConsole.setText(Messages.NEWAPP_PAGE_OPEN_CONSOLE);
		openConsole.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, 3, 1));
		// The checkbox is not covered by the text modify listener, so its state is copied into
		// currentSettings here.
		openConsole.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				currentSettings.openConsole = ((Button)e.widget).getSelection();
				setPageComplete(validatePage(true));
			}
		});
		
		// setupControlValues detaches these listeners while it fills the fields, so filling them
		// does not run the history lookup; validation runs quietly first so no error shows before
		// the user edits.
		addModifyListeners();
		setControl(control);
		setPageComplete(validatePage(false));
		setupControlValues(true);
	}
	
	private void addModifyListeners()
	{
		programLocationText.addModifyListener(modifyListener);
		workingDirectoryText.addModifyListener(modifyListener);
		programArgumentsText.addModifyListener(modifyListener);
	}
	
	private void removeModifyListeners()
	{

		programLocationText.removeModifyListener(modifyListener);
		workingDirectoryText.removeModifyListener(modifyListener);
		programArgumentsText.removeModifyListener(modifyListener);
	}
	
	protected final void openCommandLineBrowser()
	{
		FileDialog dialog = new FileDialog(getShell());
		// Starts the file dialog at whatever path is already typed; a cancelled dialog returns
		// null and leaves the field unchanged.
		dialog.setFileName(programLocationText.getText());
		String path = dialog.open();
		if (path != null) {
			programLocationText.setText(path);
		}
	}
	
	protected final void openWorkingDirectoryBrowser()
	{
		DirectoryDialog dialog = new DirectoryDialog(getShell());
		dialog.setFilterPath(workingDirectoryText.getText());
		String path = dialog.open();
		if (path != null) {
			workingDirectoryText.setText(path);
		}
	}
	
	protected final String getProgramLocation()
	{
		return currentSettings.programLocation;
	}
	
	protected final String getWorkingDirectory()
	{
		return currentSettings.workingDirectory;
	}
	
	protected final String getProgramArguments()
	{
		return currentSettings.programArguments;
	}

	protected final boolean isConsoleEnabled()
	{
		return currentSettings.openConsole;
	}

	/**
	 * Keeps currentSettings in step with the text fields and revalidates after every change.
	 */
	private ModifyListener modifyListener = new ModifyListener() {
		public void modifyText(ModifyEvent e)
		{
			if (e.widget == programLocationText) {
				currentSettings.programLocation = programLocationText.getText();
				// If the typed path equals a remembered one, that entry's saved directory,
				// arguments and console flag replace the current values; otherwise the working
				// directory follows the program, for example C:\apps\tool.exe gives C:\apps, and
				// each keystroke in the program field overwrites it.
				int idx = pastSettings.indexOf(currentSettings);
				if (idx != -1) {
					currentSettings = pastSettings.get(idx).clone();
				}
				else {
					currentSettings.workingDirectory = getDirForProgram(currentSettings.programLocation);
				}
				// Passing false leaves the combo untouched, so the text being typed is not reset.
				setupControlValues(false);
			}
			else if (e.widget == workingDirectoryText) {
				currentSettings.workingDirectory = workingDirectoryText.getText();
			}
			else if (e.widget == programArgumentsText) {
				currentSettings.programArguments = programArgumentsText.getText();
			}
			setPageComplete(validatePage(true));
		}
	};
	
	/**
	 * Drops the last path segment to get the parent directory; any exception yields an empty
	 * string, which validatePage then rejects.
	 */
	private static String getDirForProgram(String program)
	{
		try{
			IPath p = Path.fromOSString(program);
			return p.removeLastSegments(1).toOSString();
		}catch(Exception e){
			return "";
		}
	}
	
	/**
	 * includeProgramLocation true also rebuilds the combo's drop-down list from the history and
	 * sets its text.
	 */
	private void setupControlValues(boolean includeProgramLocation)
	{
		removeModifyListeners();
		if (includeProgramLocation) {
			programLocationText.removeAll();
			for (Settings s : pastSettings) {
				programLocationText.add(s.programLocation);
			}
			programLocationText.setText(notNull(currentSettings.programLocation));
		}
		workingDirectoryText.setText(notNull(currentSettings.workingDirectory));
		programArgumentsText.setText(notNull(currentSettings.programArguments));
		openConsole.setSelection(currentSettings.openConsole);
		addModifyListeners();
	}
	
	/**
	 * Borrows a localized message from another plug-in's resource bundle; if anything is missing
	 * or fails, it returns null, and the page then shows no error text even though it stays
	 * incomplete.
	 */
	private String getFileDoesNotExistMessage(File file){
		try{
		
			Bundle b = Platform.getBundle("com.ibm.rational.test.common.editor.framework");
			if(b==null){
				return null;
			}
			ResourceBundle bl =  ResourceBundle.getBundle(
				       "plugin", 
				       Locale.getDefault(), 
				       b.loadClass("com.ibm.rational.common.test.editor.framework.TestEditorPlugin").getClassLoader());
			if(bl==null){
				return null;
			}
			
			String errorMessage = bl.getString("Msg.InvalidFilename");
			if(errorMessage==null){
				return null;
			}
			// In MessageFormat, two single quotes print one literal quote, so the path appears in
			// quotes in place of the {0} argument.
			errorMessage = errorMessage.replace("'%1'", "''{0}''");
			
			return MessageFormat.format(errorMessage, new Object[]{file.getPath()});
			
		}catch(Exception e){
			return null;
		}
	}

	/**
	 * Checks run in order: program path present, program file exists, working directory present;
	 * the first failure sets the error (if reportError) and returns false. With reportError false,
	 * the page can be marked incomplete without showing an error.
	 */
	protected boolean validatePage(boolean reportError)
	{
		// Clears any earlier error so a now-valid page shows none.
		setErrorMessage(null);
		if (getProgramLocation() == null || getProgramLocation().isEmpty()) {
			if (reportError) {
				setErrorMessage(Messages.NEWAPP_PAGE_MISSING_CMDLINE);
			}
			return false;
		}
		File f = new File(getProgramLocation());
		if(!f.exists()){
			if (reportError) {
				setErrorMessage(getFileDoesNotExistMessage(f));
			}
			return false;
		}
		if (getWorkingDirectory() == null || getWorkingDirectory().isEmpty()) {
			if (reportError) {
				setErrorMessage(Messages.NEWAPP_PAGE_MISSING_WDIR);
			}
			return false;
		}
		return true;
	}
	
	public final void loadDialogSettings()
	{
		pastSettings = new ArrayList<Settings>();
		IDialogSettings ds = getDialogSettings();
		int count = 0;
		try {
			// A missing or erased count cannot be parsed as a number, so count stays 0 and the
			// history starts empty.
			count = ds.getInt(DS_SETTINGS_COUNT);
		}
		catch (NumberFormatException e) {
			// ignore since the settings might have been erased
		}
		// Entries are stored under indexed keys such as programLocation0; any null value becomes
		// an empty string so later equals and hashCode calls are safe.
		for (int i = 0; i < count; ++i) {
			Settings s = new Settings();
			s.programLocation = notNull(ds.get(DS_PROGRAM_LOCATION+i));
			s.workingDirectory = notNull(ds.get(DS_WORKING_DIRECTORY+i));
			s.programArguments = notNull(ds.get(DS_ARGUMENTS+i));
			s.openConsole = ds.getBoolean(DS_OPEN_CONSOLE+i);
			// Only index 0 is used, and only while currentSettings is still null.
			if (currentSettings == null)
				currentSettings = s.clone(); // the first one is most recent.
			pastSettings.add(s);
		}
		if (currentSettings == null) {
			currentSettings = new Settings();
		}
		setPageComplete(validatePage(false));
	}

	public final void saveDialogSettings()
	{
		IDialogSettings ds = getDialogSettings();
		// Removal matches by program path, so an older entry for the same program is dropped
		// before the current one goes first; for example [A, B, C] with current B' becomes [B', A,
		// C].
		pastSettings.remove(currentSettings);
		pastSettings.add(0, currentSettings);
		// The count is written first; loadDialogSettings reads only that many indexed entries, so
		// keys left over from a longer list are never read.
		ds.put(DS_SETTINGS_COUNT, pastSettings.size());
		for (int i = 0; i < pastSettings.size(); ++i) {
			Settings s = pastSettings.get(i);
			ds.put(DS_PROGRAM_LOCATION+i, s.programLocation);
			ds.put(DS_WORKING_DIRECTORY+i, s.workingDirectory);
			ds.put(DS_ARGUMENTS+i, s.programArguments);
			ds.put(DS_OPEN_CONSOLE+i, s.openConsole);
		}
	}
	
	public final void applyOptions(ClientConfiguration configuration)
	{
		configuration.setString("path", getProgramLocation());
		configuration.setString("arguments", getProgramArguments());
		configuration.setString("workingDirectory", getWorkingDirectory());
		boolean consoleEnabled = isConsoleEnabled();
		// One checkbox controls all three console stream flags together.
		configuration.setBoolean("consoleErr", consoleEnabled);
		configuration.setBoolean("consoleOut", consoleEnabled);
		configuration.setBoolean("consoleIn", consoleEnabled);
	}
	
	/**
	 * Turns null into an empty string so text fields and Settings never hold null.
	 */
	private static String notNull(String str) {
		return str != null ? str : "";
	}
}
