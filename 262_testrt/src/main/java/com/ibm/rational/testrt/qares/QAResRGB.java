/*
 * Holds a colour as three integers, red, green and blue, and writes it as 'tag = rgb(r,g,b);'
 * followed by a newline. The parser reads back the rgb(...) part of that form.
 */
package com.ibm.rational.testrt.qares;

import java.io.IOException;
import java.io.OutputStream;

public class QAResRGB extends QAResSingle
{
  public static class RGBValue
  {
    public RGBValue( int _r, int _g, int _b) { R=_r; G=_g; B=_b; }
    public int      R; // red
    public int      G; // green
    public int      B; // blue
  }
  /**
   * Starts at 0,0,0 so that the RGBValue constructor, when given null, still has a holder.
   */
  private RGBValue      value_        = new RGBValue(0,0,0);
  // ---------------------------------------------------------------------------  
  public QAResRGB( String _t, int _r, int _g, int _b)
  {
    super( _t);
    setR(_r);
    setG(_g);
    setB(_b);
  }
  // ---------------------------------------------------------------------------  
  public QAResRGB( String _t, RGBValue _rgb)
  {
    super( _t);
    // A given RGBValue is stored, not copied, so setR, setG and setB later change the caller's
    // object as well.
    if (_rgb!=null) value_ = _rgb;
  }
  // ---------------------------------------------------------------------------  
  public void setRGB( int _r, int _g, int _b) { value_.R = _r; value_.G = _g; value_.B = _b; }
  public void setR( int _r) { value_.R = _r; }
  public void setG( int _g) { value_.G = _g; }
  public void setB( int _b) { value_.B = _b; }
  public int  R() { return value_.R; }
  public int  G() { return value_.G; }
  public int  B() { return value_.B; }
  /**
   * Returns the live holder; changing it changes this resource.
   */
  public RGBValue value() { return value_; }
  // ===========================================================================
  protected void writeValue( OutputStream _s) throws IOException {
    // Components are printed as stored decimal ints, with no clamping.
    _s.write( new String( "rgb(" + R() + "," + G() + "," + B() + ")").getBytes());
  }
  // ===========================================================================
  protected void writeResource( OutputStream _s) throws IOException {
    _s.write( new String( tag()+" = ").getBytes());
    writeValue( _s);
    _s.write( ";\n".getBytes());
  }
  // ===========================================================================
}
