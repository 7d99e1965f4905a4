/*
 * Shows a modal settings dialog for choosing a solver, the Maxima and Matlab executable paths, and
 * a communication port. The caller sets the package-visible fields solver, maximaExePath,
 * matlabExePath and PORT before opening the dialog. createDialogArea copies these fields into
 * widgets, and the listeners write each edit back into the same fields, so the caller reads its
 * results from them after the dialog closes. The port range is checked only when OK is pressed.
 */
package com.ibm.rhapsody.pce;

import java.io.File;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A Dialog that pops up when the user preferences for the PCE Environment are
 * being edited/set.
 */
public class SettingsDialog extends Dialog {
	
	/** The text shown when an executable path is not set */
	protected static final String StrNotSet = "<not set>";
	
	/**
	 * Defaults to 5106. The port text listener overwrites it after each edit that parses as an
	 * integer, and buttonPressed checks its range.
	 */
	int PORT = 5106;
	String solver = null;
	String maximaExePath = null;
	String matlabExePath = null;
	/**
	 * Becomes true on any OK press, before the port check runs; nothing in this class sets it back
	 * to false.
	 */
	boolean applyChanges = false;
	Label solverLabel;
	Combo solverCombo;
	Group solverInfo;
	Label maximaPathLabel;
	Text maximaPathText;
	Button browseMaximaPathButton;
	Label matlabPathLabel;
	Text matlabPathText;
	Button browseMatlabPathButton;
	Label portLabel;
	Text portText;

	SettingsDialog(Shell parent) {
		super(parent);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		// For example, PORT 80 fails because 1024 > 80, so an error box is shown. The return skips
		// super.buttonPressed, which keeps the dialog open with its current values. Ports 1024 and
		// 65535 both pass.
		if (buttonId == Dialog.OK) {
			applyChanges = true;
			if (1024 > PORT || PORT > 65535) {
				MessageBox msg = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
				msg.setText("Invalid port number!");
				msg.setMessage("Communication Port should be between 1024 and 65535");
				msg.open();
				return;
			}
		}
		// Cancel and a valid OK reach Dialog's own handling, which closes the dialog with the
		// matching return code.
		super.buttonPressed(buttonId);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite base = new Composite(parent, SWT.NULL);
		getShell().setText("PCE Environment Settings");
		// Three columns: each label takes one, its control spans the other two, and the path group
		// spans all three.
		base.setLayout(new GridLayout(3, false));

		// Selecting the solver...
		solverLabel = new Label(base, SWT.NULL);
		solverLabel.setText("Solver");
		solverCombo = new Combo(base, SWT.DROP_DOWN | SWT.READ_ONLY);
		String[] solverItems = new String[] { "maxima",
				"matlab symbolic math toolbox" };
		solverCombo.setItems( solverItems);
		// Preselects the stored solver. The field changes only through the selection listener, so
		// an untouched combo leaves the caller's value in place.
		if ( solver != null) solverCombo.setText( solver);
		GridData gridData = new GridData(SWT.FILL, GridData.CENTER, true, false);
		gridData.horizontalSpan = 2;
		solverCombo.setLayoutData(gridData);

		// Defining the solver specific information
		solverInfo = new Group(base, SWT.NULL);
		solverInfo.setText("Executable Paths");
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		solverInfo.setLayout( gridLayout);
		gridData = new GridData(SWT.FILL, GridData.CENTER, true, false);
		gridData.horizontalSpan = 3;
		solverInfo.setLayoutData( gridData);
		// Maxima Path Information
		maximaPathLabel = new Label(solverInfo, SWT.NULL);
		maximaPathLabel.setText("Maxima Executable Path:");
		maximaPathText = new Text(solverInfo, SWT.BORDER | SWT.SINGLE);
		gridData = new GridData(SWT.FILL, GridData.CENTER, true, false);
		gridData.widthHint = 240;
		maximaPathText.setLayoutData(gridData);
		// A null path shows the StrNotSet placeholder. The Modify listeners are attached further
		// down, so these initial setText calls do not write back into the fields.
		if (maximaExePath != null) {
			maximaPathText.setText( maximaExePath);
		} else {
			maximaPathText.setText(StrNotSet);
		}
		browseMaximaPathButton = new Button(solverInfo, SWT.PUSH);
		browseMaximaPathButton.setText("...");
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.BEGINNING;
		browseMaximaPathButton.setLayoutData( gridData);
		// Matlab Path Information
		matlabPathLabel = new Label(solverInfo, SWT.NULL);
		matlabPathLabel.setText("Matlab Executable Path:");
		matlabPathText = new Text(solverInfo, SWT.BORDER | SWT.SINGLE);
		gridData = new GridData(SWT.FILL, GridData.CENTER, true, false);
		gridData.widthHint = 240;
		matlabPathText.setLayoutData(gridData);
		if (matlabExePath != null) {
			matlabPathText.setText( matlabExePath);
		} else {
			matlabPathText.setText(StrNotSet);
		}
		browseMatlabPathButton = new Button(solverInfo, SWT.PUSH);
		browseMatlabPathButton.setText("...");
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.BEGINNING;
		browseMatlabPathButton.setLayoutData( gridData);

		// Defining the common environment settings
		portLabel = new Label(base, SWT.NULL);
		portLabel.setText("Communication Port:");
		gridData = new GridData();
		portLabel.setLayoutData(gridData);
		portText = new Text(base, SWT.BORDER | SWT.SINGLE);
		// Shows the current PORT, which defaults to 5106.
		portText.setText(new Integer(PORT).toString());
		gridData = new GridData(SWT.FILL, GridData.CENTER, true, false);
		gridData.horizontalSpan = 2;
		portText.setLayoutData(gridData);
		
		// Sets the Maxima controls' enabled state once for the initial solver, before any
		// selection event can occur.
		enableMaximaControlsBySolver();

		solverCombo.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Copies the chosen item into solver first, because enableMaximaControlsBySolver
				// reads that field.
				solver = solverCombo.getText();
				enableMaximaControlsBySolver();
			}
		});
		
		browseMaximaPathButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				FileDialog fd = new FileDialog(getShell(), SWT.OPEN);
				fd.setText("Maxima Executable");
				File maximaExeFile = new File(maximaPathText.getText());
				// If the current text is not an existing path (for example the "<not set>"
				// placeholder), browsing starts at C:/.
				if (!maximaExeFile.exists()) {
					fd.setFilterPath("C:/");
				} else {
					fd.setFilterPath( maximaPathText.getText());
				}
				String[] filterExt = { "maxima.exe" };
				fd.setFilterExtensions(filterExt);
				String selected = fd.open();
				// A cancelled file dialog returns null and leaves the text unchanged.
				if (selected != null) {
					// Rebuilds the full path from the folder and file name with a backslash
					// separator. The path is kept only if the file exists and ends with
					// maxima.exe; otherwise the placeholder replaces it.
					File f = new File(fd.getFilterPath() + '\\'
							+ fd.getFileName());
					if (f.exists() && f.getAbsolutePath().endsWith("maxima.exe")) {
						maximaPathText.setText( f.getAbsolutePath());
					} else {
						maximaPathText.setText( StrNotSet);
					}
				}
			}
		});

		browseMatlabPathButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				FileDialog fd = new FileDialog(getShell(), SWT.OPEN);
				fd.setText("Matlab Executable");
				File matlabExeFile = new File(matlabPathText.getText());
				if (!matlabExeFile.exists()) {
					fd.setFilterPath("C:/");
				} else {
					fd.setFilterPath(matlabPathText.getText());
				}
				String[] filterExt = { "MATLAB.exe" };
				fd.setFilterExtensions(filterExt);
				String selected = fd.open();
				if (selected != null) {
					// Same rebuild and check as the Maxima browse, but the name must end with
					// MATLAB.exe.
					File f = new File(fd.getFilterPath() + '\\'
							+ fd.getFileName());
					if (f.exists() && f.getAbsolutePath().endsWith("MATLAB.exe")) {
						matlabPathText.setText(f.getAbsolutePath());
					} else {
						matlabPathText.setText(StrNotSet);
					}
				}
			}
		});

		maximaPathText.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event event) {
				try {
					// Every edit is copied into maximaExePath, including the placeholder written
					// by the browse handler, so after an edit the field can hold "<not set>"
					// rather than null.
					maximaExePath = maximaPathText.getText();
					getButton(IDialogConstants.OK_ID).setEnabled(true);
				} catch (Exception e) {
					getButton(IDialogConstants.OK_ID).setEnabled(false);
				}
			}
		});
		
		matlabPathText.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event event) {
				try {
					// Same copy-back for matlabExePath; the placeholder can end up stored here as
					// well.
					matlabExePath = matlabPathText.getText();
					getButton(IDialogConstants.OK_ID).setEnabled(true);
				} catch (Exception e) {
					getButton(IDialogConstants.OK_ID).setEnabled(false);
				}
			}
		});

		portText.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event event) {
				try {
					// Non-numeric text such as "51a" throws a NumberFormatException. The catch
					// then disables OK, and PORT keeps its last parsed value. Any integer enables
					// OK, and out-of-range values are caught later in buttonPressed.
					PORT = new Integer(portText.getText());
					getButton(IDialogConstants.OK_ID).setEnabled(true);
				} catch (Exception e) {
					getButton(IDialogConstants.OK_ID).setEnabled(false);
				}
			}
		});

		return base;
	}

	/**
	 * Define the enable/disable controls for the elements of the UI that are
	 * related with the solver
	 */
	protected void enableMaximaControlsBySolver() {
		// Only the exact Matlab item text disables the Maxima controls; a null solver or "maxima"
		// enables them. The Matlab controls are never disabled here.
		if (solver != null && solver.equals("matlab symbolic math toolbox")) {
			maximaPathLabel.setEnabled(false);
			maximaPathText.setEnabled(false);
			browseMaximaPathButton.setEnabled(false);
		} else {
			maximaPathLabel.setEnabled(true);
			maximaPathText.setEnabled(true);
			browseMaximaPathButton.setEnabled(true);
		}

	}

}
