package com.ibm.rational.test.lt.ui.ws.testeditor;

import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.XMLFormBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.XMLFormContainerBlock;

/** The form view of an XML content in the test editor: it holds the test editor's form (XmlFormEditor). */
public class XmlFormContainerEditor extends XMLFormContainerBlock {

	/** The glue to the editor's host. */
	protected final RPTGlue rpt;

	public XmlFormContainerEditor(IEditorBlock parent, RPTGlue rpt) {
		super(parent);
		this.rpt = rpt;
	}

	@Override
	protected XMLFormBlock createFormBlock() {
		return new XmlFormEditor(this, rpt);
	}
}
