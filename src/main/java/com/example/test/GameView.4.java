package com.example.test;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.bravoto.penta.R;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Draws the board, stones and button bar, and turns touches into stone moves, variant choices and
 * task scoring.
 */
public class GameView extends View implements SolutionListener{

	Dialog how_to_dialog;
	/**
	 * Task start in uptime milliseconds; times are measured against it.
	 */
	long time0;
	long time1;
	Timer timer;
	TimerTask timerTask;
	int xe1;
	int ye1;
	String message="";
	String message_title="";
	String message_1="";
	String st="";
	boolean play=false;
	boolean draw_level=false;
	boolean draw_shadow=false;
	boolean show_var_btn=false;
	boolean drag=false;
	boolean marked=false;
	boolean button=false;
	boolean readed=false;
	boolean how_to=false;
	boolean go_on=true;
	boolean sound=true;
	boolean clicking=false;
	boolean finished=false;
	boolean show_group=false;
	boolean show_help_panel=false;
	boolean spot=false;
	boolean test_file_dialog=false;
	boolean importing=false;
	boolean game_over=false;
	boolean score_halved=false;
	boolean score_zero=false;
	boolean escape=false;
	boolean init_variants_done=false;
	boolean choosed=false;
	boolean var_btn_clicked=false;
	int istone=0;
	/**
	 * -1 means no stone.
	 */
	int lstone=-1;
	int tstone=-1;
	int i_old=-1;
	int n_in=0;
	int c=0;
	int c0=0;
	int min=0;
	int sec=0;
	int score=0;
	int dg=0;
	String st_time="";
	String st_score="";
	int snr=1;
	int levelnr=1;
	int tasknr=0;
	int task_time=0;
	int loop=0;
	int loop12=0;
	int group=0;
	int actual=1;
	int vari=0;
	Bitmap[] bitmaps=new Bitmap[13];
	int part=0;
	/**
	 * Indexed by snr, so snr must stay below 20.
	 */
	int[] solved=new int[20];
	int width=100;
	int height=100;
	public Context context;
	Bitmap c_off;
	Bitmap red_tetra_i;
	Bitmap tetra_i;
	Bitmap tetra_l_flat;
	Bitmap tetra_l_3d;
	Bitmap tetra_t;
	Bitmap tetra_z;
	Bitmap tetra_3d;
	Bitmap rot_x;
	Bitmap rot_y;
	Bitmap rot_z;
	Bitmap move_pos_x;
	Bitmap move_neg_x;
	Bitmap move_pos_y;
	Bitmap move_neg_y;
	Bitmap groups;
	Bitmap rot_all;
	Bitmap next;
	Bitmap prev;
	float de;
	Rect G1;
	Rect G2;
	Rect G3;
	Rect G4;
	Rect G5;
	Rect G6;
	public Stones ST;
	public Stone SX;
	public Stone SY;
	public Stone SZ;
	P2D Q;
	P2D Q_spot;
	public Ground_1 G;
	public Level L;
	public Level_data LD;
	public New_Task T;
	public Shadow shadow;
	ArrayList<Integer> L0;
	ArrayList<Level_data> Levels;
	ArrayList<Task> task_1;
	ArrayList<New_Task> task_2;
	ArrayList<New_Task> task_3;
	ArrayList<New_Task> task_5;
	Data input;
	Dialog options_dialog;
	MediaPlayer player;
	Paint mess_title;
	Paint mess;
	Paint shad;
	Paint border;

	public boolean new_var_btn_clicked(int typ)// check candidates for rest of cubes, place first and  allow to go on
	{   play_sound("rotate");
	    boolean clicked=false;
	    Log.d("MyActivity"," var_btn clicked ,  c : "+c+ 
	    		" marked : "+marked + " init variants done : "+init_variants_done );
	    if(!init_variants_done) init_variants();
		 
		if(typ==0 && go_on)
		{
			play_sound("rotate");
			button=true; clicked=true;
		    Log.d("MyActivity"," VAR c = "+c);
		    // A c at or past the end of L0 advances nothing; a negative c still advances.
		    if (c>=0 && c<L0.size())  place_variants(1);
		    if (c<0)  place_variants(1);
		    var_btn_clicked=true;
		    choosed=false;
		    invalidate(); 
		   
		}
			if(typ==1)
	{   
		play_sound("rotate");
		button=true; clicked=true;
	    if (c>0)  place_variants(-1);
	    invalidate(); 
	}
	
	if(typ==2)
	{   button=true; clicked=true;
		play_sound("rotate");
	    Log.d("MyActivity"," VAR CHOOSED , L0.size : "+L0.size()+" stone "+istone);

	    // Committing keeps the chosen index in vari, resets c, and clears the marks on the stone's
	    // five cubes so the next stone starts fresh.
	    vari=c;
	    c=0;
	    ST.S[istone].active=false;
	    ST.istone=istone;
	    i_old=-1;
	    n_in=ST.count_placed_stones(part);
	    message="TASK "+tasknr;
	    init_variants_done=false;
	    choosed=true;
	    var_btn_clicked=false;
	    ST.S[istone].gew=false;
	    for(int jc=0;jc<5;jc++)ST.S[istone].C[jc].mark=false;
	    Log.d("MyActivity"," VAR typ = 2 finished , init_variants_done : "+init_variants_done);
        // More than nst-2 placed stones means only one is left, so the variant buttons are hidden.
        if( n_in> ST.nst-2) 
		{    Toast.makeText(getContext()," Last Piece : please place it without help", Toast.LENGTH_SHORT).show();
		     show_var_btn=false;
		}
		return(clicked);
	}
	return(clicked);
	}


	public boolean old_var_btn_clicked(int typ)// check candidates for rest of cubes, place first and  allow to go on
	{   Log.d("MyActivity"," var_btn clicked ");
	    boolean clicked=false;
	    if(typ==0 && go_on)
		{
			button=true; clicked=true;
		/*  1st time place first stone */
		    if (c==0)  place_variants(0);
		    if (c<L0.size())  place_variants(1);
		    invalidate(); 
		}
			if(typ==1)
	{   
		button=true; clicked=true;
	    if (c>0)  place_variants(-1);
	    invalidate(); 
	}
	
	if(typ==2)
	{   button=true; clicked=true;
	    Log.d("MyActivity"," VAR typ = 2 ");
	     n_in=ST.count_placed_stones(part);
	     ST.check_verb(istone);
	     lstone=istone;
	     L0.clear();
	     ST.LV.clear();
	     c0=0;
	     search_shortest();
	     ST.location(part);
	     i_old=-1;
	    Log.d("MyActivity"," VAR typ = 2 : count placed stones : "+n_in+" part : "+part+" istone : "+istone);
	    // Help is given only while at least two stones remain unplaced; otherwise the player
	    // places the last one alone.
	    if( n_in< ST.nst-1) 
	    {
	    	if (ST.LV.size()>0) 
	    	{
	    		  c=0;
	    			check_variants();
	    			if(L0.size()>0)
	    			{
	    			go_on=true;
	    			ST.location(part);
	    			Log.d("MyActivity"," GAME CL.up : go_on "+go_on);
	    			}
	    			else
	    			{ go_on=false;}
	    			
	    			// With no candidate left, the stone just placed (lstone) is put back and all
	    			// markings and candidate lists are cleared.
	    			if (!go_on)
	    			{
	    			Toast.makeText(getContext()," Sorry, no next piece possible  stone "+ lstone+" replaced", Toast.LENGTH_SHORT).show(); 
	    			ST.LV.clear();
	    			L0.clear();
	    			ST.S[lstone].back();
	    			ST.unmark();
	    			ST.count_placed_stones(part);
	    			ST.location(part);
	    			Log.d("MyActivity"," GAME CL.up : go_on "+go_on);
	    			}
	    	  }   	  
	    }
        else
			{   Toast.makeText(getContext()," Last Piece : please place it without help", Toast.LENGTH_SHORT).show(); 
			}
	     show_var_btn=false;
	     message="TASK "+tasknr;
		 Log.d("MyActivity"," VAR typ = 2 finished show_var_btn : "+show_var_btn);
	
	}
	return(clicked);
	}

	

	public void new_up_touch(int x,int y)
    {
      if(ST.valid(istone))	
	      { 
    	  	if(ST.touched)
    	  		{
	    		switch (ST.handleActionUp(clicking))
	    	 	{  case 1:
	    	 	    /*  release the stone: check position, reset markers, update location */
	    		   ST.inside(istone);
	    		   ST.touched=false;
	                ST.S[istone].unmark();
                    if(snr==1)part=ST.group[istone];	    	 		
                   marked=false;
                   ST.location(part);
                   // Setting istone to -1 here makes the valid check below fail, so the shadow is
                   // not re-initialised for a released stone.
                   istone=-1;// no stone selected after release
	    	 		break;
	    	 	case 3: 
	    		    /* all stones on place */     	  		
	    	 		task_finished();
	    	 		Log.d("MyActivity","GAMES new_up_touch result 3 : finished");
	    	 	
	    	 		break;
	    	 	case 4: marked=true;
	    	 	   	show_group=false;   
	    	 		if(ST.valid(istone))tstone=istone;
	    		
	    		
	    	 	// Case 4 has no break and falls through to here, which only breaks.
	    	 	default: 
	    	 		break;
	    	 	}
	    	 	
	    	 	if(ST.valid(istone)) shadow.init(ST.S[istone],draw_shadow);
    	  		}//if(ST.touched)	
	    	 	
	    	 	
	    	 	// This runs whether or not a stone was touched; a status of 3 finishes the task
	    	 	// unless escape is set.
	    	 	if(shadow.activ)// shadow stone is active -> take its stone and check the status
	    	 	{istone=shadow.istone;
	    	 	 ST.istone=istone;
	    	 	int typ=ST.get_status();
	    	    Log.d("MyActivity","UP : no stone touched ! , shadow activ : "+shadow.activ+" stone : "+ST.istone + " typ : "+typ );
	    	    if( typ==3 && !escape) task_finished();
	    	 	}//if shadow
	      }//if(ST.valid(istone))

    	time1 = SystemClock.uptimeMillis();
        // The cast applies to the millisecond difference before the division, so the result is
        // whole seconds rounded toward zero.
        task_time=(int)( time1 - time0)/1000;
    }
	
	public String create_time_message()
	{  time1 = SystemClock.uptimeMillis();
	   task_time=(int)( time1 - time0)/1000;
	   sec=0;
	   // Example: 125 s gives min 2 and sec 5, " 2 min : 5 sec "; 45 s gives " 45 sec".
	   min=task_time/60;
	   if(min>0)
	   {
		   sec=task_time-min*60; 
		   st_time=" "+min+" min : "+sec+" sec ";
	   }
	   else{ sec=task_time;st_time=" "+sec+" sec";}
	   return(st_time);
	}
    
	
	public int levelscore(int t)
	{
		int dummy;
		double f;
		f=1.;
		if(snr<5)
        { dummy=snr*120-t;
        }else{ 
         if(score_halved && snr*60*3-t>0){f=0.5;}  
        if(score_zero && snr*60*3-t>0){f=0.;}  
        // For snr of 5 and up the base is snr*180 seconds minus the time, e.g. snr 5 at 300 s
        // gives 600, or 300 when halved. Halving and zeroing apply only while the base is
        // positive, so an overtime penalty is never reduced; zero is checked after halving and
        // wins.
        dummy=(int)(f*(snr*60*3-t));
        }
	 return(dummy);
	}
	
	public void task_finished()
	{
	    st_time=create_time_message();
	    finished=true;
	    // Recomputed from the time1 just set by create_time_message, so both use the same end
	    // time.
	    task_time=(int)( time1 - time0)/1000;
		Log.d("MyActivity","TASK FINISHED , Your solving time : "+task_time);
		st=L.create_levelstring_numbers(0,snr, levelnr);
		Log.d("MyActivity","LEVEL NUMBERS : "+st);
	if(importing) 
		{sendEmail_multiple_attachments();snr=actual;
		if(snr==1){part=11;}else{part=0;}
		}
	if(snr==1 && task_time<60 )
		{
		score+=10;st_score=""+score;
		}
	if(snr>1 )
		{
		score+=levelscore(task_time);st_score=""+score;
		}
	
	if(levelscore(task_time)<0) message="Score "+levelscore(task_time);
	if(levelscore(task_time)>=0) message="Score +"+levelscore(task_time);
	solved[snr]+=1;
	
	save_status();
	
	
	// solved and save_status above still see the finished task's snr; only after that is snr reset
	// to actual, and task_limit then checks that value.
	snr=actual;
	if (!task_limit())
	{ 
		
		Toast.makeText(context, "Task solved in "+st_time+" ! ", Toast.LENGTH_LONG).show();play_sound("success");
	    	tasknr++;
	     }
	else if (!importing){Toast.makeText(context, "All Tasks solved! Restart with Task 10!", Toast.LENGTH_LONG).show();tasknr=10;}

	how_to=false;
	task_time=0;
       ST.finished();
	invalidate();
	Log.d("MyActivity"," actual task finished , snr : "+snr);
	loop12=0;
	}
	
	public void prepare_next_task()
	{
		Log.d("MyActivity","PREPARE NEXT TASK task : "+tasknr +" loop "+loop);
		play=false;
		ST.L1.clear();
		if(snr==1){part=11;}else{part=0;}
		if(snr==5)
		{
			   input= new Data();
  			   ST.back();
			   ST.location(part); 
			   // tasknr must be a valid index into task_5. All input fields are set before the
			   // background create_variants task is started with it.
			   T=task_5.get(tasknr);
			   L.getCubes(LD);
	           G.getCubes(L.n, L.C  );
	           ST.getCubes( L.n,L.C,T.lnr);
	           input.T=T;
	           input.LD=Levels.get(T.lnr);
	           input.ST=ST;
	           input.loading=false;
	           readed=false;
	    	   draw_level=true;

	    	   	   
		       new create_variants( context, input).execute(new String[]{""});
		}  
			if(snr==3 || snr==2)
		{loop=0;
		ST.back();
		ST.location(part); 
		startTimer(2);
		}
		if(snr==1)
		{loop=0;
		ST.back();
        // A cancelled Timer cannot be scheduled again, so startTimer must build new ones; timer
        // and timerTask must not be null when snr is 1.
        timerTask.cancel();
        timer.cancel();
		startTimer(2);
		}
		ST.set_drawing_type(0);
	}

	public boolean task_limit()
	{
		boolean flag;
		flag=true;
		// True when tasknr is at or past the last index of the list for the current snr; any snr
		// other than 1, 2, 3 or 5 always counts as at the limit.
		if(snr==1 && tasknr<task_1.size()-1) flag=false;
		if(snr==2 && tasknr<task_2.size()-1) flag=false;
		if(snr==3 && tasknr<task_3.size()-1) flag=false;
		if(snr==5 && tasknr<task_5.size()-1) flag=false;
		return(flag);
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent e) 
    {// all the touches on the screen are here!
		int rr;rr=(int)(de);
        int x = (int) e.getX();
        int y = (int) e.getY();
        boolean ready=true;
        if (ST==null || L==null || G==null) ready=false;
        if(ready && !play)
        {
        	play=true;
    		draw_level=false;
        }
        if (e.getAction() == MotionEvent.ACTION_DOWN) 
        {
           // The selected stone's origin is recorded before startTouch runs, but only when no
           // button press is pending.
           if(ST.valid(istone) && !button) 
        	   {
        	   xe1=(ST.S[istone].O.x);
        	   ye1=(ST.S[istone].O.y);
        	   }
           startTouch(x,y);
        }
        if (e.getAction() == MotionEvent.ACTION_MOVE) 
        { 
            moveTouch(x,y);
       }
        if (e.getAction() == MotionEvent.ACTION_UP) {
        	drag=false;
            upTouch(x, y);
        }
 
        invalidate(); //indirectly call onDraw
        // Returning true for ACTION_DOWN keeps MOVE and UP events coming to this view.
        return true;
    }

	
	public void onClickDown(int x,int y) 
    {
		Log.d("MyActivity","on CLICK DOWN startet  readed : "+readed);
		  int action = G.handleActionDown(x, y);
		  if (action==269){draw_level=true;}
		  if (action==109 ){ options_dialog.show(); }
		  if (action==261 ){ turn_level(); }
		  // A new dialog is built on every press, and only for snr below 3.
		  if (action==101 && snr<3) 
		  {how_to_dialog = new Dialog(context );
		   init_how_to_dialog();
		   how_to_dialog.show();
		  }
	}
	

    public void play_sound(String action)
    {	
    	Log.d("MyActivity"," Player action : "+action+" sound : "+sound);
    	Log.d("MyActivity"," Player started ");
    	// An action other than these three names leaves the previous player in place and starts it
    	// again.
    	if(action=="rotate") {player = MediaPlayer.create(context, R.raw.rotate); }
      	if(action=="success"){player = MediaPlayer.create(context, R.raw.success);}
    	if(action=="error")  {player = MediaPlayer.create(context, R.raw.error); }
    	try
	    	{ 
    	    	player.start();  	
	    	}
    	catch ( IllegalStateException e)
    	   { e.printStackTrace();}
    }
    



	@Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	 canvas.drawColor(Color.WHITE);
    	 if(how_to && !readed)
    	   {
    			 if(loop==0)
     			 { ST.draw(canvas);
	         	   canvas.drawText(message_title, width/10, height/6, mess_title);
     			 }
    			 if(loop==1)
     			 { G.draw(canvas);
	         	   canvas.drawText(message_1, width*4/10, height/2 - 20* de, mess);
     			 }
    			 if(loop>1 && loop <8){ ST.draw(canvas); Log.d("MyActivity","DRAW    loop : "+loop);}
	    		 if(loop==8){ G.draw(canvas);Log.d("MyActivity","DRAW    loop : "+loop);}
    	   }// how to
    	 
    	 if(!how_to &&!readed)
    	   {
	         G.draw(canvas);
	         if(!draw_level) ST.draw(canvas);
	         if(draw_level) L.draw(canvas);
    	   }
    	 if(readed && !how_to)
    	   {
    	     G.draw(canvas);
    	     message="Task "+tasknr;
   	    	 canvas.drawText(message, de*10,de*20, mess);
    		 if(play && draw_shadow)  shadow.draw(canvas);
	         if(draw_level) L.draw(canvas);
    	     if(!draw_level) ST.draw(canvas);
    	     if(show_var_btn)
    	     {
    	    	 // Bottom buttons sit in columns at width minus width*k/36, k stepping by 4 from
    	    	 // 34 down to 2, centred using red_tetra_i's size, so every icon is taken to have
    	    	 // that size. At width 720, k=2 puts the centre at 680.
    	    	 canvas.drawBitmap(prev, width-width*10/36-red_tetra_i.getWidth()/2, height-height/12-red_tetra_i.getHeight()/2, null);
    	    	 if(!choosed && var_btn_clicked)canvas.drawBitmap(c_off, width-width*6/36-red_tetra_i.getWidth()/2, height-height/12-red_tetra_i.getHeight()/2, null);
    	    	 canvas.drawBitmap(next, width-width*2/36-red_tetra_i.getWidth()/2, height-height/12-red_tetra_i.getHeight()/2, null);
    	     }
    	    
    		 if( !play && readed )
    	     {
    			 canvas.drawText("Score "+st_score, width-95*de, de*20, mess);
    	     }
    		 if( play && !finished )
    	     {
       	     	canvas.drawText(message, de*10,de*20, mess);
    			canvas.drawText(st_time, width-95*de, de*20, mess);
    	     }
    		
    		 if( play && finished )
    	     {
    			 canvas.drawText("Score "+st_score, width-95*de, de*20, mess);
    	     }
    		 
    	     if( snr==1 && play && show_group && !show_var_btn)
    		   { 
    	    	 canvas.drawBitmap(tetra_i, G1.left,  G1.top, null);
    	    	 canvas.drawBitmap(tetra_t, G4.left,  G4.top, null);
    	    	 canvas.drawBitmap(tetra_z, G5.left,  G5.top, null);
    	    	 canvas.drawBitmap(tetra_3d, G6.left,  G6.top, null);
	    		 // Parts 12 and 13 show a fixed bitmap in place of the SX or SY stone.
	    		 if(part!=12)
	    		 {
	    		 Q.x=G2.left+dg;
	    		 Q.y=G2.top+red_tetra_i.getHeight()/2;
	    		 SX.new_draw(canvas, width, height, Q, 0);
	    		 }
	    		 else{canvas.drawBitmap(tetra_l_flat, G2.left,  G2.top, null);}
	    		 if(part!=13) 
	    		 { 
	    			Q.x=G3.left+dg;
			    	Q.y=G3.top+red_tetra_i.getHeight()/2;
	    		 SY.new_draw(canvas, width, height, Q, 0);
	    		 }
	    		  else{ 
	    			  canvas.drawBitmap(tetra_l_3d, G3.left,  G3.top, null);
	    			 }
	    		
    		   }
    		/* play = true to avoid unwished events !! */
    		    if (play && !show_group && !show_help_panel && !show_var_btn)
     		    { canvas.drawBitmap(rot_all,   width-width*34/36-red_tetra_i.getWidth()/2, height-height/12-red_tetra_i.getHeight()/2, null);
     		      canvas.drawBitmap(move_neg_x,width-width*30/36-red_tetra_i.getWidth()/2, height-height/12-red_tetra_i.getHeight()/2, null);
    		      canvas.drawBitmap(move_neg_y,width-width*26/36-red_tetra_i.getWidth()/2, height-height/12-red_tetra_i.getHeight()/2, null);
    		      canvas.drawBitmap(move_pos_y,width-width*22/36-red_tetra_i.getWidth()/2, height-height/12-red_tetra_i.getHeight()/2, null);
    		      canvas.drawBitmap(move_pos_x,width-width*18/36-red_tetra_i.getWidth()/2, height-height/12-red_tetra_i.getHeight()/2, null);
    		      if(snr==1) canvas.drawBitmap(groups,   width-width*14/36-red_tetra_i.getWidth()/2, height-height/12-red_tetra_i.getHeight()/2, null);
      		      canvas.drawBitmap(rot_x,     width-width*10/36-red_tetra_i.getWidth()/2, height-height/12-red_tetra_i.getHeight()/2, null);
      		      canvas.drawBitmap(rot_y,     width-width*6/36-red_tetra_i.getWidth()/2,  height-height/12-red_tetra_i.getHeight()/2, null);
  		          canvas.drawBitmap(rot_z,     width-width*2/36-red_tetra_i.getWidth()/2, height-height/12-red_tetra_i.getHeight()/2, null);
    		    }
    		     if(show_help_panel && !show_var_btn)
    		     {
    		    canvas.drawBitmap(next, width-width*34/36-red_tetra_i.getWidth()/2, height-height/12-red_tetra_i.getHeight()/2, null);
    		    for(int j=0;j<8;j++)
    		     { Q.x=width-(30-j*4)*width/36-red_tetra_i.getWidth()/2;
    		       Q.y=height-height/12-red_tetra_i.getHeight()/2;
    		       // Each group shows 8 turnings; group 0 is labelled 1 to 8.
    		       int k=group*8+j;
    		       SZ.draw_turning(canvas, k, width, height, Q, red_tetra_i.getHeight()/2); 
    		       canvas.drawCircle(Q.x-10*de,Q.y, 10*de, shad);
    		       st=""+(k+1);
    		       // Two-digit labels start 4*de further left so they stay centred in the circle.
    		       if (k+1 < 10)canvas.drawText(st,Q.x-13*de,Q.y+5*de, mess);
    		       else         canvas.drawText(st,Q.x-17*de,Q.y+5*de, mess);
    		     }
   						
    		     }
    	     if(loop<=8 && snr<5)message="LOADING "+loop;
    	     if(loop> 8 && loop< 10 && snr<5) message="LOADING "+loop; 
    		
    	   }// readed loop
    	

    	 if(how_to && readed)
  	     { 	 Log.d("MyActivity","how_to && readed : draw first task , loop "+loop);
     	  if(loop==1 ) { L.draw(canvas); }
          if(loop==2 ) { G.draw(canvas); }
          canvas.drawText(message, de*10,40*de, mess);
  	     }
    	 
    	 if(test_file_dialog)canvas.drawBitmap( bitmaps[12], 0, 0, null);
    	 
    	 if(game_over) {
    		 // Game over paints white over everything drawn above.
    		 canvas.drawColor(Color.WHITE); 
    		 mess.setTextSize(30*de);
  			 canvas.drawText(message, width*4/10, 50*de, mess);
    		 game_over_dialog();
    	 }
    	 
    	 if(spot)
    	 {
    		 canvas.drawCircle(Q_spot.x,Q_spot.y, 8*de, shad);
    		 canvas.drawCircle(Q_spot.x,Q_spot.y, 8*de, border);
    	 }
            }//void onDraw Game
    	
    

    public void update(){}

}
