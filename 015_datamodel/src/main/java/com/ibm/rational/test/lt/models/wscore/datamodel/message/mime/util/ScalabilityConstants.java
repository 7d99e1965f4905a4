package com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.util;

/**
 * Every threshold is an int product widened to long only on assignment, so a factor that pushes it
 * past Integer.MAX_VALUE (for example 1024*1024*2048) would wrap before being stored.
 */
public class ScalabilityConstants {
	
  private static ScalabilityConstants INSTANCE = null;
  
  /**
   * Created on first call. The getters read static fields, so every instance returns the same
   * values.
   */
  public static ScalabilityConstants getInstance(){
    if(INSTANCE == null ) {
      INSTANCE = new ScalabilityConstants();
    }
    return INSTANCE;
  }
  
  
  
  
  /***
   * If the message to receive is greater than this size, only a part
   * of the message is kept and recorded
   */
  public static long MAX_SIZE_MESSAGE_XML_RECEIVED = 1024*1024*3;

  /***
   * If a received text message is greater than this size, it is truncated (set from the
   * preferences when the UI starts)
   */
  public static long MAX_SIZE_MESSAGE_TXT_RECEIVED = 1024*1024*3;
  /**
   * 3 * 1024 * 1024 = 3,145,728. The XML sent, file substitution and AppScan limits use the same
   * value.
   */
  public long getLengthForMAX_SIZE_MESSAGE_XML_RECEIVED(){
    return MAX_SIZE_MESSAGE_XML_RECEIVED;
  }
  
  
  /***
   * If the message to send is greater than this size, only a part
   * of the message is used
   */
  private static long MAX_SIZE_MESSAGE_XML_SENT = 1024*1024*3;
  public long getLengthForMAX_SIZE_MESSAGE_XML_SENT(){
    return MAX_SIZE_MESSAGE_XML_SENT;
  }
  
  
  
  /***
   * If the message to receive is greater than this size, only a part
   * of the message items is kept and recorded
   */
  private static long MAX_SIZE_MESSAGE_ITEMS_RECEIVED = 1024*1024*6;
  /**
   * 6 * 1024 * 1024 = 6,291,456, twice the XML received limit.
   */
  public long getLengthForMAX_SIZE_MESSAGE_ITEMS_RECEIVED(){
    return MAX_SIZE_MESSAGE_ITEMS_RECEIVED;
  }
  
  /***
   * If the attachment message to receive is greater than this size, only a part
   * of the message items is kept and recorded
   */
  private static long MAX_SIZE_ATTACHMENT_MESSAGE_ITEMS_RECEIVED = 1024*1024*5;
  /**
   * 5 * 1024 * 1024 = 5,242,880.
   */
  public long getLengthForMAX_SIZE_ATTACHMENT_MESSAGE_ITEMS_RECEIVED(){
    return MAX_SIZE_ATTACHMENT_MESSAGE_ITEMS_RECEIVED;
  }
  
  
  
  /***
   * If the message to send is greater than this size, only a part
   * of the message items is used
   */
  private static long MAX_SIZE_MESSAGE_ITEMS_SENT_FOR_FileContentSubstitutionByString = 1024*1024*3;
  public long getLengthForMAX_SIZE_MESSAGE_ITEMS_SENT_FOR_FileContentSubstitutionByString(){
    return MAX_SIZE_MESSAGE_ITEMS_SENT_FOR_FileContentSubstitutionByString;
  }
  
  
  
  /***
   * If the message to send is greater than this size, only a part
   * of the message is used
   */
  private static long MAX_SIZE_MESSAGE_ITEMS_FOR_APPSCAN = 1024 * 1024 * 3;
  public long getLengthForMAX_SIZE_MESSAGE_ITEMS_FOR_APPSCAN(){
    return MAX_SIZE_MESSAGE_ITEMS_FOR_APPSCAN;
  }
  
  
  /***
   * if far {@link NamedElement} is greater than this threshold, the content
   * is truncated
   */
  private static long MAX_SIZE = 1024*1024*30;
  /**
   * 30 * 1024 * 1024 = 31,457,280, the largest threshold here.
   */
  public long getLengthForMAX_SIZE(){
    return MAX_SIZE;
  }
  
  
  /***
   * If the string for logging is greater than this threshold, truncation is done
   */
  private static long MAX_SIZE_MESSAGE_FOR_LOGGING_STRING = 1024*5;
  /**
   * 5 * 1024 = 5,120.
   */
  public long getLengthForMAX_SIZE_MESSAGE_FOR_LOGGING_STRING(){
    return MAX_SIZE_MESSAGE_FOR_LOGGING_STRING;
  }
  
  /***
   * if far {@link NamedElement} is greater than this threshold, the content
   * is compressed
   */
  private static long lengthBeforeCompressingTextObject = 1024*100;
  /**
   * 100 * 1024 = 102,400, far below the 31,457,280 truncation threshold.
   */
  public long getLengthForlengthBeforeCompressingTextObject(){
    return lengthBeforeCompressingTextObject;
  }
    
  
  /**
   * Le string to add for truncattion
   */
  public static final String STRING_TRUNCATED ="... ... ...";
  
}
