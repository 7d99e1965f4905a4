/*
 * Swaps in stub-specific views for XML message content. The form container's inner form block
 * becomes a StubXmlFormEditor and the tree block a StubXMLTreeEditor, so both views offer the stub
 * case actions.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.editor;

import com.ibm.rational.test.lt.ui.ws.testeditor.RPTGlue;
import com.ibm.rational.test.lt.ui.ws.testeditor.XMLContentEditor;
import com.ibm.rational.test.lt.ui.ws.testeditor.XmlFormContainerEditor;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.XMLFormBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmltree.XMLTreeBlock;

public class StubXMLContentEditor extends XMLContentEditor {

	public StubXMLContentEditor(IEditorBlock parent, RPTGlue rpt) {
		super(parent,rpt, true);
	}
	
	protected XmlFormContainerEditor createFormBlock() {
        // The anonymous container subclass overrides only the factory for its form block.
        return new XmlFormContainerEditor(this, rpt) {
       	
            protected XMLFormBlock createFormBlock() {
            	return new StubXmlFormEditor(this,rpt);
            }
        };
    }
	
	protected XMLTreeBlock createTreeBlock() {
		return new StubXMLTreeEditor(this, rpt);
	}
}
