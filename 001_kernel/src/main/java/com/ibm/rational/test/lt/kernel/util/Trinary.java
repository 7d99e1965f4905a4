/*
 * Represents three-valued logic as three singleton constants, combined by static and, or and not
 * operations, each with an instance shortcut. Null arguments to and, or and not throw
 * NullPointerException. booleanValue converts back to boolean and throws UnknownTrinaryException
 * for UNKNOWN.
 */
package com.ibm.rational.test.lt.kernel.util;

//This is a trinary logical value - one of true, false, unknown
//Such values are useful in 3-valued logic systems such as Kleene's

public class Trinary {
	/**
	 * The private constructor keeps the three constants the only instances, which is why every
	 * method compares with ==.
	 */
	private Trinary() {}
	
	public static final Trinary UNKNOWN = new Trinary();
	public static final Trinary FALSE   = new Trinary();
	public static final Trinary TRUE    = new Trinary();
	
	public static Trinary and(Trinary x, Trinary y) {
		if(x == null || y == null) {
			throw new NullPointerException();
		}
		// FALSE dominates: and(FALSE, UNKNOWN) is FALSE and and(TRUE, UNKNOWN) is UNKNOWN. Only
		// TRUE with TRUE gives TRUE.
		if (x == FALSE || y == FALSE) {
			return FALSE;
		} else if (x == UNKNOWN || y == UNKNOWN) {
			return UNKNOWN;
		} else {
			return TRUE;
		}
	}
	public Trinary and(Trinary x) {
		return and(this, x);
	}
	
	public static Trinary or(Trinary x, Trinary y) {
		if(x == null || y == null) {
			throw new NullPointerException();
		}
		// TRUE dominates: or(TRUE, UNKNOWN) is TRUE and or(FALSE, UNKNOWN) is UNKNOWN. Only FALSE
		// with FALSE gives FALSE.
		if (x == TRUE || y == TRUE) {
			return TRUE;
		} else if (x == UNKNOWN || y == UNKNOWN) {
			return UNKNOWN;
		} else {
			return FALSE;
		}
	}
	public Trinary or(Trinary x) {
		return or(this, x);
	}
	
	public static Trinary not(Trinary x) {
		if(x == null) {
			throw new NullPointerException();
		}
		// UNKNOWN maps to itself.
		if (x == FALSE) {
			return TRUE;
		} else if (x == TRUE) {
			return FALSE;
		} else {
			return UNKNOWN;
		}
	}
	public Trinary not() {
		return not(this);
	}
	
	public String toString() {
		if (this == UNKNOWN) {
			return "unknown";
		} else if (this == TRUE) {
			return "true";
		} else if (this == FALSE) {
			return "false";
		} else {
			//Really shouldn't happen
			throw new RuntimeException("illegal value");
		}
	}
	
	//Note that this throws an exception for UNKNOWN
	public static boolean booleanValue(Trinary x) throws UnknownTrinaryException {
		// A null argument falls through to false here rather than throwing, unlike and, or and
		// not.
		if (x == UNKNOWN) {
			throw new UnknownTrinaryException();
		} else if (x == TRUE) {
			return true;
		} else {
			return false;
		}
	}
	public boolean booleanValue() throws UnknownTrinaryException {
		return booleanValue(this);
	}
	
	public static Trinary fromBoolean(boolean f) {
		return f ? TRUE : FALSE;
	}

	/**
	 * Expected output, in order: true, false, unknown, unknown, true, true, "unknown value for c",
	 * null, and "npe attempting or()". Printing the null f writes "null" without calling toString,
	 * so its catch is not reached.
	 */
	public static void main(String[] args) {
		Trinary a;
		Trinary b;
		Trinary c;
		Trinary d;
		Trinary e;
		Trinary f;
		Trinary g;
		
		a = TRUE;
		b = not(a);
		c = UNKNOWN;
		d = and(a,c);
		e = or(a,c);

		System.out.println(a);
		System.out.println(b);
		System.out.println(c);
		System.out.println(d);
		System.out.println(e);
		
		try {
			System.out.println(a.booleanValue());
		} catch (UnknownTrinaryException x) {
			System.out.println("unknown value for a");
		}
		try {
			System.out.println(c.booleanValue());
		} catch (UnknownTrinaryException x) {
			System.out.println("unknown value for c");
		}
		f = null;
		try {
			System.out.println(f);
		} catch(NullPointerException x) {
			System.out.println("npe attempting toString()");
		}
		try {
			g = or(e,f);
			System.out.println(g);
		} catch(NullPointerException x) {
			System.out.println("npe attempting or()");
		}
	}

}
