/*
 * Holds one puzzle level as up to 145 Cube objects in array C, of which indices 0 to n are in use,
 * and builds, loads, positions, saves and draws them. Levels come from generators that lay out
 * fixed shapes (escape fields, quad blocks, a 9x9x3 box, stones scaled by three), from
 * comma-separated coordinate strings, or from Java-serialized Level_data read from raw resources,
 * app-private files or a penta folder on external storage. Loaders such as getCubes fill C and
 * then call origin() and a move variant, which pass offsets to every cube's move. up() and down()
 * change the mode, size and level numbers mnr, snr and lnr and reload. The geometry helpers share
 * the bounding-box fields xmin, xmax, ymin and ymax, and each of them overwrites these.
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
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class Six_Level{
	
	/**
	 * -1 marks an empty level; appends pre-increment it, so at most 145 cubes (n up to 144) fit
	 * before C overflows.
	 */
	public int n = -1;                 // index of the last cube of the level
	/**
	 * Set by move(int) to the index of the highest cube in the leftmost column, among cubes 0 to
	 * n-1.
	 */
	int start = 0;                 // start nr. 
	private static final String DNAME = "penta";  // the Directory-Name for the saved levels
	public int mnr = 0;              // mode Nr. 0=Games , 3= Quads
	public int snr = 3;                //Size-nr
	public int smax = 4;               // maximal size-nr
	public int lnr = 1;                // level-nr
	int levelnr;
	
	// drawing type, limits the number of drawn cubes
  int typ = -1 ;
	
	/**
	 * All 145 slots are created in the constructor and reused; levels never allocate cubes, they
	 * only reposition entries 0..n and leave the rest beyond n.
	 */
	public Cube [] C       = new Cube [145] ;      // the cubes for the level 
	/**
	 * Filled by prepare_saving for all 145 slots, whatever n is.
	 */
	public P3Dint [] P = new P3Dint [145];       // points copied from the cubes for saving
	
	P3D originPoint = new P3D();
	P3Dint Origin = new P3Dint();
	
	Canvas canv;
	
	Bitmap c_action   = null;
	
	Bitmap [] bitmaps = new Bitmap [11];
	
	public String[][] LL;
	public String[][] Level;
	
	/**
	 * False until the first add_layer call has placed two stones; from then on each add_layer call
	 * appends one more stone.
	 */
	boolean layer    ;        // add a layer for quad-levels / else 5 cubes
	
	/**
	 * Entries are boxed Integers that start as null; exists() and up() unbox them, so the entry
	 * for every size they look at must be set first.
	 */
	public Integer[] levelarray ;   // list of created levels in each size
	
	ArrayList<dat> variants; 
	
	/**
	 * Set by create_escape_start_level; when true, draw() ignores typ and draws all cubes 0..n on
	 * the z = 0 plane only.
	 */
	boolean escape   ;
	
		public Context context; 
	
		Bitmap c_play ;
		Bitmap c_level;
		Bitmap c_inside;
		Bitmap c_info ;
		Bitmap c_field;
		Bitmap cu_x   ;
		Bitmap cu_y   ;
		Bitmap cu_z   ;
		Bitmap c_on   ;
		Bitmap c_off  ;
	
		int w; int h; float dens;
	
		Stone     stoneTemplate;
	
		/**
		 * Replaced by update_stone and add_stone, and moved by add_layer.
		 */
		Stone     currentStone;
		
		public Level_data LD;
		
		String st_level;
		
	/**
	 * bma must hold at least 11 bitmaps, read at indices 0 to 10 below; every cube and both stones
	 * receive the same array.
	 */
	public Six_Level(Context c, int s, int l, Bitmap [] bma, int width , int height, float density){
		
		LL           = new String [5][21];
		Level        = new String [5][21];
		layer        = false;
		levelarray   = new Integer[50]; // array of the last implemented level per size and quads
		variants     = new ArrayList<dat>(); 
		escape       = false;         // true , if game_level
		
		context      = c;
	
		bitmaps      =  bma;
		
		c_play = bitmaps[0];          // normal square
		c_level= bitmaps[1];  // possible game_fields
		c_inside = bitmaps[2]; // fields inside the stone
		c_info = bitmaps[3];   // actual info if filed is posible , not posible to add the stone
		c_field = bitmaps[4];  // in Define-area
		c_action = bitmaps[5];  // actual selected cube 
		cu_x = bitmaps[6];
		cu_y = bitmaps[7];
		cu_z = bitmaps[8];
		c_on = bitmaps[9];
		c_off = bitmaps[10];
		
		snr = s;
		lnr = l;
	
		
		w = width; h = height; dens = density;
		
		// All 145 cubes are created once with the same bitmaps and size values, passed through
		// move twice and given lev; later levels only reposition these objects.
		for(int j = 0 ; j<145 ; j++){
			C[j] = new Cube(context , 0 , 0 ,bitmaps , w , h , dens);
			C[j].move(2, 0, 0);
		}
		for (int j = 0 ; j<145 ; j++){
			C[j].move(2, -2, 0);
			C[j].lev= true;
		}
		stoneTemplate = new Stone(context, 0 , bitmaps, w , h , dens );
		currentStone  = new Stone(context, 0 , bitmaps, w , h , dens );
	
		originPoint.x =0.0 ; originPoint.y =0.0 ; originPoint.z =0.0 ;
		
		LD = new Level_data();
		
		for (int j=0;j<145; j++){
			P[j] = new P3Dint();
		}
		
		Log.d(TAG, "Level constructor done, escape : " + escape);
	}
		
	/**
	 * Only the first 45 points of levelData are copied, so this loader fits levels of up to 45
	 * cubes, while n is taken over unchanged. levelData must not be null, which read_data and
	 * read_ser_data_from_raw return on failure. Sizes below 5 are anchored with move(), larger
	 * ones with move(5).
	 */
	public void getCubes(Level_data levelData){
		int ks = 0;
		n = levelData.n;
		reset_cubes();
		for (int j= 0 ; j<45; j++){
			C[j].x = levelData.P[j].x;
			C[j].y = levelData.P[j].y;
			C[j].z = levelData.P[j].z;
			C[j].stone = false;
		}
		for (int j =0 ; j< 145; j++){
			if(C[j].stone)ks++;
		}
		origin();
		if (snr <5)move();
		else move(5);
	}
	
	/**
	 * Copies all 145 points, so levelData.P needs at least C.length entries, then anchors with
	 * move(4).
	 */
	public void get_test_Cubes(Level_data levelData){
		
		n = levelData.n;
		reset_cubes();
		for (int j= 0 ; j<C.length; j++){
			C[j].x = levelData.P[j].x;
			C[j].y = levelData.P[j].y;
			C[j].z = levelData.P[j].z;
			C[j].stone = false;
		}
		origin();
		move(4);
	}
	
	/**
	 * Joins the id of every cube 0..n, each followed by a comma, so two cubes give id0,id1, and an
	 * empty level gives an empty string.
	 */
	public String prepare_save_level(int l){
		String st="";
		for (int j=0; j<=n; j++){
			st += C[j].id + "," ;
		}
		return st;
		
	}
	
	public void set_drawing_type(int input){
	
		typ = input;
		
	}
	
	public void add_variants(ArrayList<dat> vs){
		variants = vs;
	}

	/**
	 * Resets every slot with Cube.origin and empties the level, so leftovers beyond the next n are
	 * reset too.
	 */
	public void init(){
		n = -1;
		for (int j= 0 ; j < C.length; j++){
			C[j].origin();
		}
	}
	
	/**
	 * Lays out two rectangles row by row from the top: x -1..4 on y 3..2 gives 12 cubes, x -1..6
	 * on y 1..-4 gives 48, so n ends at 59. Slots above 59 keep their earlier coordinates, and
	 * draw() never reaches them because escape mode draws only up to n.
	 */
	public   void create_escape_start_level(){ 
	
		Log.d(TAG, "LEVEL : create_start_level startet");
		escape = true  ;
		n      = -1    ;
	
		xmin=-1; xmax= 4;
		ymin= 2; ymax= 3;
		for(int y0 = ymax; y0>=ymin ; y0-- ){
			for(int x0 = xmin; x0<=xmax ; x0++){
				n++;
				C[n].x =x0; C[n].y =y0; C[n].z =0;  C[n].lev =true;
			}
		}
		xmin=-1; xmax= 6;
		ymin=-4; ymax= 1;
		for(int y0 = ymax; y0>=ymin ; y0-- ){
			for(int x0 = xmin; x0<=xmax ; x0++){
				n++;
				C[n].x =x0; C[n].y =y0; C[n].z =0;  C[n].lev =true;
			}
		}
		Log.d(TAG, "LEVEL : create_start_level done , cubes : " + n ); 
		
		// the rest is drawing empty
	}
	
	/**
	 * Three rectangles: 3x4 = 12 cubes at x -4..-2, 8x8 = 64 at x -1..6 and y 3..-4, and a 1x2
	 * column at x 7, y 3..2, so n ends at 77. escape is not changed here, so draw() treats the
	 * result as an escape level only if create_escape_start_level ran before.
	 */
	public void create_escape_game_level(){

		Set<String> s0 = new HashSet<String>();
		n  = -1;
		
		xmin=-4; xmax=-2;
		ymin=-4; ymax=-1;
		for(int y0 = ymax; y0>=ymin ; y0-- ){
			for(int x0 = xmin; x0<=xmax ; x0++){
				n++;
				C[n].x =x0; C[n].y =y0; C[n].z =0;  C[n].lev =true;
				s0.add(C[n].set_id());
			}
		}
		
		xmin=-1; xmax= 6;
		ymin=-4; ymax= 3;
		for(int y0 = ymax; y0>=ymin ; y0-- ){
			for(int x0 = xmin; x0<=xmax ; x0++){
				n++;
				C[n].x =x0; C[n].y =y0; C[n].z =0;  C[n].lev =true;
				s0.add(C[n].set_id());
			}
		}
		
		xmin=7; xmax= 7;
		ymin=2; ymax= 3;
		for(int y0 = ymax; y0>=ymin ; y0-- ){
			for(int x0 = xmin; x0<=xmax ; x0++){
				n++;
				C[n].x =x0; C[n].y =y0; C[n].z =0;  C[n].lev =true;
				s0.add(C[n].set_id());
			}
		}
		
		Log.d(TAG, "Cubes of Game_level : " + n ); 
		
	}
	
	/**
	 * Loads the raw resource named from mnr, snr and lnr, e.g. mnr 0, snr 3, lnr 1 gives
	 * level_0_3_1. getCubes already calls origin and a move variant, and origin() and move() then
	 * run a second time on the result.
	 */
	public void start(){
		filename = "level_"+mnr+"_"+snr+"_"+lnr;
		init();
		LD  = (Level_data) read_ser_data_from_raw(context , filename );
		getCubes(LD);
		origin();
		move();
	}
	
	/**
	 * Numbers a point on a 41 x 41 grid per layer, x and y from -20 to 20, with 1681 = 41*41
	 * points per z layer; (0,0,0) gives 20 + 20*41 + 0 + 1 = 841 and (-20,20,0) gives 1.
	 */
	public int get_nr(int x0, int y0 , int z0){
		
		int nr = x0 + 20 + (20-y0)*41 + z0 * 1681 + 1; // ab 1 !!
		return nr;
	}
	
	
	public void center(){
	}
	
	int xmin; int xmax; int ymin; int ymax; int zmax; int i;
	/**
	 * n1 is the last index drawn. Outside escape mode typ selects a prefix whose size depends on
	 * n: below 44 typ 0..3 give 15, 20, 25 or 30 cubes and 4 gives all; from 44 to 133 typ 0..7
	 * step by 5 from 5; at exactly 134 they step by 15; at 144 n1 is typ*10 capped at 144. E.g. n
	 * = 134 and typ = 2 give n1 = 44, 45 cubes. Any typ not listed leaves n1 = n.
	 */
	public void draw(Canvas canvas){
		int n1 = n ;
		canv = canvas;
		
		P3D P0 =new P3D();
		if(!escape){
		  if( n< 44){
		    if (typ==0) n1 = 14;     if (typ==1) n1 = 19;   
		    if (typ==2) n1 = 24;     if (typ==3) n1 = 29;
		 	if (typ==4) n1 = n;      
		  }  
           if (n<134 && n>43){
        	if (typ==0) n1=4;        if (typ==1) n1=9;    
        	if (typ==2) n1=14;       if (typ==3) n1=19;
        	if (typ==4) n1=24;       if (typ==5) n1=29;
        	if (typ==6) n1=34;       if (typ==7) n1=39;
        	if (typ==8) n1=n;
           }
		   if(n==134){
		    if (typ ==0) n1 = 14;     if (typ ==1) n1 = 29;   
	 	    if (typ ==2) n1 = 44;     if (typ ==3) n1 = 59;
		    if (typ ==4) n1 = 74;     if (typ ==5) n1 = 89;
		    if (typ ==6) n1 = 104;    if (typ ==7) n1 = 119;
	        if (typ==8)  n1 = n;      
		  }
		  if(n==144) {
			  n1 = typ*10;
			   if (n1> 144) n1 = 144;
		  }	
	   }
		// Every grid point from -10 to 10 in each axis is tested against every cube up to n1, 9261
		// points times n1+1 cubes, so cubes outside that range are never drawn. The visiting
		// order, z rising, y falling, x rising, fixes the order in which cubes are painted. Each
		// test first clears lev, inside and mark; a cube found at the point then gets lev if it is
		// not a stone cube and inside if it is.
		if(!escape){
		for (int z0 = -10; z0 <= 10 ; z0++ )
			for (int y0=10 ; y0>-11 ; y0-- ){
				for(int x0 = -10; x0<=10 ; x0++){
				 for(int j = 0; j<=n1; j++ ){
				
						C[j].lev=false;
						C[j].inside = false;
						C[j].mark = false;
						P0.x = x0; P0.y = y0; P0.z=z0;
						if (identical( P0 , (Cube)C[j])){
							if (!C[j].stone) C[j].lev = true;
							else C[j].inside = true;
							
							C[j].draw(canv);
						}
					}
				}
			}
		}
		  // Escape levels use only the z = 0 plane, draw all cubes 0..n and always set lev.
		  if(escape){  
			for (int y0=10 ; y0>-11 ; y0-- ){
				for(int x0 = -10; x0<=10 ; x0++){
				 for(int j = 0; j<=n; j++ ){
				  
						C[j].lev=true;
						C[j].inside = false;
						C[j].mark = false;
						P0.x = x0; P0.y = y0; P0.z=0;
						if (identical( P0 , (Cube)C[j])){
							C[j].draw(canv);
						}
					}
				}
			}
		  }
		  return;  
	}
		
		
	/**
	 * Appends one cube after index n; n must be below 144 beforehand, or C[n] throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void add_cube(int x0, int y0, int z0){ 
			n++;
			C[n].x=x0; C[n].y=y0; C[n].z=z0; C[n].lev = true;
	}
	
	/**
	 * dy is expected to be zero or negative, since k counts down from 0 to dy. The j-k test fails
	 * only at j = 0, k = 0, so the corner (x0, y0) is left out; e.g. dx = 1, dy = -1 adds 3 cubes.
	 */
	public void add_area_old(int x0, int y0, int dx , int dy , int z0 ){
		
		for(int j= 0; j <=dx; j++ ){
			for (int k= 0; k >= dy ; k--){
				if (j-k!=0){
					n++; C[n].move(x0+j, y0+k, z0); C[n].lev= true;
				}
			}
		}
	}
	
	/**
	 * Matches only when x, y and z are all equal.
	 */
	public boolean identical(P3D P , Cube C){
		boolean b0=false;
		if (P.x==C.x && P.y==C.y && P.z==C.z)b0=true;
		return b0;
	}
	
	/**
	 * Parses LL[m][l] in the format written by create_string_from_cubes: snr,lnr,n followed by one
	 * x,y,z triple per cube. snr, lnr and n are then taken from the string itself, overriding m
	 * and l. Only slots 0..44 are reset first.
	 */
	public void read_level_from_String(int m , int l){
		
		snr = m ; lnr = l;
		int [] el; 
		String num = ""; int nr ;
		int m1 ;
		int dx = 0; int dy=0; int dz=0;
		
		for (int j=0; j<45; j++){
			C[j].origin();
		}
		
		st_level = LL[snr][lnr]; String[] SA = st_level.split(",");
		el = new int [SA.length]; 
		
		for (int i=0; i < SA.length; i++){
			num +=SA[i];
		    el[i] = Integer.parseInt(num);
		    num ="";
		}
		
		snr = el[0]; lnr = el[1]; n = el[2];
		Log.d(TAG , "LEVEL : read_level_from_String " + m + "  " + l + "  n : " + n );
		
		// j = 0 reads the header triple and discards it, since m1 is -1; triple j goes to cube
		// j-1. E.g. 3,2,1,0,0,0,1,0,0 gives n = 1 with cube 0 at (0,0,0) and cube 1 at (1,0,0).
		// The string needs at least 3(n+2) numbers, or el[nr] throws.
		for(int j= 0; j<=n+1; j++){
			m1 = j-1;
			for (int k= 0; k<3; k++){
				nr = j*3 +k;
			    if(k==0)dx =el[nr];
			    if(k==1)dy =el[nr];
			    if(k==2)dz =el[nr];
			}
			if (m1 > -1)C[m1].move(dx, dy, dz);
			
		}
		
		
	}
	
	/**
	 * E.g. cubes at (0,0,0) and (1,0,0) with snr 3 and lnr 2 give 3,2,1,0,0,0,1,0,0; an empty
	 * level gives 3,2,-1.
	 */
	public String create_string_from_cubes(){
       
		String st = "";
		st += snr + "," + lnr + "," + (n) ;
		for(int j =0; j<=n; j++){
			st +=  "," + C[j].x + "," + C[j].y + "," + C[j].z;
		}
		Log.d(TAG, "create string from cubes  : " + st);
		return st;
	}

	/**
	 * Same format as read_level_from_String, but snr and lnr keep m and l and only n is read from
	 * the string. An empty stl leaves n as it was and only resets slots 0..44.
	 */
	public void create_level_from_String(String stl , int m , int l){
	
		snr = m ; lnr = l;
		int [] el; 
		String num = ""; int nr ;
		int k1 ;
		int dx = 0; int dy=0; int dz=0;
		
		for (int j=0; j<45; j++){
			C[j].origin();
		}
	
		if (stl.length() > 0 ){
			String[] SA = stl.split(",");
			el = new int [SA.length]; 
		
			for (int i=0; i < SA.length; i++){
				num +=SA[i];
				el[i] = Integer.parseInt(num);
				num ="";
			}
		
			n = el[2];
		
			for(int j= 0; j<=n+1; j++){
				k1 = j-1;
				for (int k= 0; k<3; k++){
					nr = j*3 +k;
					if(k==0)dx =el[nr];
					if(k==1)dy =el[nr];
					if(k==2)dz =el[nr];
				}
				if (k1 > -1){
				    C[k1].move(dx, dy, dz);
				    if(m==3)Log.d(TAG , "Cubes " + k1 + "  " + C[k1].x +"  "+ C[k1].y +"  "+ C[k1].z);
				}
			
		    }
		// Bounding box of the loaded cubes, then one common offset for all of them. The halves use
		// integer division before Math.round, so odd spans round down; e.g. x from 0 to 4 and y
		// from 0 to 2 give rx = -2, ry = 1, dx1 = -2 and dy1 = -3.
		xmin = 20; ymin=20; xmax = -20; ymax=-20; 
		for(int j=0; j<=n;j++){
			if (C[j].x<xmin)xmin=C[j].x;
			if (C[j].x>xmax)xmax=C[j].x;
			if (C[j].y<ymin)ymin=C[j].y;
			if (C[j].y>ymax)ymax=C[j].y;
		}
		int rx , ry, dx1, dy1;
		rx = - Math.round((xmax-xmin)/2); ry = Math.round((ymax-ymin)/2);
		
		dx1 = rx -xmin; dy1 = ry -ymin -4;
		
		for(int j=0; j<=n;j++){
				C[j].move(dx1 , dy1 , 0);
	    }
		
	  }
	}

	/**
	 * Advances to the next level for mode m0 and returns false once there is none. In mode 0 lnr
	 * rises while exists() finds the level in levelarray; past the last level of a size below smax
	 * it moves to level 1 of the next size, and full keeps the checks below from using ln_1, which
	 * belongs to the old size. At smax with no further level go_ok becomes false and lnr stays.
	 */
	public boolean up(int m0 , int m1, int m2){
		
		mnr  = m0; snr = m1; lnr = m2; int ln_1= lnr +1;
		boolean go_ok = true;
		boolean full = false ;
		
		String st = "";
		
		if (mnr == 0){        // Games-levels
			if (snr==smax && ln_1 == levelarray[smax]+1)go_ok = false;     
			if (snr <smax && exists(snr, ln_1)  )lnr++;
			if (snr <smax && !exists(snr,ln_1)  ){
				snr++ ; lnr = 1;
				if (snr==smax)full = true;
			}
			if (!full && snr==smax && exists(snr,ln_1))lnr++;
			if (!full && snr==smax && !exists(snr,ln_1))go_ok=false;     // geh up nicht mehr
			
			// Size 2, and size 3 above level 10, go through create_level_from_numbers; sizes above
			// 2 up to level 10 read the app-private file L_m_s_l, which must exist since getCubes
			// cannot take a null result.
			if (go_ok && snr==2)create_level_from_numbers(snr, lnr);  // create level from numbers.
			if (go_ok && snr==3 && lnr > 10)create_level_from_numbers(snr, lnr);
			if (go_ok && snr >2 && lnr<11){
			 filename  ="L_"+mnr+"_"+snr+"_"+lnr;
			 Log.d(TAG, "LEVEL UP " + filename);
			 init();
		     LD  = (Level_data) read_data(context , filename);
		     getCubes(LD);
		     create_levelstring_numbers(mnr, snr, lnr);
			}
			
			// Whatever happened above, also when go_ok is false, the level is finally rebuilt from
			// the raw resource level_m_s_l, which replaces the cubes set above.
			filename  ="level_"+mnr+"_"+snr+"_"+lnr;	
			init();	
			LD  = (Level_data) read_ser_data_from_raw(context , filename);
			getCubes(LD);
			origin();
			move();
			for (int j=0; j<LD.n; j++ ){
				st += "  " + LD.P[j].x + "  " +LD.P[j].y + "  " +LD.P[j].z;  
			}
		
		}
		// Mode 3 steps through quad levels up to 23; quad_level builds shapes only for 1 and 2, so
		// any other number gives an empty level.
		if(mnr == 3 && lnr<23 ){
			lnr++;
			quad_level(lnr);
		}
		
		return go_ok;
	}
	
	public void down(int m0){
		
		mnr  = m0;  init();
		if (mnr == 0){
			// Only snr-- is under the if; lnr = 1 runs for every size, so mode 0 always lands on
			// level 1, and the size stops falling at 2.
			if (snr>2)snr--; lnr =1;
			filename  ="level_"+mnr+"_"+snr+"_"+lnr;	
			init();		
			LD  = (Level_data) read_ser_data_from_raw(context , filename);
			getCubes(LD);
			origin();
			move();
		}
		// Mode 3 steps the quad level down to a floor of 1.
		if (mnr == 3 ){ 
			if (lnr > 1) lnr--;
			quad_level(lnr);
		}
		
	}
		
	
    /**
     * Fills a rectangle row by row from y0 down to y1 and x0 up to x1, so y0 >= y1 and x0 <= x1
     * are needed for any cube; e.g. (0, 1, 2, 0, z) adds 3 x 2 = 6 cubes. Treating n == 0 as empty
     * means a single cube at index 0 is overwritten.
     */
    public void add_area(int x0, int y0, int x1, int y1, int z0 ){
		
		if (n==0)n=-1;
		for(int y = y0; y>=y1 ; y-- ){
			for (int x = x0; x<=x1 ; x++ ){
				n++;
					C[n].x=x; C[n].y=y; C[n].z=z0;
			}
		}
	}
    
    /**
     * Keeps the given stone by reference and sets its five cubes to lev true and inside false.
     */
    public void update_stone(Stone S){
    	this.currentStone = S;
    	
    	for (int js=0 ; js < 5; js++){
    		currentStone.C[js].inside = false; currentStone.C[js].lev= true;
    	}
    }
    
    public void init_new_level(){
    	snr = 1; lnr = 1; n = -1;
    	for (int j=0; j<45; j++){
			C[j].origin();
		}
    }
    
    /**
     * k = 0 offsets the stone by one in x, k = 1 by one in z, and any other k leaves it in place.
     * The first call starts the level anew with the five cubes of currentStone, then the five
     * again after currentStone.move, ten in all, and sets snr to (9+1)/5 = 2; every later call
     * moves the stone again and appends five more without changing snr.
     */
    public void add_layer(int k){
    	int dx =0; int dz = 0;
    	if (k==0){dx = 1; dz = 0;}
    	if (k==1){dx = 0; dz = 1;}
		if (layer){
			currentStone.move(dx, 0, dz);
			for(int j = 0; j<5 ; j++){
			  n++;
			  C[n].move(currentStone.C[j].x, currentStone.C[j].y, currentStone.C[j].z);
			}
		}
		if (!layer){
			n = -1;
			for(int j = 0; j<5 ; j++){
				  n++;
				  C[n].move(currentStone.C[j].x, currentStone.C[j].y, currentStone.C[j].z);
			}
			currentStone.move(dx, 0, dz);
			for(int j = 0; j<5 ; j++){
				  n++;
				  C[n].move(currentStone.C[j].x, currentStone.C[j].y, currentStone.C[j].z);
			}
			layer = true; 
			snr = (n+1)/5;
			
		}
    	
    }
    
    /**
     * True when l is at most the last level stored for size s; levelarray[s] must be non-null.
     */
    public boolean exists(int s , int l){
    	
    	if (l<=levelarray[s]) return true;
    	else return false; 
    }
     
    /**
     * Appends the five cubes of S after index n and stores i in the shared field i.
     */
    public void add_stone(Stone S , int i){
 
    	this.currentStone = S; this.i = i;
    	for (int j =0; j<5; j++){
    		n++;
    		C[n].x =S.C[j].x ; C[n].y =S.C[j].y ; C[n].z =S.C[j].z ;
    		C[n].lev= true; C[n].mark = false; 
    	}
    }
    
    public void quad_level(int i){
    	init();
    	n = -1;
    	if (i  == 1)create_quads(5,2,2);  // b , l , h
    	if (i  == 2)create_quads(9,5,3);
    	
    }
    
    /**
     * Builds a b x l x h block with x from 7-b to 6, y from l-7 down to -6 and z from 0 to h-1.
     * Quad level 1 (5,2,2) gives 20 cubes; level 2 (9,5,3) gives 135, n = 134, the size at which
     * draw() steps by 15. 7x7x3 gives 147 minus the two skipped points, exactly 145.
     */
    public void create_quads(int b, int l , int h){
    	// b , l , h : breit , lenge , hoehe
    	boolean no_center = false;
    	int x0,y0,z0;x0=0;z0=0;
    	x0 = 7 - b; y0 = l-7;
    	if (b==7 && l==7 && h==3)no_center = true;
    	for(int x = x0 ; x < x0+b ; x++){
    	   for(int z = z0 ; z < h ; z++){	
    		 for(int y = y0 ; y > y0-l ; y-- ){
    		  boolean skip_cube = false;
    		  if (no_center  && x==0 && y==0 && z!=1)skip_cube = true;
    		  if(!skip_cube){
    		    n++;
                C[n].move(x, y, z); C[n].lev = true;
    		  }
    		  if(x==0 && y==0 && z==0)C[n].center=true;
    		 }
    	   }
    	 }	
    }
    
    /**
     * Builds stone type i scaled by three: each template cube at (cx, cy) becomes the 3x3 block
     * with x from 3cx-1 to 3cx+1 and y likewise, repeated on layers 0 to z1; e.g. cx = 1 covers x
     * 2, 3 and 4. Five template cubes give 45 cubes per layer while the blocks lie inside the
     * scanned -20..20 range, so z1 up to 2 (135 cubes) fits the 145 slots. Cubes are stored in
     * scan order, y falling, x rising, z innermost.
     */
    public void init_three_time_stones( int i, int z1){
	     this.i = i;
	     n = -1;
   
	     for (int j=0; j<C.length; j++){
			 C[j].x = 0; C[j].y = 0; C[j].z = 0; C[j].center = false;
	     }
	     stoneTemplate = new Stone( context , i , bitmaps , w, h, dens);
	     if (i == 4){           // turn 3 times
	    	stoneTemplate.turn(3); stoneTemplate.turn(3); stoneTemplate.turn(3); 
	     }
   
	     for ( int y0 = 20 ; y0 >-21; y0--){
	       for ( int x0 = -20 ; x0 <21; x0++ ){
		     for (int z0 = 0; z0 <= z1; z0++ ){
    		
		      for(int j = 0;  j <= 4 ; j++ ){
			     // each stone cube becomes a 3x3 block
			     if (x0 > (stoneTemplate.C[j].x - 1) *3 + 1 && x0 <= stoneTemplate.C[j].x   *3 + 1  && 
			         y0 > (stoneTemplate.C[j].y - 1) *3 + 1 && y0 <= stoneTemplate.C[j].y   *3 + 1 ){
			         n++;     
			         C[n].move(x0, y0, z0); 
    				 int index = C[n].x + 5 +  (5 - C[n].y) * 12 + C[n].z* 1000;
    				 if (x0 == 0 && y0== 0)C[n].center= true;
    			     C[n].lev = true; 
    			 }
    		  }
    		 }
    	   }
     }

   }
    
    /**
     * Computes the bounding box of cubes 0..n and passes half its width and height, by integer
     * division, to every cube's move, returning that pair; e.g. x from 0 to 4 and y from -1 to 2
     * give (2, 1). With n = -1 no cube moves and (-20, -20) comes back from the unchanged start
     * values.
     */
    public P2D origin(){
    	
    	P2D P0 = new P2D();
    	
  		xmin = 20; ymin=20; xmax = -20; ymax=-20; 
  		for(int j=0; j<=n;j++){
  			if (C[j].x<xmin)xmin=C[j].x;
  			if (C[j].x>xmax)xmax=C[j].x;
  			if (C[j].y<ymin)ymin=C[j].y;
  			if (C[j].y>ymax)ymax=C[j].y;
  		}
      	P0.x = (xmax- xmin)/2;   P0.y= (ymax-ymin)/2;
	
  		for(int j=0;j<=n;j++)C[j].move(P0.x, P0.y, 0);
	
  		return P0;
  		}
     
   
   /**
    * The offset runs from the largest x to 4 and from the smallest y to -4 and goes to every cube;
    * e.g. largest x 1 and smallest y -2 give (3, -2). xmin and ymax stay at their start values.
    */
   public P2D move(){
		
		P2D P0 = new P2D();
		
		xmin = 20; ymin=20; xmax = -20; ymax=-20; 
		for(int j=0; j<=n;j++){
			if (C[j].x>xmax)xmax=C[j].x;
			if (C[j].y<ymin)ymin=C[j].y;
		}
		P0.x = 4   - xmax;   P0.y= -4  - ymin;
		for(int j=0;j<=n;j++)C[j].move(P0.x, P0.y, 0);
		
		return P0;
	}
	
   /**
    * Same as move() with d in place of 4; getCubes passes 5 and get_test_Cubes 4.
    */
   public P2D move(int d){
		
		P2D P0 = new P2D();
		
		xmin = 20; ymin=20; xmax = -20; ymax=-20; 
		for(int j=0; j<=n;j++){
			if (C[j].x>xmax)xmax=C[j].x;
			if (C[j].y<ymin)ymin=C[j].y;
		}
		P0.x = d   - xmax;   P0.y= -d  - ymin;
		for(int j=0;j<=n;j++){C[j].move(P0.x, P0.y, 0);
		int index = C[j].x + 5 +  (5 - C[j].y) * 12 + C[j].z* 1000;
		}
		// After the offset, start becomes the highest cube in the leftmost column. These loops
		// stop at n-1, so the last cube is never chosen, and a cube needs y above -20 to beat the
		// start value of ymax.
		xmin = 20; ymin=20; xmax = -20; ymax=-20; 
		for(int j=0; j<n;j++){
			 if (C[j].x<xmin)xmin=C[j].x;
		}
		for(int j=0; j<n;j++){
			if (C[j].x == xmin){
				if (C[j].y>ymax){ ymax=C[j].y; start = j;} 
			}
		}
		return P0;
	}
	
   /**
    * Same anchoring as move(), but to x 5 and y -5.
    */
   public P2D edit_move(){
		
		P2D P0 = new P2D();
		
		xmin = 20; ymin=20; xmax = -20; ymax=-20; 
		for(int j=0; j<=n;j++){
			if (C[j].x>xmax)xmax=C[j].x;
			if (C[j].y<ymin)ymin=C[j].y;
			
		}
		P0.x = 5   - xmax;   P0.y= -5  - ymin;

		for(int j=0;j<=n;j++)C[j].move(P0.x, P0.y, 0);
		
		
		return P0;
	}
	
	/**
	 * Fixed offset (-4, -2) for all cubes, whatever their positions.
	 */
	public P2D move_pentris(){
	
		P2D P0 = new P2D();
	
		P0.x = -4;
		P0.y = -2;
	
		for(int j=0;j<=n;j++)C[j].move(P0.x, P0.y, 0);
	
		return P0;
	}
	
	/**
	 * Turns each cube with turn(Origin, 3); Origin is never changed here, and the returned P2D is
	 * a new, unset object.
	 */
	public P2D turn(){
		P2D P = new P2D();
		for (int j=0; j<= n;j++){
			C[j].turn( Origin, 3);
		}
		
		return P;
	}
	
	/**
	 * Numbers are decoded as z = nr / 1681, row = remainder / 41, x = what is left, then y = 20 -
	 * row and x - 20; e.g. 1722 gives z 1, remainder 41, row 1, y 19, x -20. The last split
	 * element is skipped, as a trailing comma would leave, and init() runs first so the level
	 * holds only the decoded cubes.
	 */
	public void create_level_from_numbers(int s, int l){
		
		int [] el; 
		String num; int nr ;
		int z0,y0,x0;
		
		String st = ""; String level="";
		
		String name = "level_"+mnr+"_"+snr+"_"+lnr;
		
		String [] SA = level.split(",");
		el = new int [SA.length]; 
		for (int i=0; i < SA.length-1; i++){
			num = SA[i];
		    el[i] = Integer.parseInt(num);
		    st += "  " + el[i];
		}
		init();
		for (int j= 0; j<SA.length-1; j++){
			nr = el[j]; 
			z0 = nr/1681; nr = nr - (z0*1681); y0 = nr / 41; nr = nr - (y0*41); x0 = nr; 
			y0 = 20 - y0 ;   x0 = x0 - 20 ;                // create x ,y value from pointnumber 
			add_cube(x0,y0,z0);
		}
	}
	
	/**
	 * Writes get_nr for cubes 0..n separated by commas, with no trailing comma; n must be at least
	 * 0, since C[-1] throws. The three parameters only name the log line.
	 */
	public String create_levelstring_numbers(int mnr , int snr , int lnr){
		
	  String st = ""; 
	  for (int j= 0; j<n; j++){
		  st+=  get_nr(C[j].x , C[j].y, C[j].z) + "," ;
	  }	
	  st += get_nr(C[n].x , C[n].y, C[n].z) ;
	  Log.d(TAG, "level_" + mnr + "_" + snr + "_" + lnr + " : " + st);
	  return st;
	}
	
	/**
	 * Writes the string's bytes in the platform default charset to penta/key on external storage,
	 * replacing an older file. The penta folder is not created here; when it is missing, the
	 * IOException is only printed.
	 */
	public void write_to_text_file(String data, Context context, String key) {
					    	    
		File root = new File(Environment.getExternalStorageDirectory(), DNAME);
		File myFile = new File(root , key  );
		try {
			FileOutputStream fos;
			fos = new FileOutputStream(myFile);
			fos.write(data.getBytes());
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads penta/key line by line and joins the lines without separators; returns an empty string
	 * when the file is missing or unreadable.
	 */
	public String read_from_text_file(Context c, String key) {
		
		String ret = "";
		File root = new File(Environment.getExternalStorageDirectory(), DNAME);
		File myFile = new File(root , key );
		
		try {
			FileInputStream fis= new FileInputStream(myFile);
		
			if ( fis != null ) {
				InputStreamReader inputStreamReader = new InputStreamReader(fis);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();
			
				while ( (receiveString = bufferedReader.readLine()) != null ) {
					stringBuilder.append(receiveString);
				}
			
				fis.close();
				ret = stringBuilder.toString();
			}
		} catch (FileNotFoundException e) {
				Log.e("login activity", "File not found: " + e.toString());
		} catch (IOException e) {
				Log.e("login activity", "Can not read file: " + e.toString());
		}
		
		return ret;
	}
	
	
	  private static final String TAG  = "MyActivity";
	  
	  String filename;
	  
	  /**
	   * Serializes data into the app-private file key, replacing an earlier one; data and
	   * everything it refers to must be Serializable, else the NotSerializableException is caught
	   * as an IOException and only logged.
	   */
	  public static void save_data(Context context, String key , Object data) {

		  try{   
			  FileOutputStream fileOut = context.openFileOutput(key,Context.MODE_PRIVATE);
			  ObjectOutputStream objOut = new ObjectOutputStream(fileOut);
			  objOut.writeObject(data);
			  Log.d(TAG, " Level saved : " + key);
			  objOut.close();
			  fileOut.close();
          }

		  catch(IOException e){
			  Log.d("AARSS", " Problem saving file.", e );
		  }
	  }

	  /**
	   * Returns the deserialized object, or null when the file is missing, unreadable or holds an
	   * unknown class, so callers must check for null before casting and using it. On success it
	   * shows a long Toast (duration 1), which needs a thread with a Looper, such as the main
	   * thread.
	   */
	  public static Object read_data(Context context, String key) {
		   
		  Object savedData = null;
		  try{
			 
			  FileInputStream fileIn = context.openFileInput(key);
			  ObjectInputStream objIn = new ObjectInputStream(fileIn);
			  savedData = (Object) objIn.readObject();
			  objIn.close();
			 	  
			  fileIn.close();
			  Toast.makeText(context, "read Level " + key, 1).show();
			  Log.d(TAG, " Level readed  : " + key);
		  }
		  
		  catch(FileNotFoundException e){
			  Log.d(TAG, " Level read error  : " + key + "  not found");
		  }
		  catch(IOException e){
			  Log.d(TAG,"AARSS Problem loading the file. Does it exists?", e );	  
		  }
		  catch(ClassNotFoundException e){
			  Log.d(TAG, "AARSS Problem converting data from file.", e );
		  }
		  return savedData;
	  }
	  
	  /**
	   * Shared by save_data_extern and read_data_extern; holds the path of the last external file
	   * either one used.
	   */
	  static File myFile;
	  
	  /**
	   * Serializes data to penta/key on external storage and returns false only when an
	   * IOException occurs, e.g. when the penta folder is missing.
	   */
	  public boolean save_data_extern(Context context, String key , Object data) {
		  
		  boolean success = true;
		  
		  Log.d(TAG, " save data extern startet : " + key );
		  
		  File root = new File(Environment.getExternalStorageDirectory(), DNAME);
		  myFile = new File(root , key );
          try {
        	 	myFile.createNewFile();
        	    FileOutputStream fos;
        	    fos = new FileOutputStream(myFile);
        	    ObjectOutputStream objOut = new ObjectOutputStream(fos);
       		   	objOut.writeObject(data);
       		   	Log.d(TAG, " Data  extern saved : " + key  + " root : " + root);
       		   	objOut.close();
       		   	fos.close();
        	
          } 
          catch (IOException e) {
        	  success = false;
        	  Log.e("AARSS", "Problem saving file." ,  e);	  
          }
          
          if (success) {
			  myFile.getAbsoluteFile();
		  }
          return success;
        }  
		  
	  /**
	   * Returns the object read from penta/key, or null when the file is missing, damaged or of an
	   * unknown class.
	   */
	  public static Object read_data_extern(Context context, String key) {
			   
		  Object savedData = null;
		  FileInputStream fis ; 
		  
		  File root = new File(Environment.getExternalStorageDirectory(), DNAME);
		  myFile = new File(root , key );
			  
  		  Log.d(TAG, " read data extern startet : " + myFile.toString());
  		  
  		  try {
  			   fis = new FileInputStream(myFile);
         
			try {
				ObjectInputStream objIn = new ObjectInputStream(fis);
				savedData = (Object)  objIn.readObject();
		        Log.d(TAG, " extern Data  readed : " + myFile.toString() );
		        objIn.close();
			    fis.close();			  
			    
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				Log.d(TAG, " extern Data not readed : IOException" );
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
         
		  } catch (FileNotFoundException e1) {
			  e1.printStackTrace();
		  }
		   
         return savedData;	  
	  }
	  
	  /**
	   * Looks up the raw resource named key and deserializes one object from it, returning null on
	   * read or class errors. The lookup sits outside the try: getIdentifier gives 0 for an
	   * unknown name, and openRawResource then throws Resources.NotFoundException, which reaches
	   * the caller.
	   */
	  public Object read_ser_data_from_raw(Context context , String key) {
				  
		  Log.d(TAG, key + " readed startet" );
		  
		  Object savedData = null;
		  
		  InputStream is = context.getResources().openRawResource(context.getResources().getIdentifier(key, "raw", context.getPackageName()));
                  
         try {
        
			  ObjectInputStream objIn = new ObjectInputStream(is);
			  savedData = (Object)  objIn.readObject();
              objIn.close();
			  is.close();
              Log.d(TAG, key + " readed finished" );
		} catch (FileNotFoundException e) {
			Log.d(TAG, "FileNotFoundException " + e ); 
		} catch (IOException e) {
			Log.d(TAG, "Problem loading the file. Does it exists? " + e ); 
		} catch (ClassNotFoundException e) {
			Log.d(TAG, "Problem converting data from file. " + e ); 
		}
		  
		  return savedData;
	  }
	  
	  /**
	   * Copies the coordinates of all 145 slots into P, including the unused ones above n.
	   */
	  public void prepare_saving(){
		  for (int j=0; j<145; j++){
			  P[j].x = C[j].x; P[j].y = C[j].y; P[j].z = C[j].z;
		  }
	  }
	  
	  /**
	   * Clears stone only on cubes 0..n, so n must already hold the new level's value.
	   */
	  public void reset_cubes(){
		  for (int jc=0; jc<=n; jc++){
			  C[jc].stone = false;
		  }
	  }
	  
	  /**
	   * Builds an open box: the 9x9 floor at z 0 (81 cubes), then on z 1 and 2 the walls x = ±4
	   * over all nine y (18) plus y = ±4 for |x| < 4 (14), 32 per layer. 81 + 64 = 145 fills C
	   * exactly, n = 144, the size at which draw() shows typ*10 cubes.
	   */
	  public void create_box_9_9_3(){
		  n = -1; i = 100;
		  for (int j=0; j<145; j++){
			  C[j].origin();
		  }
		  // bottom layer plus the four side walls
		  for (int z0 = 0; z0 <= 2; z0++){
			  for (int x0 = -4; x0 <= 4; x0++){
				  for (int y0 = 4; y0 >= -4; y0--){
					  if (z0 == 0){
						  n++; C[n].move(x0, y0, z0); C[n].lev = true;
					  }
					  if (Math.abs(x0) == 4 && z0 > 0){
						  n++; C[n].move(x0, y0, z0); C[n].lev = true;
					  }
					  if (Math.abs(y0) == 4 && Math.abs(x0) < 4 && z0 > 0){
						  n++; C[n].move(x0, y0, z0); C[n].lev = true;
					  }
					  // The test comes after the z 0 append, so C[n] is the cube just placed at
					  // (0,0,0).
					  if (x0 == 0 && y0 == 0 && z0 == 0)C[n].center = true;
				  }
			  }
		  }
		  // xmax and ymax get the box's half size directly, while zmax is taken from the cubes and
		  // ends at 2.
		  xmax = 4; ymax = 4; zmax = 0;
		  for (int j=0; j<=n; j++){
			  if (C[j].z > zmax)zmax = C[j].z;
		  }
	  }

}
