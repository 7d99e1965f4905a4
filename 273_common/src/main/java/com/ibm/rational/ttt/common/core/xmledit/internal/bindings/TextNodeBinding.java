/*
 * Binds one text node under an element and reports whether it is valid there. The parent sets the
 * expected flag, which starts true. The diagnostics and the severity both check XmlFragment parse
 * errors and unexpected non-blank text.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlFragment;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.bindings.ITextNodeBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;

import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;

public class TextNodeBinding extends XmlSingleChildBinding implements ITextNodeBinding {

	private IXmlBinding parentBinding;
	/**
	 * Whether text is allowed at this position; a false value only matters when the text is
	 * significant.
	 */
	private boolean expected;

	public TextNodeBinding(TextNodeElement element) {
		super(element);
		expected = true;
	}
	
    @Override
	public List<IXmlBindingDiagnostic> getDiagnostics() {

    	// A fragment parse error takes precedence and yields a single error carrying the parse
    	// error's localized message.
    	if (element instanceof XmlFragment) {
    		XmlFragment fragment = (XmlFragment)element;
    		if (fragment.getError() != null)
    			return XmlBindingDiagnostic.createUniqueErrorDiagnosticList(
    					NLS.bind(WSXMLEMSG.XSD_INVALID_FRAGMENT,
    							 fragment.getError().getLocalizedMessage()),
    							 this);
    	}
		// Whitespace-only text never triggers this; for example, " \n\t" trims to empty, while
		// "abc" under an element that does not expect text gives one error naming the parent
		// element.
		if (! expected && isSignificant()) {
			return XmlBindingDiagnostic.createUniqueErrorDiagnosticList(
					NLS.bind(XMLBINDMSG.XSD_ERROR_UNEXPECTED_TEXT, getParentElement().getName()),
					this);
		}
		return Collections.emptyList();
	}
	
	@Override
	public XmlBindingDiagnosticSeverity getSeverity() {
		// For a fragment, only its parse error decides the severity; otherwise the result is ERROR
		// exactly when the text is unexpected and significant.
		if (element instanceof XmlFragment) {
			return error(((XmlFragment)element).getError() == null);
		}
		else return error(expected || ! isSignificant());
	}

	/**
	 * Text counts as significant when trimming it leaves at least one character.
	 */
	public boolean isSignificant() {
		String text = getTextNode().getText();
		if (text.trim().length() != 0) return true;
		return false;
	}
	
	public TextNodeElement getTextNode() {
		return (TextNodeElement)element;
	}

	public IXmlBinding getParentBinding() {
		return parentBinding;
	}

	public void setParentBinding(IXmlBinding parentBinding) {
		this.parentBinding = parentBinding;
	}

	public boolean isExpected() {
		return expected;
	}
	
	public void setExpected(boolean expected) {
		this.expected = expected;
	}


}
