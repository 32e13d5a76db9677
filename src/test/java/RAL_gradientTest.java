/*
 * Tests one running RAL_gradient sketch by posting mouse and key events to it and checking its
 * fields and rendered pixels. A post hook captures one frame, together with that frame's
 * nearest-swatch list, each time frame() asks for one. The helpers wait on the sketch's frame
 * count so that queued events are handled before any assertion. The tests cover swatch layout,
 * picking at most two swatches, the gradient and nearest rows, the step slider, clearing, and
 * printed output.
 */
import java.io.*;
import java.util.ArrayList;

import org.junit.jupiter.api.*;

import static org.junit.jupiter.api.Assertions.*;

import processing.core.PApplet;
import processing.core.PImage;
import processing.core.PVector;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

// One sketch window for all tests (needs a display), driven by posted events.
@Timeout(120)
public class RAL_gradientTest {

  /**
   * Shared by every test, so picks carry over unless clear() resets them first.
   */
  static RAL_gradient s = new RAL_gradient();
  /**
   * Written on the sketch thread in post() and polled from the test thread, hence volatile.
   */
  static volatile PImage shot;
  static ArrayList<PVector> steps;
  static String dash = "--------------------------------";

  @BeforeAll
  static void start() throws Exception {
    // Processing calls post() after each draw; it needs an instance, so a fresh test object serves
    // as the receiver.
    s.registerMethod("post", new RAL_gradientTest());
    PApplet.runSketch(new String[]{"RAL_gradient"}, s);
    // Lets setup and the first draws finish before any test touches the sketch.
    frames(5);
  }

  // after draw and the controls: the frame and its nearest swatches
  public void post() {
    // Only the first post after frame() nulls shot stores a frame, so a later draw cannot replace
    // it mid-check; steps is taken from that same frame.
    if (shot == null) {
      steps = s.ccolors;
      shot = s.get();
    }
  }

  static PImage frame() throws Exception {
    shot = null;
    while (shot == null) Thread.sleep(10);
    return shot;
  }

  static void frames(int n) throws Exception {
    // The target is counted from now, e.g. frameCount 10 and n 3 waits until frame 13.
    int f = s.frameCount + n;
    while (s.frameCount < f) Thread.sleep(10);
  }

  static void mouse(int action, int x, int y) throws Exception {
    // The event is queued and handled on the sketch thread, so three frames pass before callers
    // read state.
    s.postEvent(new MouseEvent(null, 0, action, 0, x, y, PApplet.LEFT, 1));
    frames(3);
  }

  // a point inside swatch i, by the sketch's own column wrap
  static int[] at(int i) {
    int xc = 0, yc = 0;
    for (int k = 0; k < i; k++) {
      // A column fills top-down and wraps when the next row would pass height - 120; e.g. height
      // 768 and spacingy 25 wrap when yc reaches 22, giving 22 swatches per column.
      if (++yc * (s.spacingy + 5) > s.height - 120) {
        yc = 0;
        xc++;
      }
    }
    return new int[]{xc * (s.spacingx + 5) + 95, yc * (s.spacingy + 5) + 58};
  }

  // a pixel as R, G, B (the sketch's color() is unsafe off its thread)
  static PVector rgb(int c) {
    // Masks out the red, green and blue bytes and drops alpha.
    return new PVector(c >> 16 & 255, c >> 8 & 255, c & 255);
  }

  static void pick(int... is) throws Exception {
    // Presses each index once; repeating an index toggles that swatch.
    for (int i : is) mouse(MouseEvent.PRESS, at(i)[0], at(i)[1]);
  }

  @BeforeEach
  void clear() throws Exception {
    s.Clear_Selection();
    frames(2);
  }

  @Test
  void startShowsSwatchesAndSlots() throws Exception {
    PImage f = frame();
    for (int i = 0; i < 215; i++) assertEquals(s.crgb.get(i), rgb(f.get(at(i)[0], at(i)[1])));
    int y = s.height / 2 - 50;
    // Slot nearnum - 1 is drawn non-black and slot nearnum is black, so exactly nearnum slots
    // show.
    assertNotEquals(new PVector(), rgb(f.get(s.cspace + (s.nearnum - 1) * 55, y)));
    assertEquals(new PVector(), rgb(f.get(s.cspace + s.nearnum * 55, y)));
    // 768 px high: the last column ends at x 825
    RAL_gradient t = new RAL_gradient();
    t.height = 768;
    t.sketchPath();
    t.setup();
    assertTrue(t.cspace > 825);
  }

  @Test
  void pickUnpickAndNoThird() throws Exception {
    // The third pick, 80, is refused while two are held; pressing 0 again unpicks it, leaving only
    // 40.
    pick(0, 40, 80);
    assertEquals(1, s.pick.get(40));
    assertEquals(0, s.pick.get(80));
    pick(0);
    assertEquals(0, s.pick.get(0));
    assertEquals(1, s.pick.sum());
  }

  @Test
  void gradient() throws Exception {
    pick(3, 150);
    PImage f = frame();
    int n = steps.size(), y = s.height / 2 - 50;
    assertEquals(s.crgb.get(3), rgb(f.get(s.cspace + 25, y)));
    assertEquals(s.crgb.get(150), rgb(f.get(s.cspace + (n - 1) * 55 + 25, y)));
    for (int i = 0; i < n; i++) {
      PVector top = rgb(f.get(s.cspace + i * 55 + 25, y));
      // The row 100 px lower must hold a swatch colour at least as close to the gradient colour as
      // any other swatch; ties pass.
      PVector near = rgb(f.get(s.cspace + i * 55 + 25, y + 100));
      assertTrue(s.crgb.contains(near));
      for (PVector r : s.crgb) assertTrue(near.dist(top) <= r.dist(top));
    }
  }

  @Test
  void sliderSetsSteps() throws Exception {
    assertEquals(6, s.nearnum);
    pick(3, 150);
    // Pressing at the slider's left edge gives 2 steps, and dragging 235 px right gives 20.
    mouse(MouseEvent.PRESS, s.cspace + 3, 60);
    frame();
    assertEquals(2, steps.size());
    mouse(MouseEvent.DRAG, s.cspace + 235, 60);
    frame();
    assertEquals(20, steps.size());
  }

  @Test
  void clearButtonAndSpaceUnpick() throws Exception {
    pick(3, 150);
    mouse(MouseEvent.PRESS, s.cspace + 10, 100);
    assertEquals(0, s.pick.sum());
    pick(3, 150);
    s.postEvent(new KeyEvent(null, 0, KeyEvent.PRESS, 0, ' ', 32));
    frames(3);
    assertEquals(0, s.pick.sum());
  }

  @Test
  void printButton() throws Exception {
    pick(3);
    // With only one pick, the print button outputs just the dash line.
    assertArrayEquals(new String[]{dash}, print());
    pick(150);
    String[] out = print();
    PVector c = steps.get(1);
    assertEquals(s.nearnum + 3, out.length);
    assertEquals("1003", out[0]);
    assertEquals("" + s.pnum.get(150), out[1]);
    // The fourth line holds the second gradient step as x,y,z.
    assertEquals(c.x + "," + c.y + "," + c.z, out[3]);
    assertEquals(dash, out[out.length - 1]);
  }

  static String[] print() throws Exception {
    PrintStream o = System.out;
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    System.setOut(new PrintStream(b, true));
    // Waits for a fresh frame first so the redirect is in place before the press is handled;
    // System.out is restored afterwards.
    frame();
    mouse(MouseEvent.PRESS, s.cspace + 10, 130);
    System.setOut(o);
    return b.toString().trim().split("\n");
  }
}
