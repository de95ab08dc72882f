/*
 * Runs a timed puzzle inside a custom Android View. Most of the setup happens in the constructor,
 * and only in landscape. It loads graphics and solution lines, builds a level, ground and stone
 * set, and wires the options dialog. For each task it does the following: create_extreme_task
 * places the 29 stones from one solution line, and search_check runs a Solver synchronously whose
 * solutionFound callback records one variant per stone. sort_solution then picks which stones stay
 * active for the player, and every other stone is placed at its recorded variant. Touches then
 * drag stones until ST reports completion, and task_finished scores the task and persists progress
 * in SharedPreferences. A one-second Timer posts to a Handler; it clears the touch marker and,
 * after a finish, counts down to prepare_next_task.
 */
package com.example.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bravoto.penta.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ExtremeView extends View implements SolutionListener  {	
	
	/**
	 * Main status text. onDraw shows it top left during play and centered while preparing.
	 */
	String message="";
	String message_title="";
	String message_1="";
    String message_2="";
    String message_3="";
    String message_4="";
    TextView  e_mail_text,e_mail_title;
	String  control="";
	String filename="";
	String st="";
	String stlevel="";
	String  report="";
	String st_ram= "" ;
	String   st_name= "";
	String st_solution="";
	String country="";
	String filebody="";
	String solving_time="";
	String st_last="";
	String data="";
	/**
	 * Language switch for get_text: 0 when the default locale language is "de", otherwise 1.
	 */
	int la=0;
	
	int i_old=-1;
	int	 n_in;
	int old_n_in;
	int c;
	int c0;
	int cj;
	
	int min;
	int sec;
	int status;
	int hint;
	int score;
	int dg;
	int spot_loop;
	int sent_loop;
	int typ=1;
	/**
	 * Upper bound on how many extra stones sort_solution keeps active. The Choose button clamps it
	 * to 7..13.
	 */
	int n_task=7;
	String time="";
	
	public int mnr=0;
	public int lnr=1;
	/**
	 * Task-type slot. It indexes tasks and solved, and it multiplies the base time in levelscore.
	 */
	int snr=7;
	int levelnr=1;
	int l_nr=0;
	int last_level=1;
	/**
	 * Index of the line in LS1 that create_extreme_task turns into the current task. It is read
	 * from and saved to preferences, and task_finished advances it by one.
	 */
	int tasknr=0;
	int index = 0;
	int ns = 0;
	int task_time=0;
	int delta = 0;
	int de_x=0;
	int de_y=0;
	int click=0;
	int instr=0;
	int loop;
	int loop12;
	int loop31;
	int j_sol;
	int edge;
	int jcube,jmax,jmin;
		
	long presstime;
	long time0,time1;
	/**
	 * timing drives the one-second ticks that handle the touch marker and the finishing countdown.
	 */
	Timer timing,finishing;
	TimerTask timing_task,finishing_task;
	int group;	
	int action = -1;
	int cux;
	int cuy;
	int mx,my;	
	
	int gr = 0;	
	
	int loop_12 = 0;
	int loop_13 = 0;	
	int actual = 1;
	int rot;
	
	/**
	 * Shared image table handed to Stones, Stone, Six_Ground and Level. Slots 11 and 12 both hold
	 * t_cube.
	 */
	Bitmap[] bitmaps = new Bitmap[13];
	
	int w0=1800;
	int h0=600;	
	
	int part=0;	
	/**
	 * Variant index per solution position, written by solutionFound in the order the solver's
	 * nodes arrive. The 29 slots match the 29 stones.
	 */
	int[] solu = new int[29];
	int[] solu_stones = new int[29];
	int[] tasks = new int[20];
	int[] solved = new int[20];
	
	dat_saving d = new dat_saving();	
	
	Random rand = new Random();
	HashSet sol_set = new HashSet();	
	
	int width = 100;
	int height = 100;
	
	Timer timer;
	TimerTask timerTask;	 
	
	public Six_Ground G;
	public Level L;
	
	public Level_data LD;
	ArrayList<Level_data> Levels;
	myUtils utils; 
	public Context context;
	Bitmap c_play,c_level,c_inside,c_info,c_field,c_action,cu_x,cu_y,cu_z,c_on,c_off,t_cube;
	Bitmap red_tetra_i,red_tetra_l_flat,red_tetra_l_3d,
	red_tetra_t,red_tetra_z,red_tetra_3d,tetra_i,tetra_l_flat,tetra_l_3d,
	tetra_t,tetra_z,tetra_3d,yellow_tetra_i,yellow_tetra_l,yellow_tetra_t,
	yellow_tetra_z,yellow_tetra_3d;
	
	Bitmap rot_x,rot_y,rot_z,move_pos_x,move_neg_x,move_pos_y,move_neg_y,
	groups,rot_all,prev,next,choose;
	float de;	
	
	double dxx,dxy,dyx,dyy,dzx,dzy;
	
	public Stones ST;
	public Stone S;
	P2D Q,Q_spot;
	P3D P2;
	P2D P1,star,end;
	
	P3Dint P0;
	P3Dint[] P,P5,P11;
	
	int left,right,dx,dy;
	/**
	 * Variant indices gathered from solver results. The var buttons browse it with the cursor c.
	 */
	ArrayList <Integer> L0;
	List <solution_new> LS;
	ArrayList <String> LS1;
	List<Integer> ind;
	
	EditText eText;
	EditText eText_e;
	EditText eMessage;
	View options_close_btn;
	
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	
	ImageView image;
	
	Dialog task_dialog;
	Dialog options_dialog,instructions_dialog;	
	
	TextView title,text,task_title,task_text;
	public Thread thread;
	
	Button btn_page;	
	
	Handler handler;
	
	/**
	 * play enables the in-game texts in onDraw. start makes prepare_next_task load the stored
	 * variant list only once.
	 */
	boolean play = false, start = true;
	boolean draw_level = false,draw_shadow=false,show_var_btn = false,var = false;
	boolean edit = false;
	
	boolean drag=false;
	boolean marked = false;
	boolean clicked = false;
	boolean create_all=false;
	boolean check = false;
	boolean found = false;
	boolean button=false;
    boolean prepared=false;
    /**
     * Gate for touch handling and for the main drawing branch of onDraw. While false, onDraw shows
     * the preparation screen.
     */
    boolean readed=false;	    
    boolean flag = false;    
    boolean how_to = false;
    boolean go_on = true;
    boolean sound = true;
    boolean clicking = false;
    boolean draw_cone = false;
    boolean swap = false;
    /**
     * Set by task_finished. While true, onTouchEvent ignores input and the timing task counts
     * loop12 toward the next task.
     */
    boolean finished = false;
    boolean options_first = true;
    boolean options_flag = false;
    boolean success=false;
    boolean test=false;
    boolean feedback=false;
    boolean timer_12_finished=false;
    boolean show_group = false;
    boolean new_test = false;
    boolean flat = false;
    boolean show_help_panel = false;
    boolean prepare = false;
    boolean completed = false;
    boolean done=false;   
    boolean spot=false;
    boolean pentris = false;
	boolean up=false;
	boolean test_file_dialog=false;
	boolean importing = false;
	
	boolean game_over=false;	
	boolean score_halved=false;
	boolean score_zero=false;
	boolean sending=false;
	boolean sent=false;
	boolean options=false;
	/**
	 * When true, ST gets extreme status and tasks come from the stored solution and variant
	 * resources, not from create_variants.
	 */
	boolean extreme = true;
	
	int	VIEW_HEIGHT=0,VIEW_WIDTH=0;
	
	private static final String TAG = "MyActivity";
	
	int istone=0,lstone=-1,tstone=-1;
	
	Intent returnIntent;	
	Paint mess_title,mess,shad;
	Paint border;
	Typeface tf;
	
	int x0,y0;
	int xe1,ye1,xe2,ye2;
	Float x1,y1;
	
	MediaPlayer  player;
	
	private static final String DNAME = "penta";
	
	static final int READ_BLOCK_SIZE = 100;
	
	String st_task="";
	String st_tasks[]= new String [20];	
	String st_solve="";	
	String st_solved[]= new String [20];	
	String st_solutions[]= new String [10000];
	
	String st_time="";
	String st_score = "";		
	
	
	/**
	 * hardness 100 marks an import run (finishHandler returns an intent), and 99 sets feedback.
	 * Everything after the log line runs only in landscape.
	 */
	public ExtremeView(Context context,int hardness) {	    	
		
		super(context);
		this.context=context;		
		
		// context must be assigned first, because read_status opens SharedPreferences through it.
		// This call also sets tasknr from the saved slot tasks[snr].
		read_status();
		
		if(hardness==100) importing = true;
		if(hardness==99) feedback = true;
		
		Log.d(TAG,"  2017 EXTREME : CONSTRUCTOR startet "+SystemClock.uptimeMillis()+"  "+getResources().getConfiguration().orientation+" typ : "+hardness+" importing : "+importing);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			
			// la becomes 0 only for a German default locale, so get_text returns its first
			// argument there.
			st="de";
			if(st.equals(Locale.getDefault().getLanguage())) la=0;
			else	la=1;
					
		c_play  = BitmapFactory.decodeResource(getResources(), R.drawable.c_play);
		c_level  = BitmapFactory.decodeResource(getResources(), R.drawable.c_level);
		c_inside  = BitmapFactory.decodeResource(getResources(), R.drawable.c_inside);
		c_info  = BitmapFactory.decodeResource(getResources(), R.drawable.c_info);
		c_field  = BitmapFactory.decodeResource(getResources(), R.drawable.c_field);
		c_action  = BitmapFactory.decodeResource(getResources(), R.drawable.c_action);
		cu_x  = BitmapFactory.decodeResource(getResources(), R.drawable.cu_x);
		cu_y  = BitmapFactory.decodeResource(getResources(), R.drawable.cu_y);
		cu_z  = BitmapFactory.decodeResource(getResources(), R.drawable.cu_z);
		c_on = BitmapFactory.decodeResource(getResources(), R.drawable.c_on);
		c_off = BitmapFactory.decodeResource(getResources(), R.drawable.c_off);
		t_cube = BitmapFactory.decodeResource(getResources(), R.drawable.t_cube);
		bitmaps[0] = c_play;
		bitmaps[1] = c_level;
		bitmaps[2] = c_inside;
		bitmaps[3] = c_info;
		bitmaps[4] = c_field;
		bitmaps[5] = c_action;
		bitmaps[6] = cu_x;
		bitmaps[7] = cu_y;
		bitmaps[8] = cu_z;
		bitmaps[9] = c_on;
		bitmaps[10] = c_off;
		bitmaps[11] = t_cube;
		bitmaps[12] = t_cube;
		
		// The plain tetra_* bitmaps below decode the same red_* drawables as the red_tetra_* set.
		red_tetra_i = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_i);
		red_tetra_l_flat = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_l_flat);
		red_tetra_l_3d = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_l_3d);
		red_tetra_t = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_t);
		red_tetra_z = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_z);
		red_tetra_3d = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_3d);	
		yellow_tetra_i = BitmapFactory.decodeResource(getResources(), R.drawable.yellow_tetra_i);
		yellow_tetra_l = BitmapFactory.decodeResource(getResources(), R.drawable.yellow_tetra_l);
		yellow_tetra_t = BitmapFactory.decodeResource(getResources(), R.drawable.yellow_tetra_t);
		yellow_tetra_z = BitmapFactory.decodeResource(getResources(), R.drawable.yellow_tetra_z);
		yellow_tetra_3d = BitmapFactory.decodeResource(getResources(), R.drawable.yellow_tetra_3d);		
		tetra_i = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_i);
		tetra_l_flat = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_l_flat);
		tetra_l_3d = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_l_3d);
		tetra_t = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_t);
		tetra_z = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_z);
		tetra_3d = BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_3d);
		
		rot_x = BitmapFactory.decodeResource(getResources(), R.drawable.rot_x);
		rot_y = BitmapFactory.decodeResource(getResources(), R.drawable.rot_y);
		rot_z = BitmapFactory.decodeResource(getResources(), R.drawable.rot_z);
		move_pos_x = BitmapFactory.decodeResource(getResources(), R.drawable.move_pos_x);
		move_neg_x = BitmapFactory.decodeResource(getResources(), R.drawable.move_neg_x);
		move_pos_y = BitmapFactory.decodeResource(getResources(), R.drawable.move_pos_y);
		move_neg_y = BitmapFactory.decodeResource(getResources(), R.drawable.move_neg_y);
		groups = BitmapFactory.decodeResource(getResources(), R.drawable.groups);
		rot_all = BitmapFactory.decodeResource(getResources(), R.drawable.rot_all);
		next = BitmapFactory.decodeResource(getResources(), R.drawable.next);
		prev = BitmapFactory.decodeResource(getResources(), R.drawable.prev);
		choose = BitmapFactory.decodeResource(getResources(), R.drawable.rot_all);
		
		
		
		// The size buckets compare the density exactly. A density such as 2.625 matches none of
		// them and keeps w0=1800, h0=600 and VIEW_WIDTH/VIEW_HEIGHT of 0.
		de=getResources().getDisplayMetrics().density;
		if(de>3.0f) {w0=2400;h0=666;VIEW_WIDTH=2560;VIEW_HEIGHT=1440;}
		if(de==3.0f) {w0=1800;h0=500;VIEW_WIDTH=1920;VIEW_HEIGHT=1080;}
		if(de==2.0f) {w0=1200;h0=355;VIEW_WIDTH=1280;VIEW_HEIGHT=768;}
	    if(de==1.5) {w0=900;h0=250;VIEW_WIDTH=960;VIEW_HEIGHT=540;}
	    if(de<1.5) {w0=930;h0=255;VIEW_WIDTH=1024;VIEW_HEIGHT=552;}
	    
	    
	    
	    // Per-axis pixel steps scaled by density. At de=3 they give dxx=87, dxy=33, dyx=72,
	    // dyy=-39 and dzy=-99.
	    dxx = 29.0f*de;
	    dxy =11.0f*de;
	    dyx = 24.0f*de;
	    dyy =-13.0f*de;
	    dzx = 0.0d;
	    dzy =-33.0f*de;
		
	    DisplayMetrics metrics = context.getResources().getDisplayMetrics();		       
 	   	width = metrics.widthPixels;
 	    height = metrics.heightPixels;
 	    
		// The stone set, single stone, ground and level all receive the same bitmap table, base
		// size (w0, h0) and density.
		ST=new Stones(context, bitmaps, w0, h0, de);
		S=new Stone(context,0,bitmaps, w0, h0, de);	
		Q=new P2D();				
		Q_spot = new  P2D();		
		P2=new P3D(); 			
		G = new Six_Ground(context,0,bitmaps, w0, h0, de);
		L = new Level(context,snr,lnr,bitmaps, w0, h0, de);		
			
		LD= new Level_data();			
		P1=new P2D();		 
		star	= new P2D();			
		end		= new P2D();	
		P0		= new P3Dint();			 
		// P5 gets an array but no elements; only P and P11 are filled with instances below.
		P	= new P3Dint[10];			
		P5		= new P3Dint[5];						
		P11		= new P3Dint[10];	
		
		for(int j=0;j<10;j++)		 
		P[j]=new P3Dint();
		for(int j=0;j<10;j++)		 
		P11[j]=new P3Dint();
		
			
		utils=new myUtils();
		L0= new  ArrayList <Integer>();
		LS= new  ArrayList <solution_new>();
		LS1= new  ArrayList <String>();		
		
		options_dialog = new Dialog(context);
	    options_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    options_dialog.setContentView(R.layout.options_dialog);
	        
	    eText=(EditText)options_dialog.findViewById(R.id.edit_tasknr);
	    eText.setInputType(InputType.TYPE_CLASS_NUMBER);
	    eText.setHint("  7 to 10 ");
	    
	    // Each time the dialog opens, the task field is emptied and its hint reset, so a previous
	    // entry is not reused.
	    options_dialog.setOnShowListener(new DialogInterface.OnShowListener() {
	    	@Override
            public void onShow(DialogInterface dialogInterface) {	
	    		eText.setText("");	
	    		eText.setHint("  7 to 13 ");
	    	}
	    });
	    	
	    options_close_btn=options_dialog.findViewById(R.id.btn_3_2);
	    options_close_btn.setOnClickListener(new View.OnClickListener() {	 
	    @Override
	      public void onClick(View v){	              
	    	  Log.d(TAG,"SCORE : "+st_score);	    	  
	    	  options_dialog.dismiss(); 
		  }
	    });	      
	    
	    ToggleButton sound_btn=(ToggleButton) options_dialog.findViewById(R.id.sound); 
		sound_btn.setOnClickListener(new View.OnClickListener() {	 
		@Override
		public void onClick(View v){	              	
		// The toggle state is copied into sound on each click.
		if(sound_btn.isChecked()) sound=true;
		else 	sound=false;
		 }
		});  
		
		View exit_btn=options_dialog.findViewById(R.id.btn_4_2);
	    exit_btn.setOnClickListener(new View.OnClickListener() {	 
	      @Override
	      public void onClick(View v){	       
	    	  options_dialog.dismiss(); 
	    	  Log.d(TAG,"EXIT BUTTON PRESSED");
			  // finish saves and rereads the status and then runs finishHandler, which either
			  // returns to the importing caller or asks before leaving.
			  finish();
		  }
	    });	
	    
	    View restart_btn=options_dialog.findViewById(R.id.btn_2_2);
	    restart_btn.setEnabled(true);    
	    // Rebuilds the current task the same way start_next_task does, but without resetting time0
	    // or the drawing type, so the task clock keeps running.
	    restart_btn.setOnClickListener(new View.OnClickListener() {	 
	    int jv=-1;
	    @Override
	      public void onClick(View v){	       
	    	  int is;
	    	  for( is=0;is<29;is++)
	    	  ST.S[is].active = false;
	    	  
	    	  // These twelve stones are the ones the puzzle sequence activates and sends back
	    	  // before solving. The same set appears in the Choose handler and in start_next_task.
	    	  ST.S[13].active = true;
	    	  ST.S[14].active = true;
	    	  ST.S[15].active = true;
	    	  ST.S[16].active = true;
	    	  ST.S[17].active = true;
	    	  ST.S[18].active = true;
	    	  ST.S[21].active = true;
	    	  ST.S[22].active = true;
	    	  ST.S[23].active = true;
	    	  ST.S[24].active = true;
	    	  ST.S[27].active = true;
	    	  ST.S[28].active = true;	    	  
	    	
	    	  for( is=0;is<29;is++)
		      if(ST.S[is].active) ST.back(is);	     
	    	  
	    	  ST.extreme_location();
	    	  
	    	  for( is=0;is<29;is++)
		      ST.inside(is);
		      ST.count_placed_stones(0);	 
		      
	    	  Log.d(TAG,"count placed stones : "+ST.n_in);
	    	  
	    	  // check / start solving
	    	  
	    	  search_check();
	    	  
	    	  for(int t=0;t<29;t++)	    	   
	    	  {jv=solu[t];
	    	  ST.place_variant(jv);	    
	    	  }
	    	  
	    	  for( is=0;is<29;is++)
	    	  {Log.d(TAG,"Location "+is+" x : "+ST.S[is].O.x+" y : "+ST.S[is].O.y+" loc "+(ST.S[is].O.x-ST.S[is].O.y)*(ST.S[is].O.x-ST.S[is].O.y));}		    	  
	    	  
	    	  // Marks via gew which stones stay active. The loops below turn exactly those into
	    	  // the active set and clear gew again.
	    	  sort_solution();
	    	    	  
	    	  
	    	  for( is=0;is<29;is++)
	    	  ST.S[is].active = false;
	    	  
	    	  for( is=0;is<29;is++)
	    	  if(ST.S[is].gew){ST.S[is].active = true;ST.S[is].gew = false;}
	    	  
	    	  
	    	  
	    	  st="";
		    	  for( is=0;is<29;is++)
				{if(ST.S[is].active){  st = st+is+" , ";}
		    	}
	    	  Log.d(TAG,"Active Stones : "+st);
	    	  
	    	  // Stones left inactive are placed at the variant solutionFound stored in v, so only
	    	  // the sorted-out stones remain for the player.
	    	  ST.back();
	    	  for( is=0;is<29;is++)
		      if(!ST.S[is].active){ jv=ST.S[is].v;  ST.place_variant(jv);}
	    	  
	    	  ST.verb(0);
	    	  
	    	  ST.extreme_location();
	    	  
	    	  if(found)Toast.makeText(getContext(), " Restart done ! , click to start ", Toast.LENGTH_LONG).show();
	    	  readed=true;
	    	  play=true;
	    	  draw_level=true;
	    	  invalidate();
	    	  options_dialog.dismiss(); 
	    		 
		  }
	    });	       
	    
	    
	    View change_btn=options_dialog.findViewById(R.id.btn_5_2);
	    change_btn.setEnabled(true);    
	    ((TextView) change_btn).setText("Choose");
	    change_btn.setOnClickListener(new View.OnClickListener() {	 
	    @Override
	      public void onClick(View v){	       
	    	  int jv,is;
	    	
	    	  // Non-numeric or empty input parses to 0, and the value is clamped. For example, an
	    	  // empty field gives 7 and "20" gives 13. n_task then limits sort_solution.
	    	  n_task = tryParse(eText.getText().toString());
	    	  if(n_task<7) n_task=7;
	    	  if(n_task>13) n_task=13;
	    	  
	    	  for( is=0;is<29;is++)
	    	  ST.S[is].active = false;
	    	  
	    	  ST.S[13].active = true;
	    	  ST.S[14].active = true;
	    	  ST.S[15].active = true;
	    	  ST.S[16].active = true;
	    	  ST.S[17].active = true;
	    	  ST.S[18].active = true;
	    	  ST.S[21].active = true;
	    	  ST.S[22].active = true;
	    	  ST.S[23].active = true;
	    	  ST.S[24].active = true;
	    	  ST.S[27].active = true;
	    	  ST.S[28].active = true;	    	  
	    	
	    	  for( is=0;is<29;is++)
		      if(ST.S[is].active) ST.back(is);	     
	    	  
	    	  ST.extreme_location();
	    	  
	    	  for( is=0;is<29;is++)
		      ST.inside(is);
		      ST.count_placed_stones(0);	 
		      
	    	  Log.d(TAG,"count placed stones : "+ST.n_in);
	    	  
	    	  // check / start solving
	    	  
	    	  search_check();
	    	  
	    	  for(int t=0;t<29;t++)	    	   
	    	  {jv=solu[t];
	    	  ST.place_variant(jv);	    
	    	  }
	    	  
	    	  for( is=0;is<29;is++)
	    	  {Log.d(TAG,"Location "+is+" x : "+ST.S[is].O.x+" y : "+ST.S[is].O.y+" loc "+(ST.S[is].O.x-ST.S[is].O.y)*(ST.S[is].O.x-ST.S[is].O.y));}		    	  
	    	  
	    	  sort_solution();
	    	    	  
	    	  
	    	  for( is=0;is<29;is++)
	    	  ST.S[is].active = false;
	    	  
	    	  for( is=0;is<29;is++)
	    	  if(ST.S[is].gew){ST.S[is].active = true;ST.S[is].gew = false;}
	    	  
	    	  
	    	  
	    	  st="";
		    	  for( is=0;is<29;is++)
				{if(ST.S[is].active){  st = st+is+" , ";}
		    	}
	    	  Log.d(TAG,"Active Stones : "+st);
	    	  
	    	  
	    	  
	    	 
	    	  ST.back();
	    	  for( is=0;is<29;is++)
		      if(!ST.S[is].active){ jv=ST.S[is].v;  ST.place_variant(jv);}
	    	  
	    	  ST.verb(0);
	    	  
	    	  ST.extreme_location();
	    	  
	    	  if(found)Toast.makeText(getContext(), " Restart done ! , click to start ", Toast.LENGTH_LONG).show();
	    	  readed=true;
	    	  play=true;
	    	  draw_level=true;
	    	  invalidate();
	    	  options_dialog.dismiss(); 
	    	  
	    	  		    	 
	    	}
	    });	   
	    
	    
	 
	    
	     View instructions_btn=options_dialog.findViewById(R.id.btn_1_2);
	     // These dialog buttons are disabled, and their click handlers have empty bodies.
	     instructions_btn.setEnabled(false);
	    
		 instructions_btn.setOnClickListener(new View.OnClickListener() {	 
		    @Override
		      public void onClick(View v){	           
		    	  
		  		
		    }
		  });
		 
		 View var_btn=options_dialog.findViewById(R.id.btn_2_1);
		 var_btn.setEnabled(false);
		    
		 var_btn.setOnClickListener(new View.OnClickListener() {	 
		    @Override
		      public void onClick(View v){	           
		    	  
		  		
		    }
		  });
		 
		 View next_btn=options_dialog.findViewById(R.id.btn_3_1);
		 next_btn.setEnabled(false);
		    
		 next_btn.setOnClickListener(new View.OnClickListener() {	 
		    @Override
		      public void onClick(View v){	              
		    	  
		  		
		    }
		  });
		 
		 View pieces_btn=options_dialog.findViewById(R.id.btn_4_1);
		 pieces_btn.setEnabled(false);
		    
		 pieces_btn.setOnClickListener(new View.OnClickListener() {	 
		    @Override
		      public void onClick(View v){	              
		    	  
		  		
		    }
		  });
		
			
		// The Handler is bound to the thread running the constructor. It must exist before
		// start_timing_task, because every timer tick posts through it.
		handler = new Handler();	
		
		Log.d(TAG," var button , x : "+G.cubes[328].x+" y : "+G.cubes[328].y);
		// Screen extents taken from ground cubes 349 and 294, so G.cubes needs at least 350
		// entries. The right offset applies de again on top of the already scaled dxx and dyx: at
		// de=3, (43.5-36)*3 gives 22.
		left= G.cubes[349].tf().x;
		right= G.cubes[294].tf().x+ (int) ((0.5*dxx-0.5*dyx)*de);				
		dx = VIEW_WIDTH-right;
		// dx*13/24 is integer division before rounding. For example, dx=240 gives 130, and with
		// VIEW_HEIGHT 1080 that makes dy=950.
		dy = VIEW_HEIGHT-Math.round((dx*13)/24);
			   
		thread = new Thread();			
		
		player = MediaPlayer.create(context, R.raw.success);
		
		
		mess_title= new Paint();
		tf=Typeface.create("Helvetica",Typeface.BOLD);
		mess_title.setTypeface(tf);
		mess_title.setColor(Color.rgb(0,112,192));
		mess_title.setStyle(Style.FILL);
		mess_title.setTextSize(30*de);
		
		
		

		
		mess= new Paint();
		tf=Typeface.create("Helvetica",Typeface.BOLD);
		mess.setTypeface(tf);
		mess.setColor(Color.rgb(0,112,192));
		mess.setStyle(Style.FILL);
		mess.setTextSize(30*de);
		
		setFocusable(true);
		
		  
		draw_level = true;	
		mnr=0;

		// At de=3 delta equals cu_x's height in pixels; at de=1 it is 50, and otherwise it stays
		// 0. de_y scales by 11/29: a delta of 90 gives 34.
		if(de==3) {delta=(int) (100*de*cu_x.getHeight()/300.0f);}
		if(de==1.0f) delta=50;
		de_x=delta;
		de_y=de_x*11/29;	
		
		shad= new Paint();
		shad.setColor(Color.rgb(250,250,250));
		shad.setStrokeWidth(3);
		shad.setStyle(Style.FILL);
		
		
		border= new Paint();
		border.setColor(Color.DKGRAY);
		border.setStrokeWidth(1*de);
		border.setStyle(Style.STROKE);	
		
		returnIntent= new Intent();
		readed=true;
		
		
		G.set_drawing_type(6);
		
		// The level has to be built and moved before G and ST copy its cube count n and cube array
		// C.
		L.create_box_9_9_3();
		L.move(6);
		
		G.getCubes(L.n,L.C);		
		ST.getCubes(L.n,L.C,1);		
		
		draw_level = false;
	    
		mess.setTextSize(14*de);
		invalidate();		
		
		typ=1;
		
		message =  "PREPARING TASK";
		
		
		// LS1 must be loaded before prepare_next_task, because create_extreme_task indexes it with
		// tasknr.
		create_solution_list();
		
		
		// typ 0 builds variants over timed ticks before the first task. typ 1, the value set just
		// above, prepares a task immediately from stored data.
		if(typ==0)//create variants then wait on start time
		{extreme=false;loop=0;startTimer();}
		if(typ==1)// prepare next task
		{extreme=true;ST.set_extreme_Status(extreme);prepare_next_task();}
		
		// Starts the one-second ticker that clears the touch marker and drives the finishing
		// countdown.
		start_timing_task();
		
		Log.d(TAG," EXTREME : CONSTRUCTOR finished, extreme :  "+extreme);
		
	
	
	}
	
	}
	
	
	
	public void create_solution_list(){
		
		Log.d(TAG," create_solution_list ");
		
		filename="box_9_9_3_solutions";		
		// Replaces LS1 with the deserialized list of solution lines from the raw resource.
		// create_extreme_task reads one entry of this list per task.
		LS1 =  (ArrayList<String>) L.read_ser_data_from_raw(context,filename);
		
		Log.d(TAG," Solutions : "+LS1.size());
		
		
	}
	
	/**
	 * Builds task tnr from one line of LS1. The line is 29 comma-separated entries, each with nine
	 * colon-separated fields: the stone index, three origin values, then five cube ids. Missing
	 * fields throw an index error, and a non-numeric field parses as 0.
	 */
	public void create_extreme_task(int tnr){
		

	    Log.d(TAG," create_extreme_task ");
		
	    String sol_task = LS1.get(tnr);	   
	    String[] task_array = new String [29];	
	    int is = -1,js,x,y,z,x0,y0;		
	    int Ox,Oy,Oz;	
	   
	    for(int k=0;k<29;k++ )
	    task_array = sol_task.split(",");
	    
	    for(int k=0;k<29;k++ ){
	    
	    String[] id_array = task_array[k].split(":");
	    
	    st = "";
	    for(int k1=0;k1<9;k1++ ){
	    	   // js maps fields 4..8 to the stone's cubes 0..4.
	    	   js=k1-4;	    	
	        if(k1==0) {is = tryParse(id_array[k1]);st = st + " " + is;}
	        if(k1==1) {Ox = tryParse(id_array[k1]);st = st + " " + Ox;}
	        if(k1==2) {Oy = tryParse(id_array[k1]);st = st + " " + Oy;}
	        if(k1==3) {Oz = tryParse(id_array[k1]);st = st + " " + Oz;}
	        if(k1>3) {int id = tryParse(id_array[k1]);z=0;
	        // Ids above 2000 are on layer 2 and ids above 1000 on layer 1; the rest of the id is a
	        // row-major index, 11 per row. For example, 1027 gives z=1, y0=2, x0=5, hence y=3,
	        // x=0, and the cube moves by (2,1,1).
	        if(id > 2000) {z=2;id=id-2000;}
			else if(id > 1000) {z=1;id= id-1000;}
			 y0 = id/11;
			 x0 = id-y0*11;
			 y = 5-y0;
			 x = x0-5;			    
			 
			 // Each cube is reset to its origin before the move, so the offsets are absolute, not
			 // added to an earlier position.
			 ST.S[is].C[js].origin();				    
			 ST.S[is].C[js].move(x+2,y-2,z);	
	        }
	       
	    }	
	    
	    }	    
			
		
		
	}
	
	
	/**
	 * Saves freshly generated variants when typ is 0, loads the stored variants on first use when
	 * typ is 1, lays out task tasknr, and then hands over to start_next_task.
	 */
	public void prepare_next_task(){
		
		Log.d(TAG," prepare_next_task ");
		
		// This local shadows the field d and is not used further here.
		dat_saving d = new dat_saving();
		
        if(typ==0)
        {
		Log.d(TAG," variants : "+ST.L1.size());
        filename = "box_9_9_3_variants";
        L.save_data_extern(context, filename, ST.L1);
        }
        
        	        
		// create_extreme_task runs before the stored variant list is loaded. It only positions
		// cubes and does not need ST.L1.
		create_extreme_task(tasknr);
		ST.count_placed_stones(0);			
		
		
		
		if(typ==1){
		
		if(start){
		
		ST.L1.clear();
        filename = "box_9_9_3_variants";
        ST.L1 = (ArrayList<dat_saving>) L.read_ser_data_from_raw(context,filename);
		Log.d(TAG," variants : "+ST.L1.size());
		start=false;
		}
		
		}
		
		
		start_next_task();		
		
	}
	
	
	/**
	 * Resets the task clock, runs the solver on the laid-out stones, keeps the sort_solution picks
	 * active and places every other stone. It then enables play and drawing. The Restart and
	 * Choose buttons repeat this sequence.
	 */
	public void start_next_task(){
		
		Log.d(TAG," start_next_task ");
		
		// time0 is the reference that create_time_message and task_finished subtract from.
		time0 = SystemClock.uptimeMillis(); // time of now
		
		L.set_drawing_type(15);
		int is,jv;
		
		for( is=0;is<29;is++)
		ST.S[is].active = false;
		
		ST.S[13].active = true;
		ST.S[14].active = true;
		ST.S[15].active = true;
		ST.S[16].active = true;
		ST.S[17].active = true;
		ST.S[18].active = true;
		ST.S[21].active = true;
		ST.S[22].active = true;
		ST.S[23].active = true;
		ST.S[24].active = true;
		ST.S[27].active = true;
		ST.S[28].active = true;	    	  
	
		for( is=0;is<29;is++)
		if(ST.S[is].active)ST.back(is);	     
		
		ST.extreme_location();
		
		for( is=0;is<29;is++)
		ST.inside(is);
		ST.count_placed_stones(0);	 
		
		Log.d(TAG,"count placed stones : "+ST.n_in);
		
		// check / start solving
		
		search_check();
    	
		for(int t=0;t<29;t++)	    	       	   
    	{
		// Each solution position is placed in turn before sort_solution measures the stones' O
		// coordinates.
		jv=solu[t];		
		ST.place_variant(jv);	     	    	    	  
    	}
		
		
		for( is=0;is<29;is++)
	    {Log.d(TAG,"Location "+is+" x : "+ST.S[is].O.x+" y : "
	    +ST.S[is].O.y+" loc "+(ST.S[is].O.x-ST.S[is].O.y)
	    *(ST.S[is].O.x-ST.S[is].O.y));}		    	  
	    sort_solution();
		
		for( is=0;is<29;is++)
		ST.S[is].active = false;
		
		for( is=0;is<29;is++)
		if(ST.S[is].gew){ST.S[is].active = true;ST.S[is].gew = false;}	  
		
		st="";
		for( is=0;is<29;is++)
		{if(ST.S[is].active)
			{  st = st+is+" , ";}
		}
		Log.d(TAG,"Active Stones : "+st);
		
		ST.back();
		
		for( is=0;is<29;is++)
		if(!ST.S[is].active){ jv=ST.S[is].v;  ST.place_variant(jv);}
		
		ST.verb(0);
		
		ST.extreme_location();
		
		message=" Game ready!";
		
		if(found)Toast.makeText(getContext(), " Game ready ! , click to start ", Toast.LENGTH_LONG).show();
	    readed=true;
	    play=true;
	    draw_level=true;
	    invalidate();
		
	
	}
	
	
	/**
	 * check is true only while solve runs, so solutionFound takes its recording branch. The time0,
	 * min and sec declared here are locals, so the task clock and display fields stay unchanged.
	 */
	public void search_check(){
		  Log.d(TAG,"search_check started ");
		
		  check=true;
		  ST.count=29;
	    	  Solver solver = new Solver(ST.count,ST.n,ST,false);
	    	  solver.addSolutionListener(this);
	    	  found=false;
	    	  if(create_all)
	    	  for(int is=0;is<29;is++)
	    	  ST.S[is].gew=false;  	  
	    	  
	    	  long time0 = System.currentTimeMillis(); // time of now 	
	    	  Log.d(TAG,"solver start");
	    	  solver.solve(0,L.n,ST.count,time0);	    	
	    	  long time1 = System.currentTimeMillis();	    	  
	    	  // The difference is cast to int before dividing. For example, 135000 ms gives
	    	  // dt=135, logged as 2 min 15 sec.
	    	  int dt = (int) (time1-time0)/1000;
	    	  int min = dt/60;
				if(min>0)
				{
				int sec=dt-min*60;
				Log.d(TAG,time1+" search-time min : "+min+"  / sec : "+sec);
				}
				else
				{int sec =dt;
				Log.d(TAG,"   search-time sec : "+sec);
				}
	    	  check=false;
	    	
	}
	
	 

	   
	 /**
	  * The P0 and Q declared here shadow the fields. A stone hit takes priority; only when no
	  * stone was touched and the game is not over does the ground decide the action.
	  */
	 public void startTouch(int x,int y){	
	
		P3Dint P0 = new P3Dint();	
		P2D Q = new P2D();
		
		button = false;
		options = false;
	
		ST.touched = false;	
		
		
		create_time_message();
	
		if(!button){			
		rot=0;	
		P0=ST.handleActionDown(part,x,y);		
		// The hit result packs the stone index in x, the cube in y and the rotation in z.
		if(ST.touched)	{rot=P0.z;jcube=P0.y;istone=P0.x;}
			
		if(!ST.touched && !game_over)	{
		action = G.handleActionDown(x, y); 
		Log.d(TAG, "G.handleActionDown , action : "+ action+"  istone : "+istone);
		
		
		// Ground codes: 289 switches to drawing the level, 91 opens the options dialog, and 279
		// turns the level. 289 and 279 set button, so the release skips new_up_touch.
		if (action == 289) {
			draw_level=true;
			button = true;
			Toast.makeText(getContext(), "Action 289 : draw_level = true", Toast.LENGTH_SHORT).show();
		}	
		
		if (action == 91) {
			options_dialog.show();}
		
		if(action==279){turn_level();}
		
		if(!button)		
		if (!ST.valid(istone)) { 
		
		
		}
							
		// istone may still hold the stone from an earlier touch, so its mark is cleared even when
		// this touch hit the ground.
		if(!button && istone>-1 && istone<29)	
		{ST.S[istone].gew = false;
		marked = false;}
		}
			
		}
		
	 }
	
	 /**
	  * Drags only when the touch did not hit a button and the remembered stone reports itself as
	  * touched. After each move, ST.inside refreshes that stone's inside state.
	  */
	 public void moveTouch(int x,int y){
				
	 P3Dint pp5 = new P3Dint ();
		
	 cux = x;
	 cuy = y;
	 	
	 // During play the status text is reset to the task number on every move.
	 message = "task "+tasknr;	
	 
	 if(!button)
	 if(istone>-1 && istone<29)	 
	 {if(ST.S[istone].touched)
	  {drag=ST.handleActionMove(istone,x,y);
		
		ST.inside(istone);
	    if(ST.S[istone].dragged)drag=true;}	
	 }
	 }
	 
	 
	 /**
	  * Draws a marker at the release point. The timing task hides it on its second tick, so it
	  * stays visible for about one to two seconds.
	  */
	 public void upTouch(int x,int y){
		
		draw_level = false;
		
		create_time_message();
		
		if(!button){new_up_touch(x,y);}
	    
		
		invalidate();
		spot=true;
		spot_loop=0;
		
		Q_spot.x=x;
		Q_spot.y=y;
		
		
	 }
	 
	 
	

	
	
	
	/**
	 * Handles the variant buttons. typ 0 steps forward while go_on holds, typ 1 steps back, and
	 * typ 2 restarts the search for the selected stone. The parameter shadows the field typ. The
	 * method returns true for each handled type.
	 */
	public boolean new_var_btn_clicked(int typ){
		

		
		Log.d(TAG," var_btn clicked ");
		
		  boolean clicked=false;
		
    	 if(typ==0 && go_on){
    	
    		 button = true;
    		 clicked=true;
     		// When the cursor is still 0, the first variant is shown first and the cursor then
     		// advances. The first forward press therefore ends on the second entry when L0 holds
     		// more than one.
     		if(c==0){
     	        place_variants(0);
     		}
     		
     		
    		if(c<L0.size()){
    		place_variants(1);
    		
    		}
    		
    		invalidate();
    	 }
 		
     	if(typ==1){
     		
     		button = true;
		    clicked=true;
     		if(c>0)
     		place_variants(-1);
    		
     		invalidate();
     	}
     		
		
     	if(typ==2){		  
     		
     		button = true;
    		clicked=true;
    		
     		Log.d(TAG," VAR typ = 2 "); 
     		
     		n_in = ST.count_placed_stones(part);
     		
         	ST.check_verb(istone);	
     		
     		lstone=istone;     	
    		L0.clear();
    		ST.LV.clear();
    		c0 = 0;
     		Log.d(TAG," VAR typ = 2 : count placed stones : "+n_in+" part : "+part+" istone : "+istone); 
     		
     		// Help is offered only while at least two stones are still unplaced; otherwise the
     		// player is told to place the last piece alone.
     		if(n_in<ST.nst-1)    		
     		{ 
     			if(ST.LV.size()>0){
     			c=0;       		
     			if(L0.size()>0)
     			{go_on=true;
     			ST.location(part);
     			Log.d(TAG," GAME CL.up : go_on "+go_on);}
     			
    		
    		
     			else go_on=false;    		
     			if(!go_on){Toast.makeText(getContext(), "3 Sorry, no next piece possible  stone "+lstone+" replaced", Toast.LENGTH_SHORT).show();
     			
     			ST.LV.clear();
     			L0.clear();
    		
     			ST.S[lstone].back();
     			ST.unmark();
     			ST.count_placed_stones(part);
     			            
     			ST.location(part);
     			Log.d(TAG," GAME CL.up : go_on "+go_on);} 
     			
     			}
     		}
     		
     		else Toast.makeText(getContext(), " Last Piece : please place it without help", Toast.LENGTH_SHORT).show();		
     		
     		show_var_btn=false;
     		message="TASK "+tasknr;
     		Log.d(TAG," VAR typ = 2 finished show_var_btn : "+show_var_btn); 
     			
     		}
		
		return clicked;
	}
	
	
	
		/**
		 * Only a release that follows a stone hit is evaluated. The result code from ST decides
		 * the outcome: 1 re-activates the stone and clears the selection, 3 finishes the task, and
		 * 4 marks the stone and remembers it in tstone.
		 */
		public void new_up_touch(int x, int y) {
			
		if(ST.valid(istone) && ST.touched)	{
		Log.d(TAG,"GAMES new_up_touch touch : "+ST.touched);
		switch (ST.handleActionUp(clicking)) {
		
 		case 1:
 			Toast.makeText(getContext(), " Stone replaced! ", Toast.LENGTH_LONG).show();
						
			ST.S[istone].active=true;
			ST.inside(istone);
			ST.touched=false;
			ST.S[istone].unmark();
			marked = false;
			ST.location(part);
			// Parses as istone = -1, which deselects the stone.
			istone =- 1;
			break;
		
		case 2:
			Log.d(TAG,"GAMES play_sound ");			
			break;
		case 3:	
 		task_finished();
 			break;
		case 4:
			marked=true;
			show_group = false;

			if(ST.valid(istone)){
				Log.d(TAG,"GAMES new_up_touch result 4 , Stone : "+istone+" old_in : "+ST.old_in);	
			tstone = istone;
			}
 			break;
 		default:
 			break;
 		}
		
		// Refreshes the level's cube flags after any evaluated release.
		update_level_cubes();
			
		}
		
		
		// task_time is refreshed on every release, whether or not a stone was hit.
		time1 = SystemClock.uptimeMillis();
		task_time=(int)(time1-time0)/1000;
		
		}
	
	
	/**
	 * Builds the clock text from time0. For example, 135 s gives " 2 : 15" and 45 s gives " 45
	 * sec". Seconds are not zero-padded, so 125 s shows " 2 : 5".
	 */
	public void create_time_message(){
		// elapsed time since the task started
		time1 = SystemClock.uptimeMillis();
		task_time=(int)(time1-time0)/1000;	
		
		sec = 0;
		min=task_time/60;
		if(min>0)
		{sec=task_time-min*60;
		st_time = " "+min+" : "+sec;
		}
		else {sec=task_time;		
		st_time = " "+sec+" sec";}
	
	
	}
	
		
		
	/**
	 * The base time is snr times 180 seconds, and each second taken subtracts one. With snr=7,
	 * t=300 scores 960 and t=1500 scores -240.
	 */
	public int levelscore(int t){
		double f=1.0;
		return (int)((snr*60*3-t)*f);
	}
		
	/**
	 * Advances and saves the task index, adds levelscore to the score and shows the gain. Setting
	 * loop12 to 0 starts the timing task's countdown to the next task.
	 */
	public void task_finished(){
		
		finished=true;
		tasknr++;
		save_status();
		
		for(int is=0;is<29;is++)
		ST.S[is].active = false;
				
		task_time=(int)(time1-time0)/1000;
		Log.d(TAG,"TASK FINISHED , Your solving time : "+task_time);
		st=L.create_levelstring_numbers(0,snr,levelnr);
		Log.d(TAG,"LEVEL NUMBERS : "+st);			
		
		st_time="";		
		score = score + levelscore(task_time);	
		st_score = ""+score;	
		if(levelscore(task_time)<0)message = "Score "+levelscore(task_time);
		if(levelscore(task_time)>=0)message = "Score +"+levelscore(task_time);		
		
		
		// solved has 20 slots, so snr must stay below 20 here.
		solved[snr]++;	
		
		
		save_status();		
		
		
		// save_status has just set actual to snr, so snr keeps its value.
		snr=actual;		
		
		
		task_time=0;
		
		ST.finished();
		invalidate();
		
		Log.d(TAG," actual task finished ");			
		
		loop12=0;
		
	
	}
	
	 /**
	  * Ignores input until a task is ready and during the finishing countdown. It always returns
	  * true, so the view consumes every event.
	  */
	 @Override
	 public boolean onTouchEvent(MotionEvent e){	
		
		int i = (int) de;
		
		int x= (int)e.getX();
		int y=(int)e.getY();
					 
		 if(readed && !finished)	{
		if ( e.getAction( ) == MotionEvent.ACTION_DOWN) 
		{
			// The selected stone's origin is recorded before startTouch can change istone.
			if(ST.valid(istone) && !button){
			xe1=ST.S[istone].O.x;
			ye1=ST.S[istone].O.y;
			}
		startTouch(x,y);
		}	
		
		if ( e.getAction( ) == MotionEvent.ACTION_MOVE) 
		{
			moveTouch(x,y);		
		}	
		
		if ( e.getAction( ) == MotionEvent.ACTION_UP)

		{ drag = false;
		
		upTouch(x,y);}}
		
			
		invalidate();
		return true;
	
	
	}
	
	
	 
	 
	 @Override
	 protected void onDraw(Canvas canvas) {
		
		
		super.onDraw(canvas);			
		canvas.drawColor(Color.WHITE);
		
		// Before a task is ready, the main message is centered at 5/12 of the width. Example:
		// width 1920 gives x=800. A view built in portrait has no ground (G null) and draws
		// only the white.
		if(!how_to && !readed && G!=null){
			G.draw(canvas);
			if(draw_level)L.draw(canvas);
		
			
		    if(!draw_level) ST.draw(canvas);	
		    
			mess.setTextSize(30*de);
			canvas.drawText(message,(width/3+width/2)/2,height/2,mess);
		    
		    mess.setTextSize(14*de);
		    canvas.drawText("Score "+st_score, width-95*de,20*de,mess);
		    
		}
	    
	    // Main drawing branch. The level replaces the stones while draw_level is set, and the
	    // texts depend on the play and finished flags.
	    if(readed && !how_to){	    	
	    	G.draw(canvas);
	    	if(draw_level)L.draw(canvas);
	    	if(!draw_level)ST.draw(canvas);
	    	
	    	if(show_var_btn){
				
				// The three variant buttons are centered at 10/36, 6/36 and 2/36 of the width from
				// the right edge. With width 1920 their centers fall at x 1387, 1600 and 1814, and
				// they sit one twelfth of the height above the bottom.
				canvas.drawBitmap(prev,width-width*10/36-red_tetra_i.getWidth()/2,height-height/12-red_tetra_i.getHeight()/2,null);
				canvas.drawBitmap(c_off,width-width*6/36-red_tetra_i.getWidth()/2,height-height/12-red_tetra_i.getHeight()/2,null);
				canvas.drawBitmap(next,width-width*2/36-red_tetra_i.getWidth()/2,height-height/12-red_tetra_i.getHeight()/2,null);
				}
	    			    	
	    	
	    if(!play){
			canvas.drawText("PREPARING ", 10*de,20*de,mess);	
			canvas.drawText("Score "+st_score, width-95*de,20*de,mess);
	    }	
		
		
		if(play && !finished){
			canvas.drawText(message, 10*de,20*de,mess);	
			canvas.drawText(st_time, width-70*de,20*de,mess);
		}	
		
		if(play  && finished){
	     canvas.drawText(message, width-95*de,20*de,mess);			
		}
	    
	    }
//draw spot
	    
      if(spot) {
    	  
      // The marker is a filled circle with an outline, both of radius 8*de.
      canvas.drawCircle(Q_spot.x,Q_spot.y, 8.0f*de, shad);
      canvas.drawCircle(Q_spot.x,Q_spot.y,8.0f*de, border);
      }
    
	 }

	
	/**
	 * Walks the stored solutions and builds a text of the first ST.nst entries of each. Afterwards
	 * the field solu refers to the last stored solution's array.
	 */
	public void check_solutions(){
		
		int j,k; 
		
		for( j=0;j<LS.size();j++){
		  solu=LS.get(j).solu;	  	
		  st="";
		  for( k=0;k<ST.nst;k++)
		  st = st+"  "+solu[k];
		    
		}
	}
	
	
	/**
	 * Solver callback. In check mode it copies each node's variant index into solu and L0, and
	 * stores it in v on the stone that ST.L1 assigns to that variant. It returns true. In
	 * create_all mode it records the stone ids in sol_set, appends the solution to LS, and returns
	 * false.
	 */
	@Override
	public boolean solutionFound(int loop, List solutionNodes) {
		
		int js=0,ts=0,is=-1;
		
		
		if(check){
					
		String st="",sti="";		
		for (Iterator iterator = solutionNodes.iterator(); iterator.hasNext();) 
		{
		Node node = (Node)iterator.next();
     
	    
	    js=node.applicationData;
	    // ts counts nodes, so a solution with more than 29 nodes would overrun solu.
	    solu[ts]=node.applicationData;
	   
	    if(!extreme){
	    L0.add(js);		 
	    dat_saving d=ST.L1.get(js);
		is=d.istone;
		ts++;
		st = st+js+",";
   	    sti = sti + "   "+is;}
	    
	    if(extreme){
		    L0.add(js);		 
		    dat_saving d=ST.L1.get(js);
			is=d.istone;
			ts++;
			st = st+js+",";
	   	    sti = sti + "   "+is;}
	       
	    ST.S[is].v=js;
	    }
	    found=true;
	    Log.d(TAG,"solutionfound : "+st+" -->  solu[t] ");		    
	       st_solution = st;
	       Log.d(TAG,sti);
		    	
	    	  for( is=0;is<29;is++)
	    	  {Log.d(TAG,"Location "+is+" x : "+ST.S[is].O.x+" y : "+ST.S[is].O.y+" loc "+(ST.S[is].O.x-ST.S[is].O.y)*(ST.S[is].O.x-ST.S[is].O.y));}		    	  
	  }
		
		if(create_all){
			
			String st="",sti="";
			for (Iterator iterator = solutionNodes.iterator(); iterator.hasNext();) 
			{
			Node node = (Node)iterator.next();
	     
	    
			solu[ts]=node.applicationData;
			st = st+"   "+node.applicationData;
	    
	    
			dat_saving d=ST.L1.get(node.applicationData);
	   
			sol_set.add(d.istone);
	   	    sti = sti + "   "+d.istone;
			ts++;	    		   
			    
			}
			
			LS.add(new solution_new(solu));
			found=false;
			
		}
	    
		return found;
	}
	
	/**
	 * Chooses the stones that stay active by the square of O.x-O.y. Every stone at 144 or 121 is
	 * taken without limit. Then the passes from 100 down to 25 add stones only while fewer than
	 * n_task are chosen. For example, with three stones at 144, two at 121 and n_task 7, at most
	 * two more are taken from the 100 pass and below.
	 */
	public void sort_solution(){
		
		int is,n1 = n_task;
		int[] loc = new int[29];
		int ns=0;
	    
		for( is=0;is<29;is++)
	 	ST.S[is].gew = false;	 		 
	 		 
	 		 for( is=0;is<29;is++){
	 		 loc[is] = (ST.S[is].O.x-ST.S[is].O.y)*(ST.S[is].O.x-ST.S[is].O.y);	  		 
	 		 if(loc[is]==12*12 && !ST.S[is].gew){ST.S[is].gew = true;ns++;}
	  		 }
	 		   
	 		 for( is=0;is<29;is++){
	 		 loc[is] = (ST.S[is].O.x-ST.S[is].O.y)*(ST.S[is].O.x-ST.S[is].O.y);
	  		 if(loc[is]==11*11 && !ST.S[is].gew){ST.S[is].gew = true;ns++;}
	  		 }
	 		 
	 		 for( is=0;is<29;is++){
		  		 loc[is] = (ST.S[is].O.x-ST.S[is].O.y)*(ST.S[is].O.x-ST.S[is].O.y);
		  		 if(loc[is]==10*10 && !ST.S[is].gew && ns<n1){ST.S[is].gew = true;ns++;}
		  		 }
	  		
	 		 for( is=0;is<29;is++){
		  		 loc[is] = (ST.S[is].O.x-ST.S[is].O.y)*(ST.S[is].O.x-ST.S[is].O.y);
		  		 if(loc[is]==9*9 && !ST.S[is].gew && ns<n1){ST.S[is].gew = true;ns++;}
		  		 }
	  		 
	  		 for( is=0;is<29;is++){
		  		 loc[is] = (ST.S[is].O.x-ST.S[is].O.y)*(ST.S[is].O.x-ST.S[is].O.y);
		  		 if(loc[is]==8*8 && !ST.S[is].gew && ns<n1){ST.S[is].gew = true;ns++;}
		  		 }
	  		 
	  		 for( is=0;is<29;is++){
		  		 loc[is] = (ST.S[is].O.x-ST.S[is].O.y)*(ST.S[is].O.x-ST.S[is].O.y);
		  		 if(loc[is]==7*7 && !ST.S[is].gew && ns<n1){ST.S[is].gew = true;ns++;}
		  		 }
	  		 
	  		 for( is=0;is<29;is++){
		  		 loc[is] = (ST.S[is].O.x-ST.S[is].O.y)*(ST.S[is].O.x-ST.S[is].O.y);
		  		 if(loc[is]==6*6 && !ST.S[is].gew && ns<n1){ST.S[is].gew = true;ns++;}
		  		 }
	  		 
	  		 for( is=0;is<29;is++){
		  		 loc[is] = (ST.S[is].O.x-ST.S[is].O.y)*(ST.S[is].O.x-ST.S[is].O.y);
		  		 if(loc[is]==5*5 && !ST.S[is].gew && ns<n1){ST.S[is].gew = true;ns++;}
		  		 }
	 		
	 		st="";
	 	 	for( is=0;is<29;is++)
			{if(ST.S[is].gew){  st = st+is+" , ";}
	    	}
	 		Log.d(TAG,"Sorted Solution : "+st);	 		
	 		
	 
	 }
	
	/**
	 * Replaces LS with the deserialized list from the raw resource "solu_h_1".
	 */
	public void read_solutions(){	
        String filename="solu_h_1";
		LS.clear();
        LS = (List<solution_new>) L.read_ser_data_from_raw(context,filename);
        Log.d(TAG,"read_LS_Size : "+LS.size());}
	
		
		
		

		/**
		 * up is 1 for next, -1 for previous and 0 to stay. The cursor is clamped to the list: with
		 * three entries and c=2, next leaves c at 2. On an empty list, next sets c to -1, and the
		 * else branch then runs without indexing.
		 */
		public void place_variants(int up){
		
		if(up==1){
		if(c<L0.size()-1) c=c+1; else c=L0.size()-1;}
		if(up==-1){
		if(c>0) c=c-1;else c=0;}
		
		
		// The previously shown variant stone is taken out of the level before the new one is
		// placed.
		if(ST.valid(i_old)){
		ST.S[i_old].inside = false;		
		ST.location(part);
		ST.S[i_old].gew=false;	
		}
		
		
		if(L0.size()>0){
		
		// Shows a one-based position, for example "var 2 of 3" when c is 1.
		message ="var "+(c+1)+" of "+L0.size();
		
		istone=ST.place_variant(L0.get(c));
		ST.S[istone].gew = true;
		
	    i_old = istone;
		}
		
		else {Toast.makeText(context, "1 Sorry, there is no further piece possible!", Toast.LENGTH_LONG).show();
		ST.LV.clear();
		 if(ST.valid(i_old))
		ST.S[i_old].inside = false;		
		ST.location(part);
		show_var_btn=false;}
		
	}
	
	
	/**
	 * Turns the level together with the stones inside it. The stones are first moved by
	 * L.origin(), then turned with the level, then moved back by L.move(6), so they keep their
	 * place relative to the level. Setting button keeps the following release from reaching
	 * new_up_touch.
	 */
	public void turn_level(){
	
	ST.extreme_location();
	
	ST.prepare_turn_inside_stones();	
	P1=L.origin();
	ST.move_inside_stones(P1);
	
	L.turn();
	ST.turn_inside_stones();
	
	P1 = L.move(6);	
	ST.move_inside_stones(P1);
	
	draw_shadow = false;	
	
	
	for(int is=0;is<29;is++)		 
	ST.inside(is);
	
	for(int is=0;is<29;is++)
	if(ST.S[is].inside)ST.S[is].gew = false;
	
	button = true;
	
	Log.d(TAG,"Level turned , button "+button);
	
	}
	
	
	
	
	/**
	 * init_timing must run before schedule, because schedule uses the timing_task it creates. The
	 * first tick fires at once, then every 1000 ms.
	 */
	public void start_timing_task(){
		Log.d(TAG,"start timing task ");
		timing = new Timer();
		init_timing();
		timing.schedule(timing_task, 0, 1000);
		}
	
	
	public void init_timing(){		
		Log.d(TAG,"init timing ");
		
		timing_task = new TimerTask() {
			
			@Override
			public void run() {				
				
				
				// The timer thread only posts, so all view and stone changes run on the Handler's
				// thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
					     
						// On the first tick after a release, spot_loop goes from 0 to 1; on the
						// next, the marker is hidden.
						if(spot_loop==1)spot=false;
						if(spot_loop==0)spot_loop++;
					     if(finished){
					     // The ==5 test comes before the <5 increment. Five ticks raise loop12
					     // from 0 to 5, and the sixth tick prepares the next task and sets loop12
					     // to 6, which ends the countdown.
					     if(loop12==5){				    
						ST.finished();				
						ST.back();
						loop=0;
						loop12++;
						finished=false;
						prepare_next_task();
					    }
					    
					    if(loop12<5){
					    	Log.d(TAG," FINISHING TIMER loop  "+loop12);
					        
					    	loop12++;
					    	}
					   
					    }
					    
					    postInvalidate();
					}
					});
					}};
		}
	
		
	/**
	 * Variant generation ticks start after 100 ms and repeat every 6000 ms.
	 */
	public void startTimer(){
		 timer = new Timer();
		 initializeTimerTask();
		 timer.schedule(timerTask, 100, 6000);
	}

	public void initializeTimerTask() {
	timerTask = new TimerTask() {
	@Override
	public void run() {
		handler.post(new Runnable() {
		@Override
		public void run() {
					
		// Tick order: loop 0 clears ST.L1, builds block 0 and hides the task (readed false). Loops
		// 1 to 13 each build one block. At loop 13 the same tick also passes the ==14 test, so
		// prepare_next_task runs right after the last block. The next tick, at loop 15, cancels
		// the task.
		if(loop>0 && loop<14){
		L.set_drawing_type(loop+1);
		create_variants(loop);
		message =  "PREPARING "+loop;
		postInvalidate();
		loop++;
		}
		
		if(loop==0){
		ST.L1.clear();
		L.set_drawing_type(loop+1);
		show_group=false;
		create_variants(loop);
		readed=false;
		
		draw_level = true;
		postInvalidate();
		loop++;
		}
			
		if(loop==15){timerTask.cancel();}
			if(loop==14){
			Log.d(TAG,"Create Variants done : "+ST.L1.size()+" variants");
			L.set_drawing_type(loop+1);
			message =  "PREPAIRING "+loop;
			G.set_drawing_type(6);
			postInvalidate();
			prepare_next_task();
			loop++;
			
			}
		
			
		}
		});		
		}};
		}
	
	
	/**
	 * Generates variant blocks through ST.new_exact_var. Loop k from 0 to 11 covers jc =
	 * 10k..10k+9, loop 12 covers 120..139 and loop 13 covers 130..144, all inclusive. Any other
	 * value generates nothing.
	 */
	public void create_variants(int start_loop){
		int js,is;		
		
		Log.d(TAG,"Create variants , loop "+start_loop);
		
		int j0=0,j1=0;
		
		boolean flag = false;
		
		// This writes the task clock field. start_next_task sets it again when the next task
		// starts.
		time0 = SystemClock.uptimeMillis(); 
		
		if(start_loop==0)
		{j0=0;j1=9;flag=true;}	
		if(start_loop==1)
		{j0=10;j1=19;flag=true;}	
		if(start_loop==2)
		{j0=20;j1=29;flag=true;}	
		if(start_loop==3)
		{j0=30;j1=39;flag=true;}
		if(start_loop==4)
		{j0=40;j1=49;flag=true;}
		if(start_loop==5)
		{j0=50;j1=59;flag=true;}
		if(start_loop==6)
		{j0=60;j1=69;flag=true;}
		if(start_loop==7)
		{j0=70;j1=79;flag=true;}
		if(start_loop==8)
		{j0=80;j1=89;flag=true;}
		if(start_loop==9)
		{j0=90;j1=99;flag=true;}
		if(start_loop==10)
		{j0=100;j1=109;flag=true;}
		if(start_loop==11)
		{j0=110;j1=119;flag=true;}
		if(start_loop==12)
		{j0=120;j1=139;flag=true;}
		if(start_loop==13)
		{j0=130;j1=144;flag=true;}
		
		if(flag){
		for(int jc=j0;jc<=j1;jc++){
		
		ST.new_exact_var(jc);
		
		
				
		// After each generated variant, all 29 stones and their five cubes are marked outside,
		// reset to their origin and moved to z=-20.
		for( is=0;is<29;is++){
	    ST.S[is].inside = false;	    
		for( js=0;js<5;js++)ST.S[is].C[js].inside = false;	
		ST.S[is].origin();
		ST.S[is].move(0, 0,-20);
	    }		
		
		}	
		
		}
		
		
		
		time1 = SystemClock.uptimeMillis();
		
	}
	
	
	/**
	 * Runs only while not every stone is placed. It clears the stone and mark flags on the first
	 * 145 CL entries, calls ST.verb(0), and copies the stone flags onto the level's first L.n
	 * cubes.
	 */
	public void update_level_cubes(){
	
		int is,kc,ks=0;	
		
				
		if(ST.n_in<ST.nst)
	    {
	    
	    for( kc=0;kc<145;kc++){	     	 
	    	ST.CL[kc].stone=false;	    
	    	ST.CL[kc].mark=false;	 
	    }
	    
	    ST.verb(0);
	    
	    for( is=0;is<L.n;is++){
	    L.C[is].stone = ST.CL[is].stone;
	    }
	    
	    ks=0;
	    for( is=0;is<L.n;is++){
		    if(ST.CL[is].stone)ks++;}
	    
	    Log.d(TAG,"update_level_cubes , LEVEL : cubes inside "+ks);	

	    
	    }	
	  
	    
	}
	
	/**
	 * Picks the German text when la is 0 and the English one otherwise. It also stores the result
	 * in the shared field st.
	 */
	public String get_text(String st_de,String st_en){
		
		if(la==0)st=st_de;
		else st=st_en;
		
		return st;
	}
	

	/**
	 * Closing the dialog releases the sound, dismisses options, stops both timer tasks and
	 * finishes the host. The context must be an Activity, or the cast throws.
	 */
	public void game_over_dialog(){
		
		  AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

       // Setting Dialog Title
       alertDialog.setTitle("GAME OVER !");

       // Setting Dialog Message
       alertDialog.setMessage("You solved 10 tasks. Increase your score and try again!");

       // Setting Positive "Yes" Button
       alertDialog.setPositiveButton("Close Dialog", new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int which) {
        	
           if(player!=null)player.release();
        	
   			options_dialog.dismiss();
   			if(timerTask!=null) timerTask.cancel();
   			if(timing_task!=null) timing_task.cancel();		
   			// Getting context of current activity
   	        Activity activity = (Activity) getContext();
   		   	activity.finish();
           }
           });
       // Showing Alert Message
       alertDialog.show();
		
	}
	
	
	/**
	 * In import mode it returns RESULT_OK with the type and filebody extras, starts
	 * Penta_Activity, and finishes without asking. Otherwise it asks for confirmation first.
	 */
	public void finishHandler(){		
		if(importing){	   		   	
	        returnIntent.putExtra("typ","importing");    
	        returnIntent.putExtra("filename",filebody);   
	   	  Activity activity = (Activity) getContext();
	         activity.setResult(Activity.RESULT_OK,returnIntent);  
	         
	        Intent i2 = new Intent(context,Penta_Activity.class);   
	        activity.startActivity(i2);    
	        
			if(player!=null)player.release();
	   	    
			if(timing_task!=null) timing_task.cancel();        
	    	       
	     activity.finish();}	
	   	if(!importing){
	   	AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
	    // Setting Dialog Title
	    alertDialog.setTitle("Leave application?");
	    // Setting Dialog Message
	    alertDialog.setMessage("Are you sure you want to leave the application?");
	    // Setting Negative "NO" Button
	    alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	        dialog.cancel();
	        }
	    });
	 
	    // Setting Positive "Yes" Button
	    alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	        Intent i2 = new Intent(context,Penta_Activity.class);      
	        startActivity(i2,test);
	        dialog.cancel();
			if(player!=null)player.release();
	   	    
	    	if(timing_task!=null) timing_task.cancel();        
	        Activity activity = (Activity) getContext();     
	     
	      activity.finish();
	        }

	        // The two-argument call in the YES handler binds to this private method of the
	        // listener, whose body is empty.
	        private void startActivity(Intent i2, boolean test) {}
	    });
	 
	    // Showing Alert Message
	    alertDialog.show();	
	   	
	   	}
}	
	
	
	
	
	
	
	/**
	 * Stores tasknr for slots below 9 and writes tasks[0..8] as comma-separated text, along with
	 * score, name, solved text and last slot. Status rises with the score: 2500 passes the >1000
	 * and >2000 tests and is saved as "3". A score of 1000 or less leaves status unchanged. commit
	 * writes synchronously.
	 */
	public void save_status(){
		
		 if(snr<9) tasks[snr] = tasknr;	
		 st_task = ""+tasks[0]+","+tasks[1]+","+tasks[2]+","+tasks[3]+","+tasks[4]+
		 ","+tasks[5]+","+tasks[6]+","+tasks[7]+","+tasks[8];
		 
		 SharedPreferences settings  = context.getSharedPreferences("test_user_26", 0);	 
		 
		 SharedPreferences.Editor editor = settings.edit();
		 actual = snr;
		 st_last = ""+actual;
		 st_score = ""+score;
		 
		 editor.putString("task_nr1", st_task);	 
		 editor.putString("score", st_score);
		 editor.putString("name", st_name);
		 editor.putString("solved", st_solve);
		 editor.putString("last", st_last);
		 Log.d(TAG,"save status done "+st_task);
		 if(score>1000)status=2;
		 if(score>2000)status=3;
		 if(score>3000)status=4;
		 if(score>10000)status=5;
		 String st_stat=""+status;		 
		 editor.putString("main_status", st_stat);
		 editor.commit();
	
	 }
	
	
	
	 /**
	  * Returns 0 for any text Integer.parseInt rejects, including null, an empty string and values
	  * beyond the int range.
	  */
	 public static Integer tryParse(String text) {
		  try {
		    return Integer.parseInt(text);
		  } catch (NumberFormatException e) {
		    return 0;
		  }
		}
	 
	 /**
	  * Restores progress from the preferences file save_status writes. Missing score and last
	  * entries default to 0, and a missing name to empty. The task text must not hold more than 20
	  * entries, the size of tasks.
	  */
	 public void read_status(){
		 
		   SharedPreferences settings  = context.getSharedPreferences("test_user_26", 0);	
		   
		   if(settings != null){
		   
		   	   if(settings.getString("task_nr1", null)!=null){	
		 	   st_task = settings.getString("task_nr1", null);
		 	   st_tasks = st_task.split(",");		 	   
		 	   for(int j=0;j<st_tasks.length;j++)
		 	   tasks[j] = tryParse(st_tasks[j]);	
		 	   // snr is still its initial 7 here, so tasknr comes from slot 7.
		 	   tasknr = tasks[snr];
		 	   }
		   
		   	   if(settings.getString("solved", null)!=null){				 	   
		 	   st_solve = settings.getString("solved", null);
		 	   st_solved = st_task.split(",");
		 	   for(int j=0;j<st_solved.length;j++)
		 	   solved[j] = tryParse(st_solved[j]);
		 	   }
		   
		   	   if(settings.getString("score", null)!=null){		 		 	   
		 	   
		 	   st_score = settings.getString("score", null);
		 	   score = tryParse(st_score);
		 	   }
		 	   else {score=0;st_score=""+score;}
		   
		   	   if(settings.getString("last", null)!=null){				 	   
		 	   st_last = settings.getString("last", null);
		 	   actual = tryParse(st_last);
		 	   Log.d(TAG,"read status : actual task type: "+actual);		 	 
		 	   }
		   
		   	else {actual=0;st_last=""+actual;}
		   
		   if(settings.getString("name", null)!=null){		   
		   st_name = settings.getString("name", null);	
		   }
		   else {st_name="";}	
		   }
		   else Log.d(TAG,"read status settings NULL ");
		   	 
	 }
	 
	 /**
	  * Reports native and Java heap figures in MB with two decimals. The Runtime values are
	  * divided as longs before formatting, so 12.7 MB shows as "12.00".
	  */
	 public String logHeap() {
	     Double allocated = new Double(Debug.getNativeHeapAllocatedSize())/new Double((1048576));
	     Double available = new Double(Debug.getNativeHeapSize())/1048576.0;
	     Double free = new Double(Debug.getNativeHeapFreeSize())/1048576.0;
	     DecimalFormat df = new DecimalFormat();
	     df.setMaximumFractionDigits(2);
	     df.setMinimumFractionDigits(2);

	    
	     Log.d(TAG,"GAMEVIEW native: allocated: " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free)");   
	     Log.d(TAG,"GAMEVIEW memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory()/1048576)) + "MB of " + df.format(new Double(Runtime.getRuntime().maxMemory()/1048576))+ "MB (" + df.format(new Double(Runtime.getRuntime().freeMemory()/1048576)) +"MB free)");
	     Log.d(TAG,"GAMEVIEW   MEMORY "+((Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory())/1024)+" kb");
	     return "Memory "+ df.format(new Double(Runtime.getRuntime().maxMemory()/1048576))+ " MB";
	    }
	 
	 
	
	 
	 /**
	  * Cancelling timing_task stops the marker clearing and the finishing countdown. game_over
	  * makes startTouch ignore ground actions.
	  */
	 public void score_finish(){
		 
		 Log.d(TAG,"score finished ! ");	
		 
		 timing_task.cancel();
		 message = "GAME OVER";
		 game_over=true;					
		 postInvalidate();
		 Toast.makeText(context, "GAME OVER , Increase your score and retry!", Toast.LENGTH_LONG).show();
	 }
	 /**
	  * Saving before rereading means read_status reloads the values just written, and then
	  * finishHandler runs.
	  */
	 public void finish(){
		 save_status();
		 read_status();
		 finishHandler();		 
	 }
	 
	 /**
	  * Puts the used Java heap in KB into message_1.
	  */
	 public void print_used_memory(){
		// get the Runtime object
			final Runtime runtime = Runtime.getRuntime();
			int kb = 1024;
			 
			// used memory in kb
			message_1 = (runtime.totalMemory() - runtime.freeMemory())/kb+" kb";
	 }
	 
	 /**
	  * Reads the named file from the "penta" folder on external storage. Each line is appended to
	  * LS1 and to the result without line breaks. A missing or unreadable file is logged and
	  * returns the text read so far, which is empty when opening failed.
	  */
	 public String read_from_text_file(Context context,String key){
        String ret = "";
        File rootpath = new File(Environment.getExternalStorageDirectory(),DNAME);
        File myFile = new File(rootpath, key);
        try {
          FileInputStream fIn = new FileInputStream(myFile);
          if(fIn != null){
          BufferedReader myReader = new BufferedReader(
                  new InputStreamReader(fIn));
          StringBuilder stringBuilder = new StringBuilder();
          
          String aDataRow;
          while ((aDataRow = myReader.readLine()) != null) {
            stringBuilder.append(aDataRow);
            LS1.add(aDataRow);
          }
          fIn.close();
          ret = stringBuilder.toString();
          }
          
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }
        return ret;
    }

}
