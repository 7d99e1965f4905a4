package com.ibm.rational.ttt.common.protocols.ui.details.control;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * A field of a details form that shows a link under its title: a label and a hyperlink, one after
 * the other in the parent. Hiding the field hides both and gives their room back.
 */
public class LinkField {

	private final Label title;
	private final Hyperlink link;

	public LinkField(String title, Composite parent, FormToolkit toolkit) {
		this.title = toolkit.createLabel(parent, title);
		this.title.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		this.link = toolkit.createHyperlink(parent, "", 0); //$NON-NLS-1$
		this.link.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	public Hyperlink getLink() {
		return link;
	}

	public void setVisible(boolean visible) {
		for (Control c : new Control[] { title, link }) {
			c.setVisible(visible);
			((GridData) c.getLayoutData()).exclude = !visible;
		}
		title.getParent().layout(true);
	}

	public void dispose() {
		title.dispose();
		link.dispose();
	}
}
