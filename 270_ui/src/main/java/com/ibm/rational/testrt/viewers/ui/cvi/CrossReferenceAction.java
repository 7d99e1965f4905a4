/*
 * Check-box action that switches the coverage source browser between click mode 1 and 0. It is
 * enabled only when the viewer has coverage and ApiRik's test-mode flag is false, and running it
 * unchecks the paired hit action so the two modes stay exclusive.
 */
package com.ibm.rational.testrt.viewers.ui.cvi;

import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import org.eclipse.jface.action.Action;

public class CrossReferenceAction extends Action
{
	private Action a_hit;
	
	private CVIViewer cov_viewer;
	
	public CrossReferenceAction(CVIViewer v)
	{
		super(MSG.CRA_ActionName, Action.AS_CHECK_BOX);
		setToolTipText(MSG.CRA_ActionTooltip);
		setImageDescriptor(VIMG.GetImageDescriptor("obj16/cross_ref.gif"));
		
		cov_viewer = v;
		
		update();
	}
	
	public void setHitAction(Action a)
	{
		a_hit = a;
	}
	
	public void setCoverageViewer(CVIViewer cv)
	{
		cov_viewer = cv;
		update();
	}
	
	public void update()
	{
		// The checked state is only synced while enabled; disabling leaves it unchanged.
		if(cov_viewer != null && cov_viewer.hasCoverage())
		{
			boolean global = cov_viewer.getApiRik().ApiRikGetTestMode(cov_viewer.getApiRikContextId());
			setEnabled(!global);
			setChecked(cov_viewer.getSourceClickMode() == 1);
		}
		else
		{
			setEnabled(false);
		}
	}
	
	public void run()
	{
		if(isChecked())
			cov_viewer.setSourceClickMode(1);
		else
			cov_viewer.setSourceClickMode(0);
		
		// a_hit must be set through setHitAction before run is called.
		a_hit.setChecked(false);
	}
}
