/*
 * Concatenates the bytes of a list of attachments into one input stream. The constructor opens the
 * first attachment's stream. Each read drains the current stream, and when that stream reports end
 * of stream it is closed and the next attachment is opened. This continues until the list runs out
 * and the current stream becomes null. The package-private getters show which attachment is being
 * read and its position in the list.
 */
package com.ibm.rational.test.lt.testgen.core.internal.store;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

/** Reads the contents of a list of attachments one after the other as a single stream */
public class ConvertedAttachmentInputStream extends InputStream {
	private final Iterator<IPacketAttachment> iterator;
	/**
	 * Starts at -1 so the constructor's first call to nextAttachment brings it to 0 for the first
	 * attachment.
	 */
	private int currentAttachmentIndex = -1;
	private InputStream currentInputStream;
	private IPacketAttachment currentAttachment;
	
	ConvertedAttachmentInputStream(List<IPacketAttachment> attachments){
		this.iterator = attachments.iterator();
		nextAttachment();
	}

	private void nextAttachment() {
		if(iterator.hasNext()){
			currentAttachment = iterator.next();
			currentAttachmentIndex++;
			currentInputStream = currentAttachment.createInputStream();
		}
		else{
			currentInputStream = null;
		}
	}

	private void closeAndNextAttachment() throws IOException {
		if(currentInputStream != null) currentInputStream.close();
		nextAttachment();
	}

	public int read() throws IOException {
		while(currentInputStream != null){
			int ret = currentInputStream.read();
			if(ret != -1){
				return ret;
			}
			closeAndNextAttachment();
		}
		return -1;
	}
	
	@Override
	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}
	
	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int ret = 0;
		// Keeps filling the buffer across attachment boundaries until len bytes are read or no
		// attachment is left; an empty attachment just moves on to the next.
		while(currentInputStream != null && ret < len){
			int read = currentInputStream.read(b, off+ret, len-ret);
			if(read == -1){
				closeAndNextAttachment();
			}
			else{
				ret += read;
			}
		}
		// Returns -1 only when nothing was read and every attachment is consumed.
		if(ret == 0 && currentInputStream == null){
			return -1;
		}
		else{
			return ret;
		}
	}
	
	public void close() throws IOException {
		if(currentInputStream != null) currentInputStream.close();
	}
	
	IPacketAttachment getCurrentAttachment(){
		return currentAttachment;
	}
	
	int getCurrentAttachmentIndex(){
		return currentAttachmentIndex;
	}
	
	InputStream getCurrentInputStream(){
		return currentInputStream;
	}
}
