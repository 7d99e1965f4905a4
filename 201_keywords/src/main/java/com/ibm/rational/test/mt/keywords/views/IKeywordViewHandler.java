package com.ibm.rational.test.mt.keywords.views;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * This interface defines callback methods for the keyword view.
 *
 * <p>
 * The class hosting the view must implement this interface to communicate
 * with the keyword view.
 */
public interface IKeywordViewHandler {
	/**
	 * Get the opened keyword (rmt) project's path name
	 */
	public String getOpenedRMTProjectPath();

	/**
	 * Get the opened keyword (rft) project
	 */
	public IProject getOpenedRFTProject();

	/**
	 * update the context menu of the Keyword Library View so this class can
	 * add new menus to the KeywordSash in the Keyword Library View.
	 */
	void updateContextMenu(IMenuManager menuMgr, TreeViewer viewer, KeywordSash sashForm);
	
}
