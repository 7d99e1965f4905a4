/*
 * Maps the element names XROD and XROD:NODE to the type codes 1100 and 1101; findType returns -1
 * for any other name, including null.
 */
package com.ibm.rational.testrt.viewers.ui.xrd;

public class XRD {

    public static final int XROD = 1100;
    public static final int XROD_NODE = XROD + 1;

    public static final String E_XROD = "XROD";
    public static final String E_XROD_NODE = "XROD:NODE";

    public static int findType(String _q_name) {
        if (E_XROD.equals(_q_name)) {
            return XROD;
        } else if (E_XROD_NODE.equals(_q_name)) {
            return XROD_NODE;
        } else {
            return -1;
        }
    }
}
