package com.ibm.rational.test.lt.testeditor.views;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.ListBasedTestContentProvider;

import java.util.Collection;

/**
 * Shows where things are used in a test: the input is the list of the elements that use them,
 * shown under the test's elements that hold them (a tree), or as a plain list.
 */
public class UsageContentProvider extends ListBasedTestContentProvider {

	public UsageContentProvider(TestEditor editor) {
		super(editor);
	}

	/** @return whether the elements show under those that hold them, else as a list */
	public boolean isShowAsTree() {
		return true;
	}

	@Override
	public Object[] getElements(Object inputElement) {
		if (isShowAsTree() || !(inputElement instanceof Collection))
			return super.getElements(inputElement);
		return ((Collection<?>) inputElement).toArray();
	}
}
