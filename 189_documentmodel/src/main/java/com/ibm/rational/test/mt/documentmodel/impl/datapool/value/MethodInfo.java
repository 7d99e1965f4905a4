package com.ibm.rational.test.mt.documentmodel.impl.datapool.value;

/**
 * 
 * This is a help (and info) object describing a method by its
 * declaring class, its name and its signature.
 * 
 *
 */

public class MethodInfo {
	private String declaringClass;
	private String name;
	private String signature;

	/**
	 * Creates a new <code>MethodInfo</code> object.
	 * @param declaringClass
	 * @param name
	 * @param signature
	 */
	public MethodInfo(String declaringClass, String name, String signature) {
		this.declaringClass = declaringClass;
		this.name = name;
		this.signature = signature;
	}

	/**
	 * Returns the declaringClass.
	 * @return String
	 */
	public String getDeclaringClass() {
		return declaringClass;
	}

	/**
	 * Returns the name.
	 * @return String
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the signature.
	 * @return String
	 */
	public String getSignature() {
		return signature;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {

		return (new StringBuilder ("com.bravoria.test.ft.domain.MethodInfo[declaringClass=").append(declaringClass).append(",name=").append(name).append(",signature=").append(signature).append("]")).toString();

	}

	/**
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object other) {

		// Null and non-MethodInfo arguments are never equal. Name and declaring class are compared
		// with equals, and the signature may be null on both sides.
		if (!(other instanceof MethodInfo))
			return false;

		MethodInfo mi = (MethodInfo) other;

		if ((name.equals(mi.name)) &&
			(declaringClass.equals(mi.declaringClass)) &&
			(signature == null ? mi.signature == null : signature.equals(mi.signature))) {

			return true;
		}

		return false;
	}

	/**
	 * 
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {

		// Hashing the signature, or the name when the signature is null, stays consistent with
		// equals because equal objects share both. Different methods with the same signature hash
		// alike.
		if (signature != null){
			return signature.hashCode();
		}
		
		return name.hashCode();
	}
}
