/*
 * Inherits all behaviour unchanged from the custom code action it extends.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.actions;

import com.ibm.rational.test.lt.testeditor.main.providers.action.NewCustomCodeAction;

public class NewWebUIJSCustomCodeAction extends NewCustomCodeAction{
}
