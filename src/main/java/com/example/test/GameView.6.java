package com.example.test;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Game view that builds candidate levels, checks them with the solver and starts tasks. It
 * implements SolutionListener so the solver can set found on this object.
 */
public class GameView extends View implements SolutionListener{
	
	long time0;
	String message      ="",    st ="", stlevel="";
	boolean play =  false,  draw_level = false, draw_shadow = false, show_var_btn = false;
	boolean create_all = false, check = false, found = false, readed = false;	
	boolean how_to = false, go_on = true, finished = false, success =false, score_halved = false, score_zero = false;
	int istone = 0, n_in = 0;
	String st_score = "";
	int snr =1, levelnr =1, l_nr = 0,    tasknr = 0, vari=0, part=0;
	int[] solu = new int[29];
	HashSet s0 = new HashSet();
	public Context context;
	public Stones ST;
	public Ground_1 G;
	public Level L;
	public Level_data   LD;
	P3Dint         P0;
	P3Dint[]         P;
	myUtils               utils;
	ArrayList<Level_data> Levels;
	ArrayList<Task>     task_1;
	ArrayList<New_Task> task_2, task_3, task_5;
	ArrayList      hex_level, box_level;

	
	/**
	 * Builds utils.top.length * 8 levels without checking them: each top pattern i is combined
	 * with each of the 8 bottom layouts j. The levels are appended to box_level, which is not
	 * cleared first.
	 */
	public ArrayList<P3Dint[]> init_box_level() {

		
		int h =0;
		P3Dint[]  cubes;
		 
		for (int i=0;i<utils.top.length;i++) {
			
			String st = i + "  ";
		 for (int j=0;j<8;j++) {
			 cubes = new P3Dint[10];
			 // k counts the extra cubes on layer 1. They go in slots 7 to 9, so a top row may mark
			 // at most three cells before k+7 leaves the ten-slot array.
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
	 * Same construction as init_box_level, but each level is also run through the solver. Only
	 * solvable levels get a Task of kind 3.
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
			
			 // The level is added even when it has no solution, so box_level and task_1 grow at
			 // different rates.
			 box_level.add(cubes);
			 // only solvable levels become tasks
			 if (box_level_checked(cubes,h)) {
			    task_1.add(new Task(3,h,0,0));
			    }
			 // h is incremented after the check, so a task's h is the level's position among all
			 // levels built in this call. Example: the third candidate gets h = 2, whether or not
			 // the first two were solvable.
			 h++;
		 }
		
		}
		
		return box_level;
	}
	
	 /**
	  * Loads the cubes into LD, L, G and ST, overwriting the level currently shown. It resets all
	  * 29 stones and runs the solver. found only changes inside the listener callback, so the
	  * result depends on solve() reporting before it returns. This leaves play and check true.
	  */
	 public boolean box_level_checked(P3Dint[] cubes, int h) {
		 
		 found =false;
		 
		 LD.getCubes(10, cubes);
	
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
	  * Same steps as box_level_checked, with the same shared-state side effects, but it logs
	  * nothing when no solution is found.
	  */
	 public boolean hex_level_checked(P3Dint[] cubes) {
		 
		 found =false;
		 
		  LD.getCubes(10, cubes);
	
					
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
	  * Builds one level for every pair of hexagon i and cube pattern j, giving hex.length *
	  * cubes.length candidates. Each level has 6 base cells plus up to 4 cubes at z+1. Solvable
	  * levels become Task kind 1 with index h.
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
	 * Builds the same hexagon levels as create_hex_level, in the same order, but without solver
	 * checks. A level index h therefore means the same level in both methods.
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
	 * Prepares a task in stages chosen by loop. Stage 0 loads the task and its level. Stages 1 to
	 * 5 compute variants. Stage 6 places the starting stones. Any other loop value does nothing.
	 * Only snr 2, 3 and 5 load task data.
	 */
	public  void new_start_task(int loop) {
		
		int jc;
		int is;
		Log.d("MyActivity", "new_start_task , Loop : " + loop + "   start new Task " + tasknr +" snr "+ snr+ " part "+ part );
		int ns=0, jj=0,   v=0;
		// This local hides the field l_nr, so the field keeps its old value.
		int l_nr =0;
		 
		int count = 20;
		// loop 0: load the task and its level
		if (loop ==0) {
						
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
		  		          // solu now refers to the task's own array, not a copy.
		  		          solu    = task_2.get(tasknr).solu;
		  		          jj       = task_2.get(tasknr).js;}
					
					if (snr==3) {
		 		          l_nr =  task_3.get(tasknr).lnr;
	  		               s0 = task_3.get(tasknr).set_0;
	  		               // For snr 3 and 5, ns is one more than the stored value, so one more
	  		               // entry of solu is used than for snr 2.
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
					
					
									
					// L1 and LV are emptied here and refilled by stages 1 to 5. Stage 6 looks up
					// solu entries in L1, so it must run after those stages for the same task.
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
			
			
			int rangeStart=0, rangeEnd=0;
			
					// snr 2 and 3 compute variants 0 to 19 in blocks of four indices. snr 5
					// computes 0 to 34 in blocks of seven. Example: with snr 5, loop 2 covers 7 to
					// 13.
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
							for (is=0;is<29;is++) {
								 ST.S[is].inside = false;
								 for (jj=0;jj<5;jj++) {
										ST.S[is].C[jj].inside = false;
								}
								 // After each variant computation, every stone is returned to its
								 // origin and shifted by -20 in z.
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
          
	        	 // Stones used by the first ns solution variants become active.
	        	 for (int kk=0;kk<ns;kk++) {
		              v = solu[kk];
		              d =ST.L1.get(v);
			   		   	ST.S[d.istone].active = true;
		         }
	        	    	     
	     

	     // counting rises with is, so only stones 0 to 5 that are in s0 are also activated.
	     int counting = 0;
	     for (is=0;is<29;is++) {
	    	if 	 
	    	   ( counting < 6)        
	    		  { 
	    		   	  if (s0.contains(is)) ST.S[is].active = true;		    		   	
	    	}
	    	  counting++;   
	     }
    	
	    	     
    	 for (is=0;is<29;is++) {
    		 if ( !ST.S[is].active )  ST.S[is].move(0,0,-20);
    	 }

    	// count starts at 20, so the first variant always beats max 0. maxj therefore stays -1
    	// only if ns is 0, and solu[-1] would throw.
    	int vj,  max=0, maxj=-1;
		  
		 // For snr 2 and 3, one of the first ns solution variants is placed. For snr 5, exactly
		 // solu[0] and solu[1] are placed.
		 if (snr<5) {
			 
			 Log.d( "MyActivity", "  place first piece of " + ns);
   		   	for (jj=0; jj<ns; jj++) {
			  vj = solu[jj];								        
			  d =ST.L1.get(vj);
			
          st = "";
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
		 // old_in is set to 0 first and then replaced by the current count of placed stones. n_in
		 // starts from the same value.
		 ST.old_in = ST.count_placed_stones(part);
		 n_in = ST.old_in;		
			ST.location(part);				
			
			finished = false;
		    success = false;
			    
			 
		 readed = true;
		
	     Log.d("MyActivity", "  NEW START TASK "  +  "LOOP 6 FINISHED : snr "  + snr + " part : " +
	    part  + " show_var_btn " + show_var_btn );      
    	 
    	 	        
    	        // The timer starts only after all preparation, so setup time is not counted.
    	        time0 =      SystemClock.uptimeMillis();
    	
    	      
    	        invalidate();
    	        
    	 }
    		
	}
	
	/**
	 * Starts a free task on the level already held in L, with all 29 stones active. It uses the
	 * field l_nr, which this method does not set.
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
	 * Same as start_stone_task except that the ground marks are not cleared and the message prefix
	 * is "B".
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
	
}
