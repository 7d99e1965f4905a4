/*
 * Decodes the body of a recorded HTTP message for web service test generation. When a WSDL port,
 * its information container and a chained security algorithm are all given, the body is first
 * decrypted. The body is then parsed as an XML document. All of this work happens in the
 * constructor: decrypted bytes, once set, replace the raw body in every stream and byte-array
 * accessor, and the parsed document backs getEnvelope and the isXml flag. Text and XML checks
 * combine the content type with a scan that requires every byte of the body to be a valid XML
 * character.
 */
package com.ibm.rational.test.lt.recorder.ws.testgen;

import com.ibm.rational.test.lt.core.ws.prefs.WSPrefs;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.WsdlSecurityAlgorithmUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPortInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.XMLUtil;
import com.ibm.rational.test.lt.models.wscore.transport.common.impl.TransportMessageReaderUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.ZipUtil;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IBasicHttpMessage;
import com.ibm.rational.test.lt.testgen.http.common.core.utils.MessageContentDecoder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.xerces.util.XMLChar;
import org.w3c.dom.Document;

class SOAMessageContentDecoder extends MessageContentDecoder
{
	/**
	 * Parsed body; stays null when the message is empty, larger than the size limit, or not
	 * parseable.
	 */
	private Document doc = null;

	/**
	 * Output of the security algorithm; when non-null it is served instead of the recorded body.
	 */
	private byte[] decryptedData = null;
	
	/**
	 * Set only by the constructor, from the content type and then from the parse outcome.
	 */
	private boolean isXml = false;
	
	/**
	 * Size ceiling in bytes for attempting an XML parse, read once from preferences when the class
	 * loads and shared by all instances; setLengthMaxForXml affects decoders built afterwards.
	 */
	private static long lengthMaxForXML = WSPrefs.getDefault().getLong("XMLDataReceivedValue");
	
	public static void setLengthMaxForXml(long longV)
	{
		lengthMaxForXML = longV;
	}

	private static final String APPLICATION_URLENCODED = "application/x-www-form-urlencoded";

	private static final String TEXT = "text";

	private static final String XML = "xml";

	private static final String HTTP = "http";

	private static final String MULTIPART = "multipart";

	private static final String DIME = "dime";

	private static final String JSON = "application/json";

	private static final String JAVASCRIPT = "javascript";
	
	private static final String MSBIN1 = "msbin1";

	/**
	 * Multipart types yield the first MIME attachment, found using the boundary parsed from the
	 * header; DIME types yield the first DIME attachment; anything else, including a null type,
	 * returns the input unchanged.
	 */
	private static InputStream getContentsStream(String contentType, InputStream streamData) throws Exception{
		InputStream retStream = null;
		if ((contentType != null) && (contentType.toLowerCase().startsWith(MULTIPART))){
			String ct = parseContentType(contentType);
			retStream = TransportMessageReaderUtil.getFirstAttachmentsStreamFromStreamForMime(streamData, ct);
		}else if ((contentType != null) && (contentType.toLowerCase().startsWith(TestGenUtil2Constants.APPLICATION_DIME))){
			retStream = TransportMessageReaderUtil.getFirstAttachmentStreamFromStreamForDime(streamData);
		}else {
			retStream = streamData;
		}
		return retStream;
	}
	
	/**
	 * Gives a fresh stream on each call so the body can be read several times; an empty message
	 * gives an empty stream, and decrypted data is returned without attachment unwrapping.
	 */
	public InputStream getNewInputStream() throws Exception {
		InputStream stream = null;
		if (hasContent()){
			if (decryptedData != null){
				stream = new ByteArrayInputStream(decryptedData);
			}else {
				stream = super.getNewRawInputStream();
				//si multipart: essayer de lire le mime
				stream = getContentsStream(getContentType(), stream);
			}
		}else {
			stream = new ByteArrayInputStream(new byte[0]);
		}
		return stream;
	}

	/**
	 * Returns the raw input stream, Generally used to save as byte array or others things.
	 */
	public InputStream getNewRawInputStream() {
		// Unlike getNewInputStream, no attachment unwrapping happens here, and an empty message
		// falls back to the parent's raw stream.
		InputStream stream = null;
		if (hasContent()){
			if (decryptedData != null){
				stream = new ByteArrayInputStream(decryptedData);
			}else {
				stream = super.getNewRawInputStream();
			}
		}else {
			stream = super.getNewRawInputStream();
		}
		return stream;
	}

	/**
	 * When decryption ran, this returns the decryptedData array itself rather than a copy.
	 */
	public byte[] getNewRawInputBA() throws IOException {
		byte[] res = null;
		if (hasContent()){
			if (decryptedData != null){
				res = decryptedData;
			}else {
				res = super.getNewRawInputBA();
			}
		}else {
			res = super.getNewRawInputBA();
		}
		return res;
	}
	
	/**
	 * Builds a new XmlElement from the parsed document's root on every call; null when nothing was
	 * parsed.
	 */
	public XmlElement getEnvelope()
	{
		XmlElement envelope = null;
		if (doc != null)
			envelope = SerializationUtil.createXmlElement(doc.getDocumentElement());
		return envelope;
	}	
	
	/**
	 * Case-insensitive test on the trimmed content type: prefixes text, multipart or dime, or any
	 * of the listed substrings, count as text. For example, "application/soap+xml" matches through
	 * "xml".
	 */
	public boolean isThisTextBasedOnContentType(){
		if (getContentType() == null){
			return false;
		}else {
			if (getContentType().toLowerCase().trim().startsWith(TEXT)					// text/xml, text/plain
				|| getContentType().toLowerCase().trim().startsWith(MULTIPART)			// multipart/form-data etc
				|| getContentType().toLowerCase().trim().startsWith(DIME)
				|| getContentType().toLowerCase().trim().contains(XML)					// application/whateverxml 
				|| getContentType().toLowerCase().trim().contains(HTTP)
				|| getContentType().toLowerCase().trim().contains("sapshortcut")		// SAP Shortcut one other (whatever its content)
				|| getContentType().toLowerCase().trim().contains(JSON)
				|| getContentType().toLowerCase().trim().contains(JAVASCRIPT)
				|| getContentType().toLowerCase().trim().contains(APPLICATION_URLENCODED)) {
				// looks like text
				return true;
			}else {
				// seems not to be text
				return false;
			}
		}
	}

	/**
	 * Only the substring "xml" decides, so both "text/xml" and "application/soap+xml" return true.
	 */
	public boolean isXmlBasedOnContentType(){
		if (getContentType() == null){
			return false;
		}else {
			if (getContentType().toLowerCase().trim().contains(XML)) {
				return true;
			}else {
				// seems not to be XML
				return false;
			}
		}
	}

	/**
	 * Needs both a successful parse in the constructor and a full byte scan, so each call rereads
	 * the whole body.
	 */
	public boolean isXml()
	{
		if (isXml && this.checkContentIsText())return true;
		return false;
	}
	
	/**
	 * With content and a content type, the parent's verdict is used; otherwise, text means not
	 * XML. Either way, the body must also pass the byte scan.
	 */
	public boolean isText(){
		boolean isText = true;
		if ((this.hasContent()) && (getContentType() != null)){
			isText = super.isText();
		}else {
			isText = !isXml();
		}
		if (isText && this.checkContentIsText()){
			return true;
		}else {
			return false;
		}
	}
	
	public boolean isMsbin1()
	{
		// Case-sensitive substring test; a null content type gives false.
		if ((getContentType() != null) && (getContentType().contains(MSBIN1))) {
			return true;
		}else {
			return false;
		}
	}
	
	public SOAMessageContentDecoder(IBasicHttpMessage packet, ITestGeneratorContext context, WsdlPort cur, WsdlPortInformation portInfo, IChainedAlgorithm algo) throws Exception
	{
		super(packet, context);
		if (cur != null) {
			WSDLInformationContainer container = TestGenUtil2InfrastructureUtil.getContainer(cur);
			if ((algo != null) && (container != null)){
				// decryptedData is still null here, so the algorithm reads the recorded body, with
				// any first MIME or DIME attachment unwrapped.
				InputStream stream = this.getNewInputStream();
				try {
					String ct = packet.getContentType();
					// before we process the algorithm decryption, we need to add elements into the algorithm (the substituers and the config of the WsdlPortInformation)
					WsdlSecurityAlgorithmUtil.addIntoPolicyAlgorithm(null, portInfo, null, container.getKeyStore(), algo);
					
					// The charset comes from the content type. If the algorithm throws, the stream
					// is still closed and the exception leaves the constructor.
					decryptedData = TestGenUtil2SoapSecurityUtil.processAlgorithm(algo, stream, TestGenUtil2HttpUtil.getCharsetNameFromContentType(ct), container.getKeyStore(), 2);
				} finally {
					stream.close();
				}
			}
		}
        boolean isLikelyText = isThisTextBasedOnContentType();
    	boolean isXmlInside = isXmlBasedOnContentType();
    	// A verdict from the content type only; it is overwritten below whenever the message has
    	// content.
    	isXml = isXmlInside && isLikelyText;
    	doc=null;
    	if (this.hasContent()){
    		InputStream stream = getNewInputStream();
    		// Counting consumes the stream, which is why a second fresh stream is opened for
    		// parsing.
    		int count = ZipUtil.countBytes(stream);
    		// Bodies over the preference limit are never parsed, so doc stays null and isXml is
    		// false.
    		if (count > lengthMaxForXML){
    			stream.close();
    			isXml = false;
    		}else {
	    		stream = getNewInputStream();
    			try{
		        	doc = XMLUtil.cleanStreamToDocument(stream);
		            // A null document or any parse exception leaves isXml false, so for a
		            // non-empty body an XML content type alone is not enough.
		            isXml = (doc != null);
    			}catch (Exception e)
    			{
    				isXml = false;
    			}
	    		stream.close();
    		}
    	}
    }
	
	private boolean checkContentIsText()
	{
		try 
		{
			// Reads single byte values from 0 to 255, so multibyte encodings are judged byte by
			// byte; a NUL byte, for instance, fails XMLChar.isValid.
			InputStream inputStream = this.getNewInputStream();
			int c = inputStream.read();
			while (c != -1)
			{
				if (!XMLChar.isValid(c))
				{//not a text
					inputStream.close();
					return false;
				}
				c = inputStream.read();
			}
			inputStream.close();
		}
		catch (Exception e)
		{//it will be text.
			// A read failure counts as text.
			return true;
		}
		return true;
	}
}
