/*
 * SWT verify listener that allows an edit to a Text only if the resulting text is all digits, with
 * an optional leading sign when signed; getValue parses the text back as a long.
 */
package com.ibm.rational.test.lt.ui.socket.utils;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;

public class LongVerifyListener implements VerifyListener
{
	private boolean signed ;

	public LongVerifyListener(boolean signed)
	{
		this.signed = signed ;
	}
	
	public void verifyText(VerifyEvent e)
	{
		Text text = (Text) e.getSource();
		String curr = text.getText();
		String newtxt = curr.substring(0, e.start) + e.text
				+ curr.substring(e.end);
		// An empty result skips the loop and stays allowed; getValue then returns the default, as
		// it does for a lone sign.
		e.doit = true ;
		for(int i = 0 ; e.doit && i< newtxt.length();i ++)
		{
			char c = newtxt.charAt(i);
			if (i==0)
			{
				if (signed &&(c=='-' || c =='+' ))
				{
					e.doit = true ;
				}
				else
				{
					e.doit = Character.isDigit(c);
				}
			}
			else
			{
				e.doit = Character.isDigit(c);
			}
		}
	}

	public static long getValue (Text text, int default_value)
	{
		try
		{
			return Long.parseLong(text.getText());
		}
		catch (NumberFormatException e)
		{
			return default_value ;
		}
	}
}
