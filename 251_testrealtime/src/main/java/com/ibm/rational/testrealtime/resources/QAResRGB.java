/*
 * Holds a color in a mutable RGBValue and writes it as "tag = rgb(r,g,b);" plus a newline; the
 * setters change that value object in place, so the next write shows them.
 */
package com.ibm.rational.testrealtime.resources;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Resource holding an RGB color, written as "rgb(r,g,b)".
 */

public class QAResRGB extends QAResSingle {
	
	public static class RGBValue {
		public int R;
		public int G;
		public int B;
		
		public RGBValue(int r, int g, int b) {
			R = r;
			G = g;
			B = b;
		}
	}
			
	/**
	 * Starts as 0,0,0, which stays in place when the RGBValue constructor is given null.
	 */
	private RGBValue value_ = new RGBValue(0, 0, 0);

	public QAResRGB(String _t, int _r, int _g, int _b) {
		super(_t);
		setR(_r);
		setG(_g);
		setB(_b);
	}
	
	public QAResRGB(String _t, RGBValue _rgb) {
		super(_t);
		// A non-null argument is kept by reference, so later setters also change the caller's
		// RGBValue.
		if(_rgb!=null)
			value_ = _rgb;
	}

	public void setRGB(int _r, int _g, int _b) {
		value_.R = _r;
		value_.G = _g;
		value_.B = _b;
	}

	public void setR(int _r) { value_.R = _r; }
	public void setG(int _g) { value_.G = _g; }
	public void setB(int _b) { value_.B = _b; }
	
	public int R() { return value_.R; }					
	public int G() { return value_.G; }					
	public int B() { return value_.B; }					

	@Override
	protected void writeValue(OutputStream _s) throws IOException {
		// Example: components 255, 0 and 128 are written as "rgb(255,0,128)", with no range check.
		_s.write(new String("rgb(" + R() + "," + G() + "," + B() + ")").getBytes());
	}
	
	@Override
    protected void writeResource(OutputStream _s) throws IOException {
		_s.write(new String(tag() + " = ").getBytes());
		writeValue(_s);
		_s.write(";\n".getBytes());
	}

}
