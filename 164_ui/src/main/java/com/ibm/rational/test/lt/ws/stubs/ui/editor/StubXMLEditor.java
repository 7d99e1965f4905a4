/*
 * Top-level XML editor for stub operations: it builds its content block as a StubXMLContentEditor
 * and hides the DIME option of the attachments block.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.editor;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.ui.ws.testeditor.RPTGlue;
import com.ibm.rational.test.lt.ui.ws.testeditor.XMLEditor;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.AttachmentsBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentBlock;

public class StubXMLEditor extends XMLEditor {
	
	public StubXMLEditor( int[] editor_tabs, RPTGlue rpt, RPTWebServiceConfiguration cfg, IEditorBlock parent_editor ) {
		super(editor_tabs, rpt, cfg, parent_editor);
		
	}
	
	protected XmlContentBlock createXMLContentBlock() {
		return new StubXMLContentEditor(this, rpt);
	}
	
	protected AttachmentsBlock updateControlAttachments() {
		AttachmentsBlock attBlock = super.updateControlAttachments();
		// The base method may return no block; null is passed back unchanged, and DIME is hidden
		// only on an existing block.
		if (attBlock != null) {
			attBlock.hideDIME();
		}
		return attBlock;
	}
}
