package com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.dialogs;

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

/**
 * This class represents the user interface for adding a comment.
 * 
 */
public class CommentDialog extends Dialog {

	private String dialogTitle;
	/**
	 * Stays null until the user first edits the text, so getContent can return null.
	 */
	private String content;
	private Shell recorderWindow;

	/**
	 * Constructor.
	 * 
	 * @param parent
	 *            - the parent shell
	 * @param title
	 *            - the title of the dialog
	 * @param label
	 *            - the label of the text widget
	 * @param recWindow
	 *            - the Recorder window (for positioning)
	 */
	public CommentDialog(Shell parent, String title, String label,
			Shell recWindow) {
		super(parent);
		setShellStyle(super.getShellStyle() | SWT.RESIZE);
		dialogTitle = title;
		recorderWindow = recWindow;
	}

	/**
	 * Getter for the text
	 * 
	 * @return the text
	 */
	public String getContent() {
		return content;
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

		final Text text = new Text(c, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL
				| SWT.H_SCROLL);
		text.setLayoutData(new GridData(GridData.FILL_BOTH));
		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// The listener only fires after create(), so the OK button already exists here. An
				// empty text disables OK again.
				content = text.getText();
				getButton(IDialogConstants.OK_ID).setEnabled(
						!content.equals(""));
			}
		});

		return c;
	}

	/**
	 * Creates the dialog.
	 */
	public void create() {
		super.create();
		// The button bar exists only after super.create(). OK starts disabled because an untouched
		// text fires no modify event.
		getButton(IDialogConstants.OK_ID).setEnabled(false);
		getShell().setText(dialogTitle);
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

			// The shell is a quarter of the primary monitor's client area. The offset of width/8
			// and height/8 is half of that, so the dialog is centred on the recorder window. For a
			// 1600x1200 area the shell is 400x300, moved 200 left and 150 up from the recorder's
			// centre.
			getShell().setSize(rect.width / 4, rect.height / 4);
			getShell().setLocation(l.x + s.x / 2 - rect.width / 8,
					l.y + s.y / 2 - rect.height / 8);
		} catch (Exception e) {
		}
	}

}
