package com.ibm.rational.test.lt.ui.ws.testeditor;

import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentBlock;

/**
 * The XML content of a web-service element in the test editor, in its tree, form and source
 * views: its form is the test editor's (XmlFormContainerEditor).
 */
public class XMLContentEditor extends XmlContentBlock {

	/** The glue to the editor's host. */
	protected final RPTGlue rpt;

	/**
	 * @param editable whether the content is edited (the host saves it), not only shown
	 */
	public XMLContentEditor(IEditorBlock parent, RPTGlue rpt, boolean editable) {
		super(parent, !editable);
		this.rpt = rpt;
	}

	@Override
	protected XmlFormContainerEditor createFormBlock() {
		return new XmlFormContainerEditor(this, rpt);
	}
}
