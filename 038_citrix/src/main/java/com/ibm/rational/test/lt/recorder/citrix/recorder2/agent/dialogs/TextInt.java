/*
 * Restricts an SWT Text to integer input by vetoing edits and reports each parseable value to the
 * abstract valueChanged; when signed, a leading plus or minus is also allowed.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.dialogs;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;

public abstract class TextInt implements ModifyListener,VerifyListener{
	protected Text text;
	protected boolean signed;
	protected int value;
	
	public TextInt(Text _text) {
		this(_text, true);
	}
	
	public TextInt(Text _text,boolean _signed) {
		text = _text;
		signed = _signed;
		text.addModifyListener(this);
		text.addVerifyListener(this);
	}
	
	/**
	 * Text that does not parse, such as an empty field or a lone sign, is ignored, so value keeps
	 * its previous number.
	 */
	public void modifyText(ModifyEvent e) {
		try {
			int pos = Integer.parseInt(text.getText());
			value = pos;
			valueChanged(pos);
		} catch (Exception e1) {}
	}
	
	protected abstract void valueChanged(int newvalue);

	public void setValue(int v) {
		// Unsigned fields store the magnitude, so -5 becomes 5; setting the text also triggers
		// modifyText.
		if(!signed && v<0) v=-v;
		value = v;
		text.setText(Integer.toString(v));
	}
	
	public int getValue() {
		return value;
	}

	public void verifyText(VerifyEvent e) {
		String curr = text.getText();
		// Checks the text as it would be after the edit: typing "a" between "1" and "2" yields
		// "1a2" and is refused. Empty text passes.
		String newtxt = curr.substring(0,e.start)+e.text+curr.substring(e.end);
		e.doit = true;
		for(int i=0;i<newtxt.length();i++) {
			char c = newtxt.charAt(i);
			if(i==0) {
				if(!signed || (c!='-' && c!='+')) {
					e.doit = Character.isDigit(c);
				}else e.doit = true;
			}else e.doit = Character.isDigit(c);
			
			if(!e.doit) return;
		}
	}
	
	public void setEnabled(boolean enabled) {
		text.setEnabled(enabled);
		text.redraw();
	}
	
	public void setFocus() {
		text.setFocus();
	}
	
	public void setLayoutData(Object data) {
		text.setLayoutData(data);
	}
}
