package com.ibm.rational.test.lt.sdksamples.editor.socket.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPage;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout;
import com.ibm.rational.common.test.editor.framework.search.ISearchOptionsProvider;
import com.ibm.rational.common.test.editor.framework.search.SearchForTypeHandler;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class SendRecvSearchHandler extends SearchForTypeHandler
                                   implements ISearchOptionsProvider 
{
  
  public SendRecvSearchHandler()
  {
    // This comparator has no parameters, so nothing on the page can change its behaviour.
    super(new SendRecvSearchComparator());
  }
  
  /**
   * No field can be deselected, so there is never a reason to block the search.
   */
  public boolean canSearch(SearchPage page)
  {
    // The search comparator does not provide options, thus,
    // this method should always return true.
    return true;
  }
  
  public void drawOptions(Composite parent, IConfigurationElement ce, SearchPageLayout layout) {
    // The comparator has no parameters (and therefore no options),
    // so only an informational label is shown.
    Label l = new Label(parent, SWT.NONE);
    l.setText("This category has no options.");
  }

  /**
   * The label never changes, so there is nothing to update.
   */
  public void updateOptions(Composite composite, IConfigurationElement ce, SearchPageLayout layout) {
  }
}
