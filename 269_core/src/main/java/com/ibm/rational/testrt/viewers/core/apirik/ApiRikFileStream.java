/*
 * Adapts an InputStream to IApirikFile with one step back: fgets saves the line it reads, and
 * fseek, whatever its arguments, makes the next fread return that saved line before further stream
 * bytes.
 */
package com.ibm.rational.testrt.viewers.core.apirik;

import com.ibm.rational.testrt.viewers.core.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ApiRikFileStream implements ApiRik.IApirikFile
{
	private String beginStream;
	private boolean readBegin;
	
	private String filename;
	
	private InputStream stream;
	
	public ApiRikFileStream(String filename,InputStream stream)
	{
		super();
		this.filename = filename;
		this.stream = stream;
	}

	public int fclose()
	{
		try
		{
			stream.close();
		} catch (IOException e)
		{
			Log.log(Log.TSVC0001E_UNEXPECTED_EXCEPTION,e);
			return -1;
		}
		return 1;
	}

	public String fgets()
	{
		String ret = "";
		int c;
		try
		{
			// stop at end of line or end of stream
			while ((c = stream.read()) != '\n' && c != -1)
			{
				ret += (char)c;
			}
			// Added even at end of stream, so the saved line always ends in a newline; bytes
			// become chars 0 to 255, which ISO_8859_1 in fread turns back into the same bytes.
			ret += '\n';
			this.beginStream = ret;
		} catch (IOException e)
		{
			Log.log(Log.TSVC0001E_UNEXPECTED_EXCEPTION,e);
			return null;
		}
		return ret;
	}

	public int fopen()
	{
		return 1;
	}
	
	public int fread(byte[] buffer, int size, int nmem)
	{
		// Replays the saved line in one call, ignoring size and nmem, so buffer must hold it and
		// an fgets must come before the fseek or beginStream is null; for "AB\nCD" this returns 3
		// bytes, then 2, then 0.
		if (readBegin)
		{
			readBegin = false;
			byte[] buf2 = this.beginStream.getBytes(StandardCharsets.ISO_8859_1);
			for (int i=0; i<buf2.length;i++)
			{
				buffer[i]=buf2[i];
			}
			beginStream = null;
			return buf2.length;
		}
		try
		{
			int nb = stream.read(buffer, 0, nmem*size);
			if (nb < 0)
			{
				//EOF reached
				return 0;
			}
			else
			{
				return nb;
			}
		} catch (IOException e)
		{
			Log.log(Log.TSVC0001E_UNEXPECTED_EXCEPTION,e);
			return -1;
		}
	}

	public int fseek(int pos, int whence)
	{
		readBegin = true;
		return 1;
	}

	public String getFileName()
	{
		return this.filename;
	}
}
