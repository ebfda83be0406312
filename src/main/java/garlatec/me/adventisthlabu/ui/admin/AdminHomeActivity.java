/*
 * Shows the admin panel screen by inflating activity_adminpanel and adds no behaviour beyond
 * setting that layout.
 */
package garlatec.me.adventisthlabu.ui.admin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import garlatec.me.adventisthlabu.R;

public final class AdminHomeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_adminpanel);
    }
}
