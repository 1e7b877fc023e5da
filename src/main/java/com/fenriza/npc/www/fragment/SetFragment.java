/*
 * Collects a keyword and three radio choices, checks the keyword, and asks a web tool to compose a
 * verse from it. onClick copies the checked radio buttons into fields, validates the keyword,
 * calls AdManager show, and then calls requestPoem. The OkHttp callback calls dismiss, uses Jsoup
 * to take the text of div#verse from the returned HTML, and opens TxtListActivity with every verse
 * collected so far. A second button opens ResSvgaListActivity.
 */
package com.fenriza.npc.www.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.solmelix.uitl.DisplayUtil;
import com.solmelix.uitl.TextCheckUtil;
import com.solmelix.uitl.ToastUtil;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.manager.AdManager;
import com.fenriza.npc.www.ui.ResSvgaListActivity;
import com.fenriza.npc.www.ui.TxtListActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class SetFragment extends Fragment implements View.OnClickListener {
    private View rootView;

    RadioGroup lengthGroup;
    RadioGroup typeGroup;
    RadioGroup modeGroup;

    ImageView backgroundImage;

    private EditText keywordEdit;

    /**
     * Options sent with the next request; the defaults 5, 0 and 0 apply until a radio choice
     * changes them.
     */
    int poemLength = 5;
    int poemType = 0;
    int poemIndex = 0;
    int poemMode = 0;

    /**
     * Each non-empty response appends one entry, and nothing in this class clears the list. After
     * three successful requests, for example, TxtListActivity receives all three verses.
     */
    ArrayList<String> poemList = new ArrayList();
    private void initViews(View view) {
        lengthGroup = view.findViewById(R.id.type_length);
        typeGroup = view.findViewById(R.id.type_middle);
        modeGroup = view.findViewById(R.id.type_mode);

        Button makeButton = (Button) view.findViewById(R.id.btn_set_make);
        makeButton.setOnClickListener(this);

        keywordEdit = view.findViewById(R.id.edit_keyword);

        backgroundImage = view.findViewById(R.id.image_poem_bg);

        View svgaView = view.findViewById(R.id.btn_makeanimesvga);
        svgaView.setOnClickListener(this);

    }

    // 请求生成诗句，从返回页面的 div#verse 中取出结果
    public void requestPoem(String keyword, int length, int type, int mode) {
        // A new client is built for each call. The keyword is URL-encoded, all options travel in
        // the query string, and the POST carries an empty form body.
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder().build();
        Request request = new Request.Builder()
                .url("https://www.mofans.net/tool/cts.php?word=" + Uri.encode(keyword) + "&length=" + length + "&type=" + "+" + type + "&mode=" + mode)
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("aa","onFailure: "+e.getMessage());
                // A network failure shows the same toast as an empty body, and it also dismisses
                // what onClick showed.
                ToastUtil.showTextToast(getActivity(), "当前诗人在休息，换一个诗人试试", 2000);
                AdManager.getInstance().dismiss();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Dismissed first, so it closes even when reading or parsing the body below
                // throws.
                AdManager.getInstance().dismiss();
                Log.i("aa", response.protocol() + " " + response.code() + " " + response.message());
                // The status line and every header are only logged; nothing below reads them.
                Headers headers = response.headers();
                for (int i = 0; i < headers.size(); i++) {
                    Log.i("aa", headers.name(i) + ":" + headers.value(i));
                }
                String body = response.body().string();
                if (!TextUtils.isEmpty(body)) {
                    Document document = Jsoup.parse(body);
                    // text() joins the text of all matching divs and is empty when none match. A
                    // non-empty page without that div therefore still adds an empty entry and
                    // opens the list.
                    Elements elements = document.select("div[id=verse]");
                    String string = elements.text();
                    Log.i("aa", string);

                    // Every space becomes a space followed by a line break, so "a b c" becomes "a
                    // \nb \nc".
                    string = string.replace(" ", " \n");

                    poemList.add(string);
                    Intent intent = new Intent();
                    intent.putExtra("intentkey_value", poemList);
                    // The keyword is read from the field again at response time, so it may differ
                    // from the keyword that was sent.
                    intent.putExtra("intentkey_mark", keywordEdit.getText().toString());
                    intent.setClass(getActivity(), TxtListActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showTextToast(getActivity(), "当前诗人在休息，换一个诗人试试", 2000);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_set_make:

                // When no button in a group is checked, getCheckedRadioButtonId returns -1, no
                // case matches, and the field keeps its previous value.
                switch (lengthGroup.getCheckedRadioButtonId()) {
                    case R.id.type_five:
                        poemLength = 5;
                        break;
                    case R.id.type_seven:
                        poemLength = 7;
                        break;
                }

                switch (typeGroup.getCheckedRadioButtonId()) {
                    case R.id.type_ancient:
                        poemType = 0;
                        break;
                    case R.id.type_modern:
                        poemType = 1;
                        break;
                    case R.id.type_couplet:
                        poemType = 2;
                        break;
                }

                switch (modeGroup.getCheckedRadioButtonId()) {
                    case R.id.type_strict:
                        poemMode = 0;
                        break;
                    case R.id.type_relax:
                        poemMode = 1;
                        break;
                }

                String keyword = keywordEdit.getText().toString();

                // The checks run in order: an empty keyword returns silently, then a length
                // outside 3 to 8 characters, then each TextCheckUtil rejection shows a toast. A
                // 2-character keyword, for example, shows edit_under_three and sends nothing.
                if (TextUtils.isEmpty(keyword)) {
                    return;
                }

                if (keyword.length() < 3) {
                    ToastUtil.showResToast(getActivity(), R.string.edit_under_three, 2000);
                    return;
                }

                if (keyword.length() > 8) {
                    ToastUtil.showResToast(getActivity(), R.string.edit_over_eight, 2000);
                    return;
                }

                if (!TextCheckUtil.isValid(keyword)) {
                    ToastUtil.showResToast(getActivity(), R.string.edit_check_fail, 2000);
                    return;
                }

                if (TextCheckUtil.isForbidden(keyword)) {
                    ToastUtil.showResToast(getActivity(), R.string.edit_check_fail, 2000);
                    return;
                }

                // Shown only after every check passes; both requestPoem callbacks dismiss it
                // again.
                AdManager.getInstance().show(getActivity(), true);

                DisplayUtil.hideKeyboard(getActivity(), keywordEdit);
                requestPoem(keyword, poemLength, poemType, poemMode);
                break;
            case R.id.btn_makeanimesvga:
                Intent intent = new Intent();
                intent.setClass(getActivity(), ResSvgaListActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_set, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
