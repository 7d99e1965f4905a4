package com.ibm.rational.test.mt.infrastructure.misc;

import com.ibm.rational.test.mt.infrastructure.debug.Assert;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

/**
 * HTML tag manipulation for string representing HTML
 * 
 */
public class HtmlUtil 
{
	public static final String CRLF = "\r\n";
	public static final String TAB = "\t";
	
	/**
	 * Removes all HTML tags from the text
	 * 
	 * @param sHTMLText the text that should be stripped of all HTML tags
	 * @param bStripCRLF indicator of whether method should strip leading CRLFs and cut the text at the next CRLF
	 * @return the stripped text
	 */
	public static String StripHtml(String sHTMLText, boolean bStripCRLF)
	{
		Assert.Validate(sHTMLText != null);

		String sRetval = "";
    		
        // Case-sensitive and matches "</p><p" with an optional '>'. It runs before tag removal so
        // paragraph breaks survive as CRLF.
        Pattern objPattern = Pattern.compile("(?:</p><p>?)");
        Matcher objMatcher = objPattern.matcher(sHTMLText);
        sRetval = objMatcher.replaceAll(CRLF);
          	   	
        // Removes every span from '<' to the next unquoted '>'. A '<' with no later '>' is left as text.
        objPattern = Pattern.compile("<(?:" +
                     "[^>'\"]*"         +
                     "|"                +
                     "(['\"]).*?\\1"    +
                     ")*" +
                     ">");
        
        objMatcher = objPattern.matcher(sRetval);
        sRetval = objMatcher.replaceAll("");
    	
    	// &nbsp;?
    	objPattern = Pattern.compile("(?:&nbsp;?)");
        objMatcher = objPattern.matcher(sRetval);
        sRetval = objMatcher.replaceAll(" ");
          	   	
    	// &lt;?
    	objPattern = Pattern.compile("(?:&lt;?)");
        objMatcher = objPattern.matcher(sRetval);
        sRetval = objMatcher.replaceAll("<");
    	
    	// &gt;?
    	objPattern = Pattern.compile("(?:&gt;?)");
        objMatcher = objPattern.matcher(sRetval);
        sRetval = objMatcher.replaceAll(">");
    	
    	// &amp;?
    	objPattern = Pattern.compile("(?:&amp;?)");
        objMatcher = objPattern.matcher(sRetval);
        sRetval = objMatcher.replaceAll("&");
    	
    	// Tabs are deleted, not turned into spaces.
    	objPattern = Pattern.compile(TAB);
        objMatcher = objPattern.matcher(sRetval);
        sRetval = objMatcher.replaceAll("");
        
        // when instructed to remove the CRLF then strip leading
        // CRLFs from the text and drop everything from the first
        // remaining CRLF to the end
        if(bStripCRLF)
        {
        	// Each pass removes one leading CRLF. The loop then cuts at the first remaining CRLF
        	// or exits when none is left. For example, "\r\n\r\nTitle\r\nBody" becomes "Title".
        	int iIndex = 0;
        	while( iIndex == 0 )
        	{
	        	iIndex = sRetval.indexOf(CRLF);
	        	if( 0 == iIndex )
	        	{
	        		sRetval = sRetval.substring(2);
	        	}
	        	else
	        	{
	        		if( -1 != iIndex )
	        		{
		        		sRetval = sRetval.substring(0, iIndex);
	        		}
	        	}
        	}
        }
    	
    	return sRetval;
	}
	
    /**
     * General sort of XML parser - picks out the content between '<TEXT>' and '</TEXT>' tags
     * 
     * @param html HTML to parse
     * @return String the HTML content stripped of the TEXT tag
     */
    public static String GetTextTagContent(String html)
    {
    	Assert.Validate(html != null);
    	
    	int i;
    	String retVal = html;
    	String copyHtml = new String(html);
    	
    	// Only the all-upper or all-lower tag name is found. The content starts after the first
    	// '>' following the tag, and the closing tag is searched from the end. For example, "<TEXT
    	// a=1>x</TEXT>" gives "x".
    	i = copyHtml.indexOf("<TEXT");
    	if( i < 0 ) i = copyHtml.indexOf("<text");
    	if( i != -1 )
    	{
    		i = copyHtml.indexOf(">", i);
			
            retVal = retVal.substring(i+1);
            copyHtml = new String(retVal);

			i = copyHtml.lastIndexOf("</TEXT>");
	    	if( i < 0 ) i = copyHtml.lastIndexOf("</text>");
			if( i != -1 ) 
			{
				retVal = retVal.substring(0,i);
			}
    	}
    	
    	return retVal;
    }
    
    /**
     * Replaces each datapool entry, a DATAPOOL tag found as the TEXT tag is (all upper or all lower
     * case), by its content: "a <DATAPOOL id=1>user</DATAPOOL> b" gives "a user b".
     *
     * @param html HTML to parse
     * @return String the HTML with its datapool entries replaced
     */
    public static String ReplaceDatapoolEntries(String html)
    {
    	Assert.Validate(html != null);

    	String[][] tags = { { "<DATAPOOL", "</DATAPOOL>" }, { "<datapool", "</datapool>" } };
    	for (int t = 0; t < tags.length; t++)
    	{
    		int start;
    		while ((start = html.indexOf(tags[t][0])) != -1)
    		{
    			int open = html.indexOf(">", start);
    			int close = open < 0 ? -1 : html.indexOf(tags[t][1], open);
    			if (close < 0)
    				break;
    			html = html.substring(0, start) + html.substring(open + 1, close) + html.substring(close + tags[t][1].length());
    		}
    	}
    	return html;
    }

    /**
     * General sort of XML parser - picks out the content between '<BODY>' and '</BODY>' tags
     * 
     * @param html HTML to parse
     * @return String the HTML content stripped of the BODY tag
     */
    public static String GetBodyTagContent(String html)
    {
    	Assert.Validate(html != null);
    	
    	int i;
    	String retVal = html;
    	String copyHtml = new String(html);
    	
    	// Same rules as GetTextTagContent, applied to BODY.
    	i = copyHtml.indexOf("<BODY");
    	if( i < 0 ) i = copyHtml.indexOf("<body");
    	if( i != -1 )
    	{
    		i = copyHtml.indexOf(">", i);
			
            retVal = retVal.substring(i+1);
            copyHtml = new String(retVal);

			i = copyHtml.lastIndexOf("</BODY>");
	    	if( i < 0 ) i = copyHtml.lastIndexOf("</body>");
			if( i != -1 ) 
			{
				retVal = retVal.substring(0,i);
			}
    	}
    	
    	return retVal;    	
    }

    /**
     * General sort of XML parser - parses the HTML looking for '<IMG>' tags from which
     * it collects the SRC attributes they contain and then removes the contents up to
     * the end of that attribute value.
     * 
     * @param html HTML to parse
     * @return String[] containing the filenames (with paths) of the images
     */
    public static String[] GetImageFileNames(String html)
    {
    	Assert.Validate(html != null);

    	int begin, end;
	    String srcString = "SRC=\"FILE:///";
	    ArrayList retVal = new ArrayList();	
		
	    // The upper-cased copy is used for searching, but its indexes are applied to html, which
	    // assumes upper-casing keeps the length.
	    String copyHtml = new String(html).toUpperCase();
		for( begin    = copyHtml.indexOf("<IMG"); 
	         begin   != -1;
	         begin    = copyHtml.indexOf("<IMG"))
		{
			int breakPoint = begin;		
			end   = copyHtml.indexOf(">", begin);
		    copyHtml = copyHtml.substring(begin, end);
		    
		    begin = copyHtml.indexOf(srcString);
		    if( begin == -1 )
		    {
		    	html     = html.substring(breakPoint + copyHtml.length());
		    	copyHtml = new String(html).toUpperCase();
		    	continue;
		    }
		    begin += srcString.length();
		    end   = copyHtml.indexOf("\"", begin);
		    retVal.add(html.substring(breakPoint + begin, breakPoint + end));
		    
		    // end is relative to the tag substring that starts at begin, so begin + end is the
		    // absolute position of the closing quote, and html is advanced past it.
		    breakPoint += end;
			html     = html.substring(breakPoint);
		    copyHtml = new String(html).toUpperCase();
		}
		    	
		String[] fileNames = new String[retVal.size()];
		retVal.toArray(fileNames);
		return fileNames;
    }

    /**
     * combine the bodies of two HTML statements into one new statement
     * 
     * @param src1 first HTML statement
     * @param src2 second HTML statement
     * @return a combined HTML statement
     */
    public static String CombineStatements(String src1, String src2)
    {
    	Assert.Validate(src1 != null);
    	Assert.Validate(src2 != null);

    	String retVal;
    	String temp1 = HtmlUtil.GetBodyTagContent(src1);
    	retVal = temp1 + HtmlUtil.GetBodyTagContent(src2);
    	
    	// prepend stuff before <BODY>
    	// append stuff after </BODY>
    	String prepend = "";
    	String append = "";
    	
    	int i;
    	// Result is src1's text through its opening body tag, then both bodies, then src1 from
    	// "</BODY>" on. Everything outside src2's body is dropped.
    	String copyHtml = new String(src1).toUpperCase();
    	i = copyHtml.indexOf("<BODY");
    	if( i != -1 )
    	{
    		i = copyHtml.indexOf(">", i);
			prepend = src1.substring(0, i+1);
	    	i = copyHtml.lastIndexOf("</BODY>");
	    	if( i != -1) append = src1.substring(i);
    	}
    	
    	retVal = prepend + retVal + append;
    	
    	return retVal;
    }
    
    /**
     * Update description HTML tags
     * 
     * @param description to fix up
     * @return fixed up description
     */
    public static String UpdateDescriptionFrom6x(String description)
    {
    	if( description != null )
    	{
    		// Runs before the single-tag removals so a CRLF-separated paragraph break becomes <br>
    		// instead of vanishing. Each case variant is listed because replaceAll is
    		// case-sensitive.
    		description = description.replaceAll("</P>\r\n<P>", "<br>");

    		description = description.replaceAll("<P><SPAN>", "");
    		description = description.replaceAll("</SPAN></P>", "");
    		
    		description = description.replaceAll("<p>", "");
    		description = description.replaceAll("<P>", "");
    		description = description.replaceAll("</p>", "");
    		description = description.replaceAll("</P>", "");
    	}
    	
    	return description;
    }
    
	/**
	 * Fix html content so all attribute values are double-quoted.
	 * If there are problems with anything else, it will be returned unchanged.
	 * 
	 * @param htmlText String, text to rewrite messed up attributes for
	 * @return String, modified string
	 */
	public static String FixHtmlAttributes(String htmlText)
	{
		String fixedHtml = null;
		
		if( null != htmlText )
		{
			// Null input returns null. If parsing throws, the input is returned unchanged.
			fixedHtml = htmlText;
			
			try 
			{			
				HTMLEditorKit.Parser objParser = (new HtmlKit()).getParser();
				StringReader objReader = new StringReader(htmlText);
				HtmlParserCallback objCallback = new HtmlParserCallback();
				// true tells the parser to ignore any charset declaration in the text.
				objParser.parse(objReader, objCallback, true);
				
				fixedHtml = objCallback.getFixedHtml();
				int index = fixedHtml.indexOf("<body");
				// The parser emits lower-case tag names, so "<body" is found. Anything it emitted
				// before the body is dropped, and the closing tag is kept.
				if( index > 0 )
				{
					fixedHtml = fixedHtml.substring(index);
				}
				
				index = fixedHtml.lastIndexOf("</body>");
				if( index > 0 )
				{
					fixedHtml = fixedHtml.substring(0, (index+"</body>".length()));
				}
			} 
			catch (Exception e) 
			{
				// whatever was there can't be modified, so what the heck
				e.printStackTrace();
			}						
		}
        
        return fixedHtml;
	}
	
	/**
	 * Remove all of the html to get the plain text.
	 * If there are problems with anything else, it will be returned unchanged.
	 * 
	 * @param htmlText String, text to rewrite messed up attributes for
	 * @return String, modified string
	 */
	public static String removeHtml(String htmlText)
	{
		String fixedHtml = null;
		
		if( null != htmlText )
		{
			fixedHtml = htmlText;
			
			try 
			{			
				HTMLEditorKit.Parser objParser = (new HtmlKit()).getParser();
				StringReader objReader = new StringReader(htmlText);
				HtmlParserCallback objCallback = new HtmlParserCallback();
				objParser.parse(objReader, objCallback, true);
				
				fixedHtml = objCallback.getPlainText();
				int index = fixedHtml.indexOf("<body");
				if( index > 0 )
				{
					fixedHtml = fixedHtml.substring(index);
				}
				
				index = fixedHtml.lastIndexOf("</body>");
				if( index > 0 )
				{
					fixedHtml = fixedHtml.substring(0, (index+"</body>".length()));
				}
			} 
			catch (Exception e) 
			{
				// whatever was there can't be modified, so what the heck
				e.printStackTrace();
			}						
		}
        
        return fixedHtml;
	}
	
	public static String MakeStartTag(String tag)
	{
		String fullTag = null;
		
		if( tag != null )
		{
			fullTag = "<" + tag + ">";
		}
		
		return fullTag;
	}
	
	public static String MakeEndTag(String tag)
	{
		String fullTag = null;
		
		if( tag != null )
		{
			fullTag = "</" + tag + ">";
		}
		
		return fullTag;
	}
	
	/**
	 * Negative counts give an empty string. For example, 3 gives three tab characters.
	 */
	public static String MakeNrTabs(int nrTabs)
	{
		String fullTag = "";	
		
		if( nrTabs < 0 )
		{
			nrTabs = 0;
		}
		
		while( nrTabs-- > 0 )
		{
			fullTag += TAB;
		}
		
		return fullTag;
	}

	/**
	 * One parse fills both outputs: rewritten markup for FixHtmlAttributes and raw text for
	 * removeHtml.
	 */
	private static class HtmlParserCallback extends HTMLEditorKit.ParserCallback
	{
		private String m_fixedHtml = "";
		private String m_plainText = "";
		
		public HtmlParserCallback()
		{
		}
		
		public String getFixedHtml()
		{
			return m_fixedHtml;
		}
		
		public String getPlainText()
		{
			return m_plainText;
		}
		
		public void flush() throws BadLocationException 
		{
		}
		        
		public void handleText(char[] data, int pos) 
		{
			System.out.println("handleText: " + data);
			
			// make text by replacing any html-type chars
			String text = new String(data);
			
			// '&' is replaced first so the ampersands introduced by the later replacements are not
			// replaced again.
			text = text.replace("&", "&rmt_amp;");
			text = text.replace("<", "&rmt_lt;");
			text = text.replace("\"", "&rmt_quot;");
			text = text.replace(">", "&rmt_gt;");

			m_fixedHtml = m_fixedHtml + new String(text);
			
			// Plain text keeps the original characters, without the replacements above.
			m_plainText = m_plainText.concat(new String(data));
		}
		 
		public void handleComment(char[] data, int pos) 
		{
			System.out.println("handleComment: " + data);
			m_fixedHtml = m_fixedHtml + "<!--" + new String(data) + "-->";
		}
		 
		public void handleEndTag(HTML.Tag t, int pos) 
		{
			System.out.println("handleEndTag: " + t.toString());
			m_fixedHtml += "</" + t.toString() + ">";
		}
		 
		public void handleSimpleTag(HTML.Tag t, 
			                          MutableAttributeSet a, int pos) 
		{
			System.out.println("handleSimpleTag: " + t + ", " + a.getAttributeCount());
			m_fixedHtml += "<" + t.toString();
			
			for( Enumeration attrs = a.getAttributeNames();  attrs.hasMoreElements(); )
			{
				Object name =  attrs.nextElement();
				Object value = a.getAttribute(name);
				
				// IMPLIED marks an element the parser inferred, not an attribute from the source,
				// so it is not written out.
				if( !name.equals(HTMLEditorKit.ParserCallback.IMPLIED) )
				{
					// Every attribute is written as name="value", whatever quoting it had in the
					// input.
					m_fixedHtml += " " + name.toString() + "=\"" + value.toString() + "\"";
				}
			}
			
			m_fixedHtml += ">";
		}
		 
		public void handleError(java.lang.String errMsg, int pos) 
		{
			System.out.println("handleError: " + errMsg);
		}
		 
		public void handleEndOfLineString(java.lang.String data) 
		{
		}
		  
		public void handleStartTag(HTML.Tag t, 
			                         MutableAttributeSet a, int pos) 
		{  
			System.out.println("handleStartTag: " + t.toString() + ", " + a.getAttributeCount());
			m_fixedHtml += "<" + t.toString();
			
			for( Enumeration attrs = a.getAttributeNames();  attrs.hasMoreElements(); )
			{
				Object name =  attrs.nextElement();
				Object value = a.getAttribute(name);
				if( !name.equals(HTMLEditorKit.ParserCallback.IMPLIED) )
				{
					m_fixedHtml += " " + name.toString() + "=\"" + value.toString() + "\"";
				}
			}
			
			m_fixedHtml += ">";
		} 
	}
	
	/**
	 * Subclassed so this class can call the protected getParser.
	 */
	private static class HtmlKit extends HTMLEditorKit
	{
		protected Parser getParser()
		{
			return super.getParser();
		}
	}
	
}
