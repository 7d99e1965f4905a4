package com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators;

import com.ibm.rational.test.lt.recorder.core.extensibility.BaseClientDecorator;

/**
 * Browser decorator abstract ancestor
 * 
 */
public abstract class BrowserDecorator
		extends BaseClientDecorator
{
}
