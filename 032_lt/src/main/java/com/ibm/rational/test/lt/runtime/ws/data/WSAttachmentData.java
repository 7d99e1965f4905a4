package com.ibm.rational.test.lt.runtime.ws.data;

import java.io.Serializable;

/**
 * One attachment of a recorded Axis SOAP message: its content id and type, its bytes and its other
 * MIME headers (one "Name: value\r\n" line each). Serialized with the call data that holds it.
 */
public class WSAttachmentData implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Property contentId
   */
  private String contentId;

  /**
   * Property contentType
   */
  private String contentType;

  /**
   * Property objectData
   */
  private byte[] objectData;

  /**
   * Property otherAttachmentHeaders
   */
  private String otherAttachmentHeaders;

  public String getContentId() {
    return contentId;
  }

  public void setContentId(String contentId_) {
    this.contentId = contentId_;
  }

  public String getContentType() {
    return contentType;
  }

  public void setContentType(String contentType_) {
    this.contentType = contentType_;
  }

  public byte[] getObjectData() {
    return objectData;
  }

  public void setObjectData(byte[] objectData_) {
    this.objectData = objectData_;
  }

  public String getOtherAttachmentHeaders() {
    return otherAttachmentHeaders;
  }

  public void setOtherAttachmentHeaders(String otherAttachmentHeaders_) {
    this.otherAttachmentHeaders = otherAttachmentHeaders_;
  }
}
