/*
 * Wraps another label provider: images and plain text come straight from it, while getStyledText
 * renders in bold the first range that the FilterComposite's text matches. setViewer must run
 * before any styled label is requested, because it sets the filter, registers for filter changes
 * and creates the bold font and styler. The TextFilter is built lazily from the current filter
 * text and case flag, dropped on each filterTextChanged and rebuilt on the next request. dispose
 * releases the bold font and unregisters.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import java.util.ArrayList;

import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.TextStyle;

public class FilterStyledLabelProvider implements ILabelProvider, DelegatingStyledCellLabelProvider.IStyledLabelProvider, IFilterListener
{
	protected ILabelProvider					source;
	protected FilterComposite filter;
	protected TextFilter			text_filter;
	protected Font							font_bold;
	protected StyledString.Styler			styler_bold;
	protected Viewer						viewer;
	private ArrayList<ILabelProviderListener>	listeners;

	public FilterStyledLabelProvider(ILabelProvider _source)
	{
		source = _source;
	}
	
	public void setViewer(Viewer _viewer, FilterComposite f)
	{
		viewer = _viewer;
		filter = f;
		filter.addFilterListener(this);
		// The bold font is created here and owned by this provider, hence disposed in dispose.
		font_bold = Toolkit.createBoldFont(viewer.getControl().getFont());
		styler_bold = new StyledString.Styler()
		{
			public void applyStyles(TextStyle textStyle)
			{
				textStyle.font = font_bold;
			}
		};
	}
	
	public void dispose()
	{
		if (font_bold != null)
			font_bold.dispose();
		
		if (filter != null)
			filter.removeFilterListener(this);
	}

	// ILabelProvider
	public void addListener(ILabelProviderListener listener)
	{
		if (listeners == null)
			listeners = new ArrayList<ILabelProviderListener>();
		listeners.add(listener);
	}
	public void removeListener(ILabelProviderListener listener)
	{
		if (listeners != null)
			listeners.remove(listener);
	}

	/**
	 * Returning true makes the viewer treat any property change as affecting the label.
	 */
	public boolean isLabelProperty(Object element, String property)
	{
		return true;
	}

	@Override
	public Image getImage(Object element)
	{
		return source.getImage(element);
	}

	@Override
	public String getText(Object element)
	{
		return source.getText(element);
	}

	/**
	 * Worked case: text "abcdefg" with start_index 2 and end_index 5 gives the prefix "ab", the
	 * bold part "cd" (substring 2 to min(4, 7)) and the suffix "efg" from index 4. A rejected text
	 * or a negative start_index yields the plain text unstyled.
	 */
	public StyledString getStyledText(Object element)
	{
		String text = source.getText(element);
		if (text_filter == null)
			text_filter = new TextFilter(filter.getText(), filter.isCaseSensitive());
		
		StyledString s = new StyledString();
		
		if (text_filter.select(text))
		{
			TextFilter.Range r = text_filter.getAMatchingRange();
			if (r.start_index < 0)
				s.append(text);
			else
			{
				// prefix
				if (r.start_index > 0)
				{
					String t  = text.substring(0, r.start_index);
					s.append(t);
				}
				
				// matching range
				if (r.end_index > r.start_index)
				{
					String t  = text.substring(r.start_index, Math.min(r.end_index - 1, text.length()));
					s.append(t, styler_bold);
				}
				
				// suffix
				if ((r.end_index - 1) < text.length())
				{
					String t  = text.substring(Math.min(r.end_index - 1, text.length()));
					s.append(t);
				}
			}
		}
		else
			s.append(text);
		return s;
	}

	@Override
	public void filterTextChanged(String text)
	{		
		text_filter = null; // rebuilt on next getStyledText()
	}
}
