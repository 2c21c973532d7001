// Stand-in for the outside utility library's HelpUtils.
package z.com.systemutils;

public class HelpUtils {
    public static boolean isnotNull(String s) {
        return s != null && s.length() > 0;
    }
}
