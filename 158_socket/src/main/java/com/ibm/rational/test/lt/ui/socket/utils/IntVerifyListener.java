package com.ibm.rational.test.lt.ui.socket.utils;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;

public class IntVerifyListener implements VerifyListener {

	private boolean signed;
	
	public IntVerifyListener(boolean signed) {
		this.signed = signed;
	}
	public void verifyText(VerifyEvent e) {
		Text text = (Text)(e.getSource());
		String curr = text.getText();
		// Checks the whole text as it would read after the edit; an empty result is allowed
		// because the loop never runs.
		String newtxt = curr.substring(0, e.start) + e.text + curr.substring(e.end);
		e.doit = true;
		for (int i = 0; i<newtxt.length(); i++) {
			char c = newtxt.charAt(i);
			if (i == 0) {
				if (signed && (c=='-' || c=='+')) // acceptable
					e.doit = true;
				else
					e.doit = Character.isDigit(c);
			}
			else
				e.doit = Character.isDigit(c);
			if (!e.doit)
				break;
		}
	}
	/**
	 * returns the value contained in the Text control, or a default value
	 * @param text text control whose value is returned
	 * @param default_value value to use if the text cnt. contains garbage
	 * @return text cnt's value or default_value
	 */
	public static int GetValue(Text text, int default_value) {
		try {
			// Empty text, a lone sign, or a number beyond int range all throw here and yield
			// default_value.
			return Integer.parseInt(text.getText());
		} catch (NumberFormatException e) {
			// do nothing: return default value
			return default_value;
		}
	}

}
