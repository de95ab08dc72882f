/*
 * Holds a fixed pool of 162 Cube and 162 Shadow_Cube objects and turns the first n+1 cubes into a
 * level by assigning them grid coordinates. The constructor builds the start layout, and init
 * rebuilds the pool and lays out the game layout instead. draw scans a 21×21×21 grid and paints
 * matching cubes in layer, row, column order. origin, move and turn shift or rotate all active
 * cubes. Static helpers save any object to external storage or load one from a raw resource.
 */
package com.example.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.Set;


public class Level_Escape {
	
    private static final String TAG = "MyActivity";
    private static final String DNAME = "penta";
    static File myFile;
    
	/**
	 * Index of the last active cube, with -1 meaning none; every loop over cubes runs j from 0 to
	 * n inclusive.
	 */
	public int n = 0;
	int start = 0;
	public int mnr = 0;
	public int snr = 3;
	public int smax = 4;
	public int lnr = 1;
	int typ = -1;
	String filename = "";
	
	public Cube[] C = new Cube[162];
	public Shadow_Cube[] CS = new Shadow_Cube[162];
	
	P3D O = new P3D();
	P3Dint Origin = new P3Dint();
	
	/**
	 * Expected order is play, level, inside, info, field; the constructor reads colors[0] to
	 * colors[4], so the array needs at least five entries.
	 */
	Bitmap[] bitmaps = new Bitmap[5];
	int levelnr;
	
	public Context context;
	
	Bitmap c_play;
	Bitmap c_level;
	Bitmap c_inside;
	Bitmap c_info;
	Bitmap c_field;
	
	int w,h;
	float dens;
	
	  
  	Canvas canv;
	  int xmin, xmax, ymin, ymax, zmax;
	  int i;
	  
	  String st_level;
	  
	

	   /**
	    * Fills both pools, shifts every cube with move(2,0,0), then lays out the start level, so n
	    * is 59 when the constructor returns.
	    */
	   public Level_Escape(Context the_context, Bitmap[] colors, int width, int height, float d)
	   {
	   		context = the_context;
	   		bitmaps = colors;
			c_play = colors[0];
			c_level = colors[1];
			c_inside = colors[2];
			c_info = colors[3];
			c_field = colors[4];
			w = width;
			h = height;
			dens = d;
		    
			for (int j = 0;j<C.length;j++){ 
					
				C[j] = new Cube(the_context, 0, 0, bitmaps, w, h, dens);
				C[j].move(2,0,0);
			
			}
			for (int j = 0;j<CS.length;j++){ CS[j] = new Shadow_Cube(j, width, height, d); }
			
			O.x = 0;
			O.y = 0;
			O.z = 0;
		    
			
			create_start_level();
			
			
			Log.d(TAG,"Cubes of start_level : "+n);
			
		}
	   
	   
	   public void set_drawing_type(int input) {typ = input; }
	   
	
	   
	   
    /**
     * Calls origin() on every existing cube, replaces the whole pool with fresh cubes, then lays
     * out the game level, discarding the previous positions.
     */
    public void init(int typ)
    {
    		for (int j = 0;j<C.length;j++) {C[j].origin();} 
    		for (int j = 0;j<C.length;j++){ 
					
				C[j] = new Cube(context, 0, 0, bitmaps, w, h, dens);
				C[j].move(2,0,0);
			
			}
			create_game_level();
			
    }    
   
    /**
     * Maps a cell with x and y in -20..20 to a 1-based index: 41 cells per row, 41×41 = 1681 per z
     * layer. For example, (0,0,0) gives 20+20*41+0+1 = 841, and (-20,20,0) gives 1.
     */
    public int get_nr(int x0, int y0, int z0)
    {
    	int nr;
  
    	 nr = (x0+20)+(20-y0)*41+z0*1681 + 1;
    	
        	return nr;
    }
    
    /**
     * For each grid point it clears lev, inside and mark on every active cube and draws the one
     * whose coordinates match. Layers go from -10 up, rows from top down, columns left to right,
     * so cubes outside ±10 are never painted. Each call does 21³×(n+1) comparisons.
     */
    public void draw(Canvas canvas)
    { 
    	P3D point = new P3D();
    	canv = canvas;
    	
    	for (int h=-10;h<=10;h++){
    				for (int y=10;y>=-10;y--){
    					for (int x=-10;x<=10;x++)
    					{
    						
    						for (int j=0;j<=n;j++)
    						{ 
    							C[j].lev = false; 
    							C[j].inside = false; 
    							C[j].mark = false;
    							point.x = x; point.y = y; point.z = h;
    							if (identical(point, C[j])) {C[j].lev = true; C[j].draw(canv);} 
    						}
    					}
    					
    					 
    				}
    				
    			}
		
  }
    
    
    /**
     * True only when all three coordinates match exactly.
     */
    public boolean identical(P3D point, Cube cube) { 
			
		boolean equal = false;
		
		
		
		
		if ((point.x ==  cube.x) && (point.y ==  cube.y  && point.z ==  cube.z)) { equal = true;}
    	return equal; 
    		
    }
    
    
    /**
     * Lays out two field rectangles at z=0: x -3..2 by y 3..-4 gives 48 cubes, then x 3..4 by y
     * 1..-4 gives 12 more, so n ends at 59.
     */
    public void create_start_level() {
    	
	    n = - 1;
	      
	    xmin = - 3; xmax = 2;  ymin = -4;  ymax = 3; 	
	      for (int y = ymax;y>=ymin;y--) {		      
		      for (int x = xmin;x<=xmax;x++){
		    	  n++;
		    	  C[n].x = x; C[n].y = y; C[n].z = 0;
		    	  C[n].field = true;
		    	  
		      }
	      } 	
	      xmin = 3; xmax = 4;  ymin = -4;  ymax = 1; 	
	      for (int y = ymax;y>=ymin;y--) {		      
		      for (int x = xmin;x<=xmax;x++){
		    	  n++;
		    	  C[n].x = x; C[n].y = y; C[n].z = 0;
		    	  C[n].field = true;
		      }
	      }
	       
	    
	    
	   
    }
    
    /**
     * Three rectangles at z=0, each cube flagged lev. The first is x -4..-2 by y -1..-4 (12
     * cubes), the second x -1..6 by y 3..-4 (64), the third x=7 by y 3..2 (2). That makes 78
     * cubes, so n ends at 77.
     */
    public void create_game_level() {
    
	    Set<Object> set_test = new HashSet<Object>();		
	    
    	
	    n = - 1;
	      
	    xmin = -4; xmax = -2;
	    ymin = -4; ymax = -1;
	      for (int y = ymax;y>=ymin;y--)
	      {      
	      for (int x = xmin;x<=xmax;x++){
	    	  n++;
	    	  C[n].x = x; C[n].y = y; C[n].z = 0;
	    	  C[n].lev = true;
	    	  set_test.add(C[n].set_id());
	    	  
	    	  }}  
	    
	    xmin = -1; xmax = 6; ymin = -4; ymax = 3; 	
	      for (int y = ymax;y>=ymin;y--)
	      {      
		      for (int x = xmin;x<=xmax;x++){
		    	  n++;
		    	  C[n].x = x; C[n].y = y; C[n].z = 0;
		    	  C[n].lev = true;
		    	  set_test.add(C[n].set_id());
		    	  
		    	  }}
	    
	    xmin = 7; xmax = 7; ymin = 2; ymax = 3; 	
	      for (int y = ymax;y>=ymin;y--){      
	      for (int x = xmin;x<=xmax;x++){
	    	  n++;
	    	  C[n].x = x; C[n].y = y; C[n].z = 0;
	    	  C[n].lev = true;
	    	  set_test.add(C[n].set_id());
	    	  
	    	  }}
	    
	    Log.d(TAG, "Cubes of Game_level : "+n);
	    
	}
    
   
    
    /**
     * The ±20 sentinels assume coordinates stay inside that range. The shift is half the
     * bounding-box extent, using integer division; for the game level, x -4..7 gives 11/2 = 5 and
     * y -4..3 gives 7/2 = 3. Every active cube then moves by (5,3).
     */
    public P2D origin()
	{
    	P2D point = new P2D();
    	
    	 xmin = 20; ymin = 20; xmax = -20; ymax = -20;
		 
	     
	      for (int j = 0;j<=n;j++)
	      {
	    	  if (C[j].x<xmin) {xmin = C[j].x;} 
	    	  if (C[j].x>xmax) {xmax = C[j].x;}
	    	  if (C[j].y<ymin) {ymin = C[j].y;} 
	    	  if (C[j].y>ymax) {ymax = C[j].y;}
	    	    	  
	      } 
	      
	      point.x = (xmax-xmin)/2;  
	      point.y = (ymax-ymin)/2;
	  	    
	      for (int j = 0;j<=n;j++){C[j].move(point.x,point.y,0);}
		  return point;
	}
    
    /**
     * Shifts the layout so its rightmost column lands at x=4 and its lowest row at y=-4. For the
     * game level, xmax 7 and ymin -4 give a shift of (-3,0).
     */
    public P2D move()
	{
    	P2D point = new P2D();
    	   	
    	 xmin = 20; ymin = 20; xmax = -20; ymax = -20;
		 
	      for (int j = 0;j<=n;j++)
	      {
	    	  if (C[j].x>xmax) {xmax = C[j].x;}
	    	  if (C[j].y<ymin) {ymin = C[j].y;} 
	    	  
	    	    	  
	      } 
	      
	      point.x = 4 - xmax;
	      point.y = -4 - ymin;
	    	    
	      for (int j = 0;j<=n;j++){C[j].move(point.x,point.y,0);}
		  return point;
	}
    
    /**
     * Same alignment to x=d and y=-d, followed by locating start.
     */
    public P2D move(int d)
	{
    	P2D point = new P2D();
    	int i;
    	 xmin = 20; ymin = 20; xmax = -20; ymax = -20;
		 
	      for (int j = 0;j<=n;j++)
	      {
	    	  if (C[j].x>xmax) {xmax = C[j].x;}
	    	  if (C[j].y<ymin) {ymin = C[j].y;} 
	    	  
	    	    	  
	      } 
	      
	      point.x = d - xmax;
	      point.y = -d - ymin;
	    	    
	      for (int j = 0;j<=n;j++)
	      {C[j].move(point.x,point.y,0); i = C[j].x + 5 + (5 - C[j].y)*12 + C[j].z*1000; }
		  
	      xmin = 20; ymin = 20; xmax = -20; ymax = -20;
	      int k;
	      
	      
	      // start is the topmost cube of the leftmost column
	      for (k = 0;k<=n;k++){ if (C[k].x<xmin) {xmin = C[k].x;}}
	      // The strict > keeps the lowest index when several cubes share the top row of the
	      // leftmost column.
	      for (k = 0;k<=n;k++){ if ((C[k].x == xmin) && (C[k].y > ymax)) {ymax = C[k].y; start = k; }}
	      
		  
	     
	      
	      
		  return point;
	}
   
    
    /**
     * Rotates every active cube about the Origin field with argument 3 and returns a zero P2D.
     */
    public P2D turn()
	{
    	P2D point = new P2D();
	    
	   
	      for (int j = 0;j<=n;j++)
	      { 
	    	  C[j].turn(Origin, 3);  
	      }
		  return point;
	}
    
    
    /**
     * Writes object with Java serialization to the "penta" folder in external storage, replacing
     * any earlier content. Returns true only if writing and closing both succeed. Any IOException,
     * including NotSerializableException for an object that is not Serializable, is logged and
     * yields false. The file path is kept in the static myFile, shared by all instances.
     */
    public boolean save_data_extern(Context context, String filename, Object object)
    {
    	   Log.d(TAG, " save data extern startet : "+filename);
    	   boolean result = false;
    	   File rootPath = new File(Environment.getExternalStorageDirectory(),DNAME);
           myFile = new File(rootPath, filename);

           try
           {
           	  rootPath.mkdirs();
           	  myFile.createNewFile();
              FileOutputStream fileOutputStream = new FileOutputStream(
                      myFile);
              ObjectOutputStream objectWriter = new ObjectOutputStream(
                      fileOutputStream);
              objectWriter.writeObject(object);
              Log.d(TAG,  " Data  extern saved : "+filename);
              objectWriter.close();
              fileOutputStream.close();
              result = true;
           } catch (IOException e)
           {
              Log.e("AARSS", "Problem saving file.", e);
           }

           if (result)
              myFile.getAbsoluteFile();
   		return(result);
    }
    
    
    
    /**
     * Resolves aFilename to a raw resource id by name and deserializes one object from it. Returns
     * null when reading fails or the class cannot be found.
     */
    public static Object read_ser_data_from_raw(Context aContext, String aFilename)
    {
    	Log.d(TAG, aFilename + " readed startet");
    	Object level_data = null;
    	InputStream ins = aContext.getResources().openRawResource(aContext.getResources().getIdentifier(aFilename,"raw", aContext.getPackageName()));

        try {
      	 	
            ObjectInputStream ois4 = new ObjectInputStream(ins);
            	
            	level_data = ois4.readObject();
            	ois4.close();
            	ins.close();
            	Log.d(TAG, aFilename + " readed finished");
            	
         } catch (FileNotFoundException e) {
        	 Log.d(TAG, "FileNotFoundException "+e);
         } catch (IOException e) {
            Log.d(TAG, "Problem loading the file. Does it exists? "+e);
         } catch (ClassNotFoundException e) {
            Log.d(TAG, "Problem converting data from file. "+e);
         }
	   
        return level_data;
    }
    
   
    
   
    
   
}
