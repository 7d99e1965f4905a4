/*
 * Shows one status line made of an icon label and a text label for error or warning messages. Each
 * setter first undoes any link state left by the previous message, then sets the icon and text and
 * lays the line out again. The link variants make the text look like a hyperlink; on mouse
 * release, goTo focuses a styled text field and selects a range in it. Labels come from the layout
 * provider's widget factory when it has one, else plain SWT labels are used.
 */
package com.ibm.rational.test.lt.ui.sap.util;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.ttt.common.protocols.ui.widget.IStyledText;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class SapErrorMessageComposite extends Composite {

	/**
	 * Shared workbench images are held statically for all instances, so loading this class needs a
	 * running workbench.
	 */
	private static final Image errorImg = PlatformUI.getWorkbench()
			.getSharedImages().getImage(ISharedImages.IMG_OBJS_ERROR_TSK);
	private static final Image warningImg = PlatformUI.getWorkbench()
			.getSharedImages().getImage(ISharedImages.IMG_OBJS_WARN_TSK);

	private Label imgLbl = null;
	private Label txtLbl = null;
	/**
	 * Non-null only while the text label acts as a link; resetMessage uses it to tell whether the
	 * link colour and listener must be undone.
	 */
	private MouseListener listener = null;

	private ExtLayoutProvider layout = null;

	public SapErrorMessageComposite(Composite parent, ExtLayoutProvider layout) {
		super(parent, SWT.NONE);

		this.layout = layout;

		setLayout(new GridLayout(2, false));
		setBackground(parent.getBackground());

		if (layout.getFactory() == null) {
			imgLbl = new Label(this, SWT.RIGHT);
			txtLbl = new Label(this, SWT.LEFT);
		} else {
			imgLbl = layout.getFactory().createLabel(this, new String());
			txtLbl = layout.getFactory().createLabel(this, new String());
		}
		// Starts with an empty message so no icon shows before the first update.
		setErrorMessage(null);

		imgLbl.setLayoutData(new GridData());
		txtLbl.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	private void resetMessage() {
		txtLbl.setCursor(null);
		// Only link mode changes the colour, so the foreground is reset together with the
		// listener.
		if (listener != null) {
			txtLbl.setForeground(null);
			txtLbl.removeMouseListener(listener);
			listener = null;
		}
	}

	public void setErrorMessage(String errorMsg) {
		resetMessage();

		// Null and empty both clear the line and hide the icon.
		if (errorMsg == null || "".equals(errorMsg)) { //$NON-NLS-1$
			imgLbl.setImage(null);
			txtLbl.setText(new String());
		} else {
			imgLbl.setImage(SapErrorMessageComposite.errorImg);
			txtLbl.setText(errorMsg);
		}
		// Packing sizes the image label to the new icon or to nothing before the composite is laid
		// out again.
		imgLbl.pack();
		layout();
	}

	public void setWarningMessage(String warningMsg) {
		resetMessage();

		if (warningMsg == null || "".equals(warningMsg)) { //$NON-NLS-1$
			imgLbl.setImage(null);
			txtLbl.setText(new String());
		} else {
			imgLbl.setImage(SapErrorMessageComposite.warningImg);
			txtLbl.setText(warningMsg);
		}
		imgLbl.pack();
		layout();
	}

	public void setErrorMessageWithLink(final IStyledText txt, String errorMsg) {
		// A start of -1 makes goTo select the whole text.
		setErrorMessageWithLink(txt, -1, -1, errorMsg);
	}

	public void setErrorMessageWithLink(final IStyledText txt, int startIdx,
			String errorMsg) {
		// An end of -1 makes goTo pass only the start position to setSelection.
		setErrorMessageWithLink(txt, startIdx, -1, errorMsg);
	}

	public void setErrorMessageWithLink(final IStyledText txt, int startIdx, int endIdx, final String errorMsg) {
		setErrorMessage(errorMsg);

		// Without a target field the message stays plain error text.
		if (txt == null) {
			return;
		}

		if (layout.getFactory() == null) {
			txtLbl.setForeground(Display.getCurrent().getSystemColor(
					SWT.COLOR_DARK_BLUE));
			txtLbl.setCursor(Display.getCurrent().getSystemCursor(SWT.CURSOR_HAND));
		} else {
			txtLbl.setForeground(layout.getFactory().getHyperlinkColor());
			txtLbl.setCursor(layout.getFactory().getHyperlinkCursor());
		}
		
		listener = new MouseListener() {
			
			@Override
			public void mouseUp(MouseEvent e) {
				// The captured bounds are checked in goTo at click time, against the field's text
				// as it is then.
				goTo(txt, startIdx, endIdx);
			}

			@Override
			public void mouseDown(MouseEvent e) { }
			
			@Override
			public void mouseDoubleClick(MouseEvent e) { }
		};
		
		txtLbl.addMouseListener(listener);
	}

	protected void goTo(final IStyledText txt, int startIdx, int endIdx) {
		txt.setFocus();
		// For text of length 10, a start of -1 or 10 selects all. A start of 3 with an end of -1,
		// 3 or 10 calls setSelection(3). A start of 3 with an end of 7 selects 3 to 7, so an end
		// equal to the length counts as out of range.
		if (startIdx < 0 || startIdx > txt.getText().length()-1) {
			txt.selectAll();
		} else {
			if (endIdx <=  startIdx || endIdx > txt.getText().length()-1) {
				txt.setSelection(startIdx);
			} else {
				txt.setSelection(startIdx, endIdx);
			}
		}
	}

}
