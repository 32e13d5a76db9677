// Stand-in for the controlP5 library, which no registry here serves.
package controlP5;

import java.util.ArrayList;

import processing.core.PApplet;
import processing.event.MouseEvent;

public class ControlP5 {

  PApplet p;
  ArrayList<Controller<?>> list = new ArrayList<Controller<?>>();

  public ControlP5(PApplet p) {
    this.p = p;
    p.registerMethod("draw", this);
    p.registerMethod("mouseEvent", this);
  }

  public Slider addSlider(String name) {
    return add(new Slider(), name);
  }

  public Button addButton(String name) {
    return add(new Button(), name);
  }

  <C extends Controller<?>> C add(C c, String name) {
    // Unlike controlP5, no default size is given, so controllers have zero size until setSize.
    c.p = p;
    c.name = name;
    list.add(c);
    return c;
  }

  public void draw() {
    p.pushStyle();
    for (Controller<?> c : list) c.draw();
    p.popStyle();
  }

  public void mouseEvent(MouseEvent e) {
    for (Controller<?> c : list) {
      if (c.inside(e.getX(), e.getY())) c.mouse(e.getAction(), e.getX());
    }
  }
}
