package com.ibm.rational.test.lt.ui.citrix.recorder.dialogs;

import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;
import com.ibm.rational.test.lt.ui.citrix.util.StatusUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;
import org.eclipse.ui.dialogs.SelectionStatusDialog;

/**
 * Collects a free-text comment and keeps OK disabled while the text is empty or has not yet been
 * edited.
 */
public class CommentDialog extends SelectionStatusDialog {

	private static final String WELCOME = UiCitrixPlugin.getResourceString("DialogBox.WelcomeMsg"); //$NON-NLS-1$
	String content;
	private ISelectionStatusValidator validator;

	public CommentDialog(Shell parent, String title, String label) {
		super(parent);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		validator = new SelectionStatusValidator();
		setTitle(title);
		setMessage(label);
	}

	public String getContent() {
		return content;
	}

	/**
	 * Reset the text box if the user didn't change the text
	 */
	public void resetString(Text t) {
		// Only the untouched welcome text is cleared, so the first key press or left click empties
		// the box and later ones keep the user's input.
		if (t.getText().equals(WELCOME))
			t.setText(""); //$NON-NLS-1$
	}

	/**
	 * Compute the result of the dialog
	 */
	protected void computeResult() {
		List ret = new ArrayList();
		ret.add(content);
		setResult(ret);
	}

	/**
	 * Validate the use input and enable the OK button if needed
	 */
	protected void validateDialog() {
		// The result must be computed first because the validator reads its first element.
		computeResult();
		updateStatus(validator.validate(getResult()));
	}

	/**
	 * The part of the dialog box where it is populating with graphical contents
	 */
	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite) super.createDialogArea(parent);
		
		createMessageArea(c);

		final Text text = new Text(c, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		text.setLayoutData(new GridData(GridData.FILL_BOTH));

		text.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				resetString(text);
			}
		});

		text.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				if (e.button == 1) //1 = left click
					resetString(text);
			}
		});
		
		
		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Every edit, including the initial welcome text and the reset to empty, refreshes
				// content and the OK state.
				content = text.getText();
				validateDialog();
			}
		});

		// Set after the modify listener is attached, so content starts as the welcome text.
		text.setText(WELCOME);


		return c;
	}

	/**
	 * After the window is created, disable the OK button by default
	 */
	public void create() {
		super.create();
		// The OK button is created enabled after the dialog area is built; disabling it here stops
		// the untouched welcome text from being submitted.
		getOkButton().setEnabled(false);
	}

	
	/**
	 * Place the dialog next to the recorder control
	 */
	protected void initializeBounds() {
		super.initializeBounds();

		// Get the size of the screen
		Rectangle rect = Display.getCurrent().getPrimaryMonitor()
				.getClientArea();
		// Placement is best effort: any exception leaves the default bounds. The size is a quarter
		// of the primary monitor's client area in each direction, for example 480x260 for a
		// 1920x1040 area.
		try {
			// Get the recorder control position
			Point recControl = RecorderControl.getCurrentShell()
					.getLocation();
			// Place the dialog box under the recorder control
			getShell().setLocation(recControl.x, recControl.y + 30);
			// Set a proper size
			getShell().setSize(rect.width / 4, rect.height / 4);
		} catch (Exception e) {
		}

	}

	/**
	 * Basic class validator
	 */
    private static class SelectionStatusValidator implements
			ISelectionStatusValidator {

		public IStatus validate(Object[] selection) {
			// Expects at least one element, which computeResult always supplies; a null content is
			// not a String and passes as OK.
			Object obj = selection[0];
			if (obj instanceof String
					&& ((String) obj).equals(""))
				return StatusUtils
						.createErrorStatus(UiCitrixPlugin.getResourceString("DialogBox.EmptyComment_ERROR_")); //$NON-NLS-1$
			return StatusUtils.createOkStatus();
		}
	}
}
