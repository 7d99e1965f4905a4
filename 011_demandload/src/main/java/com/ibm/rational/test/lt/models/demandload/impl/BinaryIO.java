package com.ibm.rational.test.lt.models.demandload.impl;

/**
 * The base of the readers and writers of the objects of a demand load resource.
 */
public abstract class BinaryIO {
}
