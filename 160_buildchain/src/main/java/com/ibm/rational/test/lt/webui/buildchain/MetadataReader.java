package com.ibm.rational.test.lt.webui.buildchain;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.IllegalCharsetNameException;
import java.util.ArrayList;

/**
 * Scans HTML for meta elements up to the closing head tag. It keeps only metas whose name,
 * http-equiv, charset or itemprop value is non-empty.
 */
public class MetadataReader 
{
	/**
	 * Records which attribute supplied type_value. Lookups match on type_value alone, so a name
	 * and an itemprop with the same value both match.
	 */
	public static enum MetadataType { Name, Http_equiv, Charset, Itemprop };
	public static class Metadata 
	{
		public MetadataType type;
		public String type_value;
		public String content;
	}
	
	private enum States 
	{ 
		S_NONE, S_IN_ELEMENT, S_IN_EOELEMENT, S_WAIT_GT, S_WAIT_ATTR_NAME_OR_EOELEMENT, 
		S_ATTR_NAME, S_WAIT_EQ, S_WAIT_ATTR_VALUE, S_ATTR_VALUE };
	
	private States state;
	private boolean error;
	private boolean got_header;
	private StringBuilder sb_text;
	private ArrayList<Metadata> metadatas;
	private String curr_attr_name;
	private Metadata curr_metadata;
	private boolean curr_attr_value_is_single_quot;
	private String curr_charset;
	private String read_charset;
	
	public MetadataReader()
	{
		reset();
	}
	
	public boolean hasError()
	{
		return error;
	}
	
	public ArrayList<Metadata> getMetadatas()
	{
		return metadatas;
	}
	
	public boolean hasMetadata( String type_name )
	{
		if( getMetadataCount(type_name)>0 )
			return true;
		return false;
	}
	
	public String getReadCharset()
	{
		return read_charset;
	}
	
	public int getMetadataCount(String type_name)
	{
		if( type_name==null )
			return 0;
		
		int cnt = 0;
		for(Metadata m: metadatas)
		{
			if( type_name.equals(m.type_value) )
				cnt++;
		}
		return cnt;
	}
	
	/**
	 * Returns an empty array when nothing matches, but null for a null name. Matching is
	 * case-sensitive.
	 */
	public Metadata[] getMetadata(String type_name)
	{
		if( type_name==null )
			return null;
		
		ArrayList<Metadata> ary = new ArrayList<Metadata>();
		for(Metadata m: metadatas)
		{
			if( type_name.equals(m.type_value) )
				ary.add(m);
		}
		return ary.toArray( new Metadata[]{} );
	}
	
	//
	// parsing
	//
	
	private void reset()
	{
		state = States.S_NONE;
		error = false;
		got_header = false;
		sb_text = null;
		metadatas = new ArrayList<Metadata>();
		curr_attr_name = null;
		curr_metadata = null;
		curr_attr_value_is_single_quot = false;
		read_charset = null;
	}
	
	/**
	 * Reads the whole stream into memory first, because a charset found in the page forces a
	 * second decoding pass over the same bytes.
	 */
	public void parse(InputStream is)
		throws IOException
	{
		// The input stream is the encoded data of web contents. In order to read this data as
		// text correctly, we need to identify the charset that can be used to decode the data
		// into text.
		//
		// For this purpose, this parser needs to identify the <meta> element with an attribute
		// 'charset' inside the <head> element of the web contents. This parser needs to decode
		// the data to text first in order to find this information.
		//
		// To solve this problem, this parser first copies the input stream into a memory buffer.
		// Then, the parser can read the data for multiple times. During the first time of reading,
		// the fixed charset "ASCII" is used for decoding. If a different charset is found in the
		// decoded result, the whole data is decoded again with that charset.
		
		// copy the stream into memory
		ByteArrayOutputStream bos = new ByteArrayOutputStream(64000);
		byte[] buf = new byte[ 4*1024 ];
		for(;;)
		{
			int len = is.read(buf);
			if( len<0 )
				break;
			
			bos.write( buf, 0, len );
		}
		
		// read the input stream with the predefined charset ASCII
		boolean retry_forcharset = false;
		ByteArrayInputStream bis = new ByteArrayInputStream( bos.toByteArray() );
		try
		{
			// IllegalCharsetNameException is used here only as a signal that the page declares a
			// charset other than the decoder's. It is not an error.
			parse(bis, "ASCII");
		}
		catch(IllegalCharsetNameException x)
		{
			retry_forcharset = true;
		}
		finally
		{
			bis.close();
		}
		
		// if the charset is read from the web contents, read the input stream again
		if( retry_forcharset )
		{
			bis = new ByteArrayInputStream( bos.toByteArray() );
			try
			{
				// read_charset is evaluated before the nested parse calls reset(), which clears
				// it. If the name is unsupported, the reader constructor throws
				// UnsupportedEncodingException, an IOException, which propagates.
				parse(bis, read_charset);
			}
			catch(IllegalCharsetNameException x)
			{
				// during reading the web contents with charset, if another charset is found,
				// then stop reading the contents. Because, there is no guarantee that
				// decoding the data with current charset is correct. Then, next characters
				// read from the content might not be correct and further parsing may not
				// be correct.
			}
			finally
			{
				bis.close();
			}
		}
	}
		
	/**
	 * curr_charset is set before reset() because reset() does not touch it, and checkForCharset
	 * compares against it.
	 */
	private void parse(InputStream is, String charset)
		throws IOException, IllegalCharsetNameException
	{
		curr_charset = charset;
		
		reset();
		
		InputStreamReader isr = new InputStreamReader(is, charset);
		for(;;)
		{
			int c = isr.read();
			if( c<0 )
				break;
			
			// A true result ends parsing early: either at the closing head tag or on the error
			// case.
			if( parse((char)c) )
				break;
		}
		
		isr.close();
	}
	
	private boolean parse(char c)
		throws IllegalCharsetNameException
	{
		switch(state)
		{
		case S_NONE:
			if( c=='<' )
			{
				sb_text = new StringBuilder();
				state = States.S_IN_ELEMENT;
			}
			break;
			
		case S_IN_ELEMENT:
			if( c=='/' )
			{
				state = States.S_IN_EOELEMENT;
			}
			else if( Character.isLetter(c) )
			{
				sb_text.append(c);
			}
			else
			{
				// Any non-letter ends the name. For example, "<meta " gives "meta", and "<br>"
				// gives "br", which then returns to S_NONE.
				String elm_name = sb_text.toString().toLowerCase();
				
				if( "header".equals(elm_name) )
				{
					// A second such element marks the document as an error and stops parsing.
					if( got_header )
					{
						error = true;
						return true;
					}
					got_header = true;
					state = States.S_NONE;
				}
				else if( "meta".equals(elm_name) )
				{
					curr_metadata = new Metadata();
					state = States.S_WAIT_ATTR_NAME_OR_EOELEMENT;
				}
				else
				{
					state = States.S_WAIT_GT;
				}
					
				if( c=='/' || c=='>' )
				{
					// the element ends right after its name
					state = States.S_NONE;
				}
			}
			break;
			
		case S_IN_EOELEMENT:
			if( Character.isLetter(c) )
			{
				sb_text.append(c);
			}
			else
			{
				String elm_name = sb_text.toString().toLowerCase();
				
				// Reaching the closing head tag stops parsing, so metas in the body are never
				// read.
				if( "head".equals(elm_name) )
					return true;
				
				state = States.S_WAIT_GT;
			}
			break;
			
		case S_WAIT_GT:
			// this can be caused by unknown elements, unknown attributes, or errors
			if( c=='>' )
			{
				state = States.S_NONE;
			}
			break;
		
		case S_WAIT_ATTR_NAME_OR_EOELEMENT:
			if( !Character.isWhitespace(c) )
			{
				if( Character.isLetter(c) )
				{
					sb_text = new StringBuilder();
					sb_text.append(c);
					state = States.S_ATTR_NAME;
				}
				else if( c=='/' || c=='>' )
				{
					// the currently reading metadata can be added into the list
					if( curr_metadata!=null )
					{
						// A meta whose type value is empty or missing is dropped, even if it has
						// content.
						if( curr_metadata.type_value!=null && curr_metadata.type_value.length()>0 )
						{
							// May throw to request a re-read. In that case this meta is not added,
							// and the later pass records it again.
							checkForCharset(curr_metadata);
							
							metadatas.add(curr_metadata);
							curr_metadata = null;
						}
					}
					
					state = States.S_NONE;
				}
				else
				{
					state = States.S_WAIT_GT;
					// error
				}
			}
			break;
			
		case S_ATTR_NAME:
			// An attribute without '=' moves to S_WAIT_EQ. A following letter, '/' or '>' then
			// skips the rest of the element and loses the meta.
			if( Character.isLetter(c) || c=='-' )
			{
				sb_text.append(c);
			}
			else if( c=='=' )
			{
				curr_attr_name = sb_text.toString().toLowerCase();
				state = States.S_WAIT_ATTR_VALUE;
			}
			else
			{
				curr_attr_name = sb_text.toString().toLowerCase();
				state = States.S_WAIT_EQ;
			}
			break;
			
		case S_WAIT_EQ:
			if( c=='=' )
			{
				state = States.S_WAIT_ATTR_VALUE;
			}
			else if( !Character.isWhitespace(c) )
			{
				if( Character.isLetter(c) )
				{
					state = States.S_WAIT_GT;
				}
				else if( c=='/' || c=='>' )
				{
					state = States.S_WAIT_GT;
				}
			}
			break;
			
		case S_WAIT_ATTR_VALUE:
			if( c=='"' || c=='\'' )
			{
				curr_attr_value_is_single_quot = (c=='\'') ? true : false;
				state = States.S_ATTR_VALUE;
				sb_text = new StringBuilder();
			}
			else if( !Character.isWhitespace(c) )
			{
				// error
				state = States.S_WAIT_GT;
			}
			break;
			
		case S_ATTR_VALUE:
			// The closing quote must match the opening one, so the other quote kind can appear
			// inside the value.
			if( (curr_attr_value_is_single_quot && c=='\'') || ( !curr_attr_value_is_single_quot && c=='"' ) )
			{
				// record the read attribute
				if( "name".equals(curr_attr_name) )
				{
					curr_metadata.type_value = sb_text.toString();
					curr_metadata.type = MetadataType.Name;
				}
				else if( "http-equiv".equals(curr_attr_name) )
				{
					curr_metadata.type_value = sb_text.toString();
					curr_metadata.type = MetadataType.Http_equiv;
				}
				else if( "charset".equals(curr_attr_name) )
				{
					curr_metadata.type_value = sb_text.toString();
					curr_metadata.type = MetadataType.Charset;
				}
				else if( "itemprop".equals(curr_attr_name) )
				{
					curr_metadata.type_value = sb_text.toString();
					curr_metadata.type = MetadataType.Itemprop;
				}
				else if( "content".equals(curr_attr_name) )
				{
					curr_metadata.content = sb_text.toString();
				}
				
				state = States.S_WAIT_ATTR_NAME_OR_EOELEMENT;
			}
			else
			{
				sb_text.append(c);
			}
			break;
		}
		
		return false;
	}
	
	private void checkForCharset(Metadata d)
		throws IllegalCharsetNameException
	{
		if( d==null )
			return;
		
		switch(d.type)
		{
		case Http_equiv:
			// Lowercasing content makes the search case-insensitive. For "text/html;
			// Charset=UTF-8", the value is "utf-8", read up to the next whitespace or the end.
			if( "content-type".compareToIgnoreCase( d.type_value.toLowerCase()) ==0 && d.content!=null )
			{
				String ct = curr_metadata.content.toLowerCase();
				
				String cs = "charset=";
				int i = ct.indexOf(cs);
				
				if( i>=0 )
				{
					StringBuilder sb = new StringBuilder();
					int j = i + cs.length();
					for( ; j<ct.length(); j++)
					{
						if( Character.isWhitespace( ct.charAt(j) ) )
							break;
						
						sb.append(ct.charAt(j));
					}
					read_charset = sb.toString();
				}
			}
			break;
			
		case Charset:
			read_charset = d.type_value;
			break;
		}
		
		// a charset other than the one used for decoding requires reading the data again
		if( read_charset!=null )
		{
			// The same charset, in any case, does not throw. So the second pass finishes once it
			// reads its own declaration again.
			if( curr_charset.compareToIgnoreCase(read_charset) !=0 )
				throw new IllegalCharsetNameException(null);
		}
	}
}
