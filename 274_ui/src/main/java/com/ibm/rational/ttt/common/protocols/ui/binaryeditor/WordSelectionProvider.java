package com.ibm.rational.ttt.common.protocols.ui.binaryeditor;

import org.eclipse.swt.graphics.Point;

import com.ibm.rational.ttt.common.protocols.ui.encodings.ICharacterEncoding;

/**
 * Selects the word of the character clicked in a binary editor: the characters around it that are
 * letters or digits, decoded in the editor's encoding. A click on another character selects it.
 */
public class WordSelectionProvider implements ISelectionProvider {

	public Point makeSelection(int offset, BinaryEditor editor) {
		byte[] data = editor.getBytes();
		if (data == null || offset < 0 || offset >= data.length)
			return null;
		int first = offset, last = editor.getLastOffsetOfByteSequence(offset);
		if (!isWordPart(data, offset, editor.getCharacterEncoding()))
			return new Point(first, last);
		while (first > 0) {
			int previous = editor.getFirstOffsetOfByteSequence(first - 1);
			if (!isWordPart(data, previous, editor.getCharacterEncoding()))
				break;
			first = previous;
		}
		while (last + 1 < data.length && isWordPart(data, last + 1, editor.getCharacterEncoding()))
			last = editor.getLastOffsetOfByteSequence(last + 1);
		return new Point(first, last);
	}

	private static boolean isWordPart(byte[] data, int offset, ICharacterEncoding encoding) {
		int codePoint = encoding.decode(new ByteProvider(data, offset));
		return codePoint >= 0 && Character.isLetterOrDigit(codePoint);
	}
}
