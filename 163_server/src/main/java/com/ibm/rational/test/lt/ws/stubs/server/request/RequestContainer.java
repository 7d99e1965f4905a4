/*
 * Buffers the raw bytes of one request or multipart part together with its parsed header, and cuts
 * the part body out of them. Bytes come in through addByte, start marks where the body begins
 * after the blank line, and end copies the range from that mark up to the closing delimiter into
 * attachedDatas, which getPartDataAsString then decodes.
 */
package com.ibm.rational.test.lt.ws.stubs.server.request;

import java.io.ByteArrayOutputStream;

public class RequestContainer {

	private HttpHeader headerContainer = new HttpHeader();
	private boolean isHeaderClosed;
	private ByteArrayOutputStream bos;
	private byte[] attachedDatas;

	private int count =0;
	private int start;
	private int end;

	public RequestContainer(){

	}
	
	/**
	 * Only this constructor creates the byte buffer, so addByte needs it.
	 */
	public RequestContainer(int size){
		bos = new ByteArrayOutputStream(size);
	}
	
	public void addHeader(String line){
		headerContainer.addHeader(line);		
	}

	public void addByte(byte b){
		count++;
		bos.write(b);
	}

	public HttpHeader getHeaderContainer() {
		return headerContainer;
	}
	
	public String getPartDataAsString(){
		return new String(attachedDatas);
	}

	public  void closeHeader() {
		isHeaderClosed = true;
	}

	public boolean isHeaderClosed() {
		return isHeaderClosed;
	}

	/**
	 * Called while the blank line's '\r' is the latest byte, so count+1 skips the following '\n'
	 * and points at the first body byte; later calls leave the mark alone.
	 */
	public void start() {
		if(start==0){
			start=count+1;
		}
	}

	/**
	 * offset is the length of the delimiter line just read; for count 120 and offset 10, end is
	 * 108, and with start 20 the 88 bytes from index 20 are copied.
	 */
	public void end(int offset) throws Exception {
		end =(count-offset-2);
		if(end<0) throw new Exception("Invalid multipart data");
		if(end-start<0 ) throw new Exception("Invalid multipart data");
		attachedDatas = new byte[end-start];
		System.arraycopy(bos.toByteArray(),start,attachedDatas,0,end-start);
	}
}
