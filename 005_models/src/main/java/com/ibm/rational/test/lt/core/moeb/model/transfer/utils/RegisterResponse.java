package com.ibm.rational.test.lt.core.moeb.model.transfer.utils;

/** A device's registration answer. */
public class RegisterResponse {
}
