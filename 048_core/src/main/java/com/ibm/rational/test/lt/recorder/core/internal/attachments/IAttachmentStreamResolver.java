package com.ibm.rational.test.lt.recorder.core.internal.attachments;

import java.io.IOException;
import java.io.InputStream;

/**
 * A provider of {@link InputStream}s for attachments.
 */
public interface IAttachmentStreamResolver {

    /**
     * Create a new full input stream for the given content.
     * 
     * @param contentId
     * @return
     * @throws IOException
     */
    public InputStream createContentInputStream(int contentId) throws IOException;

    /**
     * Create a new partial input stream for the given content
     * 
     * @param contentId
     * @param contentBlockIndex
     * @param contentBlockOffset
     */
    public InputStream createContentInputStream(int contentId, int contentBlockIndex, int contentBlockOffset)
            throws IOException;
}
