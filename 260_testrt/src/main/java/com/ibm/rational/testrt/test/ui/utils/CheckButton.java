/*
 * Draws a three-state check box on a canvas and handles its mouse and keyboard input. The
 * constructor wires the paint, mouse, key, traversal and focus listeners. Mouse-up and space both
 * go through toggle, which moves the state, repaints and then notifies the selection listeners.
 * Paint and computeSize both fall back to a 13-pixel box when CIMG gives no image, so the drawing
 * and the preferred size agree.
 */
package com.ibm.rational.testrt.test.ui.utils;

import com.ibm.rational.testrt.ui.utils.CIMG;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TypedListener;

/**
 * A check box with a third state: checked (TRUE), not checked (FALSE), and mixed (null), which a
 * click reaches only while the button is tri-state. A click or the space key cycles the states and
 * sends a selection event whose widget is the button.
 */
public class CheckButton extends Canvas {

	/**
	 * Pixels between box and text; paint and computeSize both use it, so the drawn layout matches
	 * the preferred size.
	 */
	private static final int GAP = 4;

	private final String text;
	/**
	 * Null means mixed, so callers must not unbox getState without checking.
	 */
	private Boolean state = Boolean.FALSE;
	private boolean triState;

	public CheckButton(Composite parent, String text, int style) {
		super(parent, style);
		// A null text becomes empty, so textExtent and drawText never get null.
		this.text = text == null ? "" : text; //$NON-NLS-1$
		addListener(SWT.Paint, e -> paint(e.gc));
		addListener(SWT.MouseUp, e -> {
			// Only a left-button release inside the client area toggles, so pressing and then
			// dragging out does nothing.
			if (e.button == 1 && getClientArea().contains(e.x, e.y)) toggle();
		});
		addListener(SWT.KeyDown, e -> {
			if (e.character == ' ') toggle();
		});
		// Accepting every traversal lets Tab move the focus out of the canvas.
		addListener(SWT.Traverse, e -> e.doit = true);
		// The focus changes repaint so that paint draws or drops the focus rectangle.
		addListener(SWT.FocusIn, e -> redraw());
		addListener(SWT.FocusOut, e -> redraw());
	}

	private void toggle() {
		if (!isEnabled()) return;
		// Cycle: FALSE to TRUE; TRUE to null when tri-state, else to FALSE; null to FALSE.
		if (Boolean.FALSE.equals(state)) state = Boolean.TRUE;
		else if (Boolean.TRUE.equals(state) && triState) state = null;
		else state = Boolean.FALSE;
		redraw();
		notifyListeners(SWT.Selection, new Event());
	}

	private void paint(GC gc) {
		Image box = CIMG.GetCheckBox(state, isEnabled());
		int height = getSize().y;
		int boxHeight = box == null ? 13 : box.getBounds().height;
		// Centred vertically with integer division, e.g. height 20 and box 13 gives y = 3.
		if (box != null) gc.drawImage(box, 0, (height - boxHeight) / 2);
		else gc.drawRectangle(0, (height - boxHeight) / 2, 12, 12);
		gc.setForeground(getDisplay().getSystemColor(isEnabled() ? SWT.COLOR_WIDGET_FOREGROUND : SWT.COLOR_WIDGET_DISABLED_FOREGROUND));
		Point extent = gc.textExtent(text);
		int x = (box == null ? 13 : box.getBounds().width) + GAP;
		gc.drawText(text, x, (height - extent.y) / 2, true);
		if (isFocusControl()) gc.drawFocus(x - 1, (height - extent.y) / 2, extent.x + 2, extent.y);
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		GC gc = new GC(this);
		Point extent = gc.textExtent(text);
		gc.dispose();
		Image box = CIMG.GetCheckBox(state, true);
		int boxWidth = box == null ? 13 : box.getBounds().width;
		int boxHeight = box == null ? 13 : box.getBounds().height;
		// The extra 2 pixels leave room for the focus rectangle, e.g. box 13 + gap 4 + text 40 + 2
		// = 59 wide; a non-default hint wins as given.
		return new Point(wHint == SWT.DEFAULT ? boxWidth + GAP + extent.x + 2 : wHint,
				hHint == SWT.DEFAULT ? Math.max(boxHeight, extent.y) + 2 : hHint);
	}

	/** TRUE checked, FALSE not checked, null mixed. */
	public Boolean getState() {
		return state;
	}

	public void setState(Boolean state) {
		// Only repaints; no selection event is sent, unlike a click.
		this.state = state;
		redraw();
	}

	/** Whether a click may lead to the mixed state. */
	public void setTriState(boolean triState) {
		// The current state is kept, so a mixed state stays until the next click.
		this.triState = triState;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		redraw();
	}

	public void addSelectionListener(SelectionListener listener) {
		addListener(SWT.Selection, new TypedListener(listener));
	}

	public void removeSelectionListener(SelectionListener listener) {
		removeListener(SWT.Selection, listener);
	}
}
