/*
 * Labels delay elements with their name and a fixed icon. For display it styles the name: first
 * the standard styles with '(' as the separator, then each data-correlation substitution found in
 * the name.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.test.common.models.behavior.CBDelay;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelationLabelProvider;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

public class DelayLabelProvider extends ExtLabelProvider implements DelegatingStyledCellLabelProvider.IStyledLabelProvider {
   
    @Override
	public Image getImage(Object element) {
		return LoadTestEditorPlugin.getInstance().getImageManager().getImage("delay.gif"); //$NON-NLS-1$
    }
    
	protected ImageRegistry getImageRegistry() {
        return LoadTestEditorPlugin.getInstance().getImageRegistry();
    }

    @Override
	public String getText(Object element) {
        return ((CBDelay) element).getName();
    }

	public StyledString getStyledText(Object element) {
		String name = getText(element);
		StyledString sst = EditorUiUtil.applyStandardStyles(new StyledString(name), '(', null); //$NON-NLS-1$
		
		CBDelay delay = (CBDelay)element;
        List sus = delay.getSubstituters();
        Iterator iter = sus.iterator();
        while (iter.hasNext()) {
            Substituter su = (Substituter)iter.next();
            StyledString.Styler st = DataCorrelationLabelProvider.getSubstitutionStyler(su);
            // A substituter that has no styler is left unstyled.
            if (st!=null) {
            	try {
            		String sustr = su.getSubstitutedString();
					// The range starts where the substituted text first occurs in the name, plus
					// the UI offset. In "Delay 500 ms" the string "500" is at index 6, so offset 0
					// and length 3 style "500". If the text is absent, indexOf gives -1 and the
					// range moves one place left.
					sst.setStyle(name.indexOf(sustr)+su.getUIOffset(), su.getUILength(), st);
				} catch (Exception e) {
					// range outside the label: leave this substitution unstyled
				}
            }
        }
		return sst;
	}
    
}
