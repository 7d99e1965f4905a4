package com.ibm.rational.test.rtw.webgui.dft.execution;

/**
 * Each constant carries a fully qualified model type name; NONE carries display text instead.
 */
public enum ActionElementType {

	// This is used to decide such element type of action, which is selected by
	// the users of DFT scheduling. TestInvocation type : Means it is
	// a single script
	// CompoundTest Invocation type: Means it is a group of multiple test scripts
	
	COMPOUNDTESTTYPE("com.ibm.rational.test.common.models.behavior.CBCompoundTestInvocation"), 
	RTWWEBTESTTYPE("com.ibm.rational.test.common.models.behavior.CBTestInvocation"), 
	RTWRFTTESTTYPE("com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftTestInvocation"),
	NONE("Invalid Test");
	 
	  private String value;

      ActionElementType(String name)
      {
    	  this.value = name;
      }
      /**
       * Returns the type name given to the constant.
       */
      public String getValue()
      {
    	  return this.value;
      }

}
