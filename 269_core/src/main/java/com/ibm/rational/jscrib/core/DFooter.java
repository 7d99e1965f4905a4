// JScrib, the report writer's document model (the program's own): the footer of a section.
package com.ibm.rational.jscrib.core;

public class DFooter extends DItemContainer {
}
