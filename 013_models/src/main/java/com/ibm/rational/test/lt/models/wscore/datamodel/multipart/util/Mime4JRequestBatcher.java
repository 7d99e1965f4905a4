package com.ibm.rational.test.lt.models.wscore.datamodel.multipart.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.TextContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.util.URLParsingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.models.wscore.transport.common.odata.impl.ODataUtil;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.james.mime4j.dom.Multipart;
import org.apache.james.mime4j.message.BodyPart;
import org.apache.james.mime4j.message.BodyPartBuilder;
import org.apache.james.mime4j.message.MultipartImpl;
import org.apache.james.mime4j.stream.NameValuePair;
import org.apache.james.mime4j.stream.RawField;

/**
 * Makes an OData batch of HTTP calls: a multipart/mixed body whose parts are the calls
 * (application/http: request line, headers, body); with change sets, each run of calls that
 * change data is a nested multipart of its own, whose parts are numbered by their Content-ID.
 */
public final class Mime4JRequestBatcher {

	private static final String CRLF = "\r\n"; //$NON-NLS-1$

	private Mime4JRequestBatcher() {
	}

	/**
	 * @param configuration the store whose HTTP configurations give the calls' global headers
	 * @param boundary the batch's boundary, quoted or not
	 * @param boundaryCS the change sets' boundary, quoted or not
	 * @throws MalformedURLException when a call's URL is no URL
	 */
	public static Multipart batchAll(Request[] requests, RPTWebServiceConfiguration configuration, String boundary,
			String boundaryCS, boolean changeSets) throws MalformedURLException {
		Multipart batch = new MultipartImpl("mixed"); //$NON-NLS-1$
		List<BodyPart> changeSet = new ArrayList<BodyPart>();
		for (Request request : requests) {
			if (!ODataUtil.isAN_APPROPRIATE_ODATA_CALLForBATCH(request))
				continue;
			HttpCallConfigurationAlias alias = (HttpCallConfigurationAlias) request.getSelectedProtocol().getProtocolConfigurationAlias();
			if (changeSets && !ODataUtil.queryMethod(alias.getHttpMethod())) {
				changeSet.add(httpPart(request, alias, configuration, changeSet.size() + 1));
				continue;
			}
			addChangeSet(batch, changeSet, boundaryCS);
			batch.addBodyPart(httpPart(request, alias, configuration, 0));
		}
		addChangeSet(batch, changeSet, boundaryCS);
		// The boundary belongs to the entity that holds the multipart.
		BodyPartBuilder.create().setBody(batch).setContentType("multipart/mixed", new NameValuePair("boundary", unquote(boundary))).build(); //$NON-NLS-1$ //$NON-NLS-2$
		return batch;
	}

	private static void addChangeSet(Multipart batch, List<BodyPart> parts, String boundaryCS) {
		if (parts.isEmpty())
			return;
		Multipart changeSet = new MultipartImpl("mixed"); //$NON-NLS-1$
		for (BodyPart part : parts)
			changeSet.addBodyPart(part);
		parts.clear();
		batch.addBodyPart(BodyPartBuilder.create().setBody(changeSet)
				.setContentType("multipart/mixed", new NameValuePair("boundary", unquote(boundaryCS))).build()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The part of one call; a change set's part has its number as Content-ID (none when 0). */
	private static BodyPart httpPart(Request request, HttpCallConfigurationAlias alias, RPTWebServiceConfiguration configuration,
			int contentId) throws MalformedURLException {
		String url = alias.isRestUrlParse()
				? URLParsingUtil.getFullUrl(alias.getURL(), alias.getRestResourceStr(), alias.getRestParameters(), alias.getRestParameterSeparatorStr())
				: alias.getURL();
		StringBuilder http = new StringBuilder();
		http.append(alias.getHttpMethod()).append(' ').append(new URL(url).toExternalForm()).append(" HTTP/1.1").append(CRLF); //$NON-NLS-1$
		HttpCallConfiguration callConfiguration = configuration == null ? null : alias.getCallConfiguration(configuration.getProtocolConfigurations());
		if (callConfiguration != null)
			appendHeaders(http, callConfiguration.getGlobalHeaders());
		appendHeaders(http, alias.getHeaderoptions());
		http.append(CRLF).append(body(request));
		try {
			BodyPartBuilder part = BodyPartBuilder.create().setBody(http.toString(), "http", StandardCharsets.UTF_8) //$NON-NLS-1$
					.setContentType("application/http").setContentTransferEncoding("binary"); //$NON-NLS-1$ //$NON-NLS-2$
			if (contentId > 0)
				part.addField(new RawField("Content-ID", String.valueOf(contentId))); //$NON-NLS-1$
			return part.build();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void appendHeaders(StringBuilder http, List<?> headers) {
		for (Object header : headers) {
			SimpleProperty property = (SimpleProperty) header;
			http.append(property.getName()).append(": ").append(property.getValue()).append(CRLF); //$NON-NLS-1$
		}
	}

	private static String body(Request request) {
		TextContent text = MessageUtil.getTextContentIfExist(request);
		if (text != null)
			return text.getValue() == null ? "" : text.getValue(); //$NON-NLS-1$
		XmlContent xml = MessageUtil.getXmlContentIfExist(request);
		return xml == null || xml.getXmlElement() == null ? "" : SerializationUtil.serialize(xml.getXmlElement()); //$NON-NLS-1$
	}

	private static String unquote(String boundary) {
		return boundary.length() > 1 && boundary.startsWith("\"") && boundary.endsWith("\"") ? boundary.substring(1, boundary.length() - 1) : boundary; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
