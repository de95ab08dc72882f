package com.example.test;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravoto.penta.R;
import java.util.ArrayList;

/**
 * Game board view. It routes touches to the stones, their shadow, the ground and the on-screen
 * buttons, and builds the help, instruction and task dialogs.
 */
public class GameView extends View implements SolutionListener {
    String message = "";
    String message_2 = "";
    /**
     * Language switch used by every text lookup: 0 picks the German strings, any other value the
     * English ones.
     */
    int la = 0;

    boolean draw_level = false;
    boolean draw_shadow = false;
    boolean show_var_btn = false;
    boolean drag = false;
    boolean marked = false;
    boolean button = false;
    boolean clicking = false;
    boolean swap = false;
    boolean show_group = false;
    boolean show_help_panel = false;
    boolean spot = false;
    boolean up = false;
    boolean game_over = false;
    boolean options = false;
    boolean escape = false;
    boolean init_variants_done = false;

    /**
     * Index into ST.S of the selected stone, or -1 when none is selected. Callers check the range
     * 0..28 before indexing.
     */
    int istone = 0;
    int n_in = 0;

    int c = 0;
    int spot_loop = 0;
    int snr = 1;
    int click = 0;
    int instr = 0;

    int jcube;
    int loop = 0;
    int rot;
    int group = 0;
    int action = -1;
    /**
     * Group filter passed to ST. It is 0 for all stones, 11 to 16 for the group buttons G1 to G6.
     */
    int part = 0;

    public Stones ST;
    public Ground_1 G;
    public Stone SZ;
    P2D Q_spot;
    int cux, cuy;
    P3Dint P0;
    P3Dint[] P;
    public Shadow shadow;
    ArrayList<Integer> L0;
    dat_saving d = new dat_saving();

    public Context context;
    int width = 100;

    public Integer[] instr_img = {R.drawable.medium_0, R.drawable.medium_1, R.drawable.medium_2,
            R.drawable.medium_3};

    Bitmap red_tetra_i, red_tetra_l_flat, red_tetra_l_3d, red_tetra_t, red_tetra_z, red_tetra_3d;
    Bitmap yellow_tetra_i, yellow_tetra_l, yellow_tetra_t, yellow_tetra_z, yellow_tetra_3d;
    Bitmap tetra_i, tetra_l_flat, tetra_l_3d, tetra_t, tetra_z, tetra_3d;
    Rect G1, G2, G3, G4, G5, G6, G7, G8, G9;

    TextView text, task_title, task_text;
    ImageView image;
    Dialog instructions_dialog, how_to_dialog, task_dialog, options_dialog;

    public void init_how_to_dialog() {
        Log.d("MyActivity", "How_to Dialog init startet, click : " + click);
        // requestWindowFeature must come before setContentView, or Android throws. This is why
        // startTouch builds a new Dialog each time before calling this method.
        how_to_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        how_to_dialog.setContentView(R.layout.how_to_dialog);
        text = (TextView) how_to_dialog.findViewById(R.id.textDialog);
        if (la == 0)
            text.setText(how_to_de[click]);
        else text.setText(how_to_en[click]);
        image = (ImageView) how_to_dialog.findViewById(R.id.imageDialog);
        image.setImageResource(how_to_img[click]);
        // The listeners use the shared fields text and image at click time. Whichever dialog was
        // initialised last is the one they update.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("MyActivity", "How_to clicked up : " + click + " of " + how_to_img.length);
                // A forward tap moves on only while click is below length - 2, so the highest page
                // index shown is length - 2. The next tap resets click to 0 and closes the dialog,
                // so it reopens at the first page.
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
                // A backward tap stops at page 0 and never goes negative.
                if (click > 0) click--;
                Log.d("MyActivity", "How_to clicked down : " + click + " of " + how_to_img.length);
                image.setImageResource(how_to_img[click]);
                if (la == 0)
                    text.setText(how_to_de[click]);
                else text.setText(how_to_en[click]);

            }
        });
    }

    public void init_instructions_dialog() {
        // Each opening starts at the first page, whatever page the last viewing ended on.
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
                // Forward taps run through every entry of instr_img, 0 to 3 for the four images. A
                // tap on the last page closes the dialog.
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

    public void init_task_dialog() {
        String text_en = "";
        String text_de = "";
        // Only chapters 1 to 3 set a recommendation. For any other snr both texts keep their
        // initial values.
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

    public void startTouch(int x, int y) {
        P3Dint P0 = new P3Dint();
        new P2D();

        // The flags are cleared first so each touch classifies itself. ST.touched is reset before
        // ST.handleActionDown can set it for this touch.
        button = false;
        options = false;
        ST.touched = false;

        create_time_message();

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
        // G6 counts as a button only in chapter 1 with the help panel hidden. There it also
        // switches the lower row into group-selection mode.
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
        // While the help panel is shown, every touch is a button touch, so no stone can be picked
        // up underneath it.
        if (show_help_panel) {
            button = true;
        }

        if (!button) {
            rot = 0;
            // The returned point packs the hit as x = stone index, y = cube index and z =
            // rotation. These are only read when ST.touched was set.
            P0 = ST.handleActionDown(part, x, y);
            if (ST.touched) {
                rot = P0.z;
                jcube = P0.y;
                istone = P0.x;
                shadow.init(ST.S[istone], draw_shadow);
            }
            // A nonzero x from the shadow hit test means the shadow was grabbed. moveTouch then
            // drags the stone through its shadow.
            if (shadow.handleActionDown(x, y).x != 0) {
                shadow.activ = true;
            }
            // Ground actions are only checked when no stone was hit and the game is still running.
            // Each recognised action marks the touch as a button touch.
            if (!ST.touched && !game_over) {
                action = G.handleActionDown(x, y);
                Log.d("MyActivity", "G.handleActionDown , action : " + action);
                message_2 = "";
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
        // The spot marker is restarted at every touch point, button or not.
        spot = true;
        spot_loop = 0;
        Q_spot.x = x;
        Q_spot.y = y;
        Log.d("MyActivity", "startTouch finished , button " + button + " draw_level : " + draw_level);
    }

    public void moveTouch(int x, int y) {
        P3Dint P = new P3Dint();
        cux = x;
        cuy = y;
        if (!button) {
            // The range check keeps istone = -1 (no selection) from indexing ST.S.
            if (istone > -1 && istone < 29 && ST.S[istone].touched) {
                drag = ST.handleActionMove(istone, x, y);
                // The shadow is deactivated while the stone itself is dragged, so the shadow block
                // below does not move the stone a second time in the same event.
                shadow.activ = false;
                if (ST.error) ST.error = false;
                ST.inside(istone);
                if (ST.S[istone].dragged) drag = true;
                shadow.init(ST.S[istone], draw_shadow);
                draw_shadow = true;
            }

            if (istone > -1 && istone < 29 && shadow.activ) {
                P = shadow.handleActionMove(x, y);
                // A zero x and y step from the shadow means the finger has not crossed a cell yet.
                // In that case nothing moves.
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

    public void upTouch(int x, int y) {
        boolean turnable;
        boolean help_panel_clicked = false;
        int typ = 0;
        draw_level = false;
        G.handleActionUp(x, y);
        create_time_message();

        // All group icons are reset to red on every release. Only the group hit below is swapped
        // to its yellow version.
        tetra_i = red_tetra_i;
        tetra_l_flat = red_tetra_l_flat;
        tetra_l_3d = red_tetra_l_3d;
        tetra_t = red_tetra_t;
        tetra_z = red_tetra_z;
        tetra_3d = red_tetra_3d;

        if (show_group && !show_help_panel && !show_var_btn) {
            // Group mode spreads six buttons 6/36 of the width apart. For width = 360 the left
            // edges are centre minus half an icon, with centres at 20, 80, 140, 200, 260 and 320.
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
        // The yellow 3D-L icon stays only while part is 13. Any other part restores red and
        // restarts loop.
        if (part == 13)
            tetra_l_3d = yellow_tetra_l;
        else {
            tetra_l_3d = red_tetra_l_3d;
            loop = 0;
        }
        if (!show_group && show_help_panel && !show_var_btn) {
            help_panel_clicked = help_panel_click(istone, x, y);
        }
        if (!show_group && !show_help_panel && !show_var_btn && !help_panel_clicked) {
            // In normal mode the buttons sit 4/36 of the width apart. For width = 360 the centres
            // are at 20, 60, 100, 140, 180 and 220.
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

                // G2 to G5 step the stone by -x, -y, +y and +x. The shadow is rebuilt after each
                // step so it follows the stone.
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

                // After a move button (not G1), a stone that checked_move did not report as raised
                // and that floats is lowered one level at a time. This stops once in_air is false.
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
                    // The previous count is saved before recounting. This lets a drop in the count
                    // be told apart from an unfinished or a full board.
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
                                // In chapter 1 the filter returns to the group of the stone just
                                // taken out. The stone is then deselected.
                                if (snr == 1) part = ST.group[istone];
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
                // G7 to G9 turn the selected stone about axes 1, 2 and 3. The result of
                // checked_turn is not used further.
                if (G7.contains(x, y)) {
                    button = true;
                    turnable = ST.checked_turn(istone, 1);
                    shadow.init(ST.S[istone], draw_shadow);
                }
                if (G8.contains(x, y)) {
                    button = true;
                    turnable = ST.checked_turn(istone, 2);
                    shadow.init(ST.S[istone], draw_shadow);
                }
                if (G9.contains(x, y)) {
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
        // In variant mode G7, G8 and G9 map to variant actions 1, 2 and 0.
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

        // swap is kept when a marked stone was handled, or when the ground reports 101 on release.
        // Every other release clears it. The ground's up handler is called a second time here for
        // that check.
        if ((button || ST.touched) && marked) ;
        else {
            if (G.handleActionUp(x, y) == 101) ;
            else swap = false;
        }

        // Only releases that hit no button, and happen while clicking is false, reach
        // new_up_touch.
        if (!button && !clicking) new_up_touch(x, y);
        if (!escape) update_level_cubes();
        invalidate();
    }

    public void init_variants() {
        Log.d("MyActivity", " init variants startet , marked : " + marked);
        // With no stone marked, variants are computed for the whole board. With a marked stone
        // outside the box, they are computed for that stone only.
        if (!marked) {
            n_in = ST.count_placed_stones(0);
            Solver S = new Solver(29, ST.n, ST, true);
            ST.LV = S.get_var();
            S.finalize();
            L0.clear();
            if (ST.LV.size() > 0) {
                check_variants();
            }
            // c starts at -1, so the counter reads "var 0 of N" until the first step.
            c = -1;
            show_var_btn = true;
            message = "var " + (c + 1) + " of " + L0.size();
            invalidate();
        }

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
        invalidate();
        // This is set on every call, including when no variant was found or neither path ran.
        init_variants_done = true;
    }

}
