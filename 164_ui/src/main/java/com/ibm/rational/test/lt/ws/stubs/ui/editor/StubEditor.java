/*
 * Adapts the load-test editor to stub tests: titles come from localized stub messages, only the
 * four stub case types may be added, and the tree lists stub services as its roots. The nested
 * content provider always feeds the viewer the editor's test and shows only StubService elements
 * under it. It gives CBTestSupport nodes no children and names the test as each stub service's
 * parent, so navigating down and up the tree agree.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.editor;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_ContentProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IContentProvider;
import com.ibm.rational.test.common.models.behavior.CBTestSupport;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubService;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ws.stubs.ui.action.STUBACTMSG;

import java.util.ArrayList;

import org.eclipse.hyades.models.common.facades.behavioral.ITest;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.osgi.util.NLS;

public class StubEditor extends LoadTestEditor {

	
	/**
	 * Tab name and form title use the same message, with the test name bound into its placeholder
	 * by NLS.bind.
	 */
	protected String computeEditorName() {
		return NLS.bind(STUBACTMSG.StubEditor_MainSectionHeader, getTest().getName());
	}
	
	protected String computeFormTitle() {
		return NLS.bind(STUBACTMSG.StubEditor_MainSectionHeader, getTest().getName());
	}
	
	protected String computeLeftTreeTitle() {
		return STUBACTMSG.StubEditor_TreeSectionHeader;
	}
	protected String computeLeftTreeDescription() {
		return STUBACTMSG.StubEditor_TreeSectionDesc;
	}
	
	protected String computeRightTreeTitle() {
		return STUBACTMSG.StubEditor_DetailsSectionHeader;
	}
	

	public IContentProvider createContentProvider() {
		return new ContentProvider(this);
	}

	public boolean canAddModelElement(String elementType) {
		
		// Only these four fully qualified names pass; any other string, including null, returns
		// false because equals is called on the literals.
		if (!("com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCase".equals(elementType) ||
				   "com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseEquals".equals(elementType) ||
				   "com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseContains".equals(elementType) ||
				   "com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseQuery".equals(elementType)))
			return false;
		return true;
	}

	// Content provider that shows only the stub services at the root of the tree
	private static class ContentProvider extends LT_ContentProvider {
		
		public ContentProvider(TestEditor te) {
			super(te);
		}
		
		public void inputChanged(Viewer viewer, Object oldInput, Object input) {
			// The viewer's input is replaced by the editor's test, so the root reaching
			// getElements and getChildren is an ITest.
			super.inputChanged(viewer, oldInput, getTestEditor().getTest());
		}

		public Object[] getChildren(Object parentElement) {

			if (parentElement instanceof ITest) {
				return getRootFiltering();
			}
	
			if (parentElement instanceof CBTestSupport) {
				return new Object[0];
			}
			
			return super.getChildren(parentElement);
		}		

		/**
		 * Keeps stub services in their original order and drops everything else; assumes the test
		 * is an LTTest, and yields an empty root when it has no stub services.
		 */
		private Object[] getRootFiltering() {
			ArrayList<Object> buffer = new ArrayList<Object>();
			Object all[] = ((LTTest)getTestEditor().getTest()).getElements().toArray();
			for (int i = 0; i < all.length; i++) {
				if (all[i] instanceof StubService)
					buffer.add(all[i]);
			}
			return buffer.toArray();
		}
		
		public Object[] getElements(Object inputElement) 
		{
			if (inputElement instanceof ITest) {
				return getRootFiltering();
			}
			return super.getElements(inputElement);
		}
		
		public Object getParent(Object element) 
		{
			if (element instanceof StubService) {
				return getTestEditor().getTest();
			}

			return super.getParent(element);
		}
		
	}
}
