package dormevel.fonts;

import java.awt.Image;

/**
 * An image font: one strip holding the black glyphs of a font block at one size on a
 * transparent ground, and the metrics that place each glyph's cell in the strip.
 */
public class ExtendedFont {
   Image image;
   ExtendedFontMetrics metrics;

   /**
    * Only classes in dormevel.fonts can create one.
    */
   ExtendedFont(Image image, ExtendedFontMetrics metrics)
   {
      this.image = image;
      this.metrics = metrics;
   }

   public Image getImage()
   {
      return image;
   }
}
