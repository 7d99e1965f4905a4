// JScrib, the report writer's document model (the program's own): an index of the document's items of a type.
package com.ibm.rational.jscrib.core;

public class DIndex extends DTaggedContainer {
}
