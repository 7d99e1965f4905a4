package com.ibm.rhapsody.setoolkit.panels;

import javax.swing.JPopupMenu;

/**
 * Interface that specifies hooks for the Filter Table Panel mouse events
 */
public interface IFilterTableCallBack {
	/**
	 * One hook per click count. None of them receives the mouse event or the click position.
	 */
	public abstract void doSingleClick();
	public abstract void doDoubleClick();
	public abstract void doTripleClick();
	public abstract void buildPopupMenu(JPopupMenu pop);

}
