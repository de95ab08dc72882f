package com.example.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.TimerTask;

/**
 * This view plays the timed intro sequences for each stage, shows hints for stone variants, and
 * keeps progress in the shared preferences file "test_user_26".
 */
public class GameView extends View implements SolutionListener {

	public Context context;
	public Level_data LD;
	public Level L;

	//==============================
	public void initializeTimerTask(final int typ) {
		// The TimerTask runs on the timer thread, so every step is posted through the handler to
		// run on the UI thread, where views and shared state are touched.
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
								Log.d("MyActivity", "TIMER 2 loop = " + loop);
								message = st_score;
								new_start_task(loop);
								G.set_drawing_type(6);
								// Only steps 1 to 5 animate the stones. Step 6 just redraws.
								if (loop < 6) {
									ST.intro(loop);
								}
								postInvalidate();
								loop++;
							}
							if (loop == 0) {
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
								// Step 10 cancels without incrementing loop, so the sequence ends
								// at loop 10.
								timerTask.cancel();
								message = "READY";
							}
							// Checks for loop 10, 9, 8 and 7 come in descending order so that each
							// tick advances exactly one step. In ascending order, step 7 would
							// fall through to 8, 9 and 10 in a single tick.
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
							Log.d("MyActivity", "TIMER 2" + " snr = " + 1+ " , loop = " + loop + " task : " + tasknr+ " modus : "+task_1.get(tasknr).mnr);

							//loop 0: DISPLAY LEVEL
							if (loop == 0) {
								G.set_drawing_type(6);
								ST.intro(loop);
								message = st_score;
								draw_level = false;
								l_nr = task_1.get(tasknr).lnr;
								//mode 0: level from the level list
								if (task_1.get(tasknr).mnr == 0) {
									LD = Levels.get(l_nr);
									L.getCubes(LD);
								}
								//mode 1: hexa_levels------------
								if (task_1.get(tasknr).mnr == 1) {
									P = (P3Dint[]) hex_level.get(l_nr);
									LD.getCubes(9, P);
									L.getCubes(LD);
									G.getCubes(L.n, L.C);
								}
								//mode 2: single stone in a given orientation
								if (task_1.get(tasknr).mnr == 2) {
									//SOLUTION CUBES
									for (int j = 0; j < 5; j++) {
										// Fresh cubes are created on each pass, so P5 holds five
										// new objects before the stone's coordinates are copied
										// in.
										P5[j] = new P3Dint();
									}

									int is = task_1.get(tasknr).snr;
									int ks = task_1.get(tasknr).sol;
									SY.update(is);
									SY.turn_var("Stone", ks);

									// The lowest z is found so the stone can be shifted down until
									// its lowest cube sits at z = 0. For example, cube z values 2,
									// 3, 4, 2, 3 give minz 2, and every cube moves down by 2. The
									// start value 15 assumes no cube lies higher.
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
								loop++;
							}

							//loop 8: start the task
							if (loop == 8) {
								draw_level = false;
								postInvalidate();
								timerTask.cancel();
								start_task(tasknr);
							}

							//loop 7: GROUND LEVEL
							if (loop == 7) {
								// Time is measured from the moment the ground level appears, just
								// before the task starts at loop 8.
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
							// This check follows the loop < 8 block, so it runs in the same tick
							// in which step 7 raises loop to 8. It then loads data and ends the
							// sequence.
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
							// Steps are tested in the order 2, 1, 0 so that each tick runs one
							// step only.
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
	//==============================
	MediaPlayer player;
	String message = "";
	String message_1 = "";
	String message_2 = "";
	String st = "";
	String st_name = "";
	String filebody = "";
	String st_last = "";
	int la = 0;  //0 = German, otherwise English
	boolean play = false;
	boolean draw_level = false;
	boolean show_var_btn = false;
	boolean marked = false;
	boolean readed = false;
	boolean how_to = false;
	boolean go_on = true;
	boolean test = false;
	boolean show_group = false;
	boolean importing = false;
	int istone = 0;
	int c = 0;
	int status = 0;

	int score = 0;
	String st_task = "";
	String st_solve = "";
	String[] st_tasks = new String[20];
	String[] st_solved = new String[20];
	String st_score = "";

	public int mnr = 0;
	public int lnr = 1;

	int snr = 1;
	int levelnr = 1;
	int l_nr = 0;
	int tasknr = 0;
	/**
	 * This is the step counter that the timer task reads and advances. Each sequence begins at
	 * step 0.
	 */
	int loop = 0;
	int actual = 1;
	int part = 0;

	int[] tasks = new int[20];
	int[] solved = new int[20];

	Handler handler;
	TimerTask timerTask;
	TimerTask timing_task;
	TimerTask grouping_task;
	long time0;
	Intent returnIntent;

	float de;

	public Stones ST;
	public Ground_1 G;
	Paint mess;

	Dialog options_dialog ;
	public Stone SY;

	P3Dint[] P;
	P3Dint[] P5;

	ArrayList<Integer> L0;

	ArrayList box_level;
	ArrayList hex_level;

	ArrayList<Level_data> Levels;

	ArrayList<New_Task> task_2;
	ArrayList<New_Task> task_3;
	ArrayList<New_Task> task_5;
	ArrayList<Task> task_1;

	dat_saving d = new dat_saving();

	/**
	 * Besides returning the chosen text, this also stores it in the field st.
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
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle("GAME OVER !");
		alertDialog.setMessage("You solved only some tasks. Increase your score and try again!");
		alertDialog.setPositiveButton("Close Dialog",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Before finishing the activity, the player is released and every running
						// timer task is cancelled.
						if (player != null) {
							player.release();
						}
						options_dialog.dismiss();;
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
		// When importing, the file name is returned to the caller as the activity result, and
		// Penta_Activity is started.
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

		// Only stage numbers below 6 record their current task.
		if (snr < 6) {
			tasks[snr] = tasknr;
		}
		// Nine task entries (indexes 0 to 8) are stored as one comma-separated string. read_status
		// splits this string again.
		st_task = tasks[0] + "," + tasks[1] + "," + tasks[2] + "," + tasks[3] + "," + tasks[4] + "," + tasks[5] + "," + tasks[6] + "," + tasks[7] + "," + tasks[8];

		SharedPreferences settings = context.getSharedPreferences("test_user_26", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		actual = snr;
		st_last = "" + actual;
		st_score = "" + score;

		editor.putString("task_nr1", st_task);
		editor.putString("score", st_score);
		editor.putString("name", st_name);
		editor.putString("solved", st_solve);
		editor.putString("last", st_last);
		Log.d("MyActivity", "save status done "+st_task);

		// Thresholds are tested in ascending order, so the highest one passed wins. For example, a
		// score of 2500 gives status 3. At 1000 or below, status keeps its previous value.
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
		// commit writes synchronously, so the values are stored before this method returns.
		editor.commit();
	}

	/**
	 * Any text that is not an integer, including null, yields 0 instead of throwing.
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

	public void read_status() {
		SharedPreferences settings = context.getSharedPreferences("test_user_26", Context.MODE_PRIVATE);
		if (settings != null) {
			Log.d("MyActivity", "settings != null ");
			if (settings.getString("task_nr1", null) != null) {
				st_task = settings.getString("task_nr1", null);
				st_tasks = st_task.split(",");
				for (int j = 0; j < st_tasks.length; j++) {
					tasks[j] = tryParse(st_tasks[j]);
					Log.d("MyActivity", "read tasks : " + j + " nr : " + tasks[j]);
				}
				// snr picks this stage's entry from the stored task list.
				tasknr = tasks[snr];
				Log.d("MyActivity", "read status : snr " + snr + " tasknr : " + tasks[snr]);
			}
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
				// If no last stage is stored, actual becomes 0.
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
		int minv =1000;
		int minj = -1;
		go_on =true;
		show_group = false;
		marked = ST.marked;
		Log.d("MyActivity", "VARIANTS button clicked, istone : " + istone + " marked : " + marked);
		// Hints are offered only while more than two pieces remain to be placed. Otherwise the
		// user must finish alone.
		if (ST.count_placed_stones(part) < ST.nst -2) {

			// A marked stone that already sits inside the field is treated as if nothing were
			// marked, so all candidates are searched.
			if (ST.valid(istone) && marked && ST.S[istone].inside) {
				marked = false;
			}
			if (!marked) {
				ST.set_np();
				// Each of the 45 candidate positions flagged in np is solved. The one with the
				// fewest variants in L0 is remembered in minj and minv.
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
			// A marked stone outside the field asks the solver only for that stone's variants.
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
}
