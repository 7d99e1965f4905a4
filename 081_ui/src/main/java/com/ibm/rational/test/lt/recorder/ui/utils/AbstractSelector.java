/*
 * Base for a chooser panel on a wizard page: createControl builds a container and hands it to
 * fillClientArea, where the subclass adds its widgets. Subclasses also load, save and validate
 * their choice, and report edits through the context given at construction.
 */
package com.ibm.rational.test.lt.recorder.ui.utils;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

public abstract class AbstractSelector {
	protected final ISelectorContext context;
	
	public AbstractSelector(ISelectorContext context) {
		this.context = context;
	}

	public Composite createControl(Composite parent, String groupTitle) {
		Composite ret = createContainer(parent, groupTitle);
		fillClientArea(ret);
		return ret;
	}
	
	protected abstract void fillClientArea(Composite parent);
	
	private static Composite createContainer(Composite parent, String title) {
		GridLayout gl = new GridLayout();
		// With a title, a framed group keeps the default margins; without one, a plain composite
		// gets zero margins so its content sits flush with the parent.
		if (title != null) {
			Group ret = new Group(parent, SWT.NONE);
			ret.setText(title);
			ret.setLayout(gl);
			return ret;
		} else {
			Composite ret = new Composite(parent, SWT.NONE);
			gl.marginHeight = 0;
			gl.marginWidth = 0;
			ret.setLayout(gl);
			return ret;
		}
	}
	
	/**
	 * Needs GridData layout data on the control; setting exclude as well as hiding makes the grid
	 * layout give the hidden control no space.
	 */
	protected static void show(Control control, boolean visible) {
		control.setVisible(visible);
		((GridData) control.getLayoutData()).exclude = !visible; 
	}
	
	public abstract void loadDialogSettings(IDialogSettings settings);
	public abstract void saveDialogSettings(IDialogSettings settings);
	public abstract boolean validate(boolean updateMessage);

	protected void notifyChange() {
		context.contentChanged(this);
	}
}
