/*
 * Parses, holds and re-emits an inclusive byte range of the form a-b/c, as used in Content-Range
 * headers.
 */
package com.ibm.rational.test.lt.server.fs.util;

import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class ContentRangeOfRequest 
{
	public ContentRangeOfRequest(long leftOffset, long rightOffset, long totalSize)
	{
		this.leftOffset= leftOffset;
		this.rightOffset= rightOffset;
		this.clientSize= totalSize;
	}
	
	static Pattern contentRangePattern= Pattern.compile("(\\d+)-(\\d+)/(\\d+)");
	long leftOffset;
	long rightOffset;
	long clientSize;
	
	/**
	 * The whole string must match digits-digits/digits, so a unit prefix such as "bytes " is
	 * refused. An end below the start is also refused, while digit runs beyond the long range
	 * throw NumberFormatException instead of ParseException.
	 */
	public static ContentRangeOfRequest parseHeader(String contentRangeStr) throws ParseException
	{
		Matcher m= contentRangePattern.matcher(contentRangeStr);
		if (m.matches())
		{
			ContentRangeOfRequest range= new ContentRangeOfRequest(Long.parseLong(m.group(1)), Long.parseLong(m.group(2)), Long.parseLong(m.group(3)));
			if (range.rightOffset < range.leftOffset)
				throw new ParseException("Only support Content-Range: a-b/c", 0);
			return range;
		} else
			throw new ParseException("Only support Content-Range: a-b/c", 0);
	}
	
	/**
	 * Offsets are inclusive: 0-99/500 gives 100.
	 */
	public long getRangeSize()
	{
		return 1+ rightOffset- leftOffset;
	}
	
	public long getStartRange()
	{
		return leftOffset;
	}
	
	/**
	 * Emits the same a-b/c form, without a unit.
	 */
	public Header asHeader()
	{
		Header hdr= new BasicHeader("Content-Range", String.valueOf(leftOffset)+"-"+String.valueOf(rightOffset)+"/"+String.valueOf(clientSize));
		return hdr;
	}
}
