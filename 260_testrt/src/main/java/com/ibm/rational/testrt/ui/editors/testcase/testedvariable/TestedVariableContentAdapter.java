/*
 * Watches the tested-variable model and refreshes the tree when it changes. Each refresh is
 * deferred to the UI thread with asyncExec and skipped if the tree has been disposed by then.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.swt.widgets.Display;

public class TestedVariableContentAdapter extends EContentAdapter
{
	/*** PRIVATE CLASS MEMBERS ***/
	private TestedVariableContentProvider contentProvider;
	
	/*** CONSTRUCTOR ***/
	public TestedVariableContentAdapter(TestedVariableContentProvider provider)
	{
		this.contentProvider = provider;
	}
	
	@Override
	public void notifyChanged(Notification notification)
	{
		switch (notification.getEventType())
		{
			case Notification.SET :
			case Notification.UNSET :
				// Value changes are ignored while the viewer is busy or a cell editor is open, so
				// an edit in progress is not refreshed away. Structural changes below always
				// refresh.
				if (!this.contentProvider.getTreeView().isBusy() && !this.contentProvider.getTreeView().isCellEditorActive())
				{
					Display.getDefault().asyncExec(new Runnable()
					{
						public void run()
						{
							if (!contentProvider.getTreeView().getTree().isDisposed())
							{
								contentProvider.getTreeView().refresh();
							}
						}
					});
				} 
				break;
				
			case Notification.ADD :
			case Notification.REMOVE :
			case Notification.ADD_MANY :
			case Notification.REMOVE_MANY :
			case Notification.MOVE :
				Display.getDefault().asyncExec(new Runnable()
				{
					public void run()
					{
						if (!contentProvider.getTreeView().getTree().isDisposed())
						{
							contentProvider.getTreeView().refresh();
						}
					}
				});
				break;
				
			default :
				break;
		}
		
		// EContentAdapter's own handling attaches this adapter to added contents and detaches it
		// from removed ones.
		super.notifyChanged(notification);
	}
}
