/*
 * Login dialog in the MyDialog style whose Google and Facebook buttons forward clicks to listeners
 * set through the two setters. Listeners are read at click time, so they may be set before or
 * after the dialog is shown, and a button with no listener does nothing.
 */
package org.cocos2dx.TerransForce;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torrono.sammu.R;

public class TFDialog extends Dialog{

    public TFDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    private Button btnGoogleLogin;
    private Button btnFacebookLogin;

    private onGoogleBtnClickListener googleBtnClickListener;
    private onFacebookBtnClickListener facebookBtnClickListener;

    /**
     * Each callback holds one listener; a later setter call replaces the earlier one.
     */
    public interface onGoogleBtnClickListener{
        public void onGoogleClick();
    }

    public void setOnGoogleBtnClickListener(onGoogleBtnClickListener googleBtnClickListener){
        this.googleBtnClickListener = googleBtnClickListener;
    }

    public interface onFacebookBtnClickListener{
        public void onFacebookClick();
    }

    public void setOnFacebookBtnClickListener(onFacebookBtnClickListener facebookBtnClickListener){
        this.facebookBtnClickListener = facebookBtnClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The buttons exist only after this layout is set, so both lookups must follow it;
        // onCreate runs when the dialog is first shown.
        setContentView(R.layout.activity_main);
        btnGoogleLogin = (Button)findViewById(R.id.button_google);
        btnFacebookLogin = (Button)findViewById(R.id.button_facebook);

        btnGoogleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (googleBtnClickListener != null){
                    googleBtnClickListener.onGoogleClick();
                }
            }
        });
        btnFacebookLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (facebookBtnClickListener != null){
                    facebookBtnClickListener.onFacebookClick();
                }
            }
        });
    }
}
