/*
 * A selector that also serves as the context of nested selectors: change and double-click
 * callbacks from a child go up to the outer context with this composite named as the source, while
 * container and message calls pass straight through.
 */
package com.ibm.rational.test.lt.ui.wizards;

import org.eclipse.swt.widgets.Composite;

public abstract class AbstractCompositeSelector extends AbstractSelector implements ISelectorContext {
    
    public AbstractCompositeSelector(ISelectorContext context) {
        super(context);
    }
    
    @Override
    public void contentChanged(ISelector selector) {
        context.contentChanged(this);
    }

    @Override
    public void mainContentDoubleClicked(ISelector selector) {
        context.mainContentDoubleClicked(this);
    }

    @Override
    public Composite getOverallContainer() {
        return context.getOverallContainer();
    }

    @Override
    public void setMessage(String message, int messageType) {
        context.setMessage(message, messageType);
    }

}
