/*
 * Shows ImageItem2 entries in a RecyclerView with one row layout holding a cover, title,
 * image-count badge and new badge. It is built on BaseRclvAdapter's items list and inflater.
 * createItemViewHolder caches the row views in SvgaViewHolder, and bindItem fills them and tags
 * the clickable container with the row position. onClick reads that position back to pick the item
 * and open a static or animated viewer activity for it.
 */
package com.fenriza.npc.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solmelix.baseadapter.BaseRclvAdapter;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.ImageItem2;
import com.fenriza.npc.www.listener.ItemListener;
import com.fenriza.npc.www.ui.temp.SvgaImageActivity;
import com.fenriza.npc.www.ui.temp.SvgaStaticImageActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class SvgaimageAdapter extends BaseRclvAdapter<ImageItem2> implements View.OnClickListener {
  Context context;
  ItemListener listener;


  public SvgaimageAdapter(Context context) {
    super(context);
    this.context=context;
  }

  /**
   * Every row uses the same view type, so createItemViewHolder ignores viewType.
   */
  @Override public int getItemType(int position) {
    return 0;
  }

  /**
   * Returns epoch milliseconds for a yyyy-MM-dd hh:mm string, or 0 when parsing fails, which
   * leaves the new badge hidden.
   */
  private long parseTime(String time) {
    SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd hh:mm");
    try {
      return ft.parse(time).getTime();
    } catch (ParseException e) {
      e.printStackTrace();
      return 0L;
    }
  }


  @Override public void bindItem(RecyclerView.ViewHolder holder, int position) {
    SvgaViewHolder h = (SvgaViewHolder) holder;
    ImageItem2 item = items.get(position);
    Glide.with(context).load(item.imgpath).into(h.coverView);
    h.titleView.setText(item.name);
    // The tag holds the position, not the item, so it reflects the list order at the time of the
    // last bind.
    h.containerView.setTag(position);
    h.containerView.setOnClickListener(this);

    // badge showing how many images the item has
    switch (Integer.parseInt(item.imgNum)){
      case 2:h.countView.setVisibility(View.VISIBLE);h.countView.setImageResource(R.mipmap.badge_level_2);break;
      case 3:h.countView.setVisibility(View.VISIBLE);h.countView.setImageResource(R.mipmap.badge_level_3);break;
      case 4:h.countView.setVisibility(View.VISIBLE);h.countView.setImageResource(R.mipmap.badge_level_4);break;
      case 5:h.countView.setVisibility(View.VISIBLE);h.countView.setImageResource(R.mipmap.badge_level_5);break;
      case 6:h.countView.setVisibility(View.VISIBLE);h.countView.setImageResource(R.mipmap.badge_level_6);break;
      case 7:h.countView.setVisibility(View.VISIBLE);h.countView.setImageResource(R.mipmap.badge_level_7);break;
      case 8:h.countView.setVisibility(View.VISIBLE);h.countView.setImageResource(R.mipmap.badge_level_8);break;
      case 9:h.countView.setVisibility(View.VISIBLE);h.countView.setImageResource(R.mipmap.badge_level_9);break;
      default:h.countView.setVisibility(View.GONE);break;
    }
    long curMillisecond = System.currentTimeMillis();
    // Logs the current time, the parsed creation time and their difference under tag "aa", parsing
    // creatTime two more times.
    Log.i("aa", curMillisecond + "=====" + parseTime(item.creatTime) + "=====================" + (
        curMillisecond - parseTime(item.creatTime)));
    // items created within the last week are marked as new
    if (curMillisecond - parseTime(item.creatTime) < 1000 * 60 * 60 * 24 * 7) {
      h.newBadgeView.setVisibility(View.VISIBLE);
    } else {
      h.newBadgeView.setVisibility(View.GONE);
    }
  }

  @Override public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.item_svga_res, parent, false);
    return new SvgaViewHolder(view);
  }

  public void setListener(ItemListener listener){
    this.listener=listener;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()){
      case R.id.contain:
        // The tag is the boxed position from bindItem, so toString and then parseInt recover the
        // index; for example, tag 3 reads items.get(3).
        int index=Integer.parseInt(view.getTag().toString());
        ImageItem2 item=items.get(index);
        Intent intent=new Intent();
        // Type "1" opens the static viewer; every other value opens the animated one, with the
        // item passed as the "name" extra.
        if(item.type.equals("1")){
          intent.setClass(context, SvgaStaticImageActivity.class);
        }else{
          intent.setClass(context,SvgaImageActivity.class);
        }
        intent.putExtra("name", item);
        context.startActivity(intent);
        break;
    }
  }

  /**
   * Looks up each row view once when the holder is created, so bindItem only sets content.
   */
  class SvgaViewHolder extends RecyclerView.ViewHolder {
    ImageView coverView,newBadgeView,countView;
    TextView titleView;
    LinearLayout containerView;
    public SvgaViewHolder(View itemView) {
      super(itemView);
      coverView = itemView.findViewById(R.id.icon);
      newBadgeView = itemView.findViewById(R.id.sj);
      countView = itemView.findViewById(R.id.num);
      titleView = itemView.findViewById(R.id.title);
      containerView = itemView.findViewById(R.id.contain);
    }
  }
}
