/*
 * Holds the game's shared data in one place: level definitions, solutions, task lists and the
 * current level and stones. After construction, init() and add_stones() fill it.
 */
package com.example.test;

import java.util.ArrayList;
import java.util.List;

public class Data 
{
	Level_data  	LD;
	Level 			L;
	Stones  ST;
	int  	 loop=0;
	boolean  loading=true;
	
	ArrayList<Level_data>    Levels = new ArrayList<Level_data>();
	List<solution_new> 		 LS 	= new ArrayList<solution_new>();
	ArrayList<Task> 	 	 task_1	= new ArrayList<Task>();
	
	ArrayList<New_Task> task_2	= new ArrayList<New_Task>();
	ArrayList<New_Task> task_3	= new ArrayList<New_Task>();
	ArrayList<New_Task> task_5	= new ArrayList<New_Task>();
	ArrayList<New_Task> task_5_1=new  ArrayList<New_Task>();
	ArrayList<New_Task> task_5_2= new ArrayList<New_Task>();
	ArrayList<New_Task> task_5_3= new ArrayList<New_Task>();
	ArrayList<New_Task> task_5_4= new ArrayList<New_Task>();
	ArrayList<New_Task> task_5_5= new ArrayList<New_Task>();
	
	
	ArrayList<dat_saving> variants= new ArrayList<dat_saving>();
	New_Task T = new New_Task(0,0,0,0);
	  
	
	
	
	
	  
	public Data()
	{

	}
	
	/**
	 * Replaces the three lists with the caller's references, so later changes made through either
	 * side are seen by both.
	 */
	public void init(ArrayList<Level_data> lev0, List<solution_new> ls0, ArrayList<Task> task1)
	{
		Levels 		= lev0;
		LS     		= ls0;
		task_1		= task1;

	}
	
	public void add_stones(Stones st)
	{
		ST = st;
	}
	
	
}
