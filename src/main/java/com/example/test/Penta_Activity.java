/*
 * Main menu that loads saved progress from shared preferences, enables the level buttons that
 * progress allows, and starts the game activities expecting a result. onCreate calls read_status
 * before the buttons are enabled, and read_status maps the stored score to a status level. Each
 * game button click saves a status under "main_status" and passes a "value" extra to the started
 * activity. onActivityResult parses the returned score, works out the status again, saves it, and
 * finishes this activity when the status is below 99. The shared tryParse helper turns text it
 * cannot parse into 0.
 */
package com.example.test;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Debug;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bravoto.penta.R;

import java.text.DecimalFormat;

public class Penta_Activity extends Activity implements View.OnClickListener {

    private static final String TAG = "MyActivity";
    /**
     * Given to every startActivityForResult call here and checked in onActivityResult, so only
     * those results are handled.
     */
    private static final int request_code = 0;
    private static final String DNAME = "penta";
    View game_btn_1;
    View game_btn_2;
    View game_btn_3;
    View game_btn_4;
    View game_btn_5;
    View game_btn_6;
    View game_hard;
    View game_triple;
    View game_extreme;
    View flat_btn;
    View escape_btn;
    View exit_btn;
    String st_stat="";
    String st_score="";
    String st_last = "";
    String filebody="";
    String typ = "";
    Dialog task_dialog;
    TextView task_title;
    TextView task_text;
    int score = 0;
    /**
     * Progress level: values 1 to 5 gate the menu buttons in onCreate, and clicks can also set it
     * to 6 or 7; it starts at 1 when nothing is stored.
     */
    int status = 1;
    int limit = 1;
    int test = 0;
    int mem_size = 0;
    int version = 0;
    int actual = 0;
    /**
     * Picks the dialog language in init_task_dialog: 0 gives German text, any other value gives
     * English.
     */
    int la = 0;
    /**
     * Selects which message init_task_dialog shows: 0 for sharing, 1 for hard tasks, any other
     * value leaves the text empty.
     */
    int page=0;
    boolean check_mem = false;
    private boolean isOnClick;
    private float mDownX;
    private float mDownY;
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    
    /**
     * Distance in pixels a touch may move on either axis before it stops counting as a click in
     * onTouchEvent.
     */
    private final float SCROLL_THRESHOLD = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Runtime runtime = Runtime.getRuntime();

        task_dialog = new Dialog(this);

        game_btn_1 = this.findViewById(R.id.learning);
        game_btn_2 = this.findViewById(R.id.easy);
        game_btn_3 = this.findViewById(R.id.medium);
        game_btn_4 = this.findViewById(R.id.four);
        game_hard = this.findViewById(R.id.hard);
        game_extreme = this.findViewById(R.id.extreme);
        game_triple = this.findViewById(R.id.triple);
        game_btn_6 = this.findViewById(R.id.six);
        flat_btn=this.findViewById(R.id.flat);
        exit_btn=this.findViewById(R.id.exit);

        // Must run before the enabling block below, because the status and score it loads decide
        // which buttons are enabled.
        read_status();

        // Only with test set to 1 do these assignments replace whatever read_status loaded, so
        // status 5 enables every gated button below; test 0 keeps the stored progress.
        if (test == 1) {
            score = 5000;
            status = 5;
        }

        game_btn_1.setOnClickListener(this);
        game_btn_2.setOnClickListener(this);
        game_btn_3.setOnClickListener(this);
        game_btn_4.setOnClickListener(this);
        flat_btn.setOnClickListener(this);
        game_btn_6.setOnClickListener(this);
        game_hard.setOnClickListener(this);
        game_extreme.setOnClickListener(this);
        game_triple.setEnabled(true);
        game_triple.setOnClickListener(this);
        // The four gated buttons are disabled first and then re-enabled by the status checks, so
        // status 3 enables only easy and medium, and status 5 or more enables all four.
        game_btn_2.setEnabled(false);
        game_btn_3.setEnabled(false);
        game_btn_4.setEnabled(false);
        game_hard.setEnabled(false);
        if (status > 1) game_btn_2.setEnabled(true);
        if (status > 2) game_btn_3.setEnabled(true);
        if (status > 3) game_btn_4.setEnabled(true);
        if (status > 4) game_hard.setEnabled(true);

        long mb = 1024 * 1024;
        // maxMemory is in bytes, so dividing by mb gives whole megabytes; for example 268435456
        // bytes gives 256, which is turned into text and parsed back into an int.
        mem_size = Integer.parseInt("" + runtime.maxMemory() / mb);
        exit_btn.setOnClickListener(this);

         }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Masking removes the pointer-index bits, so only the plain action code is compared;
        // extra-finger actions fall to the default case.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = ev.getX();
                mDownY = ev.getY();
                isOnClick = true;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (isOnClick) {
                    Log.i(TAG, "onClick ");
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Logs a long press on every move event that comes more than 500 ms after the
                // finger went down.
                if ((ev.getEventTime() - ev.getDownTime()) > 500) {
                    Log.i(TAG, "long press detected");
                }
                // Moving more than 10 px on either axis clears isOnClick, so the later up or
                // cancel event is not logged as a click.
                if (isOnClick && (Math.abs(mDownX - ev.getX()) > SCROLL_THRESHOLD || Math
                        .abs(mDownY - ev.getY()) > SCROLL_THRESHOLD)) {
                    Log.i(TAG, "movement detected");
                    isOnClick = false;
                }
                break;
            }
            default:
                break;
        }
        // Returning true consumes every touch event, so this activity keeps receiving the rest of
        // each gesture.
        return true;
    }

    @TargetApi(23)
    @Override
    public void onClick(View v) {
        // The saved status and the "value" extra do not always match: hard saves status 2 but
        // sends 5, and extreme and triple save status 5 but send 10. A successful result later
        // overwrites the saved status.
        switch (v.getId()) {
            case R.id.learning:
                Intent i1 = new Intent(this, Game_Activity.class);
                status = 1;
                st_stat = "" + status;
                save_status(st_stat);
                i1.putExtra("value", 1);
                Log.d(TAG, " LEARNING STARTET");
                startActivityForResult(i1, request_code);
                break;
            case R.id.easy:
                Intent i2 = new Intent(this, Game_Activity.class);
                status = 2;
                st_stat = "" + status;
                save_status(st_stat);
                i2.putExtra("value", 2);
                Log.d(TAG, " EASY STARTET");
                startActivityForResult(i2, request_code);
                break;
            case R.id.medium:
                Intent i3 = new Intent(this, Game_Activity.class);
                status = 3;
                st_stat = "" + status;
                save_status(st_stat);
                i3.putExtra("value", 3);
                Log.d(TAG, " MEDIUM STARTET");
                startActivityForResult(i3, request_code);
                break;
            case R.id.four:
                Intent i4 = new Intent(this, Four_Activity.class);
                status = 4;
                st_stat = "" + status;
                save_status(st_stat);
                i4.putExtra("value", 4);
                startActivityForResult(i4, request_code);
                break;
            case R.id.flat:
                Intent i7 = new Intent(this, Flat_Activity.class);
                status = 7;
                st_stat = "" + status;
                save_status(st_stat);
                i7.putExtra("value", 7);
                startActivityForResult(i7, request_code);
                break;
            case R.id.six:
                Intent i6 = new Intent(this, Six_Activity.class);
                status = 6;
                st_stat = "" + status;
                save_status(st_stat);
                i6.putExtra("value", 6);
                startActivityForResult(i6, request_code);
                break;
            case R.id.hard:
                Intent ihard = new Intent(this, Game_Activity.class);
                status = 2;
                st_stat = "" + status;
                save_status(st_stat);
                ihard.putExtra("value", 5);
                startActivityForResult(ihard, request_code);
                break;
            case R.id.extreme:
                Intent iextreme = new Intent(this, Extreme_Activity.class);
                status = 5;
                st_stat = "" + status;
                save_status(st_stat);
                iextreme.putExtra("value", 10);
                startActivityForResult(iextreme, request_code);
                break;
            case R.id.triple:
                Intent itriple = new Intent(this, Triple_Activity.class);
                status = 5;
                st_stat = "" + status;
                save_status(st_stat);
                itriple.putExtra("value", 10);
                startActivityForResult(itriple, request_code);
                break;
            case R.id.exit:
                    finish();
                break;
            default:
                break;
        }
    }


    /**
     * Writes to the private "test_user_26" preferences file, which read_status also reads; commit
     * writes synchronously before the method returns.
     */
    public void save_status(String st_stat) {
        SharedPreferences settings = this.getSharedPreferences("test_user_26", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("main_status", st_stat);
        editor.commit();
    }

    public void read_status() {
        SharedPreferences settings = this.getSharedPreferences("test_user_26", MODE_PRIVATE);
        if (settings != null) {
            Log.d(TAG, "PENTA : settings != null ");
            // When the key is absent this is null and status keeps its current value, which is 1
            // on first start.
            st_stat = settings.getString("main_status", null);
            if (st_stat != null) {
                // This uses Integer.parseInt, not tryParse, so stored text that is not a number
                // throws NumberFormatException here.
                status = Integer.parseInt(st_stat);
                Log.d(TAG, "PENTA Activity , read status : " + status);
            } else {
                Log.d(TAG, "settings.getString() == null ");
            }
            if (settings.getString("score", null) != null) {
                st_score = settings.getString("score", null);
                // tryParse turns a stored score that is not a number into 0.
                score = tryParse(st_score);
                Log.d(TAG, "PENTA : read status : score : " + score);
            } else {
                score = 0;
                st_score = "" + score;
                Log.d(TAG, "settings false read status : score : " + score);
            }

            if (settings.getString("last", null) != null) {
                st_last = settings.getString("last", null);
                actual = tryParse(st_last);
                Log.d(TAG, "PENTA : read status : actual task type: " + actual);
            } else {
                actual = 0;
                st_last = "" + actual;
                Log.d(TAG, "settings false read status : last task type : " + actual);
            }

        } else {
            Log.d(TAG, "read status settings NULL ");
        }

        // Status 11 is kept as it is; otherwise each threshold can overwrite the one before it. A
        // score of 2500 gives 3, a stored status of 5 with a score of 1500 drops to 2, and a score
        // of 1000 or less keeps the stored value.
        if (status != 11) {
            if (score > 1000) status = 2;
            if (score > 2000) status = 3;
            if (score > 3000) status = 4;
            if (score > 10000) status = 5;
        }
    }


@Override
protected void onDestroy() {
    Log.d(TAG, "PENTA  Activity Destroying...");
    super.onDestroy();
}

@Override
protected void onPause() {
    Log.d(TAG, "PENTA Activity paused...");
    super.onPause();
}

@Override
protected void onStop() {
    Log.d(TAG, "PENTA Activity Stopping. TYP : " + typ);
    super.onStop();
}


@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Log.d(TAG, "BACK IN PENTA-ACTIVITY ");

    // Only successful results from activities started here are handled; data is read without a
    // null check.
    if (requestCode == request_code) {
        if (resultCode == Activity.RESULT_OK) {
            typ = data.getStringExtra("typ");
            Log.d(TAG, "Returned to PENTA-ACTIVITY : " + typ);
            // A missing or non-numeric "result" extra gives a score of 0 through tryParse.
            st_score = data.getStringExtra("result");
            score = tryParse(st_score);
            // These are the same thresholds as in read_status but without the exception for status
            // 11; for example "3500" gives status 4.
            if (score > 1000) status = 2;
            if (score > 2000) status = 3;
            if (score > 3000) status = 4;
            if (score > 10000) status = 5;
            Log.d(TAG, "MAIN Activity status : " + status + " score : " + st_score);

            if (status == 99) {
                Log.d(TAG, "FEEDBACK FINISHED , MAIN ACTIVITY STARTET");
            }
            st_stat = "" + status;
            save_status(st_stat);
            // After saving, this activity finishes whenever the status is below 99.
            if (status < 99) finish();
        }
    }
}

/**
 * Integer.parseInt throws NumberFormatException for null as well as for malformed text, so "12a"
 * or null both return 0.
 */
public static Integer tryParse(String text) {
    Integer i = 0;
    try {
        i = Integer.parseInt(text);
    } catch (NumberFormatException e) {
        //Default value on Exception;
        i = 0;
    }
    return i;
}

/**
 * Native heap sizes are divided as doubles and keep fractions, while the Java heap values below
 * use integer division first, so they always print with .00; for example 5500000 bytes prints as
 * 5.00. DecimalFormat uses the default locale's separators.
 */
public String logHeap() {
    Double allocated = new Double(Debug.getNativeHeapAllocatedSize()) / new Double((1048576));
    Double available = new Double(Debug.getNativeHeapSize()) / 1048576.0;
    Double free = new Double(Debug.getNativeHeapFreeSize()) / 1048576.0;

    DecimalFormat df = new DecimalFormat();
    df.setMaximumFractionDigits(2);
    df.setMinimumFractionDigits(2);

    Log.d(TAG, "MAIN ACTIVITY native: allocated: " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free)");
    Log.d(TAG, "MAIN ACTIVITY memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory() / 1048576)) + "MB of " + df.format(new Double(Runtime.getRuntime().maxMemory() / 1048576)) + "MB (" + df.format(new Double(Runtime.getRuntime().freeMemory() / 1048576)) + "MB free)");
    return ("used " + df.format(new Double(Runtime.getRuntime().totalMemory() / 1048576)) + " of " + df.format(new Double(Runtime.getRuntime().maxMemory() / 1048576)) + " MB");
}

/**
 * Reports whether this process or its caller holds WRITE_EXTERNAL_STORAGE.
 */
private boolean checkWriteExternalPermission()
    {
        String permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        int res = checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }


/**
 * Fills the dialog with a title and message chosen by page and la, and wires the confirm button to
 * dismiss it; the dialog is not shown here.
 */
public void init_task_dialog() {
    String text_en = "";
    String text_de = "";

    if (page == 0) {
        text_en = "To share your task,\n you need a score > 1000 ! ";
        text_de = "Zum Verteilen von Aufgaben ist ein \nScore > 1000 Punkte notwendig!";
    }
    if (page == 1) {
        text_en = "Hard tasks include scoring. \n To be really prepared, \n you need a score > 10000, \n to avoid the end of the game  ! ";
        text_de = "Diese Aufgaben zu erreichen, \n ist das Ziel des Spiels.\n Dazu brauchst Du 10.000 Punkte!";
    }
    // Window features must be requested before content is set on the dialog, so this call has to
    // stay ahead of setContentView.
    task_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    task_dialog.setContentView(R.layout.task_dialog);
    task_title = (TextView) task_dialog.findViewById(R.id.task_title);
    if (la == 0) task_title.setText("ZUGANG BEGRENZT");
    else task_title.setText("ACCESS RESTRICTED");
    task_text = (TextView) task_dialog.findViewById(R.id.task_text);
    if (la == 0) task_text.setText(text_de);
    else task_text.setText(text_en);
    View confirm_btn = task_dialog.findViewById(R.id.confirm_btn);
    confirm_btn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            task_dialog.dismiss();
        }
    });
}

}
