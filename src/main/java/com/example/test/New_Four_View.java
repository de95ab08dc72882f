/*
 * Runs a landscape pentomino puzzle screen on an Android View: players place four pieces on a
 * two-layer level built from ten floor points, and tasks whose solutions all need doubled
 * pentominoes are flagged. The constructor loads bitmaps, sizes everything from screen density and
 * starts a one-second Timer whose ticks read the level list, animate the group bar and, after a
 * solved task, move on. prepare_next_task builds a level and starts a second, two-second Timer
 * that creates stone variants in seven chunks and then calls start_next_task, which runs the
 * solver through the SolutionListener callback solutionFound. Touches go from onTouchEvent to
 * startTouch, moveTouch and upTouch, which either hit the bottom button bar or act on stones
 * through ST. Progress, score and flagged level numbers are kept in SharedPreferences and a text
 * file.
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

public class New_Four_View extends View implements SolutionListener {
    private static final String TAG = "MyActivity";
    private static final String DNAME = "penta";
    String message = "";
    String message_title = "";
    String message_1 = "";
    String message_2 = "";
    String message_3 = "";
    String message_4 = "";
    String control = "";
    String filename = "";
    String st = "";
    String stlevel = "";
    String report = "";
    String st_ram = "";
    String st_solve = "";
    /**
     * Refilled by read_status from the comma-separated "task_nr1" preference; the split replaces
     * this twenty-slot array with one sized to the stored text.
     */
    String [] st_tasks = new String[20];
    /**
     * Refilled the same way from the "solved" preference.
     */
    String [] st_solved = new String[20];
    /**
     * 0 picks the German texts and 1 the English ones; the constructor sets 0 only when the
     * default locale's language code is "de".
     */
    int language = 0;
    boolean start = true;
	boolean play = false;
	boolean draw_level = false;
	boolean draw_shadow = false;
    boolean show_var_btn = false;
    boolean var = false;
	boolean edit = false;
	boolean drag = false;
	boolean marked = false;
	boolean clicked = false;
	boolean create_all = false;
	boolean check = false;
	boolean found = false;
	boolean button = false;
	boolean prepared = false;
	boolean readed = false;
	boolean flag = false;
	boolean how_to = false;
	/**
	 * Read only in new_up_touch: while true, a partial placement of two or more stones that fits a
	 * doubled-pentomino pair is undone.
	 */
	boolean go_on = true;
	/**
	 * Toggled in the options dialog; when false, play_sound returns at once.
	 */
	boolean sound = true;
	boolean clicking = false;
	boolean draw_cone = false;
	boolean swap = false;
	/**
	 * Set by task_finished(0) and cleared by the timing task when it prepares the next task; while
	 * true, onTouchEvent ignores every touch.
	 */
	boolean finished = false;
	boolean options_first = true;
	boolean options_flag = false;
	boolean success = false;
	boolean test = false;
	boolean feedback = false;
	boolean timer_12_finished = false;
	/**
	 * Selects the bottom bar that is drawn and hit-tested: true for the six group icons, false for
	 * the move and turn buttons. new_up_touch clears it when a stone gets marked.
	 */
	boolean show_group = true;
	boolean new_test = false;
	boolean flat = false;
	/**
	 * While true, the bottom bar shows eight turn variants of the marked stone, and every touch
	 * counts as a button press, so no stone is picked up.
	 */
	boolean show_help_panel = false;
	boolean prepare = false;
	boolean completed = false;
	boolean done = false;
	boolean spot = false;
	boolean pentris = false;
	boolean up = false;
	boolean test_file_dialog = false;
	boolean importing = false;
	boolean solvable = false;
	boolean start_task = false;
	boolean create = false;
	boolean starting = false;
	/**
	 * Set when check_solutions finds every solution covered by a doubled-pentomino pair;
	 * new_up_touch then stops undoing such placements. task_finished clears it.
	 */
	boolean only = false;
	/**
	 * Startup step counter for the timing task: 0 shows the ground, 1 reads the level list, and
	 * the step that finds the list prepares the first task.
	 */
	int    starting_loop = 0;
    /**
     * Comma-led list of flagged level numbers, such as ",3,17". It is saved under the "level"
     * preference and written to to_delete.txt by save_status.
     */
    String levelstring = "";
	int VIEW_HEIGHT = 0;
	int VIEW_WIDTH  = 0;
	/**
	 * Index of the stone under the last touch. ST.valid decides whether it names a usable stone,
	 * and -1 is stored when a stone is put back.
	 */
	int istone = 0;
	int lstone = -1;
	int tstone = -1;
	int i_old = -1;
	int n_in = 0;
	int counter = 0;
	int counter_0 = 0;
	int counter_j = 0;
	int min = 0;
	int sec = 0;
	int status = 0;
	int hint = 0;
	/**
	 * Running total from levelscore, saved as the "score" preference; save_status derives
	 * main_status from it.
	 */
	int score = 0;
	/**
	 * Horizontal inset of the animated SX and SY previews inside their group rects. With width
	 * 1920 it is (320 - 213) / 4 = 26.
	 */
	int group_gap = 0;
	/**
	 * Counts timing ticks after a missed touch, so the spot marker is cleared on the second tick.
	 */
	int spot_loop = 0;
	int sol_count = 0;
    long time_start = 0;
    long time_end = 0;
    /**
     * Uptime in milliseconds when the current task started, set in start_next_task;
     * create_time_message measures from it.
     */
    long time0;
    long time1;
    String time = "";
    String st_task = "";
    String st_time = "";
    String st_score = "";
	TextView text,title,e_mail_title,e_mail_text,task_text,task_title;
    public int mnr = 0;
    public int lnr = 1;
    int   snr = 4;
	int levelnr = 0;
	int l_nr = 0;
	int last_level = 1;
	int tasknr = 10;
    int index = 0;
	int stone_count = 0;
	/**
	 * Whole seconds since time0, updated by create_time_message and turned into points by
	 * levelscore.
	 */
	int task_time = 0;
	/**
	 * Step width derived from density in the constructor. Only densities 3 and 1 set it; otherwise
	 * it stays 0.
	 */
	int delta = 0;
	int de_x = 0;
	int de_y = 0;
	int click = 0;
	int instr = 0;
	/**
	 * Step counter of the two-second preparation timer, 0 through 8. prepare_next_task and upTouch
	 * set it back to 0.
	 */
	int loop = 0;
	/**
	 * Ticks since a task was solved; the timing task prepares the next task when this reaches 5.
	 */
	int loop12 = 0;
	int loop31 = 0;
	int solution_index = 0;
	/**
	 * Page of the turn-variant panel, 0 to 2; page g shows variants g * 8 + 1 to g * 8 + 8.
	 */
	int group = 0;
	/**
	 * Code returned by G.handleActionDown for a touch that missed every stone.
	 */
	int action = -1;
	int group_index = 0;
	/**
	 * Frame index of the SX preview, 0..6, giving stone numbers 3..9.
	 */
	int loop_12 = 0;
	/**
	 * Frame index of the SY preview, 0..7.
	 */
	int loop_13 = 0;
	int task_loop = 0;
	SharedPreferences settings;
	EditText eText,eText_e,eMessage;
    Bitmap picture;
    SharedPreferences.Editor editor;
    Bitmap[] bitmaps = new Bitmap[17];
    /**
     * Reference size passed to every stone, ground, level and shadow object; the constructor
     * replaces it per density.
     */
    int base_width = 1800;
	int base_height = 600;
	/**
	 * Selected piece group, 11 to 16, set by the six group icons. new_up_touch also copies it from
	 * ST.group of a stone that was put back.
	 */
	int part = 11;
	int pic = 0;
    /**
     * Variant indices of the last solution reported to solutionFound, in node order; the first
     * four are read as a solution.
     */
    int [] solu = new int[29];
    int [] solu_stones = new int[29];
    /**
     * Saved progress. Only index 4 is used here, and it holds levelnr; save_status stores indices
     * 0 to 8.
     */
    int [] tasks = new int[20];
    /**
     * Only index 4 is counted up, once per solved task.
     */
    int [] solved = new int[20];
    Random rand = new Random();
    HashSet sol_set = new HashSet<>();
    HashSet set_0 = new HashSet<>();
    HashSet set_1 = new HashSet<>();
    HashSet set_2 = new HashSet<>();
    HashSet s0 = new HashSet<>();
    HashSet set_10 = new HashSet<>();
    /**
     * Replaced in the constructor by the display size in pixels; every bar and message position
     * derives from width and height.
     */
    int width = 100;
    int height = 100;
    int solution_count = 0;
    boolean leveltest = false;
    int level_loop = 0;
    MediaPlayer player; // Media Player
    public Context context;
    Bitmap flat_green;
    Bitmap flat_blue;
    Bitmap flat_red;
    Bitmap flat_yellow;
    Bitmap screenshot;
    Bitmap c_play,c_level,c_inside,c_field,c_info;
    Bitmap c_action,cu_x,cu_y,cu_z,c_on,c_off,t_cube;
    Bitmap red_tetra_i,red_tetra_l_flat,red_tetra_l_3d,red_tetra_t,red_tetra_z,red_tetra_3d;
    Bitmap yellow_tetra_i,yellow_tetra_l,yellow_tetra_t,yellow_tetra_z,yellow_tetra_3d;
    Bitmap tetra_i,tetra_l_flat,tetra_l_3d,tetra_t,tetra_z,tetra_3d;
    Bitmap rot_x,rot_y,rot_z,move_pos_x,move_neg_x,move_pos_y,
	move_neg_y,choose,groups,rot_all,next,prev;
    /**
     * Display density factor; it scales text sizes, offsets and drawing distances.
     */
    float de;
    /**
     * Screen offsets of one unit step along x, y and z. With density 3 they are (87, 33), (72,
     * -39) and (0, -99).
     */
    double offset_xx,offset_xy,offset_yx,offset_yy,offset_zx,offset_zy;
    /**
     * Hit areas of the bottom bar. Rects 1 to 6 move between the group layout and the action
     * layout (see set_group_button_size); rects 7 to 9 keep their places.
     */
    Rect group_rect_1;
    Rect group_rect_2;
    Rect group_rect_3;
    Rect group_rect_4;
    Rect group_rect_5;
    Rect group_rect_6;
    Rect group_rect_7;
    Rect group_rect_8;
    Rect group_rect_9;
    public Six_Stones ST;
    public Stone S0;
    public Stone S1;
    public Stone SX;
    public Stone SY;
    public Stone SZ;
    P2D screen_point;
    P2D Q_spot;
    P3D point_3d;
    public Six_Ground G;
    public Cube Cone;
    public Cube CL;
    public Cube C0;
    public Cube CB;
    public Level L;
    public Level_data LD;
    ArrayList<Level_data> Levels;
    public New_Task T;
    public Shadow shadow;
    P2D point_1,star,end;
    P3Dint point_0;
    P3Dint[] points;
    P3Dint[] points_5;
    P3Dint[] points_11;
    P3Dint[] points_10;
    /**
     * The ten floor points of the current task, taken from ten_point_level at index levelnr.
     */
    New_P3Dint[] P10_new;
    P3Dint[] P20;
    myUtils utils;
    int cur_x,cur_y,grab_x,grab_y;
    int xe2,ye2,x0,y0,mx,my,edge;
    Float x1,y1;
	int jcube,jmin,jmax;
	dat d;
	boolean[][] exists_11;
	boolean[][] exists_9;
	/**
	 * timing runs the one-second tick set up in start_timing_task; timer runs the two-second
	 * preparation steps set up in startTimer.
	 */
	Timer timing,finishing,timer;
    TimerTask timing_task,finishing_task,timerTask;
    Handler handler;
    ListView file_listView;
    ImageView image,itemImage;
    List<Integer> ind;
    ArrayList<Integer> found_variants;
    /**
     * Filled by solutionFound during search_all; cleared before each search and whenever a task
     * ends.
     */
    List<solution_new> solutions;
    /**
     * Pairs of cube-id sets from prepare_10_point_level_solutions. Each accepted flat-level
     * solution adds the sets of its first two stones, then three copies turned by quarter turns.
     */
    List<Four_solution> four_solutions;
    Dialog options_dialog,instructions_dialog;
    ItemDetails item;
    long presstime;
	int left,right,delta_x,delta_y;
	public Thread thread;
    SimpleAdapter adapter;
    Paint mess_title,mess,shad,border;
	Typeface tf;
	Button btn_page;
	static final int READ_BLOCK_SIZE = 100;
	Intent returnIntent;

	int old_n_in;
	/**
	 * List read from the raw resource "new_ten_point_level"; each entry is cast to New_P3Dint[]
	 * with ten points. It is null until the second startup tick.
	 */
	ArrayList ten_point_level;
	ArrayList<ItemDetails> results;
	/**
	 * Rotation value from the last ST.handleActionDown (P0.z); startTouch resets it to 0 before
	 * each stone touch.
	 */
	int rot;


    /**
     * All setup runs only while feedback is false, which it is at construction, and when the
     * device is in landscape orientation. In portrait the view is returned with just context and
     * snr set. In landscape the constructor loads bitmaps, picks sizes from density, builds the
     * game objects, reads saved progress and starts the one-second timer.
     */
    public New_Four_View (Context context, int hardness) {
        super (context);
		snr = 4;
        this.context = context;
		// Check Language and decide : language  de = 0  , en = 1 !!!
        if (!feedback) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Log.d(TAG, " FOUR VIEW : CONSTRUCTOR startet snr : " + snr);
                // A default language of "de" gives 0; any other, such as "en" or "fr", gives 1.
                st = "de";
                if (st.equals(Locale.getDefault().getLanguage())) {
                    language = 0;
                } else {
                    language = 1;
                }
                c_play = BitmapFactory.decodeResource(getResources(), R.drawable.c_play);
                c_level = BitmapFactory.decodeResource(getResources(), R.drawable.c_level);
                c_inside = BitmapFactory.decodeResource(getResources(), R.drawable.c_inside);
                c_info = BitmapFactory.decodeResource(getResources(), R.drawable.c_info);
                c_field = BitmapFactory.decodeResource(getResources(), R.drawable.c_field);
                c_action = BitmapFactory.decodeResource(getResources(), R.drawable.c_action);
                cu_x = BitmapFactory.decodeResource(getResources(), R.drawable.cu_x);
                cu_y = BitmapFactory.decodeResource(getResources(), R.drawable.cu_y);
                cu_z = BitmapFactory.decodeResource(getResources(), R.drawable.cu_z);
                c_on = BitmapFactory.decodeResource(getResources(), R.drawable.c_on);
                c_off = BitmapFactory.decodeResource(getResources(), R.drawable.c_off);
                t_cube = BitmapFactory.decodeResource(getResources(), R.drawable.t_cube);
                // bitmaps is handed to every stone, ground and level object, so its slot order is
                // fixed; slots 11 and 12 both hold t_cube.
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
                // flat_green, flat_blue, flat_red and flat_yellow are never loaded, so these four
                // entries are null.
                bitmaps[13] = flat_green;
                bitmaps[14] = flat_blue;
                bitmaps[15] = flat_red;
                bitmaps[16] = flat_yellow;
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
                // The tetra_* icons start as separate decodes of the red resources; upTouch later
                // points them at the shared red or yellow bitmaps.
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
                de = getResources().getDisplayMetrics().density;
                // The density buckets use exact comparisons, so a density such as 2.625 matches
                // none and keeps base 1800 x 600 with view size 0 x 0. Example: density 2 gives
                // base 1200 x 355 and view 1280 x 768.
                if (de > 3) {
                    base_width = 2400;
                    base_height = 666;
                    VIEW_WIDTH  = 2560;
                    VIEW_HEIGHT = 1440;
                }
                if (de == 3) {
                    base_width = 1800;
                    base_height = 500;
                    VIEW_WIDTH  = 1920;
                    VIEW_HEIGHT = 1080;
                }
                if (de == 2) {
                    base_width = 1200;
                    base_height = 355;
                    VIEW_WIDTH  = 1280;
                    VIEW_HEIGHT = 768;
                }
                if (de == 1.5) {
                    base_width = 900;
                    base_height = 250;
					VIEW_WIDTH = 960;
					VIEW_HEIGHT = 540;
                }
                if (de < 1.5) {
                    base_width = 930;
                    base_height = 255;
					VIEW_WIDTH = 1024;
					VIEW_HEIGHT = 552;
                }
                // These offsets scale one grid step to pixels. At density 2, x steps are (58, 22),
                // y steps (48, -26) and z steps (0, -66).
                offset_xx = 29 * de;
                offset_xy = 11 * de;
                offset_yx = 24 * de;
                offset_yy = -13 * de;
                offset_zx = 0;
                offset_zy = -33 * de;
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                width = dm.widthPixels;
                height = dm.heightPixels;
                // Example: width 1920 gives (320 - 213) / 4 = 26 pixels.
                group_gap = ((width / 6) - (width / 9)) / 4;
                // Rects 1 to 6 start in the group layout, centred at 2, 8, 14, 20, 26 and 32
                // thirty-sixths of the width, each as wide as red_tetra_i. Example: width 1800 and
                // icon width 100 give rect 1 a left edge of 1800 - 1700 - 50 = 50.
                group_rect_1 = new Rect();
                group_rect_1.left = width - (width * 34 / 36) - red_tetra_i.getWidth() / 2;
                group_rect_1.right = group_rect_1.left + red_tetra_i.getWidth();
                group_rect_2 = new Rect();
                group_rect_2.left = width - (width * 28 / 36) - red_tetra_i.getWidth() / 2;
                group_rect_2.right = group_rect_2.left + red_tetra_i.getWidth();
                group_rect_3 = new Rect();
                group_rect_3.left = width - (width * 22 / 36) - red_tetra_i.getWidth() / 2;
                group_rect_3.right = group_rect_3.left + red_tetra_i.getWidth();
                group_rect_4 = new Rect();
                group_rect_4.left = width - (width * 16 / 36) - red_tetra_i.getWidth() / 2;
                group_rect_4.right = group_rect_4.left + red_tetra_i.getWidth();
                group_rect_5 = new Rect();
                group_rect_5.left = width - (width * 10 / 36) - red_tetra_i.getWidth() / 2;
                group_rect_5.right = group_rect_5.left + red_tetra_i.getWidth();
                group_rect_6 = new Rect();
                group_rect_6.left = width - (width * 4 / 36) - red_tetra_i.getWidth() / 2;
                group_rect_6.right = group_rect_6.left + red_tetra_i.getWidth();
                // Rects 7 to 9 sit at 26, 30 and 34 thirty-sixths, under the rot_x, rot_y and
                // rot_z icons and under the prev, c_off and next variant buttons. In the group
                // layout, rect 7 overlaps rect 5.
                group_rect_7 = new Rect();
                group_rect_7.left = width - (width * 10 / 36) - red_tetra_i.getWidth() / 2;
                group_rect_7.right = group_rect_7.left + red_tetra_i.getWidth();
                group_rect_8 = new Rect();
                group_rect_8.left = width - (width * 6 / 36) - red_tetra_i.getWidth() / 2;
                group_rect_8.right = group_rect_8.left + red_tetra_i.getWidth();
                group_rect_9 = new Rect();
                group_rect_9.left = width - (width * 2 / 36) - red_tetra_i.getWidth() / 2;
                group_rect_9.right = group_rect_9.left + red_tetra_i.getWidth();
                // All nine rects share one row centred height / 12 above the bottom edge. Height
                // 1080 and icon height 90 give top 1080 - 90 - 45 = 945 and bottom 1035.
                group_rect_1.top = height - height / 12 - red_tetra_i.getHeight() / 2;
                group_rect_1.bottom = group_rect_1.top + red_tetra_i.getHeight();
                group_rect_2.top = height - height / 12 - red_tetra_i.getHeight() / 2;
                group_rect_2.bottom = group_rect_2.top + red_tetra_i.getHeight();
                group_rect_3.top = height - height / 12 - red_tetra_i.getHeight() / 2;
                group_rect_3.bottom = group_rect_3.top + red_tetra_i.getHeight();
                group_rect_4.top = height - height / 12 - red_tetra_i.getHeight() / 2;
                group_rect_4.bottom = group_rect_4.top + red_tetra_i.getHeight();
                group_rect_5.top = height - height / 12 - red_tetra_i.getHeight() / 2;
                group_rect_5.bottom = group_rect_5.top + red_tetra_i.getHeight();
                group_rect_6.top = height - height / 12 - red_tetra_i.getHeight() / 2;
                group_rect_6.bottom = group_rect_6.top + red_tetra_i.getHeight();
                group_rect_7.top = height - height / 12 - red_tetra_i.getHeight() / 2;
                group_rect_7.bottom = group_rect_7.top + red_tetra_i.getHeight();
                group_rect_8.top = height - height / 12 - red_tetra_i.getHeight() / 2;
                group_rect_8.bottom = group_rect_8.top + red_tetra_i.getHeight();
                group_rect_9.top = height - height / 12 - red_tetra_i.getHeight() / 2;
                group_rect_9.bottom = group_rect_9.top + red_tetra_i.getHeight();
                // These objects take bitmaps and the base sizes, so they must be built after the
                // density step.
                ST = new Six_Stones(context, bitmaps, base_width, base_height, de);
                S0 = new Stone(context, 8, bitmaps, base_width, base_height, de);
                S1 = new Stone(context, 8, bitmaps, base_width, base_height, de);
                SX = new Stone(context, 8, bitmaps, base_width, base_height, de);
                SY = new Stone(context, 6, bitmaps, base_width, base_height, de);
                SY.turn(2);
                SZ = new Stone(context, 6, bitmaps, base_width, base_height, de);
                SZ.turn(3);
                screen_point = new P2D();
                Q_spot = new P2D();
                point_3d = new P3D();
                G = new Six_Ground(context, 0, bitmaps, base_width, base_height, de);
                Cone = new Cube(context, 0, 0, bitmaps, base_width, base_height, de);
                Cone.origin();
                Cone.move(3, -12, -1);
                Cone.setCone(true);
                Cone.rot = 3;
                draw_cone = false;
                CL = new Cube(context, 0, 0, bitmaps, base_width, base_height, de);
                CL.origin();
                CL.move(-2, 2, 0);
                CL.mark = true;
                L = new Level(context, snr, lnr, bitmaps, base_width, base_height, de);
                LD = new Level_data();
                T = new New_Task(0, 0, 0, 0, solu, set_0);
                shadow = new Shadow(base_width, base_height, de);
                point_1 = new P2D();
                star = new P2D();
                end = new P2D();
                point_0 = new P3Dint();
                // Every slot gets its own P3Dint, so later code can write coordinates without
                // checking for null.
                points = new P3Dint[10];
                points_5 = new P3Dint[5];
                points_11 = new P3Dint[10];
                for (int j = 0; j < 5; j++) {
                    points_5[j] = new P3Dint();
                }
                for (int j = 0; j < 10; j++) {
                    points[j] = new P3Dint();
                }
                for (int j = 0; j < 10; j++) {
                    points_11[j] = new P3Dint();
                }
                points_10 = new P3Dint[10];
                for (int j = 0; j < 10; j++) {
                    points_10[j] = new P3Dint();
                }
                utils = new myUtils();
                found_variants = new ArrayList<>();
                solutions = new ArrayList<>();
                four_solutions = new ArrayList<>();
                handler = new Handler();
                // left and right are screen x positions of two cubes of G; right adds half the
                // difference of the x offsets, multiplied by density again.
                left = G.cubes[349].tf().x;
                right = G.cubes[294].tf().x + (int) ((0.5 * offset_xx - 0.5 * offset_yx) * de);
                delta_x = VIEW_WIDTH - (right);
                // delta_x * 13 / 24 is integer arithmetic, so Math.round receives an already
                // truncated value; delta_x 100 gives 1300 / 24 = 54.
                delta_y = VIEW_HEIGHT - Math.round(delta_x * 13 / 24);
                thread = new Thread();

                mess_title = new Paint();
                tf = Typeface.create("Helvetica", Typeface.BOLD);
                mess_title.setTypeface(tf);
                mess_title.setColor(Color.rgb(0, 112, 192));
                mess_title.setStyle(Paint.Style.FILL);
                mess_title.setTextSize(30 * de);
                mess = new Paint();
                tf = Typeface.create("Helvetica", Typeface.BOLD);
                mess.setTypeface(tf);
                mess.setColor(Color.rgb(0, 112, 192));
                mess.setStyle(Paint.Style.FILL);
                mess.setTextSize(14 * de);
                setFocusable(true);

                draw_level = true;
                mnr = 0;
                // Only densities 3 and 1 set delta. At 3, with a cu_x height of 150, it is 100 * 3
                // * 150 / 300 = 150; other densities leave 0.
                if (de == 3) {
                    delta = (int) ((100 * de * (cu_x.getHeight())) / 300);
                }
                if (de == 1) {
                    delta = 50;
                }
                de_x = delta;
                // Keeps the 11 : 29 slope of offset_xy to offset_xx; delta 50 gives de_y 18.
                de_y = de_x * 11 / 29;

                shad = new Paint();
                shad.setColor(Color.rgb(250, 250, 250));
                shad.setStrokeWidth(3);
                shad.setStyle(Paint.Style.FILL);
                border = new Paint();
                border.setColor(Color.DKGRAY);
                border.setStrokeWidth(1 * de);
                border.setStyle(Paint.Style.STROKE);

                int k;
                // Each pass replaces point_3d, so after the loop it holds the 3D point for k = 8:
                // screen x (width / 9) * 8 - width / 18, on the row width / 18 above the bottom.
                for (k = 1; k < 9; k++) {
                    screen_point.x = (width / 9) * k - (width / 18);
                    screen_point.y = height - width / 18;
                    point_3d = utils.retransform_to_3D(screen_point, de);
                }

                // A placeholder level is set up and shown while the timing task reads the level
                // list.
                L.quad_level(1);
                L.move(4);
                G.getCubes(L.n, L.C);
                ST.getCubes(L.n, L.C, l_nr);
                ST.back();
                ST.location(part);
                L.set_drawing_type(11);
                readed = true;
                play = true;
                draw_level = true;

                G.set_drawing_type(6);
                L.set_drawing_type(11);
                message = "LOADING";
                invalidate();
                // Progress is read before the timers start, so the levelnr stored under "task_nr1"
                // chooses the first task.
                read_status();

                // Reset level string for delete
                levelstring = "";

                // start_timing_task calls init_timing again and schedules that newer task.
                // starting = true makes its first ticks run the startup sequence.
                init_timing();
                starting = true;
                start_timing_task();
                returnIntent = new Intent();

                // init_task_dialog fills task_dialog, so the dialog must exist first.
                task_dialog = new Dialog(context);
                init_task_dialog();

                Log.d(TAG, " FOUR VIEW : CONSTRUCTOR finished snr : " + snr);
            }
        }
	}

    /**
     * Sets up the task hint dialog without a title bar, with title and text chosen by language;
     * its confirm button only dismisses it.
     */
    public void init_task_dialog() {
		String text_en = "Some of these level include two doubled pentominoes. But you should find another solution. Don't placed doubled pentominos! ";
		String text_de = "Einige Aufgaben dieses Kapitels können auch mit zwei verdoppelten Pentominos gelöst werden. Da Du das schon in Kapitel 2 gelernt hast, darfst Du hier keine zweifach gestapelten Pentominos legen.";
		task_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		task_dialog.setContentView(R.layout.task_dialog);
		task_title = (TextView) task_dialog.findViewById(R.id.task_title);
		if (language == 0) {
			task_title.setText("Deine Aufgabe");
		}
		else {
			task_title.setText("TASK");
		}
		task_text = (TextView) task_dialog.findViewById(R.id.task_text);
		if (language == 0) {
			task_text.setText(text_de);
		}
		else {
			task_text.setText(text_en);
		}
		View confirm_btn = task_dialog.findViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				task_dialog.dismiss();
			}
		});
	}

    /**
     * Sends each gesture's down, move and up events to startTouch, moveTouch and upTouch, and
     * redraws after every event.
     */
    @Override
	public boolean onTouchEvent(MotionEvent e) {
		int i = (int) de;
		int x = ((int) e.getX());
		int y = ((int) e.getY());
		// Before the task is ready (readed false) and during the pause after a solved task,
		// touches are dropped but still consumed.
		if (readed && !finished) {
			if (e.getAction() == MotionEvent.ACTION_DOWN) {
				// The grab position comes from the stone of the previous press, because istone is
				// only updated inside startTouch, and it is taken only when that press was not a
				// button.
				if (ST.valid(istone) && (!button)){
					grab_x = ST.S[istone].O.x;
					grab_y = ST.S[istone].O.y;
				}
				startTouch(x, y);
			}
			if (e.getAction() == MotionEvent.ACTION_MOVE) {
				// While clicking is true, moves are not passed on.
				if (!clicking) {
					moveTouch(x, y);
				}
			}
			if (e.getAction() == MotionEvent.ACTION_UP) {
				drag = false;
				upTouch(x, y);
			}
		}
		// Returning true keeps the move and up events of the gesture coming to this view.
		invalidate();
		return true;
	}

    /**
     * Decides whether a press hits the bottom bar. If not, it lets ST try the press, then the
     * shadow, then G, and marks a miss with a spot. The button flag it sets is read again by
     * moveTouch and upTouch.
     */
    public void startTouch(int x, int y) {
		P3Dint P0 = new P3Dint();
		button = false;
		ST.touched = false;
		create_time_message();
		// the hit areas follow the bar as it is drawn (show_group moves them)
		set_group_button_size();

		// Any of the nine rects counts as a button. In the action layout, rect 6 lies under the
		// groups icon.
		if (group_rect_1.contains(x,y)) {
			button = true;
		}
		if (group_rect_2.contains(x,y)) {
			button = true;
		}
		if (group_rect_3.contains(x,y)) {
			button = true;
		}
		if (group_rect_4.contains(x,y)) {
			button = true;
		}
		if (group_rect_5.contains(x,y)) {
			button = true;
		}
		// Rect 6 also turns the group bar back on, so upTouch tests the release against the group
		// layout.
		if (!show_help_panel && group_rect_6.contains(x,y)) {
			button = true;
			show_group = true;
		}
		if (group_rect_7.contains(x,y)) {
			button = true;
		}
		if (group_rect_8.contains(x,y)) {
			button = true;
		}
		if (group_rect_9.contains(x,y)) {
			button = true;
		}

		// With the variant panel open, every touch is a button, so stones below the bar are not
		// picked up.
		if (show_help_panel) {
			button = true;
		}

		if (!button) {
			rot = 0;
			// The returned point packs the result: x is the stone, y the cube within it and z a
			// rotation value.
			P0 = ST.handleActionDown(part, x, y);
			if (ST.touched) {
				rot = P0.z;
				jcube = P0.y;
				istone = P0.x;
				shadow.init(ST.S[istone], draw_shadow);
                Log.d(TAG, "  START_TOUCH   stone : " + istone + "   touched : " + ST.touched);
            }

			// P0.x is reused for the shadow's answer. A non-zero value means a shadow handle was
			// hit, so later moves are routed to the shadow.
			P0.x = shadow.handleActionDown(x, y).x;
			if (P0.x != 0) {
				play_sound("rotate");
				shadow.activ = true;
			}

			if (!ST.touched) {
				// Codes tested below: 289 sets draw_level (or ends a finished task), 91 opens the
				// options dialog and 279 turns the level.
				action = G.handleActionDown(x, y);
				if (action == 289) {
					Log.d(TAG, "      Button pressed : ");
					if (!finished) {
						draw_level = true;
					} else {
						task_finished(0);
					}
					button = true;
				}

				if (action == 91) {
                    Log.d(TAG, "G.handleActionDown , action : " + action + "  istone : " + istone);
                    // options_dialog is assigned only by create_options_dialog, which the timing
                    // task calls once the level list is loaded.
                    options_dialog.show();
					play_sound("rotate");
					invalidate();
					button = true;
				}

				if (action == 279) {
					turn_level();
					button = true;
					play_sound("rotate");
				}

				// A touch that hit nothing plays the error sound and marks the spot; the timing
				// task clears the mark one or two seconds later.
				if (!button && !ST.valid(istone) && !show_var_btn && !shadow.activ) {
					play_sound("error");
					spot = true;
					spot_loop = 0;
					Q_spot.x = x;
					Q_spot.y = y;
				}
			}
		}
	}

    /**
     * Drags the touched stone, or steps it by the shadow handle, while no button is down.
     */
    public void moveTouch(int x, int y) {
		P3Dint P;
		cur_x = x;
		cur_y = y;
		if (!button) {

			// The bounds check 0..28 guards the ST.S lookups below.
			if (istone > -1 && istone < 29 && ST.S[istone].touched) {
				drag = ST.handleActionMove(istone, x, y);
				shadow.activ = false;
				// Recomputes whether the stone lies inside the level after each drag step.
				ST.inside(istone);
				if (ST.S[istone].dragged) {
					drag = true;
				}
				// The shadow follows the stone, and draw_shadow makes onDraw show it from now on.
				shadow.init(ST.S[istone], draw_shadow);
				draw_shadow = true;
			}

			// Shadow steps only run while the shadow is active, which a stone drag turns off.
			if (istone > -1 && istone < 29 && shadow.activ) {
				P = shadow.handleActionMove(x, y);
				// A zero step means the finger has not moved far enough. Otherwise the stone is
				// moved by (P.x, P.y, P.z), but only if ST.checked_move allows it.
				if (P.x != 0 || P.y != 0) {
                    Log.d(TAG, " shadow checked_move : " + P.x + "   " + P.y);
                    ST.checked_move(istone, P.x, P.y, P.z);
					shadow.init(ST.S[istone], draw_shadow);
					draw_shadow = true;
					play_sound("rotate");
				}
			}
		}
	}

    /**
     * Handles the release. In the group layout it picks a group, in the variant panel it turns the
     * marked stone, and in the action layout it moves or turns the stone and checks for a finished
     * task. Anything that is not a button goes on to new_up_touch.
     */
    public void upTouch(int x, int y) {
		boolean help_panel_clicked = false;
		int typ = 0;
		draw_level = false;
		create_time_message();

		// All icons return to red first; the chosen group's icon is then swapped for its yellow
		// bitmap.
		tetra_i = red_tetra_i;
		tetra_l_flat = red_tetra_l_flat;
		tetra_l_3d = red_tetra_l_3d;
		tetra_t = red_tetra_t;
		tetra_z = red_tetra_z;
		tetra_3d = red_tetra_3d;
		if (show_group && !show_help_panel && !show_var_btn) {

			// The rects are placed for the group layout again, because startTouch may have used
			// the action layout.
			group_rect_1.left = width - (width * 34 / 36) - red_tetra_i.getWidth() / 2;
			group_rect_1.right = group_rect_1.left + red_tetra_i.getWidth();
			group_rect_2.left = width - (width * 28 / 36) - red_tetra_i.getWidth() / 2;
			group_rect_2.right = group_rect_2.left + red_tetra_i.getWidth();
			group_rect_3.left = width - (width * 22 / 36) - red_tetra_i.getWidth() / 2;
			group_rect_3.right = group_rect_3.left + red_tetra_i.getWidth();
			group_rect_4.left = width - (width * 16 / 36) - red_tetra_i.getWidth() / 2;
			group_rect_4.right = group_rect_4.left + red_tetra_i.getWidth();
			group_rect_5.left = width - (width * 10 / 36) - red_tetra_i.getWidth() / 2;
			group_rect_5.right = group_rect_5.left + red_tetra_i.getWidth();
			group_rect_6.left = width - (width * 4 / 36) - red_tetra_i.getWidth() / 2;
			group_rect_6.right = group_rect_6.left + red_tetra_i.getWidth();

			// Each rect picks a part from 11 to 16. For example, a release on rect 4 selects part
			// 14 and swaps tetra_t for yellow_tetra_t.
			if (group_rect_1.contains(x, y)) {
				part = 11;
				ST.part = part;
				button = true;
				tetra_i = yellow_tetra_i;
			}
			if (group_rect_2.contains(x, y)) {
				part = 12;
				ST.part = part;
				button = true;
				tetra_l_flat = yellow_tetra_l;
				loop = 0;
			}
			if (group_rect_3.contains(x, y)) {
				part = 13;
				ST.part = part;
				button = true;
				tetra_l_3d = yellow_tetra_l;
				loop = 0;
			}
			if (group_rect_4.contains(x, y)) {
				part = 14;
				ST.part = part;
				button = true;
				tetra_t = yellow_tetra_t;
			}
			if (group_rect_5.contains(x, y)) {
				part = 15;
				ST.part = part;
				button = true;
				tetra_z = yellow_tetra_z;
			}
			if (group_rect_6.contains(x, y)) {
				part = 16;
				ST.part = part;
				button = true;
				tetra_3d = yellow_tetra_3d;
			}

			// ST.location(part) runs once, after the last part was set.
			if (button) {
				ST.location(part);
				play_sound("rotate");
			}
		}

		// Any release that leaves part other than 13 sets loop to 0, which the preparation timer
		// reads (see initializeTimerTask).
		if (part == 13) {
			tetra_l_3d = yellow_tetra_l;
		} else {
			tetra_l_3d = red_tetra_l_3d;
			loop = 0;
		}

		// With the panel open, the release goes to help_panel_click with the touched stone.
		if (!show_group && show_help_panel && !show_var_btn) {
			help_panel_clicked = help_panel_click(istone, x, y);
		}

			// Action layout: rects 1 to 6 are centred at 2, 6, 10, 14, 18 and 22 thirty-sixths of
			// the width, matching the icons onDraw puts there.
			if (!show_group && !show_help_panel && !show_var_btn && !help_panel_clicked) {

				group_rect_1.left = width - (width * 34 / 36) - red_tetra_i.getWidth() / 2;
				group_rect_1.right = group_rect_1.left + red_tetra_i.getWidth();
				group_rect_2.left = width - (width * 30 / 36) - red_tetra_i.getWidth() / 2;
				group_rect_2.right = group_rect_2.left + red_tetra_i.getWidth();
				group_rect_3.left = width - (width * 26 / 36) - red_tetra_i.getWidth() / 2;
				group_rect_3.right = group_rect_3.left + red_tetra_i.getWidth();
				group_rect_4.left = width - (width * 22 / 36) - red_tetra_i.getWidth() / 2;
				group_rect_4.right = group_rect_4.left + red_tetra_i.getWidth();
				group_rect_5.left = width - (width * 18 / 36) - red_tetra_i.getWidth() / 2;
				group_rect_5.right = group_rect_5.left + red_tetra_i.getWidth();
				group_rect_6.left = width - (width * 14 / 36) - red_tetra_i.getWidth() / 2;
				group_rect_6.right = group_rect_6.left + red_tetra_i.getWidth();

				if (ST.valid(istone)) {
					// Rects 2 to 5 step the stone by -x, -y, +y and +x; up holds whether
					// ST.checked_move reported a move.
					if (group_rect_2.contains(x, y)) {
						button = true;
						up = ST.checked_move(istone, -1, 0, 0);
						shadow.init(ST.S[istone], draw_shadow);
						play_sound("rotate");
					}

					if (group_rect_3.contains(x, y)) {
						button = true;
						up = ST.checked_move(istone, 0, -1, 0);
						shadow.init(ST.S[istone], draw_shadow);
						play_sound("rotate");
					}

					if (group_rect_4.contains(x, y)) {
						button = true;
						up = ST.checked_move(istone, 0, 1, 0);
						shadow.init(ST.S[istone], draw_shadow);
						play_sound("rotate");
					}

					if (group_rect_5.contains(x, y)) {
						button = true;
						up = ST.checked_move(istone, 1, 0, 0);
						shadow.init(ST.S[istone], draw_shadow);
						play_sound("rotate");
					}

					// Only the four step buttons reach this block: rect 1 is excluded, and rects 6
					// to 9 set button after it.
					if (button && !group_rect_1.contains(x, y)) {
						// Let the stone drop down unless it was moved up
						if (!ST.no_space && ST.in_air(false, istone) && !up) {
							// The stone falls one level at a time until ST.in_air reports false.
							while (ST.in_air(false, istone)) {
								ST.S[istone].move(0, 0, -1);
							}
						}

						// Comparing the old and new counts of placed stones picks the outcome.
						// Fewer than before means a stone left the level (1), fewer than ST.nst
						// means go on (2), and all ST.nst placed means finished (3). Example: old
						// 3, new 2 gives 1; old 3, new 4 with nst 4 gives 3.
						ST.old_in = n_in;
						n_in = ST.count_placed_stones(part);
						if (ST.old_in > n_in) {
							typ = 1;
						} else {
							if (n_in < ST.nst) typ = 2;
							if (n_in == ST.nst) typ = 3;
						}
                        Log.d(TAG, "Up Touch , after ST.count_placed_stones, typ : "+ typ + " , istone :" + istone);
                        switch (typ) {
							// 0 : rotate
							// 1 : put
							// 2 : go on
							// 3 : finished
							case 1:
								// A stone that left the level is put back into its group, and no
								// stone stays selected.
								ST.inside(istone);
								ST.touched = false;
								ST.S[istone].unmark();
								marked = false;
								part = ST.group[istone];
								ST.location(part);
								istone = -1;
								break;
							case 3:
								task_finished(0);
								break;
						}
						// A finished task plays the success sound from task_finished instead of
						// the click.
						if (typ != 3) {
							play_sound("rotate");
						}
					}

					// Rect 1 opens the variant panel at page 0 and prepares SZ for the touched
					// stone.
					if (group_rect_1.contains(x, y)) {
						button = true;
						SZ.update(istone);
						group = 0;
						show_help_panel = true;
						Log.d(TAG, "BUTTON : show_help_panel, group : " + group);
						play_sound("rotate");
					}

						if (group_rect_6.contains(x, y)) {
							ST.part = part;
							button = true;
							invalidate();
						}

					// Rects 7 to 9 turn the stone about axes 1, 2 and 3; the error sound plays
					// when ST.checked_turn refuses.
					if (group_rect_7.contains(x, y)) {
						button = true;
						boolean turnable = ST.checked_turn(istone,1);
						shadow.init(ST.S[istone], draw_shadow);
						if (turnable) {
							play_sound("rotate");
						} else {
							play_sound("error");
						}
					}

					if (group_rect_8.contains(x, y)) {
						button = true;
						boolean turnable = ST.checked_turn(istone,2);
						shadow.init(ST.S[istone], draw_shadow);
						if (turnable) {
							play_sound("rotate");
						} else {
							play_sound("error");
						}
					}

					if (group_rect_9.contains(x, y)) {
						button = true;
						boolean turnable = ST.checked_turn(istone,3);
						shadow.init(ST.S[istone], draw_shadow);
						if (turnable) {
							play_sound("rotate");
						} else {
							play_sound("error");
						}
					}
				}
			}

		// G.handleActionUp is only called when the left-hand test holds, since && stops early.
		// swap stays set only when it returns 101.
		if ((!button && !ST.touched || !marked) && G.handleActionUp(x, y) != 101) {
			swap = false;
		}

		// Touches that hit no button finish through new_up_touch.
		if (!button && !clicking) {
			new_up_touch(x,y);
		}

		invalidate();
	}

	/**
	 * Finishes a stone touch with the outcome code from ST.handleActionUp and applies it: put
	 * back, go on, finish or mark.
	 */
	public void new_up_touch(int x,int y) {
        Log.d(TAG, "GAMES new_up_touch , (ST.valid(istone) : " + ST.valid(istone));
        if (ST.valid(istone)) {
            Log.d(TAG, "GAMES new_up__touch startet : ST.touched : " + ST.touched + " istone : " + istone
					+ " marked : " + ST.marked);
			if (ST.touched) {
                Log.d(TAG, "GAMES new_up_touch touch : " + ST.touched);
                // Codes 0 to 4 are listed below; 11 only changes the sound.
                int typ = ST.handleActionUp(clicking);
                switch (typ) {
					// 0 : rotate
					// 1 : put
					// 2 : go on
					// 3 : finished
					// 4 : marked
					case 1:
						ST.inside(istone);
						ST.touched = false;
						ST.S[istone].unmark();
						part = ST.group[istone];
						marked = false;
						ST.location(part);
						istone = -1;
						break;
					case 2:
						Log.d("MyActivity", "go_on : " + go_on +
                                "  stones inside : " + ST.n_in);
						// With two or more stones inside, a placement that fits a
						// doubled-pentomino pair is undone by ST.back, unless only is set because
						// no other solution exists.
						if (go_on) {
							if (ST.n_in > 1 && !new_check_placed_stones() && !only) {
								play_sound("error");
								ST.back();
								ST.location(part);
							}
						}
						break;
					case 3:
						task_finished(0);
                        Log.d(TAG, "GAMES new_up_touch result 3 : finished");
						break;
					// A marked stone switches the bar to the action buttons and is remembered in
					// tstone.
					case 4:
						marked = true;
						show_group = false;
						if (ST.valid(istone)) {
                            Log.d(TAG, "GAMES new_up_touch result 4 , Stone : " + istone +
                                    " old_in : " + ST.old_in);
							tstone = istone;
						}
						break;
				}

				// Example: code 11 plays only the error sound, code 3 plays nothing here, and
				// every other code clicks.
				if (typ != 11 && typ != 3) {
					play_sound("rotate");
				}
				if (typ == 11) {
					play_sound("error");
				}

				// The shadow is rebuilt last, so it matches the stone after any move above.
				if (ST.valid(istone)) {
					shadow.init(ST.S[istone], draw_shadow);
				}
			}
		}
	}

	/**
	 * Turns the level together with the stones placed on it. The stones are moved by the point
	 * from L.origin() before the level and stones are turned, and by the point from L.move()
	 * afterwards.
	 */
	public void turn_level() {
		int is;

		play_sound("rotate");
		ST.location(part);
		ST.prepare_turn_inside_stones();

		point_1 = L.origin();
		ST.move_inside_stones(point_1);

		L.turn();
		ST.turn_inside_stones();

		point_1 = L.move();

		ST.move_inside_stones(point_1);

		draw_shadow = false;
		// ST.inside is recomputed for all 29 stones before gew is cleared on those inside, because
		// the second loop reads the fresh inside flags.
		for (is = 0; is < 29; is++) {
			ST.inside(is);
		}
		for (is = 0; is < 29; is++) {
			if (ST.S[is].inside) {
				ST.S[is].gew = false;
			}
		}

		// button keeps upTouch from treating the same press as a stone touch.
		button = true;
        Log.d(TAG, "Level turned , button " + button);
	}

	/**
	 * Handles a release while the variant panel is open, and returns true when it hit the panel
	 * row, so upTouch knows the release was used. Nothing happens for a stone that ST.valid
	 * rejects.
	 */
	public boolean help_panel_click(int tstone, int x, int y) {
		P3Dint P0 = new P3Dint();
		int k;
		boolean help_panel_clicked = false;
        Log.d(TAG,"help panel CHECK click tstone : " + tstone);
		if (ST.valid(tstone)) {
			// The panel row is the bottom ninth of the screen; everything right of the first ninth
			// of the width is a variant button.
			if (y > height - height / 9 && x > width / 9) {
				screen_point.x = x;
				screen_point.y = y;
				k = SX.detect_button(width, height, group, screen_point, 2);
				// The button index is offset by the page: page 2, button 3 gives variant 19.
				k = k + group * 8;
                Log.d(TAG, "help panel : turn var k " + k + " stone : " + tstone);
				help_panel_clicked = true;
				play_sound("rotate");
				if (ST.valid(tstone)) {
					// The stone is reset to its origin, turned to variant k and moved back to the
					// saved position, so only its orientation changes.
					P0.x = ST.S[tstone].O.x;
					P0.y = ST.S[tstone].O.y;
					P0.z = ST.S[tstone].O.z;
					ST.S[tstone].origin();
					ST.S[tstone].new_turn_var(k);
					ST.S[tstone].move(P0.x, P0.y, P0.z);
					// The sound reports whether ST.checked_turn accepts the new orientation; the
					// panel closes either way.
					boolean turnable = ST.checked_turn(tstone,0);
					if (turnable) {
						play_sound("rotate");
					} else {
						play_sound("error");
					}
					show_help_panel = false;
					// The preparation timer's task is cancelled as well.
					timerTask.cancel();
					invalidate();
				}
			}

			// Button pressed
			if (y > height - height / 9 && x < width / 9) {
				group += 1;
				if (group == 3) {
					group = 0;
				}
                Log.d(TAG, "help panel BUTTON clicked " + x + " stone : " + tstone + " group : " + group);
				help_panel_clicked = true;
				play_sound("rotate");
				invalidate();
			}
		}
		return help_panel_clicked;
	}

	/**
	 * Places rects 1 to 6 for the bar that is showing. The group layout centres them at 2, 8, 14,
	 * 20, 26 and 32 thirty-sixths of the width, the action layout at 2, 6, 10, 14, 18 and 22.
	 * Rects 7 to 9 stay where the constructor put them.
	 */
	public void set_group_button_size() {
		// Set Button sizes
		if (show_group) {
			group_rect_1.left = width - (width * 34 / 36) - red_tetra_i.getWidth() / 2;
			group_rect_1.right = group_rect_1.left + red_tetra_i.getWidth();
			group_rect_2.left = width - (width * 28 / 36) - red_tetra_i.getWidth() / 2;
			group_rect_2.right = group_rect_2.left + red_tetra_i.getWidth();
			group_rect_3.left = width - (width * 22 / 36) - red_tetra_i.getWidth() / 2;
			group_rect_3.right = group_rect_3.left + red_tetra_i.getWidth();
			group_rect_4.left = width - (width * 16 / 36) - red_tetra_i.getWidth() / 2;
			group_rect_4.right = group_rect_4.left + red_tetra_i.getWidth();
			group_rect_5.left = width - (width * 10 / 36) - red_tetra_i.getWidth() / 2;
			group_rect_5.right = group_rect_5.left + red_tetra_i.getWidth();
			group_rect_6.left = width - (width * 4 / 36) - red_tetra_i.getWidth() / 2;
			group_rect_6.right = group_rect_6.left + red_tetra_i.getWidth();
		} else {
			group_rect_1.left = width - (width * 34 / 36) - red_tetra_i.getWidth() / 2;
			group_rect_1.right = group_rect_1.left + red_tetra_i.getWidth();
			group_rect_2.left = width - (width * 30 / 36) - red_tetra_i.getWidth() / 2;
			group_rect_2.right = group_rect_2.left + red_tetra_i.getWidth();
			group_rect_3.left = width - (width * 26 / 36) - red_tetra_i.getWidth() / 2;
			group_rect_3.right = group_rect_3.left + red_tetra_i.getWidth();
			group_rect_4.left = width - (width * 22 / 36) - red_tetra_i.getWidth() / 2;
			group_rect_4.right = group_rect_4.left + red_tetra_i.getWidth();
			group_rect_5.left = width - (width * 18 / 36) - red_tetra_i.getWidth() / 2;
			group_rect_5.right = group_rect_5.left + red_tetra_i.getWidth();
			group_rect_6.left = width - (width * 14 / 36) - red_tetra_i.getWidth() / 2;
			group_rect_6.right = group_rect_6.left + red_tetra_i.getWidth();
		}
	}

	/**
	 * Builds one chunk of stone variants per call. start_loop 0 to 5 covers three variant numbers
	 * each (0-2, 3-5 ... 15-17), 6 covers 18-19, and any other value does nothing. Example:
	 * start_loop 4 builds variants 12, 13 and 14.
	 */
	public void create_variants(int start_loop) {
		int jc,js,is;
		int j0 = 0;
		int j1 = 0;
		boolean flag = false;

		if (start_loop == 0) {
			j0 = 0;
			j1 = 2;
			flag = true;
		}
		if (start_loop == 1) {
			j0 = 3;
			j1 = 5;
			flag = true;
		}
		if (start_loop == 2) {
			j0 = 6;
			j1 = 8;
			flag = true;
		}
		if (start_loop == 3) {
			j0 = 9;
			j1 = 11;
			flag = true;
		}
		if (start_loop == 4) {
			j0 = 12;
			j1 = 14;
			flag = true;
		}
		if (start_loop == 5) {
			j0 = 15;
			j1 = 17;
			flag = true;
		}
		if (start_loop == 6) {
			j0 = 18;
			j1 = 19;
			flag = true;
		}

		if (flag) {
			for (jc = j0; jc <= j1; jc++) {
				ST.new_exact_var(jc);
				// After each ST.new_exact_var call, all 29 stones are cleared from the level and
				// moved to z -20, so the next variant starts from empty.
				for (is = 0; is < 29; is++) {
					ST.S[is].inside = false;
					for (js = 0; js < 5; js++) {
						ST.S[is].C[js].inside = false;
					}
					ST.S[is].origin();
					ST.S[is].move(0, 0, -20);
				}
			}
		}
	}

	/**
	 * Loads the task at levelnr. It first builds the doubled-pentomino pairs, then the two-layer
	 * level, switches ST to four mode and starts the preparation timer. levelnr must index
	 * ten_point_level.
	 */
	public void prepare_next_task() {
        Log.d(TAG,"prepare next task startet , levelnr : " + levelnr);
		P10_new = (New_P3Dint[]) ten_point_level.get(levelnr);
		// Must come before LD.getCubes(19, P20). It reads L.C and ST.variants of the flat level, and
		// those are replaced below.
		prepare_10_point_level_solutions();
		// The two layers repeat the same ten points at z 0 and z 1, giving 20 cells; for example,
		// point (2, -1) becomes (2, -1, 0) and (2, -1, 1).
		P3Dint[] P20 = new P3Dint[20];
		for (int j1 = 0; j1 < 20; j1++) {
			P20[j1] = new P3Dint();
		}
		int j4;
		for (j4 = 0; j4 < 10; j4++) {
			P20[j4].x = P10_new[j4].x;
			P20[j4].y = P10_new[j4].y;
			P20[j4].z = 0;
		}
		for (j4 = 10; j4 < 20; j4++) {
			P20[j4].x = P10_new[j4 - 10].x;
			P20[j4].y = P10_new[j4 - 10].y;
			P20[j4].z = 1;
		}
		LD.getCubes(19, P20);
		L.get_test_Cubes(LD);
		G.getCubes(L.n, L.C);
		ST.set_double_flat(false);
		ST.set_four_modus();
		ST.getCubes(L.n, L.C, l_nr);
		ST.back();
		ST.location(part);
		// Touches stay off and the level is drawn until the preparation timer sets readed and play
		// again.
		readed = false;
		play = false;
		draw_level = true;
		G.set_drawing_type(3);
		message = "PREPARING";

		loop = 0;
		// loop = 0 lets the timer's first tick clear ST.variants and build chunk 0.
		startTimer();
	}

	/**
	 * Called by the preparation timer once all variants exist. It saves progress, collects every
	 * solution, starts the task clock and then either opens the task for play or, in test mode,
	 * places the first solution.
	 */
	public void start_next_task() {
        Log.d(TAG, "start_next task " + levelnr + " , new_test : " + new_test);
		save_status();
		go_on = true;
		solutions.clear();
		// search_all fills solutions through solutionFound.
		search_all(0,0);
		if (solutions.size() == 0) {
            Log.d(TAG,"search_all done , LS size : " + solutions.size());
		}
		if (solutions.size() > 0) {
            Log.d(TAG, "search_all done , solutions : " + solutions.size());
			Toast.makeText(getContext(), " This task includes " +
					(solutions.size() + 1) +" solutions.",Toast.LENGTH_LONG).show();
		}
		// Resets the start time, so the score counts from here.
		time0 = SystemClock.uptimeMillis();
		if (!new_test) {
			// check_solutions returns false when every solution uses doubled pentominoes; only is
			// then set, so new_up_touch does not undo such placements.
			if (check_solutions()) {
				Toast.makeText(getContext(), " Game ready : " +
						"choose a group to start.", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getContext(), " Game ready : " +
						"only solutions using two Doubled Pentominos possible", Toast.LENGTH_SHORT).show();
				only = true;
				play_sound("error");
			}
			G.set_drawing_type(6);
			message = "Task " + levelnr;
			readed = true;
			play = true;
			draw_level = true;
			invalidate();
		}

		// Test mode places the four variants of the first solution directly.
		if (new_test && solutions.size() > 0) {
            Log.d(TAG,"start_next_task , new_test && LS.size() > 0 ");
			check_solutions();
			int[] solu = solutions.get(0).solu;
			ST.place_test(solu[0]);
			ST.place_test(solu[1]);
			ST.place_test(solu[2]);
			ST.place_test(solu[3]);
			ST.count_placed_stones(part);
			G.set_drawing_type(6);
			message = "Task " + levelnr;
			readed = true;
			play = true;
			draw_level = false;
			invalidate();
		}

		// A test-mode task without any solution is skipped to the next one.
		if (new_test && solutions.size() == 0) {
			task_finished(1);
		}
        Log.d(TAG,"start_next task finished , only :" + only);
	}

	/**
	 * typ 0 means the player solved the task: the score is updated and the finish pause starts.
	 * typ 1 skips straight to the next task, saving progress before preparing it. Both clear
	 * solutions and ST.variants.
	 */
	public void task_finished(int typ) {
		only = false;
        Log.d(TAG, "  task finished  ");
		if (typ == 0) {
			play_sound("success");
            Log.d(TAG,"TASK FINISHED , Your solving time : " + task_time);
			// Example: a task solved in 100 seconds adds 140 points; one taking 300 seconds
			// subtracts 60 and shows "Score -60".
			score = score + levelscore(task_time);
			st_score = "" + score;
			if (levelscore(task_time) < 0) {
				message = "Score " + levelscore(task_time);
			}
			if (levelscore(task_time) >= 0) {
				message = "Score + " + levelscore(task_time);
			}
            Log.d(TAG,"task_finished : " + message + " new score : " + score);
            solved[4] += 1;
			invalidate();
			finished = true;
			// finished and loop12 = 0 start the five-tick pause in the timing task.
			loop12 = 0;
		}
		// Both lists are cleared before typ 1 prepares the next task, which refills them.
		solutions.clear();
		ST.variants.clear();
		if (typ == 1) {
			levelnr++;
            // save_status runs after levelnr is increased, so the stored task is the next one.
            save_status();
            prepare_next_task();
		}
	}

	/**
	 * Asks before leaving. YES releases the media player, cancels the one-second timing task and
	 * finishes the hosting activity, which requires the context to be an Activity. Nothing happens
	 * while feedback is true.
	 */
	public void finishHandler() {
		if (!feedback) {
			final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
			alertDialog.setTitle("Leave application?");
			alertDialog.setMessage("Are you sure you want to leave the application?");
			alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(context, Penta_Activity.class);
					startActivity(intent, test);
					dialog.cancel();
					if (player != null) {
						player.release();
					}
					if (timing_task != null) {
						timing_task.cancel();
					}
					Activity activity = (Activity) getContext();
					activity.finish();
				}

				private void startActivity(Intent intent, boolean test) {}
			});
			alertDialog.show();
		}
	}

	// Finish
	public void finish() {
		// Only opens the confirmation dialog; the activity ends in its YES handler.
		finishHandler();
	}

	// The view is left (its activity is destroyed, by Exit or Back): its clocks stop with it.
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timing != null) timing.cancel();
		if (timer != null) timer.cancel();
	}

	/**
	 * Paints the whole screen each frame on white. Before the task is ready it draws the ground,
	 * the level or the stones, and a large status message. Afterwards it also draws the shadow,
	 * the bottom bar in its current layout, the variant panel and the spot marker.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.WHITE);

		if (!how_to) {
			if (!readed) {
				G.draw(canvas);
				if (draw_level) L.draw(canvas);
				if (!draw_level) ST.draw(canvas);
				mess.setTextSize(30 * de);
				// Example: width 1920 and height 1080 put the message at x 960 + 274 = 1234, y 540
				// + 270 = 810; the text size returns to 14 * de right after.
				canvas.drawText(message,width/2 + width/7, height/2 + height/4, mess);
				mess.setTextSize(14 * de);
				canvas.drawText("Score "+ st_score,width - (95 * de),20 * de,mess);
			}


			if (readed && !how_to) {
				G.draw(canvas);
				if (play && draw_shadow) {
					shadow.draw(canvas);
				}

				if (draw_level) L.draw(canvas);
				if (!draw_level) ST.draw(canvas);

				// The prev, c_off and next buttons share the places of rects 7 to 9.
				if (show_var_btn) {
					canvas.drawBitmap(prev, width - (width * 10 / 36) - red_tetra_i.getWidth() / 2,
							height - height / 12 - red_tetra_i.getHeight() / 2, null);
					canvas.drawBitmap(c_off, width - (width * 6 / 36) - red_tetra_i.getWidth() / 2,
							height - height / 12 - red_tetra_i.getHeight() / 2, null);
					canvas.drawBitmap(next, width - (width * 2 / 36) - red_tetra_i.getWidth() / 2,
							height - height / 12 - red_tetra_i.getHeight() / 2, null);
				}

					// Top row: "PREPARING" while play is off, the message and clock while playing,
					// and the score message after a solved task.
					if (!play) {
						canvas.drawText("PREPARING ", 10 * de, 20 * de, mess);
						canvas.drawText("Score " + st_score,width - (95 * de),20 * de,mess);
					}

					if (play && !finished) {
						canvas.drawText(message, 10 * de, 20 * de, mess);
						canvas.drawText(st_time, width - (70 * de), 20 * de, mess);
					}

					if (play && finished) {
						canvas.drawText(message, width - (95 * de), 20 * de, mess);
					}

				// Group bar: the tetra_i, tetra_t, tetra_z and tetra_3d bitmaps are drawn
				// directly. Groups 12 and 13 show the animated SX and SY previews unless that
				// group is selected.
				if (play && show_group && !show_var_btn) {
					canvas.drawBitmap(tetra_i, group_rect_1.left,
							group_rect_1.top, null);
					canvas.drawBitmap(tetra_t, group_rect_4.left,
							group_rect_4.top, null);
					canvas.drawBitmap(tetra_z, group_rect_5.left,
							group_rect_5.top, null);
					canvas.drawBitmap(tetra_3d, group_rect_6.left,
							group_rect_6.top, null);

					if (part!= 12) {
						screen_point.x = group_rect_2.left + group_gap;
						screen_point.y = group_rect_2.top + red_tetra_i.getHeight() / 2;
						SX.new_draw(canvas, width, height, screen_point,0);
					} else {
						canvas.drawBitmap(tetra_l_flat, group_rect_2.left,
								group_rect_2.top, null);
					}

					if (part!= 13) {
						screen_point.x = group_rect_3.left + group_gap;
						screen_point.y = group_rect_3.top + red_tetra_i.getHeight() / 2;
						SY.new_draw(canvas, width, height, screen_point,0);
					} else {
						canvas.drawBitmap(tetra_l_3d, group_rect_3.left,
								group_rect_3.top, null);
					}
				}
				// The action bar icons sit at the action-layout places of rects 1 to 6 and at
				// rects 7 to 9.
				if (play && !show_group && !show_help_panel && !show_var_btn) {
					canvas.drawBitmap(rot_all, width - (width * 34 / 36) - red_tetra_i.getWidth() / 2,
							height - height / 12 - red_tetra_i.getHeight() / 2, null);
					canvas.drawBitmap(move_neg_x, width - (width * 30 / 36) - red_tetra_i.getWidth() / 2,
							height - height / 12 - red_tetra_i.getHeight() / 2, null);
					canvas.drawBitmap(move_neg_y, width - (width * 26 / 36) - red_tetra_i.getWidth() / 2,
							height - height / 12 - red_tetra_i.getHeight() / 2, null);
					canvas.drawBitmap(move_pos_y, width - (width * 22 / 36) - red_tetra_i.getWidth() / 2,
							height - height / 12 - red_tetra_i.getHeight() / 2, null);
					canvas.drawBitmap(move_pos_x, width - (width * 18 / 36) - red_tetra_i.getWidth() / 2,
							height - height / 12 - red_tetra_i.getHeight() / 2, null);
					canvas.drawBitmap(groups, width - (width * 14 / 36) - red_tetra_i.getWidth() / 2,
							height - height / 12 - red_tetra_i.getHeight() / 2, null);

					canvas.drawBitmap(rot_x, width - (width * 10 / 36) - red_tetra_i.getWidth() / 2,
							height - height / 12 - red_tetra_i.getHeight() / 2, null);
					canvas.drawBitmap(rot_y, width - (width * 6 / 36) - red_tetra_i.getWidth() / 2,
							height - height / 12 - red_tetra_i.getHeight() / 2, null);
					canvas.drawBitmap(rot_z, width - (width * 2 / 36) - red_tetra_i.getWidth() / 2,
							height - height / 12 - red_tetra_i.getHeight() / 2, null);
				}
				if (show_help_panel && !show_var_btn) {
					canvas.drawBitmap(next, width - (width * 34 / 36) - red_tetra_i.getWidth() / 2,
							height - height / 12 - red_tetra_i.getHeight() / 2, null);
					for (int j = 0; j < 8; j++) {
						// Variant slot j has its left edge at (6 + 4j) thirty-sixths of the width
						// minus half an icon: j 0 at 6/36, j 7 at 34/36.
						screen_point.x = width - ((30 - (j * 4)) * width / 36) -
								red_tetra_i.getWidth() / 2;
						screen_point.y = height - height / 12 - red_tetra_i.getHeight() / 2;
						// Page 1, slot 2 draws variant k = 10 and labels it 11.
						int k = group * 8 + j;
						SZ.draw_turning(canvas, k, width, height, screen_point, red_tetra_i.getHeight() / 2);

                        canvas.drawCircle(screen_point.x - (10 * de), screen_point.y, 10 * de, shad);
						st = "" + (k + 1);
						// Numbers from 10 up are shifted 4 * de further left so they stay inside
						// the white disc.
						if ((k + 1) < 10) {
							canvas.drawText(st, screen_point.x - (13 * de), screen_point.y + (5 * de), mess);
						} else {
							canvas.drawText(st, screen_point.x - (17 * de), screen_point.y + (5 * de), mess);
						}
					}
				}
				// The spot is a white disc with a dark grey ring at the missed touch.
				if (spot) {
					canvas.drawCircle(Q_spot.x, Q_spot.y, 8 * de, shad);
					canvas.drawCircle(Q_spot.x, Q_spot.y, 8 * de, border);
				}
			}
		}
	}

	/**
	 * Returns true as soon as one found solution is not covered by a doubled-pentomino pair in
	 * four_solutions. Returns false when every solution is covered. A false result also appends
	 * ",levelnr" to levelstring, which save_status stores and writes to to_delete.txt. A solution
	 * is covered when its first stone and another one together lie within one stone set of a pair:
	 * the two fill that doubled pentomino, and the other two the pair's other set.
	 */
	public boolean check_solutions() {
		boolean flag = true;
		int js,is,j;
		HashSet set_inside = new HashSet();

		// With no solutions the loop never runs, and true is returned without flagging the level.
		for (j = 0; j < solutions.size(); j++) {
			flag = true;
			int [] solu = solutions.get(j).solu;
			st = "";
			for (int jv = 0; jv < 4; jv++) {
				st = st + " , " + solu[jv];
			}
			// 4 solution variants
			int jv0 = solu[0];
			int jv1 = solu[1];
			int jv2 = solu[2];
			int jv3 = solu[3];
			// collect the cube ids of the first stone placed with each other one
			for (int var = 1; var < 4; var++) {
				// ST.back clears the test placement before each pair is tried.
				ST.back();
				ST.place_test(jv0);
				switch (var) {
					case 1: ST.place_test(jv1); break;
					case 2: ST.place_test(jv2); break;
					case 3: ST.place_test(jv3); break;
				}

				// Only set_inside is used for the test; it collects the cube ids of the two placed
				// stones.
				set_inside = new HashSet();
				set_2.clear();
				for ( is = 0; is < 29; is++ ) {
					if ( ST.inside(is) ) {
						for ( js = 0 ; js < 5 ; js++){
							// Ids above 1000 are reduced in place by 1000; for example, 1037
							// becomes 37.
							if (ST.S[is].C[js].id > 1000) {
								ST.S[is].C[js].id = ST.S[is].C[js].id - 1000;
							}
							set_inside.add(ST.S[is].C[js].id);
						}
					}
				}
				// Is the placed set covered by a solution with doubled pentominos
				for (int j1 = 0; j1 < four_solutions.size(); j1++) {
					// The two stones are covered when their cube ids fit inside either stone set of
					// one pair.
					if (flag) {
						HashSet set_0 = four_solutions.get(j1).set_0;
						HashSet set_1 = four_solutions.get(j1).set_1;
						// Check solution inclulding doubled pentominos
						if (set_0.containsAll(set_inside)) {
							flag = false;
						}
						if (set_1.containsAll(set_inside)) {
							flag = false;
						}
					}
				}
			}
			// The first solution that escapes every pair ends the search with true.
			if (flag) break;
		}
		// The test placement is cleared before returning.
		ST.back();
		if (!flag) {
            // Example: levelstring ",3" and levelnr 17 give ",3,17".
            levelstring = levelstring + "," + levelnr;
        }
		if (!flag) {
            Log.d(TAG, " Check Solution , result : " + flag +
                    " to delete levels : " +  levelstring);
		}
		return flag;
	}

	/**
	 * Queries the solver at j + 29. search_shortest subtracts the same 29, so jcube indexes ST.levelCubes.
	 */
	public ArrayList search_at_cube(int j) {
		int j1 = j + 29;
		Six_Solver solver1 =  new Six_Solver(ST.count, ST.lastCube, ST,false);
		ST.chosenVariants = solver1.get_var(j1);
		// The solver is finalized as soon as its variants are taken.
		solver1.finalize();
		Log.d(TAG, "search shortest , variants : " + ST.variantIndices.size()
                + " cube " + j1 + " id : " + ST.levelCubes[j].set_id());
		return ST.chosenVariants;
	}

	/**
	 * Asks a new Six_Solver for its shortest cube, stores that index minus 29 in jcube, and
	 * returns the variant list it gives, which is also kept in ST.chosenVariants.
	 */
	public ArrayList search_shortest() {
		Six_Solver solver1 =  new Six_Solver(ST.count, ST.lastCube, ST,false);
		jcube = solver1.get_shortest() - 29;
		ST.chosenVariants = solver1.get_var();
		solver1.finalize();
        Log.d(TAG,"search shortest , variants : " + ST.variantIndices.size()
                + " cube " + jcube + " id : " + ST.levelCubes[jcube].set_id());
		return ST.chosenVariants;
	}

	/**
	 * Runs the solver once in check mode, where solutionFound records the found variants and sets
	 * found, which is returned. gew is cleared on all 29 stones first.
	 */
	public boolean search_check() {
		for (int is = 0; is < 29; is++) {
			ST.S[is].gew = false;
		}
		check = true;
		create_all = false;
		found = false;
		Six_Solver solver =  new Six_Solver(ST.count, ST.lastCube, ST,false);
		solver.addSolutionListener(this);
		// Here ST.count is passed where search_all passes ST.nst.
		solver.solve(0, L.n, ST.count, time0);
		solver.finalize();
		return found;
	}

	/**
	 * Runs the solver in collecting mode, where solutionFound appends each solution to solutions.
	 * The callers in this view read solutions, not the returned flag. typ 1 also sets sol_count to
	 * 1.
	 */
	public boolean search_all(int start,int typ) {
		long time0 = 0;
		long time1 = 0;
		for (int is = 0; is < 29; is++) {
			ST.S[is].gew = false;
		}
		check = false;
		found = false;
		create = true;
		create_all = true;
		if (typ == 1) {
			sol_count = 1;
		}

		Six_Solver solver =  new Six_Solver(ST.count, ST.lastCube, ST,false);
		solver.addSolutionListener(this);
		solver.solve(0, L.n, ST.nst, time0);
		solver.finalize();
		System.out.println("done : found " + found);
		int dt = (int) (time1 - time0) / 1000;
		int min = dt / 60;
		if (min > 0) {
			int sec = dt - min * 60;
            Log.d(TAG, " solutions : " + solutions.size());
		}
		return found;
	}

	/**
	 * Callback from the solver for each solution. What it does depends on check, create and
	 * create_all, set by search_check and search_all; the returned found goes back to the solver.
	 */
	@Override
	public boolean solutionFound(int loop, List solutionNodes) {
		dat variant;
		dat d;
		int j,ts = 0;
		Node node;


		// In check mode ts stays 0, so every node overwrites solu[0], while all variant indices go
		// to found_variants.
		if (check) {
			Iterator iter = solutionNodes.iterator();
			while (iter.hasNext()) {
				node = (Node)iter.next();
				j = node.applicationData;
				solu[ts] = node.applicationData;
				found_variants.add(j);
				variant = ST.variants.get(j);
			}
			found = true;
		}

		// create is set by search_all and never cleared in this view, so after the first
		// search_all this block also runs during search_check. It writes node i's variant to
		// solu[i].
		if (create) {
			Iterator iter = solutionNodes.iterator();
			st = "";
			String sti = "";
			while (iter.hasNext()) {
				node = (Node)iter.next();
				solu[ts] = node.applicationData;
				st = st + "   " + solu[ts];
				d = ST.variants.get(node.applicationData);
				sti = sti + "   " + d.istone;
				ts++;
			}
		}

		// Each collected solution is stored, and found is reset to false for the solver.
		if (create_all) {
			solutions.add(new solution_new(solu));
			found = false;
		}

		return found;
	}

    /**
     * Creates the one-second Timer and starts its task at once, after building a new timing_task.
     */
    public void start_timing_task() {
        Log.d(TAG,"start timing task ");

        timing = new Timer();
        init_timing();
        timing.schedule(timing_task, 0 ,1000);
    }

    /**
     * Builds the one-second task. On the Timer thread it walks CL and updates the clock text. It
     * then posts the rest to the main thread through handler: the preview animation, spot
     * clearing, the startup sequence and the pause after a solved task.
     */
    public void init_timing() {
        timing_task = new TimerTask() {
            @Override
            public void run() {
                // CL walks the rectangle x -2..6, y -6..2, one step per test. At a corner two
                // tests can fire in one tick; for example, (5, 2) goes to (6, 2) and then to (6,
                // 1).
                if (CL.y == 2 && CL.x < 6) {
                    CL.move(1, 0, 0);
                }
                if (CL.x == 6 && CL.y > -6) {
                    CL.move(0, -1, 0);
                }
                if (CL.y == -6 && CL.x > -2) {
                    CL.move(-1, 0, 0);
                }
                if (CL.x == -2 && CL.y < 2) {
                    CL.move(0, 1, 0);
                }

                // The clock text stops updating once a task is finished, so the solved time stays
                // on screen.
                if (!finished) {
                    create_time_message();
                }

                // The remaining work touches views and game objects, so it runs on the main
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // SX shows stones 3 to 9 in turn, each set up with fixed turns and moved
                        // by (-2, 2, 0). These frames are skipped while group 12 is selected.
                        if (part != 12) {
                            int is = loop_12 + 3;
                            SX.update(is);
                            SX.origin();
                            if (is == 3 || is == 5) {
                                SX.turn(2);
                                SX.turn(2);
                            }
                            if (is == 7 ) {
                                SX.turn(1);
                                SX.turn(1);
                            }
                            if (is == 8 || is == 9) {
                                SX.turn(2);
                                SX.turn(2);
                            }
                            if (is == 3) {
                                SX.move(1,0,0);
                            }
                            SX.move(-2, 2, 0);
                            postInvalidate();
                            // After stone 9 the counter returns to 0, giving stone 3 again.
                            if (is < 9) loop_12++;
                            else loop_12 = 0;
                        }

                        // SY cycles through eight frames, stones 13, 14, 12, 18, 16, 15, 17 and
                        // 12, some turned with turn_var; skipped while group 13 is selected.
                        if (part != 13) {
                            if (loop_13 == 0) {
                                SY.update(13);
                                SY.origin();
                            }
                            if (loop_13 == 1) {
                                SY.update(14);
                                SY.origin();
                                SY.turn_var("", 4);
                            }
                            if (loop_13 == 2) {
                                SY.update(12);
                                SY.origin();
                                SY.turn_var("", 15);
                            }
                            if (loop_13 == 3) {
                                SY.update(18);
                                SY.origin();
                                SY.turn_var("", 4);
                            }
                            if (loop_13 == 4) {
                                SY.update(16);
                                SY.origin();
                                SY.turn_var("", 4);
                            }
                            if (loop_13 == 5) {
                                SY.update(15);
                                SY.origin();
                            }
                            if (loop_13 == 6) {
                                SY.update(17);
                                SY.origin();
                            }
                            if (loop_13 == 7) {
                                SY.update(12);
                                SY.origin();
                            }
                            SY.move(-2, 2, 0);
                            postInvalidate();
                            if (loop_13 < 7) loop_13++;
                            else loop_13 = 0;
                        }

                        // Two ticks after a miss the spot is cleared: the first tick moves
                        // spot_loop from 0 to 1, and the second hides the spot.
                        if (spot_loop == 1) {
                            spot = false;
                        }

                        if (spot_loop == 0) {
                            spot_loop++;
                        }

                        // Startup runs over three ticks. Tick 1 has starting_loop 0 and shows the
                        // ground; tick 2 reads the level list (starting_loop 1); tick 3 finds the
                        // list and builds the task at levelnr. If the list stays null,
                        // starting_loop keeps counting and logging.
                        if (starting) {
                            if (ten_point_level != null) {
                                Log.d(TAG, " timing , loop : " + starting_loop +
                                        "  ten_point_level.size : " + ten_point_level.size());
								// The options dialog needs the list size for its hint, so it is
								// built here.
								create_options_dialog();
                                // The same steps as prepare_next_task, plus L.set_drawing_type(11)
                                // and starting = false.
                                P10_new = (New_P3Dint[]) ten_point_level.get(levelnr);
                                prepare_10_point_level_solutions();
                                P3Dint[] P20 = new P3Dint[20];
                                for (int j1 = 0; j1 < 20; j1++) {
                                    P20[j1] = new P3Dint();
                                }
                                int j4;
                                for (j4 = 0; j4 < 10; j4++) {
                                    P20[j4].x = P10_new[j4].x;
                                    P20[j4].y = P10_new[j4].y;
                                    P20[j4].z = 0;
                                }
                                for (j4 = 10; j4 < 20; j4++) {
                                    P20[j4].x = P10_new[j4 - 10].x;
                                    P20[j4].y = P10_new[j4 - 10].y;
                                    P20[j4].z = 1;
                                }
                                LD.getCubes(19, P20);
                                L.set_drawing_type(11);
                                L.get_test_Cubes(LD);
                                G.getCubes(L.n, L.C);
                                ST.set_double_flat(false);
                                ST.set_four_modus();
                                ST.getCubes(L.n, L.C, l_nr);
                                ST.back();
                                ST.location(part);
                                readed = false;
                                play = false;
                                draw_level = true;
                                G.set_drawing_type(3);
                                L.set_drawing_type(11);
                                message = "PREPAIRING";
								starting_loop++;
                                starting = false;
                                loop = 0;
                                startTimer();
                            }
                            // Runs right after the build on tick 3, and on every tick while the
                            // list is still null after being read.
                            if (starting_loop > 1) {
                                starting_loop++;
                                if (ten_point_level == null) {
                                    Log.d(TAG, " timing , loop : " + starting_loop +
                                            "  ten_point_level == null");
                                }
                                else {
                                    Log.d(TAG, " timing , loop : " + starting_loop +
                                            "  ten_point_level.size : " + ten_point_level.size());
                                }
                            }
                            if (starting_loop == 1) {
                                Log.d(TAG, " timing , starting loop : " + starting_loop);
                                filename = "new_ten_point_level";
                                ten_point_level = (ArrayList) L.read_ser_data_from_raw(context,filename);
                                message = "LOADING";
								starting_loop++;
                            }
                            if (starting_loop == 0) {
                                Log.d(TAG, " timing , starting loop : " + starting_loop);
                                G.set_drawing_type(3);
                                readed = false;
                                draw_level = true;
                                show_group = false;
                                postInvalidate();
								starting_loop++;
                            }
                        }

                        // After a solved task, the score message stays for five ticks, with loop12
                        // at 0..4. On the sixth tick the next task is prepared. The == 5 test
                        // comes before the < 5 test, so reaching 5 acts only on the following
                        // tick. loop12 then rises to 6 and neither branch fires again. After the
                        // last task the list starts again.
                        if (finished) {
                            if (loop12 == 5) {
                                Log.d(TAG, " FINISHING TIMER loop  " + loop12);
                                ST.finished();
                                ST.back();
                                if (levelnr < ten_point_level.size() - 1) {
                                    levelnr++;
                                } else {
                                    levelnr = 0;
                                    Toast.makeText(context, "All levels solved! Restart with Task 0!", Toast.LENGTH_LONG).show();
                                }
                                loop = 0;
                                loop12++;
                                finished = false;
                                prepare_next_task();
                            }
                            if (loop12 < 5) {
                                Log.d(TAG, " FINISHING TIMER loop  " + loop12);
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
     * Starts the preparation steps with a new Timer whose task first runs after 100 ms and then
     * every 2 seconds. Each call makes a new Timer and a new task.
     */
    public void startTimer() {
        timer = new Timer();
        initializeTimerTask();
        timer.schedule(timerTask, 100, 2000);
    }

    // Creates the stone variants step by step, then starts the task
    public void initializeTimerTask() {

        // Runs one preparation step per tick on the main thread via handler. loop 0 clears
        // ST.variants and builds variant chunk 0. loop 1..6 build chunks 1..6. loop 7 starts the task, and
        // loop 8 cancels the timer.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // When loop is 6, this branch builds chunk 6 and sets loop to 7, so the
                        // loop == 7 test below starts the task in the same tick. The next tick
                        // finds 8 and cancels.
                        if (loop > 0 && loop < 7) {
                            create_variants(loop);
                            readed = false;
                            draw_level = true;
                            L.set_drawing_type(loop);
                            postInvalidate();
							loop++;
                        }
                        // A touch sets loop back to 0 (upTouch): once the task has started
                        // (readed), that ends the preparation instead of starting it again.
                        if (loop == 0 && readed) {
                            timerTask.cancel();
                        }
                        // Also reached when prepare_next_task or upTouch put loop back to 0 before
                        // readed is set.
                        if (loop == 0 && !readed) {
                            ST.variants.clear();
                            create_variants(loop);
                            readed = false;
                            draw_level = true;
                            L.set_drawing_type(loop);
                            message = "PREPAIRING";
							postInvalidate();
							loop++;
                        }
                        if (loop == 8) {
                            timerTask.cancel();
                        }
                        if (loop == 7) {
                            L.set_drawing_type(11);
                            G.set_drawing_type(6);
                            readed = true;
                            play = true;
                            draw_level = true;
                            postInvalidate();
                            start_next_task();
							loop++;
                        }
                    }
                });
            }
        };
    }

    // Prepare solutions , doubled_pentominoes , set_0 and cubes
    public void prepare_10_point_level_solutions() {
	    // Builds four_solutions for the current task from its flat, one-layer form. It copies the
	    // ten points, loads them as the level, builds the variants, collects all solutions and
	    // passes each one to get_level_structure.
	    HashSet only_doubled_pentominos_possible = new HashSet();
		int j;
		four_solutions.clear();
		for (j = 0; j < utils.level_only_doubled_pentominos.length; j++) {
			only_doubled_pentominos_possible.add(utils.level_only_doubled_pentominos[j]);
		}
		// populate points
		for (j = 0; j < 10 ; j++) {
			points_10[j].x = P10_new[j].x;
			points_10[j].y = P10_new[j].y;
			points_10[j].z = P10_new[j].z;
		}
		// LD gets the ten points as a single layer; the two-layer level is set later by the
		// caller.
		LD.getCubes(9,points_10);
		L.getCubes(LD);
		// Double-flat mode is on for this search; the caller switches it off again.
		ST.set_double_flat(true);
		ST.getCubes(L.n, L.C,levelnr);
		ST.variants.clear();
		ST.df_exact_var(0);
		found = false;
		solutions.clear();
		// These are flat-level solutions; start_next_task later clears them before its own search.
		search_all(0,0);
		if (solutions.size() > 0) {
			set_0.clear();
			for (int jsol = 0; jsol < solutions.size(); jsol++) {
				solution_new sol = solutions.get(jsol);
				get_level_structure(0,levelnr,jsol,sol);
			}
			play_sound("rotate");
		}
	}

	/**
	 * Classifies one flat-level solution by its first two variants. When both stones are among the
	 * first twelve, or the second stone is the first stone plus 12, the pair of cell sets is
	 * stored together with its three turned copies.
	 */
	public void get_level_structure(int task, int level, int j,solution_new SOL) {
		boolean result = false;
		solution_new SOLUTION  = new solution_new(SOL.solu);
		HashSet set_0 = new HashSet();
		HashSet set_1 = new HashSet();
		dat d1 = new dat();
		dat d = new dat();
		int stone_index_1,var_index_1,stone_index_2,var_index_2;
		var_index_1 = SOLUTION.solu [ 0 ];
		d1 = ST.variants.get(var_index_1);
		stone_index_1 = d1.istone;

		var_index_2 = SOLUTION.solu[1];
		d = ST.variants.get(var_index_2);
		stone_index_2 = d.istone;
		int pos,jc;
		set_0.clear();
		for (jc = 0; jc < 5; jc++) {
			pos = d1.VP[jc];
			// A cell (x, y) with x and y in -5..5 gets id x + 5 + (5 - y) * 11 on an 11-wide grid:
			// (0, 0) is 60, (-5, 5) is 0 and (5, -5) is 120.
			set_0.add(L.C[pos].x + 5 + (5 - L.C[pos].y) * 11);
		}
		set_1.clear();
		for (jc = 0; jc < 5; jc++) {
			pos = d.VP[jc];
			set_1.add(L.C[pos].x + 5 + (5 - L.C[pos].y) * 11);
		}

		// CASE 1
		// both stones are among the first twelve
		if (stone_index_1 < 12 && stone_index_2 < 12) {
			result = true;
		}
		// CASE 2
		// stone used twice , different rotation
		if (stone_index_2 == stone_index_1 + 12) {
			// Example: stones 3 and 15 pass this test.
			result = true;
		}
		if (result) {
			four_solutions.add(new Four_solution(set_0,set_1));
			create_and_add_turned_sets(set_0,set_1);
		}
	}

	/**
	 * Adds the pair turned by 90, 180 and 270 degrees. Each turn maps (x, y) to (-y, x) for all
	 * ten cells, then shifts them together so the largest x is 4 and the smallest y is -4, keeping
	 * the two sets in place relative to each other.
	 */
	public void create_and_add_turned_sets(HashSet set_0,HashSet set_1) {
		int j;
		HashSet set_a = new HashSet();
		HashSet set_b = new HashSet();

		P3Dint [] L = new P3Dint[10];
		P3Dint [] P0 = new P3Dint[5];
		P3Dint [] P0_rot = new P3Dint[5];
		P3Dint [] P1 = new P3Dint[5];
		P3Dint [] P1_rot = new P3Dint[5];

		for (j = 0; j < 10; j++) {
			L[j] = new P3Dint();
		}
		for (j = 0; j < 5; j++) {
			P0[j] = new P3Dint();
			P1[j] = new P3Dint();
			P0_rot[j] = new P3Dint();
			P1_rot[j] = new P3Dint();
		}
		// Decoding reverses the id formula: id 60 gives y = 60 / 11 = 5 and x = 5, then y = 5 - 5
		// = 0 and x = 5 - 5 = 0. Set order does not matter, because the results go back into sets.
		// A set with fewer than five ids leaves the remaining points at (0, 0), and those are
		// turned along.
		Iterator iter = set_0.iterator();
		j = 0;
		while (iter.hasNext()) {
			int id = (int) iter.next();
			int y = id / 11;
			int x = id - y * 11;
			y = 5 - y;
			x = x - 5;
			P0[j].x = x;
			P0[j].y = y;
			j++;
		}
		iter = set_1.iterator();
		j = 0;
		while (iter.hasNext()) {
			int id = (int) iter.next();
			int y = id / 11;
			int x = id - y * 11;
			y = 5 - y;
			x = x - 5;
			P1[j].x = x;
			P1[j].y = y;
			j++;
		}

		for (j = 0; j < 5; j++) {
			// Rotate by 90 degrees
			L[j].x = -P0[j].y;
			L[j].y =  P0[j].x;
		}

		for (j = 0; j < 5; j++) {
			// Rotate by 90 degrees
			L[j + 5].x = -P1[j].y;
			L[j + 5].y =  P1[j].x;
		}

		int x,y,dx,dy,xmax,ymin;
		ymin = 20;
		xmax = -20;
		for (j = 0; j < 10; j++) {
			if (L[j].x > xmax) xmax = L[j].x;
			if (L[j].y < ymin) ymin = L[j].y;
		}
		// Example: after the turn, xmax 2 and ymin -1 give a shift of (2, -3).
		dx = 4 - xmax;
		dy = -4 - ymin;
		for (j = 0; j < 10; j++) {
			L[j].x = L[j].x + dx;
			L[j].y = L[j].y + dy;
		}
		// Encoded again with the same id formula as in get_level_structure.
		set_a = new HashSet();
		for (j = 0; j < 5; j++) {
			set_a.add(L[j].x + 5 + (5 - L[j].y) * 11);
		}
		set_b = new HashSet();
		for (j = 5; j < 10; j++) {
			set_b.add(L[j].x + 5 + (5 - L[j].y) * 11);
		}
		four_solutions.add(new Four_solution(set_a,set_b));

		// Turns the already-turned pair another quarter, giving 180 degrees. The next block
		// repeats this for 270 degrees. Each turn is followed by the same re-anchoring.
		for (j = 0; j < 10; j++) {
			// Rotate by 90 degrees
			x = L[j].x;
			y = L[j].y;
			L[j].x = -y;
			L[j].y =  x;
		}
		ymin = 20;
		xmax = -20;
		for (j = 0; j < 10; j++) {
			if (L[j].x > xmax) xmax = L[j].x;
			if (L[j].y < ymin) ymin = L[j].y;
		}
		dx = 4 - xmax;
		dy = -4 - ymin;
		for (j = 0; j < 10; j++) {
			L[j].x = L[j].x + dx;
			L[j].y = L[j].y + dy;
		}
		set_a = new HashSet();
		for (j = 0; j < 5; j++) {
			set_a.add(L[j].x + 5 + (5 - L[j].y) * 11);
		}
		set_b = new HashSet();
		for (j = 5; j < 10; j++) {
			set_b.add(L[j].x + 5 + (5 - L[j].y) * 11);
		}
		four_solutions.add(new Four_solution(set_a,set_b));

		for (j = 0; j < 10; j++) {
			// Rotate by 90 degrees
			x = L[j].x;
			y = L[j].y;
			L[j].x = -y;
			L[j].y =  x;
		}
		ymin = 20;
		xmax = -20;
		for (j = 0; j < 10; j++) {
			if (L[j].x > xmax) xmax = L[j].x;
			if (L[j].y < ymin) ymin = L[j].y;
		}
		dx = 4 - xmax;
		dy = -4 - ymin;
		for (j = 0; j < 10; j++) {
			L[j].x = L[j].x + dx;
			L[j].y = L[j].y + dy;
		}
		set_a = new HashSet();
		for (j = 0; j < 5; j++) {
			set_a.add(L[j].x + 5 + (5 - L[j].y) * 11);
		}
		set_b = new HashSet();
		for (j = 5; j < 10; j++) {
			set_b.add(L[j].x + 5 + (5 - L[j].y) * 11);
		}
		four_solutions.add(new Four_solution(set_a,set_b));
	}

	// ONLY DOUBLED_PENTOMINO
	public boolean new_check_placed_stones() {
		// Returns false when the cubes of all placed stones lie inside one set of any stored pair,
		// and true otherwise. With no stones placed and at least one pair stored it returns false,
		// because an empty set is contained in any set.
		boolean flag = true;
		HashSet set_inside = new HashSet();
		int js,is,j;
		set_inside.clear();
		for ( is = 0; is < 29; is++ ) {
			if ( ST.inside(is) ) {
				for ( js = 0 ; js < 5 ; js++){
					// The two reductions take off up to 2000: 2037 becomes 1037 and then 37.
					if (ST.S[is].C[js].id > 1000) {
						ST.S[is].C[js].id = ST.S[is].C[js].id - 1000;
					}
					if (ST.S[is].C[js].id > 1000) {
						ST.S[is].C[js].id = ST.S[is].C[js].id - 1000;
					}
					set_inside.add(ST.S[is].C[js].id);
				}
			}
		}

		for (j = 0; j < four_solutions.size(); j++) {
			HashSet set_0 = four_solutions.get(j).set_0;
			HashSet set_1 = four_solutions.get(j).set_1;
			// Placed cubes fit a solution with doubled pentominos
			if (set_0.containsAll(set_inside) || set_1.containsAll(set_inside)) {
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * Writes levelstring through L into the file to_delete.txt.
	 */
	public void write_to_text_file() {
		filename = "to_delete.txt";
		L.write_to_text_file(levelstring, context, filename);
	}

	/**
	 * Stores progress in the "test_user_26" preferences and then rewrites to_delete.txt. It is
	 * called when a task starts and when one is skipped.
	 */
	public void save_status() {
		tasks[4] = levelnr;
		// Nine values are joined, e.g. "0,0,0,0,12,0,0,0,0" when levelnr is 12 and the rest are
		// zero.
		st_task = tasks[0] + "," + tasks[1] + "," + tasks[2] + "," +
				tasks[3] + "," + tasks[4] + "," + tasks[5] + "," +
				tasks[6] + "," + tasks[7] + "," + tasks[8];
		st_score = "" + score;
		SharedPreferences settings = context.getSharedPreferences("test_user_26", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("task_nr1",st_task);
		editor.putString("level",levelstring);
		editor.putString("score", st_score);
		// The last threshold that holds wins: score 2500 gives 3 and 12000 gives 7, while 1000 or
		// less keeps the previous status, which starts at 0.
		if (score > 1000) status = 2;
		if (score > 2000) status = 3;
		if (score > 3000) status = 4;
		if (score > 4000) status = 5;
		if (score > 10000) status = 7;
		String st_stat = "" + status;
		editor.putString("main_status", st_stat);
		// commit writes synchronously, before the text file is written.
		editor.commit();
		write_to_text_file();
        Log.d(TAG,"write_to_text_file : " + levelstring);
	}

	/**
	 * Parses a decimal integer; text that is not one, such as "12a", gives 0.
	 */
	public static Integer tryParse(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Restores levelnr, solved counts, score and levelstring from "test_user_26". A missing key
	 * leaves its field unchanged, except score and levelstring, which fall back to 0 and an empty
	 * list.
	 */
	public void read_status() {
		SharedPreferences settings = context.getSharedPreferences("test_user_26", 0);
		if (settings != null) {
            Log.d(TAG,"settings != null ");
			if (settings.getString("task_nr1",null) != null) {
				st_task = settings.getString("task_nr1",null);
				st_tasks = st_task.split(",");
				for (int j = 0; j < st_tasks.length; j++) {
					tasks[j] = tryParse(st_tasks[j]);
				}
				// Index 4 holds the task number written by save_status.
				levelnr = tasks[4];
			}
			if (settings.getString("solved",null) != null) {
				st_solve = settings.getString("solved",null);
				st_solved = st_solve.split(",");
				for (int j = 0; j < st_solved.length; j++) {
					solved[j] = tryParse(st_solved[j]);
				}
			}
			if (settings.getString("score", null) != null) {
				st_score = settings.getString("score", null);
				score = tryParse(st_score);
			}
			else {
				score = 0;
				st_score = "" + score;
				Log.d(TAG, "settings false read status : score : " + score);
			}
            if (settings.getString("level", null) != null) {
                levelstring = settings.getString("level", null);
            } else {
                levelstring = "";
            }
		} else {
			Log.d(TAG,"read status settings NULL ");
		}
	}

	public void update_level_cubes() { }

	/**
	 * Returns the German or English text according to language, and also leaves it in the shared
	 * field st.
	 */
	public String get_text(String st_de, String st_en) {
		if (language == 0) {
			st = st_de;
		}
		else {
			st = st_en;
		}
		return st;
	}

	/**
	 * Updates task_time and the clock text from time0: 135 seconds give " 2 : 15" and 42 seconds "
	 * 42 sec". Seconds are not padded, so 125 seconds show " 2 : 5".
	 */
	public void create_time_message() {
		time1 = SystemClock.uptimeMillis();
		task_time = (int) (time1 - time0)/1000;
		sec = 0;
		min = task_time/60;
		if (min > 0) {
			sec = task_time - min * 60;
			st_time = " " + min + " : " + sec;
		}
		else {
			sec = task_time;
			st_time = " " + sec + " sec";
		}
	}

	/**
	 * Points for a solve time in seconds, 240 - t: 30 seconds give 210 and 240 seconds give 0.
	 */
	public int levelscore(int t) {
		int sc = 0;
		sc = 240 - t;
		return sc;
	}

	// "rotate" is the view's click, "success" and "error" play their sounds; nothing plays with sound off
	public void play_sound(String action) {
		if (!sound) return;
		if (action == "rotate") playSoundEffect(SoundEffectConstants.CLICK);
		else {
			// Each new sound releases the previous player first, so only one MediaPlayer is held.
			if (player != null) player.release();
			player = MediaPlayer.create(context, action == "success" ? R.raw.success : R.raw.error);
			player.start();
		}
	}

	/**
	 * Renders the view into a screen-sized bitmap and saves it through saveBitmap.
	 */
	public void save_task_picture() {
		screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(screenshot);
		this.draw(c);
		saveBitmap(screenshot);
	}

	public void saveBitmap(Bitmap bitmap) {
		// Saves the file as level_<levelnr>.png in the external storage root; failures are only
		// logged.
		String filename = "/level_" + levelnr + ".png";
		File imagePath = new File(Environment.getExternalStorageDirectory() + filename);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(imagePath);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			Toast.makeText(getContext(), " Bitmap saved :  " + filename,
					Toast.LENGTH_LONG).show();
            Log.d(TAG, " BITMAPE SAVED ");
		} catch (FileNotFoundException e) {
			Log.d("GREC", e.getMessage(), e);
		} catch (IOException e) {
			Log.d("GREC", e.getMessage(), e);
		}
	}

	public String print_used_memory() {
		Runtime runtime = Runtime.getRuntime();
		// Used heap in kilobytes; for example, 52428800 bytes give "51200 kb".
		long usedMemInKB = (runtime.totalMemory() - runtime.freeMemory()) / 1024;
		return "" + usedMemInKB + " kb";
	}

	// SHOW DIALOG
	View options_close_btn;
	/**
	 * Created in the constructor right before init_task_dialog fills it.
	 */
	Dialog task_dialog;

	/**
	 * Builds the options dialog once the level list is loaded, with a sound toggle, exit, and a
	 * task change by number. The restart, instructions, variant, next and pieces buttons are
	 * disabled.
	 */
	public void create_options_dialog() {
		options_dialog = new Dialog(context);
		options_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		options_dialog.setContentView(R.layout.options_dialog);
		eText = (EditText) options_dialog.findViewById(R.id.edit_tasknr);
		eText.setInputType(InputType.TYPE_CLASS_NUMBER);
		eText.setHint(" < " + ten_point_level.size());
		// Each time the dialog opens, the input is cleared and the hint shows the current list
		// size, e.g. " < 120".
		options_dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				eText.setText("");
				eText.setHint(" < " + ten_point_level.size());
			}
		});
		options_close_btn = options_dialog.findViewById(R.id.btn_3_2);
		options_close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				options_dialog.dismiss();
			}
		});
		ToggleButton sound_btn = (ToggleButton) options_dialog.findViewById(R.id.sound);
		sound_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turning sound off plays nothing, since play_sound returns at once when sound is
				// false.
				if (sound_btn.isChecked()) {
					sound = true;
					play_sound("rotate");
				} else {
					sound = false;
					play_sound("rotate");
				}
				options_dialog.dismiss();
			}
		});
		View exit_btn = options_dialog.findViewById(R.id.btn_4_2);
		exit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				play_sound("rotate");
				options_dialog.dismiss();
                Log.d(TAG,"EXIT BUTTON PRESSED");
				// finish() opens the leave confirmation.
				finish();
			}
		});
		View restart_btn = options_dialog.findViewById(R.id.btn_2_2);
		restart_btn.setEnabled(false);
		restart_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		View change_btn = options_dialog.findViewById(R.id.btn_5_2);
		change_btn.setOnClickListener(new View.OnClickListener() {
			// flag and old_task belong to this listener and are reset on each click.
			boolean flag = false;
			int old_task = levelnr;
			@Override
			public void onClick(View v) {
				old_task = levelnr;
				if (eText.getText().toString().equals("")) {
					play_sound("error");
				} else {
					st_task = eText.getText().toString();
					flag = false;
					// The typed number is lowered by one because task_finished(1) raises it again,
					// so typing 5 loads entry 5. With 120 entries, 119 is accepted and 120 is
					// refused.
					levelnr = Integer.parseInt(st_task) - 1;
                    Log.d(TAG, "CHANGE_BTN : " + snr
                            +" You choosed task " + levelnr);
					// task_finished(1) loads the entry at levelnr + 1, which must be in the list.
					if (levelnr + 1 >= ten_point_level.size()) {
						flag = true;
					}
					if (flag) {
						play_sound("error");
						levelnr = old_task;
						eText.setText("");
					}
					if (!flag) {
						readed = false;
						loop = 0;
						ST.back();
						ST.location(part);
						task_finished(1);
						// The 50-point cost is taken after task_finished(1) has saved, so it
						// reaches the preferences with the next save_status.
						score = score - 50;
						options_dialog.dismiss();
					}
				}
			}
		});
		View instructions_btn = options_dialog.findViewById(R.id.btn_1_2);
		instructions_btn.setEnabled(false);
		instructions_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		View var_btn = options_dialog.findViewById(R.id.btn_2_1);
		var_btn.setEnabled(false);
		var_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				options_dialog.dismiss();
			}
		});
		View next_btn = options_dialog.findViewById(R.id.btn_3_1);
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
}
