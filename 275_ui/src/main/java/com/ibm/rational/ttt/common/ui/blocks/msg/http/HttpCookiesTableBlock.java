/*
 * Edits the cookie list of an HTTP call configuration alias as a two-column name/value table. The
 * viewer input must be that alias: each override casts getViewerInput() to
 * HttpCallConfigurationAlias and reads or changes its cookie list directly. As a result, the base
 * table's element, add, remove and count callbacks all work on one live list. gotoLink maps a
 * cookie href to a row and column and opens that cell for editing. HttpHeaderTableBlock extends
 * this class and swaps in the header options list.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.http;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.blocks.AbstractSimplePropertyTableBlock;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.CLink;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.link.WSLinkDescriptor;

public class HttpCookiesTableBlock extends AbstractSimplePropertyTableBlock
{
	public HttpCookiesTableBlock(IEditorBlock parent_editor) 
	{
		super(parent_editor, !Configurer.isRCP ,false);
	}
	@Override
	protected int doEdit(SimpleProperty p,String columnProperties) 
	{
		// Ignores the column and always opens the value editor; the constant 1 is what the base
		// table receives back.
		doEditValue(p);
		return 1;
	}
	
	@Override
	protected Object[] getElements(Object inputElement	) 
	{		
		HttpCallConfigurationAlias input = (HttpCallConfigurationAlias) getViewerInput();
		// Only the alias itself has rows; any other element yields null rather than an empty
		// array.
		if ( inputElement == input ) 
		{
			return input.getCookies().toArray();			
		}
		return null;
	}
	
	@Override
	protected SimpleProperty createSimpleProperty() {
		// New rows start with the localized default cookie name and an empty value; nothing here
		// checks for an existing cookie with the same name.
		String name = HTTPMSG.CTE_NEW_COOKIE_NAME;
		String value = "";
		SimpleProperty attr =UtilsCreationUtil.createSimpleProperty(name, value);
		
		return attr;
	}
	@Override
	protected void addSimpleProperty(SimpleProperty p) 
	{
		HttpCallConfigurationAlias input = (HttpCallConfigurationAlias) getViewerInput();
		input.getCookies().add(p);	
		
	}
	@Override
	protected void removeSimpleProperty(SimpleProperty p) {
		HttpCallConfigurationAlias input = (HttpCallConfigurationAlias) getViewerInput();
		input.getCookies().remove(p);
	}
	
	@Override
	protected int getSimplePropertyCount() {		
		HttpCallConfigurationAlias input = (HttpCallConfigurationAlias) getViewerInput();
		return input.getCookies().size();		
	}
	@Override
	public boolean gotoLink(IWSLinkDescriptor desc)	
	{
		String href = WF.NotNull(desc.getHRef());
		if ( href.startsWith(HTTPFields.COOKIE_NAME.getHRef())
			|| href.startsWith(HTTPFields.COOKIE_VALUE.getHRef())) 
		{
			try {
				// A negative index is rejected. Example: a cookie-value href whose index is 2
				// selects the third cookie in column 1. An index at or past the list size makes
				// get throw, and the catch below turns that, like any other failure, into false.
				int index = CLink.GetIndex(href);
				if ( index < 0 ) return false;
				
				HttpCallConfigurationAlias http = (HttpCallConfigurationAlias) getViewerInput();				
				Object prop = http.getCookies().get(index);				
				// The outer test already passed, so an href that does not start with the name
				// prefix must start with the value prefix.
				int col = href.startsWith(HTTPFields.COOKIE_NAME.getHRef()) ? 0 : 1;
				// The descriptor's text range is handed to setSelectionAndEdit with the row and
				// column, and that call's result is returned unchanged.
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
