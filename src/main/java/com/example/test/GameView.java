package com.example.test;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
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
import android.net.Uri;
import android.os.AsyncTask;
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
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bravoto.penta.R;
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
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StreamCorruptedException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Game board view of learning, easy, medium and hard (and import mode). It draws the board, stones
 * and button bar, turns touches into stone moves, variant choices and task scoring, builds the
 * help, instruction and task dialogs, plays the timed intro sequences and keeps progress in the
 * shared preferences file "test_user_26". It also builds candidate levels and tasks and checks them
 * with the solver, which sets found through SolutionListener.
 */
public class GameView extends View implements SolutionListener {
    static final int READ_BLOCK_SIZE = 100;
    public Thread thread;
    public Cube Cone;
    /**
     * Scratch variant record: the option listeners and the start code reassign it from ST.L1 to
     * read the stone (istone) and the covered level cubes (VP) of one variant.
     */
    dat_saving d = new dat_saving();
    Stone_Colors COL;
    /**
     * Last pointer position passed to moveTouch.
     */
    int cux, cuy;
    /**
     * Two-letter country codes filled in the constructor; a device country that is not in this set
     * is replaced by an empty string.
     */
    HashSet<String> countries = new HashSet<String>();
    String[] solving_status;
    /**
     * Order in which shuffle_task rebuilds task_1. It is created in read_data.onPostExecute right
     * before shuffle_task(1), which clears it and refills it from utils.in; tasknr() reads it at
     * position index.
     */
    List<Integer> ind;
    int old_n_in;
    /**
     * Built again with a new Dialog before each showing, because init_how_to_dialog requests a
     * window feature, and Android accepts that only before setContentView on a fresh dialog.
     */
    Dialog how_to_dialog;
    Dialog instructions_dialog;
    ProgressDialog dialog_2;
    ProgressDialog dialog_3;
    /**
     * message is the status line drawn at the top left while playing (task number, variant count,
     * score, READY). message_title and message_1 are the texts drawn by onDraw during the how_to
     * intro.
     */
    String message = "", message_title = "", message_1 = "", message_2 = "", message_3 = "", message_4 = "";
    String control = "";
    String st = "", stlevel = "";
    String report = "";
    String st_ram = "";
    String st_name = "";
    String country = "";
    Dialog task_dialog;
    Dialog user_dialog;
    ListView user_list;
    TextView task_title;
    TextView task_text;
    TextView title;
    TextView text;
    /**
     * filebody is the base name of an imported level: sendEmail_multiple_attachments attaches
     * filebody.ser and filebody.png, and finishHandler returns it. filename is a scratch name
     * reused by the loaders and file helpers.
     */
    String filebody = "", filename = "";
    String solving_time = "";
    String st_last = "";
    Paint mess;
    Paint mess_title;
    Paint shad, border;
    Typeface tf;
    /**
     * Pages of the how-to dialog. init_how_to_dialog shows how_to_img[click] with the text of the
     * same index; click only advances while it is below how_to_img.length - 2, so it stays within
     * 0..16, which matches the 17 texts of each language.
     */
    public Integer[] how_to_img =
            {
                    R.drawable.howto_0,
                    R.drawable.howto_1,
                    R.drawable.howto_2,
                    R.drawable.howto_3,
                    R.drawable.howto_4,
                    R.drawable.howto_5,
                    R.drawable.howto_6,
                    R.drawable.howto_7,
                    R.drawable.howto_8,
                    R.drawable.howto_9,
                    R.drawable.howto_10,
                    R.drawable.howto_11,
                    R.drawable.howto_12,
                    R.drawable.howto_13,
                    R.drawable.howto_14,
                    R.drawable.howto_15,
                    R.drawable.howto_16,
                    R.drawable.howto_17
            };

    /**
     * English page texts, chosen whenever la is not 0.
     */
    public String[] how_to_en =
            {
                    "After each hint you can try the action, clicking outside this dialog. Try it and come back " +
                            "to this dialog, clicking the marked button. Click the picture to go on.",

                    "The task is shown only some seconds. Press and hold down the marked button, " +
                            "if you want to see the task as long as you want.",

                    "The first stone is already placed. All other stones are shown in green. " +
                            "The small tetracubes represent a group of pentacubes. " +
                            "Click each button to see all groups and come back to this group.",

                    "The needed stone is placed in the middle of the right side. " +
                            "Click on any part of its surface for marking it and it will be shown in yellow. " +
                            "Clicking the text, you go back in the hints. ",

                    "Marked stones can be moved and turned. Click the stone at its top and it turns counterclockwise. " +
                            "Hold down and drag the stone some steps to the center.",

                    "Comparing the marked stone with the remaining space in the destination, " +
                            "the stone must be turned. Clicking the marked face, you reach the next view.",

                    "Now the stone is in correct turning and can be dragged to the destination. " +
                            "Be careful to avoid collisions, otherwise the dragged stone moves up!",

                    "If all stones are placed, the task is finished and the next one will be prepared. " +
                            "Tis will take some seconds. ",

                    "Sometimes, the task should be turned to get a better view : " +
                            "Click the marked button o turn the task.",

                    "In ths task, only flat stones are needed. On the yellow floor the letter L is shown " +
                            "and the needed group is already marked.",

                    "The needed stone is already marked. Use the button on the right side for turning, " +
                            "left side for moving. Moving a stone against another stone, the stone moves up.",

                    "In this task, an additional help for turnings will be shown. " +
                            "There are up to 24 different turnings possible. In case of symmetry, some turnings are identical.",

                    "Clicking the button in the front edge of the center, the task including the missing stone " +
                            "is shown. Imagin the basic form of this stone : " +
                            "standing  L 3D to the front, fifth cube in the second layer to the right.",

                    "The needed stone is part of the L 3D group and already marked. Click the colorful button " +
                            "at the left to see the turning panel.  ",

                    "The first eight turnings are shown. There are two groups of four turnings. " +
                            "First, four cubes are on the floor, second , four are in top. All turnings show the T. ",

                    "This group shows standing stones: three cubes vertical in a row. First : two cubes on top, " +
                            "second : two cubes on the floor.  ",

                    "First : Four cubes on the ground, " +
                            "Second : four cubes in top, all showing the T. " +
                            "The needed turning is no. 14. Click this button to turn the stone."
            };

    /**
     * German page texts for the same indices, chosen when la is 0, which the constructor sets for
     * a German default locale.
     */
    public String[] how_to_de =
            {
                    "Du kannst jeden Hinweis sofort ausprobieren, wenn Du außerhalb dieses Dialogs klickst. " +
                            "Versuche es einfach. Mit Klick auf den markierten Button kommst Du hierhin zurück. " +
                            "Mit Klick auf das Bild geht es weiter.",

                    "Die Aufgabe ist nur für kurze Zeit sichtbar. " +
                            "Drücke die markierte Fläche und die Aufgabe wird gezeigt. " +
                            "Halte sie solange gedrückt, wie Du willst.",

                    "Der erste Spielstein liegt bereits. Alle anderen Steine werden in grün gezeigt. " +
                            "Die kleinen Steine unten sind verschiedene Tetrakuben. " +
                            "Klicke jeden an, um alle Gruppen zu sehen und komm hierhin zurück. ",

                    "Der benötigte Stein liegt in der Mitte der rechten Seite. " +
                            "Mit Klick auf diesen Stein wird er markiert und in gelb gezeichnet. " +
                            "Hinweis : Mit einem Klick auf den Text gehst Du in der Hilfe zurück.",

                    "Markierte Steine können gedreht und bewegt werden. " +
                            "Klicke oben auf den Stein und er dreht sich. Danach zieh ihn ein paar Felder zur Mitte.",

                    "Damit der Stein passt, muss er noch gedreht werden. " +
                            "Klicke die markierte Seite einmal.",

                    "Jetzt liegt der Stein richtig und Du kannst ihn ins Ziel schieben. " +
                            "Vermeide Kollisionen mit anderen Steinen, sonst bewegt er sich nach oben.",

                    "Wenn der letzte Stein richtig liegt, hast Du die Aufgabe gelöst und " +
                            "die Nächste wird geladen.",

                    "Manchmal muss man eine Aufgabe drehen. Klicke dazu den markierten Button.",

                    "In dieser Aufgabe werden nur flache Steine gebraucht. Auf dem gelben Boden " +
                            "siehst Du als Grundform ein L aus vier Quadraten. " +
                            "Die zugehörigen Steine sind in der markierten Gruppe.",

                    "Der erforderliche Stein ist schon gelb markiert. Mit den Button auf der rechten " +
                            "Seite kannst Du ihn drehen, links sind die Button zum bewegen. " +
                            "Wenn ein anderer Stein im Weg liegt, bewegt er sich nach oben.",

                    "In dieser Aufgabe wird eine Alternative zu den Drehungen erläutert. Es gibt bis zu 24 verschiedene Drehungen.",

                    "Durch Klick auf den vorderen Button im Boden wird auch der fehlende Stein angezeigt. " +
                            "Präge Dir die Form und die Lage ein: Ein stehendes L, gedreht nach vorne, " +
                            "mit dem fünften Würfel in der Mitte des langen Schenkels nach rechts.",

                    "Der gesuchte Stein liegt also in der räumlichen L-Gruppe und ist hier schon markiert. " +
                            "Klicke jetzt den bunten Button ganz links.",

                    "Es werden Dir die ersten acht Drehungen gezeigt. Die ersten und die letzten vier gehören " +
                            "zusammen. Einmal sind vier Würfel unten, dann oben. Es wird jeweils um 90 ° im " +
                            "Gegenuhrzeigersinn gedreht.",

                    "In der zweiten Gruppe sind drei Würfel übereinander. " +
                            "Bei den ersten vier sind zwei Würfel oben, danach sind zwei Würfel unten. " +
                            "Das stehende L ist bei den letzten vier.",

                    "In der dritten Gruppe sieht man das T statt dem L, " +
                            "der Stein gehört aber trotzdem zur L-Gruppe, da die Gruppen alphabetisch sortiert sind : " +
                            "I , L , T , Z. Klicke auf die richtige Drehung und der Stein wird in diese Lage gedreht."
            };
    /**
     * Pages of the instructions dialog; each index pairs with instr_en and instr_de. The options
     * menu enables that dialog only from snr 3 upward.
     */
    public Integer[] instr_img =
            {
                    R.drawable.medium_0,
                    R.drawable.medium_1,
                    R.drawable.medium_2,
                    R.drawable.medium_3
            };
    public String[] instr_en =
            {
                    "Clicking the VARIANTS-Button, all possible stones are shown step by step. " +
                            "In the shown situation, no stone is marked and the variants of the next starting point will be shown.",

                    "Use the left yellow cube ( vertical faces ) to go up and down in the variants list. " +
                            "Finish this action clicking the top of the left button",

                    "If a stone is marked, you will get all variants of this stone. " +
                            "If you want to unmark all stones, place one stone temporary inside and remove it. ",

                    "Go up and down in the variants list like before. " +
                            "These actions must be finalized clicking the top of the left button."
            };
    public String[] instr_de =
            {
                    "Beim Klick auf den VARIANTS-Button werden alle möglichen Steine Schritt für Schritt angezeigt. " +
                            "In der gezeigten Situation ist kein Stein markiert. " +
                            "Es werden alle Möglichkeiten aller Steine für den nächsten Startpunkt angezeigt.",

                    "Mit den Pfeilen kannst Du alle Varianten durchgehen. Zum Schluss muss eine Variante gewählt werden. " +
                            "Klicke dazu auf den Button in der Mitte.",

                    "Wenn ein Stein markiert ist, werden alle Stellen angezeigt, an denen dieser Stein liegen kann. " +
                            "Wenn Du keinen Stein markiert haben willst, lege einen beliebigen Stein vorläufig im Ziel " +
                            "ab und lege ihn dann zurück. ",

                    "Oben links werden Infos zu den Varianten angegeben. Aktuell die Variante 2 von 2. " +
                            "Falls der gewählte Stein doch nicht zum Ziel führt, kann er ganz normal zurückgelegt werden."
            };
    boolean start = true;
    /**
     * True while a task runs. The first touch, new_start_task, start_task and the start_*_task
     * methods set it, and onDraw shows the clock and the button bar only while it is set.
     */
    boolean play = false;
    /**
     * While true onDraw draws the level cubes L instead of the stones ST. startTouch sets it for
     * ground action 269, the timers set it for the level preview, and upTouch clears it on every
     * release.
     */
    boolean draw_level = false;
    /**
     * Whether the shadow of the selected stone is drawn. moveTouch sets it after a drag or a
     * shadow step, and the task starts clear it.
     */
    boolean draw_shadow = false;
    /**
     * Variant bar mode: the three right-hand buttons become previous, choose and next
     * (new_var_btn_clicked types 1, 2 and 0) instead of the three turn buttons.
     */
    boolean show_var_btn = false;
    boolean var = false;
    Bitmap c_play, c_level, c_inside, c_info, c_field, c_action, cu_x, cu_y, cu_z;
    Bitmap c_on, c_off;

    Bitmap t_cube;
    Bitmap red_tetra_i, red_tetra_l_flat, red_tetra_l_3d, red_tetra_t, red_tetra_z, red_tetra_3d;
    Bitmap yellow_tetra_i, yellow_tetra_l, yellow_tetra_t, yellow_tetra_z, yellow_tetra_3d;
    Bitmap tetra_i, tetra_l_flat, tetra_l_3d, tetra_t, tetra_z, tetra_3d;
    Bitmap rot_x, rot_y, rot_z;

    Bitmap move_pos_x, move_neg_x, move_pos_y, move_neg_y;

    Bitmap groups, rot_all;
    Bitmap next, prev, choose;
    boolean edit = false;
    boolean drag = false;
    /**
     * A stone is marked for turning and moving. new_up_touch result 4 sets it, the variant buttons
     * copy it from ST.marked, and a release clears it.
     */
    boolean marked = false;
    boolean clicked = false;
    /**
     * create_all and check are the two modes of solutionFound. check keeps the first solution in
     * solu and L0 and sets found; create_all appends every solution to LS until the limit for
     * levelnr is reached.
     */
    boolean create_all = false;
    boolean check = false;
    /**
     * Set by solutionFound. The level checkers and prepare_hard_task reset it before solve and
     * read it once solve returns.
     */
    boolean found = false;
    /**
     * Set when a touch hits a button or a dialog trigger. Stone handling, the swap reset and
     * new_up_touch are then skipped for that touch.
     */
    boolean button = false;
    boolean prepared = false;
    /**
     * Becomes true once a task is set up (new_start_task loop 6, start_task, create_variants,
     * timer 31 loop 0). Together with how_to it selects intro, loading or play drawing in onDraw,
     * and read_data clears it before loading.
     */
    boolean readed = false;
    boolean flag = false;
    /**
     * First-run mode. The constructor sets it only for snr 1 with saved task 0; it drives the
     * timer 3 and 31 intros, and every branch of start_task clears it.
     */
    boolean how_to = false;
    /**
     * Allows the next-variant button (new_var_btn_clicked type 0). old_var_btn_clicked clears it
     * when no variant fits after a choice.
     */
    boolean go_on = true;
    /**
     * Switched by the sound toggle in the options dialog; play_sound returns at once while it is
     * false.
     */
    boolean sound = true;
    /**
     * Click mode set by swap_handling. While it is true, upTouch skips new_up_touch, so lifting
     * the finger does not release the stone.
     */
    boolean clicking = false;
    boolean draw_cone = false;
    boolean swap = false;
    /**
     * Set by task_finished. While it is set, the timing task counts loop12 ticks and then loads
     * the next task, and the clock text stops updating.
     */
    boolean finished = false;
    boolean options_first = true;
    boolean options_flag = false;
    boolean success = false;
    boolean test = false;
    boolean feedback = false;
    boolean timer_12_finished = false;
    /**
     * Learning only: G1 to G6 act as group buttons that select stone group 11 to 16 (part) instead
     * of moving and turning the stone.
     */
    boolean show_group = false;
    boolean new_test = false;
    boolean flat = false;
    /**
     * The bottom bar shows the turnings of the selected stone, eight per page in group. Button G1
     * sets it, and help_panel_click clears it after a turning is chosen.
     */
    boolean show_help_panel = false;
    boolean prepare = false;
    boolean completed = false;
    boolean done = false;
    boolean spot = false;
    boolean pentris = false;
    /**
     * Result of the last checked_move. When it is false, upTouch lets a floating stone drop down
     * to rest.
     */
    boolean up = false;
    boolean test_file_dialog = false;
    boolean importing = false;
    /**
     * Set by score_finish. onDraw then blanks the screen, draws message and calls
     * game_over_dialog; startTouch no longer passes touches to the ground.
     */
    boolean game_over = false;
    /**
     * Penalty flags set by the next-stone button. levelscore applies them only for snr 5 and only
     * to a positive result; new_start_task and create_variants clear them for each new task.
     */
    boolean score_halved = false;
    boolean score_zero = false;
    boolean sending = false;
    boolean sent = false;
    boolean options = false;
    /**
     * While true, upTouch and new_up_touch never finish the task, and solutionFound sets no
     * solution limit.
     */
    boolean escape = false;
    boolean restart = false;
    /**
     * Nominal screen size chosen by the density bucket in the constructor. It stays 0 when the
     * density matches none of the buckets, for example a density between 2 and 3.
     */
    int VIEW_HEIGHT = 0;
    boolean show_solution = false;
    boolean show_variants = false;
    /**
     * Whether L0 holds the variant list for the current board. new_var_btn_clicked builds the list
     * first when it is false, and accepting a variant clears it so the next press starts afresh.
     */
    boolean init_variants_done = false;
    /**
     * Set when a variant was accepted. onDraw shows the choose button only after a next press and
     * while this is false.
     */
    boolean choosed = false;
    boolean var_btn_clicked = false;
    int VIEW_WIDTH = 0;
    /**
     * Display density factor. Text sizes, the touch spot radius, the offsets below and the text
     * positions are multiplied by it.
     */
    float de;
    /**
     * Per-density screen offsets. In this class only dxx and dyx are read, for right in the
     * constructor; at de 2.0 they are 58 and 48.
     */
    double dxx = 0;
    double dxy = 0;
    double dyx = 0;
    double dyy = 0;
    double dzx = 0;
    double dzy = 0;
    /**
     * Index of the selected stone in ST.S (0..28), or -1. startTouch sets it, and so does
     * place_variants; check_variants leaves in it whatever place_variant returned last, which can
     * be 100 or more.
     */
    int istone = 0;
    /**
     * lstone, tstone and i_old start at -1, below every valid array index; using one of them as an
     * index before it is assigned throws ArrayIndexOutOfBoundsException.
     * -1 means no stone.
     */
    int lstone = -1;
    /**
     * Stone last marked through new_up_touch result 4.
     */
    int tstone = -1;
    /**
     * Stone placed by the current variant preview. place_variants takes it out again before it
     * shows the next variant.
     */
    int i_old = -1;
    /**
     * Number of placed stones after the last move. upTouch compares it with ST.old_in to tell a
     * removal from progress.
     */
    int n_in = 0;
    /**
     * Index in L0 of the variant on screen. init_variants sets it to -1, so the first next press
     * (place_variants(1)) shows entry 0.
     */
    int c = 0;
    int c0 = 0;
    /**
     * Hit rectangles of the bottom bar. set_group_button_size and upTouch move G1 to G6 between
     * the group layout and the move layout; G7 to G9 stay at the three turn button places.
     */
    Rect G1, G2, G3, G4, G5, G6, G7, G8, G9;
    int cj = 0;
    /**
     * Minutes and seconds of the task clock, split by create_time_message.
     */
    int min = 0, sec = 0;
    /**
     * Rank written as main_status by save_status: above 1000, 2000, 3000 and 10000 points it
     * becomes 2, 3, 4 and 5. At 1000 or less it keeps its current value.
     */
    int status = 0;
    int hint = 0;
    /**
     * Total score. read_status restores it and save_status stores it as text.
     */
    int score = 0;
    int x0, y0;
    /**
     * Worked value: a width of 1920 gives (320 - 213) / 4 = 26 pixels, the offset onDraw adds to
     * G2.left and G3.left for the SX and SY previews.
     */
    int dg          = 0;     // difference of group button
    Float x1, y1;
    /**
     * The touch spot stays visible for one to two timing ticks: the first tick after a touch
     * raises spot_loop to 1, and the next tick hides the spot.
     */
    int spot_loop = 0;
    int sent_loop = 0;
    String time = "";
    String st_task = "";
    String st_solve = "";
    /**
     * Results of splitting the saved task_nr1 and solved strings in read_status.
     */
    String[] st_tasks = new String[20];
    String[] st_solved = new String[20];
    String[] st_solutions = new String[10000];
    String st_time = "";
    String st_score = "";
    /**
     * Screen point of the last touch, drawn as the spot.
     */
    P2D Q_spot;
    /**
     * timer runs the staged intros of startTimer, timing runs the one-second clock and animations,
     * and grouping runs start_group_timer.
     */
    Timer timer, grouping, timing;
    Timer finishing;
    TimerTask timerTask, finishing_task;
    TimerTask grouping_task, timing_task;
    String data = "";
    /**
     * The 29 stones together with their variant list L1, the candidate list LV and the level cube
     * copy CL.
     */
    public Stones ST;
    /**
     * Preview stone that the timing task cycles on button G2.
     */
    public Stone SX;
    /**
     * Preview stone that the timing task cycles on button G3; learning mode 2 also shapes it into
     * the level.
     */
    public Stone SY;
    /**
     * Takes the shape of the selected stone for the help panel, which draws its turnings.
     */
    public Stone SZ;
    public Cube CB;
    public int mnr = 0;
    public int lnr = 1;
    public Ground_1 G;
    Cube[] CG;
    private static final String TAG = "MyActivity";
    private static final String DNAME = "penta";

    /**
     * Level drawn while draw_level is set. Its cube list is copied into G and ST with getCubes
     * after each level change.
     */
    public Level L;
    /**
     * Level data of the current task.
     */
    public Level_data LD;
    /**
     * Hard task handed to create_variants through input.T when a task is chosen from the options
     * dialog or by prepare_next_task.
     */
    public New_Task T;
    public Cube CL;
    /**
     * Last hardness played, read from the "last" preference. save_status sets it to snr, and
     * task_finished sets snr back to it.
     */
    int actual = 1;
    public Shadow shadow;
    ProgressDialog dialog_1;
    /**
     * Hardness of this session: 1 learning, 2 easy, 3 medium, 5 hard. It picks the task list, the
     * timer pacing, the score rule and the enabled option buttons.
     */
    int snr = 1;
    /**
     * Level number used by the level checkers, the hard task builder and the solution limits of
     * solutionFound.
     */
    int levelnr = 1;
    int l_nr = 0;
    int last_level = 1;
    /**
     * Index of the current task in the task list of snr; save_status stores it per hardness in
     * tasks[snr].
     */
    int tasknr = 0;
    int index = 0;
    /**
     * Number of solution stones a task starts from: the task's ns for easy, ns + 1 for medium and
     * hard.
     */
    int ns = 0;
    /**
     * 0 for German, 1 for any other device language.
     */
    int la = 0;

    /**
     * Seconds since time0, updated by create_time_message and on each release.
     */
    int task_time = 0;
    /**
     * Set only for densities 3.0 and 1.0; de_y is derived from it by the factor 11/29, so a delta
     * of 50 gives de_y 18.
     */
    int delta = 0;
    int de_x = 0, de_y = 0;
    /**
     * Current page of the how-to dialog; saveBitmap also uses it for its file number.
     */
    int click = 0;
    int instr = 0;
    /**
     * Stage counter of the running timer: intro pages for timer 3, preparation steps for timer 2
     * and 31, ticks for start_group_timer. Setting it to 0 restarts the stage sequence.
     */
    int loop = 0;
    /**
     * Ticks counted by the timing task since task_finished; at 5 the next task is loaded.
     */
    int loop12 = 0;
    int loop31 = 0;
    int j_sol = 0;
    /**
     * Page 0, 1 or 2 of the help panel, eight turnings per page, so the panel covers turnings 1 to
     * 24.
     */
    int group = 0;
    /**
     * Code returned by G.handleActionDown for the last ground touch; startTouch acts on 269, 109,
     * 261 and 101.
     */
    int action = -1;
    int gr = 0;
    /**
     * Animation steps of the SX and SY previews on buttons G2 and G3.
     */
    int loop_12 = 0, loop_13 = 0;
    /**
     * vari keeps the index of the variant accepted by the choose button.
     */
    int ng = 0, vari = 0, nsol = 0;
    public Cube C0;
    public Cube CS;
    P2D P1;
    P2D star;
    P2D end;
    P2D Q;
    P3D P2;
    P3Dint P0;
    /**
     * Cube position arrays used to build levels. P5 gets its five entries only when a single stone
     * level (mode 2) is built.
     */
    P3Dint[] P;
    P3Dint[] P5;
    P3Dint[] P11;
    /**
     * Supplies the pattern tables (top, bottom, hex, cubes, in, hex_no_25) from which box and hex
     * levels and the shuffle order are built.
     */
    myUtils utils;
    /**
     * Variants from the candidate list that check_variants found placeable; place_variants steps
     * through them.
     */
    ArrayList<Integer> L0;
    /**
     * Solutions, either loaded from the solutions resource or collected by search_all.
     */
    List<solution_new> LS;
    /**
     * Lines read by read_from_text_file.
     */
    ArrayList<String> LS1;
    ArrayList<Level_data> Levels;
    /**
     * task_1 holds the learning tasks as mode, level, stone and solution. task_0 collects the
     * single stone tasks before they are copied into task_1.
     */
    ArrayList<Task> task_0, task_1;
    /**
     * Easy task list, shuffled when loaded.
     */
    ArrayList<New_Task> task_2;
    /**
     * Medium task list.
     */
    ArrayList<New_Task> task_3;
    /**
     * Hard tasks, concatenated by load_data from task_5_1 to task_5_5 in that order.
     */
    ArrayList<New_Task> task_5;
    ArrayList<New_Task> task_5_1;
    ArrayList<New_Task> task_5_2;
    ArrayList<New_Task> task_5_3;
    ArrayList<New_Task> task_5_4;
    ArrayList<New_Task> task_5_5;
    ArrayList<User> users;
    View options_close_btn;
    ArrayList hex_level_0;
    ArrayList hex_level;
    ArrayList box_level;
    ArrayList steps;
    /**
     * Data record passed to the loaders. They fill its lists and loop counter, and their
     * onPostExecute copies the lists into these fields.
     */
    Data input;
    Dialog file_dialog;
    Dialog options_dialog;
    Dialog e_mail_dialog;
    TextView e_mail_title, e_mail_text;
    EditText eText, eText_e, eMessage;
    Button btn_page;
    /**
     * Send intent reused by sendEmail_multiple_attachments; each call puts its extras into this
     * same object.
     */
    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);

    /**
     * level_names, image_names and level_images have 100 slots each, one for each level image
     * found; bitmaps has 13.
     */
    String[] level_names = new String[100];
    String[] image_names = new String[100];
    Bitmap[] level_images = new Bitmap[100];

    ListView lv1;
    ListView file_listView;
    SimpleAdapter adapter;
    int filecount = 0;
    ArrayList<ItemDetails> results;
    ItemDetails item;
    ImageView image;
    ImageView itemImage;

    /**
     * Result that finishHandler returns to the calling activity in import mode.
     */
    Intent returnIntent;
    public Context context;

    int edge;
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    /**
     * jcube is the touched cube of a stone, or the position from search_shortest; jmin and jmax
     * bound the solution range in create_task.
     */
    int jcube, jmax, jmin;
    int mx, my;
    /**
     * Origin of the selected stone when the finger went down.
     */
    int xe1, xe2, ye1, ye2;
    Bitmap picture;
    Bitmap screenshot;
    long presstime;
    /**
     * Task start in uptime milliseconds, from which create_time_message measures. The loaders also
     * reuse time0 and time1 for their own load timing.
     */
    long time0, time1;
    /**
     * Rotation value from the touched point (P0.z).
     */
    int rot;
    /**
     * Stone group shown beside the level: 11 to 16 in learning, 0 otherwise. It is passed to
     * ST.location and ST.count_placed_stones.
     */
    int part = 0;
    int pic = 0;
    /**
     * Variant indices of the current solution in placing order; each entry indexes ST.L1.
     */
    int[] solu = new int[29];
    int[] solu_stones = new int[29];
    /**
     * Task number per hardness, indexed by snr; save_status stores entries 0 to 8 as a comma list.
     */
    int[] tasks = new int[20];
    /**
     * Count of solved tasks per hardness, raised by task_finished.
     */
    int[] solved = new int[20];
    Random rand = new Random();
    /**
     * Stones used by any solution found in create_all mode; a set, so each stone appears once.
     */
    HashSet sol_set = new HashSet<>();
    /**
     * Stones of the solutions sharing a first variant, built in new_create_task.
     */
    HashSet<Integer> set_0 = new HashSet<Integer>();
    HashSet set_1 = new HashSet<>();
    /**
     * Stones of the current task's set_0. Up to six of them are shown as extra pieces beside the
     * solution stones.
     */
    HashSet<Integer> s0 = new HashSet<Integer>();
    /**
     * Screen size in pixels from the display metrics; 100 until the constructor reads it.
     */
    int width = 100;
    int height = 100;
    /**
     * Bitmaps shared with the stone, ground and level objects. Slots 0 to 11 hold the decoded
     * resources, and slot 12 repeats t_cube.
     */
    Bitmap[] bitmaps = new Bitmap[13];
    /**
     * Drawing size passed to stones, ground, level and shadow; the density bucket in the
     * constructor replaces it.
     */
    int w0 = 1800;
    int h0 = 600;
    /**
     * Created on the constructor's thread. Timer tasks post their work to it so that views and
     * fields are changed on that thread.
     */
    Handler handler;
    int left, right, dx, dy;
    /**
     * Sound player; play_sound replaces it with a new one for each known action.
     */
    MediaPlayer player;

	
		/**
		 * Sets up the game for hardness typ, or for feedback (99) or import (100) mode. Apart from
		 * the closing sound and the draw_level reset, everything happens only outside feedback
		 * mode and in landscape; in any other case ST, G, L and the dialogs stay null. handler is
		 * created before startTimer(3) and start_timing_task, which both post to it.
		 */
		public GameView(Context context, int typ) {

			super(context);
			this.context = context;
			
			// For 99 and 100 snr keeps its default 1. read_status then takes tasknr from
			// tasks[snr], so snr has to be set before it runs.
			if ( typ != 99 && typ != 100) snr = typ;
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

			if ( ! feedback )                             // no feedback 
			{
				if ( getResources().getConfiguration().orientation 										   
		                          == Configuration.ORIENTATION_LANDSCAPE)   // Landscape ?
				{
					 if (importing)
					 {
						 // Import mode continues the last hardness saved as "last", with that
						 // hardness's saved task and learning group 11.
						 snr = actual;
						 tasknr = tasks [snr];
						 part   = 11;
						 Log.d("MyActivity", "  GAME : importing : actual hardness " + actual );
							
					 }
					 
					 // la is 0 when the default language is German and 1 otherwise; get_text and
					 // the dialogs pick their strings by it.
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

					 // Fills countries, which decides below whether the device country is kept.
					 for ( int i = 0; i < st_countries.length; i++ ) 
					 {
						
						 countries.add(st_countries[i]);
						
					 }

					 country = Locale.getDefault().getCountry();
					 Log.d("MyActivity", "  GAME : Country : " + country );
					 if ( ! countries.contains(country) ) country = "";

					 // All button and cube bitmaps are decoded once here; the button rectangles
					 // below take their size from red_tetra_i.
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
					
					 // Every level image slot starts as c_play, so a slot that
					 // create_and_list_directory never fills still has a bitmap.
					 for ( int i = 0; i < level_images.length; i++){
							 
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
					    
					    // tetra_* start as the red bitmaps; upTouch swaps each one between red and
					    // yellow to highlight the group that is selected.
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
					    // choose is decoded from the same resource as rot_all.
					    choose 	   = BitmapFactory.decodeResource(getResources(), R.drawable.rot_all);
					    
					    
					   
					    // Density buckets: 3.0 gives w0 1800, h0 500 and a 1920 by 1080 view. A
					    // density between the listed values, such as 2.625, keeps w0 1800, h0 600
					    // and a view size of 0.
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
					    
					    
					    // At de 2.0 these come to 58, 22, 48 and -26; dzy becomes -66.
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
					// All button rectangles and bar positions are derived from these pixel sizes.
					width = metrics.widthPixels;
					height = metrics.heightPixels;
					
					// Width 1920: (320 - 213) / 4 = 26.
					dg = (width/6 - width/9)/4;
					
					G1 = new Rect();
					// Each rectangle is one red_tetra_i wide and centred at width - width*k/36; at
					// width 1920 and k 34 the centre is at 1920 - 1813 = 107. G1 to G6 use the
					// group layout (k = 34, 28, 22, 16, 10, 4), and G7 to G9 use 10, 6 and 2, so
					// G7 covers the same place as G5 here.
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
	
				    G7 = new Rect();
				    G7.left = width - width*10/36 - red_tetra_i.getWidth()/2;
				    G7.right = G7.left + red_tetra_i.getWidth();
					
				    G8 = new Rect();
				    G8.left = width - width*6/36  - red_tetra_i.getWidth()/2;
				    G8.right = G8.left + red_tetra_i.getWidth();
					
				    G9 = new Rect();
				    G9.left = width - width*2/36  - red_tetra_i.getWidth()/2;
				    G9.right = G9.left + red_tetra_i.getWidth();
					
				
					// All nine share one row centred at height - height/12, which is 990 for a
					// height of 1080.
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
					    // SX, SY and SZ are single preview stones next to the full set ST; SY is
					    // given turn(2) and SZ turn(3) before use.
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
	                        CS.origin();
	                        CS.move(+11,-9, 0);
	                        CS.mark = true;

						 Cone = new Cube(context, 0,0,bitmaps, w0, h0, de);
						 Cone.origin();
						 Cone.move(7,-7,-1);
						 Cone.setCone(true);
						 Cone.rot = 3;
						 draw_cone = true;
						  
						 // CL is the marked cube that the timing task walks around the rectangle x
						 // -2..6, y -6..2, starting here at (-2, 2).
						 CL = new Cube(context,0,0,bitmaps,w0, h0, de);
						  CL.origin();
						  CL.move(-2,2,0);
						  CL.mark = true;
				
						 
						 L = new Level(context, 0,0, bitmaps, w0, h0, de);
						 
						
						 // T starts as a placeholder task built from solu and set_0 until a hard
						 // task is chosen.
						 LD = new Level_data();
						 T = new New_Task(0,0,0,0,solu,set_0);
						 shadow   = new Shadow(w0, h0, de);
						 
						 P1       = new P2D();
						 star     = new P2D();		
						 end      = new P2D();
						 
						 P0 = new P3Dint();
						 
						 // P and P11 get all ten entries now. P5 only gets its slots when timer 2
						 // builds a stone level.
						 P   = new P3Dint[10];
						 P5  = new P3Dint[5];
						 P11 = new P3Dint[10];
							  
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
						
						 
						  // The Data record gets the stone set, and init receives the level,
						  // solution and learning lists.
						  input = new Data();
						  
						  input.add_stones(ST);
						  
						  
						  input.init(Levels, LS, task_1);                                        // initialisieren
						  
						  steps = new ArrayList();
						  
						 
						  file_dialog = new Dialog(context);
						  
						  // The options dialog is built once. Its listeners read snr, tasknr and
						  // the task lists when clicked, not when registered.
						  options_dialog = new Dialog(context);
						  
						  // ohne Titel
						  options_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						  
						  // Layout
						  options_dialog.setContentView(R.layout.options_dialog);

						  // The hint gives the upper bound of valid task numbers for the current
						  // hardness; the learning bound is the size of task_1.
						  eText = (EditText) options_dialog.findViewById(R.id.edit_tasknr);
						  eText.setInputType(InputType.TYPE_CLASS_NUMBER);
						  
						        if ( snr == 1) eText.setHint( " < " +  task_1.size()   );
                                if ( snr == 2) eText.setHint( " < 2160 " );
                                if ( snr == 3) eText.setHint( " < 1970 " );
						        if ( snr == 5) eText.setHint( " <10094 " );
						    
                       //  Listener for options_dialog    
						  
				      options_dialog.setOnShowListener(new DialogInterface.OnShowListener() {
						     
						      @Override
						      public void onShow(DialogInterface dialogInterface) {
						    	  
						    	  // Runs each time the dialog opens: it empties the field and
						    	  // refreshes the hint, so the learning bound follows task_1 after
						    	  // loading.
						    	  eText.setText("");
						    	  
						    	  if ( snr == 1) eText.setHint( " < " +  task_1.size()   );
                                  if ( snr == 2) eText.setHint( " < 2160 " );
                                  if ( snr == 3) eText.setHint( " < 1970 " );
						          if ( snr == 5) eText.setHint( " <10094 " );

						      }
								     }); 
				      
				      // Listener for options_close_button
				      
				      options_close_btn = options_dialog.findViewById(R.id.btn_3_2);

				      // Only closes the dialog; the score is written to the log.
				      options_close_btn.setOnClickListener(new View.OnClickListener() {
							     @Override
							     public void onClick(View v) {
							    	            					    	            					    	         
									Log.d("MyActivity", "SCORE : " + st_score);
									
									options_dialog.dismiss();
							     }
							    });
				      
				      // play_sound is called in both branches, but it returns at once when sound
				      // is false, so only switching sound on plays the rotate clip.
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

				      // finish() saves and re-reads the status, then either shows the leave dialog
				      // or, in import mode, returns to the main activity.
				      exit_btn.setOnClickListener(new View.OnClickListener() {
							     @Override
							     public void onClick(View v) {
									play_sound("rotate");
									
									options_dialog.dismiss();
									
									Log.d("MyActivity", "EXIT BUTTON PRESSED");
									finish();
							     }
							    });   
						  
						  // Listener for restart_button
						          
				      View restart_btn = options_dialog.findViewById(R.id.btn_2_2);
				      
				      // Restart is disabled in learning.
				      if ( snr == 1) restart_btn.setEnabled(false);
				      else restart_btn.setEnabled(true);
				      
						  // Puts the current task back to its starting state: all stones return to
						  // their origin, the solution stones and up to six stones of s0 are
						  // activated and the rest are lowered by 20, the starting pieces are
						  // placed, and the variant list is prepared for the empty position with
						  // the fewest placeable variants.
						  restart_btn.setOnClickListener(new View.OnClickListener() {
						     @Override
						     public void onClick(View v) {
						    	 int counter = 20;  int max = 0; int maxj = -1;
						    	 
						    	 // Medium stores one stone fewer than it starts with, so 1 is
						    	 // added. For snr 5, ns keeps the value create_variants set for
						    	 // this task.
						    	 if ( snr == 2 ) ns = task_2.get(tasknr).ns;
						    	 if ( snr == 3 ) ns = task_3.get(tasknr).ns + 1;
						    	 
						    	 // Every stone goes back to its origin and becomes inactive before
						    	 // activation is set again.
						    	 for ( int i = 0; i < 29; i++ ) 
						    	 { 
						    		 ST.S[i].origin();
						    		 
						    		 ST.S[i].active = false;
						    	 }
						    	 
						    	 for ( int i = 0; i < ns; i++ )   // set active flag nur fuer stones in solution
			                     {
			                            // d.istone is the stone of solution variant solu[i].
			                            d = ST.L1.get(solu[i]);
			                           
			                                ST.S[d.istone].active = true; 
			                     } 
						    	 
						    	 // counter1 counts the stones of s0 turned on, so at most its first
						    	 // six are activated: for s0 = {2, 7}, both are.
						    	 int counter1 = 0;
						    	 for (int i=0; i < 29; i++) 
						    	 {
						    		 if ( counter1 < 6 && s0.contains(i))  ST.S[i].active = true;
						    		 if ( s0.contains(i) ) counter1++;
						    	 }
						    	 
						    	 // show only all pieces in solution
					    	 
						    	 for ( int i = 0; i < 29; i++ ) 
						    	 { 
						    		 // Inactive stones are lowered by 20 units, below the play
						    		 // area.
						    		 if ( ! ST.S[i].active )ST.S[i].move(0,0,-20);
						    	 }
						    	 
						    	 for ( int i = 0; i < 29; i++ ) 
				    	    	 { 
				    		        ST.S[i].inside = false;
				    		        ST.S[i].gew = false;
				    	    	 }
				    	 
				    	     // For easy and medium all flags are cleared and the activation is
				    	     // rebuilt before the first piece is chosen.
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
						    		 if ( s0.contains(i) ) counter1++;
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
				                     counter = 20;
				                     // d.VP[k] indexes ST.CL, the level cubes that the variant
				                     // covers; a z of 0 counts one cube resting on the ground.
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
						    	// cubes at z == 0. counter starts at 20 for each variant, so the
						    	// first one always beats max 0 and a later one only with more.
						    	int vj = solu[maxj];
								ST.place_variant(vj);
						    	}
	                       				    	 
						    	// Hard tasks always start with the first two solution variants
						    	// placed.
						    	if ( snr ==5)
								{ 
						    		ST.place_variant(solu[0]);
						    		ST.place_variant(solu[1]);
						    	}	    	 
						    	 
								// the placed pieces count as inside, so location leaves them in place
								ST.count_placed_stones(part);
								ST.location(part);
						    	 invalidate();
						    	 
						    	 int minj = -1; int minv = 1000;
			                     // set_np flags the empty positions. get_var takes a stone index
			                     // 0..28 or, offset by 29, one of the 45 positions; each flagged
			                     // position gets its own variant list.
			                     ST.set_np();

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
			                                // check_variants keeps the placeable variants in L0,
			                                // and the smallest list wins: if position 3 gives 4
			                                // and position 10 gives 2, minj becomes 10.
			                                check_variants();
			                            
			                                if ( L0.size() < minv ) 
			                                {
			                                    minv = L0.size(); minj = pt; 
			                                }
        					            }            
			                        }
			                     } 
			                     
			                     // Asks again for the winning position, so that ST.LV and L0 hold
			                     // its list after the scan.
			                     Solver code = new Solver(ST.count,ST.n,ST,false);
                                 ST.LV = code.get_var( minj + 29 );   // set_variants for P(pt)
                                 code.finalize();
                                  
                                 L0.clear();
                         
                                 if (ST.LV.size() > 0 ) 
					             {
                                    check_variants();
				                 }
			                            
					             ST.location(part);
						    	 
					             // The restarted task begins in drag mode, with the variant bar
					             // and group view hidden and no preview stone.
					             clicking = false;
					            
					             G.C[101].clicking = false;
	                        	 go_on = true;
	                        	 finished = false;
	                        	 show_var_btn = false;
	                        	 show_group = false;   // restart serves snr 2, 3 and 5, which have no group buttons
	                        	 init_variants_done = false; i_old = -1; marked = false;
						    	
						    	 // A stone still marked (gew) is unmarked.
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
						     // These fields belong to the listener. old_task keeps the task number
						     // a refused number replaced, and flag here hides the view's flag field.
						     boolean flag = false;
						     // Starts with the task number current when the dialog was built; each
						     // valid click updates it before parsing.
						     int old_task = tasknr;
						     String dummy = "";

						     @Override
						     public void onClick(View v) {
						    	 
						    	 // An empty field does nothing and the dialog stays open.
						    	 if ( eText.getText().toString().equals("") ) 
								 {
						    		 dummy = "error";
								 }
								 else 
								 {
									 st_task = eText.getText().toString();
								     flag = false;
                            		
								     old_task = tasknr;
								     tasknr = Integer.parseInt(st_task);
								    
								     Log.d("MyActivity", "CHANGE_BTN : " + snr + " You choosed task " + tasknr );
								     
									 // A number past the range of the current hardness's task list
									 // clears the field, keeps the old task number and leaves the
									 // dialog open.
									 if ( snr == 1  && tasknr >= task_1.size() ) 
									 {
										 flag = true;
									 }
								    
								     if ( snr == 2  && tasknr >= task_2.size() ) 
									 {
										 flag = true;
									 }
								    
								     if ( snr == 3  && tasknr >= task_3.size() ) flag = true;
								     
								     if ( snr == 5  && tasknr >= task_5.size() ) flag = true;
								    
							    	if ( flag ) 
							    	{ 
							    		eText.setText(""); 
							    		tasknr = old_task;
							    	}
							    	
							    	if ( flag == false )
							    	{   
							            readed = false;
							            // A hard task is loaded by create_variants with loading
							            // false, so the variant passes use T.lnr and the chosen
							            // task.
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
							            
							            // Easy and medium restart the timer 2 sequence at loop 0,
							            // which reads the task again through tasknr.
							            if ( snr == 3 || snr == 2 ) 
							            {
							        	   loop = 0;
							           
							        	   ST.back();
							        	   ST.location(part);
							        	
							        	   startTimer(2);
							            }  
							            
							            // Learning uses the same timer sequence; its loop 0 builds
							            // the level for the task mode.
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

				    // The instructions are enabled from medium upward.
				    if ( snr < 3 ) instructions_btn.setEnabled(false);
				      else instructions_btn.setEnabled(true);
				    
					instructions_btn.setOnClickListener(new View.OnClickListener() {
						     @Override
						     public void onClick(View v) {
						    	 
						    	 options_dialog.dismiss();
						    	 
						    	 Log.d("MyActivity", "Instructions button clicked" );
						    	 // A new Dialog is needed for each showing, because
						    	 // init_instructions_dialog requests a window feature before
						    	 // setContentView.
						    	 instructions_dialog = new Dialog(context);
						    	 init_instructions_dialog();
						    	 instructions_dialog.show();
						    	 
						     }
						    });  
						  
  		  // ------------------------------------------------------------------------
					View var_btn = options_dialog.findViewById(R.id.btn_2_1);

					// The variants button works only for hard tasks.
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
								     
							    	// Help is given only while at least three stones are missing:
							    	// with nst 9, up to 6 placed stones are allowed.
							    	if ( ST.count_placed_stones(part) < ST.nst - 2 )
							    	{
							    		if ( ST.valid(istone) && marked )
							    		{
							    			// A marked stone already inside the level counts as
							    			// not marked, so the list comes from an empty position
							    			// instead.
							    			if ( ST.S[istone].inside ) marked = false;
							    		}
							    		
							    		if ( ! marked)
							    		{
									         // After each position it asks again for the best
									         // position so far, so at the end of the scan ST.LV
									         // and L0 belong to the overall best.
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
											 // c 0 with place_variants(0) shows the first variant
											 // without stepping.
											 place_variants(0);
											 init_variants_done = true;   // the buttons step through this list
								  	         
											 show_var_btn = true;
											 
											 message = "var " + (c + 1)+ " of " + L0.size();
											 
								  	         invalidate();
								             }
							            
				                     // A marked loose stone gets the list of its own placeable
				                     // variants.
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
	                                        init_variants_done = true;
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

				    // The next-stone button is enabled from medium upward.
				    if ( snr < 3 ) next_btn.setEnabled(false);
				      else next_btn.setEnabled(true);
				    
				    next_btn.setOnClickListener(new View.OnClickListener() {
							     @Override
							     public void onClick(View v) {
							    	 
							    	if ( ST.count_placed_stones(part) < ST.nst - 2 )
							    	{
							    		// The penalty depends on how far the task is: asking with
							    		// three stones placed zeroes the level score, with two
							    		// placed halves it. For snr 5 and 200 s, 900 - 200 = 700
							    		// becomes 350 when halved.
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
							    		
							    		// Places the solution variant whose index equals the
							    		// number of stones placed, so with two placed it places
							    		// solu[2].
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

					 // Enabled from medium upward.
					 if ( snr < 3 ) pieces_btn.setEnabled(false);
					 else pieces_btn.setEnabled(true);
					    
					 pieces_btn.setOnClickListener(new View.OnClickListener() {
								     @Override
								     public void onClick(View v) {
								    	 
								          int c_set = 0;
								          
								          // Hard shows the first 7 solution stones and medium the
								          // first 4; every other stone is deactivated.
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
					
					 // left and right come from two ground cubes. dx is the space from right to
					 // the view edge and dy = VIEW_HEIGHT - dx*13/24 in integer division: dx 240
					 // gives 130, so dy is 950 for a height of 1080.
					 left = G.C[349].tf().x;
					 right = G.C [294].tf().x + (int) ((0.5*dxx - 0.5*dyx)*de);
					 dx = (VIEW_WIDTH  - right);
					 dy = (VIEW_HEIGHT - Math.round(dx*13/24));
					 
					 thread = new Thread ();
					 player = MediaPlayer.create(this.context, R.raw.rotate);
					
					 
					 // define paints
					    
					 mess_title = new Paint();
					 // Both paints use 30*de; the playing text is later cut to 14*de.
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
					 
					 // delta only gets a value for densities 3.0 and 1.0; otherwise it stays 0,
					 // and de_x and de_y with it.
					 if ( de == 3.0f ) 
					 {
						 delta = (int)(100f*de*cu_x.getHeight()/300f);
					 }
					 
					 if ( de == 1.0f ) 
					 {
						 delta = 50;
					 }
					 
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
					     // First run of learning: all saved task numbers are reset and saved at
					     // once.
					     mess.setTextSize(30*de);
					     	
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
					 
					 // how_to is set only on the very first learning start; every other start
					 // draws smaller status text.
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
					     // The how_to path loads levels, solutions and learning tasks right here
					     // on the UI thread; the normal path leaves that to read_data.
					     filename = "levels";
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
					     
					     // Four stones are placed in a row for the title screen of the intro.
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
					     // Timer 3 steps the intro pages and ends by starting read_data.
					     startTimer(3);
					 } 
					 
					 // Import mode loads nothing here; the other modes start the background loader
					 // for their hardness.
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
				            // Only the result for the last of the eight button centres stays in
				            // P2.
				            Q.x = width/9*(i) - width/18;
						    Q.y = height - width/18;
						    P2 = utils.retransform_to_3D(Q,de);	 
				    }
		
					 istone = -1;
					
					 // The timing task starts now except in how_to mode, where start_task starts
					 // it after the intro.
					 if ( snr != 8 && ! how_to )
					 {
						 start_timing_task();
					 }
					
					 returnIntent = new Intent();
					 // Puts G1 to G6 into the layout that matches show_group.
					 set_group_button_size();
				}
			}
			
			draw_level = false;
			play_sound("rotate");
			Log.d("MyActivity", " GAME : CONSTRUCTOR finished , : " + st + " snr : " + snr );
			
		}  // ------------------------------------------END_GameView -------------------------

    /**
     * Builds the how-to dialog for page click. A tap on the picture moves forward, and past the
     * last reachable page it resets click to 0 and closes the dialog; a tap on the text moves
     * back, but not below 0.
     */
    public void init_how_to_dialog() {
        Log.d("MyActivity", "How_to Dialog init startet, click : " + click);
        how_to_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        how_to_dialog.setContentView(R.layout.how_to_dialog);
        text = (TextView) how_to_dialog.findViewById(R.id.textDialog);
        if (la == 0)
            text.setText(how_to_de[click]);
        else text.setText(how_to_en[click]);
        image = (ImageView) how_to_dialog.findViewById(R.id.imageDialog);
        image.setImageResource(how_to_img[click]);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("MyActivity", "How_to clicked up : " + click + " of " + how_to_img.length);
                // Advances while click < length - 2, so click stops at 16; the next tap closes the
                // dialog.
                if (click < how_to_img.length - 2) {
                    click++;
                    image.setImageResource(how_to_img[click]);
                    if (la == 0)
                        text.setText(how_to_de[click]);
                    else text.setText(how_to_en[click]);
                } else {
                    click = 0;
                    how_to_dialog.cancel();
                }
            }
        });
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click > 0) click--;
                Log.d("MyActivity", "How_to clicked down : " + click + " of " + how_to_img.length);
                image.setImageResource(how_to_img[click]);
                if (la == 0)
                    text.setText(how_to_de[click]);
                else text.setText(how_to_en[click]);

            }
        });
    }

    /**
     * Builds the instructions dialog from page 0. A tap on the picture moves forward and closes
     * the dialog on the fourth page; a tap on the text moves back, stopping at 0.
     */
    public void init_instructions_dialog() {
        instr = 0;
        instructions_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        instructions_dialog.setContentView(R.layout.instructions_dialog);
        text = (TextView) instructions_dialog.findViewById(R.id.instr_text);
        if (la == 0)
            text.setText(instr_de[instr]);
        else text.setText(instr_en[instr]);
        image = (ImageView) instructions_dialog.findViewById(R.id.instr_image);
        image.setImageResource(instr_img[instr]);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (instr < instr_img.length - 1) {
                    instr++;
                    image.setImageResource(instr_img[instr]);
                    if (la == 0)
                        text.setText(instr_de[instr]);
                    else text.setText(instr_en[instr]);
                } else {
                    instructions_dialog.cancel();
                }
            }
        });
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (instr > 0) instr--;
                image.setImageResource(instr_img[instr]);
                if (la == 0)
                    text.setText(instr_de[instr]);
                else text.setText(instr_en[instr]);
            }
        });
    }

    /**
     * Fills the recommendation dialog for the current hardness. For snr 5 both texts stay empty;
     * task_dialog must be a new Dialog, because a window feature is requested before
     * setContentView.
     */
    public void init_task_dialog() {
        String text_en = "";
        String text_de = "";
        if (snr == 1) {
            text_en = "This chapter should not be finished, unless you are able to solve any task " +
                    "in less than 60 seconds.  Check by yourself, if you can distinguish all 3D-Stones" +
                    " including all possible turnings. If the score exceeds 1000 you might be" +
                    " prepared for the easy tasks. ";
            text_de = "LEARNING solltest Du erst verlassen, wenn Du jede Aufgabe in unter 60" +
                    " Sekunden schaffst. Pr\u00fcfe Dich, ob Du alle 3D-Steine mit allen Drehungen" +
                    " unterscheiden kannst. Jede L\u00f6sung unter 60 Sec. erh\u00f6ht den Score. Mit einem" +
                    " Score von 1000 bist Du f\u00fcr die n\u00e4chsten Aufgaben vorbereitet. ";
        }

        if (snr == 2) {
            text_en = "This chapter should not be finished, unless you are able to solve any task " +
                    "in less than four minutes. If the score exceeds 2000 you might be" +
                    " prepared for the medium tasks. ";
            text_de = "EASY solltest Du erst verlassen, wenn Du jede Aufgabe in unter 4 Minuten" +
                    " schaffst. Wenn Du l\u00e4nger brauchst, werden Dir Punkte abgezogen. Mit" +
                    " einem Score von 2000 bist Du f\u00fcr die n\u00e4chsten Aufgaben vorbereitet. ";
        }

        if (snr == 3) {
            text_en = "This chapter should not be finished, unless you are able to solve any task " +
                    "in less than six minutes. If the score exceeds 3000 you might be" +
                    " prepared for the medium tasks. ";
            text_de = "MEDIUM solltest Du erst verlassen, wenn Du jede Aufgabe in unter 6 Minuten" +
                    " schaffst. Wenn Du l\u00e4nger brauchst, werden Dir Punkte abgezogen. Mit" +
                    " einem Score von 3000 bist Du f\u00fcr die n\u00e4chsten Aufgaben vorbereitet. ";
        }
        task_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        task_dialog.setContentView(R.layout.task_dialog);
        task_title = (TextView) task_dialog.findViewById(R.id.task_title);
        if (la == 0)
            task_title.setText("EMPFEHLUNG");
        else task_title.setText("RECOMMENDATION");
        task_text = (TextView) task_dialog.findViewById(R.id.task_text);
        if (la == 0)
            task_text.setText(text_de);
        else task_text.setText(text_en);
        View confirm_btn = task_dialog.findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                task_dialog.dismiss();
            }
        });
    }

    /**
     * Handles a finger going down. A hit on any bar rectangle, or any touch while the help panel
     * is open, counts as a button. Otherwise the touch tries a stone, then the shadow, and finally
     * the ground, whose action code can open the options or how-to dialog, turn the level or show
     * the level.
     */
    public void startTouch(int x, int y) {
        P3Dint P0 = new P3Dint();

        button = false;
        options = false;
        ST.touched = false;

        create_time_message();

        // These rectangles follow the current layout; in the group layout G5 and G7 cover the same
        // place.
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
        // Opens the group view only in learning and only while the help panel is closed.
        if (snr == 1 && !show_help_panel && G6.contains(x, y)) {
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

        if (!button) {
            rot = 0;
            // handleActionDown returns stone (x), cube (y) and rotation (z) of the touched point;
            // ST.touched tells whether a stone was hit at all.
            P0 = ST.handleActionDown(part, x, y);
            if (ST.touched) {
                rot = P0.z;
                jcube = P0.y;
                istone = P0.x;
                shadow.init(ST.S[istone], draw_shadow);
            }
            // A non-zero x from the shadow means the touch hit the shadow, which can then be
            // dragged in moveTouch.
            if (shadow.handleActionDown(x, y).x != 0) {
                shadow.activ = true;
            }
            // The ground is asked only when no stone was hit and the game is not over.
            if (!ST.touched && !game_over) {
                action = G.handleActionDown(x, y);
                Log.d("MyActivity", "G.handleActionDown , action : " + action);
                message_2 = "";
                // Shows the level cubes only while the finger is down, because upTouch clears
                // draw_level.
                if (action == 269) {
                    draw_level = true;
                    button = true;
                    message_2 = "action " + action + " draw level " + draw_level;
                }
                if (action == 109) {
                    options = true;
                    options_dialog.show();
                    invalidate();
                    button = true;
                }
                // Turning the level also sets button, so the up event is not taken for a stone
                // release.
                if (action == 261) {
                    turn_level();
                    button = true;
                }

                if (action == 101) {
                    Log.d("MyActivity", " Ground action = 101 ");
                    how_to_dialog = new Dialog(context);
                    init_how_to_dialog();
                    how_to_dialog.show();
                    button = true;
                }

            }
        }
        // Every touch-down moves the spot marker to the finger; the timing task hides it again.
        spot = true;
        spot_loop = 0;
        Q_spot.x = x;
        Q_spot.y = y;
        Log.d("MyActivity", "startTouch finished , button " + button + " draw_level : " + draw_level);
    }

    /**
     * Handles a finger drag. A touched stone follows the finger, while a drag on the shadow moves
     * the stone in whole steps through checked_move. Both paths refresh the shadow; buttons ignore
     * moves.
     */
    public void moveTouch(int x, int y) {
        P3Dint P = new P3Dint();
        cux = x;
        cuy = y;
        if (!button) {
            // Both checks keep istone within 0..28 before ST.S is indexed.
            if (istone > -1 && istone < 29 && ST.S[istone].touched) {
                drag = ST.handleActionMove(istone, x, y);
                shadow.activ = false;
                if (ST.error) ST.error = false;
                ST.inside(istone);
                if (ST.S[istone].dragged) drag = true;
                shadow.init(ST.S[istone], draw_shadow);
                draw_shadow = true;
            }

            if (istone > -1 && istone < 29 && shadow.activ) {
                P = shadow.handleActionMove(x, y);
                // A zero step means the finger has not yet moved one full grid step.
                if ((P.x == 0 && P.y == 0)) {

                } else {
                    Log.d("MyActivity", " shadow checked_move : " + P.x + "   " + P.y);
                    ST.checked_move(istone, P.x, P.y, P.z);
                    shadow.init(ST.S[istone], draw_shadow);
                    draw_shadow = true;
                }
            }
        }
    }

    /**
     * Handles a finger lifted. Depending on the mode, it selects a group, moves, drops or turns
     * the selected stone, opens the help panel, steps the variant bar or releases a dragged stone.
     * A move that places the last stone ends the task through task_finished.
     */
    public void upTouch(int x, int y) {
        boolean turnable;
        boolean help_panel_clicked = false;
        int typ = 0;
        // A level preview opened by ground action 269 ends on any release.
        draw_level = false;
        G.handleActionUp(x, y);
        create_time_message();

        // All group bitmaps go back to red; the branch below turns the selected one yellow.
        tetra_i = red_tetra_i;
        tetra_l_flat = red_tetra_l_flat;
        tetra_l_3d = red_tetra_l_3d;
        tetra_t = red_tetra_t;
        tetra_z = red_tetra_z;
        tetra_3d = red_tetra_3d;

        // Group layout: a tap on G1 to G6 selects part 11 to 16, and ST.location lays out that
        // group beside the level; G3, for example, gives part 13.
        if (show_group && !show_help_panel && !show_var_btn) {
            G1.left = width - width * 34 / 36 - red_tetra_i.getWidth() / 2;
            G1.right = G1.left + red_tetra_i.getWidth();
            G2.left = width - width * 28 / 36 - red_tetra_i.getWidth() / 2;
            G2.right = G2.left + red_tetra_i.getWidth();
            G3.left = width - width * 22 / 36 - red_tetra_i.getWidth() / 2;
            G3.right = G3.left + red_tetra_i.getWidth();
            G4.left = width - width * 16 / 36 - red_tetra_i.getWidth() / 2;
            G4.right = G4.left + red_tetra_i.getWidth();
            G5.left = width - width * 10 / 36 - red_tetra_i.getWidth() / 2;
            G5.right = G5.left + red_tetra_i.getWidth();
            G6.left = width - width * 4 / 36 - red_tetra_i.getWidth() / 2;
            G6.right = G6.left + red_tetra_i.getWidth();

            if (G1.contains(x, y)) {
                part = 11;
                ST.part = part;
                button = true;
                tetra_i = yellow_tetra_i;
            }
            if (G2.contains(x, y)) {
                part = 12;
                ST.part = part;
                button = true;
                tetra_l_flat = yellow_tetra_l;
                loop = 0;
            }
            if (G3.contains(x, y)) {
                part = 13;
                ST.part = part;
                button = true;
                tetra_l_3d = yellow_tetra_l;
                loop = 0;
            }
            if (G4.contains(x, y)) {
                part = 14;
                ST.part = part;
                button = true;
                tetra_t = yellow_tetra_t;
            }
            if (G5.contains(x, y)) {
                part = 15;
                ST.part = part;
                button = true;
                tetra_z = yellow_tetra_z;
            }
            if (G6.contains(x, y)) {
                part = 16;
                ST.part = part;
                button = true;
                tetra_3d = yellow_tetra_3d;
            }
            if (button) {
                ST.location(part);
            }
        }
        if (part == 13)
            tetra_l_3d = yellow_tetra_l;
        else {
            tetra_l_3d = red_tetra_l_3d;
            loop = 0;
        }
        // With the help panel open, a tap picks a turning or the next page.
        if (!show_group && show_help_panel && !show_var_btn) {
            help_panel_clicked = help_panel_click(istone, x, y);
        }
        // Move layout: G2 to G5 step the selected stone by -x, -y, +y and +x through checked_move,
        // which can lift it over another stone.
        if (!show_group && !show_help_panel && !show_var_btn && !help_panel_clicked) {
            G1.left = width - width * 34 / 36 - red_tetra_i.getWidth() / 2;
            G1.right = G1.left + red_tetra_i.getWidth();
            G2.left = width - width * 30 / 36 - red_tetra_i.getWidth() / 2;
            G2.right = G2.left + red_tetra_i.getWidth();
            G3.left = width - width * 26 / 36 - red_tetra_i.getWidth() / 2;
            G3.right = G3.left + red_tetra_i.getWidth();
            G4.left = width - width * 22 / 36 - red_tetra_i.getWidth() / 2;
            G4.right = G4.left + red_tetra_i.getWidth();
            G5.left = width - width * 18 / 36 - red_tetra_i.getWidth() / 2;
            G5.right = G5.left + red_tetra_i.getWidth();
            G6.left = width - width * 14 / 36 - red_tetra_i.getWidth() / 2;
            G6.right = G6.left + red_tetra_i.getWidth();

            if (!options && ST.valid(istone)) {

                if (G2.contains(x, y)) {
                    button = true;
                    up = ST.checked_move(istone, -1, 0, 0);
                    shadow.init(ST.S[istone], draw_shadow);
                }
                if (G3.contains(x, y)) {
                    button = true;
                    up = ST.checked_move(istone, 0, -1, 0);
                    shadow.init(ST.S[istone], draw_shadow);
                }
                if (G4.contains(x, y)) {
                    button = true;
                    up = ST.checked_move(istone, 0, 1, 0);
                    shadow.init(ST.S[istone], draw_shadow);
                }
                if (G5.contains(x, y)) {
                    button = true;
                    up = ST.checked_move(istone, 1, 0, 0);
                    shadow.init(ST.S[istone], draw_shadow);
                }

                // After a step, a stone that ended in the air and was not lifted drops one level
                // at a time until it rests.
                if (button && !G1.contains(x, y)) {
                    if (!ST.no_space) {
                        if (ST.in_air(false, istone)) {
                            if (!up) {
                                do {
                                    ST.S[istone].move(0, 0, -1);
                                }
                                while (ST.in_air(false, istone));
                            }
                        }
                    }
                    // Worked cases: from 5 placed down to 4 gives typ 1; 5 of nst 9 gives typ 2; 9
                    // of 9 gives typ 3.
                    ST.old_in = n_in;
                    n_in = ST.count_placed_stones(part);
                    // 1: a stone was taken out, 2: stones still missing, 3: all stones placed
                    if (ST.old_in > n_in) typ = 1;
                    else {
                        if (n_in < ST.nst) typ = 2;
                        if (n_in == ST.nst && !escape) typ = 3;
                    }
                    if (!escape) {
                        switch (typ) {
                            case 1:
                                ST.inside(istone);
                                ST.touched = false;
                                ST.S[istone].unmark();
                                marked = false;
                                // In learning the view returns to the group of the removed stone.
                                if (snr == 1) part = ST.group[istone];
                                // a stone taken out is loose again, also one the variants help fixed
                                ST.S[istone].active = true;
                                ST.location(part);
                                istone = -1;
                                break;
                            case 2:
                                Log.d("MyActivity", "Up Touch , TYP = 2 , part : " + part);
                                break;

                            case 3:
                                task_finished();
                                break;
                        }
                    }
                }
                // G1 opens the help panel for the selected stone on page 0; SZ takes that stone's
                // shape.
                if (G1.contains(x, y)) {
                    button = true;
                    SZ.update(istone);
                    group = 0;
                    show_help_panel = true;
                    show_var_btn = false;
                }
                if (snr == 1 && G6.contains(x, y)) {
                    ST.part = part;
                    button = true;
                    invalidate();
                }
                // G7 to G9 turn the selected stone about axes 1, 2 and 3; with none selected (a
                // stone just taken out) they do nothing. The result of checked_turn is not used further.
                if (G7.contains(x, y) && ST.valid(istone)) {
                    button = true;
                    turnable = ST.checked_turn(istone, 1);
                    shadow.init(ST.S[istone], draw_shadow);
                }
                if (G8.contains(x, y) && ST.valid(istone)) {
                    button = true;
                    turnable = ST.checked_turn(istone, 2);
                    shadow.init(ST.S[istone], draw_shadow);
                }
                if (G9.contains(x, y) && ST.valid(istone)) {
                    button = true;
                    turnable = ST.checked_turn(istone, 3);
                    shadow.init(ST.S[istone], draw_shadow);
                }
            }
            spot = true;
            spot_loop = 0;
            Q_spot.x = x;
            Q_spot.y = y;
        }
        // Variant bar: G7 steps back, G8 accepts the shown variant and G9 steps forward, matching
        // the bitmaps onDraw places there.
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

        // swap is cleared unless a marked stone was handled by a button or touch, or the ground
        // reports 101 for this release.
        if ((button || ST.touched) && marked) ;
        else {
            if (G.handleActionUp(x, y) == 101) ;
            else swap = false;
        }

        // Only a plain release in drag mode reaches new_up_touch.
        if (!button && !clicking) new_up_touch(x, y);
        // Refreshes the level cube flags after every release unless escape is set.
        if (!escape) update_level_cubes();
        invalidate();
    }

    /**
     * Builds L0 for the variant bar. Without a marked stone it asks the solver for the variants of
     * all 29 stones; with a marked loose stone, only that stone's. c starts at -1 so the first
     * next press shows entry 0, and a marked stone with no variants gets a toast.
     */
    public void init_variants() {
        Log.d("MyActivity", " init variants startet , marked : " + marked);
        if (!marked) {
            n_in = ST.count_placed_stones(0);
            Solver S = new Solver(29, ST.n, ST, true);
            ST.LV = S.get_var();
            S.finalize();
            L0.clear();
            if (ST.LV.size() > 0) {
                check_variants();
            }
            // Until the first step the message reads "var 0 of n".
            c = -1;
            show_var_btn = true;
            message = "var " + (c + 1) + " of " + L0.size();
            invalidate();
        }

        // Runs also after the first branch if istone is valid and marked, which replaces the list
        // with the stone's own.
        if (ST.valid(istone)) if (marked && !ST.S[istone].inside) {
            Log.d("MyActivity", " VAR , marked stone " + istone + " choosed ");
            n_in = ST.count_placed_stones(part);
            Solver S = new Solver(29, ST.n, ST, true);
            ST.LV = S.get_var(istone);
            Log.d("MyActivity", " VAR LV.size " + ST.LV.size());
            S.finalize();
            if (ST.LV.size() > 0) {
                check_variants();
                show_var_btn = true;
                c = -1;
                message = "var " + (c + 1) + " of " + L0.size();
            } else {
                Toast.makeText(getContext(), " Sorry, there are no further pieces", Toast.LENGTH_SHORT).show();
            }
        }
        // check_variants parks each stone it tried: the loose stones go back to their places
        ST.location(part);
        // The rebuilt list is marked current, so the next button press does not build it again.
        invalidate();
        init_variants_done = true;
    }

	/**
	 * Handles the variant bar: typ 0 steps forward (only while go_on), typ 1 steps back and typ 2
	 * accepts the variant on screen. The first press after a change builds the list through
	 * init_variants.
	 */
	public boolean new_var_btn_clicked(int typ)// check candidates for rest of cubes, place first and  allow to go on
	{   play_sound("rotate");
	    boolean clicked=false;
	    Log.d("MyActivity"," var_btn clicked ,  c : "+c+ 
	    		" marked : "+marked + " init variants done : "+init_variants_done );
	    // Builds the list for the current board once; typ 2 clears the flag again.
	    if(!init_variants_done) init_variants();
		 
		// With c at -1 or in range, place_variants(1) moves one step forward, and at the last
		// entry it stays there.
		if(typ==0 && go_on)
		{
			play_sound("rotate");
			button=true; clicked=true;
		    Log.d("MyActivity"," VAR c = "+c);
		    if (c>=0 && c<L0.size())  place_variants(1);
		    if (c<0)  place_variants(1);
		    var_btn_clicked=true;
		    choosed=false;
		    invalidate(); 
		   
		}
			if(typ==1)
	{   
		play_sound("rotate");
		button=true; clicked=true;
	    if (c>0)  place_variants(-1);
	    invalidate(); 
	}
	
	// Accepting keeps the previewed stone where it is: it becomes inactive and unmarked, i_old is
	// cleared so the next preview does not remove it, and the next press builds a new list.
	if(typ==2)
	{   button=true; clicked=true;
		play_sound("rotate");
	    Log.d("MyActivity"," VAR CHOOSED , L0.size : "+L0.size()+" stone "+istone);

	    vari=c;
	    c=0;
	    ST.S[istone].active=false;
	    ST.istone=istone;
	    i_old=-1;
	    n_in=ST.count_placed_stones(part);
	    message="TASK "+tasknr;
	    init_variants_done=false;
	    choosed=true;
	    var_btn_clicked=false;
	    ST.S[istone].gew=false;
	    for(int jc=0;jc<5;jc++)ST.S[istone].C[jc].mark=false;
	    Log.d("MyActivity"," VAR typ = 2 finished , init_variants_done : "+init_variants_done);
        // With more than nst - 2 stones placed, the last piece has to be placed by hand: at nst 9
        // that happens from 8 placed.
        if( n_in> ST.nst-2) 
		{    Toast.makeText(getContext()," Last Piece : please place it without help", Toast.LENGTH_SHORT).show();
		     show_var_btn=false;
		}
		return(clicked);
	}
	return(clicked);
	}


	/**
	 * Older variant bar handling. In typ 2 it fixes the chosen stone, searches the shortest open
	 * position and builds the next list; if none fits, stone lstone is put back and go_on is
	 * cleared.
	 */
	public boolean old_var_btn_clicked(int typ)// check candidates for rest of cubes, place first and  allow to go on
	{   Log.d("MyActivity"," var_btn clicked ");
	    boolean clicked=false;
	    if(typ==0 && go_on)
		{
			button=true; clicked=true;
		/*  1st time place first stone */
		    if (c==0)  place_variants(0);
		    if (c<L0.size())  place_variants(1);
		    invalidate(); 
		}
			if(typ==1)
	{   
		button=true; clicked=true;
	    if (c>0)  place_variants(-1);
	    invalidate(); 
	}
	
	if(typ==2)
	{   button=true; clicked=true;
	    Log.d("MyActivity"," VAR typ = 2 ");
	     n_in=ST.count_placed_stones(part);
	     // check_verb and search_shortest find the position with the fewest options and leave its
	     // variants in ST.LV.
	     ST.check_verb(istone);
	     lstone=istone;
	     L0.clear();
	     ST.LV.clear();
	     c0=0;
	     search_shortest();
	     ST.location(part);
	     i_old=-1;
	    Log.d("MyActivity"," VAR typ = 2 : count placed stones : "+n_in+" part : "+part+" istone : "+istone);
	    // Further help only while more than one stone is missing.
	    if( n_in< ST.nst-1) 
	    {
	    	if (ST.LV.size()>0) 
	    	{
	    		  c=0;
	    			check_variants();
	    			if(L0.size()>0)
	    			{
	    			go_on=true;
	    			ST.location(part);
	    			Log.d("MyActivity"," GAME CL.up : go_on "+go_on);
	    			}
	    			else
	    			{ go_on=false;}
	    			
	    			if (!go_on)
	    			{
	    			Toast.makeText(getContext()," Sorry, no next piece possible  stone "+ lstone+" replaced", Toast.LENGTH_SHORT).show(); 
	    			ST.LV.clear();
	    			L0.clear();
	    			ST.S[lstone].back();
	    			ST.unmark();
	    			ST.count_placed_stones(part);
	    			ST.location(part);
	    			Log.d("MyActivity"," GAME CL.up : go_on "+go_on);
	    			}
	    	  }   	  
	    }
        else
			{   Toast.makeText(getContext()," Last Piece : please place it without help", Toast.LENGTH_SHORT).show(); 
			}
	     show_var_btn=false;
	     message="TASK "+tasknr;
		 Log.d("MyActivity"," VAR typ = 2 finished show_var_btn : "+show_var_btn);
	
	}
	return(clicked);
	}

	

	/**
	 * Finishes a drag release. ST.handleActionUp reports 1 for a stone put down loose, 3 when all
	 * stones are placed and 4 for a stone now marked; afterwards a dragged shadow hands its stone
	 * over. The clock is updated either way.
	 */
	public void new_up_touch(int x,int y)
    {
      if(ST.valid(istone))	
	      { 
    	  	if(ST.touched)
    	  		{
	    		// In click mode handleActionUp gets clicking true, which it receives along with
	    		// the release.
	    		switch (ST.handleActionUp(clicking))
	    	 	{  case 1:
	    	 	    /*  release the stone: check position, reset markers, update location */
	    		   ST.inside(istone);
	    		   ST.touched=false;
	                ST.S[istone].unmark();
                    if(snr==1)part=ST.group[istone];	    	 		
                   marked=false;
                   ST.location(part);
                   istone=-1;// no stone selected after release
	    	 		break;
	    	 	case 3: 
	    		    /* all stones on place */     	  		
	    	 		task_finished();
	    	 		Log.d("MyActivity","GAMES new_up_touch result 3 : finished");
	    	 	
	    	 		break;
	    	 	// Result 4 marks the stone and leaves the group view; without a break it falls
	    	 	// into default, which only breaks.
	    	 	case 4: marked=true;
	    	 	   	show_group=false;   
	    	 		if(ST.valid(istone))tstone=istone;
	    		
	    		
	    	 	default: 
	    	 		break;
	    	 	}
	    	 	
	    	 	if(ST.valid(istone)) shadow.init(ST.S[istone],draw_shadow);
    	  		}//if(ST.touched)	
	    	 	
	    	 	
	    	 	// A dragged shadow selects its stone; get_status 3 means the last stone is placed.
	    	 	if(shadow.activ)// shadow stone is active -> take its stone and check the status
	    	 	{istone=shadow.istone;
	    	 	 ST.istone=istone;
	    	 	int typ=ST.get_status();
	    	    Log.d("MyActivity","UP : no stone touched ! , shadow activ : "+shadow.activ+" stone : "+ST.istone + " typ : "+typ );
	    	    if( typ==3 && !escape) task_finished();
	    	 	}//if shadow
	      }//if(ST.valid(istone))

    	time1 = SystemClock.uptimeMillis();
        task_time=(int)( time1 - time0)/1000;
    }

	
	/**
	 * Formats the time since time0 and stores it in st_time. 135 s gives " 2 min : 15 sec ", and
	 * 45 s gives " 45 sec".
	 */
	public String create_time_message()
	{  time1 = SystemClock.uptimeMillis();
	   task_time=(int)( time1 - time0)/1000;
	   sec=0;
	   // task_time is truncated to whole seconds, so min holds whole minutes.
	   min=task_time/60;
	   if(min>0)
	   {
		   sec=task_time-min*60; 
		   st_time=" "+min+" min : "+sec+" sec ";
	   }
	   else{ sec=task_time;st_time=" "+sec+" sec";}
	   return(st_time);
	}

    
	
	/**
	 * Level score for solving time t in seconds. Below snr 5 it is snr*120 - t, so easy in 300 s
	 * gives 240 - 300 = -60. For snr 5 it is 900 - t, halved or zeroed by the penalty flags only
	 * when positive: 300 s halved gives 300, and 1000 s gives -100 either way.
	 */
	public int levelscore(int t)
	{
		int dummy;
		double f;
		f=1.;
		if(snr<5)
        { dummy=snr*120-t;
        }else{ 
         if(score_halved && snr*60*3-t>0){f=0.5;}  
        if(score_zero && snr*60*3-t>0){f=0.;}  
        dummy=(int)(f*(snr*60*3-t));
        }
	 return(dummy);
	}

	
	/**
	 * Ends the current task: it updates the score and solved count, saves the status, shows a
	 * toast and moves tasknr to the next task, or to 10 after the last one. finished and loop12 =
	 * 0 let the timing task load the next task a few seconds later.
	 */
	public void task_finished()
	{
	    st_time=create_time_message();
	    finished=true;
	    task_time=(int)( time1 - time0)/1000;
		Log.d("MyActivity","TASK FINISHED , Your solving time : "+task_time);
		st=L.create_levelstring_numbers(0,snr, levelnr);
		Log.d("MyActivity","LEVEL NUMBERS : "+st);
	// Import mode mails the level files and goes back to the saved hardness.
	if(importing) 
		{sendEmail_multiple_attachments();snr=actual;
		if(snr==1){part=11;}else{part=0;}
		}
	// Learning adds 10 only under 60 s, while the message below still shows levelscore: at 45 s it
	// shows "Score +75" but the score rises by 10.
	if(snr==1 && task_time<60 )
		{
		score+=10;st_score=""+score;
		}
	if(snr>1 )
		{
		score+=levelscore(task_time);st_score=""+score;
		}
	
	if(levelscore(task_time)<0) message="Score "+levelscore(task_time);
	if(levelscore(task_time)>=0) message="Score +"+levelscore(task_time);
	solved[snr]+=1;
	
	// The status is saved before tasknr is advanced, so the stored number is that of the task just
	// solved.
	save_status();
	
	
	// save_status has just set actual to snr, so snr stays unchanged here unless import mode
	// changed it above.
	snr=actual;
	if (!task_limit())
	{ 
		
		Toast.makeText(context, "Task solved in "+st_time+" ! ", Toast.LENGTH_LONG).show();play_sound("success");
	    	// Moves on only while task_limit is false, that is, before the last entry of the list.
	    	tasknr++;
	     }
	else if (!importing){Toast.makeText(context, "All Tasks solved! Restart with Task 10!", Toast.LENGTH_LONG).show();tasknr=10;}

	how_to=false;
	task_time=0;
       ST.finished();
	invalidate();
	Log.d("MyActivity"," actual task finished , snr : "+snr);
	loop12=0;
	}

	
	/**
	 * Sets up the next task of the current hardness. Hard tasks go through create_variants with a
	 * fresh Data record; easy and medium restart the timer 2 sequence, and learning does the same
	 * after cancelling the old timer.
	 */
	public void prepare_next_task()
	{
		Log.d("MyActivity","PREPARE NEXT TASK task : "+tasknr +" loop "+loop);
		play=false;
		ST.L1.clear();
		if(snr==1){part=11;}else{part=0;}
		if(snr==5)
		{
			   input= new Data();
  			   ST.back();
			   ST.location(part); 
			   T=task_5.get(tasknr);
			   L.getCubes(LD);
	           G.getCubes(L.n, L.C  );
	           ST.getCubes( L.n,L.C,T.lnr);
	           input.T=T;
	           input.LD=Levels.get(T.lnr);
	           input.ST=ST;
	           input.loading=false;
	           readed=false;
	    	   draw_level=true;

	    	   	   
		       new create_variants( context, input).execute(new String[]{""});
		}  
			if(snr==3 || snr==2)
		{loop=0;
		ST.back();
		ST.location(part); 
		startTimer(2);
		}
		if(snr==1)
		{loop=0;
		ST.back();
        // Learning stops the old timer and its task here, before startTimer replaces the timer.
        timerTask.cancel();
        timer.cancel();
		startTimer(2);
		}
		ST.set_drawing_type(0);
	}

	/**
	 * True when tasknr is at or past the last index of its list, or when snr has no list; with
	 * 2160 easy tasks, 2159 is the last task before the limit.
	 */
	public boolean task_limit()
	{
		boolean flag;
		flag=true;
		if(snr==1 && tasknr<task_1.size()-1) flag=false;
		if(snr==2 && tasknr<task_2.size()-1) flag=false;
		if(snr==3 && tasknr<task_3.size()-1) flag=false;
		if(snr==5 && tasknr<task_5.size()-1) flag=false;
		return(flag);
	}

	
	/**
	 * Entry point of every touch. The first touch once ST, L and G exist sets play and ends the
	 * level preview, and each action goes to its handler. Returning true keeps the gesture's move
	 * and up events coming to this view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) 
    {// all the touches on the screen are here!
        int x = (int) e.getX();
        int y = (int) e.getY();
        boolean ready=true;
        if (ST==null || L==null || G==null) ready=false;
        if(ready && !play)
        {
        	play=true;
    		draw_level=false;
        }
        // The origin of the selected stone is recorded before startTouch changes the selection.
        if (e.getAction() == MotionEvent.ACTION_DOWN) 
        {
           if(ST.valid(istone) && !button) 
        	   {
        	   xe1=(ST.S[istone].O.x);
        	   ye1=(ST.S[istone].O.y);
        	   }
           startTouch(x,y);
        }
        if (e.getAction() == MotionEvent.ACTION_MOVE) 
        { 
            moveTouch(x,y);
       }
        if (e.getAction() == MotionEvent.ACTION_UP) {
        	drag=false;
            upTouch(x, y);
        }
 
        invalidate(); //indirectly call onDraw
        return true;
    }

	
	/**
	 * Ground click handling by action code; the how-to dialog opens only below medium.
	 */
	public void onClickDown(int x,int y) 
    {
		Log.d("MyActivity","on CLICK DOWN startet  readed : "+readed);
		  int action = G.handleActionDown(x, y);
		  if (action==269){draw_level=true;}
		  if (action==109 ){ options_dialog.show(); }
		  if (action==261 ){ turn_level(); }
		  if (action==101 && snr<3) 
		  {how_to_dialog = new Dialog(context );
		   init_how_to_dialog();
		   how_to_dialog.show();
		  }
	}

	

    /**
     * Plays the clip for rotate, success or error through a fresh MediaPlayer, unless sound is
     * off.
     */
    public void play_sound(String action)
    {	
    	Log.d("MyActivity"," Player action : "+action+" sound : "+sound);
    	Log.d("MyActivity"," Player started ");
    	if(!sound) return;
    	// An action other than these three names leaves the previous player in place and starts it
    	// again; a new player releases the previous one.
    	MediaPlayer previous = player;
    	if(action=="rotate") {player = MediaPlayer.create(context, R.raw.rotate); }
      	if(action=="success"){player = MediaPlayer.create(context, R.raw.success);}
    	if(action=="error")  {player = MediaPlayer.create(context, R.raw.error); }
    	if(previous != null && previous != player) previous.release();
    	try
	    	{ 
    	    	player.start();  	
	    	}
    	catch ( IllegalStateException e)
    	   { e.printStackTrace();}
    }

    



	/**
	 * Draws the frame. how_to and readed select the intro, loading or play drawing; the game-over
	 * screen and the touch spot are drawn on top.
	 */
	@Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	 canvas.drawColor(Color.WHITE);
    	 // Intro pages before the first task: loop 0 shows the stones with the title, 1 the ground
    	 // with message_1, 2 to 7 the stones, and 8 the ground.
    	 if(how_to && !readed)
    	   {
    			 if(loop==0)
     			 { ST.draw(canvas);
	         	   canvas.drawText(message_title, width/10, height/6, mess_title);
     			 }
    			 if(loop==1)
     			 { G.draw(canvas);
	         	   canvas.drawText(message_1, width*4/10, height/2 - 20* de, mess);
     			 }
    			 if(loop>1 && loop <8){ ST.draw(canvas); Log.d("MyActivity","DRAW    loop : "+loop);}
	    		 if(loop==8){ G.draw(canvas);Log.d("MyActivity","DRAW    loop : "+loop);}
    	   }// how to
    	 
    	 // Loading view: the ground, plus either the level preview or the stones.
    	 if(!how_to &&!readed)
    	   {
	         G.draw(canvas);
	         if(!draw_level) ST.draw(canvas);
	         if(draw_level) L.draw(canvas);
    	   }
    	 // Play view, drawn in layers: ground, status line, shadow, level or stones, then the bars
    	 // for the current mode.
    	 if(readed && !how_to)
    	   {
    	     G.draw(canvas);
    	     // The status line always shows the task number at this point of the frame.
    	     message="Task "+tasknr;
   	    	 canvas.drawText(message, de*10,de*20, mess);
    		 if(play && draw_shadow)  shadow.draw(canvas);
	         if(draw_level) L.draw(canvas);
    	     if(!draw_level) ST.draw(canvas);
    	     if(show_var_btn)
    	     {
    	    	 canvas.drawBitmap(prev, width-width*10/36-red_tetra_i.getWidth()/2, height-height/12-red_tetra_i.getHeight()/2, null);
    	    	 // The choose button appears only after a next press, until a variant is accepted.
    	    	 if(!choosed && var_btn_clicked)canvas.drawBitmap(c_off, width-width*6/36-red_tetra_i.getWidth()/2, height-height/12-red_tetra_i.getHeight()/2, null);
    	    	 canvas.drawBitmap(next, width-width*2/36-red_tetra_i.getWidth()/2, height-height/12-red_tetra_i.getHeight()/2, null);
    	     }
    	    
    		 // Before the first touch the score is shown; during play the clock, and after
    		 // finishing the score again.
    		 if( !play && readed )
    	     {
    			 canvas.drawText("Score "+st_score, width-95*de, de*20, mess);
    	     }
    		 if( play && !finished )
    	     {
       	     	canvas.drawText(message, de*10,de*20, mess);
    			canvas.drawText(st_time, width-95*de, de*20, mess);
    	     }
    		
    		 if( play && finished )
    	     {
    			 canvas.drawText("Score "+st_score, width-95*de, de*20, mess);
    	     }
    		 
    	     // Learning group view: G2 and G3 show the live previews SX and SY, except for the
    	     // selected group, which shows its yellow bitmap.
    	     if( snr==1 && play && show_group && !show_var_btn)
    		   { 
    	    	 canvas.drawBitmap(tetra_i, G1.left,  G1.top, null);
    	    	 canvas.drawBitmap(tetra_t, G4.left,  G4.top, null);
    	    	 canvas.drawBitmap(tetra_z, G5.left,  G5.top, null);
    	    	 canvas.drawBitmap(tetra_3d, G6.left,  G6.top, null);
	    		 if(part!=12)
	    		 {
	    		 Q.x=G2.left+dg;
	    		 Q.y=G2.top+red_tetra_i.getHeight()/2;
	    		 SX.new_draw(canvas, width, height, Q, 0);
	    		 }
	    		 else{canvas.drawBitmap(tetra_l_flat, G2.left,  G2.top, null);}
	    		 if(part!=13) 
	    		 { 
	    			Q.x=G3.left+dg;
			    	Q.y=G3.top+red_tetra_i.getHeight()/2;
	    		 SY.new_draw(canvas, width, height, Q, 0);
	    		 }
	    		  else{ 
	    			  canvas.drawBitmap(tetra_l_3d, G3.left,  G3.top, null);
	    			 }
	    		
    		   }
    		/* play = true to avoid unwished events !! */
    		    if (play && !show_group && !show_help_panel && !show_var_btn)
     		    { canvas.drawBitmap(rot_all,   width-width*34/36-red_tetra_i.getWidth()/2, height-height/12-red_tetra_i.getHeight()/2, null);
     		      // Move and turn bar at the same k/36 places as the move layout of G1 to G9; the
     		      // group button at 14/36 appears only in learning.
     		      canvas.drawBitmap(move_neg_x,width-width*30/36-red_tetra_i.getWidth()/2, height-height/12-red_tetra_i.getHeight()/2, null);
    		      canvas.drawBitmap(move_neg_y,width-width*26/36-red_tetra_i.getWidth()/2, height-height/12-red_tetra_i.getHeight()/2, null);
    		      canvas.drawBitmap(move_pos_y,width-width*22/36-red_tetra_i.getWidth()/2, height-height/12-red_tetra_i.getHeight()/2, null);
    		      canvas.drawBitmap(move_pos_x,width-width*18/36-red_tetra_i.getWidth()/2, height-height/12-red_tetra_i.getHeight()/2, null);
    		      if(snr==1) canvas.drawBitmap(groups,   width-width*14/36-red_tetra_i.getWidth()/2, height-height/12-red_tetra_i.getHeight()/2, null);
      		      canvas.drawBitmap(rot_x,     width-width*10/36-red_tetra_i.getWidth()/2, height-height/12-red_tetra_i.getHeight()/2, null);
      		      canvas.drawBitmap(rot_y,     width-width*6/36-red_tetra_i.getWidth()/2,  height-height/12-red_tetra_i.getHeight()/2, null);
  		          canvas.drawBitmap(rot_z,     width-width*2/36-red_tetra_i.getWidth()/2, height-height/12-red_tetra_i.getHeight()/2, null);
    		    }
    		     // Help panel: eight turnings of page group, numbered from 1. Page 1, slot 0 is
    		     // turning 9 and slot 1 is turning 10; two-digit labels are drawn further left.
    		     if(show_help_panel && !show_var_btn)
    		     {
    		    canvas.drawBitmap(next, width-width*34/36-red_tetra_i.getWidth()/2, height-height/12-red_tetra_i.getHeight()/2, null);
    		    for(int j=0;j<8;j++)
    		     { Q.x=width-(30-j*4)*width/36-red_tetra_i.getWidth()/2;
    		       Q.y=height-height/12-red_tetra_i.getHeight()/2;
    		       int k=group*8+j;
    		       SZ.draw_turning(canvas, k, width, height, Q, red_tetra_i.getHeight()/2); 
    		       canvas.drawCircle(Q.x-10*de,Q.y, 10*de, shad);
    		       st=""+(k+1);
    		       if (k+1 < 10)canvas.drawText(st,Q.x-13*de,Q.y+5*de, mess);
    		       else         canvas.drawText(st,Q.x-17*de,Q.y+5*de, mess);
    		     }
   						
    		     }
    	     if(loop<=8 && snr<5)message="LOADING "+loop;
    	     if(loop> 8 && loop< 10 && snr<5) message="LOADING "+loop; 
    		
    	   }// readed loop
    	

    	 // First task preview of the timer 31 intro.
    	 if(how_to && readed)
  	     { 	 Log.d("MyActivity","how_to && readed : draw first task , loop "+loop);
     	  if(loop==1 ) { L.draw(canvas); }
          if(loop==2 ) { G.draw(canvas); }
          canvas.drawText(message, de*10,40*de, mess);
  	     }
    	 
    	 if(test_file_dialog)canvas.drawBitmap( bitmaps[12], 0, 0, null);
    	 
    	 if(game_over) {
    		 canvas.drawColor(Color.WHITE); 
    		 mess.setTextSize(30*de);
  			 canvas.drawText(message, width*4/10, 50*de, mess);
    		 game_over_dialog();
    	 }
    	 
    	 // The spot is drawn with a filled and an outlined circle of radius 8*de.
    	 if(spot)
    	 {
    		 canvas.drawCircle(Q_spot.x,Q_spot.y, 8*de, shad);
    		 canvas.drawCircle(Q_spot.x,Q_spot.y, 8*de, border);
    	 }
            }//void onDraw Game

    	
    

    public void update(){}

    /**
     * Reorders task_1 by the index list from utils.in. Entries whose index is 0, 1 and 42 come
     * first in that order, followed by every other index above 1 in list order: for in = 5, 0, 42,
     * 1, 7 the order becomes 0, 1, 42, 5, 7. Only typ 1 changes anything.
     */
    public void shuffle_task(int typ){
        int j;
        Log.d("MyActivity", " Shuffle Task "+typ+" startet");
        ArrayList<Task> task = new ArrayList<Task>();
        if (typ == 1) {
            for (j=0; j < task_1.size();j++) {
                int modus = task_1.get(j).mnr;
                int lineNumber   = task_1.get(j).lnr;
                int stoneNumber  = task_1.get(j).snr;
                int sol =  task_1.get(j).sol;
                task.add(new Task(modus, lineNumber, stoneNumber, sol));
            }
            // ind is replaced by the index table each time.
            ind.clear();
            for (j=0; j < utils.in.length;j++) {
             ind.add(utils.in[j]);
            }
            Log.d("MyActivity", " Shuffle Task_1 in.length : " + utils.in.length);
            Log.d("MyActivity", " Shuffle Task_1 ind.size(): " + ind.size());

            // task_1 is rebuilt from the copy in task; an index missing from utils.in drops its
            // task, and a repeated index repeats it.
            task_1.clear();
            Log.d("MyActivity", " Shuffle Task_1 CLEAR , task_1.size : " + task_1.size());
            for (j=0; j < ind.size();j++){
                index = ind.get(j);
                if (index == 0) {
                    Log.d("MyActivity", " Shuffle Task_1 , index : " + index);
                    int modus = task.get(index).mnr;
                    int lineNumber = task.get(index).lnr;
                    int stoneNumber = task.get(index).snr;
                    int sol = task.get(index).sol;
                    task_1.add(new Task(modus, lineNumber, stoneNumber, sol));
                }
            }
            for (j=0; j < ind.size();j++){
                index = ind.get(j);
                if (index == 1) {
                    Log.d("MyActivity", " Shuffle Task_1 , index : " + index);
                    int modus = task.get(index).mnr;
                    int lineNumber = task.get(index).lnr;
                    int stoneNumber = task.get(index).snr;
                    int sol = task.get(index).sol;
                    task_1.add(new Task(modus, lineNumber, stoneNumber, sol));
                }
            }
            for (j=0; j < ind.size();j++){
                index = ind.get(j);
                if (index == 42) {
                    Log.d("MyActivity", " Shuffle Task_1 , index : " + index);
                    int modus = task.get(index).mnr;
                    int lineNumber = task.get(index).lnr;
                    int stoneNumber = task.get(index).snr;
                    int sol = task.get(index).sol;
                    task_1.add(new Task(modus, lineNumber, stoneNumber, sol));
                }
            }
                Log.d("MyActivity", " Shuffle Task_1 get TASK 0 ELEMENTS , task_1.size : " + task_1.size());

            for (j=0; j < ind.size();j++){
                index = ind.get(j);
                if (index > 1){
                    if (!(index == 42)){
                        int modus = task.get(index).mnr;
                        int lineNumber = task.get(index).lnr;
                        int stoneNumber = task.get(index).snr;
                        int sol = task.get(index).sol;
                        task_1.add(new Task(modus, lineNumber, stoneNumber, sol));
                    }
                }
            }
            Log.d("MyActivity", "After Shuffle Task_1 , task_1.size : " + task_1.size());
        }
    }

    /**
     * Builds mode 2 learning tasks, one per stone and orientation that ST.ve flags with 1: stones
     * 0 to 11 use orientations 8 to 23, and stones 12 to 28 use 4 to 23. Stone 3 with ve[3][10] ==
     * 1 gives Task(2, 999, 3, 10); all are then copied into task_1.
     */
    public void create_stone_tasks(){
        int kl=999;
        for (int is = 0; is < 12; is ++){
           for ( int ks = 8; ks < 24; ks++) {
               if (ST.ve[is][ks] == 1) {
                   task_0.add(new Task(2, kl, is, ks));
               }
           }
        }
        for (int is = 12; is < 29; is ++){
            for (int ks = 4; ks < 24; ks++) {
                if (ST.ve[is][ks] == 1) {
                    task_0.add(new Task(2, kl, is, ks));
                }
            }
        }
        for (int j= 0; j < task_0.size(); j++) {
             l_nr = task_0.get(j).lnr;
             int is   = task_0.get(j).snr;
             int ks = task_0.get(j).sol;
             task_1.add(new Task(2, l_nr, is, ks));
            }
        Log.d("MyActivity", "   create stone task 1 finished : " + task_1.size() + " tasks");
    }

    /**
     * Returns, and stores in tasknr, the shuffled index at position index.
     */
    public int tasknr(){
        tasknr = ind.get(index);
        return tasknr;
    }

    /**
     * Adds mode 0 learning tasks for level j. The table maps the level to its solution range
     * jmin..jmax in LS and to the number of solution stones sn: 2 for levels 0 to 22, 3 for 23 to
     * 48. Level 5, for example, covers solutions 22 to 27. A level outside 0..48 keeps the old
     * range and adds nothing, because sn stays 0.
     */
    public void create_task(int j){
      int sn = 0;
      LD = Levels.get(j);
      L.getCubes(LD);
      ST.getCubes(L.n, L.C,j);
        // The variant list ST.L1 is built for this level before solu indices are looked up in it.
        ST.exact_var(0);
        switch (j) {
            case  0 : jmin =    0; jmax =     6; lnr = 0; sn = 2; break;
            case  1 : jmin =    7; jmax =    10; lnr = 1; sn = 2; break;
            case  2 : jmin =   11; jmax =    15; lnr = 2; sn = 2; break;
            case  3 : jmin =   16; jmax =    18; lnr = 3; sn = 2; break;
            case  4 : jmin =   19; jmax =    21; lnr = 4; sn = 2; break;
            case  5 : jmin =   22; jmax =    27; lnr = 5; sn = 2; break;
            case  6 : jmin =   28; jmax =    30; lnr = 6; sn = 2; break;
            case  7 : jmin =   31; jmax =    34; lnr = 7; sn = 2; break;
            case  8 : jmin =   35; jmax =    41; lnr = 8; sn = 2; break;
            case  9 : jmin =   42; jmax =    48; lnr = 9; sn = 2; break;
            case 10 : jmin =   49; jmax =    52; lnr = 10; sn = 2; break;
            case 11 : jmin =   53; jmax =    56; lnr = 11; sn = 2; break;
            case 12 : jmin =   57; jmax =    65; lnr = 12; sn = 2; break;
            case 13 : jmin =   66; jmax =    71; lnr = 13; sn = 2; break;
            case 14 : jmin =   72; jmax =    77; lnr = 14; sn = 2; break;
            case 15 : jmin =   78; jmax =    84; lnr = 15; sn = 2; break;
            case 16 : jmin =   85; jmax =    88; lnr = 16; sn = 2; break;
            case 17 : jmin =   89; jmax =    96; lnr = 17; sn = 2; break;
            case 18 : jmin =   97; jmax =   100; lnr = 18; sn = 2; break;
            case 19 : jmin =  101; jmax =   120; lnr = 19; sn = 2; break;
            case 20 : jmin =  121; jmax =   122; lnr = 20; sn = 2; break;
            case 21 : jmin =  123; jmax =   130; lnr = 21; sn = 2; break;
            case 22 : jmin =  131; jmax =   136; lnr = 22; sn = 2; break;
            case 23 : jmin =  137; jmax =   174; lnr = 23; sn = 3; break;
            case 24 : jmin =  175; jmax =   234; lnr = 24; sn = 3; break;
            case 25 : jmin =  235; jmax =   278; lnr = 25; sn = 3; break;
            case 26 : jmin =  279; jmax =   310; lnr = 26; sn = 3; break;
            case 27 : jmin =  311; jmax =   584; lnr = 27; sn = 3; break;
            case 28 : jmin =  585; jmax =   616; lnr = 28; sn = 3; break;
            case 29 : jmin =  617; jmax =   654; lnr = 29; sn = 3; break;
            case 30 : jmin =  655; jmax =   712; lnr = 30; sn = 3; break;
            case 31 : jmin =  713; jmax =   760; lnr = 31; sn = 3; break;
            case 32 : jmin =  761; jmax =   816; lnr = 32; sn = 3; break;
            case 33 : jmin =  817; jmax =   827; lnr = 33; sn = 3; break;
            case 34 : jmin =  828; jmax =   904; lnr = 34; sn = 3; break;
            case 35 : jmin =  909; jmax =   942; lnr = 35; sn = 3; break;
            case 36 : jmin =  943; jmax =  1044; lnr = 36; sn = 3; break;
            case 37 : jmin = 1045; jmax =  1076; lnr = 37; sn = 3; break;
            case 38 : jmin = 1077; jmax =  1192; lnr = 38; sn = 3; break;
            case 39 : jmin = 1193; jmax =  1277; lnr = 39; sn = 3; break;
            case 40 : jmin = 1278; jmax =  1468; lnr = 40; sn = 3; break;
            case 41 : jmin = 1469; jmax =  1528; lnr = 41; sn = 3; break;
            case 42 : jmin = 1529; jmax =  1802; lnr = 42; sn = 3; break;
            case 43 : jmin = 1803; jmax =  1839; lnr = 43; sn = 3; break;
            case 44 : jmin = 1840; jmax =  1908; lnr = 44; sn = 3; break;
            case 45 : jmin = 1909; jmax =  1950; lnr = 45; sn = 3; break;
            case 46 : jmin = 1951; jmax =  2043; lnr = 46; sn = 3; break;
            case 47 : jmin = 2044; jmax =  2120; lnr = 47; sn = 3; break;
            case 48 : jmin = 2121; jmax =  2160; lnr = 48; sn = 3; break;
        }  // end Switch Levels

       for (int j1 = jmin; j1 <= jmax; j1++){
            solu = LS.get(j1).solu;
            // Two-stone levels: Task field 0 or 1 tells start_task to place solu[0] or solu[1]. If
            // either stone is 5, only the task placing stone 5 is added; otherwise both orders
            // are.
            if (sn == 2){
                int jv0 = solu[0];
                d = ST.L1.get(jv0);
                istone = d.istone;
                st = "Level "+j+" solution "+j1+"  stones to place "+istone;
                int jv1 = solu[1];
                d = ST.L1.get(jv1);
                int kstone = d.istone;
                boolean flag = false;
                if (istone == 5) {
                    task_1.add(new Task(0,lnr,0,j1));
                    Log.d("MyActivity", "            Task " +task_1.size()+"  place "+istone+" , search "+kstone);
                    flag = true;
                }
                if (kstone == 5) {
                    task_1.add(new Task(0,lnr,1,j1));
                    Log.d("MyActivity", "            Task " +task_1.size()+"  place "+kstone+" , search "+istone);
                    flag = true;
                }
                if (!flag){
                    task_1.add( new Task(0,lnr,0,j1));
                    task_1.add( new Task(0,lnr,1,j1));
                }
            } // end level 2 stones
            // Three-stone levels: 30, 31 and 32 place solu[2], solu[1] and solu[0], each added
            // only when the stone placed is not stone 5.
            if (sn == 3){
                int jv0 = solu[0];
                d = ST.L1.get(jv0);
                istone = d.istone;
                st = "Level "+j+" solution "+j1+"  stones to place "+istone;
                int jv1 = solu[1];
                d = ST.L1.get(jv1);
                int jstone = d.istone;
                int jv2 = solu[2];
                d = ST.L1.get(jv2);
                if (d.istone != 5) task_1.add(new Task(0,lnr,30,j1));
                if (jstone != 5) task_1.add(new Task(0,lnr,31,j1));
                if (istone != 5) task_1.add(new Task(0,lnr,32,j1));
            } // end level  3 stones

       } // end loop j1

    } // end create task

/**
 * Builds medium tasks for level lnr. After search_all, each of up to 300 solutions becomes a task;
 * its stone set holds the stones of its first js + 1 variants plus those of every other solution
 * that starts with the same variant.
 */
public void new_create_task(int js, int lnr){

    LD = Levels.get(lnr);
    L.getCubes(LD);
    ST.getCubes(L.n, L.C,lnr);
    ST.exact_var(0);
    search_all();
    int nsol;

    if (LS.size() > 0){

        // A level with 450 solutions yields 300 tasks, one with 120 yields 120.
        if ( LS.size() > 300){ nsol = 300; } else {nsol = LS.size();}
        for (int jv = 0; jv < nsol; jv++){
            // set_0 is cleared and filled again for each task.
            set_0.clear();
            int[] solu_j = LS.get(jv).solu;
            int vj = solu_j[0];
            String placed = "";
            for ( int m = 0; m <= js; m++) {
                int vi = solu_j[m];
                dat_saving dj = ST.L1.get(vi); set_0.add(dj.istone);
                placed = placed +","+ dj.istone;
            }
            st = "";
            st = "Sol " +jv+  " var " + vj+  " stones " + placed;
            for (int kv = 0; kv < LS.size(); kv++) {
                if (!(jv == kv)) {
                    int[] solu_k = LS.get(kv).solu; int vk = solu_k[0];
                    if (vj == vk){
                        for (int m1 = 0; m1 <= js; m1++) {
                          int vi = solu_k[m1];
                          dat_saving dk = ST.L1.get(vi); set_0.add(dk.istone);
                        } // set of stones in sol cubes for variants vj,vk
                    } // sol cubes for variants vj,vk
                } // end if nr of sol not kv equal
            } // next sol kv
            String stoneList = "";
            for ( int j1 = 0; j1 < 29; j1++) if (set_0.contains(j1)) stoneList = stoneList +","+ j1;
            task_3.add(new New_Task(0,lnr,js,0,solu_j,set_0));
        }  // next solution jv
    } // generate task_3
}

/**
 * Collects hard task starts for the current level. For every first variant and every second
 * variant that still fits beside it, the solver checks in check mode whether the pair leads to a
 * full solution. Each solvable pair is added with the solution that solutionFound wrote into solu.
 */
public ArrayList<New_Task> prepare_hard_task(int js){
    int jsv;
    New_Task temp_Task6 = new New_Task(snr,levelnr,0,0,solu,set_0);
    int hard_tasknr = 0;
    ArrayList<New_Task> temp_Task_5 = new ArrayList<New_Task>();
    ArrayList<Integer> variant0 = new ArrayList<Integer>();
    ArrayList<Integer> variant1 = new ArrayList<Integer>();
    ST.getCubes(L.n, L.C,levelnr);
    ST.exact_var(0);
    Solver solver0 = new Solver(ST.count,ST.n,ST,true);
    variant0 = solver0.get_var(); solver0.finalize();
    for ( int j0 = 0; j0 < variant0.size(); j0++){
        jsv = variant0.get(j0); solu[0] = jsv;
        Solver solver1 = new Solver(ST.count,ST.n,ST,true);
        // setSolution fixes the first variant, and get_var then lists the variants that can follow
        // it.
        solver1.setSolution(solu[0]); variant1 = solver1.get_var(); solver1.finalize();
        if (variant1.size() > 0 ){
            for (int k0 = 0; k0 < variant1.size(); k0++){
                jsv = variant1.get(k0); solu[1] = jsv;
                // test hard task
                ST.back(); check = true; Solver solver2 = new Solver(ST.count,ST.n,ST,false);
                // solutionFound gets called back here; with check set, it writes the solution into
                // solu and L0 and sets found.
                solver2.addSolutionListener(this);
                jsv = solu[0]; solver2.setSolution(jsv);
                jsv = solu[1]; solver2.setSolution(jsv);
                found = false;
                for (int is = 0; is < 29; is++) ST.S[is].gew = false;
                // solve runs with both chosen variants fixed; found is reset just before.
                solver2.solve(0,L.n,ST.nst,time0);
                if (found) {
                    hard_tasknr = hard_tasknr +1;
                    solver2.finalize();
                    temp_Task_5.add(new New_Task(0,lnr,6,0,solu,set_0));
                    ST.back();
                }
            }
        }
    }
    for (int j = 0; j < temp_Task_5.size(); j++){
     New_Task task = temp_Task_5.get(j);
     for (int i = 0; i < 29; i++) solu[i] = task.solu[i];
    }

return temp_Task_5;
}

/**
 * Turns each start pair into hard tasks. The pair is placed, all solutions are collected with
 * search_all, and every 30th solution is kept in task_5. z runs across all pairs, so with 20
 * solutions per pair, pair one keeps solution 0 and pair two keeps solution 10.
 */
public void create_hard_task(int js, ArrayList<New_Task> temp_Task_5){
New_Task temp_Task6 = new New_Task(snr,levelnr,0,0,solu,set_0);
int[] solu_j = new int[29]; int z = 0;
for (int j = 0; j < temp_Task_5.size(); j++) {
    ST.back();
    New_Task task = temp_Task_5.get(j);
    for (int i = 0; i < 29; i++) solu_j[i] = task.solu[i];
    // Both start variants are placed and marked inside before the search, so search_all looks only
    // for the stones still missing.
    ST.place_variant(solu_j[0]);
    ST.place_variant(solu_j[1]);
    for (int is = 0; is < 29; is++)   ST.inside(is);
    sol_set.clear();
    search_all();
    for (int j0 = 0; j0 < LS.size(); j0++ ) {
         solu_j = LS.get(j0).solu;
         if ( z == 0) {
             task_5.add(new New_Task(snr,levelnr,6,0,solu_j,sol_set));
         }
         z = z + 1; if (z == 30){ z=0;}
    } // end search sol_j for Task_5
} // next task j
}

    /**
     * Writes one object by Java serialization to a private app file called name; failures are only
     * logged.
     */
    public static void save_level(Context context, String name, Object object) {
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(name, Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(object);
            os.close();
            fos.close();
        } catch (IOException e) {
            Log.e("AARSS", "Problem saving file.", e);
        }
    }

    /**
     * Reads back an object written by save_level. It returns null when the file is missing, cannot
     * be read or holds an unknown class.
     */
    public static Object read_level(Context context, String name) {
        FileInputStream fin = null;
        Object object = null;
        try {
            fin = context.openFileInput(name);
            ObjectInputStream is = new ObjectInputStream(fin);
            object = is.readObject();
            is.close();
            fin.close();
        } catch (FileNotFoundException e) {
            // Not error return null.
        } catch (IOException e) {
            Log.e("AARSS", "Problem loading the file. Does it exists?", e);
        } catch (ClassNotFoundException e) {
            Log.e("AARSS", "Problem converting data from file.", e);
        }
        return object;
    }

  /**
   * Renders the view at screen size into a bitmap and saves it through saveBitmap.
   */
  public void save_task_picture() {
      screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas c = new Canvas(screenshot);
      draw(c);
      saveBitmap(screenshot);
  }

  public void saveBitmap(Bitmap bitmap){

      // click 3 gives the file howto_103.png in the external storage root.
      String nr = ""; nr = String.valueOf(click+100);
      String name = "/howto_"+nr+".png";
      File imagePath = new File(Environment.getExternalStorageDirectory() + name);
      FileOutputStream fos;
      try {
          fos = new FileOutputStream(imagePath);
          bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
          fos.flush();
          fos.close();
          Toast.makeText(getContext()," Bitmap saved :  "+name,Toast.LENGTH_LONG).show();
          Log.d("MyActivity", " BITMAPE SAVED ");
      } catch (FileNotFoundException e) {
          Log.d("GREC", e.getMessage(), e);
      } catch (IOException e) {
          Log.d("GREC", e.getMessage(), e);
      }
  }


    /**
     * Writes the bitmap as PNG to profile.jpg in the private imageDir and returns that directory's
     * path, which loadImageFromStorage expects.
     */
    private String saveToInternalStorage(Bitmap bitmapImage){
        ContextWrapper cw = new ContextWrapper(context);
        // path to the app's private imageDir
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        // Create imageDir
        File mypath=new File(directory,"profile.jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }

    /**
     * Decodes imageDir/profile.jpg under path into picture; a missing file leaves picture
     * unchanged.
     */
    private void loadImageFromStorage(String path)
    {

        try {
            File f=new File(path, "profile.jpg");
            picture = BitmapFactory.decodeStream(new FileInputStream(f));
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }

    }

	
	/**
	 * Builds box levels without checking them. Each top pattern i is combined with 8 floor layouts
	 * j: 7 floor cubes come from utils.bottom[j], and every cell marked 1 in top[i] gets one more
	 * cube at z 1 in slots 7 to 9. Level h = i*8 + j is appended to box_level.
	 */
	public ArrayList<P3Dint[]> init_box_level() {

		
		int h =0;
		P3Dint[]  cubes;
		 
		for (int i=0;i<utils.top.length;i++) {
			
			String st = i + "  ";
		 for (int j=0;j<8;j++) {
			 cubes = new P3Dint[10];
			 int k =0;
			 for (int m =0; m<10;m++){
				cubes[m] = new P3Dint();
			 }
			 
			 for (int n=0;n<7;n++) {
				
				     cubes[n].x = utils.bottom[j][n][0];
					 cubes[n].y = utils.bottom[j][n][1];
					 cubes[n].z = utils.bottom[j][n][2];
					 st+= "P" + n + " : " + cubes[n].x + "  " + cubes[n].y + "  " + cubes[n].z + "  " ;
					 
					 // cells marked in the top pattern get an extra cube on layer 1
					 if ( utils.top[i][n] == 1){
					 cubes[k+7].x = utils.bottom[j][n][0];
					 cubes[k+7].y = utils.bottom[j][n][1];
					 cubes[k+7].z = 1;
					 
					 st+= "P" + (k+7) + " : " + cubes[k+7].x + "  " + cubes[k+7].y + "  " + cubes[k+7].z + "  " ;
					 k++;
				 }
			}
			 
			 h++;
			 box_level.add(cubes);
		 }
		
		}
		
		return box_level;
	}

	
	/**
	 * Same construction as init_box_level, but every level is checked with the solver, and only
	 * solvable ones become mode 3 tasks. h counts every level built, so a task's level number
	 * matches its index in box_level.
	 */
	public ArrayList<P3Dint[]> create_box_level() {

		
		int h =0;
		for (int i=0;i<utils.top.length;i++) {
			
			String st = i + "  ";
		 for (int j=0;j<8;j++) {
			 P3Dint[]  cubes = new P3Dint[10];
			 int k =0;
			 for (int m =0; m<10;m++){
				cubes[m] = new P3Dint();
			 }
			 
			 for (int n=0;n<7;n++) {
				
				     cubes[n].x = utils.bottom[j][n][0];
					 cubes[n].y = utils.bottom[j][n][1];
					 cubes[n].z = utils.bottom[j][n][2];
					 
					 if ( utils.top[i][n] == 1){
					 cubes[k+7].x = utils.bottom[j][n][0];
					 cubes[k+7].y = utils.bottom[j][n][1];
					 cubes[k+7].z = 1;
					 
					 k++;
				 }
			}
			
			 box_level.add(cubes);
			 // only solvable levels become tasks
			 if (box_level_checked(cubes,h)) {
			    task_1.add(new Task(3,h,0,0));
			    }
			 h++;
		 }
		
		}
		
		return box_level;
	}

	
	 /**
	  * Tests whether a box level can be filled: it loads the cubes into LD, L, G and ST, activates
	  * all stones and runs the solver in check mode. solutionFound sets found if a solution
	  * exists; check mode also leaves that solution in solu and L0.
	  */
	 public boolean box_level_checked(P3Dint[] cubes, int h) {
		 
		 found =false;
		 
		 LD.getCubes(9, cubes);
	
		 L.set_drawing_type(11);						
		 L.getCubes(LD);
				
		 int is;
		 // Every stone is loose and available before the test.
		 for (is=0; is<29;is++) {
			ST.S[is].inside =  false;
			ST.S[is].gew =  false;
			ST.S[is].touched  = false;
			ST.S[is].active =true;
		 }		 
						
						
		 ST.count_placed_stones(part);
				
		 G.getCubes(L.n, L.C);
		 ST.getCubes(L.n, L.C, levelnr);
				
		 // back() puts all stones at their starting places, and inside() is then checked again for
		 // each one, so no stone counts as placed.
		 ST.back();
		 ST.location(part);				
		 play=true;
		 ST.exact_var(1);
		 ST.back();
		 check=true;
		 create_all=false;
				
		 ST.back();
		 for (is=0;is<29;is++) {
			 ST.S[is].gew = false;
			 ST.inside(is);
		 }
		 // the solver reports back through the SolutionListener and sets found
		 Solver solver = new   Solver(2,9,ST,false);
		 solver.addSolutionListener(this);
		 solver.solve(0,L.n,ST.count, time0);
		 solver.finalize();
		 
		 if  (  !found  ) {
				 Log.d( "MyActivity"," box level "  + h + "                         " + "no solution"); 
		 }

		 return (found);
	 }

	
	 
	 
	 /**
	  * Same solver test as box_level_checked, for a hex level.
	  */
	 public boolean hex_level_checked(P3Dint[] cubes) {
		 
		 found =false;
		 
		  LD.getCubes(9, cubes);
	
					
		  L.set_drawing_type(11);						
		  L.getCubes(LD);
				
		  int is;
		  for (is=0; is<29;is++) {
			  ST.S[is].inside =  false;
			  ST.S[is].gew =  false;
			  ST.S[is].touched  = false;
			  ST.S[is].active =true;
		  }		 
						
						
		 ST.count_placed_stones(part);
				
		 G.getCubes(L.n, L.C);
		 ST.getCubes(L.n, L.C, levelnr);
				
		 ST.back();
		 ST.location(part);				
		 play=true;
		 ST.exact_var(1);
		 ST.back();
		 check=true;
		 create_all=false;
				
		 ST.back();
		 for (is=0;is<29;is++) {
			 ST.S[is].gew = false;
			 ST.inside(is);
		 }
		 Solver solver = new   Solver(2,9,ST,false);
		 solver.addSolutionListener(this);
		 solver.solve(0,L.n,ST.count, time0);
		 solver.finalize();
		 if    ( found    ) {
				return true;
		 }

		 return false;
	 }

	 
	 
	 
	
	
	 /**
	  * Builds hex levels and keeps the solvable ones as mode 1 tasks. Each hexagon i from
	  * utils.hex has 6 floor cubes; for each pattern j in utils.cubes, up to four marked cells get
	  * a cube one level higher in slots 6 to 9. h counts every level, so task numbers match
	  * indices in hex_level.
	  */
	 public ArrayList<P3Dint[]> create_hex_level() {

		
		int h =0;
		P3Dint[]  cubes ;
		
		for (int i=0;i<utils.hex.length;i++) {
			 int k =0;
			 Log.d( "MyActivity", " LOOP jh startet ,  k : "  + k);
			for (int j=0;j<utils.cubes.length;j++) {
			
			 String st = "";
			 k =0;
			
				 cubes = new P3Dint[10];
				 
				 
				 for (int m =0; m<10;m++){
					cubes[m] = new P3Dint();
				 }
				
				 for (int n=0;n<6;n++) {
					
					     cubes[n].x = utils.hex[i][n][0];
						 cubes[n].y = utils.hex[i][n][1];
						 cubes[n].z = utils.hex[i][n][2];
						 st+= "P" + n + " : " + cubes[n].x + "  " + cubes[n].y + "  " + cubes[n].z + "  " ;
						 
						 // at most four cubes are stacked on the hexagon
						 if ( utils.cubes[j][n] == 1 && k<4){
							 cubes[k+6].x = utils.hex[i][n][0];
							 cubes[k+6].y = utils.hex[i][n][1];
							 cubes[k+6].z = utils.hex[i][n][2]+1;
						 
							 st+= "P" + (k+5) + " : " + cubes[k+5].x + "  " + cubes[k+5].y + "  " + cubes[k+5].z + "  " ;
							 k++;
						 }
				}
				 
				 hex_level.add(cubes);
				 // Every tenth level the solvable level numbers so far are logged.
				 if (hex_level_checked(cubes)) {
					stlevel += "," + h ;
					if(h %10 ==0 ) Log.d( "MyActivity","Level : "  + h + " solutions : " + stlevel);
				    task_1.add(new Task(1,h,0,0));
				    String s = "";
				    if(h %10 ==0 ) {
				    for  (int p=239;p<task_1.size();p++ ) {
				    	s+= task_1.get(p).lnr +  ",";
				    }
				    Log.d( "MyActivity","Level : "  + h + " levelnr from task_1 : " + s);
				    }
				  }
				  else {
					  Log.d( "MyActivity","Level : "  + h + " NO Solution"); 
				  }
				h++;
		     }
		
		}
		
		 Log.d("MyActivity", hex_level.size()  + "  hex level created, " + "task_1.size  : " + task_1.size());
		return hex_level;
	}

	 
	 
	 

	/**
	 * Builds the same hex levels as create_hex_level without the solver check, so hex_level
	 * indices line up with the mode 1 tasks loaded from the task file.
	 */
	public ArrayList<P3Dint[]> init_hex_level() {

		
		int h =0;
		P3Dint[]  cubes ;
		 Log.d("MyActivity","  init hex-level startet " );
		for (int i=0;i<utils.hex.length;i++) {
			for (int j=0;j<utils.cubes.length;j++) {
			
			 String st = "";
			 int k =0;
			 
				 cubes = new P3Dint[10];
				 
				 
				 for (int m =0; m<10;m++){
					cubes[m] = new P3Dint();
				 }
				
				 for (int n=0;n<6;n++) {
					
					     cubes[n].x = utils.hex[i][n][0];
						 cubes[n].y = utils.hex[i][n][1];
						 cubes[n].z = utils.hex[i][n][2];
						 st+= "P" + n + " : " + cubes[n].x + "  " + cubes[n].y + "  " + cubes[n].z + "  " ;
						 
						 if ( utils.cubes[j][n] == 1 && k<4){
							 cubes[k+6].x = utils.hex[i][n][0];
							 cubes[k+6].y = utils.hex[i][n][1];
							 cubes[k+6].z = utils.hex[i][n][2]+1;
						 
							 st+= "P" + (k+5) + " : " + cubes[k+5].x + "  " + cubes[k+5].y + "  " + cubes[k+5].z + "  " ;
							 k++;
						 }
				}
				 
				 st = " ";
				 for (int p =0; p<10;p++){
						st+= "P" + p + " : " + cubes[p].x + "  " + cubes[p].y + "  " + cubes[p].z + "  " ;
					 }
				  hex_level.add(cubes);
				h++;
		     }
		
		}
		
		 Log.d("MyActivity", hex_level.size()  + "  hex level init done");
		return hex_level;
	}

	
	
	/**
	 * One stage of preparing an easy, medium or hard task, chosen by the timer's loop. Stage 0
	 * loads the level, stages 1 to 5 each build a slice of the exact variants, and stage 6 places
	 * the starting pieces, sets play and readed and starts the clock.
	 */
	public  void new_start_task(int loop) {
		
		int jc;
		int is;
		Log.d("MyActivity", "new_start_task , Loop : " + loop + "   start new Task " + tasknr +" snr "+ snr+ " part "+ part );
		// These locals hide the fields ns and l_nr, so the fields keep their old values.
		int ns=0, jj=0,   v=0;
		int l_nr =0;
		 
		int count = 20;
		// loop 0: load the task and its level
		if (loop ==0) {
						
			// Stage 0: every stone leaves the level and is lowered by 20, and the task's level,
			// stone set and solution are read for the current hardness.
			play = false;
			
			for (is=0;is<29;is++) {
				 ST.S[is].inside = false;
				
				 for (jj=0;jj<5;jj++) {
					ST.S[is].C[jj].inside = false;
				}
				 ST.S[is].gew = false;
				 ST.S[is].origin();
				 ST.S[is].move(0,0,-20);
			}
			
			
					if (snr==2) {
		  		          l_nr =  task_2.get(tasknr).lnr;
		  		          s0 = task_2.get(tasknr).set_0;
		  		          ns      = task_2.get(tasknr).ns;
		  		          solu    = task_2.get(tasknr).solu;
		  		          jj       = task_2.get(tasknr).js;}
					
					if (snr==3) {
		 		          l_nr =  task_3.get(tasknr).lnr;
	  		               s0 = task_3.get(tasknr).set_0;
	  		               ns      = task_3.get(tasknr).ns+1;
	  		               solu    = task_3.get(tasknr).solu;
	  		               jj       = task_3.get(tasknr).js;
	  		               Log.d("MyActivity", "LOOP " + loop + "  start new Task " + tasknr +" snr "+ snr + " solu[0] "+ solu[0]  );
					}
					
					if (snr==5) {
						
						  score_zero =  false;
						 score_halved = false;
						
						
		  		          l_nr =  task_5.get(tasknr).lnr;
		  		          s0 = task_5.get(tasknr).set_0;
		  		          ns      = task_5.get(tasknr).ns +1;
		  		          solu    = task_5.get(tasknr).solu;
		  		          jj       = task_5.get(tasknr).js;
			
					}
					
					
									
					// The variant lists are emptied; stages 1 to 5 fill ST.L1 again.
					ST.L1.clear();
					ST.LV.clear();
		
					
					if (snr==2) {
		  		          l_nr =  task_2.get(tasknr).lnr;   		         
		  		          LD = Levels.get(l_nr);
		  		          L.getCubes(LD);
					}
					if (snr==3) {
		  		          l_nr =  task_3.get(tasknr).lnr;
		  		         LD = Levels.get(l_nr);
		  		          L.getCubes(LD);
			  	          Log.d("MyActivity",  "LOOP " + loop + "  start new Task " + tasknr +" snr "+ snr   + " level " + l_nr + "  " + LD.n + " Cubes")  ;        
					}
					
					if (snr==5) {

		  		          l_nr =  task_5.get(tasknr).lnr;
						          
		  		          LD = Levels.get(l_nr);
		  		          L.getCubes(LD);
					}
					
					
					G.getCubes(L.n, L.C);
			
					ST.getCubes(L.n,L.C,l_nr);

	
							message = st_score;		
						
			}
		
		// loops 1 to 5: compute the variants in steps
		if (loop>0 && loop<6) {
			
			
			// Slices of new_exact_var calls: easy and medium do 4 per stage (0 to 19), hard does 7
			// per stage (0 to 34).
			int rangeStart=0, rangeEnd=0;
			
					if (snr==2 || snr==3 ) {
					 if (loop==1) { rangeStart=0;rangeEnd=3;}
					 if (loop==2) { rangeStart=4;rangeEnd=7;}
					 if (loop==3) { rangeStart=8;rangeEnd=11;}
					 if (loop==4) { rangeStart=12;rangeEnd=15;}
					 if (loop==5) { rangeStart=16;rangeEnd=19;}
					}	
					
					if (snr==5) {
						 if (loop==1) { rangeStart=0;rangeEnd=6;}
						 if (loop==2) { rangeStart=7;rangeEnd=13;}
						 if (loop==3) { rangeStart=14;rangeEnd=20;}
						 if (loop==4) { rangeStart=21;rangeEnd=27;}
						 if (loop==5) { rangeStart=28;rangeEnd=34;}
						}
					
				for (   jc=rangeStart;   jc<=rangeEnd;jc++)		{
					
							ST.new_exact_var(jc);
							// After each slice all stones go back below the play area, because
							// building variants moves them.
							for (is=0;is<29;is++) {
								 ST.S[is].inside = false;
								 for (jj=0;jj<5;jj++) {
										ST.S[is].C[jj].inside = false;
								}
								 ST.S[is].origin();
								 ST.S[is].move(0,0,-20);
							}
									
							invalidate();
						
				}
				
				Log.d("MyActivity", "NEW-START-TASK : "+"NEW EXACT VAR , LOOP "  + loop
						+ " Variants : " + ST.L1.size())  ;
				message = st_score;
		}
		
	
		
		// loop 6: place the starting stones and start the task
		if (loop==6) {
				
			
			Log.d("MyActivity", "Loop " + loop
			+ " NEW EXACT VAR , Variants : " + ST.L1.size())  ;
			
			// Stage 6: the task fields are read again, then the level is loaded into L, G and ST.
			ST.back();
			if (snr==2) {
      		          l_nr =  task_2.get(tasknr).lnr;
      		          s0 = task_2.get(tasknr).set_0;
      		          ns      = task_2.get(tasknr).ns;
      		          solu    = task_2.get(tasknr).solu;
      		          jj       = task_2.get(tasknr).js;
				}
			
			if (snr==3) {
 		          l_nr =  task_3.get(tasknr).lnr;
	  		               s0 = task_3.get(tasknr).set_0;
	  		               ns      = task_3.get(tasknr).ns+1;
	  		               solu    = task_3.get(tasknr).solu;
	  		               jj       = task_3.get(tasknr).js;
			}
			
			if (snr==5) {
	  		          l_nr =  task_5.get(tasknr).lnr;  
	  		          s0 = task_5.get(tasknr).set_0;
	  		          ns      = task_5.get(tasknr).ns+1;
	  		          solu    = task_5.get(tasknr).solu;
	  		          jj       = task_5.get(tasknr).js;
			}
			
			
			int ii= solu[jj];			
			
			 dat_saving d = new dat_saving();

	         draw_level = false;
		     ST.touched = false;
            draw_shadow = false;      
            
			  LD = Levels.get(l_nr);
			  L.getCubes(LD);

          G.getCubes(L.n, L.C);  
          ST.getCubes(L.n,L.C,l_nr);	
        
          // All stones start loose and inactive; activation follows.
          for (is=0;is<29;is++) {
        	  ST.S[is].inside = false;
        	  ST.S[is].gew = false;
        	  ST.S[is].touched = false;
        	  ST.S[is].active = false;
          }
          String vari = ""; 
          for (int kk=0;kk<ns;kk++) {
              v = solu[kk];
              vari += " , " + v;
          }

          String placed = ""; 
          for (int kk=0;kk<ns;kk++) {
              v = solu[kk];
              d =ST.L1.get(v);
              placed += " , " + d.istone;
          }
                  
                   
          String stoneText = ""; 
          for (int kk=0;kk<29;kk++) {
	  		         if  (s0.contains(kk))  stoneText += " , " + kk;
	  		}
          
	        	 // Solution stones first, then up to six stones of s0.
	        	 for (int kk=0;kk<ns;kk++) {
		              v = solu[kk];
		              d =ST.L1.get(v);
			   		   	ST.S[d.istone].active = true;
		         }
	        	    	     
	     

	     // counting counts the stones of s0 turned on, so its first six stones are also activated.
	     int counting = 0;
	     for (is=0;is<29;is++) {
	    	if 	 
	    	   ( counting < 6)        
	    		  { 
	    		   	  if (s0.contains(is)) ST.S[is].active = true;		    		   	
	    	}
	    	  if (s0.contains(is)) counting++;   
	     }
    	
	    	     
    	 // Inactive stones are lowered by 20, below the play area.
    	 for (is=0;is<29;is++) {
    		 if ( !ST.S[is].active )  ST.S[is].move(0,0,-20);
    	 }

    	// count starts at 20 for each variant, so the first variant always beats max 0 and a later
    	// one only with more cubes on the ground. maxj therefore stays -1 only if ns is 0, and
    	// solu[-1] would throw.
    	int vj,  max=0, maxj=-1;
		  
		 // Easy and medium place the solution variant with the most cubes at z 0 and tell the
		 // player to wait.
		 if (snr<5) {
			 
			 Log.d( "MyActivity", "  place first piece of " + ns);
   		   	for (jj=0; jj<ns; jj++) {
			  vj = solu[jj];								        
			  d =ST.L1.get(vj);
			
          st = "";
          count = 20;
         for ( jc=0;jc<5;jc++) {   
			   		   		
				st+= "  " + ST.CL[d.VP[jc]].z;
				if (ST.CL[d.VP[jc]].z==0) count++;
				}
			if (count>max) {max = count; maxj = jj;}
	
   		      st =  jj + "  " + d.istone + "  "  + st ;Log.d( "MyActivity", " Var " +   vj + "  placed " + st + " first :  " + maxj); 
   		   	}
			
			vj = solu[maxj];
			ST.place_variant(vj);
			
			Toast toast = Toast.makeText(context, "still preparing, please wait " + loop , Toast.LENGTH_SHORT);
			
			toast.show();
		 }

    	 // Hard places the first two solution variants and opens the variant bar.
    	 if (snr==5) {
       		  
    		 for (is=0;is<29;is++) {
    	           ST.S[is].inside = false;
    	           ST.S[is].gew = false;
    		    }
    		 
    
   			ST.place_variant(solu[0]);
   			 d =ST.L1.get(solu[0]);
   			ST.inside(d.istone);
   			     istone = d.istone;
   			
   			ST.place_variant(solu[1]);
    	 	
   			d =ST.L1.get(solu[1]);    	 	
   		
   			ST.inside(d.istone);
   		
   			show_var_btn = true;
   			go_on = true;
     	 
         }
         
         play = true;
		 ST.old_in = 0;
		 Log.d("MyActivity", "  START TASK : snr "  + snr +  " play : " + play);
		 message = "Task " + tasknr;
		 // The placed count becomes the base that upTouch compares against.
		 ST.old_in = ST.count_placed_stones(part);
		 n_in = ST.old_in;		
			ST.location(part);				
			
			finished = false;
		    success = false;
			    
			 
		 readed = true;
		
	     Log.d("MyActivity", "  NEW START TASK "  +  "LOOP 6 FINISHED : snr "  + snr + " part : " +
	    part  + " show_var_btn " + show_var_btn );      
    	 
    	 	        
    	        // The clock starts only now, after all preparation.
    	        time0 =      SystemClock.uptimeMillis();
    	
    	      
    	        invalidate();
    	        
    	 }
    		
	}

	
	/**
	 * Starts a mode 2 learning task (a single stone level built by timer 2). All stones are
	 * activated, the variants are built, the stones go back, and play and the clock start.
	 */
	public void start_stone_task() {
		snr =1;
		how_to = false;
		 for (int is=0;is<29;is++) {
	  		 ST.S[is].inside =  false;
	  		 ST.S[is].gew =  false;
	  		 ST.S[is].touched  = false;
	  		 ST.S[is].active =true;
	  	}		 
		 					 					
				// G.unmark clears the ground marks, which only this mode does.
				G.getCubes(L.n, L.C);
				G.unmark();
				ST.getCubes(L.n,L.C,l_nr);		    
		        ST.exact_var(0);
			 	ST.back();
			 	
			 	draw_level = false;
		         play = true;
			     ST.touched = false;
			    draw_shadow = false;
			   n_in = 0;  
			    ST.old_in = 0;
			    ST.count_placed_stones(part);	
				ST.location(part);
				 message = "S " + tasknr;
				 finished = false;
				 invalidate();
		        readed = true;
				
		        time0 =      SystemClock.uptimeMillis();
	}

	
	/**
	 * Starts a mode 3 learning task (a box level) in the same way as start_stone_task, with the
	 * prefix B.
	 */
	public void start_box_task() {
		snr =1;
		how_to = false;
		 for (int is=0;is<29;is++) {
	  		 ST.S[is].inside =  false;
	  		 ST.S[is].gew =  false;
	  		 ST.S[is].touched  = false;
	  		 ST.S[is].active =true;
	  	}		 								 					
			                         G.getCubes(L.n, L.C);
				ST.getCubes(L.n,L.C,l_nr);				
		        ST.exact_var(0);
			 	ST.back();
			 	
			 	draw_level = false;
		         play = true;
			     ST.touched = false;
			    draw_shadow = false;
			   n_in = 0;   
			    ST.old_in = 0;
			    ST.count_placed_stones(part);	
				ST.location(part);
				 message = "B " + tasknr;
				 finished = false;
				 invalidate();
		        readed = true;
				
		        time0 =      SystemClock.uptimeMillis();
	}

	/**
	 * Starts a mode 1 learning task (a hex level) like the other learning modes. Stone 25 stays
	 * out when the task number is listed in utils.hex_no_25.
	 */
	public void start_hex_task() {
		snr = 1;
		how_to = false;
		for(int is=0; is<29;is++){
			ST.S[is].inside= false;
			ST.S[is].gew= false;
			ST.S[is].touched= false;
			ST.S[is].active = true;
		}
		for(int j=0;j<utils.hex_no_25.length; j++){
			if(utils.hex_no_25[j]==tasknr){
				ST.S[25].active = false;
			}
		}
		
		G.getCubes(L.n, L.C);
		ST.getCubes(L.n, L.C, l_nr);
		ST.exact_var(0); 
		ST.back();
		draw_level = false;
		play = true;

		ST.touched = false;

		draw_shadow = false;
		n_in = 0;
		
		ST.old_in=0;
		ST.count_placed_stones(part);
		ST.location(part);
		message="H "+tasknr;
		finished = false;
		invalidate();
		readed=true;
		time0= SystemClock.uptimeMillis();
	}

	/**
	 *  Main task function -> uses how_to info
	 *  
	 *   -> start_task
	 **/
	public void start_task(int tasknr) {
		 // Leaving the how_to intro replaces its timer with the regular timing task.
		 int is, ks=0;
		flag = false;
		G.set_how_to(false);
		if(how_to){
			timerTask.cancel();
			start_timing_task();

		}
		set_group_button_size();
		// A task number equal to the list size means every learning task has been played; only a
		// toast is shown.
		if (tasknr == task_1.size()) {
			Toast.makeText(getContext(),
				"No further task! Ready for next Step?",
				Toast.LENGTH_LONG).show();
			return;
		}
		// mnr selects the start: 3 box, 2 stone, 1 hex, 0 a level with one solution stone placed.
		if (task_1.get(tasknr).mnr == 3) {
			start_box_task();
		} else if (task_1.get(tasknr).mnr == 2) {
			
			start_stone_task();
		} else if (task_1.get(tasknr).mnr == 1) {
			start_hex_task();
			}
			else if(task_1.get(tasknr).mnr == 0) {
			Log.d("MyActivity", "TASK : modus 0 start task : "+tasknr+"      how_to : "+how_to);
			draw_level = false;
			play = true;
			ST.location(part);
			ST.touched = false;
			draw_shadow = false;
			for(is=0;is<29;is++){
				ST.S[is].inside=false;
				ST.S[is].gew=false;
				ST.S[is].touched= false;
				ST.S[is].active = true;
			}
			
			// l_nr, sol_nr and stone_j come from the task; l_nr here hides the field of the same
			// name.
			int l_nr = task_1.get(tasknr).lnr;
			int sol_nr = task_1.get(tasknr).sol;
			int stone_j = task_1.get(tasknr).snr;
			// 30, 31 and 32 stand for solu[2], solu[1] and solu[0] (create_task)
			if (stone_j >= 30) stone_j = 32 - stone_j;
			// Loads solution sol_nr and level l_nr, then builds the variant list in which solu
			// indexes.
			solu=LS.get(sol_nr).solu;
			LD=Levels.get(l_nr);
			L.getCubes(LD);
			G.getCubes(L.n, L.C);
			ST.getCubes(L.n, L.C,l_nr);
			ST.exact_var(0);
			ST.location(part);
			message = "T "+tasknr;

			// The given stone is placed as its solution variant and is the only one marked inside.
			int jv0=solu[stone_j];

			ST.place_variant(jv0);

			for(is=0;is<29;is++){
				ST.S[is].inside=false;
				ST.S[is].gew=false;
			}
			dat_saving d1 = ST.L1.get(jv0);

			ST.inside(d1.istone);

			
			istone = d1.istone;
			// verb updates the level cube flags for the placed stone; ks counts the cubes flagged
			// as stone.
			ST.verb(istone);
			for(int j=0;j<L.n; j++){
				if(ST.CL[j].stone){ks ++;}
			}
			ST.old_in = ST.count_placed_stones(part);
			how_to=false;
			readed=true;
			mess.setTextSize(14*de);
			Log.d("MyActivity", "start task "+tasknr+" readed : "+readed+" HOW_TO : "+how_to);
			// Learning shows group 11 and clears the selection before the clock starts.
			part = 11;
			ST.location(part);
			finished = false;
			ST.unmark();
			tetra_i = yellow_tetra_i;
			ST.old_in = ST.count_placed_stones(part);
			n_in = ST.old_in;
			time0= SystemClock.uptimeMillis();
			istone = -1;
			invalidate();
			Log.d("MyActivity","START TASK FINISHED , group : "+group);
		}
			
	}

	/**
	 * Stores in jcube the position with the shortest variant list (the solver's index minus 29)
	 * and puts the solver's variants into ST.LV.
	 */
	public void search_shortest() {
		Solver solver = new Solver(ST.count, ST.n, ST,
				false);
		this.jcube = solver.get_shortest() - 29;
		this.ST.LV = solver.get_var();
		solver.finalize();
	}

	/**
	 * builds a text line for each solution
	 */
	public void check_solutions() {
		// Each pass overwrites st, so only solu keeps a lasting result: the last solution in LS.
		for (int j = 0; j < LS.size(); j++) {
			this.solu = LS.get(j).solu;
			st = "";
			for (int k = 0; k < ST.nst; k++) {
				st += "  " + this.solu[k];
			}
		}
	}

	/**
	 * Callback of the solver for each full solution; nn is not read. In check mode it copies the
	 * solution's variant indices into solu and L0 and sets found. In create_all mode it appends
	 * the solution to LS and collects its stones, returning true once LS reaches the limit for
	 * levelnr.
	 */
	@Override
	public boolean solutionFound(int nn, List solutionNodes) {
		
		int ts=0;

		int j = 0, lim = 0;
		String st = "", sti = "";
		if (check) {
			
			// Each node carries a variant index in applicationData; ts numbers them from 0 in
			// solver order.
			for (Iterator i = solutionNodes.iterator(); i.hasNext();) {

				Node node = (Node) i.next();
				j = node.applicationData;
				solu[ts] = node.applicationData;
				L0.add(j);
				dat_saving d = this.ST.L1.get(j);
                ts++;
				st += "   " + j;
				sti += "   " + d.istone;
			}
			
			found = true;
		}
		// With both flags set, both blocks run and solu is written twice.
		if (create_all) {
			st = "";
			sti = "";
			for (Iterator i = solutionNodes.iterator(); i.hasNext();) {

				Node node = (Node) i.next();
				solu[ts] = node.applicationData;
				st += "   " + node.applicationData;
				dat_saving d = this.ST.L1.get(node.applicationData);
				sol_set.add(d.istone);// added stones, contains only unique values
				sti += "   " + d.istone;
				ts++;
			}
			// put the solution found in the solution list

			LS.add(new solution_new(solu));
			Log.d("MyActivity", "Solution " +LS.size());
			found = false;

			// Only levels 58 to 68 have a limit; on other levels, or with escape set, lim stays 0.
			if (escape == false) {
				switch (levelnr) {
				case 58: lim = 1000;
					break;
				case 59: lim = 130;
					break;
				case 60: lim = 1000;
					break;
				case 61: lim = 30;
					break;
				case 62:lim = 200;
					break;
				case 63:lim = 100;
					break;
				case 64:lim = 50;
					break;
				case 65:lim = 90;
					break;
				case 66:lim = 100;
					break;
				case 67:lim = 1000;
					break;
				case 68:lim = 70;
					break;
				
				}

			}
			// Level 61, for example, returns true with the 30th solution; with lim 0 the size
			// never equals it after an add, so every solution is collected.
			if (LS.size() == lim) {
				found = true;
			}
			if (found) { Log.d("MyActivity", "CREATE ALL DONE , Solutions " +LS.size());}

		}

		return found;
	}

	// creates all or enough solutions depending on the level
	public void search_all() {
		// Collects all solutions of the current level, up to the level limit, into LS through
		// solutionFound in create_all mode; the local time0 is passed to solve.
		Log.d("MyActivity", "Search all startet ");
		for(int is=0; is<29;is++){
			ST.S[is].gew=false;
		}
		long time0 = System.currentTimeMillis();
		// check off and create_all on select the collecting mode of solutionFound.
		check = false;
		create_all = true;

		found = false;



	    // LS starts empty, so the limit check counts only this search.
	    LS.clear();

		Solver solver = new Solver(ST.count, ST.n, ST,false);
		solver.addSolutionListener(this);
		solver.solve(0, L.n, ST.count, time0);
		solver.finalize();
		Log.d("MyActivity", "Solutions " +LS.size());
		
	}

	
	/*
	 * Read the list of solutions from the raw resources
	 */
	
	public void read_solutions(){
		// Replaces LS with the solution list stored in the raw resource solu_h_1.
		String filename="solu_h_1";
		LS.clear();
		LS = (ArrayList<solution_new>)L.read_ser_data_from_raw(context, filename);// read data from raw
		Log.d("MyActivity","read_LS_Size : "+LS.size());
		
	}

	/**
	 *  place all variants for one Stone 
	 * -> set_stone_variants
	 * -> check_variants
	 */
	public void set_stone_variants() {
		
		// Finds the stone marked with gew (the last one if several) and shows the placeable
		// variants of that stone, starting with the first.
		istone = -1;
		c = 0;

		for(int is=0;is<29;is++){
			if(ST.S[is].gew)   {istone=is;}
		}
		if(istone > -1){ 
			Log.d("MyActivity", " stone "+istone+" choosed ");
		Solver solver = new Solver(ST.count, ST.n, ST,	false);
		ST.LV = solver.get_var(istone);
		solver.finalize();
		
			if(ST.LV.size()>0){
				check_variants();		
				place_variants(0);
				show_var_btn= true;
			}
		invalidate();
		}
	}	

	
	
	/**
	 * Keeps in L0 the entries of ST.LV that place_variant accepts. Each tried stone is put back,
	 * and the gew flags and inside states are then recomputed for all stones.
	 */
	public void check_variants(){
		
     this.L0.clear();
     for(int j=0;j<ST.LV.size();j++){
    	// A result of 100 or more is taken as a rejected variant: stone result - 100 goes back and
    	// the variant is left out; 107 returns stone 7 with no entry.
    	istone= ST.place_variant(ST.LV.get(j));
    	   if(istone>=100){
    		 ST.S[istone-100].back();
    	   }
    	   else{
    		   this.L0.add(ST.LV.get(j));
    		   ST.S[istone].back();
    	   }
     }
     for(int is=0;is<29;is++){
    	 ST.S[is].gew=false;
     }
     // inside() is checked again for every stone, because trying variants changed which level
     // cells are filled.
     for(int is=0;is<29;is++){
    	 ST.inside(is);
     }

	}

	
	

	/**
	 * Scans the empty positions like the options variant button, leaves the list of the position
	 * with fewest placeable variants in L0 and resets c to 0.
	 */
	public void update_variants(){
		
	    n_in = ST.count_placed_stones(part);


		int minv = 1000, minj = -1;
		ST.set_np();
		Solver solver;
		for (int jc = 0; jc < 45; jc++) {
			if (ST.np[jc]) {
					solver = new Solver(ST.count, ST.n, ST,false);
					ST.LV = solver.get_var(jc + 29);
					solver.finalize();
					ST.location(part);
					L0.clear();

					if (ST.LV.size()>0) {
						check_variants();

						if (L0.size() < minv) {
							minv = L0.size();
							minj = jc;
						}
					}
				
			}
			
		}


		solver = new Solver(ST.count, ST.n, ST,false);
		ST.LV = solver.get_var(minj+29);
		solver.finalize();
		ST.location(part);
		
		L0.clear();
		if(ST.LV.size()>0){
		check_variants();
	
		}

		 ST.location(part);
		 c = 0;
		invalidate();
		
		
	}





	/**
	 * Shows the variant at c after stepping: up 1 forward and -1 back, both clamped to the list, 0
	 * without a step. With three entries and c at 2, another forward step stays at 2. The previous
	 * preview stone comes out first; an empty list hides the bar.
	 */
	public void place_variants(int up) {
		if (up == 1) {
			if (c < L0.size()-1){c++;}
			else{c = L0.size()-1;}
		}
		if (up == -1) {
			if (c > 0){c--;}
			else{c = 0;}
		  }

		// The stone of the last preview leaves the level before the new one is placed.
		if(ST.valid(i_old)){
			ST.S[i_old].inside=false;
			ST.location(part);
			ST.S[i_old].gew=false;
		}

			
			if (L0.size() > 0) {
				message = "var " + (c+1)+ " of " + L0.size();

				// The new preview stone is marked with gew and remembered in i_old for the next
				// step.
				istone = ST.place_variant(L0
						.get(c));

				ST.S[istone].gew=true;
				i_old=istone;
			} 
		else {
			// Without placeable variants the candidate list is cleared and the variant bar closes.
			Toast.makeText(context, "Sorry, there is no further piece possible!",
					Toast.LENGTH_LONG).show();
		
			ST.LV.clear();
			if(ST.valid(i_old)){
			ST.S[i_old].inside=false;
			}
			
			ST.location(part);
			show_var_btn = false;
		}

	}

	
	/***
	 * turning the level
	 * 
	 */
	public void turn_level() {
		// Turns the level together with the stones inside it. Those stones are moved to the level
		// origin, the level and the stones are turned, and both are moved back by L.move
		// (L.move(5) for hard). inside is then checked again, and inside stones lose their gew
		// mark.
		for(int j=0;j<10;j++){
		Log.d("MyActivity", "before turn  j "+j +"  "+ST.CL[j].x+"  "+ST.CL[j].y+"  "+ST.CL[j].z );
		}
		// Above learning, the view returns to group 0 first.
		if(snr>1){ part = 0;}
		ST.location(part);
		ST.prepare_turn_inside_stones();
		P1 = L.origin();
		ST.move_inside_stones(P1);
		L.turn();
		ST.turn_inside_stones();

				if (snr < 5) {
					P1 = L.move(); }else{P1 = L.move(5);
				 }

		ST.move_inside_stones(P1);
		draw_shadow = false;
		for(int is=0; is<29;is++){
			ST.inside(is);
					}
		for(int is=0; is<29;is++){
	    if(ST.S[is].inside){ST.S[is].gew= false;}			
		}
		// button is set so the touch that turned the level is not handled as a stone touch.
		button = true;
		for(int j=0;j<10;j++){
			Log.d("MyActivity", " after turn j "+j +"  "+ST.CL[j].x+"  "+ST.CL[j].y+"  "+ST.CL[j].z );
			}
		Log.d("MyActivity","Level turned , button "+button);
	}

	/**
	 * swaps click / drag handling 
	 */

	public void swap_handling(boolean start){
		// Switches between click and drag handling and tells ground cube 101; start is not read.
		clicking = !clicking;
		if(clicking){
			Toast.makeText(context, " CLICKING", Toast.LENGTH_SHORT).show();
			G.C[101].clicking = true;
		}
		if(!clicking){
			Toast.makeText(context, "DRAGGING", Toast.LENGTH_SHORT).show();
			G.C[101].clicking = false;
		}
	}

	/**
	 * Runs the grouping task once a second from now.
	 */
	public void start_group_timer() {
		grouping = new Timer();
		init_grouping();
		grouping.schedule(grouping_task, 0, 1000);

	}

	/**
	 * Each tick raises loop on the UI thread; when it reaches 5 the task stops itself and prepares
	 * the next task. Starting from loop 0, that happens on the tick at 4000 ms.
	 */
	public void init_grouping() {
		Log.d("MyActivity","init grouping , loop :"+loop);
		grouping_task = new TimerTask() { public void run() { handler.post(new Runnable() { 
	    	public void run() {
		    		Log.d("MyActivity","grouping run , loop : "+loop);
		    		loop++;
		    		if(loop == 5){
		    			grouping_task.cancel();
		    			prepare_next_task();
		    		}
					
				    } }); } };
	}

	/**
	 * Starts the once-per-second timing task, cancelling any timer left from before.
	 */
	public void start_timing_task() {
		Log.d("MyActivity","start timing task ");
		if (timing != null) timing.cancel();
		timing = new Timer();
		Log.d("MyActivity","new Timer created ");
		init_timing();
		timing.schedule(timing_task, 0, 1000);
	}

	/**
	 * Builds the one-second task. On the timer thread it walks CL one or two steps around its
	 * rectangle and updates the clock text. On the UI thread it cycles the SX and SY previews,
	 * hides the touch spot, and after a finished task waits out five ticks before loading the next
	 * one.
	 */
	public void init_timing() {
		timing_task = new TimerTask() {
			public void run() {

				// Starting at (-2, 2), CL goes along y 2 to x 6, down to y -6, back to x -2 and up
				// again; at a corner two of these steps can happen in one tick.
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

				// The clock text stops changing once the task is finished.
				if(finished == false){create_time_message();}

				handler.post(new Runnable() {
					public void run() {
						// A game over also stops this task.
						if (game_over) {
							timing.cancel();
						}
				
						// While group 12 is selected, its bitmap is shown and the SX animation
						// pauses.
						if (part == 12) {}else{

							// is runs through stones 3 to 9 and then starts again at 3.
							int is = 3 + loop_12;
							SX.update(is);
							SX.origin();
							if (is == 3 || is == 5) {
								SX.turn(2);
								SX.turn(2);
							}
							if (is == 7) {
								SX.turn(1);
								SX.turn(1);
							}
							if (is == 8 || is == 9) {
								SX.turn(2);
								SX.turn(2);
							}
							if (is == 3) {
								SX.move(1, 0, 0);
							}

							SX.move(-2, 2, 0);
							postInvalidate();
							if (is < 9) {loop_12++;} else {
								loop_12 = 0;
							}
						}
						// While group 13 is selected, the SY animation pauses; otherwise SY cycles
						// through eight shapes, one per tick.
						if( part == 13){}else{
					
						if(loop_13==0){
						SY.update(13);
						SY.origin();		
						}
						if(loop_13==1){
							SY.update(14);
							SY.origin();
							SY.turn_var("",4);	
							}
						if(loop_13==2){
							SY.update(12);
							SY.origin();
							SY.turn_var("",15);	
							}
						if(loop_13==3){
							SY.update(18);
							SY.origin();
							SY.turn_var("",4);
												}
						if(loop_13==4){
							SY.update(16);
							SY.origin();
							SY.turn_var("",4);
											}
						if(loop_13==5){
							SY.update(15);
							SY.origin();
												}
						if(loop_13==6){
							SY.update(17);
							SY.origin();
												}
						if(loop_13==7){
							SY.update(12);
							SY.origin();
										}
						
					 SY.move(-2, 2, 0);
					 postInvalidate();
					 if(loop_13<7){ loop_13++;}else{loop_13=0;}
					 
								}	
						
						// The touch spot disappears on the second tick after a touch.
						if(spot_loop == 1){
							 spot = false; 
							}
						if(spot_loop == 0){
							spot_loop++;
						}

						// The next task loads on the sixth tick after task_finished: loop12 counts
						// 0 to 5 over five ticks, and then this block runs once and moves loop12
						// to 6, so it stays idle until the next finish.
						if (finished) {
							int dt = 5;
							if (loop12 == dt) {
								Log.d("MyActivity", " FINISHING TIMER loop  "+ loop12);
								ST.finished();
								ST.back();

								// Easy, medium and learning reload through read_data, which ends
								// by starting timer 2.
								if ((how_to==false)&&(snr < 5)) {
										new read_data(context).execute("");
								}

								// In import mode hard tasks reload their data files.
								if ((importing == true)
									&& (how_to == false) &&
									(snr == 5)) {
									new load_data(context,input).execute("");

								}
								
								// Hard continues directly with the next task through
								// create_variants.
								if(snr == 5){
									input.loop=0; prepare_next_task();}
								
								
								 loop12++;
								 finished = false;
							}
							
							if (loop12 < dt) {
								Log.d("MyActivity", " FINISHING TIMER loop  "
										+ loop12 + " snr : " + snr);
								message = st_score;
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
	 * Starts the staged timer of type typ, cancelling any timer left from before: 3 starts after
	 * 3.5 s and ticks every 1.5 s, 31 starts after 2 s and ticks every 2.5 s, 12 starts at once
	 * and ticks every 2 s.
	 */
	public void startTimer(int typ) { Log.d("MyActivity","startTimer typ : "+typ);
		if (timer != null) timer.cancel();
		timer = new Timer();
		initializeTimerTask(typ);
		// Type 2 ticks every 2000 ms above snr 1 and every 500 ms at snr 1; a snr below 1, or a
		// type not listed here, leaves the new timer with nothing scheduled.
		if(typ == 2){ if(snr>1){
		timer.schedule(timerTask, 100, 2000); // interval
						 }
		if(snr==1){
		timer.schedule(timerTask, 100, 500);	  } } // interval 
		
		if(typ == 3){
		timer.schedule(timerTask, 3500, 1500); // interval
					}	
		if(typ == 31){
			timer.schedule(timerTask, 2000, 2500); // interval
						} 
		if(typ == 12){

			Log.d("MyActivity","timer.schedule typ  : "+typ+" loop : "+loop12);
			timer.schedule(timerTask, 0, 2000);
				}
		}

	//==============================
	public void initializeTimerTask(final int typ) {
		// Builds the task for startTimer. Each tick posts to the UI thread and runs one stage
		// chosen by typ, snr and loop; the stage blocks test loop in an order that makes each tick
		// run one step, except where noted.
		timerTask = new TimerTask() {
			public void run() {
				Log.d("MyActivity", "TimerTask running "+typ+" snr : "+snr+" loop : "+loop);
				handler.post(new Runnable() {
					public void run() {
						int l_nr = 0;
						int minz;
						//----------------  STAGES 2, 3, 5 ----------------
						if (typ == 2 && snr > 1) {
							// LEVEL INTRO --------------------------------------------------
							if (loop > 0 && loop < 7) {
								// Stages 1 to 6 run new_start_task with the current loop. The tick
								// at loop 6 places the start stones and, in the same tick, the
								// loop 7 block below shows the level; loops 8 and 9 each take one
								// tick, and loop 10 stops the timer.
								Log.d("MyActivity", "TIMER 2 loop = " + loop);
								message = st_score;
								new_start_task(loop);
								G.set_drawing_type(6);
								if (loop < 6) {
									ST.intro(loop);
								}
								postInvalidate();
								loop++;
							}
							// A touch sets loop back to 0 (upTouch): once the task has started
							// (readed), that ends the preparation instead of starting it again.
							if (loop == 0 && readed) {
								timerTask.cancel();
							}
							// Stage 0 on the first tick loads the task's level and runs
							// new_start_task(0).
							if (loop == 0 && !readed) {
								Log.d("MyActivity", "TIMER 2 loop = " + loop);
								G.set_drawing_type(6);
								ST.intro(loop);
								draw_level = false;
								show_group = false;
								postInvalidate();
								// STAGE 2,3,5
								play = false;

								if (snr == 2) {
									l_nr = task_2.get(tasknr).lnr;
								}
								if (snr == 3) {
									l_nr = task_3.get(tasknr).lnr;
								}
								if (snr == 5) {
									l_nr = task_5.get(tasknr).lnr;
								}
								LD = Levels.get(l_nr);
								L.getCubes(LD);
								new_start_task(loop);

								loop++;
							}// --------------END loop ==0 -----------------

							if (loop == 10) {
								draw_level = false;
								postInvalidate();
								Log.d("MyActivity", "TIMER 2 loop = " + loop);
								timerTask.cancel();
								message = "READY";
							}
							if (loop == 9) {
								Log.d("MyActivity", "TIMER 2 loop = " + loop);
								loop++;
							}
							if (loop == 8) {
								Log.d("MyActivity", "TIMER 2 loop = " + loop);
								loop++;
							}
							if (loop == 7) {
								draw_level = (true);// ONLY DRAW LEVEL CUBES

								update_level_cubes();

								postInvalidate();
								Log.d("MyActivity", "TIMER 2 loop = " + loop);
								loop++;
							}
						}
						// -------------- STAGE 1  --------------------
						if (typ == 2 && snr == 1) {
							// Learning runs at 500 ms ticks from 100 ms: loop 0 builds the level,
							// loops 1 to 6 play the intro, loop 7 shows the level and starts the
							// clock, and loop 8 starts the task, on the ninth tick at 4100 ms.
							Log.d("MyActivity", "TIMER 2" + " snr = " + 1+ " , loop = " + loop + " task : " + tasknr+ " modus : "+task_1.get(tasknr).mnr);

							//loop 0: DISPLAY LEVEL
							if (loop == 0) {
								// The level is built according to the task mode and copied to L
								// and G.
								G.set_drawing_type(6);
								ST.intro(loop);
								message = st_score;
								draw_level = false;
								l_nr = task_1.get(tasknr).lnr;
								// hex, stone and box levels get a Level_data of their own, not the
								// list's level that LD may still point at
								LD = new Level_data();
								//mode 0: level from the level list
								if (task_1.get(tasknr).mnr == 0) {
									LD = Levels.get(l_nr);
									L.getCubes(LD);
								}
								//mode 1: hexa_levels------------
								if (task_1.get(tasknr).mnr == 1) {
									// Mode 1: a hex level from hex_level at the task's level
									// number.
									P = (P3Dint[]) hex_level.get(l_nr);
									LD.getCubes(9, P);
									L.getCubes(LD);
									G.getCubes(L.n, L.C);
								}
								//mode 2: single stone in a given orientation
								if (task_1.get(tasknr).mnr == 2) {
									//SOLUTION CUBES
									for (int j = 0; j < 5; j++) {
										// Mode 2: the level is the task's stone in the given
										// orientation.
										P5[j] = new P3Dint();
									}

									int is = task_1.get(tasknr).snr;
									int ks = task_1.get(tasknr).sol;
									SY.update(is);
									SY.turn_var("Stone", ks);

									// The lowest cube is lifted to z 0: with the lowest z at -2,
									// the stone moves up by 2.
									minz = 15;
									for (int j = 0; j <= 4; j++) {
										if (SY.C[j].z < minz) {
											minz = SY.C[j].z;
										}
									}
									SY.move(0, 0, -minz);
									for (int js = 0; js < 5; js++) {
										P5[js].x = SY.C[js].x;
										P5[js].y = SY.C[js].y;
										P5[js].z = SY.C[js].z;
									}
									LD.getCubes(4, P5);
									L.getCubes(LD);
									G.getCubes(L.n, L.C);
								}
								//mode 3: box levels------
								if (task_1.get(tasknr).mnr == 3) {
									// Mode 3: a box level from box_level at the task's level
									// number.
									P = (P3Dint[]) box_level.get(l_nr);
									LD.getCubes(9, P);
									L.getCubes(LD);
									G.getCubes(L.n, L.C);
								}
								postInvalidate();
							}

							// Loop 1-6: STONES INTRO
							if (loop < 7) {
								if (loop > 0) {
									G.set_drawing_type(6);
									if (loop < 6) {
										ST.intro(loop);
									}
									postInvalidate();
								}
								// Increments also on the tick that built the level, so loop 0 runs
								// only once.
								loop++;
							}

							//loop 8: start the task
							if (loop == 8) {
								draw_level = false;
								postInvalidate();
								timerTask.cancel();
								// start_task sets up the task, and with it readed and play.
								start_task(tasknr);
							}

							//loop 7: GROUND LEVEL
							if (loop == 7) {
								// The clock starts while the level is still shown alone.
								time0 = SystemClock.uptimeMillis();
								draw_level = true;// ONLY DRAW LEVEL CUBES
								ST.back();
								update_level_cubes();
								postInvalidate();
								loop++;
							}
						}

						// -------------- EINFÜHRUNG  0  --------------------------------
						if (typ == 3) {
							// Intro of the first run: loop 0 shows the buttons, loops 1 to 6 show
							// stone groups 11 to 16, loop 7 shows the playground, and on the same
							// tick loop 8 starts read_data and stops this timer, 14 s after it
							// started.
							mess.setTextSize(30 * de);
							message_2 = "";
							if (loop < 8) {
								Log.d("MyActivity", "TIMER " + typ + " loop : " + loop);
								if (loop == 0) {
									G.set_drawing_type(1);
									message_1 = " Button ";
									ST.back();
								}
								if (loop > 0 && loop < 7) {
									message_1 = get_text("  Gruppe " + loop, "Group "+ loop);
									// Group n is laid out as part n + 10.
									ST.location(loop + 10);
								}
								if (loop == 7) {
									G.set_how_to(true);
									G.set_drawing_type(6);
									message_1 = get_text("  SPIELFELD  ", "PLAYGROUND ");
								}
								postInvalidate();
								loop++;
							}
							if (loop == 8) {
								Log.d("MyActivity", "TIMER " + typ + " loop : " + loop);
								new read_data(context).execute("");
								G.set_drawing_type(6);
								message_1 = get_text("  SPIELFELD  ", "PLAYGROUND ");
								postInvalidate();
								timerTask.cancel();
							}
						}

						//-------- TYP 31:  1. Aufgabe   --------------------------------
						if (typ == 31) {
							// First task intro, checked from the last step back so each tick runs
							// one step. loop 0 at 2 s shows the level, loop 1 at 4.5 s asks the
							// player to try the buttons, and loop 2 at 7 s starts the task, where
							// start_task cancels this timer because how_to is still set.
							if (loop == 2) {
								Log.d("MyActivity", "TIMER " + typ + " loop : " + loop);
								message = "Task " + tasknr;
								postInvalidate();
								G.set_drawing_type(6);
								start_task(tasknr);
							}
							if (loop == 1) {
								Log.d("MyActivity", "TIMER " + typ + " loop : " + loop);
								if (la == 0) {
									message = " Teste zuerst ...                        die Button ... ";
									message_2 = "... und öffne die Anleitung";
								}
								if (la != 0) {
									message = " First test all Button ... ";
									message_2 = "... and open the how-to dialog ";
								}
								ST.back();
								G.set_drawing_type(1);
								draw_level = false;
								postInvalidate();
								Log.d("MyActivity", "TIMER " + typ + " loop : " + loop + " finished");
								loop++;
							}
							if (loop == 0) {
								// readed with how_to set makes onDraw show the first task preview.
								readed = true;
								Log.d("MyActivity", "TIMER " + typ + " loop : " + loop + " how_to : " + how_to+ " readed : " + readed);
								levelnr = task_1.get(tasknr).lnr;
								LD = Levels.get(levelnr);
								L.getCubes(LD);
								mess.setTextSize(30 * de);
								if (la == 0) {
									message = "Deine erste Aufgabe... ";
									message_2 = "         ...merke Dir, wie sie aussieht...";
								}
								if (la != 0) {
									message = " Your first Task ";
									message_2 = "         ...take in mind, how it looks like...";
								}
								draw_level = true;
								postInvalidate();
								Log.d("MyActivity", "TIMER " + typ + " loop : " + loop + " finished");
								loop++;
							}
						}
					}
				});
			}
		};
	}

	/**
	 * Returns the German or English text by la and also stores it in st.
	 */
	public String get_text(String st_de, String st_en) {
		if (la == 0) {
			st = st_de;
		} else {
			st = st_en;
		}
		return st;
	}

	//=======================================
	//  GAME_OVER DIALOG
	//=======================================
	public void game_over_dialog () {
		// Shows the game over alert. Its button releases the sound, closes the options dialog,
		// cancels all timer tasks and ends the activity.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle("GAME OVER !");
		alertDialog.setMessage("You solved only some tasks. Increase your score and try again!");
		alertDialog.setPositiveButton("Close Dialog",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (player != null) {
							player.release();
						}
						options_dialog.dismiss();
						if (timerTask != null) {
							timerTask.cancel();
						}
						if (timing_task != null) {
							timing_task.cancel();
						}
						if (grouping_task != null) {
							grouping_task.cancel();
						}
						Activity activity = (Activity) getContext();
						activity.finish();
					}
				});
		alertDialog.show();
	}

	//=======================================
	//  FINISH DIALOG
	//=======================================
	public void finishHandler() {
		// Import mode hands the level name back as the activity result, opens the main activity
		// and ends this one without asking.
		if (importing) {
			returnIntent.putExtra("typ", "importing");
			returnIntent.putExtra("filename", filebody);
			Activity activity = (Activity) getContext();
			activity.setResult(Activity.RESULT_OK, returnIntent);
			Intent i2 = new Intent(context, Penta_Activity.class);
			activity.startActivity(i2);
			if (player != null) {
				player.release();
			}
			if (timing_task != null) {
				timing_task.cancel();
			}
			activity.finish();
		}
		// Otherwise the player confirms first; YES releases the sound, stops the timing task and
		// ends the activity.
		if (!importing) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
			alertDialog.setTitle("Leave application?");
			alertDialog.setMessage("Are you sure you want to leave the application?");
			alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent i2 = new Intent(context, Penta_Activity.class);
					// This call goes to the private startActivity(Intent, boolean) declared in
					// this listener, whose body is empty.
					startActivity(i2, test);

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

				private void startActivity(Intent i2, boolean test) {}
			});
			alertDialog.show();
		}
	}

	//----------------------------------------------
	public void save_status() {

		// snr indexes tasks, so only hardness 0 to 5 stores its task number.
		if (snr < 6) {
			tasks[snr] = tasknr;
		}
		// Nine entries are stored, for example "99999,3,0,0,0,0,0,0,0"; read_status splits them
		// back into tasks.
		st_task = tasks[0] + "," + tasks[1] + "," + tasks[2] + "," + tasks[3] + "," + tasks[4] + "," + tasks[5] + "," + tasks[6] + "," + tasks[7] + "," + tasks[8];

		// Keys in "test_user_26": task_nr1, score, name, solved, last and main_status.
		SharedPreferences settings = context.getSharedPreferences("test_user_26", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// actual is set to the hardness just saved, which becomes the "last" entry.
		actual = snr;
		st_last = "" + actual;
		st_score = "" + score;

		editor.putString("task_nr1", st_task);
		editor.putString("score", st_score);
		editor.putString("name", st_name);
		editor.putString("solved", st_solve);
		editor.putString("last", st_last);
		Log.d("MyActivity", "save status done "+st_task);

		// Score 2500 gives status 3; a score at or below 1000 leaves status as it is.
		if (score > 1000) {
			status = 2;
		}
		if (score > 2000) {
			status = 3;
		}
		if (score > 3000) {
			status = 4;
		}
		if (score > 10000) {
			status = 5;
		}
		String st_stat = "" + status;
		editor.putString("main_status", st_stat);
		// commit writes the preferences synchronously.
		editor.commit();
	}

	/**
	 * Parses an int and returns 0 for text that is not a number, including null.
	 */
	public static Integer tryParse(String text) {
		Integer val;
		try {
			val = Integer.parseInt(text);
		} catch (NumberFormatException e) {
			val = 0;
		}
		return val;
	}

	/**
	 * Restores progress from "test_user_26". tasknr comes from the entry for snr, score from
	 * score, actual from last and st_name from name; missing score or last entries count as 0.
	 */
	public void read_status() {
		SharedPreferences settings = context.getSharedPreferences("test_user_26", Context.MODE_PRIVATE);
		if (settings != null) {
			Log.d("MyActivity", "settings != null ");
			if (settings.getString("task_nr1", null) != null) {
				st_task = settings.getString("task_nr1", null);
				// "99999,3,0,0,0,0,0,0,0" gives tasks[1] = 3, so learning resumes at task 3.
				st_tasks = st_task.split(",");
				for (int j = 0; j < st_tasks.length; j++) {
					tasks[j] = tryParse(st_tasks[j]);
					Log.d("MyActivity", "read tasks : " + j + " nr : " + tasks[j]);
				}
				tasknr = tasks[snr];
				Log.d("MyActivity", "read status : snr " + snr + " tasknr : " + tasks[snr]);
			}
			// solved is read only when present, and save_status writes st_solve unchanged.
			if (settings.getString("solved", null) != null) {
				st_solve = settings.getString("solved", null);
				st_solved = st_solve.split(",");
				for (int j = 0; j < st_solved.length; j++) {
					solved[j] = tryParse(st_solved[j]);
					Log.d("MyActivity", "read tasks : " + j + " nr : " + solved[j]);
				}
			}
			if (settings.getString("score", null) != null) {
				st_score = settings.getString("score", null);
				score = tryParse(st_score);
				Log.d("MyActivity", "read status : score : " + score);
			} else {
				score = 0;
				st_score = "" + score;
				Log.d("MyActivity", "settings false read status : score : " + score);
			}
			if (settings.getString("last", null) != null) {
				st_last = settings.getString("last", null);
				actual = tryParse(st_last);
				Log.d("MyActivity", "read status : actual task type: " + actual);
			} else {
				actual = 0;
				st_last = "" + actual;
				Log.d("MyActivity", "settings false read status : last task type : " + actual);
			}
			if (settings.getString("name", null) != null) {
				st_name = settings.getString("name", null);
				Log.d("MyActivity", "read status : name : " + st_name);

			} else {
				st_name = "";
			}
		} else {
			Log.d("MyActivity", "read status settings NULL ");
		}
	}

	//================================================================================
	public void get_stone_variants() {
		// Same variant help as the options variants button: a scan of the empty positions, or the
		// list of a marked loose stone, allowed only while at least three stones are missing; the
		// options dialog is closed at the end.
		int minv =1000;
		int minj = -1;
		go_on =true;
		show_group = false;
		marked = ST.marked;
		Log.d("MyActivity", "VARIANTS button clicked, istone : " + istone + " marked : " + marked);
		if (ST.count_placed_stones(part) < ST.nst -2) {

			if (ST.valid(istone) && marked && ST.S[istone].inside) {
				marked = false;
			}
			if (!marked) {
				ST.set_np();
				for (int jc = 0; jc < 45; jc++) {
					if (ST.np[jc]) {
						Solver solver = new Solver(ST.count, ST.n, ST, false );
						ST.LV = solver.get_var(jc + 29);
						solver.finalize();
						ST.location(part);
						L0.clear();
						if (ST.LV.size() > 0) {
							check_variants();
							if (L0.size() < minv) {
								minv =  L0.size();
								minj = jc;
							}
						}
						// After each position it asks again for the best position so far, so after
						// the scan ST.LV and L0 belong to the overall best.
						Solver solver1 = new Solver(ST.count, ST.n, ST, false );
						ST.LV = solver1.get_var(minj+ 29);
						solver1.finalize();
						ST.location(part);
						L0.clear();
						if (ST.LV.size() > 0) {
							check_variants();
						}
					}
				}
				ST.location(part);
				c = 0;
				place_variants(0);
				show_var_btn = true;
				message = "var " + (c + 1) + " of " + L0.size();
				invalidate();
			}
			if (ST.valid(istone) && marked && !ST.S[istone].inside) {
				c = 0;
				Log.d("MyActivity", " VAR , marked stone " + istone + " choosed ");
				Solver solver = new Solver(ST.count, ST.n, ST, false );
				ST.LV = solver.get_var(istone);
				solver.finalize();
				if (ST.LV.size() > 0) {
					check_variants();
					place_variants(0);
					show_var_btn = true;
				} else {
					Toast.makeText(getContext(), " Sorry, there are no further pieces", Toast.LENGTH_SHORT).show();
				}
				invalidate();

			}
		} else {
			Toast.makeText(getContext(), " Please place the remaining pieces by yourself", Toast.LENGTH_SHORT).show();
		}
				options_dialog.dismiss();
	} //----------------

	/**
	 * Opens a mail chooser with a fixed serialized level file from the external storage root
	 * attached, then calls finish().
	 */
	protected void sendEmail() {
		  Log.i("Send email", "");
		  String[] TO = {"beta@mail.example"};
		  String[] CC = {""};
		Intent emailIntent = new Intent(Intent.ACTION_SEND);

		  emailIntent.setData(Uri.parse("mailto:"));
		  emailIntent.setType("text/plain");

		  emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
		  emailIntent.putExtra(Intent.EXTRA_CC, CC);
		  emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Pentacubes BETA-TEST");
		  
		  filename = "level_0_2_0.ser";
		  File myFile = new File("/sdcard/" + filename  );  
		  Uri uri = Uri.fromFile(myFile);
		  emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
		  // setType replaces the type each time, so the last one, a serialized Java object, stays.
		  emailIntent.setType("application/octet-stream");
		  
		  emailIntent.setType("application/java-serialized-object");
		  
		  try {
	          context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	          // finish() saves the status and asks to leave right after the chooser is opened.
	          finish();
	          Log.d("MyActivity","Finished sending email...");
		      
		  }
		  catch (ActivityNotFoundException ex) {
		    
		  }
	}

	
	/**
	 * Logs native and Java heap use in megabytes and returns the maximum Java heap, for example
	 * "Memory 256.00 MB" for a 268435456 byte limit.
	 */
	public String logHeap()
    {
        Double allocated = new Double(Debug.getNativeHeapAllocatedSize())/new Double((1048576));
        Double available = new Double(Debug.getNativeHeapSize())/1048576.0;
        Double free = new Double(Debug.getNativeHeapFreeSize())/1048576.0;
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);

        Log.d("MyActivity","GAMEVIEW native: allocated: "+df.format(allocated)+"MB of "+df.format(available)+"MB ("+df.format(free)+"MB free)");
        
        Log.d("MyActivity","GAMEVIEW memory: allocated: "+df.format(new Double(Runtime.getRuntime().totalMemory()/1048576))+"MB of "+df.format(new Double(Runtime.getRuntime().maxMemory()/1048576))+"MB (" + df.format(new Double(Runtime.getRuntime().freeMemory()/1048576))+"MB free)");
        
        // Java heap in use is total memory minus free memory, logged in kilobytes.
        long memory = Runtime.getRuntime().totalMemory() -  Runtime.getRuntime().freeMemory();
       
        Log.d("MyActivity","GAMEVIEW   MEMORY " + memory/1024 + " kb"   );
       
        return "Memory "+ df.format(new Double(Runtime.getRuntime().maxMemory()/1048576))+" MB";
    }

	
	/**
	 * Ends the game: the clock stops and game_over makes onDraw show the game over screen and
	 * dialog.
	 */
	public void score_finish(){
		Log.d("MyActivity", "score finished ! ");
		timing.cancel();
		message = "GAME OVER";
		game_over = true;
		postInvalidate();
		Toast.makeText(context, "GAME OVER , Increase your score and retry!",Toast.LENGTH_LONG).show();
	}

	
	/**
	 * Saves progress, reads it back into the fields, then leaves through finishHandler.
	 */
	public void finish(){
		   save_status();
		    read_status();
		    finishHandler();
	}

	
	 /**
	  * Handles a tap while the help panel is open, for stone tstone, and returns whether it hit
	  * the panel. In the bottom ninth of the screen, the left button cycles the page 0, 1, 2, and
	  * the rest picks turning k from SX.detect_button plus group*8: page 2, button 5 gives turning
	  * 21.
	  */
	 public boolean help_panel_click(int tstone , int x , int y){
			
		   // The stone's origin is saved because origin() resets it before the turning.
		   P3Dint origin = new P3Dint();
		   
		   boolean clicked = false;
		   Log.d("MyActivity", "help panel CHECK click tstone : "+tstone);
	   if( ST.valid(tstone)){   
		   // TURN VAR  'operation'             
			    if(y > height - height/9 && x > width/9){
			    	Q.x = x;
				    Q.y = y;
				     int k = SX.detect_button( width,  height,  group, Q,2);
				     k = k +  group * 8;
	    	        Log.d("MyActivity","help panel : turn var k " + k  + " stone : " + tstone);
	    	    clicked = true;
	    	   
	    	   if( ST.valid(tstone)){
		    	   origin.x = ST.S[tstone].O.x;
		    	   origin.y = ST.S[tstone].O.y;
		    	   origin.z = ST.S[tstone].O.z;
		    	   
		    	   // The turning is applied at the origin, then the stone goes back to its saved
		    	   // place and checked_turn is called with axis 0.
		    	   ST.S[tstone].origin();
		    	   ST.S[tstone].new_turn_var(k);
		    	   ST.S[tstone].move(origin.x,origin.y,origin.z);
		           ST.checked_turn(tstone, 0);
		           
		           show_help_panel = false;
		           invalidate();
		       }
	    	   
			    }
			 
			    // GROUP
			    if(y > height - height/9 && x < width/9){
			    	group++;
			    	if(group == 3){
			    		group = 0;
			    		}          
		    	   Log.d("MyActivity", "help panel BUTTON clicked "+ x + " stone : "+tstone + " group : "  + group);
		    	   clicked = true;
		    	   invalidate();
		    	}
	            }       
		   return clicked;
		  }

	 /**
	  * Places G1 to G6 for the current mode. The group layout spaces them 6/36 of the width apart
	  * from 34/36, the move layout 4/36 apart; at width 1800, G2 is centred at 400 in the group
	  * layout and at 300 in the move layout.
	  */
	 public void set_group_button_size(){
		  if(show_group){
		    G1.left = width  - (width * 34/36 ) - red_tetra_i.getWidth() / 2;
		    G1.right = G1.left + red_tetra_i.getWidth();
		    
			G2.left = width  - (width * 28/36 )- red_tetra_i.getWidth() / 2;
		    G2.right = G2.left + red_tetra_i.getWidth();
				 
			G3.left = width - (width * 22/36 )- red_tetra_i.getWidth() / 2;
		    G3.right = G3.left + red_tetra_i.getWidth();
				    
			G4.left = width - (width * 16/36 )- red_tetra_i.getWidth() / 2;
		    G4.right = G4.left + red_tetra_i.getWidth();
				    
		    G5.left = width - (width * 10/36 )- red_tetra_i.getWidth() / 2;
		    G5.right = G5.left + red_tetra_i.getWidth();
				    
		    G6.left = width - (width * 4/36 )- red_tetra_i.getWidth() / 2;
		    G6.right = G6.left + red_tetra_i.getWidth();
		  }   
		  else{   
		    G1.left = width  - (width * 34/36 ) - red_tetra_i.getWidth() / 2;
		    G1.right = G1.left + red_tetra_i.getWidth();
		        
			G2.left = width  - (width * 30/36 ) - red_tetra_i.getWidth() / 2;
		    G2.right = G2.left + red_tetra_i.getWidth();
				     
			G3.left = width - (width * 26/36 )- red_tetra_i.getWidth() / 2;
		    G3.right = G3.left + red_tetra_i.getWidth();
				        
			G4.left = width - (width * 22/36 )- red_tetra_i.getWidth() / 2;
			G4.right = G4.left + red_tetra_i.getWidth();
				    
			G5.left = width - (width * 18/36 )- red_tetra_i.getWidth() / 2;
			G5.right = G5.left + red_tetra_i.getWidth();
				    
		    G6.left = width - (width * 14/36 )- red_tetra_i.getWidth() / 2;
		    G6.right = G6.left + red_tetra_i.getWidth();
		  }
		 
		}

    
	    /**
	     * While stones are missing, it clears the stone and mark flags of the first 45 level
	     * cubes, lets ST.verb(0) set them for the placed stones and copies the stone flags to L,
	     * so the level preview shows the filled cells.
	     */
	    public void update_level_cubes(){
	       int ks;
	        
	        if(ST.n_in < ST.nst){
	          for(int j = 0 ; j < 5 * 9 ; j++){
	            ST.CL[j].stone = false;
	               ST.CL[j].mark = false;
	              }
	          ST.verb(0);
	          for(int j = 0 ; j < L.n ; j++){
	           L.C[j].stone = ST.CL[j].stone;
	              }
	          ks = 0;
	          for(int j = 0 ; j < L.n ; j++){
	            if(L.C[j].stone )ks = ks + 1;
	           }
	       }   
	      }

	    
	    // busy-waits for the given number of milliseconds
	    public void delay(int delay){
	    	
	    	   // Blocks the calling thread in a busy loop until delay milliseconds of uptime have
	    	   // passed.
	    	   long    time0;
	    	   time0 = SystemClock.uptimeMillis();
	    	   while(SystemClock.uptimeMillis() - time0 < delay){
	    	   }
	    	   
	    }

	 
	    /**
	     * Makes sure the penta folder exists on external storage. For each png in it, it records
	     * the image name, the matching .ser name and the decoded image in the next slot, so
	     * "level_7.png" gives "level_7.ser". Returns the count of all files in the folder, or 0
	     * when it cannot be listed.
	     */
	    private int create_and_list_directory(){
 	    	 File rootPath = new File(Environment.getExternalStorageDirectory(), "penta");
 	    	 
    		Log.d("MyActivity", "GAMEVIEW rootPath :  "+ rootPath.toString() );
    		   if(!rootPath.exists()) {
    			    rootPath.mkdirs();
    			}
    		 String path = Environment.getExternalStorageDirectory().toString()+"/penta";
    		 Log.d("MyActivity", "GAMEVIEW Path: " + path);
    		  File f = new File(path);        
    		  File file[] = f.listFiles();
    		  if (file == null) return 0;
    		  int k = 0;
    		  for (int i=0; i < file.length; i++)
    		  {
    			    if(file[i].getName().substring(file[i].getName().length()-3,file[i].getName().length()).equals("png")){
    			            // The last four characters (".png") are replaced by ".ser".
    			            String levelName = file[i].getName().substring(0,file[i].getName().length()-3-1) + ".ser";
    			            level_names[k] = levelName;
    			            image_names[k] = file[i].getName();
    			            filename = image_names[k];
    	                    
    	                    filename = rootPath.toString()+ "/"+ filename;
    			            level_images[k] = BitmapFactory.decodeFile(filename);
    			            k++;
    			        }
    			    
    			}
    		  Log.d("MyActivity","GAMEVIEW create and list directoy , files : "+ file.length);
    		  return file.length;
    		
	}

	    /**
	     * Makes list items for the first nf/2 level names, without their ".ser" ending; with 6
	     * files in the folder, 3 items are made.
	     */
	    private ArrayList<ItemDetails>GetSearchResults(int nf){

	   	    ArrayList<ItemDetails> results = new ArrayList<ItemDetails>();
	   	   
	   	    int nfiles = nf / 2;
	   	    Log.d("MyActivity", "ItemDetails: files_count : " + nf + "  files : "+ nfiles);
	   	 
	          for (int j = 0  ; j < nfiles; j++)
	            {
	            ItemDetails item_details = new ItemDetails(); 
	             item_details.setName(level_names[j].substring(0,   level_names[j].length() - 4));
	             results.add(item_details);
	            }  
	         return results;
	      }  

		
		/**
		 * Reads one serialized object from a file URI through the content resolver. Any other
		 * scheme, a missing file or an unknown class gives null.
		 */
		private Object importData(Uri data) throws StreamCorruptedException,
				IOException {

			Object object = null;

			Log.d("MyActivity", " EXECUTION PROCEDURE IMPORT DATA ");
			String scheme = data.getScheme();
			if (ContentResolver.SCHEME_FILE.equals(scheme)) {
				Log.d("MyActivity", "  SCHEME_CONTENT.equals(scheme)");

				InputStream in;
				ContentResolver cr = context.getContentResolver();
				if (cr != null) {
					Log.d("MyActivity", "   ContentResolver created");
				}
				try {
					in = cr.openInputStream(data);
					if (in != null) {
						Log.d("MyActivity", "   InputStream created");
					}

					ObjectInputStream reader = new ObjectInputStream(in);

					try {
						 if (reader != null) {
								Log.d("MyActivity", "      reader created"); }
						if (reader == null) {
							Log.d("MyActivity", "      reader NOT created");
						}
						object = reader.readObject();

						if (object != null) {
							Log.d("MyActivity", "     object created");
						}
						if (object == null) {
							Log.d("MyActivity", "     object NOT created");
						}

					} catch (ClassNotFoundException e) {

						Log.d("MyActivity", "   ClassNotFoundException");
						e.printStackTrace();
					}

					reader.close();
					in.close();
			
					Log.d("MyActivity", " Level readed  ! ");
				} catch (FileNotFoundException e) {

					Log.d("MyActivity", "   FileNotFoundException");
					e.printStackTrace();
				}

			} else {
				Log.d("MyActivity",
						"SCHEME_CONTENT NOT CORRECT : " + data.getScheme());
			}

			return object;

		} 

        
		/**
		 * Writes the string as text into the private file key, replacing any earlier content.
		 */
		private void save_level_as_text(String data,String key){
			
			Log.d("MyActivity","write to file ");
		try {
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(key, Context.MODE_PRIVATE));
		    
		    outputStreamWriter.write(data);
		    outputStreamWriter.close();
		}
		catch (IOException e) {
		    Log.d("MyActivity","File write failed: " + e.toString());
		} 
		
	}

		
		/**
		 * Splits data into users: records are separated by "/" and fields by ":" as name, score
		 * and country, so "x:120:DE/y:80:FR" adds two users with scores 120 and 80.
		 */
		public void	list_user(){
			
			 Log.d("MyActivity", "list user startet");
			 
			 String [] user_data = data.split("/");
			 Log.d("MyActivity", "user_data, length : "   + " " + user_data.length);
			 for(int j = 0 ; j < user_data.length; j++){
				String[] temp = user_data[j].split(":");
				 int score_temp =  tryParse(temp[1]);
				 users.add(new User(temp[0],  score_temp,  temp[2]));
			  }
			 
			 for(int j = 0 ; j <  users.size(); j++)
				 Log.d("MyActivity", "User " + (j) + " : " + users.get(j).name  + "  : " + users.get(j).score  + "  : " + users.get(j).country );
			
		}

		
		public void print_used_memory(){
			
			Runtime u;
			u = Runtime.getRuntime();
			
			}

		
		 /**
		  * Opens a mail chooser with the imported level's .ser and .png files from the penta
		  * folder attached. sent is set whether or not a mail app was found.
		  */
		 protected void sendEmail_multiple_attachments() {
			    Log.d("MyActivity", "sendEmail_multiple_attachments");
			    
			    File rootPath = new File(Environment.getExternalStorageDirectory(), "penta");
                filename = filebody + ".ser";
			    File my_data_File = new File(rootPath, filename);
                Log.d("MyActivity"," my_data_File "+ my_data_File.toString()); 
                
                filename = filebody +  ".png";
			    File my_Image_File = new File(rootPath, filename);
                Log.d("MyActivity"," my_data_File "+ my_Image_File.toString()); 
                 
				 // Both attachments travel in EXTRA_STREAM as a list of file URIs.
				 ArrayList<Uri> uriList = new ArrayList<Uri>();

                 	uriList.add(Uri.fromFile(my_data_File));
                 	uriList.add(Uri.fromFile(my_Image_File));

			    String[] TO = {"Please enter the address"};
			    String[] CC = {""};
			    
			    emailIntent.setData(Uri.parse("mailto:"));
			    emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
			    emailIntent.putExtra(Intent.EXTRA_CC, CC);
			    emailIntent.putExtra(Intent.EXTRA_BCC, new String[] {"feedback@mail.example"});
			    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "APP : PENTACUBES");
			    // Each setType replaces the type before it, so the last one stays.
			    emailIntent.setType("application/octet-stream");
			    emailIntent.setType("text/plain");
			    emailIntent.setType("application/java-serialized-object");
			    emailIntent.putParcelableArrayListExtra(
			            Intent.EXTRA_STREAM, uriList);
			    
			    try {
			        context.startActivity(Intent.createChooser(emailIntent,
			                "Send mail..."));
			        Log.d("MyActivity","Finished sending email...");
			    } catch (ActivityNotFoundException ex) {
			        Log.d("MyActivity","There is no email client installed.");
			    }
			  
			    sent = true;
			    
			}

	        
				
		/**
		 * Reads the text file key from the penta folder. Each line is added to LS1, and all lines
		 * are joined without separators as the result, so lines "a" and "b" give "ab"; a missing
		 * or unreadable file gives "".
		 */
		public String  read_from_text_file(Context context,String key){
		    
			String ret = "";

			File rootPath = new File(Environment.getExternalStorageDirectory(), "penta");
			File myFile = new File(rootPath,key);
			try {
				FileInputStream fis = new FileInputStream(myFile);
						
						if ( fis != null ) {
							InputStreamReader inputStreamReader = new InputStreamReader(fis);
							BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
							String receiveString = "";
							StringBuilder stringBuilder = new StringBuilder();
							 
							while ( (receiveString = bufferedReader.readLine()) != null ) {
								stringBuilder.append(receiveString);
								LS1.add(receiveString); 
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

	
		/**
		 * Serializes LS into the private file solutions.ser; failures are only logged.
		 */
		public void save_data() {

			try {
				FileOutputStream os = context.openFileOutput("solutions.ser", Context.MODE_PRIVATE);
				ObjectOutputStream objOut = new ObjectOutputStream(os);
				objOut.writeObject(LS);
				objOut.close();
				os.close();
			} catch (FileNotFoundException e) {
				Log.d("MyActivity", "FileNotFoundException " + e);
			} catch (IOException e) {
				Log.d("MyActivity",
						"Problem loading the file. Does it exists? " + e);
			}

		}

		
        /**
         * Serializes LS into the private file game_solutions.ser. A failure to close, including a
         * stream that was never opened, is ignored.
         */
        public void save_game_solutions() {

			   OutputStream fos = null;
			   try {fos = context.openFileOutput("game_solutions.ser", Context.MODE_PRIVATE);
			       ObjectOutputStream o = new ObjectOutputStream(fos);
			       o.writeObject(LS);  
			       o.close();
			    }
			    catch( IOException e) {        
			        System.err.println(e);
			        }
			    finally {
			        try {
			        fos.close();       }
			        catch( Exception e) { }
			        }

		}

        
   /**
    * Replaces LS with the list in game_solutions.ser. If reading fails, LS keeps its old value,
    * and a close failure is ignored.
    */
   public void read_game_solutions(){

		    InputStream fis = null;
		    
		    try {
		        fis = context.openFileInput("game_solutions.ser");
		        ObjectInputStream o = new ObjectInputStream(fis);
		                   
		        LS = (ArrayList<solution_new>) o.readObject();
		    } 
		    catch (IOException e) {
		        System.err.println(e);
		    }
		    
		    catch( ClassNotFoundException e) {        
		        System.err.println(e);
		        }
		    
            finally {
		        try {
		        fis.close();
		        }
		        catch( Exception e) { }
		        }
		    
		    System.out.println("read solutions , size : "  +  (LS == null ? 0 : LS.size())   );
		    
		    }        

    /**
     * Loads the levels, the solutions and the task list of snr in the background, then builds the
     * learning extras and starts the intro timer on the UI thread.
     */
    public class read_data extends AsyncTask<String, Integer, Data> {
        Context con;
        Data input;
        public read_data(Context context) {
            con=context;
            input=new Data();
        }
        @Override
        protected Data doInBackground(String... params) {

            // Runs on the background thread but writes time0, time1, filename and how_to, which
            // the UI thread also uses.
            time0=SystemClock.uptimeMillis();
            filename = "levels";
            input.Levels = (ArrayList) L.read_ser_data_from_raw(con, filename);
            time1 = SystemClock.uptimeMillis();
            Log.d("MyActivity", "GAME : " + input.Levels.size() + " Level loaded , time : " + (time1 - time0) + " msec ");

            time0 = SystemClock.uptimeMillis();
            filename = "solutions";
            input.LS = (ArrayList) L.read_ser_data_from_raw(con, filename);
            time1 = SystemClock.uptimeMillis();
            Log.d("MyActivity", "GAME : " + input.LS.size() + " Solutions loaded time : "
                    + (time1 - time0) + " msec ");

            if (snr==1) {
                filename = "task_1";
                input.task_1 = (ArrayList) L.read_ser_data_from_raw(con, filename);
                Log.d("MyActivity", "GAME TASK : " + input.task_1.size()
                        + " LEARNING Tasks loaded ");
            }

            if (snr==2){
                how_to=false;
                filename = "task_2";
                input.task_2 = (ArrayList) L.read_ser_data_from_raw(con, filename);
                // Easy tasks come in a new random order on each load.
                Collections.shuffle(input.task_2);
                Log.d("MyActivity", "GAME : " + input.task_2.size() + " EASY Tasks loaded ");
                how_to=false;
            }

            if (snr==3){
                how_to=false;
                filename = "task_3";
                input.task_3= (ArrayList) L.read_ser_data_from_raw(con, filename);
                Log.d("MyActivity", "GAME : " + input.task_3.size() + " MEDIUM Tasks loaded ");
            }

            return input;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            time0=SystemClock.uptimeMillis();
            // readed is cleared so onDraw shows the loading view until the task is ready.
            readed=false;
            if (!how_to){
                G.set_drawing_type(6);
            }
            Log.d("MyActivity", "READ DATA onPreExecute startet, loop : "+loop);
        }

        @Override
        protected void onPostExecute(Data result) {
            super.onPostExecute(result);
            time0=SystemClock.uptimeMillis();
            input=result;
            // The loaded lists replace the view's lists; a list not loaded for this snr is
            // whatever Data holds for it.
            Levels=input.Levels;
            LS = input.LS;
            task_1=input.task_1;
            task_2=input.task_2;
            task_3=input.task_3;
            Log.d("MyActivity", "READ DATA : onPostExecute startet");

            if (snr==1){
                part=11;
                ST.S[25].active=true;

                // Learning adds the generated hex, stone and box levels, whose task numbers index
                // hex_level and box_level, then reorders task_1 and appends one extra level to
                // Levels.
                hex_level=init_hex_level();
                create_stone_tasks();
                box_level=init_box_level();

                Log.d("MyActivity", "prepare shuffle index list : task " + task_1.size());


                ind = new ArrayList<>();
                shuffle_task(1);

                filename = "level_0_4_11";
                LD = (Level_data) L.read_ser_data_from_raw(context, filename);
                Levels.add(LD);
                Log.d("MyActivity", " GAME : LEVELS , size : " + Levels.size());

            }

            if (snr==3){
                shuffle_task(3);

            }

            input.add_stones(ST);
            input.loop=0;

            time1=SystemClock.uptimeMillis();

            // Regular start: timer 2 prepares the task from loop 0.
            if (snr <5 && !how_to) {
                Log.d("MyActivity", "READ DATA finished: start Timer 2 ");
                loop = 0;
                startTimer(2);
            }

            // First run: timer 31 shows the first task preview.
            if (how_to) {
                loop=0;
                Log.d("MyActivity", "how_to : start Timer 31, readed : "+readed);
                startTimer(31);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }

    // loads the level, solution and hard task files one per pass, then starts the variant creation
    public class load_data extends AsyncTask<String, Integer, Data> {
        Context con;
        Data back_input;
        /**
         * Every caller passes the view's input, so back_input and input start as the same Data
         * object.
         */
        public load_data(Context context, Data front_input) {
            con=context;
            back_input=front_input;
        }
        @Override
        protected Data doInBackground(String... params) {
            // Pass n reads file n: levels, solutions, then task_5_1 to task_5_5; the pass counter
            // stops at 7.
            if (back_input.loop == 0) {
                time0=SystemClock.uptimeMillis();
                filename = "levels";
                input.Levels= (ArrayList) L.read_ser_data_from_raw(con,filename);
                time1=SystemClock.uptimeMillis();
                Log.d("MyActivity", "GAME : "+input.Levels.size()+" Level loaded , time : "+(time1-time0)+" msec ");
            }

            if (back_input.loop == 1) {
                time0=SystemClock.uptimeMillis();
                filename = "solutions";
                input.LS = (ArrayList) L.read_ser_data_from_raw(con, filename);
                time1=SystemClock.uptimeMillis();
                Log.d("MyActivity", "GAME : "+input.LS.size()+" Solutions loaded time : "+(time1-time0)+" msec ");
            }

            if (back_input.loop == 2) {
                filename = "task_5_1";
                input.task_5_1 = (ArrayList) L.read_ser_data_from_raw(con, filename);
                Log.d("MyActivity", "GAME : " + "task 5 1 " + input.task_5_1.size());
            }

            if (back_input.loop == 3) {
                filename = "task_5_2";
                input.task_5_2 = (ArrayList) L.read_ser_data_from_raw(con, filename);
                Log.d("MyActivity", "GAME : " + "task 5 2 " + input.task_5_2.size());
            }

            if (back_input.loop == 4) {
                filename = "task_5_3";
                input.task_5_3 = (ArrayList) L.read_ser_data_from_raw(con, filename);
                Log.d("MyActivity", "GAME : " + "task 5 3 " + input.task_5_3.size());
            }

            if (back_input.loop == 5) {
                filename = "task_5_4";
                input.task_5_4 = (ArrayList) L.read_ser_data_from_raw(con, filename);
                Log.d("MyActivity", "GAME : " + "task 5 4 " + input.task_5_4.size());
            }

            if (back_input.loop == 6) {
                filename = "task_5_5";
                input.task_5_5 = (ArrayList) L.read_ser_data_from_raw(con, filename);
                Log.d("MyActivity", "GAME : " + "task 5 5 " +input.task_5_5.size());
            }

            if (back_input.loop < 7){
                back_input.loop++;
            }
            Log.d("MyActivity", " VAR LOOP BACKGROUND FINISH : " + back_input.loop);
            return back_input;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the intro step for the pass about to run.
            ST.intro(input.loop);
            readed=false;
            Log.d("MyActivity", "LOAD DATA onPreExecute , readed : "+readed);
            invalidate();

        }

        @Override
        protected void onPostExecute(Data result){
            super.onPostExecute(result);
            input=result;
            Log.d("MyActivity", "LOAD_DATA POST : loop : "+input.loop);
            // Below 7 another pass is chained, so the seven files load one after another.
            if (input.loop<7){
                ST.intro(input.loop);
                invalidate();
                new load_data(context, input).execute("");
            }
            // After the last pass the lists are taken over and the five hard parts are appended
            // into task_5 in order.
            if (input.loop==7){
                Levels=input.Levels;
                LS = input.LS;
                task_1=input.task_1;
                task_2=input.task_2;
                task_3=input.task_3;
                task_5=input.task_5;
                task_5_1=input.task_5_1;
                task_5_2=input.task_5_2;
                task_5_3=input.task_5_3;
                task_5_4=input.task_5_4;
                task_5_5=input.task_5_5;

                int j=0;

                for (j=0; j<task_5_1.size(); j++){
                    T=task_5_1.get(j);
                    task_5.add(T);
                }

                for (j=0; j<task_5_2.size(); j++){
                    T=task_5_2.get(j);
                    task_5.add(T);
                }

                for (j=0; j<task_5_3.size(); j++){
                    T=task_5_3.get(j);
                    task_5.add(T);
                }

                for (j=0; j<task_5_4.size(); j++){
                    T=task_5_4.get(j);
                    task_5.add(T);
                }

               for (j=0; j<task_5_5.size(); j++){
                   T=task_5_5.get(j);
                   task_5.add(T);
               }

                input.task_5=task_5;
                Log.d("MyActivity", "LOAD DATA RESULT : "+input.task_5.size()+" HARD TASKS LOADED , readed : "+readed);
                input.add_stones(ST);

                input.loop=0;
                Log.d("MyActivity", "LOAD DATA FINISHED : "+" START CREATE VARIANTS");
                // The variant passes start from loop 0 for the current hard task.
                new create_variants(context, input).execute("");
            }
        }

    }

    // builds the exact variants in five passes of seven each, then sets up the task
    public class create_variants extends AsyncTask<String, Integer, Data> {
        /**
         * create_variants runs one background pass per execution, and each finished pass starts
         * the next one until loop 5.
         */
        Context con;
        Data back_input;
        public create_variants(Context context, Data front_input) {
            con=context;
            back_input=front_input;

        }
        @Override
        protected Data doInBackground(String... params) {

            int lnr=0;
            int j0=0;
            int j1=0;

            Log.d("MyActivity"," LOOP BACKGROUND : "+back_input.loop);
            Log.d("MyActivity", "Loading : "+back_input.loading);
            // loading selects the task source: task_5 at tasknr, or the task in input.T.
            if (input.loading){
                lnr=back_input.task_5.get(tasknr).lnr;
            } else {
                lnr=back_input.T.lnr;
            }

            // Pass n builds variants n*7 to n*7 + 6, so the five passes cover 0 to 34; pass 0 also
            // empties the collected list.
            if (input.loop==0) {
                j0=0;
                j1=6;
                back_input.variants.clear();
                back_input.ST.L1.clear();
            }

            if (input.loop==1) {
                j0=7;
                j1=13;
            }
            if (input.loop==2) {
                j0=14;
                j1=20;
            }
            if (input.loop==3) {
                j0=21;
                j1=27;
            }
            if (input.loop==4) {
                j0=28;
                j1=34;
            }

            String str = "old : "+back_input.variants.size();

            for (int jc = j0; jc <= j1; jc++) {
                back_input.ST.new_exact_var(jc);
            }

            Log.d("MyActivity", "Loop : "+input.loop+" back_input.ST.L1.size : "
                    +back_input.ST.L1.size()) ;

            Log.d("MyActivity", "Variants : " + str + " add " + back_input.ST.L1.size());
            // onPreExecute empties ST.L1 before each pass, so when back_input.ST is this view's
            // ST, each pass adds only its own new variants to variants.
            for (int j = 0; j < back_input.ST.L1.size(); j++) {
                back_input.variants.add(back_input.ST.L1.get(j));
            }

            if (back_input.loop<5) {
                back_input.loop++;
            }

            return back_input;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            time0=SystemClock.uptimeMillis();
            // The stones go back and the lists are emptied before the pass runs.
            ST.L1.clear();
            ST.LV.clear();
            ST.back();


            // The first pass also loads the task's level into L, G and ST, on the UI thread.
            if (input.loop==0){
                readed=true;
                Log.d("MyActivity", "CREATE VARIANTS startet, readed : "+readed);
                L.set_drawing_type(input.loop);
                message="LOOP "+  input.loop;
                invalidate();
                Log.d("MyActivity", "CREATE VARIANTS pre execute loop : "+  input.loop);
                int lnr=input.T.lnr;
                if (input.loading) lnr=task_5.get(tasknr).lnr;

                LD=Levels.get(lnr);
                L.getCubes(LD);
                G.getCubes(L.n,L.C);
                ST.getCubes(L.n,L.C,lnr);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(Data result){
            super.onPostExecute(result);
            dat_saving d3;
            input=result;

            ns = 0;
            if (input.loading){
                task_5=input.task_5;}
            time1=SystemClock.uptimeMillis();
            Log.d("MyActivity","onPostExecute loop : "+input.loop+" , variants "+input.variants.size()
                    +" TIME  : "+(time1-time0)+" msec");

            L.set_drawing_type(input.loop);

            if (snr==1){
                part=11;
            } else part=0;

            ST.location(part);

            draw_level=true;
            message="LOOP "+  input.loop;
            invalidate();

            // Passes 1 to 4 are chained from here.
            if (input.loop < 5){
                Log.d("MyActivity", "Create Variants LOOP : "+  input.loop);
                new create_variants(context, input).execute("");
            }

            // After the fifth pass the collected variants become ST.L1, and the task starts like
            // restart does: solution stones plus up to six stones of s0, with the first two
            // variants placed.
            if (input.loop==5){
                draw_level=false;
                // The sound player is released here; play_sound creates a new one when it next
                // plays.
                player.release();
                ST.L1=input.variants;
                Log.d("MyActivity", "Create Variants LOOP 5 : Variants : " + ST.L1.size());
                ST.back();
                int lnr=0;
                int p=0;
                int i=0;

                Log.d("MyActivity","loading : "+input.loading);

                // s0, ns, solu and the stone of solu[js] come from the task, with ns one more than
                // the stored count.
                if (input.loading){
                    lnr=task_5.get(tasknr).lnr;
                    s0=task_5.get(tasknr).set_0;
                    ns=task_5.get(tasknr).ns+1;
                    solu=task_5.get(tasknr).solu;
                    p=task_5.get(tasknr).js;
                    i=solu[p];
                }

                if (!input.loading){
                    lnr=input.T.lnr;
                    s0=input.T.set_0;
                    ns=input.T.ns+1;
                    solu=input.T.solu;
                    p=input.T.js;
                    i=solu[p];
                }

                d3=new dat_saving();

                draw_level=false;
                G.set_drawing_type(6);

                invalidate();

                String vari="";
                for (int w=0; w<ns; w++){
                    vari=vari+ " , "+solu[w];
                }

                String placed="";
                for (int g=0; g<ns; g++){
                    int v = solu[g];
                    d3=ST.L1.get(v);
                    placed=placed+" , "+d3.istone;
                }

                String stones="";
                int j;
                for (j=0; j<29 ; j++){
                    if (s0.contains(j)) {stones=stones+" , "+j;}
                }

                int is=0;

                // Every stone returns to its origin inactive before activation is set again.
                for (i=0; i<29;i++){
                    ST.S[i].origin();
                    ST.S[i].active=false;
                }

                for (j=0; j<ns; j++){
                    d3=ST.L1.get(solu[j]);
                    ST.S[d3.istone].active=true;
                }

                int j0=0;
                // j0 counts the stones of s0 turned on, so at most its first six are; with s0
                // holding 2 and 7, both are.
                for (is=0; is<29; is++){
                    if (j0<6) {
                        if (s0.contains(is)) {
                            ST.S[is].active=true;}}
                    if (s0.contains(is)) j0++;
                }

                // Inactive stones are lowered by 20, below the play area.
                for (is=0; is<29; is++){
                    if (!ST.S[is].active){
                        ST.S[is].move(0,0,-20);}
                }

                for (is=0; is<29;is++){
                    ST.S[is].inside=false;
                    ST.S[is].gew=false;
                }

                // The first two solution variants are placed and marked inside; istone becomes the
                // first one's stone.
                ST.place_variant(solu[0]);
                d3=ST.L1.get(solu[0]);
                ST.inside(d3.istone);
                istone=d3.istone;

                ST.place_variant(solu[1]);
                d3=ST.L1.get(solu[1]);
                ST.inside(d3.istone);

                play=true;
                message="Task " + tasknr;
                // the variants help builds its list afresh for this task, with no stone marked or previewed
                init_variants_done=false; i_old=-1; marked=false;

                // The placed stones lay out the group view for part.
                ST.location(part);

                clicking=false;
                G.C[101].clicking=false;
                go_on=true;
                finished=false;
                // a new task scores in full again (snr 5 does not pass new_start_task, which resets these too)
                score_zero=false; score_halved=false;

                // Below hard the variant bar stays hidden; hard opens it below.
                if (snr<5) {show_var_btn=false;}

                // The first placed stone is unmarked if placing left it marked.
                if (ST.S[istone].gew) {ST.S[istone].unmark();}

                if (snr==5){
                    show_var_btn=true;
                }

                invalidate();
                readed=true;

                Log.d("MyActivity", "CREATE VARIANTS loop 5 finished ");

                // Fresh Data records make the next load start from pass 0 with empty lists.
                back_input=new Data();
                input=new Data();
                time0=SystemClock.uptimeMillis();
                loop=0;
                Log.d("MyActivity","show_group "+show_group
                        +" show_help_panel "+show_help_panel
                        +" show_var_btn "+show_var_btn);
            }
        }
    }
}
