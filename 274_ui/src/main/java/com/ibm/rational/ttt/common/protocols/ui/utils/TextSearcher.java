package com.ibm.rational.ttt.common.protocols.ui.utils;

import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.TypedRegion;

/**
 * Searches a string held in memory, as plain text or a regex, optionally limited to a scope, and
 * keeps the matches so they can be replaced.
 */
public class TextSearcher
{
  public static final String TEXT_SEARCH_READ_ONLY = "test_search_ro";
  public static final String TEXT_SEARCH_MODIFIABLE = "test_search_rw";
  
  private String m_searchText;
  int m_textLen;
  private IRegion m_scope = null;
  private String m_lowerCaseText;
  private IRegion m_lastMatch;
  private Vector m_matches;
  private boolean m_inReplaceMode;

  private java.util.regex.Pattern m_ptrn = null;
  private Matcher m_matcher;
  
  public TextSearcher(String text)
  {
    setSearchText(text);
  }
  
  public boolean canPerformFind()
  {
    if (m_searchText!=null)
    {
      return true;
    }
    return false; 
  }
  
  /**
   * Returns the length of the search text.
   * @return The length of the search text.
   * @see #getSearchText(boolean) for description of search text.
   */
  protected int getSearchTextLength()
  {
    return m_textLen;
  }
  
  /**
   * Returns the search text in case sensive or non-case sensitive mode.
   * The case sensitive version is formed from the text as given by {@link #setSearchText(String)}.
   * The non case sensitive is simple the lower case version of the search text. 
   * @param caseOn If true return a case-senstive version of the text.
   * @return The search text.
   * @see #getSearchTextLength()
   */
  protected String getSearchText(boolean caseOn)
  {
    return (caseOn)? m_searchText : getLowerCase();
  }
  
  /**
   * The lower-case copy is built on first use and cleared whenever the text changes.
   */
  private String getLowerCase()
  {
    if(m_lowerCaseText==null)
    {
      m_lowerCaseText = m_searchText.toLowerCase();
    }
    return m_lowerCaseText;
  }
  
  public void setSearchText(String text)
  {
    m_searchText=text;
    m_textLen = (m_searchText==null)? 0:m_searchText.length();
    // The cached matcher, pattern and lower-case text belong to the old text and must be rebuilt.
    m_matcher = null;
    m_ptrn = null;
    m_lowerCaseText = null;
    // During a replace the last match and the scope are kept, so a replaceAll pass can go on with
    // the matches still stored.
    if (!m_inReplaceMode)
    {
      m_lastMatch=null;

      if (m_scope!=null)
      {
        // A scope ending past the end of the new text is dropped.
        int scopeSize = m_scope.getOffset()+m_scope.getLength();
        if(scopeSize > m_textLen)
        {
         // the scope is no longer valid, the document is smaller than the
         // scope ...
         setScope(null);
        }
      }
    }      
  }

  /** Find all method */
  public IRegion[] findAll(int widgetOffset, String findString, boolean searchForward, boolean caseSensitive, boolean wholeWord, boolean regex)
  {
    m_matches=new Vector();
    m_lastMatch=null;
    int index = find(widgetOffset, findString, searchForward, caseSensitive, wholeWord, regex);
    while (index != -1)
    {
      // Zero-length matches, such as "^" in regex mode, are not collected, and the offset steps by
      // one so the loop still moves forward.
      if (m_lastMatch.getLength()!=0)
      {
        m_matches.add(m_lastMatch);
      }
      int off=m_lastMatch.getOffset();
      if (!searchForward)
      {
        // A backward search resumes before the match just found.
        widgetOffset = regex? off-1 : off;
        if (widgetOffset < 0)
        {
          break;
        }
      }
      else if (m_lastMatch.getLength()!=0)
      {
        // A match at 10 of length 3 resumes the search at 13, so overlapping matches are not
        // reported.
        widgetOffset = off+m_lastMatch.getLength();             
      }
      else
      {
        widgetOffset = off+1;
      }      
      index = find(widgetOffset, findString, searchForward, caseSensitive, wholeWord, regex);
    }
    IRegion[] matches=(IRegion[])m_matches.toArray(new IRegion[m_matches.size()]);
    // After the loop, the last match is the first collected region, or null if none.
    m_lastMatch=(matches.length==0)? null:matches[0];
    return matches;
  }

  public IRegion[] findAll(int widgetOffset, String findString, boolean searchForward, boolean caseSensitive, boolean wholeWord)
  {
    return findAll(widgetOffset, findString, searchForward, caseSensitive, wholeWord, false);
  }

  
  /**
   * Find
   * @param widgetOffset - the offset to search from (inclusive)
   * @param findString - the string or pattern to search
   * @param searchForward - search forward (regaurdless of the widget offset position
   * @param caseSensitive
   * @param wholeWord
   * @param regex - find using regular expresion
   * @return
   */
  public int find(int widgetOffset, String findString, boolean searchForward, boolean caseSensitive, boolean wholeWord, boolean regex)
  {
    int index;
    int findTextLen = findString.length();
    if (!regex)
    {
      m_matcher = null;
      m_ptrn = null;
      widgetOffset = checkOffset(widgetOffset, searchForward, findTextLen);
      if (widgetOffset == -1)
      {
        return -1;
      }
      String text = getSearchText(caseSensitive);
      if (!caseSensitive)
      {
        findString = findString.toLowerCase();
      }
      
      index = searchForward?
          doSearchForward(text, findString, widgetOffset, wholeWord) : 
            doSearchBackword(text, findString, widgetOffset, wholeWord);
      m_lastMatch = (index==-1)? null : createRegion(index, findTextLen);
    }
    else
    {
      widgetOffset = checkOffset(widgetOffset, searchForward, findTextLen);
      if (widgetOffset == -1)
      {
        return -1;
      }
      int patternFlags = getPatternFlags(regex, caseSensitive);

      if (wholeWord)
      {
        // The wrapped pattern is what gets compared at the next call, so wholeWord is part of the
        // cached pattern.
        findString = "\\b" + findString +"\\b";
      }
      if(m_ptrn==null)
      {
        m_ptrn = java.util.regex.Pattern.compile(findString, patternFlags);
        m_matcher = m_ptrn.matcher(getSearchText(true));
        if (m_scope!=null)
        {
          updateRegexRegion(m_scope);
        }
      }
      else
      {
        // The matcher is reused across calls and only gets a new pattern when the pattern text or
        // the flags differ.
        if (m_ptrn.flags()!=patternFlags || !m_ptrn.pattern().equals(findString))
        {
          // either the flags or the pattern changed..
          m_ptrn = java.util.regex.Pattern.compile(findString, patternFlags);
          m_matcher.usePattern(m_ptrn);
        }
      }
      // pattern is ready, apply it to the text
      // searching from widgetoffset during the entire text.
      // we do not change the region of the matcher!
      index = searchForward? doSearchForward(m_matcher, widgetOffset):doSearchBackword(m_matcher, widgetOffset);
      // A zero-length match counts as no match, and the returned index becomes -1.
      m_lastMatch = (index==-1 || m_matcher.group().length()==0)? null : createRegion(m_matcher);
      if (m_lastMatch==null)
      {
        index = -1;
      }           
    }
    return index;
  }

  /**
   * Regex mode adds MULTILINE so that ^ and $ match at line breaks; case-insensitive mode also
   * uses Unicode case folding.
   */
  public static int getPatternFlags(boolean regex, boolean caseSensitive)
  {
    int patternFlags = 0;
    if (regex)
    {
      patternFlags |= java.util.regex.Pattern.MULTILINE;
    }
    if (!caseSensitive)
    {
      patternFlags = patternFlags |java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.UNICODE_CASE;
    }
    return patternFlags;
  }

  private int doSearchBackword(Matcher matcher, int widgetOffset)
  {
    int upToHere = widgetOffset;
    int index = -1;
    
    boolean found = matcher.find((m_scope==null)? 0 : m_scope.getOffset());
    // Scans forward from the scope start and keeps the last match that ends no later than one past
    // widgetOffset, since Matcher has no backward search.
    while (found && matcher.start()+matcher.group().length()<=upToHere+1)
    {
      index = matcher.start();
      found = index < getSearchTextLength() && matcher.find(index+1);
    }
    upToHere =index;
    if (index>-1)
    {
      // Re-runs find at the chosen start so that group() and start() describe that match for the
      // caller, not the failed or later one.
      matcher.find(index);
    }
    // A match before the scope start is rejected.
    if (index!=-1 && m_scope!=null && index < m_scope.getOffset())
    {
      index = -1;
    }
    return index;
  }

  private int doSearchForward(Matcher matcher, int widgetOffset)
  {
    if ( !  matcher.find(widgetOffset) )
    {
      return -1; // not found..
    }
    int index = matcher.start();
    // A match starting after the scope end is rejected.
    if (index!=-1 && m_scope!=null && index > m_scope.getOffset()+m_scope.getLength())
    {
      index = -1;
    }
    return index;
  }

  public int find(int widgetOffset, String findString, boolean searchForward, boolean caseSensitive, boolean wholeWord)
  {
    return find(widgetOffset, findString, searchForward, caseSensitive, wholeWord, false);
  }
  
  private int doSearchBackword(String text, String findString, int widgetOffset, boolean wholeWord)
  {
    // The text is cut at widgetOffset, so a match must end at or before it; a failed whole-word
    // check retries with the found index as the new limit.
    String fullText = text;
    text=text.substring(0,widgetOffset);
    int index = text.lastIndexOf(findString);
    if (index!=-1 && m_scope!=null && index < m_scope.getOffset())
    {
      index = -1;
    }
    if (wholeWord && index!=-1)
    {
      boolean startOk = (index==0)? true : !Character.isLetterOrDigit(text.charAt(index-1));
      int endAt = index+findString.length();
      boolean endOk = (endAt>=fullText.length())? true : !Character.isLetterOrDigit(fullText.charAt(endAt));
      if (!startOk || !endOk)
      {
        index=doSearchBackword(fullText, findString, index, wholeWord);
      }
    }        
    return index;
  }

  private int doSearchForward(String text, String findString, int widgetOffset, boolean wholeWord)
  {
    int index = text.indexOf(findString, widgetOffset);
    if (index!=-1 && m_scope!=null && index+findString.length() > m_scope.getOffset()+m_scope.getLength())
    {
      index = -1;
    }
    
    if (wholeWord && index!=-1)
    {
      boolean startOk = (index==0)? true : !Character.isLetterOrDigit(text.charAt(index-1));
      int endAt = index+findString.length();
      boolean endOk = (endAt>=text.length())? true : !Character.isLetterOrDigit(text.charAt(endAt));
      if (!startOk || !endOk)
      {
        // A failed whole-word check resumes after the rejected occurrence.
        index=doSearchForward(text, findString, endAt, wholeWord);
      }
    }        

    return index;
  }
  
  private int checkOffset(int widgetOffset, boolean searchForward, int findTextLen)
  {
    // -1 means a first search, which starts at the scope edge, or at 0 or the text length when
    // there is no scope.
    if (widgetOffset == -1)
    {
      // the first time search, offset is from the beggining of scope or teh first characer of search
      // text if no scope.
      if (searchForward)
      {
        widgetOffset = (m_scope==null)? 0 : m_scope.getOffset();
      }
      else
      {
        widgetOffset = (m_scope==null)? getSearchTextLength() : m_scope.getOffset()+m_scope.getLength();
      }    
      return widgetOffset;
    }
    if (m_scope==null)
    {
      return widgetOffset;
    }
    if (widgetOffset < m_scope.getOffset())
    {
      return -1;
    }
    int rightBoundary = m_scope.getOffset()+m_scope.getLength();
    if (m_ptrn==null)
    {
      // Plain text only: the match must fit inside the scope. With offset 10, length 20 and a find
      // length of 5, the last start allowed is 25.
      rightBoundary -= findTextLen;
    }
    if (widgetOffset > rightBoundary)
    {
      return -1;
    }
    return widgetOffset;
  }

  
  public void setScope(IRegion scope)
  {
    m_scope = scope;
    updateRegexRegion(scope);
  }
  
  /**
   * Only takes effect once a matcher exists; a null scope covers the whole text.
   */
  private void updateRegexRegion(IRegion scope)
  {
    // update the regex offsets
    if (m_matcher!=null && m_ptrn!=null)
    {
      if (m_scope!=null)
      {
        m_matcher.region(scope.getOffset(), scope.getOffset()+scope.getLength());
      }
      else
      {
        m_matcher.region(0, getSearchTextLength());
      }
    }
  }
  public IRegion getScope()
  {
    return m_scope;
  }

  public boolean replaceLastSelection(String newString)
  {
    if (m_lastMatch == null)
    {
      return false;
    }
    if (!canReplace(m_lastMatch, newString))
    {
      return false;
    }
    // Order matters: doReplace reads the old text and m_lastMatch, and onReplace shifts stored
    // matches before the new text is set.
    m_inReplaceMode = true;
    String text = doReplace(newString);
    onReplace(m_lastMatch, newString, text);
    setSearchText(text);
    m_inReplaceMode = false;
    return true;
  }

  protected String doReplace(String newString)
  {
    StringBuffer sb = new StringBuffer(m_searchText);
    sb = sb.replace(getLastMatch().getOffset(), getLastMatch().getOffset()+getLastMatch().getLength(), newString);
    String text=sb.toString();
    return text;
  }

  public boolean replaceAll(String newString)
  {    
    if (m_lastMatch == null)
    {
      return false;
    }
    IRegion region = m_lastMatch;
    // Without a collected match list only the last single match is replaced.
    if (m_matches==null || m_matches.size()==0)
    {
      boolean replaced = replaceLastSelection( newString);
      if (replaced)
      {
        removeMatch(region);
      }
      return replaced;
    }
    
    Vector replaced = new Vector();
    // work backwards to avoid losing the offsets..
    for (int i=m_matches.size()-1; i>=0; i--)
    {
      region = (IRegion)m_matches.get(i);
      m_lastMatch=region;
      
      boolean rep= replaceLastSelection(newString);
      if(rep)
      {
        replaced.add(region);
      }
    }
       
    m_matches.removeAll(replaced);
    {
      Iterator iter = replaced.iterator();
      while (iter.hasNext())
      {
        region = (IRegion)iter.next();
        removeMatch(region);
      }
    }

    if (replaced.size()>0)
    {
      return true;
    }
    return false;
  }

  /**
   * The match was replaced, so you should remove it from the list..
   * @param lastMatch
   */
  protected void removeMatch(IRegion lastMatch)
  {
  }

  protected boolean canReplace(IRegion match, String newString)
  {
    // A match can only be replaced when text exists and the match starts inside it.
    if (getSearchText(true)!=null && match.getOffset()<getSearchTextLength())
    {
      return true;
    }
    return false;
  }
  
  
  /**
   * Return true if there was a correction in the match the caller should
   * call again the {@link #getLastMatch()}
   * @param lastMatch
   * @param newString
   * @param modifiedSearchText
   * @return
   */
  protected boolean onReplace(IRegion lastMatch, String newString, String modifiedSearchText)
  {
    IRegion shiftedRegion=null;
    
    int newTextLen =newString.length();    
    if (newTextLen!=lastMatch.getLength())
    {
      // shift the text from the match to the end 
      shiftedRegion= shiftText(lastMatch.getOffset()+ lastMatch.getLength(), newTextLen-lastMatch.getLength());
      
    }
    if (shiftedRegion !=null )
    {
      // the match was changes in case of size
      return true;
    }
    return false;
  }

  /**
   * Use it carefully! if the search text changes, the shifting might not make sense.
   * @param startOffset The starting offset of the text to shift
   * @param delta the number of characters to shift
   * @return The new 'shift' location
   */
  protected IRegion shiftText(int startOffset, int delta)
  {
    if (m_matches==null)
    {
      return null;      
    }
    int beginOffset=-1;
    int endPoint=0;
    int newOffset=0;
    // Iterates over a copy, so the vector can be changed in the loop; each shifted region keeps
    // its index.
    IRegion[] regions = (IRegion[])m_matches.toArray(new IRegion[m_matches.size()]);
    for ( int i =0; i< regions.length; i++)
    {
      IRegion region = regions[i];
      if (region.getOffset()>=startOffset)
      {
        // beginOffset stays -1 when no region lies at or after startOffset.
        if (beginOffset==-1)
        {
          beginOffset = region.getOffset();
        }
        endPoint += region.getOffset()+region.getLength();
        newOffset = region.getOffset()+delta;

        m_matches.remove(region);
        m_matches.add(i, createRegion(newOffset, region.getLength()));
      }
    }
    return new Region(beginOffset, endPoint);    
  }

  /**
   * Override to return the region with the correct type for the reession.
   * @param offset
   * @param length
   * @return
   */
  protected IRegion createRegion(int offset, int length)
  {
    return new TypedRegion(offset, length, TEXT_SEARCH_MODIFIABLE);
  }

  /**
   * Override to return the region with the correct type for the reession.
   * @param matcher
   * @return
   */
  protected IRegion createRegion(Matcher matcher)
  {
    int len = matcher.group().length();
    // An empty match yields null instead of a region.
    if (len==0)//TODO throw exception?
    {
     return null; 
    }
    return createRegion(matcher.start(), len);
  }

  public void clearMatches()
  {
    if (m_matches != null)
    {
      m_matches.clear();
    }
    m_lastMatch = null;
  }
  
  public IRegion getLastMatch()
  {
    return m_lastMatch;
  }

  protected Vector getMatches()
  {
    return m_matches;
  }

  public void reset()
  {
    setSearchText(null);
    clearMatches();
  }

  public String getSearchText()
  {
    return m_searchText;
  }
  
}
