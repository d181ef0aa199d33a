/*
 * List adapter that draws AddSubscribeActivity's programs list, each row showing a thumbnail, a
 * name, a subscriber count and a subscribe icon. On each bind it sets the icon and its string tag
 * from activity.isSubscribed. It then attaches a SubscribeToggleClickListener, which reads that
 * tag to choose between subscribe and unsubscribe.
 */
package com.tortemex.fhdt.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.DeviceInfoUtil;

class ProgramAdapter extends BaseAdapter {

	final AddSubscribeActivity activity;

	ProgramAdapter(AddSubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null program list counts as empty.
		return activity.programs == null ? 0 : activity.programs.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.programs == null ? null : activity.programs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0l;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubscribeProgramViewHolder holder;
		// New rows are inflated, and their four child views are cached in a
		// SubscribeProgramViewHolder kept in the tag; recycled rows reuse it.
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.program_list_item, null);
			holder = new SubscribeProgramViewHolder();
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumb_image);
			holder.nameText = (TextView) convertView.findViewById(R.id.program_name_txt);
			holder.subscriberText = (TextView) convertView.findViewById(R.id.subscriber_txt);
			holder.subscribeButton = (ImageView) convertView.findViewById(R.id.subscribe_btn);
			convertView.setTag(holder);
		} else {
			holder = (SubscribeProgramViewHolder) convertView.getTag();
		}

		final Program program = activity.programs.get(position);
		// The thumbnail goes through the activity's shared imageLoader with its displayOptions.
		activity.imageLoader.displayImage(program.getThumbimg(), holder.thumbnail, activity.displayOptions);

		holder.nameText.setText(program.getProgramName());

		// The count is formatted by DeviceInfoUtil.formatCount and followed by a fixed Chinese
		// suffix meaning subscribers.
		holder.subscriberText.setText(DeviceInfoUtil.getInstance().formatCount(program.getFavNum()) + "人订阅");

		// The tag set here is the state SubscribeToggleClickListener reads on click, so the icon
		// shown and the action a click triggers stay in step.
		if (activity.isSubscribed(program.getProgramId(), program.getChannelId())) {
			holder.subscribeButton.setImageResource(R.drawable.icon_picture_collected);
			holder.subscribeButton.setTag("subscribe_yes");
		} else {
			holder.subscribeButton.setImageResource(R.drawable.icon_picture_un_collected);
			holder.subscribeButton.setTag("subscribe_no");
		}

		// A new listener is bound on every getView, so a recycled button always acts on the
		// program now shown.
		holder.subscribeButton.setOnClickListener(new SubscribeToggleClickListener(this, program));

		return convertView;
	}
}
