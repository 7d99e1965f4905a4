/*
 * A header composite with a large-font title label on the left and a widget column on the right
 * that subclasses fill. The composite, the title label and the right column all paint through
 * paintControl, which maps the header's client area into each control's coordinates so one
 * background lines up across them. The enlarged font is owned by the header and freed when it is
 * disposed.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors;

import com.ibm.rational.test.lt.ui.moeb.internal.utils.TransparentLabel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class SimpleEditorHeader
	extends Composite
	implements PaintListener, DisposeListener
{
	private Font font;
	private TransparentLabel title;
	
	public SimpleEditorHeader(Composite parent, Image img) {
		super(parent, SWT.NO_BACKGROUND);
		addPaintListener(this);
		addDisposeListener(this);
		setLayout(new GridLayout(2, false));
		
		// Each font height grows by 6 points, e.g. a 9-point parent font gives a 15-point title.
		FontData[] fd = parent.getFont().getFontData();
		for (int i = 0 ; i < fd.length; i++) {
			fd[i].setHeight(fd[i].getHeight() + 6);
		}
		font = new Font(getDisplay(), fd);
		
		title = new TransparentLabel(this);
		title.setFont(font);
		title.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true ,true));
		title.addPaintListener(this);
		// re-register the label's own painter so it runs after the background painter
		title.removePaintListener(title);
		title.addPaintListener(title);
		if (img != null)
		{
			title.setImage(img);
		}
		// right composite
		Composite cmp = new Composite(this, SWT.NO_BACKGROUND);
		GridLayout gl = new GridLayout(1, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		gl.verticalSpacing = 0;

		cmp.setLayout(gl);
		cmp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		cmp.addPaintListener(this);
		createRightWidget(cmp);		
	}
	
	/**
	 * The default puts a placeholder label in the right column; subclasses override this to add
	 * their widgets.
	 */
	protected void createRightWidget(Composite parent) {
		new Label(parent, SWT.NONE); // dummy
	}
	
	@Override
	public void widgetDisposed(DisposeEvent e) {
		font.dispose();
		font = null;
	}
	
	public void setTitle(String text) {
		// A null title is shown as an empty string.
		title.setText((text == null) ? "" : text);
	}
	
	public void setImage(Image img) {
		title.setImage(img);
	}


	@Override
	public void paintControl(PaintEvent e) {
		Rectangle r = getClientArea();
	
		if (e.getSource() != this) {
			Control c = (Control)e.getSource();
			// Maps the header's area into the painted child's coordinates, e.g. for a child at x=5
			// the rectangle starts at x=-5, so the child draws its matching slice of the
			// background.
			r = getDisplay().map(this, c, r);
		}
		// In high contrast the area is filled plainly with one separator line in the foreground
		// color along its bottom row.
		if (getDisplay().getHighContrast()) {
			e.gc.setBackground(getBackground());
			e.gc.fillRectangle(r);
			
			int y = r.y+r.height-1;
			e.gc.setForeground(getForeground());
			e.gc.drawLine(0, y, r.x+r.width, y);
		} else {
			e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
			// The light grey color is created and disposed within each paint.
			Color c = new Color(null,220,220,220);
			e.gc.setBackground(c);
			// A vertical gradient from white to light grey, then a white line on the
			// second-to-last row and a gray line on the last.
			e.gc.fillGradientRectangle(r.x,r.y, r.width, r.height, true);
			c.dispose();
			int y = r.y+r.height-2;
			e.gc.drawLine(0, y, r.x+r.width, y);
			e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_GRAY));
			e.gc.drawLine(0, ++y, r.x+r.width, y);
		}
	}

}
