/*
 * Labels variable-assignment events with the set-variable image and text that includes the event's
 * name when one is present.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.label;

import com.ibm.rational.test.lt.testlog.ui.internal.util.ImageManager;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.osgi.util.NLS;

public class VariableAssign extends AbstractEventLabelProvider {
    public VariableAssign() {
        super();
    }

    @Override
    protected String getImageId(Object element) {
        return ImageManager.SET_VAR;
    }

    @Override
	public String getText(Object element) {
        // A non-null name is inserted into the TL_VAR_ASSIGN_NAME pattern by NLS.bind; a null name
        // shows the no-name default text instead.
        TPFExecutionEvent eventCast = (TPFExecutionEvent) element;
        return (eventCast.getName() == null) ?
        	getDefaultText() :
        	NLS.bind(Messages.TL_VAR_ASSIGN_NAME, eventCast.getName());
    }
    
    @Override
    protected String getDefaultText() {
        return Messages.TL_VAR_ASSIGN_NONAME;
    }

}
