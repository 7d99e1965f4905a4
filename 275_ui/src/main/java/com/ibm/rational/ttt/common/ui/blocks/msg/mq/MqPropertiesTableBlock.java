/*
 * Lists, adds, removes and counts the message properties of an MQ message descriptor for the
 * shared simple-property table, reading the descriptor back from the viewer input on each call.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.mq;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.blocks.AbstractSimplePropertyTableBlock;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;

/**
 * The message properties (name and value) of an MQ message descriptor, which must be the viewer
 * input.
 */
public class MqPropertiesTableBlock extends AbstractSimplePropertyTableBlock
{
	public MqPropertiesTableBlock(IEditorBlock parent_editor)
	{
		super(parent_editor, !Configurer.isRCP, false);
	}

	/**
	 * Only the viewer input itself has rows; other elements yield null.
	 */
	@Override
	protected Object[] getElements(Object inputElement)
	{
		MQMessageDescriptor input = (MQMessageDescriptor) getViewerInput();
		// With no input, the table has no rows.
		if (input != null && inputElement == input) {
			return input.getSimpleProperty().toArray();
		}
		return null;
	}

	@Override
	protected SimpleProperty createSimpleProperty() {
		// A new row gets the localized default name and an empty value.
		return UtilsCreationUtil.createSimpleProperty(MQMSG.MQ_PTE_NEW_PROPERTY_NAME, ""); //$NON-NLS-1$
	}

	/**
	 * Adding, removing and counting dereference the viewer input without a check, so a descriptor
	 * must be set as input first.
	 */
	@Override
	protected void addSimpleProperty(SimpleProperty p)
	{
		((MQMessageDescriptor) getViewerInput()).getSimpleProperty().add(p);
	}

	@Override
	protected void removeSimpleProperty(SimpleProperty p) {
		((MQMessageDescriptor) getViewerInput()).getSimpleProperty().remove(p);
	}

	@Override
	protected int getSimplePropertyCount() {
		return ((MQMessageDescriptor) getViewerInput()).getSimpleProperty().size();
	}
}
