/*
 * Records a stone's placement against a 145-entry array of P3Dint points, like dat, and also
 * builds st, a text list of the five matched indices.
 */
package com.example.test;

import java.io.Serializable;

public class dat_saving implements Serializable{
	
private static final String TAG = "MyActivity" ;
	
	String st="";
	public dat_saving(){
		this.istone=-1;
	}
	int [] VP = new int [5];
	P3Dint [] CL = new P3Dint [145];
	public int istone;
	public int kstone;
	public int Ox;
	public int Oy;
	public int Oz;
	public boolean activ;
	public int levelnr;

	public dat_saving(Stone S, P3Dint [] lcubes,int m)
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
				if (S.C[js].x==CL[jc].x&&S.C[js].y==CL[jc].y&&(S.C[js].z==CL[jc].z))
				{
					this.VP[js]=jc;
					break;
				}
			}
		}
		// Each index is followed by a comma, so indices 3, 17, 40, 41, 42 give "3,17,40,41,42,"
		// with a trailing comma.
		for (int js=0;js<=4;js++)  
		{
			this.st+=VP[js]+",";
		}
	}
}
