/*
 * Passes test suite generation requested through IRpt on to TestgenUstcUtil, always asking for
 * both the recording model and the binary file.
 */
package com.ibm.rational.test.lt.recorder.ws.testgen.ustc;

import com.ibm.rational.ttt.ustc.core.model.ArchivedCall;
import com.ibm.rational.ttt.ustc.ui.testgen.IRpt;
import com.ibm.rational.ttt.ustc.ui.testgen.TestSuiteContent;

import java.util.List;

/**
 * This class is to interface with ustc
 *
 */

public class RptUstcInterface implements IRpt {

    public RptUstcInterface() {
        super();
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.ttt.ustc.ui.testgen.IRpt#doGenerateTestSuite(com.ibm.rational.ttt.ustc.ui.testgen.TestSuiteContent, java.util.List)
     */
    public void doGenerateTestSuite(TestSuiteContent contents, List<ArchivedCall> callList ) {
        // Both flags are forced true on contents before delegating, overriding whatever the caller
        // set.
        contents.setGenRecModelNeeded(true);
        contents.setGenBinaryFileNeeded(true);
        TestgenUstcUtil.doGenerateTestSuite(contents, callList );
        
    }
    
}
