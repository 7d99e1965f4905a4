package com.ibm.rational.common.test.editor.framework.kernel.extensions;

import com.ibm.rational.common.test.editor.framework.TestEditor;

/** The content provider of a load test's tree. */
public class LT_ContentProvider extends TestContentProvider {

	public LT_ContentProvider(TestEditor editor) {
		super(editor);
	}
}
