/*
 * Layout provider for recorded web UI actions that adds nothing of its own.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;

public class WebUIRecordedActionsLayout extends ExtLayoutProvider
{
}
