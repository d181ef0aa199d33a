/*
 * Adapter for the grid inside one home row, whose list may mix Program, AudioItem, Scene and
 * Subject objects. For each cell it prefers the recommendation image and title when they are set,
 * falling back to the object's own image and name. It fills two caption lines from getSubTitle and
 * getSubTitle2 and attaches a GridItemClickListener that carries the object and the row title.
 * Image loading and the shared ImageOptions come from the owning HomeAdapter.
 */
package com.tortemex.fhdt.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.entity.Scene;
import com.tortemex.fhdt.entity.Subject;

import java.util.List;

class GridAdapter extends BaseAdapter {
    final HomeAdapter adapter;
    /**
     * Raw list from MainRow.getObjList; each element's type is checked with instanceof in getView.
     */
    List<Object> items;
    /**
     * Row title, passed to each click listener to label the click event.
     */
    String title;

    GridAdapter(HomeAdapter homeAdapter, List list, String title) {
        adapter = homeAdapter;
        items = list;
        this.title = title;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated without a parent; the child views are looked up again on every call instead of
        // being cached in a holder.
        if (convertView == null) {
            convertView = adapter.inflater.inflate(
                    R.layout.grid_item, null);
        }
        ImageView thumb = (ImageView) convertView
                .findViewById(R.id.thumb_image);
        TextView titleText = (TextView) convertView.findViewById(R.id.title);
        TextView playCount = (TextView) convertView
                .findViewById(R.id.grid_item_tv_play_number);
        TextView okCount = (TextView) convertView
                .findViewById(R.id.head_tv_tuijian_ok_number);
        // Both caption views are made visible first because a recycled cell may have had one
        // hidden by an earlier item with an empty subtitle.
        playCount.setVisibility(View.VISIBLE);
        okCount.setVisibility(View.VISIBLE);
        // Writes into the ImageOptions object shared by all GridAdapters of this HomeAdapter. The
        // width is half the screen width, so a 1080-pixel screen gives 540, and the corner radius
        // comes from the normal_round_3px dimension.
        adapter.imageOptions.imageWidth = adapter.context.getResources()
                .getDisplayMetrics().widthPixels / 2;
        adapter.imageOptions.cornerRadius = (int) adapter.context.getResources()
                .getDimension(R.dimen.normal_round_3px);
        final Object item = getItem(position);
        if (item instanceof Program) {
            Program program = (Program) item;
            // A null or empty getRecimage falls back to getThumbimg, since TextUtils.isEmpty
            // treats both cases the same.
            if (TextUtils.isEmpty(program.getRecimage())) {
                adapter.imageLoader.displayImage(program.getThumbimg(),
                        thumb, adapter.imageOptions);
            } else {
                adapter.imageLoader.displayImage(program.getRecimage(),
                        thumb, adapter.imageOptions);
            }

            if (TextUtils.isEmpty(program.getRectitle())) {
                titleText.setText(program.getProgramName());
            } else {
                titleText.setText(program.getRectitle());
            }

            // An empty getSubTitle2 hides the second caption, and otherwise that text is shown;
            // getSubTitle is always shown for programs.
            if (TextUtils.isEmpty(program.getSubTitle2())) {
                okCount.setVisibility(View.GONE);
            } else {
                okCount.setText(program.getSubTitle2());
            }
            playCount.setText(program.getSubTitle());
        } else if (item instanceof AudioItem) {
            AudioItem audio = (AudioItem) item;
            if (TextUtils.isEmpty(audio.getRecimage())) {
                adapter.imageLoader.displayImage(audio.getSmallImgPath(),
                        thumb, adapter.imageOptions);
            } else {
                adapter.imageLoader.displayImage(audio.getRecimage(),
                        thumb, adapter.imageOptions);
            }

            if (TextUtils.isEmpty(audio.getRecTitle())) {
                titleText.setText(audio.getAudioName());
            } else {
                titleText.setText(audio.getRecTitle());
            }

            if (TextUtils.isEmpty(audio.getSubTitle2())) {
                okCount.setVisibility(View.GONE);
            } else {
                okCount.setText(audio.getSubTitle2());
            }
            playCount.setText(audio.getSubTitle());
        } else if (item instanceof Scene) {
            Scene scene = (Scene) item;
            if (TextUtils.isEmpty(scene.getRecimage())) {
                adapter.imageLoader.displayImage(scene.getImage(),
                        thumb, adapter.imageOptions);
            } else {
                adapter.imageLoader.displayImage(scene.getRecimage(),
                        thumb, adapter.imageOptions);
            }

            if (TextUtils.isEmpty(scene.getRectitle())) {
                titleText.setText(scene.getTitle());
            } else {
                titleText.setText(scene.getRectitle());
            }

            if (TextUtils.isEmpty(scene.getSubTitle2())) {
                okCount.setVisibility(View.GONE);
            } else {
                okCount.setText(scene.getSubTitle2());
            }
            if (TextUtils.isEmpty(scene.getSubTitle())) {
                playCount.setVisibility(View.GONE);
            } else {
                playCount.setText(scene.getSubTitle());
            }
        } else if (item instanceof Subject) {
            // Subjects fall back to getImageUrl and getTitle.
            Subject subject = (Subject) item;
            if (TextUtils.isEmpty(subject.getRecimage())) {
                adapter.imageLoader.displayImage(subject.getImageUrl(),
                        thumb, adapter.imageOptions);
            } else {
                adapter.imageLoader.displayImage(subject.getRecimage(),
                        thumb, adapter.imageOptions);
            }

            if (TextUtils.isEmpty(subject.getRectitle())) {
                titleText.setText(subject.getTitle());
            } else {
                titleText.setText(subject.getRectitle());
            }

            if (TextUtils.isEmpty(subject.getSubTitle2())) {
                okCount.setVisibility(View.GONE);
            } else {
                okCount.setText(subject.getSubTitle2());
            }
            playCount.setText(subject.getSubTitle());
        }

        // Only the thumbnail is clickable. A new listener is created on each bind, so it always
        // holds the item now shown in this cell.
        thumb.setOnClickListener(new GridItemClickListener(this, item));
        return convertView;
    }
}
