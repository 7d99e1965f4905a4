package com.ibm.rational.test.lt.core.moeb.model.transfer.injector;

/** The answer to a test injector that registers with the running mobile and web UI test execution. */
public class InjectorRegisterResponse {
}
