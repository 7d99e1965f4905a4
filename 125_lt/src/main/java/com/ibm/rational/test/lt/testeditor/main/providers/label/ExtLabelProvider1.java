/*
 * Label provider that adds nothing of its own to DefaultLabelProvider.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.rational.test.lt.testeditor.main.providers.DefaultLabelProvider;

public class ExtLabelProvider1 extends DefaultLabelProvider
{
}
