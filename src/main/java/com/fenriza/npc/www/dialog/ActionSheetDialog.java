/*
 * init must run before any other call, because it builds the sheet, the 取消 row and the Dialog that
 * the setters, addSheetItem and show all use. Rows are TextViews of fixed height stacked on a grey
 * container, and their 1-pixel bottom margins let the grey show through as dividers. The cancel
 * row sits 16 pixels below the items. The window sits at the bottom, full width, and its height
 * follows the content.
 */
package com.fenriza.npc.www.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A choice sheet at the bottom of the screen: one row per added item, then 取消. A tap on an item
 * closes the sheet and tells its listener the item's number, counted from 1.
 */
public class ActionSheetDialog {

    /**
     * Each constant holds a colour string that addSheetItem parses with Color.parseColor.
     */
    public enum SheetColor {
        Blue("#037BFF");

        private final String color;

        SheetColor(String color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    /**
     * Holds only the item rows, so its child count numbers the next item; the cancel row sits
     * outside it.
     */
    private LinearLayout items;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog init() {
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.parseColor("#F2F2F2"));
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        sheet.addView(items);
        TextView cancel = createRow("取消", Color.BLACK);
        ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = 16;
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the sheet without calling any item listener.
                dialog.dismiss();
            }
        });
        sheet.addView(cancel);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(sheet);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String name, SheetColor color, final OnSheetItemClickListener listener) {
        // Fixed when the row is added, so the first item always reports 1 and the third reports 3.
        final int which = items.getChildCount() + 1;
        TextView row = createRow(name, Color.parseColor(color.color));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs. A null listener just closes the sheet.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        items.addView(row);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private TextView createRow(String text, int color) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextSize(18);
        row.setTextColor(color);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(Color.WHITE);
        // The height of 140 is in pixels, not dp, so rows look shorter on denser screens.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 140);
        params.bottomMargin = 1;
        row.setLayoutParams(params);
        return row;
    }
}
