/*
 * Supplies labels for the logical view of the navigator, where LogicalFolder groupings sit among
 * test resources. Text and images come from an inner LtNavigatorLogicalLabelProvider first, and
 * fall back to the inherited provider when it returns null. Colours and fonts for a LogicalFolder
 * are derived from its resource or its missing-resource state. Change events from the inner
 * provider are re-fired to this provider's own listeners, so viewers attached here refresh when
 * the inner labels change.
 */
package com.ibm.rational.test.lt.navigator.internal.provider;

import com.ibm.rational.test.lt.navigator.internal.model.LogicalFolder;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public class LtNavigatorMissingTestResourceLogicalLabelProvider extends LtNavigatorMissingTestResourceLabelProvider implements ILabelProviderListener {

    private final LtNavigatorLogicalLabelProvider logicalLabelProvider = new LtNavigatorLogicalLabelProvider();
    
    public LtNavigatorMissingTestResourceLogicalLabelProvider() {
        // Registered here so inner label changes reach labelProviderChanged and are re-fired.
        logicalLabelProvider.addListener(this);
    }
    
    @Override
    public void dispose() {
        logicalLabelProvider.dispose();
        super.dispose();
    }
    
    @Override
    public String getText(Object element) {
        // A null from the logical provider means it does not handle this element, so the inherited
        // labelling is used instead.
        String ret = logicalLabelProvider.getText(element);
        if(ret == null)
            ret = super.getText(element);
        return ret;
    }

    @Override
    public Image getImage(Object element) {
        Image ret = logicalLabelProvider.getImage(element);
        if (ret == null)
            ret = super.getImage(element);
        return ret;
    }

    @Override
    public Color getForeground(Object element) {
        // A LogicalFolder is coloured like its underlying resource, for example grey when that
        // resource is reported missing.
        if(element instanceof LogicalFolder)
            return super.getForeground(((LogicalFolder)element).getResource());
        return super.getForeground(element);
    }

    @Override
    public Font getFont(Object element) {
        if (element instanceof LogicalFolder) {
            // A LogicalFolder never falls through to the superclass: italic when it holds missing
            // resources, otherwise null for the default font.
            if (((LogicalFolder) element).containsMissingResources(true))
                return italic;
            return null;
        }
        return super.getFont(element);
    }

    public void labelProviderChanged(LabelProviderChangedEvent event) {
        fireLabelProviderChanged(event);
    }

}
