/*
 * Shows the how-to screen and prepares thumbnail bitmaps for it. onCreate sets the layout and
 * fills a 13-slot bitmap array with one placeholder drawable. It then calls create_bitmaps, which
 * scans the "penta" folder in external storage for PNG files. The first six PNGs found replace the
 * leading placeholders. Each PNG is paired with a ".ser" name built from the same base name.
 */
package com.example.test;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.bravoto.penta.R;

import java.io.File;
import java.util.ArrayList;


public class How_to_Activity extends Activity implements View.OnClickListener {

	
	private static final String TAG = "MyActivity";
    private static final String DNAME = "penta";
	
	Bitmap c_play;
	/**
	 * All thirteen slots start as c_play, and create_bitmaps overwrites at most slots 0 to 5, so
	 * the remaining slots keep the placeholder.
	 */
	Bitmap[] bitmaps = new Bitmap[13];
    
    String[] names = new String[100];
    
    
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_how_to);

		
		
	    c_play = BitmapFactory.decodeResource(getResources(),R.drawable.c_play);
	    // Filling every slot first means a slot still holds a drawable bitmap when the folder has
	    // fewer than six PNGs.
	    for (int j=0;j<13;j++) {bitmaps[j] = c_play;}
	  
	    
	    GetSearchResults();
        
	    
	    create_bitmaps();
    
	}
	

	
	
	/**
	 * Builds the help topic titles in display order, eleven entries, each an ItemDetails with only
	 * its name set.
	 */
	private ArrayList<ItemDetails> GetSearchResults(){
		
		ArrayList<ItemDetails> results = new ArrayList<ItemDetails>();
		ItemDetails item_details = new ItemDetails();
		item_details.setName("Puzzle Pieces");
		results.add(item_details);
		
		item_details = new ItemDetails();
		item_details.setName("Task");
		results.add(item_details);
		item_details = new ItemDetails();
		item_details.setName("Groups");
		results.add(item_details);
		item_details = new ItemDetails();
		item_details.setName("Search the next piece");
		results.add(item_details);
		item_details = new ItemDetails();
		item_details.setName("Moving");
		results.add(item_details);
		item_details = new ItemDetails();
		item_details.setName("Turning 1");
		results.add(item_details);
		item_details = new ItemDetails();
		item_details.setName("Turning 2");
		results.add(item_details);
		item_details = new ItemDetails();
		item_details.setName("Moving to destination ");
		results.add(item_details);
		item_details = new ItemDetails();
		item_details.setName("Turning the destination");
		results.add(item_details);
		item_details = new ItemDetails();
		item_details.setName("Get Help");
		results.add(item_details);
		item_details = new ItemDetails();
		item_details.setName("Exit ");
		results.add(item_details);
	
		
		return results;
	}
	
	
	
    @Override
    public void onStart() {
		super.onStart();
    }

    @Override
    public void onStop() {
		super.onStop();
       
    }

    @Override
    public void onClick(View v) {
    	
      }

    
   
    
    /**
     * Lists the external "penta" directory and builds three parallel entries for each matching
     * file: image name, level name and full path. Only files whose names end in "png" count.
     */
    public void create_bitmaps() {
		int k = 0;
		
		 String[] image_names = new String[100];
		 String[] level_names = new String[100];
		
		File rootPath = new File(Environment.getExternalStorageDirectory(),
        		DNAME);
        Log.d(TAG, "GAMEVIEW rootPath :  "+rootPath.toString());
        // Creates the folder when absent so that the listing below reads an existing directory.
        if(!rootPath.exists()) {
        		rootPath.mkdirs();
        }
		
		
		String path = Environment.getExternalStorageDirectory().toString()+"/"+DNAME;
		Log.d(TAG, "GAMEVIEW "+"Path: " + path);
		File f = new File(path);        
		File file[] = f.listFiles();
 		
		 String st;
		 String filename;
		 int s1,s0;
		 
		// k advances only on PNG matches, so image_names and level_names stay densely packed no
		// matter how many other files sit in the folder.
		for (int j=0;j<file.length;j++){
	 		 		
	 		s1=file[j].getName().length();
	 		// s0 marks where the last three characters begin; for "level1.png", s1 is 10 and s0 is
	 		// 7.
	 		s0=s1-3;
	 		
	 		if (file[j].getName().substring(s0,s1).equals("png")) {
	 			
	 			image_names[k]=file[j].getName();
	 	        
	 	        // Drops the dot and extension and appends ".ser": "level1.png" becomes
	 	        // substring(0,6), which is "level1", then "level1.ser".
	 	        st = file[j].getName().substring(0,s0-1)+".ser";
	 	        level_names[k] = st;
	 		
	 	      filename = image_names[k];
	 	      filename = rootPath.toString()+"/"+filename;
	 		
	 		 Log.d(TAG, k+" Image Name : "+image_names[k]+ "   Level Name : "+level_names[k]+ " filename : "+filename);
	 	        	        
	 	        // Only the first six matches are decoded into bitmaps; later matches are still
	 	        // counted and logged.
	 	        if (k<6) {bitmaps[k] = BitmapFactory.decodeFile(filename);}
	 	        k++;  
	 		}
		
    	}
	
    }
    
    
}
