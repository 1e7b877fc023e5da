/*
 * Dialog for editing the text of a ContentItem. onCreate runs on the first show(); it inflates the
 * layout, wires both buttons to this listener and finds the EditText. bindItem then puts the
 * item's text in the field. Confirm writes the new text back into that same item and passes it to
 * the callback.
 */
package com.fenriza.npc.www.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solmelix.uitl.ToastUtil;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.ContentItem;
import com.fenriza.npc.www.callback.ResultCallback;

public class EditDialog extends Dialog implements View.OnClickListener {
    private Context context;

    ResultCallback callback;
    ContentItem item;


    public EditDialog(Context context) {
        super(context);
        this.context = context;
    }

    private EditText editText;

    /**
     * Needs onCreate to have run, so call it after show(); before that, editText is null. A null
     * or empty item.text leaves the hint unset, and the cursor is placed at the end of the text.
     */
    public void bindItem(ContentItem item, ResultCallback callback) {
        this.callback = callback;
        this.item = item;

        editText.setText(item.text);
        if (!TextUtils.isEmpty(item.text)) {
            editText.setHint(item.text);
        }
        editText.setSelection(editText.getText().length());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.app_window_dialog_edittext_btn_cancel:
                cancel();
                break;
            case R.id.app_window_dialog_edittext_btn_confirm:
                String content = editText.getText().toString();
                // Empty input shows a toast and returns with the dialog still open and the item
                // untouched.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(getContext(), "请输入文本", 2000);
                    return;
                }
                item.text = content;
                if (callback != null) {
                    callback.onResult(this.item);
                }
                cancel();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_window_dialog_edittext);
        findViewById(R.id.app_window_dialog_edittext_btn_cancel).setOnClickListener(this);
        findViewById(R.id.app_window_dialog_edittext_btn_confirm).setOnClickListener(this);
        editText = (EditText) findViewById(R.id.app_window_dialog_edittext_selector);
    }
}
