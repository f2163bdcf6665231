package com.meldavo.chienbinhanhhung.control;

/*
 * trang thai chung cua game
 */
public class AnhhungnganStatusGame {
	public static boolean checkNhacnen = true; // nhac nen bat
	public static boolean checkNhacHieuUng = true; // nhac hieu ung bat
	public static boolean checknut = true; // nut hop thoai con dung duoc
	public static boolean checkXe = false; // dang dung xe tang
	public static boolean check_xetang = false;
	public static float chuan = 3f; // so giay giua hai con quai
}
