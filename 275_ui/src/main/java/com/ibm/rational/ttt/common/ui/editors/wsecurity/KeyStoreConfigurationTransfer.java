/*
 * Carries key store configurations as bytes for SWT data transfer under one registered type name.
 * serialize writes each configuration as a fixed record, and deserialize reads the records back in
 * the same order until the buffer is used up, rebuilding the model objects through the security
 * creation utilities. If the stream fails, either method logs the failure and returns null.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyStoreConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.SecurityCreationUtil;
import com.ibm.rational.ttt.common.ui.CUIActivator;
import com.ibm.rational.ttt.common.ustc.log.Log;
import com.ibm.rational.ttt.common.ustc.resources.resolver.ResourceProxyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.eclipse.swt.dnd.ByteArrayTransfer;

public class KeyStoreConfigurationTransfer extends ByteArrayTransfer {

	private static final String TYPE_NAME = "KeyStoreConfigurationTransfer";
	/**
	 * Registered once, when the class is loaded.
	 */
	private static final int TYPE_ID = registerType(TYPE_NAME);
	private static KeyStoreConfigurationTransfer instance = null;

	/**
	 * Lazily created shared instance; the constructor is private, so this is the only way to get
	 * one.
	 */
	public static KeyStoreConfigurationTransfer getInstance() {
		if (instance == null) {
			instance = new KeyStoreConfigurationTransfer();
		}
		return instance;
	}
	
	private KeyStoreConfigurationTransfer() {
		super();
	}

	protected int[] getTypeIds() {
		return new int[] { TYPE_ID };
	}

	protected String[] getTypeNames() {
		return new String[] { TYPE_NAME };
	}

	public static byte[] serialize(KeyStoreConfiguration[] keys) {
	    try {
	        // write data to a byte array
	        ByteArrayOutputStream out = new ByteArrayOutputStream();
	        DataOutputStream dos = new DataOutputStream(out);
	        // Each key becomes one record: alias, portable resource path, timestamp as a long,
	        // then password. Each string is modified UTF-8 preceded by a two-byte length, so one
	        // record takes 2+alias+2+path+8+2+password bytes. An empty array gives an empty
	        // buffer. A null string makes writeUTF throw NullPointerException, which is not caught
	        // here. A string over 65535 encoded bytes throws UTFDataFormatException, which is
	        // logged, and null is returned.
	        for (int i = 0; i < keys.length; i++) {
	        	// Alias
	        	KeyStoreConfiguration key = keys[i];
	        	dos.writeUTF(key.getAlias());
	        	// KeyInfo
	        	KeyConfiguration kc = key.getKeyConfiguration();
	        	dos.writeUTF(kc.getResourceProxy().getPortablePath());
	        	dos.writeLong(kc.getResourceProxy().getTimeStamp());
	        	dos.writeUTF(kc.getPassWord());
	        }
	        // DataOutputStream writes straight through to the byte stream, so the buffer is
	        // already complete before the close calls.
	        byte[] buf = out.toByteArray();
	        dos.close();
	        out.close();
	        return buf;
	    } catch (IOException e) {
			Log.log(CUIActivator.getDefault(),
				"RPWH0009W_UNABLE_TO_SERIALIZE_DATA",
				"", e);
	    }
		return null;
	}
	
	public static KeyStoreConfiguration[] deserialize(byte[] buffer) {
		if (buffer == null) {
            return null;
        }
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(buffer);
			DataInputStream dis = new DataInputStream(in);
			ArrayList<KeyStoreConfiguration> keys = new ArrayList<KeyStoreConfiguration>();
			// Reads whole records until no bytes remain. A truncated record raises EOFException,
			// so the method logs and returns null instead of a partial array. An empty buffer
			// yields an empty array.
			while (dis.available() > 0) {
				String alias 	= dis.readUTF();
				String path  	= dis.readUTF();
				long time 		= dis.readLong();
				String pwd 		= dis.readUTF();
				// The path and timestamp rebuild the resource proxy, which the key and then the
				// configuration wrap, mirroring the order in which serialize wrote them.
				ResourceProxy proxy = ResourceProxyUtil.createResourceProxy(path, time);
				KeyConfiguration key = SecurityCreationUtil.createKeyStore(proxy, pwd);
				KeyStoreConfiguration ksc = 
					SecurityCreationUtil.createKeyStoreConfiguration(alias, key);
				keys.add(ksc);
			}
			KeyStoreConfiguration[] ksc = 
				new KeyStoreConfiguration[keys.size()];
			keys.toArray(ksc);
			dis.close();
			in.close();
			return ksc;
		} catch (IOException e) {
			Log.log(CUIActivator.getDefault(),
				"RPWH0010W_UNABLE_TO_DESERIALIZE_DATA",
				"", e);
		}
		return null;
	}
}
