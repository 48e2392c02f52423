import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads entries, such as the window icon, out of a jar (zip) file.
 */
class JarResources {
  String jarFileName;

  /**
   * Constructor for the JarResources object
   *
   * @param jarFileName  the name of the jar file to read from
   */
  JarResources(String jarFileName) {
    this.jarFileName = jarFileName;
  }

  /**
   * Returns the bytes of the named entry of the jar, or null when the jar
   * has no such entry.
   *
   * @param name  the entry name, e.g. "vdt16.jpg"
   */
  byte[] getResource(String name) throws IOException {
    // Opens the jar again on every call, so each lookup reads the file as it is now.
    ZipFile zip = new ZipFile(jarFileName);
    try {
      ZipEntry entry = zip.getEntry(name);
      if (entry == null) {
        return null;
      }
      InputStream in = zip.getInputStream(entry);
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int count;
      // Copies only count bytes, since a read may fill less than the buffer; -1 marks the end of
      // the entry.
      while ((count = in.read(buffer)) != -1) {
        bytes.write(buffer, 0, count);
      }
      in.close();
      return bytes.toByteArray();
    } finally {
      // Runs on the null return and on read failures too.
      zip.close();
    }
  }
}
