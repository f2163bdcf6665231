/*
 * Static contact-state fields for the player, mostly in _phai/_trai pairs, plus one boolean.
 * Because they are static, any code can change them, and a value stays until something resets it.
 * They start at false and 0.
 */
package com.meldavo.chienbinhanhhung.control;

/*
 * trang thai cham chan, ban do dat lai truoc moi man
 */
public class AnhhungnganChan {
	public static boolean xuathien;
	public static int state_Check_ChamGachphai;
	public static int state_Check_ChamGachtrai;
	public static int state_check_quaichem_phai;
	public static int state_check_quaichem_trai;
	public static int state_check_quaimin_phai;
	public static int state_check_quaimin_trai;
	public static int state_check_hoa_phai;
	public static int state_check_hoa_trai;
	public static int state_check_gach3_phai;
	public static int state_check_gach3_trai;
	public static int state_check_gach4_phai;
	public static int state_check_xetangphai;
	public static int state_check_xetangtrai;
	public static int state_Check_Thung1_trai;
	public static int state_Check_Thung1_phai;
	public static int state_Check_Hop1_trai;
	public static int state_Check_Hop1_phai;
	public static int state_Check_Hop2_trai;
	public static int state_Check_Hop2_phai;
	public static int state_check_quaikiem_phai;
	public static int state_check_quaikiem_trai;
}
