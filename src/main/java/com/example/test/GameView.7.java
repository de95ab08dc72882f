package com.example.test;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GameView extends View implements SolutionListener {
	public Context context;
	public Stone SX;
	public Stone SY;
	public Ground_1 G;
	public Stones ST;
	public Cube CL;
	public Level L;
	

	Paint mess;

	P2D P1;
	myUtils utils;
	String message = "";

	String st = "";
	boolean play = false, draw_level = false, draw_shadow = false,
			show_var_btn = false, create_all = false, check = false,
			found = false, button = false, readed = false, flag = false,
			how_to = false, clicking = false, finished = false, spot = false,
			importing = false, game_over = false, escape = false;

	public Level_data LD;
	int istone = 0, i_old = -1, n_in = 0, c = 0, spot_loop = 0;
	String st_score="";
	int part = 0, snr = 1, levelnr=1, l_nr = 0;
	int tasknr = 0, loop = 0,loop12=0, jcube, group=0,
			loop_12 = 0, loop_13=0;

	int solu[] = new int[29];

	dat_saving d = new dat_saving();

	HashSet sol_set = new HashSet<>();

	ArrayList<Integer> L0;
	ArrayList<Level_data> Levels;
	List<solution_new> LS;

	ArrayList<Task> task_1;



	Handler handler;

	Timer timing, timer, grouping;

	TimerTask timing_task, grouping_task, timerTask;

	

	Bitmap tetra_i, yellow_tetra_i;

	Data input;
	float de;

	public void start_hex_task() {
		snr = 1;
		how_to = false;
		for(int is=0; is<29;is++){
			ST.S[is].inside= false;
			ST.S[is].gew= false;
			ST.S[is].touched= false;
			ST.S[is].active = true;
		}
		// Stone 25 is taken out of play for any task listed in hex_no_25.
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

	long time0;
	/**
	 *  Main task function -> uses how_to info
	 *  
	 *   -> start_task
	 **/
	public void start_task(int tasknr) {
		 // The parameter tasknr hides the field of the same name; start_hex_task reads the field,
		 // not this argument.
		 int is, ks=0;
		new dat_saving();
		flag = false;
		G.set_how_to(false);
		if(how_to){
			timerTask.cancel();
			start_timing_task();

		}
		set_group_button_size();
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
			
			if (tasknr == task_1.size()) {
				Toast.makeText(getContext(),
						"No further task! Ready for next Step?",
						Toast.LENGTH_LONG).show();
				return;
			}
			
			int l_nr = task_1.get(tasknr).lnr;
			int sol_nr = task_1.get(tasknr).sol;
			int stone_j = task_1.get(tasknr).snr;
			solu=LS.get(sol_nr).solu;
			LD=Levels.get(l_nr);
			L.getCubes(LD);
			G.getCubes(L.n, L.C);
			ST.getCubes(L.n, L.C,l_nr);
			ST.exact_var(0);
			ST.location(part);
			message = "T "+tasknr;

			// solu maps stone index to the variant id of the solution, which is placed and marked
			// as inside before counting placed stones.
			int jv0=solu[stone_j];

			ST.place_variant(jv0);

			for(is=0;is<29;is++){
				ST.S[is].inside=false;
				ST.S[is].gew=false;
			}
			dat_saving d1 = ST.L1.get(jv0);

			ST.inside(d1.istone);

			
			istone = d1.istone;
			ST.verb(istone);
			for(int j=0;j<L.n; j++){
				if(ST.CL[j].stone){ks ++;}
			}
			ST.old_in = ST.count_placed_stones(part);
			how_to=false;
			readed=true;
			mess.setTextSize(14*de);
			Log.d("MyActivity", "start task "+tasknr+" readed : "+readed+" HOW_TO : "+how_to);
			part = 11;
			ST.location(part);
			finished = false;
			ST.unmark();
			tetra_i = yellow_tetra_i;
			ST.old_in = ST.count_placed_stones(part);
			n_in = ST.old_in;
			time0= SystemClock.uptimeMillis();
			// No stone is selected once the task is set up.
			istone = -1;
			invalidate();
			Log.d("MyActivity","START TASK FINISHED , group : "+group);
		}
			
	}

	public void search_shortest() {
		Solver solver = new Solver(ST.count, ST.n, ST,
				false);
		// Ids passed to and returned by the solver are stone indices 0..28 and cube positions
		// offset by 29, so subtracting 29 gives a cube index.
		this.jcube = solver.get_shortest() - 29;
		this.ST.LV = solver.get_var();
		solver.finalize();
	}

	/**
	 * builds a text line for each solution
	 */
	public void check_solutions() {
		// st is rebuilt for each solution, so afterwards it holds only the last one, and stays
		// unchanged when LS is empty.
		for (int j = 0; j < LS.size(); j++) {
			this.solu = LS.get(j).solu;
			st = "";
			for (int k = 0; k < ST.nst; k++) {
				st += "  " + this.solu[k];
			}
		}
	}

	@Override
	public boolean solutionFound(int nn, List solutionNodes) {
		
		int ts=0;
		new dat_saving();

		int j = 0, lim = 0;
		String st = "", sti = "";
		if (check) {
			
			for (Iterator i = solutionNodes.iterator(); i.hasNext();) {

				Node node = (Node) i.next();
				// solu is written from index 0 per node, so a solution may have no more nodes than
				// solu has slots.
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
		if (create_all) {
			st = "";
			sti = "";
			for (Iterator i = solutionNodes.iterator(); i.hasNext();) {

				Node node = (Node) i.next();
				solu[ts] = node.applicationData;
				st += "   " + node.applicationData;
				dat_saving d = this.ST.L1.get(node.applicationData);
				// sol_set collects each stone index used across all solutions found, once each.
				sol_set.add(d.istone);// added stones, contains only unique values
				sti += "   " + d.istone;
				ts++;
			}
			// put the solution found in the solution list

			LS.add(new solution_new(solu));
			Log.d("MyActivity", "Solution " +LS.size());
			found = false;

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
			// lim stays 0 for levels outside 58 to 68 or when escape is set, and since LS already
			// holds this solution the size can never equal 0, so found stays false.
			if (LS.size() == lim) {
				found = true;
			}
			if (found) { Log.d("MyActivity", "CREATE ALL DONE , Solutions " +LS.size());}

		}

		return found;
	}

	// creates all or enough solutions depending on the level
	public void search_all() {
		Log.d("MyActivity", "Search all startet ");
		for(int is=0; is<29;is++){
			ST.S[is].gew=false;
		}
		long time0 = System.currentTimeMillis();
		check = false;
		create_all = true;

		found = false;



	    // LS is emptied first so the per-level limit in solutionFound counts only this search.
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
		String filename="solu_h_1";
		LS.clear();
		// The old list is cleared before being replaced; the stored object must be an ArrayList
		// for the cast to succeed.
		LS = (ArrayList<solution_new>)L.read_ser_data_from_raw(context, filename);// read data from raw
		Log.d("MyActivity","read_LS_Size : "+LS.size());
		
	}

	/**
	 *  place all variants for one Stone 
	 * -> set_stone_variants
	 * -> check_variants
	 */
	public void set_stone_variants() {
		
		istone = -1;
		c = 0;

		for(int is=0;is<29;is++){
			// With several stones selected, the highest index wins.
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
	
	
	public void check_variants(){
		
     this.L0.clear();
     for(int j=0;j<ST.LV.size();j++){
    	istone= ST.place_variant(ST.LV.get(j));
    	   // place_variant returns 100 plus the stone index for a variant that is not kept; only
    	   // the others go into L0, and each trial stone is pulled back either way.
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
     for(int is=0;is<29;is++){
    	 ST.inside(is);
     }

	}
	
	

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

						// Keeps the free cube with the fewest usable variants; a strict less-than
						// makes the lowest such cube win ties.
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





	public void place_variants(int up) {
		if (up == 1) {
			// up = 1 or -1 steps c within 0..L0.size()-1; any other value keeps c.
			if (c < L0.size()-1){c++;}
			else{c = L0.size()-1;}
		}
		if (up == -1) {
			if (c > 0){c--;}
			else{c = 0;}
		  }

		// The previously shown variant is removed before the next one is placed.
		if(ST.valid(i_old)){
			ST.S[i_old].inside=false;
			ST.location(part);
			ST.S[i_old].gew=false;
		}

			
			if (L0.size() > 0) {
				// The count shown to the user is 1-based.
				message = "var " + (c+1)+ " of " + L0.size();

				istone = ST.place_variant(L0
						.get(c));

				ST.S[istone].gew=true;
				i_old=istone;
			} 
		else {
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
		for(int j=0;j<10;j++){
		// Logging reads the first 10 cubes, so CL must hold at least 10.
		Log.d("MyActivity", "before turn  j "+j +"  "+ST.CL[j].x+"  "+ST.CL[j].y+"  "+ST.CL[j].z );
		}
		// Only snr 1 keeps the current part while turning.
		if(snr>1){ part = 0;}
		ST.location(part);
		ST.prepare_turn_inside_stones();
		P1 = L.origin();
		// Inside stones are shifted to the level origin before the turn and moved back by the
		// level's offset after it, so they stay aligned with the turned cubes.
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
		// Stones left inside the level are deselected after the turn.
		for(int is=0; is<29;is++){
	    if(ST.S[is].inside){ST.S[is].gew= false;}			
		}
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
		clicking = !clicking;
		if(clicking){
			Toast.makeText(context, " CLICKING", Toast.LENGTH_SHORT).show();
			// Cube 101 of the ground mirrors the clicking mode.
			G.C[101].clicking = true;
		}
		if(!clicking){
			Toast.makeText(context, "DRAGGING", Toast.LENGTH_SHORT).show();
			G.C[101].clicking = false;
		}
	}

	public void start_group_timer() {
		grouping = new Timer();
		init_grouping();
		grouping.schedule(grouping_task, 0, 1000);

	}

	public void init_grouping() {
		Log.d("MyActivity","init grouping , loop :"+loop);
		grouping_task = new TimerTask() { public void run() { handler.post(new Runnable() { 
	    	public void run() {
		    		Log.d("MyActivity","grouping run , loop : "+loop);
		    		loop++;
		    		// loop is not reset here; counting continues from its current value, and the
		    		// task stops on the tick that brings it to exactly 5.
		    		if(loop == 5){
		    			grouping_task.cancel();
		    			prepare_next_task();
		    		}
					
				    } }); } };
	}

	public void start_timing_task() {
		Log.d("MyActivity","start timing task ");
		timing = new Timer();
		Log.d("MyActivity","new Timer created ");
		init_timing();
		timing.schedule(timing_task, 0, 1000);
	}

	public void init_timing() {
		timing_task = new TimerTask() {
			public void run() {

				// Moves CL one step per tick around the rectangle x -2..6, y -6..2; at a corner
				// two ifs fire in one tick, so from (5,2) a tick ends at (6,1). These moves run on
				// the Timer thread, not through the handler.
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

				if(finished == false){create_time_message();}

				handler.post(new Runnable() {
					public void run() {
						// Cancelling only stops later ticks; the rest of this tick still runs.
						if (game_over) {
							timing_task.cancel();
						}
				
						// SX cycles through poses 3 to 9, one per tick, and pauses while part is
						// 12.
						if (part == 12) {}else{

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
						// SY cycles through eight poses, one per tick, and pauses while part is
						// 13.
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
						
						// spot_loop goes from 0 to 1 once; from then on spot is cleared every
						// tick.
						if(spot_loop == 1){
							 spot = false; 
							}
						if(spot_loop == 0){
							spot_loop++;
						}

						if (finished) {
							int dt = 5;
							// The equality test comes before the less-than test so the finishing
							// tick does not also count as a score tick; from loop12 = 0 the score
							// shows for 5 ticks and the finish runs on the 6th, leaving loop12 at
							// 6.
							if (loop12 == dt) {
								Log.d("MyActivity", " FINISHING TIMER loop  "+ loop12);
								ST.finished();
								ST.back();

								if ((how_to==false)&&(snr < 5)) {
										new read_data(context).execute("");
								}

								if ((importing == true)
									&& (how_to == false) &&
									(snr == 5)) {
									new load_data(context,input).execute("");

								}
								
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
	
	public void startTimer(int typ) { Log.d("MyActivity","startTimer typ : "+typ);
		timer = new Timer();
		initializeTimerTask(typ);
		// For type 2 the period is 500 ms on the first step and 2000 ms later; a snr below 1, or a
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

	

}
