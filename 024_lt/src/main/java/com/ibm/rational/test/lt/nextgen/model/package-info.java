@XmlSchema(namespace = "http://www.example.org/MajordomoConfiguration", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ibm.rational.test.lt.nextgen.model;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
