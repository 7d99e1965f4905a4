/*
 * Forwards raw bytes to the data attachment of a TemporaryAttachment container and hands whole
 * packet attachments to the same container. Each byte write asks the container for its data
 * attachment and writes to that attachment's output stream. Closing this stream closes the
 * container.
 */
package com.ibm.rational.test.lt.testgen.core.store;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.testgen.core.internal.store.TemporaryAttachment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ConvertedAttachmentOutputStream extends OutputStream
{
	/**
	 * Every write and close goes to this container; this class buffers nothing itself.
	 */
	private final TemporaryAttachment container;
	
	public ConvertedAttachmentOutputStream(TemporaryAttachment container)
	{
		this.container = container;
	}
	
	@Override
	public void write(int b) throws IOException
	{
		// The data attachment is looked up again on every call rather than cached, so writes go to
		// whatever the container returns at that moment.
		IPacketAttachment dataAttachment = container.getDataAttachment();
		dataAttachment.getOutputStream().write(b);
	}
	
	@Override
	public void write(byte[] b, int off, int len) throws IOException
	{
		IPacketAttachment dataAttachment = container.getDataAttachment();
		dataAttachment.getOutputStream().write(b,off,len);
	}
	
	@Override
	public void write(byte[] b) throws IOException
	{
		IPacketAttachment dataAttachment = container.getDataAttachment();
		dataAttachment.getOutputStream().write(b);
	}
	
	
	public void write(IPacketAttachment attachment) throws IOException	
	{
		container.add(attachment);

	}
	
	public void write(IPacketAttachment attachment, InputStream stream) throws IOException
	{
		// With no attachment, the input is copied in 8192-byte chunks until read returns -1, e.g.
		// 20000 bytes go as 8192, 8192 and 3616; the input stream is left open.
		if (attachment == null){	
			OutputStream os = container.getDataAttachment().getOutputStream();
			byte []buf = new byte[8192];
			int c;
			while ((c=stream.read(buf)) != -1){
				os.write(buf,0,c);
			}
		}else{
			// Otherwise the container builds a partial attachment from the attachment and the
			// stream, and that result is added.
			container.add(container.getPartialAttachment(attachment, stream));
		}

	}
	
	
	@Override
	public void close() throws IOException
	{
		container.close();
	}
	
}
