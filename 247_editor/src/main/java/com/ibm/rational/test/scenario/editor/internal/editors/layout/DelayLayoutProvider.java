/*
 * Edit pane for a schedule delay: a label beside a time control that shows the delay and its time
 * units. setInput loads the delay's milliseconds and units into the control. Each modify event
 * then copies them back into the model, and the element is marked changed only when a value
 * actually differs.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.layout;

import com.ibm.rational.common.test.editor.framework.kernel.ui.TimeControl;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.schedule.Delay;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class DelayLayoutProvider extends AbstractScenarioElementLayoutProvider
{
    public static final int DEF_DELAY = 1000;
	
	/**
	 * The delay being edited; setInput must run before any modify event reaches delayModified.
	 */
	private Delay currentDelay;
    private TimeControl timeControl;
    
	protected void createControls(Composite parent) 
	{
		parent.setLayout(new GridLayout(2, false));
		Label l = getToolkit().createLabel(parent, Messages.DLY_LAY_DELAY);
		l.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        timeControl = new TimeControl(parent, false, true, true);
		timeControl.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		timeControl.setAccessibleTexts(Messages.DLY_LAY_TIME_ACC, Messages.DLY_LAY_UNITS_ACC);
        timeControl.addModifyListener(new ModifyListener()
        {
            public void modifyText(ModifyEvent e)
            {
                if (delayModified())
                    objectChanged(e);
            }});
	}
	
	protected boolean setInput(CBActionElement element) 
	{
		// The delay is assigned before the control is set, so any modify event raised while
		// loading compares against this delay, finds equal values and reports no change.
		currentDelay = (Delay)element;
        timeControl.setFormat(currentDelay.getDelayTimeUnits());
        timeControl.setMilliseconds(currentDelay.getDelayTime());
		return true;
	}

	/**
	 * Writes the control's milliseconds and selected units into the delay where they differ, and
	 * returns true if either was written. Example: changing only the units from seconds to minutes
	 * with the same milliseconds updates just the units and returns true.
	 */
	protected boolean delayModified()
	{
		boolean changed = false;
        long lDelayTime = timeControl.getMilliseconds();
        int nTimeUnits = timeControl.getSelectedFormat();
		if (lDelayTime != currentDelay.getDelayTime()) {
            currentDelay.setDelayTime(lDelayTime);
			changed = true;
		}
        if (nTimeUnits != currentDelay.getDelayTimeUnits()) {
            currentDelay.setDelayTimeUnits(nTimeUnits);
            changed = true;
        }
		return changed;
	}
}
