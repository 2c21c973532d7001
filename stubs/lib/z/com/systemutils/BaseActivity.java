// Stand-in for the outside utility library's BaseActivity.
package z.com.systemutils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class BaseActivity extends Activity {
    /** For the library's helpers (SpFile, ShowToast). */
    public static Context app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        app = getApplicationContext();
        super.onCreate(savedInstanceState);
    }
}
