/*
 * Draws IMoebElement tree cells. Text and image come from a pluggable IMoebElementLabelProvider
 * set through setDelegate, with generic group or element icons when the delegate has no image.
 * update paints invisible elements in gray italics. Until a delegate is set, every element gets
 * empty text and no image. The same text doubles as the cell tooltip, shown with fixed timing.
 */
package com.ibm.rational.test.lt.ui.moeb.views.elements;

import com.ibm.rational.test.lt.core.moeb.grammar.elements.IMoebElementLabelProvider;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebElement;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

public class ElementLabelProvider extends StyledCellLabelProvider implements ILabelProvider {
	
	/**
	 * Registered label listeners; addListener keeps duplicates out.
	 */
	private List<ILabelProviderListener> listeners = new ArrayList<ILabelProviderListener>();
	
	private IMoebElementLabelProvider delegate;
	
	public void addListener(ILabelProviderListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void dispose() {
		//nothing
	}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	@Override
	public void removeListener(ILabelProviderListener listener) {
		listeners.remove(listener);
	}
	
	@Override
	public Image getImage(Object element) {
		if (delegate != null && element instanceof IMoebElement) {
			Image image = delegate.getImage((IMoebElement) element);
			if (image != null) {
				return image;
			}
			// The fallback icons apply only when a delegate exists but returned no image;
			// containers get the group icon.
			if (element instanceof IMoebContainer) {
				return IMG.Get("obj16/group_obj.gif");
			} else if (element instanceof IMoebElement) {
				return IMG.Get("obj16/element_obj.gif");
			}
		}
		return null;
	}

	@Override
	public String getText(Object element) {
		if (delegate != null && element instanceof IMoebElement) {
			String text = delegate.getText((IMoebElement) element);
			// A null text from the delegate becomes "", so update can always take its length for
			// the style range.
			return text != null ? text : "";
		}
		return "";
	}

	public void setDelegate(IMoebElementLabelProvider elementLabelProvdider) {
		this.delegate = elementLabelProvdider;
	}
	
	public String getToolTipText(Object element) {
		return getText(element);
	}
	
	/**
	 * The tooltip appears 23 pixels below the pointer, after a 100 ms delay, and stays for 5000
	 * ms.
	 */
	public Point getToolTipShift(Object object) {
		return new Point(0, 23);
	}
	
    public int getToolTipDisplayDelayTime(Object object) {
		return 100;
	}
	
    public int getToolTipTimeDisplayed(Object object) {
		return 5000;
	}
    
	@Override
	public void update(ViewerCell cell) {
		Object o = cell.getElement();
		if (o instanceof IMoebElement) {
			IMoebElement element = (IMoebElement) o;
			cell.setImage(getImage(element));
			String text = getText(element);
			cell.setText(text);
			if (!element.isVisible()) {
				// The range runs from 0 to the text length, so the whole label is gray and italic.
				StyleRange sr = new StyleRange(0, text.length(), Display.getDefault().getSystemColor(SWT.COLOR_GRAY), null, SWT.ITALIC);
				cell.setStyleRanges(new StyleRange[]{sr});
			} else {
				// Clearing the ranges keeps a visible element from inheriting the gray style that
				// an invisible element left on the same cell.
				cell.setStyleRanges(null);
			}
		}
		super.update(cell);
	}
	
}
