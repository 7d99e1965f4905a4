/*
 * Creates stub operations inside a StubService, inserting each at the insert point or at the end.
 * Its init also attaches one TempHack per stub-suite editor to that editor's tree, as content
 * provider and post-selection listener. setLabels refreshes the headers of every editor registered
 * this way.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.action;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubService;
import com.ibm.rational.test.lt.models.behavior.webservices.util.TestSuiteUtils;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.providers.action.LoadTestNewModelElementAction;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.TreeViewer;

public class WSActionNewOperationStub extends LoadTestNewModelElementAction {
	
	/**
	 * Used by init when getTestEditor returns null.
	 */
	private LoadTestEditor anotherEditor = null;
	
	public WSActionNewOperationStub(LoadTestEditor e) {
		super("com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubOperation");//$NON-NLS-1$
		anotherEditor = e;
	}

	protected boolean isValidParent(Object parent) {
		if (parent instanceof CBActionElement) {
			return StubOperationAction.IsValidParent((CBActionElement) parent);
		} else {
			return false;
		}
	}
	
	public CBActionElement doCreate(CBActionElement parent){
		CBActionElement element = super.doCreate(parent);
		EList children = ((StubService)parent).getElements();
		int within_sequence = getInsertPoint();
		// An insert point of -1 means append after the service's existing operations.
		if (within_sequence == -1){
			children.add(element);
		}
		else {
			children.add(within_sequence, element);
		}
		return element;
	}	
	
	
	
	/**
	 * Static, so every instance shares one TempHack per editor; entries are added here and never
	 * removed.
	 */
	private static final HashMap<LoadTestEditor, TempHack> map = new HashMap<LoadTestEditor, TempHack>();
	
	
	/**
	 * Editors whose test is no longer a web services stub suite are skipped.
	 */
	public static  final void  setLabels() {

	    for (Map.Entry<LoadTestEditor, TempHack> e : map.entrySet()) {

	    	    LoadTestEditor editor = e.getKey();
	    	    LTTest stub = editor.getLtTest();
	    	    if(TestSuiteUtils.isWebServicesStubSuite(stub)) {
	    	    	e.getValue().updateHeadersLabels();
	    	    }
	    }
	    return ;
	}
	
	/**
	 * Public entry that runs the protected init.
	 */
	public void go() {
		init();
	}
	
	@Override
	protected void init() {
		
		super.init();

		try {

			LoadTestEditor editor = (LoadTestEditor)getTestEditor();
			if(editor == null) editor = anotherEditor;
			if(!TestSuiteUtils.isWebServicesStubSuite(editor.getLtTest())){
				return;
			}
			
			// Reusing the editor's TempHack keeps its deploy button and menu listener state across
			// repeated init calls.
			TempHack hack = map.get(editor);
			if(hack == null) {
				hack = new TempHack(editor);
				map.put(editor, hack);
			}
			TreeViewer tv = editor.getForm().getTreeSection().getTreeView();
			tv.addPostSelectionChangedListener(hack);
			tv.setContentProvider(hack);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
