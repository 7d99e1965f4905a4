/*
 * Makes the XML content block use a UXMLContentManager, handing it the edited content and this
 * block's undo context so the manager's edits go into that same undo context.
 */
package com.ibm.rational.ttt.ustc.ui.main;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentManager;

public class UXMLContentBlock extends XmlContentBlock {

	public UXMLContentBlock(IEditorBlock parent, boolean read_only) {
		super(parent, read_only);
	}

	@Override
	protected XmlContentManager createXmlContentManager(XmlContent content) {
		return new UXMLContentManager(content, getUndoContext());
	}

}
