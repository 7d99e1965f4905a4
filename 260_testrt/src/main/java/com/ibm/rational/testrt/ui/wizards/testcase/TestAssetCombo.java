/*
 * Combo that labels each declaration with its name or function signature, then its translation
 * unit's path and its line number.
 */
package com.ibm.rational.testrt.ui.wizards.testcase;

import com.ibm.rational.testrt.ui.widgets.AbstractTestAssetCombo;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.IDeclaration;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.cdt.core.model.ISourceRange;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Composite;

public class TestAssetCombo extends AbstractTestAssetCombo {
	public TestAssetCombo(Composite parent, int flags) {
		super(parent, flags);
	}
	
	@Override
	protected String getTextForDeclaration(Object obj) {
		// Any object that is not an IDeclaration is shown as an empty string.
		if(obj instanceof IDeclaration) {
			IDeclaration d = (IDeclaration)obj;
			ITranslationUnit fu = d.getTranslationUnit();
			String text = d.getElementName();
			// Without a translation unit, only the plain element name is returned, even for
			// functions.
			if(fu != null) {
				try {
					if(d instanceof IFunctionDeclaration) {
						text = ((IFunctionDeclaration)d).getSignature();
					}
					// For example, a function gives its signature followed by " - [" + the unit's
					// portable path + "]", and then the bound line text.
					text += " - ["+ fu.getPath().toPortableString() + "]";
					int line = 0;
					ISourceRange range = d.getSourceRange();
					// The line comes from the element found at the identifier's start offset, not
					// from the declaration's own range.
					IDeclaration el = (IDeclaration)d.getTranslationUnit().getElementAtOffset(range.getIdStartPos());
					line = el.getSourceRange().getStartLine();
					// The line is passed to NLS.bind as argument 0 of TCWMSG.LINE.
					text += " " + NLS.bind(TCWMSG.LINE, new Object[]{line});
				} catch (CModelException e) {
					//Ignore; no information about the resource
				}
			}
			// If a CModelException was caught, the text keeps whatever was appended before it was
			// thrown, for example the path without a line.
			return text;
		}
		return "";
	}
}
