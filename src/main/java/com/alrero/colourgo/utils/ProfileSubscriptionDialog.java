/*
 * Shows a two-step, non-cancelable subscription dialog from the dialog_profile_subscription
 * layout. The first confirm button only swaps the info panel for the question panel. The caller's
 * listener is attached to the button in the question panel, so it runs only after the user
 * confirms twice. The cancel button dismisses the dialog.
 */
package com.alrero.colourgo.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrero.colourgo.R;

public class ProfileSubscriptionDialog {

    /**
     * Replaced by the new dialog on each call. The cancel listener reads this field at click time,
     * so when two dialogs are alive it closes the newer one.
     */
    private static AlertDialog dialog;

    public static AlertDialog createDialog(Context context, View.OnClickListener confirmClickListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Get the layout inflater
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View dialogLayout = layoutInflater.inflate(R.layout.dialog_profile_subscription, null);

        TextView cancelButton = (TextView) dialogLayout.findViewById(R.id.titleColor);
        TextView confirmButton = (TextView) dialogLayout.findViewById(R.id.purchasePallete);
        final LinearLayout info = (LinearLayout) dialogLayout.findViewById(R.id.info);
        final LinearLayout question = (LinearLayout) dialogLayout.findViewById(R.id.question);
        Button questionConfirmButton = (Button) dialogLayout.findViewById(R.id.questionConfirmButton);



        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE, unlike INVISIBLE, frees the panel's space, so the question panel takes its
                // place in the layout.
                info.setVisibility(View.GONE);
                question.setVisibility(View.VISIBLE);
            }
        });
        questionConfirmButton.setOnClickListener(confirmClickListener);

        builder.setView(dialogLayout);
        builder.setCancelable(false);
        dialog = builder.create();
        return dialog;
    }

}
