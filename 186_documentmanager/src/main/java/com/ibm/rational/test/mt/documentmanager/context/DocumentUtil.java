package com.ibm.rational.test.mt.documentmanager.context;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.w3c.tidy.Tidy;

public class DocumentUtil {
	
	public static String transformHtmlTags( String htmlText) {
		
		if ( (htmlText == null) || (htmlText.length() <= 0) )
			return htmlText;
		
		// The placeholders must become standard entities before replaceAmpersands runs. It keeps
		// &lt;, &gt;, &amp; and &quot;, but would turn "&rmt_amp;" into "&amp;rmt_amp;", which no
		// longer matches.
		htmlText = replaceAll("&rmt_amp;", "&amp;", htmlText);
		htmlText = replaceAll("&rmt_lt;", "&lt;", htmlText);
		htmlText = replaceAll("&rmt_quot;", "&quot;", htmlText);
		htmlText = replaceAll("&rmt_gt;", "&gt;", htmlText);
		
		htmlText = replaceAmpersands(htmlText);
		
		// Curly quotes become a non-breaking space plus a straight quote, so “a” gives
		// "&#x00A0;&quot;a&quot;&#x00A0;".
		htmlText = replaceAll("\u201C", "&#x00A0;&quot;", htmlText);
		htmlText = replaceAll("\u201D", "&quot;&#x00A0;", htmlText);
		htmlText = escapeSplChars(htmlText);
        
		try {
			if ( htmlText.indexOf('<') >= 0 ) {
				htmlText = tidyContentString(htmlText);
                // insert a space into empty elements
                htmlText = DocumentUtil.replaceAll("></", "> </", htmlText);
			}
		} catch (Exception e) {
			// When Tidy fails, markup is escaped instead of parsed. '&' is not touched here, so
			// entities produced above stay intact.
			System.err.println("+++ Exception on JTidy: "+e);
			htmlText = replaceAll("<", "&lt;", htmlText);
			htmlText = replaceAll("\"", "&quot;", htmlText);
			htmlText = replaceAll(">", "&gt;", htmlText);
			htmlText = replaceAll("\\", "\\\\", htmlText);
			htmlText = replaceAll("'", "&apos;", htmlText);
		}
        
        char ch= 0x00;
		htmlText = htmlText.replaceAll(String.valueOf(ch)," ");
		
		return htmlText;
	}


	private static String tidyContentString( String contentStr) throws UnsupportedEncodingException {
		Tidy tidy = new Tidy();
		// tidy configuration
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
        tidy.setQuoteNbsp(true); 
						
		// the HTML may not contain the title 
		String temp;
		// With setPrintBodyOnly(true) the prepended title never reaches the output.
		if ( (contentStr.indexOf("<title>") < 0) && 
		     (contentStr.indexOf("<TITLE>") < 0) ) {
			// prepend an empty title
			temp = "<title></title>" + contentStr;
		} else
			temp = contentStr;

		// start Tidy processing
		byte [] byteArray  = temp.getBytes("UTF8");
		ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		OutputStream buffer = new BufferedOutputStream(baos);
		tidy.parseDOM(bais, buffer); 
		contentStr = baos.toString("UTF8");
		
		return contentStr;
	
	}
	
    // replaces characters in the range 128..254 with "%" followed by their hex code
    public static String escapeSplChars(String str) {
    	// For example, 'é' (0xE9) becomes "%e9", in lowercase hex without padding. One hit
    	// replaces every occurrence of that character.
    	String strReplaced;
		int len = str.length();
		char c;
    	for(int i = 0; i < str.length(); i++){
			c = str.charAt(i);
			if( (c > 127) && (c < 255))
			{
			    	strReplaced = "%" + Integer.toString(c, 16 );				    	
			    	String charStr = String.valueOf(c);
		     		str = str.replaceAll(charStr, strReplaced);
			}
		}

 		return str;
	}


    /**
     * This is a literal replacement, not a regex one. sFind must be non-empty and sToReplace
     * non-null.
     */
    public static String replaceAll(  String sFind,  String sReplacement,  String sToReplace ) {
		String sReplaced = sToReplace;
		int i = sReplaced.indexOf(sFind, 0);
		int iLen = sFind.length();
		while( i > -1 ) {
			sReplaced =
				sReplaced.substring(0, i)
					+ sReplacement
					+ sReplaced.substring(i + iLen);
			// The search resumes after the inserted text, so a replacement containing sFind, such
			// as "&" to "&amp;", is not rescanned.
			i = sReplaced.indexOf(sFind, i + sReplacement.length());
		}
		return sReplaced;
	}

    
	/**
	 * Each '&' is escaped unless it starts &lt;, &gt;, &amp;, &quot;, &apos; or a numeric entity.
	 * So "&nbsp;" becomes "&amp;nbsp;", and an '&' with no later ';' is always escaped.
	 */
	private static String replaceAmpersands( String htmlText ) 
	{
		System.out.println( "--- replaceAmps: "+ htmlText );
		for(int index = 0; index < htmlText.length(); index++) {
			index = htmlText.indexOf('&',index);
			System.out.println( "--- replaceAmps: index: "+ index );
			if( index < 0 )
				break;
			int endIndex = htmlText.indexOf(';',index);
			boolean replace = false;
			if( endIndex > index ) {
				String encoding = htmlText.substring(index+1,endIndex).toLowerCase();
				System.out.println( "--- replaceAmps: encoding: "+ encoding );
				if( encoding.equals("lt") || 
						encoding.equals("gt") || 
						encoding.equals("amp") || 
						encoding.equals("quot") || 
						encoding.equals("apos") )
					replace = false;
				else
					if( encoding.length() == 0 || encoding.charAt(0) != '#' )
						replace = true;
			}
			if( (endIndex < 0) || replace ) {
				htmlText = htmlText.substring(0, index)
							+ "&amp;"
								+ htmlText.substring(index + 1, htmlText.length());
				// With the loop increment, this steps past the inserted "amp", so the same '&' is
				// not examined again.
				index += 3;
			}
		}
		
		return htmlText;
	}
}
