package com.ibm.rational.test.lt.testeditor.main.providers.layout;

import com.ibm.rational.test.lt.testeditor.main.providers.LtLayoutProvider;

/**
 * Basic layout provider for containers
 */
public class ElementContainerLayoutProvider extends LtLayoutProvider {

}
