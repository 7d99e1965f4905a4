/*
 * Escapes character data for a JAXB marshaller. Element text passes through unchanged, while
 * attribute values have newline, carriage return, &, < and both quote characters replaced by
 * references, so line breaks survive inside attributes.
 */
package com.ibm.rhapsody.fmu;

import com.sun.xml.bind.marshaller.CharacterEscapeHandler;

import java.io.IOException;
import java.io.Writer;

class XmlCharacterHandler implements CharacterEscapeHandler {
	
	// Overrides escape, for preserving #xA,#xD,&,<,",' in attribute-values
	public void escape(char[] buf, int start, int len, boolean isAttVal,Writer out) throws IOException 
	{
		// Element text is written raw, so &, < or quotes in it are not escaped.
		if (!isAttVal)
			out.write(buf, start, len);
		else 
		{
			for (int i = start; i < (start + len); i++) 
			{
				if (buf[i]=='\n')
					out.write("&#xA;");
				else if (buf[i]=='\r')
					out.write("&#xD;");
				else if (buf[i]=='&')
					out.write("&amp;");
				else if (buf[i]=='<')
					out.write("&lt;");
				else if (buf[i]=='\"')
					out.write("&quot;");
				else if (buf[i]=='\'')
					out.write("&apos;");
				else
					out.write(buf[i]);
			}
		}
	}
}
