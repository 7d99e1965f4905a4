package com.ibm.rational.ttt.common.ui.views;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;

/**
 * What the service content view's selection contributors share: the kind of a request's message
 * (by the data that it holds) and the key of the page that shows a request of that kind.
 */
public class CommonServiceContentSelectionContributor {

	public static enum MESSAGE_KIND { XML, TEXT, BINARY }

	/** @return the kind of the request's data, null when it holds none */
	public static MESSAGE_KIND getMessageKind(Request req) {
		if (MessageUtil.isAN_XML_RELATEDMESSAGE(req))
			return MESSAGE_KIND.XML;
		if (MessageUtil.isA_TEXT_RELATEDMESSAGE(req))
			return MESSAGE_KIND.TEXT;
		if (MessageUtil.isA_BINARY_RELATEDMESSAGE(req))
			return MESSAGE_KIND.BINARY;
		return null;
	}

	/** @return the key of the page of the request's kind ("XML_REQUEST" ...), null when it holds no data */
	public static String getMessageKey(Request req) {
		MESSAGE_KIND kind = getMessageKind(req);
		return kind == null ? null : kind.name() + "_REQUEST"; //$NON-NLS-1$
	}
}
