/*
 * Shows a title-area dialog where the user picks one of five logging levels with radio buttons and
 * sets two check-box options, either in edit mode or read-only. The constructor copies the level,
 * preserve-file and XML-carriage values into a private options object. Every button event writes
 * straight into that copy, and the caller reads it back through getLogOptions after the dialog
 * closes. The check boxes are enabled or disabled according to the chosen level, both when the
 * area is built and each time a level button fires.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.dialogs;

import com.ibm.rational.test.lt.ws.stubs.server.logger.LoggingLevelAndOptions;
import com.ibm.rational.test.lt.ws.stubs.ui.utils.STUBS_IMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class LoggingOptionsDialog extends TitleAreaDialog implements SelectionListener {

	/**
	 * When false, every level button and both check boxes are disabled, and so is Cancel, so the
	 * dialog only displays the values.
	 */
	private boolean editable;
	
	/**
	 * The dialog owns this copy, so changes made here never reach the object passed to the
	 * constructor; the caller has to take this one from getLogOptions.
	 */
	private LoggingLevelAndOptions logOptions = new LoggingLevelAndOptions();

	/**
	 * Key under which each level button stores its index; widgetSelected reads it back to map the
	 * button to a level.
	 */
	private static final String IDX="idx"; //$NON-NLS-1$

	public LoggingOptionsDialog(Shell parentShell, LoggingLevelAndOptions logOptions, boolean editable) {
		super(parentShell);
		this.logOptions.setLogLevel(logOptions.getLogLevel());
		this.logOptions.setPreservePreviousFile(logOptions.preservePreviousFile());
		this.logOptions.setWithXMLCarriage(logOptions.withXMLCarriage());
		this.editable=editable;
	}

	@Override
	protected int getShellStyle() {
		return SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE | SWT.MODELESS;
	}

	@Override
	protected Control createButtonBar(Composite parent) {
		// The buttons exist only after the superclass builds the bar, so Cancel is disabled here;
		// any exception from the lookup is ignored and the bar is still returned.
		Control ctrl= super.createButtonBar(parent);
		try{
			getButton(IDialogConstants.CANCEL_ID).setEnabled(editable);
		}catch(Exception x){};
		return ctrl;
	}
	@Override
	protected Control createDialogArea(Composite parent) {

		getShell().setText(Messages.StubLogOptionsDialog_ShellTitle);
		setTitle(editable? Messages.StubLogOptionsDialog_EditTitle: Messages.StubLogOptionsDialog_ViewTitle);
		setMessage(editable? Messages.StubLogOptionsDialog_EditDesc: Messages.StubLogOptionsDialog_ViewDesc);
		setTitleImage(STUBS_IMG.Get(POOL.WIZBAN, "configure_log_wiz.gif")); //$NON-NLS-1$

		Composite base = (Composite) super.createDialogArea(parent);

		Composite main = new Composite(base, SWT.NONE);
		GridLayout gl = new GridLayout();
		main.setLayout(gl);
		main.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		if(!editable) base.setFocus();
		
		Group logLevels = new Group(main, SWT.NONE);
		logLevels.setLayout(new GridLayout());
		logLevels.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		logLevels.setText(Messages.StubLogOptionsDialog_LogLevel);

		// A button's index equals its level number, 0 to 4, and the switch in widgetSelected
		// relies on that.
		levelButtons = new Button[5];
		for (int i = 0; i < 5; i++) {
			levelButtons[i] = new Button(logLevels, SWT.RADIO);
			levelButtons[i].setSelection(false);
			levelButtons[i].setData(IDX, new Integer(i));
			levelButtons[i].addSelectionListener(this);
			levelButtons[i].setEnabled(editable);
		}
		levelButtons[0].setText(Messages.StubLogOptionsDialog_LogLevel_0);
		levelButtons[1].setText(Messages.StubLogOptionsDialog_LogLevel_1);
		levelButtons[2].setText(Messages.StubLogOptionsDialog_LogLevel_2);
		levelButtons[3].setText(Messages.StubLogOptionsDialog_LogLevel_3);
		levelButtons[4].setText(Messages.StubLogOptionsDialog_LogLevel_4);

		// Precondition: the incoming level must lie in 0 to 4, or this index goes out of bounds.
		levelButtons[logOptions.getLogLevel()].setSelection(true);

		Composite options = new Composite(base, SWT.NONE);
		options.setLayout(new GridLayout());
		options.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		overwriteBtn = new Button(options, SWT.CHECK);
		overwriteBtn.setText(Messages.StubLogOptionsDialog_Overwrite);
		// The box shows overwrite, which is the inverse of preserve-previous-file; widgetSelected
		// inverts it back.
		overwriteBtn.setSelection(!logOptions.preservePreviousFile());
		overwriteBtn.setEnabled(editable && logOptions.canLog());
		overwriteBtn.addSelectionListener(this);
		serializeBtn = new Button(options, SWT.CHECK);
		serializeBtn.setText(Messages.StubLogOptionsDialog_Serialize);
		serializeBtn.setSelection(logOptions.withXMLCarriage());
		// XML carriage only applies above level 1: for example, level 2 enables it, while levels 0
		// and 1 leave it greyed out even in edit mode.
		serializeBtn.setEnabled(editable && (logOptions.getLogLevel()>1));
		serializeBtn.addSelectionListener(this);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(base, "com.ibm.rational.test.lt.ws.stubs.ui.wssl0010"); //$NON-NLS-1$

 		return base;
	}

	private Button[] levelButtons;
	private Button overwriteBtn;
	private Button serializeBtn;

	public LoggingLevelAndOptions getLogOptions(){ return logOptions; }

	public void widgetDefaultSelected(SelectionEvent evt) { }

	public void widgetSelected(SelectionEvent evt) {

		if (evt.widget == null) return;

		if (evt.widget==overwriteBtn){
			logOptions.setPreservePreviousFile(!overwriteBtn.getSelection());
			return;
		}
		if (evt.widget==serializeBtn){
			logOptions.setWithXMLCarriage(serializeBtn.getSelection());
			return;
		}		
		// Only level buttons carry the index key; any other widget yields null and nothing
		// changes.
		Object o = evt.widget.getData(IDX);
		if (o != null && o instanceof Integer) {

			Integer i = (Integer) o;
			// Level 0 disables both options, 1 allows only overwrite, and 2 to 4 allow both; the
			// check-box selections themselves are left as they are.
			switch (i) {
			case 1:
				overwriteBtn.setEnabled(true);
				serializeBtn.setEnabled(false);
				logOptions.setLogLevel(1);
				break;
			case 2:
			case 3:
			case 4:
				overwriteBtn.setEnabled(true);
				serializeBtn.setEnabled(true);
				logOptions.setLogLevel(i);
				break;
			default:
				overwriteBtn.setEnabled(false);
				serializeBtn.setEnabled(false);
				logOptions.setLogLevel(0);
				break;
			}
		}
	}


}
