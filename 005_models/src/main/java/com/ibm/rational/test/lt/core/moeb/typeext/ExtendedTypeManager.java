package com.ibm.rational.test.lt.core.moeb.typeext;

import com.ibm.rational.test.lt.core.moeb.gestures.ExtendedTypeGesture;
import com.ibm.rational.test.lt.core.moeb.gpx.ExtendedTypeGPX;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;

/** The extended types of actions' parameters, by UID: gestures and GPS tracks. */
public final class ExtendedTypeManager {

	private static final Map<String, IExtendedType> TYPES = new LinkedHashMap<String, IExtendedType>();

	static {
		for (IExtendedType t : new IExtendedType[] { new ExtendedTypeGesture(), new ExtendedTypeGPX() })
			TYPES.put(t.getUID(), t);
	}

	private ExtendedTypeManager() {
	}

	/** The type of the UID, or null for an unknown UID. */
	public static IExtendedType getType(String uid) throws CoreException {
		return TYPES.get(uid);
	}
}
