package com.ibm.rational.test.lt.datacorrelation.testgen.proto;

/** The adapters of the protocols of the 9.2 models, which encode their data strings (as 8.2's). */
public interface IProtoElementAdapter9_2 extends IProtoElementAdapter8_2 {
}
