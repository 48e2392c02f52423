/*
 * Draws an etched divider line: a darker line with a brighter line one pixel below it, or to its
 * right, through the middle of the component. The component's preferred and minimum size are both
 * the length and thickness given at construction, arranged by orientation. The constructor treats
 * any value other than HORIZONTAL as vertical, while setOrientation rejects values outside
 * HORIZONTAL..VERTICAL.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

public class Separator extends Canvas {
   public static final int HORIZONTAL = 0;
   public static final int VERTICAL = 1;
   int orientation;
   Dimension sepSize;

   public Separator(int length, int thickness, int orient) {
      orientation = orient;
      if (orientation == HORIZONTAL) 
         sepSize = new Dimension(length, thickness);
      else
         sepSize = new Dimension(thickness, length);
   }

   public int getOrientation() {
      return orientation;
   }
  
   public void setOrientation(int orient) {
      if (orient > VERTICAL || orient < HORIZONTAL) {
         throw new IllegalArgumentException("illegal orientation");
      }
      if (orientation != orient) {
         orientation = orient;
         // Swapping the dimensions keeps length and thickness, so 100x2 becomes 2x100. invalidate
         // makes the layout ask for the new size.
         sepSize = new Dimension(sepSize.height, sepSize.width);
         invalidate();
      }
   }

   public Dimension getPreferredSize() {
      return sepSize;
   }

   public Dimension getMinimumSize() {
      return sepSize;
   }

   public void paint(Graphics g) {
      Rectangle rect = getBounds();
      Color bc = getBackground();
      Color brighter = bc.brighter();
      Color darker = bc.darker();

      int x1, y1, x2, y2;
      if (orientation == HORIZONTAL) {
         x1 = 0;
         // The line sits just above the middle, so the brighter second line fits below it; with
         // height 4, the lines fall at rows 1 and 2.
         y1 = rect.height / 2 - 1;
         x2 = rect.width - 1;
         y2 = y1;
      }
      else {
         x1 = rect.width / 2 - 1;
         y1 = 0;
         x2 = x1;
         y2 = rect.height - 1;
      }
      g.setColor(darker);
      g.drawLine(x1, y1, x2, y2);

      g.setColor(brighter);
      if (orientation == HORIZONTAL)
         g.drawLine(x1, y1 + 1, x2, y2 + 1);
      else
         g.drawLine(x1 + 1, y1, x2 + 1, y2);
   }   
}
