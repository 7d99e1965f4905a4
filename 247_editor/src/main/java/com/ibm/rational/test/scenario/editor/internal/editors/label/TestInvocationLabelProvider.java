/*
 * Labels a test invocation in a scenario. The icon is fixed, and the text is the name of the
 * invoked test, resolved through the hosting scenario editor. The status line shows the
 * invocation's own name followed by its test path in brackets.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.label;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTestInvocation;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightTestScope;
import com.ibm.rational.test.scenario.editor.AbstractScenarioEditor;
import com.ibm.rational.test.scenario.editor.internal.ScenarioImages;
import com.ibm.rational.ttt.common.protocols.ui.utils.POOL;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

/**
 * Test Scenario test invocation label provider.
 */
public class TestInvocationLabelProvider extends ExtLabelProvider {

    public Image getImage(Object element) {
        Image img = ScenarioImages.INSTANCE.get(POOL.OBJ16, "testinvocation.gif"); //$NON-NLS-1$
        return img;
    }

    protected ImageRegistry getImageRegistry() {
        return null;
    }

    @Override
    public String getText(Object element) {
        CBTestInvocation ti = (CBTestInvocation) element;
        // The provider's editor must be an AbstractScenarioEditor. Its invoked-tests provider maps
        // the invocation to a lightweight test, whose name becomes the label.
        ILightweightTestScope test = ((AbstractScenarioEditor) getTestEditor()).getInvokedTestsProvider().getTest(ti);
        return test.getName();
    }
    
    @Override
    public String getStatusLine(CBActionElement ae) {
        CBTestInvocation testInvocation = (CBTestInvocation)ae;
        String path = testInvocation.getTestPath();
        // Example: an invocation named Login with path /proj/Login.testsuite shows "Login
        // [/proj/Login.testsuite]".
        return NLS.bind("{0} [{1}]", new Object[] { testInvocation.getName(), path }); //$NON-NLS-1$
    }
}
