/*
 * Supplies a shared empty-string value through one static getter.
 */
package app.util2;

public class DefaultValues {

	public static String getEmptyString(){
		return "";
	}
}
