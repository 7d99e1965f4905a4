package com.ibm.rational.test.lt.ui.ws.testeditor;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.TextContentBlock;

/**
 * The text message of a web-service element in the test editor: 275's text block, in the tabs that
 * its host asks for, with the glue to the host for the blocks that it makes.
 */
public class TextContentEditor extends TextContentBlock {

	/** The glue to the editor's host. */
	protected final RPTGlue rpt;

	public TextContentEditor(IEditorBlock parent_editor, RPTWebServiceConfiguration cfg, RPTGlue rpt, int[] editor_tabs) {
		super(parent_editor, cfg, editor_tabs);
		this.rpt = rpt;
	}
}
