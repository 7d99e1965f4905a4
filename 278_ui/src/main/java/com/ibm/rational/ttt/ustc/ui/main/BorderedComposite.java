/*
 * Draws a one-pixel black frame around its client area on every repaint, over a background color
 * it creates and releases when the widget is disposed.
 */
package com.ibm.rational.ttt.ustc.ui.main;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

class BorderedComposite extends Composite implements PaintListener {

	BorderedComposite(Composite parent, int style)
	{
		super(parent, style);
		addPaintListener(this);
		final Color bg = new Color(Display.getDefault(),200,200,255);
		setBackground(bg);
		// The color holds a native resource, so it is freed together with this widget.
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				bg.dispose();
			}
		});
	}

	@Override
	public void paintControl(PaintEvent e) {
		e.gc.setForeground(e.gc.getDevice().getSystemColor(SWT.COLOR_BLACK));
		
		Rectangle area = getClientArea();
		// drawRectangle covers width+1 pixels, so a 100-wide area is framed from x to x+99,
		// keeping the right and bottom edges visible.
		e.gc.drawRectangle(area.x, area.y, area.width - 1, area.height - 1);
    }
}
