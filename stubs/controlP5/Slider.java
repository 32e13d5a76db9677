// Stand-in for the controlP5 library, which no registry here serves: the value, snapped to the
// tick marks, goes into the sketch's field of the slider's name.
package controlP5;

import java.lang.reflect.Field;

import processing.event.MouseEvent;

public class Slider extends Controller<Slider> {

  float min = 0, max = 100;
  int ticks;

  public Slider setRange(float a, float b) { min = a; max = b; return this; }
  public Slider setNumberOfTickMarks(int n) { ticks = n; return this; }

  public Slider setValue(float v) {
    super.setValue(v);
    try {
      Field f = p.getClass().getDeclaredField(name);
      f.setAccessible(true);
      f.setInt(p, (int) v);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    return this;
  }

  void mouse(int action, int mx) {
    if (action == MouseEvent.PRESS || action == MouseEvent.DRAG) {
      float t = Math.round((mx - x) / w * (ticks - 1)) / (float) (ticks - 1);
      setValue(min + t * (max - min));
    }
  }

  void draw() {
    super.draw();
    p.rect(x, y, w * (value - min) / (max - min), h);
    p.fill(cvalue);
    p.text((int) value, x + 4, y + h / 2 + 4);
    p.fill(clabel);
    p.text(name, x + w + 4, y + h / 2 + 4);
  }
}
