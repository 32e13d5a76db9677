// Stand-in for the controlP5 library, which no registry here serves: a press calls the sketch's
// method of the button's name.
package controlP5;

import processing.event.MouseEvent;

public class Button extends Controller<Button> {

  void mouse(int action, int mx) {
    if (action == MouseEvent.PRESS) {
      try {
        p.getClass().getMethod(name).invoke(p);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
  }

  void draw() {
    super.draw();
    p.rect(x, y, w, h);
    p.fill(clabel);
    p.text(name, x + 4, y + h / 2 + 4);
  }
}
