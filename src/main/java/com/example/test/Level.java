/*
 * Holds one puzzle level as a fixed pool of 145 Cube objects, of which indices 0 to n are in use
 * (n = -1 means empty). Levels come in from serialized Level_data (raw resources, private files or
 * the external "penta" folder), from comma-separated strings, from numeric cell codes, or from
 * generators for fixed shapes (escape layouts, quads, a 9x9x3 box, enlarged stones). Loaders
 * overwrite the first cubes and set n, then origin() and one of the move variants shift the cubes.
 * draw() paints them in grid order, limited by the drawing type. Serialization and text helpers
 * save and load the data.
 */
package com.example.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class Level {

	
	/**
	 * Index of the last active cube in C, not a count: n = 9 means ten cubes. Every loop over
	 * active cubes runs j from 0 to n inclusive.
	 */
	public int n = -1;
	int levelnr, xmin, xmax, ymin, ymax, zmax;

	public int mnr = 0;	// menu
	/**
	 * Set by move(int) to the index of the leftmost cube that has the largest y.
	 */
	int i, start = 0;
	public int snr = 3; // set	
	public int smax = 4;
	public int lnr = 1; // levelNr
	
	int typ = -1; // Drawing Type 
	/**
	 * Fixed pool that every builder writes into from index 0 upward; a layout needing more than
	 * 145 cubes would run past the array.
	 */
	public Cube C[] = new Cube[145]; 
	/**
	 * Coordinate snapshot of all 145 cubes, filled by prepare_saving().
	 */
	public P3Dint P[] = new P3Dint[145]; 
	P3D originPoint = new P3D();
	P3Dint originInt = new P3Dint();
	
	Bitmap c_action = null;
	Bitmap[] bitmaps = new Bitmap[11];
	
	String st_level;
	/**
	 * Level strings indexed [set][level], read by read_level_from_String.
	 */
	public String [][] LL = new String[5][21];
	public String [][] Level = new String[5][21];
	
	/**
	 * False until add_layer() has built its first two layers; later calls only append.
	 */
	boolean layer = false;

	/**
	 * Highest level number per set, as read by exists(); an entry must be filled before it is
	 * queried, because a null Integer cannot be unboxed.
	 */
	public Integer levelarray[] = new Integer [50];
	ArrayList <dat> variants =  new ArrayList<dat>();
	Canvas canv;
	String filename;
	/**
	 * Switches draw() to the flat z = 0 mode; set only by create_escape_start_level().
	 */
	boolean escape = false;
	public Context context;
	Bitmap c_play, c_level, c_inside, c_info, c_field, cu_x,cu_y,cu_z,c_on,c_off;
	/**
	 * Shared by save_data_extern and read_data_extern, which both point it at the file they last
	 * touched.
	 */
	static File myFile;
	private static final String DNAME = "penta";
	private static final String TAG = "MyActivity";
	// what read_data_extern accepts: the ArrayList of solution_new, each holding an int[]
	private static final Set<String> EXTERN_CLASSES = new HashSet<String>(Arrays.asList(ArrayList.class.getName(), solution_new.class.getName(), int[].class.getName()));
	int w,h;
	float dens;
	
	Stone stoneTemplate, currentStone;
	public Level_data LD;
	
	public Level(Context c, int snr, int lnr, Bitmap[] bitmaps, int w, int h, float d){
		context = c;
		this.bitmaps = bitmaps;
		c_play = bitmaps[0];
		c_level = bitmaps[1];
		c_inside = bitmaps[2];
		c_info = bitmaps[3];
		c_field = bitmaps[4];
		c_action = bitmaps[5];
		cu_x = bitmaps[6];
		cu_y = bitmaps[7];
		cu_z = bitmaps[8];
		c_on = bitmaps[9];
		c_off = bitmaps[10];
		this.snr = snr;
		this.lnr = lnr;
		this.w = w;
		this.h = h;
		dens = d;
		
		// Creates every cube of the pool once, so later builders only reposition existing objects
		// and never allocate.
		for (int j=0;j<145;j++){
			C[j] = new Cube(context,0,0,bitmaps,w,h,d);
			C[j].move(2, 0, 0);
		}
		for (int j=0;j<145;j++){
			C[j].move(2, -2, 0);
			C[j].lev = true;
		}
		
		stoneTemplate = new Stone(context,0,bitmaps,w,h,d);
		currentStone = new Stone(context,0,bitmaps,w,h,d);
		
		originPoint.x = 0;
		originPoint.y = 0;
		originPoint.z = 0;
		LD = new Level_data();
		for (int j=0;j<145;j++){
			P[j] = new P3Dint();
		}
		
		Log.d (TAG,"Level constructor done, escape : " + escape);
	}
	
	public void getCubes (Level_data LD){
		// Takes n from the stored data, but copies only the first 45 points, so LD must be
		// non-null and hold at least 45 points.
		n = LD.n;
		reset_cubes();
		for (int j=0;j< 45;j++){
			C[j].x = LD.P[j].x;
			C[j].y = LD.P[j].y;
			C[j].z = LD.P[j].z;
			C[j].stone = false;
		}
		int ks =0;
		for (int jc=0;jc<145;jc++) if (C[jc].stone == true) ks++;
		origin();		
		
		// Sets 0 to 4 go through move(), whose anchor is 4; higher sets go through move(5).
		if (snr<5) move();
		else move(5);		 
	}
	
	public void get_test_Cubes (Level_data LD){
		n = LD.n;
		reset_cubes();
		// Copies all 145 points, so the test data must carry a full-size point array.
		for (int j=0;j < C.length;j++){
			C[j].x = LD.P[j].x;
			C[j].y = LD.P[j].y;
			C[j].z = LD.P[j].z;
			C[j].stone = false;
		}
		origin();	
		move(4);
	}
	
	
	public String prepare_save_level (int levelnr){
		String st="";
		// Each id is followed by a comma, so the result ends with a trailing comma.
		for (int j=0;j <= n;j++){
			st = st + C[j].id + ",";
		}	
		return st;
	}
	
	
	public void set_drawing_type (int input){
		typ = input;
	}
	
	public void add_variants (ArrayList <dat> L0){
		variants = L0;
	}
	
	public void init(){		
		n = -1;
		for (int j=0;j < C.length;j++) C[j].origin();
	}
	
	public void create_escape_start_level(){
		Log.d(TAG,"LEVEL : create_start_level startet");
		escape = true;
		n = -1;
		xmin = -1;
		xmax = 4;
		ymin = 2;
		ymax = 3;		
		// First block: x from -1 to 4 and y from 3 down to 2, 6 x 2 = 12 cubes at indices 0 to 11.
		for (int y = ymax;y >= ymin;y--){
			for (int x = xmin;x <= xmax;x++){
				n ++;
				C[n].x = x;
				C[n].y = y;
				C[n].z = 0;
				C[n].lev = true;
			}
		}
		xmin = -1;
		xmax = 6;
		ymin = -4;
		ymax = 1;		
		// Second block: x from -1 to 6 and y from 1 down to -4, 8 x 6 = 48 cubes, so n ends at 59.
		for (int y = ymax;y >= ymin;y--){
			for (int x = xmin;x <= xmax;x++){
				n ++;
				C[n].x = x;
				C[n].y = y;
				C[n].z = 0;
				C[n].lev = true;
			}
		}
		
		Log.d(TAG,"LEVEL : create_start_level done , cubes : " + n);
	}
	
	
	public void create_escape_game_level(){
		Set <String> s = new HashSet<String>();
		n = -1;
		xmin = -4;
		xmax = -2;
		ymin = -4;
		ymax = -1;		
		// Three blocks of 3 x 4, 8 x 8 and 1 x 2 cells give 12 + 64 + 2 = 78 cubes, n = 77; the
		// escape flag is left as it was.
		for (int y = ymax;y >= ymin;y--){
			for (int x = xmin;x <= xmax;x++){
				n ++;
				C[n].x = x;
				C[n].y = y;
				C[n].z = 0;
				C[n].lev = true;
				s.add(C[n].set_id());
			}
		}
		xmin = -1;
		xmax = 6;
		ymin = -4;
		ymax = 3;		
		for (int y = ymax;y >= ymin;y--){
			for (int x = xmin;x <= xmax;x++){
				n ++;
				C[n].x = x;
				C[n].y = y;
				C[n].z = 0;
				C[n].lev = true;
				s.add(C[n].set_id());
			}
		}
		xmin = 7;
		xmax = 7;
		ymin = 2;
		ymax = 3;		
		for (int y = ymax;y >= ymin;y--){
			for (int x = xmin;x <= xmax;x++){
				n ++;
				C[n].x = x;
				C[n].y = y;
				C[n].z = 0;
				C[n].lev = true;
				s.add(C[n].set_id());
			}
		}
		Log.d(TAG,"Cubes of Game_level : " + n);
	}

	
	public void start(){
		// Raw resource names follow level_<menu>_<set>_<level>, for example level_0_3_1.
		filename = "level_" +mnr+"_"+snr+"_"+lnr;		
		init();
		LD = (Level_data) read_ser_data_from_raw(context,filename);
		getCubes(LD);
		origin();	
		move();
	}
	
	public int get_nr(int x0,int y0,int z0){
		// Packs a cell into one integer on a 41 x 41 grid per layer (1681 = 41 x 41), with x and y
		// shifted by 20 and y counted downward: (0,0,0) gives 20 + 820 + 0 + 1 = 841.
		int nr = x0 + 20 + (20-y0)*41 + z0*1681+1;
		return nr;
	}	
	
	public void center(){
		
	}
		
	public void draw(Canvas canvas){
		P3D P0 = new P3D();
		int z0,y0,x0,j;
		// n1 is the highest cube index drawn; when typ matches no case (its start value is -1),
		// every active cube is drawn.
		int n1 =n; 
		canv = canvas;
		
		if (escape == false){
			// Small levels: typ 0 to 3 reveal 15, 20, 25 or 30 cubes, typ 4 all of them.
			if (n<44){
				if (typ == 0) n1=14;
				if (typ == 1) n1=19;
				if (typ == 2) n1=24;
				if (typ == 3) n1=29;
				if (typ == 4) n1=n;
			}
			
			// Levels with 44 to 133 as last index reveal five more cubes per step: typ 0 shows 5
			// cubes, typ 7 shows 40, typ 8 all.
			if ((n<134)&&(n>43)){						
				if (typ == 0) n1=4;
				if (typ == 1) n1=9;
				if (typ == 2) n1=14;
				if (typ == 3) n1=19;
				if (typ == 4) n1=24;
				if (typ == 5) n1=29;
				if (typ == 6) n1=34;
				if (typ == 7) n1=39;
				if (typ == 8) n1=n;					
			}
			
			// A level whose last index is 134 reveals cubes in steps of 15: typ 2 shows indices 0
			// to 44.
			if (n==134){
				if (typ == 0) n1=14;
				if (typ == 1) n1=29;
				if (typ == 2) n1=44;
				if (typ == 3) n1=59;
				if (typ == 4) n1=74;
				if (typ == 5) n1=89;
				if (typ == 6) n1=104;
				if (typ == 7) n1=119;
				if (typ == 8) n1=n;
			}
			
			// A full pool reveals ten more indices per step, capped at 144: typ 3 draws indices 0
			// to 30.
			if (n==144){ 
				n1 = typ*10;
				if (n1 > 144) n1 = 144;
			}				
		}
		
		if (escape == false){
		// Lowest layer first, top row first, left to right, so cubes drawn later paint over
		// earlier ones; cubes outside -10 to 10 are never drawn.
		for (z0= -10;z0 <= 10; z0++){
			for (y0=10;y0 >= -10;y0--) {
				for (x0= -10; x0 <= 10  ; x0++){						
					// Flags of every cube up to n1 are reset on each grid pass, and only the cube
					// on the current cell gets lev or inside set before it is drawn.
					for (j=0;j<=n1;j++){
						C[j].lev=false;
						C[j].inside=false;
						C[j].mark=false;
						P0.x = x0;		P0.y = y0;		P0.z = z0;
						if (identical(P0,C[j])) {
							if (C[j].stone == false){
								C[j].lev = true;
							}
							else {
								C[j].inside = true;
							}
								C[j].draw(canv);
							}						
						}						
					}
				}
			}
		}
		
		if (escape == true){
		// Escape layouts are flat, so only the z = 0 plane is scanned and all cubes up to n are
		// drawn with lev set.
		for (y0=10;y0 >= -10;y0--) {
			for (x0= -10; x0 <= 10  ; x0++){						
				for (j=0;j<=n;j++){
					C[j].lev = true;
					C[j].inside = false;
					C[j].mark = false;
					P0.x = x0;		P0.y = y0;		P0.z = 0;
					if (identical(P0,C[j])) {
						C[j].draw(canvas);
					}								
				}
			}
		}
		}
	}
	
	public void add_cube(int x1,int y1, int z0){
		// Appends after the current last cube; with n = -1 the cube goes to index 0.
		n++;	
		C[n].x = x1;
		C[n].y = y1;	
		C[n].z = z0;
		C[n].lev = true;		
	}

	public void add_area_old(int x1,int y1, int dx,int dy, int z0){
		// Covers j from 0 to dx and k from 0 down to dy, skipping only the (0,0) offset, where j -
		// k is zero.
		for (int j=0;j<=dx;j++){
			for (int k=0;k>= dy;k--){
				if (j-k != 0 ){
					n++;
					C[n].move(x1+j,y1+k,z0);
					C[n].lev = true;
				}
			}
		}	
	}

	public boolean identical(P3D P0,Cube C1){ 
		boolean flag = false;	
		if (( P0.x == C1.x)&&( P0.y == C1.y)&&( P0.z == C1.z)) flag = true;	
		return flag;		
	}
	
	public void read_level_from_String(int s0,int l0){
		snr = s0;
		lnr = l0;		
		// Only the first 45 cubes are reset; indices above that keep their previous values.
		for (int j=0;j< 45;j++){
			C[j].origin();
		}
		st_level = LL[snr][lnr];
		// Expected layout is set,level,n followed by one x,y,z triple per cube; a non-integer
		// field throws NumberFormatException.
		String[] stringArray = st_level.split(",");
		int el[] = new int[stringArray.length];
		for(int i=0; i <stringArray.length; i++){
		    String numberAsString = stringArray[i];
		    el[i] = Integer.parseInt(numberAsString);
		}
		snr = el[0];
		lnr = el[1];
		n = el[2];
		Log.d(TAG,	"LEVEL : read_level_from_String "+ s0+"  " +l0+"  n : "+n);
		int k,j1,m,dx=0,dy=0,dz=0;
		// Triple j covers fields 3j to 3j+2; j = 0 is the header and is skipped, so cube j-1 gets
		// triple j. Example: "3,2,1,0,0,0,1,0,0" gives n = 1, cube 0 at (0,0,0) and cube 1 at
		// (1,0,0).
		for (int j=0;j<=n+1;j++){
			j1 = j-1;
			for (k=0;k<3;k++){
				m = (j*3)+k;
				if (k==0) dx = el[m];
				if (k==1) dy = el[m];
				if (k==2) dz = el[m];				
			}
			if (j1 >-1) C[j1].move(dx,dy,dz);	
			
		}
	}
	
	public String create_string_from_cubes(){
		// Writes the same layout that read_level_from_String and create_level_from_String parse.
		String st = ""+snr+"," +lnr+ "," +n;
		for (int j=0;j<=n;j++){
			st = st+","+C[j].x+","+C[j].y+","+C[j].z;
		}
		Log.d(TAG,	"create string from cubes  : "+ st);
		return st;
	}
	
	public void create_level_from_String(String level, int s0,int l0){
		snr = s0;
		lnr = l0;
		for (int j=0;j< 45;j++){
			C[j].origin();
		}
		// An empty string leaves the first 45 cubes reset and n unchanged.
		if (level.length()> 0){
		String st_level = level;
		String[] stringArray = st_level.split(",");
		int el[] = new int[stringArray.length];
		for(int i=0; i <stringArray.length; i++){
		    String numberAsString = stringArray[i];
		    el[i] = Integer.parseInt(numberAsString);
		}
		n = el[2];
		int k,j1,m,dx=0,dy=0,dz=0;
		for (int j=0;j<=n+1;j++){
			j1 = j-1;
			for (k=0;k<3;k++){
				m = (j*3)+k;
				if (k==0) dx = el[m];
				if (k==1) dy = el[m];
				if (k==2) dz = el[m];				
			}
			if (j1 >-1){
				C[j1].move(dx,dy,dz);	
				if (s0 == 3)Log.d(TAG, "Cubes "+j1+"  "+C[j1].x+"  "+C[j1].y+"  "+C[j1].z);
			}
		}
		
		xmin = 20; ymin = 20; xmax = -20; ymax = -20;
		for (int j = 0;j <=n;j++){
			if (C[j].x < xmin ) xmin = C[j].x;
			if (C[j].x > xmax ) xmax = C[j].x;
			if (C[j].y < ymin ) ymin = C[j].y;
			if (C[j].y > ymax ) ymax = C[j].y;	
		}
		// The integer division runs before Math.round. Example: x from -2 to 3 and y from -1 to 1
		// give x0 = -2, ldx = 0, y0 = 1, ldy = 1 + 1 - 4 = -2.
		int x0 = -Math.round((xmax-xmin)/2);
		int y0 = Math.round((ymax-ymin)/2);
		int ldx = x0-xmin;
		int ldy = y0-ymin-4;
		
		for (int j=0;j<=n;j++){
			C[j].move(ldx,ldy,0);
		}
		}
	}
	
	public boolean up(int m0,int s0,int l0){ 
		mnr = m0; snr = s0; lnr = l0;
		int ln_1 = lnr+1;
		boolean flag = true;
		boolean done = false;
		String st = "";
		if (mnr == 0){
			// At the last set, stepping past its final level clears the result flag.
			if ((snr==smax) && (ln_1==(levelarray[smax]+1))) flag = false;
			
			if ((snr < smax) && (exists(snr,ln_1)==true)) lnr ++;		// Level exists
			
			// Past the end of a set, jumps to level 1 of the next set; reaching the last set sets
			// done, so the two checks below are skipped. Example: smax 4, set 3, level 5 with
			// levelarray[3] = 5 moves to set 4, level 1.
			if ((snr < smax) && (exists(snr,ln_1)==false)) {snr ++; lnr = 1;  // new Level exists
			if (snr == smax) done = true;
			}
			
			// 5 Level exists
			if ((done==false) && ((snr ==smax) && (exists(snr,ln_1)==true)))lnr++;
			
			// no 5. Level exists
			if ((done==false) && ((snr ==smax) && (exists(snr,ln_1)==false))) flag = false;
			
			if ((flag ==true) && (snr == 2)) create_level_from_numbers(snr,lnr);
			if ((flag ==true) && (snr == 3) && (lnr > 10)) create_level_from_numbers(snr,lnr);
			// Sets above 2 with levels below 11 first load the L_ file from private storage
			// through read_data.
			if ((flag ==true) && (snr > 2) && (lnr < 11)){
			filename = "L_" +mnr+"_"+ snr+"_" + lnr;					
			Log.d (TAG,"LEVEL UP "+filename);
			init();
			LD = (Level_data) read_data (context,filename);
			
			getCubes(LD);
			
			create_levelstring_numbers(mnr,snr,lnr);
			
			}
			// Runs whenever mnr is 0, even when the flag is false, and replaces what the branches
			// above loaded.
			filename = "level_" +mnr+"_"+ snr+"_" + lnr;		
			init();
			LD = (Level_data) read_ser_data_from_raw(context,filename);
			
			getCubes(LD);
			
			origin();	
			move();	
			
			
			for (int j=0;j<LD.n;j++){
				st += "  "+LD.P[j].x+"  "+LD.P[j].y+"  "+LD.P[j].z;
			}
			
		}		
		// Quad mode: the level number only goes up while it is below 23.
		if ((mnr == 3) && (lnr < 23)){
			lnr ++;
			quad_level(lnr);			
		}
		return flag;		
	}
	
	public void down(int m0){
	    mnr = m0; 
	    init();
	    if (mnr == 0) {
		  // Moves back one set but not below set 2, always to level 1.
		  if (snr >2) snr--;
		  lnr = 1;
		  filename = "level_" +mnr+"_"+ snr+"_" +lnr;		
		  init();
		  LD = (Level_data) read_ser_data_from_raw(context,filename);
		  getCubes(LD);
		  origin();	
		  move();			  
	    }
		if (mnr == 3){ 
			if(lnr >1) lnr--;
			quad_level(lnr);				
		}		
	}
	
	public void add_area(int x1,int y1, int x2,int y2, int z0){		
		// A single existing cube (n = 0) is overwritten rather than kept.
		if (n == 0) n=-1;
		// Fills rows from y1 down to y2 and columns from x1 to x2, (x2 - x1 + 1) x (y1 - y2 + 1)
		// cubes; nothing is added when x2 < x1 or y2 > y1.
		for (int y=y1;y>=y2;y--){
			for (int x=x1;x<=x2;x++){
				n ++;
				C[n].x = x;
				C[n].y = y;
				C[n].z = z0;
			}
		}	
	}
	
	public void update_stone (Stone S0){
		currentStone = S0;
		for (int js=0;js<5;js++){
			currentStone.C[js].inside = false;
			currentStone.C[js].lev = true;
		}		
	}	
	
	public void init_new_level(){
		snr = 1;
		lnr = 1;
		n = -1;
		for (int j=0;j< 45;j++){
			C[j].origin();
		}
	}	
	
	public void add_layer(int k){
	    int dx=0,dz=0;	    
	    // k = 0 stacks the next copy along x, k = 1 along z; any other k gives a zero step.
	    if (k==0) {dx = 1; dz = 0;}
	    if (k==1) {dx = 0; dz = 1;}
		if (layer == true){	 // layer 2, 3, 4 ...
		  currentStone.move(dx,0, dz);				  
		  for(int j = 0;j<5;j++){
				n++;
				C[n].move(currentStone.C[j].x,currentStone.C[j].y,currentStone.C[j].z);
			}					
		}
		
		if (layer == false){ //  First layer
		    // The first call restarts the level with two copies of the stone, 10 cubes, n = 9, so
		    // snr becomes (9 + 1) / 5 = 2.
		    n = -1;
			for(int j = 0;j<5;j++){
				n++;
				C[n].move(currentStone.C[j].x,currentStone.C[j].y,currentStone.C[j].z);
			}		
			
			currentStone.move(dx,0, dz);	
		for(int j = 0;j<5;j++){
			n++;
			C[n].move(currentStone.C[j].x,currentStone.C[j].y,currentStone.C[j].z);
		}		
		
			layer = true;
			snr = ((n+1)/5);			
		}		
	}
	
	public boolean exists (int s0, int l0){		
		// A level exists when its number does not exceed the stored maximum for that set.
		if (l0 <= levelarray[s0]) return true;
		else return false;
	}
	
	public void add_stone(Stone S0, int lnr){
		currentStone = S0;		
		i = lnr;		
		// Appends the stone's five cubes after the current last index.
		for(int j = 0;j<5;j++){
			n++;
			C[n].x = S0.C[j].x;
			C[n].y = S0.C[j].y;
			C[n].z = S0.C[j].z;
			C[n].lev = true;
			C[n].mark = false;
		}
	}
	
	public void quad_level(int i){
		init();
		n=-1;
		// Only 1 and 2 build boxes; any other value leaves the level empty.
		if (i == 1){
			create_quads(5,2,2);
		}
		if (i == 2){
				create_quads(9,5,3);
		}						
	}
	
	public void create_quads(int b,int l, int h){
		boolean flag;
		boolean flag1 = false;
		int x0,y0,z0;
		z0 = 0;
		// Columns run from 7 - b to 6 and rows from l - 7 down to -6, so the box ends at x = 6 and
		// y = -6. Example: b 5, l 2, h 2 fill x 2 to 6, y -5 to -6, z 0 to 1, 20 cubes.
		x0 = 7-b;
		y0 = l-7;
		
		// Only a 7 x 7 x 3 box leaves out the cells at (0,0) on layers 0 and 2.
		if ((b == 7)&&(l==7)&&(h==3)) flag1 = true;
		for (int x= x0; x< x0+b; x++){
			for (int z = z0; z< h; z++){
				for (int y = y0; y> y0-l; y--){
					flag = false;
					if ((flag1 == true)&& (x ==0 )&& ( y == 0)&&(z!=1)) flag = true;
					if (flag == false){
						n++;
						C[n].move(x, y, z);
						C[n].lev = true;						
					}
					// Marks the cube at index n when the loop reaches (0,0,0).
					if ((x ==0 )&& ( y == 0)&&(z==0)) C[n].center = true;	
				}
				
			}	
		}		
	}
	
	public void init_three_time_stones(int i1, int z1){
		i = i1;
		n=-1;
		
		for (int j=0;j<C.length;j++){
			C[j].x = 0;
			C[j].y = 0;
			C[j].z = 0;
			C[j].center = false;
		}
		
		stoneTemplate = new Stone (context,i1,bitmaps,w,h,dens);
		// Stone type 4 is turned three times with argument 3 before scaling.
		if (i1 == 4){
			stoneTemplate.turn(3);
			stoneTemplate.turn(3);
			stoneTemplate.turn(3);
		}
		for (int y = 20;y>=-20;y--){
		for (int x = -20;x<=20;x++){
				for (int z=0;z<=z1;z++){
				for (int j=0;j<=4;j++){
					// Each stone cell c becomes a 3 x 3 block: x is taken when (c - 1) * 3 + 1 < x
					// <= c * 3 + 1, so c = 0 gives x = -1, 0, 1. Five cells over z1 + 1 layers
					// give up to 45 (z1 + 1) cubes, at most 135 for z1 = 2.
					if ((x>(stoneTemplate.C[j].x-1)*3+1) && (x<=stoneTemplate.C[j].x*3+1) && (y>(stoneTemplate.C[j].y-1)*3+1) && (y <=stoneTemplate.C[j].y*3+1)){
						n++;
						C[n].move(x, y, z);								
						int i = C[n].x + 5 + (5-C[n].y)*11 + (C[n].z*1000);
						if ((x ==0 )&& ( y == 0)) C[n].center = true;
						C[n].lev = true;
					}
				}	
			}			
			}
		}	
	}
	
	
	public P2D origin(){
		P2D P0 = new P2D();
		// Bounding box starts inverted, so the first cube sets it; with n = -1 the result is (-20,
		// -20) and nothing moves.
		xmin = 20; ymin = 20; xmax = -20; ymax = -20;		
		for (int j=0;j<=n;j++){
			if (C[j].x< xmin) xmin=C[j].x;
			if (C[j].x> xmax) xmax=C[j].x;
			if (C[j].y< ymin) ymin=C[j].y;
			if (C[j].y> ymax) ymax=C[j].y;					
		}
		// Half the width and height with integer division: x from -3 to 2 gives (2 + 3) / 2 = 2.
		P0.x = ((xmax-xmin)/2);P0.y = ((ymax-ymin)/2);
		for (int j=0;j<=n;j++){
			C[j].move(P0.x, P0.y, 0);				
		}
		return P0;
	}
	
	public P2D move(){
		P2D P0 = new P2D();
		xmin = 20; ymin = 20; xmax = -20; ymax = -20;		
		for (int j=0;j<=n;j++){
			if (C[j].x> xmax) xmax=C[j].x;
			if (C[j].y< ymin) ymin=C[j].y;
		}
		// Offset that would bring the largest x to 4 and the smallest y to -4: xmax 1 and ymin -2
		// give (3, -2).
		P0.x = 4-xmax;
		P0.y = -4-ymin;
		for (int j=0;j<=n;j++){
			C[j].move(P0.x, P0.y, 0);				
		}
		return P0;
	}

	public P2D move(int d){
		P2D P0 = new P2D();
		int k;
		xmin = 20; ymin = 20; xmax = -20; ymax = -20;		
		for (int j=0;j<=n;j++){
			if (C[j].x> xmax) xmax=C[j].x;
			if (C[j].y< ymin) ymin=C[j].y;					
		}
		P0.x = d-xmax;
		P0.y = -d-ymin;
		int i;
		for (int j=0;j<=n;j++){
			C[j].move(P0.x, P0.y, 0);	
			i = C[j].x + 5 + (5-C[j].y)*11 + (C[j].z*1000);
		}
		
		
		xmin = 20; ymin = 20; xmax = -20; ymax = -20;	
		
		// These two scans cover indices below n only; start gets the index of the leftmost cube
		// with the greatest y among them.
		for (k=0;k<n;k++) if (C[k].x < xmin) xmin = C[k].x;
		for (k=0;k<n;k++) if (C[k].x == xmin) if (C[k].y > ymax) { ymax = C[k].y; start = k;}
		
		return P0;
	}	

	public P2D edit_move(){
		P2D P0 = new P2D();
		xmin = 20; ymin = 20; xmax = -20; ymax = -20;		
		for (int j=0;j<=n;j++){
			if (C[j].x> xmax) xmax=C[j].x;
			if (C[j].y< ymin) ymin=C[j].y;
			
		}
		// Same as move() with 5 as the anchor.
		P0.x = 5-xmax;
		P0.y = -5-ymin;
		for (int j=0;j<=n;j++){
			C[j].move(P0.x, P0.y, 0);				
		}
		return P0;
	}
		
	
	public P2D move_pentris(){
		P2D P0 = new P2D();
		
		P0.x = -4;		
		P0.y = -2;      
		for (int j=0;j<=n;j++){
			C[j].move(P0.x, P0.y, 0);				
		}
		return P0;
	}
	
	
	public P2D turn(){
		// The returned point is new and carries no values from the turn.
		P2D P = new P2D();
		for (int j=0;j<=n;j++){
			C[j].turn(originInt,3);
		}
		return P;
	}
		
	public void create_level_from_placed_stones(int snr, int j){ 
		
		Log.d (TAG," Create Level from placed Stones");  
			
		// Only set 3, level 11 has a placement; it appends three stones, 15 cubes, after the
		// current last index.
		if ((snr==3)&&(j==11)){
			currentStone.update(1);
			currentStone.origin();			
			currentStone.move(2, -9, 0);
			currentStone.turn(-3);
			currentStone.turn(1);
			currentStone.turn(1);
			currentStone.move(-5, 7, 0);
			add_stone(currentStone,lnr);	
			
			currentStone.update(19);
			currentStone.origin();
			currentStone.move(7, 1, 0);currentStone.turn(-3);currentStone.turn(-3);
			currentStone.turn(1);currentStone.turn(1);currentStone.turn(1);
			currentStone.turn(3);currentStone.turn(3);
			currentStone.move(-7, -1, 0);
			add_stone(currentStone,lnr);	
			
			currentStone.update(2);
			currentStone.origin();
			currentStone.move(-1, -9, 0);currentStone.turn(-3);currentStone.move(3, 8, 0);
			currentStone.move(1, 0, 0);
			add_stone(currentStone,lnr);			
		}
	}
	
	public void create_level_from_numbers(int snr, int lnr){
		String st,level;  
		String s;
		level = "";
		st = "";
		
		int nr;
		int x0,y0,z0,dx;
		s = "level_" +mnr+"_"+ snr+"_" +lnr;
		String[] SA = level.split(",");
		int el[] = new int[SA.length];
		for(int i = 0 ; i <SA.length-1; i++){
		    String num = SA[i];
		    el[i] = Integer.parseInt(num);		    
		    st = st + "  "+ el[i] ; 
		}			
		
		init();
		for (int j=0;j<SA.length-1;j++){
			nr = el[j];
			// Decodes a cell code: layer from division by 1681, row by 41, the remainder as
			// column. Example: 2441 gives z 1, row 18 so y = 2, column 22 so x = 2.
			z0 = nr/1681;
			y0 = (nr - z0*1681)/41;
			dx = nr-z0*1681-y0*41;
			x0 = dx;
			y0 = 20 - y0;
			x0 = x0-20;			
			add_cube(x0,y0,z0);
		}		
	}
	
	public String create_levelstring_numbers (int mnr,int snr, int lnr){
		String st="";  
		// Codes are joined with commas and the last one has none; n must be at least 0.
		for (int j=0;j<n;j++){			
			st = st+ get_nr(C[j].x,C[j].y,C[j].z) + ",";
		}
		st = st +  get_nr(C[n].x,C[n].y,C[n].z);
		Log.d(TAG,	"level_" +mnr+"_"+ snr+"_" +lnr+ " : " + st);
		return st;
	}
	
	public void write_to_text_file(String data,Context context,String key){
		File rootPath = new File (Environment.getExternalStorageDirectory(), "penta");    
		File myFile = new File(rootPath, key);
		try {
			FileOutputStream fos = new FileOutputStream(myFile);
			// Writes the string in the platform default charset to the penta folder on external
			// storage.
			fos.write(data.getBytes());
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
			
	}
	
public String read_from_text_file(Context context,String key){
  String ret = "";
  	File rootPath = new File (Environment.getExternalStorageDirectory(), "penta");    
	File myFile = new File(rootPath, key);
	try {
		FileInputStream fis = new FileInputStream(myFile);
      if ( fis != null ) {
        InputStreamReader inputStreamReader = new InputStreamReader(fis);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        String receiveString = "";
        StringBuilder stringBuilder = new StringBuilder();
 
        // readLine strips line breaks, so the lines are joined with no separator; a missing file
        // gives an empty result.
        while ( (receiveString = bufferedReader.readLine()) != null ) {
          stringBuilder.append(receiveString);
        }
 
        fis.close();
        ret = stringBuilder.toString();
      }
    }
    catch (FileNotFoundException e) {
      Log.e("login activity", "File not found: " + e.toString());
    } catch (IOException e) {
      Log.e("login activity", "Can not read file: " + e.toString());
    }
 
    return ret;
  }
	
	public static void save_data(Context context,String key, Object object) {
	    try {
	        // MODE_PRIVATE replaces any earlier file with the same key in app-private storage.
	        FileOutputStream fileStream = context.openFileOutput(key, Context.MODE_PRIVATE);
	        ObjectOutputStream objectStream = new ObjectOutputStream(fileStream);
	        objectStream.writeObject(object);
	        
	        Log.d(TAG," Level saved : "+key);
	        
	        objectStream.close();
	        fileStream.close();
	    } catch (IOException e) {
	        Log.d("AARSS", " Problem saving file.", e);
	    }
	}	

	/**
	 * Returns null when the file is missing or cannot be deserialized; callers cast the result
	 * directly.
	 */
	public static Object read_data(Context context,String key) {
	    Object object = null;

	    try {
	        FileInputStream fileStream =context.openFileInput (key);
	        ObjectInputStream objectStream = new ObjectInputStream(fileStream);
	        object = objectStream.readObject();
	        
	        objectStream.close();
	        fileStream.close();	        
	        
	        Toast.makeText (context,"read Level "+key, Toast.LENGTH_LONG).show();
	        Log.d(TAG," Level readed  : "+key);
	    
	    } catch (FileNotFoundException  e) {
	    	  
	    	Log.d(TAG," Level read error  : "+key + "  not found");
	    } catch (IOException  e) {
	    	
	        Log.d(TAG,"AARSS Problem loading the file. Does it exists?", e);
	    } catch (ClassNotFoundException  e) {
	    	Log.d(TAG,"AARSS Problem converting data from file.", e);
	    }
	    return object;
	}
	
public boolean save_data_extern(Context context,String key, Object object) {
	    
			boolean tag = false;
			Log.d(TAG, " save data extern startet : "+key);
			
			File rootPath = new File (Environment.getExternalStorageDirectory(), "penta");
	    	myFile = new File(rootPath, key);
	    	
	       
	        ObjectOutputStream objectStream;
			try {
				// The penta folder is not created here; if it is absent createNewFile throws
				// IOException and the method returns false.
				myFile.createNewFile();
				FileOutputStream fileStream = new FileOutputStream(myFile);
				objectStream = new ObjectOutputStream(fileStream);
				objectStream.writeObject(object);				
				Log.d(TAG," Data  extern saved : "+key+ " root : "+rootPath);				
				objectStream.close();
		        fileStream.close();
		        // True only after writing and closing both streams.
		        tag = true;		        
			} 
			catch (IOException e) {	
				Log.e("AARSS", "Problem saving file.", e);
			}			
			if (tag==true){
				File file = myFile.getAbsoluteFile();					
			}	
	    return tag;
	}	
	

	public static Object read_data_extern(Context context,String key) {
	    Object object = null;
	    File rootPath = new File (Environment.getExternalStorageDirectory(), "penta");
	    myFile = new File(rootPath, key);
	    Log.d(TAG, " read data extern startet : " +myFile.toString());		    
		try {
				FileInputStream fileStream = new FileInputStream(myFile);
				try {
					// The file lies in shared storage, where another app can replace it: only the
					// classes of the solution lists that TripleView saves there are read.
					ObjectInputStream objectStream = new ObjectInputStream(fileStream) {
						@Override
						protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
							// resolveClass runs for each class descriptor in the stream, including
							// the array class. InvalidClassException is an IOException, so a
							// rejected class ends in the IOException branch below and the method
							// returns null.
							if (!EXTERN_CLASSES.contains(desc.getName())) throw new InvalidClassException(desc.getName(), "not allowed");
							return super.resolveClass(desc);
						}
					};
					object = objectStream.readObject();
					Log.d(TAG," extern Data  readed : "+myFile.toString());
					objectStream.close();		
					fileStream.close();
				}
				catch (StreamCorruptedException | ClassNotFoundException e) {e.printStackTrace();} 
				catch (IOException e) {
					Log.d(TAG," extern Data not readed : IOException");
					e.printStackTrace();
				}				    	      
		} 
		catch (FileNotFoundException  e) {e.printStackTrace();}		
	return object;
	}	
	
	
	public Object read_ser_data_from_raw (Context context,String key) {
		Log.d(TAG,key + " readed startet");
	    Object object = null;
	    // An unknown name makes getIdentifier return 0, and openRawResource then throws
	    // Resources.NotFoundException, which is not caught here.
	    InputStream is = context.getResources().openRawResource(context.getResources().getIdentifier(key,"raw", context.getPackageName()));
	    try {	        
	        ObjectInputStream objectStream = new ObjectInputStream(is);
	        object = objectStream.readObject();
	         	        
	        objectStream.close();
	        is.close();	        
	        Log.d(TAG,key + " readed finished");	    
	    } catch (FileNotFoundException  e) {Log.d(TAG,"FileNotFoundException " +e);}
	    catch (IOException  e) {
	        Log.d(TAG,"Problem loading the file. Does it exists? " +e);}
	    	catch (ClassNotFoundException  e) {
	    		Log.d(TAG,"Problem converting data from file. " +e);
	    }
	    return object;
	}
	
	public void prepare_saving(){
			
		// Copies all 145 cubes, not just the active ones.
		for (int j=0;j<145;j++){
			P[j].x = C[j].x;
			P[j].y = C[j].y;
			P[j].z = C[j].z;
		}
	}
	
	public void reset_cubes(){
		// Clears the stone flag on active cubes only.
		for (int jc=0;jc<=n;jc++) C[jc].stone = false;
	}
	
	public void create_box_9_9_3(){
		int x0,y0,z0;
		n = -1;
		i = 100;
		for (int j=0;j< 145;j++){
			C[j].origin();
		}
		
		// The z = 0 floor gives 9 x 9 = 81 cubes. Layers 1 and 2 each add walls: 18 cubes at |x| =
		// 4 and 14 at |y| = 4 with |x| < 4. That makes 81 + 2 x 32 = 145, so n ends at 144 and the
		// pool is exactly full.
		for (z0= 0;z0 <= 2 ;z0++){
			for (x0= -4;x0<= 4;x0++){
				for (y0 = 4;y0>= -4 ;y0--){						
					if ((z0==0)){
						n++;
						C[n].move(x0,y0,z0);	
						C[n].lev = true;
					}
					if (Math.abs(x0)==4 && (z0 > 0)) {
						n++;
						C[n].move(x0,y0,z0);
						C[n].lev = true;
					}
					if (Math.abs(y0)==4 && Math.abs(x0)<4 && (z0 > 0)) {
						n++;
						C[n].move(x0,y0,z0);
						C[n].lev = true;				
					}		
					// At (0,0,0) the floor branch has just added that cell, so index n is its
					// cube.
					if ((x0==0)&&(y0==0)&&(z0==0)) C[n].center = true;
				}			
			}			
		}	
		xmax = 4;
		ymax = 4;
		zmax = 0;
        for (int j=0;j<=n;j++){
        	if (C[j].z > zmax)zmax = C[j].z;        	
        }     
	}
	
	
}
