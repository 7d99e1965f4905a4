package com.ibm.rational.test.lt.ui.moeb.views.elements;

import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.eclipse.swt.dnd.ByteArrayTransfer;

/** A drag and drop transfer of serializable objects, carried as their serialized bytes. */
public abstract class AbstractSerializableTransfer extends ByteArrayTransfer {

	/** The bytes of an object; null when it can't be serialized. */
	protected byte[] convertToByteArray(Object object) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ObjectOutputStream oos = new ObjectOutputStream(out)) {
			oos.writeObject(object);
		} catch (IOException e) {
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, e);
			return null;
		}
		return out.toByteArray();
	}

	/** The object of its bytes; null when they hold none. */
	protected Object restoreFromByteArray(byte[] bytes) {
		try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
			return ois.readObject();
		} catch (IOException | ClassNotFoundException e) {
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, e);
			return null;
		}
	}
}
