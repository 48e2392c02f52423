/*
 * Checks Scale's range and rounding: a value set outside the range lands on the nearer end, and a
 * minimum raised past the maximum swaps the two (10 over 8 gives 8 to 10) while the value stays 8.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The rounding slider's range and the value it reads back.
 */
public class ScaleTest {

  @Test
  public void valueIsClampedAndRangeKeptInOrder() {
    Scale scale = new Scale();
    scale.setMinimum(2.);
    scale.setMaximum(8.);
    scale.setValue(1.);
    assertEquals(2.0, scale.getValue(), 0);
    scale.setValue(9.);
    assertEquals(8.0, scale.getValue(), 0);
    scale.setMinimum(10.);
    assertEquals(8.0, scale.getMinimum(), 0);
    assertEquals(10.0, scale.getMaximum(), 0);
    assertEquals(8.0, scale.getValue(), 0);
  }

  @Test
  public void valueIsRoundedHalfUpToDecimalPoints() {
    Scale scale = new Scale();
    scale.setValue(2.5);
    // With default decimal points 2.5 rounds half up to 3; at two points 2.125 gives 2.13.
    assertEquals(3.0, scale.getValue(), 0);
    scale.setDecimalPoints(2);
    scale.setValue(2.125);
    assertEquals(2.13, scale.getValue(), 0);
  }
}
