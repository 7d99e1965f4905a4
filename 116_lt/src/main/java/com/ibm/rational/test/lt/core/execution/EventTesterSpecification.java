/*
 * Describes an event tester as text: a class name, optionally followed by '|' and one constructor
 * argument. The String constructor splits that text, toString joins the parts back, and create
 * loads the class and calls its public String constructor.
 */
package com.ibm.rational.test.lt.core.execution;

import java.lang.reflect.Constructor;

public class EventTesterSpecification {
	private String className = null;
	private String constructorArg = null;
	private final String SEPARATOR = "|";
	
	public EventTesterSpecification() {
	}
	
	public EventTesterSpecification( String spec ) {
		
		if( spec != null ) {
			int sep = spec.indexOf(SEPARATOR);
			if( sep == -1 ) {
				setClassName( spec );
			}
			else {
				setClassName( spec.substring( 0, sep ));
				// Only the first '|' splits, so "a.B|x|y" gives class a.B and the argument "x|y".
				setConstructorArg( spec.substring(sep+1));
			}
		}
	}
	
	public String getClassName() {
		return this.className;
	}

	public void setClassName(String name) {
		this.className = name;
	}
	
	public void setClassName( IExecutionEventTester et ) {
		this.className = et.getClass().getCanonicalName();
	}

	public String getConstructorArg() {
		return this.constructorArg;
	}
	
	public void setConstructorArg( String arg ) {
		this.constructorArg = arg;
	}

	public String toString() {
		return (this.constructorArg == null) ? this.className : this.className + SEPARATOR + this.constructorArg;
	}
	
	public class EventTesterException extends Exception {
		private static final long serialVersionUID = 1L;

		public EventTesterException() { }

		public EventTesterException(String message, Throwable cause) {
			super(message, cause);
		}

		public EventTesterException(String message) {
			super(message);
		}

		public EventTesterException(Throwable cause) {
			super(cause);
		}

	}
	
	
	@SuppressWarnings("unchecked")
	public IExecutionEventTester create() throws EventTesterException {
		IExecutionEventTester result = null;
		
		try { 
			Class<IExecutionEventTester> c = (Class<IExecutionEventTester>) Class.forName(this.className);
			Class<String>[] paramTypes = new Class[1];
			paramTypes[0] = String.class;
	
			Constructor<IExecutionEventTester> con = c.getConstructor(paramTypes);
			
			Object params[] = new Object[1];
			// When no argument was given, null is passed, so the class still needs a String
			// constructor.
			params[0] = constructorArg;
			
			result = con.newInstance(params);
		} catch( Throwable t ) {
			// Every failure is wrapped with its message, whether the class or its constructor is
			// missing or the constructor throws.
			throw new EventTesterException( t.getMessage(), t );
		}
		return result;
	}

}
