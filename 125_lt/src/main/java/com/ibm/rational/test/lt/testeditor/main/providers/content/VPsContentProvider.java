/*
 * Content provider that keeps every inherited behaviour, overriding nothing.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.content;

import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;

public class VPsContentProvider extends ExtContentProvider {

}
