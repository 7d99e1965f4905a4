/*
 * Abstract QARes subtype that adds nothing beyond passing the tag to the QARes constructor.
 */
package com.ibm.rational.testrt.qares;

public abstract class QAResSingle extends QARes
{
  public QAResSingle( String tag) { super( tag); }
}
