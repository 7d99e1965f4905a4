/*
 * Action that adds a bookmark marker with one colour index to one trace object. Its label is that
 * index's bookmark name and its icon is built lazily by getMarkerImageDescriptor from the
 * preference colour. run passes the stored object and index to the widget's tracer and does
 * nothing if either the widget or the object is null.
 */
package com.ibm.rational.testrt.viewers.ui.trace.actions;

import com.ibm.rational.testrt.viewers.core.tdf.TDFObject;
import com.ibm.rational.testrt.viewers.ui.trace.QATracerWidget;
import com.ibm.rational.testrt.viewers.ui.trace.TPrefs;
import com.ibm.rational.testrt.viewers.ui.trace.TRC;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class SetBookmarkAction extends Action {
	private QATracerWidget widget;
	private TDFObject obj;
	private int color;
	public SetBookmarkAction(TDFObject o, int n, QATracerWidget w) {
		widget=w;
		obj=o;
		color=n;
		setText(TPrefs.getBookmarkName(color));
		setImageDescriptor(SetBookmarkAction.getMarkerImageDescriptor(color));
	}
	/**
	 * The 16x16 icon's outer band is painted in a blend colour that is then made the transparent
	 * pixel, so only the light square with its darker border shows.
	 */
	static public ImageDescriptor getMarkerImageDescriptor(final int n) {
		return new ImageDescriptor() {
			@Override
			public ImageData getImageData() {
				Color c1=TPrefs.getBookmarkColor(n);
				Color c2=TRC.lighter(c1, 0.7f);
				RGB crgb1=c1.getRGB(), crgb2=c2.getRGB();
				// The blend is the per-channel mean with integer division, e.g. (0,0,200) and
				// (100,100,221) give (50,50,210).
				RGB trgb=new RGB((crgb1.red+crgb2.red)/2,(crgb1.green+crgb2.green)/2,(crgb1.blue+crgb2.blue)/2);
				Color tc=new Color(Display.getDefault(),trgb);
				
				Image img=new Image(Display.getDefault(),16,16);
				GC gc=new GC(img);
				gc.setBackground(tc);
				gc.fillRectangle(0, 0, 16, 16);
				gc.setBackground(c2);
				gc.fillRectangle(3, 3, 10, 10);
				gc.setForeground(c1);
				gc.drawRectangle(3, 3, 10, 10);
				
				// The pixel data is taken before the GC and image are disposed, so the returned
				// ImageData outlives those SWT resources.
				ImageData data=img.getImageData();
				data.transparentPixel=data.palette.getPixel(tc.getRGB());
				gc.dispose();
				img.dispose();
				tc.dispose();
				c2.dispose();
				c1.dispose();
				return data;
			}
		};
	}
	@Override
	public void run() {
		if (widget!=null && obj!=null) widget.tracer().addMarker("com.ibm.rational.testrt.viewers.ui.TRCViewerBookmarkMarker",obj,color,true);
	}
}
