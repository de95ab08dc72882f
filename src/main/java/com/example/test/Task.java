package com.example.test;

import java.io.Serializable;

/**
 * A task of the learning game (raw file task_1): kind mnr, level lnr, stone snr, variant or
 * solution sol.
 */
public class Task implements Serializable {

	static final long serialVersionUID = 5126434916023658711L;

	public int mnr;
	public int lnr;
	public int snr;
	public int sol;

	public Task(int book, int n0, int n1, int n2)
	{
		mnr = book; lnr = n0; snr = n1; sol = n2;
	}
}
