package com.ibm.rational.test.lt.ui.ws.testeditor;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.XMLBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentBlock;

/**
 * The XML message of a web-service element in the test editor: 275's XML block, in the tabs that
 * its host asks for, whose content is edited in place (the host saves it) and whose changes reach
 * the host through its parent blocks.
 */
public class XMLEditor extends XMLBlock {

	/** The glue to the editor's host. */
	protected final RPTGlue rpt;

	public XMLEditor(int[] editor_tabs, RPTGlue rpt, RPTWebServiceConfiguration cfg, IEditorBlock parent_editor) {
		super(parent_editor, cfg, editor_tabs);
		this.rpt = rpt;
	}

	@Override
	protected XmlContentBlock createXMLContentBlock() {
		return new XMLContentEditor(this, rpt, true);
	}
}
