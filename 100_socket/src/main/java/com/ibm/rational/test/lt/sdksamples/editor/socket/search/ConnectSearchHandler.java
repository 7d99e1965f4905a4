package com.ibm.rational.test.lt.sdksamples.editor.socket.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPage;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.search.ISearchOptionsProvider;
import com.ibm.rational.common.test.editor.framework.search.SearchForTypeHandler;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Search handler for Socket Connect elements, based on SearchForTypeHandler.
 */
public class ConnectSearchHandler extends SearchForTypeHandler
                                  implements ISearchOptionsProvider 
{
  
  public ConnectSearchHandler()
  {
    // Each handler owns its comparator, and the check box state lives in that comparator's
    // parameters, which canSearch reads.
    super(new ConnectSearchComparator());
  }
  
  public boolean canSearch(SearchPage page)
  {
    /*
     * Examine the state of the check boxes to see if any is checked.  It
     * is possible for none to be checked, in which case it is not
     * permissible to search (since there will not be any target fields
     * to search for matches).  This is computed from the current
     * parameters of the search comparator.
     */
    SearchParameters params = getComparator().getParameters();
    if ( params.getBoolean(SocketSearchConstants.CONNECT_HOST_ID) ||
	 params.getBoolean(SocketSearchConstants.CONNECT_PORT_ID) ||
	 params.getBoolean(SocketSearchConstants.CONNECT_LOCAL_PORT_ID) )
    {
      return true;
    } else {
      return false;
    }
  }
  
  public void drawOptions(Composite parent, IConfigurationElement ce, SearchPageLayout layout) {
    // Each box writes to the parameter whose id it is given, so the label and the id must belong
    // to the same field.
    createCheckBox(parent,"Search in Hosts", 
		   SocketSearchConstants.CONNECT_HOST_ID);
    createCheckBox(parent,"Search in Ports",
		   SocketSearchConstants.CONNECT_PORT_ID);
    createCheckBox(parent,"Search in Local Ports",
		   SocketSearchConstants.CONNECT_LOCAL_PORT_ID);
  }

  /**
   * Nothing to refresh here, because each check box writes its parameter as soon as it is toggled.
   */
  public void updateOptions(Composite composite, IConfigurationElement ce, SearchPageLayout layout) {
  }

  private void createCheckBox(Composite parent, String label, final String optionId)
  {
    final Button button = new Button(parent, SWT.CHECK);
    button.setText(label);
    // The box starts from the current parameter value, so it shows the defaults or the last choice
    // made.
    button.setSelection(getComparator().getParameters().getBoolean(optionId));
    final String f = optionId;
    button.addSelectionListener(new SelectionAdapter(){
      public void widgetSelected(SelectionEvent e) {
	// The change goes straight into the comparator parameters with no separate apply step. The
	// search button is then re-evaluated, because clearing the last box leaves nothing to search.
	getComparator().getParameters().setBoolean(f, button.getSelection());
	enableSearchButton();
      }});
  }
}
