/*
 * Supplies icons and labels for RIT execution events shown in the test log editor: getImage maps
 * four event-type strings to images, with sequence start and sequence end sharing one icon, and
 * getText shows the event's name. The listener, dispose and label-property methods keep no state,
 * so they do nothing or return a constant.
 */
package com.ibm.rational.test.rit.execution.events;

import com.ibm.rational.test.rit.editor.utils.IMG;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.test.ui.editor.form.util.IEventLabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class RITEventLabelProvider
implements
IEventLabelProvider
{

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.hyades.test.ui.editor.form.util.IEventLabelProvider#getImage
	 * (java.lang.Object)
	 */
	public Image getImage(Object element) {
		// Elements that are not execution events, and events of any other type, get no image and
		// fall through to the final return null.
		if (element instanceof TPFExecutionEvent) {
			String eventType = ((TPFExecutionEvent) element).getEventType();
			// Putting the constant first keeps a null event type from throwing; it simply matches
			// nothing.
			if ("com.ibm.rational.test.rit.execution.events.sequenceStarted".equals(eventType)) { //$NON-NLS-1$
				return IMG.Get("obj16/test.png"); //$NON-NLS-1$
			}
			if ("com.ibm.rational.test.rit.execution.events.sequenceEnded".equals(eventType)) { //$NON-NLS-1$
				return IMG.Get("obj16/test.png"); //$NON-NLS-1$
			}
			if ("com.ibm.rational.test.rit.execution.events.timedSectionStarted".equals(eventType)) { //$NON-NLS-1$
				return IMG.Get("obj16/timed_section_begin_16.png"); //$NON-NLS-1$
			}
			if ("com.ibm.rational.test.rit.execution.events.timedSectionEnded".equals(eventType)) { //$NON-NLS-1$
				return IMG.Get("obj16/timed_section_end_16.png"); //$NON-NLS-1$
			}
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.hyades.test.ui.editor.form.util.IEventLabelProvider#getText
	 * (java.lang.Object)
	 */
	public String getText(Object element) {
		// The cast is unchecked, so callers must pass only TPFExecutionEvent instances; anything
		// else throws ClassCastException.
		TPFExecutionEvent event = (TPFExecutionEvent) element;
		return event.getName();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ILabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	public void addListener(ILabelProviderListener listener)
	{

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ILabelProvider#dispose()
	 */
	public void dispose()
	{

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ILabelProvider#isLabelProperty(java.lang.Object,
	 *      java.lang.String)
	 */
	public boolean isLabelProperty(Object element, String property)
	{
		// No property change ever affects a label, since the text and image come only from the
		// event's name and type.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ILabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	public void removeListener(ILabelProviderListener listener)
	{

	}

}
