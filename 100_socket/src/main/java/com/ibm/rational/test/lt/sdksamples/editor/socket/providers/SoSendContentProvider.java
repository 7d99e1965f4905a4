package com.ibm.rational.test.lt.sdksamples.editor.socket.providers;

import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;

/**
 * The content provider for socket Send elements; it relies entirely on
 * the framework's default behavior.
 */
public class SoSendContentProvider extends ExtContentProvider
{
}
