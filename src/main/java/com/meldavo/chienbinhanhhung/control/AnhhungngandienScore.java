/*
 * Holds the running score as one static counter; the play screen adds 10 for each enemy defeated.
 */
package com.meldavo.chienbinhanhhung.control;

/*
 * diem
 */
public class AnhhungngandienScore {
	public static int totalScore;
}
