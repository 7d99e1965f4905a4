/*
 * Table block that lists and edits the context factory entries of a JMS protocol configuration as
 * name/value SimpleProperty rows. The base table block calls the overridden hooks. Each hook casts
 * the viewer input to JMSProtocolConfiguration and reads or changes its context factory list
 * directly, so the viewer input must be such a configuration before any row is shown, added or
 * removed.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.jms;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.blocks.AbstractSimplePropertyTableBlock;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;

public class JmsContextFactoryInformationTableBlock 
	extends AbstractSimplePropertyTableBlock {

	public JmsContextFactoryInformationTableBlock(IEditorBlock parent_editor) {
		// The second flag is true only when Configurer.isRCP is false.
		super(parent_editor, !Configurer.isRCP,false);
	}
	
	@Override
	protected Object[] getElements(Object inputElement) {
		JMSProtocolConfiguration input = (JMSProtocolConfiguration) getViewerInput();
		
		// Rows come only from the configuration set as viewer input; any other element gets null.
		if (inputElement == input) {
			return input.getContextFactoryInformation().toArray();
		}
		return null;
	}
	
	@Override
	protected SimpleProperty createSimpleProperty() {
		// New rows start with an empty name and value.
		String name = "";
		String value = "";
		
		SimpleProperty attr = UtilsCreationUtil.createSimpleProperty(name, value);
		
		return attr;
	}

	@Override
	protected void addSimpleProperty(SimpleProperty property) {
		JMSProtocolConfiguration input = (JMSProtocolConfiguration) getViewerInput();
		
		input.getContextFactoryInformation().add(property);
	}

	@Override
	protected void removeSimpleProperty(SimpleProperty property) {
		JMSProtocolConfiguration input = (JMSProtocolConfiguration) getViewerInput();
		
		input.getContextFactoryInformation().remove(property);
	}

	@Override
	protected int getSimplePropertyCount() {
		JMSProtocolConfiguration input = (JMSProtocolConfiguration) getViewerInput();
		
		return input.getContextFactoryInformation().size();
	}

	@Override
	public boolean gotoLink(IWSLinkDescriptor desc) {
		// Every link is refused, so link navigation never selects a row here.
		return false;
	}
}
