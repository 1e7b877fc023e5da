/*
 * Takes a short text and three radio choices, checks the text, requests generated poems from a web
 * service and opens TxtListActivity with them. onClick reads the length, tone and yayun radio
 * groups into fields, validates the text with TextCheckUtil, shows a loading indicator through
 * AdManager and calls requestPoems. The success callback splits each returned poem into one line
 * per clause, stores the poems in the shared lines list and passes that list, with the entered
 * text, to the new activity. The loading indicator is dismissed after a failure and after a
 * handled response.
 */
package com.fenriza.npc.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.solmelix.uitl.DisplayUtil;
import com.solmelix.uitl.TextCheckUtil;
import com.solmelix.uitl.ToastUtil;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.b.AdManager;
import com.fenriza.npc.www.ui.TxtListActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

//古诗词藏头诗
public class Letter2Fragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private EditText contentEditText;
    /**
     * Defaults used when a radio group has no checked button; each click overwrites them only for
     * a checked button, so otherwise an earlier choice persists.
     */
    int length = 5;
    int tone = 1;
    int yayun = 1;

    RadioGroup lengthGroup, toneGroup, yayunGroup;

    private void initViews(View container) {
        lengthGroup = (RadioGroup) container.findViewById(R.id.radio_group_length);
        toneGroup = (RadioGroup) container.findViewById(R.id.radio_group_tone);
        yayunGroup = (RadioGroup) container.findViewById(R.id.radio_group_yayun);
        Button button = (Button) container.findViewById(R.id.confirm_btn);
        button.setOnClickListener(this);
        contentEditText = (EditText) container.findViewById(R.id.bottom_content);
    }

    /**
     * Sends the words, poem length, yayun value and type as query parameters, plus a timestamp
     * that makes every URL different, via POST with no extra parameters; the words are
     * concatenated as typed.
     */
    public void requestPoems(String str, int len, int yayun, int type) {
        FinalHttp fh = new FinalHttp();
        String url = "http://www.fantizi5.com/api/cangtoushi.php?w=" + str + "&num=" + len + "&type=" + type
                + "&yayuntype=" + yayun + "&timestamp=" + System.currentTimeMillis();

        fh.post(url, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Log.i("aa", strMsg + "======================");
                ToastUtil.showToast(getActivity(), strMsg, 2000);
                AdManager.getInstance().dismissLoading();
            }

            @Override
            public void onSuccess(Object t) {
                // The screen was left while the request ran: nothing to open the list from.
                if (getActivity() == null) return;
                Log.i("aa", t.toString() + "======================");
                JSONObject object = JSON.parseObject(t.toString());
                // Any nonzero showapi_res_code only shows a message; no activity is started.
                Integer code = object.getInteger("showapi_res_code");
                if (code != 0) {
                    ToastUtil.showToast(getActivity(), "当前诗人在休息，换一个诗人试试", 2000);
                } else {
                    JSONObject open = object.getJSONObject("showapi_res_body");
                    JSONArray body = open.getJSONArray("list");
                    // lines is a field reused across requests, so it is cleared before the new
                    // poems go in.
                    lines.clear();
                    for (int i = 0; i < body.size(); i++) {
                        Log.i("aa", body.get(i).toString());
                        // Each full-width comma and full stop gains a newline, so a poem "A，B。"
                        // becomes "A，\nB。\n", one clause per line.
                        String line = body.get(i).toString().replace("，", "，\n").replace("。", "。\n");
                        lines.add(line);
                    }

                    Intent poemIntent = new Intent();
                    // The whole list goes under intentkey_value and the typed words under
                    // intentkey_mark.
                    poemIntent.putExtra("intentkey_value", lines);
                    poemIntent.putExtra("intentkey_mark", contentEditText.getText().toString());
                    poemIntent.setClass(getActivity(), TxtListActivity.class);
                    startActivity(poemIntent);
                }
                // The loading indicator from onClick is dismissed after both the error-code branch
                // and the success branch.
                AdManager.getInstance().dismissLoading();
                super.onSuccess(t);
            }
        });
    }

    ArrayList<String> lines = new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                // Only the 5 and 7 buttons change length; with neither checked, the previous value
                // is kept.
                switch (lengthGroup.getCheckedRadioButtonId()) {
                    case R.id.length_5:
                        length = 5;
                        break;
                    case R.id.length_7:
                        length = 7;
                        break;
                }
                String words = contentEditText.getText().toString();
                // Empty input returns silently; 3 to 8 characters pass the length checks, so 2
                // characters give toast11 and 9 give toast10.
                if (TextUtils.isEmpty(words)) {
                    return;
                }
                if (words.length() < 3) {
                    ToastUtil.showResToast(getActivity(), R.string.toast11, 2000);
                    return;
                }

                if (words.length() > 8) {
                    ToastUtil.showResToast(getActivity(), R.string.toast10, 2000);
                    return;
                }

                // Both character checks share toast12.
                if (!TextCheckUtil.isAllChinese(words)) {
                    ToastUtil.showResToast(getActivity(), R.string.toast12, 2000);
                    return;
                }

                if (TextCheckUtil.hasIllegalChar(words)) {
                    ToastUtil.showResToast(getActivity(), R.string.toast12, 2000);
                    return;
                }

                switch (toneGroup.getCheckedRadioButtonId()) {
                    case R.id.npc_tone1:
                        tone = 1;
                        break;
                    case R.id.npc_tone2:
                        tone = 2;
                        break;
                    case R.id.npc_tone3:
                        tone = 3;
                        break;
                    case R.id.npc_tone4:
                        tone = 4;
                        break;
                    case R.id.npc_tone5:
                        tone = 5;
                        break;
                }
                switch (yayunGroup.getCheckedRadioButtonId()) {
                    case R.id.yayun1:
                        yayun = 1;
                        break;
                    case R.id.yayun2:
                        yayun = 2;
                        break;
                    case R.id.yayun3:
                        yayun = 3;
                        break;
                }
                // Loading is shown first; requestPoems' callbacks dismiss it.
                AdManager.getInstance().showLoading(getActivity(), true);
                DisplayUtil.hideSoftInput(getActivity(), contentEditText);
                // tone is passed as the type argument, matching the parameter order of
                // requestPoems.
                requestPoems(words, length, yayun, tone);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built once per instance and reused on later onCreateView calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.letter2_fragment_layout, container, false);
            initViews(rootView);
        }
        return rootView;
    }
}
