package com.ibm.rational.test.lt.ui.ws.contents;

import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;

/** The tree content of web-service element types in the test editor. */
public abstract class AbstractWSContentProvider extends ExtContentProvider {
}
