/*
 * Builds a dialog from the dialog_message layout with a title, a message and two optional buttons,
 * which back presses and outside touches cannot close. Both buttons start hidden; setCancelText
 * and setConfirmText each reveal their own button. The setters return the dialog, so calls can be
 * chained before show. Button clicks go to the DialogCallback given by setListener, and nothing
 * happens when none is set. A click does not close the dialog by itself; that needs a dismiss
 * call.
 */
package com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.manager;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R;

public class MessageDialog extends Dialog {

    private TextView messageView,titleView, cancelButton, confirmButton ;
    public DialogCallback listener;

    public MessageDialog(Context context) {
        super(context);
        // The views are looked up here, so the setters can be used straight after construction.
        setupViews();
    }

    private void setupViews() {
        // The feature must be requested before setContentView. The transparent background leaves
        // only the layout showing.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_message);
        // With both flags off, only an explicit dismiss call closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        titleView = findViewById(R.id.txtTitle);
        messageView = findViewById(R.id.txtMessage);
        confirmButton = findViewById(R.id.txtConfirm);
        cancelButton = findViewById(R.id.txtCancel);
        // Hidden until a text is given, so a dialog given no button text shows no buttons.
        confirmButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        confirmButton.setOnClickListener(this::onConfirmClicked);
        cancelButton.setOnClickListener(this::onCancelClicked);
    }


    private void onConfirmClicked(View view) {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    private void onCancelClicked(View view) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    /**
     * Each method runs when its own button is clicked.
     */
    public interface DialogCallback {
        void onConfirm();

        void onCancel();
        
    }

    public MessageDialog setCancelText(String text){
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(text);
        return  this;
    }

    public MessageDialog setConfirmText(String text){
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(text);
        return  this;
    }

    public MessageDialog  setMessage(String text){
        messageView.setText(text);
        return  this;
    }
    public MessageDialog  setListener(DialogCallback callback){
       this.listener = callback;
        return  this;
    }
    public MessageDialog  setTitleText(String text){
        titleView.setText(text);
        return  this;
    }
}
