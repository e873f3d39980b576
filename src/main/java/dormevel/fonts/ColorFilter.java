package dormevel.fonts;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

class ColorFilter extends RGBImageFilter {
boolean brighter;
int percent;
int fr, fg, fb;
int br, bg, bb;
   public ColorFilter(Color f, Color b)
   {
      fr=f.getRed(); fg=f.getGreen(); fb=f.getBlue();
      br=b.getRed(); bg=b.getGreen(); bb=b.getBlue();
      // filterRGB ignores x and y, so filtering palette entries instead of every pixel gives the
      // same result.
      canFilterIndexColorModel = true; //yes we can do it!
   }

   /**
    * Only pure black (r=g=b=0) becomes the foreground, so grey edge pixels turn into the
    * background. Alpha is always kept, so transparent pixels stay transparent.
    */
   public int filterRGB(int x, int y, int rgb)
   {
      int r= (rgb >> 16) & 0xff;
      int g= (rgb >> 8) & 0xff;
      int b= rgb & 0xff;
      //black pixels get the foreground color, all others the background color
      if (r == 0 && g==0 && b==0)
      {
         return rgb & 0xff000000 | (fr << 16) | (fg << 8) | fb;
      }
      else
      {
         return rgb & 0xff000000 | (br << 16) | (bg << 8) | bb;
      }
   }
}
