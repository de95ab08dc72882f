package com.example.test;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bravoto.penta.R;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This view holds the game's whole state in fields: help texts, dialogs, bitmaps, timers, and task
 * and level lists. As a View, its drawing and touch handling run on the UI thread, and it also
 * receives callbacks as a SolutionListener.
 */
public class GameView extends View implements SolutionListener {
    static final int READ_BLOCK_SIZE = 100;
    public Thread thread;
    public Cube Cone;
    dat_saving d = new dat_saving();
    Stone_Colors COL;
    int cux, cuy;
    java.util.HashSet countries = new java.util.HashSet();
    String[] solving_status;
    List<Integer> ind;
    int old_n_in;
    Dialog how_to_dialog;
    Dialog instructions_dialog;
    ProgressDialog dialog_2;
    ProgressDialog dialog_3;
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
    String filebody = "", filename = "";
    String solving_time = "";
    String st_last = "";
    Paint mess;
    Paint mess_title;
    Paint shad, border;
    Typeface tf;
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
     * how_to_en and how_to_de hold the same hints in English and German, 17 entries each, in the
     * same order, so one index picks the matching hint in either language. Adding, removing or
     * reordering a hint means changing both arrays together.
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
    public Integer[] instr_img =
            {
                    R.drawable.medium_0,
                    R.drawable.medium_1,
                    R.drawable.medium_2,
                    R.drawable.medium_3
            };
    /**
     * instr_img, instr_en and instr_de hold four entries each; keep the three lengths equal when
     * adding or removing a step.
     */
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
    /**
     * Of the flags declared here, only start, go_on, sound and options_first begin true; all the
     * others begin false.
     */
    boolean start = true;
    boolean play = false;
    boolean draw_level = false;
    boolean draw_shadow = false;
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
    boolean go_on = true;
    boolean sound = true;
    boolean clicking = false;
    boolean draw_cone = false;
    boolean swap = false;
    boolean finished = false;
    boolean options_first = true;
    boolean options_flag = false;
    boolean success = false;
    boolean test = false;
    boolean feedback = false;
    boolean timer_12_finished = false;
    boolean show_group = false;
    boolean new_test = false;
    boolean flat = false;
    boolean show_help_panel = false;
    boolean prepare = false;
    boolean completed = false;
    boolean done = false;
    boolean spot = false;
    boolean pentris = false;
    boolean up = false;
    boolean test_file_dialog = false;
    boolean importing = false;
    boolean game_over = false;
    boolean score_halved = false;
    boolean score_zero = false;
    boolean sending = false;
    boolean sent = false;
    boolean options = false;
    boolean escape = false;
    boolean restart = false;
    /**
     * VIEW_HEIGHT and VIEW_WIDTH stay 0 until assigned; an integer division by either before then
     * throws ArithmeticException.
     */
    int VIEW_HEIGHT = 0;
    boolean show_solution = false;
    boolean show_variants = false;
    boolean init_variants_done = false;
    boolean choosed = false;
    boolean var_btn_clicked = false;
    int VIEW_WIDTH = 0;
    float de;
    double dxx;
    double dxy;
    double dyx;
    double dyy;
    double dzx;
    double dzy;
    int istone = 0;
    /**
     * lstone, tstone and i_old start at -1, below every valid array index; using one of them as an
     * index before it is assigned throws ArrayIndexOutOfBoundsException.
     */
    int lstone = -1;
    int tstone = -1;
    int i_old = -1;
    int n_in = 0;
    int c = 0;
    int c0 = 0;
    Rect G1, G2, G3, G4, G5, G6, G7, G8, G9;
    int cj = 0;
    int min = 0, sec = 0;
    int status = 0;
    int hint = 0;
    int score = 0;
    int x0, y0;
    int dg = 0;
    /**
     * x1 and y1 are boxed Float and start as null; unboxing either in arithmetic or a comparison
     * before it is assigned throws NullPointerException.
     */
    Float x1, y1;
    int spot_loop = 0;
    int sent_loop = 0;
    String time = "";
    String st_task = "";
    String st_solve = "";
    /**
     * st_tasks, st_solved, tasks and solved all have 20 slots, so index 19 is the last valid one
     * and writing to index 20 throws ArrayIndexOutOfBoundsException.
     */
    String[] st_tasks = new String[20];
    String[] st_solved = new String[20];
    /**
     * st_solutions has a fixed 10000 slots and never grows; only indices 0 to 9999 are valid, and
     * slots not yet filled stay null.
     */
    String[] st_solutions = new String[10000];
    String st_time = "";
    String st_score = "";
    P2D Q_spot;
    /**
     * java.util.Timer runs its tasks on its own background thread, not the UI thread, so any
     * change to views made from one of these tasks has to be posted back, for example through
     * handler. A cancelled Timer cannot schedule again, and a TimerTask can be scheduled only
     * once, so starting a timing again needs new Timer and TimerTask instances.
     */
    Timer timer, grouping, timing;
    Timer finishing;
    TimerTask timerTask, finishing_task;
    TimerTask grouping_task, timing_task;
    String data = "";
    public Stones ST;
    public Stone SX;
    public Stone SY;
    public Stone SZ;
    public Cube CB;
    public int mnr = 0;
    public int lnr = 1;
    public Ground_1 G;
    Cube[] CG;
    private static final String TAG = "MyActivity";
    private static final String DNAME = "penta";

    public Level L;
    public Level_data LD;
    public New_Task T;
    public Cube CL;
    int actual = 1;
    public Shadow shadow;
    ProgressDialog dialog_1;
    int snr = 1;
    int levelnr = 1;
    int l_nr = 0;
    int last_level = 1;
    int tasknr = 0;
    int index = 0;
    int ns = 0;
    int la = 0;

    int task_time = 0;
    int delta = 0;
    int de_x = 0, de_y = 0;
    int click = 0;
    int instr = 0;
    int loop = 0;
    int loop12 = 0;
    int loop31 = 0;
    int j_sol = 0;
    int group = 0;
    /**
     * action also starts at -1, outside any array index range.
     */
    int action = -1;
    int gr = 0;
    int loop_12 = 0, loop_13 = 0;
    int ng = 0, vari = 0, nsol = 0;
    public Cube C0;
    public Cube CS;
    P2D P1;
    P2D star;
    P2D end;
    P2D Q;
    P3D P2;
    P3Dint P0;
    P3Dint[] P;
    P3Dint[] P5;
    P3Dint[] P11;
    myUtils utils;
    ArrayList<Integer> L0;
    List<solution_new> LS;
    ArrayList<String> LS1;
    ArrayList<Level_data> Levels;
    ArrayList<Task> task_0, task_1;
    ArrayList<New_Task> task_2;
    ArrayList<New_Task> task_3;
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
    Data input;
    Dialog file_dialog;
    Dialog options_dialog;
    Dialog e_mail_dialog;
    TextView e_mail_title, e_mail_text;
    EditText eText, eText_e, eMessage;
    Button btn_page;
    /**
     * ACTION_SEND_MULTIPLE expects its attachments as a list of Uri values in EXTRA_STREAM rather
     * than a single Uri.
     */
    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);

    /**
     * level_names and image_names have 100 slots each, while level_images and bitmaps have only
     * 13, so a name index above 12 has no matching slot in the image arrays.
     */
    String[] level_names = new String[100];
    String[] image_names = new String[100];
    Bitmap[] level_images = new Bitmap[13];

    ListView lv1;
    ListView file_listView;
    SimpleAdapter adapter;
    int filecount = 0;
    ArrayList<ItemDetails> results;
    ItemDetails item;
    ImageView image;
    ImageView itemImage;

    Intent returnIntent;
    public Context context;

    int edge;
    SharedPreferences settings;
    /**
     * Changes written through editor reach settings only after apply() or commit() is called on
     * it.
     */
    SharedPreferences.Editor editor;
    int jcube, jmax, jmin;
    int mx, my;
    int xe1, xe2, ye1, ye2;
    Bitmap picture;
    Bitmap screenshot;
    long presstime;
    long time0, time1;
    int rot;
    int part = 0;
    int pic = 0;
    /**
     * solu and solu_stones are both 29 long and start filled with zeros.
     */
    int[] solu = new int[29];
    int[] solu_stones = new int[29];
    int[] tasks = new int[20];
    int[] solved = new int[20];
    Random rand = new Random();
    HashSet sol_set = new HashSet<>();
    HashSet set_0 = new HashSet<>();
    HashSet set_1 = new HashSet<>();
    HashSet s0 = new HashSet<>();
    int width = 100;
    int height = 100;
    Bitmap[] bitmaps = new Bitmap[13];
    /**
     * w0 by h0 is 1800 by 600, a 3:1 width-to-height ratio; changing one without the other changes
     * that ratio.
     */
    int w0 = 1800;
    int h0 = 600;
    Handler handler;
    int left, right, dx, dy;
    /**
     * A MediaPlayer keeps native resources until release() is called, and after release it cannot
     * be used again.
     */
    MediaPlayer player;

}
