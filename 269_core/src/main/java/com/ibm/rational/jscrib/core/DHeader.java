// JScrib, the report writer's document model (the program's own): the header of a section.
package com.ibm.rational.jscrib.core;

public class DHeader extends DItemContainer {
}
