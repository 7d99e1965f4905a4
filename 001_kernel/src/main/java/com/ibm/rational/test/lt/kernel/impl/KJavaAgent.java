/*
 * Java agent entry point, run before the application's main method, that registers a
 * KClassTransformer with the supplied Instrumentation.
 */
package com.ibm.rational.test.lt.kernel.impl;

import java.lang.instrument.Instrumentation;

public class KJavaAgent {
    public static void premain(String agentArgument, Instrumentation instrumentation) {
        System.out.println("Hello from KJavaAgent");
        KClassTransformer transformer = new KClassTransformer();
        instrumentation.addTransformer(transformer);
    }
}
