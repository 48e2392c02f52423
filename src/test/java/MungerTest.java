/*
 * Runs Munger.mung on in-memory text with three decimal places and compares its output as a
 * string, covering how compact mode joins lines, how comment removal treats CRLF endings and the
 * header, which numbers get rounded, and the single final newline.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import org.junit.Test;

/**
 * Munger's rules beyond those the trim job's test takes.
 */
public class MungerTest {

  /**
   * The text's default-charset bytes become the input stream, and the output is decoded the same
   * way.
   */
  static String mung(String in, boolean round, boolean compact, boolean removeComments)
      throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Munger.mung(new ByteArrayInputStream(in.getBytes()), out, 3, round, compact, removeComments);
    return out.toString();
  }

  @Test
  public void compactJoinsLinesWithASpaceOnlyBetweenTokens() throws IOException {
    assertEquals("a b [c ]d\n", mung("a\nb\n[\nc\n]\nd", false, true, false));
  }

  @Test
  public void removedCommentsTakeTheirCrLfAndTheHeaderKeepsIt() throws IOException {
    String in = "#VRML V2.0 utf8\r\n# dropped\r\nGroup {\r\n  children [\r\n"
      + "    Shape { }, # trailing\r\n  ]\r\n}\r\n";
    assertEquals("#VRML V2.0 utf8\r\nGroup{\r\nchildren[\r\nShape{}\r\n]\r\n}\r\n",
      mung(in, false, false, true));
    // Compact mode alone still drops both comment lines after the header and the comma, and it
    // ends with a bare '\n' rather than CRLF.
    assertEquals("#VRML V2.0 utf8\r\nGroup{children[Shape{}]}\n", mung(in, false, true, false));
  }

  @Test
  public void numbersRoundOnlyAtTokenStartAndSmallOnesKeepDigits() throws IOException {
    // x1.23456 stays because its digits follow a letter, and 0.000 becomes 0; -0.012345 and
    // 0.00012345 keep three significant digits instead of rounding to zero.
    assertEquals("x1.23456[1.235,2.346]{0.556}0 -0.0123 0.000123\n",
      mung("x1.23456 [1.23456,2.34567] {0.55555} 0.000 -0.012345 0.00012345", true, false, false));
  }

  @Test
  public void outputEndsInOneNewline() throws IOException {
    assertEquals("a\n", mung("a", false, false, false));
    // Trailing blank lines collapse into one newline.
    assertEquals("a\n", mung("a\n\n\n", false, false, false));
  }
}
