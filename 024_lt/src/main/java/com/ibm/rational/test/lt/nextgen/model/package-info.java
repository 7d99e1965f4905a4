/**
 * Qualifies the model package's XML elements in the MajordomoConfiguration namespace.
 */
@XmlSchema(namespace = "http://www.example.org/MajordomoConfiguration", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ibm.rational.test.lt.nextgen.model;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
