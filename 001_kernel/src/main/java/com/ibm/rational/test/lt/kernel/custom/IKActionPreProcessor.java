package com.ibm.rational.test.lt.kernel.custom;

//
// Marker interface
//
public interface IKActionPreProcessor
{
}
