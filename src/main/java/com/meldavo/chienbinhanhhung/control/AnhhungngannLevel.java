package com.meldavo.chienbinhanhhung.control;

/*
 * man dang choi (1 - 30)
 */
public class AnhhungngannLevel {
	public static int state = 1;
}
