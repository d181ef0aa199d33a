/*
 * Drives the home screen list, whose positions are fixed: position 0 is the auto-scrolling focus
 * banner, position 1 is the four-image entry grid, and each later position is a category row taken
 * from NewMain.getRowList at index position minus 2. getView inflates or reuses a holder for each
 * view type and then binds it. Rows get a GridAdapter, the banner gets a FocusBannerAdapter and a
 * FocusPageListener, and the entries get four click listeners. These helper classes read the
 * package-private context, inflater, imageLoader, imageOptions and focusPosition fields, and call
 * back into reportFocusAd and the open methods. setData supplies the content and release drops it.
 */
package com.tortemex.fhdt.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.activity.NewPlayerActivity;
import com.tortemex.fhdt.activity.ProgramDetailActivity;
import com.tortemex.fhdt.activity.VoiceStoryActivity;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.FocusImage;
import com.tortemex.fhdt.entity.MainRow;
import com.tortemex.fhdt.entity.NewMain;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.entity.Scene;
import com.tortemex.fhdt.entity.Subject;
import com.tortemex.fhdt.stat.AdReporter;
import com.tortemex.fhdt.util.ActivityLauncher;
import com.tortemex.fhdt.util.DeviceInfoUtil;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.ImageOptions;
import com.tortemex.fhdt.view.AutoScrollLoopViewPager;
import com.tortemex.fhdt.view.SimpleGridView;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"HandlerLeak", "SimpleDateFormat"})
public class HomeAdapter extends BaseAdapter {

    // View type codes; they must stay within 0..2 to match getViewTypeCount.
    private final int TYPE_FOCUS = 0;
    private final int TYPE_ROW = 1;
    private final int TYPE_ENTRIES = 2;

    private NewMain data;
    // True until the banner gets its first adapter; while it is false, later binds only refresh an
    // existing adapter.
    private boolean firstLoad;
    // Holder of the last banner that was bound, kept so resumeScroll and pauseScroll can reach its
    // pager.
    private BannerHolder focusHolder;
    // Last selected banner page, written by FocusPageListener and used as the indicator's start
    // page.
    int focusPosition;

    Context context;
    LayoutInflater inflater;
    ImageLoader imageLoader;
    // One options object shared by every GridAdapter, which overwrites its width and corner radius
    // before each image load.
    ImageOptions imageOptions;

    public HomeAdapter(Context ctx, ImageLoader imageLoader) {
        firstLoad = true;
        focusPosition = 0;
        this.context = ctx;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = imageLoader;
        this.imageOptions = new ImageOptions();
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    @Override
    public int getViewTypeCount() {
        // One layout per view type, so the list recycles banner, entry and row views separately.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_ROW;
        // For example, positions 0, 1 and 5 map to TYPE_FOCUS, TYPE_ENTRIES and TYPE_ROW.
        if (position == 0) {
            type = TYPE_FOCUS;
        } else if (position == 1) {
            type = TYPE_ENTRIES;
        }
        return type;
    }

    @Override
    public int getCount() {
        // With no data the list is empty. With data, the banner and the entries always count, so a
        // null row list gives 2 and five rows give 7.
        if (data == null) {
            return 0;
        } else {
            if (data.getRowList() == null) {
                return 2;
            } else {
                return data.getRowList().size() + 2;
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridHolder rowHolder = null;
        ImageGridHolder entriesHolder = null;

        int type = getItemViewType(position);
        // Each type inflates its own layout and stores a matching holder in the tag. Because the
        // list recycles views per view type, a reused view's tag holds the holder class cast
        // below.
        if (convertView == null) {
            switch (type) {
                case TYPE_FOCUS:
                    convertView = inflater.inflate(R.layout.layout_focus_banner2,
                            parent, false);
                    focusHolder = new BannerHolder(this);
                    focusHolder.viewPager = (AutoScrollLoopViewPager) convertView
                            .findViewById(R.id.focus_view);
                    focusHolder.indicator = (CirclePageIndicator) convertView
                            .findViewById(R.id.indicator);
                    convertView.setTag(focusHolder);
                    break;
                case TYPE_ROW:
                    convertView = inflater
                            .inflate(R.layout.layout_home_grid, parent, false);
                    rowHolder = new GridHolder(this);
                    rowHolder.header = (RelativeLayout) convertView
                            .findViewById(R.id.header);
                    rowHolder.title = (TextView) convertView.findViewById(R.id.title);
                    rowHolder.subtitle = (TextView) convertView
                            .findViewById(R.id.subtitle);
                    rowHolder.gridView = (SimpleGridView) convertView
                            .findViewById(R.id.grid_view);
                    convertView.setTag(rowHolder);
                    break;
                case TYPE_ENTRIES:
                    convertView = inflater.inflate(R.layout.layout_home_fourgrid,
                            parent, false);
                    entriesHolder = new ImageGridHolder(this);
                    entriesHolder.firstImage = (ImageView) convertView
                            .findViewById(R.id.first_image);
                    entriesHolder.secondImage = (ImageView) convertView
                            .findViewById(R.id.second_image);
                    entriesHolder.thirdImage = (ImageView) convertView
                            .findViewById(R.id.third_image);
                    entriesHolder.fourthImage = (ImageView) convertView
                            .findViewById(R.id.fourth_image);
                    convertView.setTag(entriesHolder);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_FOCUS:
                    focusHolder = (BannerHolder) convertView.getTag();
                    break;
                case TYPE_ROW:
                    rowHolder = (GridHolder) convertView.getTag();
                    break;
                case TYPE_ENTRIES:
                    entriesHolder = (ImageGridHolder) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case TYPE_FOCUS:
                bindFocus(focusHolder);
                break;
            case TYPE_ROW:
                // Row positions start at 2, so position 2 binds row 0 of getRowList.
                bindRow(rowHolder, (MainRow) data.getRowList().get(position - 2));
                break;
            case TYPE_ENTRIES:
                bindEntries(entriesHolder);
                break;
        }

        return convertView;
    }

    // Starts the banner's auto scroll only if it is not already running, and does nothing before a
    // banner has been bound.
    public void resumeScroll() {
        if (focusHolder != null && focusHolder.viewPager != null) {
            if (!focusHolder.viewPager.isAutoScrolling()) {
                focusHolder.viewPager.startAutoScroll();
            }
        }
    }

    // Does nothing when no banner has been bound yet.
    public void pauseScroll() {
        if (focusHolder != null && focusHolder.viewPager != null) {
            focusHolder.viewPager.stopAutoScroll();
        }
    }

    // Nothing is bound when there are no focus images. A FocusBannerAdapter is built over a copy
    // of the list, and the indicator and page listener are wired, on the first bind, on a bind
    // after setFirstLoad(true), or when the pager has no adapter. Any other bind calls
    // notifyDataSetChanged on the pager's current adapter.
    private void bindFocus(BannerHolder holder) {
        List<FocusImage> images = data.getFocusImages();
        if (images != null && images.size() > 0) {
            ArrayList<FocusImage> newImages = new ArrayList<>();
            newImages.addAll(images);
            if (!firstLoad && holder.viewPager.getAdapter() != null) {
                holder.viewPager.getAdapter().notifyDataSetChanged();
            } else {
                if (firstLoad) {
                    firstLoad = false;
                }
                FocusBannerAdapter adapter = new FocusBannerAdapter(context,
                        newImages, imageLoader);
                holder.viewPager.setAdapter(adapter);
                // The indicator starts on focusPosition, so a rebuilt banner returns to the last
                // selected page.
                holder.indicator.setViewPager(holder.viewPager, focusPosition);
                holder.indicator.setOnPageChangeListener(new FocusPageListener(this, newImages));

            }
        }
    }

    // Each bind sets a new header click listener. When the row has objects, it also sets a new
    // GridAdapter that uses the row title as the click label.
    private void bindRow(GridHolder holder, MainRow row) {
        final String title = row.getName();
        holder.title.setText(title);

        final int categoryId = row.getCategoryid();
        final int channelId = row.getChannelid();
        final String channelName = row.getChannelName();

        holder.header.setOnClickListener(new RowClickListener(this, title, categoryId, channelId, channelName));

        List<Object> rowObjList = row.getObjList();
        if (rowObjList != null) {
            GridAdapter adapter = new GridAdapter(this, rowObjList, title);
            holder.gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    // Fixed mapping of the four images to the rank, topic, subscribe and downloaded pages.
    public void bindEntries(ImageGridHolder holder) {
        holder.firstImage.setOnClickListener(new RankClickListener(this));

        holder.secondImage.setOnClickListener(new TopicClickListener(this));

        holder.thirdImage.setOnClickListener(new SubscribeClickListener(this));

        holder.fourthImage.setOnClickListener(new DownloadClickListener(this));

    }

    // Only stores the data; the list shows it after notifyDataSetChanged.
    public void setData(NewMain data) {
        this.data = data;
    }

    // Sends one banner ad report through AdReporter with string values: the ad id, the current
    // hour, the network type from DeviceInfoUtil, the page position, a count of "1" and a type of
    // "2".
    void reportFocusAd(int position, FocusImage image) {
        Map<String, String> params = new HashMap<>();
        params.put("adid", "" + image.getAdId());
        params.put("hour", currentHour());
        params.put("net",
                "" + DeviceInfoUtil.getInstance().getNetworkType());
        params.put("position", "" + position);
        params.put("count", "1");
        params.put("type", "2");
        AdReporter.reportAd(params);
    }

    // Formats the current local time as yyyyMMddHH, which is ten digits running from year down to
    // hour.
    private String currentHour() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHH");
        return format.format(new Date());
    }

    // context must be an Activity here and in the click listeners, since it is cast to one.
    void openSubject(Subject subject) {
        ActivityLauncher.openSubjectDetail((Activity) context, subject);
    }


    // Starts the player with the scene's whole music list, playing from index 0, and passes the
    // scene itself as music_theme. FLAG_ACTIVITY_NO_USER_ACTION keeps the launch from counting as
    // the user leaving the current activity.
    void openScene(Scene scene) {
        List<Object> list = new ArrayList<>();
        list.addAll(scene.getMusicList());
        Intent intent = new Intent();
        intent.setClass(context, NewPlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("play_list", (Serializable) list);
        bundle.putInt("play_index", 0);
        bundle.putBoolean("musicFromMain", true);
        bundle.putInt("play_type", 2);
        bundle.putString("source", "home");
        bundle.putString("category", "首页");
        bundle.putString("subcategory", "推荐");
        bundle.putSerializable("music_theme", scene);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        context.startActivity(intent);
    }

    // Starts the player with a one-item list and needLoadPlayList set to true, whereas openScene
    // passes the full list.
    void openAudio(AudioItem item) {
        List<AudioItem> audios = new ArrayList<>();
        audios.add(item);

        Bundle bundle = new Bundle();
        bundle.putInt("play_type", 2);
        bundle.putSerializable("play_list", (Serializable) audios);
        bundle.putInt("play_index", 0);
        bundle.putString("source", "home");
        bundle.putBoolean("needLoadPlayList", true);
        bundle.putString("category", FMApplication.getInstance().getString(R.string.home));
        bundle.putString("subcategory", FMApplication.getInstance().getString(R.string.recommend));
        bundle.putInt("objectid", 0);
        Intent intent = new Intent(context, NewPlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    // Opens VoiceStoryActivity when getCategoryid is 3 and ProgramDetailActivity otherwise,
    // passing the program id under "ID" in both cases.
    void openProgram(Program program) {
        int programId = program.getProgramId();
        Bundle bundle = new Bundle();
        bundle.putInt("ID", programId);
        bundle.putBoolean("push", false);
        bundle.putString("category", FMApplication.getInstance().getString(R.string.home));
        bundle.putString("subcategory", FMApplication.getInstance().getString(R.string.recommend));
        bundle.putString("source", "home");
        bundle.putInt("objectid", 0);
        Intent intent = new Intent();
        if (program.getCategoryid() == 3) {
            intent.setClass(context, VoiceStoryActivity.class);
        } else {
            intent.setClass(context, ProgramDetailActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    // Clears and drops the data, then nulls context, inflater and imageLoader; getCount returns 0
    // afterwards.
    public void release() {
        if (data != null) {
            data.clear();
            data = null;
        }
        context = null;
        inflater = null;
        imageLoader = null;
    }
}
