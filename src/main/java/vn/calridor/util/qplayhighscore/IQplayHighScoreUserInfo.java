/*
 * Empty interface; declares no methods for implementers to provide.
 */
package vn.calridor.util.qplayhighscore;

public interface IQplayHighScoreUserInfo {
}
