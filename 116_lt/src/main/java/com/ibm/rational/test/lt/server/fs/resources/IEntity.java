package com.ibm.rational.test.lt.server.fs.resources;

import java.io.IOException;

import org.apache.http.HttpEntity;

public interface IEntity {

    /**
     * May be null: the manifest entity built by LocalManifestProvider has no local URI.
     */
    public String getLocalURI();

    /**
     * Binds a server entity to a network URI (if one is defined).
     * 
     * @param local
     */
    public void setLocalURI(String local);

    /**
     * Creates an HttpFactory object to allow the writing of this file out to a stream.
     * 
     * @return
     * @throws IOException
     */
    public HttpEntity getHttpEntity() throws IOException;

    /**
     * Creates an httpfactory object to allow the writing of this file out to a stream.
     * 
     * @param offset
     *            number of bytes to skip into the content of the entity before starting
     *            retrieval
     * @param maxChunk
     *            the maximum amount to return starting at the offset (when equal to
     *            offset + getContentLength() this is a normal getHttpEntity() request...
     * @return
     * @throws IOException
     */
    public HttpEntity getHttpEntity(long offset, long maxChunk) throws IOException;

    /**
     * Writes the incoming network entity out to the local file.
     * 
     * @param networkEntity
     * @throws IOException
     */
    public void writeOut(HttpEntity networkEntity) throws IOException;

    /**
     * Writes the incoming network entity out to the local at the given offset.
     * 
     * @param networkEntity
     * @throws IOException
     */
    public void writeOut(HttpEntity networkEntity, long offset) throws IOException;

    /**
     * Null means the entity has no tag; LocalManifestProvider attaches cache info only when this
     * is non-null.
     */
    public String getETag();

}
