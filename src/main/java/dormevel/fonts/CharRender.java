/*
 * Paints one ExtendedChar at a pen position and builds per-character images by choosing among
 * three routes. System characters are drawn as text in their Font. Characters with a positive
 * block are cut from their ExtendedFont's image, and the rest are drawn from lines, arcs and fills
 * scaled from the CharInfo sizes. The image route caches recoloured cells in a shared pool. The
 * drawing route first writes the pen position into the character's CharInfo, and each draw helper
 * then reads x, y, w, h, ascent and point size p from it.
 */
package dormevel.fonts;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.FilteredImageSource;
import java.util.Hashtable;

import dormevel.constants.CharConstants;

/**
 *<DL>
 *<DT><B>Purpose:</B>
 *<DD>CharRender is a static class providing Charactor painting related methods
 *</DL>
 *
 *
 */




public final class CharRender implements CharConstants{

   /**
    * Maps a key built from foreground RGB, background RGB, char, size, height and width to a
    * finished cell image. Entries are added and never removed here.
    */
   static final Hashtable imagePool = new Hashtable();

   /**
    * Here y is the baseline: font and line drawing take it as it is, while the image route moves
    * it up by the ascent because drawImage places the image's top-left corner.
    */
   public static void paint (Graphics g, ExtendedChar ec, int x, int y, Color fg, Color bg, Component c)
   {
      g.setColor(fg);
      if (ec.is_system)
         font_paint(g, ec, x, y);
      else if (ec.getBlock() > 0)
         image_paint(g, ec, x, y-ec.getAscent(), fg, bg, c);
      else
         graphics_paint(g, ec, x, y);
      // Leaves the Graphics set to black rather than its earlier colour, so callers that need
      // another colour must set it again.
      g.setColor(Color.black);
   }

   public static Image getCharImage(ExtendedChar ec, Color fg, Color bg, Component c)
   {
      if (ec.is_system)
         return getFontCharImage(ec, fg, bg, c);
      if (ec.getBlock() > 0)
         return getImageCharImage(ec, fg, bg, c);
      return getGraphicsCharImage(ec, fg, bg, c);
   }

   public static synchronized Image getImageCharImage(ExtendedChar ec, Color fg, Color bg, Component c)
   {
      CharInfo info = ec.getCharInfo();
      Image image;
      String key;
      // With black on white, char 'a', p 12, h 15 and w 8, the key is "-16777216--1-a-12-15-8".
      key = fg.getRGB() + "-" + bg.getRGB();

      key = key + "-" + ec.getChar() + "-" + info.p + "-" + info.h + "-" + info.w;
      image = (Image) imagePool.get(key);
      if (image != null)
         return image;

      // Drawing the font's whole image at (hoffset, -voffset) shifts it so the glyph's part lands
      // in this w by h cell, and the rest is clipped.
      Image cellImage = c.createImage(info.w, info.h);
      Graphics g=cellImage.getGraphics();

      // A black foreground skips recolouring, because glyph pixels are the black pixels that
      // ColorFilter would map to the foreground anyway.
      if (Color.black.equals(fg))
      {
         //set background color
         g.setColor(bg);
         g.fillRect(0,0,info.w,info.h);
         //draw original image
         g.drawImage(ec.getExtendedFont().getImage(), info.hoffset, -info.voffset, c);
         image=cellImage;
      }

      else
      //slow version of color change
      {
         // draw char on transparent background
         g.drawImage(ec.getExtendedFont().getImage(), info.hoffset, -info.voffset, c);

         //change color
         ColorFilter filter = new ColorFilter(fg, bg);
         MediaTracker tracker = new MediaTracker(c);
         try{
            // ColorFilter turns every pure black pixel into fg and every other pixel into bg,
            // keeping each pixel's alpha.
            image = c.createImage(new FilteredImageSource(cellImage.getSource(), filter));
            // Filtering builds the image asynchronously, so the tracker blocks until it is loaded
            // before it is cached.
            tracker.addImage(image, 0);
            tracker.waitForID(0);
         }catch(InterruptedException ex){}
      }
      g.dispose();
      imagePool.put(key, image);
      return image;
   }

   public static Image getFontCharImage(ExtendedChar ec, Color fg, Color bg, Component c)
   {
      return null;
   }

   /**
    * Builds an uncached image by filling bg and running the same line drawing as paint, with the
    * pen at (0, ascent) so the baseline sits ascent pixels below the top.
    */
   public static Image getGraphicsCharImage(ExtendedChar ec, Color fg, Color bg, Component c)
   {
      CharInfo ci = ec.getCharInfo();
      Image image = c.createImage(ci.w, ci.h);
      Graphics g=image.getGraphics();
      g.setColor(bg);
      g.fillRect(0,0,ci.w,ci.h);
      g.setColor(fg);
      graphics_paint(g, ec, 0, ci.ascent);
      g.dispose();
      return image;
   }

   /**
    * Draws the single char at baseline y in the char's own Font, using the colour that paint set.
    */
   static void font_paint(Graphics g, ExtendedChar ec, int x, int y)
   {
      char[] c = new char[1];
      c[0]=ec.getChar();
      g.setFont(ec.getFont());
      g.drawChars(c, 0, 1, x, y);
   }

   static void image_paint(Graphics g, ExtendedChar ec, int x, int y, Color fg, Color bg, Component c)
   {
      g.drawImage(getImageCharImage(ec, fg, bg, c), x, y, c);
   }

   /**
    * The pen is stored in the char's shared CharInfo, which the helpers read. Chars that match no
    * case draw nothing.
    */
   static void graphics_paint(Graphics g, ExtendedChar ec, int x, int y)
   {
      CharInfo info=ec.getCharInfo();
      info.x=x;
      info.y=y;

      // side: 0 = left, 1 = right; bracket lines: 1 = bottom, 2 = top
      switch (ec.getChar())
      {
      case '(':
         drawPAREN(info, 0, g); break;
      case ')':
         drawPAREN(info, 1, g); break;
      // Orientation is a bit mask: 1 adds the bottom bar and 2 the top bar. Square brackets use 3,
      // ceilings 2 and floors 1.
      case '[':
         drawBRAK(info, 0, 3, g); break;
      case ']':
         drawBRAK(info, 1, 3, g); break;
      case '{':
         drawBRACE(info, 0, g); break;
      case '}':
         drawBRACE(info, 1, g); break;

      // combining marks
      case '\u0302':
         drawHAT(info, g, false); break;
      case '\u0303':
         drawTILDE(info, g); break;
      case '\u0304':
         drawBAR(info, g); break;
      case '\u0307':
         drawDOT(info, g); break;
      case '\u0308':
         drawDDOT(info, g); break;
      case '\u030c':
         drawHAT(info, g, true); break;

      case '\u21c0':
         drawVEC(info, g); break;
      case '\u221a':
         drawSQRT(info, g); break;
      case '\u2223':
         drawVRUL(info, g, false); break;
      case '\u2308':
         drawBRAK(info, 0, 2, g); break;
      case '\u2309':
         drawBRAK(info, 1, 2, g); break;
      case '\u230a':
         drawBRAK(info, 0, 1, g); break;
      case '\u230b':
         drawBRAK(info, 1, 1, g); break;
      case '\u2329': //3008
         drawANGLE(info, 0, g); break;
      case '\u232a': //3009
         drawANGLE(info, 1, g); break;
      case '\uee17':
         drawVRUL(info, g, true); break;
      case '\uf612':
         drawCUB(info, g, false); break;
      case '\uf613':
         drawCUB(info, g, true); break;

      case '\ufffe':
         drawUNKNOWN(info, g); break;
      }
   }

   /**
    * Draws a radical in a w by h box whose bottom is at y. A long stroke runs from the top-right
    * corner down to xmiddle, a filled thick stroke climbs from there to mid-height near xorig, and
    * a short tick goes left to x.
    */
   static void drawSQRT(CharInfo ci, Graphics g)
   {
      int x=ci.x;
      int y=ci.y;
      int w=ci.w;
      int h=ci.h;
      int xorig= x+(int)(w*0.1);
      int xmiddle= x+(int)(w*0.4);

      // The filled stroke is 2 pixels wide above size 4. Example: w 10 and h 20 at pen (0, 20)
      // give xorig 1, xmiddle 4 and mid-height row 10.
      int d= ci.p>4 ? 2 : 1;
      int T[] = {xmiddle,xorig+d, xorig, xmiddle-d, xmiddle};
      int P[] = {y, (int)(y-h/2.), (int)(y-h/2.), y, y};
      g.drawLine(x+w, y-h, xmiddle, y);
      g.drawPolygon(T, P, 5);
      g.fillPolygon(T, P, 5);
      g.drawLine(xorig, (int)(y-h/2.), x, (int)(y-h/2.+2));
   }

   /**
    * Draws vertical rules from y-ascent down to y+h-ascent: one at w/2, or two at w/4 and 3w/4
    * when dline is set. In the single case both loop passes draw the same column.
    */
   static void drawVRUL(CharInfo ci, Graphics g, boolean dline)
   {
      int x=ci.x;
      int y=ci.y;
      int w=ci.w;
      int h=ci.h;
      int ascent=ci.ascent;

      int [] local_x =new int[2];
      if (dline)
      {
         local_x[0]=w/4;
         local_x[1]=3*w/4;
      }
      else
      {
         local_x[0]=w/2;
         local_x[1]=local_x[0];
      }

      for (int i=0; i<2; i++)
      {
         g.drawLine(x+local_x[i], y+h-ascent, x+local_x[i], y-ascent);
         if (ci.p>4)
            g.drawLine(x+local_x[i]+1, y+h-ascent, x+local_x[i]+1, y-ascent);
      }
   }

   static void drawBRAK(CharInfo ci, int side, int orientation, Graphics g)
   {
      int h = ci.h;
      int x = ci.x;
      // The bottom row and height are each reduced by one, and w is ci.w-1, so the bars fall on
      // the last pixel rows and columns inside the cell. Example: y 20, h 20, ascent 15 and w 8
      // give bars from row 5 to row 24 and a right edge at x+7.
      int y = ci.y+h-ci.ascent-1; // bottom - 1
      h --;
      int w = ci.w-1;
      int d = ci.p>4 ? 1 : 0;
      if  (side == 0)
      {
         g.drawLine(x, y, x, y-h);
         // For sizes above 4, d adds a second line one pixel inward.
         g.drawLine(x+d, y, x+d, y-h);
      }
      else
      {
         g.drawLine(x+w, y, x+w, y-h);
         g.drawLine(x+w-d, y, x+w-d, y-h);
      }
      if ((orientation & 1) != 0)
      {
         g.drawLine(x, y, x + w, y);
         g.drawLine(x, y-d, x + w, y-d);
      }
      if ((orientation & 2) != 0)
      {
         g.drawLine(x, y-h, x + w, y-h);
         g.drawLine(x, y+d-h, x + w, y+d-h);
      }
   }

   /**
    * Two strokes meet at mid-height: side 0 points left at x and side 1 points right at x+w. Above
    * size 4, a copy shifted by d thickens them.
    */
   static void drawANGLE(CharInfo ci, int side, Graphics g)
   {
      int h = ci.h;
      int x = ci.x;
      int y = ci.y+h-ci.ascent; // bottom
      int w = ci.w-1;
      int d = ci.p>4 ? 1 : 0;
      if (side == 0)
      {
         g.drawLine(x+w, y, x, y-h/2);
         g.drawLine(x, y-h/2, x+w, y-h);

         g.drawLine(x+w+d, y, x+d, y-h/2);
         g.drawLine(x+d, y-h/2, x+w+d, y-h);
      }
      else
      {
         g.drawLine(x, y, x+w, y-h/2);
         g.drawLine(x+w, y-h/2, x, y-h);

         g.drawLine(x-d, y, x+w-d, y-h/2);
         g.drawLine(x+w-d, y-h/2, x-d, y-h);
      }
   }

   static void drawBRACE(CharInfo ci, int side, Graphics g)
   {
      int h = ci.h;
      int x = ci.x;
      int y = ci.y+h-ci.ascent;
      int w = ci.w;
      // d grows with size, and dm, the smaller of d and h/10, is the height of each curled tip. dc
      // is the distance from each end to where the spine turns toward the centre point. Example: p
      // 12, h 40 and w 8 give d 7, dm 4, dc 16, hc 4, r1 1 and r2 7.
      int d = (ci.p+3)/2;
      int dm = h/10>d ? d : h/10; // min dist
      int dc = h/2-dm; // center dist
      int hc = w/2;
      int r1,r2;
      // r1 is the column of the centre point and r2 that of the tips, so side 0 has its point to
      // the left and its tips to the right.
      if (side == 0)
      {
         r1 = w/4-1;
         r2 = w*3/4+1;
      }
      else
      {
         r1 = w*3/4+1;
         r2 = w/4-1;
      }
      int extent = ci.p > 3 ? 2 : 1; //double width line for fonts above 3 points
      for (int i=0; i < extent; i++) {
      g.drawLine(x+hc+i, y-h+dm, x+r2+i, y-h); //upper corner
      g.drawLine(x+hc+i, y-h+dc, x+hc+i, y-h+dm);  //upper main

      g.drawLine(x+r1+i, y-h/2, x+hc+i, y-h+dc); // upper center

      g.drawLine(x+hc+i, y-dc, x+r1+i, y-h/2); //lower center
      g.drawLine(x+hc+i, y-dm, x+hc+i, y-dc); //lower main
      g.drawLine(x+r2+i, y, x+hc+i, y-dm); //lower corner
      }
   }

   static void drawPAREN(CharInfo ci, int side, Graphics g)
   {
      int x = ci.x;
      int y = ci.y;
      int w = ci.w;
      int h = ci.h;
      int ascent = ci.ascent;
      // The paren is an arc of an ellipse 2w wide and h tall with its top at y-ascent, sweeping
      // ±angle degrees around its left or right side. Example: w 5 and h 20 give angle 63, an
      // ellipse from x-6 to x+4 for side 1 and one from x+2 to x+12 for side 0.
      double fi = Math.atan(h/(2.*w));
      int angle= (int)(fi/Math.PI*180);
      if (side == 0)
      {
         g.drawArc((int)(x+0.2*w+1),y-ascent,2*w,h,180-angle, 2*angle);
         if (ci.p>4)
            g.drawArc((int)(x+0.2*w),y-ascent,2*w,h,180-angle, 2*angle);
      }
      else
      {
         g.drawArc((int)(x-1.2*w),y-ascent,2*w,h,angle, -2*angle);
         if (ci.p>4)
            g.drawArc((int)(x-1.2*w)+1,y-ascent,2*w,h,angle, -2*angle);
      }
   }

   /**
    * Fills the whole w by h box above y as a solid block.
    */
   static void drawUNKNOWN(CharInfo ci, Graphics g)
   {
      int x=ci.x;
      int y=ci.y;
      int w=ci.w;
      int h=ci.h;
      g.fillRect(x, y-h, w, h);
   }

   /**
    * Draws a full-width line at y, doubled one row lower above size 4.
    */
   static void drawBAR(CharInfo ci, Graphics g)
   {
      int x=ci.x;
      int y=ci.y;
      int w=ci.w;
      g.drawLine(x, y, x+w, y);
      if (ci.p>4)
         g.drawLine(x, y+1, x+w, y+1);
   }

   static void drawDOT(CharInfo ci, Graphics g)
   {
      int x=ci.x;
      int y=ci.y;
      int w=ci.w;
      // d is the dot side, p/2+1, clamped to at least 1. From 3 upward an oval replaces the
      // square. Example: p 4 and w 10 give a 3 by 3 oval at x+3, y-1.
      int d=ci.p/2+1;
      if (d<1)
         d=1;
      if (d<3)
         g.fillRect(x+(int)(0.5+(w-d)/2), y-(int)(d/2+0.6), d, d);
      else
         g.fillOval(x+(int)(0.5+(w-d)/2), y-(int)(d/2+0.6), d, d);
   }

   static void drawDDOT(CharInfo ci, Graphics g)
   {
      int x=ci.x;
      int y=ci.y;
      int w=ci.w;
      // The left dot ends at the centre and the right one starts at (w+d)/2. Example: w 10 and d 3
      // give dots spanning x+2 to x+5 and x+6 to x+9.
      int d=ci.p/2+1;
      if (d<1)
         d=1;
      if (d<3)
      {
         g.fillRect(x+w/2-d, y-(int)(d/2+0.6), d, d);
         g.fillRect(x+(w+d)/2, y-(int)(d/2+0.6), d, d);
      }
      else
      {
         g.fillOval(x+w/2-d, y-(int)(d/2+0.6), d, d);
         g.fillOval(x+(w+d)/2, y-(int)(d/2+0.6), d, d);
      }
   }

   static void drawHAT(CharInfo ci, Graphics g, boolean inverted)
   {
      int x=ci.x;
      int y=ci.y;
      int w=ci.w;
      int h=ci.ascent;

      int t_h[] = new int[2];
      // Normally the ends rest on the baseline with the apex at the ascent. With inverted the
      // heights swap, so the point faces down.
      t_h[1]=h;
      if (inverted)
      {
         t_h[0] = h;
         t_h[1] = 0;
      }

      g.drawLine(x, y-t_h[0], x+w/2, y-t_h[1]);
      g.drawLine(x+w, y-t_h[0], x+w/2, y-t_h[1]);
      // Above size 4, both strokes repeat one pixel lower.
      if (ci.p>4)
      {
         g.drawLine(x, y+1-t_h[0], x+w/2, y+1-t_h[1]);
         g.drawLine(x+w/2, y+1-t_h[1], x+w, y+1-t_h[0]);
      }
   }

   /**
    * Draws a rightward harpoon: a shaft one row below y and a single barb rising d pixels back
    * from the right end. For example, p 12 gives d 6.
    */
   static void drawVEC(CharInfo ci, Graphics g)
   {
      int x=ci.x;
      int y=ci.y;
      int w=ci.w-1;
      int d=(int)(ci.p/2.2)+1;
      g.drawLine(x, y+1, x+w, y+1);
      g.drawLine(x+w-d, y-d, x+w, y);
      if (ci.p>4)
      {
         g.drawLine(x, y+2, x+w, y+2);
         g.drawLine(x+w-d, y+1-d, x+w, y+1);
      }
   }

   static void drawTILDE(CharInfo ci, Graphics g)
   {
      int x=ci.x;
      int y=ci.y;
      int w=ci.w;
      // s is a sixth of the width by integer division and d is the amplitude p/2, each at least 1.
      // Example: w 12 and p 6 give a crest at y-3 from x+2 to x+4, a trough at y+3 from x+8 to
      // x+10, and both ends at y.
      double s=w/6;
      int d=ci.p/2;
      if (s<1)
         s=1;
      if (d<1)
         d=1;
      for (int i=y; i < (ci.p>4 ? y+2 : y+1); i++)
      {
         g.drawLine(x, i, (int)(x+s), i-d);
         g.drawLine((int)(x+s), i-d, (int)(x+2*s), i-d);
         g.drawLine((int)(x+2*s), i-d, (int)(x+w-2*s), i+d);
         g.drawLine((int)(x+w-2*s), i+d, (int)(x+w-s), i+d);
         g.drawLine((int)(x+w-s), i+d, x+w, i);
      }
   }

   /**
    * From each outer edge at height y_off[0], a slash reaches mid-height d pixels in, a flat run
    * continues to dd from the edge, and two strokes meet at the centre column at height y_off[2].
    * anticommute swaps the end and centre heights.
    */
   static void drawCUB(CharInfo ci, Graphics g, boolean anticommute)
   {
      int x=ci.x;
      int y=ci.y;
      int w=ci.w-1;
      int h=ci.ascent;
      int d=ci.p/4+1; //slash dist
      if (d<1)
         d=1;
      int dd=w/2-d;
      // Raising h to at least 3 and y_off[0] to at least 1 keeps the three heights distinct: h 3
      // gives 1, 2 and 3. Example: ascent 20 and ci.w 21 at p 8 give heights 2, 10 and 17, with d
      // 3 and dd 7.
      if (h<3)
         h=3;

      int y_off[] = new int[3];
      y_off[0] = (int)(h*0.1); //top point
      if (y_off[0]<1)
         y_off[0]=1;
      y_off[1] = (int)(h/2.+0.5); //right pointer
      y_off[2] = h-(int)(h*0.15); //bottom point
      if (anticommute)
      {
         int t = y_off[0];
         y_off[0] = y_off[2];
         y_off[2] = t;
      }

      for (int i=0; i<(ci.p>4 ? 2 : 1); i++) // line thick
      {
         g.drawLine(x+w, y-y_off[0]+i, x+w-d, y-y_off[1]+i);
         g.drawLine(x+w-dd, y-y_off[1]+i, x+w-d, y-y_off[1]+i);
         g.drawLine(x+w/2, y-y_off[2]+i, x+w-dd, y-y_off[1]+i);
         g.drawLine(x+dd, y-y_off[1]+i, x+w/2, y-y_off[2]+i);
         g.drawLine(x+d, y-y_off[1]+i, x+dd, y-y_off[1]+i);
         g.drawLine(x, y-y_off[0]+i, x+d, y-y_off[1]+i);
      }
   }
}
