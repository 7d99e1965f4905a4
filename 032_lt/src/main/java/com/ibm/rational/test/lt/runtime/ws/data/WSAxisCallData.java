package com.ibm.rational.test.lt.runtime.ws.data;

/**
 * Axis SOAP call record: the common call data plus the raw request and response SOAP bytes and
 * their attachments. All added fields are null until set.
 */
public class WSAxisCallData extends WSCommonCallData {
  /**
   * Kept fixed so data serialized with this value stays readable; changing it makes earlier
   * serialized instances fail to load.
   */
  private static final long serialVersionUID = -1984762258903375250L;

  /**
   * Property targetService
   */
  private String targetService;

  /**
   * Property requestSoap
   */
  private byte[] requestSoap;

  /**
   * Property requestAttachments
   */
  private WSAttachmentData[] requestAttachments;

  /**
   * Property responseSoap
   */
  private byte[] responseSoap;

  /**
   * Property responseAttachments
   */
  private WSAttachmentData[] responseAttachments;

  /**
   * Default constructor
   */
  public WSAxisCallData() {
    super();
  }

  /**
   * Gets property targetService
   */
  public String getTargetService() {
    return targetService;
  }

  /**
   * Sets property targetService
   */
  public void setTargetService(String targetService_) {
    this.targetService = targetService_;
  }

  /**
   * Gets property requestSoap
   */
  public byte[] getRequestSoap() {
    // Arrays are returned and stored by reference, not copied, so changes made by the caller show
    // through this object.
    return requestSoap;
  }

  /**
   * Sets property requestSoap
   */
  public void setRequestSoap(byte[] requestSoap_) {
    this.requestSoap = requestSoap_;
  }

  /**
   * Gets property requestAttachments
   */
  public WSAttachmentData[] getRequestAttachments() {
    return requestAttachments;
  }

  /**
   * Sets property requestAttachments
   */
  public void setRequestAttachments(WSAttachmentData[] requestAttachments_) {
    this.requestAttachments = requestAttachments_;
  }

  /**
   * Gets property responseSoap
   */
  public byte[] getResponseSoap() {
    return responseSoap;
  }

  /**
   * Sets property responseSoap
   */
  public void setResponseSoap(byte[] responseSoap_) {
    this.responseSoap = responseSoap_;
  }

  /**
   * Gets property responseAttachments
   */
  public WSAttachmentData[] getResponseAttachments() {
    return responseAttachments;
  }

  /**
   * Sets property responseAttachments
   */
  public void setResponseAttachments(WSAttachmentData[] responseAttachments_) {
    this.responseAttachments = responseAttachments_;
  }

}
