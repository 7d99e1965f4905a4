package com.ibm.rational.test.rtw.webgui.recorder.util;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebPacket;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.rtw.webgui.recorder.RecorderActivator;
import com.ibm.team.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * The Class SerializationUtilities.
 * 
 * This is a utility class to serialize and deserialize the objects
 */

public class SerializationUtilities {

	/**
	 * Serializable to byte array.
	 *
	 * @param ser
	 *            the ser
	 * @return the byte[]
	 */
	public static byte[] serializable2ByteArray(Serializable ser) {
		// Returns null when serialization fails; the failure is only logged.
		ObjectOutputStream oos = null;
		byte[] data = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(ser);
			data = baos.toByteArray();
		} catch (Exception e) {
			if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69))
				PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0028E_RECORDER_SERIALIZATIONEXCEPTION", 69,
						e);
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					// No need to handle
				}
			}
		}
		return data;

	}

	/**
	 * De serialize from recorder packet.
	 *
	 * @param recPacket
	 *            the rec packet
	 * @return the jSON object
	 */
	public static JSONObject deSerializeFromRecorderPacket(IRecorderPacket recPacket) {
		// Only a MoebPacket has the byte payload read here; any other packet type, or null, gives
		// null.
		if (recPacket instanceof MoebPacket) {
			ObjectInputStream ois = null;
			JSONObject json = null;
			Reader sr = null;
			try {
				ois = new ObjectInputStream(
						new BufferedInputStream(new ByteArrayInputStream(((MoebPacket) recPacket).getData())));
				@SuppressWarnings("unchecked")
				ArrayList<String> actions = (ArrayList<String>) ois.readObject();
				sr = new StringReader(actions.get(0));
				json = JSONObject.parse(sr);
				return json;
			} catch (Exception e) {
				if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69))
					PDLog.INSTANCE.log(RecorderActivator.INSTANCE,
							"CRRTWW0028E_RECORDER_SERIALIZATIONEXCEPTION", 69, e);
			} finally {
				if (ois != null) {
					try {
						ois.close();
					} catch (IOException e) {
						// No need to handle
					}
				}
				if (sr != null) {
					try {
						sr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}

	/**
	 * To string.
	 *
	 * @param recPacket
	 *            the rec packet
	 * @return the string
	 */
	public static String webPacketToString(IRecorderPacket recPacket) {
		JSONObject jsonObj = deSerializeFromRecorderPacket(recPacket);
		return jsonObj == null ? null : jsonObj.toString();
	}
}
