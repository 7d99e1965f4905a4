package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.ri.srvc.SrvcProvider;


/** The ClearCase provider: cleartool through CommandProvider. */
public class CTProvider extends SrvcProvider {
}
