/*
 * Container handler for the test element itself; it does not create new test elements.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.extensions.BaseContainerActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

public class TestActionHandler
extends BaseContainerActionHandler
  {
	  
	public TestActionHandler ()
	  {
	    super();
	  }

	@Override
	public CBActionElement createNew (IAddChangeContext context)     
      { 
		// Test elements are never created here, so any call throws.
		throw new UnsupportedOperationException();
	  }

}
