/*
 * Asks the user to confirm leaving, in a titleless dialog with a transparent window background and
 * a slide-up animation, with its texts in the given typeface. Confirm closes the dialog and then
 * calls the OnDialogExit listener, while cancel only closes it. Touches outside do not close it.
 * The listener must be set through setOnDialogExit before confirm is tapped.
 */
package top.hits.fiftycent;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class DialogExit extends Dialog {

    Context pContext;
    Typeface mTypeface;


    TextView tvExitMessage;
    TextView tvConfirm;
    TextView tvCancel;
    OnDialogExit listener;


    /**
     * Window features have to be requested before setContentView runs in onCreate, so they are set
     * here in the constructor.
     */
    public DialogExit(Context context, Typeface typeface) {
        super(context);
        pContext = context;
        mTypeface = typeface;

        //set no title for dialog
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // set can not touch out side dialog
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_SlideUp;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit);

        // These views exist only after setContentView, so the lookups and click handlers come
        // after it.
        tvExitMessage = (TextView) findViewById(R.id.tv_dialog_exit_msg);
        tvConfirm = (TextView) findViewById(R.id.tv_dialog_exit_ok);
        tvCancel = (TextView) findViewById(R.id.tv_dialog_exit_cancel);

        tvExitMessage.setTypeface(mTypeface);
        tvConfirm.setTypeface(mTypeface, Typeface.BOLD);
        tvCancel.setTypeface(mTypeface, Typeface.BOLD);

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog before notifying, so the listener runs with the dialog already
                // gone.
                if (isShowing()) dismiss();
                listener.onExit();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) dismiss();
            }
        });




    }
    public  void setOnDialogExit(OnDialogExit listen) {
        listener = listen;
    }

    /**
     * Called when confirm is tapped, after the dialog has closed.
     */
    public interface  OnDialogExit{
        public void onExit();
    }



}
