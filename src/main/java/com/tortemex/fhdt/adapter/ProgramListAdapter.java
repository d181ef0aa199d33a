/*
 * Builds the rows of a profile list from one ProgramListState: a user row, subscribed, downloaded
 * and newest program sections, local and collected audio sections, and an ad cell. Each position's
 * view type is read from the state's rowOrder array. getView inflates or recycles a row, caches
 * its children in a holder stored as the view tag, then rebinds it from the current state. Each
 * section binder clears its container and adds at most three freshly inflated cells separated by
 * footer dividers, or an empty prompt. Taps never navigate here; they become Message codes on the
 * shared handler, using the row's type code as the section id and the tapped item as obj. Until
 * setData supplies a state the list is empty, and the single ImageOptions object is resized just
 * before every image request.
 */
package com.tortemex.fhdt.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.PlayableAudio;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.entity.ProgramListState;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.ImageOptions;
import com.tortemex.fhdt.util.PlayerState;
import com.tortemex.fhdt.util.TimeFormatter;
import com.tortemex.fhdt.view.CircleImageView;

import java.util.List;

public class ProgramListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * View-type codes returned through rowOrder. The same numbers are the section codes that
     * onClick and the popup menu send to the handler, so renumbering them also changes what those
     * messages mean.
     */
    private static final int USER_ROW = 0;
    private static final int PROGRAMS_GRID = 1;
    private static final int PROGRAMS_THUMB = 2;
    private static final int DOWNLOADS_ROW = 3;
    private static final int COLLECTS_ROW = 4;
    private static final int PROGRAMS_ROW = 5;
    private static final int AD_CELL = 6;

    private LayoutInflater inflater;
    private Context context;
    private ImageLoader imageLoader;
    private Resources resources;
    /**
     * Package-visible so the click and menu listener classes in this package can post to the same
     * handler the screen supplied.
     */
    Handler handler;

    /**
     * Current screen state. It stays null until setData is called, and getCount treats null as an
     * empty list.
     */
    private ProgramListState data;

    public ProgramListAdapter(Handler handler, Context context,
                              ImageLoader imageLoader) {
        this.handler = handler;
        this.resources = context.getResources();
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.imageLoader = imageLoader;
        // Sets the fallback image on the supplied loader for program pictures.
        this.imageLoader.setDefaultImage(R.drawable.default_program);
        // Assigns the final imageOptions field declared further down. The one instance is shared
        // by every bind and rewritten before each request.
        this.imageOptions = new ImageOptions();
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value rowOrder can hold, 0 through 6, because ListView's recycler keeps
        // one scrap list per view type.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView only asks for positions below getCount, so data is non-null here. rowOrder
        // needs at least as many entries as getCount reports, which is at most 7.
        return data.rowOrder[position];
    }

    @Override
    public int getCount() {
        if (data == null) {
            return 0;
        } else {
            // Five sections are always present, and uploads and purchases each add one. For
            // example, showUploads true with showPurchases false gives 6 rows, and both true gives
            // 7.
            int count = 5;
            if (data.showUploads) {
                count++;
            }
            if (data.showPurchases) {
                count++;
            }
            return count;
        }
    }

    @Override
    public Object getItem(int position) {
        // Each row is a whole section rather than a single item, so there is no per-position
        // object to return.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // All holders start null; only the one matching this row's type is assigned below, and the
        // bind switch reads only that one.
        AudioRowHolder audioRowHolder = null;
        DownloadRowHolder localRowHolder = null;
        CircleRowHolder userRowHolder = null;
        ThumbGridHolder thumbGridHolder = null;
        ThumbRowHolder thumbRowHolder = null;
        ListRowHolder listRowHolder = null;
        AdHolder adHolder = null;

        // The type chooses both the layout to inflate and the holder class to cast a recycled tag
        // to. ListView only passes back a convertView of the same type, which keeps those casts
        // consistent.
        int type = getItemViewType(position);
        // On first use, the row is inflated with the parent for layout params but not attached,
        // and its children are cached in a new holder set as the tag.
        if (convertView == null) {
            switch (type) {
                case USER_ROW:
                    convertView = inflater.inflate(
                            R.layout.profile_list_circle_row, parent, false);
                    userRowHolder = new CircleRowHolder();
                    convertView.setTag(userRowHolder);
                    userRowHolder.layout = (RelativeLayout) convertView
                            .findViewById(R.id.layout_profile_list_row_circle);
                    userRowHolder.avatar = (CircleImageView) convertView
                            .findViewById(R.id.image_profile_list_row_circle);
                    userRowHolder.title = (TextView) convertView
                            .findViewById(R.id.text_profile_list_row_circle);
                    break;

                case PROGRAMS_GRID:
                    convertView = inflater.inflate(
                            R.layout.profile_list_thumb_grid, parent, false);
                    thumbGridHolder = new ThumbGridHolder();
                    convertView.setTag(thumbGridHolder);
                    thumbGridHolder.layout = (RelativeLayout) convertView
                            .findViewById(R.id.layout_profile_list_grid);
                    thumbGridHolder.icon = (ImageView) convertView
                            .findViewById(R.id.icon_profile_list_grid);
                    thumbGridHolder.thumb = (ImageView) convertView
                            .findViewById(R.id.thumb_profile_list_grid);
                    thumbGridHolder.title = (TextView) convertView
                            .findViewById(R.id.text_profile_list_grid);
                    thumbGridHolder.container = (LinearLayout) convertView
                            .findViewById(R.id.container_profile_list_grid);
                    break;
                case PROGRAMS_THUMB:
                    convertView = inflater.inflate(
                            R.layout.profile_list_thumb_row, parent, false);
                    thumbRowHolder = new ThumbRowHolder();
                    convertView.setTag(thumbRowHolder);
                    thumbRowHolder.layout = (RelativeLayout) convertView
                            .findViewById(R.id.layout_profile_list_row_thumb);
                    thumbRowHolder.icon = (ImageView) convertView
                            .findViewById(R.id.icon_profile_list_row_thumb);
                    thumbRowHolder.thumb = (ImageView) convertView
                            .findViewById(R.id.thumb_profile_list_row_thumb);
                    thumbRowHolder.title = (TextView) convertView
                            .findViewById(R.id.text_profile_list_row_thumb);
                    thumbRowHolder.container = (LinearLayout) convertView
                            .findViewById(R.id.container_profile_list_row_thumb);
                    break;
                case DOWNLOADS_ROW:
                    convertView = inflater.inflate(
                            R.layout.profile_list_local_row, parent, false);
                    localRowHolder = new DownloadRowHolder();
                    convertView.setTag(localRowHolder);
                    localRowHolder.layout = (RelativeLayout) convertView
                            .findViewById(R.id.layout_profile_list_row_local);
                    localRowHolder.icon = (ImageView) convertView
                            .findViewById(R.id.icon_profile_list_row_local);
                    localRowHolder.title = (TextView) convertView
                            .findViewById(R.id.text_profile_list_row_local);
                    localRowHolder.container = (LinearLayout) convertView
                            .findViewById(R.id.container_profile_list_row_local);
                    break;
                case COLLECTS_ROW:
                    convertView = inflater.inflate(R.layout.profile_list_row_m,
                            parent, false);
                    audioRowHolder = new AudioRowHolder();
                    convertView.setTag(audioRowHolder);
                    audioRowHolder.layout = (RelativeLayout) convertView
                            .findViewById(R.id.layout_profile_list_row_m);
                    audioRowHolder.icon = (ImageView) convertView
                            .findViewById(R.id.icon_profile_list_row_m);
                    audioRowHolder.title = (TextView) convertView
                            .findViewById(R.id.text_profile_list_row_m);
                    audioRowHolder.container = (LinearLayout) convertView
                            .findViewById(R.id.container_profile_list_row_m);
                    break;
                case PROGRAMS_ROW:
                    convertView = inflater.inflate(
                            R.layout.profile_list_more_row, parent, false);
                    listRowHolder = new ListRowHolder();
                    convertView.setTag(listRowHolder);
                    listRowHolder.layout = (RelativeLayout) convertView
                            .findViewById(R.id.layout_profile_list_row_more);
                    listRowHolder.icon = (ImageView) convertView
                            .findViewById(R.id.icon_profile_list_row_more);
                    listRowHolder.title = (TextView) convertView
                            .findViewById(R.id.text_profile_list_row_more);
                    listRowHolder.container = (LinearLayout) convertView
                            .findViewById(R.id.container_profile_list_row_more);
                    break;
                case AD_CELL:
                    convertView = inflater.inflate(
                            R.layout.profile_list_ad_cell, parent, false);
                    adHolder = new AdHolder();
                    convertView.setTag(adHolder);
                    adHolder.container = (RelativeLayout) convertView
                            .findViewById(R.id.container_profile_list_ad_cell);
                    adHolder.image = (ImageView) convertView
                            .findViewById(R.id.image_profile_list_ad_cell);
                    break;
                default:
                    break;
            }
        } else {
            // For a recycled view, the tag already holds the holder created for this same type in
            // the branch above.
            switch (type) {
                case USER_ROW:
                    userRowHolder = (CircleRowHolder) convertView.getTag();
                    break;
                case PROGRAMS_GRID:
                    thumbGridHolder = (ThumbGridHolder) convertView.getTag();
                    break;
                case PROGRAMS_THUMB:
                    thumbRowHolder = (ThumbRowHolder) convertView.getTag();
                    break;
                case DOWNLOADS_ROW:
                    localRowHolder = (DownloadRowHolder) convertView.getTag();
                    break;
                case COLLECTS_ROW:
                    audioRowHolder = (AudioRowHolder) convertView.getTag();
                    break;
                case PROGRAMS_ROW:
                    listRowHolder = (ListRowHolder) convertView.getTag();
                    break;
                case AD_CELL:
                    adHolder = (AdHolder) convertView.getTag();
                default:
                    break;
            }
        }

        // Binding runs for new and recycled rows alike, so every listener, text and visibility is
        // reset here from the current data.
        switch (type) {
            case AD_CELL:
                // The ad cell binds no data; its container and image both route taps through
                // onClick.
                adHolder.container.setOnClickListener(this);
                adHolder.image.setOnClickListener(this);
                break;
            case USER_ROW:
                // With no icon URL the default avatar is set directly, which also replaces any
                // avatar left on a recycled row.
                if (!TextUtils.isEmpty(data.iconUrl)) {
                    CircleImageView avatar = userRowHolder.avatar;
                    // The avatar is requested as a square whose side is the profile_avatar_size
                    // dimension, truncated to whole pixels.
                    int size = (int) (FMApplication.getInstance().getResources().getDimension(R.dimen.profile_avatar_size));
                    imageOptions.imageWidth = size;
                    imageOptions.imageHeight = imageOptions.imageWidth;
                    // The callback captures this row's avatar view and sets the bitmap on it once
                    // the loader delivers it.
                    ImageLoadCallback callback = new ImageLoadCallback(this, avatar);

                    imageLoader.loadImage(data.iconUrl, callback, imageOptions);

                } else {
                    userRowHolder.avatar
                            .setImageResource(R.drawable.default_user_avatar);
                }
                // The label is rebound on every call, like the avatar.
                userRowHolder.title.setText(data.label);
                userRowHolder.layout.setOnClickListener(this);
                break;
            case PROGRAMS_GRID:
                thumbGridHolder.layout.setOnClickListener(this);
                thumbGridHolder.thumb.setOnClickListener(this);
                // The title shows the total number of subscribed programs, even though
                // bindProgramTiles draws at most three.
                thumbGridHolder.title.setText(formatCount(
                        R.string.subscribed_programs_list_title,
                        data.programs.size()));
                // The new-content badge follows hasNewSubscribed. onClick also hides it as soon as
                // the header is tapped.
                if (data.hasNewSubscribed) {
                    thumbGridHolder.icon.setVisibility(View.VISIBLE);
                } else {
                    thumbGridHolder.icon.setVisibility(View.GONE);
                }
                // Tiles, dividers or the login prompt replace whatever the recycled container
                // held.
                bindProgramTiles(thumbGridHolder.container, data.programs);

                break;
            case PROGRAMS_THUMB:
                thumbRowHolder.layout.setOnClickListener(this);
                thumbRowHolder.thumb.setOnClickListener(this);
                // The count comes from downloadedCount, not from the size of downloadedPrograms,
                // so the two can differ.
                thumbRowHolder.title
                        .setText(formatCount(
                                R.string.personal_programs_list_title,
                                data.downloadedCount));
                if (data.hasNewDownloads) {
                    thumbRowHolder.icon.setVisibility(View.VISIBLE);
                } else {
                    thumbRowHolder.icon.setVisibility(View.GONE);
                }
                // Downloaded programs use the fixed three-slot grid rather than the tile list.
                bindProgramGrid(thumbRowHolder.container, data.downloadedPrograms);
                break;
            case DOWNLOADS_ROW:
                localRowHolder.layout.setOnClickListener(this);
                localRowHolder.icon.setOnClickListener(this);
                // The title count is the full size of audios, while at most three cells are shown.
                localRowHolder.title.setText(formatCount(
                        R.string.local_audios_list_title, data.audios.size()));
                bindAudioList(localRowHolder.container, data.audios);
                break;
            case COLLECTS_ROW:
                audioRowHolder.layout.setOnClickListener(this);
                audioRowHolder.icon.setOnClickListener(this);
                // The title count is the full size of playableItems, while at most three cells are
                // shown.
                audioRowHolder.title.setText(formatCount(
                        R.string.collected_audios_list_title,
                        data.playableItems.size()));
                bindCollectList(audioRowHolder.container, data.playableItems);
                break;
            case PROGRAMS_ROW:
                listRowHolder.layout.setOnClickListener(this);
                listRowHolder.icon.setOnClickListener(this);
                // As with downloads, the title uses uploadedCount rather than the size of
                // uploadedPrograms.
                listRowHolder.title.setText(formatCount(
                        R.string.newest_programs_list_title, data.uploadedCount));
                bindNewestPrograms(listRowHolder.container,
                        data.uploadedPrograms);
                break;
            default:
                break;
        }
        return convertView;
    }

    private CharSequence formatCount(int resource, int count) {
        // Formats the string resource with the count as its single format argument, so a template
        // with a number placeholder and a count of 12 yields that text with 12 filled in.
        return resources.getString(resource, Integer.valueOf(count));
    }

    private CharSequence formatText(int resource, String text) {
        // Same as formatCount, but the argument substituted is a string.
        return resources.getString(resource, text);
    }

    /**
     * One options object serves every request, so callers must set width and height right before
     * each load call; otherwise the previous section's size would be used.
     */
    private final ImageOptions imageOptions;

    private void bindProgramTiles(LinearLayout tilesWrapper,
                                  List<Program> programs) {
        // The container belongs to a possibly recycled row, so cells from an earlier bind are
        // removed before new ones are added.
        tilesWrapper.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Status 2 with no programs shows a prompt whose login button routes through onClick as
        // message 32. Any other status with an empty list leaves the container blank.
        if (data.subscribedStatus == 2 && programs.size() == 0) {
            LinearLayout layout = (LinearLayout) inflater.inflate(
                    R.layout.profile_list_empty, null);
            layout.findViewById(R.id.profile_user_login).setOnClickListener(
                    this);

            tilesWrapper.addView(layout, params);
            return;
        }
        int index = 0;
        for (Program program : programs) {
            // Caps the section at three tiles however many programs there are.
            if (index == 3) {
                break;
            }
            // Inflated without a parent, so the params passed to addView decide the tile's size.
            LinearLayout tile = (LinearLayout) inflater.inflate(
                    R.layout.search_list_tile, null);
            ImageView logo = (ImageView) tile
                    .findViewById(R.id.logo_search_list_tile);
            TextView title = (TextView) tile
                    .findViewById(R.id.title_search_list_tile);
            TextView subtitle = (TextView) tile
                    .findViewById(R.id.subtitle_search_list_tile);
            TextView time = (TextView) tile
                    .findViewById(R.id.time_search_list_tile);
            // Tile images use the search_list_tile_w_h width and the home_thumb_metrics_2 height.
            imageOptions.imageWidth = (int) FMApplication.getInstance().getResources().getDimension(R.dimen.search_list_tile_w_h);
            imageOptions.imageHeight = (int) FMApplication.getInstance().getResources().getDimension(R.dimen.home_thumb_metrics_2);
            imageLoader.displayImage(program.getThumbimg(), logo, imageOptions);
            title.setText(program.getProgramName());
            subtitle.setText(program.getNewestTitle());
            time.setText(TimeFormatter.formatRelativeTime(program.getNewestTime()));

            tilesWrapper.addView(tile, params);
            // This Program is what ProgramTagClickListener sends as msg.obj with what 1.
            tile.setTag(program);
            tile.setOnClickListener(new ProgramTagClickListener(this));
            // Dividers go only between tiles. With five programs, min(5,3)-1 is 2, so footers
            // follow indexes 0 and 1 and the third tile ends the list; with one program no footer
            // is added.
            if (index < Math.min(programs.size(), 3) - 1) {
                tilesWrapper.addView(createFooterView(context), params);
            }
            index++;
        }
    }

    private void bindProgramGrid(LinearLayout container, List<Program> programs) {
        container.removeAllViews();
        // Weight 1 gives each cell an equal share of spare space along the container's
        // orientation.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        if (programs.size() > 0) {
            // Three cells are always added once any program exists. With two programs, for
            // example, the third cell is inflated but left blank with no click listener, so the
            // slot layout stays fixed.
            for (int i = 0; i < 3; i++) {
                RelativeLayout iconWrapper = (RelativeLayout) inflater
                        .inflate(R.layout.profile_list_grid_icon, null);
                ImageView icon = (ImageView) iconWrapper
                        .findViewById(R.id.program_icon);
                TextView title = (TextView) iconWrapper
                        .findViewById(R.id.program_title);
                TextView amount = (TextView) iconWrapper
                        .findViewById(R.id.program_count);
                if (i < programs.size()) {
                    Program program = programs.get(i);
                    imageOptions.imageWidth = (int) FMApplication.getInstance().getResources().getDimension(R.dimen.profile_program_icon_size);
                    imageOptions.imageHeight = (int) FMApplication.getInstance().getResources().getDimension(R.dimen.home_thumb_metrics_2);
                    imageLoader.displayImage(program.getLogo(), icon, imageOptions);
                    title.setText(program.getProgramName());
                    // Each cell also shows the program's audio count, formatted through
                    // formatCount.
                    amount.setText(formatCount(R.string.program_count,
                            program.getAudionum()));
                    iconWrapper.setTag(program);
                    // ProgramLogoClickListener sends this tagged Program as msg.obj with what 2.
                    iconWrapper.setOnClickListener(new ProgramLogoClickListener(
                            this));
                }
                container.addView(iconWrapper, params);
            }
        } else {
            // An empty list shows the program tip instead of three blank cells.
            LinearLayout layout = (LinearLayout) inflater.inflate(
                    R.layout.profile_list_empty_tip, null);
            TextView text = (TextView) layout
                    .findViewById(R.id.tip_profile_list_empty);
            text.setText(R.string.empty_prompt_program);
            container.addView(layout, params);
        }
    }

    private void bindAudioList(LinearLayout container, List<PlayableAudio> items) {
        container.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        if (items.size() > 0) {
            int index = 0;
            for (PlayableAudio item : items) {
                if (index == 3) {
                    break;
                }
                LinearLayout iconWrapper = (LinearLayout) inflater.inflate(
                        R.layout.profile_list_local_cell, null);
                ImageView icon = (ImageView) iconWrapper
                        .findViewById(R.id.icon_profile_list_local_cell);
                TextView title = (TextView) iconWrapper
                        .findViewById(R.id.text_profile_list_local_cell);
                TextView singer = (TextView) iconWrapper
                        .findViewById(R.id.singer_profile_list_local_cell);
                TextView progress = (TextView) iconWrapper
                        .findViewById(R.id.progress_profile_list_local_cell);
                imageOptions.imageWidth = (int) FMApplication.getInstance().getResources().getDimension(R.dimen.profile_list_audio_icon_size);
                imageOptions.imageHeight = (int) FMApplication.getInstance().getResources().getDimension(R.dimen.profile_list_audio_icon_size);
                // Audio items show the program logo and a progress line, while music tracks show
                // album art and hide the progress line. Items of any other type keep the inflated
                // defaults.
                if (item instanceof AudioItem) {
                    AudioItem audioItem = (AudioItem) item;
                    imageLoader.displayImage(audioItem.getProgramlogo(), icon, imageOptions);
                    title.setText(audioItem.getAudioName());
                    singer.setText(audioItem.getProgramName());
                    // The item currently loaded in the player is labelled as playing instead of
                    // showing a position.
                    if (item.equals(PlayerState.getCurrentProgram())) {
                        progress.setText(R.string.playing_audio);
                    } else {
                        // within 5 seconds of the end counts as finished
                        if (audioItem.getLastPlayPosition() == 0
                                || Math.abs(audioItem.getLastPlayPosition()
                                - audioItem.getDuration()) > 5000) {
                            // Example: position 60000 with duration 180000 differs by 120000, so
                            // both times are shown. Position 177000 differs by only 3000 and gets
                            // the finished label. Position 0 always shows the times.
                            progress.setText(formatText(
                                    R.string.local_playing_progress,
                                    TimeFormatter.formatMinutesSeconds(audioItem
                                            .getLastPlayPosition())
                                            + "/"
                                            + TimeFormatter.formatMinutesSeconds(audioItem
                                            .getDuration())));
                        } else {
                            progress.setText(R.string.local_playing_end);
                        }
                    }
                } else if (item instanceof Music) {
                    Music music = (Music) item;
                    imageLoader.displayImage(music.getAlbumimg(), icon, imageOptions);
                    title.setText(music.getSongname());
                    singer.setText(music.getSingername());
                    // GONE drops the progress line for music. Because the cell is freshly inflated
                    // on every bind, nothing needs to reset it to VISIBLE.
                    progress.setVisibility(View.GONE);
                }
                // AudioClickListener sends this item as msg.obj with what 3.
                iconWrapper.setTag(item);
                iconWrapper.setOnClickListener(new AudioClickListener(this));

                container.addView(iconWrapper, params);
                // Same divider rule as the tiles: a footer follows each cell except the last of at
                // most three.
                if (index < Math.min(items.size(), 3) - 1) {
                    container.addView(createFooterView(context), params);
                }
                index++;
            }
        } else {
            // An empty list shows the local-audio tip.
            LinearLayout layout = (LinearLayout) inflater.inflate(
                    R.layout.profile_list_empty_tip, null);
            TextView text = (TextView) layout
                    .findViewById(R.id.tip_profile_list_empty);
            text.setText(R.string.empty_prompt_local);
            container.addView(layout, params);
        }
    }

    private void bindCollectList(LinearLayout container,
                                 List<PlayableAudio> items) {
        container.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (items.size() > 0) {
            int index = 0;
            for (PlayableAudio item : items) {
                if (index == 3) {
                    break;
                }
                LinearLayout iconWrapper = (LinearLayout) inflater.inflate(
                        R.layout.profile_list_m_cell, null);
                ImageView icon = (ImageView) iconWrapper
                        .findViewById(R.id.icon_profile_list_m_cell);
                TextView title = (TextView) iconWrapper
                        .findViewById(R.id.text_profile_list_m_cell);
                TextView singer = (TextView) iconWrapper
                        .findViewById(R.id.singer_profile_list_m_cell);
                TextView likes = (TextView) iconWrapper
                        .findViewById(R.id.likes_profile_list_m_cell);
                imageOptions.imageWidth = (int) FMApplication.getInstance().getResources().getDimension(R.dimen.profile_list_audio_icon_size);
                imageOptions.imageHeight = (int) FMApplication.getInstance().getResources().getDimension(R.dimen.profile_list_audio_icon_size);
                if (item instanceof AudioItem) {
                    AudioItem audioItem = (AudioItem) item;
                    imageLoader.displayImage(audioItem.getProgramlogo(), icon, imageOptions);
                    title.setText(audioItem.getAudioName());
                    singer.setText(audioItem.getProgramName());
                    // Visibility is set in both branches. INVISIBLE for music keeps the likes
                    // view's space in the layout, unlike GONE.
                    likes.setVisibility(View.VISIBLE);
                    likes.setText(formatCount(R.string.collect_count,
                            audioItem.getCollectnum()));
                } else if (item instanceof Music) {
                    Music music = (Music) item;
                    imageLoader.displayImage(music.getAlbumimg(), icon, imageOptions);
                    title.setText(music.getSongname());
                    singer.setText(music.getSingername());
                    likes.setVisibility(View.INVISIBLE);
                }
                // CollectClickListener sends this item as msg.obj with what 4.
                iconWrapper.setTag(item);
                iconWrapper.setOnClickListener(new CollectClickListener(this));
                container.addView(iconWrapper, params);
                if (index < Math.min(items.size(), 3) - 1) {
                    container.addView(createFooterView(context), params);
                }
                index++;
            }
        } else {
            // An empty list shows the collected-audio tip.
            LinearLayout layout = (LinearLayout) inflater.inflate(
                    R.layout.profile_list_empty_tip, null);
            TextView text = (TextView) layout
                    .findViewById(R.id.tip_profile_list_empty);
            text.setText(R.string.empty_prompt_collect);
            container.addView(layout, params);
        }
    }

    private void bindNewestPrograms(LinearLayout tilesWrapper,
                                    List<Program> programs) {
        tilesWrapper.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Status 2 with no programs shows the newest-program tip. Any other status with an empty
        // list leaves the container blank.
        if (data.newestStatus == 2 && programs.size() == 0) {
            LinearLayout layout = (LinearLayout) inflater.inflate(
                    R.layout.profile_list_empty_tip, null);
            TextView text = (TextView) layout
                    .findViewById(R.id.tip_profile_list_empty);
            text.setText(R.string.empty_prompt_newest);
            tilesWrapper.addView(layout, params);
            return;
        }
        int index = 0;
        for (Program program : programs) {
            if (index == 3) {
                break;
            }
            LinearLayout tile = (LinearLayout) inflater.inflate(
                    R.layout.search_program_cell, null);
            ImageView logo = (ImageView) tile.findViewById(R.id.program_logo);
            TextView title = (TextView) tile.findViewById(R.id.program_name);
            TextView subtitle = (TextView) tile.findViewById(R.id.program_newest_title);
            TextView time = (TextView) tile.findViewById(R.id.program_time);
            // Newest-program logos are requested as squares of the profile_list_audio_icon_size
            // dimension.
            imageOptions.imageWidth = (int) FMApplication.getInstance().getResources().getDimension(R.dimen.profile_list_audio_icon_size);
            imageOptions.imageHeight = (int) FMApplication.getInstance().getResources().getDimension(R.dimen.profile_list_audio_icon_size);
            imageLoader.displayImage(program.getThumbimg(), logo, imageOptions);
            title.setText(program.getProgramName());
            subtitle.setText(program.getNewestTitle());
            // With no newest title the time is made INVISIBLE, keeping its space; otherwise it
            // shows the relative update time.
            if (TextUtils.isEmpty(program.getNewestTitle())) {
                time.setVisibility(View.INVISIBLE);
            } else {
                time.setText(formatText(R.string.program_update_time,
                        TimeFormatter.formatRelativeTime(program.getNewestTime())));
            }
            tilesWrapper.addView(tile, params);
            tile.setTag(program);
            // NewestProgramClickListener sends this Program as msg.obj with what 5.
            tile.setOnClickListener(new NewestProgramClickListener(this));
            if (index < Math.min(programs.size(), 3) - 1) {
                tilesWrapper.addView(createFooterView(context), params);
            }
            index++;
        }
    }

    public void setData(ProgramListState data) {
        // Only the reference is swapped; nothing here notifies the adapter's observers, so the
        // list shows the new state only after notifyDataSetChanged.
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // Header layouts send their section's type code as an empty message; tapping the
        // collected-audio header, for example, sends what 4. The per-cell listeners reuse these
        // codes but also set obj.
        switch (v.getId()) {
            case R.id.layout_profile_list_row_circle:
                handler.sendEmptyMessage(0);
                break;
            case R.id.layout_profile_list_row_m:
                handler.sendEmptyMessage(4);
                break;
            case R.id.profile_user_login:
                handler.sendEmptyMessage(32);
                break;
            case R.id.layout_profile_list_row_local:
                handler.sendEmptyMessage(3);
                break;
            case R.id.layout_profile_list_row_thumb:
                // The new-content badge is hidden in the tapped view at once, before the handler
                // is told.
                v.findViewById(R.id.icon_profile_list_row_thumb).setVisibility(
                        View.GONE);
                handler.sendEmptyMessage(2);
                break;
            case R.id.layout_profile_list_grid:
                v.findViewById(R.id.icon_profile_list_grid).setVisibility(
                        View.GONE);
                handler.sendEmptyMessage(1);
                break;
            case R.id.layout_profile_list_row_more:
                handler.sendEmptyMessage(5);
                break;
            // Section menu icons open a popup instead of navigating, passing the section's type
            // code along.
            case R.id.icon_profile_list_row_m:
                showPopupMenu(v, 4);
                break;
            case R.id.icon_profile_list_row_more:
                showPopupMenu(v, 5);
                break;
            case R.id.thumb_profile_list_row_thumb:
                showPopupMenu(v, 2);
                break;
            case R.id.thumb_profile_list_grid:
                showPopupMenu(v, 1);
                break;
            case R.id.icon_profile_list_row_local:
                showPopupMenu(v, 3);
                break;
            case R.id.image_profile_list_ad_cell:
                // Within the ad cell, the image opens the popup with code 6, while tapping the
                // container sends what 6 directly.
                showPopupMenu(v, 6);
                break;
            case R.id.container_profile_list_ad_cell:
                handler.sendEmptyMessage(6);
                break;
            default:
                break;
        }
    }

    private void showPopupMenu(View v, int position) {
        // The popup anchors to the tapped view, and its listener reports the chosen item together
        // with the same section code.
        PopupMenu p = new PopupMenu(context, v);
        p.inflate(R.menu.profile_module_popup);
        p.setOnMenuItemClickListener(new PopupMenuItemListener(this, position));
        p.show();
    }

    public View createFooterView(Context context) {
        // Divider inflated without a parent; callers supply the layout params when they add it.
        return inflater.inflate(R.layout.profile_list_row_footer, null);
    }
}
