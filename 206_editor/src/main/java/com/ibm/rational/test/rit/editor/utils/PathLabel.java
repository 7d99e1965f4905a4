package com.ibm.rational.test.rit.editor.utils;

import com.ibm.rational.test.rit.editor.log.Log;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * A styled text to display a long path with truncate at centre and coloured truncate mark.
 */
public class PathLabel extends Composite {
	
	private StyledText st_path;

	public PathLabel(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		st_path = new StyledText(this, SWT.READ_ONLY | SWT.SINGLE);
		// The truncation depends on the available width, so it is recomputed on every resize.
		st_path.addControlListener(new ControlListener() {
			@Override
			public void controlResized(ControlEvent e) {
				updatePath();
			}
			@Override
			public void controlMoved(ControlEvent e) { }
		});
		
	}

	private String path;
	
	public void setPath(String path) 
	{
		this.path = path;
		updatePath();
	}
	
	/**
	 * If necessary, cuts the path in centre, inserts the truncate mark and set the text without
	 * styles. Then call colorize() to apply the new styles.
	 */
	private void updatePath() 
	{
		if (Util.isEmpty(path)) {
			setText(null,null,null);
			return;
		}
		Rectangle ca = st_path.getClientArea();
		// Below 20 pixels only the truncate mark is shown.
		if (ca.width < 20) {
			setText(null,"...",null);
			return;
		}
		GC gc = new GC(st_path);
		try {
			// Measures with the widget's font so that widths match what is drawn.
			gc.setFont(st_path.getFont());
			Point sz = gc.textExtent(path);    // path extent 
			if (sz.x > ca.width) {             // do we need to truncate?
				String t = path;  // where the temp path goes to compute its size for the loop. 
				// below are all result at truncation.
				String p1=null;  // part 1: the left part  ([0..i1[)
				String p2=null;  // part 2: the right part ([i2..length[)
				do { // find i0,i1 (assert path length > ca.width).
					
					// ask for a first truncation of px. The function is not proportionnal but this is a good first step
					float pc = (float)(sz.x - ca.width) / (float)sz.x;
					// Removes a share of characters matching the excess width, plus 3. Example:
					// 500px text in a 400px area gives pc 0.2; 100 characters give nc 23, cut
					// around the middle.
					int nc = ((int)(pc * t.length())) + 3; // add a safety for the next truncation.
					if (nc>t.length()) break; // surgest standard trucation
					
					int m  = t.length()/2;
					int i1 = m-(nc/2);   // the first part 0..i1 excluded
					int i2 = i1+nc;      // the second part i2..to end
					p1 = (i1>0)?t.substring(0,i1):"";
					p2 = (i2<t.length())?t.substring(i2):"";
					t = p1 + "..." + p2;
					sz = gc.textExtent(t); // need to recompute the size of the selection, not the whole length.
					if (sz.x<ca.width) {   // finally! This size will work!!!!
						break;
					}
					// go one, same length path, need to properly compute it (expecially when text is lighlighted).
					t = p1 + p2; 
				} while(true);
				
				// This is reached when nc exceeded the text length; the mark alone is then shown
				// and the full path stays in the tooltip.
				if (sz.x>=ca.width) {  // loop leak chek. Very rare case because pc is always >0.
					st_path.setText(path); // suggest standard elision.
					setText(null,"...",null);
					return;
				}
				setText(p1,"...",p2);  // do the projection of the replace char style.
			}
			else {
				setText(path,null,null);
			}
		}
		finally {
			gc.dispose();
		}
	}

	/**
	 * Set the text, light of the selection
	 * @param left_or_complete
	 * @param truncate_mark
	 * @param right
	 */
	private void setText(String left_or_complete,String truncate_mark,String right) 
	{
		String s = "";
		if (left_or_complete!=null) s+=left_or_complete;
		if (truncate_mark!=null) s+=truncate_mark;
		if (right!=null) s+=right;
		st_path.setText(s);
		// A mark alone gets one grey range starting at 0.
		if (truncate_mark!=null && left_or_complete==null && right==null) {
			st_path.setStyleRanges(new StyleRange[] {colorizeTruncateMark(truncate_mark)});
		}
		else 
			colorize(left_or_complete,truncate_mark,right);
		// Whenever the text is shortened, the tooltip carries the full path.
		if (truncate_mark!=null) {
			st_path.setToolTipText(path);
		}
		else
			st_path.setToolTipText(null);
	}

	private StyleRange colorizeTruncateMark(String truncate_mark) {
		Color c = st_path.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);
		StyleRange sr = new StyleRange(0, truncate_mark.length(), c, null);
		return sr;
	}
	
	private void colorize(String left_or_complete,String truncate_mark,String right) 
	{	
		ArrayList<StyleRange> ranges = new ArrayList<StyleRange>();
		if (truncate_mark!=null) {
			// The mark's range starts right after the left part.
			int st = (left_or_complete!=null) ? left_or_complete.length() : 0;
			StyleRange sr = colorizeTruncateMark(truncate_mark);
			sr.start = st;
			ranges.add(sr);
		}
		StyleRange[] srs = ranges.toArray(new StyleRange[0]);
		try{
		st_path.setStyleRanges(srs);
		}
		catch(Exception x) // a protection against bugs to NOT kill the UI.
		{
			Log.log(Log.RRITUI1001E_UNEXPECTED_EXCEPTION, x);
		}
	}
}
