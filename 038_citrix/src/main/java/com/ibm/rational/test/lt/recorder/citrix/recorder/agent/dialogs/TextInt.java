package com.ibm.rational.test.lt.recorder.citrix.recorder.agent.dialogs;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * permite controlar la entrada de carcteres en un TextInt.
 *
 */
public abstract class TextInt implements ModifyListener, VerifyListener {
	protected Text text;	
	protected boolean signed;
	protected int value;

	/**
	 * constructor opcional el cual concreta text y el campo se asume signed =
	 * true
	 * 
	 * @param _text
	 *            el Text a controlar
	 */
	public TextInt(Text _text) {
		this(_text, true);
	}

	/**
	 * constructor
	 * 
	 * @param _text
	 *            el Text a controlar
	 * @param _signed
	 *            true si permite signo -/+
	 */
	public TextInt(Text _text, boolean _signed) {
		text = _text;
		signed = _signed;
		// The instance registers itself on the Text, so it keeps receiving events for as long as
		// the Text does.
		text.addModifyListener(this);
		text.addVerifyListener(this);
	}

	/**
	 * actualiza el valor numerico cuando cambia el texto
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	public void modifyText(ModifyEvent e) {
		try {
			// Text that does not parse (empty, a lone sign, a number outside int range) is
			// ignored. value keeps its previous number and valueChanged is not called.
			int pos = Integer.parseInt(text.getText());
			value = pos;
			valueChanged(pos);
		} catch (Exception ex) {
		}
	}

	/**
	 * ABSTRACCION que se ejecuta cuando cambia el valor
	 * 
	 * @param newValue
	 *            nuevo valor en TextInt
	 */
	protected abstract void valueChanged(int newValue);

	/**
	 * pone el visor del TextInt en un valor numerico determinado
	 * 
	 * @param v
	 *            el nuevo valor
	 */
	public void setValue(int v) {
		if (!signed && v < 0) {
			v = -v;
		}
		value = v;
		// setText fires modifyText, so valueChanged also runs for values set from code.
		text.setText(Integer.toString(v));
	}

	/**
	 * obtiene el valor numerico de TextInt
	 * 
	 * @return el valor numerico
	 */
	public int getValue() {
		return value;
	}

	/**
	 * verificador del texto seleccionar cuando el valor es signed, solo se
	 * permitia el primer digito sea el signo
	 */
	public void verifyText(VerifyEvent e) {
		String curr = text.getText();
		// Builds the text as it would be after the edit, so the whole result is checked. E.g.
		// inserting "-" at 0 into "12" gives "-12", allowed only when signed.
		String newtxt = curr.substring(0, e.start) + e.text + curr.substring(e.end);

		e.doit = true;
		// An empty result, such as deleting everything, skips the loop and stays allowed.
		for (int i = 0; i < newtxt.length(); i++) {
			char c = newtxt.charAt(i);

			// A sign is accepted only as the first character, so "1-2" is rejected.
			if (i == 0) {
				if (signed && (c == '-' || c == '+')) {
					e.doit = true;
				} else {
					e.doit = Character.isDigit(c);
				}
			} else {
				e.doit = Character.isDigit(c);
			}
			if (!e.doit) {
				break;
			}
		}
	}

	/**
	 * alterna entre habilitados y desahabilitados
	 * 
	 * @param enabled
	 *            si habilitado
	 */
	public void setEnabled(boolean enabled) {
		text.setEnabled(enabled);
		text.redraw();
	}

	/**
	 * pone el foco en el Text
	 * 
	 */
	public void setFocus() {
		text.setFocus();
	}

	/**
	 * define los datos de disposicion del Text
	 * 
	 * @param data
	 */
	public void setLayoutData(Object data) {
		text.setLayoutData(data);
	}
}
