package com.ibm.rational.test.rit.navigator.internal.providers;

import com.ibm.rational.test.rit.editor.utils.RITAssetLabelProvider;

public class RITNavigatorLabelProvider extends RITAssetLabelProvider {
	
	public RITNavigatorLabelProvider() {
		// Mutual reference of the label provider and the content provider
		// when it already exists
		RITNavigatorContentProvider contentProvider = RITNavigatorContentProvider.getInstance();
		// The content provider may not exist yet or may have no viewer yet; in that case no viewer
		// is set here.
		if (contentProvider != null && contentProvider.getViewer() != null) {
    	    setViewer(contentProvider.getViewer());
		}
	}
}
