// Stand-in for the outside utility library's ShowToast.
package z.com.basic;

import android.widget.Toast;

import z.com.systemutils.BaseActivity;

public class ShowToast {
    public static void showText(String text) {
        Toast.makeText(BaseActivity.app, text, Toast.LENGTH_SHORT).show();
    }
}
