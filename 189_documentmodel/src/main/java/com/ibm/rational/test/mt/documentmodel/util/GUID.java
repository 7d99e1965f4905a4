package com.ibm.rational.test.mt.documentmodel.util;

import java.rmi.dgc.VMID;

/************************************************
****************************************************************************************
 *
 * G U I D
 *
 * Globally unique id utility class, built from a java.rmi.dgc.VMID.
 *
 * The 'false' flag to the constructor produces a GUID to use with inside records and
 * local names. The 'true' flag to the constructor produces a GUID to use in file names,
 * without any separator characters.
 *********************************************
 */

public class GUID
{
	private String guid	= null;

	public GUID()
	{
		this( false);
	}
	/**
	 * Re-encodes the VMID text. Each run of letters and digits is cut into chunks of at most 15
	 * characters, parsed as hex and written in StringUtilities.MAX_RADIX. Separator characters are
	 * dropped when ableToUseInFileName is true; otherwise every one except '-' is kept.
	 */
	public GUID( boolean ableToUseInFileName)
	{
		this.guid = new VMID().toString();

		if( this.guid != null)
		{
			StringBuffer buff = new StringBuffer();
			int start = 0;
			int len = this.guid.length();
			for( int i=0; i<len; i++)
			{
				char c = this.guid.charAt( i);
				boolean b = ((c >= '0' && c <= '9')
						|| (c >= 'A' && c <= 'Z')
						|| (c >= 'a' && c <= 'z'));

				if( b)
				{
					int sz = i-start;
					// Fifteen hex digits are 60 bits, so parseLong on a chunk cannot overflow a
					// long.
					if( sz >= 15)
					{
						this.append( this.guid.substring( start, i), buff);
						start = i;
					}
				}
				else
				{
					if( start < i)
						this.append( this.guid.substring( start, i), buff);

					if( c != '-' && !ableToUseInFileName)
						buff.append( c);
					start = i+1;
				}
			}

			if( start < len)
				this.append( this.guid.substring(start,len), buff);
			this.guid= buff.toString();
		}
	}

	private void append( String s, StringBuffer buff)
	{
		if( s != null && s.length() > 0)
		{
			// Each chunk must consist of hex digits, or parseLong throws NumberFormatException.
			// Leading zeros of a chunk are lost in the re-encoding.
			long v = Long.parseLong( s, 16);
			s = StringUtilities.toString( v, StringUtilities.MAX_RADIX);
			buff.append( s);
		}
	}

	public String toString()
	{
		return this.guid;
	}
}
