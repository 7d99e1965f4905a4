package com.ibm.rational.test.lt.models.behavior.moeb.grammar.util;

/**
 * This interface is to interpret data stored into CBElements into plain text
 */
public interface IGrammarResolver {
	/**
	 * Returns a textual representation of the specified data
	 * @param data CBElement object
	 * @return A textual representation of the specified CBElement
	 */
	abstract public String getStatement(Object data);
}
