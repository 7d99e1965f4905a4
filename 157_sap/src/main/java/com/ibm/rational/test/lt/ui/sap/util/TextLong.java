/*
 * Binds a long value to an SWT Text field, filtering edits so that the field holds only digits,
 * led by an optional sign when signed is true. Each successful parse of the field's text updates
 * value and is passed to the subclass through valueChanged. setValue works the other way, pushing
 * a number into the field.
 */
package com.ibm.rational.test.lt.ui.sap.util;

import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;

public abstract class TextLong implements ModifyListener, VerifyListener {

    protected Text text;
    protected boolean signed ;
    protected long value;
    
    
    public TextLong(Text t) {
        this(t, true);
    }
    
    public TextLong(Text t, boolean signed) {
        super();
        text = t;
        this.signed = signed;
        text.addModifyListener(this);
        text.addVerifyListener(this);
    }

    public void modifyText(ModifyEvent e) {
        try {
            // Text that does not parse, such as an empty field or a lone sign, throws here. The
            // exception is logged and value keeps its previous number.
            value = Long.parseLong(text.getText());
            valueChanged((int)value);
        } catch(Exception ex) {
            SapUiPlugin.log("RPSC0008E_UNEXPECTED_EXCEPTION", ex); //$NON-NLS-1$
        }
    }
    
    abstract protected void valueChanged(int newValue);

    public void setValue(long newValue) {
        // An unsigned field stores the magnitude, so setValue(-5) shows 5.
        if(!signed) {
            if(newValue < 0)
                newValue = -newValue;
        }
        value = newValue;
        // Setting the text fires modifyText, which parses it back into value.
        text.setText(Long.toString(value));
    }
    
    public long getValue() {
        return value;
    }
    
    public void verifyText(VerifyEvent e) {
        String old = text.getText();
        // Builds the text as it would read after the edit by replacing the range from start to end
        // with the typed text. For example, typing 5 at position 1 of 12 gives 152.
        String str = new StringBuffer()
            .append(old.substring(0, e.start))
            .append(e.text)
            .append(old.substring(e.end))
            .toString();
        char c;
        e.doit = true;
        for(int i = 0; i < str.length(); i++) {
            c = str.charAt(i);
            // Only the first character may be a sign, and only in a signed field; each later
            // character must be a digit. An empty result is accepted, because the loop never runs.
            if (i == 0) {
                if(signed && ((c == '-') || (c == '+')))
                    e.doit = true;
                else
                    e.doit = Character.isDigit(c);
            } else {
                e.doit = Character.isDigit(c);
            }
            if (!e.doit)
                break;  // Exit when invalid char found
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
