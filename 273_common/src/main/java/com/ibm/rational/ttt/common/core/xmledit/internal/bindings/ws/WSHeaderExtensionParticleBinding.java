/*
 * Checks the number of child bindings of a header extension element particle against its
 * occurrence bounds. The constructor fixes the bounds, while getDiagnostics and getSeverity read
 * childBindings on every call, so both reflect children added later. A maxOccurs of -1 means there
 * is no upper limit.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws;

import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XMLBINDMSG;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingDiagnostic;

import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.XSDElementDeclaration;

public class WSHeaderExtensionParticleBinding extends WSAbstractParticleBinding implements IWSHeaderExtensionBinding {
  
  private final int minOccurs;
  private final int maxOccurs;

  public WSHeaderExtensionParticleBinding(XSDElementDeclaration elementDeclaration, int minOccurs, int maxOccurs) {
    super(elementDeclaration);
    this.minOccurs = minOccurs;
    this.maxOccurs = maxOccurs;
  }
  
  @Override
  public int getMinOccurs() {
    return minOccurs;
  }
  
  @Override
  public int getMaxOccurs() {
    return maxOccurs;
  }
  
  @Override
  public List<IXmlBindingDiagnostic> getDiagnostics() {
    // The lower bound is tested first and at most one error is returned; e.g. with bounds 1 and 3,
    // zero children give a too-few error, four give too-many, and two give an empty list.
    int size = childBindings.size();
    if (size < minOccurs)
      return XmlBindingDiagnostic.createUniqueErrorDiagnosticList(NLS.bind(XMLBINDMSG.XSD_ERROR_TOO_FEW, new Object[] {
          Integer.valueOf(minOccurs), 
          XSDUtils.toString(getElementDeclaration()),
          Integer.valueOf(size)}), 
          this);
    else if (maxOccurs != -1 && size > maxOccurs)
      return XmlBindingDiagnostic.createUniqueErrorDiagnosticList(NLS.bind(XMLBINDMSG.XSD_ERROR_TOO_MANY, new Object[] {
          Integer.valueOf(maxOccurs), 
          XSDUtils.toString(getElementDeclaration()),
          Integer.valueOf(size)}), 
          this);
    else
      return Collections.emptyList();
  }
  
  @Override
  public XmlBindingDiagnosticSeverity getSeverity() {
    int size = childBindings.size();
    // The condition is true exactly when getDiagnostics would return an empty list, so the
    // severity and the diagnostics agree.
    return error(size>=minOccurs && (maxOccurs==-1 || size<=maxOccurs));
  }
  
}
