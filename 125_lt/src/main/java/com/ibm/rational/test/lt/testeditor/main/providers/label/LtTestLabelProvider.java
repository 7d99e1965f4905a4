/*
 * Labels a load test with its own name and leaves every other element, and all images, to
 * DefaultLabelProvider.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.main.providers.DefaultLabelProvider;

public class LtTestLabelProvider extends DefaultLabelProvider {
	public String getText(Object element) {
		if (element instanceof LTTest ) {
			return ((LTTest)element).getName();
		} else {
			return super.getText(element);
		}
	}


}
