/*
 * Holds one stone's placement as plain values: its i and ks numbers, its origin coordinates, and,
 * for each of its five cubes, the index of the cube with the same x, y, z in a 145-entry cube
 * array. The three-argument constructor binds that array and a level number, and update later
 * refreshes the stone values and indices against it.
 */
package com.example.test;

import java.io.Serializable;

public class dat implements Serializable{
	
private static final String TAG = "MyActivity" ;
	
	String st="";
	public dat(){
		this.istone=-1;
	}
	public int [] VP = new int [5];
	Cube [] CL = new Cube [145];
	public int istone;
	public int kstone;
	public int Ox;
	public int Oy;
	public int Oz;
	public boolean activ;
	public int levelnr;

	public dat(Stone S, Cube[] lcubes,int m)
	{
		this.CL=lcubes;
		this.levelnr = m;
		for (int j=0;j<145;j++)
		{
			this.CL[j].x=lcubes[j].x;
			this.CL[j].y=lcubes[j].y;
			this.CL[j].z=lcubes[j].z;
		}
		
		this.istone=S.i;
		this.kstone=S.ks;
		this.Ox=S.O.x;
		this.Oy=S.O.y;
		this.Oz=S.O.z;
		
		// for each of the stone's five cubes, remember its index in CL
		for (int js=0;js<=4;js++)
		{
			for (int jc=0;jc<CL.length;jc++)
			{
				// The first exact coordinate match wins; if none matches, VP keeps its old entry,
				// 0 on a fresh object.
				if (S.C[js].x==CL[jc].x&&S.C[js].y==CL[jc].y&&(S.C[js].z==CL[jc].z))
				{
					this.VP[js]=jc;
					break;
				}
			}
		}
	}
	
	/**
	 * CL must already hold cubes from the three-argument constructor.
	 */
	public void update(Stone S)
	{
		this.istone=S.i;
		this.kstone=S.ks;
		this.Ox=S.O.x;
		this.Oy=S.O.y;
		this.Oz=S.O.z;
		
		for (int js=0;js<=4;js++)
		{
			for (int jc=0;jc<CL.length;jc++)
			{
				if (S.C[js].x==CL[jc].x&&S.C[js].y==CL[jc].y&&(S.C[js].z==CL[jc].z))
				{
					this.VP[js]=jc;
					break;
				}
			}
		}
	}
}
