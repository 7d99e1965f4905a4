package com.ibm.rational.test.lt.sdksamples.editor.socket.providers;

import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;

/**
 * Content provider for socket receive elements.
 */
public class SoReceiveContentProvider extends ExtContentProvider
{
		
}	/* end of class */
