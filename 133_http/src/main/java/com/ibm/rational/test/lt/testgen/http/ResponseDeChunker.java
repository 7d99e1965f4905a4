package com.ibm.rational.test.lt.testgen.http;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.testgen.core.xml.XElement;

/**
 * Replaces an element's bytes with the concatenated data of HTTP chunked transfer coding.
 */
public class ResponseDeChunker {
	private IPDLog pdLog=null;
	private ILTPlugin httpPlugin=null;
	
	public ResponseDeChunker(){
		this.pdLog = PDLog.INSTANCE;
		this.httpPlugin = HttpPlugin.getDefault();
	}
	
	
	private class chunkCtl{
		int chunkLen=0;
		int chunkOffsetInStream = 0;
		int chunkOffsetFromSizeHdr = 0;
		int chunkCRCount = 0;
		int chunkLFCount = 0;
		boolean lastChunk = false;
	}

	
	/*
	 * deChunkResponse
	 * @param element
	 * 
	 */
	public void deChunkResponse(XElement element){
		
		// deChunking is performed over the raw bytes of the element's text,
		//	each chunk being prefixed by its hex length
		
		byte[] baCurr = element.getText().getByteArray();
		byte[] baNew = new byte[0];
		// The element is cleared first and then appended chunk by chunk, so a failure leaves the
		// chunks decoded so far.
		element.getText().setByteArray(baNew);
		
		chunkCtl cc;
		int currentOffset=0;
		int chunkLen=0;
		int baLen = baCurr.length;
		try {
			while (true){
				cc = getChunkCtl(baCurr, currentOffset);
				chunkLen = cc.chunkLen;
				if (chunkLen > 0){
					baNew = new byte[chunkLen];
					int theOffset = cc.chunkOffsetInStream + cc.chunkOffsetFromSizeHdr;
					System.arraycopy(baCurr, theOffset, baNew, 0, chunkLen);
					setNewByteArray(element, baNew);
				}
				// Example: "5\r\nhello\r\n0\r\n\r\n" → size line of 3 bytes with CR and LF counted
				// once each, data copied from 3, next offset 0+5+3+1+1=10. The chunk "0" then
				// moves the offset to 15, the end. The CR and LF counts of the size line also skip
				// the CRLF after the data.
				currentOffset += chunkLen;
				currentOffset += cc.chunkOffsetFromSizeHdr;	// next offset
				currentOffset += cc.chunkCRCount;	// look past the CR
				currentOffset += cc.chunkLFCount;	//look past the LF
				
				// The last chunk ("0") stops the loop, so trailer headers after it are not parsed.
				// An empty size line does not stop it; reaching the end of the stream does.
				if (cc.lastChunk) break;		// last chunk
				if (currentOffset >= baLen) break;		// end of stream
			}
		} catch (Throwable e) {
			// we 'consume' the exception, because there's no mechanism to 'recover'.  If we happen to get a truncated
			//	document, the test (probably) wouldn't succeed anyhow
			String ticket = ((XElement) (Object) element.getParent()).getAttributeValue("ticket");
			pdLog.log(httpPlugin, "RPHG1031I_RESP_TRUNCATED", 15, new String[]{ticket});

		}
	}

	/**
	 * Each append copies every byte gathered so far.
	 */
	private void setNewByteArray(XElement element, byte[] baNext) {
		byte[] baCurr = element.getText().getByteArray();
		
		byte[] baNew = new byte[baCurr.length + baNext.length];
		System.arraycopy(baCurr, 0, baNew, 0, baCurr.length);
		System.arraycopy(baNext, 0, baNew, baCurr.length, baNext.length);
		element.getText().setByteArray(baNew);
	}

	/*
	 * getChunkCtl
	 * @param ba 
	 * @param offset
	 * 
	 * This method gets the length of a chunk, it considers the prefixed chunkLen,
	 *	leading spaces, CR and LF sequences, and a null byte.
	 * After this method returns, the logic must add cc.chunkOffsetFromSizeHdr to order to advance
	 * to the chunk data start
	 */
	private ResponseDeChunker.chunkCtl getChunkCtl(byte[] ba, int offset) {
		chunkCtl cc = new chunkCtl();
		cc.chunkOffsetInStream = offset;
		
		// chunk is (usually) prefixed with a chunk len:
		String sChunkLen = "";
		// Any other byte before a ';' is collected into the size string; a ';' extension is
		// skipped. Non-hex input makes parseInt throw, which ends dechunking. A NUL ends the
		// size line without counting an LF.
		boolean inExt = false;
		for(int i=offset;;i++){
				byte[] c = new byte[1];
				try {
					c[0] = ba[i];
					if (c[0] == 0x20){		//if leading space
						++cc.chunkOffsetFromSizeHdr;
					} else if (c[0] == 0x0D){		//if CR
						++cc.chunkCRCount;
						++cc.chunkOffsetFromSizeHdr;
					} else if (c[0] == 0x0A){		//if LF, end of the size line
						++cc.chunkLFCount;
						++cc.chunkOffsetFromSizeHdr;
						break;
					} else if (c[0] == 0x00){		//if null
						++cc.chunkOffsetFromSizeHdr;
						break;
					} else {
						//it's a char, but
						//	hopefully it's a chunkLen character
						if (c[0] == 0x3B) inExt = true;		//if ';', a chunk extension follows
						if (!inExt) {
							String sc = new String(c);
							sChunkLen = sChunkLen.concat(sc);
						}
						++cc.chunkOffsetFromSizeHdr;
						continue;
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					//	we run OOB at the end of the stream
					break;	// if there are chars collected,	hopefully 
								//	they are a chunkLen (hex)
				}	
		}
		
		// An empty size string, as at the end of the stream, means a zero-length chunk.
		if (sChunkLen.length() == 0){
			cc.chunkLen = 0;
		} else {
			cc.chunkLen = Integer.parseInt(sChunkLen, 16);
			cc.lastChunk = (cc.chunkLen == 0);
		}
		
		return cc;
	}

}
