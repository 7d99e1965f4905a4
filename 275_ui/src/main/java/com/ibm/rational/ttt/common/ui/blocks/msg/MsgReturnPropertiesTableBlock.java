/*
 * Shows and edits the simple name/value properties of a Response message in a table inherited from
 * the cookies table block, changing where rows come from and where new, added and removed rows go.
 * Every data hook casts the viewer input to Response and works on the list returned by
 * MessageUtil.getPropertyContentIfExist, so edits land in that list. gotoLink turns a
 * return-property link into a selected, edited cell.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.http.HttpCookiesTableBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.CLink;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.link.WSLinkDescriptor;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

public class MsgReturnPropertiesTableBlock
extends HttpCookiesTableBlock
{
	public MsgReturnPropertiesTableBlock(
		final IEditorBlock parent_editor)
	{
		super(parent_editor);
	}
	
	@Override
	public Control createControl(final Composite parent, final IWidgetFactory factory, final Object... args)
	{
		final Control c = super.createControl(parent, factory, args);
		
		// Attaches the context help id so the help key opens the page for this table.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.ttt.common.ui.gccp0090"); //$NON-NLS-1$
		
		return c;
	}
	
	@Override
	protected Object[] getElements(Object inputElement)
	{
		Response input=(Response)getViewerInput();
		
		// Only the viewer input itself has children; any other element yields null, so the table
		// stays one flat level.
		if(inputElement==input)
			return MessageUtil.getPropertyContentIfExist(input).getSimpleProperty().toArray();
		else
			return null;
	}

	@Override
	protected SimpleProperty createSimpleProperty()
	{
		final String name = MSGMSG.MRP_NEW_PROPERTY_NAME;
		final String value = ""; //$NON-NLS-1$
		// A new row starts with the localized default name and an empty value.
		final SimpleProperty attr=UtilsCreationUtil.createSimpleProperty(name, value);
		return attr;
	}

	
	@Override
	protected void addSimpleProperty(SimpleProperty p) {
		Response input=(Response)getViewerInput();
		MessageUtil.getPropertyContentIfExist(input).getSimpleProperty().add(p);
	}

	@Override
	protected void removeSimpleProperty(SimpleProperty p) {
		Response input=(Response)getViewerInput();
		MessageUtil.getPropertyContentIfExist(input).getSimpleProperty().remove(p);
	}

	
	@Override
	protected int getSimplePropertyCount() {
		Response input=(Response)getViewerInput();
		return MessageUtil.getPropertyContentIfExist(input).getSimpleProperty().size();
	}
	
	@Override
	public boolean gotoLink(final IWSLinkDescriptor desc) {
		final String href=WF.NotNull(desc.getHRef());
		if ( MSGFields.IsReturnPropertyField(href) ) {
			// Links starting with the name field's href target the name column (0); all others
			// target the value column (1).
			final boolean is_property_name = href.startsWith(MSGFields.F_RETURN_PROP_NAME.getHRef());
			try {
				// A non-negative index picks the property by position, e.g. index 2 is the third
				// row; a negative one means the link has no index, and the descriptor's primary
				// target is used instead.
				final int index = CLink.GetIndex(href);
				// has index
				if ( index >= 0 ) {
					final Response msg = (Response)getViewerInput();
					final Object prop = 
						MessageUtil.getPropertyContentIfExist(msg).getSimpleProperty().get(index);
					// the column to select
					final int col = is_property_name ? 0 : 1;
					// the cursor position and range length
					final int offset = WSLinkDescriptor.GetTextSelectionOffset(desc);
					// Offset and length place the text cursor and selection inside the edited
					// cell.
					final int length = WSLinkDescriptor.GetTextSelectionLength(desc);
					if ( setSelectionAndEdit(prop, col, offset, length) ) {
						return true;
					}
				} else {
					final Object prop = desc.getPrimaryTarget();
					if ( prop != null ) {
						// selects the part if found
						if (setSelection(prop)) {
							// the column to select
							final int col = is_property_name ? 0 : 1;
							// The cell editor opens only after setSelection found the property in
							// the viewer.
							getViewer().editElement(prop, col);
							return true;
						}
					}
				}
			} catch (Exception e) {
				// ignore
			}
		}
		// Reached for non-property links, failed selection, or any exception, such as an index
		// past the list end, which the catch swallows.
		return false;
	}
}
