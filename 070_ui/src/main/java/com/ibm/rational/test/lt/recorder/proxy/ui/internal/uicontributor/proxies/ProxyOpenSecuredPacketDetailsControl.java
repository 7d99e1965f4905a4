/*
 * Shows the details of a secured proxy connection open: underlying connection id, connection type
 * id, server and client endpoints, cipher suite, SSL protocols, HTTP version, SNI use, and whether
 * a server certificate chain and an auth type were recorded. createControl adds the twelve fields
 * after the inherited connection id. setInput fills them before calling up to the base class,
 * where the inherited connection id is set.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor.proxies;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSecuredPacket;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ProxyOpenSecuredPacketDetailsControl extends ProxyConnectedPacketDetailsControl
{

  protected ColorizedTextField parent_connection_id;
  protected ColorizedTextField connection_type_id;
  protected ColorizedTextField server_host;
  protected ColorizedTextField server_port;
  protected ColorizedTextField client_host;
  protected ColorizedTextField client_port;
  protected ColorizedTextField cipher_suites;
  protected ColorizedTextField ssl_protocols;
  protected ColorizedTextField http_version;
  protected ColorizedTextField use_sni;
  protected ColorizedTextField server_certificate_chain;
  protected ColorizedTextField server_auth_type;

  @Override
  public Control createControl(Composite parent, FormToolkit toolkit)
  {
    Composite c = (Composite) super.createControl(parent, toolkit);
    parent_connection_id = new ColorizedTextField(MSG.ProxyOpenSecured_parentConnectionId_lbl, c, toolkit);
    connection_type_id = new ColorizedTextField(MSG.ProxyOpenSecured_connectionTypeId_lbl, c, toolkit);
    server_host = new ColorizedTextField(MSG.ProxyOpenSecured_serverHost_lbl, c, toolkit);
    server_port = new ColorizedTextField(MSG.ProxyOpenSecured_serverPort_lbl, c, toolkit);
    client_host = new ColorizedTextField(MSG.ProxyOpenSecured_clientHost_lbl, c, toolkit);
    client_port = new ColorizedTextField(MSG.ProxyOpenSecured_clientPort_lbl, c, toolkit);
    cipher_suites = new ColorizedTextField(MSG.ProxyOpenSecured_cipherSuites_lbl, c, toolkit);
    ssl_protocols = new ColorizedTextField(MSG.ProxyOpenSecured_sslProtocols_lbl, c, toolkit);
    http_version = new ColorizedTextField(MSG.ProxyOpenSecured_httpVersion_lbl, c, toolkit);
    use_sni = new ColorizedTextField(MSG.ProxyOpenSecured_useSni_lbl, c, toolkit);
    server_certificate_chain = new ColorizedTextField(MSG.ProxyOpenSecured_serverCertificateChain_lbl, c, toolkit);
    server_auth_type = new ColorizedTextField(MSG.ProxyOpenSecured_serverAuthType_lbl, c, toolkit);
    return c;
  }
  
  protected boolean isDisplaySizeField()
  {
    return false;
  }
  

  @Override
  protected String getPacketDisplayedType(IRecorderPacket packet)
  {
    return MSG.ProxyOpenSecured_title;
  }
  
  @Override
  public void setInput(IRecorderPacket packet, IRecordingSession session)
  {
    ProxyOpenSecuredPacket p = (ProxyOpenSecuredPacket) packet;
    // The field labelled as parent connection shows getUnderlyingConnectionId. Ids and ports are
    // written as plain decimal numbers.
    parent_connection_id.setText(Long.toString(p.getUnderlyingConnectionId()));
    connection_type_id.setText(Integer.toString(p.getConnectionTypeId()));
    server_host.setText(p.getRemoteHost());
    server_port.setText(Integer.toString(p.getRemotePort()));
    client_host.setText(p.getLocalHost());
    client_port.setText(Integer.toString(p.getLocalPort()));
    cipher_suites.setText(p.getCipherSuite());
    ssl_protocols.setText(p.getSSLProtocols());
    http_version.setText(p.getHttpVersion());
    // Boolean.toString yields the text true or false, not a localized word.
    use_sni.setText(Boolean.toString(p.useSni()));
    // Only the presence of a chain is shown, as a fixed message. A null chain hides the field
    // instead of showing empty text, and the field is shown again for the next packet that has a
    // chain.
    if(p.getServerCertificateChain() != null) {
      server_certificate_chain.setText(MSG.ProxyOpenSecured_serverCertificateChain_present);
      server_certificate_chain.setVisible(true);
    } else {
      server_certificate_chain.setVisible(false);
    }
    // A null auth type likewise hides its field; otherwise the type string is shown as recorded.
    if(p.getServerAuthType() != null) {
      server_auth_type.setText(p.getServerAuthType());
      server_auth_type.setVisible(true);
    } else {
      server_auth_type.setVisible(false);
    }
    // Called last. The base setInput casts the packet to ProxyConnectedPacket and sets the
    // connection id.
    super.setInput(packet, session);
  }
}
