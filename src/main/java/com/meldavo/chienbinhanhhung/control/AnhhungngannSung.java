package com.meldavo.chienbinhanhhung.control;

/*
 * sung va do dung
 */
public class AnhhungngannSung {
	public static int Dansung2; // dan trum
	public static int Dansung3; // dan ten lua
	public static int numberXe; // so xe tang
	public static int state; // sung dang cam: 0, 2, 3
}
