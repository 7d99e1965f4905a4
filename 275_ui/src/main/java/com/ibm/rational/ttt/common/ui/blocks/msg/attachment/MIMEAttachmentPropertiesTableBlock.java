/*
 * Shows the simple properties of the MIME attachment that is the viewer input in an editable
 * table, and lets a link descriptor jump to one property cell to edit it. The base class calls the
 * overridden hooks to list, create, add, remove and count properties. Each hook reads or changes
 * the attachment's own property list directly, so edits go straight into the model. Every hook
 * casts the viewer input to MimeAttachment, so the input must be one before any of them runs.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.attachment;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.MimeAttachment;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.blocks.AbstractSimplePropertyTableBlock;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.link.CLink;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.link.WSLinkDescriptor;

public class MIMEAttachmentPropertiesTableBlock extends AbstractSimplePropertyTableBlock 
{				
	//==============================================================================================
	
	/**
	 * Constructor.
	 * 
	 * @param parent_editor		The parent editor.
	 * 
	 */
	public MIMEAttachmentPropertiesTableBlock(IEditorBlock parent_editor) 
	{
		super(parent_editor, ! Configurer.isRCP, false);
	}
	
	//==============================================================================================
	
	// AbstractSimplePropertyTableBlock
	
	/** {@inheritDoc} */
	@Override
	protected Object[] getElements(Object inputElement)
	{
		final MimeAttachment input = (MimeAttachment)getViewerInput();
		
		// Only the viewer input itself has children; any other element gets null, not an empty
		// array.
		if (inputElement == input) {
			return input.getSimpleProperty().toArray();

		} else {
			return null;
		}
	}

	/** {@inheritDoc} */
	@Override
	protected SimpleProperty createSimpleProperty()
	{
		final String name = ATCMSG.ATB_DEFAULT_PROPERTY_NAME; 
		// A new property starts with the default name from ATCMSG and an empty value.
		final String value = ""; 
		
		final SimpleProperty attr = UtilsCreationUtil.createSimpleProperty(name, value);
		
		return attr;
	}

	/** {@inheritDoc} */
	@Override
	protected void addSimpleProperty(SimpleProperty p)
	{
		final MimeAttachment input = (MimeAttachment)getViewerInput();
		
		input.getSimpleProperty().add(p);
	}

	/** {@inheritDoc} */
	@Override
	protected void removeSimpleProperty(SimpleProperty p)
	{
		final MimeAttachment input = (MimeAttachment)getViewerInput();
		
		input.getSimpleProperty().remove(p);
	}

	/** {@inheritDoc} */
	@Override
	protected int getSimplePropertyCount()
	{
		final MimeAttachment input = (MimeAttachment)getViewerInput();
		
		return input.getSimpleProperty().size();
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean gotoLink(IWSLinkDescriptor desc)
	{
		final String href = desc.getHRef();
		
		// Only attachment property links are handled; any other href returns false at once.
		if ( ! AttachmentFields.IsAttachmentPropertyField(href)) {
			return false;
		}
		
		try {
			// Gets the item index.
			final int index = CLink.GetIndex2(href);
			
			if (index < 0) {
				return false;
			}
			
			// Gets the concerned simple property.
			final MimeAttachment mime = (MimeAttachment)getViewerInput();
			
			// An index past the end of the list throws, and the catch below turns that into false.
			// The column is then 0 for an href that starts with the property-name href, and 1 for
			// any other href.
			final Object prop = mime.getSimpleProperty().get(index);
			
			// Determines the column.
			final int col = (href.startsWith(AttachmentFields.PROP_NAME.getHRef()))? 0 : 1;
			
			// Gets the edition region.
			final int offset = WSLinkDescriptor.GetTextSelectionOffset(desc);
			final int length = WSLinkDescriptor.GetTextSelectionLength(desc);
			
			// The offset and length read from the descriptor give the text range passed along with
			// the cell; if the selection and edit are refused, the jump reports false.
			if (! setSelectionAndEdit(prop, col, offset, length)) {
				return false;
			}
			
		} catch (Exception e) {
			// Any exception while resolving the link, a bad index included, is reported as false
			// and does not propagate.
			return false;
		}
		
		return true;
	}
}
