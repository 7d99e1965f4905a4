/*
 * Supplies labels and images for TN3270 test elements in the editor, with images taken from the
 * plug-in's image registry. getText runs checkCopy on connects and tester actions before it reads
 * any name. It returns the short presentation name for tester actions when the short node names
 * preference is on, and otherwise the element's name.
 */
package com.ibm.rational.test.lt.tn3270.ui.label;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270TesterAction;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270CreationUtils;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270PresentationUtils;
import com.ibm.rational.test.lt.tn3270.ui.Activator;
import com.ibm.rational.test.lt.ui.socket.prefs.SckEditorPrefs;

import org.eclipse.jface.resource.ImageRegistry;

public class CommonTn3270Label extends ExtLabelProvider {

	protected ImageRegistry getImageRegistry() {
		return Activator.getDefault().getImageRegistry();
	}
	
	public String getText(Object element) {
		if (element instanceof CBNamedElement) {
			// checkCopy runs for every connect and tester action, whatever the short-name
			// preference is.
			if (element instanceof Tn3270Connect) {
				ModelTn3270CreationUtils.checkCopy((Tn3270Connect)element);
			}
			else if (element instanceof Tn3270TesterAction) {
				ModelTn3270CreationUtils.checkCopy((Tn3270TesterAction)element);
			}
			if (SckEditorPrefs.getEditorPrefs().isShortNodeNames() && element instanceof Tn3270TesterAction) {
				return ModelTn3270PresentationUtils.getShortModelObjectName((Tn3270TesterAction)element);
			}
			else {
				String name = ((CBNamedElement)element).getName();
				// A null name becomes an empty string.
				return name!=null?name:new String();
			}
		}
		// Objects that are not named elements are labelled by their toString.
		return element.toString();
	}
}
