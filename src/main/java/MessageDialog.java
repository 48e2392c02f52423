import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * A message dialog built from one label per line of the message, with an optional button that
 * closes it. Every constructor lays out the contents and then shows the dialog, so for a modal
 * dialog the constructor returns only after the dialog has been closed.
 */
class MessageDialog extends Dialog implements ActionListener, WindowListener {

  private String m_buttonLabel = "OK";
  protected boolean m_showOK = true;

  public static final int LEFT   = Label.LEFT;
  public static final int CENTER = Label.CENTER;
  public static final int RIGHT   = Label.RIGHT;

  protected int m_justification = CENTER;

  /**
   * Creates a dialog without a title with the specified message.
   * @param parent the parent of this dialog.
   * @param message the message to be displayed in this dialog.
   * @param modal true if dialog is to be modal, false otherwise.
   */
  public MessageDialog(Frame parent, String message, boolean modal) {
    super(parent, modal);
    populate(message);
    this.setVisible(true);
  }


  /**
   * Creates a dialog with the specified title and message.
   * @param parent the parent of this dialog.
   * @param message the message to be displayed in this dialog.
   * @param title the title of this dialog.
   * @param modal true if dialog is to be modal, false otherwise.
   */
  public MessageDialog(Frame parent, String message, String title,
                       boolean modal) {
    super(parent, title, modal);
    populate(message);
    this.setVisible(true);
  }

  /**
   * Creates a dialog with the specified title and message.
   * @param parent the parent of this dialog.
   * @param message the message to be displayed in this dialog.
   * @param buttonLabel the label for the ok button.
   * @param title the title of this dialog.
   * @param modal true if dialog is to be modal, false otherwise.
   */
  public MessageDialog(Frame parent, String message, String buttonLabel,
                       String title, boolean modal) {
    super(parent, title, modal);
    // Must be set before populate, which reads it when it creates the button.
    m_buttonLabel = buttonLabel;
    populate(message);
    this.setVisible(true);
  }

  /**
   * Creates a dialog with the specified title and message, with
   * flag for display of the OK button.
   * @param parent the parent of this dialog.
   * @param message the message to be displayed in this dialog.
   * @param title the title of this dialog.
   * @param modal true if dialog is to be modal, false otherwise.
   * @param showOK true if OK button is to be displayed, false otherwise.
   */
  public MessageDialog(Frame parent, String message, String title,
                       boolean modal, boolean showOK) {
    super(parent, title, modal);
    // When false no button is added, so only the window close button dismisses the dialog.
    m_showOK=showOK;
    populate(message);
    this.setVisible(true);
  }

  /**
   * Creates an untitled dialog whose message lines use the given alignment, one of LEFT, CENTER or
   * RIGHT.
   */
  public MessageDialog(Frame parent, String message, 
                       boolean modal, int justification) {
    super(parent, modal);
    // Set before populate, which reads it when it creates the labels.
    m_justification = justification;
    populate(message);
    this.setVisible(true);
  }


  /**
   * Creates a dialog with the specified title and message.
   * @param parent the parent of this dialog.
   * @param message the message to be displayed in this dialog.
   * @param title the title of this dialog.
   * @param modal true if dialog is to be modal, false otherwise.
   * @param justification the alignment of the message lines.
   */
  public MessageDialog(Frame parent, String message, String title,
                       boolean modal, int justification) {
    super(parent, title, modal);
    m_justification = justification;
    populate(message);
    this.setVisible(true);
  }

  /**
   * Creates a titled dialog with a custom button label and the given line alignment.
   */
  public MessageDialog(Frame parent, String message, String buttonLabel,
                       String title, boolean modal, int justification) {
    super(parent, title, modal);
    m_justification = justification;
    m_buttonLabel = buttonLabel;
    populate(message);
    this.setVisible(true);
  }

  /**
   * Creates a titled dialog with the given line alignment and an optional button.
   */
  public MessageDialog(Frame parent, String message, String title,
                       boolean modal, boolean showOK, int justification) {
    super(parent, title, modal);
    m_justification = justification;
    m_showOK=showOK;
    populate(message);
    this.setVisible(true);
  }

  /**
   * Lays out the message lines in one column with the button below them, then packs the dialog to
   * fit. Registers the dialog as its own window listener.
   */
  protected void populate(String message)
  {
    this.addWindowListener(this);
    GridBagLayout layout = new GridBagLayout();
    this.setLayout(layout);
    GridBagConstraints constraints = new GridBagConstraints();

    MultiLineString msg = new MultiLineString(message);

    // Negative internal padding draws the lines of a multi-line message closer together.
    if (msg.numberLines() > 1)
      constraints.ipady = -5;
    else
      constraints.ipady = 0;

    for (int i = 0; i < msg.numberLines(); i++) {
      Label label = new Label(msg.getLine(i), m_justification);
      constraints.gridx = 0;
      // Rows start at 1, and the button takes the row after the last line.
      constraints.gridy = i+1;
      constraints.gridwidth = 1;
      constraints.fill = constraints.HORIZONTAL;
      layout.setConstraints(label, constraints);
      this.add(label);
    }

    if (m_showOK)
    {
      Button okButton = new Button(m_buttonLabel);
      okButton.addActionListener(this);
      constraints.gridx = 0;
      constraints.gridy = msg.numberLines()+1;
      constraints.gridwidth = 1;
      // Reset so the button does not inherit the tightened line padding.
      constraints.ipady = 0;
      constraints.fill = constraints.NONE;
      // Set only for the button, after the labels are added, so the labels keep zero insets.
      constraints.insets = new Insets(15, 0, 0, 0);
      layout.setConstraints(okButton, constraints);
      this.add(okButton);
    }

    // Must run before setVisible, which positions the dialog using its packed size.
    this.pack();
  }

  /**
   * A press of the button closes and releases the dialog.
   */
  public void actionPerformed(ActionEvent ae) {
    this.setVisible(false);
    this.dispose();
  }

  public void windowOpened(WindowEvent event) {}
  /**
   * Without this the window close button would do nothing.
   */
  public void windowClosing(WindowEvent event) {
    this.setVisible(false);
    this.dispose();
  }

  public void windowClosed(WindowEvent event) {}
  public void windowIconified(WindowEvent event) {}
  public void windowDeiconified(WindowEvent event) {}
  public void windowActivated(WindowEvent event) {}
  public void windowDeactivated(WindowEvent event) {}

  /**
   * The dialog is recentred on its parent each time it is shown.
   */
  public void setVisible(boolean visible) {

    if ( visible ) {
      Dimension scrsize   = getToolkit().getScreenSize();
      Rectangle pbounds   = getParent().getBounds();
      Dimension winsize   = getSize();
      // Center on the parent, but keep the dialog on the screen.
      int x = pbounds.x+(pbounds.width /2)-(winsize.width  / 2);
      int y = pbounds.y+(pbounds.height/2)-(winsize.height / 2);
      // For example, a parent at x 100 with width 400 and a dialog of width 200 give x 200. On a
      // screen 1024 wide the left edge is held at 824 or less, and it is never below 0.
      int w = Math.min( x, scrsize.width - winsize.width );
      int h = Math.min( y, scrsize.height - winsize.height );
      this.setBounds(Math.max(w, 0 ),  Math.max(h , 0), winsize.width, winsize.height);
    }
    super.setVisible(visible);
  }

  /**
   * Adds a 10-pixel margin on every side, inside the insets of the dialog's own border.
   */
  public Insets getInsets() {
    Insets extra = new Insets(10, 10, 10, 10);
    Insets std   = super.getInsets();

    extra.top    += std.top;
    extra.left   += std.left;
    extra.bottom += std.bottom;
    extra.right  += std.right;

    return extra;
  }

}
