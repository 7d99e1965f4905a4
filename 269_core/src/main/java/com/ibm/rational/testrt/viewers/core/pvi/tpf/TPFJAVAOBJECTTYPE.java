/*
 * Java object kinds keyed by codes 1 to 10; valueOf(int) scans values() linearly and returns null
 * for an unmatched code such as 11.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

public enum TPFJAVAOBJECTTYPE {
  TPF_JVMPI_NORMAL_OBJECT(0x1),
  TPF_JVMPI_CLASS(0x2),
  TPF_JVMPI_BOOLEAN(0x3),
  TPF_JVMPI_BYTE(0x4),
  TPF_JVMPI_CHAR(0x5),
  TPF_JVMPI_SHORT(0x6),
  TPF_JVMPI_INT(0x7),
  TPF_JVMPI_LONG(0x8),
  TPF_JVMPI_FLOAT(0x9),
  TPF_JVMPI_DOUBLE(0xA);
  private int value;
  private TPFJAVAOBJECTTYPE(int v) {
   value = v;
  }
  public static TPFJAVAOBJECTTYPE valueOf(int v) {
  for (TPFJAVAOBJECTTYPE  e : values()) {
     if (e.value == v) {
       return e;
     }
  }
  return null;
  }
}
