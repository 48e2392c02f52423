/*
 * Checks that MultiLineString counts one line more than the number of '\n' characters, with null
 * and empty text counting zero, and that getLine splits on '\n' only and throws
 * IndexOutOfBoundsException for an index outside the lines.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/**
 * How MultiLineString counts and returns the lines of a dialog message.
 */
public class MultiLineStringTest {

  @Test
  public void countsOneLineMoreThanNewlines() {
    assertEquals(0, new MultiLineString(null).numberLines());
    assertEquals(0, new MultiLineString("").numberLines());
    assertEquals(1, new MultiLineString("a").numberLines());
    assertEquals(2, new MultiLineString("a\n").numberLines());
    assertEquals(3, new MultiLineString("a\n\nb").numberLines());
  }

  @Test
  public void getLineSplitsOnNewlineAndRejectsOutOfRange() {
    MultiLineString text = new MultiLineString("a\r\n\nb");
    // The '\r' of a CRLF ending stays on its line, and the empty middle line comes back as "".
    assertEquals("a\r", text.getLine(0));
    assertEquals("", text.getLine(1));
    assertEquals("b", text.getLine(2));
    assertThrows(IndexOutOfBoundsException.class, () -> text.getLine(-1));
    assertThrows(IndexOutOfBoundsException.class, () -> text.getLine(4));
  }
}
