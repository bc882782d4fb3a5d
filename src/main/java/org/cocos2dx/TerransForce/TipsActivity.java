package org.cocos2dx.TerransForce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shown when the player refuses a permission that SplashActivity asks for: the game cannot start
 * without it. Retry goes back to SplashActivity, handing "otherIntent" on.
 */
public class TipsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setTitle("Tips")
                .setMessage("The game cannot start without the permissions it asks for.")
                .setCancelable(false)
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(TipsActivity.this, SplashActivity.class);
                        intent.putExtra("otherIntent", (Intent) getIntent().getParcelableExtra("otherIntent"));
                        startActivity(intent);
                        finish();
                    }
                }).show();
    }
}
