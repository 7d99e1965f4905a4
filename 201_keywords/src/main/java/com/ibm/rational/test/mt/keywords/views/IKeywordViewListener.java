package com.ibm.rational.test.mt.keywords.views;

import com.ibm.rational.test.mt.rmtdatamodel.model.impl.ModelElement;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * IKeywordViewListener is an interface for classes interested in knowing about changes
 * in the keyword view.
 */
public interface IKeywordViewListener {
	/**
	 * Each method takes the project the keyword action applies to; the view passes its current
	 * project.
	 */
	public void recordAction(IProject project, ModelElement mEl, String keywordAction);

	public void associateAction(IProject project, ModelElement keywordElement);

	public void playbackAction(IProject project, String keywordAction);

	public void publishAction(IProject project, String outputDir, TreeViewer viewer);

	/**
	 * notifyKeywordSelectionChanged in KeywordLibraryView calls this on every registered listener,
	 * in the order they were added.
	 */
	public void keywordSelectionChanged(ModelElement keywordElement,
			ModelElement keywordLibraryElement);

}
