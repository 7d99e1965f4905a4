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

public class DocumentUtil {
	
	private static final String BODY 	 = "body";
	private static final String BODY_TAG	 = "<body>";
	private static final String BODY_END_TAG = "</body>";	
	
	/**
	 * Null or empty input is returned unchanged. Placeholder tokens must become real entities
	 * before replaceAmpersands runs, so those entities are kept rather than escaped again.
	 */
	public static String transformHtmlTags(String htmlText)
	{
		
		if (htmlText !=null && htmlText.length() > 0)
		{
			
			

		// if user has entered these tokens 
		// then replace with real tokens
		htmlText = replaceAll("&rmt_amp;", "&amp;", htmlText);
		htmlText = replaceAll("&rmt_lt;", "&lt;", htmlText);
		htmlText = replaceAll("&rmt_quot;", "&quot;", htmlText);
		htmlText = replaceAll("&rmt_gt;", "&gt;", htmlText);

		// replace stand alone ampersands with escaped ones.
		htmlText = replaceAmpersands(htmlText);

		// replace fancy quotes with regular quotes
		htmlText = replaceAll("\u201c", "&#x00A0;&quot;", htmlText);
		htmlText = replaceAll("\u201d", "&quot;&#x00A0;", htmlText);

		// escape characters between 127 and 255
		htmlText = escapeSplChars(htmlText);

		// remove "</b><b>" sequences
		htmlText = replaceAll("</b><b>", "", htmlText);	  	
	  	
		// remove "</i><i>" sequences
		htmlText = replaceAll("</i><i>", "", htmlText);	  	

		// Apostrophes are escaped before tidy runs.
		htmlText = replaceAll("'", "&apos;", htmlText);


		try
		{
			if (htmlText.indexOf('<')>= 0)
			{
				// keep single spaces between tags through tidy
				htmlText = replaceAll("> </", ">&nbsp;</", htmlText);
				htmlText = tidyContentString(htmlText);
				// reset &nbsp; to spaces
				htmlText = replaceAll("&nbsp;", " ", htmlText);
				// remove starting and trailing body tags
				htmlText = replaceAll(BODY_TAG, "", htmlText);
				htmlText = replaceAll(BODY_END_TAG, "", htmlText);
			}
		}
		catch (Exception e)
		{
			// If tidy or the transform fails, markup characters are escaped so the input survives
			// as literal text.
			htmlText = replaceAll("<", "&lt;", htmlText);
			htmlText = replaceAll("\"", "&quot;", htmlText);
			htmlText = replaceAll(">", "&gt;", htmlText);
			htmlText = replaceAll("\\", "\\\\", htmlText);
			htmlText = replaceAll("'", "&apos;", htmlText);
		}
			
		// replace null characters with spaces
		htmlText = htmlText.replaceAll(String.valueOf('\0')," ");			
		}
		
		return htmlText;
	} 
	
	
	/**
	 * Runs the text through JTidy as XHTML and returns the serialized body element, still wrapped
	 * in body tags, with any XML declaration cut off. Tidy messages go to a local writer, not the
	 * console.
	 */
	private static String tidyContentString(String contentStr)
    throws Exception
	{
	    Tidy tidy = new Tidy();
	    tidy.setMakeBare(false);
	    tidy.setDropProprietaryAttributes(false);
	    tidy.setXHTML(true);
	    tidy.setPrintBodyOnly(true);
	    tidy.setMakeClean(false);
	    tidy.setDropEmptyParas(false);
	    tidy.setTrimEmptyElements(false);
	    tidy.setAsciiChars(false);
	    tidy.setEscapeCdata(false);
	    tidy.setInputEncoding("utf8");
	    tidy.setOutputEncoding("utf8");
	    tidy.setXmlSpace(true);
	    tidy.setIndentAttributes(false);
	    tidy.setIndentCdata(false);
	    tidy.setIndentContent(false);
	    tidy.setNumEntities(true);
	    tidy.setQuoteNbsp(false);
	    tidy.setShowWarnings(false);
	    tidy.setQuiet(true);
	    
	    //setup output stream to hold errors and warnings
	    StringWriter sw = new StringWriter();
	    PrintWriter pw = new PrintWriter(sw);
	    tidy.setErrout(pw);   
	    
	    try
	    {
		    String temp = null;
		    //prepend a dummy title when the content has none
	    	if (contentStr.contains("<title>") || contentStr.contains("<TITLE>"))
	    	{
	    		temp = contentStr;
	    	} else
	    	{
	    		temp = new StringBuffer("<title></title>").append(contentStr).toString();
	    	}
	    	byte byteArray[];
		    // UTF-8 bytes match the input encoding set on tidy.
		    byteArray = temp.getBytes("UTF8");
		    ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
		    ByteArrayOutputStream baos = new ByteArrayOutputStream();
		    OutputStream buffer = new BufferedOutputStream(baos);
		    Document document = tidy.parseDOM(bais, buffer);
		    //return only the body tags
		    Node bodyNode = document.getElementsByTagName(BODY).item(0);	    			
    	
			StringWriter writer = null; 	    			 
			try 
			{
				TransformerFactory transformerfactory = TransformerFactory.newInstance();
				 // A transformer without a stylesheet copies the body node unchanged.
				 Transformer transformer = transformerfactory.newTransformer();
				 Source source = new DOMSource(bodyNode);
				 
				 writer = new StringWriter(); 
				 StreamResult result = new StreamResult(writer);
				 transformer.transform(source, result);
			}
			catch(TransformerConfigurationException tce)
	        {
	            throw new Exception("Failure in Cleaning Rich text XHTML.  " + "Not able to instanciate transformer. : " + tce);
	        }
	        catch(TransformerException te)
	        {
	            throw new Exception("Failure in Cleaning Rich text XHTML.  " + "Not able to transform content. : " + te);
	        }
	        String result = writer.toString();
	        //strip xml header
	        if (result.startsWith("<?xml"))
			 result = result.substring(result.indexOf('>') + 1);
	        
	        return result;
	    }
	    catch(UnsupportedEncodingException e)
	    {
	        throw new UnsupportedEncodingException("Failure in Cleaning Rich text XHTML.  " + "UTF8 is unsupported encoding : " + e);
	    }
	    
	}
	
	
	/**
	 * Rewrites each char from 128 to 254 as '%' plus lowercase hex, e.g. 0xE9 becomes "%e9". Chars
	 * 255 and above pass through. All occurrences of a char are replaced at once, and len is
	 * re-read because the string grows.
	 */
	public static String escapeSplChars(String str)
	{
		
		int len = str.length();
		
		for (int i = 0; i < len; i++)
		{
			char c = str.charAt(i);			
			if (c > 127 && c < 255)
			{
			  String strReplaced = new StringBuffer ("%").append(Integer.toString((int) c, 16)).toString();																				
			  String charStr = String.valueOf(c);			
			  str = str.replaceAll(charStr, strReplaced);
			  len = str.length();
			}
		}
		return str;	
	}
	
	/**
	 * Literal, not regex, replacement. The search resumes after the inserted text, so a
	 * replacement that contains sFind is not rescanned: "\" to "\\" turns "a\b" into "a\\b". sFind
	 * must be non-empty, or the loop never ends.
	 */
	public static String replaceAll(String sFind, String sReplacement, String sToReplace)
	{
		String sReplaced = sToReplace;	
		int	iLen  = sFind.length();

		int i = sReplaced.indexOf(sFind, 0);
		while(i > -1)
		{
			sReplaced = new StringBuffer(sReplaced.substring(0, i)).append(sReplacement).append(sReplaced.substring(i + iLen)).toString();
			i = sReplaced.indexOf(sFind, i + sReplacement.length());
		}

		return sReplaced;
	} 
	
	/**
	 * An ampersand is kept only when the text up to the next ';' is lt, gt, amp, quot or apos (any
	 * case), or starts with '#'. Otherwise, or with no later ';', it becomes "&amp;": "A & B;"
	 * gives "A &amp; B;", while "&#169;" is kept.
	 */
	private static String replaceAmpersands(String htmlText)
	{
		//For each ampersand which is not escaping or part of an escape, escape it
		for (int index=0; index<htmlText.length(); index++) 
		{
			/* Find next ampersand */
			index = htmlText.indexOf('&', index);
			if (index<0) break;
			
			int endIndex = htmlText.indexOf(';', index);
			boolean replace = false;
			
			if (endIndex > index) 
			{
				String encoding = htmlText.substring(index + 1, endIndex).toLowerCase();
					
				if ( !encoding.equals("lt")&&
					 !encoding.equals("gt")&&
					!encoding.equals("amp")&&
					 !encoding.equals("quot")&&
					 !encoding.equals("apos") &&
					 (encoding.length() == 0 || encoding.charAt(0) != '#'))
				{
					replace = true;
				}
			}
			if (endIndex < 0 || replace) 
			{
				htmlText = new StringBuffer(htmlText.substring(0, index)).append("&amp;").append(htmlText.substring(index + 1, htmlText.length())).toString();
				// With the loop increment this lands on the ';' of the inserted "&amp;", so the
				// search resumes after it.
				index += 3;
			}
		}
		return htmlText;
	}
}
