package com.ibm.rational.test.lt.recorder.core.internal.recmodel;

import java.io.Serializable;

/** In-stream marker to indicate that there is no more packet */
public class EndPacket implements Serializable {

    private static final long serialVersionUID = -4015219879457996144L;

}
