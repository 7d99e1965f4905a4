/*
 * Colors SAP id strings: '/' and brackets are grey, and text between '[' and ']' is green. The two
 * colors belong to the Display of the control given to the constructor and are freed when that
 * control is disposed.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.uicontributors;

import com.ibm.rational.ttt.common.protocols.ui.details.control.IColorizer;

import java.util.ArrayList;

import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Control;

public class SapIdColorizer implements IColorizer
{
	public SapIdColorizer(Control dispose_with)
	{
		green = new Color(dispose_with.getDisplay(), 0, 120, 0);
		grey = new Color(dispose_with.getDisplay(), 150, 150, 150);
		dispose_with.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				dispose();
			}});
	}

	public void dispose()
	{
		green.dispose();
		grey.dispose();
	}
	
	/**
	 * For "a/b[12]": '/' at 1 is grey, '[' at 3 is grey and sets l=4, and at ']' (index 6) "12" at
	 * 4..5 becomes green and ']' becomes grey.
	 */
	public StyleRange[] computeStyleRanges(String text)
	{
		boolean in_index = false;
		int l = 0;
		ArrayList<StyleRange> srl = new ArrayList<StyleRange>();
		for(int i=0; i<text.length(); i++)
		{
			char c = text.charAt(i);
			if(c == '/')
			{
				srl.add(new StyleRange(i, 1, grey, null));
			}
			else if(c == '[')
			{
				srl.add(new StyleRange(i, 1, grey, null));
				in_index = true;
				l = i+1;
			}
			else if(c == ']')
			{
				if(in_index)
				{
					// Empty brackets "[]" give no green range because i equals l.
					if(i > l)
						srl.add(new StyleRange(l, i - l, green, null));
					in_index = false;
				}
				// l becomes at least 1 after any '[', so a ']' is greyed only when some '['
				// appeared earlier in the text.
				if(l > 0)
					srl.add(new StyleRange(i, 1, grey, null));
			}
		}
		return srl.toArray(new StyleRange[srl.size()]);
	}

	private Color green;
	private Color grey;
}
