/*
 * Paints an SWT canvas in one RGBA color, showing partial transparency by first tiling a
 * background image and then filling with the color at its alpha. The canvas is its own paint and
 * dispose listener. setColor must be called before the first paint, because paintControl reads the
 * color's fields without a null check. The background image is loaded on the first non-opaque
 * paint, reused after that, and released when the widget is disposed.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.elements;

import com.ibm.rational.test.lt.core.moeb.utils.ColorUtils;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class ColorCanvas extends Canvas implements PaintListener, DisposeListener{

	private ColorUtils.RGBA color;
	private Image bgi; // To display color transparency
	
	public ColorCanvas(Composite parent, int style){
		super(parent, style);
		addDisposeListener(this);
		addPaintListener(this);
	}
	
	/**
	 * Only stores the color; it does not request a repaint.
	 */
	public void setColor(ColorUtils.RGBA _color){
		
		color = _color;
		
	}
	
	public void widgetDisposed(DisposeEvent e) {
		
		if(bgi!=null)
				bgi.dispose();
		
	}
	
	private void createBGI(){
		
		if(bgi!=null)
			return;
		
		bgi = createBackgroundForTransparency(getDisplay());
		
	}
	
	/**
	 * Must be disposed when the display is terminated.
	 */
	static public Image createBackgroundForTransparency(Display display){
		
		InputStream is = ColorCanvas.class.getResourceAsStream("background_3.gif");
		try{
			Image bgi = new Image(display, is);
			return bgi;
		}finally{
			if(is!=null){
				try{
					is.close();
				}catch(IOException e){
					// nothing more to release
				}
			}
		}
		
	}
	
	/**
	 * Tiles the image from (0,0), not from r.x/r.y, in steps of its own size until the width and
	 * height are covered; a 50x30 area with a 16x16 image draws at x 0,16,32,48 by y 0,16, eight
	 * draws.
	 */
	static public void fillRectangle(GC gc, Rectangle r, Image bgi){
		
		Rectangle b = bgi.getBounds();
		
		for(int x=0; x<r.width; x+=b.width)
			for(int y=0; y<r.height; y+=b.height)
				gc.drawImage(bgi, x, y);
		
	}
	
	public void paintControl(PaintEvent e) {	
		
		Rectangle r = getClientArea();
		int sa = e.gc.getAlpha();
		boolean is_transparent = color.a!=255;
		if(is_transparent){
			createBGI();
			fillRectangle(e.gc, r, bgi);
			e.gc.setAlpha(color.a);
		}
		// The background and alpha are saved before the fill and restored after it, and the
		// temporary Color is disposed, so each paint leaves the GC as it found it.
		Color s = e.gc.getBackground();
		Color c = new Color(getDisplay(), color.r, color.g, color.b);
		e.gc.setBackground(c);
		e.gc.fillRectangle(r);
		e.gc.setBackground(s);
		c.dispose();
		if(is_transparent)
			e.gc.setAlpha(sa);
	}
}
