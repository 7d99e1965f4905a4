/*
 * Restyles a Text or Combo while its text is non-empty, with a bold font, a background read from
 * the "warnFieldBgColor" preference and a rounded border drawn on the parent around the control.
 * Modify events, and selection events on a Combo, call refresh, which applies or restores the
 * styling and redraws the parent so the border follows. For an empty, unfocused Text it also
 * paints the invite text as a placeholder. Preference changes rebuild the background colour, and
 * disposal of the control releases the colour and the listeners on the preference store and
 * parent.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import com.ibm.rational.test.lt.ui.moeb.MobileWebUiPlugin;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * helper class that handle the way a filtered Text or a Combo is displayed when a filter is applied on it's content.
 * <p>This class manage the display of the text/combo through <i>bold font</i>, <i><b> a highlighted background </b></i>
 * and through <b><i>a border</i></b> surround the text/combo.
 *
 */
public class FilterTextHighlighter implements IPropertyChangeListener, DisposeListener, ModifyListener, PaintListener, SelectionListener
{
	/**
	 * A Text or a Combo: the filter is active while its text is not empty.
	 */
	private Control			ctrl_filter;
	/**
	 * bg_filtered is created from preferences and disposed here; the unfiltered values are the
	 * control's own, captured at construction and only restored.
	 */
	private Color			bg_filtered, bg_unfiltered;
	private Font			ft_filtered, ft_unfiltered;

	public FilterTextHighlighter(Text ctrl)
	{
		this((Control)ctrl);
	}

	public FilterTextHighlighter(Combo ctrl)
	{
		this((Control)ctrl);
	}
	
	private FilterTextHighlighter(Control ctrl)
	{
		// The original background and font are captured before refresh so they remain the
		// unfiltered look. Paint listeners go on both the control and its parent, and paintControl
		// tells them apart by e.widget.
		ctrl_filter = ctrl;
		bg_unfiltered = ctrl_filter.getBackground();
		ft_unfiltered = ctrl_filter.getFont();
		
		refresh();
		MobileWebUiPlugin.getDefault().getPreferenceStore().addPropertyChangeListener(this);
		ctrl_filter.addDisposeListener(this);
		if (ctrl_filter instanceof Text)
			((Text) ctrl_filter).addModifyListener(this);
		else if (ctrl_filter instanceof Combo)
		{
			((Combo)ctrl_filter).addModifyListener(this);
			((Combo)ctrl_filter).addSelectionListener(this);
		}
		ctrl_filter.addPaintListener(this);
		ctrl_filter.getParent().addPaintListener(this);
	}

	public Color getFilteredBackground()
	{
		if (bg_filtered == null)
			bg_filtered = UIPrefs.getColor("warnFieldBgColor", ctrl_filter.getDisplay());
		return bg_filtered;
	}

	public void refresh()
	{
		if (isFilterActive())
		{
			// The bold font is derived once through Toolkit.setBoldFont on the control and reused
			// after that.
			if (ft_filtered == null)
			{
				Toolkit.setBoldFont(ctrl_filter);
				ft_filtered = ctrl_filter.getFont();
			}
			ctrl_filter.setBackground(getFilteredBackground());
			ctrl_filter.setFont(ft_filtered);
		}
		else
		{
			ctrl_filter.setBackground(bg_unfiltered);
			ctrl_filter.setFont(ft_unfiltered);
		}
		ctrl_filter.getParent().redraw();
	}
	
	public void propertyChange(PropertyChangeEvent e)
	{
		// If the colour was never created there is nothing to rebuild, and the next
		// getFilteredBackground reads the current preference anyway.
		if (bg_filtered != null)
			if ("warnFieldBgColor".equals(e.getProperty()))
			{
				bg_filtered.dispose();
				bg_filtered = null;
				refresh();
			}
	}

	public void widgetDisposed(DisposeEvent e)
	{
		if (bg_filtered != null)
		{
			bg_filtered.dispose();
			bg_filtered = null;
		}
			
		MobileWebUiPlugin.getDefault().getPreferenceStore().removePropertyChangeListener(this);
		// The parent can outlive the control, so its paint listener is removed here.
		ctrl_filter.getParent().removePaintListener(this);
	}
	
	public void modifyText(ModifyEvent e)
	{
		refresh();
	}
	
	public void paintControl(PaintEvent e)
	{
		if (e.widget == ctrl_filter)
		{
			if (ctrl_filter instanceof Text)
			{
				Text txt = (Text)ctrl_filter;
				if (txt.getText().length() == 0)
					if (!ctrl_filter.isFocusControl())
					{
						e.gc.setFont(ctrl_filter.getParent().getFont());
						Color c = ctrl_filter.getDisplay().getSystemColor(SWT.COLOR_TITLE_INACTIVE_FOREGROUND);
						e.gc.setForeground(c);
						String s = UMSG.FILTER_INVITE;
						Point sz = e.gc.textExtent(s);
						Rectangle r = txt.getClientArea();
						// Example: a client area 20 px high and text 14 px high put the
						// placeholder at r.y + 3, 2 px right of the left edge.
						e.gc.drawText(s, r.x + 2, r.y + (r.height - sz.y) / 2);
					}
			}
		}
		else
		{
			Rectangle r = ctrl_filter.getBounds();
			
			if (isFilterActive())
			{
				// The border sits 2 px outside the control bounds, with 4 px corner arcs, which is
				// why it is painted on the parent.
				e.gc.drawRoundRectangle(r.x - 2, r.y - 2, r.width + 3, r.height + 3, 4, 4);
			}
		}
	}
	
	protected boolean isFilterActive()
	{
		if (ctrl_filter instanceof Text)
		{			
			if (((Text)ctrl_filter).getText().length() > 0)
				return true;
			return false;
		}
		if (ctrl_filter instanceof Combo)
			return ((Combo)ctrl_filter).getText().length() > 0;
		// Unreachable through the public constructors, which accept only a Text or a Combo.
		throw new Error("unkown isFilterActive() condition");
	}
	
	public void widgetDefaultSelected(SelectionEvent e)
	{
	}

	public void widgetSelected(SelectionEvent e)
	{
		refresh();
	}
}
