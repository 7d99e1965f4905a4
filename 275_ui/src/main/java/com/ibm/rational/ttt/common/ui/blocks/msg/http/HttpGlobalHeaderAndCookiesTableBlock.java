package com.ibm.rational.ttt.common.ui.blocks.msg.http;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.ttt.common.ui.blocks.AbstractSimplePropertyTableBlock;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;

import java.util.List;

/**
 * Table of the headers, or of the cookies, that every call of an HTTP configuration sends. The
 * viewer input is the HttpCallConfiguration.
 */
public class HttpGlobalHeaderAndCookiesTableBlock extends AbstractSimplePropertyTableBlock
{
	private final boolean cookies;

	/** @param cookies true for the cookies, false for the headers */
	public HttpGlobalHeaderAndCookiesTableBlock(IEditorBlock parent_editor, boolean cookies)
	{
		super(parent_editor, true, false);
		this.cookies = cookies;
	}

	private List<SimpleProperty> getProperties()
	{
		HttpCallConfiguration conf = (HttpCallConfiguration) getViewerInput();
		return cookies ? conf.getGlobalCookies() : conf.getGlobalHeaders();
	}

	@Override
	protected Object[] getElements(Object inputElement)
	{
		return inputElement == getViewerInput() ? getProperties().toArray() : null;
	}

	@Override
	protected SimpleProperty createSimpleProperty()
	{
		return UtilsCreationUtil.createSimpleProperty(HTTPMSG.HTTP_GLOBAL_NEW_PROPERTY, ""); //$NON-NLS-1$
	}

	@Override
	protected void addSimpleProperty(SimpleProperty p)
	{
		getProperties().add(p);
	}

	@Override
	protected void removeSimpleProperty(SimpleProperty p)
	{
		getProperties().remove(p);
	}

	@Override
	protected int getSimplePropertyCount()
	{
		return getProperties().size();
	}
}
