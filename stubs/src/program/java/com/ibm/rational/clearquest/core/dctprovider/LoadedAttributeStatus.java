// Stand-in for the change-request client's Eclipse integration (a host, not to be had here): which fields of a
// record are loaded when it is read.
package com.ibm.rational.clearquest.core.dctprovider;

public enum LoadedAttributeStatus {
	PRIMARY_KEY_ATTRIBUTE_LOADED_LITERAL
}
