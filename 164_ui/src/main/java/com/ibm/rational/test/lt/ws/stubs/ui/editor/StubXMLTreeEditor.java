/*
 * Adds stub case creation to the context menu of the XML tree. createContextMenuItems offers three
 * items, each tagged with an action key, only when the shown XML belongs to a request. doAction
 * turns a chosen key into a command that creates an equal, contain or query case for the selected
 * element under the host StubOperation. Keys it does not know go to the base tree editor.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.editor;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.ui.ws.testeditor.AbstractXMLTreeEditor;
import com.ibm.rational.test.lt.ui.ws.testeditor.RPTGlue;
import com.ibm.rational.test.lt.ws.stubs.ui.action.popup.STUBACTPOPMSG;
import com.ibm.rational.test.lt.ws.stubs.ui.action.popup.StubCreateContainCaseFromElement;
import com.ibm.rational.test.lt.ws.stubs.ui.action.popup.StubCreateEqualCaseFromElement;
import com.ibm.rational.test.lt.ws.stubs.ui.action.popup.StubCreateQueryCaseFromElement;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class StubXMLTreeEditor extends AbstractXMLTreeEditor {
	
	/**
	 * Action keys stored on the menu items under the "action" data name and compared by doAction.
	 */
	protected final static String A_CREATE_CONTAIN_CASE = "action.createcontaincase";
	protected final static String A_CREATE_EQUAL_CASE = "action.createequalcase";
	protected final static String A_CREATE_QUERY_CASE = "action.createquerycase";
	
	public StubXMLTreeEditor(IEditorBlock parent_editor, RPTGlue rpt) {
		super(parent_editor, rpt);
	}

	protected void createContextMenuItems(Menu menu) {
		super.createContextMenuItems(menu);
		// When the glue reports an answer editor, only the base items are shown.
		if (rpt.isMsgAnwserEditor()) return;
		
		MenuItem mi;
		Object sel = getSelectedElement();
	
		XmlElement root = currentXmlContainer.getXmlElement();
		Object ocall = root;
		boolean is_call=false;
		
		// the case actions are offered only for content that belongs to a request
		while(ocall !=null) {	
			// Climbs the EMF containment chain from the root element. For example, a body element
			// held inside a Request stops on the Request with is_call true, while a chain ending
			// without one leaves is_call false. A null root skips the loop.
			is_call = ocall instanceof  Request;
			if (is_call) break;
			ocall=((EObject)ocall).eContainer();

		}
		// The selection must also be an XmlElement; otherwise no separator or case items are
		// added.
		if (sel instanceof XmlElement && is_call) {
			mi = new MenuItem(menu, SWT.SEPARATOR);

			mi = new MenuItem(menu, SWT.NONE);
			mi.setText(STUBACTPOPMSG.STUB_MENU_CREATE_EQUALCASE);
			mi.setData("action", A_CREATE_EQUAL_CASE);
			mi.addSelectionListener(this);
			// Equal case is enabled only on the root element, contain case only on non-root
			// elements, and query case on any element.
			mi.setEnabled(sel instanceof XmlElement && sel == root && (is_call));
		
			mi = new MenuItem(menu, SWT.NONE);
			mi.setText(STUBACTPOPMSG.STUB_MENU_CREATE_CONTAINCASE);
			mi.setData("action", A_CREATE_CONTAIN_CASE);
			mi.addSelectionListener(this);
			mi.setEnabled(sel instanceof XmlElement && sel != root && (is_call));
			
			mi = new MenuItem(menu, SWT.NONE);
			mi.setText(STUBACTPOPMSG.STUB_MENU_CREATE_QUERYCASE);
			mi.setData("action", A_CREATE_QUERY_CASE);
			mi.addSelectionListener(this);
			mi.setEnabled(sel instanceof XmlElement && (is_call));
			
		}
	}

	
	/**
	 * Each branch needs a TreeElement selection and a StubOperation host element; if either check
	 * fails the action does nothing. The selection is passed to the command as an XmlElement, and
	 * the command runs at once.
	 */
	protected void doAction(String action) {
		if(action == A_CREATE_CONTAIN_CASE) {
			Object obj_parent = getSelectedElement();
			if (obj_parent!=null && obj_parent instanceof TreeElement) {	
				CBActionElement elt = rpt.getWSHostElement();
				if (elt instanceof StubOperation) {
					StubOperation stubOp = (StubOperation)elt;
					StubCreateContainCaseFromElement cmd = new StubCreateContainCaseFromElement(stubOp, (XmlElement)obj_parent, rpt);
					cmd.run();
				}	
			}
		} else if(action == A_CREATE_EQUAL_CASE) {
			Object obj_parent = getSelectedElement();
			if (obj_parent!=null && obj_parent instanceof TreeElement) {	
				CBActionElement elt = rpt.getWSHostElement();
				if (elt instanceof StubOperation) {
					StubOperation stubOp = (StubOperation)elt;
					StubCreateEqualCaseFromElement cmd = new StubCreateEqualCaseFromElement(stubOp, (XmlElement)obj_parent, rpt);
					cmd.run();
				}	

			}
		} else if(action == A_CREATE_QUERY_CASE) {
			Object obj_parent = getSelectedElement();
			if (obj_parent!=null && obj_parent instanceof TreeElement) {	
				CBActionElement elt = rpt.getWSHostElement();
				if (elt instanceof StubOperation) {
					StubOperation stubOp = (StubOperation)elt;
					StubCreateQueryCaseFromElement cmd = new StubCreateQueryCaseFromElement(stubOp, (XmlElement)obj_parent, rpt);
					cmd.run();
				}	
			
			}
		} else
			super.doAction(action);
	}
}
