package com.ibm.rational.ttt.common.protocols.ui.encodings;

import org.eclipse.swt.widgets.Widget;

/**
 * The encoding of a binary editor is about to change to encoding. A listener sets doit to false
 * to keep the current one.
 */
public class CharacterEncodingEvent {
	public Widget widget;
	public ICharacterEncoding encoding;
	public boolean doit;
}
