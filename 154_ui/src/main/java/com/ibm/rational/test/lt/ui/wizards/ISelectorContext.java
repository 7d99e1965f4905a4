/*
 * Callbacks a selector uses to report changes, find the shared container and show messages.
 */
package com.ibm.rational.test.lt.ui.wizards;

import org.eclipse.swt.widgets.Composite;

public interface ISelectorContext {

    void contentChanged(ISelector selector);
    void mainContentDoubleClicked(ISelector concernedSelector);
    Composite getOverallContainer();
    void setMessage(String messageText, int mso);

}
