/*
 * Search handler for the type feature with the SAP feature id; the first instance built also
 * creates a SapFieldMatchResolver and registers it with the shared TargetDescriptorFactory.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.ISearchComparator;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;
import com.ibm.rational.test.lt.testeditor.search.SearchForTypeFeatureHandler;

public class BasicSapSearchHandler extends SearchForTypeFeatureHandler {

	static SapFieldMatchResolver sapFieldMatchResolver = null;
	
	public BasicSapSearchHandler(ISearchComparator comparator) {
		super(comparator);
		// The static field makes the resolver register once; later handlers reuse it.
		if (sapFieldMatchResolver == null) {
			sapFieldMatchResolver = new SapFieldMatchResolver();
			TargetDescriptorFactory.getINSTANCE().addTargetResolver(sapFieldMatchResolver);
		}
	}
	
	protected Object getPrimaryFeature() {
		return "com.ibm.rational.test.lt.feature.sap";
	}
}
