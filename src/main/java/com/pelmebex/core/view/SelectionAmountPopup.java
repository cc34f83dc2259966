/*
 * Popup that offers seven fixed amounts and remembers the chosen one. showAsDropDown binds this
 * popup as the click listener of ids am1 to am7 before showing. A click maps the id to 1, 3, 5,
 * 10, 20, 30 or 50, saves it under key_selection_amount and dismisses the popup. The no-argument
 * constructor reads the saved value, falling back to 5. The four-argument constructor does not
 * read the saved value and keeps the field default.
 */
package com.pelmebex.core.view;

import android.view.View;
import android.widget.PopupWindow;

import com.pelmebex.core.config.PreferenceHelper;

public class SelectionAmountPopup extends PopupWindow implements View.OnClickListener {
    /**
     * Default of 5, used when nothing was saved or the four-argument constructor was used.
     */
    public int selectedAmount = 5;

    public SelectionAmountPopup() {
        this.selectedAmount = PreferenceHelper.getInstance().getInt("key_selection_amount", 5);
    }

    public SelectionAmountPopup(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Listeners are bound on every show. The content view must contain all seven ids, because
        // a missing one makes findViewById return null.
        this.bindClickListeners();
        super.showAsDropDown(anchor, xoff, yoff);
    }

    public void bindClickListeners() {
        this.getContentView().findViewById(R.id.am1).setOnClickListener(this);
        this.getContentView().findViewById(R.id.am2).setOnClickListener(this);
        this.getContentView().findViewById(R.id.am3).setOnClickListener(this);
        this.getContentView().findViewById(R.id.am4).setOnClickListener(this);
        this.getContentView().findViewById(R.id.am5).setOnClickListener(this);
        this.getContentView().findViewById(R.id.am6).setOnClickListener(this);
        this.getContentView().findViewById(R.id.am7).setOnClickListener(this);
    }

    private void saveAndDismiss() {
        // The value is saved before dismissing, so the next popup built with the no-argument
        // constructor starts from it.
        PreferenceHelper.getInstance().putInt("key_selection_amount", this.selectedAmount);
        this.dismiss();
    }

    @Override
    public void onClick(View view) {
        // For example, a tap on am4 sets 10 and saves it. Ids outside am1 to am7 fall through with
        // no change.
        int id = view.getId();
        if (R.id.am1 == id) {
            this.selectedAmount = 1;
            this.saveAndDismiss();
        } else if (R.id.am2 == id) {
            this.selectedAmount = 3;
            this.saveAndDismiss();
        } else if (R.id.am3 == id) {
            this.selectedAmount = 5;
            this.saveAndDismiss();
        } else if (R.id.am4 == id) {
            this.selectedAmount = 10;
            this.saveAndDismiss();
        } else if (R.id.am5 == id) {
            this.selectedAmount = 20;
            this.saveAndDismiss();
        } else if (R.id.am6 == id) {
            this.selectedAmount = 30;
            this.saveAndDismiss();
        } else if (R.id.am7 == id) {
            this.selectedAmount = 50;
            this.saveAndDismiss();
        }

    }
}
