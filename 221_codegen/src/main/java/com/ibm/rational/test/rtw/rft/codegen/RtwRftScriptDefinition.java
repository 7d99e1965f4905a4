/*
 * Script definition that behaves like the inherited test script definition, but during init it
 * also registers the RFT project dependency extension on the project configuration.
 */
package com.ibm.rational.test.rtw.rft.codegen;

import com.ibm.rational.test.lt.codegen.core.config.InitializationException;
import com.ibm.rational.test.lt.codegen.core.lang.IStructureDefinition;
import com.ibm.rational.test.lt.codegen.lttest.lang.LTTestScriptDefinition;

public class RtwRftScriptDefinition extends LTTestScriptDefinition implements IStructureDefinition {
    // Project dependency extension id
    private static final String FT_PROJECT_DEPENDANCIES = "com.ibm.rational.test.rtw.rft.codegen.RtwRftProjectDependancies";

    public RtwRftScriptDefinition() throws InitializationException { 
        super();
    }
    
    @Override
    public void init( Object initData ) throws InitializationException 
    {
        // The superclass init runs before the extension is added to the inherited projConfig. The
        // translator adds the same extension id again for each invocation.
        super.init(initData);
        
        // Add the project dependency as a relevant extension
        projConfig.addRelevantExtension( FT_PROJECT_DEPENDANCIES );
    }
}
