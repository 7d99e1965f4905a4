// JScrib, the report writer's document model (the program's own): a row of a table, holding its cells.
package com.ibm.rational.jscrib.core;

public class DRow extends DItemContainer {
}
