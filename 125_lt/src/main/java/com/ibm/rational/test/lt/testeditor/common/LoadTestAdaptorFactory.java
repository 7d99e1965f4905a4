/*
 * Adapts a test action element to a list of the verification points directly under it, taken from
 * the open editor that shows the element's test. VPList is the adapter type key that callers
 * request.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint;

import java.util.ArrayList;

import org.eclipse.core.runtime.IAdapterFactory;

public class LoadTestAdaptorFactory implements IAdapterFactory {

	static class VPList extends ArrayList<VerificationPoint> {
		private static final long serialVersionUID = 1L;		
	}
	
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		// Only VPList requests are answered; any other adapter type yields null.
		if (adapterType.equals(VPList.class)) {
			CBActionElement element = (CBActionElement)adaptableObject;
			CBTest test = BehaviorUtil.getTest(element);
			TestEditor[] editors = TestEditorPlugin.getDefault().getOpenEditors();
			for (int i = 0; i < editors.length; i++) {
				TestEditor editor = editors[i];
				// Identity match: the first open editor whose test is the same object supplies the
				// children through its content provider, so the list follows that editor's tree.
				if (editor.getTest() == test) {
					VPList list = new VPList();
					Object[] children = editor.getProviders(element).getContentProvider().getChildren(element);
					for (int j = 0; j < children.length; j++) {
						CBActionElement child = (CBActionElement)children[j];
						// Non-verification children are skipped; kept ones stay in provider order.
						if (child instanceof VerificationPoint) {
							list.add((VerificationPoint)child);
						}
					}
					return list;
				}
			}
			// No open editor shows this test, so there is no list.
			return null;			
		}
		return null;
	}

	public Class[] getAdapterList() {
		return new Class[] { VPList.class };
	}

}
