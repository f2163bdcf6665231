package com.meldavo.chienbinhanhhung.control;

import com.badlogic.gdx.math.Rectangle;

/*
 * kiem tra diem cham nam trong hinh chu nhat
 */
public class AnhhungnganConllision {

	public static boolean pointInRectangle(Rectangle r, float x, float y) {
		return r.x <= x && r.x + r.width >= x && r.y <= y && r.y + r.height >= y;
	}
}
