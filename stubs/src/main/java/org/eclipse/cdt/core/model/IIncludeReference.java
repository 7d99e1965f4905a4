/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core, which Maven Central lacks): a folder of headers outside the project (the stand-in's projects set none).
 */
package org.eclipse.cdt.core.model;

public interface IIncludeReference extends ICContainer {
}
