package com.ibm.rational.test.lt.recorder.core.internal.recmodel.attachment;

/** Interface implemented by content input stream of a recsession file*/
public interface IContentInputStream {
	
	/**
	 * Get the ReadAttachmentFile the content input stream is bound to.
	 * @return the read attachment file
	 */
	public ReadAttachmentFile getReadAttachmentFile();
	
	/**
	 * Get the current block index. As the stream is read, the current block
	 * index can be retrieved.
	 * @return the current block index.
	 */
	public int getCurrentBlockIndex();
	
	/**
	 * Get the offset in the current block. As the stream is read, the current
	 * offset in block can be retrieved.
	 * @return the current offset in block.
	 */
	public int getCurrentBlockOffset();
	
	/**
	 * End of content stream reached.
	 * @return returns true if end of content input is reached, 
	 * false otherwise.
	 */
	public boolean isEndOfContentReached();
	
}
