/*
 * Empty class with no fields, constructors beyond the default, or methods.
 */
package vn.calridor.util.achievement;

public class QplayAchievementElement {
}
