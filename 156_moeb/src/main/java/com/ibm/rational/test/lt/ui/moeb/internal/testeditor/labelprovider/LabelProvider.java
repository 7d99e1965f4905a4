/*
 * Test-editor label provider that hands text, images and styled text to an inner grammar-based
 * provider and fills in when that provider has nothing. Images fall back to the inherited
 * ExtLabelProvider lookup, and styled text falls back to the element's toString. Colouring is
 * stripped when the shared colored-labels preference is off. Extra styling from registered
 * test-step styler extensions is applied through the inner provider's addAdditionalStyles hook.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.labelprovider;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_LabelProvider;
import com.ibm.rational.test.lt.ui.moeb.MobileWebUiPlugin;
import com.ibm.rational.test.lt.ui.moeb.testeditor.extension.MoebTestEditorExtension;
import com.ibm.rational.test.lt.ui.moeb.testeditor.extension.TestStepLabelStyler;

import java.util.List;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;

/**
 * label provider used inside the Test Editor
 */
public class LabelProvider extends ExtLabelProvider implements DelegatingStyledCellLabelProvider.IStyledLabelProvider {

	protected ImageRegistry getImageRegistry() {
		return MobileWebUiPlugin.getDefault().getImageRegistry();
	}


	//-------------------------------------------------------------
	// private inner class to provide labels
	//-------------------------------------------------------------
	private AbstractGrammarLabelProvider lp = new AbstractGrammarLabelProvider() {
		
		// Created lazily on the first styled label and then reused for the life of this provider;
		// it stays null while no styler extension is registered.
		List<TestStepLabelStyler> stylers = null;
		
		@Override
		protected Control getControl() {
			return LabelProvider.this.getTestEditor().getForm().getControl();
		}
		
		@Override
		protected void addAdditionalStyles(StyledString ss, Object element) {
			if (MoebTestEditorExtension.getInstance().hasTestStepStylersExtensions()) {
				if (stylers==null) {
					stylers = MoebTestEditorExtension.getInstance().createTestStepStylers(getControl());					
				}
				MoebTestEditorExtension.addAdditionalStyles(stylers, ss, element);
			}
		}
	};
		

	
	//-------------------------------------------------------------
	// exposed methods
	//-------------------------------------------------------------
	@Override
	public String getText(Object element) {
		return lp.getText(element);
	}


	@Override
	public Image getImage(Object element) {
		Image img = lp.getImage(element);
		if (img != null) return img;
		return super.getImage(element);
	}


	public StyledString getStyledText(Object element) {
		StyledString ss =lp.getStyledText(element);
		// A null element gives the text "null" rather than failing.
		if (ss == null) ss = new StyledString(element==null?"null":element.toString());
		// Rebuilding from the plain string keeps the text but drops every style range.
		if (! LT_LabelProvider.showColoredLabels()) return new StyledString(ss.toString());
		return ss;
	}


}
