/*
 * Declares a layout provider that adds nothing to LtLayoutProvider's inherited behavior.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.layout;

import com.ibm.rational.test.lt.testeditor.main.providers.LtLayoutProvider;

public class TestSupportLayoutProvider extends LtLayoutProvider {

}
