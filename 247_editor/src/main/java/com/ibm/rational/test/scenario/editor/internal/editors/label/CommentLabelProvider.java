/*
 * Supplies the comment icon for comment elements in the scenario editor from the shared scenario
 * image cache, and leaves text to the inherited comment label provider.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.label;

import com.ibm.rational.common.test.editor.framework.AbstractCommentLabelProvider;
import com.ibm.rational.test.scenario.editor.internal.ScenarioImages;
import com.ibm.rational.ttt.common.protocols.ui.utils.POOL;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

public class CommentLabelProvider extends AbstractCommentLabelProvider {

    
    public Image getImage(Object element) {
        return ScenarioImages.INSTANCE.get(POOL.OBJ16, "comment.gif"); //$NON-NLS-1$
    }

    
    /**
     * Returns null; getImage does not draw on a registry.
     */
    protected ImageRegistry getImageRegistry() {
        return null;
    }
}
