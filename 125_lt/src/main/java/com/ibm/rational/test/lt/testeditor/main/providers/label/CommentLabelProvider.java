/*
 * Gives comment elements a fixed comment icon and takes the image registry from the load test
 * editor plugin.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.rational.common.test.editor.framework.AbstractCommentLabelProvider;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

public class CommentLabelProvider extends AbstractCommentLabelProvider {
    
    /**
     * The same icon is returned for every element.
     */
    public Image getImage(Object element) {
        return LoadTestEditorPlugin.getInstance().getImageManager().getImage(
                "comment.gif");
    }
    
    /**
     * Supplies the plugin's registry to the comment label provider base class.
     */
    protected ImageRegistry getImageRegistry() {
        return LoadTestEditorPlugin.getInstance().getImageRegistry();
    }
}
