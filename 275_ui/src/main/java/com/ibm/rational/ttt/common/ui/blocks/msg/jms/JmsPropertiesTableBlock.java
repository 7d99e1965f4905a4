package com.ibm.rational.ttt.common.ui.blocks.msg.jms;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolAlias;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.blocks.AbstractSimplePropertyTableBlock;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.CLink;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.link.WSLinkDescriptor;

/**
 * The JMS properties (name and value) of a JMS protocol alias, which must be the viewer input.
 */
public class JmsPropertiesTableBlock extends AbstractSimplePropertyTableBlock
{
	public JmsPropertiesTableBlock(IEditorBlock parent_editor) 
	{
		super(parent_editor, !Configurer.isRCP ,false);
	}

	/**
	 * Either column is edited through the value editor.
	 */
	@Override
	protected int doEdit(SimpleProperty p,String columnProperties) 
	{
		doEditValue(p);
		return 1;
	}

	/**
	 * Only the viewer input itself has rows; other elements yield null.
	 */
	@Override
	protected Object[] getElements(Object inputElement	) 
	{		
		JMSProtocolAlias input = (JMSProtocolAlias) getViewerInput();
		if ( inputElement == input ) 
		{
			return input.getSimpleProperty().toArray();			
		}
		return null;
	}
	
	@Override
	protected SimpleProperty createSimpleProperty() {
		String name = JMSMSG.PTE_NEW_PROPERTY_NAME;
		String value = "";
		SimpleProperty attr =UtilsCreationUtil.createSimpleProperty(name, value);
		
		return attr;
	}
	@Override
	protected void addSimpleProperty(SimpleProperty p) 
	{
		JMSProtocolAlias input = (JMSProtocolAlias) getViewerInput();
		input.getSimpleProperty().add(p);	
		
	}
	@Override
	protected void removeSimpleProperty(SimpleProperty p) {
		JMSProtocolAlias input = (JMSProtocolAlias) getViewerInput();
		input.getSimpleProperty().remove(p);		
	}
	
	@Override
	protected int getSimplePropertyCount() {		
		JMSProtocolAlias input = (JMSProtocolAlias) getViewerInput();
		return input.getSimpleProperty().size();		
	}
	/**
	 * Handles property name and value hrefs only; anything else returns false.
	 */
	@Override
	public boolean gotoLink(IWSLinkDescriptor desc)	
	{
		String href = WF.NotNull(desc.getHRef());
		if ( href.startsWith(JMSFields.PROPERTY_NAME.getHRef())
			|| href.startsWith(JMSFields.PROPERTY_VALUE.getHRef())) 
		{
			// An out-of-range index or a viewer input of another type ends in the catch and
			// returns false.
			try {
				int index = CLink.GetIndex(href);
				if ( index < 0 ) return false;
				
				JMSProtocolAlias jms = (JMSProtocolAlias) getViewerInput();				
				Object prop = jms.getSimpleProperty().get(index);				
				// Column 0 is the property name, column 1 its value.
				int col = href.startsWith(JMSFields.PROPERTY_NAME.getHRef()) ? 0 : 1;
				int offset = WSLinkDescriptor.GetTextSelectionOffset(desc);
				int length = WSLinkDescriptor.GetTextSelectionLength(desc);
				if(!setSelectionAndEdit(prop, col, offset, length))				
					return false;
				else return true ;

			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}
}
