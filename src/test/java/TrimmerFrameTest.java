/*
 * Drives a TrimmerFrame through the events its own components send (action, item, key and mouse
 * events) and checks the fields, dialogs and files that result. JUnit builds a new instance for
 * each test, so each test gets a fresh frame and temporary folder, and disposeFrame disposes the
 * frame and restores the default locale. Modal dialogs keep the pressing call from returning. The
 * helpers therefore start a second thread first, which waits in showing for the dialog window and
 * presses its button, and they join that thread after the press returns.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * One test a job of the main window, driven through the frame's own listeners.
 */
public class TrimmerFrameTest {

  /**
   * Holds the input, output, jar and property folders for one test; JUnit deletes it afterwards.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** Fails a test whose dialog stays open, instead of holding the build. */
  @Rule
  public Timeout timeout = Timeout.seconds(60);

  /**
   * Tests that need a different class path or java.home dispose this frame and build a replacement
   * under the changed property.
   */
  TrimmerFrame frame = new TrimmerFrame("VRMLDataTrimmer");

  /** A string whose spaces, commas, brackets, escaped quotes and number stay as they are. */
  static final String INFO = "\"say \\\"v  1.23456\\\", [x]\"";

  /**
   * Holds the header, a comment line, three numbers that three-place rounding changes (1.23456 to
   * 1.235, 0.0123456 to 0.0123, -4.5678 to -4.568) and INFO, which must come through unchanged.
   */
  static final String SAMPLE = "#VRML V2.0 utf8\n# later comment\n"
    + "Shape { geometry Box { size 1.23456 0.0123456 -4.5678 } }\n"
    + "WorldInfo { info [ " + INFO + " ] }\n";

  /**
   * Saved so disposeFrame can undo the German locale that goWritesTrimmedOutput sets.
   */
  final Locale locale = Locale.getDefault();

  @After
  public void disposeFrame() {
    frame.dispose();
    Locale.setDefault(locale);
  }

  @Test
  public void startShowsCentredWindowWithDefaults() {
    // The window checked here is the one start stores in frMain, not the field frame, so it is
    // disposed at the end of the test.
    VRMLDataTrimmer.start();
    TrimmerFrame main = VRMLDataTrimmer.frMain;
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    assertTrue(main.isShowing());
    assertEquals("VRMLDataTrimmer", main.getTitle());
    // The origin is the screen centre less half the 500 by 350 size; a 1920 by 1080 screen gives
    // (710, 365).
    assertEquals(screen.width / 2 - 250, main.getX());
    assertEquals(screen.height / 2 - 175, main.getY());
    assertEquals(new Dimension(500, 350), main.getSize());
    assertEquals("File", main.getMenuBar().getMenu(0).getLabel());
    assertEquals("Help", main.getMenuBar().getMenu(1).getLabel());
    assertEquals(2.0, main.decimalPlacesScale.getMinimum(), 0);
    assertEquals(8.0, main.decimalPlacesScale.getMaximum(), 0);
    assertEquals(3.0, main.decimalPlacesScale.getValue(), 0);
    assertTrue(main.decimalPlacesCheckbox.getState());
    assertTrue(main.gzipCheckbox.getState());
    assertFalse(main.removeCommentsCheckbox.getState());
    assertFalse(main.removeEOLCheckbox.getState());
    assertEquals("", main.inputTextField.getText());
    assertEquals("Go", main.mungButton.getLabel());
    main.dispose();
  }

  @Test
  public void iconIsReadFromTheJarOnTheClassPath() throws Exception {
    // Copies the icon from the test class path into a temporary jar, then points java.class.path
    // at that jar alone, so the frame built next must find the icon there.
    File jar = new File(tmp.getRoot(), "VRMLDataTrimmer.jar");
    ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar));
    zip.putNextEntry(new ZipEntry("vdt16.jpg"));
    InputStream icon = getClass().getResourceAsStream("/vdt16.jpg");
    zip.write(icon.readAllBytes());
    icon.close();
    zip.close();
    String classPath = System.getProperty("java.class.path");
    System.setProperty("java.class.path", jar.getPath());
    try {
      frame.dispose();
      frame = new TrimmerFrame("VRMLDataTrimmer");
    } finally {
      // Restored in finally, so a failing constructor does not leave later tests with the wrong
      // class path.
      System.setProperty("java.class.path", classPath);
    }
    assertNotNull(frame.getIconImage());
  }

  @Test
  public void lastFileFillsInputAndOutput() throws Exception {
    // Writes a one-line last-file record under the temporary folder and points java.home at that
    // folder, so the new frame reads the record as its last input.
    File citeMap = tmp.newFolder("CiteMap");
    FileWriter writer = new FileWriter(new File(citeMap, "lastWrl.txt"));
    writer.write("/data/last.wrl\n");
    writer.close();
    String javaHome = System.getProperty("java.home");
    System.setProperty("java.home", tmp.getRoot().getPath());
    try {
      frame.dispose();
      frame = new TrimmerFrame("VRMLDataTrimmer");
    } finally {
      System.setProperty("java.home", javaHome);
    }
    // The record's trailing newline does not reach the field, and the output name is derived with
    // gzip on, as it is by default.
    assertEquals("/data/last.wrl", frame.inputTextField.getText());
    assertEquals("/data/M_last_gz.wrl", frame.outputTextField.getText());
  }

  @Test
  public void enterAndGzipSwitchWriteOutputName() {
    // Enter derives the output name by putting 'M_' before the base name and, with gzip on, '_gz'
    // before the extension; unticking gzip rewrites the name without '_gz'.
    frame.inputTextField.setText("a/b/x.wrl");
    press(frame.inputTextField);
    assertEquals("a/b/M_x_gz.wrl", frame.outputTextField.getText());
    click(frame.gzipCheckbox);
    assertEquals("a/b/M_x.wrl", frame.outputTextField.getText());
  }

  @Test
  public void outputNameBranches() {
    // Without an extension the suffix goes at the end, a dot in the folder part is not taken as an
    // extension, a bare name gets no folder, and empty input gives an empty name.
    assertEquals("a/b/M_x_gz", frame.generateOutputFilename("a/b/x", true));
    assertEquals("a.b/M_x", frame.generateOutputFilename("a.b/x", false));
    assertEquals("M_x_gz.wrl", frame.generateOutputFilename("x.wrl", true));
    assertEquals("", frame.generateOutputFilename("", true));
  }

  @Test
  public void browseFillsInputAndOutput() throws Exception {
    final File in = new File(tmp.newFile("picked.wrl").getCanonicalPath());
    // The picker needs its own thread because the modal file dialog holds press until it closes;
    // join then waits for the picker before the fields are checked.
    Thread picker = new Thread(() -> {
      FileDialog dialog = (FileDialog) showing(FileDialog.class);
      // AWT's own dialog (the pom turns off the GTK one) has opened once it shows a folder;
      // then pick the file and press OK.
      while (dialog.getDirectory() == null) {
        Thread.yield();
      }
      dialog.setDirectory(in.getParent());
      dialog.setFile(in.getName());
      // OK closes the dialog, which lets press on the test thread return.
      pressButton(dialog, "OK");
    });
    picker.start();
    press(frame.inputBrowseButton);
    picker.join();
    assertEquals(in.getPath(), frame.inputTextField.getText());
    assertEquals(new File(in.getParent(), "M_picked_gz.wrl").getPath(),
      frame.outputTextField.getText());
  }

  @Test
  public void goWritesTrimmedOutput() throws Exception {
    // Numbers are written with '.' even where the locale's decimal separator is a comma.
    Locale.setDefault(Locale.GERMANY);
    File in = tmp.newFile("t.wrl");
    FileWriter writer = new FileWriter(in);
    writer.write(SAMPLE);
    writer.close();
    // Enter derives M_t_gz.wrl in the same folder before Go is pressed.
    frame.inputTextField.setText(in.getPath());
    press(frame.inputTextField);
    File gz = new File(tmp.getRoot(), "M_t_gz.wrl");
    // Go reports the written path in a dialog, which the helper closes.
    assertEquals("Done writing - " + gz.getPath(), labels(pressDialogButton(frame.mungButton)));
    // With gzip on and nothing removed, the comment line and line ends stay, spaces next to braces
    // and brackets go, and a space after a number or the string stays before the closing bracket.
    assertEquals("#VRML V2.0 utf8\n# later comment\n"
      + "Shape{geometry Box{size 1.235 0.0123 -4.568 }}\n"
      + "WorldInfo{info[" + INFO + " ]}\n",
      new String(new GZIPInputStream(new FileInputStream(gz)).readAllBytes()));

    // The second run writes plain output without '_gz', and removing line ends also drops the
    // comment; only the header keeps its newline, and the file ends in one.
    click(frame.gzipCheckbox);
    click(frame.removeEOLCheckbox);
    pressDialogButton(frame.mungButton);
    assertEquals("#VRML V2.0 utf8\n"
      + "Shape{geometry Box{size 1.235 0.0123 -4.568 }}WorldInfo{info[" + INFO + " ]}\n",
      new String(new FileInputStream(new File(tmp.getRoot(), "M_t.wrl")).readAllBytes()));
    // The button is enabled again once the job has finished.
    assertTrue(frame.mungButton.isEnabled());
  }

  @Test
  public void goRefusesSameNameAndUnreadableInput() throws Exception {
    // When input and output share a path the job is refused before anything is written, so the
    // file is never created.
    File same = new File(tmp.getRoot(), "same.wrl");
    frame.inputTextField.setText(same.getPath());
    frame.outputTextField.setText(same.getPath());
    assertEquals("Error\nInput File and Output File are the same",
      labels(pressDialogButton(frame.mungButton)));
    assertFalse(same.exists());
    assertTrue(frame.mungButton.isEnabled());

    // The input still does not exist, so reading fails with a File Access Error, no output is
    // made, and the button is re-enabled after each refusal.
    File out = new File(tmp.getRoot(), "out.wrl");
    frame.outputTextField.setText(out.getPath());
    assertTrue(labels(pressDialogButton(frame.mungButton)).startsWith("File Access Error\n"));
    assertFalse(out.exists());
    assertTrue(frame.mungButton.isEnabled());
  }

  @Test
  public void optionsLockCommentsAndGreySlider() {
    // Removing line ends forces comment removal on and locks its box; unticking leaves that box
    // unticked and enabled again.
    click(frame.removeEOLCheckbox);
    assertTrue(frame.removeCommentsCheckbox.getState());
    assertFalse(frame.removeCommentsCheckbox.isEnabled());
    click(frame.removeEOLCheckbox);
    assertFalse(frame.removeCommentsCheckbox.getState());
    assertTrue(frame.removeCommentsCheckbox.isEnabled());

    // Turning rounding off greys the slider and both of its labels.
    click(frame.decimalPlacesCheckbox);
    assertFalse(frame.decimalPlacesScale.isEnabled());
    assertFalse(frame.decimalPlacesLabel.isEnabled());
    assertFalse(frame.decimalPlacesLabel2.isEnabled());
    click(frame.decimalPlacesCheckbox);
    assertTrue(frame.decimalPlacesScale.isEnabled());
  }

  @Test
  public void dragAndArrowKeysSetSliderWithinTwoToEight() {
    Scale scale = frame.decimalPlacesScale;
    // Showing the frame lays the slider out, so getWidth gives a real width; a drag 50 pixels past
    // its right end sets the maximum, 8.
    frame.setBounds(0, 0, 500, 350);
    frame.setVisible(true);
    scale.dispatchEvent(new MouseEvent(scale, MouseEvent.MOUSE_DRAGGED,
      System.currentTimeMillis(), 0, scale.getWidth() + 50, 5, 0, false));
    assertEquals(8.0, scale.getValue(), 0);
    // Up and Left lower the value by one, Down raises it, and Right at 8 stays at the top; from 7,
    // six Lefts reach 2, and the clamp holds the last one.
    key(scale, KeyEvent.VK_RIGHT);
    assertEquals(8.0, scale.getValue(), 0);
    key(scale, KeyEvent.VK_UP);
    assertEquals(7.0, scale.getValue(), 0);
    for (int i = 0; i < 6; i++) {
      key(scale, KeyEvent.VK_LEFT);
    }
    assertEquals(2.0, scale.getValue(), 0);
    key(scale, KeyEvent.VK_DOWN);
    assertEquals(3.0, scale.getValue(), 0);
  }

  @Test
  public void aboutShowsLinesAndCloses() {
    // The About item opens a MessageDialog, which is no longer showing once its button has been
    // pressed.
    MessageDialog about = pressDialogButton(frame.aboutMenuItem);
    assertEquals("About VRMLDataTrimmer", about.getTitle());
    assertTrue(labels(about).startsWith("VRMLDataTrimmer(TM)\nVersion 1.0\n\n"));
    assertFalse(about.isShowing());
  }

  /** Flips a check box as a click does, telling its listeners. */
  static void click(Checkbox box) {
    // setState does not notify listeners, so the matching ItemEvent is dispatched after the state
    // is flipped.
    box.setState(!box.getState());
    box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box,
      box.getState() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
  }

  static void key(Component target, int keyCode) {
    // Sends only KEY_PRESSED, with no key character and no modifiers.
    target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_PRESSED,
      System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED));
  }

  /** Sends source the action event that a click or Enter sends. */
  static void press(Object source) {
    // A MenuItem is not a Component, so it takes its own branch; a Button passes its action
    // command, and any other component, such as the text field, passes an empty one.
    if (source instanceof MenuItem) {
      MenuItem item = (MenuItem) source;
      item.dispatchEvent(
        new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand()));
    } else {
      ((Component) source).dispatchEvent(new ActionEvent(source, ActionEvent.ACTION_PERFORMED,
        source instanceof Button ? ((Button) source).getActionCommand() : ""));
    }
  }

  /**
   * Presses source, which opens a modal MessageDialog, presses that dialog's button from
   * another thread, and returns the dialog once it has closed (null if none showed).
   */
  static MessageDialog pressDialogButton(Object source) {
    // A one-element array lets the closer thread hand the dialog back, since the lambda can only
    // capture effectively final locals.
    final MessageDialog[] shown = new MessageDialog[1];
    Thread closer = new Thread(() -> {
      shown[0] = (MessageDialog) showing(MessageDialog.class);
      if (shown[0] != null) {
        // A null label presses every button the dialog holds.
        pressButton(shown[0], null);
      }
    });
    closer.start();
    press(source);
    try {
      // Joined after press returns, so shown[0] has been set, or left null after showing's
      // ten-second wait, before it is read.
      closer.join();
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
    return shown[0];
  }

  /** The dialog's label texts, one a line. */
  static String labels(MessageDialog dialog) {
    StringBuilder text = new StringBuilder();
    String separator = "";
    // Only Label children are read, in component order, so an error dialog gives its title line,
    // then '\n', then the message.
    for (Component c : dialog.getComponents()) {
      if (c instanceof Label) {
        text.append(separator).append(((Label) c).getText());
        separator = "\n";
      }
    }
    return text.toString();
  }

  /** Presses the button with the given label (any, if null) inside parent. */
  static void pressButton(Container parent, String label) {
    for (Component c : parent.getComponents()) {
      // Buttons are pressed and other containers searched in turn, so a button inside a panel is
      // found; every match is pressed, not only the first.
      if (c instanceof Button && (label == null || label.equals(((Button) c).getLabel()))) {
        press(c);
      } else if (c instanceof Container) {
        pressButton((Container) c, label);
      }
    }
  }

  /** Waits up to ten seconds for a showing window of the given type. */
  static Window showing(Class<?> type) {
    // Two hundred tries 50 ms apart make the ten seconds; when no such window shows, null is
    // returned.
    for (int i = 0; i < 200; i++) {
      for (Window w : Window.getWindows()) {
        if (type.isInstance(w) && w.isShowing()) {
          return w;
        }
      }
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }
    return null;
  }
}
