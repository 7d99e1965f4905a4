package com.ibm.rational.testrt.test.ui.utils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Sash;

/**
 * Shows the sashes of a sash form in a colour, so that the user sees where to drag. When the form
 * is maximizable, a double click on a sash maximizes a panel (doMaximize), and a double click on a
 * sash of a form that has one maximized shows both panels again.
 */
public class SashRevealer {

	private final SashForm sash;
	private final Color color;
	private boolean maximizable;

	public SashRevealer(SashForm sash, Color color) {
		this.sash = sash;
		this.color = color;
		final Listener doubleClick = e -> {
			if (!maximizable) return;
			if (this.sash.getMaximizedControl() == null) doMaximize();
			else this.sash.setMaximizedControl(null);
		};
		// The form makes its sashes as it lays itself out: each is coloured when it appears
		sash.addListener(SWT.Resize, e -> {
			for (Control child : this.sash.getChildren()) {
				if (child instanceof Sash && child.getData(SashRevealer.class.getName()) == null) {
					child.setData(SashRevealer.class.getName(), this);
					child.setBackground(this.color);
					child.addListener(SWT.MouseDoubleClick, doubleClick);
				}
			}
		});
	}

	/** A colour a little darker than the form's background. */
	public static Color GetPreferredColor(SashForm sash) {
		return sash.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);
	}

	public void setMaximizable(boolean maximizable) {
		this.maximizable = maximizable;
	}

	public boolean isMaximizable() {
		return maximizable;
	}

	/** Maximizes the first panel; the forms that have a button for it say so there too. */
	public void doMaximize() {
		Control[] children = sash.getChildren();
		for (Control child : children) {
			if (!(child instanceof Sash)) {
				sash.setMaximizedControl(child);
				return;
			}
		}
	}
}
