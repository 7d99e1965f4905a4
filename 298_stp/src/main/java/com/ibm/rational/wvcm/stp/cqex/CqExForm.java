package com.ibm.rational.wvcm.stp.cqex;

import com.ibm.rational.wvcm.stp.cq.CqUserDbMember;

import javax.wvcm.PropertyNameList;
import javax.wvcm.WvcmException;

/**
 * Extends the team-only property on CqUserDbMember
 */
public interface CqExForm extends CqUserDbMember
{
  /**
   * The wDAV property to get the information needed to populate the XML for THIS form.
   */
  public static final PropertyNameList.PropertyName<String> FORM_DATA_AS_XML = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "form-data-as-xml");
  /**
   * The wDAV property to get the information needed to populate the XML for the current user
   */
  public static final PropertyNameList.PropertyName<String> FORM_DATA_AS_XML_FOR_USER = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY",
      "form-data-as-xml-for-user");

  /**
   * Getters declare WvcmException, but the matching setters declare none, so calling a setter
   * needs no checked-exception handling.
   */
  public Boolean getIsDefaultModify() throws WvcmException;

  public void setIsDefaultModify(Boolean isDefaultMod);

  public Boolean getIsDefaultSubmit() throws WvcmException;

  public void setIsDefaultSubmit(Boolean isDefaultSub);

  /**
   * Form data as XML for this form; the ForUser getter below gives the same for the current user.
   */
  public String getFormDataAsXml() throws WvcmException;

  public String getFormDataAsXmlForUser() throws WvcmException;
}
