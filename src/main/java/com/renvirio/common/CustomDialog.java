/*
 * Builds the app's dialogs: message dialogs inflated from one shared error layout in one-button or
 * two-button form, a bare progress dialog, and a wrapper around a caller-supplied change-password
 * view. Every builder returns the dialog without showing it, except showErrorDialog and
 * showDialog, which call show() themselves. In the message dialogs each button dismisses the
 * dialog first and only then runs the caller's listener, so a listener that opens another dialog
 * does so after this one is gone.
 */
package com.renvirio.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.renvirio.R;

public class CustomDialog {
    /**
     * Shows a single Ok button that only closes the dialog, since no listener is passed.
     */
    public static void showErrorDialog(Activity activity, String message) {
        getDialog(activity, message, "Ok", null).show();
    }
    public static void showDialog(AppCompatActivity activity, String message) {
        getDialog(activity, message, "Ok", null).show();
    }
    /**
     * Two-button form where both button texts come from the arguments and the positive listener
     * runs after dismissal. The negative listener may be null, in which case the negative button
     * just closes the dialog.
     */
    public static AlertDialog getDialog(AppCompatActivity activity, String errMsg, String positiveButton, String negativeButton, View.OnClickListener yesOnClickListener, View.OnClickListener noOnClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.alert_error_dialog, null);
        builder.setView(view);
        TextView errTitle = view.findViewById(R.id.txt_error_title);
        TextView errMessage = view.findViewById(R.id.txt_error_message);
        Button btnNegative = view.findViewById(R.id.btn_error_alert_cancel);
        Button btnPositive = view.findViewById(R.id.btn_error_alert_ok);
        // Clearing the positive button's margins relies on its parent in the layout being a
        // LinearLayout, since the cast would otherwise throw ClassCastException.
        LinearLayout.LayoutParams layParam = (LinearLayout.LayoutParams) btnPositive.getLayoutParams();
        layParam.setMargins(0, 0, 0, 0);
        btnPositive.setLayoutParams(layParam);
        btnPositive.setText(positiveButton);
        btnNegative.setText(negativeButton);
        errMessage.setText(errMsg);
        final AlertDialog alertDialog = builder.create();
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                yesOnClickListener.onClick(v);
            }
        });
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (noOnClickListener != null) {
                    noOnClickListener.onClick(v);
                }
            }
        });
        return alertDialog;
    }

    /**
     * One-button form that accepts any Activity: the negative button is set to GONE, and a null
     * listener makes the positive button only dismiss.
     */
    public static AlertDialog getDialog(Activity activity, String errMsg, String positiveButton, View.OnClickListener yesOnClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.alert_error_dialog, null);
        builder.setView(view);
        TextView errTitle = view.findViewById(R.id.txt_error_title);
        TextView errMessage = view.findViewById(R.id.txt_error_message);
        Button btnNegative = view.findViewById(R.id.btn_error_alert_cancel);
        btnNegative.setVisibility(View.GONE);
        Button btnPositive = view.findViewById(R.id.btn_error_alert_ok);
        LinearLayout.LayoutParams layParam = (LinearLayout.LayoutParams) btnPositive.getLayoutParams();
        layParam.setMargins(0, 0, 0, 0);
        btnPositive.setLayoutParams(layParam);
        btnPositive.setText(positiveButton);
        errMessage.setText(errMsg);
        final AlertDialog alertDialog = builder.create();
        btnPositive.setOnClickListener(v -> {
            alertDialog.dismiss();
            if (yesOnClickListener != null) {
                yesOnClickListener.onClick(v);
            }
        });
        return alertDialog;
    }

    /**
     * Returns an unshown, untitled dialog holding the small progress layout on a transparent
     * window. Because it is not cancelable, back presses do not close it and the caller must
     * dismiss it.
     */
    public static Dialog showProgressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.small_progress_bar);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Puts the caller's listeners straight onto the send and cancel buttons found in v, so those
     * listeners, not this method, must dismiss the returned dialog. v must contain both button
     * ids.
     */
    public static AlertDialog showChangePassword(AppCompatActivity activity, View v, View.OnClickListener onSend, View.OnClickListener onCancel) {

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setView(v);
        Button sendBTn = v.findViewById(R.id.btn_alert_send);
        Button cancelBtn = v.findViewById(R.id.btn_alert_cancel);
        sendBTn.setOnClickListener(onSend);
        cancelBtn.setOnClickListener(onCancel);
        return alert.create();

    }

    /**
     * Same as the one-button getDialog, but setCancelable(false) leaves the button as the only way
     * to close it, so the user must acknowledge the message.
     */
    public static AlertDialog updateGetDialog(AppCompatActivity activity, String errMsg, String positiveButton, View.OnClickListener yesOnClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.alert_error_dialog, null);
        builder.setView(view);
        TextView errTitle = view.findViewById(R.id.txt_error_title);
        TextView errMessage = view.findViewById(R.id.txt_error_message);
        Button btnNegative = view.findViewById(R.id.btn_error_alert_cancel);
        btnNegative.setVisibility(View.GONE);
        Button btnPositive = view.findViewById(R.id.btn_error_alert_ok);
        LinearLayout.LayoutParams layParam = (LinearLayout.LayoutParams) btnPositive.getLayoutParams();
        layParam.setMargins(0, 0, 0, 0);
        btnPositive.setLayoutParams(layParam);
        btnPositive.setText(positiveButton);
        errMessage.setText(errMsg);
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        btnPositive.setOnClickListener(v -> {
            alertDialog.dismiss();
            if (yesOnClickListener != null) {
                yesOnClickListener.onClick(v);
            }
        });
        return alertDialog;
    }
}
