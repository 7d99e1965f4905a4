/*
 * Callbacks for views registered with RPSelection, covering selection changes and info panels.
 */
package com.ibm.rhapsody.setoolkit;

public interface RPObserver {
	public void notifySelectionChanged (RPSelection item);
	public void notifyRemoveInfo ();
	public void notifyShowInfo ();
	public void setToolTips (ToolTipWrapper tw);
}
