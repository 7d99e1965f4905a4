package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.main.providers.DefaultLabelProvider;

public class LtTestLabelProvider extends DefaultLabelProvider {
	public String getText(Object arg0) {
		if (arg0 instanceof LTTest ) {
			return ((LTTest)arg0).getName();
		} else {
			return super.getText(arg0);
		}
	}


}
