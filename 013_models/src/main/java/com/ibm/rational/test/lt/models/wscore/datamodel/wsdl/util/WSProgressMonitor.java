/*
 * Progress monitor that inherits all the no-op behavior of NullProgressMonitor and adds nothing.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.util;

import org.eclipse.core.runtime.NullProgressMonitor;

public class WSProgressMonitor extends NullProgressMonitor {

}
