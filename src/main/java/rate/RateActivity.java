package rate;

import android.app.Activity;
import android.os.Bundle;

/**
 * The window for RateManager's question, which it may be asked for with only the application at
 * hand: it shows the dialog over the open screen and closes with it.
 */
public class RateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RateManager.getInstance().show(this);
    }
}
