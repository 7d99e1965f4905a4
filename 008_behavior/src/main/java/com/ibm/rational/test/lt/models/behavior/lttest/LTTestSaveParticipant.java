/*
 * Action element that supplies a description string through getElementDescription.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.common.models.behavior.CBActionElement;

public interface LTTestSaveParticipant extends CBActionElement  {


	String getElementDescription();

} //LTTestSaveParticipant
