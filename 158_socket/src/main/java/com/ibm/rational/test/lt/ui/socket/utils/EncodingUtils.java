package com.ibm.rational.test.lt.ui.socket.utils;

import com.ibm.rational.test.lt.core.socket.model.SckEncodingProvider;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.ui.socket.prefs.SckEditorPrefs;
import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.BinaryEditor;
import com.ibm.rational.ttt.common.protocols.ui.encodings.CharacterEncodingFactory;
import com.ibm.rational.ttt.common.protocols.ui.encodings.CharacterEncodingListener;
import com.ibm.rational.ttt.common.protocols.ui.encodings.ICharacterEncoding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Utility methods to help with character encodings.
 */
public final class EncodingUtils
{
	/**
	 * A key (string) for storing the socket data host element on a binary editor widget.
	 */
	public static final String SOCKET_DATA_HOST_ELEMENT = "socketDataHostElement"; //$NON-NLS-1$

	/**
	 * A key (string) for storing the encoding change listener on a binary editor widget.
	 */
	public static final String ENCODING_CHANGE_LISTENER = "encodingChangeListener"; //$NON-NLS-1$

	/**
	 * This method determines which encoding to use for presenting data in a character encoding aware editor.
	 * @param encodingProvider the data host/element used to get the encoding
	 * @return a character encoding
	 */
	public static String getEncoding(SckEncodingProvider encodingProvider) {
		// The encoding recorded in the model wins; the binary editor preference is only the
		// fallback when the model gives none.
		String encoding = ModelLookupUtils.getEncoding(encodingProvider);
		if (encoding == null) {
			encoding = SckEditorPrefs.getEditorPrefs().getBinaryEditorEncoding();
		}
		return encoding;
	}
		
	/**
	 * Explicitly set the binary editor character encoding. The stored encoding change listener,
	 * if any, is detached while the encoding is set.
	 * @param binaryEditor the binary editor with character encoding aware decoration
	 * @param encoding the character encoding to use for decoration
	 */
	public static void setExplicitlyCharacterEncoding(BinaryEditor binaryEditor, String encoding) {
		// The listener is detached so that this programmatic change does not reach it as if the
		// user had picked an encoding. It is re-attached afterwards only if one was stored under
		// ENCODING_CHANGE_LISTENER.
		CharacterEncodingListener listener = (CharacterEncodingListener) binaryEditor.getData(ENCODING_CHANGE_LISTENER);
		if (listener != null) {
			binaryEditor.removeCharacterEncodingListener(listener);
		}
		binaryEditor.setCharacterEncoding(CharacterEncodingFactory.GetDefault().forIANAName(encoding));
		if (listener != null) {
			binaryEditor.addCharacterEncodingListener(listener);
		}
	}
	
	/**
	 * Get the character encoding public name for a character encoding IANA name.
	 * @param ianaName a character encoding IANA name
	 */
	public static String getPublicName(String ianaName) {
		String publicName = null;
		// An unknown IANA name yields no encoding, so the result is null in that case.
		ICharacterEncoding characterEncoding = CharacterEncodingFactory.GetDefault().forIANAName(ianaName);
		if (characterEncoding != null) {
			publicName = characterEncoding.getPublicName();
		}
		return publicName;
	}

	/**
	 * Get the character encoding IANA name for a character encoding public name.
	 * @param publicName a character encoding public name
	 */
	public static String getIANAName(String publicName) {
		// This is a linear scan that returns the first encoding whose public name matches, or null
		// if none does. A null publicName never matches.
		Iterator<ICharacterEncoding> i = CharacterEncodingFactory.GetDefault().iterator();
		while (i.hasNext()) {
			ICharacterEncoding characterEncoding = i.next();
			if (characterEncoding.getPublicName().equals(publicName)) {
				return characterEncoding.getIANAName();
			}
		}
		return null;
	}

	/**
	 * Get the character encoding default IANA name.
	 */
	public static String getDefaultEncodingIANAName() {
		return CharacterEncodingFactory.GetDefault().getDefaultEncoding().getIANAName();
	}

	/**
	 * Determine if the encoding is the default binary editor encoding
	 * @param ianaName an encoding IANA name
	 * @return true if the encoding is the default binary editor encoding.
	 */
	public static boolean isDefaultBinaryEditorEncoding(String ianaName) {
		return CharacterEncodingFactory.GetDefault().getDefaultEncoding().getIANAName().equals(ianaName);
	}
	
	/**
	 * Get all character encodings.
	 * @return an array of all character encodings
	 */
	public static ICharacterEncoding[] getAllEncodings() {
		List<ICharacterEncoding> list = new ArrayList<ICharacterEncoding>();
		for (Iterator<ICharacterEncoding> i = CharacterEncodingFactory.GetDefault().iterator(); i.hasNext();) {
			ICharacterEncoding encoding = i.next();
			list.add(encoding);
		}
		// The order is the factory iteration order.
		return list.toArray(new ICharacterEncoding[list.size()]);
	}
	
	/**
	 * A helper method to compute the encoded bytes of a specified string in the specified encoding.
	 * @param encoding the character encoding
	 * @param searchText the string to encode
	 * @return an array of bytes representing the encoded specified string
	 */
	public static byte[] getEncodedBytes(ICharacterEncoding encoding, String searchText) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			int codePoint;
			byte[] encodedBytes;
			// The loop steps by code points, not chars. A supplementary character is a surrogate
			// pair of two chars (charCount 2) and is encoded once as a whole.
			for (int i = 0; i < searchText.length(); i += Character.charCount(codePoint)) {
				codePoint = searchText.codePointAt(i);
				encodedBytes = encoding.encode(codePoint);
				// A code point the encoding cannot encode is dropped silently, so the result may
				// be shorter than the text suggests. An empty string gives an empty array.
				if (encodedBytes != null) {
					baos.write(encodedBytes);
				}
			}
		} catch (IOException ioe) {
			// ignore
		} finally {
			try {
				baos.close();
			} catch (IOException ioe) {
				// ignore
			}
		}
		// Closing a ByteArrayOutputStream has no effect, so its bytes are still readable here.
		return baos.toByteArray();
	}
}
