/*
 * A custom Android view that runs a pentacube placing game on a landscape screen. The constructor
 * loads icons, sizes the board for the display density, builds the ground, level, stone set and
 * preview stones, and restores saved progress. A one-second timing task loads the serialized task
 * list and builds the task at tasknr; it also animates the previews and, after a solve, moves on
 * to the next task. A three-second preparation timer then steps loop from 0 up to start_next_task,
 * which places the task's first three variants and runs the Solver; solutionFound collects every
 * solution into LS. Touches pass from onTouchEvent to startTouch, moveTouch and upTouch, which
 * test the bottom-strip rectangles G1 to G9 against the show_group, show_help_panel and
 * show_var_btn modes and otherwise hand the touch to the stones, the shadow or the ground, while
 * onDraw paints according to the same flags.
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
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.Toast;

import com.bravoto.penta.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Flat_View extends View implements SolutionListener {

	private static final String DNAME="penta";
	static final int READ_BLOCK_SIZE = 100;
	/**
	 * Tag used by every Log.d call in this view.
	 */
	private static final String TAG = "MyActivity";

	public Context context;
	public Cube C0,CB;
	int x0,y0;
	Float x1,y1;
	/**
	 * xe1 and ye1 keep the touched stone's origin at touch-down; rot, jcube and istone are taken
	 * from the z, y and x of the point ST.handleActionDown returns; cux and cuy hold the last drag
	 * position.
	 */
	int cux,cuy,xe1,ye1,xe2,ye2,mx,my,jmin,jmax,jcube,rot,old_n_in;
	/**
	 * time0 marks the start of the current task, set at the end of start_next_task; time1 is
	 * refreshed by create_time_message, which derives task_time from the difference of the two.
	 */
	long presstime,time0,time1;

	public Thread thread;
	MediaPlayer player;
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	Intent returnIntent;
	// Handler und Timer
	Handler                               handler;
	/**
	 * timer runs the preparation task every 3 s once startTimer is called, and timing runs
	 * timing_task every second from the end of the constructor; each is rebuilt when it is
	 * started.
	 */
	Timer                                 timer;
	Timer                                 timing;
	TimerTask 							  finishing_task;
	Timer 								  finishing;
	TimerTask                             timerTask;
	TimerTask                             timing_task;

	/**
	 * message is the status text onDraw shows: large and centred while loading, and small at the
	 * top once a task is in play.
	 */
	String message="",message_title="",message_1="",message_2="",message_3="",message_4="";
	String control="",filename="",st="",stlevel="",report="",st_ram="",st_solve="";
	String[] st_tasks = new String[20];
	String[] st_solved = new String[20];
	int la=0;
	/**
	 * readed means the current task is placed and solved, and only then does onTouchEvent react;
	 * play switches on the in-game strip and texts; draw_level makes onDraw show the level shape L
	 * instead of the stone set ST.
	 */
	boolean start=true,play=false,draw_level=false,draw_shadow=false,show_var_btn=false,var=false,edit=false;
	/**
	 * check and create_all choose what solutionFound does with each solution; found is the value
	 * it returns to the Solver. button is set by any touch that hit a strip or ground button, so
	 * the same touch is not passed on to a stone.
	 */
	boolean drag=false,marked=false,clicked=false,create_all=false,check=false,found=false;
	boolean button=false,prepared=false,readed=false,flag=false,how_to=false,go_on=true,sound=true;
	/**
	 * finished is set by task_finished(0); it blocks touch handling and starts the countdown in
	 * the timing task that leads to the next task.
	 */
	boolean clicking=false,draw_cone=false,swap=false,finished=false,options_first=true,options_flag=false;
	boolean success=false,test=false,feedback=false,timer_12_finished=false,show_group=false,new_test=false;
	/**
	 * show_help_panel replaces the bottom strip with eight numbered turnings of the current stone,
	 * one page of group at a time.
	 */
	boolean flat=false,show_help_panel=false,prepare=false,completed=false,done=false;
	boolean spot=false,pentris=false,up=false,test_file_dialog=false,importing=false,solvable=false;
	boolean start_task=false,create=false,starting=false,only=false;
	/**
	 * starting_loop counts the loading ticks of the timing task while starting is true; see the
	 * trace there.
	 */
	int starting_loop=0;

	String levelstring ="";

	int VIEW_HEIGHT  = 0;
	int VIEW_WIDTH   = 0;
	/**
	 * istone is the current stone, -1 for none; moveTouch accepts 0 to 28. lstone is the stone the
	 * variant search was run for, tstone the stone last marked, and n_in the number of placed
	 * stones from the last count.
	 */
	int istone=0,lstone=-1,tstone=-1,i_old=-1,n_in=0,c=0,c0=0,cj=0;
	/**
	 * dg is the x offset of a preview stone inside its group button; spot_loop times the touch
	 * spot marker.
	 */
	int min=0,sec=0,status=0,hint=0,score=0,dg=0,spot_loop=0,sol_count=0;
	long time_start=0L,time_end=0L;
	String time="",st_task="",st_time="",st_score="";
	public int mnr=0;
	public int lnr=1;
	/**
	 * snr sets the base of levelscore (snr*60 seconds). tasknr indexes task_6; it starts at 10
	 * unless read_status restores a saved value.
	 */
	int snr=6,levelnr=4,l_nr=0,last_level=1,tasknr=10,index=0;
	/**
	 * task_time is the elapsed time in whole seconds; delta is set only at densities 3 and 1, and
	 * de_x and de_y are derived from it.
	 */
	int ns=0,task_time=0,delta=0,de_x=0,de_y=0,click=0,instr=0;
	/**
	 * loop is the preparation step of the 3 s timer (0 to 10) and also the slide of the groups
	 * icon while loading; loop12 counts ticks after a solve; group is the help panel page, 0 to 2;
	 * action keeps ground action codes.
	 */
	int loop=0,loop12=0,loop31=0,j_sol=0,group=0,action=-1,gr=0;
	/**
	 * loop_12 and loop_13 step through the shapes shown by the animated previews SX and SY in the
	 * group strip.
	 */
	int loop_12=0,loop_13=0,task_loop=0;

	/**
	 * Icon array handed to every Stone, Stones, Cube, Level and Six_Ground built in the
	 * constructor; the constructor fills it in a fixed order.
	 */
	Bitmap[]bitmaps = new Bitmap[17];
	int w0=1800;
	int h0=600;
	/**
	 * part is the selected stone group, 11 to 16, copied into ST.part and passed to ST.location.
	 */
	int part=11;
	int pic=0;

	/**
	 * Variant numbers of one solution: solutionFound fills it from index 0 on, and start_next_task
	 * reads the first three.
	 */
	int[] solu = new int[29];
	int[] solu_stones = new int[29];
	/**
	 * tasks is saved as a comma list, with tasknr at index 6; solved[6] counts solved tasks.
	 */
	int[] tasks = new int[20];
	int[] solved = new int[20];

	Random rand = new Random();
	HashSet sol_set = new HashSet<>();
	HashSet set_0 = new HashSet<>();
	HashSet set_1 = new HashSet<>();
	HashSet set_2 = new HashSet<>();
	HashSet s0 = new HashSet<>();
	HashSet set_10 = new HashSet<>();

	// Position der Auswahlknoepfe unten rechts
	int width=100;
	int height=100;
	/**
	 * width and height keep their defaults of 100 only until the constructor reads the real
	 * display size.
	 */
	int solution_count=0;

	// Bilder und Texte der Anleitung
	public Integer[] how_to_img = {R.drawable.howto_0, R.drawable.howto_1, R.drawable.howto_2, R.drawable.howto_3,
			R.drawable.howto_4, R.drawable.howto_5, R.drawable.howto_6, R.drawable.howto_7, R.drawable.howto_8,
			R.drawable.howto_9, R.drawable.howto_10, R.drawable.howto_11, R.drawable.howto_12, R.drawable.howto_13,
			R.drawable.howto_14, R.drawable.howto_15, R.drawable.howto_16, R.drawable.howto_17};
	/**
	 * English and German help texts in the same order; get_text picks the German or the English
	 * string by la.
	 */
	public String[] how_to_en = {"After each hint you can try the action, clicking outside this dialog. Try it and come back to this dialog, clicking the marked button. Click the picture to go on.",
			"The task is shown only some seconds. Press and hold down the marked button, if you want to see the task as long as you want.",
			"The first stone is already placed. All other stones are shown in green. The small tetracubes represent a group of pentacubes. Click each button to see all groups and come back to this group.",
			"The needed stone is placed in the middle of the right side. Click on any part of its surface for marking it and it will be shown in yellow. Clicking the text, you go back in the hints. ",
			"Marked stones can be moved and turned. Click the stone at its top and it turns counterclockwise. Hold down and drag the stone some steps to the center.",
			"Comparing the marked stone with the remaining space in the destination, the stone must be turned. Clicking the marked face, you reach the next view.",
			"Now the stone is in correct turning and can be dragged to the destination. Be careful to avoid collisions, otherwise the dragged stone moves up!",
			"If all stones are placed, the task is finished and the next one will be prepared. Tis will take some seconds. ",
			"Sometimes, the task should be turned to get a better view : Click the marked button o turn the task.",
			"In ths task, only flat stones are needed. On the yellow floor the letter L is shown and the needed group is already marked.",
			"The needed stone is already marked. Use the button on the right side for turning, left side for moving. Moving a stone against another stone, the stone moves up.",
			"In this task, an additional help for turnings will be shown. There are up to 24 different turnings possible. In case of symmetry, some turnings are identical.",
			"Clicking the button in the front edge of the center, the task including the missing stone is shown. Imagin the basic form of this stone : standing  L 3D to the front, fifth cube in the second layer to the right.",
			"The needed stone is part of the L 3D group and already marked. Click the colorful button at the left to see the turning panel.  ",
			"The first eight turnings are shown. There are two groups of four turnings. First, four cubes are on the floor, second , four are in top. All turnings show the T. ",
			"This group shows standing stones: three cubes vertical in a row. First : two cubes on top, second : two cubes on the floor.  ",
			"First : Four cubes on the ground, Second : four cubes in top, all showing the T. The needed turning is no. 14. Click this button to turn the stone."};
	public String[] how_to_de = {"Du kannst jeden Hinweis sofort ausprobieren, wenn Du au\u00dferhalb dieses Dialogs klickst. Versuche es einfach. Mit Klick auf den markierten Button kommst Du hierhin zur\u00fcck. Mit Klick auf das Bild geht es weiter.",
			"Die Aufgabe ist nur f\u00fcr kurze Zeit sichtbar. Dr\u00fccke die markierte Fl\u00e4che und die Aufgabe wird gezeigt. Halte sie solange gedr\u00fcckt, wie Du willst.",
			"Der erste Spielstein liegt bereits. Alle anderen Steine werden in gr\u00fcn gezeigt. Die kleinen Steine unten sind verschiedene Tetrakuben. Klicke jeden an, um alle Gruppen zu sehen und komm hierhin zur\u00fcck. ",
			"Der ben\u00f6tigte Stein liegt in der Mitte der rechten Seite. Mit Klick auf diesen Stein wird er markiert und in gelb gezeichnet. Hinweis : Mit einem Klick auf den Text gehst Du in der Hilfe zur\u00fcck.",
			"Markierte Steine k\u00f6nnen gedreht und bewegt werden. Klicke oben auf den Stein und er dreht sich. Danach zieh ihn ein paar Felder zur Mitte.",
			"Damit der Stein passt, muss er noch gedreht werden. Klicke die markierte Seite einmal.",
			"Jetzt liegt der Stein richtig und Du kannst ihn ins Ziel schieben. Vermeide Kollisionen mit anderen Steinen, sonst bewegt er sich nach oben.",
			"Wenn der letzte Stein richtig liegt, hast Du die Aufgabe gel\u00f6st und die N\u00e4chste wird geladen.",
			"Manchmal muss man eine Aufgabe drehen. Klicke dazu den markierten Button.",
			"In dieser Aufgabe werden nur flache Steine gebraucht. Auf dem gelben Boden siehst Du als Grundform ein L aus vier Quadraten. Die zugeh\u00f6rigen Steine sind in der markierten Gruppe.",
			"Der erforderliche Stein ist schon gelb markiert. Mit den Button auf der rechten Seite kannst Du ihn drehen, links sind die Button zum bewegen. Wenn ein anderer Stein im Weg liegt, bewegt er sich nach oben.",
			"In dieser Aufgabe wird eine Alternative zu den Drehungen erl\u00e4utert. Es gibt bis zu 24 verschiedene Drehungen.",
			"Durch Klick auf den vorderen Button im Boden wird auch der fehlende Stein angezeigt. Pr\u00e4ge Dir die Form und die Lage ein: Ein stehendes L, gedreht nach vorne, mit dem f\u00fcnften W\u00fcrfel in der Mitte des langen Schenkels nach rechts.",
			"Der gesuchte Stein liegt also in der r\u00e4umlichen L-Gruppe und ist hier schon markiert. Klicke jetzt den bunten Button ganz links.",
			"Es werden Dir die ersten acht Drehungen gezeigt. Die ersten und die letzten vier geh\u00f6ren zusammen. Einmal sind vier W\u00fcrfel unten, dann oben. Es wird jeweils um 90 \u00b0 im Gegenuhrzeigersinn gedreht.",
			"In der zweiten Gruppe sind drei W\u00fcrfel \u00fcbereinander. Bei den ersten vier sind zwei W\u00fcrfel oben, danach sind zwei W\u00fcrfel unten. Das stehende L ist bei den letzten vier.",
			"In der dritten Gruppe sieht man das T statt dem L, der Stein geh\u00f6rt aber trotzdem zur L-Gruppe, da die Gruppen alphabetisch sortiert sind : I , L , T , Z. Klicke auf die richtige Drehung und der Stein wird in diese Lage gedreht."};

	//Globale Objekte
	public Six_Ground G;
	public Level L;
	/**
	 * SX and SY are the animated previews drawn in the group strip, SZ draws the turnings in the
	 * help panel, and CL is a marked cube that the timing task walks round a square path.
	 */
	public Level_data LD;
	dat_saving d;
	public New_Task T;
	public Stones ST;
	public Stone S0,S1,SX,SY,SZ;
	public Cube CL,Cone;
	public Shadow   shadow;

	// Hilfsvariable
	P2D Q,Q_spot,P1,star,end;
	P3D P2;
	P3Dint P0;
	myUtils utils;

	// Kanten
	int edge;

	//eindimensionale Arrays
	ArrayList<New_Task> task_6;

	List<Integer> ind;
	ArrayList<Integer> L0;
	/**
	 * LS collects every solution from search_all; L0 collects the variant numbers that
	 * solutionFound records in check mode.
	 */
	List<solution_new> LS;
	List<Four_solution> LS1;

	/**
	 * Hit rectangles of the bottom strip. All share one row, and G1 to G6 change their x with the
	 * mode; G7 to G9 stay at 10, 6 and 2 thirty-sixths of the width from the right.
	 */
	Rect G1,G2,G3,G4,G5,G6;
	Rect G7,G8,G9;

	Bitmap red_tetra_i,red_tetra_l_flat, red_tetra_l_3d, red_tetra_t,
	red_tetra_z,red_tetra_3d;
	Bitmap yellow_tetra_i,yellow_tetra_l, yellow_tetra_t,
	yellow_tetra_z,yellow_tetra_3d;
	/**
	 * Icons drawn for the six groups: upTouch resets them to the red set and swaps in the yellow
	 * one of the chosen group.
	 */
	Bitmap tetra_i,tetra_l_flat, tetra_l_3d, tetra_t, tetra_z,tetra_3d;
	Bitmap rot_x,rot_y,rot_z;
	Bitmap move_pos_x,move_neg_x,move_pos_y,move_neg_y,groups;
	Bitmap rot_all,next,prev,choose;
	Bitmap c_play,c_level,c_inside,c_info,c_field,c_action,c_off,c_on;
	Bitmap cu_x,cu_y,cu_z,t_cube,flat_green,flat_blue,flat_red,flat_yellow;
	Bitmap screenshot,picture;
	ImageView image,itemImage;

	Dialog task_dialog;
	Dialog instructions_dialog;
	Dialog options_dialog;
	Dialog how_to_dialog;
	ListView file_listView;
	EditText eText;
	EditText eText_e;
	EditText eMessage;
	TextView task_title;
	TextView task_text;
	TextView title;
	TextView text;
	TextView e_mail_title;
	TextView e_mail_text;
	Button btn_page;
    View options_close_btn;

	ArrayList<ItemDetails> results;
	ItemDetails item;
	SimpleAdapter adapter;
	ArrayList<Level_data> Levels;

	float de;

	/**
	 * Fixed multiples of the density; at density 3, dxx is 87 and dzy is -99. dxx and dyx feed the
	 * value of right.
	 */
	double dxx;
	double dxy;
	double dyx;
	double dyy;
	double dzx;
	double dzy;

	/**
	 * left and right are the screen x values of two ground cubes; dx is the margin from right to
	 * the view's width, and dy is derived from dx.
	 */
	int left,right,dx,dy;

	Paint mess_title;
	Typeface tf;
	Paint mess;
	Paint shad;
	Paint border;

	/**
	 * Builds the whole game state and starts loading. The work runs inside the landscape case,
	 * after the language, icons, layout and game objects have been set up.
	 */
	public Flat_View(Context mc,int hardness) {
		super(mc);
		this.context=mc;

		snr=6;

		// feedback is false by default, so the orientation decides: all setup below sits in the
		// landscape case, and the portrait case does nothing.
		if(feedback==false) {
		switch (getResources().getConfiguration().orientation){

		case Configuration.ORIENTATION_PORTRAIT:

		break;

		case Configuration.ORIENTATION_LANDSCAPE:

		Log.d(TAG, " FOUR VIEW : CONSTRUCTOR startet snr : "+snr);

				// st is set to the German code so that la becomes 0 on a German default locale and
				// 1 on any other; get_text relies on la.
				st="de";
			if(st.equals(Locale.getDefault().getLanguage())){
				la=0;
			}
			else {
				la=1;
			}

			c_play = BitmapFactory.decodeResource(getResources(),R.drawable.c_play);
			c_level = BitmapFactory.decodeResource(getResources(),R.drawable.c_level);
			c_inside = BitmapFactory.decodeResource(getResources(),R.drawable.c_inside);
			c_info = BitmapFactory.decodeResource(getResources(),R.drawable.c_info);
			c_field = BitmapFactory.decodeResource(getResources(),R.drawable.c_field);
			c_action = BitmapFactory.decodeResource(getResources(),R.drawable.c_action);

			cu_x = BitmapFactory.decodeResource(getResources(),R.drawable.cu_x);
			cu_y = BitmapFactory.decodeResource(getResources(),R.drawable.cu_y);
			cu_z = BitmapFactory.decodeResource(getResources(),R.drawable.cu_z);

			c_on = BitmapFactory.decodeResource(getResources(),R.drawable.c_on);
			c_off = BitmapFactory.decodeResource(getResources(),R.drawable.c_off);

			t_cube = BitmapFactory.decodeResource(getResources(),R.drawable.t_cube);

			// Indexes 0 to 12 get the icons decoded above, with t_cube at both 11 and 12; the
			// array goes into every game object built below.
			bitmaps[0]=c_play;
			bitmaps[1]=c_level;
			bitmaps[2]=c_inside;
			bitmaps[3]=c_info;
			bitmaps[4]=c_field;
			bitmaps[5]=c_action;
			bitmaps[6]=cu_x;
			bitmaps[7]=cu_y;
			bitmaps[8]=cu_z;
			bitmaps[9]=c_on;
			bitmaps[10]=c_off;
			bitmaps[11]=t_cube;
			bitmaps[12]=t_cube;
			bitmaps[13]=flat_green;
			bitmaps[14]=flat_blue;
			bitmaps[15]=flat_red;
			bitmaps[16]=flat_yellow;

			//Tetracubes
			red_tetra_i = BitmapFactory.decodeResource(getResources(),R.drawable.red_tetra_i);
			red_tetra_l_flat = BitmapFactory.decodeResource(getResources(),R.drawable.red_tetra_l_flat);
			red_tetra_l_3d = BitmapFactory.decodeResource(getResources(),R.drawable.red_tetra_l_3d);
			red_tetra_t = BitmapFactory.decodeResource(getResources(),R.drawable.red_tetra_t);
			red_tetra_z = BitmapFactory.decodeResource(getResources(),R.drawable.red_tetra_z);
			red_tetra_3d = BitmapFactory.decodeResource(getResources(),R.drawable.red_tetra_3d);

			yellow_tetra_i = BitmapFactory.decodeResource(getResources(),R.drawable.yellow_tetra_i);
			yellow_tetra_l = BitmapFactory.decodeResource(getResources(),R.drawable.yellow_tetra_l);
			yellow_tetra_t = BitmapFactory.decodeResource(getResources(),R.drawable.yellow_tetra_t);
			yellow_tetra_z = BitmapFactory.decodeResource(getResources(),R.drawable.yellow_tetra_z);
			yellow_tetra_3d = BitmapFactory.decodeResource(getResources(),R.drawable.yellow_tetra_3d);

			// The shown icons start as the red set; upTouch swaps in the yellow ones when a group
			// is chosen.
			tetra_i = BitmapFactory.decodeResource(getResources(),R.drawable.red_tetra_i);
			tetra_l_flat = BitmapFactory.decodeResource(getResources(),R.drawable.red_tetra_l_flat);
			tetra_l_3d = BitmapFactory.decodeResource(getResources(),R.drawable.red_tetra_l_3d);

			tetra_t = BitmapFactory.decodeResource(getResources(),R.drawable.red_tetra_t);
			tetra_z = BitmapFactory.decodeResource(getResources(),R.drawable.red_tetra_z);
			tetra_3d = BitmapFactory.decodeResource(getResources(),R.drawable.red_tetra_3d);

			//Steine drehen
			rot_x = BitmapFactory.decodeResource(getResources(),R.drawable.rot_x);
			rot_y = BitmapFactory.decodeResource(getResources(),R.drawable.rot_y);
			rot_z = BitmapFactory.decodeResource(getResources(),R.drawable.rot_z);

			//Steine bewegen
			move_pos_x = BitmapFactory.decodeResource(getResources(),R.drawable.move_pos_x);
			move_neg_x = BitmapFactory.decodeResource(getResources(),R.drawable.move_neg_x);
			move_pos_y = BitmapFactory.decodeResource(getResources(),R.drawable.move_pos_y);
			move_neg_y = BitmapFactory.decodeResource(getResources(),R.drawable.move_neg_y);

			groups = BitmapFactory.decodeResource(getResources(),R.drawable.groups);
			rot_all = BitmapFactory.decodeResource(getResources(),R.drawable.rot_all);
			next = BitmapFactory.decodeResource(getResources(),R.drawable.next);
			prev  = BitmapFactory.decodeResource(getResources(),R.drawable.prev);
			choose = BitmapFactory.decodeResource(getResources(),R.drawable.rot_all);

			de = this.getResources().getDisplayMetrics().density;

			// The density selects fixed sizes: at density 3 w0 is 1800, h0 is 500 and the view is
			// 1920 by 1080. A density between the listed values, such as 2.5, matches no branch
			// and keeps the field defaults, which are 1800, 600 and 0.
			if (de > 3.0f) {
				 w0 = 2400;
				 h0 = 666;

			VIEW_WIDTH = 2560;
			VIEW_HEIGHT  = 1440;
		}


		if(de==3.f) {
			 w0 = 1800;
			 h0 = 500;

			VIEW_WIDTH = 1920;
			VIEW_HEIGHT  = 1080;

		}

		if(de==2.f) {
			 w0 = 1200;
			 h0 = 355;

			VIEW_WIDTH = 1280;
			VIEW_HEIGHT  = 768;

	}

		if(de==1.5) {
			 w0 = 900;
			 h0 = 250;

			VIEW_WIDTH = 960;
			VIEW_HEIGHT  = 540;

	}

		if(de<1.5) {
			 w0 = 930;
			 h0 = 255;

			VIEW_WIDTH = 1024;
			VIEW_HEIGHT  = 552;

	     }


			dxx  = 29*de;
			dxy  = 11*de;
			dyx  = 24*de;
			dyy  = -13*de;
			dzx  = 0;
			dzy  = -33*de;
			// Bildschirm-Metriken ermitteln
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// All strip positions below are taken from the real pixel size, not from VIEW_WIDTH or
			// VIEW_HEIGHT.
			width = dm.widthPixels;
			height = dm.heightPixels;

			// Example with a width of 1920: (320 - 213) / 4 gives a dg of 26.
			dg=((width/6)-(width/9))/4;

			// Each button is centred at width minus k*width/36 and shifted left by half an icon.
			// With a width of 1920 and an icon 120 wide, k 34 gives 1920 - 1813 - 60, so G1.left
			// is 47. The group layout uses k = 34, 28, 22, 16, 10, 4.
			G1 = new Rect();
			G1.left = width-(34*width/36)-(red_tetra_i.getWidth()/2);
			G1.right = G1.left + red_tetra_i.getWidth();

			G2 = new Rect();
			G2.left = width-(28*width/36)-(red_tetra_i.getWidth()/2);
			G2.right = G2.left + red_tetra_i.getWidth();

			G3 = new Rect();
			G3.left = width-(22*width/36)-(red_tetra_i.getWidth()/2);
			G3.right = G3.left + red_tetra_i.getWidth();

			G4 = new Rect();
			G4.left = width-(16*width/36)-(red_tetra_i.getWidth()/2);
			G4.right = G4.left + red_tetra_i.getWidth();

			G5 = new Rect();
			G5.left = width-(10*width/36)-(red_tetra_i.getWidth()/2);
			G5.right = G5.left + red_tetra_i.getWidth();

			G6 = new Rect();
			G6.left = width-(4*width/36)-(red_tetra_i.getWidth()/2);
			G6.right = G6.left + red_tetra_i.getWidth();

			// G7 lies where G5 lies in the group layout; upTouch only tests G7 to G9 outside the
			// group mode, so the two do not meet.
			G7 = new Rect();
			G7.left = width-(10*width/36)-(red_tetra_i.getWidth()/2);
			G7.right = G7.left + red_tetra_i.getWidth();

			G8 = new Rect();
			G8.left = width-(6*width/36)-(red_tetra_i.getWidth()/2);
			G8.right = G8.left + red_tetra_i.getWidth();

			G9 = new Rect();
			G9.left = width-(2*width/36)-(red_tetra_i.getWidth()/2);
			G9.right = G9.left + red_tetra_i.getWidth();

			// All nine rectangles are centred vertically on height minus height/12; with a height
			// of 1080 that is row 990.
			G1.top = height-(1*height/12)-(red_tetra_i.getHeight()/2);
			G1.bottom = G1.top + red_tetra_i.getHeight();

			G2.top = height-(1*height/12)-(red_tetra_i.getHeight()/2);
			G2.bottom = G2.top + red_tetra_i.getHeight();

			G3.top = height-(1*height/12)-(red_tetra_i.getHeight()/2);
			G3.bottom = G3.top + red_tetra_i.getHeight();

			G4.top = height-(1*height/12)-(red_tetra_i.getHeight()/2);
			G4.bottom = G4.top + red_tetra_i.getHeight();

			G5.top = height-(1*height/12)-(red_tetra_i.getHeight()/2);
			G5.bottom = G5.top + red_tetra_i.getHeight();

			G6.top = height-(1*height/12)-(red_tetra_i.getHeight()/2);
			G6.bottom = G6.top + red_tetra_i.getHeight();

			G7.top = height-(1*height/12)-(red_tetra_i.getHeight()/2);
			G7.bottom = G7.top + red_tetra_i.getHeight();

			G8.top = height-(1*height/12)-(red_tetra_i.getHeight()/2);
			G8.bottom = G8.top + red_tetra_i.getHeight();

			G9.top = height-(1*height/12)-(red_tetra_i.getHeight()/2);
			G9.bottom = G9.top + red_tetra_i.getHeight();

		ST = new Stones(context,bitmaps,w0,h0,de);

		S0= new Stone(context,8,bitmaps,w0,h0,de);
		S1= new Stone(context,8,bitmaps,w0,h0,de);

		SX= new Stone(context,8,bitmaps,w0,h0,de);

		SY= new Stone(context,6,bitmaps,w0,h0,de);
		SY.turn(2);

		SZ= new Stone(context,6,bitmaps,w0,h0,de);
		SZ.turn(3);

		Q = new P2D();
		Q_spot = new P2D();

		P2 = new P3D();
		// The ground, the level and the stones all share w0, h0 and de, so they project to the
		// same screen grid.
		G = new Six_Ground(context,0,bitmaps,w0,h0,de);

		Cone = new Cube(context,0,0,bitmaps,w0,h0,de);
		Cone.origin();
		Cone.move(3,-12,-1);
		Cone.setCone(true);		// Type : Cube = block or cone
		Cone.rot = 3;
		draw_cone=false;

		// CL starts at (-2,2,0), a corner of the square that the timing task walks it round: x
		// from -2 to 6 and y from 2 to -6.
		CL = new Cube(context,0,0,bitmaps,w0,h0,de);
		CL.origin();
		CL.move(-2,2,0);
		CL.mark=true;

		L = new Level(context,snr,lnr,bitmaps,w0,h0,de);
		LD = new Level_data();
		// Placeholder task until the timing task loads task_6 and takes the task at tasknr.
		T = new New_Task(0, 0, 0, 0, solu, set_0);
		shadow = new Shadow(w0,h0,de);

		P1 = new P2D();
		star = new P2D();
		end = new P2D();
		P0 = new P3Dint();
		utils = new myUtils();
		L0 = new ArrayList<Integer>();
		LS = new ArrayList<solution_new>();

		LS1 = new ArrayList<Four_solution>();
		// The handler is created on the constructor's thread, so the Runnables posted from the
		// timer threads run there.
		handler = new Handler();
		// right adds half of (dxx - dyx) times the density to the x of ground cube 294; dy then
		// takes dx*13/24 from the view height.
		left=G.cubes[349].tf().x;
		right=G.cubes[294].tf().x+(int)((0.5*dxx-0.5*dyx)*de);
		dx=VIEW_WIDTH-right;
		dy=VIEW_HEIGHT-Math.round(dx*13/24);

		thread = new Thread();
		player = MediaPlayer.create(context, R.raw.success);

		mess_title = new Paint();
		tf = Typeface.create("Helvetica",Typeface.BOLD);
		mess_title.setTypeface(tf);
		mess_title.setColor(Color.rgb(0, 112, 192));
		mess_title.setStyle(Paint.Style.FILL);

		mess_title.setTextSize(30*de);

		mess = new Paint();
		tf = Typeface.create("Helvetica",Typeface.BOLD);
		mess.setTypeface(tf);
		mess.setColor(Color.rgb(0, 112, 192));
		mess.setStyle(Paint.Style.FILL);

		mess.setTextSize(14*de);

		setFocusable(true);
		draw_level = true;
		mnr=0;

		// At density 3, delta works out to the height of cu_x; de_y then keeps the ratio 11/29, so
		// a delta of 87 gives 33. Other densities leave delta at 0.
		if(de==3.f) delta=(int) (100*de*cu_x.getHeight()/300);
		if(de==1.f) delta=50;

		de_x=delta;
		de_y=de_x*11/29;

		shad = new Paint();

		shad.setColor(Color.rgb(250, 250, 250));
		shad.setStrokeWidth(3.0f);
		shad.setStyle(Paint.Style.FILL);

		border = new Paint();

		border.setColor(Color.DKGRAY);
		border.setStrokeWidth(1 * de);
		border.setStyle(Paint.Style.STROKE);

		// Each pass overwrites P2, so after the loop it holds the 3D point for k = 8 only; with a
		// width of 1920 that is Q.x 1598 and Q.y height - 106.
		for (int k = 1; k<9;k++) {
			 Q.x = (width/9)*k-(width/18);
			 Q.y = height-(width/18);
			 P2 = utils.retransform_to_3D(Q, de);
		}

		returnIntent = new Intent();

		// read_status runs before loading starts, so a saved tasknr picks the first task; the
		// options dialog must exist before any touch can open it.
		read_status();
		create_options_dialog();
		set_group_button_size();
		message="LOADING";

		invalidate();
		// start_timing_task builds its own timing_task and schedules it to run at once and then
		// every 1000 ms, which drives the loading steps.
		init_timing();
		starting=true;
		starting_loop=0;
		start_timing_task();
		Log.d(TAG, " FLAT VIEW : CONSTRUCTOR finished snr : "+snr);
	 }
	}
	}
	// onTouchEvent()
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int i=(int) de;
		int x = (int) event.getX();
		int y = (int) event.getY();

		// Touches are ignored until a task is ready and while a solved task is waiting; the event
		// is still consumed and the view redrawn.
		if (readed && !finished) {

			switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				// Touch-Down
					if (ST.valid(istone) && !button) {
						xe1 = ST.S[istone].O.x;
						ye1 = ST.S[istone].O.y;
					}
					startTouch(x, y);
				break;

			case MotionEvent.ACTION_MOVE:
				// Draggen
				if (!clicking) {
					moveTouch(x, y);
				}
				break;

			case MotionEvent.ACTION_UP:
				// Touch-Up
				drag = false;
				upTouch(x, y);

				break;

			}
		}

		invalidate();
		return true;
	}

	// Wird bei Touch-Down-Events aufgerufen
	public void startTouch(int x, int y) {

		// Local P0 hides the field of the same name; the stone hit comes back in it.
		P3Dint P0 = new P3Dint();
		P2D point2D = new P2D();

		// button and ST.touched start false for each touch and are set only by what this touch
		// hits.
		button = false;
		ST.touched = false;

		create_time_message();

		// A hit on any strip rectangle marks the touch as a button touch. G6 in the play layout
		// also switches to the group strip, and upTouch then checks the release point against the
		// group positions. While the help panel is shown, every touch counts as a button.
		if (G1.contains(x, y)) {

			button = true;
		}
		if (G2.contains(x, y)) {

			button = true;
		}
		if (G3.contains(x, y)) {

			button = true;
		}
		if (G4.contains(x, y)) {

			button = true;
		}
		if (G5.contains(x, y)) {

			button = true;
		}
		if (!show_help_panel && G6.contains(x, y)) {

			button = true;
			show_group = true;
		}
		if (G7.contains(x, y)) {

			button = true;
		}
		if (G8.contains(x, y)) {

			button = true;
		}
		if (G9.contains(x, y)) {

			button = true;
		}

		if (show_help_panel) {

			button = true;
		}
		Log.d(TAG, "  START_TOUCH , button : " + button);
		if (!button) {

			rot = 0;
			// ST.handleActionDown returns the hit stone in x, the cube in y and a turning code in
			// z; shadow.init then fits the shadow to that stone.
			P0 = ST.handleActionDown(part, x, y);
			if (ST.touched) {
				rot = P0.z;
				jcube = P0.y;
				istone = P0.x;

				shadow.init(ST.S[istone], draw_shadow);
			}

			// A shadow hit with non-zero x starts dragging through the shadow, which moveTouch
			// handles.
			if (shadow.handleActionDown(x, y).x != 0) {

				shadow.activ = true;
			}

			if (ST.touched == false) {
				Log.d(TAG, "startTouch , ST.touched : " + ST.touched);
				// When no stone was hit, the ground returns an action code. 289 sets draw_level,
				// which upTouch clears on release, so the level shows only while held; 91 opens
				// the options dialog and 279 turns the level.
				action = G.handleActionDown(x, y);
				Log.d(TAG, "G.handleActionDown , action : " + action + "  istone : " + istone);
				if (action == 289) {

					if (finished == false) {
						draw_level = true;

					} else {
						task_finished(0);
					}

					button = true;

				}
				if (action == 91) {
					Log.d(TAG, "G.handleActionDown , action : " + action + "  istone : " + istone);
					options_dialog.show();
					invalidate();
					button = true;
				}

				if (action == 279) {
					turn_level();
					button = true;
				}

				// A touch that hit nothing sets the spot marker; the timing task clears spot on
				// the second tick after, so it shows for one to two seconds.
				if (!button && !ST.valid(istone) && !show_var_btn && !shadow.activ) {
					spot = true;
					spot_loop = 0;
					Q_spot.x = x;
					Q_spot.y = y;

				}
			}
		}
	}

	// wird gerufen, wenn der Spieler einen Stein bewegt (ACTION_MOVE = Drag)
	public void moveTouch(int x, int y) {
		P3Dint P0 = new P3Dint();
		cux = x;
		cuy = y; // for cursor move

		if (!button) {
			// Stone is moved
			if (istone > -1 && istone < 29 && ST.S[istone].touched) {
				drag = ST.handleActionMove(istone, x, y);

				shadow.activ = false;
				ST.inside(istone);

				if (ST.S[istone].dragged) {
					drag = true;
				}
				shadow.init(ST.S[istone], draw_shadow);
				draw_shadow = true;

			}

			if (istone > -1 && istone < 29 && shadow.activ) {

				// The shadow returns a step in x, y and z; a zero x and y means no step, and
				// ST.checked_move applies any other step.
				P0 = shadow.handleActionMove(x, y);

				if (P0.x != 0 || P0.y != 0) {

					ST.checked_move(istone, P0.x, P0.y, P0.z);

					shadow.init(ST.S[istone], draw_shadow);
					draw_shadow = true;
				}
			}
		}
	}

	// wird gerufen, wenn ein Stein, eine Taste, die Hilfe oder eine Aktion gewählt wird (ACTION_UP)
	public void upTouch(int x, int y) {
		boolean help_panel_clicked=false;
		int typ=0;
		// Clearing draw_level here ends the hold-to-view of the level started in startTouch.
		draw_level=false;
		create_time_message();

		// All icons go back to red on every release; the chosen group's icon is set yellow again
		// below.
		tetra_i = red_tetra_i;
		tetra_l_flat = red_tetra_l_flat;
		tetra_l_3d = red_tetra_l_3d;
		tetra_t = red_tetra_t;
		tetra_z = red_tetra_z;
		tetra_3d = red_tetra_3d;

		// In the group layout, the six rectangles are placed at 34, 28, 22, 16, 10 and 4
		// thirty-sixths before testing, so the strip matches what onDraw shows even if startTouch
		// switched the mode during this same touch.
		if(show_group && !show_help_panel && !show_var_btn){

		G1.left = width-(34*width/36)-(red_tetra_i.getWidth()/2);
		G1.right = G1.left + red_tetra_i.getWidth();

		G2.left = width-(28*width/36)-(red_tetra_i.getWidth()/2);
		G2.right = G2.left + red_tetra_i.getWidth();

		G3.left = width-(22*width/36)-(red_tetra_i.getWidth()/2);
		G3.right = G3.left + red_tetra_i.getWidth();

		G4.left = width-(16*width/36)-(red_tetra_i.getWidth()/2);
		G4.right = G4.left + red_tetra_i.getWidth();

		G5.left = width-(10*width/36)-(red_tetra_i.getWidth()/2);
		G5.right = G5.left + red_tetra_i.getWidth();

		G6.left = width-(4*width/36)-(red_tetra_i.getWidth()/2);
		G6.right = G6.left + red_tetra_i.getWidth();

			// Each group button sets part to 11 to 16 in strip order, copies it to ST and sets
			// that icon yellow; G2 and G3 also restart the preparation step loop.
			if (G1.contains(x, y)) {
				part=11;
				ST.part=part;
				button = true;
				tetra_i = yellow_tetra_i;

			}
			if (G2.contains(x, y)) {
				part=12;
				ST.part=part;
				button = true;
				tetra_l_flat = yellow_tetra_l;
				loop=0;
			}
			if (G3.contains(x, y)) {
				part=13;
				ST.part=part;
				button = true;
				tetra_l_3d = yellow_tetra_l;
				loop=0;
			}
			if (G4.contains(x, y)) {
				part=14;
				ST.part=part;
				button = true;
				tetra_t = yellow_tetra_t;
			}
			if (G5.contains(x, y)) {
				part=15;
				ST.part=part;
				button = true;
				tetra_z = yellow_tetra_z;
			}
			if (G6.contains(x, y)) {
				part=16;
				ST.part=part;
				button = true;
				tetra_3d = yellow_tetra_3d;

				}
			if(button) {
				ST.location(part);
			}
			}
			// The icons were reset to red at the start of this method, so the 3D-L icon is set
			// yellow again whenever part 13 is current, even if this touch chose no group. loop is
			// also the preparation step counter and the x offset of the groups icon while loading.
			if (part==13) tetra_l_3d = yellow_tetra_l;
			else {
				tetra_l_3d = red_tetra_l_3d;
				loop=0;
			}
			// The help panel handles the release only when the group strip is off; if it takes the
			// touch, the play strip below is skipped.
			if (!show_group && show_help_panel && !show_var_btn) {
				help_panel_clicked=help_panel_click(istone,x,y);
			}

		// In the play layout G1 to G6 sit at 34, 30, 26, 22, 18 and 14 thirty-sixths, the places
		// where onDraw paints rot_all, move_neg_x, move_neg_y, move_pos_y, move_pos_x and groups.
		if (!show_group && !show_help_panel && !show_var_btn && !help_panel_clicked) {

			G1.left = width-(34*width/36)-(red_tetra_i.getWidth()/2);
			G1.right = G1.left + red_tetra_i.getWidth();

			G2.left = width-(30*width/36)-(red_tetra_i.getWidth()/2);
			G2.right = G2.left + red_tetra_i.getWidth();

			G3.left = width-(26*width/36)-(red_tetra_i.getWidth()/2);
			G3.right = G3.left + red_tetra_i.getWidth();

			G4.left = width-(22*width/36)-(red_tetra_i.getWidth()/2);
			G4.right = G4.left + red_tetra_i.getWidth();

			G5.left = width-(18*width/36)-(red_tetra_i.getWidth()/2);
			G5.right = G5.left + red_tetra_i.getWidth();

			G6.left = width-(14*width/36)-(red_tetra_i.getWidth()/2);
			G6.right = G6.left + red_tetra_i.getWidth();

			// The move and turn buttons act only on a valid current stone; up keeps whether
			// checked_move lifted the stone.
			if (ST.valid(istone)) {

		        if (G2.contains(x, y)) {

			      button = true;
				 up = ST.checked_move(istone,-1,0,0);

				 shadow.init(ST.S[istone], draw_shadow);
		        }

		        if (G3.contains(x, y)) {

		 	      button = true;
		 	     up = ST.checked_move(istone,0,-1,0);
                 shadow.init(ST.S[istone], draw_shadow);
		         }
		        if (G4.contains(x, y)) {

		 	      button = true;
		 	      up = ST.checked_move(istone,0,1,0);
                  shadow.init(ST.S[istone], draw_shadow);
		             }
		        if (G5.contains(x, y)) {

		 	      button = true;
		 	     up = ST.checked_move(istone,1,0,0);
                 shadow.init(ST.S[istone], draw_shadow);
		            }

	        // After a move, a stone left floating is lowered one step at a time until ST.in_air is
	        // false, unless ST.no_space is set or the move itself lifted the stone.
	        if (button && !G1.contains(x, y)) {

	        	// schwebenden Stein absenken
	        	if(!ST.no_space && ST.in_air(false, istone  )  && up==false) {

	             do {
	             ST.S[istone].move(0,0,-1);
	            } while(ST.in_air(false, istone  ));
                 }

	        // The count is compared with the previous one. Fewer placed stones (5 then 4) gives
	        // typ 1, and the stone is unmarked, part switches to its group and istone is cleared.
	        // A count below ST.nst gives typ 2, which changes nothing; reaching ST.nst gives typ 3
	        // and finishes the task.
	        ST.old_in=n_in;
	        n_in=ST.count_placed_stones(part);
	        if(ST.old_in>n_in) typ=1;
	        else {
	        if(n_in<ST.nst) typ=2;
	        if(n_in==ST.nst) typ=3;
	        }

	        Log.d(TAG, "Up Touch , after ST.count_placed_stones, typ : "+typ+" , istone :"+istone);

	        switch(typ){
	        case 1: {
	        	ST.inside(istone);
			     ST.touched=false;
			     ST.S[istone].unmark();
			     marked=false;
			     part = ST.group[istone];
			     ST.location(part);
			     istone=-1;
	     }
	     break;
	        case 3: task_finished(0);
	                break;
	                }

	            }

	        // G1 in the play layout opens the help panel: SZ takes the current stone's shape and
	        // the panel starts at page 0.
	        if (G1.contains(x, y)) {

               button = true;
               SZ.update(istone);
               group=0;
               show_help_panel=true;

            }



        	if (G6.contains(x, y)) {

        		ST.part=part;
               button = true;
               ST.location(part);
              invalidate();
	            }



        	// G7 to G9 turn the current stone with the codes 1, 2 and 3, under the rot_x, rot_y
        	// and rot_z icons, and then refit the shadow.
        	if (G7.contains(x, y)) {

                button = true;
                ST.checked_turn(istone,1);
                shadow.init(ST.S[istone], draw_shadow);
               }

               if (G8.contains(x, y)) {

                button = true;
                ST.checked_turn(istone,2);
                shadow.init(ST.S[istone], draw_shadow);
               }

               if (G9.contains(x, y)) {

                button = true;
                ST.checked_turn(istone,3);
                shadow.init(ST.S[istone], draw_shadow);
               	  }

				}

			}
			Log.d(TAG, "UpTouch show_group "+show_group+" show_help_panel "+show_help_panel+ " show_var_btn "+show_var_btn);

			// In the variant strip, G7 under prev calls typ 1, G8 under c_off typ 2, and G9 under
			// next typ 0.
			if (show_var_btn) {

				if (G7.contains(x, y)) {
					button = true;
					new_var_btn_clicked(1);
				}

				if (G8.contains(x, y)) {
					button = true;
					new_var_btn_clicked(2);
				}

				if (G9.contains(x, y)) {
					button = true;
					new_var_btn_clicked(0);
				}
			}

			// The ground gets the release unless a button or touched stone met an already marked
			// stone. Any ground result other than 101 clears swap.
			if((button==true || ST.touched) && marked) {
			 }
			else {
			int action=G.handleActionUp(x,y);

			if(action!=101) {
				swap=false;
			}
		 }

			// A release that hit no button goes on to the stone logic in new_up_touch.
			if (!button && !clicking) {
			new_up_touch(x, y);
		 }
		   invalidate();

        }

	/**
	 * typ 0 (only while go_on) and typ 1 just mark a button and redraw. typ 2 recounts the placed
	 * stones, runs search_shortest for lstone, and either keeps go_on or puts the stone back. Then
	 * it hides the variant strip.
	 */
	public boolean new_var_btn_clicked(int typ) {

	boolean clicked = false;

		if (typ == 0 &&  go_on==true) {

			button = true;
			clicked = true;

			invalidate();
		}

		if (typ == 1) {

			button = true;
			clicked = true;
			invalidate();
			}

		if (typ == 2) {

			button = true;
			clicked = true;
            n_in = ST.count_placed_stones(part);
			ST.check_verb(istone);
			lstone = istone;

			L0.clear();
			ST.LV.clear();
			c0 = 0;
			search_shortest();

	      ST.location(part);
	      i_old = -1;
			Log.d(TAG, " VAR typ = 2 : count placed stones : "+n_in+" part : "+part+" istone : "+istone);

                // The search result is used only while at least two stones remain unplaced; with
                // fewer left a toast asks for the last piece to be placed by hand.
                if(n_in<ST.nst-1){
           	    if(ST.LV.size()>0){
           	    c=0;

           	     if(L0.size()>0) {
      	    	 go_on=true;

		         ST.location(part);

		       	 Log.d(TAG, " GAME CL.up : go_on "+go_on);
		            }
		           else go_on=false;



	            // With no way on, the variant lists are emptied, lstone goes back to its start,
	            // the marks are cleared and the placed stones counted again.
	            if(!go_on) {
	                 Toast.makeText( getContext(),  "3 Sorry, no next piece possible "+" stone "+lstone+" replaced", Toast.LENGTH_SHORT).show();
	              // stone must be removed
	                  ST.LV.clear();
		             L0.clear();
                      ST.S[lstone].back();
	            	ST.unmark();
	            	ST.count_placed_stones(part);
			        ST.location(part);
			       Log.d(TAG, " GAME CL.up : go_on "+go_on);

		                 }
	              }
           	    }
           	    else {
           	 Toast.makeText( getContext(),  " Last Piece : please place it without help", Toast.LENGTH_SHORT).show();
	            }
			show_var_btn=false;
			message="TASK "+tasknr;
           	 }

	return clicked;

	}

	/**
	 * Passes a release on a touched, valid stone to ST.handleActionUp. Result 1 means the stone
	 * left the level and is unmarked, 3 finishes the task, and 4 marks the stone and remembers it
	 * in tstone. The shadow is refitted only if a stone is still current.
	 */
	public void new_up_touch(int x, int y) {

        Log.d(TAG, "GAMES new_up_touch , (ST.valid(istone) : " + ST.valid(istone));
		if (ST.valid(istone)) {

			Log.d(TAG, "GAMES new_up__touch startet : ST.touched : " + ST.touched + " istone : " + istone+" marked : "+ST.marked);

			if (ST.touched) { // click on stone before
				switch (ST.handleActionUp(clicking)) {
					case 1:

						ST.inside(istone);
						ST.touched = false;

						ST.S[istone].unmark();
						part = ST.group[istone];
						marked = false;
						ST.location(part);
						istone = -1;

						break;
					case 3:
						task_finished(0);
						Log.d(TAG, "GAMES new_up_touch result 3 : finished");
						break;

					case 4:

						marked = true;
						show_group = false;
						if(ST.valid(istone)) {
							Log.d(TAG, "GAMES new_up_touch result 4 , Stone : " + istone + " old_in : " + ST.old_in);
							tstone=istone;
						}
						break;
				}

				if (ST.valid(istone)) {
				shadow.init(ST.S[istone], draw_shadow);
				}
			}
		}
	}

	/**
	 * Turns the level together with the stones in it. The stones are first moved by the level's
	 * origin, then turned with it, then moved by L.move(6); skipping a move would leave them off
	 * the level. Their inside state is then recomputed and gew cleared for those inside.
	 */
	public void turn_level(){
		ST.location(part);
		ST.prepare_turn_inside_stones();
		P1 = L.origin();  //(x,y,z)
		ST.move_inside_stones(P1);
		L.turn();
		ST.turn_inside_stones();
        P1 = L.move(6);	 // mit Verschiebung
        ST.move_inside_stones(P1);

    	draw_shadow=false;
    	for(int is=0;is<29;is++) ST.inside(is);
    	for(int is=0;is<29;is++) {
    		if(ST.S[is].inside) ST.S[is].gew=false;
    	}
		button=true;

		Log.d(TAG, "Level turned , button "+button);

	}

    // Kontrollieren, ob Hilfe Seite aktiv die Drehung bestimmt und die Drehung ausgefuehrt wird
	public boolean help_panel_click(int tstone, int x, int y){
		P3Dint P0 = new P3Dint();
		boolean clicked=false;
		int k;

		Log.d(TAG,"help panel CHECK click tstone : "+tstone);
		if(ST.valid(tstone)) {
		  // The bottom ninth right of the first ninth holds the turning buttons. detect_button
		  // gives the slot on the page, and group*8 makes it a turning from 0 to 23, so page 2,
		  // slot 5 gives 21.
		  if(y>height-(height/9)  && x>(width/9)) {
			  Q.x=x;
			  Q.y=y;
			  k=SX.detect_button(width,height,group,Q,2);
			  k=k+group*8;
			  Log.d(TAG,"help panel : turn var k "+k+" stone : "+tstone);

			  clicked=true;

			  if(ST.valid(tstone)) {
			      P0.x=ST.S[tstone].O.x;
				  P0.y=ST.S[tstone].O.y;
				  P0.z=ST.S[tstone].O.z;
			      // The stone is reset to its origin before new_turn_var and moved back to its
			      // saved origin after, so the turning keeps its place; checked_turn with code 0
			      // then checks it there.
			      ST.S[tstone].origin();
			  ST.S[tstone].new_turn_var(k);
			  ST.S[tstone].move(P0.x,P0.y,P0.z);
			  ST.checked_turn(tstone,0);
			  show_help_panel=false;
			  timerTask.cancel();
	          invalidate();
			  }
		   }

		  // The first ninth of the bottom row is the page button: group counts 0, 1, 2 and back to
		  // 0.
		  if(y>height-(height/9)  && x<(width/9)) {

			  group=group+1;
			  if(group==3) group=0;

			  Log.d(TAG,"help panel BUTTON clicked "+x+" stone : "+tstone+" group : "+group);

			  clicked=true;

			  invalidate();

		  }


		}

		return clicked;
	}

	/**
	 * Puts G1 to G6 into the group layout or the play layout, using the same positions as upTouch
	 * and onDraw.
	 */
	public void set_group_button_size() {
		if(show_group) {

			G1.left = width-(34*width/36)-(red_tetra_i.getWidth()/2);
			G1.right = G1.left + red_tetra_i.getWidth();

			G2.left = width-(28*width/36)-(red_tetra_i.getWidth()/2);
			G2.right = G2.left + red_tetra_i.getWidth();

			G3.left = width-(22*width/36)-(red_tetra_i.getWidth()/2);
			G3.right = G3.left + red_tetra_i.getWidth();

			G4.left = width-(16*width/36)-(red_tetra_i.getWidth()/2);
			G4.right = G4.left + red_tetra_i.getWidth();

			G5.left = width-(10*width/36)-(red_tetra_i.getWidth()/2);
			G5.right = G5.left + red_tetra_i.getWidth();

			G6.left = width-(4*width/36)-(red_tetra_i.getWidth()/2);
			G6.right = G6.left + red_tetra_i.getWidth();

		}
		else {
			G1.left = width-(34*width/36)-(red_tetra_i.getWidth()/2);
			G1.right = G1.left + red_tetra_i.getWidth();

			G2.left = width-(30*width/36)-(red_tetra_i.getWidth()/2);
			G2.right = G2.left + red_tetra_i.getWidth();

			G3.left = width-(26*width/36)-(red_tetra_i.getWidth()/2);
			G3.right = G3.left + red_tetra_i.getWidth();

			G4.left = width-(22*width/36)-(red_tetra_i.getWidth()/2);
			G4.right = G4.left + red_tetra_i.getWidth();

			G5.left = width-(18*width/36)-(red_tetra_i.getWidth()/2);
			G5.right = G5.left + red_tetra_i.getWidth();

			G6.left = width-(14*width/36)-(red_tetra_i.getWidth()/2);
			G6.right = G6.left + red_tetra_i.getWidth();
		}
	}

	/**
	 * typ 0 scores a solved task and starts the countdown; typ 1 builds the task at tasknr again.
	 */
	public void task_finished(int typ){

		only=false;
		if(typ==0) {

			Log.d(TAG, "TASK FINISHED , Your solving time : "+task_time);
			// levelscore is 360 minus the seconds taken: 100 s adds 260 and shows "Score + 260",
			// while 400 s takes off 40 and shows "Score -40".
			score=score+this.levelscore(task_time);
			st_score=""+score;

			if(levelscore(task_time)<0) message="Score "+this.levelscore(task_time);
			if(levelscore(task_time)>=0) message="Score + "+this.levelscore(task_time);

			Log.d(TAG, "task_finished : "+message+" new score : "+score);

			solved[6]++;

            invalidate();
            save_status();
            // finished blocks touches, and loop12 = 0 starts the tick count that leads the timing
            // task to the next task.
            finished=true;
			loop12=0;
          }


		if(typ==1) {
			levelnr++;
			prepare_next_task();
		}
	}

	/**
	 * Rebuilds the board for task_6[tasknr]: the level comes from the task's lnr, and the ground
	 * and stones take the level's cubes. Touch and play are then off, and the 3 s preparation
	 * timer starts from loop 0.
	 */
	public void prepare_next_task(){

		Log.d(TAG, "prepare next task startet , tasknr : "+tasknr);
		ST.back();
		ST.location(part);

		T=task_6.get(tasknr);
		levelnr=T.lnr;
		L.init_three_time_stones(levelnr,0);
		L.move(6);
		G.getCubes(L.n,L.C);
		ST.getCubes(L.n,L.C,l_nr);
		ST.back();

		ST.location(part);
		 readed=false;
		 play=false;
		 draw_level=true;
		 G.set_drawing_type(0);
		 message="PREPAIRING";
		 starting_loop++;
		 starting=false;
		 ST.L1.clear();
		 loop=0;
		 startTimer();
	}

	/**
	 * Makes the prepared task playable: solu takes the task's variants and the first three are
	 * placed. search_all then fills LS, and the flags are set for play.
	 */
	public void start_next_task()
	{
		message="PREPARING 9";
		LS.clear();
		solu=T.solu;
			// The three variants are placed before search_all builds its Solver from ST.
			ST.place_variant(solu[0]);
			ST.place_variant(solu[1]);
			ST.place_variant(solu[2]);
			ST.old_in=0;

			ST.count_placed_stones(part);

			invalidate();
			search_all();
			readed=true;

            play=true;
            draw_level=true;
            for(int is=0;is<29;is++) ST.S[is].gew=false;

            Toast.makeText(getContext(), " Game ready : "+ LS.size() + " solutions", Toast.LENGTH_SHORT).show();

        	message="Task "+tasknr;
        	show_group=false;
        	show_var_btn=false;
        	draw_shadow=false;
        	invalidate();
        	// The task clock restarts here, so task_time and the score count from the moment the
        	// task is ready.
        	time0 = SystemClock.uptimeMillis();
	}

	/**
	 * For each solution in LS, each of its first nine variants is checked, looking at the five VP
	 * values of each. A variant is appended to v once for every VP value that matches the level's
	 * three values, so a variant with two matches appears twice. A New_Task is then added for each
	 * solution.
	 */
	public void create_flat_tasks(int lnr)  {

		int[] v = new int[29];
		st="";
		for(int jv=0;jv<LS.size();jv++) {
			solu=LS.get(jv).solu;

			int nv=0;

			for (int k = 0; k < 9; k++) {
				int vj = solu[k];
				d = ST.L1.get(vj);
				for(int j=0;j<5;j++) {

					if (lnr==4 && (d.VP[j] == 1 || d.VP[j] == 27 || d.VP[j] == 34)) {
						v[nv]=vj;
						st = st + "  " + vj;
						nv++;
					}
					if (lnr==5 && (d.VP[j] == 0 || d.VP[j] == 21 || d.VP[j] == 44)) {
						v[nv]=vj;
						st = st + "  " + vj;
						nv++;
					}
					if (lnr==6 && (d.VP[j] == 0 || d.VP[j] == 5 || d.VP[j] == 40)) {
						v[nv]=vj;
						st = st + "  " + vj;
						nv++;
					}
					if (lnr==7 && (d.VP[j] == 0 || d.VP[j] == 22 || d.VP[j] == 44)) {
						v[nv]=vj;
						st = st + "  " + vj;
						nv++;
					}
					if (lnr==8 && (d.VP[j] == 0 || d.VP[j] == 26 || d.VP[j] == 44)) {
						v[nv]=vj;
						st = st + "  " + vj;
						nv++;
					}
					if (lnr==9 && (d.VP[j] == 0 || d.VP[j] == 26 || d.VP[j] == 44)) {
						v[nv]=vj;
						st = st + "  " + vj;
						nv++;
					}
					if (lnr==10 && (d.VP[j] == 1 || d.VP[j] == 18 || d.VP[j] == 26)) {
						v[nv]=vj;
						st = st + "  " + vj;
						nv++;
					}
					if (lnr==11 && (d.VP[j] == 0 || d.VP[j] == 25 || d.VP[j] == 44)) {
						v[nv]=vj;
						st = st + "  " + vj;
						nv++;
					}

				}

				}
       		task_6.add(new New_Task(6, lnr, 0, 0, v, set_0));
			}
		}

	/**
	 * Builds the options dialog. Close, sound, exit, restart and change-task act; the other
	 * buttons are disabled.
	 */
	public void create_options_dialog() {
		options_dialog = new Dialog(context);
		options_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		options_dialog.setContentView(R.layout.options_dialog);
		eText = (EditText) options_dialog.findViewById(R.id.edit_tasknr);
		eText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// On each show the entry is cleared and the hint names the list size as the upper bound.
		options_dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				eText.setText("");
				eText.setHint(" < " + task_6.size());
			}
		});
		options_close_btn = options_dialog.findViewById(R.id.btn_3_2);
		options_close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				options_dialog.dismiss();
			}
		});
		final ToggleButton sound_btn = (ToggleButton) options_dialog.findViewById(R.id.sound);
		sound_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sound = sound_btn.isChecked();
				options_dialog.dismiss();
			}
		});
		View exit_btn = options_dialog.findViewById(R.id.btn_4_2);
		exit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				options_dialog.dismiss();
				// finish saves the status first and then asks whether to leave.
				finish();
			}
		});
		// task_finished(1) builds the task at tasknr again, so restart keeps the task.
		View restart_btn = options_dialog.findViewById(R.id.btn_2_2);
		restart_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				task_finished(1);
				options_dialog.dismiss();
			}
		});
		View change_btn = options_dialog.findViewById(R.id.btn_5_2);
		change_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A non-numeric entry parses to 0 through tryParse and so selects task 0.
				st_task = eText.getText().toString();
				// An empty entry or one at or beyond the list size is refused. Jumping to another
				// task costs 50 points.
				if (st_task.equals("") || tryParse(st_task) >= task_6.size()) {
					eText.setText("");
				} else {
					tasknr = tryParse(st_task);
					task_finished(1);
					score = score - 50;
					options_dialog.dismiss();
				}
			}
		});
		options_dialog.findViewById(R.id.btn_1_2).setEnabled(false);
		options_dialog.findViewById(R.id.btn_2_1).setEnabled(false);
		options_dialog.findViewById(R.id.btn_3_1).setEnabled(false);
		options_dialog.findViewById(R.id.btn_4_1).setEnabled(false);
	}

	/**
	 * Asks before leaving. YES releases the player, cancels the timing task and finishes the
	 * Activity that hosts this view, so the view must be created with an Activity context.
	 */
	public void finishHandler() {
		if (feedback == false) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
			alertDialog.setTitle("Leave application?");
			alertDialog.setMessage("Are you sure you want to leave the application?");
			alertDialog.setNegativeButton("NO",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

			alertDialog.setPositiveButton("YES",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent i2 = new Intent(context, Penta_Activity.class);
							startActivity(i2,test);
							dialog.cancel();


							if(player != null)player.release();
							if(timing_task != null)timing_task.cancel();

							Activity activity = (Activity) getContext();
							activity.finish();

						}

						private void startActivity(Intent i2, boolean test) {
						}
					});

			alertDialog.show();

		}
	}

	/**
	 * The status is saved before the question, so it is stored even when the answer is NO.
	 */
	public void finish() {

		save_status();
		finishHandler();

		 }


    // Zeichnen
    @Override
	protected void onDraw(Canvas g) {
		super.onDraw(g);
        g.drawColor(Color.WHITE);


		// Loading screen: the groups icon is drawn at (loop+4)/36 from the right, so it slides
		// left as preparation goes on. With a width of 1920, loop 3 puts it near x 1547 minus half
		// an icon.
		if(!how_to && !readed) {

			G.draw(g);

			if(draw_level) {
				L.draw(g);
			}


			if(!draw_level) {
				ST.draw(g);
				}

			mess.setTextSize(30*de);

			g.drawText(message, (width/3+width/2)/2, height / 2, mess);
			mess.setTextSize(14*de);

			g.drawText("click this button to start ", width / 4, height-(1*height/12), mess);

			g.drawBitmap(groups, width-((loop+4)*width/36)-(red_tetra_i.getWidth()/2), height-(1*height/12)-(red_tetra_i.getHeight()/2), null);

			g.drawText("Score "+st_score, width -(95* de), 20 * de, mess);
		}

		// Play screen: the ground, then the shadow and either the level or the stones, then the
		// strip of the current mode and the status texts.
		if(readed && !how_to) {

			G.draw(g);

			if(play && draw_shadow) {

				shadow.draw(g);

			}

			if(draw_level) {
				L.draw(g);
			}


			if(!draw_level) {
				ST.draw(g);

				}

			// The variant strip draws prev, c_off and next over G7, G8 and G9.
			if (show_var_btn) {
				g.drawBitmap(prev,width-(10*width/36)-(red_tetra_i.getWidth()/2), height-(1*height/12)-(red_tetra_i.getHeight()/2), null);


				g.drawBitmap(c_off,width-(6*width/36)-(red_tetra_i.getWidth()/2), height-(1*height/12)-(red_tetra_i.getHeight()/2), null);


				g.drawBitmap(next,width-(2*width/36)-(red_tetra_i.getWidth()/2), height-(1*height/12)-(red_tetra_i.getHeight()/2), null);

			    }

			if(!play) {
				g.drawText("PREPARING ", 10 * de, 20 * de, mess);
				g.drawText("Score "+st_score, width-(95* de), 20 * de, mess);
				 }
			if(play && !finished) {
				g.drawText(message, 10 * de, 20 * de, mess);
				g.drawText(st_time, width-(70*de), 20 * de, mess);
				}
			if(play && finished) {

				g.drawText(message, width - (95 * de), 20 * de, mess);
			}

			// In the group strip, the two L groups show the animated previews SX and SY, shifted
			// by dg, unless their group is chosen; then the yellow icon is drawn instead.
			if (play && show_group && !show_var_btn) {

				g.drawBitmap(tetra_i, G1.left, G1.top, null);

				g.drawBitmap(tetra_t, G4.left, G4.top, null);

				g.drawBitmap(tetra_z, G5.left, G5.top, null);

				g.drawBitmap(tetra_3d, G6.left, G6.top, null);


				if (part != 12) {
					Q.x = G2.left + dg;
					Q.y = G2.top + (red_tetra_i.getHeight() / 2);
					SX.new_draw(g, width, height, Q, 0);
				} else
					g.drawBitmap(tetra_l_flat, G2.left, G2.top, null);

				if (part != 13) {
					Q.x = G3.left + dg;
					Q.y = G3.top + (red_tetra_i.getHeight() / 2);
					SY.new_draw(g, width, height, Q, 0);
				} else
					g.drawBitmap(tetra_l_3d, G3.left, G3.top, null);
			}
			if (play && !show_group && !show_help_panel && !show_var_btn) {

				g.drawBitmap(rot_all,width-(34*width/36)-(red_tetra_i.getWidth()/2), height-(1*height/12)-(red_tetra_i.getHeight()/2), null);


				g.drawBitmap(move_neg_x,width-(30*width/36)-(red_tetra_i.getWidth()/2), height-(1*height/12)-(red_tetra_i.getHeight()/2), null);


				g.drawBitmap(move_neg_y,width-(26*width/36)-(red_tetra_i.getWidth()/2), height-(1*height/12)-(red_tetra_i.getHeight()/2), null);

				g.drawBitmap(move_pos_y,width-(22*width/36)-(red_tetra_i.getWidth()/2), height-(1*height/12)-(red_tetra_i.getHeight()/2), null);

				g.drawBitmap(move_pos_x,width-(18*width/36)-(red_tetra_i.getWidth()/2), height-(1*height/12)-(red_tetra_i.getHeight()/2), null);


				g.drawBitmap(groups,width-(14*width/36)-(red_tetra_i.getWidth()/2), height-(1*height/12)-(red_tetra_i.getHeight()/2), null);

				g.drawBitmap(rot_x,width-(10*width/36)-(red_tetra_i.getWidth()/2), height-(1*height/12)-(red_tetra_i.getHeight()/2), null);


				g.drawBitmap(rot_y,width-(6*width/36)-(red_tetra_i.getWidth()/2), height-(1*height/12)-(red_tetra_i.getHeight()/2), null);


				g.drawBitmap(rot_z,width-(2*width/36)-(red_tetra_i.getWidth()/2), height-(1*height/12)-(red_tetra_i.getHeight()/2), null);


				}

			// The help panel draws the page button in the first slot and eight turnings at 30, 26
			// and so on down to 2 thirty-sixths, each numbered k+1 from 1 to 24. Labels of two
			// digits start 4 dp further left to stay centred in the circle.
			if (show_help_panel && !show_var_btn) {

					g.drawBitmap(next,width-(34*width/36)-(red_tetra_i.getWidth()/2), height-(1*height/12)-(red_tetra_i.getHeight()/2), null);

					for (int j = 0; j < 8; j++) {

						Q.x = width-((30-j*4)*width/36)-(red_tetra_i.getWidth()/2);
						Q.y = height-(1*height/12)-(red_tetra_i.getHeight()/2);

						int k= group*8+j;
						SZ.draw_turning(g, k, width, height, Q, red_tetra_i.getHeight()/2);
						g.drawCircle(Q.x - (10 * de), Q.y, 10 * de, shad);

						 st=""+(k+1);
						 if(k+1<10) g.drawText(st, Q.x -(13*de), Q.y +(5*de), mess);
						 else   g.drawText(st, Q.x -(17*de), Q.y +(5*de), mess);

					}
				}

			// The spot is filled with the light paint, then outlined in dark grey.
			if(spot) {
								g.drawCircle(Q_spot.x, Q_spot.y, 8 * de, shad);
							    g.drawCircle(Q_spot.x, Q_spot.y, 8 * de, border);
				  }

			}


        }

	/**
	 * Runs a Solver with no listener on the current stone set; jcube gets get_shortest() minus 29,
	 * and ST.LV gets its variant list.
	 */
	public void search_shortest() {
		Solver solver1 = new Solver(ST.count,ST.n,ST,false);
		jcube = solver1.get_shortest()-29;
		ST.LV = solver1.get_var();
		solver1.finalize();
		Log.d(TAG, "search shortest , variants : "+ST.LV.size()+" cube "+jcube);
	}


	/**
	 * gew is cleared for every stone, and check and create_all are set so that solutionFound
	 * stores each solution in LS. The local time0 passed to solve hides the field of the same
	 * name.
	 */
	public void search_all() {

			for(int is=0;is<29;is++) {
				ST.S[is].gew = false;
			}

			Log.d(TAG, "search_all  ");
			long time0 = System.currentTimeMillis();
			check=false;
	        create_all=true;
	        found = false;
            LS.clear();

			Solver solver = new Solver(ST.count,ST.n,ST,false);
			solver.addSolutionListener(this);
			solver.solve(0,L.n,ST.count,time0);
			solver.finalize();
            Log.d(TAG,"Solutions " + LS.size());
		}

	@Override
	public boolean solutionFound(int loop, List solutionNodes) {
		    // Both loops write solu from index 0, with ts starting at 0 for each call.
		    dat_saving d=new dat_saving();
		    int ts=0;
		    String st="",sti="";
		    // In check mode the variant numbers are copied into solu and L0, and true is returned.
		    if(check) {
			  for(Iterator iterator = solutionNodes.iterator(); iterator.hasNext();) {
				Node node= (Node) iterator.next();
				int j=node.applicationData;
				solu[ts]=node.applicationData;

				L0.add(j);
				d = ST.L1.get(j);
			    ts++;
			    st=st+"   "+j;
			    sti=sti+"   "+d.istone;
			}

			found = true;
		}

			// In create_all mode each solution is stored as a solution_new built from solu, and
			// false is returned to the Solver.
			if (create_all) {

				for (Iterator iterator = solutionNodes.iterator(); iterator
						.hasNext(); ) {
					Node node = (Node) iterator.next();
					solu[ts] = node.applicationData;
					d = ST.L1.get(node.applicationData);

					ts++;
				}

				LS.add(new solution_new(solu));

				found = false;
			}


		return found;
	}

		/**
		 * Each call makes a new Timer and a new timing_task, and schedules it at once and then
		 * every 1000 ms.
		 */
		public void start_timing_task() {

		Log.d(TAG, "start timing task ");
		timing = new Timer();
		init_timing();
		timing.schedule(timing_task, 0, 1000);

	}

	/**
	 * The task body runs on the Timer thread and moves CL and updates the time text there. Work on
	 * the game objects and flags is posted to the handler. At a corner two of the four moves can
	 * fire in one tick: from (5,2) CL goes to (6,2) and then to (6,1).
	 */
	public void init_timing() {
		timing_task = new TimerTask() {
			@Override
			public void run() {

				 if(CL.y==2  && CL.x < 6) CL.move(1,0,0);
				 if(CL.x==6  && CL.y > -6) CL.move(0,-1,0);
				if(CL.y==-6  && CL.x > -2) CL.move(-1,0,0);
				 if(CL.x==-2 && CL.y < 2) CL.move(0,1,0);

				 if(finished==false) create_time_message();

				handler.post(new Runnable() {
					@Override
					public void run() {

						// Unless the flat L group is chosen, SX steps through shapes 3 to 9, one
						// per tick, with extra turns for some; loop_12 runs 0 to 6 and then wraps.
						if(part!=12) {
							int is=loop_12+3;
							SX.update(is);
							SX.origin();
							if(is==3 || is==5) { SX.turn(2); SX.turn(2);
						    }
						    if(is==7) { SX.turn(1); SX.turn(1);
						    }
						    if(is==8 || is==9) { SX.turn(2); SX.turn(2);
						    }
							if(is==3) SX.move(1,0,0);

							SX.move(-2,2,0);
					  	    postInvalidate();

					  	    if (is < 9) loop_12++;
						    else  loop_12 = 0;
					   }

                        // Unless the 3D L group is chosen, SY cycles through eight set shapes and
                        // turnings, loop_13 0 to 7.
                        if(part!=13) {

							if(loop_13==0) {
								SY.update(13);
								SY.origin();
							}
							if(loop_13==1) {
								SY.update(14);
								SY.origin();
								SY.turn_var("",4);
							}
							if(loop_13==2) {
								SY.update(12);
								SY.origin();
								SY.turn_var("",15);
							}
                            if(loop_13==3) {
								SY.update(18);
								SY.origin();
								SY.turn_var("",4);
							}
							if(loop_13==4) {
								SY.update(16);
								SY.origin();
								SY.turn_var("",4);
							}
	                        if(loop_13==5) {
								SY.update(15);
								SY.origin();
							}
							if(loop_13==6) {
								SY.update(17);
								SY.origin();
							}
							if(loop_13==7) {
								SY.update(12);
								SY.origin();
							}

							SY.move(-2,2,0);
					  	    postInvalidate();

					  	    if (loop_13 < 7) loop_13++;
						    else  loop_13 = 0;
					   }


                       if(spot_loop==1) spot=false;
                       if(spot_loop==0) spot_loop++;


                       // Loading runs over ticks. Tick 1 shows LOADING and moves starting_loop
                       // from 0 to 1. Tick 2 reads task_6 and makes it 2. Tick 3 finds task_6
                       // loaded, builds the task at tasknr and starts preparation, making it 3,
                       // and the count then goes to 4.
                       if(starting==true) {

                    	 if(task_6 !=null)   {
                    	 T=task_6.get(tasknr);
                         levelnr=T.lnr;
                         L.init_three_time_stones(levelnr,0);
                         L.move(6);
                         G.getCubes(L.n,L.C);
                         ST.getCubes(L.n,L.C,l_nr);
                         ST.back();
                         ST.location(part);
    			         readed=false;
                         play=false;
                         draw_level=true;
                         G.set_drawing_type(0);
                         message="TASK "+tasknr;
                         starting_loop++;
                         starting=false;
                         loop=0;
                         startTimer();
                    	 }


                    	 if(starting_loop>1) {
                    		 starting_loop++;
                    	   if(task_6 ==null)  Log.d(TAG, " timing , loop : " +starting_loop+"  task_6 == null");
                    	   else Log.d(TAG, " timing , loop : " +starting_loop+"  task_6.size : "+task_6.size());
                       	   }

                  	 if(starting_loop==1) {
                  	  Log.d(TAG, " timing , starting loop : " +starting_loop);

                      filename="task_6";
                      task_6 = (ArrayList<New_Task>) L.read_ser_data_from_raw(context,filename);
                      starting_loop++;
       	              postInvalidate();
                  	  }

                    		 if(starting_loop==0) {
                      	   G.set_drawing_type(0);
                      	   readed=false;
                           draw_level=true;
                           show_group=false;
                           message="LOADING";
        	               postInvalidate();
                    		 starting_loop++;
                    		   }
                    	 }

                       if(finished){
                         // task_finished resets loop12 to 0, and it is counted up once per tick.
                         // The ==5 check comes before the increment, so the next task is prepared
                         // on the sixth tick, about six seconds after the task was solved. tasknr
                         // is advanced first; past the last task it starts again at task 10, the
                         // first one the game gives.
                         if(loop12==5) {
                        	 ST.finished();

                        	 ST.back();
                        	 tasknr=tasknr+1;
                        	 if(tasknr>=task_6.size()) tasknr=10;
        					 loop=0;
                        	 // Raising loop12 to 6 stops both checks here until task_finished
                        	 // resets it.
                        	 loop12++;

                        	 finished=false;
                        	 prepare_next_task();
                         }

                        if (loop12<5) {
                          Log.d(TAG, " FINISHING TIMER loop  "+loop12);
                          loop12++;
                          }
                       }
                      postInvalidate();

					}

				});

			}
		};

	 }

	/**
	 * Each call makes a new Timer; the first run comes after 100 ms and the next every 3000 ms.
	 */
	public void startTimer() {

		timer = new Timer();

		// (re)initialize timer task
		initializeTimerTask();

		timer.schedule(timerTask, 100, 3000);

	}

	// Vorbereitungsschritte der naechsten Aufgabe
	public void initializeTimerTask() {

		// The steps run on the handler thread. Tick 1 at 100 ms handles loop 0 and sets it to 1.
		// Ticks 2 to 9 step 1 to 8; the ninth, at about 24.1 s, brings loop to 9, and the loop==9
		// block runs in that same tick, which calls start_next_task and leaves loop at 10.
		timerTask = new TimerTask() {

			@Override

			public void run() {

				handler.post(new Runnable() {

					@Override
					public void run() {
						// increment task change counter
						if (loop > 0 && loop < 9){
							L.set_drawing_type(loop);
							message="PREPAIRING "+(loop+1);
							postInvalidate();
							loop++;
						}
						if (loop==0) {
							ST.exact_var(0);
							L.set_drawing_type(loop);
							show_group=false;
							readed=false;
							draw_level=true;
							message="PREPAIRING "+(loop+1);
							postInvalidate();
							loop++;
						}
						if (loop==10){
							timerTask.cancel();
						}
						if (loop==9) {

							L.set_drawing_type(11);
							message="PREPAIRING "+(loop+1);
							G.set_drawing_type(6);
							postInvalidate();
							start_next_task();
							// this tick cancels too: upTouch sets loop back to 0, which one
							// period later would start the preparation again
							timerTask.cancel();
							loop++;
						}


					}
				});
			}
		};

	}

	/**
	 * Writes levelstring to the file named here through the level object.
	 */
	public void write_to_text_file(){
		filename = "to_delete.txt";
		L.write_to_text_file(levelstring,context,filename);
	}

	/**
	 * tasknr is stored at tasks[6], and tasks[0] to tasks[8] are saved as one comma list. The
	 * status rises with the score: above 1000 it is 2, above 2000 it is 3, above 3000 it is 4 and
	 * above 10000 it is 5. A score of 1500 gives 2, and at 1000 or less status keeps its value.
	 */
	public void save_status() {

		tasks[6]=tasknr;

		st_task=tasks[0]+","+tasks[1]+","+tasks[2]+","+tasks[3]+","+tasks[4]+","+tasks[5]+","+tasks[6]+","+tasks[7]+","+tasks[8];
		SharedPreferences settings = context.getSharedPreferences("test_user_26", 0) ;
		SharedPreferences.Editor editor = settings.edit();

		Log.d(TAG,st_task);
		editor.putString("task_nr1", st_task);

		editor.putString("level", levelstring);
		editor.putString("score", st_score);

		if(score>1000) status=2;
		if(score>2000) status=3;
		if(score>3000) status=4;
		if(score>10000) status=5;
		String st_stat=""+status;

		editor.putString("main_status", st_stat);
		// commit writes synchronously, so the values are stored before the next step runs.
		editor.commit();

		write_to_text_file();
		Log.d(TAG, "write_to_text_file : "+levelstring );

	}

	/**
	 * Any text that Integer.parseInt rejects, including null, an empty string or one with spaces,
	 * gives 0.
	 */
	public static Integer tryParse(String text) {
	   Integer retval;
	   try {
	       retval = Integer.parseInt(text);
	   } catch (NumberFormatException nfe) {
	       retval = 0;
	   }
	   return retval;
	}

	public void read_status() {
		SharedPreferences settings = context.getSharedPreferences("test_user_26", 0);

		if (settings != null) {

			Log.d(TAG, "settings != null ");

			if(settings.getString("task_nr1", null) != null) {
				st_task = settings.getString("task_nr1", null);
				// With "0,0,0,0,0,0,12,0,0" stored, tasks[6] and so tasknr become 12; without the
				// key, tasknr keeps its start value.
				st_tasks = st_task.split(",");
				for(int j = 0; j < st_tasks.length; j++) {
					tasks[j] = tryParse(st_tasks[j]);
					Log.d(TAG, "read tasks : "+j+" nr : "+ tasks[j] );
				}

				tasknr = tasks[6];
				Log.d(TAG, "read status : snr "+snr+" tasknr : "+tasks[6]);

			}

			if(settings.getString("solved", null) != null) {
				st_solve = settings.getString("solved", null);
				st_solved = st_solve.split(",");
				for(int j = 0; j < st_solved.length; j++) {
					solved[j] = tryParse(st_solved[j]);
					Log.d(TAG, "read tasks : "+j+" nr : "+ solved[j] );
				}

			}

			// A missing score starts the player at 0 and sets the shown score text to match.
			if(settings.getString("score", null) != null) {
				 st_score = settings.getString("score", null);
				 score = tryParse(st_score);
				Log.d(TAG, "read status : score : " + score);
			}
			else
			{
				score=0;
				st_score=""+score;
				Log.d(TAG, "settings false read status : score : " + score);
			}

			if(settings.getString("level", null) != null) {
				levelstring = settings.getString("level", null);

				Log.d(TAG, "read status : level : " +levelstring);
			}
			else
			{
				levelstring="";
				Log.d(TAG, "settings false read status : level : " +levelstring);
			}

		}
		else
		{
			Log.d(TAG, "read status settings NULL ");
		}


	}

	public void update_level_cubes() {
	}

	/**
	 * la 0, a German default locale, picks the German text; any other value picks the English one.
	 */
	public String get_text(String st_de,String st_en) {

		if(la==0) st=st_de;
		else st=st_en;
		return st;
	}

	/**
	 * Minutes and seconds are split from task_time: 135 s shows " 2 : 15" and 45 s shows " 45
	 * sec", with seconds not zero-padded, so 125 s shows " 2 : 5". Before the first task starts,
	 * time0 is 0 and the time counts from system uptime.
	 */
	public void create_time_message() {
		time1 = SystemClock.uptimeMillis();
		task_time=(int) (time1-time0)/1000;
		sec=0;
		min=task_time/60;
		if(min>0) {
		sec=task_time-min*60;
		     st_time=" "+min+" : "+sec;
		}
		else {
			sec=task_time;
		    st_time=" "+sec+" sec";
		}
	}

	/**
	 * With snr 6 this is 360 minus t, so a solve within six minutes adds points and a slower one
	 * takes points off.
	 */
	public int levelscore(int t) {

		return snr*60-t;
	}

}
