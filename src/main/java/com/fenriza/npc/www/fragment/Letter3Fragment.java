/*
 * Builds a short poem from a word the user types, using a remote service, and opens the result in
 * a list screen. onClick reads the length and style radio groups and checks the word's length and
 * characters. If every check passes, it shows the overlay, hides the keyboard and calls
 * requestPoem. requestPoem posts the fields. Its success callback parses the returned HTML, breaks
 * each div's text after punctuation and splits it into two halves. It then starts TxtListActivity
 * with those halves and the typed word. Both callbacks dismiss the overlay that onClick showed.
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

import com.solmelix.uitl.DisplayUtil;
import com.solmelix.uitl.TextCheckUtil;
import com.solmelix.uitl.ToastUtil;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.manager.AdManager;
import com.fenriza.npc.www.ui.TxtListActivity;
import com.fenriza.npc.www.ui.temp.TmepTwoActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Letter3Fragment extends Fragment implements View.OnClickListener {
    RadioGroup lengthGroup;
    RadioGroup styleGroup;
    private View rootView;
    /**
     * Line length sent to the service, 5 or 7. It starts at 5 and keeps the last choice between
     * clicks, because onClick only overwrites it when a known length button is checked.
     */
    int lineLength = 5;
    int pageIndex = 0;
    /**
     * Style code 1 to 7 from the style group. It stays 0 until a style button has been checked on
     * some click.
     */
    int styleType = 0;
    private EditText inputText;
    /**
     * Reused across requests: cleared at the start of each non-aborted success, then filled with
     * two entries per div before being passed to the list screen.
     */
    ArrayList<String> poemLines = new ArrayList<>();


    private void initViews(View rootView) {
        lengthGroup = rootView.findViewById(R.id.poem_length_radgroup);
        styleGroup = rootView.findViewById(R.id.poem_style_radgroup);
        Button btn = rootView.findViewById(R.id.make_start);
        btn.setOnClickListener(this);
        inputText = rootView.findViewById(R.id.aint_text);
        rootView.findViewById(R.id.about_us).setOnClickListener(this);
    }


    /**
     * Sends the word, line length and style as form fields. The outcome arrives only through the
     * callback, so nothing after the post call can rely on poemLines being filled.
     */
    public void requestPoem(String word, final int lineLength, final int style) {

        FinalHttp finalHttp = new FinalHttp();

        AjaxParams params = new AjaxParams();
        params.put("id", word);
        params.put("id1", lineLength + "");
        params.put("idi", "jiqie");
        params.put("id2", style + "");

        String url = "http://www.jiqie.com/5/re33.php" + "<<<<<<<<<====";
        Log.i("aa", url);
        finalHttp.post("http://www.jiqie.com/5/re33.php", params,
                new AjaxCallBack<Object>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        Log.i("dd", strMsg + "======================");
                        ToastUtil.showToast(getActivity(), strMsg, 2000);
                        AdManager.getInstance().dismiss();
                    }

                    @Override
                    public void onSuccess(Object t) {
                        // Dismissed before the activity check, so the overlay closes even when the
                        // screen has already been left.
                        AdManager.getInstance().dismiss();
                        // The screen was left while the request ran: nothing to open the list from.
                        if (getActivity() == null) return;
                        poemLines.clear();
                        Log.i("dd", t.toString() + "======================");
                        // An empty body produces a toast and returns without opening the list
                        // screen.
                        if (TextUtils.isEmpty(t.toString())) {
                            ToastUtil.showToast(getActivity(),"当前诗人在休息，换一个诗人试试",2000);
                            return;
                        }
                        Document doc = Jsoup.parse(t.toString());
                        // Each div in the response is treated as one poem. If there are none, an
                        // empty list is still sent to the list screen.
                        Elements es = doc.select("div");
                        es.text();
                        for (Element element : es) {
                            // Break lines after punctuation, then split the poem into two halves
                            String txt = element.text().replace("，","，\n").replace("。","。\n");
                            // Example: "春风，花开。" becomes "春风，\n花开。\n" (8 chars). Splitting at 8 / 2
                            // = 4 gives "春风，\n" and "花开。\n". With an odd length the second half
                            // gets the extra character.
                            String s1 = txt.substring(0, txt.length() / 2);
                            String s2 = txt.substring(txt.length() / 2, txt.length());


                            poemLines.add(s1);
                            poemLines.add(s2);

                            Log.i("aa", element.text() + "======================");
                        }
                        Intent intent = new Intent();
                        // The list screen receives the half-lines under "intentkey_value" and the
                        // input word under "intentkey_mark".
                        intent.putExtra("intentkey_value", poemLines);
                        intent.putExtra("intentkey_mark", inputText.getText().toString());
                        intent.setClass(getActivity(), TxtListActivity.class);
                        startActivity(intent);
                        super.onSuccess(t);
                    }
                });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.make_start:
                // getCheckedRadioButtonId returns -1 when nothing is checked, which matches no
                // case and leaves the previous value in place.
                switch (lengthGroup.getCheckedRadioButtonId()) {
                    case R.id.poem_length5:
                        lineLength = 5;
                        break;
                    case R.id.poem_length7:
                        lineLength = 7;
                        break;

                }

                switch (styleGroup.getCheckedRadioButtonId()) {
                    case R.id.poem_style1:
                        styleType = 1;
                        break;
                    case R.id.poem_style2:
                        styleType = 2;
                        break;
                    case R.id.poem_style3:
                        styleType = 3;
                        break;
                    case R.id.poem_style4:
                        styleType = 4;
                        break;
                    case R.id.poem_style5:
                        styleType = 5;
                        break;
                    case R.id.poem_style6:
                        styleType = 6;
                        break;
                    case R.id.poem_style7:
                        styleType = 7;
                        break;
                }
                String word = inputText.getText().toString();

                // The checks run in order and stop at the first failure. An empty word returns
                // silently, and the other failures each show a toast.
                if (TextUtils.isEmpty(word)) {
                    return;
                }
                // Accepted words are 3 to 8 characters long. A 2-character word gets poet_txt_c1,
                // and a 9-character word gets poet_txt_c2.
                if (word.length() < 3) {
                    ToastUtil.showToastRes(getActivity(), R.string.poet_txt_c1, 2000);
                    return;
                }

                if (word.length() > 8) {
                    ToastUtil.showToastRes(getActivity(), R.string.poet_txt_c2, 2000);
                    return;
                }

                if (!TextCheckUtil.isValidWord(word)) {
                    ToastUtil.showToastRes(getActivity(), R.string.txt_only2, 2000);
                    return;
                }
                if (TextCheckUtil.hasInvalidChar(word)) {
                    ToastUtil.showToastRes(getActivity(), R.string.txt_only2, 2000);
                    return;
                }
                // Reached only when every check has passed. The overlay shown here is closed by
                // requestPoem's callbacks.
                AdManager.getInstance().show(getActivity(),true);
                DisplayUtil.hideSoftInput(getActivity(),inputText);
                requestPoem(word, lineLength, styleType);

                break;
            case R.id.about_us:
                Intent tmepTwoAct=new Intent();
                tmepTwoAct.setClass(getActivity(), TmepTwoActivity.class);
                startActivity(tmepTwoAct);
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
        // Inflated and wired once per fragment instance and returned as-is on later calls, so the
        // typed text and radio choices persist.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_letter_love3, container, false);
            initViews(rootView);
        }
        return rootView;
    }


}
