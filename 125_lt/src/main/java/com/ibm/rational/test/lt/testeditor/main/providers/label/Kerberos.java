/*
 * Label provider that adds nothing, so all text and images come from DefaultLabelProvider.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.rational.test.lt.testeditor.main.providers.DefaultLabelProvider;

public class Kerberos extends DefaultLabelProvider {
	
}
