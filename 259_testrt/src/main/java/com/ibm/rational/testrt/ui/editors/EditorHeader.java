/*
 * Draws the title band at the top of an editor: a composite holding one transparent label with an
 * enlarged font and an optional image. The header paints its own gradient background, and the
 * label's paint events go through the same painting code, so the band looks continuous behind the
 * text. The two colours and the font are created here and freed when the widget is disposed.
 */
package com.ibm.rational.testrt.ui.editors;

import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.ui.utils.TransparentLabel;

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

public class EditorHeader extends Composite implements PaintListener {

	private Font font;
	private Color background;
	private Color gradient;
	private TransparentLabel title;
	
	public EditorHeader(Composite parent, Image img) {
		super(parent, SWT.NO_BACKGROUND);

		background = new Color(null, 255, 0, 0);
		gradient = new Color(null, 220, 220, 220);
		setBackground(background);
		addPaintListener(this);
		// A listener, since closing the editor disposes the parent and never calls dispose() here.
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				font.dispose();
				background.dispose();
				gradient.dispose();
			}
		});
		
		setLayout(new GridLayout(1, false));
		// Copies the parent's font data and raises each entry by 6 points, so a 9-point parent
		// font gives a 15-point title.
		FontData[] fd = parent.getFont().getFontData();
		for (int i=0; i<fd.length; i++) {
			fd[i].setHeight(fd[i].getHeight()+6);
		}
		font = new Font(getDisplay(), fd);
		
		title = new TransparentLabel(this);
		title.setFont(font);
		title.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		title.addPaintListener(this);
		
		// Removing and re-adding the label's own paint listener puts it after the header's
		// listener added above, so the gradient is drawn first and the text is drawn over it.
		title.removePaintListener(title);
		title.addPaintListener(title);
		
		if (img != null) {
			title.setImage(img);
		}
	}
	
	public void setTitle(String text) {
		title.setText(Toolkit.NotNull(text));
	}
	
	public void setImage(Image img) {
		title.setImage(img);
	}

	/**
	 * Serves paint events from both the header and its label.
	 */
	public void paintControl(PaintEvent e) {
		Rectangle r = getClientArea();
		// When the event comes from the label, the header's client area is mapped into label
		// coordinates, for example to (-5,-5,w,h) for a label at (5,5), so the gradient lines up
		// with the header's own.
		if (e.getSource() != this) {
			Control c = (Control)e.getSource();
			r = getDisplay().map(this, c, r);
		}
		
		// In high-contrast mode this draws a flat fill with a single bottom line instead of the
		// gradient.
		if (getDisplay().getHighContrast()) {
			e.gc.setBackground(getBackground());
			e.gc.fillRectangle(r);
			int y = r.y+r.height-1;
			e.gc.setForeground(getForeground());
			e.gc.drawLine(0, y, r.x+r.width, y);
		} else {
			// Fills a vertical gradient from white at the top to light grey at the bottom, then
			// draws a white line and a grey line on the last two rows.
			e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
			e.gc.setBackground(gradient);
			e.gc.fillGradientRectangle(r.x, r.y, r.width, r.height, true);
			int y = r.y+r.height-2;
			e.gc.drawLine(0, y, r.x+r.width, y);
			e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_GRAY));	
			y++;
			e.gc.drawLine(0, y  , r.x+r.width, y);
		}
	}
	
	
}
