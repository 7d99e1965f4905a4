/*
 * Stand-in for the data tools' (a host's) widget factory, which the table wizard's key pages answer;
 * nothing calls a member of it.
 */
package com.ibm.etools.rsc.core.ui.util;

public class RSCCoreUIWidgetFactory {
}
