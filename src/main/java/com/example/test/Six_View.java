/*
 * Runs a touch-driven Android puzzle view in which the player puts stones of five cubes into a
 * three-layer level, turning, stepping and dragging them until every stone is placed. The
 * constructor, in landscape only, loads bitmaps, sizes the drawing by screen density, builds the
 * ground, level and stone sets, restores progress from shared preferences and starts a one-second
 * timing task. That task loads the level list, builds the level for levelnr and starts a
 * two-second preparation timer, which computes stone variants in seven batches and then opens
 * play. Touches pass through startTouch, moveTouch and upTouch, which share the selected stone
 * istone, the group part and the mode flags show_group, show_help_panel and show_var_btn; these
 * flags also decide what onDraw paints. A Solver reports back through solutionFound to list
 * placements, and task_finished, together with the timing task's countdown, moves on to the next
 * level.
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
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bravoto.penta.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Six_View extends View  implements SolutionListener{
	
	private static final String DNAME = "penta";
	static final int READ_BLOCK_SIZE = 100;
	private static final String TAG = "MyActivity";
	
	public Context context;
	
	Bitmap c_play,c_level,c_inside,c_info,c_field,c_action,cu_x,cu_y,cu_z,c_on,c_off,t_cube,tetra_i,tetra_l_flat,tetra_l_3d,tetra_t,tetra_z,tetra_3d,
	red_tetra_i,red_tetra_l_flat,red_tetra_l_3d,red_tetra_t,red_tetra_z,red_tetra_3d,yellow_tetra_i,yellow_tetra_l,yellow_tetra_t,yellow_tetra_z,
	yellow_tetra_3d,rot_x,rot_y,rot_z,move_pos_x,move_neg_x,move_pos_y,move_neg_y,groups,rot_all,flat_green,flat_blue,flat_yellow,flat_red,next,
	prev,choose;
	/**
	 * Shared image table handed to every Stones, Stone, Cube, Level and ground object; slots 11
	 * and 12 both hold t_cube.
	 */
	Bitmap[] bitmaps=new Bitmap[17];
	String message="";
	String message_title="";
	String message_1="";
	String message_2="";
	String message_3="";
	String message_4="";
	String control="";
	String filename="";
	String st="";
	String stlevel="";
	String report="";
	String st_ram="",st_solve="";
	String[] st_tasks=new String[20]; 
	String[] st_solved=new String[20]; 
	
	/**
	 * Drawing size handed to every model object; the constructor replaces these defaults with a
	 * pair chosen by screen density.
	 */
	int w0=1800,h0=600;
	int cux,cuy;
	int mx,my;
	/**
	 * loop counts the preparation timer's steps (0 to 8) and also shifts the start hint's group
	 * icon in onDraw; loop12 counts timing ticks after a solved level.
	 */
	int loop,loop12,loop31;
	int la=0;
	int part=11,pic=0;
	Float x1,y1;
	int x0,y0;
	int xe1,ye1,xe2,ye2;
	int edge,rot;
	/**
	 * istone is the selected stone, -1 or out of range when none, tested with ST.valid; lstone
	 * keeps the stone accepted last in variant mode, i_old the stone currently showing a variant,
	 * n_in the count of placed stones.
	 */
	int istone=0,lstone=-1,tstone=-1,i_old=-1,n_in=0,old_n_in;
	/**
	 * Holds the variant indices of the latest solver result, in node order.
	 */
	int[] solu=new int[29];
	int[] solu_stones=new int[29];
	/**
	 * Saved as a comma list under task_nr1; slot 7 carries levelnr from one launch to the next.
	 */
	int[] tasks=new int[20];
	int[] solved=new int[20];
	boolean[][] exists_11,exists_9;
	
	/**
	 * Mode flags shared by touch handling, both timers and onDraw: readed means a task is
	 * playable, finished that a solve is being shown, and show_group, show_help_panel and
	 * show_var_btn choose which bottom row is drawn and hit-tested.
	 */
	boolean start=true,play=false,draw_level=false,draw_shadow=false,show_var_btn=false,var=false,edit=false,drag=false,marked=false,clicked=false,
			create_all=false,check=false,found=false,button=false,prepared=false,readed=false,flag=false,how_to=false,go_on=true,
			sound=true,clicking=false,draw_cone=false,swap=false,finished=false,options_first=true,options_flag=false,success=false,test=false,
			feedback=false,timer_12_finished=false,show_group=false,new_test=false,flat=false,show_help_panel=false,prepare=false,
			completed=false,done=false,spot=false,pentris=false,up=false,test_file_dialog=false,importing=false,solvable=false,start_task=false,
			create=false,starting=false,only=false;
	/**
	 * c is the position in variants shown by the variant buttons; group (0 to 2) picks which eight
	 * of the 24 turn variants the help panel offers; action is the last code from the ground's
	 * touch handler.
	 */
	int j_sol,c,c0,cj,gr,min,sec,status,hint=0,group=0,action=-1,loop_12=0,loop_13=0,starting_loop=0;
	int score=0,dg=0,spot_loop=0,sol_count=0;
	/**
	 * time0 marks the task start in uptime milliseconds; create_time_message measures the task
	 * time from it.
	 */
	long time0,time1,time_start=0,time_end=0,presstime;
	String time="",st_task="",st_time="",st_score="",levelstring="";
	public int mnr=0,lnr=1;
	/**
	 * levelnr indexes ten_point_level and is the number saved in task slot 7.
	 */
	int snr=4,levelnr=1,l_nr=0,last_level=1;
	int tasknr=10,index=0,ns=0,task_time=0,delta=0,de_x=0,de_y=0,click=0,instr=0,task_loop=0;
	Bitmap picture;
	Random rand=new Random();
	HashSet     sol_set=new HashSet();
	HashSet     set_0=new HashSet();
	HashSet     set_1=new HashSet();
	HashSet     set_2=new HashSet();
	HashSet     s0=new HashSet();
	HashSet     set_10=new HashSet();
	
	/**
	 * Screen size in pixels, read in the constructor; all button places are fractions of these.
	 */
	int width=100,height=100,solution_count=0;
	float de;
	/**
	 * Screen offset of one unit step along x, y and z, scaled by density; at de=3 an x step is
	 * (87, 33), a y step (72, -39) and a z step (0, -99).
	 */
	double dxx,dxy,dyx,dyy,dzx,dzy;
	int VIEW_HEIGHT=0,VIEW_WIDTH=0;
	
	boolean leveltest=false;
	int level_loop=0;
	
	public New_Task T;  
	public Level L;
	public Level_data LD;
	dat_saving savedState;
	public Shadow shadow;
	public Cube C0,CB;
	public Cube Cone,CL;
    public Six_Ground G;
	public Stone S0,S1,SX,SY,SZ;
	public Stones ST;
	P3D point3D;
	P2D drawPos,Q_spot;
	P2D point1,star,end;
	P3Dint point0;
	P3Dint[] P30;
	int jcube,jmax,jmin;
	
	New_P3Dint[] P10_new;
	P3Dint[] points,points5,points11,points10;
	myUtils utils;
	List<Integer> ind;
	/**
	 * Variant indices that passed check_variants, paged through by c.
	 */
	ArrayList<Integer> variants;
	ArrayList<Level_data> Levels;
	/**
	 * Level list read from a raw resource; each entry is an array of ten grid points giving one
	 * layer of the level.
	 */
	ArrayList ten_point_level;
	ArrayList<ItemDetails> results;
	ItemDetails item;
	List<solution_new> solutions;
	/**
	 * Pairs of grid-id sets, each stored with its three quarter turns, which
	 * new_check_placed_stones compares against the placed stones.
	 */
	List<Four_solution> fourSolutions;
	SimpleAdapter adapter;
		
	/**
	 * timing ticks every second for the life of the view; timer drives the two-second preparation
	 * of each level.
	 */
	Timer timer,finishing,timing;
	TimerTask timerTask,finishing_task,timing_task;
	/**
	 * Posts timer work to the UI thread, since Timer callbacks run on their own thread.
	 */
	Handler handler;
	int left,right,dx,dy;
	public Thread thread;
	MediaPlayer player;
	Paint mess_title,mess,shad,border;
	Typeface tf;
	/**
	 * Hit areas of the bottom button row: buttons 1 to 6 move with show_group, buttons 7 to 9 keep
	 * fixed places.
	 */
	Rect groupButton1,groupButton2,groupButton3,groupButton4,groupButton5,groupButton6,groupButton7,groupButton8,groupButton9;

	
	ListView file_listView;
	EditText eText,eText_e,eMessage;
	SharedPreferences.Editor editor;
	SharedPreferences settings ;
	TextView task_text;
	TextView task_title;
	TextView title;
	TextView e_mail_title;
	TextView e_mail_text;
	TextView text;
	ImageView image;
	ImageView itemImage;
	Dialog options_dialog,task_dialog,instructions_dialog;
	Button btn_page;
	View options_close_btn;
	
	Bitmap screenshot;
	Intent returnIntent;
	
	
	/**
	 * Builds everything only in landscape; in portrait the fields keep their defaults and only the
	 * success sound plays.
	 */
	public Six_View(Context context, int hardness) {
		super(context);
		this.context=context;
		snr=4;
		
		if (!feedback&&getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
			
			Log.d(TAG, " FOUR VIEW : CONSTRUCTOR startet snr : "+snr);
			
			// la chooses the German (0) or English (1) text in get_text, by comparing with the
			// device language.
			st="de";
			if (st.equals(Locale.getDefault().getLanguage()))la=0;else la=1;
			
			c_play=BitmapFactory.decodeResource(getResources(), R.drawable.c_play);
			c_level=BitmapFactory.decodeResource(getResources(), R.drawable.c_level);
			c_inside=BitmapFactory.decodeResource(getResources(), R.drawable.c_inside);
			c_info=BitmapFactory.decodeResource(getResources(), R.drawable.c_info);
			c_field=BitmapFactory.decodeResource(getResources(), R.drawable.c_field);
			c_action=BitmapFactory.decodeResource(getResources(), R.drawable.c_action);
			cu_x=BitmapFactory.decodeResource(getResources(), R.drawable.cu_x);
			cu_y=BitmapFactory.decodeResource(getResources(), R.drawable.cu_y);
			cu_z=BitmapFactory.decodeResource(getResources(), R.drawable.cu_z);
			c_on=BitmapFactory.decodeResource(getResources(), R.drawable.c_on);
			c_off=BitmapFactory.decodeResource(getResources(), R.drawable.c_off);
			t_cube=BitmapFactory.decodeResource(getResources(), R.drawable.t_cube);
			
			bitmaps[0]=c_play;bitmaps[1]=c_level;bitmaps[2]=c_inside;bitmaps[3]=c_info;
			bitmaps[4]=c_field;bitmaps[5]=c_action;bitmaps[6]=cu_x;bitmaps[7]=cu_y;
			bitmaps[8]=cu_z;bitmaps[9]=c_on;bitmaps[10]=c_off;bitmaps[11]=t_cube;
			bitmaps[12]=t_cube;bitmaps[13]=flat_green;bitmaps[14]=flat_blue;bitmaps[15]=flat_red;
			bitmaps[16]=flat_yellow;
			
			red_tetra_i=BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_i);
			red_tetra_l_flat=BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_l_flat);
			red_tetra_l_3d=BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_l_3d);
			red_tetra_t=BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_t);
			red_tetra_z=BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_z);
			red_tetra_3d=BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_3d);
			yellow_tetra_i=BitmapFactory.decodeResource(getResources(), R.drawable.yellow_tetra_i);
			yellow_tetra_l=BitmapFactory.decodeResource(getResources(), R.drawable.yellow_tetra_l);
			yellow_tetra_t=BitmapFactory.decodeResource(getResources(), R.drawable.yellow_tetra_t);
			yellow_tetra_z=BitmapFactory.decodeResource(getResources(), R.drawable.yellow_tetra_z);
			yellow_tetra_3d=BitmapFactory.decodeResource(getResources(), R.drawable.yellow_tetra_3d);
			tetra_i=BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_i);
			tetra_l_flat=BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_l_flat);
			tetra_l_3d=BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_l_3d);
			tetra_t=BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_t);
			tetra_z=BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_z);
			tetra_3d=BitmapFactory.decodeResource(getResources(), R.drawable.red_tetra_3d);
			rot_x=BitmapFactory.decodeResource(getResources(), R.drawable.rot_x);
			rot_y=BitmapFactory.decodeResource(getResources(), R.drawable.rot_y);
			rot_z=BitmapFactory.decodeResource(getResources(), R.drawable.rot_z);
			move_pos_x=BitmapFactory.decodeResource(getResources(), R.drawable.move_pos_x);
			move_neg_x=BitmapFactory.decodeResource(getResources(), R.drawable.move_neg_x);
			move_pos_y=BitmapFactory.decodeResource(getResources(), R.drawable.move_pos_y);
			move_neg_y=BitmapFactory.decodeResource(getResources(), R.drawable.move_neg_y);
			groups=BitmapFactory.decodeResource(getResources(), R.drawable.groups);
			rot_all=BitmapFactory.decodeResource(getResources(), R.drawable.rot_all);
			next=BitmapFactory.decodeResource(getResources(), R.drawable.next);
			prev=BitmapFactory.decodeResource(getResources(), R.drawable.prev);
			choose=BitmapFactory.decodeResource(getResources(), R.drawable.rot_all);
			
			de=getResources().getDisplayMetrics().density;
			
			// Each density maps to a fixed drawing size; a density between the listed values, such
			// as 2.625, matches no branch and keeps w0=1800, h0=600 and view sizes of 0.
			if (de>3){w0=2400;h0=666;VIEW_WIDTH=2560;VIEW_HEIGHT=1440;}
			if (de==3){w0=1800;h0=500;VIEW_WIDTH=1920;VIEW_HEIGHT=1080;}
			if (de==2){w0=1200;h0=355;VIEW_WIDTH=1280;VIEW_HEIGHT=768;}
			if (de==1.5){w0=900;h0=250;VIEW_WIDTH=960;VIEW_HEIGHT=540;}
			if (de<1.5){w0=930;h0=255;VIEW_WIDTH=1024;VIEW_HEIGHT=552;}
			
			dxx=29*de;dxy=11*de;dyx=24*de;dyy=-13*de;dzx=0;dzy=-33*de;
			
			DisplayMetrics metrics=context.getResources().getDisplayMetrics();
			width=metrics.widthPixels;
			height=metrics.heightPixels;
			// Offset from a group button's left edge to where the SX and SY previews are drawn;
			// width 1920 gives (320 - 213) / 4 = 26.
			dg=(width/6-width/9)/4;
			
			// Buttons 1 to 6 get their left and right edges from set_group_button_location,
			// buttons 7 to 9 below from fixed fractions; at width 1920 button 7 centres 533 pixels
			// left of the right edge.
			groupButton1=new Rect();groupButton2=new Rect();groupButton3=new Rect();
			groupButton4=new Rect();groupButton5=new Rect();groupButton6=new Rect();
			set_group_button_location();
			Log.d(TAG, "CONSTRUCTOR G6 left : "+groupButton6.left+" right : "+groupButton6.right);
			
			groupButton7=new Rect();
			groupButton7.left=width-width*10/36-red_tetra_i.getWidth()/2;
			groupButton7.right=groupButton7.left+red_tetra_i.getWidth();
			groupButton8=new Rect();
			groupButton8.left=width-width*6/36-red_tetra_i.getWidth()/2;
			groupButton8.right=groupButton8.left+red_tetra_i.getWidth();
			groupButton9=new Rect();
			groupButton9.left=width-width*2/36-red_tetra_i.getWidth()/2;
			groupButton9.right=groupButton9.left+red_tetra_i.getWidth();
			
			// All nine buttons share one row whose centre sits height/12 above the bottom; at
			// height 1080 that centre is at y=990.
			groupButton1.top=height-height/12-red_tetra_i.getHeight()/2;groupButton1.bottom=groupButton1.top+red_tetra_i.getHeight();
			groupButton2.top=height-height/12-red_tetra_i.getHeight()/2;groupButton2.bottom=groupButton2.top+red_tetra_i.getHeight();
			groupButton3.top=height-height/12-red_tetra_i.getHeight()/2;groupButton3.bottom=groupButton3.top+red_tetra_i.getHeight();
			groupButton4.top=height-height/12-red_tetra_i.getHeight()/2;groupButton4.bottom=groupButton4.top+red_tetra_i.getHeight();
			groupButton5.top=height-height/12-red_tetra_i.getHeight()/2;groupButton5.bottom=groupButton5.top+red_tetra_i.getHeight();
			groupButton6.top=height-height/12-red_tetra_i.getHeight()/2;groupButton6.bottom=groupButton6.top+red_tetra_i.getHeight();
			groupButton7.top=height-height/12-red_tetra_i.getHeight()/2;groupButton7.bottom=groupButton7.top+red_tetra_i.getHeight();
			groupButton8.top=height-height/12-red_tetra_i.getHeight()/2;groupButton8.bottom=groupButton8.top+red_tetra_i.getHeight();
			groupButton9.top=height-height/12-red_tetra_i.getHeight()/2;groupButton9.bottom=groupButton9.top+red_tetra_i.getHeight();
			
			ST=new Stones(context,bitmaps,w0,h0,de);
			S0=new Stone(context,8,bitmaps,w0,h0,de);
			S1=new Stone(context,8,bitmaps,w0,h0,de);
			SX=new Stone(context,8,bitmaps,w0,h0,de);
			// SX and SY are redrawn as small animated previews on group buttons 2 and 3 by the
			// timing task; SZ supplies the turned shapes of the help panel.
			SY=new Stone(context,6,bitmaps,w0,h0,de);SY.turn(2);
			SZ=new Stone(context,6,bitmaps,w0,h0,de);SZ.turn(3);
			drawPos=new P2D();
			Q_spot=new P2D();
			point3D=new P3D();
			G=new Six_Ground(context,0,bitmaps,w0,h0,de);
			
			Cone=new Cube(context,0,0,bitmaps,w0,h0,de);
			Cone.origin();Cone.move(3,-12,-1);Cone.setCone(true);Cone.rot=3;
			draw_cone=false;
			
			CL=new Cube(context,0,0,bitmaps,w0,h0,de);
			// CL is marked and stepped round a square border by the timing task, starting at (-2,
			// 2).
			CL.origin();CL.move(-2,2,0);CL.mark=true;
			
			L=new Level(context,snr,lnr,bitmaps,w0,h0,de);
			LD=new Level_data();
			T=new New_Task(0,0,0,0,solu,set_0);
			shadow=new Shadow(w0,h0,de);
			point1=new P2D();
			star=new P2D();
			end=new P2D();
			point0=new P3Dint();
			points=new P3Dint[10];
			points5=new P3Dint[5];
			points11=new P3Dint[10];
			int j;
			for(j=0;j<5;j++)points5[j]=new P3Dint();
			for(j=0;j<10;j++)points[j]=new P3Dint();
			for(j=0;j<10;j++)points11[j]=new P3Dint();
			points10=new P3Dint[10];
			for(int j1=0;j1<10;j1++)points10[j1]=new P3Dint();
			
			utils=new myUtils();
			variants=new ArrayList<>();
			solutions=new ArrayList<>();
			fourSolutions=new ArrayList<>();
			handler=new Handler();
			
			// left and right span the ground between two of its cubes; dx is the room left to the
			// fixed view width, and dy follows the 13:24 slope of the y axis.
			left=G.cubes[349].tf().x;
			right=G.cubes[294].tf().x+(int)((0.5*dxx-0.5*dyx)*de);
			dx=VIEW_WIDTH-right;
			dy=VIEW_HEIGHT-Math.round(dx*13/24);
			
			thread=new Thread();
			// A player exists from the start so play_sound has one to release on its first call.
			player=MediaPlayer.create(context, R.raw.success);
			
			mess_title=new Paint();
			tf=Typeface.create("Helvetica", Typeface.BOLD);
			mess_title.setTypeface(tf);
			mess_title.setColor(Color.rgb(0, 112, 192));
			mess_title.setStyle(Paint.Style.FILL);
			mess_title.setTextSize(30*de);
			
			mess=new Paint();
			tf=Typeface.create("Helvetica", Typeface.BOLD);
			mess.setTypeface(tf);
			mess.setColor(Color.rgb(0, 112, 192));
			mess.setStyle(Paint.Style.FILL);
			mess.setTextSize(14*de);
			
			setFocusable(true);
			draw_level=true;
			mnr=0;
			
			// delta is set only for densities 3 and 1 and stays 0 otherwise; de_y keeps the 11:29
			// ratio of dxy to dxx, so delta 50 gives de_y 18 in integer division.
			if (de==3)delta=(int)(100*de*cu_x.getHeight()/300);
			if (de==1)delta=50;
			de_x=delta;
			de_y=de_x*11/29;
			
			shad=new Paint();
			shad.setColor(Color.rgb(250, 250, 250));
			shad.setStrokeWidth(3);
			shad.setStyle(Paint.Style.FILL);
			
			border=new Paint();
			border.setColor(Color.DKGRAY);
			border.setStrokeWidth(de);
			border.setStyle(Paint.Style.STROKE);
			
			for(int k=1;k<9;k++){
				drawPos.x=width/9*k-width/18;
				drawPos.y=height-width/18;
				point3D=utils.retransform_to_3D(drawPos, de);
			}
			
			// Shows a placeholder level while the saved one loads: built by quad_level, copied
			// into ground and stones, with every stone sent back to its start place.
			L.quad_level(1);
			L.move(4);
			G.getCubes(L.n,L.C);
			ST.getCubes(L.n,L.C,l_nr);
			ST.back();
			ST.location(part);
			L.set_drawing_type(11);
			readed=true;play=true;draw_level=true;
			G.set_drawing_type(6);
			L.set_drawing_type(11);
			message="LOADING";
			invalidate();
			
			// Restoring state first gives the timing task the saved levelnr when it builds the
			// first level; starting makes its first ticks load the level list.
			read_status();
			starting=true;
			starting_loop=0;
			start_timing_task();
			returnIntent=new Intent();
			
			Log.d(TAG, " FOUR VIEW : CONSTRUCTOR finished snr : "+snr);
		}
		// Runs in both orientations, outside the landscape block.
		play_sound("success");
	}
	
	
	/**
	 * Hands touches to the three handlers only while a task is playable (readed) and not finished;
	 * every event is consumed and redraws the view.
	 */
	@Override
	public boolean onTouchEvent(android.view.MotionEvent e) {
		
		int x,y,i;
		
		i=(int) de;
		x =(int)e.getX();
		y =(int)e.getY();
		Log.d(TAG, "ON TOUCH EVENT  readed : "+readed);
		
		if (readed&&!finished) {
			
			if (e.getAction()==MotionEvent.ACTION_DOWN) {
				
			
				Log.d(TAG, "ACTION DOWN ");	
			
				// The selected stone's origin is noted before startTouch may select another.
				if(ST.valid(istone)&&!button){ 
					
					xe1=ST.S[istone].O.x; 
					ye1=ST.S[istone].O.y; 
				}	
					
				startTouch(x,y);
				
			}
			
			if (e.getAction()==MotionEvent.ACTION_MOVE) {
				// Moves are ignored while clicking is set.
				if(!clicking)
				moveTouch(x,y);
				
				}
			
			if (e.getAction()==MotionEvent.ACTION_UP) {
								
				drag=false;
				upTouch(x,y);
									 
			};
			
		};
			invalidate();
		return true;
	}

	
	/**
	 * Decides first whether the press hits a bottom button; only if not does it try, in order, a
	 * stone, the shadow handles and the ground's own buttons. button stays set until the release,
	 * so upTouch treats the whole gesture as a button press.
	 */
	public void startTouch(int x, int y) {
		
		P3Dint P0 = new P3Dint(); 
		
		button=false;ST.touched=false;;
		create_time_message();
		set_group_button_location();

		Log.d(TAG, "  START_TOUCH "+x+" , "+y+" G3 clicked : "+groupButton3.contains(x,y));
		
			
			if(groupButton1.contains(x,y))button = true;
			if(groupButton2.contains(x,y))button = true;
			if(groupButton3.contains(x,y))button = true;
			if(groupButton4.contains(x,y))button = true;
			if(groupButton5.contains(x,y))button = true;
			// Button 6 opens group choice only in normal mode; with the help panel or the variant
			// buttons showing it counts as a plain button press.
			if(!show_help_panel&&groupButton6.contains(x,y)&&!show_var_btn){button = true;show_group=true;Log.d(TAG, "  START_TOUCH , G6 clicked , show_group : "+show_group);;}
			if(groupButton7.contains(x,y))button = true;
			if(groupButton8.contains(x,y))button = true;
			if(groupButton9.contains(x,y))button = true;
			
			// While the help panel shows, every press counts as a button, so no stone can be
			// picked.
			if (show_help_panel)button = true;
				
			if(!button){  rot=0; 
				
				
				// The result packs the stone index in x, the touched cube in y and a rotation in
				// z; they are used only when ST.touched was set.
				P0 = ST.handleActionDown(part,x,y);
				if(ST.touched){ 
					
					rot=P0.z; jcube=P0.y; istone=P0.x;
					shadow.init(ST.S[istone], draw_shadow);
					Log.d(TAG, "  START_TOUCH   stone : " + istone+"   touched : "+ST.touched);
				}
			
			// A non-zero x from the shadow means one of its handles was hit, which makes moveTouch
			// step the stone instead of dragging it.
			if(shadow.handleActionDown(x,y).x!=0){play_sound("rotate");shadow.activ=true;}
																		
			if(!ST.touched){
					Log.d(TAG, "startTouch , ST.touched : "+ ST.touched);
					// Only a press on no stone reaches the ground's handler; its codes 289, 91 and
					// 279 show the level, open the options dialog and turn the level.
					action=G.handleActionDown(x,y);
					Log.d(TAG, "G.handleActionDown , action : " + action+ "  istone : "+istone);
					
					if (action==289) {							
							
							Log.d(TAG, "      Button pressed : " );
							if (!finished){draw_level=true;}
							else {
								
									task_finished(0);
								}
							button = true;
						}
					
					if (action==91) {
						
						Log.d(TAG, "G.handleActionDown , action : " + action+ "  istone : "+istone);
						options_dialog.show();
						play_sound("rotate");
					    invalidate();
						button=true;
					}
						
					if (action==279) {												
							turn_level();
							button=true;
							play_sound("rotate");
						}						
					// A press on nothing at all plays the error sound and marks the spot; the
					// timing task hides the mark on its second tick afterwards.
					if (!button&&!ST.valid(istone)&&!show_var_btn&&!shadow.activ){	
						play_sound("error");
						spot=true;
						spot_loop=0;						
						Q_spot.x=x;Q_spot.y=y;
						
						}
			}}						
		
			Log.d(TAG, "startTouch finished , button : "+button+" , show_group : "+show_group);
		
	}
		
	/**
	 * Drags the selected stone with the finger, or, when the press began on a shadow handle, steps
	 * it by the handle's move. A drag sets shadow.activ false, so the two branches never both act
	 * on one move.
	 */
	public void moveTouch(int x,int y) {	
		
		P3Dint P1 = new P3Dint();
		
		cux=x;cuy=y;
		
		if (!button)
		{			
			if(istone>-1&&istone<29){	if (ST.S[istone].touched){	
									
						drag=ST.handleActionMove(istone,x,y);
						shadow.activ=false;
						ST.inside(istone);
						if (ST.S[istone].dragged)drag=true;
						shadow.init(ST.S[istone], draw_shadow);
						draw_shadow=true;
						}}
			
			if(istone>-1&&istone<29){	if (shadow.activ){					
					P1=shadow.handleActionMove(x, y);
					// Only a non-zero x or y step calls checked_move, with the z part passed on as
					// the shadow returned it.
					if(P1.x!=0||P1.y!=0)
					{	Log.d(TAG, " shadow checked_move : "+P1.x+"   "+P1.y);
						ST.checked_move(istone,P1.x,P1.y,P1.z);
						shadow.init(ST.S[istone], draw_shadow);
						draw_shadow=true;play_sound("rotate");
					}
			}}					
			}
	}
	
	
	
	/**
	 * Handles the release in mode order: group choice, help panel, normal stone buttons, variant
	 * buttons, and last the plain stone release in new_up_touch when no button was hit.
	 */
	public void upTouch(int x,int y) {
		int typ=0;
		boolean help_panel_clicked=false;
		
		
		draw_level=false;
		create_time_message();
		
		// All group icons fall back to red; the chosen group gets its yellow icon below.
		tetra_i=red_tetra_i;
		tetra_l_flat=red_tetra_l_flat;
		tetra_l_3d=red_tetra_l_3d;
		tetra_t=red_tetra_t;
		tetra_z=red_tetra_z;
		tetra_3d=red_tetra_3d;
		
		set_group_button_location();
		
		if(show_group&&!show_help_panel&&!show_var_btn){
			Log.d(TAG, "UP TOUCH show_group , "+x+" , "+y+" G6 left : "+groupButton6.left+" right : "+groupButton6.right);

			
			// In group choice, buttons 1 to 6 select groups 11 to 16 and lay out that group's
			// stones with ST.location.
			if(groupButton1.contains(x,y)){part=11;ST.part=part;button=true;tetra_i=yellow_tetra_i;}
			if(groupButton2.contains(x,y)){part=12;ST.part=part;button=true;tetra_l_flat=yellow_tetra_l;loop=0;}
			if(groupButton3.contains(x,y)){part=13;ST.part=part;button=true;tetra_l_3d=yellow_tetra_l;loop=0;}
			if(groupButton4.contains(x,y)){part=14;ST.part=part;button=true;tetra_t=yellow_tetra_t;}
			if(groupButton5.contains(x,y)){part=15;ST.part=part;button=true;tetra_z=yellow_tetra_z;}
			if(groupButton6.contains(x,y)){part=16;ST.part=part;button=true;tetra_3d=yellow_tetra_3d;}
			
			if (button) {ST.location(part);play_sound("rotate");}
			
									
		}
		// Group 13 keeps its yellow icon; any other group resets it and sets loop back to 0.
		if (part==13)tetra_l_3d=yellow_tetra_l;else {
			tetra_l_3d=red_tetra_l_3d;loop=0;
		};
		
		if(!show_group&&show_help_panel&&!show_var_btn){help_panel_clicked=help_panel_click(istone,x,y);}
		
		if(!show_group&&!show_help_panel&&!show_var_btn&&!help_panel_clicked){
			Log.d(TAG, "UP TOUCH NOT show_group , "+x+" , "+y+" G6 left : "+groupButton6.left+" right : "+groupButton6.right);
		
		if(ST.valid(istone)){		
			
			
			// Buttons 2 to 5 step the selected stone by one cell: -x, -y, +y, +x.
			if(groupButton2.contains(x,y)){button=true;up=ST.checked_move(istone,-1,0,0);;shadow.init(ST.S[istone], draw_shadow);play_sound("rotate");}
			if(groupButton3.contains(x,y)){button=true;up=ST.checked_move(istone,0,-1,0);;shadow.init(ST.S[istone], draw_shadow);play_sound("rotate");}
			if(groupButton4.contains(x,y)){button=true;up=ST.checked_move(istone,0,1,0);;shadow.init(ST.S[istone], draw_shadow);play_sound("rotate");}
			if(groupButton5.contains(x,y)){button=true;up=ST.checked_move(istone,1,0,0);;shadow.init(ST.S[istone], draw_shadow);play_sound("rotate");}
			
	        // button is already true for a press that began on any bottom button, so this settling
	        // and counting also runs for buttons 6 to 9, before their own actions below; only
	        // button 1 skips it.
	        if(button){if(!groupButton1.contains(x,y)){
	        	 
	        	if (!ST.no_space) {
	        		// A stone left hanging after a step is lowered one layer at a time until it
	        		// rests, unless checked_move returned true or ST reports no_space.
	        		if(ST.in_air(false, istone ))
	        			{if(!up){	
	        				do{ ST.S[istone].move(0,0,-1);
	        			}while(ST.in_air(false, istone ));}
	        	}}
	        	
	        	
	        	// Comparing the count before and after tells what happened: fewer placed stones
	        	// means the stone left the level (type 1), fewer than nst is progress (type 2),
	        	// nst means solved (type 3). With nst 12 and 11 placed before, 12 now gives type
	        	// 3.
	        	ST.old_in=n_in;
				n_in=ST.count_placed_stones(part);							        	
	        	
	        	if(ST.old_in>n_in){typ=1;}
	        	else {
					
		    		if (n_in<ST.nst) {typ=2;message="Task "+levelnr+" placed " + n_in;}
		    		if (n_in==ST.nst) {typ=3;message="Task "+levelnr+" placed " + n_in;}
		    		}	        	
	        	
	        	switch(typ)			
	        	{
	        	// The stone that left is deselected and its group laid out again.
	        	case(1):
	        		ST.inside(istone);ST.touched=false;
        	    	ST.S[istone].unmark();marked=false;
    	        	part=ST.group[istone];ST.location(part);
    	        	istone=-1;
        			break;
        		case(3):
        			task_finished(0);;
        			break;
        		case(2):
            		
        			break;	        		
        	}	        	
	        	// Type 3 has already played the success sound in task_finished.
	        	if (typ!=3)play_sound("rotate");
	        	
				}
			
	        // Button 1 opens the turn help panel at its first group of eight shapes.
	        if(groupButton1.contains(x,y)){button=true;SZ.update(istone);group=0;show_help_panel=true;Log.d(TAG, "BUTTON : show_help_panel, group : "+group);;play_sound("rotate");}
	       
	        
	        if(groupButton6.contains(x,y)){ST.part=part;button=true;ST.location(part);invalidate();    	
	        Log.d(TAG, "UPTouch , G6 clicked ");
	    	
			}
			
				    
			// Buttons 7 to 9 turn the stone with turn codes 1, 2 and 3; the shadow is rebuilt to
			// follow.
			if(groupButton7.contains(x,y)){button=true;ST.checked_turn(istone, 1);shadow.init(ST.S[istone], draw_shadow);play_sound("rotate");}
				
			if(groupButton8.contains(x,y)){button=true;ST.checked_turn(istone, 2);shadow.init(ST.S[istone], draw_shadow);play_sound("rotate");}
							
			if(groupButton9.contains(x,y)){button=true;ST.checked_turn(istone, 3);shadow.init(ST.S[istone], draw_shadow);play_sound("rotate");}
			
			}}}
		
		Log.d(TAG, "UpTouch show_group "+show_group+" show_help_panel "+show_help_panel+" show_var_btn "+show_var_btn);;
		
		// In variant mode the fixed buttons page back (7), end variant mode (8) and page forward
		// (9).
		if(!show_group&&!show_help_panel&&show_var_btn){
			
			if(groupButton7.contains(x,y)){button=true;new_var_btn_clicked(1);play_sound("rotate");}
			if(groupButton8.contains(x,y)){button=true;new_var_btn_clicked(2);play_sound("rotate");}
			if(groupButton9.contains(x,y)){button=true;new_var_btn_clicked(0);play_sound("rotate");}
		}
		
		
		// G.handleActionUp runs only when the left part holds, because && stops early; a result of
		// 101 keeps swap unchanged.
		if ((!button&&!ST.touched||!marked)&&G.handleActionUp(x,y)!=101) {swap=false;}		
	    if (!button&&!clicking){new_up_touch(x,y);}
        
		invalidate();
	}
	

	/**
	 * Serves the three variant buttons: 0 shows the next variant (only while go_on), 1 the
	 * previous, 2 ends variant mode after checking that some stone still fits at the cell
	 * search_shortest picks; if none fits, the stone just placed is sent back. Returns whether one
	 * of the branches ran.
	 */
	public boolean new_var_btn_clicked(int typ){
		
		boolean clicked=false;
		
		Log.d(TAG, " new_var_btn clicked ");
		
		if(typ==0&&go_on){
			
		play_sound("rotate");button=true;clicked=true;
		Log.d(TAG, " VAR typ = 0 ");
		// From the first variant one click places it and then steps on; at the last,
		// place_variants(1) keeps c there. With three variants and c=0 the view ends on variant 2
		// of 3.
		if(c==0)place_variants(0);
		if(c<variants.size())place_variants(1);	
		
		invalidate();
		}
		
		if(typ==1){
			
		 play_sound("rotate");button=true;clicked=true;	
		 Log.d(TAG, " VAR typ = 1 ");;		 
		 if(c>0)place_variants(-1);

		 invalidate();	
		}
		
		if(typ==2){
			
		 button=true;clicked=true;
		 play_sound("rotate");	
			Log.d(TAG, " VAR typ = 2 ");			
			n_in=ST.count_placed_stones(part);
			ST.check_verb(istone);
			lstone=istone;
			variants.clear();
			ST.LV.clear();
			c0=0;
			ST.LV=search_shortest();
			ST.location(part);i_old=-1;
			Log.d(TAG, " VAR typ = 2 : count placed stones : "+n_in+" part : "+part+" istone : "+istone);; 
			
			// Help continues only while at least two stones are outside the level; with nst 12
			// that means up to 10 placed.
			if(n_in<(ST.nst-1)){
									
                  	if (ST.LV.size()>0){	     
                  	c=0;	
				    check_variants();			
                  	if(variants.size()>0){
                  		go_on=true;
					ST.location(part);
					Log.d(TAG, " GAME CL.up : go_on "+go_on);
                  	}
                  	else go_on=false;
                  	
					if(!go_on)
        			{ 
						Toast.makeText(getContext(),"3 Sorry, no next piece possible  stone " + lstone+" replaced", Toast.LENGTH_SHORT).show();;
						ST.LV.clear();variants.clear();
						ST.S[lstone].back();ST.unmark();ST.count_placed_stones(part);
						ST.location(part);		
						Log.d(TAG, " GAME CL.up : go_on "+go_on);
        			}}}
				else {
					Toast.makeText(getContext()," Last Piece : please place it without help", Toast.LENGTH_SHORT).show();
				}

			// Variant mode ends whether or not the check found a follow-up.
			show_var_btn=false;
			message="TASK "+levelnr;
			Log.d(TAG, " VAR typ = 2 finished show_var_btn : "+show_var_btn);
			ST.S[istone].gew=false;
		}
		
		return clicked;
	}
		
	/**
	 * Finishes a release on a selected, touched stone by the code from ST.handleActionUp: 1 the
	 * stone left the level and is deselected, 2 nothing more, 3 the task is solved, 4 the stone is
	 * marked as the target for the variant search.
	 */
	public void new_up_touch(int x, int y) {
		
		Log.d(TAG, "GAMES new_up_touch , (ST.valid(istone) : " + ST.valid(istone));
		
		if(ST.valid(istone)){
			
			Log.d(TAG, "GAMES new_up__touch startet : ST.touched : "+ ST.touched+" istone : "+istone+" marked : "+ST.marked);
			
			if (ST.touched){
			
				Log.d(TAG, "GAMES new_up_touch touch : "+ST.touched);
			
				int typ=ST.handleActionUp(clicking);

				switch(typ){
				case 1:
					
				    		ST.inside(istone);ST.touched=false;
				    		ST.S[istone].unmark();
				    		part=ST.group[istone];marked=false;ST.location(part);
				    		istone=-1;
				    		break;
				case 2: 
					        Log.d(TAG, "go_on : " + go_on+"  stones inside : "+ST.n_in);	
				    		break;
				case 3:
							task_finished(0); 
							Log.d(TAG, "GAMES new_up_touch result 3 : finished");				
							break;
				case 4:  	
					        marked=true;show_group=false;
					   		if(ST.valid(istone)){
								tstone=istone;
					   			Log.d(TAG, "GAMES new_up_touch result 4 , Stone : "+ istone+" old_in : "+ST.old_in);
					   		};
					   	 	break;
			}
			  	
			  		
		   	if (typ!=3){play_sound("rotate");}
		   		
			// Case 1 set istone to -1, so the shadow is rebuilt only for a stone still selected.
			if(ST.valid(istone)){
			shadow.init(ST.S[istone], draw_shadow);
		    }}	
		}	
	}
		
	 
	/**
	 * Turns the level together with its placed stones: the stones are first shifted by the level's
	 * origin so both turn about the same point, then shifted by the level's new offset. Each
	 * stone's inside flag is recomputed afterwards, and placed stones lose gew.
	 */
	public void turn_level()
	{
		play_sound("rotate");
		ST.location(part);			
		ST.prepare_turn_inside_stones();
		point1=L.origin();ST.move_inside_stones(point1);
		L.turn();
		ST.turn_inside_stones();	
		point1=L.move();ST.move_inside_stones(point1);
		draw_shadow=false;
		for (int is=0;is<29;is++){ST.inside(is);}
		for (int is=0;is<29;is++){if(ST.S[is].inside){ST.S[is].gew=false;}}
		button=true;
		Log.d(TAG, "Level turned , button "+button );
	}
	
	
	/**
	 * Reads a tap on the help panel's strip, the lowest ninth of the screen: the leftmost ninth
	 * cycles group 0, 1, 2, 0; further right it picks one of eight shapes, k = index + 8 * group,
	 * so index 3 in group 2 is variant 19.
	 */
	public boolean help_panel_click(int tstone,int x, int y) {	
	
		P3Dint P0=new P3Dint();
		boolean clicked=false;
		int k;
			
		Log.d(TAG, "help panel CHECK click tstone : "+tstone);
    	         
		if(ST.valid(tstone)){ 
		
	        if(y>height-height/9&&x>width/9) {			
	        		drawPos.x=x;drawPos.y=y;k=SX.detect_button(width, height, group, drawPos,2);k=k+group*8;
	        		Log.d(TAG, "help panel : turn var k "+k+" stone : "+tstone);;
	        		clicked=true;
	        		play_sound("rotate");
	    	        if(ST.valid(tstone)){
	    		// The shape is applied with the stone's place kept: moved to the origin, turned,
	    		// moved back to the saved origin, and checked by checked_turn with code 0; the
	    		// panel then closes and the preparation timer task is cancelled.
	    		P0.x=ST.S[tstone].O.x;P0.y=ST.S[tstone].O.y;P0.z=ST.S[tstone].O.z;
	    			ST.S[tstone].origin();
	    			ST.S[tstone].new_turn_var(k);
	    			ST.S[tstone].move(P0.x,P0.y,P0.z);
	    			
	    			ST.checked_turn(tstone, 0);show_help_panel=false;timerTask.cancel();
	    			invalidate();
	    		}
	        	}
	        
	        if(y>height-height/9&&x<width/9) {group=group+1;if(group==3){group=0;};Log.d(TAG, "help panel BUTTON clicked "+x+" stone : "+tstone+" group : "+group);;clicked=true;play_sound("rotate");invalidate();}

		}	    
			    
	        return clicked;	             
        }
	
	
	/**
	 * Sets the left and right edges of buttons 1 to 6 for the current mode; top and bottom are
	 * fixed in the constructor. Group choice spreads them 6/36 of the width apart, normal mode
	 * 4/36 apart to match the icons onDraw paints, with button 1 centred at width*2/36 in both. At
	 * width 1920 the spacing is 320 or 213 pixels.
	 */
	public void set_group_button_location() {
		
		if(show_group){
				
			groupButton1.left = width-width*34/36-red_tetra_i.getWidth()/2;
			groupButton1.right = groupButton1.left + red_tetra_i.getWidth();
			
			groupButton2.left = width-width*28/36-red_tetra_i.getWidth()/2;
			groupButton2.right = groupButton2.left + red_tetra_i.getWidth();
			
			groupButton3.left = width-width*22/36-red_tetra_i.getWidth()/2;
			groupButton3.right = groupButton3.left + red_tetra_i.getWidth();
			
			groupButton4.left = width-width*16/36-red_tetra_i.getWidth()/2;
			groupButton4.right = groupButton4.left + red_tetra_i.getWidth();
			
			groupButton5.left = width-width*10/36-red_tetra_i.getWidth()/2;
			groupButton5.right = groupButton5.left + red_tetra_i.getWidth();
			
			groupButton6.left = width-width*4/36-red_tetra_i.getWidth()/2;
			groupButton6.right = groupButton6.left + red_tetra_i.getWidth();
		}
				
		else{
			
			groupButton1.left = width-width*34/36-red_tetra_i.getWidth()/2;
			groupButton1.right = groupButton1.left + red_tetra_i.getWidth();
			
			groupButton2.left = width-width*30/36-red_tetra_i.getWidth()/2;
			groupButton2.right = groupButton2.left + red_tetra_i.getWidth();
			
			groupButton3.left = width-width*26/36-red_tetra_i.getWidth()/2;
			groupButton3.right = groupButton3.left + red_tetra_i.getWidth();
			
			groupButton4.left = width-width*22/36-red_tetra_i.getWidth()/2;
			groupButton4.right = groupButton4.left + red_tetra_i.getWidth();
			
			groupButton5.left = width-width*18/36-red_tetra_i.getWidth()/2;
			groupButton5.right = groupButton5.left + red_tetra_i.getWidth();
			
			groupButton6.left = width-width*14/36-red_tetra_i.getWidth()/2;
			groupButton6.right = groupButton6.left + red_tetra_i.getWidth();	
			
		};
		
	}

	
	
	/**
	 * Computes exact variants for one batch of stone indices chosen by start_loop 0 to 6: 0-4,
	 * 5-8, 9-12, 13-16, 17-20, 21-24 and 25-29; any other value does nothing. After each index all
	 * 29 stones are taken out of the level and parked 20 layers down at their origin, so the next
	 * index starts from an empty level.
	 */
	public void create_variants(int start_loop) {
		
		int j0=0,j1=0,jc,js,is;
		boolean flag=false;
		
		Log.d(TAG, "Create variants , loop "+start_loop);
		
		
		if(start_loop==0){j0=0;j1=4;flag=true;}
		if(start_loop==1){j0=5;j1=8;flag=true;}
		if(start_loop==2){j0=9;j1=12;flag=true;}
		if(start_loop==3){j0=13;j1=16;flag=true;}
		if(start_loop==4){j0=17;j1=20;flag=true;}
		if(start_loop==5){j0=21;j1=24;flag=true;}
		if(start_loop==6){j0=25;j1=29;flag=true;}	
		
		if(flag){
		for (jc=j0;jc<=j1;jc++){
			ST.new_exact_var(jc);
			for(is = 0; is < 29; is++){ 
				ST.S[is].inside=false;
				for(js = 0; js <5; js++) {ST.S[is].C[js].inside=false;}
				ST.S[is].origin();
				ST.S[is].move(0, 0, -20);
			}
		}
   }}
	
	/**
	 * Builds the level for levelnr from its ten-point entry and starts the preparation timer. The
	 * ten points are repeated at heights 0, 1 and 2, so entry point 4 becomes items 4, 14 and 24
	 * of the 30-point array. Play stays off (readed false) until the timer's last step calls
	 * start_next_task.
	 */
	public void prepare_next_task() {
		
		int j4;
		
		Log.d(TAG, "prepare next task startet , levelnr : "+levelnr);
		P10_new=(New_P3Dint[]) ten_point_level.get(levelnr); 
		 
		P3Dint[]  P30=new P3Dint[30]; for(int j1=0;j1<30;j1++)P30[j1]=new P3Dint();
		
		for (j4=0;j4<10;j4++){P30[j4].x=P10_new[j4].x;P30[j4].y=P10_new[j4].y;P30[j4].z=0;}
		for (j4=10;j4<20;j4++){P30[j4].x=P10_new[j4-10].x;P30[j4].y=P10_new[j4-10].y;P30[j4].z=1;}
		for (j4=20;j4<30;j4++){P30[j4].x=P10_new[j4-20].x;P30[j4].y=P10_new[j4-20].y;P30[j4].z=2;}
		
		LD.getCubes(29, P30);
		L.get_test_Cubes(LD);
		G.getCubes(L.n,L.C);
		ST.getCubes(L.n, L.C,l_nr);
		
		ST.back();ST.location(part);					
		readed=false;play=false;draw_level=true;
		G.set_drawing_type(3);message="PREPARING";
		ST.back();draw_shadow=true;
		loop=0;
		startTimer();
		
	};
	
	
	/**
	 * Saves progress, then, unless new_test is set, opens play: stones back at their start, time
	 * measured from now, and the score reset to 4000.
	 */
	public void start_next_task() {
		
		Log.d(TAG, "start_next task "+levelnr+" , new_test : "+new_test);
		
	    save_status();
	    go_on=true;
		
		if(!new_test){
	 	Toast.makeText(getContext(), " Game ready : choose a group to start.", Toast.LENGTH_SHORT).show();
	 	play_sound("rotate");
		ST.back();
		draw_shadow=true;
		G.set_drawing_type(6);message="Task "+levelnr;; 	
		readed=true;play=true;draw_level=true;
		invalidate();
		time0=SystemClock.uptimeMillis();
	    score=4000;
		}
		
	};
		
	
	/**
	 * typ 0 ends a solved task: success sound, the time bonus added only when positive, one more
	 * in solved slot 4, and finished set so the timing task moves on. typ 1 loads the next entry,
	 * typ 2 reloads the current one; every call drops the collected solutions and the variant list
	 * L1. With task_time 100 the bonus is 140; at 240 seconds or more nothing is added.
	 */
	public void task_finished(int typ) {
		
		only=false;
		
		Log.d(TAG, "  task finished  ");
		
		if(typ==0){
		    													
	        play_sound("success");				

			Log.d(TAG, "TASK FINISHED , Your solving time : " + task_time);
			if(levelscore(task_time)>0)score=score+levelscore(task_time);
			st_score=""+score;
			Log.d(TAG, "task_finished : "+message+" new score : "+score);
			solved[4]++;
			invalidate();
			
			finished=true;loop12=0;}
	    
	    solutions.clear();
		ST.L1.clear();
		
		
		if(typ==1){levelnr++ ;prepare_next_task();}	        				
	    if(typ==2){prepare_next_task();}
	} 
	
	
	/**
	 * Asks before leaving, and only when feedback is not set; YES releases the sound player,
	 * cancels the one-second task and finishes the hosting activity, which must be an Activity
	 * since getContext is cast to one.
	 */
	public void finishHandler() {
        
		if (!feedback) {
		AlertDialog.Builder alertDialog=    new AlertDialog.Builder(context);
        alertDialog.setTitle("Leave application?");
        alertDialog.setMessage("Are you sure you want to leave the application?");
    
    	alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
           
            
    	});
    	
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {

                Intent i = new Intent(context, Penta_Activity.class);
                startActivity(i,test);
                dialog.cancel();
                if(player!=null)player.release();
    			if(timing_task!=null)timing_task.cancel();
                Activity activity = (Activity) getContext();
                activity.finish();
                
                
            }

			private void startActivity(Intent i, boolean test) {
				
			}
        });
    	
    	alertDialog.show();
		}
    	}

public void finish(){
	finishHandler();
}

	// The view is left (its activity is destroyed, by Exit or Back): its clocks stop with it.
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(timing!=null)timing.cancel();
		if(timer!=null)timer.cancel();
	}

	
	/**
	 * Paints by state: while a task is prepared (readed false) the ground, the level outline or
	 * stones, a large status message and a start hint; once readed, the shadow, the level or
	 * stones, and the bottom row for the current mode. draw_level picks the level outline over the
	 * stones, and with how_to set only the white background is drawn.
	 */
	@Override
   protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawColor(Color .WHITE);
		
		
	if(!how_to)
	{    	    	
		if (!readed)
			{ 
    			G.draw(canvas);
				if(draw_level)L.draw(canvas);if(!draw_level)ST.draw(canvas); 
				                
				mess.setTextSize(30*de);
				canvas.drawText(message, width/2+width/7,height/2+height/4, mess);
				
				mess.setTextSize(14*de);
				canvas.drawText("click this button to start ", width/4,height-height/12, mess);
			    // The group icon slides one 36th of the width left per preparation step: loop 0
			    // centres it 6/36 from the right edge, loop 7 at 13/36.
			    canvas.drawBitmap(groups, width-(loop+6)*width/36-red_tetra_i.getWidth()/2,height-height/12-red_tetra_i.getHeight()/2, null);
			    
			    canvas.drawText("Score "+st_score, width-95*de,20*de, mess);
			   }
			
		if (readed&&!how_to)
		{
		    G.draw(canvas);
		    	if(play&&(draw_shadow))shadow.draw(canvas);	
		    	if(draw_level)L.draw(canvas);if(!draw_level)ST.draw(canvas);
		    	
				// The variant buttons take the slots of buttons 7, 8 and 9.
				if (show_var_btn){		
					
					canvas.drawBitmap(prev, width-width*10/36-red_tetra_i.getWidth()/2,height-height/12-red_tetra_i.getHeight()/2, null);
					canvas.drawBitmap(c_off, width-width*6/36-red_tetra_i.getWidth()/2,height-height/12-red_tetra_i.getHeight()/2, null);
					canvas.drawBitmap(next, width-width*2/36-red_tetra_i.getWidth()/2,height-height/12-red_tetra_i.getHeight()/2, null);
			    }
								
				if (!play)	{
					
					canvas.drawText("PREPARING ", 10*de,20*de, mess);
					canvas.drawText("Score "+st_score, width-95*de,20*de, mess);
				}
				
				// During play the time shows at the top right; after a solve the message takes
				// that place.
				if (play&&!finished)	{canvas.drawText(message,10*de,20*de, mess);canvas.drawText(st_time, width-70*de,20*de, mess);}
				if (play&&finished)	{canvas.drawText(message, width-95*de,20*de, mess);}

				if(play&&show_group&&!show_var_btn){					
									
				canvas.drawBitmap(tetra_i, groupButton1.left,groupButton1.top, null);
				canvas.drawBitmap(tetra_t, groupButton4.left,groupButton4.top, null);
				canvas.drawBitmap(tetra_z, groupButton5.left,groupButton5.top, null);
				canvas.drawBitmap(tetra_3d, groupButton6.left,groupButton6.top, null);
				
				// Group buttons 2 and 3 show the animated SX and SY previews, offset by dg, unless
				// their own group is chosen, in which case the yellow icon shows instead.
				if (part!=12){drawPos.x=groupButton2.left+dg;drawPos.y=groupButton2.top+red_tetra_i.getHeight()/2;SX.new_draw(canvas,width,height,drawPos,0);}
				else  
					canvas.drawBitmap(tetra_l_flat, groupButton2.left,groupButton2.top, null);
				
				
				if (part!=13){drawPos.x=groupButton3.left+dg;drawPos.y=groupButton3.top+red_tetra_i.getHeight()/2;SY.new_draw(canvas,width,height,drawPos,0);}
				else canvas.drawBitmap(tetra_l_3d, groupButton3.left,groupButton3.top, null);			
				}
								
				// These icons use the same fractions as set_group_button_location's normal layout
				// and buttons 7 to 9, so each icon sits over its hit area.
				if(play&&!show_group&&!show_help_panel&&!show_var_btn){	
									
					canvas.drawBitmap(rot_all, width-width*34/36-red_tetra_i.getWidth()/2,height-height/12-red_tetra_i.getHeight()/2, null); 
					canvas.drawBitmap(move_neg_x, width-width*30/36-red_tetra_i.getWidth()/2,height-height/12-red_tetra_i.getHeight()/2, null); 
					canvas.drawBitmap(move_neg_y, width-width*26/36-red_tetra_i.getWidth()/2,height-height/12-red_tetra_i.getHeight()/2, null); 
					canvas.drawBitmap(move_pos_y, width-width*22/36-red_tetra_i.getWidth()/2,height-height/12-red_tetra_i.getHeight()/2, null);
					canvas.drawBitmap(move_pos_x, width-width*18/36-red_tetra_i.getWidth()/2,height-height/12-red_tetra_i.getHeight()/2, null);
					canvas.drawBitmap(groups, width-width*14/36-red_tetra_i.getWidth()/2,height-height/12-red_tetra_i.getHeight()/2, null); 
					canvas.drawBitmap(rot_x, width-width*10/36-red_tetra_i.getWidth()/2,height-height/12-red_tetra_i.getHeight()/2, null); 
					canvas.drawBitmap(rot_y, width-width*6/36-red_tetra_i.getWidth()/2,height-height/12-red_tetra_i.getHeight()/2, null); 
					canvas.drawBitmap(rot_z, width-width*2/36-red_tetra_i.getWidth()/2,height-height/12-red_tetra_i.getHeight()/2, null); 
					
				}
				
				if(show_help_panel&&!show_var_btn){
					canvas.drawBitmap(next, width-width*34/36-red_tetra_i.getWidth()/2,height-height/12-red_tetra_i.getHeight()/2, null); 

					int k,j;
					
					// Eight turned shapes of the current group, labelled 1 to 24 across the three
					// groups; two-digit labels start 4*de further left to stay centred in their
					// circle.
					for (j=0;j<8;j++){
						drawPos.x = width-(30-j*4)*width/36-red_tetra_i.getWidth()/2;drawPos.y=height-height/12-red_tetra_i.getHeight()/2;					
        				k=group*8+j;SZ.draw_turning(canvas, k, width, height, drawPos,red_tetra_i.getHeight()/2);;
        				canvas.drawCircle(drawPos.x-10*de, drawPos.y, 10*de, shad);
        				st=""+(k+1);
        				if(k+1<10)canvas.drawText(st,drawPos.x-13*de,drawPos.y+5*de, mess);else  canvas.drawText(st,drawPos.x-17*de,drawPos.y+5*de, mess); 
						}				
							
						}
				// The miss mark is a filled white circle of radius 8*de with a dark grey outline.
				if(spot){canvas.drawCircle(Q_spot.x, Q_spot.y, 8 * de, shad);
		    	canvas.drawCircle(Q_spot.x, Q_spot.y, 8 * de, border);}
								
				
	        	}
		  
	}
		
	    
	}
	
	
	// OWN SEARCH FUNCTION:
	
	public ArrayList search_at_cube(int j){		
		
		// Solver indices from 29 up stand for cells, those below 29 for stones, so cell j is asked
		// as 29+j; the variants are left in ST.L0 and also returned.
		int jc=29+j;
	
		Solver solver = new Solver(ST.count,ST.n,ST,false);
				
		ST.L0 = solver.get_var(jc);
		
		
		solver.finalize();
		
		Log.d(TAG, "search shortest , variants : " + ST.LV.size() + " cube "+(jc)+" id : "+ST.CL[j].set_id());
		
	
		return ST.L0;
		
		
	}
	
	
	/**
	 * Lets the solver choose a cell with get_shortest and returns that cell's variants; jcube
	 * keeps the cell as an index into ST.CL, so a result of 35 gives jcube 6.
	 */
	public ArrayList search_shortest(){
	
		Solver solver = new Solver(ST.count,ST.n,ST,false);
			  		   	  
			  jcube=solver.get_shortest()-29;
			  ST.L0 = solver.get_var();
			  
		 	 
		   	 solver.finalize();
		   	 
		   	Log.d(TAG, "search shortest , variants : " + ST.LV.size() + " cube "+jcube+" id : "+ST.CL[jcube].set_id());
		
	return ST.L0;
		
	}
	
	
	
	/**
	 * Asks the solver for a solution of the current state with this view as listener;
	 * solutionFound in check mode gathers the variant indices into variants and sets found, which
	 * is returned. gew is cleared on all 29 stones first.
	 */
	public boolean search_check(){		
		
		for(int is=0;is<29;is++){ST.S[is].gew=false;}
		
		check=true; create_all=false; found=false;
		
		Solver solver = new Solver(ST.count,ST.n,ST,false);
		solver.addSolutionListener(this);solver.solve(0,L.n,ST.count,time0);solver.finalize();
		
		return found;
		
	}
	
	
	/**
	 * Runs the solver in collect-all mode: every reported solution is stored in solutions and
	 * found is cleared after each report; typ 1 sets sol_count to 1.
	 */
	public boolean search_all(int start,int typ){		
		
		long time0=0, time1=0;
		for(int is=0;is<29;is++){ST.S[is].gew=false;}
		check=false;found=false;create=true;create_all=true;
		if(typ==1)sol_count=1;
		
		Solver solver = new Solver(ST.count,ST.n,ST,false);
		solver.addSolutionListener(this);solver.solve(0, L.n, ST.nst,time0);solver.finalize();		
		System.out.println("done : found "+found);
		
		
		
		int dt=(int) (time1-time0)/1000;
		int min=dt/60;
		if(min>0){int i=dt-min*60;
		Log.d(TAG, " solutions : "+solutions.size());}
		
		return found;
		
	}
	
		/**
		 * Solver callback; the flags set by the caller decide what happens. Check mode appends
		 * each node's variant index to variants and sets found; create mode writes the indices in
		 * order into solu, so nodes 7, 40 and 3 fill solu[0..2] with 7, 40, 3; create_all then
		 * stores a solution_new built from solu.
		 */
		@Override
	public boolean solutionFound(int loop, List solutionNodes) {
		
		Iterator it=null;
		String sti="";
		int j,ts=0;
		
		dat_saving savedState = new dat_saving();
		
			
		if(check){
			
			for ( it = solutionNodes. iterator(); it. hasNext();){
				
				Node node =(Node) it.next();
				j=node.applicationData;
				solu[ts] = node.applicationData;
				variants.add(j);
				savedState= ST.L1.get(j);
				
			}
		found=true;
		}
		
		if(create){  	
			
			st="";
			for ( it = solutionNodes. iterator(); it. hasNext();){
				
				Node node =(Node) it.next();
				solu[ts] = node.applicationData;
				st=st+"   "+solu[ts];
				savedState= ST.L1.get(node.applicationData);
				sti=sti+"   "+savedState.istone;
				ts++;
			}	
			

		}
		  
		if(create_all){
							
		  solutions.add(new solution_new(solu));
		  
		  found=false;
		
		}
		
		return found;
}
	
	
	
	/**
	 * Starts the view's one-second clock at once (delay 0); it runs until the view is detached or
	 * the app is left.
	 */
	public void start_timing_task() {  
		
		
		Log.d(TAG, "start timing task ");
			
		timing = new Timer();
		init_timing();
		timing.schedule(timing_task,0,1000);		
	}

	
	
	/**
	 * Each tick moves the marker cube and updates the time text on the timer thread, then posts
	 * the rest to the UI thread: the two group previews, the miss mark, the start-up sequence and
	 * the countdown after a solve.
	 */
	public void init_timing() {    
		
		timing_task = new TimerTask() {      					
		public void run() {       
	    	
	    	// the marker cube walks around the board border
	    	if(CL.y==2&&CL.x<6)CL.move(1, 0, 0);
	    	// The checks run in sequence, so at a corner two steps happen in one tick; from (5, 2)
	    	// the cube ends at (6, 1).
	    	if(CL.x==6&&CL.y>-6)CL.move(0, -1, 0);
	    	if(CL.y==-6&&CL.x>-2)CL.move(-1, 0, 0);
	    	if(CL.x==-2&&CL.y<2)CL.move(0, 1, 0);
	    	
	        // The time text stops updating once a task is finished, so the solve time stays shown.
	        if (!finished) {create_time_message();}
	        
		handler.post(new Runnable() {          
	        public void run() {	        	
	        		
	        	// While group 12 is not chosen, the SX preview cycles through stones 3 to 9, one
	        	// per tick, each turned and shifted to fit the button; stone 3 also shifts one
	        	// cell along x.
	        	if(part!=12){
	        		
	        		int is=loop_12+3;
	        		SX.update(is);SX.origin();
	        		
	        		if(is==3||is==5)	{SX.turn(2);SX.turn(2);} 			
	        		if(is==7)	{SX.turn(1);SX.turn(1);} 
	        		if(is==8||is==9)	{SX.turn(2);SX.turn(2);}
	        		if(is==3)SX.move(1,0,0);
	        		
	    			SX.move(-2,2,0);
	    			postInvalidate();	
	    			
	        		if(is<9)loop_12++;else loop_12=0 ;	
	        	}	        		
	
	        	// While group 13 is not chosen, the SY preview likewise cycles eight shapes
	        	// (loop_13 0 to 7) from stones 12 to 18, some with a fixed turn variant.
	        	if(part!=13){
	        		
					if (loop_13==0){
						SY.update(13);
						SY.origin();
						}
					if (loop_13==1){
						SY.update(14);
						SY.origin();
						SY.turn_var("", 4);
						}
					if (loop_13==2){
						SY.update(12);
						SY.origin();
						SY.turn_var("", 15);
						}
					if (loop_13==3){
						SY.update(18);
						SY.origin();
						SY.turn_var("", 4);
					}
					if (loop_13==4){
						SY.update(16);
						SY.origin();
						SY.turn_var("", 4);
						}
					if (loop_13==5){
						SY.update(15);
						SY.origin();
						}
					if (loop_13==6){
						SY.update(17);
						SY.origin();
						}
					if (loop_13==7){
						SY.update(12);
						SY.origin();
						}
						SY.move(-2,2,0);
						postInvalidate();
	
						if (loop_13<7)loop_13++;else loop_13=0 ;
	        			}     			

	        	
	        	if (spot_loop == 1) spot = false;
				if (spot_loop == 0) 
						spot_loop++;
	        	
				
				// Start-up takes three ticks, with the branches tested in this order: tick 1
				// (starting_loop 0) shows the preparing state, tick 2 (1) reads the level list and
				// shows LOADING, tick 3 finds the list, builds the options dialog and the level
				// for levelnr, starts the preparation timer and clears starting.
				if (starting) {   
							    				
					if(ten_point_level!=null){
						
					Log.d(TAG, " timing , loop : " + starting_loop+"  ten_point_level.size : "+ten_point_level.size());
					
					// The dialog is built only now because its task field hint shows the size of
					// the level list.
					create_options_dialog();
					
					// Extreme keeps its task number in the same saved slot and has one task more:
					// a number past the list starts at the first level.
					if(levelnr>=ten_point_level.size())levelnr=0;
					P10_new=(New_P3Dint[]) ten_point_level.get(levelnr); 

					P3Dint[]  P30=new P3Dint[30];
					
					for(int j1=0;j1<30;j1++)P30[j1]=new P3Dint();
					
					int j4;
					for (j4=0;j4<10;j4++){P30[j4].x=P10_new[j4].x;P30[j4].y=P10_new[j4].y;P30[j4].z=0;}
					for (j4=10;j4<20;j4++){P30[j4].x=P10_new[j4-10].x;P30[j4].y=P10_new[j4-10].y;P30[j4].z=1;}
					for (j4=20;j4<30;j4++){P30[j4].x=P10_new[j4-20].x;P30[j4].y=P10_new[j4-20].y;P30[j4].z=2;}

					LD.getCubes(29, P30);
					
			    	L.set_drawing_type(11);
			    	L.get_test_Cubes(LD);
					G.getCubes(L.n,L.C);
					
					ST.getCubes(L.n, L.C,l_nr);ST.back();ST.location(part);
					
					readed=false;play=false;draw_level=true;G.set_drawing_type(3);;L.set_drawing_type(11);
					message="PREPAIRING";
					starting_loop++;starting=false;
					loop=0;
					startTimer();
										
					}
					
					if (starting_loop>1){					
						starting_loop++;
						
						if(ten_point_level==null)Log.d(TAG, " timing , loop : " + starting_loop+"  ten_point_level == null");
						else  Log.d(TAG, " timing , loop : " + starting_loop+"  ten_point_level.size : "+ten_point_level.size());
						}
					
				   	if (starting_loop==1) {
				   		Log.d(TAG, " timing , starting loop : " + starting_loop);
				   		
		    			filename = "new_ten_point_level";
	    				ten_point_level= (ArrayList) L.read_ser_data_from_raw(context, filename);
	        		    message="LOADING";
	        		    starting_loop++;	  
					  }
							
					if (starting_loop==0) {
						Log.d(TAG, " timing , starting loop : " + starting_loop);
						G.set_drawing_type(3);
						readed=false;draw_level=true;show_group=false;
						postInvalidate();starting_loop++;							   		
						}
					}

				if (finished) {
					
					// After a solved level, loop12 counts 0..5 over the following ticks. At 5 the
					// next level is prepared, about six seconds after task_finished; after the last
					// level the list starts again.
					if (loop12==5) {
						Log.d(TAG, " FINISHING TIMER loop  " + loop12);
						ST.finished();ST.back();	
				    	if(levelnr<ten_point_level.size()-1)levelnr++;else{levelnr=0;Toast.makeText(context,"All levels solved! Restart with Task 0!",Toast.LENGTH_LONG).show();}
				    	loop=0;loop12++;finished=false;prepare_next_task();
						}
					if (loop12<5) {
						Log.d(TAG, " FINISHING TIMER loop  " + loop12);
						loop12++;}				
			    	}
				postInvalidate();
			}       

	        		});
}      };}

	
	/**
	 * Starts the preparation timer: first step after 100 ms, then every 2 seconds. Each call makes
	 * a new Timer; its task is cancelled by its own run reaching step 8 or by a pick in the help
	 * panel.
	 */
	public void startTimer() {  
		
		timer = new Timer();
		initializeTimerTask();
		timer.schedule(timerTask,100, 2000);		
	}
	
	/**
	 * Steps the preparation: step 0 clears L1 and computes batch 0, steps 1 to 6 compute their
	 * batches while the level shows a matching drawing type. When step 6 raises loop to 7 the same
	 * run also starts the task, so play begins on the seventh run, about 12 seconds after
	 * startTimer; the next run sees loop 8 and cancels.
	 */
	public void initializeTimerTask() {    
		
		timerTask = new TimerTask() {      					
		public void run() {       
		handler.post(new Runnable() {          
	        public void run() {	        	
	        
	        	
	        	if(loop>0&&loop<7){
	        		create_variants(loop);
	        		readed=false;draw_level=true;L.set_drawing_type(loop);
	        		message="PREPAIRING "+(loop);
	        		postInvalidate();	        		
	        		loop++;
	        		
	        		}
	        	
	        	// A touch sets loop back to 0 (upTouch): once the task has started (readed), that
	        	// ends the preparation instead of starting it again.
	        	if(loop==0&&readed)timerTask.cancel();
	        	if(loop==0&&!readed){ST.L1.clear();create_variants(loop);
	        	 	readed=false;draw_level=true;L.set_drawing_type(loop);
	        	 	message="PREPAIRING "+(loop);
	        		postInvalidate();
	        		loop++;
	        	}
	        	
	        	
	        	
	        	if(loop==8)timerTask.cancel(); 
	        	        		
	        	if(loop==7){ 	
	        		  	
	                Log.d(TAG, "Create Variants done "+ST.L1.size());		                

	                L.set_drawing_type(11);
					G.set_drawing_type(6);					
					readed=true;play=true;draw_level=true;message="PREPAIRING "+(loop);
					postInvalidate();
					start_next_task();
					loop++;
				
	        	}
	        	
	        	
	        	}
	        		});
}      };}
	
		
	/**
	 * Turns the first two stones of a solution into two sets of grid ids, id = 5 + x + (5 - y) *
	 * 11 on an 11 by 11 grid centred at 0, so (0, 0) is 60 and (-5, 5) is 0.
	 */
	public void get_level_structure(int task,int level,int j,solution_new SOL) {
		
		Log.d(TAG, "Get Level Structure " + j);
		
		boolean result = false; 
		solution_new SOLUTION = new solution_new(SOL.solu);
		int is1,is2;
		HashSet set_0x=new HashSet();
		HashSet set_1x=new HashSet();
		
		dat_saving savedState1 = new dat_saving();
		dat_saving savedState2 = new dat_saving();
		
		int jv1=SOLUTION.solu[0]; 		
		savedState1= ST.L1.get(jv1);  
		is1=savedState1.istone;
		
		
		int jv2=SOLUTION.solu[1]; 		
		savedState2=  ST.L1.get(jv2);   
		is2=savedState2.istone;
		
		set_0x.clear();
				    	
		for(int jc=0;jc<5;jc++){ 
			int nr=savedState1.VP[jc];
			set_0x.add(5+L.C[nr].x+(5-L.C[nr].y)*11);				
		}
			
		set_1x.clear();    	
		for(int jc=0;jc<5;jc++){ 					
			int nr=savedState2.VP[jc];
			set_1x.add(5+L.C[nr].x+(5-L.C[nr].y)*11);				
		}
		
		// The pair is kept, with its three quarter turns, only when both stones are below 12 or
		// the second is the first plus 12.
		if((is1<12&&is2<12)||is2==is1+12){result=true;}
		
		if (result) {			
			
			fourSolutions.add(new Four_solution(set_0x,set_1x));
			create_and_add_turned_sets(set_0x,set_1x);
			
			
		}
	}

	
/**
 * Adds the pair turned by 90, 180 and 270 degrees, each turn applied to the previous result. Ids
 * decode to x = id % 11 - 5 and y = 5 - id / 11; (x, y) turns to (-y, x), and both sets are
 * shifted together so the largest x is 4 and the smallest y is -4 before re-encoding. Id 61 is (1,
 * 0) and turns to (0, 1).
 */
public void create_and_add_turned_sets(HashSet set_0x, HashSet set_1x){

		
        Iterator it;
		final int size=5;	
		HashSet set_10 = new HashSet(); 
        HashSet set_11 = new HashSet();
        
        Log.d(TAG, "  create_and_add_turned_sets");
        
		P3Dint[] L=new P3Dint[10];
		P3Dint[] P0=new P3Dint[size];
		P3Dint[] P0_rot=new P3Dint[size];
		P3Dint[] P1=new P3Dint[size];
		P3Dint[] P1_rot=new P3Dint[size];
		
		for(int ii=0; ii <10; ii++) {L[ii]=new P3Dint();}		
		for(int ii=0; ii <size; ii++) {P0[ii]=new P3Dint();P1[ii]=new P3Dint();P0_rot[ii]=new P3Dint();P1_rot[ii]=new P3Dint();}
		
		int id,j=0,x0,x1,y0,y1,x0a,y0a,xmax=-20,ymin=20;		
	
		// Each set is read into five slots in its iteration order.
		for (it = set_0x.iterator(); it.hasNext();) {
			
			id = (Integer) it.next();y0=id/11;x0=id-y0*11;y1=5-y0;x1=x0-5;Log.d(TAG,"set_0 id "+id+" x0  " + x0 +" y0  " + y0 +"   x1  " + x1 +" y1  " + y1 );
			P0[j].x = x1;P0[j].y = y1;
		    j++;
		    }
		
		j=0;
		for (it = set_1x.iterator(); it.hasNext();) {
			
			id = (Integer) it.next();y0=id/11;x0=id-y0*11;y1=5-y0;x1=x0-5;Log.d(TAG,"set_1 id "+id+" x0  " + x0 +" y0  " + y0 +"   x1  " + x1 +" y1  " + y1 );
			P1[j].x = x1;P1[j].y = y1;
			j++;
		}
		
		// LEVEL -  90 degree		
		
		Log.d(TAG,"Level 90 degree ");
		
       	
        for(j=0;j<5;j++){      		
      		L[j].x= -P0[j].y; 
      		L[j].y= P0[j].x;      		
      		} 
        
        for(j=0;j<5;j++){      		
        	
        	L[j+5].x= -P1[j].y; 
        	L[j+5].y= P1[j].x;
      	} 
        
      // shift x/y to 0/0
        
       xmax=-20;ymin=20;  	
       // One shift for both sets keeps the two pieces in place relative to each other; with xmax 1
       // and ymin -2 every point moves by (3, -2).
       for(j=0;j<10;j++){if(L[j].x>xmax)xmax=L[j].x; if(L[j].y<ymin)ymin=L[j].y;}
       int x_shift=4-xmax,y_shift=-4-ymin;
       for(j=0;j<10;j++)	{L[j].x=L[j].x+x_shift;L[j].y=L[j].y+y_shift;}
       
       set_10 = new HashSet(); 
       for(j=0;j<5;j++){set_10.add(L[j].x+5+(5-L[j].y)*11);}
       Log.d(TAG,"set_10 "+ set_10);
      
       set_11 = new HashSet();    
       for(j=5;j<10;j++){set_11.add(L[j].x+5+(5-L[j].y)*11);}
       Log.d(TAG,"set_11 "+ set_11);
      
       // The turned pair is stored beside the original, so a placement matching any of the four
       // turns is recognised.
       fourSolutions.add(new Four_solution(set_10,set_11));
       
       // LEVEL -  180 degree
       
       Log.d(TAG,"Level 180 degree ");
       
         	
         for(j=0;j<10;j++){      		
       		x0a= L[j].x; 
       		y0a= L[j].y;      
       		L[j].x= -y0a; 
                   L[j].y= x0a; 
       		} 
         
         // SHIFT to 0/0
         
        xmax=-20;ymin=20;  	
        for(j=0;j<10;j++){if(L[j].x>xmax)xmax=L[j].x; if(L[j].y<ymin)ymin=L[j].y;}
        x_shift=4-xmax;y_shift=-4-ymin;
        for(j=0;j<10;j++)	{L[j].x=L[j].x+x_shift;L[j].y=L[j].y+y_shift;}
        
        set_10 = new HashSet(); 
        for(j=0;j<5;j++){set_10.add(L[j].x+5+(5-L[j].y)*11);}
        Log.d(TAG,"set_10 "+ set_10);
       
        set_11 = new HashSet();    
        for(j=5;j<10;j++){set_11.add(L[j].x+5+(5-L[j].y)*11);}
        Log.d(TAG,"set_11 "+ set_11);
       
        fourSolutions.add(new Four_solution(set_10,set_11));
        
        Log.d(TAG,"Level 270 degree ");
        
          for(j=0;j<10;j++){      		
        		x0a= L[j].x; 
        		y0a= L[j].y;      
        		L[j].x= -y0a; 
                    L[j].y= x0a; 
        		} 
          
          // SHIFT to 0/0 (again ....)
          
         xmax=-20;ymin=20;  	
         for(j=0;j<10;j++){if(L[j].x>xmax)xmax=L[j].x; if(L[j].y<ymin)ymin=L[j].y;}
         x_shift=4-xmax;y_shift=-4-ymin;
         for(j=0;j<10;j++)	{L[j].x=L[j].x+x_shift;L[j].y=L[j].y+y_shift;}
         
         set_10 = new HashSet(); 
         for(j=0;j<5;j++){set_10.add(L[j].x+5+(5-L[j].y)*11);}
         Log.d(TAG,"set_10 "+ set_10);
        
         set_11 = new HashSet();    
         for(j=5;j<10;j++){set_11.add(L[j].x+5+(5-L[j].y)*11);}
         Log.d(TAG,"set_11 "+ set_11);
        
         fourSolutions.add(new Four_solution(set_10,set_11));         
        	
        
		Log.d(TAG,"LS1 size : "+ fourSolutions.size());

}


	
	/**
	 * Collects the grid ids of all cubes of placed stones and returns false when one set of any
	 * stored pair contains them all, true otherwise. With no stone placed the id set is empty,
	 * which every set contains, so the result is false as soon as one pair is stored; with no
	 * pairs it is true.
	 */
	public boolean new_check_placed_stones(){
		
		int is,js;
		
		Log.d(TAG," Check placed stones ");

		boolean found=true;
		Log.d(TAG,"Pentomino solutions : "+ fourSolutions.size()); 
		
		HashSet keptVs=new HashSet(); 
		HashSet ls1=new HashSet();
		HashSet ls2=new HashSet();
		
		keptVs.clear();		
		for(is = 0; is < 29; is++) {if (ST.inside(is)) {
    		for( js = 0; js < 5; js++) {
    			// An id is lowered by 1000 up to twice, so 2060 and 1060 both become 60; the
    			// change is written back into the cube.
    			if (ST.S[is].C[js].id>1000){ST.S[is].C[js].id=ST.S[is].C[js].id-1000;}
    			if (ST.S[is].C[js].id>1000){ST.S[is].C[js].id=ST.S[is].C[js].id-1000;}
    			
    		keptVs.add(ST.S[is].C[js].id);

    		}
    		}}
		
    	
		for(int j=0;j<fourSolutions.size();j++){
			
			Log.d(TAG,"LS1 "+j);
			Log.d(TAG,"STONES         "+ keptVs);
			
			ls1=fourSolutions.get(j).set_0;
			Log.d(TAG,"Pentominos "+j+" 1  "+ ls1);
			ls2=fourSolutions.get(j).set_1;
			Log.d(TAG,"Pentominos "+j+" 2  "+ ls2);
			
			if(ls1.containsAll(keptVs))found=false;
			if(ls2.containsAll(keptVs))found=false;
		}	
    
		Log.d(TAG," Check placed stones , result : "+ found);

		return found;
		
	}
	
	
	/**
	 * Writes levelstring through the level object into the file named here.
	 */
	public void write_to_text_file(){
		
		filename = "to_delete.txt";
		
	
	    L.write_to_text_file(levelstring, context, filename );
	}
		

	/**
	 * Stores progress in the private preferences file test_user_26: the task list, levelstring,
	 * the score text and a status rank. The rank follows the score: above 1000 is 2, above 2000 is
	 * 3, above 3000 is 4, above 10000 is 5, so 4200 ranks 4; 1000 or less keeps the earlier rank.
	 * commit writes synchronously before the text file is written.
	 */
	public void save_status() 	{
		
		tasks[7]=levelnr;
		// Slots 0 to 8 are saved, with levelnr in slot 7.
		st_task=""+tasks[0]+","+tasks[1]+","+tasks[2]+","+tasks[3]+","+tasks[4]+","+tasks[5]+","+tasks[6]+","+tasks[7]+","+tasks[8];
		
		SharedPreferences settings = context.getSharedPreferences("test_user_26", 0);
		SharedPreferences.Editor editor = settings.edit();		
		editor.putString("task_nr1", st_task);		
	    editor.putString("level", levelstring);
	    editor.putString("score", st_score);
	    if (score>1000)status=2;
	    if (score>2000)status=3;
	    if (score>3000)status=4;
	    if (score>10000)status=5;
	    String st_stat=""+status;
	    editor.putString("main_status", st_stat);
	    
	    editor.commit(); 
	    write_to_text_file();
	    Log.d(TAG, "write_to_text_file : "+levelstring);
	}
	
	
	/**
	 * Gives 0 instead of an exception for text that is not an int, including null, so a damaged
	 * preference reads as 0.
	 */
	public static Integer tryParse(String text) {
		  try {
		    return Integer.parseInt(text);
		  } catch (NumberFormatException e) {
		    return 0;
		  }
		}
  
	
	 /**
	  * Restores what save_status wrote; a missing key leaves tasks and solved unchanged and sets
	  * score to 0 or levelstring to empty. levelnr comes from slot 7, so a list with fewer than
	  * eight fields leaves it at the old value of tasks[7], 0 on first start.
	  */
	 public void read_status() 	{
		 
		   SharedPreferences settings = context.getSharedPreferences("test_user_26", 0);
		   
		   if (settings!=null) {Log.d(TAG,"settings != null ");
		   if (settings.getString("task_nr1", null) != null) { 
		   st_task = settings.getString("task_nr1", null);
		   st_tasks=st_task.split(",");
		   for(int j=0;j<st_tasks.length;j++){tasks[j]=tryParse(st_tasks[j]); Log.d(TAG, "read tasks : "+j+" nr : "+tasks[j]);}
		   levelnr=tasks[7];
		   Log.d(TAG, "read status : snr "+snr+" tasknr : "+tasks[snr]);}
		   if (settings.getString("solved", null) != null) {
			    st_solve = settings.getString("solved", null);
			    st_solved=st_solve.split(",");
			    for(int j=0;j<st_solved.length;j++){solved[j]=tryParse(st_solved[j]); Log.d(TAG, "read tasks : "+j+" nr : "+solved[j]);}
			    } 
		   if (settings.getString("score", null) != null) {	
		   st_score = settings.getString("score", null); score=tryParse(st_score); Log.d(TAG, "read status : score : "+score);}
		   else {score=0;st_score=""+score;Log.d(TAG, "settings false read status : score : "+score);}
		   if (settings.getString("level", null) != null) {	
				   levelstring = settings.getString("level", null);Log.d(TAG, "read status : level : "+levelstring);}
		   else {levelstring="";Log.d(TAG, "settings false read status : level : "+levelstring);}
	       
		   } 
		   else Log.d(TAG, "read status settings NULL ");}
	 
	 
	public void update_level_cubes() {

	}
		
		
	/**
	 * Returns the German text when the device language is German (la 0) and the English one
	 * otherwise, leaving the choice in st as well.
	 */
	public String get_text(String st_de, String st_en) { 
		
			
			if (la == 0) {
				
				st = st_de;
				
			} else {
				st = st_en;
			}
			return st;
		}
	
	/**
	 * Sets task_time to whole seconds since time0 and formats it without zero padding: 125 s gives
	 * " 2 : 5", 45 s gives " 45 sec".
	 */
	public void create_time_message(){
		
        time1=SystemClock.uptimeMillis();task_time = (int) (time1-time0)/1000;
        sec=0;min=task_time/60;
		if (min>0){sec=task_time-min*60;st_time=" "+min+" : "+sec;}else{sec=task_time;st_time=" "+sec+" sec";}
		
	}
	
	/**
	 * Bonus falling by one point per second from 240; it turns negative after 240 seconds, and
	 * task_finished adds it only while positive.
	 */
	public int levelscore(int t){
		
		int score=240-t;
		return score;
	}
	
	/**
	 * Plays nothing when sound is off. Otherwise the earlier player is released first; "rotate"
	 * uses the view's click sound effect, while "success" and "error" build a new player from
	 * their raw files.
	 */
	public void play_sound(String action) {
    	
    	Log.d(TAG, " Player startet ");
    	
    	if(!sound)return;
    	if(player !=null)player.release();
    	
	        Log.d(TAG, " Player started ");
	        
	        if(action=="rotate")	{playSoundEffect(SoundEffectConstants.CLICK);}
	        if(action=="success")player = MediaPlayer.create(context, R.raw.success);
	        if(action=="error") 	 player = MediaPlayer.create(context, R.raw.error);	        
	       
	        try
	        { 
	        	player.start();
	        	
	        }
	        catch(IllegalStateException e)
	        {
	            e.printStackTrace();
	        }
		
	}
	
	
	
	/**
	 * Renders the whole view into a screen-sized ARGB bitmap through draw and saves it as a PNG
	 * named by levelnr, so level 3 becomes level_3.png in the external storage root.
	 */
	public void save_task_picture() {
		
		  screenshot =  Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
		    Canvas c = new Canvas(screenshot);
		    draw(c);
		    
		    saveBitmap(screenshot);
		
	}
	
	/**
	 * Writes at PNG quality 100; a missing path or write error is only logged, and the toast
	 * appears only after a successful write.
	 */
	public void saveBitmap(Bitmap bitmap) {
	    
		 
	    String filename="/level_"+levelnr+".png";
		
	    File imagePath = new File(Environment.getExternalStorageDirectory() + filename);
	    FileOutputStream fos;
	    try {
	        fos = new FileOutputStream(imagePath);
	        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
	        fos.flush();
	        fos.close();
	        Toast.makeText(getContext()," Bitmap saved :  "+ filename, Toast.LENGTH_LONG).show();	                   
	       
	        Log.d(TAG, " BITMAPE SAVED ");
	    } catch (FileNotFoundException e) {
	        Log.d("GREC", e.getMessage(), e);
	    } catch (IOException e) {
	        Log.d("GREC", e.getMessage(), e);
	    }
	}

	/**
	 * The result is in kilobytes: 52,428,800 bytes in use gives "51200 kb".
	 */
	public String print_used_memory() {
		
		int kb=1024;
		
		Runtime runtime = Runtime.getRuntime();
		 long usedMemInKB=(runtime.totalMemory() - runtime.freeMemory()) / kb;
		 return usedMemInKB+" kb";
	
	}
          	
	
	/**
	 * Builds the options dialog once the level list exists, since the task field's hint shows its
	 * size, and wires its buttons: close, sound, exit with confirmation, restart, change task,
	 * instructions and variant help.
	 */
	public void create_options_dialog() {
		
    	
    	options_dialog = new Dialog(context);
    	options_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	options_dialog.setContentView(R.layout.options_dialog);
    	// create input text field :
    	
    	eText = (EditText) options_dialog.findViewById(R.id.edit_tasknr);
    	eText.setInputType(InputType.TYPE_CLASS_NUMBER);
    	eText.setHint(" < "+ten_point_level.size());
    	
    	options_dialog.setOnShowListener(new DialogInterface.OnShowListener()
    	{ @Override 
    	public void onShow(DialogInterface dialogInterface) 
    	{
    		
    	// The field is emptied each time the dialog opens.
    	eText.setText("");	
    	eText.setHint(" < "+ten_point_level.size());
    	
	}});
    	
    	options_close_btn = options_dialog.findViewById(R.id.btn_3_2);
        
        options_close_btn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {options_dialog.dismiss();}
    	});
        

        
    	final ToggleButton sound_btn = (ToggleButton) options_dialog.findViewById(R.id.sound);
        
        sound_btn.setOnClickListener(new View.OnClickListener() {
          
			@Override 
        	
			public void onClick(View v) {
					
				// The click sounds either way; right after sound is switched off, play_sound
				// returns at once.
				if (sound_btn.isChecked()){					
					sound=true;
					play_sound("rotate");
				}else {
					 
					sound=false;
					play_sound("rotate");
				
				}
				
				options_dialog.dismiss();
			}
		}
		
        );
        
   	
		View exit_btn = options_dialog.findViewById(R.id.btn_4_2);
		exit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {play_sound("rotate");options_dialog.dismiss();
				Log.d(TAG, "EXIT BUTTON PRESSED");
				// finish goes through finishHandler's confirmation dialog.
				finish();
			}
		});
		
		
		View restart_btn = options_dialog.findViewById(R.id.btn_2_2);		
		restart_btn.setEnabled(true);
		restart_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                   			
				// Restart takes the stones out and, through task_finished(2), rebuilds the same
				// level and runs the preparation again.
				ST.back(); draw_shadow=false;
				readed=false;loop=0;ST.back();ST.location(part);
				task_finished(2);options_dialog.dismiss();
				}
		});
		
		
        View  change_btn = options_dialog.findViewById(R.id.btn_5_2);
        
        change_btn.setOnClickListener(new View.OnClickListener() {
            int old_task=levelnr;
            boolean flag=false;
			@Override
			public void onClick(View v) {
				old_task=levelnr;
				 // An empty field only plays the error sound.
				 if(eText.getText().toString().equals("")){play_sound("error");}
				 else{
				
					      st_task = eText.getText().toString();
						  flag=false;
					      // Typing 3 stores 2 and ends on entry 3; the input type allows digits
					      // only, and each change costs 50 points.
					      levelnr = Integer.parseInt(st_task)-1;
					      Log.d(TAG, "CHANGE_BTN : " + snr + " You choosed task " +levelnr);
					       
					      // task_finished(1) loads the entry at levelnr+1
					      if(levelnr+1>=ten_point_level.size())flag=true;
					      		
					      if(flag){play_sound("error");levelnr=old_task;eText.setText("");}
					
					      if(!flag){readed=false;loop=0;ST.back();ST.location(part);task_finished(1);score=score-50;;options_dialog.dismiss();									
					   }	
			}}
			
        		});
		
		
        View  instructions_btn = options_dialog.findViewById(R.id.btn_1_2);        
        instructions_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// the instructions: the player's task in this game
				task_dialog = new Dialog(context);
				task_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				task_dialog.setContentView(R.layout.task_dialog);
				task_title = (TextView) task_dialog.findViewById(R.id.task_title);
				task_title.setText(get_text("Deine Aufgabe", "TASK"));
				task_text = (TextView) task_dialog.findViewById(R.id.task_text);
				task_text.setText(get_text("Fülle den Level mit den Steinen. Wähle unten eine Gruppe, tippe einen Stein an, drehe ihn mit den Knöpfen und ziehe ihn an seinen Platz. 'Variants' in den Optionen zeigt, wo ein Stein passt; die letzten Teile legst Du ohne Hilfe.",
						"Fill the level with the stones. Choose a group below, tap a stone, turn it with the buttons and drag it into its place. 'Variants' in the options shows where a stone fits; the last pieces go in without help."));
				task_dialog.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						task_dialog.dismiss();
					}
				});
				task_dialog.show();
        }});
		
		View  var_btn = options_dialog.findViewById(R.id.btn_2_1);
				
		var_btn.setEnabled(true);		
    	var_btn.setOnClickListener(new View.OnClickListener() {
			
    		@Override
    		
			public void onClick(View v) {
			// minv and minj track the cell with the fewest fitting variants while scanning.
			int minv=1000,minj=-1;	
			
				Log.d(TAG, "VARIANTS button clicked, istone : " + istone+" marked : "+marked);
				
				play_sound("rotate");
                
	            go_on=true;
	            show_group=false;
	            marked=ST.marked;
	            
	            // With no stone placed, the solver chooses a cell with get_shortest, its variants
	            // are filtered by check_variants and the first is shown.
	            if (ST.n_in==0){ show_var_btn=true;
	           
				Solver solver = new Solver(ST.count,ST.n,ST,false);
				
				minj=solver.get_shortest();				
				Log.d(TAG, " VAR , shortest : " + minj);
				
				ST.LV=solver.get_var(minj);				
				solver.finalize();
				
				ST.location(part);
				Log.d(TAG, " VAR , shortest : " + minj+" ST.LV.size : "+ ST.LV.size());
							
				variants.clear();
				if(ST.LV.size()>0){
				
					check_variants();
				
				}
		
				c=0;				
				place_variants(0);
				show_var_btn=true;				
				message="var "+(c+1)+" of "+variants.size(); 
				invalidate();
				}
				
	        	// With some placed and at least three still outside (n_in below nst - 2), help
	        	// goes to a marked stone outside the level or, with none marked, to the open cell
	        	// with fewest variants; with nst 12 this is for 1 to 9 placed.
	        	if (ST.n_in>0&&ST.n_in<ST.nst-2){ 
					
					// A marked stone already in the level no longer counts as marked.
					if(ST.valid(istone)&&marked&&ST.S[istone].inside){marked=false;} 	
		        	
		        		if(!marked){   
				        				ST.set_np();
				        				
				        				// Each of the 45 cells flagged by set_np is tried; after
				        				// every try the variants are rebuilt for the best cell so
				        				// far, so after the loop LV and variants belong to the
				        				// cell with the fewest.
				        				for(int jc=0;jc<45;jc++){					        					
				        				if(ST.np[jc]){ 
				        				Solver solver = new Solver(ST.count,ST.n,ST,false);
				        				ST.LV=solver.get_var(jc+29);
				        				solver.finalize();
				        				
				        				ST.location(part);				   			 
						   			 
				        				variants.clear();
				        				if(ST.LV.size()>0){
				        				check_variants();
				        				if(variants.size()<minv){minv=variants.size();minj=jc;}
				        				}
				        				
				        				Solver solver1 = new Solver(ST.count,ST.n,ST,false);
				        				ST.LV=solver1.get_var(minj+29);
				        				solver1.finalize();
				        				ST.location(part);
				        				
				        				variants.clear();
				        				if(ST.LV.size()>0){
				        					check_variants();
								}
								
				        				}}
				        				
				        					
				        				ST.location(part);    				
				        			 	c=0;                     	    			 
				        				place_variants(0);show_var_btn=true;
				        				message="var "+(c+1)+" of "+variants.size();
				        			    invalidate();
		        				
				        		}	
		        					
					// A marked stone still outside is asked by its own index, which is below 29.
					if(ST.valid(istone)&&marked&&!ST.S[istone].inside){
						
						c=0;
						Log.d(TAG, " VAR , marked stone "+istone+" choosed ");

        				Solver solver = new Solver(ST.count,ST.n,ST,false);
        				ST.LV=solver.get_var(istone);
						Log.d(TAG, " VAR LV.size "+ST.LV.size());
        				solver.finalize();						
						
						if (ST.LV.size()>0){
							                    
							check_variants();							
							place_variants(0);;show_var_btn=true;}
						else 
						  Toast.makeText(getContext()," Sorry, there are no further pieces", Toast.LENGTH_SHORT).show();
					
						invalidate();
                }   
				}
				
				// From nst - 2 placed stones on the player finishes alone; with nst 12 that is
				// from 10 placed.
				if (ST.n_in>ST.nst-3)
				{
				Toast.makeText(getContext()," Please place the remaining pieces by yourself", Toast.LENGTH_SHORT).show();		
				}
				Log.d(TAG, "VAR_Btn show_group "+show_group+" show_help_panel "+show_help_panel+" show_var_btn "+show_var_btn);;
				options_dialog.dismiss();
			}
		});
		
		final View next_btn = options_dialog.findViewById(R.id.btn_3_1);		
		next_btn.setEnabled(false);
		
				next_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
					}
			
		});
		
		View pieces_btn = options_dialog.findViewById(R.id.btn_4_1);
		pieces_btn.setEnabled(false);
		
		pieces_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
	
});
	}                     

	

	/**
	 * Keeps from ST.LV only the variants whose place_variant result is below 100; a result of 100
	 * or more leaves the variant out, with the stone index being that result minus 100. Each stone
	 * is sent back right after its try and inside flags are recomputed at the end. The view's
	 * istone field serves as the loop variable, so afterwards it holds the last result of
	 * place_variant.
	 */
	public void check_variants() {

		
		int is;
		
		variants.clear();
		
		for(int j=0;j<ST.LV.size();j++){istone=ST.place_variant(ST.LV.get(j));
		
		if(istone<100)	{	
			variants.add(ST.LV.get(j));ST.S[istone].back();
		}
		else ST.S[istone-100].back();
		}
		for(is=0;is<29;is++){ST.S[is].gew=false;}
		
		for(is=0;is<29;is++){ST.inside(is);}
		
		}
	
	
	
	/**
	 * Moves c by up (-1, 0 or +1) within the list, takes the previously shown stone out, and
	 * places variant c, marking its stone with gew and remembering it in i_old. With 4 variants,
	 * c=3 and up=1, c stays 3. An empty list shows a toast, clears LV and ends variant mode.
	 */
	public void place_variants(int up) {
		
		if(up==1){if (c<variants.size()-1)c++;else c=variants.size()-1;};
		if(up==-1){if (c>0)c--;else c=0;};
				
		if(ST.valid(i_old)){	
			ST.S[i_old].inside=false;
			ST.location(part);ST.S[i_old].gew=false;
		}
		
		if(variants.size()>0){
			
			message="var "+(c+1)+" of "+variants.size();			
			
			savedState=ST.L1.get(variants.get(c)); 	
			istone=ST.place_variant(variants.get(c));
			ST.S[istone].gew=true;i_old=istone;}
		
		else { 
			Toast.makeText(context,"1 Sorry, there is no further piece possible!", Toast.LENGTH_LONG).show();
			ST.LV.clear();
			if(ST.valid(i_old))ST.S[i_old].inside=false;;
			ST.location(part);
			show_var_btn=false;
		}
		
	}
	

	
}
