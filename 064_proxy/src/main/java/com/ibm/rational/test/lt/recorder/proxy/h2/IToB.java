/*
 * Contract for objects that write their byte form to a given stream.
 */
package com.ibm.rational.test.lt.recorder.proxy.h2;

import java.io.IOException;
import java.io.OutputStream;

public interface IToB {

    public abstract void toBuffer(OutputStream os) throws IOException;

}
