package com.ibm.rational.ttt.common.core.xmledit.bindings;

/** XmlBindingDiagnosticSeverity
 *
 * Diagnostic severity states.
 *
 * For example, this severity is associated with a comment in the XML document editor.
 *
 */
public enum XmlBindingDiagnosticSeverity {

   /** OK: a severity to state if everything is ok */
   OK,

   /** WARNING: a severity to state that something in the document should be fixed */
   WARNING,

   /** ERROR: a severity to state that something in the document is wrong and must be fixed */
   ERROR;

}
