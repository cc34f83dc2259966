// Stand-in for Umeng's feedback SDK (FeedbackAgent): no Umeng service can be had here, so the
// feedback page is a dialog with an input, and what is sent is kept in `sent` and logged.
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAgent {

    public static final List<String> sent = new ArrayList<String>();

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void startFeedbackActivity() {
        final EditText input = new EditText(context);
        new AlertDialog.Builder(context).setTitle("意见反馈").setView(input)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString().trim();
                        if (text.length() > 0) {
                            sent.add(text);
                            Log.d("FeedbackAgent", "feedback " + text);
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }
}
