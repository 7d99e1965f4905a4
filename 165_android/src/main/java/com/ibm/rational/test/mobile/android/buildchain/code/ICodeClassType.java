/*
 * Describes one class in a type hierarchy: name, access flags, whether it is defined or an
 * interface, its supertypes, subtype queries, and a key-value store for attached data.
 */
package com.ibm.rational.test.mobile.android.buildchain.code;

import java.util.List;

public interface ICodeClassType {
	
	public String getClassName();
	public int getAccessFlags();
	public boolean isDefined();
	public boolean isInterface();
	public ICodeClassType getSuperClass();
	public List<ICodeClassType> getDirectInterfaces();
	public boolean isDerivedFrom(String className, boolean giveCredit);
	public boolean implementsInterface(String interfaceName);
	
	public Object getData(String key);
	public void setData(String key, Object value);

}
