/*
 * Wizard page that collects the program to launch, its working directory, its arguments and a
 * console option for a new executable client, and it remembers past entries in dialog settings.
 * loadDialogSettings must run before createControl, because it builds pastSettings and
 * currentSettings and the controls are filled from them. A single modifyListener copies each edit
 * into currentSettings. Typing a program that matches a past entry restores that entry's other
 * values; otherwise the working directory is derived from the program path. saveDialogSettings
 * moves currentSettings to the top of the history and writes the whole list back.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.wizards.clients;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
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

public class NewExecutableClientOptionsPage extends WizardPage {

	/**
	 * Keys in the dialog settings section. Apart from the count, each key is suffixed with the
	 * entry index, e.g. programLocation0 or arguments0.
	 */
	private static final String DS_SETTINGS_COUNT = "count";
	private static final String DS_PROGRAM_LOCATION = "programLocation";
	private static final String DS_WORKING_DIRECTORY = "workingDirectory";
	private static final String DS_ARGUMENTS = "arguments"; //$NON-NLS-1$
	private static final String DS_OPEN_CONSOLE = "console"; //$NON-NLS-1$

	/**
	 * One remembered launch setup. Identity is the program location alone, so indexOf and remove
	 * treat two entries for the same program as the same entry.
	 */
	private static class Settings implements Cloneable {
		public String programLocation;
		public String workingDirectory;
		public String programArguments;
		public boolean openConsole;
		public Settings() {
			programLocation = "";
			workingDirectory = "";
			programArguments = "";
			openConsole = false;
		}
		/**
		 * Consistent with equals, which compares only programLocation. Both assume it is non-null,
		 * which the constructor, notNull in loadDialogSettings and the combo's getText provide.
		 */
		@Override
		public int hashCode() {
			return programLocation.hashCode();
		}
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Settings other = (Settings) obj;
			return other.programLocation.equals(this.programLocation);
		}
		/**
		 * A shallow copy is enough because every field is a String or a boolean. The catch cannot
		 * be reached because the class implements Cloneable.
		 */
		@Override
		public Settings clone() {
			try {
				return (Settings)super.clone();
			} catch (CloneNotSupportedException e) {
				return null;
			}
		}
	}
	
	// Controls
	private Combo programLocationText;
	private Text workingDirectoryText;
	private Text programArgumentsText;
	private Button openConsole;

	// Data
	private Settings currentSettings;
	/**
	 * History of past entries, most recent first once saved. It stays null until
	 * loadDialogSettings runs.
	 */
	private List<Settings> pastSettings;
	
	protected NewExecutableClientOptionsPage(String pageName) {
		super(pageName);
		setTitle(Messages.NEWAPP_PAGE_TITLE);
		setMessage(Messages.NEWAPP_PAGE_DESCR);
	}
	
	@Override
	public void createControl(Composite parent) {
		Composite control = new Composite(parent, SWT.NONE);
		control.setLayout(new GridLayout(3, false));
		
		// Program to run
		Label l = new Label(control, SWT.NONE);
		l.setText(Messages.NEWAPP_PAGE_PROGRAM);
		l.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		
		programLocationText = new Combo(control, SWT.DROP_DOWN);
		programLocationText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		Button browseCommandLine = new Button(control, SWT.PUSH);
		browseCommandLine.setText(Messages.NEWAPP_PAGE_BROWSE);
		browseCommandLine.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		browseCommandLine.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				openCommandLineBrowser();
			}
		});
		
		// Working directory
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
			public void widgetSelected(SelectionEvent e) {
				openWorkingDirectoryBrowser();
			}
		});
		
		// Arguments
		Label argumentsLabel = new Label(control, SWT.WRAP);
		argumentsLabel.setText(Messages.NEWAPP_PAGE_ARGS);
		argumentsLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		
		programArgumentsText = new Text(control, 
				SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
		GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		gd.horizontalSpan = 2;
		gd.widthHint = 270;
		gd.heightHint = 89;
		programArgumentsText.setLayoutData(gd);

		// Open console
		openConsole = new Button(control, SWT.CHECK);
		openConsole.setText(Messages.NEWAPP_PAGE_OPEN_CONSOLE);
		openConsole.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, 3, 1));
		openConsole.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The check box fires no modify event, so each toggle updates currentSettings here
				// and revalidates.
				currentSettings.openConsole = ((Button)e.widget).getSelection();
				setPageComplete(validatePage(true));
			}
		});
		
		// Add modify listener after creating the widgets. 
		addModifyListeners();
		
		setControl(control);
		// Validating silently means a fresh page shows no error, yet it still blocks Finish while
		// the program or directory is empty. The controls are then filled with the listeners
		// detached inside setupControlValues.
		setPageComplete(validatePage(false));
		setupControlValues(true);
	}
	
	private void addModifyListeners() {
		programLocationText.addModifyListener(modifyListener);
		workingDirectoryText.addModifyListener(modifyListener);
		programArgumentsText.addModifyListener(modifyListener);
	}
	
	/**
	 * Paired with addModifyListeners so that programmatic setText calls do not feed back into
	 * modifyListener.
	 */
	private void removeModifyListeners() {
		programLocationText.removeModifyListener(modifyListener);
		workingDirectoryText.removeModifyListener(modifyListener);
		programArgumentsText.removeModifyListener(modifyListener);
	}
	
	protected void openCommandLineBrowser() {
		FileDialog dialog = new FileDialog(getShell());
		dialog.setFileName(programLocationText.getText());
		String path = dialog.open();
		if (path != null) {
			programLocationText.setText(path);
		}
	}
	
	protected void openWorkingDirectoryBrowser() {
		DirectoryDialog dialog = new DirectoryDialog(getShell());
		dialog.setFilterPath(workingDirectoryText.getText());
		String path = dialog.open();
		if (path != null) {
			workingDirectoryText.setText(path);
		}
	}
	
    /**
     * These getters read currentSettings, which modifyListener keeps in step with every edit, so
     * they never touch the widgets.
     */
    public String getProgramLocation() {
        return currentSettings.programLocation;
	}
    
    public String getWorkingDirectory() {
        return currentSettings.workingDirectory;
    }

    public String getProgramArguments() {
        return currentSettings.programArguments;
    }
    
	public boolean isConsoleEnabled() {
        return currentSettings.openConsole;
	}
	
	/**
	 * Routes each text change by its source widget into currentSettings, then revalidates the page
	 * with errors shown.
	 */
	private ModifyListener modifyListener = new ModifyListener() {
		@Override
		public void modifyText(ModifyEvent e) {
			if (e.widget == programLocationText) {
				// Recompute default working directory only if a corresponding
				// set of settings did not exist previously.
				currentSettings.programLocation = programLocationText.getText();
				// indexOf compares by program location only. If the typed path was saved before, a
				// clone of that entry replaces currentSettings and restores its directory,
				// arguments and console flag. Cloning keeps later edits from changing the history
				// entry.
				int idx = pastSettings.indexOf(currentSettings);
				if (idx != -1) {
					currentSettings = pastSettings.get(idx).clone();
				} else {
					// For example, /usr/bin/app gives /usr/bin as the working directory.
					currentSettings.workingDirectory = getDirForProgram(currentSettings.programLocation);
				}
				// The program location is left out so that the combo's item list and the text
				// being typed are not reset.
				setupControlValues(false);
			} else if (e.widget == workingDirectoryText) {
				currentSettings.workingDirectory = workingDirectoryText.getText();
			} else if (e.widget == programArgumentsText) {
				currentSettings.programArguments = programArgumentsText.getText();
			}
			setPageComplete(validatePage(true));
		}
	};

	/**
	 * Returns the program path without its last segment, in OS form, or an empty string if parsing
	 * throws.
	 */
	private static String getDirForProgram(String program) {
		try {
			IPath p = Path.fromOSString(program);
			return p.removeLastSegments(1).toOSString();
		} catch (Exception e) {
			// do not throw
		}
		return "";
	}
    
    private void setupControlValues(boolean includeProgramLocation) {
        removeModifyListeners();

        // Rebuilds the drop-down from the history in list order, then shows the current program.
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
     * Checks the program first and then the working directory, so only the first missing value is
     * reported. With reportError false, the page is just marked incomplete and any previous error
     * message is cleared.
     */
    private boolean validatePage(boolean reportError) {
    	setErrorMessage(null);
    	if (currentSettings.programLocation == null || currentSettings.programLocation.length() == 0) {
    		if(reportError) {
    			setErrorMessage(Messages.NEWAPP_PAGE_MISSING_CMDLINE);
    		}
    		return false;
    	}
    	if ((currentSettings.workingDirectory == null) || currentSettings.workingDirectory.length() == 0) {
    		if(reportError) {
    			setErrorMessage(Messages.NEWAPP_PAGE_MISSING_WDIR);
    		}
            return false;
        }
    	return true;
    }
    
	/**
	 * Reads count entries from the section. The first entry read, which is the most recently saved
	 * one, becomes currentSettings as a copy, so edits do not alter the history.
	 */
	public void loadDialogSettings() {
		pastSettings = new ArrayList<Settings>();
		IDialogSettings ds = getDialogSettings();
		// Read the amount of past settings stored in the dialog settings
		int count = 0;
		try {
			// getInt throws NumberFormatException when the key is absent, as on first use, which
			// leaves count at 0.
			count = ds.getInt(DS_SETTINGS_COUNT);
		} catch (NumberFormatException nfe) {
			// do nothing
		}
		// Read all past settings and store them.
		for (int i = 0 ; i < count ; i++) {
			Settings s = new Settings();
			s.programLocation = notNull(ds.get(DS_PROGRAM_LOCATION + i));
			s.workingDirectory = notNull(ds.get(DS_WORKING_DIRECTORY + i));
			s.programArguments = notNull(ds.get(DS_ARGUMENTS + i));
			// An absent key reads as false.
			s.openConsole = ds.getBoolean(DS_OPEN_CONSOLE + i);
			if (currentSettings == null) {
				currentSettings = s.clone();
			}
			pastSettings.add(s);
		}
		// Create a default current settings if there was no saved settings
		if (currentSettings == null) {
			currentSettings = new Settings();
		}
        // Marks the page incomplete up front when the restored program or directory is empty.
        setPageComplete(validatePage(false));
	}

	/**
	 * Removing by equality drops any entry for the same program before reinserting at index 0. For
	 * example, history [A, B, C] with current settings for B becomes [B, A, C], so the count stays
	 * 3 and no program appears twice.
	 */
	public void saveDialogSettings() {
		IDialogSettings ds = getDialogSettings();
		// Add the current settings in the past settings, putting it on top
		pastSettings.remove(currentSettings);
		pastSettings.add(0, currentSettings);
		ds.put(DS_SETTINGS_COUNT, pastSettings.size());
		// Save all past settings in the dialog settings
		for (int i = 0 ; i < pastSettings.size() ; i++) {
			Settings s = pastSettings.get(i);
			ds.put(DS_PROGRAM_LOCATION + i, s.programLocation);
			ds.put(DS_WORKING_DIRECTORY + i, s.workingDirectory);
			ds.put(DS_ARGUMENTS + i, s.programArguments);
			ds.put(DS_OPEN_CONSOLE + i, s.openConsole);
		}
	}
	
	private static String notNull(String str) {
		return str != null ? str : "";
	}

}
