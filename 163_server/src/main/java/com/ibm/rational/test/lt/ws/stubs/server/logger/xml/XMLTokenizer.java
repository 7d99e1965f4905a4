package com.ibm.rational.test.lt.ws.stubs.server.logger.xml;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.UISoapPrettyxmlSerializer;
import com.ibm.rational.test.lt.models.wscore.utils.util.ZipUtil;
import com.ibm.rational.test.lt.ws.stubs.server.logger.LoggingLevelAndOptions;
import com.ibm.rational.test.lt.ws.stubs.server.model.Part;
import com.ibm.rational.test.lt.ws.stubs.server.model.ResponseContents;
import com.ibm.rational.test.lt.ws.stubs.server.model.ServerProperties;
import com.ibm.rational.test.lt.ws.stubs.server.model.Stub;
import com.ibm.rational.test.lt.ws.stubs.server.request.HttpRequestHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class allows the parsing of a StubsServer class and its substructures into XML.
 * The resulting XML file is exploitable through XSL transformations 
 */
public final class XMLTokenizer {
	
	/**
	 * The name of the attached Style sheet.
	 */
	public static final String XSLT_FILE_NAME = "StubLog_StyleSheet.xsl";
	
	/**
	 * The start line (prolog) of the tokenized XML file
	 */
	private static final String prolog = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"+
	                                     "<?xml-stylesheet href=\"../"+XSLT_FILE_NAME+"\" type=\"text/xsl\"?>\r\n";

	/**
	 * The prolog points the browser at the style sheet one directory up ("../"), so the XSL file
	 * has to sit in the parent folder of each log file.
	 */
	public static String getProlog() {
		return prolog;
	}
	
	private static final String stubServerToken = "<stubserver>";
	private static final String stubServerEToken = "</stubserver>\r\n";

	private static final String stubServerDnsToken = "<stubserverdns>";
	private static final String stubServerDnsEToken = "</stubserverdns>\r\n";

	private static final String stubServerURLToken = "<stubserverurl>";
	private static final String stubServerURLEToken = "</stubserverurl>\r\n";

	/**
	 * Writes all StubsServer information in the tokenized format.
	 * @param stub Stub instance to be logged
	 * @return StubsServer formatted information in a tokenized form.
	 */
	public static String getStubsServerInformation(Stub stub) {
		String result = stubServerToken;
		ServerProperties serverProperties = stub.getLogger().getServerProperties();
		// Server values come from the logger's ServerProperties and are escaped; the creation time
		// stamp is written as is.
		result += stubServerDnsToken+turnStringIntoXmlcompliantStr(serverProperties.getServerDNSName())+stubServerDnsEToken;  //$NON-NLS$
		result += stubServerURLToken+turnStringIntoXmlcompliantStr(serverProperties.getServerURL())+stubServerURLEToken; //$NON-NLS$
		result += DateToken+serverProperties.getServerInstanceCreationTimeStamp()+DateEToken;
		result += stubServerEToken;

		return result;
	}

	private static final String stubToken = "<stub>";
	private static final String stubEToken = "</stub>\r\n";
	
	private static final String stubNameToken = "<stubname>";
	private static final String stubNameEToken = "</stubname>\r\n";
	
	private static final String stuburlToken = "<stubwsdlurl>";
	private static final String stuburlEToken = "</stubwsdlurl>\r\n";

	private static final String TimeStToken = "<timestampnano>";
	private static final String timeStEToken = "</timestampnano>\r\n";

	private static final String DateToken = "<date>";
	private static final String DateEToken = "</date>\r\n";
	
	/**
	 * Writes all Stub information in the tokenized format.
	 * @param stub Stub instance to be logged
	 * @return Stub formatted information in a tokenized form.
	 */
	public static String getStubsInformation(Stub stub) {
		String result = stubToken;
		result += stubNameToken+turnStringIntoXmlcompliantStr(stub.getName())+stubNameEToken ;
		result+= getStubsWsdlUrlInformation(stub);
		result+= getStubsInformationtimeStamp();
		result += getStubsInformationDate();
		result += stubEToken;
		return result;
	}
	

	private static String getStubsWsdlUrlInformation(Stub stub) {
		String result = stuburlToken;
		result += turnStringIntoXmlcompliantStr(stub.getWsdlUrl())+stuburlEToken;
		return result;
	}
	

	private static String getStubsInformationtimeStamp() {
		String result = TimeStToken;
		// System.nanoTime has an arbitrary origin, so these values only make sense compared with
		// each other within one JVM run; the date element carries wall-clock time.
		result += System.nanoTime();
		result += timeStEToken;
		return result;
	}
	

	private static String getStubsInformationDate() {
		Calendar cal = Calendar.getInstance();
		Date d = cal.getTime();
		String result = DateToken;
		// Date.toString uses the default time zone and a fixed English layout, and it holds no XML
		// special characters, so it is written unescaped.
		result += d;
		result += DateEToken;
		return result;
	}
	
	
	private static final String ExchangeToken = "<exchange>\r\n";
	private static final String ExchangeEToken = "</exchange>\r\n";

	/**
	 * Returns an exchange item (request and answer) in the tokenized format.
	 * @param level Log Level to use
	 * @param input The input HTTP request
	 * @param answer The answer HTTP request 
	 * @param props The Stubs' server properties
	 */
	public static String getExchange(LoggingLevelAndOptions level, HttpRequestHandler input, 
			ResponseContents answer, ServerProperties props) throws Exception {
		// Element order is date, timestamp, request, answer; the style sheet reads the output, so
		// keep this order and these tag names in step with it.
		String result = ExchangeToken;
		result += getStubsInformationDate();
		result += getStubsInformationtimeStamp();
		result += getStubsRequest(answer.reqDisplayName,input,level);
		result += getStubsAnswer(answer,level,props);
		result += ExchangeEToken;
		return result;
	}

	private static final String answerExchangeToken = "<answer>\r\n";
	private static final String answerExchangeEToken = "</answer>\r\n";

	private static final String answerExchangeNameToken = "<answername>\r\n";
	private static final String answerExchangeNameEToken = "</answername>\r\n";

	private static final String answerExchangeFromToken = "<answerfromswitch>\r\n";
	private static final String answerExchangeFromEToken = "</answerfromswitch>\r\n";
	
	private static final String answerExchangeFromNameToken = "<answerfromswitchname>\r\n";
	private static final String answerExchangeFromNameEToken = "</answerfromswitchname>\r\n";
	
	private static final String answerExchangeFromTypeToken = "<answerfromswitchtype>";
	private static final String answerExchangeFromTypeEToken = "</answerfromswitchtype>\r\n";

	private static final String answerExchangeFromValueToken = "<answerfromswitchvalue>\r\n";
	private static final String answerExchangeFromValueEToken = "</answerfromswitchvalue>\r\n";

	private static final String requestHTTPHeadersToken = "<requesthttpheaders>\r\n";
	private static final String requestHTTPHeadersEToken = "</requesthttpheaders>\r\n";
	
	private static final String hTTPHeaderToken = "<httpheader>\r\n";
	private static final String hTTPHeaderEToken = "</httpheader>\r\n";

	private static final String hTTPHeadersKeyToken = "<httpheaderkey>";
	private static final String hTTPHeadersKeyEToken = "</httpheaderkey>\r\n";

	private static final String hTTPHeadersValueToken = "<httpheadervalue>";
	private static final String hTTPHeadersValueEToken = "</httpheadervalue>\r\n";
	
	private static final String answerHTTPHeadersToken = "<answerhttpheaders>\r\n";
	private static final String answerHTTPHeadersEToken = "</answerhttpheaders>\r\n";
	
	private static final String answerExchangePartToken = "<answerpart>\r\n";
	private static final String answerExchangePartEToken = "</answerpart>\r\n";

	private static final String answerExchangePartItemToken = "<answerpartitem>\r\n";
	private static final String answerExchangePartItemEToken = "</answerpartitem>\r\n";

	private static final String answerExchangePartItemContentTypeToken = "<answerpartitemct>\r\n";
	private static final String answerExchangePartItemContentTypeEToken = "</answerpartitemct>\r\n";
	
	private static final String answerExchangePartItemContentToken = "<answerpartitemcont>\r\n";
	private static final String answerExchangePartItemContentEToken = "</answerpartitemcont>\r\n";
	
	
	private static final String answerHTTPContentToken = "<answerhttpcontent>\r\n";
	private static final String answerHTTPContentEToken = "</answerhttpcontent>\r\n";
	
	/**
	 * Returns the answer part of an exchange (name, evaluating switch, headers, content and parts
	 * depending on the log level) in the tokenized format.
	 * @param answer The answer to log
	 * @param level Log Level to use
	 * @param props The server properties
	 */
	private static String getStubsAnswer(ResponseContents answer,
			LoggingLevelAndOptions level, ServerProperties props) throws Exception {
		String result = answerExchangeToken;

		// The answer name is skipped when null or empty (new String() equals ""), whereas the
		// request name below is only skipped when null.
		if (answer.respDisplayName!=null && !new String().equals(answer.respDisplayName)) {
			result += answerExchangeNameToken+turnStringIntoXmlcompliantStr(answer.respDisplayName)+answerExchangeNameEToken;
		} 
		result += getStubsInformationtimeStamp(); 
		result +=getEvaluatedBy(answer, level);
		// Answer headers are written at every log level, unlike request headers, which need
		// HEADERS_LOG.
		result += answerHTTPHeadersToken;
		Map<String, String> map = answer.getHeaders();
		Set<String> keys = map.keySet();
		Iterator<String> it = keys.iterator();
		while (it.hasNext()){
			String key = it.next();
			String value = map.get(key);
			result += createHttpHeader(key,value);
		}
		result += answerHTTPHeadersEToken;
		result +=addAnswerContent(answer, level); 
		// Levels are ordered integers: parts are only added at ATTACHMENTS_LOG or above.
		if (level.getLogLevel()>=LoggingLevelAndOptions.ATTACHMENTS_LOG) {
			result +=getParts(answer,props.getResourcesLocation());
		}
		result += answerExchangeEToken;

		return result;
	}

	private static String getEvaluatedBy(ResponseContents answer, LoggingLevelAndOptions level) {
		String result = answerExchangeFromToken;
		// The answerfromswitch element is always emitted, and it stays empty when no switch
		// evaluated the answer.
		if (answer.evaluatedBy!=null) {
			result+= answerExchangeFromNameToken+turnStringIntoXmlcompliantStr(answer.evaluatedBy.getDisplayName())+answerExchangeFromNameEToken;
			// The switch type and its rendered value are only added from CONTENT_LOG up; the name
			// appears at any level.
			if (level.getLogLevel()>=LoggingLevelAndOptions.CONTENT_LOG) {
				result += answerExchangeFromTypeToken+turnStringIntoXmlcompliantStr(answer.evaluatedBy.getTypeName())+answerExchangeFromTypeEToken;
				result += answerExchangeFromValueToken+makeThisACDATA(answer.evaluatedBy.toString(level.withXMLCarriage()))+answerExchangeFromValueEToken;
			}
		}
		result += answerExchangeFromEToken;
		return result;
	}

	/**
	 * Returns the answer's parts (content type and content made readable through {@link Asciify})
	 * in the tokenized format, or an empty string if the answer has no parts.
	 * @param answer The answer holding the parts
	 * @param root The resources location
	 */
	private static final String getParts(ResponseContents answer,
			String root) throws Exception{
		Part[] parts = answer.getParts(root);
		// Null parts give no answerpart element at all, while an empty array gives an empty
		// answerpart element.
		if (parts==null) return "";
		String result = answerExchangePartToken;
		for (int i=0; i<parts.length; i++) {
			result+=answerExchangePartItemToken;
			result+=answerExchangePartItemContentTypeToken;
			result+= turnStringIntoXmlcompliantStr(parts[i].getContentType());
			result+=answerExchangePartItemContentTypeEToken;
			result+=answerExchangePartItemContentToken;
			byte b[] = parts[i].getBytes();
			// Part bytes may be binary, so they are made readable by Asciify and then escaped like
			// any other text.
			result+= turnStringIntoXmlcompliantStr(Asciify.asciify(b, 0, b.length));
			result+=answerExchangePartItemContentEToken;
			result+=answerExchangePartItemEToken;
		}
		result+=answerExchangePartEToken;
		return result;
	}

	/**
	 * Returns the answer message as CDATA, pretty-printed if requested
	 * @param answer
	 */
	private static String addAnswerContent(ResponseContents answer, LoggingLevelAndOptions level) throws Exception {
		if (level.getLogLevel()>=LoggingLevelAndOptions.CONTENT_LOG) {
			String result = answerHTTPContentToken;
			// In pretty-print mode the response is parsed and reserialized; any exception from
			// that propagates out of getExchange instead of logging the raw text.
			if (level.withXMLCarriage()) {
				XmlElement elt = SerializationUtil.deserializeToXmlElement(answer.response);
				UISoapPrettyxmlSerializer serial = new UISoapPrettyxmlSerializer(true);
				String cr = serial.serialize(elt);
				result += makeThisACDATA(cr);
			} else {
				result += makeThisACDATA(answer.response);
			}
			result += answerHTTPContentEToken;
			return result;
		}
		return "";
	}
	
	private static final String requestExchangeToken = "<request>\r\n";
	private static final String requestExchangeEToken = "</request>\r\n";

	private static final String requestExchangeNameToken = "<requestname>\r\n";
	private static final String requestExchangeNameEToken = "</requestname>\r\n";

	private static final String requestHTTPContentToken = "<requesthttpcontent>\r\n";
	private static final String requestHTTPContentEToken = "</requesthttpcontent>\r\n";
	
	/**
	 * Returns the request part of an exchange (name, headers and content depending on the log level)
	 * in the tokenized format.
	 * @param displayName The request display name
	 * @param input The input HTTP request
	 * @param level Log Level to use
	 */
	private static String getStubsRequest(String displayName, HttpRequestHandler input,
			LoggingLevelAndOptions level) throws Exception {
		String result = requestExchangeToken;
		if (displayName!=null) {
			result += requestExchangeNameToken+turnStringIntoXmlcompliantStr(displayName)+requestExchangeNameEToken;
		}
		result += getStubsInformationtimeStamp();
		// Request headers only appear from HEADERS_LOG up; content is then added by
		// addRequestContent from CONTENT_LOG up.
		if (level.getLogLevel()>=LoggingLevelAndOptions.HEADERS_LOG) {
			result += requestHTTPHeadersToken;
			Map<String, String> map = input.getRequestContainer().getHeaderContainer().getHeaders();
			Set<String> keys = map.keySet();
			Iterator<String> it = keys.iterator();
			while (it.hasNext()){
				String key = it.next();
				String value = map.get(key);
				result += createHttpHeader(key,value);
			}			
			result += requestHTTPHeadersEToken;
		}
		
		result += addRequestContent(input,level);
		result += requestExchangeEToken;
		return result;
	}

	/**
	 * Returns the input request content as CDATA, pretty-printed if requested
	 * @param input
	 */
	private static String addRequestContent(HttpRequestHandler input,  LoggingLevelAndOptions level) throws Exception {
		if (level.getLogLevel()>=LoggingLevelAndOptions.CONTENT_LOG) {
			String result = requestHTTPContentToken;
			// Same rule as for the answer: the request text from input.toString() must parse when
			// pretty printing is on, or the exception reaches the caller.
			if (level.withXMLCarriage()) {
				XmlElement elt = SerializationUtil.deserializeToXmlElement(input.toString());
				UISoapPrettyxmlSerializer serial = new UISoapPrettyxmlSerializer(true);
				String cr = serial.serialize(elt);
				result += makeThisACDATA(cr);
			} else {
				result += makeThisACDATA(input.toString());
			}
			result += requestHTTPContentEToken;
			return result;
		}
		return "";
	}

	private static String createHttpHeader(String key, String value) {
		// Key and value are both escaped, and a null value gives an empty httpheadervalue element.
		String result = hTTPHeaderToken+hTTPHeadersKeyToken;
		result+=turnStringIntoXmlcompliantStr(key);
		result+= hTTPHeadersKeyEToken+hTTPHeadersValueToken;
	    result+=turnStringIntoXmlcompliantStr(value);
	    result+= hTTPHeadersValueEToken+hTTPHeaderEToken;
	    return result;
	}


	
	
	/**
	 * 
	 * @param text
	 * @return String containing the given text wrapped as CDATA (empty for null)
	 */
	private static String makeThisACDATA(String text) {
		// A null text still gives an empty CDATA section, so the enclosing element is always
		// present.
		String ret = "<![CDATA[";
		ret+=text!=null?text.replace("]]>", "]]]]><![CDATA[>"):"";
		ret+="]]>";
		return ret;
	}

	/**
	 * 
	 * @param text
	 * @return String with its XML special characters escaped (empty for null)
	 */
	private static String turnStringIntoXmlcompliantStr(String text) {
		// Null yields an empty string so that optional values produce empty elements instead of
		// the text "null".
		if (text==null) return "";
		return parseEntitiesforHTMLProcessing(text);
	}

	/**
	 * This method is used to escape the entities (&,',>,<,") which are not compliant with HTML processing.
	 * It will be simplier to handle XML syntax highlighting and not produce any HTML failures
	 * It will return <code>content</code> XML-Parsed
	 */
	private static String parseEntitiesforHTMLProcessing(String content) {
		// Ampersands must be escaped first: done later, "<" would become "&lt;" and then
		// "&amp;lt;". The patterns and replacements hold no regex metacharacters or "$", so
		// replaceAll acts as a literal replace.
		String res = content.replaceAll("&", "&amp;");
		res = res.replaceAll("'", "&apos;");
		res = res.replaceAll(">", "&gt;");
		res = res.replaceAll("<", "&lt;");
		res = res.replaceAll("\"", "&quot;");

		return res;
	}
	/**
	 * 
	 * @return the bytes of the attached style sheet, or an empty array if it cannot be read
	 */
	public static byte[] readStyleSheet() {
		InputStream in=null;

		try {
			// The name has no leading slash, so the style sheet is looked up in this class's
			// package. If it is missing, getResource returns null and the resulting exception is
			// caught below, giving an empty array.
			URL u = XMLTokenizer.class.getResource(XMLTokenizer.XSLT_FILE_NAME);
			in = u.openStream();
			return ZipUtil.getBytes(in);
		}catch (Throwable e) {
			LoggingUtil.INSTANCE.error(XMLTokenizer.class, e);
			return new byte[0];
		}finally {
			if (in!=null) try {in.close(); } catch (IOException e) {
				LoggingUtil.INSTANCE.error(XMLTokenizer.class,e);
			}
		}	
	}
}
