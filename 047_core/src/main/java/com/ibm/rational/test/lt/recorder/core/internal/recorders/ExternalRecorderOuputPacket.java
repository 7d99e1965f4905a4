package com.ibm.rational.test.lt.recorder.core.internal.recorders;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.external.IExternalRecorderPacket;

/**
 * Abstract basic implementation of external recorder output packet.
 */
public abstract class ExternalRecorderOuputPacket implements IExternalRecorderPacket
{
  /**
   * Version UID for serialization.
   */
  private static final long serialVersionUID = -6028272817894488683L;

  /**
   * Start time stamp of content. (logical time)
   */
  private long startTimeStamp;

  /**
   * End time stamp of content. (logical time)
   */
  private long endTimeStamp;

  /**
   * Embedded IPacketAttachment
   */
  private IPacketAttachment content;

  /**
   * Id of the recorder from which this packets has been sent. 
   */
  private short recorderId;

  /**
   * Constructor
   * 
   * @param recorderId Id of the recorder from which this packets has been sent.
   */
  public ExternalRecorderOuputPacket(short recorderId)
  {
    super();
    this.recorderId = recorderId;
  }  
  
  @Override
  public short getRecorderId()
  {
    return recorderId;
  }

  @Override
  public IPacketAttachment getContent()
  {
    return content;
  }

  /**
   * Both timestamps are logical time values and stay 0 until a subclass or a class in this package
   * sets them.
   */
  public long getEndTimestamp()
  {
    return endTimeStamp;
  }

  @Override
  public String getPacketType()
  {
    // The type identifier is fixed and shared by every subclass, whatever the content is.
    return "com.ibm.rational.test.lt.recorder.core.externalRecorderPacket"; //$NON-NLS-1$
  }

  @Override
  public int getPacketVersion()
  {
    return 1;
  }

  @Override
  public long getSize()
  {
    // The size is a constant and does not depend on the attached content.
    return 12;
  }

  @Override
  public long getStartTimestamp()
  {
    return startTimeStamp;
  }

  /**
   * @param startTimeStamp
   *          the startTimeStamp to set
   */
  protected void setStartTimeStamp(long startTimeStamp)
  {
    this.startTimeStamp = startTimeStamp;
  }

  /**
   * @param endTimeStamp
   *          the endTimeStamp to set
   */
  void setEndTimeStamp(long endTimeStamp)
  {
    // Unlike the other setters this one is package-private, so only classes in this package can
    // set the end time.
    this.endTimeStamp = endTimeStamp;
  }

  /**
   * @param content
   *          the content to set
   */
  protected void setContent(IPacketAttachment content)
  {
    // Content stays null until a subclass sets it.
    this.content = content;
  }
}
