/**
 * Splits a string on "\n" into lines. A "\r" before a newline stays part of its line.
 */
class MultiLineString {
  String m_string;

  /**
   * Creates a MultiLineString
   * @param s String.
   */
  MultiLineString(String s)
  {
    m_string = s;
  }

  public String toString()
  {
    return m_string;
  }

  /**
   * Get the number of lines in this String (counting from 1).
   * @return the number of lines in this String (counting from 1).
   */
  public int numberLines() {
    int linefeed = 0;
    int lines = 0;
    // Null or empty text has no lines, so loops over the lines run zero times.
    if ( m_string == null || m_string.length() < 1 )
      return 0;
    // Each newline starts one more line, so "a\nb" has 2 lines and "a\n" also has 2, the last one
    // empty.
    while ( linefeed != -1 )
    {
      if ( lines != 0)
        linefeed++;
      linefeed = m_string.indexOf("\n", linefeed);
      lines++;
    }
    return lines;
  }


  /**
   * Get the Line of the String (stating from 0).
   * @param lineNumber the index of the line to be retreived (starting from 0).
   * Note that this follows conventions elsewhere in JDK Library.
   * @throws IndexOutOfBoundsException when lineNumber < 0 or lineNumber > number of lines in a String.
   * @return the line form the String.
   */
  public String getLine(int lineNumber) throws IndexOutOfBoundsException {
    int linefeed = 0;
    int lines = 0;
    int offset = 0;
    String returnedString;

    if (lineNumber < 0)
      throw new IndexOutOfBoundsException(new String() + lineNumber);

    // Walks to the newline that ends the line before the one requested.
    while ( linefeed != -1 && lines < lineNumber )
    {
      if ( lines != 0)
        linefeed++;
      linefeed = m_string.indexOf("\n", linefeed);
      lines++;
    }
    // Steps past that newline to the first character of the requested line. Line 0 starts at 0.
    if ( lines != 0 )
      linefeed++;

    if ( lines != lineNumber )
      throw new IndexOutOfBoundsException(new String() + lineNumber);
    offset = m_string.indexOf('\n', linefeed);

    if ( offset == -1 )
      returnedString = m_string.substring(linefeed);
    else
      returnedString = m_string.substring(linefeed, offset);
    return returnedString;
  }


  /**
   * Return the longest line length of the string.  Could return zero of the original string
   * was of zero length.
   * @return the longest line length of the string.
   */
  public int longestLength() {
    // Zero when there are no lines.
    int returnLength = 0;
    for ( int i = 0; i < numberLines(); i++ )
      returnLength = Math.max(returnLength, getLine(i).length());
    return returnLength;
  }
}
