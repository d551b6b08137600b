/*
 * Activity that only runs the base creation step and sets no layout.
 */
package lannonex.Freight18008804.VirtualAccount;

import android.app.Activity;
import android.os.Bundle;

public class WithDrawalResult extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
