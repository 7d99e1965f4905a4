package com.ibm.rational.ttt.common.ui.blocks.msg;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.TextContent;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;

/**
 * The source view of a message's text content: the text shown, coloured by its type, and each
 * edit set as the content's value (a response's content is shown read only).
 */
public class TextContentSourceBlock extends TextSourceBlock
{
	private TextContent content;

	public TextContentSourceBlock(IEditorBlock parent_editor, boolean read_only)
	{
		super(parent_editor, read_only);
	}

	/** Shows a text content; null shows an empty text. */
	public void setInput(TextContent content)
	{
		this.content = content;
		String value = content == null ? null : content.getValue();
		setInput(value == null ? "" : value); //$NON-NLS-1$
	}

	public TextContent getTextContent()
	{
		return content;
	}

	@Override
	protected void textModified(String text)
	{
		if (content != null && !text.equals(content.getValue())) {
			content.setValue(text);
			fireModelChanged(content);
		}
	}
}
