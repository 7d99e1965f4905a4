/*
 * Stand-in for JST's Java EE web model (org.eclipse.jst.javaee.web, which Maven Central lacks): a
 * servlet of a deployment descriptor, its name and init parameters.
 */
package org.eclipse.jst.javaee.web;

import java.util.List;

public interface Servlet {

	String getServletName();

	List<?> getInitParams();
}
