// Stand-in for the controlP5 library, which no registry here serves: what slider and button share.
package controlP5;

import processing.core.PApplet;

public abstract class Controller<T> {

  PApplet p;
  String name;
  float x, y, w, h, value;
  int cfore, clabel, cback, cvalue, cactive;

  abstract void mouse(int action, int mx);

  @SuppressWarnings("unchecked")
  T me() { return (T) this; }

  public T setPosition(float x, float y) { this.x = x; this.y = y; return me(); }
  public T setSize(int w, int h) { this.w = w; this.h = h; return me(); }
  public T setValue(float v) { value = v; return me(); }
  public T setColorForeground(int c) { cfore = c; return me(); }
  public T setColorLabel(int c) { clabel = c; return me(); }
  public T setColorBackground(int c) { cback = c; return me(); }
  public T setColorValue(int c) { cvalue = c; return me(); }
  public T setColorActive(int c) { cactive = c; return me(); }

  boolean inside(int mx, int my) {
    return mx >= x && mx < x + w && my >= y && my < y + h;
  }

  // background, then the face: the active colour under the mouse
  void draw() {
    p.noStroke();
    p.fill(cback);
    p.rect(x, y, w, h);
    p.fill(inside(p.mouseX, p.mouseY) ? cactive : cfore);
  }
}
