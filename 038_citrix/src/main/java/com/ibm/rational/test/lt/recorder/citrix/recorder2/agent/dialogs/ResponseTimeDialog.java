package com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.dialogs;

import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.util.TRUtils;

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

/**
 * This class represents the user interface for creating a response time
 * measurement, either the starter part or the stopper part.
 * 
 */
public class ResponseTimeDialog extends Dialog {

	private Shell recorderWindow;
	private List rtList;
	private String rtName;
	private boolean starter;

	private Button starterBtn;
	private Text starterTxt;
	private Label starterLbl;
	private Button stopperBtn;
	private Combo stopperCb;
	private Label stopperLbl;

	/**
	 * Constructor.
	 * 
	 * @param parent
	 *            - the parent shell
	 * @param recWindow
	 *            - the Recorder window (for positioning)
	 * @param rtList
	 *            - the list of all response time starter names
	 */
	public ResponseTimeDialog(Shell parent, Shell recWindow, List rtList) {
		super(parent);
		setShellStyle(super.getShellStyle() | SWT.RESIZE);
		recorderWindow = recWindow;
		this.rtList = rtList;
	}

	/**
	 * Getter for the response time name.
	 * 
	 * @return the response time name
	 */
	public String getRTName() {
		return rtName;
	}

	/**
	 * Getter for the check whether is starter or stopper.
	 * 
	 * @return true for starter, false for stopper
	 */
	public boolean isStarter() {
		return starter;
	}

	/**
	 * Creates the dialog content.
	 * 
	 * @param parent
	 *            - the parent shell
	 * @return the dialog content area
	 */
	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite) super.createDialogArea(parent);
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
		gd.horizontalSpan = 3;
		starterBtn.setLayoutData(gd);

		// This invisible label fills the first grid column, so the name label and text field sit
		// indented under the radio button.
		createLabel(grp, SWT.NONE, "xx", false, false);
		starterLbl = createLabel(grp, SWT.NONE,
				TRUtils.TR("RT_LBL_NAME"), true, true);

		starterTxt = new Text(grp, SWT.BORDER);
		starterTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		stopperBtn = new Button(grp, SWT.RADIO);
		stopperBtn.setText(TRUtils.TR("RT_BTN_STOPPER"));
		stopperBtn.setLayoutData(gd);

		// Without any existing starter there is nothing to stop, so the stopper option cannot be
		// chosen.
		if (rtList.isEmpty())
			stopperBtn.setEnabled(false);

		new Label(grp, SWT.NONE);
		stopperLbl = createLabel(grp, SWT.NONE,
				TRUtils.TR("RT_LBL_NAME"), true, false);

		stopperCb = new Combo(grp, SWT.READ_ONLY);
		stopperCb.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		stopperCb.setEnabled(false);
		Iterator it = rtList.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			stopperCb.add(obj.toString());
		}
		// With an empty list the index is out of range and SWT ignores it, leaving the combo text
		// empty.
		stopperCb.select(0);

		starterBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				enableWidgets(starterBtn.getSelection());
				validateDialog();
			}
		});

		stopperBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				// Selecting either radio button deselects the other. Reading starterBtn here gives
				// the right widget set for both listeners.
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
			public void modifyText(ModifyEvent evt) {
				validateDialog();
			}
		});

		// Setting the selection programmatically fires no selection event. validateDialog, which
		// needs the OK button, is therefore not called before the button bar is created.
		starterBtn.setSelection(true);
		enableWidgets(true);
		starterTxt.setFocus();

		return c;
	}

	/**
	 * Creates the dialog.
	 */
	public void create() {
		super.create();
		getButton(IDialogConstants.OK_ID).setEnabled(false);
		getShell().setText(TRUtils.TR("RT_DLG_TITLE"));
	}

	/**
	 * Initializes the position of the dialog.
	 */
	protected void initializeBounds() {
		super.initializeBounds();
		Rectangle rect = Display.getCurrent().getPrimaryMonitor()
				.getClientArea();

		try {
			Point s = recorderWindow.getSize();
			Point l = recorderWindow.getLocation();

			// The width is a quarter of the monitor's client width and the default height is kept.
			// The x offset of width/8 centres the dialog horizontally on the recorder window. The
			// y offset is height/12, for example 100 on a 1200 px high area.
			getShell().setSize(rect.width / 4, getShell().getSize().y);
			getShell().setLocation(l.x + s.x / 2 - rect.width / 8,
					l.y + s.y / 2 - rect.height / 12);
		} catch (Exception e) {
		}
	}

	/**
	 * Enables/disables widgets in the dialog.
	 * 
	 * @param act
	 *            - true for starter widgets, false for stopper widgets
	 */
	private void enableWidgets(boolean act) {
		starterLbl.setEnabled(act);
		starterTxt.setEnabled(act);
		stopperLbl.setEnabled(!act);
		stopperCb.setEnabled(!act);
	}

	/**
	 * Checks if the dialog is correctly filled in.
	 */
	private void validateDialog() {
		// rtName and starter are updated before OK is decided, so they follow the current input
		// even while OK stays disabled.
		if (starterBtn.getSelection() && !starterTxt.getText().equals("")) {
			rtName = starterTxt.getText();
			starter = true;
			// A starter name must be new. A name already in the list disables OK, so two starters
			// never share a name.
			if (!rtList.contains(rtName))
				getButton(IDialogConstants.OK_ID).setEnabled(true);
			else
				getButton(IDialogConstants.OK_ID).setEnabled(false);
		}

		else if (stopperBtn.getSelection() && !stopperCb.getText().equals("")) {
			starter = false;
			// A stopper can only pick an existing starter name, so no uniqueness check is needed.
			rtName = stopperCb.getText();
			getButton(IDialogConstants.OK_ID).setEnabled(true);
		}

		else
			getButton(IDialogConstants.OK_ID).setEnabled(false);
	}

	/**
	 * Creates a label in the dialog.
	 * 
	 * @param parent
	 *            - the parent composite
	 * @param style
	 *            - the label style
	 * @param text
	 *            - the label text
	 * @param visible
	 *            - the label visibility
	 * @param enabled
	 *            - the label state
	 * @return the label
	 */
	private Label createLabel(Composite parent, int style, String text,
			boolean visible, boolean enabled) {
		final Label lbl = new Label(parent, style);
		lbl.setText(text);
		lbl.setVisible(visible);

		return lbl;
	}
}
