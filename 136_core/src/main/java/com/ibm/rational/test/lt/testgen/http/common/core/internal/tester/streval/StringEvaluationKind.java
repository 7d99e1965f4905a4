package com.ibm.rational.test.lt.testgen.http.common.core.internal.tester.streval;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Contains the string evaluation kinds
 */
public enum StringEvaluationKind {
  EQUALS,
  CONTAINS,
  NOT_EQUALS,
  NOT_CONTAINS,
  EQUALS_REGEXP,
  CONTAINS_REGEXP,
  NOT_EQUALS_REGEXP,
  NOT_CONTAINS_REGEXP;
  
  /**
   * String evaluator that checks string equality
   */
  private static class StringEqualsEvaluator implements IStringEvaluator {
    protected final String argument;
    protected final boolean reverse;
    
    public StringEqualsEvaluator( String argument, boolean reverse ){
      this.argument = argument;
      this.reverse = reverse;
    }
    
    public boolean evaluate( String string ){
      // XOR with reverse inverts the result for the NOT_ kinds, e.g. "a" against "a" gives true
      // for EQUALS and false for NOT_EQUALS.
      return string.equals( argument ) ^ reverse;
    }
  }
  
  /**
   * String evaluator that checks if a string contains another string
   */
  private static class StringContainsEvaluator extends StringEqualsEvaluator {
    public StringContainsEvaluator( String argument, boolean reverse ){
      super( argument, reverse );
    }
    
    public boolean evaluate( String string ){
      // Plain substring test: regular expression characters in the argument are matched literally
      // here.
      return string.contains( argument ) ^ reverse;
    }
  }
  
  /**
   * String evaluator that checks if a string matches a regular expression pattern.
   */
  private static class RegexpEqualsEvaluator implements IStringEvaluator {
    protected final Pattern pattern;
    protected final boolean reverse;
    
    public RegexpEqualsEvaluator( String argument, boolean reverse ) throws CoreException {
      try {
        // The pattern is compiled once, so a bad expression fails at creation time and not on each
        // evaluation.
        this.pattern = Pattern.compile( argument );
      } catch( PatternSyntaxException e ){
        IStatus status = new Status( IStatus.ERROR, "com.ibm.rational.test.lt.testgen.http.common.core",
                                     "Invalid format for URL attribute (not a valid regular expression)",
                                     e );
        throw new CoreException( status );
      }
      this.reverse = reverse;
    }
    
    public boolean evaluate( String string ){
      Matcher matcher = pattern.matcher( string );
      // matches() needs the whole string to match: "a.c" accepts "abc" but not "xabcx".
      return matcher.matches() ^ reverse;
    }
  }
  
  /**
   * String evaluator that checks if a string contains a match of a regular expression pattern.
   */
  private static class RegexpContainsEvaluator extends RegexpEqualsEvaluator {
    
    public RegexpContainsEvaluator( String argument, boolean reverse ) throws CoreException {
      super( argument, reverse );
    }
    
    public boolean evaluate( String string ){
      Matcher matcher = pattern.matcher( string );
      // find() accepts a match anywhere: "a.c" accepts "xabcx".
      return matcher.find() ^ reverse;
    }
  }
  
  /**
   * @param argument evaluation argument
   * @return {@link IStringEvaluator} instance corresponding to this evaluation kind
   * @throws CoreException if the given argument cannot be compiled into a valid regular expression
   */
  public IStringEvaluator newEvaluator( String argument )
    throws CoreException {
    // A constant added to the enum without its own case here falls to the IllegalStateException.
    switch( this ){
      case EQUALS:
        return new StringEqualsEvaluator( argument, false );
      case CONTAINS:
        return new StringContainsEvaluator( argument, false );
      case NOT_EQUALS:
        return new StringEqualsEvaluator( argument, true );
      case NOT_CONTAINS:
        return new StringContainsEvaluator( argument, true );
      case EQUALS_REGEXP:
        return new RegexpEqualsEvaluator( argument, false );
      case CONTAINS_REGEXP:
        return new RegexpContainsEvaluator( argument, false );
      case NOT_EQUALS_REGEXP:
        return new RegexpEqualsEvaluator( argument, true );
      case NOT_CONTAINS_REGEXP:
        return new RegexpContainsEvaluator( argument, true );
      default:
        throw new IllegalStateException();
    }
  }
  
  /**
   * @return {@code true} if this is a negation operator, {@code false} otherwise
   */
  public boolean isNegationOperator(){
    // Every kind not listed as positive counts as a negation, including any constant added later.
    switch( this ){
      case EQUALS:
      case CONTAINS:
      case EQUALS_REGEXP:
      case CONTAINS_REGEXP:
        return false;
      default:
        return true;
    }
  }
}
