import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.Locale;

class Munger {
  private Munger() {
  }

  /**
   * This method strips comments, reduces numeric precision
   * and removes whitespace starting
   * and ending brackets and commas from the VRML stream.
   */
  public static void mung(InputStream in, OutputStream out, int precision, boolean translate_decimals, boolean compact, boolean remove_comments) throws IOException {
    boolean inside_string = false;
    boolean have_deleted_comment = false;
    boolean escaped = false;

    // Compact output implies that comments are removed.
    if (compact)
      remove_comments=true;

    // US symbols, so numbers are written with '.' and '-' whatever the default locale is.
    NumberFormat nf = NumberFormat.getInstance(Locale.US);
    nf.setMaximumFractionDigits(precision);
    // With grouping off, large numbers get no thousands separators.
    nf.setGroupingUsed(false);

    // Starting as if after a newline means leading newlines are dropped, and a removed comment on
    // the first line also takes its line break.
    char lastoutputchar = '\n';

    char lastChar = '\n';
    int c = in.read();
    int nc = in.read();
    while (c != -1) {
      char curChar = (char)c;
      // Every double quote not escaped by a backslash flips the state. Everything inside strings
      // is left as it is.
      if (curChar == '"' && !escaped)
        inside_string = !inside_string;
      escaped = inside_string && curChar == '\\' && !escaped;
      if (curChar == '#' 
          && remove_comments 
          && !inside_string) {
        // The first comment is kept, later ones are dropped.
        if (!have_deleted_comment) {
          out.write(curChar);
          lastoutputchar = curChar;
        }
        while ( nc != '\r' 
                && nc != '\n'
                && nc != -1) {
          curChar = (char)nc;
          nc = in.read();
          if (!have_deleted_comment) {
             out.write(curChar);
             lastoutputchar = curChar;
          }
        }
        // The kept comment keeps its line ending, including both characters of a "\r\n" pair.
        if (!have_deleted_comment && nc != -1) {
          out.write(nc);
          lastoutputchar = (char)nc;
          nc = in.read();
          if (lastoutputchar == '\r' && nc == '\n') {
            out.write(nc);
            lastoutputchar = (char)nc;
            nc = in.read();
          }
        } else {
          // When a dropped comment stood on its own line, its line break is consumed as well, so
          // no blank line is left.
          if (lastoutputchar == '\n' 
              || (compact 
                  && Character.isWhitespace(lastoutputchar))) {
            curChar = (char)nc;
            nc = in.read();
            if (nc == '\n') {
              curChar = (char)nc;
              nc = in.read();
            }
          }
        }
        have_deleted_comment = true;
      } else if (translate_decimals 
                 && (Character.isDigit(curChar) 
                     || curChar == '.'
                     || curChar == '-')
                 && (Character.isWhitespace(lastChar)
                     || lastChar == '['
                     || lastChar == ','
                     || lastChar == '{') 
                 && !inside_string) {
        /*
         * Reformat the number with the requested precision.
         */
        String val = new String("");
        // A number is reformatted only when it starts right after whitespace, '[', ',' or '{'
        // outside a string. After the first character, only digits and '.' are gathered.
        val += curChar;
        while (Character.isDigit((char)nc) || nc == '.') {
          val += (char)nc;
          curChar = (char)nc;
          nc = in.read();
        }

        // Values below 0.1 get one more fraction digit per decade, so precision counts the digits
        // after the leading zeros. With precision 2, 0.012345 needs 3 fraction digits and prints
        // as 0.012.
        int scale_factor = 0;
        Double d = new Double(val);
        if (d.doubleValue() != 0.0) {
          while (Math.abs(d.doubleValue()) < 0.1) {
            scale_factor++;
            d = new Double(d.doubleValue() * 10.0);
          }
        }
        // Set again for each number because the scale changes the limit every time.
        nf.setMaximumFractionDigits(precision+scale_factor);
        nf.setGroupingUsed(false);
        val = nf.format(new Double(val).doubleValue());
        lastoutputchar = val.charAt(val.length()-1);
        out.write(val.getBytes());
      } else if (compact && (curChar == '\r' || curChar == '\n')) {
        /*
         * newline to space if compact = true but remember the original newline.
         */
        if (curChar == '\n' 
            && !Character.isWhitespace(lastoutputchar) 
            && lastoutputchar != '[' 
            && lastoutputchar != '{' 
            && lastoutputchar != ']' 
            && lastoutputchar != '}' 
            && lastoutputchar != ',' 
            && !Character.isWhitespace((char)nc) 
            && nc != ',') {
          // In compact mode "\r" is always dropped, and "\n" becomes a space only where it is
          // needed to keep two tokens apart.
          out.write(' ');
          lastoutputchar = ' ';
        }
      } else if ((Character.isWhitespace(curChar) 
                  || curChar == ',') && !inside_string 
                 && (Character.isWhitespace((char)(nc)) 
                     || nc == ',')) {
        /*
         * Leave newlines after a following comma alone unless
         * Compact = true.  Just need to worry about format.
         */
        if ((curChar == '\r' || curChar == '\n') 
            && lastoutputchar != '\n') {
          // Whitespace or a comma outside a string is dropped when followed by whitespace or a
          // comma. Only a line break is written here, and only if the last output was not a
          // newline.
          out.write(curChar);
          lastoutputchar = curChar;
        }
      } else if (inside_string || !(((Character.isWhitespace(curChar) 
                      || curChar == ',')
                     && curChar != '\n' 
                     && curChar != '\r' 
                     && ((lastoutputchar == ',') 
                         || (lastoutputchar == '[') 
                         || (lastoutputchar == '{') 
                         || (lastoutputchar == '}') 
                         || (lastoutputchar == ']') 
                         || Character.isWhitespace(lastoutputchar)))
                 || ((Character.isWhitespace(curChar) 
                      && curChar != '\r' 
                      && curChar != '\n' 
                      && nc == '#') && remove_comments) 
                 || (Character.isWhitespace(curChar) 
                     && curChar != '\r' 
                     && curChar != '\n' 
                     && (nc == ',' || 
                         nc == '[' || 
                         nc == '{' ||
                         (nc == '\r' || nc == '\n'))) 
                 || (curChar == '\n' && lastoutputchar == '\n'))) {
        // Outside strings, whitespace and commas after structural characters, before a
        // comment or a line break, and repeated newlines are dropped.
        out.write(curChar);
        lastoutputchar = curChar;
      }
      // lastChar follows the input rather than the output, so number detection also sees
      // characters that were dropped.
      lastChar = curChar;
      c = nc;
      nc = in.read();
    }
    // The output always ends with a newline.
    if (lastoutputchar != '\n') {
      out.write('\n');
    }
  }
}
