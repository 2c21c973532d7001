// Stand-in for the outside utility library's PageHelper.
package z.com.basic;

import android.app.Activity;
import android.content.Intent;

public class PageHelper {
    /** Opens the screen of to's class from the screen from. */
    public static void startActivity(Activity from, Activity to) {
        from.startActivity(new Intent(from, to.getClass()));
    }
}
