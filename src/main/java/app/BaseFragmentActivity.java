package app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.nizaima.pechoin.R;

/**
 * Base of the support-library screens. Its layout is a single container, R.id.contentFrame, that
 * fragment hosts fill without setting a layout; screens that call setContentView replace it.
 */
public class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment_activity);
    }

    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
