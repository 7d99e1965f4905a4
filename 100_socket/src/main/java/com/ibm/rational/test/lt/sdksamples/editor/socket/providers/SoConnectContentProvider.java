package com.ibm.rational.test.lt.sdksamples.editor.socket.providers;

import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;

/**
 * Content provider for socket connect elements.
 */
public class SoConnectContentProvider extends ExtContentProvider
{
}
