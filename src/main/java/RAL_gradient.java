/*
 * Loads color swatches from a CSV and draws them as a clickable grid. Two picked swatches produce
 * a linear gradient of number_colors steps, and each step is snapped to the nearest swatch by RGB
 * distance. setup fills the parallel lists pnum, pick and crgb, one entry per table row. draw
 * rebuilds selected, cid and ccolors every frame from pick, and mousePressed toggles pick using
 * the same grid layout. ControlP5 binds the slider to the field number_colors and each button to
 * the method of the same name.
 */
import controlP5.Button;
import controlP5.ControlP5;
import controlP5.Slider;

import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PVector;
import processing.data.IntList;
import processing.data.Table;
import processing.data.TableRow;

public class RAL_gradient extends PApplet {

Table table;
ControlP5 cp5;

IntList pnum = new IntList();
/**
 * One flag per swatch, 0 or 1, at the same index as pnum and crgb; mousePressed lets at most two
 * be set.
 */
IntList pick = new IntList();
IntList c1 = new IntList();
IntList c2 = new IntList();
int number_colors = 8;

int nearnum = 8;

ArrayList<PVector> crgb = new ArrayList<PVector>();
ArrayList<PVector> selected = new ArrayList<PVector>();
ArrayList<PVector> ccolors = new ArrayList<PVector>();
IntList cid = new IntList();

int spacingx = 60;
int spacingy = 30;

int cspace = 0 ;

public void setup(){
   
  table = loadTable("color_swatches.csv","header");
  for (TableRow row : table.rows()) 
  {
  	String id = row.getString("Number");
  	String rr = row.getString("R");
  	String gg = row.getString("G");
  	String bb = row.getString("B");
  	pnum.append(PApplet.parseInt(id));
  	pick.append(0);
  	crgb.add(new PVector(PApplet.parseFloat(rr),PApplet.parseFloat(gg),PApplet.parseFloat(bb)));
  }

  // x offset of the controls: number of swatch columns plus a margin
  cspace = crgb.size() * (spacingy+5)/(height-120) + 2;
  println(cspace);
  // Column estimate times column width plus margin, e.g. 200 swatches at height 1080 gives
  // 7000/960 = 7, plus 2 is 9, and 9*65+150 = 735.
  cspace = cspace * (spacingx+5) + 150;
  println(cspace);

  cp5 = new ControlP5(this);
  cp5.addSlider("number_colors")
     .setPosition(cspace,50)
     .setRange(2,20)
     .setSize(240,20)
     .setValue(6)
     .setNumberOfTickMarks(19)
     .setColorForeground(color(200,200,200))
     .setColorLabel(color(255))
     .setColorBackground(color(70,70,70))
     .setColorValue(color(0,0,0))
     .setColorActive(color(255,255,255)); 

  cp5.addButton("Clear_Selection")
     .setValue(0)
     .setPosition(cspace,90)
     .setSize(80,20)
     .setColorForeground(color(200,200,200))
     .setColorLabel(color(255))
     .setColorBackground(color(70,70,70))
     .setColorValue(color(0,0,0))
     .setColorActive(color(255,255,255)); 	

  cp5.addButton("Print_RGB")
     .setValue(0)
     .setPosition(cspace,120)
     .setSize(80,20)
     .setColorForeground(color(200,200,200))
     .setColorLabel(color(255))
     .setColorBackground(color(70,70,70))
     .setColorValue(color(0,0,0))
     .setColorActive(color(255,255,255));  

}

public void draw(){

	background(0);

	// Copied every frame so slider moves take effect at once; the slider range keeps it at 2 or
	// more.
	nearnum = number_colors;

	// Fresh lists each frame, so Print_RGB reports what the last frame drew.
	selected = new ArrayList<PVector>();
	ccolors = new ArrayList<PVector>();
	cid = new IntList();

	int xc = 0;
	int yc = 0;
	for (int i = 0; i < crgb.size() ; i++)
	{
		PVector cc = crgb.get(i);

		fill(cc.x,cc.y,cc.z);
		if (pick.get(i) == 1)
		{
			stroke(255);
		}
		else
		{
			noStroke();
		}
		rect(xc * (spacingx+5) + 50,yc * (spacingy+5) + 50,spacingx,spacingy);
		fill(255);
		text(pnum.get(i),xc * (spacingx+5) + 52,yc * (spacingy+5) + 50 + spacingy - 5);
		yc ++;

		// Starts a new column once the next row would pass height-120.
		if (yc * (spacingy+5) > height - 120){
			yc = 0;
			xc ++;
		}

		if (pick.get(i) == 1)
		{
			selected.add(crgb.get(i));
			cid.append(pnum.get(i));
		}
	}

	// With fewer than two picks only empty outlined boxes are shown.
	if (selected.size() < 2){
		for (int i = 0; i < nearnum; i++)
	  {
	    fill(0);
	    stroke(255);
	    rect(cspace + i * 55,height/2 - 105,50,100);
	    rect(cspace + i * 55,height/2  + 5,50,100);
	  }
	}



  noStroke();
	if (selected.size() == 2)
	{
	  for (int i = 0; i < nearnum; i++)
	  {
	    // Step i of nearnum-1 is c1 at 0 and c2 at the end, e.g. R 0 to 210 with 8 steps gives
	    // 210*3/7 = 90 at i=3; parseInt truncates.
	    PVector c1 = selected.get(0);
	    PVector c2 = selected.get(1);

	    // linear interpolation between the two picked colors
	    int R = PApplet.parseInt((c2.x - c1.x) * i / (nearnum-1) + c1.x);
	    int G = PApplet.parseInt((c2.y - c1.y) * i / (nearnum-1) + c1.y);
	    int B = PApplet.parseInt((c2.z - c1.z) * i / (nearnum-1) + c1.z);

	    fill(R,G,B);
	    rect(cspace + i * 55,height/2  - 105,50,100);

	    PVector nc = new PVector(R,G,B);

	    // nearest swatch to the interpolated color
	    float dd = 99999;
			PVector fc = new PVector(0,0,0);
			int id = 0;
			for (int j = 0; j < crgb.size(); j++)
			{
				PVector cc = crgb.get(j);
				float nd = cc.dist(nc);
				// Strict comparison keeps the earliest swatch on ties.
				if (nd < dd)
				{
					dd = nd;
					fc = cc;
					id = j;
				}
			}
			fill(fc.x,fc.y,fc.z);
			ccolors.add(fc);
	    rect(cspace + i * 55,height/2  + 5,50,100);

	    fill(255);
	    text(pnum.get(id),cspace + i * 55 + 5,height/2  + 5 + 95);
	    text("R: " + PApplet.parseInt(fc.x) ,cspace + i * 55 + 5,height/2  + 25 + 95);
	    text("G: " + PApplet.parseInt(fc.y) ,cspace + i * 55 + 5,height/2  + 40 + 95);
	    text("B: " + PApplet.parseInt(fc.z) ,cspace + i * 55 + 5,height/2  + 55 + 95);

	    text("R: " + R ,cspace + i * 55 + 5,height/2  - 140);
	    text("G: " + G ,cspace + i * 55 + 5,height/2  - 125);
	    text("B: " + B ,cspace + i * 55 + 5,height/2  - 110);
	    
	  }
	}
}

public void mousePressed()
{
	// pc counts current picks so a third unpicked swatch can't be added, while clicking a picked
	// one still clears it.
	int pc = 0;
	for (int i = 0; i < crgb.size() ; i++)
	{
		if (pick.get(i) > 0)
		{
			pc++;
		}
	}

	int xc = 0;
	int yc = 0;
	for (int i = 0; i < crgb.size() ; i++)
	{	
		// Hit test must mirror draw's position and wrap rules, or clicks land on the wrong swatch.
		if (mouseX > xc * (spacingx+5) + 50 && mouseX < xc * (spacingx+5) + 50 + spacingx && mouseY > yc * (spacingy+5) + 50 && mouseY < yc * (spacingy+5) + 50 + spacingy)
		{
			if (pick.get(i) == 0 && pc < 2)
			{
				pick.set(i,1);
			}
			else
			{
				pick.set(i,0);
			}
		}

	  yc ++;
	  if (yc * (spacingy+5) > height - 120) {
	    yc = 0;
	    xc ++;
	  }
	}
  
}

public void keyPressed()
{
  // Space clears every pick, like the Clear_Selection button.
  if (key == ' ')
  {
  	for (int i = 0; i < crgb.size() ; i++)
		{
			pick.set(i,0);
		}
  }
}

public void Clear_Selection()
{
	for (int i = 0; i < crgb.size() ; i++)
	{
		pick.set(i,0);
	}
}

public void Print_RGB()
{
	// Prints the two picked swatch numbers in list order, then each snapped color from the last
	// frame.
	if (cid.size() > 1){
		println(cid.get(0));
		println(cid.get(1));
	}
	for (int i = 0; i < ccolors.size(); i++)
	{
		PVector c1 = ccolors.get(i);
		println(c1.x + "," + c1.y + "," + c1.z);
	}
	println("--------------------------------");
}

public void settings() {
	// Full screen sets the height that the column layout and cspace depend on.
	fullScreen();
}

public static void main(String[] passedArgs) {
	String[] appletArgs = {"--present", "--window-color=#666666", "--stop-color=#cccccc", "RAL_gradient"};
	if (passedArgs != null) {
		PApplet.main(concat(appletArgs, passedArgs));
	} else {
		PApplet.main(appletArgs);
	}
}
}
