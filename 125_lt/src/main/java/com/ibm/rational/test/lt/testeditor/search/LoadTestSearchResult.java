/*
 * Result type for load test searches; it keeps the inherited tooltip and shows the performance
 * test image from the plugin's image manager as its icon.
 */
package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.search.ui.ISearchQuery;

public class LoadTestSearchResult extends SearchResult {

	public LoadTestSearchResult(ISearchQuery query) {
		super(query);
	}

	public String getTooltip() {
		return super.getTooltip();
	}

	public ImageDescriptor getImageDescriptor() {
		return LoadTestEditorPlugin.getInstance().getImageManager()
				.getImageDescriptor("performancetest.gif"); //$NON-NLS-1$
	}
}
