/*
 * Paints a thin L-shaped line in a composite: a vertical stroke down the left side and a short
 * foot along the bottom. The constructor registers the painter on the composite and copies the
 * composite's grid layout settings, so that restoreLayout can put them back later. It then raises
 * the margins through checkLayout so the line has room.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

@SuppressWarnings("restriction")
public class VerticalLine implements PaintListener {
	private final Composite parent;
	private GridLayout save_layout;

	/**
	 * The parent's layout must be a GridLayout, or the cast fails.
	 */
	VerticalLine(Composite _parent){
		parent = _parent;
		parent.addPaintListener(this);
		saveLayout((GridLayout)parent.getLayout());
		checkLayout(parent);
	}

	/**
	 * The fields are copied into a new object so that checkLayout's in-place edits leave the saved
	 * values untouched.
	 */
	private void saveLayout(GridLayout src){
		save_layout = new GridLayout();
		save_layout.horizontalSpacing = src.horizontalSpacing;
		save_layout.makeColumnsEqualWidth = src.makeColumnsEqualWidth;
		save_layout.marginBottom = src.marginBottom;
		save_layout.marginHeight = src.marginHeight;
		save_layout.marginLeft = src.marginLeft;
		save_layout.marginRight = src.marginRight;
		save_layout.marginTop = src.marginTop;
		save_layout.marginWidth = src.marginWidth;
		save_layout.numColumns = src.numColumns;
		save_layout.verticalSpacing = src.verticalSpacing;
	}

	public void restoreLayout(Composite parent){
		parent.setLayout(save_layout);
	}

	/**
	 * Raises the parent grid layout margins to at least 3 pixels so that
	 * the vertical line has room to be painted.
	 *
	 * @param parent
	 */
	public final static void checkLayout(Composite parent){
		if (parent.getLayout() instanceof GridLayout){
			GridLayout gl = (GridLayout)parent.getLayout();
			// A value of -1 counts as unset. Example: marginLeft -1 with marginWidth 1 sets
			// marginLeft to 2. With marginHeight 0 and marginTop 1, marginTop becomes max(1, 3) =
			// 3.
			if (gl.marginLeft!=-1){
				if (gl.marginLeft<3){
					gl.marginLeft=3;
				}
			}
			else{
				if (gl.marginWidth!=-1){
					if (gl.marginWidth<3){
						gl.marginLeft=3-gl.marginWidth;
					}
				}
			}
			if (gl.marginHeight==-1){
				if (gl.marginTop!=-1 && gl.marginTop<3){
					gl.marginTop=3;
				}

				if (gl.marginBottom!=-1 && gl.marginBottom<3)
					gl.marginBottom=3;
			}else{
				if (gl.marginHeight<3){
					if (gl.marginTop==-1)
						gl.marginTop=3;
					else
						gl.marginTop=Math.max(gl.marginTop, 3-gl.marginHeight);

					if (gl.marginBottom==-1)
						gl.marginBottom=3;
					else
						gl.marginBottom=Math.max(gl.marginBottom, 3-gl.marginHeight);
				}
			}
			parent.setLayout(gl);
		}
	}

	public void paintControl(PaintEvent e) {
		Rectangle r = parent.getClientArea();
		e.gc.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		// b is the last pixel row. The stroke runs the full height at x = 7, and the foot runs
		// along that row from x = 7 to x = 14.
		int b = r.height-1;
		int s=7;
		int w=s+7;
		e.gc.drawLine(s, 0, s, b);
		e.gc.drawLine(s, b, w, b);
	}
}
