package com.ibm.rational.ttt.common.ui.blocks.msg.http;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.CLink;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.link.WSLinkDescriptor;

/**
 * Same table as the cookie block but backed by the alias REST parameters. Every list access is
 * overridden, so only the constructor settings are inherited.
 */
public class HttpRestParamsTableBlock extends HttpCookiesTableBlock
{
	public HttpRestParamsTableBlock(IEditorBlock parent_editor) 
	{
		super(parent_editor);
	}

	/**
	 * The REST parameters of the viewer input; other elements yield null.
	 */
	@Override
	protected Object[] getElements(Object inputElement	) 
	{		
		HttpCallConfigurationAlias input = (HttpCallConfigurationAlias) getViewerInput();
		if ( inputElement == input ) 
		{
			return input.getRestParameters().toArray();			
		}
		return null;
	}
	
	@Override
	protected SimpleProperty createSimpleProperty() {
		String name = HTTPMSG.CTE_NEW_REST_PARAM_NAME;
		String value = "";
		SimpleProperty attr =UtilsCreationUtil.createSimpleProperty(name, value);
		
		return attr;
	}
	@Override
	protected void addSimpleProperty(SimpleProperty p) 
	{
		HttpCallConfigurationAlias input = (HttpCallConfigurationAlias) getViewerInput();
		input.getRestParameters().add(p);	
		
	}
	@Override
	protected void removeSimpleProperty(SimpleProperty p) {
		HttpCallConfigurationAlias input = (HttpCallConfigurationAlias) getViewerInput();
		input.getRestParameters().remove(p);		
	}
	
	@Override
	protected int getSimplePropertyCount() {		
		HttpCallConfigurationAlias input = (HttpCallConfigurationAlias) getViewerInput();
		return input.getRestParameters().size();		
	}
	/**
	 * Handles REST parameter name and value hrefs only; anything else returns false.
	 */
	@Override
	public boolean gotoLink(IWSLinkDescriptor desc)	
	{
		String href = WF.NotNull(desc.getHRef());
		if ( href.startsWith(HTTPFields.REST_NAME.getHRef())
			|| href.startsWith(HTTPFields.REST_VALUE.getHRef())) 
		{
			// An out-of-range index or a viewer input of another type ends in the catch and
			// returns false.
			try {
				int index = CLink.GetIndex(href);
				if ( index < 0 ) return false;
				
				HttpCallConfigurationAlias http = (HttpCallConfigurationAlias) getViewerInput();				
				Object prop = http.getRestParameters().get(index);				
				// Column 0 is the parameter name, column 1 its value.
				int col = href.startsWith(HTTPFields.REST_NAME.getHRef()) ? 0 : 1;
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
