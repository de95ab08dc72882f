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
import android.os.Debug;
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

/**
 * Receives solver results through solutionFound; every other method reads and writes the fields
 * below, so a flag set in one handler changes what the next tick or draw does.
 */
public class TripleView extends View implements SolutionListener {

	/**
	 * Folder under external storage that read_from_text_file reads from.
	 */
	private static final String DNAME = "penta";
	static final int READ_BLOCK_SIZE = 100;
	/**
	 * Log tag used by every Log call in this class.
	 */
	private static final String TAG = "MyActivity";

    String  message = "", message_title = "", message_1 = "", message_2 = "" ;
    String  message_3 = "", message_4 = "";
    String  control = "";
    String  filename = "";
    String  st = "",stlevel="", report = "";
    String  st_ram = "", st_name = "", st_solution = "";
    String  country = "";
    String  filebody = "";
    String  solving_time = "";
    String  st_last = "";

    /**
     * 0 makes get_text return the German string, 1 the English one; set in the constructor from
     * the default locale's language.
     */
    int  la = 0;
    boolean start  = true, play = false, draw_level = false;
    boolean draw_shadow = false, show_var_btn = false;
    boolean   var = false, edit = false;
    boolean  drag  = false, marked = false, clicked = false;
    boolean  create_all  = false, check = false, found = false, button = false, prepared = false;
    boolean  readed = false;
    boolean  flag  = false, how_to = false;
    boolean  go_on  = true, sound = true, clicking = false;
    boolean  draw_cone  = false, swap = false, finished = false;
    boolean  options_first  = true, options_flag  = false, success=false, test = false;
    boolean  feedback = false;
    boolean  timer_12_finished = false, show_group = false, new_test = false, flat = false;
    boolean  show_help_panel  = false, prepare = false, completed = false;
    boolean  done = false, spot = false, pentris = false, up = false;
    boolean  test_file_dialog = false, importing   = false, game_over = false;
    boolean score_halved = false, score_zero = false, sending = false;
    boolean sent = false;
    boolean options  = false, extreme  = false, starting  = false;
    boolean show_solution = false, show_variants = false, init_variants_done  = false;
    boolean var_loop  = false;

    int  starting_loop   = 0, test_loop   = 0;
    /**
     * istone is the selected stone, -1 when none; ST.valid decides whether an index may be used on
     * ST.S.
     */
    int  VIEW_HEIGHT   = 0, VIEW_WIDTH   = 0, istone   = 0, lstone   = -1, tstone   = -1;
    /**
     * i_old is the stone currently previewed by place_variants (-1 when none), and c is the
     * position in L0 of the shown variant, -1 before the first next press.
     */
    int  i_old   = -1, n_in   = 0, c   = -1, c0   = 0, cj  = 0, min  = 0, sec  = 0, status  = 0;
    int  hint  = 0, score  = 0, dg  = 0, loop12  = 0, spot_loop  = 0, sent_loop  = 0;
    /**
     * typ picks the loading path in load_next_task, prepare_next_task and the finishing tick; the
     * constructor sets it to 2. n_task is how many stones the player must put back, 3 to 7 through
     * the options dialog.
     */
    int  typ  = 0, n_task  = 3 ,id=0, jv=0, vari=0, nsol=0;
    String  time  = "", st_task= "", st_solve  = "";
    String[] st_tasks  = new String[20], st_solved  = new String[20];
	ArrayList<Level_data> Levels;
	ArrayList<Integer> L0;
	List<solution_new> LS;
	ArrayList<String> LS1;
	List<Integer> ind;
	EditText eText;
	EditText eText_e;
	EditText eMessage;
	TextView e_mail_title, e_mail_text;
	Timer timing;
    TimerTask timing_task;
    Timer timer;
    TimerTask timerTask;
    Timer finishing;
    TimerTask finishing_task;
	TextView title;
	TextView text;
	TextView task_title;
	TextView task_text;

	String[] st_solutions  = new String[10000];
	String st_time  = "", st_score  = ""  ;
	String data = "";
	Intent returnIntent;
	
    public int mnr  = 0, lnr  = 1;
    /**
     * snr indexes tasks and solved for both saving and reading status; levelnr picks the level and
     * the resource names "triple_<levelnr>_...".
     */
    int snr   = 8, levelnr   = 1, l_nr   = 0, last_level  = 1, tasknr  = 1 ;
    int  index  = 0 , ns  = 0, task_time  = 0, delta  = 0, de_x  = 0, de_y  = 0;
    /**
     * loop is one counter shared by the variant-creation timer, the Show Solution demo and
     * var_loop; click counts level turns made by the ground's turn action.
     */
    int  click  = 0, instr  = 0, loop  = 0, j_sol  = 0, group  = 0, action  = -1 , gr  = 0, actual=1 ;
    int  cux, cuy, edge, jcube, jmax, jmin, mx, my, rot;
    int  xe1, xe2, ye1, ye2;
    
	Handler handler;
	Button btn_page;
    View options_close_btn;
    View var_btn;

	ImageView image;
    /**
     * Default drawing size handed to every drawing object; the constructor replaces it by display
     * density.
     */
    int  w0  = 1800, h0  = 600, part  = 0;

	int  x0;
	int  y0;
	Float x1, y1;
    /**
     * solu holds one variant index per stone slot (-1 for unused), solu_1 is an element-wise copy
     * used to restore it, and top lists the stones new_list_stones found, the first n_task of
     * which become the player's task.
     */
    int solu[] = new int[29], solu_1[] = new int[29], top[] = new int[29], solu_stones[] =new int[29];
    /**
     * Per-snr level numbers and solved counts; save_status writes only the first nine of tasks.
     */
    int tasks[] = new int[20], solved[] = new int[20];
    dat_saving d = new dat_saving();
    Random rand = new Random();
	HashSet sol_set = new HashSet();
	HashSet set_0 = new HashSet();


    int  width = 100, height = 100, old_n_in;
    public Context context;
    long  time1, time0, presstime;
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    Bitmap cu_x, cu_y, cu_z,t_cube, c_play, c_level, c_info, c_inside, c_field,  c_action;
    Bitmap red_tetra_z, red_tetra_3d, red_tetra_l_flat, red_tetra_l_3d, red_tetra_i, red_tetra_t;
    Bitmap yellow_tetra_z, yellow_tetra_3d, yellow_tetra_l, yellow_tetra_i, yellow_tetra_t;
    Bitmap tetra_i, tetra_t, tetra_l_flat, tetra_l_3d, tetra_3d, tetra_z;
    Bitmap  rot_x,rot_y, rot_z, move_pos_x, move_neg_x, move_pos_y,  move_neg_y, c_off, c_on;
    Bitmap groups, rot_all,next,prev, choose;
    /**
     * Shared with ST, S, Cone, G, L and L1 by reference; slots 11 and 12 both hold t_cube.
     */
    Bitmap bitmaps[] = new Bitmap[13];

	int left ,right;
	int dx,dy;
    float  de;
    double dxx,dxy,dyx,dyy,dzx,dzy;
    public Stones ST;
    public Stone S;
    public Cube  Cone;
    P2D Q, Q_spot;
    P3D P2 ;
    public Six_Ground G;
    public Level  L, L1;
    public Level_data LD;
    P2D P1;
    /**
     * Hit areas of the three variant buttons: G7 is prev, G8 choose and G9 next, as upTouch maps
     * them.
     */
    Rect G7,G8,G9;
    P2D star, end;
    P3Dint P0,  P[], P5[], P11[];
    P3Dint Origin;
    public Thread thread ;
    MediaPlayer player ;
	myUtils utils;
	Extreme_Solver solver_1;
    Dialog options_dialog;
    Dialog instructions_dialog;
    Dialog task_dialog;
    Paint mess, mess_title,  shad, border;
    Typeface tf;

    /**
     * hardness 100 sets importing and 99 sets feedback; any other value only passes through the
     * log. read_status runs first so the stored score and level are loaded before anything is
     * drawn.
     */
    public  TripleView(Context context,int hardness){
		super(context);

		this.context = context;

		read_status();
        if (hardness==100){importing=true;};
		if (hardness==99){feedback = true;};

		Log.d(TAG, "  TRIPLE : CONSTRUCTOR startet "  + SystemClock.uptimeMillis() + "  " + getResources().getConfiguration().orientation + " typ : " +  hardness + " importing : " + importing);

        // In portrait nothing is built; finish saves status and, when importing is set, hands
        // control back to the main activity (extreme is still false at this point).
        if(getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_PORTRAIT)
        {
             finish();
        }

        if(getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_LANDSCAPE)
        {

            time0  = SystemClock.uptimeMillis();



        // Only the language code "de" selects German; every other locale gets English.
        st = "de";
        if  (  st.equals(Locale.getDefault().getLanguage())){
        			la = 0;
        }
        else{
        			la = 1;
        };

            draw_level = true;

            message = " Creating task!";

            c_play  = BitmapFactory.decodeResource(this.getResources(), R.drawable.c_play);
            c_level  = BitmapFactory.decodeResource(this.getResources(), R.drawable.c_level);
            c_inside  = BitmapFactory.decodeResource(this.getResources(), R.drawable.c_inside);
            c_info  = BitmapFactory.decodeResource(this.getResources(), R.drawable.c_info);
            c_field  = BitmapFactory.decodeResource(this.getResources(), R.drawable.c_field);
            c_action  = BitmapFactory.decodeResource(this.getResources(), R.drawable.c_action);
            cu_x  = BitmapFactory.decodeResource(this.getResources(), R.drawable.cu_x);
            cu_y  = BitmapFactory.decodeResource(this.getResources(), R.drawable.cu_y);
            cu_z  = BitmapFactory.decodeResource(this.getResources(), R.drawable.cu_z);
            c_on  = BitmapFactory.decodeResource(this.getResources(), R.drawable.c_on);
            c_off  = BitmapFactory.decodeResource(this.getResources(), R.drawable.c_off);
            t_cube  = BitmapFactory.decodeResource(this.getResources(), R.drawable.t_cube);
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

            red_tetra_i  = BitmapFactory.decodeResource(this.getResources(), R.drawable.red_tetra_i);
            red_tetra_l_flat  = BitmapFactory.decodeResource(this.getResources(), R.drawable.red_tetra_l_flat);
            red_tetra_l_3d  = BitmapFactory.decodeResource(this.getResources(), R.drawable.red_tetra_l_3d);
            red_tetra_t  = BitmapFactory.decodeResource(this.getResources(), R.drawable.red_tetra_t);
            red_tetra_z  = BitmapFactory.decodeResource(this.getResources(), R.drawable.red_tetra_z);
            red_tetra_3d  = BitmapFactory.decodeResource(this.getResources(), R.drawable.red_tetra_3d);
            yellow_tetra_i  = BitmapFactory.decodeResource(this.getResources(), R.drawable.yellow_tetra_i);
            yellow_tetra_l  = BitmapFactory.decodeResource(this.getResources(), R.drawable.yellow_tetra_l);
            yellow_tetra_t  = BitmapFactory.decodeResource(this.getResources(), R.drawable.yellow_tetra_t);
            yellow_tetra_z  = BitmapFactory.decodeResource(this.getResources(), R.drawable.yellow_tetra_z);
            yellow_tetra_3d  = BitmapFactory.decodeResource(this.getResources(), R.drawable.yellow_tetra_3d);

            // Decoded again from the red resources, giving separate bitmap objects from the
            // red_tetra_* fields.
            tetra_i  = BitmapFactory.decodeResource(this.getResources(), R.drawable.red_tetra_i);
            tetra_l_flat  = BitmapFactory.decodeResource(this.getResources(), R.drawable.red_tetra_l_flat);
            tetra_l_3d  = BitmapFactory.decodeResource(this.getResources(), R.drawable.red_tetra_l_3d);
            tetra_t  = BitmapFactory.decodeResource(this.getResources(), R.drawable.red_tetra_t);
            tetra_z  = BitmapFactory.decodeResource(this.getResources(), R.drawable.red_tetra_z);
            tetra_3d  = BitmapFactory.decodeResource(this.getResources(), R.drawable.red_tetra_3d);


            rot_x  = BitmapFactory.decodeResource(this.getResources(), R.drawable.rot_x);
            rot_y  = BitmapFactory.decodeResource(this.getResources(), R.drawable.rot_y);
            rot_z  = BitmapFactory.decodeResource(this.getResources(), R.drawable.rot_z);
            move_pos_x  = BitmapFactory.decodeResource(this.getResources(), R.drawable.move_pos_x);
            move_neg_x  = BitmapFactory.decodeResource(this.getResources(), R.drawable.move_neg_x);
            move_pos_y  = BitmapFactory.decodeResource(this.getResources(), R.drawable.move_pos_y);
            move_neg_y  = BitmapFactory.decodeResource(this.getResources(), R.drawable.move_neg_y);
            groups  = BitmapFactory.decodeResource(this.getResources(), R.drawable.groups);
            rot_all = BitmapFactory.decodeResource(this.getResources(), R.drawable.rot_all);
            next = BitmapFactory.decodeResource(this.getResources(), R.drawable.next);
            prev = BitmapFactory.decodeResource(this.getResources(), R.drawable.prev);
            choose = BitmapFactory.decodeResource(this.getResources(), R.drawable.rot_all);
            de = this.getResources().getDisplayMetrics().density;

			// Density buckets set the drawing size and a nominal view size; de 2.0 gives 1200 by
			// 355 and a 1280 by 768 view. A density between buckets, such as 2.5 or 1.75, matches
			// none and keeps w0 1800, h0 600 and a view size of 0.
			if (de > 3.0f) {w0 = 2400; h0 = 666; VIEW_WIDTH = 2560; VIEW_HEIGHT = 1440;};
			if (de == 3.0f) {w0 = 1800; h0 =  500; VIEW_WIDTH = 1920; VIEW_HEIGHT = 1080;};
			if (de == 2.0f) {w0 = 1200; h0 =  355; VIEW_WIDTH = 1280; VIEW_HEIGHT =  768;};
			if (de == 1.5) {w0 = 900; h0 =  250; VIEW_WIDTH = 960; VIEW_HEIGHT =  540;};
			if (de < 1.5) {w0 = 930; h0 =  255;VIEW_WIDTH = 1024; VIEW_HEIGHT =  552;};

			// Screen steps of one unit along each 3D axis: x moves 29·de right and 11·de down, y
			// moves 24·de right and 13·de up, z moves 33·de straight up; at de 3 an x step is 87
			// by 33 pixels.
			dxx = 29 * de; dxy = 11 * de; dyx = 24 * de; dyy = -13 * de; dzx = 0 * de; dzy = -33 * de;

			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			width = metrics.widthPixels;
			height = metrics.heightPixels;
			// All drawing objects get the same bitmaps, size and density, so they draw on one
			// common grid.
			ST  = new Stones(context,bitmaps, w0, h0, de);
			S  = new Stone(context,0,bitmaps, w0, h0, de);
            Cone  = new Cube(context,0,0,bitmaps, w0, h0, de);
			Q  = new P2D();
            Q_spot  = new P2D();
			P2  = new P3D();
            G  = new Six_Ground(context,0,bitmaps, w0, h0, de);
			L  = new Level(context,snr,lnr,bitmaps, w0, h0, de);
            L1  = new Level(context,snr,lnr,bitmaps, w0, h0, de);
			LD = new Level_data();
			P1 = new P2D();
            G7 = new Rect();	
            // The three buttons are centred at width minus 10/36, 6/36 and 2/36 of the width; for
            // a 1920-pixel screen, with integer division, that is x 1387, 1600 and 1814 before
            // half the bitmap width is subtracted.
            G7.left = width - (10*width)/36  -red_tetra_i.getWidth() /2;
            G7.right = G7.left  + red_tetra_i.getWidth();
            G8 = new Rect();
            G8.left = width - (6*width)/36 -red_tetra_i.getWidth() /2;
            G8.right = G8.left + red_tetra_i.getWidth();
            G9 = new Rect();
            G9.left = width - (2*width)/36 -red_tetra_i.getWidth() /2;
            G9.right = G9.left + red_tetra_i.getWidth();
            // All three rectangles share a top of 10·de and the height of the red_tetra_i bitmap.
            G7.top = (int)(10*de);
            G7.bottom = G7.top + red_tetra_i.getHeight();
            G8.top = (int)(10*de);
            G8.bottom = G8.top + red_tetra_i.getHeight();
            G9.top = (int)(10*de);
            G9.bottom = G9.top + red_tetra_i.getHeight();

			star  = new P2D();
			end  = new P2D();
			P0  = new P3Dint();
			P = new P3Dint[10];
			P5 = new P3Dint[5];
			P11 = new P3Dint[10];
			Origin  = new P3Dint();
			for (int j = 0 ;j < 10;j++) {P[j] = new P3Dint();};
			for (int j = 0 ;j < 10;j++) {P11[j] = new P3Dint();};
			
			utils = new myUtils();
			L0 = new ArrayList<Integer>();
			LS = new ArrayList<solution_new>();
			LS1 = new ArrayList<String>();


			// Options dialog with restart, hardness, instructions, Show Solution, sound and exit
			// controls; it opens when the ground reports action 91.
			options_dialog = new Dialog(context);
	        options_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        options_dialog.setContentView(R.layout.options_dialog);
			eText = (EditText) options_dialog.findViewById(R.id.edit_tasknr);
			eText.setInputType(InputType.TYPE_CLASS_NUMBER);
			eText.setHint("  3 to 7 Stones");
			// Clears the stone count on every opening, so a value typed before is never reused.
			options_dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					eText.setText("");
					eText.setHint("  3 to 7 Stones");
				}
			});

			options_close_btn = options_dialog.findViewById(R.id.btn_3_2);

			options_close_btn.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {	

		        	options_dialog.dismiss();
		        }
			});

			// The sound flag only gates the success sound in play_sound; the click for "rotate"
			// and the error sound play either way.
			final ToggleButton sound_btn = (ToggleButton) options_dialog.findViewById(R.id.sound);
			sound_btn.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
			          if( sound_btn.isChecked())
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

			// finish saves status and leaves this view's activity only when importing or extreme
			// is set, which the constructor's typ 2 path always sets.
			final View exit_btn = options_dialog.findViewById(R.id.btn_4_2);
			exit_btn.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {

					play_sound("rotate");
					options_dialog.dismiss();
					Log.d(TAG, "EXIT BUTTON PRESSED");
					finish();
		        }
			});

			// Replays the current stored task. With typ 2, prepare_next_task reloads solu from LS
			// at the same tasknr, so the copy from solu_1 is replaced there.
			final View restart_btn = options_dialog.findViewById(R.id.btn_2_2);
			restart_btn.setEnabled(true);
			restart_btn.setOnClickListener(new View.OnClickListener() {
				// These fields shadow the view's jv and rot inside this listener only.
				int jv=-1, rot =0;

		        @Override
		        public void onClick(View v) {
					
		        	ST.finished();

					for (int t=0;t<29;t++){
						solu[t] = solu_1[t];
					}
					prepare_next_task();
					invalidate();
					options_dialog.dismiss();
		        }
		        
			});


			// Reads the stone count and restarts the task with it.
			final View change_btn = options_dialog.findViewById(R.id.btn_5_2);
			change_btn.setEnabled(true);
			String st;

			st = "Fix Hardness";
			((TextView) change_btn).setText(st);

			change_btn.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {

					if (eText.getText().toString().equals("")){
						play_sound("error");
					}
					else {
						String st_stones_count = eText.getText().toString();
						int count = Integer.parseInt(st_stones_count);
						// Accepted range is 3 to 7, as in the hint. Anything else only plays the
						// error sound and leaves n_task as it was.
						if (count > 7 || count < 3) {
							play_sound("error");
						} else {
							n_task = count;
							// turn the level back to its start position
							if (click > 0) {
								// Turns the level until the turns made so far add up to a multiple
								// of four; click 1 gives 3 more turns, click 6 gives 2.
								rot = 4 - click % 4;
								for (int j = 0; j < rot; j++) {
									turn_level();
								}

							}

							ST.finished();

							for (int t = 0; t < 29; t++) {
								solu[t] = solu_1[t];
							}
							prepare_next_task();
							invalidate();
							options_dialog.dismiss();
						}
					}
		        }
		        
			});

			// Opens the instructions dialog built further down.
			final View instructions_btn = options_dialog.findViewById(R.id.btn_1_2);
			instructions_btn.setEnabled(true);
			instructions_btn.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {

					task_dialog.show();
		        }
		        
			});
			// Both of these buttons are disabled and their listeners do nothing.
			var_btn = options_dialog.findViewById(R.id.btn_2_1);
			var_btn.setEnabled(false);
			var_btn.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        }
		        
			});
			// The Show Solution demo itself runs in the one-second timing tick, which counts loop
			// up from 0.
			final View next_btn = options_dialog.findViewById(R.id.btn_3_1);
			st = "Show Solution";
			((TextView) next_btn).setText(st);
			next_btn.setEnabled(true);
			next_btn.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {

		        	show_solution = true;
					loop = 0;
					options_dialog.dismiss();

		        }
		        
			});
			final View pieces_btn = options_dialog.findViewById(R.id.btn_4_1);
			pieces_btn.setEnabled(false);
			pieces_btn.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        }
		        
			});



			
			// Created on the thread that builds the view; both timer tasks post to it, so their
			// work never runs on a timer thread.
			handler = new Handler();

			// The edge cubes' screen positions fix the drawn extent; dy uses the 13/24 slope of
			// the y axis, so dx 240 gives 240·13/24 = 130.
			left = G.cubes[349].tf().x ;
			right = G.cubes[294].tf().x + (int)((0.5*dxx- 0.5 * dyx)*de);
			dx = VIEW_WIDTH - right;
			dy = VIEW_HEIGHT - (Math.round(dx*13/24));

			thread = new Thread();



			// Gives play_sound a player to release on its first call.
			player= MediaPlayer.create(context, R.raw.success);

			mess_title  = new Paint();
			tf  = Typeface.create("Helvetica", Typeface.BOLD);
			mess_title.setTypeface(tf);
			mess_title.setColor(Color.rgb(0, 112, 192));
			mess_title.setStyle(Paint.Style.FILL);
			mess_title.setTextSize(30 * de);
        
			mess = new Paint();
			tf  = Typeface.create("Helvetica", Typeface.BOLD);
			mess.setTypeface(tf);
			mess.setColor(Color.rgb(0, 112, 192));
			mess.setStyle(Paint.Style.FILL);
			mess.setTextSize(30 * de);

			setFocusable(true);
            draw_level = true;
            mnr  = 0;

			// delta is set only for density 3 or 1 and stays 0 otherwise; de_y keeps the 11/29
			// ratio of the x axis, so delta 58 gives de_y 22.
			if (de == 3) {
                delta  = (int) (100 * de * cu_x.getHeight() / 300);
            };
			if (de == 1) {delta  = 50;};

			de_x  = delta;
			de_y  = de_x * 11 / 29;
            shad = new Paint();
            shad.setColor(Color.rgb(250,250,250));
            shad.setStrokeWidth(3);
            shad.setStyle(Paint.Style.FILL);



            border = new Paint();
            border.setColor(Color.DKGRAY);
			border.setStrokeWidth(de);
            border.setStyle(Paint.Style.STROKE);

			returnIntent = new Intent();

            // readed is set so onDraw takes its readed branch from the start.
            readed = true;
            G.set_drawing_type(6);
            n_task=3;

			// levelnr is set to 9 after read_status, so the level loaded comes from here and not
			// from stored status; n_task likewise starts at 3 on every launch.
			levelnr = 9;
			Origin.x = 2;
			Origin.y = -2;
            draw_level = false;

			mess.setTextSize(14 * de);
			task_dialog = new Dialog(context);
			// the instructions: what the player is to do with the stones beside the level
			task_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			task_dialog.setContentView(R.layout.task_dialog);
			task_title = (TextView) task_dialog.findViewById(R.id.task_title);
			task_title.setText(get_text("Deine Aufgabe", "TASK"));
			task_text = (TextView) task_dialog.findViewById(R.id.task_text);
			task_text.setText(get_text("Lege die Steine neben dem Level wieder hinein. Tippe einen Stein an, um ihn zu wählen, und erneut, um ihn zu drehen; ziehe ihn an seinen Platz. 'next' zeigt, wo er passt, 'choose' lässt ihn dort. Das letzte Teil legst Du ohne Hilfe.",
					"Put the stones beside the level back into it. Tap a stone to select it and again to turn it; drag it into its place. 'next' shows where it fits, 'choose' leaves it there. The last piece goes in without help."));
			task_dialog.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					task_dialog.dismiss();
				}
			});

			//import the task from .ser_file
			message = "LOADING";
			// With typ 2 only the second branch below runs.
			typ = 2;

				if (typ == 0) {
					draw_level = true;
					L.init_three_time_stones(levelnr, 2);
					L.move(6);
					G.getCubes(L.n, L.C);
					ST.getCubes(L.n, L.C, 1);
					start_timing_task();
					loop = 0;
					startTimer();
					starting = true;
					starting_loop = 0;
					start_timing_task();

				}
				// The timing ticks then drive loading: the first tick hides the level and shows
				// the instructions only when tasknr is 0 (it starts at 1), the second calls
				// load_next_task, and the third clears starting.
				if (typ > 0) {
					extreme = true;
					ST.set_extreme_Status(extreme);
					starting = true;
					starting_loop = 0;
					start_timing_task();
				}


            Log.d(TAG, " TRIPLE : CONSTRUCTOR finished , orientation : " + getResources().getConfiguration().orientation);
        }

        Log.d(TAG, " TRIPLE , orientation : " + getResources().getConfiguration().orientation);

	}

	/**
	 * Each typ rebuilds the level its own way; only typ 2 reaches prepare_next_task through
	 * read_task, while typ 1 makes a new task with create_task and typ 0 only saves the variant
	 * list.
	 */
	public void load_next_task(){

			if (typ == 0) {
				filename = "triple_" + levelnr + "_variants";
				L.save_data_extern(context, filename, ST.L1);
				draw_level = true;
				invalidate();
			}
			if (typ == 1) {
				L.init_three_time_stones(levelnr,2);
				L.move(6);
				G.getCubes(L.n, L.C);
				ST.getCubes(L.n, L.C, 1);
				filename = "triple_" + levelnr + "_variants";
				// ST.L1 is the list of stone placements for this level, read from a raw resource
				// such as "triple_9_variants".
				ST.L1 = (ArrayList<dat_saving>) L.read_ser_data_from_raw(context, filename);
				Log.d(TAG, "VARIANTS READED : " + ST.L1.size());
				message = " Creating task!";
				draw_level = true;
				play_sound("rotate");
				ST.finished();
				// Every slot starts at -1 so no variant from an earlier task is used.
				for (int j = 0; j < 29; j++) {
					solu[j] = -1;
					solu_1[j] = -1;
					top[j] = -1;
				}

				filename = "triple_" + levelnr + "_solutions";
				// The typ 1 path reads solutions from external storage through the static Level
				// method, while read_task reads them from the raw resource.
				LS = (List<solution_new>) Level.read_data_extern(context, filename);
				Log.d(TAG, "Solutions : " + LS.size());
				create_task();
			}

			if (typ == 2) {
				Log.d(TAG, " TYP = 2 ! ");
				L.init_three_time_stones(levelnr,2);
				L.move(6);
				G.getCubes(L.n, L.C);
				ST.getCubes(L.n, L.C, 1);
				filename = "triple_" + levelnr + "_variants";
				ST.L1 = (ArrayList<dat_saving>) L.read_ser_data_from_raw(context, filename);
				Log.d(TAG, "VARIANTS ST.L1 READED : " + ST.L1.size());
				message = " Creating task!";
				draw_level = true;
				play_sound("rotate");
				for (int j = 0; j < 29; j++) {
					solu[j] = -1;
					solu_1[j] = -1;
					top[j] = -1;
				}
				read_task();
			}
	}

	/**
	 * For levelnr 9 this reads "triple_9_solutions"; tasknr then picks an entry of LS in
	 * prepare_next_task.
	 */
	public void read_task() {
		filename = "triple_" + levelnr + "_solutions";
		LS = (ArrayList<solution_new>) L.read_ser_data_from_raw(context, filename);
		Log.d(TAG, " read solutions startet , LS : " + LS.size());
		prepare_next_task();
	}

	/**
	 * Places one random placement from ST.L1, activates the first seven stones and sets test, so
	 * search_check later checks whether the level can still be filled.
	 */
	public void create_task(){
		Log.d(TAG, " create_task startet");
		int nr = 0;
		dat_saving d = new dat_saving();

		Random generator = new Random();
		check = true;
		ST.back();
		ST.new_verb(0);
		ST.LV.clear();
		Solver solver = new Solver(ST.count, ST.n, ST, false);
		// This local vari shadows the field vari; generator.nextInt needs ST.L1 to hold at least
		// one placement.
		int vari = generator.nextInt(ST.L1.size());
		int v = vari;
		d = ST.L1.get(v);
		// st collects the cube coordinates of the chosen placement, and nr ends as the last of its
		// five cube numbers, which count_placed_stones receives below.
		st = d.istone + " ";
		for (int j = 0; j < 5; j++) {
			nr = d.VP[j];
			st = st + L.C[nr].x + " , " + L.C[nr].y + " , " + " , " + L.C[nr].z + " , ";
		}

		ST.back();
		ST.place_variant(v);
		ST.count_placed_stones(nr);
		solver.finalize();
		for (int is = 0; is < 7; is++) {
			ST.S[is].active = true;
		}
		readed = true;
		play = true;
		draw_level = false;
		ST.extreme_location();
		Log.d(TAG, "before test_loop , variant " + v);
		test_loop = 0;
		test = true;//the timer starts search_check after some ticks
	}

	/**
	 * Runs a solver with this view as listener; found is set by solutionFound during the solve. A
	 * solution is appended to LS and stored under the current filename before the next task is
	 * prepared; without one the view finishes.
	 */
	public void search_check() {
		Log.d(TAG, "search_check started ");
		check = true;
		ST.count = 27;
		Solver solver = new Solver(ST.count, ST.n, ST, false);
		solver.addSolutionListener(this);
		found = false;
		// solver_startet stays true, so only found decides which branch runs below.
		boolean solver_startet = true;
		//clear gew !
		if (create_all) {
			for (int is = 0; is < 29; is++) {ST.S[is].gew = false;}
		}
		solver.solve(0, L.n, ST.count, time0);
		check = false;
		// solu_1 keeps this result so restart and hardness changes can restore it.
		for (int t = 0; t < 29; t++) {solu_1[t] = solu[t];}

		task_dialog.dismiss();

			if (found){
				LS.add(new solution_new(solu));
				L.save_data_extern(context, filename, LS);
				Log.d(TAG, "search_check success ! LS : " + LS.size());
				prepare_next_task();
			}
		if (solver_startet && !found) {
			Log.d(TAG, "NO Solution found ! ");
			solver.finalize();
			finish();
		}

		}

	/**
	 * For typ 2 it rebuilds the level from scratch, lays in the stored solution stone by stone and
	 * recomputes which stones are inside before start_next_task picks the stones to take out.
	 */
	public void prepare_next_task(){


			Log.d(TAG, " prepare_next_task startet, tasknr : " + tasknr);
			if (typ == 2) {
				L.init_three_time_stones(levelnr,2);
				L.move(6);
				G.getCubes(L.n, L.C);
				ST.getCubes(L.n, L.C, 1);
				// This takes a copy of the LS entry's array, so later writes to solu, such as the
				// -1 reset in the finishing tick or the fill in prepare_remaining_variants, leave
				// the stored entry as it was for the next time the task comes round. solu_1 is
				// filled element by element and stays separate. tasknr must be below LS.size().
				// With tasknr 1 the first task shown is LS entry 1.
				solu = LS.get(tasknr).solu.clone();
				for (int t = 0; t < 29; t++) {solu_1[t] = solu[t];}
				st = "";
				for (int j = 0; j < 29; j++) {st = st + solu[j] + " , ";}
				Log.d(TAG, " solution " + st);
			}

			//place the stones of the solution
		    for (int t = 0; t < ST.nst; t++) {
				int v = solu[t];
				ST.place_variant(v);
				Log.d(TAG, "prepare_next_task , place " + t + " var : " + v);
			}

            //print out stones
		for (int is = 0; is < 29; is++) {
			// The squared x−y difference is only logged.
			Log.d(TAG, "Location " + is + " x : " + ST.S[is].O.x + " y : " + ST.S[is].O.y  + " loc " + (ST.S[is].O.x - ST.S[is].O.y)*(ST.S[is].O.x - ST.S[is].O.y ));
		}

			// Inside flags must be recomputed after placing, since start_next_task and
			// new_list_stones select stones by them.
			for (int is = 0; is < 29; is++) {
				ST.inside(is);
			}
		ST.count_placed_stones(0);
			readed = true;
			play = true;
			draw_level = false;
			ST.extreme_location();
			invalidate();
			Log.d(TAG, " prepare_next_task finished , typ : " + typ);
			// The typ 1 path ends in the same finished state that task_finished sets, so the
			// finishing tick moves on to create_task.
			if (typ == 1) {
				ST.back();
				finished = true;
				loop12 = 0;
				istone = -1;
				ST.istone = istone;
				c = -1;
			}
			if (typ == 2){
				Log.d(TAG, " prepare_next_task finished. ");
				start_next_task();
			}

	}

	/**
	 * Chooses the stones to take out (new_list_stones), rebuilds the remaining placements
	 * (prepare_remaining_variants), solves again with the removed stones free, then places all but
	 * the last n_task stones of that solution.
	 */
	public void start_next_task() {

		Log.d(TAG, " start_next_task startet ");
		dat_saving lds = new dat_saving();
		dat dt = new dat();

		L.set_drawing_type(15);
		nsol = 0;
		// the next press of a variant button builds a new list, and no stone is previewed yet
		init_variants_done = false; i_old = -1;
		new_list_stones();

        // Order matters: first every inside stone is made inactive, then the stones
        // new_list_stones marked with gew become active again and lose the mark, so the chosen
        // stones are free to be moved even though they sit in the level.
        for (int is = 0; is < 29;is++){
		if (ST.S[is].inside){ST.S[is].active = false;}
		}
        for (int is = 0; is < 29; is++){
			if (ST.S[is].gew){ST.S[is].active = true;ST.S[is].gew=false;}
		}

		st = "";
        for (int is = 0; is < 29;is++){
        	if (ST.S[is].active){
        		st = st + is + " , ";
        	}
        }

		// Reads the active flags set just above.
		prepare_remaining_variants();

			ST.count = 27;
		Extreme_Solver solver = new Extreme_Solver(ST.count, ST.n, ST, true);
			solver.addSolutionListener(this);
			found = false;
			check = true;

			// Loop argument 1 makes solutionFound read its variant numbers from ST.L2 rather than
			// ST.L1.
			solver.solve(1, L.n, ST.count, time0);
			st = "";
			for (int t = 0; t < 29; t++){st = st + solu[t]+ " , ";}
			Log.d(TAG, "start next task Solution variants : " + st);
			for (int t = 0; t < 29; t++) {
                int v = solu[t];
                if (v > -1) {
                    // This local d shadows the field d; each solution entry names a stone, which
                    // gets that variant as its v.
                    dat d = ST.L2.get(v);
                    int i = d.istone;
                    if (ST.valid(i)) {ST.S[i].v = v;}
                    // the cover's last n_task stones are the ones Show Solution shows, top[0] last
                    if (t >= ST.nst - n_task) {top[ST.nst - 1 - t] = i;}
					Log.d(TAG, " is " + i + " var : " + v);
                }
			}

			show_var_btn = true;
			// The last n_task entries are left unplaced for the player; with ST.nst 10 and n_task
			// 3, entries 0 to 6 are placed.
			for (int t = 0; t<ST.nst-n_task; t++) {
				 int v = solu[t];
				 ST.triple_place_variant(v);
			}


		for (int is = 0; is < 29; is++) {ST.inside(is);}
		ST.count_placed_stones(0);

		readed = true;
		play = true;
		draw_level = false;
		ST.extreme_location();
		invalidate();
		// time1 is only used for the log below.
		time1 = SystemClock.uptimeMillis();
			Log.d(TAG, " start_next_task finished , time : " + (time1 - time0));
	}

	/**
	 * Stores the variants of the fixed (inactive) stones at the front of solu, asks ST for
	 * placements that fit around them, lays those in, then sends every active stone back and
	 * selects the first active one.
	 */
	public void prepare_remaining_variants() {

		Log.d(TAG, " prepare_remaining_variants startet ");
		dat_saving lds = new dat_saving();
		int t = 0;
		ST.back();

		ST.L2.clear();

		// t counts the inactive stones; entries of solu past t keep what prepare_next_task put
		// there.
		for (int is = 0; is < 29; is++) {
			if (!ST.S[is].active) {
				jv = ST.S[is].v;
				solu[t] = jv;
				t++;
			}
		}
		// The first argument 0 or 1 selects which step of ST.L2 building runs; both receive n_task
		// and the fixed stones in solu.
		ST.triple_exact_var(0,n_task,solu);
		for (int j = 0; j < ST.L2.size(); j++) {
			ST.triple_place_variant(j);
		}
		ST.count_placed_stones(0);
		ST.triple_exact_var(1,n_task,solu);
        //remaining ST.L2 and stones to place
        for (int is = 0; is < 29;is++){
            if (ST.S[is].active){ST.back(is);}
        }
        Log.d(TAG, " final L2 size : " + ST.L2.size());
        ST.count_placed_stones(0);
        // When no stone is active ST.istone keeps its earlier value.
        for (int is = 0; is < 29;is++){
                if (ST.S[is].active){ST.istone = is;break;}}


		readed = true;
		play = true;
		draw_level = false;
		ST.extreme_location();
		invalidate();
		Log.d(TAG, " prepare_remaining_variants finished ");
	}
	


	/**
	 * Builds L0, the list of placements that fit now: without a marked stone from all stones, with
	 * one from that stone only, as long as it is not inside. A marked stone that is invalid or
	 * already inside leaves L0 unchanged.
	 */
	public void init_variants() {
		    Log.d(TAG, " init variants startet , marked : " + marked);
            if (!marked) {
                n_in = ST.count_placed_stones(0);
                Extreme_Solver solver = new Extreme_Solver(29, ST.n, ST, true);
                ST.LV = solver.get_var();
                solver.finalize();
                L0.clear();
                if (ST.LV.size()>0) {
                    check_variants();
                }
                c = -1;
                show_var_btn = true;
                // c is -1 here, so the message reads "var 0 of N" until the first next press.
                message = "var " + (c + 1) + " of " + L0.size();
                ST.extreme_location();
                invalidate();
            }
			// Each Extreme_Solver here is created only to list placements and is finalized right
			// after.
			if (ST.valid(istone) && marked && !ST.S[istone].inside) {
				Log.d(TAG, " VAR , marked stone " + istone + " choosed ");
				n_in = ST.count_placed_stones(part);
				Extreme_Solver solver = new Extreme_Solver(29, ST.n, ST, true);
				ST.LV = solver.get_var(istone);
				solver.finalize();
                if (ST.LV.size()>0) {
                    check_variants();
                    show_var_btn = true;
					c = -1;
					message = "var " + (c + 1) + " of " + L0.size();
                }
                else{
                    L0.clear();
                    Toast.makeText(getContext(), " Sorry, there are no further pieces", Toast.LENGTH_SHORT).show();
                }
			}

		invalidate();
		init_variants_done = true;

	}

	/**
	 * Tries every placement in ST.LV with place_variant typ 0; fitting ones go into L0, and the
	 * stone is sent back in both cases, so only the list remains.
	 */
	public void check_variants() {

        L0.clear();
		for (int j = 0; j < ST.LV.size();j++) {
			Log.d(TAG, " check_variants : " + j + " of " + ST.LV.size());
			istone = place_variant(ST.LV.get(j),0);
			// a result of 100 or more marks a variant that does not fit
			if (istone>=100){
				ST.S[istone-100].back();
			}
			else {
				L0.add(ST.LV.get(j));
				ST.S[istone].back();
			}
		}


		for (int is = 0; is < 29;is++) {ST.S[is].gew = false;}
		for (int is = 0; is < 29;is++){ST.inside(is);}
		Log.d(TAG, "check_variants result , LO.size : " + L0.size());
		// c and vari become 0, but init_variants sets c back to -1 after this returns.
		c=0;
		vari = c;
	}
    /**
     * A press on any of the three button areas is left for upTouch. Otherwise ST is asked first
     * whether a stone was hit; only when none was does the ground get the press, and its action
     * code decides whether to turn the level or open the options.
     */
    public void startTouch(int x, int y) {
        P3Dint P = new P3Dint();
        P2D P2 = new P2D();

        button = false;
        options = false;


        ST.touched = false;
        create_time_message();
        draw_cone = false;
        if (G7.contains(x, y)) {button = true;};
        if (G8.contains(x, y)) {button = true;};
        if (G9.contains(x, y)) {button = true;};

            if (!button) {
                rot = 0;
                // The returned point carries the stone in x, the hit cube in y and a rotation in
                // z.
                P3Dint P0 = ST.handleActionDown(part,x, y);
                if (ST.touched) {
                    rot = P0.z;
                    jcube = P0.y;
                    istone = P0.x;
                    marked = true;
                    Log.d(TAG, "  START_TOUCH   stone : " + istone + "   touched : " + ST.touched);
                }

                // After game over, presses that miss every stone are ignored.
                if (!ST.touched && !game_over) {


                    if (!G7.contains(x, y) && !G8.contains(x, y) && !G9.contains(x, y)) {

                        action = G.handleActionDown(x, y);
                        Log.d(TAG, "G.handleActionDown , action : " + action);
                        //turn level
                        if (action == 289){
                            click++;
                            turn_level();
                            draw_level = true;
                            button = true;
                        }
                        //options_menu
                        if (action == 91){
                            options_dialog.show();
                        }
                        if (action == 279){
                            play_sound("rotate");
                        };

                        // The error sound only plays when nothing is selected and the variant
                        // buttons are hidden.
                        if (!button && !ST.valid(istone) && !show_var_btn) {play_sound("error");}
                        if (!button && ST.valid(istone)) {ST.S[istone].gew = false;}
                    }

                }
            }
            if (!button && ST.valid(istone)) {
                Log.d(TAG, " startTouch finished :  stone " + istone + " marked : " + marked + " gew : " + ST.S[istone].gew);
            }
    }
    /**
     * Drags only while the selected stone is the one ST reports as touched and the press did not
     * start on a button; the variant buttons hide as soon as a stone moves.
     */
    public void moveTouch(int x, int y) {
        P3Dint P = new P3Dint();
		cux = x;
		cuy = y;

		// The status line shows the task number during every move.
		message = "task " + tasknr;
        if (!button && istone > -1 && istone < 29 && ST.S[istone].touched) {
			drag = ST.handleActionMove(istone, x, y);
            // The error flag is cleared after its sound, so each error sounds once.
            if (ST.error) {play_sound("error");ST.error = false;}
            if (drag) {play_sound("move");}
			ST.inside(istone);

			if (ST.S[istone].dragged) {drag = true;}
			show_var_btn = false;
        };
    };

	/**
	 * The variant buttons respond only while show_var_btn is set; button may also still be true
	 * from a press that startTouch or turn_level handled, which keeps new_up_touch from running.
	 */
	public void upTouch(int x, int y) {
    draw_level=false;
	create_time_message();
    Log.d(TAG, " upTouch startet:  stone " + istone + " marked : " + marked);

    if (show_var_btn) {
        if (G7.contains(x, y)) {
            button=true;
            new_var_btn_clicked(1);
        };
        if (G8.contains(x, y)) {
            button=true;
            new_var_btn_clicked(2);
        };
        if (G9.contains(x, y)) {
            button=true;
            new_var_btn_clicked(0);
        };
    }
    if(!button) {
        new_up_touch(x, y);
    };
	invalidate();
    // The timing tick clears spot on the second tick after this release, so the touch circle shows
    // for one to two seconds.
    spot = true;
    spot_loop = 0;
    Q_spot.x = x;
    Q_spot.y = y;
	};

	/**
	 * The typ parameter shadows the field typ: 0 is next, 1 is prev, 2 is choose. The list of
	 * placements is built lazily on the first press after each start or choice.
	 */
	public boolean new_var_btn_clicked(int typ) {
		play_sound("rotate");
		boolean clicked = false;

		Log.d(TAG, " var_btn clicked ,  c : " + c + " marked : " + marked + " init variants done : " + init_variants_done);

		if (!init_variants_done){
			init_variants();
		}
			// Next steps forward through L0 from c -1 or from within range; once c points past the
			// list nothing happens.
			if (typ == 0 && go_on) {

				play_sound("rotate");
				button=true;
				clicked = true;
				Log.d(TAG, " VAR c = " + c);

				if (c>=0 && c<L0.size()){
					place_variants(1);
				}
					if (c<0){
					place_variants(1);
					}


					invalidate();

			}

			//prev_var_btn
		    if (typ == 1) {

				play_sound("rotate");
				button=true;
				clicked = true;

				// Prev does nothing on the first entry.
				if (c > 0) {
					place_variants(-1);
				}

				    invalidate();

			}
			//choose_var_btn
		    if (typ == 2 && ST.valid(i_old) && istone == i_old) {
                // Fixes the previewed stone by making it inactive. init_variants_done is cleared
                // so the next press builds a new list, and vari keeps the chosen position. With no
                // stone previewed (as after one was put back, istone -1) there is nothing to fix.
                button=true;
				clicked = true;
				play_sound("rotate");
				Log.d(TAG, " VAR CHOOSED , L0.size : " + L0.size() + " stone " + istone);
				vari = c;
				c = 0;
				ST.S[istone].active=false;
				ST.istone = istone;
				i_old = -1;
				n_in = ST.count_placed_stones(part);
				message = "TASK " + tasknr;
				init_variants_done=false;
				marked = false;

				Log.d(TAG, " VAR typ = 2 finished , init_variants_done : " + init_variants_done);
				// With ST.nst 10 the message shows once n_in reaches 9, when at most one stone is
				// left to place.
				if (n_in > ST.nst-2) {Toast.makeText(getContext()," Last Piece : please place it without help",Toast.LENGTH_SHORT).show();show_var_btn = false;}
			}
			return clicked;
	}



		/**
		 * ST.handleActionUp reports what the release did: 1 sends the stone back and frees it, 2
		 * only updates its inside flag, 3 means the level is complete, 4 marks the stone, 12 is
		 * only logged. The local typ shadows the field and stays 0 when no stone is selected.
		 */
		public void new_up_touch(int x,int y){
		int typ = 0;

		
        if (ST.valid(istone)) {
            Log.d(TAG, "TRIPLE new_up_touch startet : ST.touched : " + ST.touched + " istone : " + istone + " marked : " + ST.marked);
            if (ST.touched) {
                typ = ST.handleActionUp(clicking);
                if (ST.error) {play_sound("error");};

                switch (typ){

                    case 1:

                        Toast.makeText(getContext(), " Stone replaced! ", Toast.LENGTH_LONG).show();

                        ST.S[istone].active = true;
                        ST.inside(istone);
                        ST.touched = false;
                        ST.S[istone].unmark();
                        marked = false;
                        ST.extreme_location();
                        Log.d(TAG, "GAMES new_up__touch result 1 , stone : " + istone);
                        istone = -1;
                        c = -1;
                        break;
                    case 2:
						ST.inside(istone);

						Log.d(TAG, "TRIPLE new_up_touch typ 2 , istone : " + istone + " inside : " + ST.S[istone].inside);
						break;

					case 3:

						task_finished();
						Log.d(TAG,"GAMES new_up_touch typ 3 ");

						break;

                    case 4:

                        marked=true;
						show_group = false;
                        if (ST.valid(istone)) {
                            Log.d(TAG, "TRIPLE new_up_touch typ 4 , Stone : " + istone + " old_in : " + ST.old_in + " marked : " + marked);
                            tstone = istone;
                        }

                        break;
                    case 12:
                        Log.d(TAG, "TRIPLE new_up__touch result 12");
                        break;
                }
                update_level_cubes();
            }


            draw_cone = false;
        };

        // The result 3 path gets no click because task_finished plays the success sound; result 11
        // plays the error sound instead.
        if (typ != 11 && typ != 3){play_sound("rotate");}
        if (typ == 11){play_sound("error");}

		time1 = SystemClock.uptimeMillis();
		task_time = (int)(time1 - time0)/1000;
        if (ST.valid(istone)) {message = "S " + istone + " " + ST.S[istone].O.x + " " + ST.S[istone].O.y;}

        // The buttons return after every release that is not on a button, including after the
        // last-piece message hid them.
        show_var_btn = true;

		Log.d(TAG, " TRIPLE new_up_touch finished :  stone " + istone + " , typ : " + typ + " marked : " + marked);
	};




	/**
	 * time0 is set once in the constructor, so this counts from the view's start, not the task's.
	 * 135 seconds gives " 2 : 15"; 45 gives " 45 sec"; seconds are not padded, so 125 gives " 2 :
	 * 5".
	 */
	public void create_time_message() {

		time1 = SystemClock.uptimeMillis();
		task_time = (int)(time1 - time0)/1000;
		sec  = 0;
		min  = task_time / 60;
		if (min > 0) {
			sec  = task_time - min * 60;
			st_time = " " + min + " : " + sec;
		}
		else {
			sec  = task_time;
			st_time = " " + sec + " sec";
		}
	};
	
	/**
	 * 200 points plus 50 per stone beyond three: n_task 5 gives 300, n_task 7 gives 400.
	 */
	public int levelscore() {
		return (200 + (n_task-3)*50);
	}
	
	/**
	 * Clears every stone, adds the score, stores status, advances tasknr for typ 2 and sets
	 * finished, which blocks touches until the finishing tick loads the next task.
	 */
	public void task_finished() {
		
		Log.d(TAG," task_finished startet ");
		ST.finished();

        for (int  j = 0; j < 29;j++) {
			ST.S[j].active=false;
			ST.S[j].inside=false;
		}
        ST.count_placed_stones(0);
		// time1 is the one last set in new_up_touch.
		task_time = (int)(time1 - time0)/1000;
		Log.d(TAG, "TASK FINISHED , Your solving time : " + task_time);

		st = L.create_levelstring_numbers(0,snr,levelnr);
		Log.d(TAG, "LEVEL NUMBERS : " +   st);
		
		st_time = ""; 
		// save_status rebuilds st_score from score.
		score = score + levelscore();
		st_score = "" + score;
        message = "Score +"  +  levelscore();
        // solved has 20 entries, so snr 8 is in range.
        solved[snr]++;
        save_status();
		task_time = 0;

        invalidate();
        play_sound("success");
		Log.d(TAG, " actual task finished ");
		if (typ == 2){
			// Only typ 2 advances tasknr, so the finishing tick loads the next LS entry. Past the
			// last entry it starts again at task 1, the first one the game gives.
			tasknr++;
			// With LS of size 5 the tasks run 1, 2, 3, 4, then back to 1.
			if (tasknr >= LS.size()) {tasknr = 1;}
		}
        marked = false;
		finished = true;
		loop12 = 0;
		istone = -1;
		ST.istone = istone;
		c = -1;
	};
	
    /**
     * Touches are handled only after loading and outside the finishing pause; every event is
     * consumed and redraws the view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int i = (int)de;
        int x = (int) e.getX();
        int y = (int) e.getY();

        if (readed && !finished) {

            if(e.getAction() == e.ACTION_DOWN){
                // Records where the selected stone was at the start of a press.
                if (ST.valid(istone) && !button) {
                    xe1 = ST.S[istone].O.x;
                    ye1 = ST.S[istone].O.y;
                }
                
                startTouch( x, y); 	
            };
             if(e.getAction() == e.ACTION_MOVE){
            	  moveTouch(x, y); 
            }
            
            
            // drag is cleared before upTouch so the release never counts as a drag.
            if(e.getAction() == e.ACTION_UP){drag = false;  upTouch( x, y);;}
        };
	        
        invalidate();
        return true;
    }
    

 
    /**
     * Every call first releases the current player. Sounds play only at density exactly 3:
     * "rotate" uses the view's click effect, while "success" (when sound is on) and "error" create
     * a new player and start it.
     */
    public void  play_sound(String action){
    	if (player != null) {player.release();};
    	
        if (de == 3) {
            if (action == "rotate"){ playSoundEffect(SoundEffectConstants.CLICK);};
            if (action == "success" && sound){player= MediaPlayer.create(context,R.raw.success);};
            if (action == "error"){player= MediaPlayer.create(context,R.raw.error);};
            try{
                player.start();
            } catch (IllegalStateException e)
            {
                e.printStackTrace();
            }
        }
    };
	
	/**
	 * Draws nothing but white in portrait. Before loading it shows the ground, level and a centred
	 * message; after loading it shows the ground, then the level while draw_level is set or the
	 * stones otherwise, the variant buttons and status texts, the touch circle, the loading
	 * overlay and the cone.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw (canvas);

		canvas.drawColor(Color.WHITE);
		if(getResources().getConfiguration().orientation !=  Configuration.ORIENTATION_PORTRAIT)
		{

		if (!readed ) {
                G.draw(canvas);
                if (draw_level) {L.draw(canvas);}
                mess.setTextSize(30 * de);
                // The text starts at 5/12 of the width: with width 1920 that is (640 + 960) / 2 =
                // 800.
                canvas.drawText(message, (width/3 + width/2)/2, height/2, mess);
            }


            if (readed) {
				G.draw(canvas);
                if (draw_level){
                    // L is drawn when click is 0 and L1 when it is 1; any other click value shows
                    // neither.
                    if (click == 0) {L.draw(canvas);}
                    if (click == 1) {L1.draw(canvas);}
                }
				if (!draw_level){

				ST.draw(canvas);
					}
				if (show_var_btn) {
                    if (init_variants_done) {
                        // Prev and choose appear only once a list of placements exists; next
                        // appears whenever the buttons are shown.
                        canvas.drawBitmap(prev, width - (10 * width) / 36 - red_tetra_i.getWidth() / 2, 30, null);
                    }
                    if (init_variants_done) {
						canvas.drawBitmap(c_off, width - (6 * width) / 36 - red_tetra_i.getWidth() / 2, 30, null);
					}
					canvas.drawBitmap(next, width - (2 * width) / 36 - red_tetra_i.getWidth() / 2, 30, null);
				}

				if (!play) {
					canvas.drawText("PREPARING ", 10 * de, 20 * de, mess);
					canvas.drawText("Score " + st_score, width - 95 * de, 20 * de, mess);
				}
					if (play && !finished) {canvas.drawText(message, 10 * de, 20 * de, mess);
					canvas.drawText(st_time, width - 70 * de, 20 * de, mess);
				}

					if (play && finished) {
						canvas.drawText(message, width - 95 * de, 20 * de, mess);
						}

			}
				if (spot) {
					canvas.drawCircle(Q_spot.x,Q_spot.y,8*de,shad);
					canvas.drawCircle(Q_spot.x,Q_spot.y,8*de,border);
				}
				if (var_loop){
					canvas.drawColor(Color.LTGRAY);
					mess.setTextSize(30 * de);
					message = " Loading Variants ";
					canvas.drawText(message, (width / 3 + width / 2) / 2, height / 2, mess);
				}
                if (draw_cone) {
                    Cone.setCone(true);
                    Cone.draw(canvas);
                };
		}
	}

	/**
	 * Assigns each stored array itself to solu, not a copy, so writes to solu after this change
	 * the last LS entry until solu is replaced.
	 */
	public void check_solutions() {

		for (int j = 0; j < LS.size();j++){
			solu = LS.get(j).solu;
			st = "";
			for (int k =0; k < ST.nst;k++){
				st = st + "  " + solu[k];
			}
		}

	}

	/**
	 * Copies the solution's variant numbers into solu and gives each stone its variant. In the
	 * check phase loop 0 reads placements from ST.L1 and loop 1 from ST.L2; with create_all every
	 * solution is appended to LS and false is returned.
	 */
	@Override
	public boolean solutionFound(int loop, List solutionNodes) {
		Iterator i;
		int ts=0, v=0,i1 = -1;
		dat d2 = new dat();
		dat_saving d = new dat_saving();
		String st ="", sti ="";

		// Solutions with fewer nodes than ST.nst are ignored and return false.
		if (solutionNodes.size() < ST.nst){return false;};
		if (check && loop == 0) {
			Log.d(TAG, "CHECK : Solution found , loop " + loop);
			for (i = solutionNodes.iterator(); i.hasNext(); ) {
				Node Sn = (Node) i.next();
				v = Sn.applicationData;
				solu[ts] = Sn.applicationData;
				if (extreme) {
					// ts and L0 advance only when extreme is set, which the constructor's typ 2
					// path does.
					L0.add(v);
					d = ST.L1.get(v);
					i1 = d.istone;
					ts++;
					st = st + v + ",";
					sti = sti + "   " + i1;
				}
				ST.S[i1].v = v;
			}
			found = true;
			Log.d(TAG, "first part of solutionfound variants : " + st);
			st_solution = st;
		}

		if (check && loop == 1) {
			Log.d(TAG, "CHECK : Solution found , loop " + loop);
			for (i = solutionNodes.iterator(); i.hasNext(); ) {
				Node Sn = (Node) i.next();
				v = Sn.applicationData;
				solu[ts] = Sn.applicationData;
				if (extreme) {
					L0.add(v);
					d2 = ST.L2.get(v);
					i1 = d2.istone;
					ts++;
					st = st + v + ",";
					sti = sti + "   " + i1;
				}
				ST.S[i1].v = v;
			}
            found = true;
			Log.d(TAG, "second part of solutionfound variants: " + st);
			st_solution = st;
		}

		// Each collected solution goes into LS, and the stones used are gathered in sol_set.
		if (create_all) {
			i = solutionNodes.iterator();
			st = "";
			sti = "";
			while (i.hasNext()) {
				Node Sn = (Node) i.next();
				solu[ts] = Sn.applicationData;
				st = st + "   " + Sn.applicationData;
				d = ST.L1.get(Sn.applicationData);
				sol_set.add(d.istone);
				sti = sti + "   " + d.istone;
				ts++;
			};
			LS.add(new solution_new(solu));
			found = false;
		}

		return found;
	}

/**
 * Walks the five cubes of a stone shape built for the level in a per-level order, maps each to a
 * level position and collects the inside stones around it into top, higher ones first; the first
 * n_task collected are marked with gew for start_next_task.
 */
public void new_list_stones() {
	Log.d(TAG, "new list Stones startet ");
	int v, jt = 0,  x0 = 0, y0 = 0;
	String st ="";
	int[] index = new int[5];
	// Without a level case below the order stays 2, 1, 0, 3, 4 except index[0]: splitting "" gives
	// one empty part, tryParse turns it into 0, and the order becomes 0, 1, 0, 3, 4.
	index[0] = 2; index[1] = 1; index[3] = 3;index[4] = 4;

	switch (levelnr) {

		case  4  : st = "4,3,2,1,0";break;
		case  5  : st = "2,1,4,0,3";break;
		case  6  : st = "2,1,0,3,4";break;
		case  7  : st = "0,3,2,1,4";break;
		case  8  : st = "1,3,4,0,2";break;
		case  9  : st = "2,1,0,3,4";break;
		case  10  : st = "1,2,3,0,4";break;
		case  11  : st = "4,3,0,1,2";break;
		};

	String st_index [] = st.split(",");
	for (int j = 0; j < st_index.length;j++){
		v = tryParse(st_index[j]);
		index[j] = v;
	}

	// S is rebuilt for this level, replacing the one made in the constructor.
	S = new Stone(context,levelnr,bitmaps, w0, h0, de);

	if (levelnr == 4){
		S.turn(3);
		S.turn(3);
		S.turn(3);
	}
	for (int j0 = 0; j0<5;j0++) {
		int j = index[j0];
		if (levelnr == 4) {
			x0 =  S.C[j].x * 3 - 1;
			y0 =  S.C[j].y * 3 - 2;
		}

		if (levelnr == 5) {
			x0 =  S.C[j].x * 3 + 2;
			y0 =  S.C[j].y * 3 - 5;
		}
		if (levelnr == 6) {
			x0 =  S.C[j].x * 3 + 2;
			y0 =  S.C[j].y * 3 - 5;
		}
		// From level 7 on a cube at (1, 1) maps to x0 = 5, y0 = 1.
		if (levelnr > 6) {
			x0 =  S.C[j].x * 3 + 2;
			y0 =  S.C[j].y * 3 - 2;
		}
		id = x0 + 5 +(5-y0)*12;
		st = "";
		st = st + x0 + "/" + y0 + " , " + id;

		int x1,y1;
		// collect the inside stones around (x0, y0), from z = 2 down to z = 0
		if (levelnr != 11) {
			for (int i = 1; i > -2; i--) {
				for (int j2 = -1; j2 < 2; j2++) {
					x1 = x0 + i;
					y1 = y0 + j2;
					for (int k = 2; k > -1; k--){
						for (int is = 0; is < 29;is++){
							if (ST.S[is].inside && ST.S[is].O.x == x1 && ST.S[is].O.y == y1 && ST.S[is].O.z == k) {
								top[jt] = is;
								jt++;
							};
						}
					}
				}
			}
		}
		// Level 11 scans y in the outer loop and x inside; other levels scan x first, from x0 + 1
		// down to x0 − 1. Within each cell z runs from 2 to 0, so the top of a stack is listed
		// first.
		if (levelnr == 11) {
			for (int  j2  = -1; j2 < 2; j2++) {
				for (int i = 1; i > -2; i--) {
					x1 = x0 + i;
					y1 = y0 + j2;
					for (int k = 2; k > -1; k--){
						for (int is = 0; is < 29;is++){
							if (ST.S[is].inside && ST.S[is].O.x == x1 && ST.S[is].O.y == y1 && ST.S[is].O.z == k) {
								top[jt] = is;
								jt++;
							};
						}
					}
				}
			}
		}
	}

	for (int j0 = 0; j0 < n_task;j0++) {
		int is = top[j0];
		Log.d(TAG,"TOP , Stone " + is);
	}

	// Only the first n_task stones collected keep gew after this.
	for (int is = 0; is < 29;is++) {ST.S[is].gew = false;}

	for (int j0 = 0; j0<n_task;j0++) {
		int is = top[j0];
		ST.S[is].gew = true;
	}

	for (int is = 0; is < 29;is++) {
		if (ST.S[is].gew){
			Log.d(TAG,"Stone " + is + " gew  var : " + ST.S[is].v);
		}
	}
	Log.d(TAG, "new list Stones finished ");
}

	/**
	 * Moves each of the stone's five cubes onto the level cubes its placement names and selects
	 * the stone. With typ 0 a placement that ST.verb rejects returns the stone plus 100, so stone
	 * 7 gives 107, which check_variants undoes with minus 100.
	 */
	public int place_variant(int v,int typ) {
		dat d = new dat();

		d = ST.L2.get(v);
		int i1 = d.istone;
			for (int jc = 0; jc < 5; jc++){
				int nr= d.VP[jc];
				ST.S[i1].C[jc].origin();
				ST.S[i1].C[jc].move(ST.CL[nr].x,ST.CL[nr].y,ST.CL[nr].z);
				ST.S[i1].C[jc].mark = true;
			};
            ST.S[i1].gew = true;
			istone = i1;
			ST.istone = istone;
            if (typ == 0 && !ST.verb(i1)){ST.S[i1].gew = false;i1+=100;Log.d(TAG,"place variant NOT VERB , var : " + v + " i1 : " + i1 );};

            return i1;
    };

/**
 * Moves c by one and clamps it: with three entries and c at 2, next keeps 2. With an empty L0, c
 * becomes -1 and the else branch runs. The previous preview is sent back before the new one is
 * placed.
 */
public void place_variants(int up) {
	dat dat1 = new dat();

	if (up==1) {
		if (c < L0.size()-1) {c++;} else {c = L0.size()-1; };
	}

	if (up==-1) {
		if (c > 0) {	c--;} else {c = 0;}
	}

    // Without this the earlier preview would stay in the level beside the new one.
    if (ST.valid(i_old)){
        ST.S[i_old].back();
        ST.inside(i_old);
        ST.extreme_location();
        ST.S[i_old].gew = false;
    }
	// i_old records the new preview so the next call or the choose button can find it.
	if (L0.size() > 0) {
		message = "var " + (c + 1) + " of " + L0.size();
		dat1 = ST.L2.get(L0.get(c));
        istone = place_variant(L0.get(c),1);
        if (ST.valid(istone)){ST.istone = istone;ST.S[istone].gew = true;}
		i_old = istone;
	}

    else
	{
		Toast.makeText(context,"1 Sorry, there is no further piece possible!",Toast.LENGTH_LONG).show();
		ST.LV.clear();
        if (ST.valid(i_old)) {ST.S[i_old].inside =false;};
        ST.extreme_location();
	}
};
    

/**
 * The inside stones follow the level: they are shifted by the level's origin, turned with it and
 * shifted by its new offset, in that order. button is set so the press that caused the turn is not
 * read as a stone or error press.
 */
public void turn_level() {
	int is;

	play_sound("rotate");
	ST.extreme_location();
	ST.prepare_turn_inside_stones();
	P1 = L.origin();
	ST.move_inside_stones(P1);
	L.turn();
	ST.turn_inside_stones();
	P1 = L.move(6);
	ST.move_inside_stones(P1);
	draw_shadow = false;

	for (is = 0; is < 29; is++) {
		ST.inside(is);}

	for (is = 0; is < 29; is++) {
		if (ST.S[is].inside) { ST.S[is].gew = false;
		}
	}
	button = true;
	Log.d(TAG, "Level turned , button " + button);
};

/**
 * Each call makes a new Timer whose task first runs after one second and then every second.
 */
public void start_timing_task() {
    Log.d(TAG,"start timing task ");
        timing = new Timer();
    Log.d(TAG,"new Timer created ");
        init_timing();
        timing.schedule(timing_task, 1000, 1000);
    }

/**
 * One tick runs, in order, the starting sequence, the touch-circle countdown, the loading overlay,
 * the Show Solution demo, the finishing pause and the solver test delay, and always redraws at the
 * end.
 */
public void init_timing(){
    
	timing_task = new TimerTask() {
        @Override
        public void run() {
            // The body runs through handler, on the thread that built the view, so it never races
            // the touch handlers.
            handler.post(new Runnable() {
                public void run(){

                    // starting_loop 0 hides the level, 1 loads the task, and a later tick only
                    // redraws and clears starting.
                    if (starting ){
                        if (starting_loop > 1) {postInvalidate();starting = false;};
                        if (starting_loop == 1){
                            Log.d(TAG,"starting_loop : " + starting_loop + " levelnr : " + levelnr);
                            load_next_task();
                            postInvalidate();
                            starting_loop++;}

                        if (starting_loop == 0){
                            Log.d(TAG,"starting_loop : " + starting_loop);
                            draw_level = false;
							if (tasknr == 0){
								task_dialog.show();
							}
                            starting_loop++;}
                    }

                    // spot_loop goes 0 to 1 on one tick and spot is cleared on the next.
                    if (spot_loop == 1){spot = false;}
                    if (spot_loop == 0){spot_loop++;}

					if(var_loop) {
						if (loop==2){var_loop = false;}

					}


					// Even loop values walk the stones top[n_task−1] down to top[0]: one step
					// marks a stone with gew, the step two ticks later places its variant. For
					// n_task 3, loops 0 and 2 handle top[2], 4 and 6 top[1], and 8 marks top[0];
					// the cut-off then stops the demo, so the final stone is marked but never
					// placed. Only the n_task 3 cut-off also sets marked.
					if (show_solution){

                        // The cut-offs sit just past the step that marks top[0]: 8 for three
                        // stones, 12 for four, 16 for five, 22 for six, 26 for seven. Every index
                        // used below is top[n_task - k] and must stay within 0..28.
                        if (n_task == 3 && loop > 8) {
                            ST.count_placed_stones(0);
                            ST.touched = true;
                            marked = true;
                            show_solution = false;
                        }
                        if ((n_task == 4 && loop > 12) || (n_task == 5 && loop > 16)) {
                            ST.count_placed_stones(0);
                            ST.touched = true;
                            show_solution = false;
                        }
                        if ((n_task == 6 && loop > 22) || (n_task == 7 && loop > 26)) {
                            ST.count_placed_stones(0);
                            ST.touched = true;
                            show_solution = false;
                        }

						if (loop == 26){
							for (int i1 = 0;i1 < 29;i1++) {
								ST.S[i1].gew=false;ST.inside(i1);
							}

							ST.extreme_location();
							int is = top[n_task-7];
							jv = ST.S[is].v;
							ST.S[is].gew = true;

							postInvalidate();
						};

						if (loop == 24){
							for (int i1 = 0;i1 < 29;i1++) {
								ST.S[i1].gew=false;ST.inside(i1);
							}
							int is = top[n_task-6];
							jv = ST.S[is].v;
							int i1 = place_variant(jv,1);
							ST.inside(is);
							postInvalidate();
						};

						if (loop == 22){
							for (int i1 = 0;i1 < 29;i1++) {
								ST.S[i1].gew=false;ST.inside(i1);
							}

							int is = top[n_task-6];
							jv = ST.S[is].v;
							ST.S[is].gew = true;

							postInvalidate();
						};

                        if (loop == 20){
                            for (int i1 = 0;i1 < 29;i1++) {
                                ST.S[i1].gew=false;ST.inside(i1);
                            }
                            int is = top[n_task-5];
                            jv = ST.S[is].v;
							int i1 = place_variant(jv,1);
							ST.inside(is);

                            postInvalidate();
                        };


                        if (loop == 18){for (int i1 = 0;i1 < 29;i1++) {ST.S[i1].gew=false;}
                            int is = top[n_task-5];
                            jv = ST.S[is].v;
                            ST.S[is].gew = true;
                            postInvalidate();
                        };


						if (loop == 16){
							for (int i1 = 0;i1 < 29;i1++) {
								ST.S[i1].gew=false;ST.inside(i1);
							}

							ST.extreme_location();
							int is = top[n_task-5];
							jv = ST.S[is].v;
							ST.S[is].gew = true;

							postInvalidate();
						};


                        if (loop == 14){
                            for (int i1 = 0;i1 < 29;i1++) {
                                ST.S[i1].gew=false;ST.inside(i1);
                            }
                            int is = top[n_task-4];
                            jv = ST.S[is].v;
                            int i1 = place_variant(jv,1);

                            postInvalidate();
                        };

                        if (loop == 12){
                            for (int i1 = 0;i1 < 29;i1++) {
                                ST.S[i1].gew=false;ST.inside(i1);
                            }
                            int is = top[n_task-4];
							jv = ST.S[is].v;
                            ST.S[is].gew = true;
                            postInvalidate();
                        };
                        if (loop == 10){
                            for (int i1 = 0;i1 < 29;i1++) {
                                ST.S[i1].gew=false;ST.inside(i1);
                            }
                            int is = top[n_task-3];
							jv = ST.S[is].v;
                            int i1 = place_variant(jv,1);

                            postInvalidate();
                        };

						if (loop == 8){
							for (int i1 = 0;i1 < 29;i1++) {
								ST.S[i1].gew=false;ST.inside(i1);
							}
							int is = top[n_task-3];
							jv = ST.S[is].v;
							ST.S[is].gew = true;
							postInvalidate();
						};

						if (loop == 6){
							for (int i1 = 0;i1 < 29;i1++) {
								ST.S[i1].gew=false;ST.inside(i1);
							}
							int is = top[n_task-2];
							jv = ST.S[is].v;
							int i1 = place_variant(jv,1);
							postInvalidate();
						};

						if (loop == 4){
							for (int i1 = 0;i1 < 29;i1++) {
								ST.S[i1].gew=false;ST.inside(i1);
							}
							int is = top[n_task-2];
							jv = ST.S[is].v;
							ST.S[is].gew = true;
							postInvalidate();
						};

						if (loop == 2){
							for (int i1 = 0;i1 < 29;i1++) {
								ST.S[i1].gew=false;ST.inside(i1);
							}
							int is = top[n_task-1];
							jv = ST.S[is].v;
							int i1 = place_variant(jv,1);
							postInvalidate();
						};

						if (loop == 0){
							for (int i1 = 0;i1 < 29;i1++) {
								ST.S[i1].gew=false;
							}
							int is = top[n_task-1];
							jv = ST.S[is].v;
							ST.S[is].gew = true;
							postInvalidate();
						};

					// loop rises on every tick, so the even steps come two seconds apart.
					loop++;

				};

            // task_finished sets loop12 to 0; ticks one to five only count and redraw, and the
            // sixth resets all 29 stones, clears solu and top, and starts the next task. Setting
            // finished false here keeps the reset from running twice.
            if (finished){
                if (loop12 == 5){
                    Log.d(TAG," FINISHING TIMER loop  " + loop12);
                    loop12++;
                    finished = false;
                    ST.back();
                    for (int j = 0; j < 29; j++) {
                        ST.S[j].active = true;
                        ST.S[j].gew = false;
                        ST.S[j].inside = false;
                        solu[j]=-1;
                        top[j] = -1;
                    }

                    // Only typ 1 and 2 build a next task here; with typ 0 the stones just stay
                    // reset.
                    if (typ == 1){create_task();}
                    if (typ == 2){prepare_next_task();};

                    postInvalidate();
                }
                if (loop12 < 5){
                    Log.d(TAG," FINISHING TIMER loop  " + loop12);
                    loop12++;
                    postInvalidate();
                }
            }

				// create_task leaves test_loop at 0: the first tick moves it to 1, each tick after
				// adds one, and the tick that finds it at 10 calls search_check, about eleven
				// seconds after the task was created.
				if (test) {
					if (test_loop == 10) {
						Log.d(TAG, " test loop " + test_loop);
						test = false;
						search_check();
					}

					if (test_loop > 0) {
						Log.d(TAG, " test loop " + test_loop);
						test_loop++;
					}

					if (test_loop == 0) {
						Log.d(TAG, " test loop " + test_loop);
						postInvalidate();
						test_loop++;
					}

				}

			// Every tick redraws, whatever branch ran.
			postInvalidate();
            };
            });
        }
    };
}
    
/**
 * First run after 100 ms, then every nine seconds; only the constructor's typ 0 path starts this
 * timer.
 */
public void startTimer() {
		timer = new Timer();
		initializeTimerTask();
		timer.schedule(timerTask, 100, 9000);
	
	}
	
	/**
	 * Builds placements in fourteen batches, one per run: loop 0 clears ST.L1 and builds the first
	 * batch, loops 1 to 13 build the rest, loop 14 hands over to the loading path and loop 15
	 * cancels the task.
	 */
	public void initializeTimerTask() {
		timerTask = new TimerTask() {
        public void run() {
			handler.post(new Runnable() {
                public void run() {
					Log.d(TAG,"TimerTask running  loop : " + loop);
					if (loop > 0 && loop < 14) {
							L.set_drawing_type(loop + 1);
							create_variants(loop);
						message = "PREPARING " + loop;


							postInvalidate();
						loop++;
						}
					// The check for loops 1 to 13 comes before this one, so the run that handles
					// loop 0 ends with loop 1 and the next batch waits for the next run.
					if (loop == 0) {ST.L1.clear();L.set_drawing_type(loop + 1);show_group = false;
						create_variants(loop);
                        readed = false;
						draw_level = true;
						postInvalidate();
						loop++;
						}
					if (loop == 15) {timerTask.cancel(); };
					// The size logged is the total placements across all batches.
					if (loop == 14) {
						Log.d(TAG, "Create Variants done : " + ST.L1.size() + " variants");
					L.set_drawing_type(15);
					message = "PREPAIRING " +loop;
					G.set_drawing_type(6);
					postInvalidate();
						if (typ == 0){load_next_task();}
						if (typ == 1){prepare_next_task();}

						loop++;}

                }
            });
        }
    };
}

	/**
	 * Loops 0 to 12 each cover ten indices and loop 13 covers 130 to 134, so 135 indices in all
	 * are passed to ST.new_exact_var.
	 */
	public void create_variants(int loop) {
		Log.d(TAG, "Create variants , loop " + loop);
		int j0 = 0, j1 = 0;
		boolean flag = false;
		play_sound("rotate");

			if (loop == 0){j0=0;j1=9;flag=true;}
			if (loop == 1){j0=10;j1=19;flag=true;}
			if (loop == 2){j0=20;j1=29;flag=true;}
			if (loop == 3){j0=30;j1=39;flag=true;}
			if (loop == 4){j0=40;j1=49;flag=true;}
			if (loop == 5){j0=50;j1=59;flag=true;}
			if (loop == 6){j0=60;j1=69;flag=true;}
			if (loop == 7){j0=70;j1=79;flag=true;}
			if (loop == 8){j0=80;j1=89;flag=true;}
			if (loop == 9){j0=90;j1=99;flag=true;}
			if (loop == 10){j0=100;j1=109;flag=true;}
			if (loop == 11){j0=110;j1=119;flag=true;}
			if (loop == 12){j0=120;j1=129;flag=true;}
			if (loop == 13){j0=130;j1=134;flag=true;}

			if (flag) {

			for (int jc = j0; jc <= j1; jc++) {
				ST.new_exact_var(jc);
				// After each index every stone is cleared from the level and moved to z −20, so
				// the next index starts with an empty level.
				for (int is = 0; is < 29; is++) {ST.S[is].inside=false;for(int js=0;js<5;js++){ST.S[is].C[js].inside=false;};ST.S[is].origin();ST.S[is].move(0,0,-20);}
			};
		}
	}

	/**
	 * Runs only while fewer stones than ST.nst are in; it clears the stone flags of 145 level
	 * cubes, lets ST.verb(0) set them again and copies them into the level's first L.n cubes.
	 */
	public void update_level_cubes() {

		int ks;
        
		if (ST.n_in < ST.nst) { 
			for (int jc = 0;jc < 145;jc++){ST.CL[jc].stone = false;ST.CL[jc].mark = false;}
			ST.verb(0);
			for (int j = 0;j < L.n;j++){L.C[j].stone = ST.CL[j].stone;}
			ks = 0;	
			for (int j = 0;j < L.n;j++){if (ST.CL[j].stone) {ks++;};}
			Log.d(TAG,"update_level_cubes , LEVEL : cubes inside " + ks);
		}		
	}
/**
 * Also stores the chosen text in the field st.
 */
public String get_text(String st_de, String st_en) {
    if (la == 0 ) {st = st_de;} else {st = st_en;}
	return st;
};


        /**
         * Closing the dialog releases the player, cancels both timer tasks and finishes the
         * activity, which must be this view's context.
         */
        public void game_over_dialog() {

	AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
	alertDialog.setTitle("GAME OVER !");
       alertDialog.setMessage("You solved 10 tasks. Increase your score and try again!");

		alertDialog.setPositiveButton("Close Dialog", new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int which) {

				   if (player != null) {player.release();};
				   options_dialog.dismiss();
				   if (timerTask != null) {timerTask.cancel();};
				   if (timing_task != null) {timing_task.cancel();};
				   Activity activity = (Activity)getContext(); activity.finish();

			   }});
       alertDialog.show();
        }

	/**
	 * Only when importing or extreme is set: returns RESULT_OK with the empty returnIntent, starts
	 * Penta_Activity, stops sound and the timing task, and finishes this activity.
	 */
	public void finishHandler (){
		 if (importing || extreme){
			play_sound("rotate");
			Activity activity = (Activity)getContext(); 
			activity.setResult(Activity.RESULT_OK, returnIntent);
			Intent i2 = new Intent(context, Penta_Activity.class);
			activity.startActivity(i2);
			if ( player != null) {player.release();};
			if (timing_task != null) {timing_task.cancel();};
			activity.finish();
		 }
}

/**
 * Stores the level list, score, solved string and a status level under the preferences name
 * "test_user_26" with mode 0.
 */
public void save_status(){
	if (snr < 9) {tasks[snr] = levelnr;}
	st_task = tasks[0] + "," + tasks[1] + "," + tasks[2]+ "," + tasks[3]+ "," + tasks[4]+ "," + tasks[5]+ "," + 
 	tasks[6] + "," + tasks[7]+ "," + tasks[8];
	// commit at the end writes synchronously, so the values are stored before finishHandler can
	// leave the activity.
	SharedPreferences settings = context.getSharedPreferences("test_user_26", 0);
	SharedPreferences.Editor editor = settings.edit(); 
	st_score = "" + score;
	editor.putString("task_nr1",st_task);
	editor.putString("score",st_score);
	editor.putString("solved",st_solve);
	Log.d(TAG,"save status done " + st_task);

	// Later checks override earlier ones: score 2500 gives 3 and 11000 gives 7; at 1000 or less
	// status keeps its current value, and extreme always gives 11.
	if (score > 1000) {status = 2;};
	if (score > 2000) {status = 3;};
	if (score > 3000) {status = 4;};
	if (score > 10000) {status = 7;}
	if (score > 12000) {status = 8;};
	if (score > 14000) {status = 9;};
	if (extreme) {status = 11;}
	String st_stat = "" + status;
	editor.putString("main_status",st_stat);
	
	editor.commit();
}
/**
 * Any text that is not a plain integer, including "" and null, gives 0.
 */
public static Integer tryParse(String text) {
	  try {
	    return Integer.parseInt(text);
	  } catch (NumberFormatException e) {
	    return 0;
	  }
	}

/**
 * Runs from the constructor before anything else; a missing score resets score to 0 and st_score
 * to "0".
 */
public void  read_status() {
	
	SharedPreferences settings = context.getSharedPreferences("test_user_26", 0);
	
	if (settings != null){

				if (settings.getString("task_nr1", null) != null){
					st_task = settings.getString("task_nr1", null);
					st_tasks = st_task.split(",");
					for (int i = 0; i < st_tasks.length;i++){tasks[i] = tryParse(st_tasks[i]);}
					// With snr 8 the ninth stored entry becomes levelnr; a list shorter than nine
					// leaves tasks[8], and so levelnr, at 0.
					levelnr = tasks[snr];
					Log.d(TAG,"read status : snr " + snr + " levelnr : " + tasks[snr]);
				}
				if (settings.getString("solved", null) != null){
					st_solve = settings.getString("solved", null);
					st_solved = st_task.split(",");
					for (int i = 0; i < st_solved.length;i++){solved[i] = tryParse(st_solved[i]);}
				}
				if (settings.getString("score", null) != null){
					st_score = settings.getString("score", null);
					score = tryParse(st_score);
					} else {score = 0; st_score = "" + score;}
			}
		else {Log.d(TAG,"read status settings NULL ");};
};

/**
 * Native heap figures are in MB with two decimals; the JVM figures are divided down to whole MB
 * before formatting, so they always end in ".00".
 */
public String logHeap() {
    Double allocated = new Double(Debug.getNativeHeapAllocatedSize())/new Double((1048576));
    Double available = new Double(Debug.getNativeHeapSize())/1048576.0;
    Double free = new Double(Debug.getNativeHeapFreeSize())/1048576.0;
    DecimalFormat df = new DecimalFormat();
    df.setMaximumFractionDigits(2);
    df.setMinimumFractionDigits(2);

    Log.d(TAG, "GAMEVIEW native: allocated: " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free)");
    // Totals come from Runtime, which reports this process's JVM heap.
    Log.d(TAG, "GAMEVIEW memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory()/1048576)) +"MB of " + df.format(new Double(Runtime.getRuntime().maxMemory()/1048576))+"MB (" + df.format(new Double(Runtime.getRuntime().freeMemory()/1048576)) +"MB free)");
    Log.d(TAG, "GAMEVIEW   MEMORY " + (Runtime.getRuntime().totalMemory()- Runtime.getRuntime().freeMemory())/1024+" kb");

    return "Memory " + df.format(new Double(Runtime.getRuntime().maxMemory()/1048576))+" MB";
}

/**
 * Stops the one-second ticks and sets game_over, which makes startTouch ignore presses that miss
 * the stones.
 */
public void score_finish(){
    Log.d(TAG,"score finished ! ");
    timing_task.cancel();
    message = "GAME OVER";
    game_over = true;
    postInvalidate();
	Toast.makeText(context,"GAME OVER , Increase your score and retry!",Toast.LENGTH_LONG).show();
}

/**
 * A method of this view, not Activity.finish: it saves status and leaves only through
 * finishHandler.
 */
public void finish() {
	save_status();
	finishHandler();
}

/**
 * Stores used JVM memory in kB in message_1.
 */
public void  print_used_memory(){
	
	 Runtime info = Runtime.getRuntime();
	    long mem = (info.totalMemory() - info.freeMemory()) / 1024;
	    message_1 = mem + " kb";
};
/**
 * Reads the file key from the penta folder on external storage; each line is appended to LS1 and
 * joined without separators into the result, so lines "a" and "b" give "ab". A missing or
 * unreadable file only logs and returns "".
 */
public String read_from_text_file(Context con, String key) {

    File rootPath = new File(Environment.getExternalStorageDirectory(), DNAME);

    File myFile = new File(rootPath, key);
    String  ret = "";
    String receiveString = "";
        try {
        	FileInputStream fis = new FileInputStream (myFile);

                if ( fis!=null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(fis);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder stringBuilder = new  StringBuilder();
                while ( (receiveString = bufferedReader.readLine()) != null ) {
					stringBuilder.append(receiveString);
					LS1.add(receiveString);
				}
				fis.close();
                ret = stringBuilder.toString();
                };
                }

        catch (FileNotFoundException e) {Log.e("login activity", "File not found: " + e.toString());} catch (IOException e) {Log.e("login activity", "Can not read file: " + e.toString());}
  
    return ret;
	};




}
