/*
 * Presents a named string as a text element that the Eclipse compare viewers can read: getContents
 * turns the string into UTF-8 bytes, and getCharset reports UTF-8 so the viewer decodes them the
 * same way.
 */
package com.ibm.rational.test.lt.logviewer.util;

import com.ibm.rational.test.lt.logviewer.RPTLogViewerPlugin;
import com.ibm.rational.test.lt.logviewer.errorlog.PDLog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.eclipse.compare.IEncodedStreamContentAccessor;
import org.eclipse.compare.IModificationDate;
import org.eclipse.compare.ITypedElement;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.graphics.Image;

public class CompareItem implements IEncodedStreamContentAccessor, ITypedElement, IModificationDate
{
	private static final String ENCODING_UTF8 = "UTF-8"; //$NON-NLS-1$
	private String name;
	private String contents;

	CompareItem(String name, String contents)
	{
		this.name = name;
		this.contents = contents;
	}

	/**
	 * If the JVM rejects UTF-8, the failure is logged and the platform default encoding is used
	 * instead, though getCharset still reports UTF-8.
	 */
	public InputStream getContents() throws CoreException
	{
		ByteArrayInputStream byteStream = null;
		try
		{
			byteStream = new ByteArrayInputStream(contents
					.getBytes(ENCODING_UTF8));
		} catch (UnsupportedEncodingException e)
		{
			PDLog.INSTANCE.log(RPTLogViewerPlugin.getDefault(),
					"RPTX10004W_ERROR_ENCODING_COMPARE_DATA", 49, e); //$NON-NLS-1$
			// At the very least use the default encoding
			byteStream = new ByteArrayInputStream(contents.getBytes());
		}
		return byteStream;
	}

	public String getCharset() throws CoreException
	{
		// Use UTF-8 for all data
		return ENCODING_UTF8;
	}

	public Image getImage()
	{
		return null;
	}

	/**
	 * Returns 0 because no modification time is kept for an in-memory string.
	 */
	public long getModificationDate()
	{
		return 0;
	}

	public String getName()
	{
		return name;
	}

	public String getString()
	{
		return contents;
	}

	/**
	 * The type "txt" makes the compare framework treat both sides as plain text.
	 */
	public String getType()
	{
		return "txt"; //$NON-NLS-1$
	}

}
