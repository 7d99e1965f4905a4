/*
 * Stand-in for CDT's parser (org.eclipse.cdt.core): the access of a C++ class member.
 */
package org.eclipse.cdt.core.parser.ast;

public enum ASTAccessVisibility {
	PUBLIC, PROTECTED, PRIVATE
}
