package com.ibm.rational.test.mt.documentmanager.context;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.tidy.Tidy;

public class DocumentUtil
{
	private static final String BODY = "body";
	private static final String BODY_TAG = "<body>";
	private static final String BODY_END_TAG = "</body>";

    public static String transformHtmlTags(String htmlText)
    {
    	// Null and empty input are returned unchanged.
    	if ((htmlText != null) && (htmlText.length() > 0))
    	{
	    	// These must run before replaceAmpersands, so the restored &amp;, &lt;, &quot; and
	    	// &gt; count as known entities and are not escaped again.
	    	htmlText = replaceAll("&rmt_amp;", "&amp;", htmlText);
	    	htmlText = replaceAll("&rmt_lt;", "&lt;", htmlText);
	    	htmlText = replaceAll("&rmt_quot;", "&quot;", htmlText);
	    	htmlText = replaceAll("&rmt_gt;", "&gt;", htmlText);

	    	htmlText = replaceAmpersands(htmlText);

			//manually convert these characters to &quot; as in certain scenarios,
			// these char in adhoc tests are not being convereted correctly.
	    	htmlText = replaceAll("\u201C", "&#x00A0;&quot;", htmlText); //u201C is the left double quotation mark
	    	// Curly quotes are above 0xFF, so escapeSplChars does not touch them.
	    	htmlText = replaceAll("\u201D", "&quot;&#x00A0;", htmlText); //u201D is the right double quotation mark

          	/*
           	 * Convert characters between 0x7F and 0xFF (exclusive) to their
           	 * hexadecimal value prefixed with %.
           	 */
			htmlText = escapeSplChars(htmlText);

	    	//replace collapsible sibling tags
	    	htmlText = replaceAll("</b><b>", "" , htmlText);
	    	htmlText = replaceAll("</i><i>", "" , htmlText);

	    	//Button toolbar items have an attribute named "endtag".  If this attribute is set, change the tech-rep tag to "/button" instead of using button as the value.
	    	htmlText = replaceAll("button endtag=\"true\"", "/button" , htmlText);

	    	//sdfield toolbar item has an attribute named "endtag".  If this attribute is set, mask the tag with "@/sdfield@" so Tidy leaves it alone.
	    	htmlText = replaceAll("<sdfield endtag=\"true\">", "@/sdfield@" , htmlText);

	    	//mask the sdfield start tags from Tidy as well.
	    	htmlText = replaceAll("<sdfield ", "@sdfield ", htmlText);

	    	//now ensure that the content is valid XML
			try
			{
				//While using Tidy(X)HTML tool to transform the HTML, the single ampersands 
				// has not converted to HTML entity '&amp;' properly. We may still get the  
				// SAXExceptions. Hence to be on safer side run the tidy only when we have any HTML tags. 
				if( htmlText.indexOf('<') >= 0 )
				{
					//There is no point calling TIDY if there is no node to clean up.
					//Keep single-space element content from being stripped by Tidy.
					htmlText = replaceAll("> </", ">&nbsp;</" , htmlText);
					// If Tidy fails, the catch block escapes the markup characters instead. Any
					// '&' was already escaped by replaceAmpersands.
					htmlText = tidyContentString(htmlText);
					
					//Restore the sdfield so it can be consumed by tech-rep
					htmlText = replaceAll("@sdfield ", "<sdfield ", htmlText);
					// Tidy treats the masked sdfield text as plain text and writes its '>' as
					// &gt;. This turns every &gt; back into '>', including those in ordinary
					// content.
					htmlText = replaceAll("&gt;", ">", htmlText);
					htmlText = replaceAll("@/sdfield@", "</sdfield>", htmlText);					
					
					//switch the parsed &nbsp; back to plain spaces.
					htmlText = replaceAll("&nbsp;", " " , htmlText);
			
					//strip body tags from the resultant HTML
					htmlText = replaceAll(BODY_TAG, "", htmlText);
					// Only the body element is serialized, so these are the only wrapper tags to
					// remove.
					htmlText = replaceAll(BODY_END_TAG, "", htmlText);
				}
			}
			catch (Exception e)
			{
				htmlText = replaceAll("@sdfield ", "<sdfield ", htmlText);
				htmlText = replaceAll("@/sdfield@", "</sdfield>", htmlText);
				htmlText = replaceAll("&nbsp;", " " , htmlText);
				htmlText = replaceAll("<", "&lt;", htmlText);
				htmlText = replaceAll("\"", "&quot;", htmlText);
				htmlText = replaceAll(">", "&gt;", htmlText);
				// A single backslash becomes two, because this replaceAll is literal.
				htmlText = replaceAll("\\", "\\\\", htmlText);
				htmlText = replaceAll("'", "&apos;", htmlText);
			}
			
			// Replace null characters, which are not valid in XML, with spaces.
			htmlText=htmlText.replaceAll(String.valueOf((char)0x0000)," ");
    	}
		
		return htmlText;
	}

	private static String tidyContentString(String contentStr) throws Exception{

		Tidy tidy = new Tidy();
		tidy.setMakeBare(false);
	    tidy.setDropProprietaryAttributes(false);//no 3rd party
	    tidy.setXHTML(true);
	    tidy.setPrintBodyOnly(true);
	    tidy.setMakeClean(false); //same as make bare
	    tidy.setDropEmptyParas(false);//keep empty paragraphs
	    tidy.setTrimEmptyElements(false);//show br tags
	    tidy.setAsciiChars(false);//we want to conserve character entities
	    tidy.setEscapeCdata(false);//cdata stays cdata
	    tidy.setInputEncoding("utf8");
	    tidy.setOutputEncoding("utf8");
	    tidy.setXmlSpace(true);//we keep the xml space in place
	    tidy.setIndentAttributes(false);//no unneeded formatting
	    tidy.setIndentCdata(false);//no unneeded formatting
	    tidy.setIndentContent(false);//no unneeded formatting
	    tidy.setNumEntities(true);//use decimal numbers for entities
	    tidy.setQuoteNbsp(false);//do not output nb-space as &nbsp;
	    tidy.setShowWarnings(false);//useless and can appear in the content
	    tidy.setQuiet(true);//avoid annoying messages
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// Tidy's messages go to this in-memory writer, not to the console.
		tidy.setErrout(pw);

		try {
			String temp = null;
			// The added title goes into the head, which is not part of the serialized body.
			if (!contentStr.contains("<title>") && !contentStr.contains("<TITLE>")){
				temp = new StringBuffer("<title></title>").append(contentStr).toString();
			}
			else{
				temp = contentStr;
			}
			
			// "UTF8" matches the utf8 input encoding set on Tidy.
			byte[] byteArray = temp.getBytes("UTF8");
			ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Only the returned DOM is used. Tidy's printed output is discarded.
			OutputStream buffer = new BufferedOutputStream(baos);
			Document document = tidy.parseDOM(bais, buffer);

			Node bodyNode = document.getElementsByTagName(BODY).item(0);

			StringWriter writer = null;
			try{
				TransformerFactory transformerfactory = TransformerFactory.newInstance();
				Transformer transformer = transformerfactory.newTransformer();
				Source source = new DOMSource(bodyNode);
				writer = new StringWriter();
				StreamResult result = new StreamResult(writer);
				transformer.transform(source, result);
			}
			catch (TransformerConfigurationException tce) {
				throw new Exception(new StringBuffer("Failure in Cleaning Rich text XHTML.  Not able to instanciate transformer. : ").append(tce).toString());
			} catch (TransformerException te) {
				throw new Exception(new StringBuffer("Failure in Cleaning Rich text XHTML.  Not able to transform content. : ").append(te).toString());
			}
			
			String result = writer.toString();
			//If the XML header ended up in the output, remove it.
			if (result.startsWith("<?xml")){
				// This cuts off everything up to the end of the XML declaration.
				result = result.substring(result.indexOf('>')+1);
			}
			return result;

		} catch (UnsupportedEncodingException uee) {
			throw new UnsupportedEncodingException(new StringBuffer("Failure in Cleaning Rich text XHTML.  UTF8 is unsupported encoding : ").append(uee).toString());
		}
	}

    /*
     * Replaces every character between 0x7F and 0xFF (exclusive) with its
     * hexadecimal value prefixed with %, or simply returns the input string
     * if no such character is found.
     */
	public static String escapeSplChars (String str) {
	
		String strReplaced = null;
		int len = str.length();
		char c;
		
		for(int i = 0; i < len; i++) {
			c = str.charAt(i);
		
			// Each match is replaced throughout the string, for example 'é' (0xE9) becomes "%e9".
			// The inserted text is ASCII, so it is never matched again, and len is refreshed
			// because the string grows.
			if((c > '\u007f') && (c < '\u00ff')) {	
				strReplaced = "%" + Integer.toString(c, 16);
				// This is String.replaceAll, a regex call. Characters 0x80 to 0xFE are not regex
				// metacharacters, so they match literally.
				str = str.replaceAll(String.valueOf(c), strReplaced);
				len = str.length();
	   		}
    	}
    
		return str;
	}

	/**
	 * This method will replace all occurrences of one string with another within a string.
	 * 
	 * @param sFind		replace all occurrences of this string
	 * @param sReplace	replace string
	 * @param sToReplace	string to be replaced
	 * 
	 * @return		 the replaced string
	 */
	public static String replaceAll(String sFind, String sReplace, String sToReplace)
	{
		String sReplaced = sToReplace;
		//	check the entire  string for substring sFind
		int i = sReplaced.indexOf(sFind, 0);
		// The search resumes after the inserted text, so a replacement that contains sFind is not
		// rescanned. For example, "\" to "\\" on "a\b" gives "a\\b" and stops. Matching is
		// literal, not regex.
		int iLen=sFind.length();
		while(i > -1)
		{
			//	if found, construct a new string
			//     use all previous characters replace find string with replace string and continue on with
			sReplaced = sReplaced.substring(0, i) + sReplace + sReplaced.substring(i + iLen);
			i = sReplaced.indexOf(sFind, i + sReplace.length());
		}
		return sReplaced;
	}


	/**
	 * Escapes every ampersand that does not start a known entity
	 * (lt, gt, amp, quot, apos) or a numeric character reference.
	 */
    private static String replaceAmpersands(String htmlText) {
    	// "a & b" becomes "a &amp; b"; "&lt;" and "&#160;" stay as they are. Any other name, such
    	// as "&nbsp;", becomes "&amp;nbsp;". If no ';' follows, every remaining '&' is escaped.
    	for (int index = 0; index < htmlText.length(); index++) {
    		index = htmlText.indexOf('&', index);
    		if (index < 0)
    		{
    			break;
    		}
    		// This takes the first ';' anywhere after the '&', so "& x;" is checked as the name "
    		// x" and is escaped.
    		int endIndex = htmlText.indexOf(';', index);
    		boolean replace = false;
    		if (endIndex > index) {
    			String encoding = htmlText.substring(index + 1, endIndex).toLowerCase();
    			if (!encoding.equals("lt") && !encoding.equals("gt") &&
						!encoding.equals("amp") && !encoding.equals("quot") &&
						!encoding.equals("apos")) {
    				replace = (encoding.length() == 0) || (encoding.charAt(0) != '#');
    			}
    		}
    		if ((endIndex < 0) || replace) {
    			htmlText = htmlText.substring(0, index) + "&amp;" + htmlText.substring(index + 1, htmlText.length());
    			// With the loop's own increment, the search restarts on the ';' of the inserted
    			// "&amp;", so that ampersand is never matched again.
    			index = index + 3;
    		}
    	}
    	return htmlText;
    }
}
