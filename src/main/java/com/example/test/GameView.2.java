package com.example.test;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bravoto.penta.R;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class GameView extends View implements SolutionListener {
	
	int rot;
	
	String message 			= "";
	
	String message_title 	= "";
	String message_2		= "";
	String filename      	= "";
	String st 				= "";
	String country			= "";
	
	int la 					= 0;
	
	boolean draw_level = false;
	boolean show_var_btn  = false;
	boolean marked 		  = false;
	boolean readed        = false;
	boolean flag          = false;
	
	boolean how_to        = false;
	boolean go_on         = true;
	boolean sound         = true;
	
	boolean clicking      = false;
	boolean draw_cone     = false;
	
    boolean finished      = false;
    boolean feedback      = false;
    boolean show_group    = false;
    boolean importing     = false;
    boolean score_halved  = false;
    boolean score_zero    = false;

	int VIEW_HEIGHT 	= 0;
	int VIEW_WIDTH 		= 0;
	
	int istone 			= 0;
	int c = 0;
	
    int dg          = 0;     // difference of group button

	String st_task  = "";
	String st_score = "";
	
	public int mnr = 0;
	public int lnr = 1;
	
	int snr 	= 1;
	int tasknr = 0;
	int ns= 0;
	
	int delta = 0;
	int de_x = 0;
	int de_y = 0;
	
	int loop = 0;
	int actual = 1;
	int vari = 0;

	Bitmap bitmaps[] = new Bitmap[13];

	int w0 = 1800;
    int h0 = 600;
	int part = 0;
	int [] solu = new int[29];
	
	int[] tasks = new int[20];
	
	dat_saving d = new dat_saving();
	HashSet<Integer> set_0 = new HashSet<Integer>();
	HashSet<Integer> s0 = new HashSet<Integer>();
	
	int width = 100;
	int height = 100;
	
	Bitmap level_images []  = new Bitmap[13];

	HashSet<String> countries = new HashSet<String>();

	public Context context;
	
	Bitmap c_play;
	Bitmap c_level;
	Bitmap c_inside;
	Bitmap c_info;
	Bitmap c_field;
	Bitmap c_action;
	
	Bitmap cu_x;
	Bitmap cu_y;
	Bitmap cu_z;
	Bitmap c_on;
	Bitmap c_off;
	Bitmap t_cube;
	
	Bitmap red_tetra_i;
	Bitmap red_tetra_l_flat;
	Bitmap red_tetra_l_3d;
	Bitmap red_tetra_t;
	Bitmap red_tetra_z;
	Bitmap red_tetra_3d;
	
	Bitmap yellow_tetra_i;
	Bitmap yellow_tetra_l;
	Bitmap yellow_tetra_t;
	Bitmap yellow_tetra_z;
	Bitmap yellow_tetra_3d;
	
	Bitmap tetra_i;
	Bitmap tetra_l_flat;
	Bitmap tetra_l_3d;
	Bitmap tetra_t;
	Bitmap tetra_z;
	Bitmap tetra_3d;
	
	Bitmap rot_x;
	Bitmap rot_y;
	Bitmap rot_z;
	
	Bitmap move_pos_x;
	Bitmap move_neg_x;
	Bitmap move_pos_y;
	Bitmap move_neg_y;
	
	Bitmap groups;
	Bitmap rot_all;
	
	Bitmap next;
	Bitmap prev;
	Bitmap choose;
	
	float de;
	
	double dxx = 0;
	double dxy = 0;
	double dyx = 0;
	double dyy = 0;
	double dzx = 0;
	double dzy = 0;
	
	Rect G1;
	Rect G2;
	Rect G3;
	Rect G4;
	Rect G5;
	Rect G6;
	
	Rect G7;
	Rect G8;
	Rect G9;
	
	public Stones ST;
	public Stone SX;
	public Stone SY;
	public Stone SZ;
	
	P2D Q;
	P2D Q_spot;
	P3D P2;
	
	public Ground_1 G;
	Cube [] CG;
	
	public Cube C0;
	public Cube CS;
	public Cube Cone;
	public Cube CL;
	
	public Level L;
	
	public Level_data LD;
	public New_Task T;
	
	public Shadow shadow;
	
	P2D P1;
	P2D star;
	P2D end;
	P3Dint P0;
	P3Dint [] P;
	P3Dint [] P5;
	P3Dint [] P11;
	
	myUtils utils;

	ArrayList<Integer> L0;
	List<solution_new> LS;
	
	ArrayList<String> LS1;
	
	ArrayList<Level_data> Levels;
	ArrayList<Task>  task_0;
	ArrayList<Task>  task_1;
	
	ArrayList<New_Task>  task_2;
	ArrayList<New_Task>  task_3;

	ArrayList<New_Task>  task_5;
	
	ArrayList<New_Task>  task_5_1;
	ArrayList<New_Task>  task_5_2;
	ArrayList<New_Task>  task_5_3;
	ArrayList<New_Task>  task_5_4;
	ArrayList<New_Task>  task_5_5;
	
	ArrayList<User>        users;

	ArrayList hex_level_0;
	ArrayList hex_level;
	ArrayList box_level;
	
	Data input;
	ArrayList steps;
	
	Dialog file_dialog;
	Dialog options_dialog;
	EditText eText;
	View options_close_btn;
	
	Handler handler ;
	
	int left;
	int right;
	
	int dx;
	int dy;
	
	public Thread thread;
	MediaPlayer player;
	
	Paint mess_title;
	Typeface tf;
	
	Paint mess;
	Paint shad;
	Paint border;
	
	Intent returnIntent;

	
		/**
		 * typ 99 opens feedback mode and typ 100 opens import mode. Any other value is taken as
		 * the hardness snr.
		 */
		public GameView(Context context, int typ) {

			super(context);
			this.context = context;
			
			if ( typ != 99 && typ != 100) snr = typ;
			// Order: read_status runs before the import branch overwrites snr from actual and
			// reads tasks[snr].
			read_status();
			
	        if ( typ == 100) 
	        {
	        	importing = true;
	        }
	        
	        if ( typ == 99) 
	        {
	        	feedback = true;
	        }
	        
					
			Log.d("MyActivity", "  GAME : CONSTRUCTOR startet " +
		               getResources().getConfiguration().orientation + " typ : "+ typ + " importing : " + importing);

			// In feedback mode or in portrait nothing below is built. Bitmaps, stones, dialogs,
			// paints and lists stay null, and only draw_level and the sound call at the end run.
			if ( ! feedback )                             // no feedback 
			{
				if ( getResources().getConfiguration().orientation 										   
		                          == Configuration.ORIENTATION_LANDSCAPE)   // Landscape ?
				{
					 if (importing)
					 {
						 // snr is taken from actual and used as an index into tasks, which has 20
						 // entries, so actual must be 0..19.
						 snr = actual;
						 tasknr = tasks [snr];
						 part   = 11;
						 Log.d("MyActivity", "  GAME : importing : actual hardness " + actual );
							
					 }
					 
					 // la is 0 when the device language is German and 1 otherwise. It picks the
					 // how-to texts below.
					 st = "de";
	 	             if ( st.equals(Locale.getDefault().getLanguage())){
						  la = 0;
					 }
	 	             else{
	 	            	 la = 1;
	 	             }
	 	             
					 // known country codes; an unknown device country is cleared
					 String[] st_countries = (
									   "AF,AL,DZ,AD,AO,AR,AM,AW,AU,AT,AZ,BH,BD,BY,BE,BZ,BJ,BT,BO,BA,BW,BR,BN,BG,BF,MM,BI,KH,CM,CA,CV,CF,TD,CL,CN,CX,CC,CO,KM,CG,CD,CK,CR,HR,CU,CY,CZ,DK,DJ,TL,EC,EG,SV,GQ,ER,EE,ET,FK,FO,FJ,FI,FR,PF,GA,GM,GE,DE,GH,GI,GR,GL,GT,GN,GW,GY,HT,HN,HK,HU,IN,ID,IR,IQ,IE,IM,IL,IT,CI,JP,JO,KZ,KE,KI,KW,KG,LA,LV,LB,LS,LR,LY,LI,LT,LU,MO,MK,MG,MW,MY,MV,ML,MT,MH,MR,MU,YT,MX,FM,MD,MC,MN,ME,MA,MZ,NA,NR,NP,NL,AN,NC,NZ,NI,NE,NG,NU,KP,NO,OM,PK,PW,PA,PG,PY,PE,PH,PN,PL,PT,PR,QA,RO,RU,RW,BL,WS,SM,ST,SA,SN,RS,SC,SL,SG,SK,SI,SB,SO,ZA,KR,ES,LK,SH,PM,SD,SR,SZ,SE,CH,SY,TW,TJ,TZ,TH,TG,TK,TO,TN,TR,TM,TV,AE,UG,GB,UA,UY,US,UZ,VU,VA,VE,VN,WF,YE,ZM,ZW" ).split(",");

					 for ( int i = 0; i < st_countries.length; i++ ) 
					 {
						
						 countries.add(st_countries[i]);
						
					 }

					 country = Locale.getDefault().getCountry();
					 Log.d("MyActivity", "  GAME : Country : " + country );
					 if ( ! countries.contains(country) ) country = "";

					 c_play    	        = BitmapFactory.decodeResource(getResources(), R.drawable.c_play_new);
					 c_level   	        = BitmapFactory.decodeResource(getResources(), R.drawable.c_level);
					 c_inside  	        = BitmapFactory.decodeResource(getResources(), R.drawable.c_inside_new);
					 c_info    	        = BitmapFactory.decodeResource(getResources(), R.drawable.c_info);
					 c_field   	        = BitmapFactory.decodeResource(getResources(), R.drawable.c_field);
					 c_action  	        = BitmapFactory.decodeResource(getResources(), R.drawable.c_action);

					 cu_x      		    = BitmapFactory.decodeResource(getResources(), R.drawable.c_yellow);
					 cu_y      		    = BitmapFactory.decodeResource(getResources(), R.drawable.c_blue);
					 cu_z      		    = BitmapFactory.decodeResource(getResources(), R.drawable.c_red);
					 c_on 	  		    = BitmapFactory.decodeResource(getResources(), R.drawable.c_on);
					 c_off	  		    = BitmapFactory.decodeResource(getResources(), R.drawable.c_off);
					 t_cube   		    = BitmapFactory.decodeResource(getResources(), R.drawable.t_cube);

					 // This array is handed to Stones, Stone, Ground_1, Cube and Level, so the
					 // index order and the length of 13 must stay as they are. Indexes 11 and 12
					 // both hold t_cube.
					 bitmaps[0] 		= c_play;
					 bitmaps[1] 		= c_level;
					 bitmaps[2] 		= c_inside;
					 bitmaps[3] 		= c_info;
											
					 bitmaps[4] 		= c_field;
					 bitmaps[5] 		= c_action;
					 bitmaps[6] 		= cu_x;
					 bitmaps[7] 		= cu_y;
					
					 bitmaps[8] 		= cu_z;
					 bitmaps[9] 		= c_on;
														
					 bitmaps[10]		= c_off;
					 bitmaps[11]		= t_cube;
					 bitmaps[12]		= t_cube; 		
					
					 // Every level image starts as the play button bitmap.
					 for ( int i = 0; i < 13; i++){
							 
							 level_images[i] = c_play;
							 
						}
							 
					    red_tetra_i    	   = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_i);
					    
					    red_tetra_l_flat   = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_l_flat);
					    red_tetra_l_3d     = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_l_3d);
					    red_tetra_t    	   = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_t);
					    red_tetra_z   	   = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_z);
					    red_tetra_3d       = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_3d);
					 
					    yellow_tetra_i 	   = BitmapFactory.decodeResource(getResources(), R.drawable.yellow_tetra_i);
					    yellow_tetra_l 	   = BitmapFactory.decodeResource(getResources(), R.drawable.yellow_tetra_l);
					    yellow_tetra_t 	   = BitmapFactory.decodeResource(getResources(), R.drawable.yellow_tetra_t);
					    yellow_tetra_z 	   = BitmapFactory.decodeResource(getResources(), R.drawable.yellow_tetra_z);
					    yellow_tetra_3d    = BitmapFactory.decodeResource(getResources(), R.drawable.yellow_tetra_3d);
					    
					    tetra_i 	      = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_i);
					    tetra_l_flat      = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_l_flat);
					    tetra_l_3d        = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_l_3d);
					    tetra_t 	      = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_t);
					    tetra_z 	      = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_z);
					    tetra_3d          = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_3d);
					    
					    
					    rot_x 	      = BitmapFactory.decodeResource(getResources(), R.drawable.rot_x);
					    rot_y 	      = BitmapFactory.decodeResource(getResources(), R.drawable.rot_y);
					    rot_z 	      = BitmapFactory.decodeResource(getResources(), R.drawable.rot_z);
					    
					    move_pos_x 	   = BitmapFactory.decodeResource(getResources(), R.drawable.move_pos_x);
					    move_neg_x 	   = BitmapFactory.decodeResource(getResources(), R.drawable.move_neg_x);
					    move_pos_y 	   = BitmapFactory.decodeResource(getResources(), R.drawable.move_pos_y);
					    move_neg_y 	   = BitmapFactory.decodeResource(getResources(), R.drawable.move_neg_y);
					    groups 	       = BitmapFactory.decodeResource(getResources(), R.drawable.groups);
					    rot_all 	   = BitmapFactory.decodeResource(getResources(), R.drawable.rot_all);
					    
					    next 	   = BitmapFactory.decodeResource(getResources(), R.drawable.next);
					    prev 	   = BitmapFactory.decodeResource(getResources(), R.drawable.prev);
					    // choose is decoded from the same drawable as rot_all.
					    choose 	   = BitmapFactory.decodeResource(getResources(), R.drawable.rot_all);
					    
					    
					   
					    // Only the exact densities 3.0, 2.0 and 1.5 and the ranges above 3.0 and
					    // below 1.5 match. A density such as 2.625 matches none, so w0 = 1800, h0
					    // = 600 and VIEW_WIDTH, VIEW_HEIGHT = 0 stay from the field initialisers.
					    de  			= getResources().getDisplayMetrics().density;
					    
					    if ( de > 3.0f ) {
					    	w0 = 2400; h0 = 666;
					    	VIEW_WIDTH =2560; VIEW_HEIGHT=1440;
					    }
					    
					    if ( de == 3.0f ) {
					    	w0 = 1800; h0 = 500;
					    	VIEW_WIDTH = 1920; VIEW_HEIGHT= 1080;
					    }
					    if ( de == 2.0f ) {
					    	w0 = 1200; h0 = 355;
					    	VIEW_WIDTH = 1280; VIEW_HEIGHT= 768;
					    }
					    
					    if ( de == 1.5 ) {
					    	w0 = 900; h0 = 250;
					    	VIEW_WIDTH = 960; VIEW_HEIGHT= 540;
					    }
					    
					    if ( de < 1.5 ) {
					    	w0 = 930; h0 = 255;
					    	VIEW_WIDTH = 1024; VIEW_HEIGHT=552;
					    }
					    
					    
					    // These are the screen offsets of one grid step along x, y and z, scaled
					    // by density. At de = 2 they are dxx = 58, dxy = 22, dyx = 48, dyy = -26
					    // and dzy = -66 pixels. z moves straight up, so dzx is 0.
					    dxx = 29f*de;
				        dxy = 11f*de;
				        dyx = 24f*de;
				        dyy = -13f*de;

					    
					    dzx = 0;
					    dzy = -33f*de;
					    
					    
					 // *********************************************************
					    // *********** create group buttons
					    //
				
				
				    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
					width = metrics.widthPixels;
					height = metrics.heightPixels;
					
					// For width 1920: 1920/6 = 320 and 1920/9 = 213, so dg = 107/4 = 26. Each
					// division truncates on its own.
					dg = (width/6 - width/9)/4;
					
					G1 = new Rect();
					// width - width*34/36 equals width*2/36. G1 to G6 are therefore centred at 2,
					// 8, 14, 20, 26 and 32 thirty-sixths of the width, 1/6 apart. For width 1800
					// the centres are 100, 400, 700, 1000, 1300 and 1600. The multiplication comes
					// before the division so the integer fraction is not truncated to 0.
					G1.left = width - width*34/36 - red_tetra_i.getWidth()/2;
					G1.right = G1.left + red_tetra_i.getWidth();
					
				    G2 = new Rect();
				    G2.left = width - width*28/36 - red_tetra_i.getWidth()/2;
				    G2.right = G2.left + red_tetra_i.getWidth();
					
					G3 = new Rect();
					G3.left = width - width*22/36 - red_tetra_i.getWidth()/2;
					G3.right = G3.left + red_tetra_i.getWidth();
					
					G4 = new Rect();
					G4.left = width - width*16/36 - red_tetra_i.getWidth()/2;
					G4.right = G4.left + red_tetra_i.getWidth();
					
					G5 = new Rect();
					G5.left = width - width*10/36 - red_tetra_i.getWidth()/2;
					G5.right = G5.left + red_tetra_i.getWidth();
					
					G6 = new Rect();
					G6.left = width - width*4/36 - red_tetra_i.getWidth()/2;
					G6.right = G6.left + red_tetra_i.getWidth();
	
				    // G7 to G9 sit 4/36 apart at 26, 30 and 34 thirty-sixths, so G7 takes the same
				    // x range as G5. All nine rects are sized from red_tetra_i, whatever image
				    // they show.
				    G7 = new Rect();
				    G7.left = width - width*10/36 - red_tetra_i.getWidth()/2;
				    G7.right = G7.left + red_tetra_i.getWidth();
					
				    G8 = new Rect();
				    G8.left = width - width*6/36  - red_tetra_i.getWidth()/2;
				    G8.right = G8.left + red_tetra_i.getWidth();
					
				    G9 = new Rect();
				    G9.left = width - width*2/36  - red_tetra_i.getWidth()/2;
				    G9.right = G9.left + red_tetra_i.getWidth();
					
				
					// All nine buttons share one row centred at height*11/12. For height 1080 the
					// centre is 990.
					G1.top = height - height/12 - red_tetra_i.getHeight()/2;
					G1.bottom = G1.top + red_tetra_i.getHeight();
					
					G2.top = height - height/12 - red_tetra_i.getHeight()/2;
					G2.bottom = G2.top + red_tetra_i.getHeight();
					
					G3.top = height - height/12 - red_tetra_i.getHeight()/2;
					G3.bottom = G3.top + red_tetra_i.getHeight();
					
					G4.top = height - height/12 - red_tetra_i.getHeight()/2;
					G4.bottom = G4.top + red_tetra_i.getHeight();
					
					G5.top = height - height/12 - red_tetra_i.getHeight()/2;
					G5.bottom = G5.top + red_tetra_i.getHeight();
					
					G6.top = height - height/12 - red_tetra_i.getHeight()/2;
					G6.bottom = G6.top + red_tetra_i.getHeight();
					
				    G7.top = height - height/12 - red_tetra_i.getHeight()/2;
				    G7.bottom = G7.top + red_tetra_i.getHeight();
					
				    G8.top = height - height/12 - red_tetra_i.getHeight()/2;
				    G8.bottom = G8.top + red_tetra_i.getHeight();
					
				    G9.top = height - height/12 - red_tetra_i.getHeight()/2;
				    G9.bottom = G9.top + red_tetra_i.getHeight();
					
					
					  // ----------------------- create stones
					 
						ST = new Stones(context, bitmaps, w0, h0, de);
					    SX = new Stone(context, 8, bitmaps, w0, h0, de);
					    SY = new Stone(context, 6, bitmaps, w0, h0, de);
					    SY.turn(2);
					    
					    SZ = new Stone(context, 6, bitmaps, w0, h0, de);
					    SZ.turn(3);
					    
					    Q = new P2D();
					    Q_spot = new P2D();
						
					    P2 = new P3D();
					   
						G = new Ground_1(context, 0, bitmaps, w0, h0, de);
						
						CG= new Cube[145];
						
						 for ( int i = 0; i < 145; i++ )
						 {
							 CG[i] = new Cube(context, 0, 0, bitmaps, w0, h0, de);
						 }
						 
						 C0 = new Cube(context, 0, 0, bitmaps, w0, h0, de);
						 
						 CS = new Cube(context, 0,0,bitmaps, w0, h0, de);
	                        // origin() resets the cube before the offset, so each move is measured
	                        // from the origin, not added to an earlier position.
	                        CS.origin();
	                        CS.move(+11,-9, 0);
	                        CS.mark = true;

						 Cone = new Cube(context, 0,0,bitmaps, w0, h0, de);
						 Cone.origin();
						 Cone.move(7,-7,-1);
						 Cone.setCone(true);
						 Cone.rot = 3;
						 draw_cone = true;
						  
						 CL = new Cube(context,0,0,bitmaps,w0, h0, de);
						  CL.origin();
						  CL.move(-2,2,0);
						  CL.mark = true;
				
						 
						 L = new Level(context, 0,0, bitmaps, w0, h0, de);
						 
						
						 LD = new Level_data();
						 T = new New_Task(0,0,0,0,solu,set_0);
						 shadow   = new Shadow(w0, h0, de);
						 
						 P1       = new P2D();
						 star     = new P2D();		
						 end      = new P2D();
						 
						 P0 = new P3Dint();
						 
						 P   = new P3Dint[10];
						 P5  = new P3Dint[5];
						 P11 = new P3Dint[10];
							  
						 // This loop's c hides the field c, which stays 0 here.
						 for ( int c = 0; c < 10; c++ ){ P[c]=new P3Dint();}
						 for ( int c = 0; c < 10; c++ ){ P11[c]=new P3Dint();}
						 
						 utils = new myUtils();
						 
						 L0  = new ArrayList<Integer>();
						 LS  = new ArrayList<solution_new>();   
						 
						 LS1 = new ArrayList<String>();
						  
						 Levels    = new ArrayList<Level_data>();
						 task_0    = new ArrayList<Task>();
						 task_1    = new ArrayList<Task>();
						 
						 task_2    = new ArrayList<New_Task>();
						 task_3    = new ArrayList<New_Task>();
				
						 
						 task_5    = new ArrayList<New_Task>();
						 task_5_1  = new ArrayList<New_Task>();
						 task_5_2  = new ArrayList<New_Task>();
						 task_5_3  = new ArrayList<New_Task>();
						 task_5_4  = new ArrayList<New_Task>();
						 task_5_5  = new ArrayList<New_Task>();
						 
						 users     = new ArrayList<User>();
						
						 hex_level_0 = new ArrayList();
						 hex_level = new ArrayList();
						 box_level = new ArrayList();
						
						 
						  input = new Data();
						  
						  // The stones are added to input before init.
						  input.add_stones(ST);
						  
						  
						  input.init(Levels, LS, task_1);                                        // initialisieren
						  
						  steps = new ArrayList();
						  
						 
						  file_dialog = new Dialog(context);
						  
						  options_dialog = new Dialog(context);
						  
						  // ohne Titel
						  options_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						  
						  // Layout
						  options_dialog.setContentView(R.layout.options_dialog);

						  eText = (EditText) options_dialog.findViewById(R.id.edit_tasknr);
						  eText.setInputType(InputType.TYPE_CLASS_NUMBER);
						  
						        // The hint is set again in onShow because task_1 may be replaced
						        // by the list read from raw data below, and snr 1 shows its size.
						        if ( snr == 1) eText.setHint( " < " +  task_1.size()   );
                                if ( snr == 2) eText.setHint( " < 2160 " );
                                if ( snr == 3) eText.setHint( " < 1970 " );
						        if ( snr == 5) eText.setHint( " <10094 " );
						    
                       //  Listener for options_dialog    
						  
				      options_dialog.setOnShowListener(new DialogInterface.OnShowListener() {
						     
						      @Override
						      public void onShow(DialogInterface dialogInterface) {
						    	  
						    	  eText.setText("");
						    	  
						    	  if ( snr == 1) eText.setHint( " < " +  task_1.size()   );
                                  if ( snr == 2) eText.setHint( " < 2160 " );
                                  if ( snr == 3) eText.setHint( " < 1970 " );
						          if ( snr == 5) eText.setHint( " <10094 " );

						      }
								     }); 
				      
				      // Listener for options_close_button
				      
				      options_close_btn = options_dialog.findViewById(R.id.btn_3_2);

				      options_close_btn.setOnClickListener(new View.OnClickListener() {
							     @Override
							     public void onClick(View v) {
							    	            					    	            					    	         
									Log.d("MyActivity", "SCORE : " + st_score);
									
									options_dialog.dismiss();
							     }
							    });
				      
				      ToggleButton sound_btn = (ToggleButton) options_dialog.findViewById(R.id.sound);
						sound_btn.setOnClickListener(new View.OnClickListener() {
								@Override
							     public void onClick(View v) {
									if ( sound_btn.isChecked() )
									{
										sound = true;
										play_sound("rotate");
									}
									else
									{
										sound = false;
										play_sound("rotate");
									} 
							     }
							    });   
				      
				      // Listener for exit_button
				      
					  View exit_btn = options_dialog.findViewById(R.id.btn_4_2);

				      exit_btn.setOnClickListener(new View.OnClickListener() {
							     @Override
							     public void onClick(View v) {
									play_sound("rotate");
									
									// The dialog is dismissed before finish() runs.
									options_dialog.dismiss();
									
									Log.d("MyActivity", "EXIT BUTTON PRESSED");
									finish();
							     }
							    });   
						  
						  // Listener for restart_button
						          
				      View restart_btn = options_dialog.findViewById(R.id.btn_2_2);
				      
				      // Restart is disabled at hardness 1. Instructions, next and pieces are
				      // disabled below hardness 3, and variants below hardness 5.
				      if ( snr == 1) restart_btn.setEnabled(false);
				      else restart_btn.setEnabled(true);
				      
						  restart_btn.setOnClickListener(new View.OnClickListener() {
						     @Override
						     public void onClick(View v) {
						    	 int counter = 20;  int max = 0; int maxj = -1;
						    	 
						    	 // For snr 3 one more solution entry is used than the task's
						    	 // stored ns.
						    	 if ( snr == 2 ) ns = task_2.get(tasknr).ns;
						    	 if ( snr == 3 ) ns = task_3.get(tasknr).ns + 1;
						    	 
						    	 for ( int i = 0; i < 29; i++ ) 
						    	 { 
						    		 ST.S[i].origin();
						    		 
						    		 ST.S[i].active = false;
						    	 }
						    	 
						    	 for ( int i = 0; i < ns; i++ )   // set active flag nur fuer stones in solution
			                     {
			                            d = ST.L1.get(solu[i]);
			                           
			                                ST.S[d.istone].active = true; 
			                     } 
						    	 
						    	 // counter1 grows on every i, not only on hits. So only stones
						    	 // 0..5 that are in s0 get activated: for s0 = {2, 7}, only stone
						    	 // 2 does.
						    	 int counter1 = 0;
						    	 for (int i=0; i < 29; i++) 
						    	 {
						    		 if ( counter1 < 6 && s0.contains(i))  ST.S[i].active = true;
						    		 counter1++;
						    	 }
						    	 
						    	 // show only all pieces in solution
					    	 
						    	 for ( int i = 0; i < 29; i++ ) 
						    	 { 
						    		 // Stones not in the solution are lowered 20 units on z after
						    		 // the reset to origin, so the board shows only solution
						    		 // pieces.
						    		 if ( ! ST.S[i].active )ST.S[i].move(0,0,-20);
						    	 }
						    	 
						    	 for ( int i = 0; i < 29; i++ ) 
				    	    	 { 
				    		        ST.S[i].inside = false;
				    		        ST.S[i].gew = false;
				    	    	 }
				    	 
				    	     // For snr below 5 the flags are cleared and the activation and
				    	     // lowering above are repeated before the first piece is placed. snr 5
				    	     // instead places the first two solution variants as given.
				    	     if ( snr < 5 )
						    	{
						    	 for ( int i = 0; i < 29; i++ ) 
						    	 { 
						    		 ST.S[i].inside = false;
						    		 ST.S[i].gew = false;
						    		 ST.S[i].touched = false;
						    		 ST.S[i].active = false;
						    	 }
						    	// place first piece ( more cubes on the ground is better )
					    	 
						    	 String vari = "";
						    	 for ( int i = 0; i < ns; i++ )   
				                 {
				                    int var = solu[i];
				                    vari = vari + " , " + var;
				                 }      	 
						    	 
						    	 String placed = "";
						    	 for ( int i = 0; i < ns; i++ )
			                     {
			                         int var = solu[i];
			                            d = ST.L1.get(var);
			                           
				                	  placed = placed + " , " + d.istone;
			                     } 
						    	 
						    	 Log.d("MyActivity"," Solution set  " + placed );
						    	 String stones1 = "";
						    	 for (int i=0; i < 29; i++) 
						    	 {
						    		 if ( s0.contains(i) ) 
						    		 {
						    			 stones1 = stones1 + " , " + i;
						    		 }
						    	 }
						    	
						    	 Log.d("MyActivity","  Stones set  " + stones1 );
						    	 
						    	 for ( int i = 0; i < ns; i++ )   // set active flag nur fuer stones in solution
			                     {
			                            d = ST.L1.get(solu[i]);
			                           
			                                ST.S[d.istone].active = true; 
			                     } 
						    	 
						    	 counter1 = 0;
						    	 for (int i=0; i < 29; i++) 
						    	 {
						    		 if ( counter1 < 6 && s0.contains(i))  ST.S[i].active = true;
						    		 counter1++;
						    	 }
						    	 
						    	 // show only all pieces in solution
					    	 
						    	 for ( int i = 0; i < 29; i++ ) 
						    	 { 
						    		 if ( ! ST.S[i].active )ST.S[i].move(0,0,-20);
						    	 }
						    	                 
				                
				                 Log.d("MyActivity", "  place first piece of " + ns );
				                 
				                 for ( int i = 0; i < ns; i++ )    // # variants in solution
				                 {
				                     int j = solu[i];
				                     d = ST.L1.get(j);
				                     
				                     st = "";
				                     for ( int k = 0; k < 5; k++ )
				                     {
				                         st = st + "  " + ST.CL[d.VP[k]].z;
				                         if ( ST.CL[d.VP[k]].z == 0 ) counter++;
				                     }
				                     if (counter > max) {max=counter;maxj=i;}
				                     
				                     st = "" + i + "  " + d.istone + "  " + st;
				                     Log.d("MyActivity", " Var " + j + "  placed " + st + 
				                                                 " first :  " + maxj);
				                 }
						    	 
						    	// The first piece placed is the solution variant with the most
						    	// cubes at z == 0. counter starts at 20 and is not reset between
						    	// variants, so each comparison uses a running total.
						    	int vj = solu[maxj];
								ST.place_variant(vj);
						    	}
	                       				    	 
						    	if ( snr ==5)
								{ 
						    		ST.place_variant(solu[0]);
						    		ST.place_variant(solu[1]);
						    	}	    	 
						    	 
								ST.location(part);
						    	 invalidate();
						    	 
						    	 int minj = -1; int minv = 1000;
			                     ST.set_np();

			                     // Placement targets are numbered from 29 upward because the
			                     // solver takes ids 0..28 as stone indices, as in get_var(istone).
			                     // pt runs over 45 positions, and only those flagged in np by
			                     // set_np are tried.
			                     for ( int pt = 0; pt < 45; pt ++ )
			                     {
			                        if ( ST.np[pt] ) 
			                        {
			                            Solver s = new Solver(ST.count,ST.n,ST,false);
			                            ST.LV = s.get_var( pt + 29 );   // set_variants for P(pt)
                                        s.finalize();
                                         
                                        ST.location(part);
                                        
                                        Log.d("MyActivity", "pt : " + pt + " LV : " + ST.LV.size());
			                            
			                            L0.clear();
			                    
			                            if (ST.LV.size() > 0 ) 
        					            {
			                                check_variants();
			                            
			                                // The position that leaves the fewest checked variants
			                                // in L0 wins. minv starts at 1000 as a value above any
			                                // expected count. The solver is then run again for
			                                // minj, so ST.LV and L0 end up holding that position's
			                                // variants.
			                                if ( L0.size() < minv ) 
			                                {
			                                    minv = L0.size(); minj = pt; 
			                                }
        					            }            
			                        }
			                     } 
			                     
			                     Solver code = new Solver(ST.count,ST.n,ST,false);
                                 ST.LV = code.get_var( minj + 29 );   // set_variants for P(pt)
                                 code.finalize();
                                  
                                 L0.clear();
                         
                                 if (ST.LV.size() > 0 ) 
					             {
                                    check_variants();
				                 }
			                            
					             ST.location(part);
						    	 
					             clicking = false;
					            
					             G.C[101].clicking = false;
	                        	 go_on = true;
	                        	 finished = false;
	                        	 show_var_btn = false;
	                        	 show_group = true;
						    	
						    	 // A selected stone that is still marked as gew is unmarked after
						    	 // the restart.
						    	 if ( ST.valid(istone) && ST.S[istone].gew)
								 {
									ST.S[istone].unmark();
								 }
	                         
	                        	 message = "Task " + tasknr;
						    	 
						    	 invalidate();
						    	 options_dialog.dismiss();
						    	 
						     }
						    });

				      // Listener for change task button
					  
					  View change_btn = options_dialog.findViewById(R.id.btn_5_2);
					  
				      change_btn.setEnabled(true);
				      
					  change_btn.setOnClickListener(new View.OnClickListener() {
						     // These fields belong to the listener. old_task is read once, when
						     // the listener is built, and flag here hides the view's flag field.
						     boolean flag = false;
						     int old_task = tasknr;
						     String dummy = "";

						     @Override
						     public void onClick(View v) {
						    	 
						    	 if ( eText.getText().toString().equals("") ) 
								 {
						    		 dummy = "error";
								 }
								 else 
								 {
									 st_task = eText.getText().toString();
								     flag = false;
                            		
								     tasknr = Integer.parseInt(st_task);
								    
								     Log.d("MyActivity", "CHANGE_BTN : " + snr + " You choosed task " + tasknr );
								     
									 // A number past the range of the current hardness's task list
									 // clears the field and leaves the dialog open. tasknr already
									 // holds the parsed value by then.
									 if ( snr == 1  && tasknr > task_1.size() ) 
									 {
										 flag = true;
									 }
								    
								     if ( snr == 2  && tasknr > task_2.size() ) 
									 {
										 flag = true;
									 }
								    
								     if ( snr == 3  && tasknr > task_3.size() ) flag = true;
								     
								     if ( snr == 5  && tasknr >= task_5.size() ) flag = true;
								    
							    	if ( flag ) 
							    	{ 
							    		eText.setText(""); 
							    	}
							    	
							    	if ( flag == false )
							    	{   
							            readed = false;
							            // snr 5 resets the stones, loads task T with its level
							            // cubes and builds variants in create_variants. The other
							            // hardnesses only reset loop and the stones and start
							            // timer 2.
							            if ( snr == 5 )
										{
							            	ST.back();
											ST.location(part);
							            	
											T = task_5.get(tasknr);
							            	L.getCubes(LD);
							            	G.getCubes(L.n, L.C);
											ST.getCubes(L.n, L.C, T.lnr);
							            	
							            	input.T = T;
							                input.LD = Levels.get(T.lnr);
							            	input.ST = ST;
							            	
							            	input.loading = false;
							            	
							            	create_variants my_task = new create_variants(context, input);
											my_task.execute("");
										} 
							            
							            if ( snr == 3 || snr == 2 ) 
							            {
							        	   loop = 0;
							           
							        	   ST.back();
							        	   ST.location(part);
							        	
							        	   startTimer(2);
							            }  
							            
							            if ( snr == 1 ) 
							        	{
							        	   loop = 0;
							           
							        	   ST.back();
							        	
							        	   startTimer(2);
							        	}
							    		
							    	    options_dialog.dismiss();
							    	 }
								 }
							     }
							    });   
					  
   		  // ---------------------------------------------------------------------
						          
				    View instructions_btn = options_dialog.findViewById(R.id.btn_1_2);

				    if ( snr < 3 ) instructions_btn.setEnabled(false);
				      else instructions_btn.setEnabled(true);
				    
					instructions_btn.setOnClickListener(new View.OnClickListener() {
						     @Override
						     public void onClick(View v) {
						    	 
						    	 options_dialog.dismiss();
						    	 
						    	 Log.d("MyActivity", "Instructions button clicked" );
						    	 
						     }
						    });  
						  
  		  // ------------------------------------------------------------------------
					View var_btn = options_dialog.findViewById(R.id.btn_2_1);

					if ( snr < 5 ) var_btn.setEnabled(false);
				    else var_btn.setEnabled(true);
				    
				    var_btn.setOnClickListener(new View.OnClickListener() {
							     @Override
							     public void onClick(View v) {
							    	 
							         int minj = -1; int minv = 1000;
							         
							         go_on = true;

							         show_group = false;   //  VARIANTS BUTTON -- - -- --  -- - --
							         marked = ST.marked;

							    	 Log.d("MyActivity", "VARIANTS button clicked, " +
							    			             "istone : " + istone + " marked : " + marked);
								     
							    	// Automatic variants are offered only while more than two
							    	// stones remain unplaced. Near the end the player must finish
							    	// alone.
							    	if ( ST.count_placed_stones(part) < ST.nst - 2 )
							    	{
							    		if ( ST.valid(istone) && marked )
							    		{
							    			if ( ST.S[istone].inside ) marked = false;
							    		}
							    		
							    		if ( ! marked)
							    		{
									         ST.set_np();
						
									         for ( int pt = 0; pt <45; pt ++ )
									         {
									            if ( ST.np[pt] ) 
									            {
									                Solver s = new Solver(ST.count,ST.n,ST,false);
									                ST.LV = s.get_var( pt + 29 );   // set_variants for P(pt)
		                                            s.finalize();
		                                         
		                                            ST.location(part);
									                L0.clear();
									            
									                if (ST.LV.size() > 0 ) 
				        				            {
									                    check_variants();
									            
									                    if ( L0.size() < minv ) 
									                    {
									                        minv = L0.size(); minj = pt; 
									                    }
				        				            }
									                
									                 Solver s_min = new Solver(ST.count,ST.n,ST,false);
		                                             ST.LV = s_min.get_var( minj + 29 );   // set_variants for P(pt)
		                                             s_min.finalize();
		                                             
		                                             ST.location(part);
									                L0.clear();
								            
										            if (ST.LV.size() > 0 ) 
							        		        {
										                check_variants();
											        }
									            }
									         } 
									             
									         ST.location(part);
											 c = 0;
											 place_variants(0);
								  	         
											 show_var_btn = true;
											 
											 // c is 0-based, and the message shows it 1-based:
											 // "var 1 of n".
											 message = "var " + (c + 1)+ " of " + L0.size();
											 
								  	         invalidate();
								             }
							            
				                     // This path uses the marked stone's own index for the solver
				                     // rather than a position id, and it runs only when that stone
				                     // is not inside.
				                     if ( ST.valid(istone) && marked && ! ST.S[istone].inside  )   
				                     	{
				                         c = 0;
				                         
				                         Log.d("MyActivity", " VAR , marked stone " + istone  + " choosed " );
				                         
				                         Solver sv = new Solver(ST.count,ST.n,ST,false);
				                         ST.LV = sv.get_var( istone );
				                         
	                                     sv.finalize();
	                                     
	                                    if (ST.LV.size() > 0 ) 
	                                    {
	                                        check_variants();
	                                        
	                                        place_variants(0);
	                                        show_var_btn = true;
	                                    }
	                                    
	                                    else
	                                	{
	                                		Toast.makeText(GameView.this.getContext()," Sorry, there are no further pieces", 
	                                		Toast.LENGTH_SHORT).show(); 
	                                	}
	                                     
	                                     invalidate();
				                      	}
							    	}
							    	
							    	else
							    	{
							    		Toast.makeText(GameView.this.getContext()," Please place the remaining pieces by yourself", 
	                                		Toast.LENGTH_SHORT).show(); 
							    	}
							    	 
							    	 options_dialog.dismiss();
							     }
							    });   
					  
		// ----------------------------------------------------------------------------------------				  
				    View next_btn = options_dialog.findViewById(R.id.btn_3_1);

				    if ( snr < 3 ) next_btn.setEnabled(false);
				      else next_btn.setEnabled(true);
				    
				    next_btn.setOnClickListener(new View.OnClickListener() {
							     @Override
							     public void onClick(View v) {
							    	 
							    	if ( ST.count_placed_stones(part) < ST.nst - 2 )
							    	{
							    		// The count is taken before this placement. Asking for the
							    		// next piece with 3 placed sets score_zero, and with 2
							    		// placed sets score_halved. The next piece is always
							    		// solu[count], so pieces go down in solution order.
							    		if ( ST.count_placed_stones(part) == 3 )
								    	{
								    		Toast.makeText(GameView.this.getContext()," The final levelscore will be not positiv",
	                                		Toast.LENGTH_SHORT).show(); 
	                                	
								    		score_zero = true;
								    	}
							    		
							    		if ( ST.count_placed_stones(part) == 2 )
								    	{
								    		Toast.makeText(GameView.this.getContext()," The final levelscore will be halved",
	                                		Toast.LENGTH_SHORT).show(); 
	                                	
								    		score_halved = true;
								    	}
							    		
							    		ST.place_variant(solu[ST.count_placed_stones(part)]);
							    	
							    		invalidate();
							    	}
							    	else
							    	{
							    		Toast.makeText(GameView.this.getContext()," Please place the remainning pieces by yourself", 
	                                		Toast.LENGTH_SHORT).show(); 
							    	}
							    	options_dialog.dismiss(); 
							    }
							    	
							     });   
					  
		// ---------------------------------------------------------------
				    
					 View pieces_btn = options_dialog.findViewById(R.id.btn_4_1);

					 if ( snr < 3 ) pieces_btn.setEnabled(false);
					 else pieces_btn.setEnabled(true);
					    
					 pieces_btn.setOnClickListener(new View.OnClickListener() {
								     @Override
								     public void onClick(View v) {
								    	 
								          int c_set = 0;
								          
								          // The first c_set solution pieces are activated: 7 for
								          // snr 5, 4 for snr 3. Any other snr gets 0, and every
								          // stone is deactivated.
								          if ( snr == 5 ) c_set = 7;    
								          if ( snr == 3 ) c_set = 4;   
								          
								          for ( int i = 0; i < 29; i++ ) 
								          { 
									        ST.S[i].active = false;
								          }
							    	 
								          for ( int i = 0; i < c_set; i++ )   // set active flag nur fuer stones in solution
				                          {
				                            d = ST.L1.get(solu[i]);
				                           
				                                ST.S[d.istone].active = true;                
				                          } 
							    	 
								          ST.location(part);
								          invalidate();
								          options_dialog.dismiss(); 
								     }
								    });	  
				    
	// --------------------------------------------------------------------------------------------			    
		  
		  // ************ handler ************************************
					 
					 handler = new Handler();
					 
					 Log.d("MyActivity", " var button , x : " + G.C[328].x + " y : " 
					                                                            + G.C[328].y);
					
					 // left and right are pixel x positions of two ground cubes, and right gets
					 // half a cube step added. dx is the margin from right to VIEW_WIDTH, and dy
					 // keeps the 13/24 slope of the grid. For dx = 240, dx*13/24 = 130, so dy =
					 // VIEW_HEIGHT - 130. The product is divided as int before Math.round, so the
					 // rounding has no effect.
					 left = G.C[349].tf().x;
					 right = G.C [294].tf().x + (int) ((0.5*dxx - 0.5*dyx)*de);
					 dx = (VIEW_WIDTH  - right);
					 dy = (VIEW_HEIGHT - Math.round(dx*13/24));
					 
					 thread = new Thread ();
					 player = MediaPlayer.create(this.context, R.raw.rotate);
					
					 
					 // define paints
					    
					 mess_title = new Paint();
					 tf=Typeface.create("Helvetica",Typeface.BOLD);
					 mess_title.setTypeface(tf);
					 mess_title.setColor(Color.rgb(0,112,192));
					 mess_title.setStyle(Paint.Style.FILL);
					 
					 mess_title.setTextSize(30*de);
					    
				     mess = new Paint();
					 tf=Typeface.create("Helvetica",Typeface.BOLD);
					 mess.setTypeface(tf);
					 mess.setColor(Color.rgb(0,112,192));
					 mess.setStyle(Paint.Style.FILL);
					 
					 mess.setTextSize(30*de);
					 
					 
					 // ------------------------------------------ focus ------------------------------------
					 
					 this.setFocusable(true);
					
					 draw_level = true;
					 mnr = 0;
					 
					 // delta is only set for densities of exactly 3.0 and 1.0. At any other
					 // density it stays 0, and so do de_x and de_y.
					 if ( de == 3.0f ) 
					 {
						 delta = (int)(100f*de*cu_x.getHeight()/300f);
					 }
					 
					 if ( de == 1.0f ) 
					 {
						 delta = 50;
					 }
					 
					 // de_y keeps the same 11/29 ratio as dxy/dxx, so the offset follows the
					 // grid's x axis. For delta = 100, de_y = 1100/29 = 37.
					 de_x = delta;
					 de_y = de_x * 11/29;
					 
					// shadow color definitions
					
					shad = new Paint();
					shad.setColor(Color.LTGRAY);
					shad.setStrokeWidth(1*de);
					shad.setStyle(Paint.Style.FILL);
					
					// border color definitions
					
					border = new Paint();
					border.setColor(Color.DKGRAY);
					border.setStrokeWidth(1*de);
					border.setStyle(Paint.Style.STROKE);
					 
					 Log.d("MyActivity", "BEFORE READ DATA , snr : " + snr);
					 
					 // ------------- init the settings for the first hardness task -----------------
					 
					 if ( snr == 1 && tasknr == 0)
					 {
					     mess.setTextSize(30*de);
					     	
					     // On a first start at hardness 1 the progress is reset: tasks[0] = 99999
					     // and tasks[1..5] = 0, and this is saved at once. Only these six of the
					     // 20 entries are written.
					     tasks[0]= 99999;
					     tasks[1]= 0;
					     tasks[2]= 0;
					     tasks[3]= 0;
					     tasks[4]= 0;
					     tasks[5]= 0;
									
					     st_task = tasks[0] + "," + tasks[1] + "," + tasks[2] + "," + tasks[3] + ","
                                         + tasks[4] + "," + tasks[5];
									 
					     Log.d("MyActivity", "INIT GAME , tasks : " + st_task );
									 
					     save_status();
					  }
					 
					 // The how-to screen shows only for hardness 1 with tasknr 0. It keeps the
					 // 30*de text size, while every other start shrinks mess to 14*de.
					 if ( snr == 1 && tasknr == 0) 
					 {
						 how_to = true;
						 
						    Log.d("MyActivity", "HOW_TO : " + how_to );
						    
						    G.set_how_to(how_to);
					 }
					 
					 else 
					 {
						 how_to = false;
						 
						 Log.d("MyActivity", "HOW_TO : " + how_to );
						
						 mess.setTextSize(14*de);
						 G.set_how_to(how_to);
					 }
					 
					 if ( how_to ) 
					 {
					     filename = "levels";
					     // In how-to mode the level, solution and task_1 data are deserialised
					     // from raw resources right here, before the timer starts. The casts to
					     // ArrayList are unchecked.
					     Levels = (ArrayList<Level_data>) L.read_ser_data_from_raw(context,filename);
					     
					     Log.d("MyActivity", "GAME : " + Levels.size() + " Level loaded " );
					  
					     filename = "solutions";
					     input.LS = (ArrayList) L.read_ser_data_from_raw(context,filename);
					     
					     Log.d("MyActivity", "GAME : " + input.LS.size() + " Solutions loaded " );
				  	
					     filename = "task_1";
					     task_1 = (ArrayList) L.read_ser_data_from_raw(context,filename);
					     
					     Log.d("MyActivity", "GAME : " + task_1.size() + " Tasks loaded " );
					     
					     Log.d("MyActivity", "HOW-TO before TIMER 3 loop = " + loop );
					    
					     loop = 0;   
					   
					     G.set_drawing_type(loop);
					     
					     // For the how-to screen, stones 17, 22, 26 and 28 are reset to origin,
					     // turned and moved to fixed demonstration spots.
					     ST.S[17].origin();
					     ST.S[17].turn(3);
					     ST.S[17].move(1,-7,0);
					     
					     ST.S[22].origin();
					     ST.S[22].turn(3);
					     ST.S[22].move(3,-5,0);
					 
					     ST.S[26].origin();
					     ST.S[26].turn(-3);
					     ST.S[26].move(6,-3,0);
					     
					     ST.S[28].origin();
					     ST.S[28].turn(3);
					     ST.S[28].move(9,-1,0);
					     
					     if ( la == 0 )
					     { 
					     message_title = "Lege doch einfach... ";
					     message_2 = "         ...ein paar Steine";
					     }
					     else
					     {
					     message_title = "Train your brain...";
					     message_2 = "         ...place some stones";
					     }
					     
					     invalidate();
					     startTimer(3);
					 } 
					 
					 // An import skips both data loaders. The loaders are also skipped in how-to
					 // mode, which has already read its data above.
					 if ( ! importing)
					 {
						if ( ! how_to && snr < 5 )
						{
							read_data my_task = new read_data(context);
							my_task.execute("");
						}
					    
						if ( ! how_to && snr ==5 )
						{
							load_data my_task = new load_data(context,input);
							my_task.execute("");
						}
					 }
					 // ---------------------------------------------------------------------------
					
					for ( int i = 1; i < 9; i++ )
				    {  	         
				            Q.x = width/9*(i) - width/18;
						    Q.y = height - width/18;
						    P2 = utils.retransform_to_3D(Q,de);	 
				    }
		
					 istone = -1;
					
					 if ( snr != 8 && ! how_to )
					 {
						 start_timing_task();
					 }
					
					 returnIntent = new Intent();
					 set_group_button_size();
				}
			}
			
			// draw_level is cleared on every path, including feedback and portrait starts.
			draw_level = false;
			play_sound("rotate");
			Log.d("MyActivity", " GAME : CONSTRUCTOR finished , : " + st + " snr : " + snr );
			
		}  // ------------------------------------------END_GameView -------------------------
	
}
