/*
 * Supplies the ShoutCast example's title and description from the plug-in's resources, and the
 * name ShoutCast that selects the bundled /examples/ShoutCast.testsuite file.
 */
package com.ibm.rational.test.lt.ui.socket.examples;

import com.ibm.rational.test.lt.ui.socket.Activator;

public class SckShoutCastTestExampleWizard extends SckAbstractTestExampleWizard {
    @Override
    protected String getTitle() {
        return Activator.getResourceString("WIZ_SHOUTCAST_EXAMPLE_TITLE"); //$NON-NLS-1$
    }

    @Override
    protected String getDescription() {
        return Activator.getResourceString("WIZ_SHOUTCAST_EXAMPLE_TEST_DESC"); //$NON-NLS-1$ 
    }

    @Override
    protected String getExampleTestName() {
        return "ShoutCast";//$NON-NLS-1$
    }


}
