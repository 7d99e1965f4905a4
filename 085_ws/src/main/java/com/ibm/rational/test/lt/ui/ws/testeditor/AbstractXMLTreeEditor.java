package com.ibm.rational.test.lt.ui.ws.testeditor;

import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmltree.XMLTreeBlock;

/**
 * The XML tree of a web-service element's content in the test editor (or a wizard): 275's tree,
 * with the glue to what hosts it, which its subclasses ask for the element edited.
 */
public abstract class AbstractXMLTreeEditor extends XMLTreeBlock {

	/** The glue to the editor's host. */
	protected final RPTGlue rpt;

	public AbstractXMLTreeEditor(IEditorBlock parent_editor, RPTGlue rpt) {
		super(parent_editor);
		this.rpt = rpt;
	}
}
