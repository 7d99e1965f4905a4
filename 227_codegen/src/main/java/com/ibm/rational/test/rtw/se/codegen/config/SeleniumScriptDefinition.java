/*
 * Extends the base test script definition so that initialising it also registers the Selenium
 * project dependency extension with the project configuration.
 */
package com.ibm.rational.test.rtw.se.codegen.config;

import com.ibm.rational.test.lt.codegen.core.config.InitializationException;
import com.ibm.rational.test.lt.codegen.core.lang.IStructureDefinition;
import com.ibm.rational.test.lt.codegen.lttest.lang.LTTestScriptDefinition;

/**
 * Class which defines the specific Selenium system capabilities.
 */

public class SeleniumScriptDefinition extends LTTestScriptDefinition implements IStructureDefinition {
    
    public SeleniumScriptDefinition() throws InitializationException {
        super();
        
    }
    
    @Override
    public void init(Object initData) throws InitializationException {
        // Base initialisation runs first, and the registration below then uses projConfig from the
        // base class.
        super.init(initData);
        
        /* register the Selenium project dependencies */
        projConfig.addRelevantExtension("com.ibm.rational.test.rtw.se.codegen.seleniumProjectDependencies");
        
    }
}
