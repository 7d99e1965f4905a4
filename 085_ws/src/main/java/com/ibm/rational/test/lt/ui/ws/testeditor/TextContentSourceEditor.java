package com.ibm.rational.test.lt.ui.ws.testeditor;

import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.TextContentSourceBlock;

/**
 * The source view of a text content in the test editor: the text is edited there when the host
 * keeps it (a stub's answer), each edit set as the content's value and told to the host.
 */
public class TextContentSourceEditor extends TextContentSourceBlock {

	/** The glue to the editor's host. */
	protected final RPTGlue rpt;

	/**
	 * @param editable whether the text is edited, not only shown
	 */
	public TextContentSourceEditor(IEditorBlock parent_editor, RPTGlue rpt, boolean editable) {
		super(parent_editor, !editable);
		this.rpt = rpt;
	}
}
