import java.awt.Dimension;

/**
 * Application entry point.
 */
class VRMLDataTrimmer {

  static TrimmerFrame
    frMain = new TrimmerFrame("VRMLDataTrimmer");

  /**
   * The main program for the VRMLDataTrimmer class
   *
   * @param argv  The command line arguments
   */
  public static void main(String argv[]) {
    start();
  }

  /**
   * Shows the main frame centered on the screen.
   */
  public static void start() {
    int
      nWidth = 500,
      nHeight = 350;

    // Center the frame on the screen.
    Dimension dimScreen = frMain.getToolkit().getScreenSize();
    // Turns the size into the top-left position that centers the window. Example: a 1024 wide
    // screen gives 512 - 250 = 262.
    nWidth = dimScreen.width / 2 - nWidth / 2;
    nHeight = dimScreen.height / 2 - nHeight / 2;

    frMain.setBounds(nWidth, nHeight, 500, 350);
    frMain.setVisible(true);
  }

}
