/*
 * Offers to open the system Wi-Fi settings, in a titleless dialog with a transparent background
 * and a fade-in animation, with its texts in the given typeface. The settings button closes the
 * dialog and starts the settings screen through the stored context. The ignore button only closes
 * the dialog, and touches outside do not close it.
 */
package top.hits.fiftycent;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class DialogInternet extends Dialog {

    Context pContext;
    Typeface mTypeface;

    TextView tvMessage;
    TextView tvSettings;
    TextView tvIgnore;


    /**
     * The context is kept so the settings click can start an activity from it.
     */
    public DialogInternet(Context context, Typeface typeface) {
        super(context);
        pContext = context;
        mTypeface = typeface;

        //set no title for dialog
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // set can not touch out side dialog
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_FadeIn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_internet);

        tvSettings = (TextView)findViewById(R.id.tv_internet_setting);
        tvIgnore = (TextView) findViewById(R.id.tv_internet_cancel);
        tvMessage = (TextView) findViewById(R.id.tv_internet_msg);

        tvSettings.setTypeface(mTypeface, Typeface.BOLD);
        tvIgnore.setTypeface(mTypeface, Typeface.BOLD);
        tvMessage.setTypeface(mTypeface);

        tvSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) dismiss();
                // The intent carries no new-task flag, so pContext needs to be an Activity for
                // this call to start the screen.
                pContext.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        tvIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) dismiss();
            }
        });

    }
}
