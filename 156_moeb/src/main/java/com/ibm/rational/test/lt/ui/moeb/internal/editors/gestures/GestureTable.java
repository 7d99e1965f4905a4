/*
 * Paints each Gesture row of an owner-drawn table itself. Every row is 64 pixels high, with a
 * 48-pixel box on the left and, from x+64, a "Name:" line and a "Start time:" line.
 * handleMeasureItem and handlePaintItem use the same fonts and offsets, so the measured width
 * matches what is painted. updateFonts creates the two enlarged fonts and widgetDisposed frees
 * them.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.gestures;

import com.ibm.rational.test.lt.core.moeb.gestures.Gesture;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.AbstractBigItemTable;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class GestureTable extends AbstractBigItemTable {

	private static final int TEXT_MARGIN = 3;
	
	private TableColumn column;
	private Font f_name;
	private Font f_label;

	
	public GestureTable(Composite parent) {
		super(parent, SWT.MULTI|SWT.BORDER|SWT.FULL_SELECTION);
	}

	@Override
	protected void updateFonts() {
		super.updateFonts();
		// Both fonts are created together, so testing one tells whether an earlier pair must be
		// disposed before replacement; on the first call there is none.
		if( f_label != null ) {
			f_label.dispose();
			f_name.dispose();
		}
		f_label = Toolkit.createFont(getFont(), (float)1.5, 0);
		f_name = Toolkit.createBoldFont(getFont(), (float)1.5);

	}

	public void widgetDisposed(DisposeEvent e) {
		f_name.dispose();
		f_label.dispose();
		super.widgetDisposed(e);
	}

	@Override
	protected void handleMeasureItem(Event event) {
		TableItem item = (TableItem)event.item;
		Gesture d = (Gesture)item.getData();
		Font save = event.gc.getFont();
		event.gc.setFont(f_label);
		Point sl = event.gc.textExtent("Name:");
		event.gc.setFont(f_name);
		Point sn = event.gc.textExtent(Toolkit.NotNull(d.getName()));
		// Each line is label, an 8-pixel gap, then the value. With a label of 40 and a name of 100
		// this gives 148; a start line of 60+8+90 gives 158; width = 64 + 158 + 6 = 228.
		int w1 = sl.x+8+sn.x;
		event.gc.setFont(save);
		sl = event.gc.textExtent("Start time:");
		sn = event.gc.textExtent(""+d.getStartTimeMs()+" milliseconds");
		int w2 = sl.x+8+sn.x;

		event.width = 64+Math.max(w1, w2)+6;
		event.height = 64;
	}

	@Override
	protected void handlePaintItem(Event event) {
		TableItem item = (TableItem)event.item;
		boolean hc = event.display.getHighContrast();
		boolean item_is_selected = false;
		TableItem[] selected = getSelection();
		if( selected != null ) {
			for( TableItem s : selected ) {
				if( s == item ) {
					item_is_selected = true;
					break;
				}
			}
		}
		// A selected row in the focused table draws its border and texts in the widget foreground
		// instead of fg_title or fg_properties.
		if( item_is_selected && this.isFocusControl() )
			hc = true;
		// In the foreground pass, the display's own high-contrast setting decides the text colour
		// again.
		if( event.detail == SWT.FOREGROUND ) {
			item_is_selected = false;
			// note : hc value is used to make the texts visible (forecolor)
			hc = event.display.getHighContrast();
		}
		Font save = event.gc.getFont();
		Color fg = getForeground();
		int image_offset = 7;
		// draw image box
		event.gc.setBackground(getBackground());
		// The 48x48 box starts 7 pixels in from the row's top-left corner.
		event.gc.fillRectangle(event.x+image_offset, event.y+image_offset, 48, 48);
		// draw image border
		event.gc.setForeground( (hc) ? fg : fg_title );
		event.gc.drawRectangle(event.x+image_offset, event.y+image_offset, 48, 48);
		// draw texts
		Gesture d = (Gesture)item.getData();
		event.gc.setFont(f_label);
		event.gc.setForeground( (hc) ? fg : fg_properties );
		event.gc.drawText("Name:", event.x+64, event.y+8, true);
		Point sz = event.gc.textExtent("Name:");
		event.gc.setFont(f_name);
		event.gc.setForeground( (hc) ? fg : fg_properties );
		event.gc.drawText(Toolkit.NotNull(d.getName()), event.x+64+sz.x+8, event.y+8, true);
		// The start-time line goes back to the gc's original font, as handleMeasureItem measures
		// it, and sits at y+40.
		event.gc.setFont(save);
		event.gc.setForeground( (hc) ? fg : fg_properties );
		event.gc.drawText("Start time:", event.x+64, event.y+40, true);
		event.gc.setForeground( (hc) ? fg : fg_properties );
		sz = event.gc.textExtent("Start time:");
		event.gc.drawText(""+d.getStartTimeMs()+" milliseconds", event.x+64+sz.x+8, event.y+40, true);
	}


}
