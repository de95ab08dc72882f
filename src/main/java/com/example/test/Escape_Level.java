/*
 * Holds a fixed pool of 162 cubes and builds a level by filling a prefix of it (indices 0..n) with
 * grid positions. The positions come from hard-coded rectangles, box shapes, or a loaded
 * Level_data. The layout is then shifted by origin or move, turned by turn, and painted by draw.
 * The layout and shift methods all read and overwrite the shared n, C and xmin/xmax/ymin/ymax
 * fields, so the bounds only hold values from the latest call. Static helpers and instance helpers
 * also read and write text and serialized objects, either in a "penta" folder on external storage
 * or in raw resources.
 */
package com.example.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Log;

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
import java.util.HashSet;
import java.util.Set;

public class Escape_Level
{


    private static final String TAG = "MyActivity";

    private static final String DNAME = "penta";

    static  File myFile;

    /**
     * Loops over cubes run from 0 to n inclusive, so -1 means the level is empty.
     */
    public int n = -1;   // index of the last used cube
    /**
     * Set by move(int) to the index of the topmost cube in the leftmost column.
     */
    int start = 0;

    public int mnr = 0;        //number of Main Level
    public int snr = 3;        // number of Sub Level
    public int smax = 4;
    public int lnr = 1;        // level number
    int typ = -1;   // drawing type

    int levelnr;
    String st_level;

    String filename ="";
    /**
     * Its size is fixed, so the layout methods can place at most 162 cubes; going past index 161
     * throws ArrayIndexOutOfBoundsException.
     */
    public Cube[] C = new Cube[162];    // array of cubes of one level


    P3D O = new  P3D();                                  // center of coordinates


    public Context context = null;

    int h ;
    int w ;
    float dens;

    /**
     * colors needs at least five entries, because indices 0 to 4 are copied into the five named
     * bitmaps before any cube is built. Each cube gets the same bitmap array and screen size.
     */
    public Escape_Level( Context context, int snr, int lnr,Bitmap[] colors, int w, int h, float dens )
    {
        this.context =context;


        bitmaps = colors;


        c_play = bitmaps[0];
        c_level = bitmaps[1];
        c_inside = bitmaps[2];
        c_info = bitmaps[3];
        c_field = bitmaps[4];

        this.snr = snr;
        this.lnr = lnr;
        this.w =w;
        this.h=h;
        this.dens = dens;


        for ( int j=0; j< 162;j++)
        {

            C[j]=new Cube(context,0,0,bitmaps,w,h,dens);
            C[j].move(2,0,0);

        }
        O.x =0;
        O.y =0;
        O.z =0;

        }

    P3Dint   Origin = new P3Dint();
    /**
     * Every layout and shift method overwrites these, so they only hold values from the latest
     * call.
     */
    int ymin, ymax, xmin, xmax, zmax;


    int i;


    public void set_drawing_type ( int input)    // sets the drawing type of the cubes
    {
        this.typ = input;
    }

    Bitmap[] bitmaps = new Bitmap[5];
    Bitmap c_play,
            c_level,
            c_inside,
            c_info,
            c_field;

    /**
     * Replaces every cube with a new one, then appends the game level starting after the current
     * n. From n = -1 this fills indices 0..77.
     */
    public void init(int typ)          // create level data
    {
        for (int j= 0; j< C.length; j++)
        {
            C[j].origin();
        }

        for (int j= 0; j< 162; j++)
        {
            C[j]=new Cube(context,0,0,bitmaps,w,h,dens);
            C[j].move(2,0,0);
        }

        create_game_level();


    }


    /**
     * Numbers a point in a 41-wide grid centred on 20. For (0,0,0) the result is 0+20+20*41+0+1 =
     * 841, and for (1,2,3) it is 21+738+5043+1 = 5803.
     */
    public int get_nr(int x,int y, int z)
    {
        int dim = 41;
        int dimf = dim*dim;

        int nr = x+(dim/2)+(dim/2-y)*dim+z*dimf+1;
        return nr;
    }


    Canvas canv;
    /**
     * Draw order follows the grid scan (z rising, y falling, x rising), not the array order. Cubes
     * with any coordinate outside -10..10 are never drawn.
     */
    public void draw( Canvas canv)
    {
        P3D P0 = new P3D();
        this.canv = canv;

        for ( int k = 0; k<=n; k++)
            Log.d(TAG, "LEVEL cube "+ k+ "   "+ C[k].x+"  "+ C[k].y+ "  "+ C[k].z);
        for ( int z = -10;z<=10;z++)
        {
            for ( int y = 10;y>=-10;y--)
            {
                for ( int x = -10;x<=10;x++)
                {

                    for ( int j = 0;j <=n;j++)
                    {
                        // Each cube's lev, inside and mark flags are cleared before every
                        // grid-point comparison, so only a cube that matches gets lev set again.
                        C[j].lev=false;
                        C[j].inside=false;
                        C[j].mark=false;


                        P0.x = x; P0.y = y; P0.z = z;

                         if (identical(P0,C[j])) {
                            C[j].lev = true;
                           C[j].draw(canv);
                        }


                    }


                }
            }
        }

    }

    /**
     * Matches a point and a cube only when all three coordinates are equal.
     */
    public boolean identical( P3D P, Cube C)
    {
        boolean found =false;

        if (P.x==C.x && P.y==C.y && P.z==C.z) found = true;

        return found;
    }

    /**
     * Keeps the cube objects and only calls origin on each one, then marks the level empty.
     */
    public void init( )            // reset level data
    {
        n = -1;
        for (int j= 0; j< C.length; j++)
        {
            C[j].origin();
        }


    }

    /**
     * Fills two rectangles row by row from the top: 6x2 gives 12 cubes and 8x6 gives 48, so n ends
     * at 59.
     */
    public void create_start_level()
    {  Log.d(TAG, "LEVEL : create_start_level startet");
        n = -1;
        xmin = -1;xmax = 4;ymin = 2;ymax = 3;

        for ( int y = ymax;y>=ymin;y--)
        {
            for ( int x = xmin;x<=xmax;x++)
            {
                n++;
                C[n].x = x; C[n].y = y; C[n].z =  0; C[n].lev = true;
            }
        }
        xmin = -1;xmax = 6;ymin = -4;ymax = 1;

        for ( int y = ymax;y>=ymin;y--)
        {
            for ( int x = xmin;x<=xmax;x++)
            {
                n++;
                C[n].x = x; C[n].y = y; C[n].z =  0; C[n].lev = true;
            }
        }
        Log.d(TAG, "LEVEL : create_start_level done , cubes : "+ n);

       }

    /**
     * n is not reset here, so cubes are appended after the current n. The four rectangles hold 12,
     * 6, 12 and 48 cubes; from n = -1 the first log shows 17 and the last shows 77.
     */
    public void create_game_level()

    {
        Set<String> all_ids = new HashSet<String>();
        xmin = -4;xmax = -2;ymin = -4;ymax = -1;

        for ( int y = ymax;y>=ymin;y--)
        {
            for ( int x = xmin;x<=xmax;x++)
            {
                n++;
                C[n].x = x; C[n].y = y; C[n].z =  0; C[n].lev = true;
                all_ids.add(C[n].set_id());
            }
        }

        xmin = 5;xmax = 7;ymin = 2;ymax = 3;

        for ( int y = ymax;y>=ymin;y--)
        {
            for ( int x = xmin;x<=xmax;x++)
            {
                n++;
                C[n].x = x; C[n].y = y; C[n].z =  0; C[n].lev = true;
                all_ids.add(C[n].set_id());
            }
        }
        Log.d(TAG, "additional Cubes to Start-Level : "+ n);
        xmin = -1;xmax = 4;ymin = 2;ymax = 3;

        for ( int y = ymax;y>=ymin;y--)
        {
            for ( int x = xmin;x<=xmax;x++)
            {
                n++;
                C[n].x = x; C[n].y = y; C[n].z =  0; C[n].lev = true;
            }
        }
        xmin = -1;xmax = 6;ymin = -4;ymax = 1;

        for ( int y = ymax;y>=ymin;y--)
        {
            for ( int x = xmin;x<=xmax;x++)
            {
                n++;
                C[n].x = x; C[n].y = y; C[n].z =  0; C[n].lev = true;
            }
        }
        Log.d(TAG, "Total Cubes of Game-Level : "+ n);

    }

    /**
     * l = 1 builds a 5x2x2 box and l = 2 a 9x5x3 box; any other value leaves the level empty (n =
     * -1).
     */
    public void quad_level(int l)         // --- level wie verschiedene quad`s aussehen
    {
        init();
        n = -1;

        if (l==1) create_quads(5,2,2);

        if (l==2) create_quads(9,5,3);



    }

    /**
     * Builds a box b wide in x, l deep in y and h high in z. x runs from 7-b to 6 and y runs down
     * from l-7 to -6. For (5,2,2), x is 2..6, y is -5..-6 and z is 0..1, giving 20 cubes and n =
     * 19.
     */
    public void create_quads( int b, int l, int h)
    {
        int x = 0; int y = 0; int z = 0;
        boolean delete = false;
        int xstart = 0;
        int zstart = 0;
        int ystart = 0;int yi = 7;

        xstart = 7-b; ystart = l-yi; zstart = 0;

        // Only a 7x7x3 box removes points: at x = 0, y = 0 the cubes for z = 0 and z = 2 are
        // skipped and z = 1 is kept.
        if( b==7 && l==7 && h==3) delete = true;

        for (  x = xstart;x<xstart+b;x++)
        {
            for (  z = zstart;z<h;z++)
            {
                for (  y = ystart;y>ystart-l;y--)
                {
                    boolean skip = false;
                    if (delete && x==0 && y==0 && z!=1) skip = true;
                    if (!skip)
                    {
                        n++;
                        C[n].move(x,y,z);
                        C[n].lev = true;
                    }

                    // Applies to C[n], the cube placed most recently at the time of this check.
                    if (x==0 && y==0 && z==0) C[n].center = true;

                }
            }
        }
        Log.d(TAG, "Total Cubes of Quad_Level create_quads( 5,2,2),  n : "+ n);
    }

    /**
     * Clears stone on the used prefix only, indices 0..n.
     */
    public void reset_cubes()
    {
        for (int jc= 0; jc<= n; jc++)

        {

            C[jc].stone = false;

        }

    }

    /**
     * Copies exactly 145 positions whatever n is, so LevelData.P needs at least 145 entries. The
     * level is then shifted by origin and move(4).
     */
    public void get_test_Cubes(Level_data LevelData)
    {
        this.n = LevelData.n;

        this.reset_cubes();

        for (int j= 0; j< 145; j++)

        {

            C[j].x = LevelData.P[j].x;
            C[j].y = LevelData.P[j].y;
            C[j].z = LevelData.P[j].z;
            C[j].stone = false;

        }

        origin();
        move(4);

    }


    /**
     * Copies 145 positions like get_test_Cubes. Afterwards, sub levels below 5 are aligned with
     * move() and the rest with move(5).
     */
    public void getCubes(Level_data LevelData)
        {

        int j = 0;
        this.n = LevelData.n;

        this.reset_cubes();

        for (int jc= 0; jc< 145; jc++)

        {

            C[jc].x = LevelData.P[jc].x;
            C[jc].y = LevelData.P[jc].y;
            C[jc].z = LevelData.P[jc].z;
            C[jc].stone = false;

        }

            int ks = 0;
            for (j= 0; j< 145; j++)
            {

                if ( C[j].stone ) ks = ks+1;

            }


        origin();
            if (snr < 5) this.move(); else this.move(5);

    }



    /**
     * Writes under "penta" on external storage using the platform default charset, creating the
     * directory if needed. Errors are only printed.
     */
    public void write_to_text_file( String exam,Context context, String filename )
    {
        File rootPath = new File(Environment.getExternalStorageDirectory(), DNAME);
        File myFile = new File(rootPath, filename);
        try {
            // The directory must exist before FileOutputStream can create the file; any existing
            // file is overwritten.
            rootPath.mkdirs();
            FileOutputStream fos = new FileOutputStream(myFile);
            fos.write(exam.getBytes());
            fos.close();}
        catch (IOException e) { e.printStackTrace(); }
    }

    /**
     * Lines are joined with no separator, so a file holding "a" and "b" on two lines reads back as
     * "ab". If the file is missing or unreadable, the result is "".
     */
    public String read_from_text_file(Context context, String filename )

    {

        String ret = "";
        File rootPath = new File(Environment.getExternalStorageDirectory(), DNAME);
        File myFile = new File(rootPath, filename);

        try {
            FileInputStream inputStream = new FileInputStream(myFile);

            if ( inputStream != null )
            {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ( (receiveString = bufferedReader.readLine()) != null )
                {
                    stringBuilder.append(receiveString);

                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        }
        catch (
                FileNotFoundException e)
        { Log.e("login activity", "File not found: " + e.toString()); }
        catch (IOException e)
        { Log.e("login activity", "Can not read file: " + e.toString()); }



        return ret;

    }




    /**
     * Looks the resource up by name in the raw folder and returns the deserialized object, or null
     * after an I/O or class error. For an unknown name, getIdentifier returns 0 and
     * openRawResource throws Resources.NotFoundException outside the try.
     */
    public static Object read_ser_data_from_raw(Context context , String name )

    {
        Log.d(TAG, name+ " readed startet" );
        InputStream inputStream;
        Object data = null;

        inputStream = context.getResources().openRawResource(context.getResources().getIdentifier(name,
                "raw", context.getPackageName()));

        try{
            ObjectInputStream input = new ObjectInputStream(inputStream);
            data = input.readObject();
            input.close();
            inputStream.close();
            Log.d(TAG, name+ " readed finished" ); }
        catch(FileNotFoundException e)
        {  Log.d(TAG,"FileNotFoundException "+e);
        }
        catch(IOException e){Log.d(TAG,"Problem loading the file. Does it exists? "+e);}
        catch(ClassNotFoundException e){Log.d(TAG,"Problem converting data from file. "+e);}

        return data;

    }


    /**
     * The path is kept in the static myFile, which all instances share. Returns true only if the
     * whole object was written.
     */
    public boolean save_data_extern(Context context, String filename, Object data)
    {
        Log.d(TAG, " save data extern startet : "+filename );

        boolean saved = true;

        File rootPath = new File(Environment.getExternalStorageDirectory(), DNAME);

        myFile = new File(rootPath, filename);

        // data must be Serializable; otherwise writeObject throws an IOException and false is
        // returned.
        try { rootPath.mkdirs(); myFile.createNewFile();
            FileOutputStream fop = new FileOutputStream(myFile);
            ObjectOutputStream output = new ObjectOutputStream(fop);
            output.writeObject(data);
            Log.d(TAG, " Data  extern saved : "+filename );

            output.close();
            fop.close();
        } catch (IOException e)
        { Log.e("AARSS", "Problem saving file.", e);
            saved = false;
        }

        if(saved) { myFile.getAbsoluteFile();
        }

        return saved;
    }


    /**
     * Shifts every used cube by half the x and y spans, using integer division. For x -1..6 and y
     * -4..3 the shift is (3,3). With n = -1 no cube moves and (-20,-20) is returned from the
     * sentinel bounds.
     */
    public P2D origin()
    {

        P2D P0 = new P2D();

        xmin = 20; ymin =20; xmax = -20;ymax = -20;

        for (int j= 0; j<= n; j++)
        {
            if (C[j].x < xmin) xmin = C[j].x;
            if (C[j].x > xmax) xmax = C[j].x;

            if (C[j].y < ymin) ymin = C[j].y;
            if (C[j].y > ymax) ymax = C[j].y;
        }

        P0.x = (xmax-xmin)/2; P0.y = (ymax-ymin)/2;

            for (int j= 0; j<= n; j++) C[j].move(P0.x,P0.y,0);

        return P0;
    }


    public P2D move()
    {
        P2D P0 = new P2D();

        xmin = 20; ymin =20; xmax = -20;ymax = -20;

        for (int j= 0; j<= n; j++)
        {

            if (C[j].x > xmax) xmax = C[j].x;

            if (C[j].y < ymin) ymin = C[j].y;

        }

        // Shifts the level so its largest x becomes 4 and its smallest y becomes -4. For example,
        // xmax 2 and ymin -1 give a shift of (2,-3). The bounds come from indices 0..n.
        P0.x = 4-xmax; P0.y = -4-ymin;

        for (int j= 0; j<= n; j++) C[j].move(P0.x,P0.y,0);

        return P0;
    }




    /**
     * The parameter hides the smax field. The largest x becomes smax and the smallest y becomes
     * -smax; for smax 5, xmax 2 and ymin -1 the shift is (3,-4).
     */
    public P2D move(int smax)
    {
        P2D P0 = new P2D();

        xmin = 20; ymin =20; xmax = -20;ymax = -20;

        for (int j= 0; j<= n; j++)
        {

            if (C[j].x > xmax) xmax = C[j].x;

            if (C[j].y < ymin) ymin = C[j].y;

        }

        P0.x = smax-xmax; P0.y = -smax-ymin;

        for (int j= 0; j<= n; j++)
        {
            C[j].move(P0.x,P0.y,0);

            int current = C[j].x+5+(5-C[j].y)*12+C[j].z*1000;

        }


        // The bounds are reset so xmin and ymax can be reused for the start search. Afterwards
        // xmax and ymin still hold the sentinels -20 and 20.
        xmin = 20; ymin =20; xmax = -20;ymax = -20;

        // start cube: the topmost cube of the leftmost column
        for (int j= 0; j<= n; j++)
        { if (C[j].x < xmin) xmin = C[j].x; }
       for (int j= 0; j<= n; j++)
       { if (C[j].x == xmin)
            {
                // The strict comparison keeps the lowest index when two cubes share the top of
                // that column.
                if (C[j].y > ymax) {ymax = C[j].y; start = j;}
            } }



        return P0;
    }


    /**
     * Indices 0..n are turned.
     */
    public P2D turn()            // rotates the cubes around Origin
    {
        P2D P = new P2D();


        for (int j= 0; j<= n; j++)

        {

            // Each used cube is turned about Origin with the argument 3; the returned P2D is never
            // filled in here.
            C[j].turn(Origin,3);

        }


        return P;
    }


}   // end class
