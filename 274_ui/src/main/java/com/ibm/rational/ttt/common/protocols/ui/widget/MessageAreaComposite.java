package com.ibm.rational.ttt.common.protocols.ui.widget;

import com.ibm.rational.ttt.common.protocols.ui.message.ManagedMessageArea;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * A composite whose first row is a message bar (severity icon, text with links, close button),
 * hidden while there is no message. The controls that callers create in it come below, in a
 * one-column grid.
 */
public class MessageAreaComposite extends Composite {

	private final Composite bar;
	private final Label icon;
	private final Link text;
	private final ToolItem close;
	private ManagedMessageArea messageArea;

	public MessageAreaComposite(Composite parent, int style) {
		super(parent, style);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 0;
		setLayout(layout);

		bar = new Composite(this, SWT.NONE);
		GridLayout barLayout = new GridLayout(3, false);
		barLayout.marginHeight = 2;
		bar.setLayout(barLayout);
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gd.exclude = true;
		bar.setLayoutData(gd);
		bar.setVisible(false);

		icon = new Label(bar, SWT.NONE);
		icon.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		text = new Link(bar, SWT.WRAP);
		GridData td = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		td.widthHint = 100;
		text.setLayoutData(td);
		text.addListener(SWT.Selection, e -> {
			if (messageArea != null) {
				messageArea.linkActivated(e.text);
			}
		});
		ToolBar tb = new ToolBar(bar, SWT.FLAT);
		tb.setLayoutData(new GridData(SWT.END, SWT.BEGINNING, false, false));
		close = new ToolItem(tb, SWT.PUSH);
		close.setText("x"); //$NON-NLS-1$
		close.addListener(SWT.Selection, e -> {
			if (messageArea != null) {
				messageArea.closeActivated();
			}
		});
	}

	/** The managed area that receives the link and close clicks. */
	public void setMessageArea(ManagedMessageArea messageArea) {
		this.messageArea = messageArea;
	}

	/**
	 * Shows a message, or hides the bar when text is null.
	 *
	 * @param severity one of the IMessageProvider severities
	 * @param tooltip the tooltip of the text, or null
	 * @param closable whether the close button shows
	 */
	public void setMessage(String message, int severity, String tooltip, boolean closable) {
		boolean visible = message != null;
		if (visible) {
			icon.setImage(getImage(severity));
			text.setText(message);
			text.setToolTipText(tooltip);
			close.getParent().setVisible(closable);
		}
		bar.setVisible(visible);
		((GridData) bar.getLayoutData()).exclude = !visible;
		updateLayout(new Control[] { bar });
	}

	private static Image getImage(int severity) {
		switch (severity) {
		case IMessageProvider.ERROR:
			return JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_ERROR);
		case IMessageProvider.WARNING:
			return JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_WARNING);
		default:
			return JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_INFO);
		}
	}

	/** Lays out again after the message bar changed; subclasses may resize their host instead. */
	protected void updateLayout(Control[] changedControls) {
		layout(changedControls, SWT.ALL | SWT.CHANGED);
	}
}
