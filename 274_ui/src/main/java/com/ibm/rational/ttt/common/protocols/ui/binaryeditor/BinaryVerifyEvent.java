package com.ibm.rational.ttt.common.protocols.ui.binaryeditor;

import org.eclipse.swt.widgets.Widget;

/**
 * An edit of the bytes of a binary editor, before it is made: the bytes from start to end are
 * replaced by data (null for a removal). A listener sets doit to false to refuse the edit.
 */
public class BinaryVerifyEvent {
	public Widget widget;
	public byte[] data;
	public int start;
	public int end;
	public boolean doit;
}
