/*
 * Feeds the game room's horizontal list an endless row of game cells. It claims Integer.MAX_VALUE
 * items and maps every position onto the list with position % size, so the games repeat in a loop.
 * Each cell is sized from the width and height given at construction, and a press on its start
 * button goes to the AdapterClickCallback set through setCallback.
 */
package com.renvanex.roomlib.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvanex.roomlib.action.GameRoomEntity;
import com.renvanex.thridlibrary.ThridSdk;
import com.renvanex.utilslib.UtilsSdk;

import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter {
    private final Activity context;
    private List<GameRoomEntity.DataBean.ListBean> data;
    private int screenWidth;
    private int screenHeight;
    private AdapterClickCallback clickCallback;
    public  void setCallback(AdapterClickCallback callback){
        this.clickCallback=callback;
    }
    public interface AdapterClickCallback{
        public void onClick(String gameid,String shopid,int direction,int showType);
    }
    public HorizontalListViewAdapter(Activity context,List<GameRoomEntity.DataBean.ListBean> data ,int screenWidth,int screenHeight){
        this.context = context;
        this.data = data;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }
    // 无限循环滚动
    @Override
    public int getCount() {
        // The list must not be empty, because every lookup takes pos % data.size(), which would
        // divide by zero.
        return Integer.MAX_VALUE;
    }

    @Override
    public GameRoomEntity.DataBean.ListBean getItem(int pos) {
        // Position 12 with 5 games maps to index 2, the third game.
        return data.get(pos % data.size());
    }

    @Override
    public long getItemId(int pos) {
        return pos % data.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Recycled rows keep their ViewHolder in the view's tag, so the findViewById lookups run
        // once per inflated row.
        if (view == null) {
            view = View.inflate(context, UtilsSdk.getResourceManger().getId(viewGroup.getContext(),"R.layout.adapter_gameroom"), null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The cast needs item_gameroom_ll to sit inside a LinearLayout in the item layout. Each
        // cell takes a quarter of the given width and the full height, so a width of 1080 gives
        // cells 270 wide.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ll.getLayoutParams();
        layoutParams.width=screenWidth/4;
        layoutParams.height=screenHeight;
        holder.ll.setLayoutParams(layoutParams);
        // The listener is set again on every bind, so a recycled row reports the game at its
        // current position; clickCallback must be set before any press.
        holder.start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameRoomEntity.DataBean.ListBean listBean = data.get(position % data.size());
                clickCallback.onClick(listBean.getGameid()+"",listBean.getShopid()+"",listBean.getDirection(),listBean.getShowtype());
            }
        });
        holder.name.setText(data.get(position % data.size()).getName());
        ThridSdk.getImageLoad().displayImage(context,data.get(position % data.size()).getIcon(),holder.imageView);
        return view;
    }

    static class ViewHolder {
        private ImageView imageView;
        private TextView name;
        private LinearLayout ll;
        private Button start;
        public ViewHolder(View view ) {
            imageView = view.findViewById(UtilsSdk.getResourceManger().getId(view.getContext(),"R.id.item_gameroom_icon"));
            name = view.findViewById(UtilsSdk.getResourceManger().getId(view.getContext(),"R.id.item_gameroom_name"));
            start = view.findViewById(UtilsSdk.getResourceManger().getId(view.getContext(),"R.id.item_gameroom_start"));
            ll = view.findViewById(UtilsSdk.getResourceManger().getId(view.getContext(),"R.id.item_gameroom_ll"));
        }
    }

    public void setData(){
    }
}
