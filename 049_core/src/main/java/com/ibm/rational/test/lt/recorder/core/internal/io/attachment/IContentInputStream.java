/*
 * Position and end-of-content queries shared by the plain and decrypting content readers.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io.attachment;

public interface IContentInputStream
{
    ReadAttachmentFile getReadAttachmentFile();

    int getCurrentBlockIndex();

    int getCurrentBlockOffset();

    boolean isEndOfContentReached();
}
