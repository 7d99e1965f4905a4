/*
 * Labels a scenario test suite in the editor. Every element gets the same compound-test icon from
 * the shared scenario image cache, and its text is the suite's own name.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.label;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.test.common.schedule.ScenarioTestsuite;
import com.ibm.rational.test.scenario.editor.internal.ScenarioImages;
import com.ibm.rational.ttt.common.protocols.ui.utils.POOL;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

public class CBTestScenarioLabelProvider extends ExtLabelProvider {

    public CBTestScenarioLabelProvider() {
        super();
    }
    

    public Image getImage(Object element) {
        return ScenarioImages.INSTANCE.get(POOL.OBJ16, "compoundtest_obj.gif"); //$NON-NLS-1$
    }

    
    public String getText(Object element) {
        // The cast is unchecked, so only ScenarioTestsuite elements may be passed here.
        return ((ScenarioTestsuite) element).getName();
    }


    
    /**
     * No registry is supplied; getImage takes its icon from ScenarioImages instead.
     */
    protected ImageRegistry getImageRegistry() {
        return null;
    }
}
