/* Stand-in for Casty's expanded cast controls screen (pl.droidsonroids.casty; not served here): with no cast session it closes at once. */
package pl.droidsonroids.casty;

import android.app.Activity;
import android.os.Bundle;

public class ExpandedControlsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
