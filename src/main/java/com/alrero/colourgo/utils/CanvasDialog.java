/*
 * Builds a non-cancelable yes/no dialog from the dialog_canvas_question layout, filling in the
 * caller's text and both button labels. The cancel button closes the dialog. The confirm button
 * runs only the caller's listener, so that listener has to dismiss the dialog itself if the dialog
 * should close.
 */
package com.alrero.colourgo.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alrero.colourgo.R;

public class CanvasDialog {

    /**
     * Holds the dialog built most recently. The cancel listener reads this field when it is
     * clicked, so it dismisses whichever dialog this class created last.
     */
    private static AlertDialog dialog;

    public static AlertDialog createDialog(Context context, String dialogText, String cancelButtonText, String confirmButtonText, View.OnClickListener confirmClickListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Get the layout inflater
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View dialogLayout = layoutInflater.inflate(R.layout.dialog_canvas_question, null);

        TextView dialogTextView = (TextView) dialogLayout.findViewById(R.id.dialog_text);
        TextView cancelButton = (TextView) dialogLayout.findViewById(R.id.titleColor);
        TextView confirmButton = (TextView) dialogLayout.findViewById(R.id.purchasePallete);


        dialogTextView.setText(dialogText);
        cancelButton.setText(cancelButtonText);
        confirmButton.setText(confirmButtonText);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(confirmClickListener);

        builder.setView(dialogLayout);
        // Back presses and outside touches do not close the dialog, which leaves the two buttons
        // as the only way out.
        builder.setCancelable(false);
        dialog = builder.create();
        return dialog;
    }

}
