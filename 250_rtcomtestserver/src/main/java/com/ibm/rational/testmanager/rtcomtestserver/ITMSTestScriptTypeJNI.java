/*
 * Static native entry points for a test script type object, each taking the native handle as its
 * first argument. Interface-typed arguments and results cross as long handles instead of Java
 * objects, while strings, variants as Object, arrays and numbers pass directly. Callers turn these
 * handles into proxy objects and back around each call, as ITMSTestScriptSourceProxy does with its
 * own JNI class.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSTestScriptTypeJNI
{
	public static native void Load(long native_object, String bsUID) throws IOException;
	
	public static native void Insert(long native_object, String bsName) throws IOException;
	
	public static native void Update(long native_object) throws IOException;
	
	public static native void Rename(long native_object, String bsNewName) throws IOException;
	
	public static native String getName(long native_object) throws IOException;
	
	public static native String getUID(long native_object) throws IOException;
	
	public static native Object getPropertyValue(long native_object, String bsPropertyID) throws IOException;
	
	public static native void setPropertyValue(long native_object, String bsPropertyID, Object pVariant) throws IOException;
	
	/**
	 * Returns a variant array handle instead of an object, so the caller has to wrap it or treat 0
	 * as no array.
	 */
	public static native long getPropertyValues(long native_object, String bsPropertyID) throws IOException;
	
	/**
	 * pValues is a native handle, so a caller passes 0 for no array or a handle obtained from a
	 * proxy.
	 */
	public static native void setPropertyValues(long native_object, String bsPropertyID, long pValues) throws IOException;
	
	public static native Object GetPropertyNamedValue(long native_object, String bsPropertyID, String[] pName, short[] pOp) throws IOException;
	
	public static native void PutPropertyNamedValue(long native_object, String bsPropertyID, String sName, short iOp, Object value) throws IOException;
	
	/**
	 * The new script source comes back as a raw handle for the caller to wrap.
	 */
	public static native long CreateTestScriptSource(long native_object) throws IOException;
	
	public static native int getMaxLength(long native_object, String bsPropertyID) throws IOException;
	
	public static native long GetTestScriptSources(long native_object) throws IOException;
	
	/**
	 * The copy is returned as a handle to a separate type object.
	 */
	public static native long Copy(long native_object, String bsID) throws IOException;
	
	public static native long GetScriptOptions(long native_object) throws IOException;
	
	/**
	 * The option collection is passed as a handle, like the other interface-typed arguments in
	 * this class.
	 */
	public static native void PutScriptOptions(long native_object, long piScriptOptions) throws IOException;
	
	public static native int GetIsExtendedStructureSupported(long native_object) throws IOException;
}
