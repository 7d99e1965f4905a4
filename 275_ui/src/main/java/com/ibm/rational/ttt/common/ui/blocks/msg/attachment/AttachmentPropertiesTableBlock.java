/*
 * Shows and edits the name/value properties of a MIME attachment as table rows. Every accessor
 * casts the viewer input to MimeAttachment and works on its property list, so that input must be
 * set before the table is filled or edited. The base table block calls the create, add, remove and
 * count hooks, and gotoLink turns a link href into a row and column to select and edit.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.attachment;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.MimeAttachment;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.ttt.common.ui.blocks.AbstractSimplePropertyTableBlock;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.link.CLink;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.link.WSLinkDescriptor;

public class AttachmentPropertiesTableBlock extends AbstractSimplePropertyTableBlock
{
	public AttachmentPropertiesTableBlock(IEditorBlock parent_editor) 
	{
		super(parent_editor, true, false);
	}
	
	@Override
	protected Object[] getElements(Object inputElement) 
	{
        MimeAttachment input = (MimeAttachment) getViewerInput();
        
        // Only the attachment itself has rows; any other element, such as a property row, gets
        // null and so has no children.
        if (inputElement == input) 
			return input.getSimpleProperty().toArray();
			
		return null;
	}
	
	@Override
	protected SimpleProperty createSimpleProperty() 
	{
    	// Each new row starts named "property" with an empty value, which the user then edits in
    	// place.
    	String name		= "property"; //$NON-NLS-1$
    	String value	= ""; //$NON-NLS-1$
		SimpleProperty attr	= UtilsCreationUtil.createSimpleProperty(name, value);
		return attr;
	}
	
	@Override
	protected void addSimpleProperty(SimpleProperty p) 
	{
        MimeAttachment input = (MimeAttachment) getViewerInput();
        input.getSimpleProperty().add(p);
	}
	
	@Override
	protected void removeSimpleProperty(SimpleProperty p) 
	{
        MimeAttachment input = (MimeAttachment) getViewerInput();
        input.getSimpleProperty().remove(p);
	}
	
	@Override
	protected int getSimplePropertyCount() 
	{
        MimeAttachment input = (MimeAttachment) getViewerInput();
        return input.getSimpleProperty().size();
	}

	public boolean gotoLink(IWSLinkDescriptor desc) 
	{
		String href	= desc.getHRef();
		if (AttachmentFields.IsAttachmentPropertyField(href))
		{
			try
			{
				// The row index is read from the href; a negative result means it holds no usable
				// index, so the link is not followed.
				int index = CLink.GetIndex2(href);
				if (index < 0)
				{
					return false;
				}
				
				MimeAttachment mime = (MimeAttachment) getViewerInput();
				Object prop	= mime.getSimpleProperty().get(index);
				
				// Hrefs that start with the property-name href go to column 0 (name); any other
				// attachment property href goes to column 1 (value).
				int col	= href.startsWith(AttachmentFields.PROP_NAME.getHRef()) ? 0 : 1;
				int offset	= WSLinkDescriptor.GetTextSelectionOffset(desc);
				int length	= WSLinkDescriptor.GetTextSelectionLength(desc);
				
				if (!setSelectionAndEdit(
					prop, 
					col,
					offset, 
					length))
				{
					return false;
				}
				return true;
			}
			catch(Exception e)
			{
				return false;
			}
		}
		
		return false;
	}
}
