/*
 * Hands JFace field assistance a styled text widget built by the layout provider's widget factory,
 * and remembers the widget it created last.
 */
package com.ibm.rational.test.lt.ui.socket.layout.contentassist;

import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;

import org.eclipse.jface.fieldassist.IControlCreator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class StyledTextControlCreator implements IControlCreator
{

    private Control control;
    private final AbstractSckLayoutProvider provider;


    public StyledTextControlCreator(final AbstractSckLayoutProvider provider)
    {
        this.provider = provider;
    }


    public Control createControl(final Composite parent, final int style)
    {
        // The caller's style is not passed on; the factory gets fixed arguments, and each call
        // replaces the stored control, so the field holds only the newest widget.
        control = provider.getFactory().createStyledText(0, parent, 8388612);
        return control;
    }


}
