/*
 * Drives the test editor tree from the test root and accepts tests, content verification points,
 * their string proxies and connection configurations. Under the test it lists either the test's
 * elements or, in view mode 1, the substituters found in the test, which is why a substituter's
 * parent is reported as the editor's test. VPContent elements show their string proxies both as
 * root elements and as children, and a proxy's parent is taken from the proxy itself.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.content;

import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigConnection;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.List;

public class LtTestContentProvider extends ExtContentProvider {

	public boolean canHandle(Object object) {
		if( object instanceof LTTest){
			return true;
		}
		if( object instanceof VPContent){
			return true;
		}
		if( object instanceof VPStringProxy ){
			return true;
		}
		if( object instanceof ConfigConnection ){
			return true;
		}
		return false;
	}

	@Override
	public Object[] getElements(Object inputElement) {
		if( inputElement instanceof VPContent) {
			return ((VPContent) inputElement).getStringsProxy().toArray();
		}
		return super.getElements(inputElement);
	}

	@Override
	public List<? extends CBActionElement> getChildrenAsList(Object parentElement) {
		if (parentElement instanceof LTTest) {
			// The mode is read from the editor here, whereas the two-argument overload takes it
			// from the caller. Both treat 1 as the substituter view and every other value as the
			// normal element view.
			switch(((LoadTestEditor)getTestEditor()).getViewMode()){
			case 1:
				// data view mode lists the substituters
				return getAllSubstituters( (LTTest)parentElement );
			default:
				return ((LTTest)parentElement).getElements();
			}
		}else
		if( parentElement instanceof VPContent){
			return ((VPContent)parentElement).getStringsProxy();
		}
		return super.getChildrenAsList(parentElement);
	}

	@Override
	public List<? extends CBActionElement> getChildrenAsList(Object parentElement, int editorMode) {
		if (parentElement instanceof LTTest) {
			switch(editorMode){
			case 1:
				// data view mode lists the substituters
				return getAllSubstituters( (LTTest)parentElement );
			default:
				return ((LTTest)parentElement).getElements();
			}
		}else{
			return super.getChildrenAsList(parentElement, editorMode);
		}
	}
	
	/**
	 * The list comes from a type search over the test for Substituter instances.
	 */
	private List<Substituter> getAllSubstituters(LTTest test){
		List<Substituter> ilst = BehaviorUtil2.getElementsOfClassType(test, Substituter.class, null);
		return ilst;
	}
	
	@Override
	public Object getParent(Object element){
		if( element instanceof VPStringProxy ){
			VPStringProxy vps = (VPStringProxy) element;
			return vps.getParent();
		}else if(element instanceof Substituter) {
			return this.getTestEditor().getTest();
		}else{
			return super.getParent(element);
		}
	}

}
