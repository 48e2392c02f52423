/*
 * Builds the AWT main window in which the user names an input file and an output file, sets
 * rounding, comment, line-end and GZIP options, and presses Go. Pressing Go opens the input, wraps
 * the output in a buffer and, when GZIP is checked, a GZIPOutputStream, and hands both streams and
 * the option states to Munger.mung. The output name is normally derived from the input name by
 * generateOutputFilename, and is rebuilt whenever the input changes or GZIP is toggled. At
 * startup, getDefaultInput pre-fills both fields from a saved text file, and the checkbox
 * listeners keep dependent controls in step.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.StringTokenizer;
import java.util.zip.GZIPOutputStream;

/**
 * Main window: picks an input and output file and trims the VRML data.
 */
class TrimmerFrame extends Frame implements
   ActionListener, WindowListener, ItemListener {

  /**
   * Both dialogs stay null until the first click on their Browse button, then are created once and
   * reused.
   */
  protected FileDialog
    inputFileD,
    outputFileD;

  protected MenuItem
    exitMenuItem,
    aboutMenuItem;

  protected Checkbox
    removeCommentsCheckbox,
    removeEOLCheckbox,
    gzipCheckbox,
    decimalPlacesCheckbox;

  protected Scale
    decimalPlacesScale;

  protected TextField
    inputTextField,
    outputTextField;

  protected Button
    inputBrowseButton,
    outputBrowseButton,
    mungButton;

  /**
   * originalCursor is captured in the constructor so it can be put back after Go; waitCursor is
   * shown while the files are processed.
   */
  protected Cursor
    originalCursor,
    waitCursor;

  protected Label
    decimalPlacesLabel,
    decimalPlacesLabel2;

  /**
   * Holds the Remove Comments state saved when Remove Ends of Lines is checked, so that unchecking
   * it can restore that state.
   */
  protected boolean
    prevRemoveComments = true;

  /**
   * Constructor for the TrimmerFrame object
   *
   * @param Title  the window title
   */
  TrimmerFrame(String Title) {
    super(Title);
    String temp;

    //background
    setBackground(new Color(220, 220, 220));

    //cursors
    originalCursor = this.getCursor();
    waitCursor = new Cursor(Cursor.WAIT_CURSOR);

    addWindowListener(this);

    //Get icon
    temp = System.getProperty("java.class.path");
    // When the class path mentions the jar, it is split on ';' and the last entry containing the
    // name replaces it; for example "lib\a.jar;C:\app\VRMLDataTrimmer.jar" gives
    // "C:\app\VRMLDataTrimmer.jar". Otherwise the bare name is tried relative to the working
    // directory.
    String ZipName = "VRMLDataTrimmer.jar";
    if (temp.indexOf(ZipName) != -1) {
      StringTokenizer ST = new StringTokenizer(temp, ";");
      while (ST.hasMoreTokens()) {
        try {
          temp = ST.nextToken();
          if (temp.indexOf(ZipName) != -1) {
            ZipName = temp;
          }

        } catch (Exception e) {}
      }
    }

    // Any failure while loading the icon is swallowed, and the window keeps its default icon;
    // waitForAll blocks until the image is decoded before it is set.
    try {
      File TestFile = new File(ZipName);
      if (TestFile.canRead()) {
        JarResources JR = new JarResources(ZipName);
        byte[] imageBytes = JR.getResource("vdt16.jpg");
        Image IconImage = this.getToolkit().createImage(imageBytes);
        MediaTracker MT = new MediaTracker(this);
        MT.addImage(IconImage, 0);
        MT.waitForAll();
        this.setIconImage(IconImage);
      }
    } catch (Exception e) {}

    // menubar
    MenuBar menuB = new MenuBar();
    Menu fileMenu = new Menu("File");
    exitMenuItem = new MenuItem("Exit");
    exitMenuItem.addActionListener(this);
    fileMenu.add(exitMenuItem);
    menuB.add(fileMenu);
    Menu helpMenu = new Menu("Help");
    aboutMenuItem = new MenuItem("About...");
    aboutMenuItem.addActionListener(this);
    helpMenu.add(aboutMenuItem);
    menuB.add(helpMenu);
    setMenuBar(menuB);

    // One constraints object is reused for every component, and setConstraints copies it at each
    // call, so each field must be reset where it should differ; gridheight, gridwidth, anchor and
    // insets otherwise carry over to the next component.
    GridBagLayout gridBag = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();

    setLayout(gridBag);
    int top = 5;

    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.weightx = 0.0;
    //Default constraints
    constraints.weighty = 0.33;

    Label InputLabel =  new Label("Input File:");
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets(top, 5, 0, 0);
    // top padding
    gridBag.setConstraints(InputLabel, constraints);
    add(InputLabel);

    //Create a text field to hold the name of the
    //input data file.
    inputTextField = new TextField();
    inputTextField.addActionListener(this);
    constraints.gridx = 1;
    constraints.gridy = 0;
    constraints.weightx = 1.0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new Insets(top, 0, 0, 0);
    gridBag.setConstraints(inputTextField, constraints);
    add(inputTextField);

    inputBrowseButton = new Button("Browse");
    inputBrowseButton.addActionListener(this);
    constraints.gridx = 2;
    constraints.gridy = 0;
    constraints.weightx = 0.0;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets(top, 0, 0, 5); // right padding
    gridBag.setConstraints(inputBrowseButton, constraints);
    add(inputBrowseButton);

    decimalPlacesLabel = new Label("Rounding Factor:");
    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.weightx = 0.0;
    // The negative bottom inset here and the negative top inset on the second label pull the two
    // labels together, so they read as one caption beside the scale that spans rows 1 and 2.
    constraints.insets = new Insets(0, 5, -3, 0);
    constraints.anchor = GridBagConstraints.SOUTH;
    gridBag.setConstraints(decimalPlacesLabel, constraints);
    add(decimalPlacesLabel);

    decimalPlacesLabel2 = new Label("(Significant Digits)");
    constraints.gridx = 0;
    constraints.gridy = 2;
    constraints.weightx = 0.0;
    constraints.insets = new Insets(-3, 5, 0, 0);
    constraints.anchor = GridBagConstraints.NORTH;
    gridBag.setConstraints(decimalPlacesLabel2, constraints);
    add(decimalPlacesLabel2);

    // The rounding range is 2 to 8 digits with 3 as default; no decimal places are shown, and Go
    // casts the value to int.
    decimalPlacesScale = new Scale();
    decimalPlacesScale.setMinimum(2.);
    decimalPlacesScale.setMaximum(8.);
    decimalPlacesScale.setValue(3.);
    decimalPlacesScale.setDecimalPoints(0);
    constraints.gridx = 1;
    constraints.gridy = 1;
    // Two rows tall so the scale sits beside both caption labels; gridheight is reset to 1 for the
    // checkbox below.
    constraints.gridheight = 2;
    constraints.weightx = 1.0;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new Insets(0, 0, 0, 0);
    gridBag.setConstraints(decimalPlacesScale, constraints);
    add(decimalPlacesScale);

    decimalPlacesCheckbox = new Checkbox("Round Floating Points");
    // Rounding starts on; its item listener enables or disables the scale and both caption labels
    // together.
    decimalPlacesCheckbox.setState(true);
    decimalPlacesCheckbox.addItemListener(this);
    constraints.gridx = 1;
    constraints.gridy = 3;
    constraints.gridheight = 1;
    constraints.weightx = 1.0;
    gridBag.setConstraints(decimalPlacesCheckbox, constraints);
    add(decimalPlacesCheckbox);

    removeCommentsCheckbox = new Checkbox("Remove Comments");
    // No listener is added here; this checkbox is only forced and locked by the Remove Ends of
    // Lines listener.
    removeCommentsCheckbox.setState(false);
    constraints.gridx = 1;
    constraints.gridy = 4;
    constraints.weightx = 1.0;
    gridBag.setConstraints(removeCommentsCheckbox, constraints);
    add(removeCommentsCheckbox);

    removeEOLCheckbox =   new Checkbox("Remove Ends of Lines");
    removeEOLCheckbox.setState(false);
    removeEOLCheckbox.addItemListener(this);
    constraints.gridx = 1;
    constraints.gridy = 5;
    constraints.weightx = 1.0;
    gridBag.setConstraints(removeEOLCheckbox, constraints);
    add(removeEOLCheckbox);

    // GZIP starts on; toggling it rebuilds the output name so the "_gz" suffix follows the
    // setting.
    gzipCheckbox =   new Checkbox("GZIP");
    gzipCheckbox.setState(true);
    gzipCheckbox.addItemListener(this);
    constraints.gridx = 1;
    constraints.gridy = 6;
    constraints.weightx = 1.0;
    gridBag.setConstraints(gzipCheckbox, constraints);
    add(gzipCheckbox);

    Label removalLabel =  new Label(
       "Extra White Space Will Be Removed in All Cases", Label.CENTER);
    removalLabel.setFont(new Font("Helvetica", Font.ITALIC, 12));
    constraints.gridx = 0;
    constraints.gridy = 7;
    constraints.weightx = 1.0;
    // REMAINDER makes the note span the full row; gridwidth goes back to 1 for the output row.
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.fill = GridBagConstraints.NONE;
    gridBag.setConstraints(removalLabel, constraints);
    add(removalLabel);

    Label OutputLabel =  new Label("Output File:");
    constraints.gridx = 0;
    constraints.gridy = 8;
    constraints.weightx = 0.0;
    constraints.gridwidth = 1;
    constraints.insets = new Insets(0, 5, 0, 0); // left padding
    constraints.fill = GridBagConstraints.NONE;
    gridBag.setConstraints(OutputLabel, constraints);
    add(OutputLabel);

    //Create a text field to hold the name of the
    //output data file.
    outputTextField = new TextField();
    constraints.gridx = 1;
    constraints.gridy = 8;
    constraints.weightx = 1.0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    gridBag.setConstraints(outputTextField, constraints);
    add(outputTextField);

    outputBrowseButton = new Button("Browse");
    outputBrowseButton.addActionListener(this);
    constraints.gridx = 2;
    constraints.gridy = 8;
    constraints.weightx = 0.0;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets(0, 0, 0, 5); // right padding
    gridBag.setConstraints(outputBrowseButton, constraints);
    add(outputBrowseButton);


    Separator sep =  new Separator(10, 5, 0);
    constraints.gridx = 0;
    constraints.gridy = 9;
    constraints.weightx = 1.0;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new Insets(5, 0, 5, 0);
    gridBag.setConstraints(sep, constraints);
    add(sep);

    mungButton = new Button("Go");
    mungButton.addActionListener(this);
    constraints.gridx = 0;
    constraints.gridy = 10;
    constraints.weightx = 1.0;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets(5, 0, 10, 0);
    gridBag.setConstraints(mungButton, constraints);
    add(mungButton);

    // Called last because it writes both text fields and reads the GZIP checkbox, all of which
    // must already exist.
    getDefaultInput();
  }

  /**
   * Fills in the input and output fields from the last used file name,
   * if one was saved.
   */
  protected void getDefaultInput() {
    // The folder is java.home followed by CiteMap; String.valueOf turns a missing property into
    // the text "null".
    String lastFile = new StringBuffer(
      String.valueOf(System.getProperty("java.home")))
      .append(File.separator)
      .append("CiteMap")
      .append(File.separator)
      .toString();
    // Up to 128 characters of the saved name are read; any exception, such as a missing file,
    // leaves both fields empty.
    try {
      InputStreamReader IO =
         new FileReader(new StringBuffer(lastFile).append("lastWrl.txt").toString());
      char charString[] = new char[128];
      IO.read(charString, 0, 128);
      IO.close();
      // unread buffer slots stay '\0' and are dropped here
      String fileName = new String(charString).trim();
      // A blank saved name leaves the fields untouched.
      if (fileName.length() > 0) {
        inputTextField.setText(fileName);
        outputTextField.setText(generateOutputFilename(fileName, gzipCheckbox.getState()));
      }
    } catch (Exception e) {}
  }

  /**
   * Builds the output name: same directory, "M_" prefix, "_gz" suffix
   * before the extension when gzipped.
   */
  protected String generateOutputFilename(String inFile, boolean gzipped) {
    // Empty input gives an empty result, which clears the output field.
    if (inFile.length() < 1) {
      return inFile;
    }
    String extension = "";
    String baseName = "";
    String dir = "";
    String path = "";
    String suffix = "";
    if (gzipped) {
      suffix = "_gz";
    }
    // The dot position, or the name length when there is no extension, so the base name runs up
    // to it.
    int dot = inFile.lastIndexOf('.');
    // A dot counts as an extension only after the last separator. For example, with "/" as
    // separator and GZIP on, "/data/scene.wrl" gives dot 11, dElim 5, baseName "scene", dir
    // "/data/", and the result "/data/M_scene_gz.wrl".
    if (dot != -1 && dot > inFile.lastIndexOf(File.separator)) {
      extension = inFile.substring(dot, inFile.length());
    } else {
      dot = inFile.length();
    }
    int dElim = inFile.lastIndexOf(File.separator);
    if (dElim != -1) {
      baseName = inFile.substring(dElim + 1, dot);
      dir = inFile.substring(0, dElim);
    } else {
      baseName = inFile.substring(0, dot);
    }
    // The separator is added back only when a directory part exists, so "scene.wrl" becomes
    // "M_scene.wrl".
    if (dir.length() > 0) {
      dir = new StringBuffer(dir).append(File.separator).toString();
    }
    path = new StringBuffer(dir)
       .append("M_").append(baseName)
       .append(suffix).append(extension).toString();
    return path;
  }

  /**
   * ActionListener interface.
   *
   * @param ae
   */
  public void actionPerformed(ActionEvent ae) {
    // Events are dispatched by comparing the source with the stored component references.
    Object source = ae.getSource();
    if (source == exitMenuItem) {
      dispose();
      System.exit(0);
      return;
    } else if (source == aboutMenuItem) {
      new MessageDialog(this,
        "VRMLDataTrimmer(TM)\nVersion 1.0\n\n" +
        "Copyright 1998 by Acme Widgets Co.(TM)\n" +
        "100 Example Street, Suite 1\n" +
        "Springfield, XX 00000\n\n" +
        "All rights reserved.\n\n" +
        "VRMLDataTrimmer is a trademark of Acme Widgets Co.\n\n" +
        "To download the latest version, visit our Web site at:\n" +
        "http://www.vendor.example/products/vdt/vdt.htm",
        "Close", "About VRMLDataTrimmer", true);
    } else if (source == inputTextField) {
      // A TextField fires an action when Enter is pressed, so confirming the input name rebuilds
      // the output name.
      String fileName = generateOutputFilename(inputTextField.getText(), gzipCheckbox.getState());
      outputTextField.setText(fileName);
    } else if (source == inputBrowseButton) {
      if (inputFileD == null) {
        inputFileD = new FileDialog(this, "Input", FileDialog.LOAD);
      }
      // The modal dialog blocks here until it is closed; getFile returns null on cancel, and then
      // both fields are left unchanged.
      inputFileD.show();
      String dir = inputFileD.getDirectory();
      String file = inputFileD.getFile();
      if (file != null) {
        inputTextField.setText(new StringBuffer(String.valueOf(dir)).append(file).toString());
        outputTextField.setText(generateOutputFilename(
          new StringBuffer(String.valueOf(dir)).append(file).toString(), gzipCheckbox.getState()));
      }
    } else if (source == outputBrowseButton) {
      if (outputFileD == null) {
        // SAVE mode, so a file that does not exist yet can be named.
        outputFileD = new FileDialog(this, "Output", FileDialog.SAVE);
      }
      outputFileD.show();
      String dir = outputFileD.getDirectory();
      String file = outputFileD.getFile();
      if (file != null) {
        // Only the output field changes here; a later edit of the input name or a GZIP toggle
        // overwrites this choice.
        outputTextField.setText(new StringBuffer(String.valueOf(dir)).append(file).toString());
      }
    } else if (source == mungButton) {
      String inputFile = inputTextField.getText();
      String outputFile = outputTextField.getText();
      // Refused before any stream is opened, since opening the output would truncate the file
      // being read.
      if (inputFile.equals(outputFile)) {
        getToolkit().beep();
        new MessageDialog(this,
          "Error\n" +
          "Input File and Output File are the same", true);
        return;
      }
      // The button is disabled and the wait cursor is shown for the duration of the call, because
      // the processing runs inside this event handler.
      mungButton.setEnabled(false);
      setCursor(waitCursor);
      try {
        // The input chain is file then buffer; opening the output stream creates or truncates the
        // named file.
        FileInputStream inFile = new FileInputStream(inputFile);
        FilterInputStream fin = new BufferedInputStream(inFile);
        FileOutputStream outFile = new FileOutputStream(outputFile);
        OutputStream foutBuf = new BufferedOutputStream(outFile);
        OutputStream fout;
        // The GZIP stream wraps the buffered stream, so compressed bytes are buffered before they
        // reach the file.
        if (gzipCheckbox.getState()) {
          fout = new GZIPOutputStream(foutBuf);
        } else {
          fout = foutBuf;
        }
        // The cast drops any fraction, giving a digit count between 2 and 8.
        int digits = (int) decimalPlacesScale.getValue();
        Munger.mung(fin, fout, digits,
          decimalPlacesCheckbox.getState(),
           removeEOLCheckbox.getState(),
           removeCommentsCheckbox.getState());
        // Closing the outermost stream closes the chain beneath it and, for GZIP, writes the
        // trailer; the later closes repeat closes the wrappers already did.
        fout.flush();
        fout.close();
        outFile.close();
        fin.close();
        inFile.close();
        new MessageDialog(this,
          new StringBuffer("Done writing - ").append(outputFile).toString(), true);
      } catch (IOException ioe) {
        getToolkit().beep();
        new MessageDialog(this,
          "File Access Error\n" +
          "Please check that the specified input and output files exist\n" +
          "and check the read and write protections on the specified\n" +
          "input and output files.", true);
      } catch (SecurityException se) {
        getToolkit().beep();
        new MessageDialog(this,
          "File Access Error\n" +
          "Please check the read and write protections\n" +
          "on the specified input and output files.", true);
      }
      // Reached after success or after either caught exception, restoring the cursor and the
      // button.
      setCursor(originalCursor);
      mungButton.setEnabled(true);
    }
  }

  /**
   * ItemListener interface.
   *
   * @param ie
   */
  public void itemStateChanged(ItemEvent ie) {
    Object source = ie.getSource();
    // Checking Remove Ends of Lines saves the current Remove Comments state, forces it on and
    // locks it; unchecking unlocks it and restores the saved state.
    if (source == removeEOLCheckbox) {
      if (ie.getStateChange() == ItemEvent.SELECTED) {
        removeCommentsCheckbox.setEnabled(false);
        prevRemoveComments = removeCommentsCheckbox.getState();
        removeCommentsCheckbox.setState(true);
      } else {
        removeCommentsCheckbox.setEnabled(true);
        removeCommentsCheckbox.setState(prevRemoveComments);
      }
    } else if (source == decimalPlacesCheckbox) {
      // The scale and both caption labels follow the rounding checkbox, so they grey out together.
      if (ie.getStateChange() == ItemEvent.SELECTED) {
        decimalPlacesScale.setEnabled(true);
        decimalPlacesLabel.setEnabled(true);
        decimalPlacesLabel2.setEnabled(true);
      } else
      {
        decimalPlacesScale.setEnabled(false);
        decimalPlacesLabel.setEnabled(false);
        decimalPlacesLabel2.setEnabled(false);
      }
    } else if (source == gzipCheckbox) {
      // This rebuilds the name from the input field and replaces any output name picked by hand.
      String fileName = generateOutputFilename(inputTextField.getText(), gzipCheckbox.getState());
      outputTextField.setText(fileName);
    }
  }

  /**
   * WindowListener interface.
   *
   * @param e
   */
  public void windowClosing(WindowEvent e) {
    // Closing the window ends the whole program, the same as the Exit menu item.
    dispose();
    System.exit(0);
  }

  /**
   * The remaining WindowListener methods are required by the interface and do nothing.
   */
  public void windowOpened(WindowEvent e) {
  }

  public void windowClosed(WindowEvent e) {
  }

  public void windowIconified(WindowEvent e) {
  }

  public void windowDeiconified(WindowEvent e) {
  }

  public void windowActivated(WindowEvent e) {
  }

  public void windowDeactivated(WindowEvent e) {
  }
}
