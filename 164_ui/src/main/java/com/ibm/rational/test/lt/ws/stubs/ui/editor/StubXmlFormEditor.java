/*
 * Plugs stub case actions into the XML form view. Both factory methods return inner content
 * providers, one for the binding form and one for the free form. For an XmlElement whose host
 * element is a StubOperation, each builds equal, contain and query case actions, and each marks
 * the test editor dirty whenever text changes. The providers are inner classes so they can reach
 * the outer editor's rpt glue.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.editor;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.ui.ws.testeditor.RPTGlue;
import com.ibm.rational.test.lt.ui.ws.testeditor.XmlFormEditor;
import com.ibm.rational.test.lt.ws.stubs.ui.action.popup.StubCreateContainCaseFromElement;
import com.ibm.rational.test.lt.ws.stubs.ui.action.popup.StubCreateEqualCaseFromElement;
import com.ibm.rational.test.lt.ws.stubs.ui.action.popup.StubCreateQueryCaseFromElement;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentManager;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.XMLFormContainerBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.bindings.XmlBindingFormContentProvider;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.xml.XmlFormContentProvider;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.jface.action.IAction;

public class StubXmlFormEditor extends XmlFormEditor {

	public StubXmlFormEditor(XMLFormContainerBlock parent, RPTGlue rpt) {
		super(parent, rpt);
	}
	
	protected XmlBindingFormContentProvider createBindingFormContentProvider() {
		return new StubSimpleBindingFormContentProvider(getXmlContentManager(), getUndoContext());
	}
	
	protected XmlFormContentProvider createFreeFormContentProvider() {
		return new StubSimpleXmlFormContentProvider(getXmlContentManager(), getUndoContext());
	}
	

	private class StubSimpleBindingFormContentProvider extends SimpleBindingFormContentProvider {
		
		public StubSimpleBindingFormContentProvider(XmlContentManager xmlContentManager, IUndoContext undoContext) {
			super(xmlContentManager, undoContext);
		}

	    /**
	     * Returns the three actions in the order equal, contain, query, all built on the same
	     * element and host operation; unlike the tree menu, root and non-root elements get all
	     * three. Any other host or object gives an empty array, never null.
	     */
	    public IAction[] getContextActions(Object object) {
	    	CBActionElement elt = rpt.getWSHostElement();
			if (elt instanceof StubOperation) {
				StubOperation stubOp = (StubOperation)elt;
				Object xmlObject = toXmlObject(object);
				if (xmlObject instanceof XmlElement) {
					XmlElement element = (XmlElement)xmlObject;
			        return new IAction[] {
			           new StubCreateEqualCaseFromElement(stubOp, element, rpt),
			           new StubCreateContainCaseFromElement(stubOp, element, rpt),
			           new StubCreateQueryCaseFromElement(stubOp, element, rpt)
			        };        
				}
			}
			return new IAction[0];
	    }

	    public void textChanged(String newText) {
	    	// Any edit marks the owning test editor dirty; the new text itself is not inspected
	    	// here.
	    	rpt.getWSLayoutProvider().getTestEditor().markDirty();
	    }

	    
	}

	private class StubSimpleXmlFormContentProvider extends SimpleXmlFormContentProvider {

	    public StubSimpleXmlFormContentProvider(XmlContentManager xmlContentManager, IUndoContext ctx) {
	        super(xmlContentManager, ctx);
	    }
	    
	    public IAction[] getContextActions(Object object) {
	    	CBActionElement elt = rpt.getWSHostElement();
			if (elt instanceof StubOperation) {
				StubOperation stubOp = (StubOperation)elt;
				// The free form resolves the object with simplify and treats a null result as no
				// action, whereas the binding form checks the result of toXmlObject by type.
				XmlElement element = simplify(object, XmlElement.class);
				if (element != null) {
			        return new IAction[] {
					           new StubCreateEqualCaseFromElement(stubOp, element, rpt),
					           new StubCreateContainCaseFromElement(stubOp, element, rpt),
					           new StubCreateQueryCaseFromElement(stubOp, element, rpt)
                    };
				}
			}
			return new IAction[0];
	    }

	    public void textChanged(String newText) {
	    	// Same dirty marking as the binding provider.
	    	rpt.getWSLayoutProvider().getTestEditor().markDirty();
	    }
	}

}
