/*
 * Asks the user either to start a new response time by typing a name or to stop one picked from
 * rtList. Two radio buttons choose the mode, and enableWidgets enables only that mode's inputs.
 * Every radio click, text edit or combo change runs validateDialog, which enables OK and stores
 * rtName and starter. A new name must be non-empty and not already in rtList, and a stopper needs
 * non-empty combo text. Callers read getRTName and isStarter once the dialog has closed.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.agent.dialogs;

import com.ibm.rational.test.lt.recorder.citrix.recorder.agent.util.TRUtils;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ResponseTimeDialog extends Dialog {
	// The recorder window
	private Shell	recorderWindow;

	// The response time name
	private String	rtName;

	// Starter or stopper
	private boolean	starter;

	// A list of available tags
	private List	rtList;

	// GUI elements
	private Button	starterBtn, stopperBtn;

	private Label	starterLbl, stopperLbl;

	private Text	starterTxt;

	private Combo	stopperCb;

	
	
	/**
	 * rtList must not be null, since createDialogArea calls isEmpty, iterator and contains on it.
	 */
	public ResponseTimeDialog(Shell parentShell, Shell recWindow, List rtList) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.recorderWindow = recWindow;
		this.rtList = rtList;
	}

	public String getRTName() {
		return (rtName);
	}

	public boolean isStarter() {
		return (starter);
	}


	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite) super.createDialogArea(parent);

		// Sets the layout
		GridLayout gl = new GridLayout();
		gl.marginWidth = 15;
		c.setLayout(gl);
		
		Group grp = new Group(c, SWT.NONE);
		GridLayout gl2 = new GridLayout(3, false);
		grp.setLayout(gl2);
		grp.setLayoutData(new GridData(GridData.FILL_BOTH));
		grp.setText(TRUtils.TR("RT_GRP_TITLE"));

		starterBtn = new Button(grp, SWT.RADIO);
		starterBtn.setText(TRUtils.TR("RT_BTN_STARTER"));
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan =	3;
		starterBtn.setLayoutData(gd);
		
		// This invisible label fills the first of the three columns, so the name label and text
		// field are indented under the radio button.
		createLabel(grp, SWT.NONE, "xx", false, false);
		starterLbl = createLabel(grp, SWT.NONE, TRUtils.TR("RT_LBL_NAME"), true, true);

		starterTxt = new Text(grp, SWT.BORDER);
		starterTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		stopperBtn = new Button(grp, SWT.RADIO);
		stopperBtn.setText(TRUtils.TR("RT_BTN_STOPPER"));
		// The same GridData as the starter button, so this radio button also spans all three
		// columns.
		stopperBtn.setLayoutData(gd);
		// With no tags to stop, the stopper mode can't be chosen.
		if(rtList.isEmpty()) {
			stopperBtn.setEnabled(false);
		}

		// This empty label indents the stopper row the same way the "xx" label indents the starter
		// row.
		new Label(grp, SWT.NONE);
		stopperLbl = createLabel(grp, SWT.NONE, TRUtils.TR("RT_LBL_NAME"), true, false);

		stopperCb = new Combo(grp, SWT.READ_ONLY);
		stopperCb.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		stopperCb.setEnabled(false);
		Iterator I = rtList.iterator();
		while(I.hasNext()) {
			Object obj = I.next();
			stopperCb.add(obj.toString());
		}
		// If rtList is empty, nothing is selected and the combo text stays empty, so
		// validateDialog never accepts the stopper branch.
		stopperCb.select(0);
		
		// Both radio listeners pass the starter button's state, so the enabled widgets follow the
		// starter radio whichever button was clicked.
		starterBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				enableWidgets(starterBtn.getSelection());
				validateDialog();
			}
		});
		
		stopperBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				enableWidgets(starterBtn.getSelection());
				validateDialog();
			}
		});

		starterTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				validateDialog();
			}
		});

		stopperCb.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validateDialog();
			}
		});

		// Setting a selection in code fires no selection event in SWT, so the widget states are
		// set here directly.
		starterBtn.setSelection(true);
		enableWidgets(true);
		starterTxt.setFocus();

		return (c);
	}

	/**
	 * The OK button only exists after super.create() has built the button bar, so it can be
	 * disabled only after that call.
	 */
	public void create() {
		super.create();

		// In the beginning, the Create button is always disabled
		Button b = getButton(IDialogConstants.OK_ID);
		b.setEnabled(false);

		getShell().setText(TRUtils.TR("RT_DLG_TITLE"));
	}

	/**
	 * The width is a quarter of the primary monitor's client area and the height is kept. The
	 * dialog is centred horizontally on the recorder window and raised by a twelfth of the monitor
	 * height. For a 1920x1080 monitor and a recorder at (100,100) sized 400x300, the width is 480,
	 * x = 100+200-240 = 60 and y = 100+150-90 = 160. If recorderWindow is null, the exception is
	 * caught and the default bounds stay.
	 */
	protected void initializeBounds() {
		super.initializeBounds();

		// This is for positionning the dialog
		Rectangle rect = Display.getCurrent().getPrimaryMonitor().getClientArea();

		try {
			// Dialog is placed at the center of the Recorder Window
			Point s = recorderWindow.getSize();
			Point l = recorderWindow.getLocation();

			getShell().setSize(rect.width / 4, getShell().getSize().y);
			getShell().setLocation(l.x + s.x / 2 - rect.width / 8, l.y + s.y / 2 - rect.height / 12);
		} catch(Exception e) {
		}
	}

	/**
	 * Gives the starter inputs act and the stopper inputs the opposite, so only one mode's inputs
	 * are enabled at a time.
	 */
	private void enableWidgets(boolean act) {
		starterLbl.setEnabled(act);
		starterTxt.setEnabled(act);
		stopperLbl.setEnabled(!act);
		stopperCb.setEnabled(!act);
	}

	/**
	 * rtName and starter are stored before the duplicate check, so OK stays disabled while they
	 * already hold the typed name. For example, if rtList holds "Login", typing "Login" disables
	 * OK and typing "Login2" enables it. If neither branch applies, OK is disabled.
	 */
	private void validateDialog() {
		if(starterBtn.getSelection() && (!starterTxt.getText().equals(""))) {
			rtName = starterTxt.getText();
			starter = true;
			if(!rtList.contains(rtName)) {
				getButton(IDialogConstants.OK_ID).setEnabled(true);
			} else {
				getButton(IDialogConstants.OK_ID).setEnabled(false);
			}
		} else {
			if(stopperBtn.getSelection() && (!stopperCb.getText().equals(""))) {
				starter = false;
				rtName = stopperCb.getText();
				getButton(IDialogConstants.OK_ID).setEnabled(true);
			} else {
				getButton(IDialogConstants.OK_ID).setEnabled(false);
			}
		}
	}

	/**
	* This method is used to create a label with the given text and visibility.
	*/
	private Label createLabel(Composite parent, int style, String text, boolean visible, boolean enabled) {
		Label lbl = new Label(parent, style);
		lbl.setText(text);
		lbl.setVisible(visible);

		return lbl;
	}
	
}
