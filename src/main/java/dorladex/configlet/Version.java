/*
 * Static version label, date and build number; the label appears in the configlet frame title.
 */
package dorladex.configlet;

public class Version {
// ===========================================================================
// CONSTANTS

    public static String value = "V1.1/8";
    public static String date = "12/20/1999";
    public static long build = 80;
}
