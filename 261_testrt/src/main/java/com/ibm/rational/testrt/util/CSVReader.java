/*
 * Reads delimited text rows from a stream as a datapool. The constructor builds one regex
 * character class from the chosen separators. getNextValues skips to the first wanted row and can
 * consume one row as column names. It then splits each line with getItems and turns every cell
 * into a locale-parsed Number, or a trimmed String when parsing fails. The counter current is
 * state shared across calls and decides both the skipping and the row limit, so calls on one
 * instance must be sequential.
 */
package com.ibm.rational.testrt.util;

import com.ibm.rational.testrt.test.model.IDatapoolReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class CSVReader implements IDatapoolReader
{
    private BufferedReader in;
    private String         reg_exp       = "";
    private String         textDelimiter = null;
    private NumberFormat   nf;
    private boolean        firstRowAsColumnNames;
    private int            firstRow;
    private int            rows;
    /**
     * 1-based index of the next line to be returned. firstRow uses the same numbering, so firstRow
     * 1 starts at the first line.
     */
    private int            current       = 1;
    private String[]       columns;
    
    public CSVReader(InputStream input, String characterSet, Locale language, boolean firstRowAsColumnNames, int firstRow,
        int rows, String textDelimiter, boolean tab, boolean comma, boolean space, boolean semicolumn, boolean other,
        String otherCharacter) throws UnsupportedEncodingException
    {
        nf = NumberFormat.getInstance(language);
        this.firstRowAsColumnNames = firstRowAsColumnNames;
        this.firstRow = firstRow;
        this.rows = rows;
        this.in = new BufferedReader(new InputStreamReader(input, characterSet));
        this.textDelimiter = textDelimiter;
        String reg_exp1 = "";
        if (comma)
            reg_exp1 += ",";
        if (semicolumn)
            reg_exp1 += ";";
        if (space)
            reg_exp1 += " ";
        if (tab)
            reg_exp1 += "\t";
        String reg_exp2 = "";
        if (other)
        {
            for (int i = 0; i < otherCharacter.length(); i++)
            {
                // Each extra character gets its own brackets inside the outer class. For example,
                // comma plus the extra character | gives [,[|]].
                reg_exp2 += "[" + otherCharacter.charAt(i) + "]";
            }
        }
        // With no separator selected, reg_exp stays empty and getItems returns the whole line as
        // one cell.
        if (reg_exp1.length() != 0 || reg_exp2.length() != 0)
        {
            reg_exp = "[" + reg_exp1 + reg_exp2 + "]";
        }
    }

    public Object[] getNextValues() throws IOException
    {
        int nbrows = firstRowAsColumnNames ? firstRow + rows + 1 : firstRow + rows;
        if (rows > 0 && current == nbrows)
            return null;
        String line = null;
        line = in.readLine();
        // Lines before firstRow are read and discarded. This happens only on the first call,
        // because current never goes back down.
        while (current < firstRow && line != null)
        {
            line = in.readLine();
            current++;
        }
        if (line == null)
            return null;
        String[] items = getItems(line);
        
        // column names management
        if (firstRowAsColumnNames && current == firstRow) {
            columns = items;
            current++;
            return getNextValues();
        }
        
        Object[] ret = new Object[items.length];
        // Example: names {A,B} with four values become {A,B,#3,#4}. The names are only ever
        // widened, never shortened.
        if (columns != null && items.length > columns.length)
        {
            // more values than column names: name the extra columns by position
            String[] tc = new String[items.length];
            System.arraycopy(columns, 0, tc, 0, columns.length);
            for (int i=columns.length; i<items.length; i++)
                tc[i] = "#"+(i+1);
            columns = tc;
        }
        for (int i = 0; i < items.length; i++)
        {
            try
            {
                // NumberFormat parses the longest leading number, so "12abc" becomes 12. Only a
                // cell with no leading number, including an empty one, stays a String.
                ret[i] = nf.parse(items[i].trim());
            }
            catch (ParseException e)
            {
                ret[i] = items[i].trim();
            }
        }
        current++;

        return ret;
    }

    public void close() throws IOException
    {
        in.close();
    }

    public String[] getColumnNames()
    {
        return columns;
    }
    
    private String[] getItems(String line)
    {
        String[] items = (String[])null;
        int idx_start = 0;
        if (this.reg_exp.length() == 0)
        {
            items = new String[]{line};
        }
        else
        {
            // Without a text delimiter, or when the line contains none, the line is split on the
            // separator class with limit -1. This keeps trailing empty cells, so "a,," gives three
            // cells.
            int delim_begin = textDelimiter == null || textDelimiter.length() <= 0 ? -1 : line.indexOf(
                textDelimiter, idx_start);
            if (delim_begin == -1)
            {
                items = this.reg_exp.length() > 0 ? line.split(this.reg_exp, -1) : new String[]{line};
            }
            else
            {
                // Each quoted section works the same way. Text before the opening delimiter is
                // split on separators, and the quoted content is appended to the last piece, so
                // separators inside quotes do not split. Example with , and ": the line a,"b,c",d
                // gives [a, b,c] here, and the remaining ,d is handled below.
                while (delim_begin != -1)
                {
                    int delim_end = line.indexOf(textDelimiter, delim_begin + 1);
                    String s_line = line.substring(idx_start, delim_begin);
                    String[] tmp = this.reg_exp.length() > 0 ? s_line.split(this.reg_exp, -1) : new String[]{s_line};
                    if (tmp.length == 0)
                        tmp = new String[1];
                    if (tmp[tmp.length - 1] == null)
                        tmp[tmp.length - 1] = "";
                    // A delimiter that is never closed takes the rest of the line as quoted text.
                    tmp[tmp.length - 1] += line.substring(delim_begin + 1, delim_end != -1 ? delim_end : line.length());
                    if (items == null)
                        items = new String[0];
                    String[] tmp2 = new String[items.length + tmp.length];
                    System.arraycopy(items, 0, tmp2, 0, items.length);
                    System.arraycopy(tmp, 0, tmp2, items.length, tmp.length);
                    items = tmp2;
                    idx_start = delim_end != -1 ? delim_end + 1 : line.length();
                    delim_begin = line.indexOf(textDelimiter, idx_start);
                }
                // Text after the last closing delimiter is handled here. Its first piece continues
                // the last cell and any further pieces become new cells, completing the example as
                // [a, b,c, d].
                if (idx_start < line.length())
                {
                    String[] tmp = line.substring(idx_start).split(this.reg_exp, -1);
                    items[items.length - 1] += tmp[0];
                    String[] tmp2 = new String[items.length + tmp.length - 1];
                    System.arraycopy(items, 0, tmp2, 0, items.length);
                    System.arraycopy(tmp, 1, tmp2, items.length, tmp.length - 1);
                    items = tmp2;
                }
            }
        }
        return items;
    }
}
