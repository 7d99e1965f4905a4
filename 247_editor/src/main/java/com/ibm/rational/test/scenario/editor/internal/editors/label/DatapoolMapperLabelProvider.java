/*
 * Labels a datapool mapper by the datapool it refers to. When no named datapool is attached it
 * shows a fixed message; otherwise it shows a formatted message that carries the datapool name.
 * The styled variant reuses that plain text and passes it through the editor's standard styling.
 * The icon is a fixed mapper image.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.label;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.test.common.models.behavior.cbdata.CBDatapoolMapper;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.scenario.editor.internal.ScenarioImages;
import com.ibm.rational.ttt.common.protocols.ui.utils.POOL;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

public class DatapoolMapperLabelProvider extends ExtLabelProvider implements
        DelegatingStyledCellLabelProvider.IStyledLabelProvider {


    public DatapoolMapperLabelProvider() {
        super();
    }

    @Override
    public String getText(Object element) {
        CBDatapoolMapper dpm = (CBDatapoolMapper) element;
        Datapool dp = dpm.getDatapool();
        // A missing datapool, a null name and an empty name all fall back to the same empty-mapper
        // label. Because of this, the format call below always receives a non-empty name.
        if ((dp == null) || (dp.getName()==null) || (dp.getName().isEmpty())) {
            return Messages.DatapoolMapper_empty__LabelProvider_LBL;
        }
        // The datapool name is the single argument substituted into the localized pattern.
        return MessageFormat
                .format(
                        Messages.DatapoolMapper_with_DP_LabelProvider_LBL,
                        new Object[] { dp.getName() });
    }


    @Override
    public StyledString getStyledText(Object element) {
        // The styled label is built from getText, so the plain and styled forms always show the
        // same words.
        String label = getText(element);
        StyledString sst = new StyledString(label);
        return (EditorUiUtil.applyStandardStyles(sst,
                58, null));
    }

    public Image getImage(Object element) {
        return ScenarioImages.INSTANCE.get(POOL.OBJ16,
                "datapool_mapper_obj.gif"); //$NON-NLS-1$
    }

    /**
     * No registry is supplied; the icon comes from ScenarioImages.
     */
    protected ImageRegistry getImageRegistry() {
        return null;
    }

}
