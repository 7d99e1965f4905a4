/*
 * Labels element containers with the inherited text; getText only delegates to the superclass.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.rational.test.lt.testeditor.main.providers.DefaultLabelProvider;

public class ElementContainerLabelProvider extends DefaultLabelProvider {

    @Override
	public String getText(Object element) {
        return super.getText(element);
    }

}
