// JScrib, the report writer's document model (the program's own): a page break.
package com.ibm.rational.jscrib.core;

public class DPageBreak extends DItem {
}
