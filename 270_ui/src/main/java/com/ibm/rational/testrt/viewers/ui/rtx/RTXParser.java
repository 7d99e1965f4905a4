/*
 * Reads tab-separated numeric columns from a stream into an RTXData that holds one RTXDataSet per
 * column. read skips leading '#' lines and then looks at the first remaining line. If every field
 * in it is numeric, it becomes the first row of unnamed sets "DS 1", "DS 2" and so on; otherwise
 * its fields are the column names. Later rows append one value per column, and short rows are
 * padded with NaN. parseFloat converts each field and returns NaN for anything it cannot read, so
 * a bad cell becomes a gap rather than an error, and problems go to the handler given to the
 * constructor.
 */
package com.ibm.rational.testrt.viewers.ui.rtx;

import com.ibm.rational.testrt.viewers.core.utils.IErrorHandler;
import com.ibm.rational.testrt.viewers.core.utils.LineByLineInputStream;
import com.ibm.rational.testrt.viewers.rtx.config.RTXData;
import com.ibm.rational.testrt.viewers.rtx.config.RTXDataSet;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.osgi.util.NLS;

public class RTXParser
{
  
  private IErrorHandler error_handler;
  /**
   * Set after the first extra-value warning and never reset, so one parser instance gives that
   * warning at most once across all its reads.
   */
  private boolean too_many_lines_printed;
  
  public RTXParser (IErrorHandler _error_handler)
  {
    error_handler = _error_handler;
    too_many_lines_printed = false;
  }
  
  private void analyseMetaComment (String _line, RTXData _data)
  {
  }
  
  /**
   * Returns an empty RTXData when the stream has no lines, only comment lines, or a header made
   * only of tabs. Sets come back in column order with style indices 0, 1, 2 and so on.
   */
  public RTXData read (InputStream _is) throws IOException
  {
    RTXData datas = new RTXData();
    LineByLineInputStream qtis = new LineByLineInputStream(_is);
    // Reads first line
    String line = qtis.readString();
    if (line == null)
      return datas;
    // Looks for comments (that start with '#')
    int line_i = 1;
    while (line != null && line.startsWith("#"))
    {
      analyseMetaComment(line, datas);
      line = qtis.readString();
      line_i ++;
    }
    if (line == null)
      return datas;
    // Splits the names
    String[] names = line.split("[\\t]");
    if (names.length == 0)
      return datas;
    // See if the first line is the dataset names
    boolean names_are_values = true;
    for (int i=0 ; i<names.length ; i++)
    {
      float v = parseFloat(1, names[i].trim());
      if (Float.isNaN(v))
      {
        names_are_values = false;
        break;
      }
    }
    // Creates the data sets
    for (int i=0 ; i<names.length ; i++)
    {
      String name;
      if (names_are_values)
      {
        name = "DS "+(i+1);
      } else
      {
        name = names[i].trim();
      }
      // A duplicate name is reported, but the new set is still added, so both columns are kept.
      RTXDataSet other = datas.getByName(name);
      if (other != null)
      {
        String sname = name != null ? name : MSG.PRS_anonymous;
        error_handler.add(1, NLS.bind(MSG.PRS_nameAlreadyExists,sname), "<data>", 1, -1); //$NON-NLS-1$
      }
      RTXDataSet ds = new RTXDataSet(name);
      ds.setDefaultName(names_are_values);
      datas.add(ds);
      if (names_are_values)
      {
        Float v = parseFloat(1, names[i].trim());
        ds.append(v);
      }
    }
    // Reads other lines
    while ((line = qtis.readString()) != null)
    {
      line_i ++;
      if (line.length()==0)
        continue;
      String[] svalues = line.split("[\\t]");
      int i;
      // Field i of each row goes to set i. Fields past the last set are dropped, after a warning.
      for (i=0 ; i<svalues.length ; i++)
      {
        float v = parseFloat(line_i, svalues[i].trim());
        if (i < datas.size())
        {
          datas.get(i).append(v);
        } else
        {
          if (! too_many_lines_printed)
          {
            error_handler.add(1, MSG.PRS_tooManyValues, "<data>", line_i, -1); //$NON-NLS-1$
            too_many_lines_printed = true;
          }
        }
      }
      // A row with fewer fields than sets gets NaN in the missing columns, so every set keeps one
      // value per data row.
      for (  ; i<datas.size() ; i++)
      {
        datas.get(i).append(Float.NaN);
      }
    }
    // Removes last data if it is not a name and it is empty
    if (datas.size() > 0)
    {
      RTXDataSet last = datas.get(datas.size() - 1);
      if (last.getName() == null || last.getName().length() == 0)
      {
        boolean all_nan = true;
        for (int i=0 ; i<last.getCount() ; i++)
        {
          if (! Float.isNaN(last.getValue(i)))
          {
            all_nan = false;
            break;
          }
        }
        if (all_nan)
        {
          datas.remove(datas.size() - 1);
        }
      }
    }
    // Updates min, max
    int i = 0;
    for (RTXDataSet set: datas)
    {
      set.updateMinMax();
      set.setStyleIndex(i ++);
    }
    return datas;
  }

  /**
   * Accepts an optional sign, digits, '.' or ',' as the decimal separator, and an optional
   * exponent. It returns NaN unless the whole trimmed string is consumed and at least one mantissa
   * digit was seen. Tracing "-1,5e2": the sign is -1, the integer part is 1, the fraction adds 0.5
   * to give 1.5, and exponent 2 multiplies by 10 twice to give 150, so the result is -150. "e5"
   * and "." give NaN, while "3e" gives 3 because an exponent with no digits counts as zero.
   */
  protected static float parseFloat (int _line, String _sdata)
  {
    _sdata = _sdata.trim();
    float value = Float.NaN;
    if (_sdata.length() != 0)
    {
      float val = 0.0f;
      int sgn = 1;
      boolean has_digits = false;
      int idx = 0;
      int len = _sdata.length();
      if (_sdata.charAt(idx) == '-')
      {
        sgn = -1;
        idx++;
      } else if (_sdata.charAt(idx) == '+')
      {
        idx++;
      }
      while (idx<len && Character.isDigit(_sdata.charAt(idx)))
      {
        val = 10.0f*val+Character.digit(_sdata.charAt(idx), 10);
        has_digits = true;
        idx++;
      }
      if (idx<len && (_sdata.charAt(idx) == '.' || _sdata.charAt(idx) == ','))
      {
        float dec = 0.1f;
        idx++;
        while (idx<len && Character.isDigit(_sdata.charAt(idx)))
        {
          val += dec*Character.digit(_sdata.charAt(idx), 10);
          has_digits = true;
          dec *= 0.1f;
          idx++;
        }
      }
      if (idx<len && (_sdata.charAt(idx) == 'E' || _sdata.charAt(idx) == 'e'))
      {
        int exp_sgn = 1;
        int exp = 0;
        idx ++;
        if (idx<len && _sdata.charAt(idx) == '-')
        {
          exp_sgn = -1;
          idx++;
        } else if (idx<len && _sdata.charAt(idx) == '+')
        {
          idx++;
        }
        while (idx<len && Character.isDigit(_sdata.charAt(idx)))
        {
          exp = 10*exp+Character.digit(_sdata.charAt(idx), 10);
          idx++;
        }
        // The exponent is applied by repeated multiplication, one factor of 10 or 0.1 per unit.
        if (exp_sgn == 1)
        {
          for (  ; exp>0 ; exp--)
          {
            val *= 10;
          }
        } else
        {
          for (  ; exp>0 ; exp--)
          {
            val *= 0.1f;
          }
        }
      }
      if (idx == _sdata.length() && has_digits)
      {
        val = sgn * val;
        value = val;
      }
    }
    return value;
  }
}
