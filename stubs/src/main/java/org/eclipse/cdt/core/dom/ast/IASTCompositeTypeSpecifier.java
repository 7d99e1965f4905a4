/*
 * Stand-in for CDT's syntax tree (org.eclipse.cdt.core): a struct, union or class with its members.
 */
package org.eclipse.cdt.core.dom.ast;

public interface IASTCompositeTypeSpecifier extends IASTNode {
}
