/*
 * Reads and writes big-endian integers of 1 to 4 bytes on streams, most significant byte first.
 * The readers combine single-byte reads and return -1 when the stream ends before all bytes
 * arrive. Each writer splits the value into a small array and sends it in one write call.
 */
package com.ibm.rational.test.lt.http.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BufferUtils {
	

	public static int readInt8(InputStream is) throws IOException{
		int b;
		b=is.read();
		return b;
	}

	/**
	 * Shifts the first byte up eight bits, so bytes 0x01 and 0x02 give 258.
	 */
	public static int readInt16(InputStream is) throws IOException{
		
		int b1=is.read();
		int b2=is.read();
		if (b1==-1||b2==-1) return -1; // EoF
		return b1<<8 | b2;
	}

	public static int readInt24(InputStream is) throws IOException{
		int b1=is.read();
		int b2=is.read();
		int b3=is.read();
		if (b1==-1||b2==-1||b3==-1) return -1; // EoF
		return b1<<16 | b2<<8 | b3;
	}

	public static int readInt31(InputStream is) throws IOException{
		int b1=is.read();
		int b2=is.read();
		int b3=is.read();
		int b4=is.read();
		if (b1==-1||b2==-1||b3==-1||b4==-1) return -1; // EoF
		
		int ret;
		ret = b1<<24 | b2<<16 | b3<<8 | b4;
		
		// Clears the top bit, so bytes 0x80 0x00 0x00 0x01 give 1 and a full read is never
		// negative.
		return ret & 0x7FFFFFFF;
	}
	
	public static int readInt32(InputStream is) throws IOException{
		int b1=is.read();
		int b2=is.read();
		int b3=is.read();
		int b4=is.read();
		if (b1==-1||b2==-1||b3==-1||b4==-1) return -1; // EoF
		
		int ret;
		ret = b1<<24 | b2<<16 | b3<<8 | b4;

		return ret;
	}
	
	public static int readBytes(InputStream is,byte[] b,int off,int len) throws IOException {
		return is.read(b, off, len);
		
	}

	
	
	/**
	 * The cast keeps only the low eight bits of c, so higher bits are dropped.
	 */
	public static void writeInt8(OutputStream os,int c) throws IOException{
		byte[] bb=new byte[1];
		bb[0]=(byte)c;
		os.write(bb);
	}

	/**
	 * Bits above 16 are dropped by the casts, so 0x12345 is written as 0x23 0x45.
	 */
	public static void writeInt16(OutputStream os,int c) throws IOException{
		byte[] bb=new byte[2];
		bb[0]=(byte)(c>>8);
		bb[1]=(byte)(c);
		os.write(bb);
	}

	public static void writeInt24(OutputStream os,int c) throws IOException{
		byte[] bb=new byte[3];
		bb[0]=(byte)(c>>16);
		bb[1]=(byte)(c>>8);
		bb[2]=(byte)(c);
		os.write(bb);
	}

	public static void writeInt31(OutputStream os,int c) throws IOException{
		// Clears the top bit before splitting, so the written value round-trips through readInt31.
		c=c & 0x7FFFFFFF;
		byte[] bb=new byte[4];
		bb[0]=(byte)(c>>24);
		bb[1]=(byte)(c>>16);
		bb[2]=(byte)(c>>8);
		bb[3]=(byte)(c);
		os.write(bb);
	}


	public static void writeInt32(OutputStream os, int c) throws IOException {
		byte[] bb=new byte[4];
		bb[0]=(byte)(c>>24);
		bb[1]=(byte)(c>>16);
		bb[2]=(byte)(c>>8);
		bb[3]=(byte)(c);
		os.write(bb);
		
	}

	public static void writeBytes(OutputStream os, byte[] bb) throws IOException {
		os.write(bb);
		
	}

	
}
