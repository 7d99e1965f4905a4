/*
 * Filters a byte stream through an ordered table of pattern/action pairs and returns only the
 * bytes the current action lets through. The constructor splits each IPatternAction into a
 * pattern, handed to one StreamMultipleMatcher, and an action stored at the same index. That
 * shared index, the phase, is the state that read() advances. Each read() first follows control
 * actions to a data action, which then skips, copies or looks ahead in the buffered source. Bulk
 * read and skip are built on single-byte read().
 */
package com.ibm.rational.test.lt.provider.util.streams;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class TokenFilterInputStream extends InputStream {
	
	/**
	 * Source buffer size and the mark limit for look-ahead; readUntilLast passes half of it as its
	 * search bound.
	 */
	private static final int BUFFERSIZE = 8192;
	private CounterBufferedInputStream inBuffered;
	private StreamMultipleMatcher matcher;
	private IPatternAction.Action[] actionTable;
	/**
	 * Index into both actionTable and the matcher's patterns; it only moves forward, except when
	 * restart sets it back to 0.
	 */
	private int phase;
	/**
	 * -1 means no matched pattern bytes are waiting; otherwise the index of the next
	 * remainderBuffer byte to return.
	 */
	private int remainder =-1;
	private byte[] remainderBuffer;
	private int readCount;
	
	public TokenFilterInputStream (InputStream is, IPatternAction[] filtres){
		this.inBuffered = new CounterBufferedInputStream(is, BUFFERSIZE);
		this.actionTable = new IPatternAction.Action[filtres.length];
		byte[][] paterns = new byte[filtres.length][];
		this.remainder = -1;
		for (int i=0; i<filtres.length; i++){
			paterns[i] = filtres[i].getPatern();
			actionTable[i] = filtres[i].getAction();
		}
		this.matcher = new StreamMultipleMatcher(paterns);
		this.phase=0;
		this.readCount =0;
	}

	public int getReadCount(){
		return this.inBuffered.getCount();
	}
	public void close() throws IOException {
		this.inBuffered.close();		
	}

	public boolean markSupported() {
		return false;
	}

	public int read () throws IOException{
		int c =-1;
		boolean transitionphase = true;
		
		// Control actions produce no output, so loop until the phase names a data action.
		while (transitionphase){
			transitionphase = false;
			switch (this.actionTable[this.phase]) {
				case restart :
					this.phase=0;
					transitionphase = true;
					break;
				case ifBeginWith :
					// Mark and reset around the probe so the compared bytes stay unconsumed. With
					// pattern "<a" and input "<b", the bytes differ, the phase moves to the next
					// elseBegin, and the stream rewinds to "<".
					this.inBuffered.mark(BUFFERSIZE);
					int l = this.matcher.getToMatch(this.phase).length;
					byte[] buffermatch = new byte[l];
					if (l != this.inBuffered.readNBytes(buffermatch, 0, l) ||
						(!Arrays.equals(buffermatch, this.matcher.getToMatch(this.phase)))){
							while (this.actionTable[this.phase] != IPatternAction.Action.elseBegin) this.phase++;	
					} else {
						this.phase++;
					}
					this.inBuffered.reset();
					transitionphase = true;
					break;
				case elseBegin :
					this.phase++;
					transitionphase = true;
					break;
			}
		}

		switch (this.actionTable[this.phase]) {
		case End :
			c = -1;
			break;			
		case skipUntil :
			// If the pattern is not found, c stays -1 and the phase is unchanged. After a match, a
			// following skipUntil recurses to skip again; otherwise the matched pattern itself is
			// returned first, through the remainder.
			if (this.matcher.searchIn(this.inBuffered, this.phase)){
				this.phase++;
				if (this.actionTable[this.phase] != IPatternAction.Action.End) {
					if (this.actionTable[this.phase] == IPatternAction.Action.skipUntil){
						c=read();
					} else {
						this.setRemainder();
						c = this.getRemainder();
					}
				}
			}
			break;
		case readUntil :
			if (this.hasRemainder()) {
				c = this.getRemainder();
			} else {
				c = this.matcher.read(this.inBuffered);
				if (this.matcher.isFound(this.phase)){
					this.phase++;
				}
			}
			break;
		case readUntilLast :
			if (this.hasRemainder()) {
				c = this.getRemainder();
			} else {
				c = this.matcher.read(this.inBuffered);
				if (this.matcher.isFound(this.phase)){
					// On a match, look ahead for another occurrence; if one is found or the
					// look-ahead hits its limit, the phase stays and copying continues. Reset
					// rewinds so the look-ahead bytes are still returned.
					this.inBuffered.mark(BUFFERSIZE);
					StreamMatcher matcherlast = new StreamMatcher(this.matcher.getToMatch(this.phase));
					if ((matcherlast.searchIn(this.inBuffered,BUFFERSIZE/2)) ||
						matcherlast.isIOLimitReach()){
						
					} else {
						this.phase++;
					}
					this.inBuffered.reset();
				}
			}
			break;
		case readUntilEnd :
			 c = this.matcher.read(this.inBuffered);
			break;
		}
		if (c != -1) this.readCount++;
		return c;
	}

	/**
	 * Skips by reading through the filter, so len counts filtered bytes; len 10 with 4 bytes left
	 * returns 4.
	 */
	public long skip (long len) throws IOException{
		long count=0;
		int c=0;

		for (int i=0; i<len && c>=0; i++){
			c=this.read();
			if (c>=0) count++;
		}

		return count;
	}

	public synchronized int read (byte[] b, int off, int len) throws IOException {

		if (b==null){
			throw new NullPointerException();
		}
		if (off<0 || len<0 || len >b.length-off){
			throw new IndexOutOfBoundsException();
		}

		if (len==0){
			return 0;
		}

		int i=1;
		// This first read sits outside the try, so its IOException reaches the caller.
		int c = this.read();
		if (c!= -1){
			b[off]=(byte)c;
		} else {
			return -1;
		}

		try{
			for (; i<len; i++){
				c = this.read();
				if (c!= -1){
					b[off+i]=(byte)c;
				} else {
					return i;
				}
			}
		} catch (IOException ioe){
			/* an error after the first byte ends the read with the bytes already read */
		}
		return i;
	}

	public int read(byte[] b) throws IOException{
		return this.read(b,0,b.length);
	}

	private boolean hasRemainder (){
		if (remainder != -1 ){
			return true;
		} else {
			return false;
		}
	}
	private void setRemainder (){
		this.remainderBuffer=this.matcher.getToMatch(this.phase-1);
		this.remainder=0;
	}
	private int getRemainder (){
		int c=-1;
		if (this.remainder>=0 && this.remainder<this.remainderBuffer.length){
			// Masking turns (byte)0xFF into 255 rather than -1, which would read as end of stream.
			c=this.remainderBuffer[this.remainder] & 0xFF;
			this.remainder++;
			if (this.remainder>=this.remainderBuffer.length){
				this.remainder=-1;
			}
		}
		return c;
	}
	/**
	 * Counts bytes delivered by both read overrides; bytes re-read after mark/reset are counted
	 * again.
	 */
	private class CounterBufferedInputStream extends BufferedInputStream{
		private int count=0;
		public CounterBufferedInputStream(InputStream in) {
			super(in);			
		}
		public CounterBufferedInputStream(InputStream in, int size) {
			super(in,size);
		}
		public int getCount() {
			return count;
		}

		public synchronized int read() throws IOException {
			int res= super.read();
			if (res!=-1) this.count++;
			return res;
		}

		public synchronized int read(byte[] b, int off, int len) throws IOException {
			int res= super.read(b,off,len);
			if (res>0) count=count+res;
			return res;
		}
		
	}
}
