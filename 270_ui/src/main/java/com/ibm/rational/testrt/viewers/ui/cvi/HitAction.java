/*
 * A check-box action that switches a coverage viewer between source click mode 2 and mode 0. It is
 * enabled only while the viewer has coverage, and each run unchecks a linked cross-reference
 * action.
 */
package com.ibm.rational.testrt.viewers.ui.cvi;

import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import org.eclipse.jface.action.Action;

public class HitAction extends Action
{
	private Action crossRefAction;
	private CVIViewer cov_viewer;
   
	public HitAction(CVIViewer viewer)
	{
		super(MSG.HA_ActionName, Action.AS_CHECK_BOX);
		setToolTipText(MSG.HA_ActionTooltip);
		setImageDescriptor(VIMG.GetImageDescriptor("obj16/hit.gif")); //$NON-NLS-1$
		cov_viewer = viewer;
		update();
   	}

	public void setCrossReferenceAction(Action action) { crossRefAction = action; }
	
	public void setCoverageViewer(CVIViewer viewer)
	{
		cov_viewer = viewer;
		update();
	}

	public void update()
	{
		// source click mode 2 is the hit mode
		if ((cov_viewer != null) && cov_viewer.hasCoverage())
		{
			setEnabled(true);	
			setChecked ((cov_viewer.getSourceClickMode() == 2));
		}		
		else
			setEnabled(false);	
	}

	public void run() 
	{
		if (isChecked())
			cov_viewer.setSourceClickMode(2);
		else
			cov_viewer.setSourceClickMode(0);
		
		// crossRefAction must be set through setCrossReferenceAction before the first run, because
		// it is used here without a null check.
		crossRefAction.setChecked(false);
	}
}
