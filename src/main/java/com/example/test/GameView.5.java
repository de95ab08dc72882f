package com.example.test;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GameView extends View implements SolutionListener {

    List<Integer> ind;
    int jmax;
    int jmin;
    Bitmap picture;
    Bitmap screenshot;
    long time0;
    String st = "";
    boolean check = false;
    boolean found = false;
    boolean flag = false;
    int istone = 0;
    public int lnr = 1;
    int snr = 1;
    int levelnr = 1;
    int l_nr = 0;
    int tasknr = 0;
    int index = 0;
    int click = 0;
    int nsol = 0;
    int[] solu = new int[29];
    dat_saving d = new dat_saving();
    HashSet sol_set = new HashSet<>();
    HashSet set_0 = new HashSet<>();
    HashSet s0 = new HashSet<>();
    int width = 100;
    int height = 100;
    public Context context;
    public Stones ST;
    public Level L;
    public Level_data LD;
    myUtils utils;
    ArrayList<Integer> L0;
    List<solution_new> LS;
    ArrayList<Level_data> Levels;
    ArrayList<Task> task_0;
    ArrayList<Task> task_1;
    ArrayList<New_Task> task_3;
    ArrayList<New_Task> task_5;

    /**
     * Only typ 1 does anything. task_1 is copied, cleared and rebuilt in the order given by
     * utils.in.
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
            ind.clear();
            for (j=0; j < utils.in.length;j++) {
             ind.add(utils.in[j]);
            }
            Log.d("MyActivity", " Shuffle Task_1 in.length : " + utils.in.length);
            Log.d("MyActivity", " Shuffle Task_1 ind.size(): " + ind.size());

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
            // Entries are taken in a fixed order: index 0 first, then 1, then 42, each once per
            // time it occurs in ind.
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

            // After the entries at indices 0, 1 and 42, the remaining entries follow in the order
            // of ind. Every value in ind must be below task.size(), and a repeated value adds its
            // task twice.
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

    public void create_stone_tasks(){
        // 999 is stored as the line number of every stone task.
        int kl=999;
        // Rows 0 to 11 are scanned from column 8, and rows 12 to 28 from column 4. Each entry
        // equal to 1 becomes a task.
        for (int is = 0; is < 12; is ++){
           for ( int ks = 8; ks < 24; ks++) {
               if (utils.ve[is][ks] == 1) {
                   task_0.add(new Task(2, kl, is, ks));
               }
           }
        }
        for (int is = 12; is < 29; is ++){
            for (int ks = 4; ks < 24; ks++) {
                if (utils.ve[is][ks] == 1) {
                    task_0.add(new Task(2, kl, is, ks));
                }
            }
        }
        // task_0 is not cleared here, so a second call copies the earlier entries into task_1
        // again.
        for (int j= 0; j < task_0.size(); j++) {
             l_nr = task_0.get(j).lnr;
             int is   = task_0.get(j).snr;
             int ks = task_0.get(j).sol;
             task_1.add(new Task(2, l_nr, is, ks));
            }
        Log.d("MyActivity", "   create stone task 1 finished : " + task_1.size() + " tasks");
    }

    public int tasknr(){
        // index is a position in ind, so it must be below ind.size().
        tasknr = ind.get(index);
        return tasknr;
    }

    public void create_task(int j){
      int sn = 0;
      LD = Levels.get(j);
      L.getCubes(LD);
      ST.getCubes(L.n, L.C,j);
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

       // Each level j owns the inclusive range jmin..jmax of entries in LS; for example, level 5
       // covers solutions 22 to 27, six entries. For j outside 0..48, jmin and jmax keep their
       // previous values and sn stays 0, so no task is added.
       for (int j1 = jmin; j1 <= jmax; j1++){
            solu = LS.get(j1).solu;
            if (sn == 2){
                int jv0 = solu[0];
                d = ST.L1.get(jv0);
                istone = d.istone;
                st = "Level "+j+" solution "+j1+"  stones to place "+istone;
                int jv1 = solu[1];
                d = ST.L1.get(jv1);
                int kstone = d.istone;
                // This local flag hides the field flag; only the branch below reads it.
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
                // When neither placed stone is 5, both orders get a task: one for solu[0] and one
                // for solu[1].
                if (!flag){
                    task_1.add( new Task(0,lnr,0,j1));
                    task_1.add( new Task(0,lnr,1,j1));
                }
            } // end level 2 stones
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
                // Task stone numbers 30, 31 and 32 stand for solu[2], solu[1] and solu[0]. Each
                // task is added only when the stone of that variant is not 5.
                if (d.istone != 5) task_1.add(new Task(0,lnr,30,j1));
                if (jstone != 5) task_1.add(new Task(0,lnr,31,j1));
                if (istone != 5) task_1.add(new Task(0,lnr,32,j1));
            } // end level  3 stones

       } // end loop j1

    } // end create task

public void new_create_task(int js, int lnr){

    dat_saving datSavingi = new dat_saving();
    dat_saving datSavingj = new dat_saving();
    dat_saving datSavingk = new dat_saving();

    LD = Levels.get(lnr);
    L.getCubes(LD);
    ST.getCubes(L.n, L.C,lnr);
    ST.exact_var(0);
    search_all();
    int nsol;

    if (LS.size() > 0){

        // At most the first 300 solutions become tasks.
        if ( LS.size() > 300){ nsol = 300; } else {nsol = LS.size();}
        for (int jv = 0; jv < nsol; jv++){
            set_0.clear();
            int[] solu_j = LS.get(jv).solu;
            int vj = solu_j[0];
            String placed = "";
            // Collects the stones of variants solu_j[0] through solu_j[js]. With js = 1, that
            // means two variants.
            for ( int m = 0; m <= js; m++) {
                int vi = solu_j[m];
                dat_saving dj = ST.L1.get(vi); set_0.add(dj.istone);
                placed = placed +","+ dj.istone;
            }
            st = "";
            st = "Sol " +jv+  " var " + vj+  " stones " + placed;
            // Every other solution with the same first variant adds the stones of its first js+1
            // variants to set_0. The set therefore holds the stones of all solutions sharing that
            // first variant.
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
            // set_0 is cleared and refilled for every jv, and the same set object is passed to
            // each New_Task.
            task_3.add(new New_Task(0,lnr,js,0,solu_j,set_0));
        }  // next solution jv
    } // generate task_3
}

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
    // Each first variant from solver0 is fixed in turn, and solver1 lists the second variants that
    // can follow it.
    for ( int j0 = 0; j0 < variant0.size(); j0++){
        jsv = variant0.get(j0); solu[0] = jsv;
        Solver solver1 = new Solver(ST.count,ST.n,ST,true);
        solver1.setSolution(solu[0]); variant1 = solver1.get_var(); solver1.finalize();
        if (variant1.size() > 0 ){
            for (int k0 = 0; k0 < variant1.size(); k0++){
                jsv = variant1.get(k0); solu[1] = jsv;
                // test hard task
                ST.back(); check = true; Solver solver2 = new Solver(ST.count,ST.n,ST,false);
                solver2.addSolutionListener(this);
                jsv = solu[0]; solver2.setSolution(jsv);
                jsv = solu[1]; solver2.setSolution(jsv);
                found = false;
                // All 29 gew flags are cleared so the next solve starts from an unmarked stone
                // set.
                for (int is = 0; is < 29; is++) ST.S[is].gew = false;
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
    // Afterwards, solu holds the solution of the last task in the list. If the list is empty, solu
    // keeps the last pair tried.
    for (int j = 0; j < temp_Task_5.size(); j++){
     New_Task task = temp_Task_5.get(j);
     for (int i = 0; i < 29; i++) solu[i] = task.solu[i];
    }

return temp_Task_5;
}

public void create_hard_task(int js, ArrayList<New_Task> temp_Task_5){
New_Task temp_Task6 = new New_Task(snr,levelnr,0,0,solu,set_0);
int[] solu_j = new int[29]; int z = 0;
for (int j = 0; j < temp_Task_5.size(); j++) {
    // Each pair is replayed on a reset board: its two variants are placed and all 29 stones are
    // marked before searching.
    ST.back();
    New_Task task = temp_Task_5.get(j);
    for (int i = 0; i < 29; i++) solu_j[i] = task.solu[i];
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
         // z is not reset between pairs, so only every 30th solution over all pairs is kept. For
         // example, if the first pair yields 45 solutions, indices 0 and 30 are kept, z ends at
         // 15, and the next pair's first kept solution is its index 15.
         z = z + 1; if (z == 30){ z=0;}
    } // end search sol_j for Task_5
} // next task j
}

    /**
     * The object is written into app-private storage under the given name. If it cannot be
     * serialized, the IOException is only logged.
     */
    public static void save_level(Context context, String mJsonResponse, Object object) {
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(mJsonResponse, Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(object);
            os.close();
            fos.close();
        } catch (IOException e) {
            Log.e("AARSS", "Problem saving file.", e);
        }
    }

    /**
     * Returns null when the file is missing, unreadable, or holds an unknown class. The
     * missing-file case is not logged.
     */
    public static Object read_level(Context context, String mJsonResponse) {
        FileInputStream fin = null;
        Object object = null;
        try {
            fin = context.openFileInput(mJsonResponse);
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

  public void save_task_picture() {
      // The view is drawn into a bitmap of width by height, 100 by 100 unless these are changed.
      screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas c = new Canvas(screenshot);
      draw(c);
      saveBitmap(screenshot);
  }

  public void saveBitmap(Bitmap bitmap){

      // The file name comes from click plus 100; click 5 gives howto_105.png. An existing file
      // with that name is overwritten.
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
     * PNG data is written to a file named profile.jpg. loadImageFromStorage expects the returned
     * directory path.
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

    private void loadImageFromStorage(String path)
    {

        try {
            File f=new File(path, "profile.jpg");
            // If the file is missing, picture keeps its previous value.
            picture = BitmapFactory.decodeStream(new FileInputStream(f));
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }

    }
}
