/*
 * Shows four entry cards and four preview images. onCreateView inflates the layout once, and
 * initViews wires the cards to onClick, which opens one activity per card. onActivityCreated then
 * calls loadData. loadData binds the cached image list when it can, otherwise it requests the list
 * from the network and replaces the cache with each successful response.
 */
package com.fenriza.npc.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.cardview.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;

import com.bumptech.glide.Glide;
import com.solmelix.uitl.CacheUtil;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.ImageGroup;
import com.fenriza.npc.www.bean.ImageItem;
import com.fenriza.npc.www.ui.ShadeImageListActivity;
import com.fenriza.npc.www.ui.temp.ShadeSvgaImageActivity;
import com.fenriza.npc.www.ui.temp.TempSix6Activity;
import com.fenriza.npc.www.ui.temp.TempSix7Activity;
import com.alvazo.npclib.www.util.HttpCallBack;
import com.alvazo.npclib.www.util.HttpMannanger;

import java.util.List;

public class MuenFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated once; later onCreateView calls return it without running initViews again.
     */
    private View rootView;

    CardView shadeSvgaCard;
    CardView shadeListCard;

    CardView tempSixCard;
    CardView tempSevenCard;

    ImageView previewOne;
    ImageView previewTwo;
    ImageView previewThree;
    ImageView previewFour;

    private void initViews(View view) {
        shadeSvgaCard = view.findViewById(R.id.card_make_shadeone);
        shadeListCard = view.findViewById(R.id.card_make_shadelimit);

        tempSixCard = view.findViewById(R.id.card_make_temp_six);
        tempSevenCard = view.findViewById(R.id.card_make_temp_seven);

        shadeSvgaCard.setOnClickListener(this);
        shadeListCard.setOnClickListener(this);

        tempSixCard.setOnClickListener(this);
        tempSevenCard.setOnClickListener(this);

        previewOne = view.findViewById(R.id.image_resource_first);
        previewTwo = view.findViewById(R.id.image_resource_second);
        previewThree = view.findViewById(R.id.image_resource_third);
        previewFour = view.findViewById(R.id.image_resource_fourth);

    }

    /**
     * The return after binding means a cache that parses and binds skips the network request in
     * this method entirely. A cache that is missing, fails to parse, or holds fewer than four
     * items falls through to the request.
     */
    public void loadData() {
        // 优先加载缓存，没有缓存才加载网络数据
        if (CacheUtil.hasCache(getActivity(), "http://api.example/cts/getMuenBgList.php")) {
            try {
                String jsonString = CacheUtil.readCache(getActivity(), "http://api.example/cts/getMuenBgList.php");
                ImageGroup group = JSON.parseObject(jsonString, ImageGroup.class);

                bindItems(group.data);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Network success binds the items first; if binding throws, the delete and save below are
        // skipped and the old cache stays. The failure callbacks do nothing, so the previews are
        // left unchanged.
        HttpMannanger.getSafeHttp(getContext(), "http://api.example/cts/getMuenBgList.php", new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object result) {
                try {
                    ImageGroup group = JSON.parseObject(result.toString(), ImageGroup.class);
                    bindItems(group.data);
                    //删旧缓存
                    CacheUtil.deleteCache(getActivity(), "http://api.example/cts/getMuenBgList.php");

                    //存缓存
                    CacheUtil.saveCache(getActivity(), result.toString(), "http://api.example/cts/getMuenBgList.php");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBackListenerFailer(Object result) {

            }

            @Override
            public void onBackListenerSafeNetError(Object result) {

            }
        });
    }

    private void bindItems(List<ImageItem> listItems) {
        // Same as MadeFragment.bindImages: the first four previews, so a list shorter than four
        // throws out to the caller's catch.
        Glide.with(this).load(listItems.get(0).image).into(previewOne);
        Glide.with(this).load(listItems.get(1).image).into(previewTwo);
        Glide.with(this).load(listItems.get(2).image).into(previewThree);
        Glide.with(this).load(listItems.get(3).image).into(previewFour);
    }


    /**
     * Runs after onCreateView, so the preview views exist by the time loadData binds them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();//加载数据
    }

    @Override
    public void onClick(View v) {
        // One explicit-class intent per card; clicks on other views fall through without starting
        // anything.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.card_make_shadeone:
                intent.setClass(getActivity(), ShadeSvgaImageActivity.class);
                startActivity(intent);
                break;

            case R.id.card_make_shadelimit:
                intent.setClass(getActivity(), ShadeImageListActivity.class);
                startActivity(intent);
                break;

            case R.id.card_make_temp_six:
                intent.setClass(getActivity(), TempSix6Activity.class);
                startActivity(intent);
                break;

            case R.id.card_make_temp_seven:
                intent.setClass(getActivity(), TempSix7Activity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_muen, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
