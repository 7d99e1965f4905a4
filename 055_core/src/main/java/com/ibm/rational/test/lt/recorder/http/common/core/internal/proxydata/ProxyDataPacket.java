/*
 * Base for packets that carry the recorded bytes of a connection. The bytes live in an
 * IPacketAttachment, while the size is kept apart and changes only through setContent or
 * addToSize. The entering time is stored as the base time and serves as the start timestamp. The
 * leaving time has its own field and serves as the end timestamp. toString can render the content
 * by reading the whole attachment.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.http.common.core.HttpRecorderCore;
import com.ibm.rational.test.lt.recorder.http.common.core.proxydata.IProxyDataPacket;

import java.io.IOException;
import java.io.InputStream;

public class ProxyDataPacket extends ProxyBasicPacket implements IProxyDataPacket {

  private static final long serialVersionUID = 4521871030879806506L;
private IPacketAttachment content;
  private long size;
  private long timeLeaving;

  /**
   * The size stays 0 even though content is given here. Callers set it with setContent or grow it
   * with addToSize.
   */
  protected ProxyDataPacket(int connection, short recorderId, IPacketAttachment content) {
    super(connection, recorderId);
    this.content = content;
    this.size = 0;
  }

  protected ProxyDataPacket(int connection, short recorderId) {
    super(connection, recorderId);
    this.size = 0;
  }

  public void setContent(IPacketAttachment content, long size) {
    this.content = content;
    this.size = size;
  }
  
  public IPacketAttachment getPacketAttachment() {
    return content;
  }

  /**
   * Each call asks the attachment for a new stream. Content must have been set before this is
   * called.
   */
  public InputStream createInputStream() {
    return content.createInputStream();
  }

  @Override
  public long getSize() {
    return size;
  }
  
  public void addToSize(long delta) {
    size += delta;
  }

  @Override
  public long getStartTimestamp() {
    return super.getStartTimestamp();
  }

  @Override
  public long getEndTimestamp() {
    return timeLeaving;
  }

  public void setTimeEntering(long timeEntering) {
    super.setTime(timeEntering);
  }

  public void setTimeLeaving(long timeLeaving) {
    this.timeLeaving = timeLeaving;
  }

  public long getConnectionId() {
    return connectionNb;
  }

  @Override
  public String toString() {
    return toString(true);
  }

  /**
   * When all is false, the content is left out and the attachment is not read at all.
   */
  public String toString(boolean all) {
    if (all) {
      return new StringBuilder()
      .append("\n")
      .append("Size: ").append( size )
      .append("\n")
      .append("Start: ").append( getStartTimestamp() )
      .append("\n")
      .append("Stop: ").append( getEndTimestamp() )
      .append(super.toString()).append("\n")
      .append( contentToString() )
      .toString();
    } else {
      return new StringBuilder()
      .append("\n")
      .append("Size: ").append( size )
      .append("\n")
      .append("Start: ").append( getStartTimestamp() )
      .append("\n")
      .append("Stop: ").append( getEndTimestamp() )
      .append(super.toString())
      .toString();
    }
  }
  
  /**
   * Reads the attachment in chunks of 1024 bytes until end of stream, appending each chunk as
   * formatted by HttpRecorderCore. An IOException ends the read as end of stream would, keeping
   * the text built so far. With no content, the result is an empty string.
   */
  private String contentToString() {
    String ret = "";
    long totalBytes = 0;
    int bytesRead = 0;
    int readBufferSize = 1024;
    byte[] buffer = null;
    if (content != null) {
      final InputStream is = content.createInputStream();
      bytesRead = 0;
      buffer = new byte[readBufferSize];
      while (bytesRead != -1) {
        try {
          bytesRead = is.read(buffer, 0, readBufferSize);
        } catch (IOException e) {
          e.printStackTrace();
          bytesRead = -1;
        }
        if (bytesRead != -1) {
          totalBytes += bytesRead;
          ret += HttpRecorderCore.formatToString(buffer, bytesRead);
        }
      }

      // A failure while closing is ignored, since the text has already been built.
      try {
        is.close();
      } catch (IOException e) {
      }
    }
    return ret;
  }  

}
