package com.meldavo.chienbinhanhhung.control;

/*
 * trang thai nhan vat
 */
public class AnhhungnganenStatusRambo {
	public static int mang = 3; // so mang
}
