/*
 * Creates HTTP calls in the model and brings them up in the editor. Each public method builds a
 * call from createXmlCall and inserts it first in the URL service that the model returns for the
 * URL and method. It then fills the request body with XML or text. addressHttpConfiguration
 * rewrites the call's HTTP alias with the URL, method, headers, cookies and optional REST parsing.
 * addressFlags then selects the service in the block's viewer, moves to a field and may start
 * sending.
 */
package com.ibm.rational.ttt.ustc.ui.nav;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.util.URLParsingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.ttt.common.ui.blocks.msg.MSGFields;
import com.ibm.rational.ttt.common.ui.blocks.msg.http.HTTPFields;
import com.ibm.rational.ttt.common.ui.link.WSLinkDescriptor;
import com.ibm.rational.ttt.ustc.core.UstcCore;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.core.model.URLService;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.viewers.StructuredSelection;

public final class GSCHelper
{
	/**
	 * Flag bits for addressFlags. DEFAULT sets no bit, EXECUTE_INVOCATION is 2 and
	 * OPEN_ON_TRANSPORT_TAB is 2 << 1 = 4. Flags of 6 therefore open the transport tab and also
	 * send.
	 */
	public static final int DEFAULT = 0;
	public static final int EXECUTE_INVOCATION = 2;
	public static final int OPEN_ON_TRANSPORT_TAB = (EXECUTE_INVOCATION << 1);

	/**
	 * The XML path passes this value as is and the text path negates it. addressFlags uses it to
	 * choose between the XML block and the text content block.
	 */
	private static boolean IS_XML_MDL = true;

	/**
	 * Builds an XML-bodied HTTP call. A null xmlContent keeps whatever content createXmlCall
	 * produced; the HTTP version is set only in this path.
	 */
	public static void addHttpXmlEndPoint(TestElementBlock blck, String method,
		String version, String url, XmlElement xmlContent,
		Map<String, String> header, Map<String, String> cookies,
		boolean engageRestMode, int flags)
	{
		Call call = TestElementUtils.createXmlCall();
		URLService service = UstcCore.getInstance().getUstcModel()
			.getURLService(url, method);
		// Index 0 puts the new call ahead of any calls the service already holds.
		service.getCalls().add(0, call);
		if (xmlContent != null)
			MessageUtil.setXmlContent(call.getRequest(), xmlContent);

		call.getRequest().setSelectedProtocol("HTTP"); //$NON-NLS-1$
		HttpProtocol httpProtocol = (HttpProtocol) call.getRequest()
			.getSelectedProtocol();
		httpProtocol.setVersion(version);
		// The existing alias is fetched, changed in place and set back on the protocol.
		HttpCallConfigurationAlias protocolConfigurationAlias = (HttpCallConfigurationAlias) httpProtocol
			.getProtocolConfigurationAlias();
		httpProtocol.setProtocolConfigurationAlias(addressHttpConfiguration(
			protocolConfigurationAlias, url, method, header, cookies,
			engageRestMode));
		addressFlags(blck, service, flags, IS_XML_MDL);
	}

	/**
	 * Builds a text-bodied HTTP call. Any XML content from createXmlCall is removed and the
	 * transformation cleared before the text is set. A null txtContent becomes an empty string.
	 */
	public static void addHttpTextEndPoint(TestElementBlock blck, String method,
		String url, String txtContent, Map<String, String> header,
		Map<String, String> cookies, boolean engageRestMode, int flags)
	{
		Call call = TestElementUtils.createXmlCall();
		URLService service = UstcCore.getInstance().getUstcModel()
			.getURLService(url, method);
		service.getCalls().add(0, call);
		XmlContent content = MessageUtil.getXmlContentIfExist(call.getRequest());
		if (content != null)
			call.getRequest().getData().remove(content);

		call.getRequest().setMessageTransformation(null);
		MessageUtil.setTextContent(call.getRequest(), txtContent != null
				? txtContent
				: ""); //$NON-NLS-1$

		call.getRequest().setSelectedProtocol("HTTP"); //$NON-NLS-1$
		HttpProtocol httpProtocol = (HttpProtocol) call.getRequest()
			.getSelectedProtocol();
		HttpCallConfigurationAlias protocolConfigurationAlias = (HttpCallConfigurationAlias) httpProtocol
			.getProtocolConfigurationAlias();
		httpProtocol.setProtocolConfigurationAlias(addressHttpConfiguration(
			protocolConfigurationAlias, url, method, header, cookies,
			engageRestMode));
		addressFlags(blck, service, flags, !IS_XML_MDL);
	}

	/**
	 * Headers and cookies are cleared first, even for a null map, so the alias keeps only the
	 * entries passed in, one simple property per map key in the map's iteration order. In REST
	 * mode the URL is split into a resource string, parameters and a root URL, and the root URL
	 * replaces the full one.
	 */
	private static HttpCallConfigurationAlias addressHttpConfiguration(
		HttpCallConfigurationAlias protocolConfigurationAlias, String url,
		String method, Map<String, String> header, Map<String, String> cookies,
		boolean engageRestMode)
	{
		protocolConfigurationAlias.setUrl(url);
		protocolConfigurationAlias.setHttpMethod(method);
		protocolConfigurationAlias.getHeaderoptions().clear();
		if (header != null)
		{
			Iterator<String> iterator = header.keySet().iterator();
			String key;
			while (iterator.hasNext())
			{
				key = iterator.next();
				protocolConfigurationAlias.getHeaderoptions().add(
					UtilsCreationUtil.createSimpleProperty(key, header.get(key)));
			}
		}
		protocolConfigurationAlias.getCookies().clear();
		if (cookies != null)
		{
			Iterator<String> iterator = cookies.keySet().iterator();
			String key;
			while (iterator.hasNext())
			{
				key = iterator.next();
				protocolConfigurationAlias.getCookies().add(
					UtilsCreationUtil.createSimpleProperty(key, cookies.get(key)));
			}
		}
		if (engageRestMode)
		{
			protocolConfigurationAlias.setRestUrlParse(true);
			try
			{
				protocolConfigurationAlias.setRestResourceStr(URLParsingUtil
					.getResource(new URL(url)));
				protocolConfigurationAlias.getRestParameters().clear();
				protocolConfigurationAlias.getRestParameters().addAll(
					URLParsingUtil.getProperties(new URL(url)));
				protocolConfigurationAlias.setUrl(URLParsingUtil.getRootUrl(new URL(
					url)));
			} catch (MalformedURLException e)
			{
				LoggingUtil.INSTANCE.error(GSCHelper.class, e);
			}
		}
		return protocolConfigurationAlias;
	}

	/**
	 * Must run after the service holds the call, because the selection is what brings the call's
	 * blocks into the editor.
	 */
	private static void addressFlags(TestElementBlock blck, URLService service,
		int flags, boolean isXmlMdl)
	{
		// Expanding two levels makes the service reachable before it is selected and revealed.
		blck.viewer.expandToLevel(2);
		blck.viewer.setSelection(new StructuredSelection(service), true);
		// Re-open on the transport tab
		if ((flags & OPEN_ON_TRANSPORT_TAB) > 0)
		{
			// The transport tab is reached by linking to the HTTP URL field of the text or XML
			// block.
			if (!isXmlMdl)
				blck
					.mainBlock
					.getCallBlock()
					.getRequestBlock()
					.getTextContentBlock()
					.gotoLink(new WSLinkDescriptor(HTTPFields.URL.getHRef()));

			else
				blck
					.mainBlock
					.getCallBlock()
					.getRequestBlock()
					.getXmlBlock()
					.gotoLink(new WSLinkDescriptor(HTTPFields.URL.getHRef()));
		}
		// Re-open on the edit tab
		else
		{
			// Without the transport bit, the link targets the body editor: the text value field or
			// the XML message detail.
			if (!isXmlMdl)
				blck
					.mainBlock
					.getCallBlock()
					.getRequestBlock()
					.getTextContentBlock()
					.gotoLink(
						new WSLinkDescriptor(MSGFields.F_TEXT_CONTENT_VALUE
							.getHRef()));
			else
				blck
					.mainBlock
					.getCallBlock()
					.getRequestBlock()
					.getXmlBlock()
					.gotoLink(
						new WSLinkDescriptor(
							"XML_ATTR_NAME_MSG_DETAIL.ws.ibm.com@")); //$NON-NLS-1$
		}

		// Execute ?
		if ((flags & EXECUTE_INVOCATION) > 0)
			blck.mainBlock.getCallBlock().getSendBlock().startSend();
	}
}
