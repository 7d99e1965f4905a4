/*
 * Edits a set of build options (coverage, trace, Purify, Quantify, metrics, MISRA, debug) stored
 * as a map of "1"/"0" strings. A read-only text shows the property's display value; the edit
 * button opens a modal dialog where the options are shown as one integer bit mask. On OK the mask
 * is kept in _value and turned into display text; changing that text fires the modify listener,
 * which commits by rebuilding the map from the mask bits.
 */
package com.ibm.rational.testrt.configuration.ui;

import com.ibm.rational.testrt.configuration.QAPropertyMapBuildOption;
import com.ibm.rational.testrt.properties.ui.ITranslator;
import com.ibm.rational.testrt.properties.ui.QAPropertyWidget;
import com.ibm.rational.testrt.util.MSGtools;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class QAPropertyBuildOptionWidget extends QAPropertyWidget
{
  private Text _le;

  /**
   * Pending bit mask from the dialog; -1 means cancelled or none, and then commit() does nothing.
   */
  private int _value = -1;

  public QAPropertyBuildOptionWidget(QAPropertyMapBuildOption propertyMap, Composite parent, int style, ITranslator tr)
  {
    super(propertyMap, parent, style, tr);

    GridLayout gl = new GridLayout((isResetable() ? 3 : 2), false);
    gl.marginWidth = 0;
    gl.marginHeight = 0;
    gl.horizontalSpacing = 0;
    setLayout(gl);

    _le = new Text(this, SWT.NONE);
    _le.setLayoutData(new GridData(GridData.FILL_BOTH));
    _le.setEditable(false);

    addEditButton();
    addResetButton();

    // Set before the modify listener exists, so showing the initial value does not commit it.
    update(propertyMap.value());

    _le.addModifyListener(new ModifyListener()
    {
      public void modifyText(ModifyEvent e)
      {
        commit();
      }
    });
  }

  /**
   * The text is read-only, so focus goes to the edit button.
   */
  public boolean setFocus()
  {
    return _buttonEdit.setFocus();
  }

  protected void update(Object value)
  {
    if (property() == null)
      return;

    _le.setText(property().displayValue());
  }

  public void commit()
  {
    if (_value != -1)
      commit(_value);
  }

  /**
   * Writes all seven keys from the mask, e.g. 66048 (512|65536) gives COVERAGE and MISRA "1" and
   * the others "0".
   */
  private void commit(int val)
  {
    if (property() == null)
      return;

    Map<String, String> map = new HashMap<String, String>();

    map.put("COVERAGE", (val & 0x200) != 0 ? "1" : "0");
    map.put("TRACE", (val & 0x400) != 0 ? "1" : "0");
    map.put("PURIFY", (val & 0x800) != 0 ? "1" : "0");
    map.put("QUANTIFY", (val & 0x1000) != 0 ? "1" : "0");
    map.put("METRIC", (val & 0x8000) != 0 ? "1" : "0");
    map.put("MISRA", (val & 0x10000) != 0 ? "1" : "0");
    map.put("DEBUG", (val & 0x100) != 0 ? "1" : "0");

    property().setValue(map);

    if (_buttonReset != null)
      _buttonReset.setEnabled(property().isOverriden());
    notifyListeners(SWT.Modify, null);
  }

  public void edit()
  {
    if (property() == null)
      return;

    final Shell _dialog = new Shell(getShell(), SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
    _dialog.setText(getTranslator().bind(property().name()));
    // Closing from the title bar discards the choice just like Cancel.
    _dialog.addListener(SWT.Close, new Listener()
    {
      public void handleEvent(Event e)
      {
        _value = -1;
      }
    });
    GridLayout v = new GridLayout(2, false);
    _dialog.setLayout(v);
    v.marginWidth = 5;

    final QABuildOptionWidget _sel = new QABuildOptionWidget(_dialog, SWT.NONE);
    _sel.setLayoutData(new GridData(GridData.FILL_BOTH));

    Composite hc = new Composite(_dialog, SWT.NONE);
    hc.setLayoutData(new GridData(GridData.FILL_VERTICAL));
    GridLayout hl = new GridLayout();
    hc.setLayout(hl);

    Button bok = new Button(hc, SWT.NONE);
    bok.setText(MSGtools.BUTTON_Ok);
    bok.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    bok.addSelectionListener(new SelectionListener()
    {
      public void widgetDefaultSelected(SelectionEvent e)
      {
      }

      public void widgetSelected(SelectionEvent e)
      {
        _value = _sel.getFlag();
        _dialog.dispose();
      }
    });

    Button bcancel = new Button(hc, SWT.NONE);
    bcancel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    bcancel.setText(MSGtools.BUTTON_Cancel);
    bcancel.addSelectionListener(new SelectionListener()
    {
      public void widgetDefaultSelected(SelectionEvent e)
      {
      }

      public void widgetSelected(SelectionEvent e)
      {
        _value = -1;
        _dialog.dispose();
      }
    });

    // Builds the mask from the map with the same bits commit(int) uses: DEBUG 256, COVERAGE 512,
    // TRACE 1024, PURIFY 2048, QUANTIFY 4096, METRIC 32768, MISRA 65536; other keys are ignored
    // and only "1" sets a bit.
    Map<String, String> map = (Map<String, String>)property().value();
    _value = 0;
    for (Map.Entry<String, String> e : map.entrySet())
    {
      if ("COVERAGE".equals(e.getKey()))
        _value |= e.getValue().equals("1") ? 512 : 0;
      else if ("TRACE".equals(e.getKey()))
        _value |= e.getValue().equals("1") ? 1024 : 0;
      else if ("PURIFY".equals(e.getKey()))
        _value |= e.getValue().equals("1") ? 2048 : 0;
      else if ("QUANTIFY".equals(e.getKey()))
        _value |= e.getValue().equals("1") ? 4096 : 0;
      else if ("METRIC".equals(e.getKey()))
        _value |= e.getValue().equals("1") ? 32768 : 0;
      else if ("MISRA".equals(e.getKey()))
        _value |= e.getValue().equals("1") ? 65536 : 0;
      else if ("DEBUG".equals(e.getKey()))
        _value |= e.getValue().equals("1") ? 256 : 0;
    }
    _sel.setFlag(_value);

    _dialog.pack();
    Rectangle r = _dialog.getBounds();
    _dialog.setSize(r.width < 300 ? 300 : r.width, r.height < 200 ? 200 : r.height);
    _dialog.open();
    Display display = _dialog.getParent().getDisplay();
    // Refreshes _value from the editor before each dispatch, so OK keeps the final flags; Cancel
    // or Close set -1 and dispose the dialog during dispatch, so the loop ends before that -1 is
    // overwritten.
    while (!_dialog.isDisposed())
    {
      _value = _sel.getFlag();
      if (!display.readAndDispatch())
        display.sleep();
    }

    // Showing the new display text triggers the modify listener from the constructor, which
    // commits _value.
    if (_value != -1)
      _le.setText(((QAPropertyMapBuildOption)property()).displayValue(_value));
  }

}
