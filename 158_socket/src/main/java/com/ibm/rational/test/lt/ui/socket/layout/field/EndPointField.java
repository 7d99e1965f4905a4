/*
 * Shows, as a hyperlink, the endpoint text of the connection used by the selected connected
 * action, or the placeholder given to the constructor when that action has no connection.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;

import org.eclipse.ui.forms.widgets.Hyperlink;

public class EndPointField extends HyperlinkAttributeField
{

	public EndPointField(AbstractSckLayoutProvider provider,
			Hyperlink hyperlinkLabel,
			String _emptyTextContent)
	{
		super(provider, hyperlinkLabel);
		emptyTextContent = _emptyTextContent;
	}

	@Override
	public String getTextValue()
	{
		SckConnectedAction action = (SckConnectedAction) getLayoutProvider().getSelection();
		SckConnect connection = action.getConnection();
		if (connection != null)
		{
			return ModelPresentationUtils.getConnectionEndpoint(connection);
		}
		else
		{
			return emptyTextContent;
		}
	}

	public String getFieldName()
	{
		return null;
	}
	
	/**
	 * Placeholder shown when the selected action has no connection; it is set once in the
	 * constructor.
	 */
	private String emptyTextContent;
}
