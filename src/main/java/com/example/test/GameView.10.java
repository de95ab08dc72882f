package com.example.test;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;


public class GameView extends View implements SolutionListener{
    public Stones ST;
    public Ground_1 G;
    public Level L;
    public Level_data LD;

    public New_Task T;

    public Context context;

    dat_saving d=new dat_saving();

    long time0;
    long time1;

    String message="";
    String filename="";
    String st="";

    boolean play=false;
    boolean draw_level=false;

    int istone=0;

    public int lnr=1;
    boolean show_var_btn=false;

    int snr= 1;
    int l_nr=0;
    int tasknr=0;
    int ns = 0;
    int loop=0;
    int vari=0;
    int part=0;
    boolean readed=false;
    boolean how_to=false;

    HashSet set_0=new HashSet();
    HashSet s0=new HashSet();

    boolean go_on=true;

    boolean clicking=false;
    boolean finished=false;
    boolean show_group=false;

   List<Integer> ind;


    boolean show_help_panel=false;

    int[] solu=new int[29];

    MediaPlayer player;

    List<solution_new> LS;
    ArrayList<Level_data> Levels;

    ArrayList<Task> task_1;
    ArrayList<New_Task> task_2;
    ArrayList<New_Task> task_3;
    ArrayList<New_Task> task_5;

    ArrayList<New_Task> task_5_1;
    ArrayList<New_Task> task_5_2;
    ArrayList<New_Task> task_5_3;
    ArrayList<New_Task> task_5_4;
    ArrayList<New_Task> task_5_5;

    ArrayList hex_level;
    ArrayList box_level;

    Data input;

    /**
     * Loads levels, solutions and the task file picked by snr in one pass, then sets up the chosen
     * mode and starts a timer.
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

            // Only one of task_1, task_2 or task_3 is read, chosen by snr; the other task fields
            // stay as the new Data left them.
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
                // The easy tasks are shuffled once per load, so their order changes on every
                // start.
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
            readed=false;
            // The how-to path keeps the current ground drawing; otherwise drawing type 6 is shown
            // while loading.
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
            Levels=input.Levels;
            LS = input.LS;
            task_1=input.task_1;
            task_2=input.task_2;
            task_3=input.task_3;
            Log.d("MyActivity", "READ DATA : onPostExecute startet");

            if (snr==1){
                part=11;
                ST.S[25].active=true;

                // For snr 1 the hex level, the stone tasks and the box level are built in this
                // order before the task index list is shuffled.
                hex_level=init_hex_level();
                create_stone_tasks();
                box_level=init_box_level();

                Log.d("MyActivity", "prepare shuffle index list : task " + task_1.size());


                ind = new ArrayList<>();
                shuffle_task(1);

                // This extra level is appended after the loaded ones, so it sits at index
                // Levels.size()-1 once added.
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

            // The two conditions never hold together, so exactly one timer starts unless snr is 5
            // or more without how_to.
            if (snr <5 && !how_to) {
                Log.d("MyActivity", "READ DATA finished: start Timer 2 ");
                loop = 0;
                startTimer(2);
            }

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
        public load_data(Context context, Data front_input) {
            con=context;
            back_input=front_input;
        }
        @Override
        protected Data doInBackground(String... params) {
            // Each pass reads one file chosen by loop (0 levels, 1 solutions, 2 to 6 the five hard
            // task parts), so the files load in this fixed order.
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

            // The counter stops at 7, the value that makes onPostExecute finish instead of
            // chaining another pass.
            if (back_input.loop < 7){
                back_input.loop++;
            }
            Log.d("MyActivity", " VAR LOOP BACKGROUND FINISH : " + back_input.loop);
            return back_input;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the intro step for the current pass before the background read starts.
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
            // Chains a fresh task for the next file, since an AsyncTask runs only once; input is
            // passed on, so every later pass works on the same Data.
            if (input.loop<7){
                ST.intro(input.loop);
                invalidate();
                new load_data(context, input).execute("");
            }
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

                // The parts are appended in order 1 to 5, so tasknr indexes this combined list and
                // reordering these loops changes which task a number picks.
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

                // Resets the counter so create_variants starts at its first pass.
                input.loop=0;
                Log.d("MyActivity", "LOAD DATA FINISHED : "+" START CREATE VARIANTS");
                new create_variants(context, input).execute("");
            }
        }

    }

    // builds the exact variants in five passes of seven each, then sets up the task
    public class create_variants extends AsyncTask<String, Integer, Data> {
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
            if (input.loading){
                lnr=back_input.task_5.get(tasknr).lnr;
            } else {
                lnr=back_input.T.lnr;
            }

            // Each pass builds seven variant indices: loop 0 covers 0 to 6, loop 2 covers 14 to
            // 20, loop 4 covers 28 to 34, so five passes give 35.
            if (input.loop==0) {
                j0=0;
                j1=6;
                // The accumulated variants and ST.L1 are emptied only on the first pass; later
                // passes add to the variant list.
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
            // ST.L1 holds only this pass's results, since it is cleared in onPreExecute, so they
            // are copied into variants to collect all passes.
            for (int j = 0; j < back_input.ST.L1.size(); j++) {
                back_input.variants.add(back_input.ST.L1.get(j));
            }

            // Stops at 5, the value onPostExecute treats as the last pass.
            if (back_input.loop<5) {
                back_input.loop++;
            }

            return back_input;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            time0=SystemClock.uptimeMillis();
            ST.L1.clear();
            ST.LV.clear();
            ST.back();


            // On the first pass only, the task's level is loaded into L, G and ST, so the variants
            // are built against its cubes.
            if (input.loop==0){
                readed=true;
                Log.d("MyActivity", "CREATE VARIANTS startet, readed : "+readed);
                L.set_drawing_type(input.loop);
                message="LOOP "+  input.loop;
                invalidate();
                Log.d("MyActivity", "CREATE VARIANTS pre execute loop : "+  input.loop);
                int lnr=task_5.get(tasknr).lnr;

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

            // Chains the next pass, since each AsyncTask instance executes only once.
            if (input.loop < 5){
                Log.d("MyActivity", "Create Variants LOOP : "+  input.loop);
                new create_variants(context, input).execute("");
            }

            if (input.loop==5){
                draw_level=false;
                // The media player is released here and cannot be played again without creating a
                // new one.
                player.release();
                // ST.L1 now holds the variants of all five passes, so the indices in solu refer to
                // this combined list.
                ST.L1=input.variants;
                Log.d("MyActivity", "Create Variants LOOP 5 : Variants : " + ST.L1.size());
                ST.back();
                int lnr=0;
                int p=0;
                int i=0;

                Log.d("MyActivity","loading : "+input.loading);

                if (input.loading){
                    lnr=task_5.get(tasknr).lnr;
                    s0=task_5.get(tasknr).set_0;
                    // ns is the stored count plus one; solu must hold at least ns entries, because
                    // the loops below read solu[0] to solu[ns-1].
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

                // Every one of the 29 stones is reset to its origin and made inactive before the
                // task's stones are turned on again.
                for (i=0; i<29;i++){
                    ST.S[i].origin();
                    ST.S[i].active=false;
                }

                // Stones used by the first ns solution variants are activated.
                for (j=0; j<ns; j++){
                    d3=ST.L1.get(solu[j]);
                    ST.S[d3.istone].active=true;
                }

                int j0=0;
                // j0 grows on every index, so only stones 0 to 5 can be activated here; with s0
                // holding 2 and 7, only stone 2 is turned on.
                for (is=0; is<29; is++){
                    if (j0<6) {
                        if (s0.contains(is)) {
                            ST.S[is].active=true;}}
                    j0++;
                }

                // Inactive stones are shifted by -20 on the third axis from their origin, moving
                // them away from the playing stones.
                for (is=0; is<29; is++){
                    if (!ST.S[is].active){
                        ST.S[is].move(0,0,-20);}
                }

                // Inside and marked flags are cleared before the first two variants are placed, so
                // only those placements set them.
                for (is=0; is<29;is++){
                    ST.S[is].inside=false;
                    ST.S[is].gew=false;
                }

                // The first two solution variants are always placed as the starting position, so
                // solu needs at least two entries; istone keeps the first one's stone.
                ST.place_variant(solu[0]);
                d3=ST.L1.get(solu[0]);
                ST.inside(d3.istone);
                istone=d3.istone;

                ST.place_variant(solu[1]);
                d3=ST.L1.get(solu[1]);
                ST.inside(d3.istone);

                play=true;
                message="Task " + tasknr;

                ST.location(part);

                clicking=false;
                G.C[101].clicking=false;
                go_on=true;
                finished=false;

                // The variant button stays hidden for snr below 5 and is shown only for snr 5.
                if (snr<5) {show_var_btn=false;}

                // Clears the mark on the first placed stone if placing it set one.
                if (ST.S[istone].gew) {ST.S[istone].unmark();}

                if (snr==5){
                    show_var_btn=true;
                }

                invalidate();
                readed=true;

                Log.d("MyActivity", "CREATE VARIANTS loop 5 finished ");

                // Fresh Data objects let the next load start from loop 0 with empty lists.
                back_input=new Data();
                input=new Data();
                time0=SystemClock.uptimeMillis();
                loop=0;
                Runtime.getRuntime();
                Log.d("MyActivity","show_group "+show_group
                        +" show_help_panel "+show_help_panel
                        +" show_var_btn "+show_var_btn);
            }
        }
    }


}
