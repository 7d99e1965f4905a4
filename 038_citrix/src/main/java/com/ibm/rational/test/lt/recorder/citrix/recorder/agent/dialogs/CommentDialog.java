package com.ibm.rational.test.lt.recorder.citrix.recorder.agent.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CommentDialog extends Dialog {
	// The text entered by the user
	private String	content;

	// The title of the dialog
	private String	dialogTitle;

	// The recorder window
	private Shell	recorderWindow;

	
	
	public CommentDialog(Shell parentShell, String title, String label, Shell recWindow) {
		super(parentShell);
		// RESIZE is added to the inherited style so the user can enlarge the multi-line text area.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		
		// Sets the title of the dialog
		this.dialogTitle	=	title;
		this.recorderWindow	=	recWindow;
	}
	
	
	public String getContent() {
		return(content);
	}
		
	
	
	protected Control createDialogArea(Composite parent) {
		final Composite c = (Composite) super.createDialogArea(parent);
		
		final Text text = new Text(c, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI);
		text.setLayoutData(new GridData(GridData.FILL_BOTH));
		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				content	=	text.getText();
				// Every edit re-checks the text, so OK is enabled only while the comment is
				// non-empty; whitespace alone still counts as content.
				getButton(IDialogConstants.OK_ID).setEnabled(!content.equals(""));
			}
		});
		
		return(c);
	}
	
	
	public void create() {
		// Buttons exist only after super.create(), so disabling OK has to come after it.
		super.create();
		// In the beginning, the OK button is always disabled
		getButton(IDialogConstants.OK_ID).setEnabled(false);
		getShell().setText(dialogTitle);
	}
	
	
	protected void initializeBounds() {
		super.initializeBounds();
		
		// This is for positionning the dialog
		Rectangle rect = Display.getCurrent().getPrimaryMonitor().getClientArea();
		
		// Any failure here, such as a null recorder window, is swallowed and the bounds set by
		// super are kept.
		try {
			// Dialog is placed at the center of the Recorder Window
			Point s = recorderWindow.getSize();
			Point l = recorderWindow.getLocation();

			// The dialog is a quarter of the primary monitor's client area, e.g. 1920x1080 gives
			// 480x270; the width/8 and height/8 offsets are half that size, centring it on the
			// recorder window.
			getShell().setSize(rect.width / 4, rect.height / 4);
			getShell().setLocation(l.x + s.x / 2 - rect.width / 8, l.y + s.y / 2 - rect.height / 8);
		} catch(Exception e) {
		}
	}
	
}
