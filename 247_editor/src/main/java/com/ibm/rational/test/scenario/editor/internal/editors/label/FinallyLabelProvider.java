/*
 * Labels a finally block with its own name and a fixed icon. The styled form wraps that name in
 * the editor's standard styling with the value 58.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.label;

import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.test.common.models.behavior.control.CBFinally;
import com.ibm.rational.test.scenario.editor.internal.ScenarioImages;
import com.ibm.rational.ttt.common.protocols.ui.utils.POOL;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

public class FinallyLabelProvider extends ExtLabelProvider implements
        DelegatingStyledCellLabelProvider.IStyledLabelProvider {

    @Override
    public String getText(Object element) {
        // The cast is unchecked; only CBFinally elements may be passed.
        return ((CBFinally) element).getName();
    }


    public StyledString getStyledText(Object element) {
        // Reusing getText keeps the styled label's words identical to the plain label.
        String label = getText(element);
        StyledString sst = new StyledString(label);
        return (EditorUiUtil.applyStandardStyles(sst,
                58, null));
    }

    public Image getImage(Object element) {
        return ScenarioImages.INSTANCE.get(POOL.OBJ16, "finally.gif"); //$NON-NLS-1$
    }

    /**
     * Returns null; the icon comes from ScenarioImages, not from a registry.
     */
    protected ImageRegistry getImageRegistry() {
        return null;
    }

}
