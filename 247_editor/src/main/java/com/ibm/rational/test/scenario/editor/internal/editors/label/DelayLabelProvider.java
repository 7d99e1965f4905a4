/*
 * Labels a schedule delay with its own name and a fixed delay icon. The styled label wraps that
 * same name and applies the editor's standard styling with the value 40.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.label;

import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.test.common.schedule.Delay;
import com.ibm.rational.test.scenario.editor.internal.ScenarioImages;
import com.ibm.rational.ttt.common.protocols.ui.utils.POOL;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

public class DelayLabelProvider extends ExtLabelProvider implements
        DelegatingStyledCellLabelProvider.IStyledLabelProvider {

    public DelayLabelProvider() {
        super();
    }


    public Image getImage(Object element) {
        return ScenarioImages.INSTANCE.get(POOL.OBJ16, "delay.gif"); //$NON-NLS-1$
    }

    protected ImageRegistry getImageRegistry() {
        return null;
    }


    public String getText(Object element) {
        // The cast is unchecked, so only Delay elements may be passed.
        return ((Delay) element).getName();
    }


    public StyledString getStyledText(Object element) {
        // The text comes from getText, so the styled and plain labels stay identical apart from
        // styling.
        return (EditorUiUtil.applyStandardStyles(new StyledString(
                getText(element)), 40, null));
    }



}
