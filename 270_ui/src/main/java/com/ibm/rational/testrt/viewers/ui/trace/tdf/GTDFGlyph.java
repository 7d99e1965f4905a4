/*
 * Places and paints an icon glyph attached to an instance, a message or a message return. compute
 * finds the target and source instances of the attached element, loads the icon, scales it by the
 * zoom factor and picks a position by glyph type. It stores the result in rect_, ymin_ and ymax_,
 * which containsPoint and draw then read, so compute must run first. For a call message between
 * two different instances, compute and draw both turn the icon by the message's angle.
 * computeVisible copies visibility from whatever the glyph is attached to.
 */
package com.ibm.rational.testrt.viewers.ui.trace.tdf;

import com.ibm.rational.testrt.viewers.core.tcf.Glyph;
import com.ibm.rational.testrt.viewers.core.tcf.TCF;
import com.ibm.rational.testrt.viewers.core.tdf.TDFGlyph;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstance;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessage;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessageReturn;
import com.ibm.rational.testrt.viewers.ui.trace.QAGMetrics;
import com.ibm.rational.testrt.viewers.ui.trace.Rect;
import com.ibm.rational.testrt.viewers.ui.trace.TRCStyle;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Transform;

public class GTDFGlyph extends GTDFObject
{
  ////////////////
  // FIELDS     //
  ////////////////

  private Rect            rect_        = new Rect();
  private int              ymin_        = 0;
  private int              ymax_        = 0;

  ////////////////
  // METHODS    //
  ////////////////

  public GTDFGlyph() { yg_ = -1; }

  public Rect rect()                        {  return rect_;                }
  @Override
  public int  ymin()                {  return ymin_;                }
  @Override
  public int  ymax()                {  return ymax_;                }

  @Override
  public boolean containsPoint(int _x, int _y, QAGMetrics _M) {
    if (!visible())  return false;

    boolean mi = false;
    mi = (_x >= rect_.x())  &&  (_x <= rect_.right())  &&
         (_y >= rect_.y())  &&  (_y <= rect_.bottom());
    return mi;
  }

  /**
   * True only when the whole icon rectangle lies inside _rect.
   */
  public boolean contained(Rect _rect, QAGMetrics _M) { return _rect.contains(rect_); }

  @Override
public void compute(GC gc, QAGMetrics _M) {
    TDFInstance i = null;
    TDFInstance  gfrom = null;
    TDFGlyph   o_glyph = o().toGlyph();
    
    // Computation goes on after this reset, so if an icon is found the rectangle is overwritten
    // below.
    if (!visible())  rect_.setRect(-1, -1, 0, 0);

    // Initialise with the instance the glyph is located at
    if (o_glyph.attachedToInstance())  i = ginstance((TDFInstance)o_glyph.attachedTo());
    else {
      // For a message, i is the receiving instance and gfrom the sender; for a message return,
      // both come from the message it answers.
      if (o_glyph.attachedTo().toMessage()!=null) {
        TDFMessage     msg   = (TDFMessage) o_glyph.attachedTo();
        GTDFMessage g_msg = (GTDFMessage) msg.g();
        i                 = g_msg.gto();
        gfrom             = g_msg.gfrom();
      } else {
        TDFMessageReturn mr = (TDFMessageReturn) o_glyph.attachedTo();
        i                   = ((GTDFMessage)mr.message().g()).gto();
        gfrom               = ((GTDFMessage)mr.message().g()).gfrom();
      }
    }

    Image             pixmap = VIMG.GetPixmap(o_glyph.glyphModel().iconTag());
    float     factor = _M.zoom.value();
    // With no icon, rect_, ymin_ and ymax_ keep their earlier values and no time rectangle is
    // computed.
    if (pixmap == null)  return;
   	Rectangle rimg = pixmap.getBounds();

    int       xn, yn, wn, hn;
    // xi is the instance's column index, 0 when there is no instance.
    int       xi = (i!=null ? ((GTDFInstance)i.g()).xg() : 0);

    // Compute geometry
    yn = (int)(yg_ * _M.dH + _M.wI2 + _M.dBI2);
    // The icon is scaled by the zoom factor: a 16-pixel image at zoom 1.5 becomes 24 pixels.
    wn = (int)(rimg.width*factor);
    hn = (int)(rimg.height*factor);

    // Instance messages
    xn = (int)(_M.xWorld0 + xi*_M.dBI - rimg.width*.5*factor);

    // The default xn above centres the icon on column xi: xWorld0=10, xi=2, dBI=50 and a 16-pixel
    // image at zoom 1 give 10+100-8=102. up holds an offset that a rotation can turn.
    float[] up = {0, 0};
    if (!o_glyph.attachedToInstance() && (o_glyph.attachedTo().toMessage() != null)) {
      TDFMessage     msg = (TDFMessage) o_glyph.attachedTo();
      GTDFMessage gm = (GTDFMessage) msg.g();
      // Message glyphs start vertically centred on the message's start point.
      yn = (int)(gm.yf() - rimg.height*.5*factor);
      // A glyph on the sender of a message with no call sits halfway between the message's start
      // and end heights, just right of its start.
      if ((i == gfrom) && (msg.messageCall() == null))  {
        // Location of creation point
        xn = (int)(gm.xf() + _M.wI);
        yn = (int)(gm.yf() + (gm.yt()-gm.yf())/2 - rimg.height*factor/2.f);
      } else if (o_glyph.glyphModel().type()==Glyph.Type.CALL_FAILED) {
        // The parameter is an error message
        // A black cross at call emission to notify an error
        if (i == gfrom)  xn = (int)(gm.xf() + _M.wI);
        else if ((gfrom != null) && (gm.xf()>=gm.xt()))  xn = (int)(gm.xf() - 2*_M.wI - rimg.width * factor);
        else  {
          // When the message runs left to right and the glyph is not on the sender, a call message
          // also moves the icon half its height lower.
          xn = (int)(gm.xf() + _M.wI);
          if (msg.messageCall() != null)  yn = (int)(gm.yf() + rimg.height * .5*factor);           
        }
      } else if (o_glyph.glyphModel().type()==Glyph.Type.UNEXPECTED_CALL)  {
        // Black cross at call return, signal an unexpected message
        if (i == gfrom) {
          xn = (int)(gm.xf() + _M.wI);
          yn = (int)(gm.yt() - rimg.height * factor / 2);
        } else if ((gfrom != null) && (gm.xf()>=gm.xt())) {
          xn = (int)(gm.xt() + _M.wI);
        } else {
          xn = (int)(gm.xt() - 2*_M.wI - rimg.width * factor);
        }
      } else if (o_glyph.glyphModel().type()==Glyph.Type.UNEXPECTED_DATA)  {
        // Black power symbol at call return, signal unexpected parameters
        if (i == gfrom)  {
          xn = (int)(gm.xf() + _M.wI);
          yn = (int)(gm.yf() + (gm.yt()-gm.yf())/2 - rimg.height * factor / 2);
        } else if ((gfrom != null) && (gm.xf()>=gm.xt())) {
          xn = (int)((gm.xf()-gm.xt())/2 + gm.xt() - rimg.width * factor / 2);
        } else {
          xn = (int)((gm.xt()-gm.xf())/2 + gm.xf() - rimg.width * factor / 2);
        }
        // Unexpected-data glyphs are pushed half an icon height further down, whichever branch set
        // xn.
        yn += (int)(rimg.height * .5 * factor);
      }
      // The angle is in degrees, and 180 is added when the message runs rightward, so a horizontal
      // message xf=0, xt=100 gives atan2(0,-100)=180, then 360, which means no tilt.
      double angle = Math.atan2(gm.yf()-gm.yt(), gm.xf()-gm.xt());
      angle = angle*180.0/3.14159;
      if (gm.xf() <= gm.xt())  angle += 180.0;
      // The offset from the message start is rotated about that start; the translate makes the
      // result an absolute position again. The Transform holds a native resource, hence dispose.
      if ((msg.messageCall()!=null) && (gm.gto() != gm.gfrom())) {
        up[0] = xn - gm.xf();
        up[1] = yn - gm.yf();
        Transform mat = new Transform(gc.getDevice());
        mat.translate(gm.xf(), gm.yf());
        mat.rotate((float)angle);
        mat.transform(up);
        mat.dispose();
        xn = (int) up[0];
        yn = (int) up[1];
      }
    } else if (!o_glyph.attachedToInstance()) {
      // Message return glyphs use the return's own endpoints for height and the original message's
      // endpoints for side checks.
      TDFMessageReturn     mr    = (TDFMessageReturn) o_glyph.attachedTo();
      GTDFMessageReturn g_mr  = (GTDFMessageReturn) mr.g();
      GTDFMessage       g_msg = (GTDFMessage) mr.message().g();
      i     = g_msg.gto();
      gfrom = g_msg.gfrom();
      yn    = (int)(g_mr.yfrom() - rimg.height*.5*factor);
      if (i == gfrom) {
        // Location of creation point
        xn = (int)(g_mr.xfrom() + _M.wI);
        yn = (int)(g_mr.yfrom() + (g_mr.yto()-g_mr.yfrom())*.5 - rimg.height*.5*factor);
      } else if (o_glyph.glyphModel().type()==Glyph.Type.CALL_FAILED) {
        // The parameter is an error message
        // a black cross at call emission to notify an error
        if (i == gfrom)  {
          xn = (int)(g_mr.xfrom() + _M.wI);
          yn = (int)(g_mr.yto() - rimg.height*.5*factor);
        } else if ((gfrom != null) && (g_msg.xf()>=g_msg.xt()))  {
          xn = (int)(g_msg.xt() + _M.wI);
        } else {
          xn = (int)(g_msg.xt() - 2*_M.wI - rimg.width*factor);
        }
      } else if (o_glyph.glyphModel().type()==Glyph.Type.UNEXPECTED_CALL) {
        // Black cross at call return, signal an unexpected message
        if (i == gfrom)  {
          xn = (int)(g_mr.xfrom() + _M.wI);
        } else if ((gfrom != null) && (g_msg.xf()>=g_msg.xt())) {
          xn = (int)(g_msg.xf() - 2*_M.wI - rimg.width*factor);
        } else {
          xn = (int)(g_msg.xf() + _M.wI);
        }
      } else if (o_glyph.glyphModel().type()==Glyph.Type.UNEXPECTED_DATA) {
        // Black power symbol at call return, signal unexpected return parameters
        if (i == gfrom) {
          xn = (int)(g_mr.xfrom() + _M.wI);
          yn = (int)(g_mr.yfrom() + (g_mr.yto()-g_mr.yfrom())*.5 - rimg.height*.5*factor);
        } else if ((gfrom != null) && (g_msg.xf()>=g_mr.xto())) {
         xn  = (int)((g_mr.xfrom()-g_mr.xto())*.5 + g_mr.xto() - rimg.width*factor*.5);
        } else  {
          xn = (int)((g_mr.xto()-g_mr.xfrom())*.5 + g_mr.xfrom() - rimg.width*factor*.5);
        }
        yn += (int)(rimg.height * .5 * factor);
      }
      double angle = Math.atan2(g_mr.yfrom()-g_mr.yto(), g_mr.xfrom()-g_mr.xto());
      angle = angle*180/3.14159;
      if (g_mr.xfrom() <= g_mr.xto())  angle += 180;
    }

    // Create the image rectangle and recompute glyph y bounds
    rect_.setRect(xn, yn, wn, hn);
 
    // ymin_ and ymax_ take the smaller and larger of top and bottom, so they stay ordered even for
    // a negative height.
    ymin_ = rect_.top();
    ymax_ = rect_.top();
    if (rect_.bottom() < ymin_)  ymin_ = rect_.bottom();
    if (rect_.bottom() > ymax_)  ymax_ = rect_.bottom();
    // The time rectangle is derived only after rect_ is final.
    computeTimeRect(gc, _M);	
  }	

public void computeVisible()
  {
    TDFGlyph o_glyph = o().toGlyph();
    // Each of the three attachment kinds takes its visibility from the graphical object behind it,
    // and an instance glyph with no instance stays visible.
    if (o_glyph.attachedToInstance()) {
      TDFInstance i   = (TDFInstance) o_glyph.attachedTo();
      TDFInstance gins = ginstance(i);
    
      if (gins != null)  setVisible(((GTDFObject)gins.g()).visible());
      else               setVisible(true);
    } else if (o_glyph.attachedTo().toMessage() != null) {
      TDFMessage   msg = (TDFMessage) o_glyph.attachedTo();
      setVisible(((GTDFMessage)msg.g()).visible());
    } else {
      TDFMessageReturn mr = (TDFMessageReturn) o_glyph.attachedTo();
      setVisible(((GTDFObject)mr.g()).visible());
    }
  }

  @Override
public int preferredTimeDrawing(QAGMetrics _M, Rect _rt) { return 0; }

  @Override
public void draw(DrawEvent e) {
    if (!visible())  return;
    
    TDFGlyph         o_glyph = o().toGlyph();
    TRCStyle                sty;      
    // Instance glyphs use the instance note style and all others the message note style.
    if (o_glyph.attachedToInstance())  sty = e.m.getStyle(o_glyph, TCF.Type.INSTANCE_NOTE);
    else                               sty = e.m.getStyle(o_glyph, TCF.Type.MESSAGE_NOTE);
    Colors                        c   = new Colors();
    colors(sty, c, true);

    e.gc.setForeground(c.line);
    e.gc.setLineWidth(0);
    e.gc.setLineStyle(sty!=null ? sty.penStyle() : SWT.LINE_SOLID);

    if (!e.m.isHidden(rect_)) {
      Image pixmap = VIMG.GetPixmap(o_glyph.glyphModel().iconTag());
      if (pixmap == null)  return;
      float factor = e.m.zoom.value();
      // After setTransform, the GC scales coordinates as well as the image by factor.
      Transform matrix = new Transform(e.gc.getDevice());
      matrix.scale(factor, factor);
      Transform save = new Transform(e.gc.getDevice());
      // The current GC transform is saved so it can be restored once the glyph is drawn.
      e.gc.getTransform(save);

      if (!o_glyph.attachedToInstance()) {
       if (o_glyph.attachedTo().toMessage() != null) {
        TDFMessage       msg = (TDFMessage) o_glyph.attachedTo();
        GTDFMessage g_m = (GTDFMessage)msg.g();
        double angle   = Math.atan2((double)g_m.yf()-g_m.yt(), (double)g_m.xf()-g_m.xt());
        angle = angle*180.0/3.14159;
        if (g_m.xf() <= g_m.xt())  angle += 180.0;
        // Only this case mirrors the rotation done in compute: drawing at the translated origin
        // turns the icon about rect_'s top-left corner.
        if ((msg.messageCall()!=null) && (g_m.gto() != g_m.gfrom())) {
          matrix.translate(rect_.x(), rect_.y());
          matrix.rotate((float)angle);
          e.gc.setTransform(matrix);
          // A selected glyph gets its rectangle filled with the style background before the icon
          // is drawn over it.
          if (selected()) {
        	  e.gc.setBackground(c.back);
        	  e.gc.fillRectangle(0, 0, rect_.w(), rect_.h());
          }
          e.gc.drawImage(pixmap, 0, 0);
        } else {
          e.gc.setTransform(matrix);
          if (selected()) {
        	  e.gc.setBackground(c.back);
        	  e.gc.fillRectangle(rect_.x(), rect_.y(), rect_.w(), rect_.h());
          }
          e.gc.drawImage(pixmap, rect_.x(), rect_.y());
        }
       } else {
        TDFMessageReturn     mr   = (TDFMessageReturn) o_glyph.attachedTo();
        GTDFMessageReturn g_mr = (GTDFMessageReturn) mr.g();
        double            angle = Math.atan2((double)g_mr.yfrom()-g_mr.yto(), (double)g_mr.xfrom()-g_mr.xto());
        angle = angle*180.0/3.14159;
        if (g_mr.xfrom() <= g_mr.xto())  angle += 180.0;
        e.gc.setTransform(matrix);
        if (selected()) {
        	e.gc.setBackground(c.back);
        	e.gc.fillRectangle(rect_.x(), rect_.y(), rect_.w(), rect_.h());
        }
        e.gc.drawImage(pixmap, rect_.x(), rect_.y());
       }
      } else {
       e.gc.setTransform(matrix);
       if (selected()) {
          e.gc.setBackground(c.back);
          e.gc.fillRectangle(rect_.x(), rect_.y(), rect_.w(), rect_.h());
       }
       // Instance glyphs are shifted back by the view offset viewXn and viewYn, unlike the message
       // glyphs.
       e.gc.drawImage(pixmap, rect_.x() - e.m.viewXn,  rect_.y() - e.m.viewYn);
      }
      // Restoring the saved transform keeps later drawing unscaled, and both Transforms are
      // disposed to free their native resources.
      e.gc.setTransform(save);
      save.dispose();
    	matrix.dispose();
    }
  }

}
