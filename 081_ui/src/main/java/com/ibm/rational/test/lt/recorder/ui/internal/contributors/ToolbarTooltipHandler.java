/*
 * Hooks a toolbar and its shell: hovering over an item while the shell is inactive opens a small
 * tip shell above that item, moving the pointer keeps the tip on the item under it, and a key
 * press, leaving the toolbar, disposing it or activating the shell closes the tip. tip and
 * currentItem form the shared state, and closeTip resets both to null.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.contributors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Shows tool item tips in a separate shell while the toolbar's shell is not active.
 */
public class ToolbarTooltipHandler {
	private Shell shell, tip = null;
	private ToolBar toolbar;
	private ToolItem currentItem = null;

	public ToolbarTooltipHandler(final ToolBar toolbar) {
		shell = toolbar.getShell();
		this.toolbar = toolbar;
		toolbar.addListener(SWT.Dispose, toolbarListener);
		toolbar.addListener(SWT.KeyDown, toolbarListener);
		toolbar.addListener(SWT.MouseMove, toolbarListener);
		toolbar.addListener(SWT.MouseHover, toolbarListener);
		toolbar.addListener(SWT.MouseExit, toolbarListener);
		shell.addListener(SWT.Activate, shellListener);
	}

	protected void openTip(final ToolItem item) {
		final Display display = item.getDisplay();
		// An item without tooltip text gets no tip, and any tip still shown for the previous item
		// is closed.
		if (item.getToolTipText() == null) {
			closeTip();
			return;
		}
		if (tip != null && !tip.isDisposed()) tip.dispose();
		// NO_FOCUS keeps the tip from taking focus; as a child of the toolbar's shell it is
		// disposed together with that shell.
		tip = new Shell(shell, SWT.ON_TOP | SWT.TOOL | SWT.NO_FOCUS);
		tip.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		final FillLayout layout = new FillLayout();
		layout.marginWidth = 2;
		layout.marginHeight = 1;
		tip.setLayout(layout);
		final Label label = new Label(tip, SWT.NONE);
		label.setForeground(display.getSystemColor(SWT.COLOR_INFO_FOREGROUND));
		label.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		label.setText(item.getToolTipText());
		final Point size = tip.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		final Rectangle rect = item.getBounds();
		// The tip's bottom edge meets the item's top: with item y = 10 and tip height 18, the tip
		// starts at toolbar y = -8, converted to display coordinates.
		final Point pt = toolbar.toDisplay(rect.x, rect.y - size.y);
		tip.setBounds(pt.x, pt.y, size.x, size.y);
		tip.setVisible(true);
		currentItem = item;
	}

    protected void closeTip() {
		if (tip == null) return;
		tip.dispose();
		tip = null;
		currentItem = null;
	}

    private Listener toolbarListener = new Listener() {
		public void handleEvent(final Event event) {
			switch (event.type) {
			case SWT.KeyDown: 
			case SWT.MouseExit:
			case SWT.Dispose: {
				closeTip();
				break;
			}
			case SWT.MouseMove: {
				// A move with no tip open does nothing, so a tip first appears only on hover and
				// afterwards follows the pointer.
				if (tip == null) break;
				// Fall through while a tip is open so that it follows the item under the pointer:
			}
			case SWT.MouseHover: {
				if (shell.getDisplay().getActiveShell() != shell) {
					final ToolItem item = toolbar.getItem(new Point(event.x, event.y));
					// Nothing changes while the pointer stays on the same item; moving onto a gap
					// between items closes the tip.
					if (item != currentItem) {
						if (item != null) {
							openTip(item);
						} else {
							closeTip();
						}
					}
				}
				break;
			}
			}
		}
	};

	private Listener shellListener = new Listener() {
		public void handleEvent(final Event event) {
			switch (event.type) {
			case SWT.Activate: {
				closeTip();
				break;
			}
			}
		}
	};
}
