/*
 * Attaches to an SWT Text to keep it integer-only. The verify handler vetoes edits that would
 * produce a non-integer string, the modify handler parses the result into value and notifies the
 * subclass through valueChanged, and setValue writes a number back into the field.
 */
package com.ibm.rational.test.lt.ui.citrix.util;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;

public abstract class TextInt implements ModifyListener, VerifyListener {

	protected Text text;
	protected boolean signed;
	protected int value;

	public TextInt(Text _text) {
		this(_text, true);
	}
	
	public TextInt(Text _text, boolean _signed) {
		text = _text;
		signed = _signed;
		text.addModifyListener(this);
		text.addVerifyListener(this);
	}
	
	public void modifyText(ModifyEvent e) {
		// Text that passes the verify check can still fail to parse, such as "", "-" alone or a
		// number out of int range. Then value keeps its last parsed number and valueChanged is not
		// called.
		try {
			int pos = Integer.parseInt(text.getText());
			value = pos;
			valueChanged(pos);
		}
		catch (Exception ex) {
		}
	}

	protected abstract void valueChanged(int newValue);
	
	public void setValue(int v) {
		// An unsigned field takes the magnitude, so setValue(-5) shows 5.
		if (!signed && v < 0) v = -v;
		value = v;
		text.setText(Integer.toString(v));
	}
	
	public int getValue() {
		return value;
	}

	public void verifyText(VerifyEvent e) {
		String curr = text.getText();
		// Builds the text as it would be after the edit; for example, typing "a" at offset 1 of
		// "12" gives "1a2", which is rejected.
		String newtxt = curr.substring(0, e.start) + e.text + curr.substring(e.end);
		e.doit = true;
		for (int i = 0; i < newtxt.length(); ++i) {
			char c = newtxt.charAt(i);
			// Only the first character may be a sign, and only for signed fields; every other
			// position must be a digit. An empty result passes, because the loop never runs.
			if (i == 0) {
				if (signed && (c == '-' || c == '+'))
					e.doit = true;
				else
					e.doit = Character.isDigit(c);
			}
			else {
				e.doit = Character.isDigit(c);
			}
			if (!e.doit) break;
		}
	}
	
	public void setEnabled(boolean b) {
		text.setEnabled(b);
		text.redraw();
	}
	
	public void setFocus() {
		text.setFocus();
	}

	public void setLayoutData(Object o) {
		text.setLayoutData(o);
	}
}
