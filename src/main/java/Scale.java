/*
 * A horizontal slider: a value between a minimum and a maximum is mapped to the x position of a
 * thumb, pixel_, inside the pixel range pixelMin_..pixelMax_ that setBounds derives from the width
 * and thumb size. Mouse presses and drags turn an x position back into a value, and arrow keys
 * step it by one unit of the last shown decimal place. paint draws the value label, trough, focus
 * border and thumb into an offscreen image, then copies it to the screen. Listeners receive the
 * value, rounded half-up to m_decimalPoints, as the command string of an ActionEvent.
 */
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.math.BigDecimal;

public class Scale extends Component implements MouseListener,  
                                               MouseMotionListener,  
                                               KeyListener, FocusListener {
   private static final int DEFAULT_THUMB_SIZE = 14;
   private static final int BUFFER = 2;
   private static final int TEXT_BUFFER = 3;
   private static final double DEFAULT_MIN = 1.0;
   private static final double DEFAULT_MAX = 100.0;
   
   protected double	m_min;
   protected double	m_max;
   protected double 	m_value;
   protected int 	m_decimalPoints;
   protected int 	m_thumbSize;
   /**
    * x coordinate of the thumb's centre; paint centres both the thumb and the value label on it.
    */
   protected int 	pixel_;
   protected int 	pixelMin_;
   protected int 	pixelMax_;
   protected Color 	m_troughColor;
   protected Color 	m_thumbColor;
   protected boolean	m_enabled = true;
   protected boolean	m_hasFocus = false;
   /**
    * Set only by setSize and used by getPreferredSize as a lower bound.
    */
   protected Dimension	m_preferredSize;
   protected Image	bufferImage;
   protected Graphics	bufferGraphics;

   protected ActionListener	m_actionListener;

   public Scale() {
      m_min = DEFAULT_MIN;
      m_max = DEFAULT_MAX;
      m_thumbSize = DEFAULT_THUMB_SIZE;

      m_thumbColor = Color.lightGray;
      m_troughColor = Color.lightGray.darker();
      setForeground(Color.black);

      m_decimalPoints = 0;
      // Before setBounds has run, pixelMin_ and pixelMax_ are both 0, so this places the thumb at
      // x 0.
      setValue(DEFAULT_MIN);
      addMouseListener(this);
      addMouseMotionListener(this);
      addFocusListener(this);
      addKeyListener(this);
   }

   /**
    * If the new maximum is below the minimum, the two are swapped, so setMaximum(0) with a minimum
    * of 1 leaves a range of 0 to 1. The current value is then clamped again.
    */
   public void setMaximum(double max) {
      m_max = max;
      if (m_max < m_min) {
         double tmp = m_min;
         m_min = m_max;
         m_max = tmp;
      }
      setValue(m_value);
   }

   public double getMaximum() {
      return m_max;
   }

   public void setMinimum(double min) {
      m_min = min;
      if (m_max < m_min) {
         double tmp = m_min;
         m_min = m_max;
         m_max = tmp;
      }
      setValue(m_value);
   }

   public double getMinimum() {
      return m_min;
   }

   /**
    * Negative counts become 0. The count only changes rounding for display, getValue and events;
    * the stored value is never rounded.
    */
   public void setDecimalPoints(int points) {
      if (points < 0)
         points = 0;
      m_decimalPoints = points;
      repaint();
   }
  
   public int getDecimalPoints() {
      return m_decimalPoints;
   }
  
   /**
    * Clamps the value into range and recomputes the thumb position. With range 1..100, pixelMin_
    * 16 and pixelMax_ 183, the value 50.5 gives 49.5/99 = 0.5, times 167 = 83.5, rounding to 84,
    * plus 16 = pixel 100.
    */
   public void setValue(double value) {
      m_value = value;
      if (m_value < m_min) {
         m_value = m_min;
      }
      else if (m_value > m_max) {
         m_value = m_max;
      }
   
      // Only a value equal to the minimum takes the else branch, and after clamping that covers
      // the case where minimum equals maximum, where the division would be 0/0.
      if (m_value != m_min) {
         pixel_ = 		(int) (Math.round(Math.abs((m_value - m_min) / 
               (m_max - m_min)) * (pixelMax_ - pixelMin_)) + pixelMin_);
      }
      else
         pixel_ = pixelMin_;		
  
      // Draws at once rather than through repaint. getGraphics is null while the component cannot
      // be shown, and then only the fields change.
      Graphics g = getGraphics();
      if (g != null) {
         this.paint(g);
         g.dispose();
      }
   }
  
   /**
    * new BigDecimal(double) keeps the exact binary value before rounding. For example, 7.25 with
    * one decimal point returns 7.3.
    */
   public double getValue() {
      BigDecimal b = new BigDecimal(m_value);
      b = b.setScale(m_decimalPoints, BigDecimal.ROUND_HALF_UP);
      return b.doubleValue();
   }
  
   public void setThumbSize(int sz) {
      m_thumbSize = sz;
      // The thumb's pixel range depends on its size.
      setBounds(getX(), getY(), getWidth(), getHeight());
      repaint();
   }
  
   public int getThumbSize() {
      return m_thumbSize;
   }
  
   public void setThumbColor(Color c) {
      m_thumbColor = c;
      repaint();
   }
  
   public Color getThumbColor() {
      return m_thumbColor;
   }
  
   public void setTroughColor(Color c) {
      m_troughColor = c;
      repaint();
   }
  
   public Color getTroughColor() {
      return m_troughColor;
   }
  
   public void setForeground(Color c) {
      super.setForeground(c);
      repaint();
   }
  
   public void setBackground(Color c) {
      super.setBackground(c);
      repaint();
   }
  
   public void setFont(Font f) {
      super.setFont(f);
      repaint();
   }
  
   /**
    * Only m_enabled is changed. It gates mouse and key handling and picks the label colours in
    * paint.
    */
   public void setEnabled(boolean enable) {
      m_enabled = enable;
      repaint();
   }
  
   public boolean isEnabled() {
      return m_enabled;
   }
  
   public void paint(Graphics g) {
      Dimension size = getSize();
      int width = size.width;
      int height = size.height;
   
      // setBounds can leave the buffer null if the image could not be created then, so it is
      // created here on first paint.
      if (bufferImage == null) {
         bufferImage = createImage(width, height);
         bufferGraphics = bufferImage.getGraphics();
      }
      bufferGraphics.setColor(getBackground());
   
      FontMetrics fontM = getFontMetrics(getFont());
      int fontH = fontM.getAscent() + fontM.getDescent();
   
      // Only the label strip, one font height tall, is cleared, because the trough fill below
      // covers the rest of the area.
      bufferGraphics.fillRect(0, 0, width, fontH);
   
      bufferGraphics.setColor(m_troughColor);
      bufferGraphics.fill3DRect(0, fontH, width, height - fontH, false);
      bufferGraphics.setColor(getForeground());
   
      if (m_hasFocus) {
         // Draws two-pixel dashes every three pixels along each edge to show keyboard focus.
         for (int i=0; i < width-1 ; i+=3) {
            bufferGraphics.drawLine(i, 0, i+1, 0);
            bufferGraphics.drawLine(i, height-1, i+1, height-1);
         }
         for (int i=0; i < height-1 ; i+=3) {
            bufferGraphics.drawLine(0, i, 0, i+1);
            bufferGraphics.drawLine(width-1, i, width-1, i+1);
         }
      }
      bufferGraphics.setColor(m_thumbColor);
      // The thumb is 2*m_thumbSize+1 pixels wide and centred on pixel_, with a sunken two-pixel
      // groove drawn at its centre.
      bufferGraphics.fill3DRect(pixel_- m_thumbSize, fontH + BUFFER, 
         2*m_thumbSize + 1, height - (2 * BUFFER) - fontH, true);
      bufferGraphics.fill3DRect(pixel_ - 1, fontH + BUFFER + 1, 2, 
         height - (2 * BUFFER) - fontH - 2, false);
   
      if (m_enabled)
         bufferGraphics.setColor(getForeground());
      else
         bufferGraphics.setColor(getBackground().brighter());
      BigDecimal b = new BigDecimal(m_value);
      b = b.setScale(m_decimalPoints, BigDecimal.ROUND_HALF_UP);
      String valueString = b.toString();
      int stringStartPos = pixel_ - getFontMetrics(getFont()).
         stringWidth(valueString) / 2;
      // The label baseline sits TEXT_BUFFER pixels above the top of the trough.
      int numsBase = fontH - TEXT_BUFFER;
      bufferGraphics.drawString(valueString, stringStartPos, numsBase); 
   
      // When disabled, the label is drawn in a lighter colour and again one pixel up and left in a
      // darker colour, giving an etched look.
      if (!m_enabled) {
         bufferGraphics.setColor(getBackground().darker());
         bufferGraphics.drawString(valueString, stringStartPos - 1, 
                     numsBase - 1); 
      }
      g.drawImage(bufferImage, 0, 0, this);
   }


   /**
    * Skips the default background clear, since paint covers the whole area from the buffer.
    */
   public void update(Graphics g) {
      paint(g);
   }

   public void mouseEntered(MouseEvent m) {}

   public void mouseExited(MouseEvent m) {} 

   public void mouseClicked(MouseEvent m) {}

   public void mousePressed(MouseEvent m) {
      if (m_enabled)
         requestFocus();
      // goToMouse checks m_enabled itself, so a disabled scale ignores the press.
      goToMouse(m);
   }

   /**
    * Listeners are told only when the button is released; drag movements only repaint.
    */
   public void mouseReleased(MouseEvent m) {
      if (m_enabled)
         sendActionEvent();
   }

   public void mouseMoved(MouseEvent m) {}

   public void mouseDragged(MouseEvent m) {
      goToMouse(m);
   }

   /**
    * The mouse x is clamped to the thumb range and mapped linearly to the value. With pixels
    * 16..183 and range 1..100, x 100 gives 84/167 ≈ 0.503, and the value is ≈ 0.503 × 99 + 1 ≈
    * 50.8, which is not snapped to m_decimalPoints.
    */
   protected void goToMouse(MouseEvent m) {
      if (m_enabled) {
         pixel_ = Math.max(m.getX(), pixelMin_);
         pixel_ = Math.min(pixel_, pixelMax_);
      
         double valPer;
         if (pixel_ != pixelMin_)
            valPer = (double) (pixel_ - pixelMin_) / 
                                       (pixelMax_ - pixelMin_);
         else
            valPer = 0;
         m_value = valPer * (m_max - m_min) + m_min;
         Graphics g = getGraphics();
         paint(g);
         g.dispose();
      }
   }

   public void keyTyped(KeyEvent ky){}

   public void keyReleased(KeyEvent ky){}

   public void keyPressed(KeyEvent ky) {
      if (m_enabled) {
         int keyCode = ky.getKeyCode();
         // Step of one unit in the last shown place: 1 for zero decimal points, 0.01 for two.
         double offValue = 1d / Math.pow(10, m_decimalPoints);

         // Left and up both decrease the value; right and down increase it. setValue clamps the
         // value at the ends, and an event is still sent there.
         if (keyCode == KeyEvent.VK_LEFT ||
          keyCode == KeyEvent.VK_UP) {
            setValue(m_value - offValue);
            sendActionEvent();
         }
         else if (keyCode == KeyEvent.VK_RIGHT ||
          keyCode == KeyEvent.VK_DOWN) {
            setValue(m_value + offValue);
            sendActionEvent();
         }
      }
   }

   /**
    * Repaints so the dotted focus border appears.
    */
   public void focusGained(FocusEvent f) {
      m_hasFocus = true;
      Graphics g = getGraphics();
      if (g != null) {
         this.paint(g);
         g.dispose();
      }
   }

   /**
    * Repaints so the dotted focus border is removed.
    */
   public void focusLost(FocusEvent f) {
      m_hasFocus = false;
      Graphics g = getGraphics();
      if (g != null) {
         this.paint(g);
         g.dispose();
      }
   }

   public boolean isFocusTraversable() {
   	return true;
   }

   /**
    * The command string is the rounded value, for example "7.3". Each listener added through the
    * multicaster receives the event.
    */
   protected void sendActionEvent() {
      if (m_actionListener != null) {
         BigDecimal b = new BigDecimal(m_value);
         b = b.setScale(m_decimalPoints, BigDecimal.ROUND_HALF_UP);
         String value = b.toString();
         m_actionListener.actionPerformed(
           new ActionEvent(this, ActionEvent.ACTION_PERFORMED, value));
      }
   }

   /**
    * Recomputes the thumb's pixel range so the thumb always fits inside the trough. For width 200
    * and thumb size 14, pixelMin_ is 16 and pixelMax_ is 183. The current value is re-placed
    * within that range, and the buffer is recreated at the new size.
    */
   public void setBounds(int x, int y, int width, int height) {
      super.setBounds(x, y, width, height);
      pixelMin_ = BUFFER + m_thumbSize;
      pixelMax_ = (width - BUFFER - m_thumbSize) - 1;
      if (m_value != m_min) {
         pixel_ = (int) (Math.round(Math.abs((m_value - m_min) / 
                (m_max - m_min)) * 
                (pixelMax_ - pixelMin_)) + pixelMin_);
      }
      else 
         pixel_  = pixelMin_;
      try {
         bufferImage = createImage(width, height);
      }
      catch (Exception e) {
         bufferImage = null;
      }
      if (bufferImage != null) {
         bufferGraphics = bufferImage.getGraphics();
      }
   }

   /**
    * An explicit size is remembered as the smallest size getPreferredSize will report.
    */
   public void setSize(int width, int height) {
      super.setSize(width, height);
      m_preferredSize = new Dimension(width, height);
   }

   public void setSize(Dimension dim) {
      super.setSize(dim);
      m_preferredSize = dim;
   }

   /**
    * The width allows one pixel per step plus thumb margins. For range 1..100 with zero decimal
    * points and thumb size 14, that is 99 + 2*(14+2+1) = 133.
    */
   public Dimension getPreferredSize() {
      FontMetrics fontM = getFontMetrics(getFont());
      int height = fontM.getAscent() + fontM.getDescent() + 15;
      int width = (int) ((m_max - m_min) * Math.pow(10, m_decimalPoints))
                  + 2 * (m_thumbSize + BUFFER + 1);

      if (m_preferredSize != null) {
         width = Math.max(width, m_preferredSize.width);
         height = Math.max(height, m_preferredSize.height);
      }

      return new Dimension(width, height);
   }

   /**
    * Only the thumb margins and font height are guaranteed; the value range is ignored.
    */
   public Dimension getMinimumSize() {
      FontMetrics fontM = getFontMetrics(getFont());
      int height = fontM.getAscent() + fontM.getDescent() + 6;
      int width = 2 * (m_thumbSize + BUFFER + 1);
      return (new Dimension(width, height));
   }

   /**
    * Listeners are chained with AWTEventMulticaster, so several can be registered and
    * m_actionListener stays null until one is added.
    */
   public void addActionListener(ActionListener a) {
      m_actionListener = AWTEventMulticaster.add(m_actionListener, a);
   }

   public void removeActionListener(ActionListener a){
      m_actionListener = AWTEventMulticaster.remove(m_actionListener, a);
   }
}
