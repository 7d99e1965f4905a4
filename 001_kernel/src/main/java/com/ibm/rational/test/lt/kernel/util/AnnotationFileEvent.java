package com.ibm.rational.test.lt.kernel.util;

import org.eclipse.hyades.test.common.event.EventProperty;
import org.eclipse.hyades.test.common.event.ExecutionEvent;

public class AnnotationFileEvent extends ExecutionEvent {

  public static final String FILEPROPERTYNAME = "filePath";
  public static final String FILEPROPERTYTYPE = "String";
  private String fileName;

  protected String getXMLRoot() {
    return "annotationFileEvent";
  }

  /**
   * Sets the annotation file name and adds it as a property.
   * @param fileName the annotation file path
   */
  public void setFileName(String fileName) {
    // The field keeps only the latest name, while every call appends another filePath property.
    this.fileName = fileName;
    
    EventProperty prop = new EventProperty();
    prop.setName(FILEPROPERTYNAME);
    prop.setType(FILEPROPERTYTYPE);
    prop.setValue(fileName);
    getProperties().add(prop);
  }

  /**
   * @return the annotation file path
   */
  public String getFileName() {
    return fileName;
  }

}
