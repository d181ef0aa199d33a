/*
 * Shows the listen history from LocalDataStore and either plays a tapped entry or, in edit mode,
 * lets the user select entries and delete them. The edit, select-all and bottom-bar controls
 * partly belong to the host HistoryActivity, so the fragment casts getActivity to that type to
 * change them. Selection is held twice: in selectedItems and in a per-item flag, which is
 * setChecked for Music and setSelected for AudioItem. refreshViews redraws the bottom bar and
 * adapter from that state after every change, and deletion runs on a ListenHistoryDeleteThread
 * with a spinner dialog whose result goes to a ListenHistoryDeleteHandler.
 */
package com.tortemex.fhdt.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.activity.HistoryActivity;
import com.tortemex.fhdt.activity.NewPlayerActivity;
import com.tortemex.fhdt.adapter.ItemAdapter;
import com.tortemex.fhdt.helper.UmengEventHelper;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.PlayableAudio;
import com.tortemex.fhdt.util.HistoryRecorder;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ListenHistoryFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RelativeLayout bottomBar;
    private TextView deleteButton;
    private ListView listView;
    private ItemAdapter adapter;
    private List<PlayableAudio> historyItems;
    /**
     * Package-private, as are editMode, progressDialog and handler, so other classes in this
     * package can reach them.
     */
    List<PlayableAudio> selectedItems = new ArrayList<PlayableAudio>();
    boolean editMode;
    ProgressDialog progressDialog;
    Handler handler = new ListenHistoryDeleteHandler(this);
    private ListenHistoryReceiver invalidateReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在删除..");
        invalidateReceiver = new ListenHistoryReceiver(this);
        IntentFilter filter=new IntentFilter("invalidateListenHistory");
        // Registered in a try block so a failure only logs; onDestroy unregisters inside a
        // matching try block, since unregistering an unregistered receiver throws.
        try{
        	getActivity().registerReceiver(invalidateReceiver, filter);
		}catch(Exception e){
			e.printStackTrace();
		}
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(getString(R.string.listen_history_page_name));
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getString(R.string.listen_history_page_name));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        try {
        	getActivity().unregisterReceiver(invalidateReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_listen_history, container, false);
        bottomBar = (RelativeLayout) parent.findViewById(R.id.bottom_bar);
        deleteButton = (TextView) parent.findViewById(R.id.rightTv);
        deleteButton.setOnClickListener(this);
        listView = (ListView) parent.findViewById(R.id.history_list);
        listView.setOnItemClickListener(this);
        loadHistory();
        return parent;
    }

    /**
     * Reads the history again and builds a new adapter on each call, so it must only run after
     * onCreateView has set listView.
     */
    final void loadHistory() {
        historyItems = LocalDataStore.getInstance().getListenHistory();
        adapter = new ItemAdapter(getActivity(), editMode, historyItems, getActivity().getLayoutInflater());
        listView.setAdapter(adapter);
        refreshViews();
    }

    private void refreshViews() {
        // The delete label shows the selection count, e.g. two selected entries give "删除(2)".
        if(historyItems != null && historyItems.size() > 0) {
            if (editMode) {
                bottomBar.setVisibility(View.VISIBLE);
                if(selectedItems == null || selectedItems.size() == 0) {
                    deleteButton.setText("删除");
                } else {
                    deleteButton.setText("删除(" + selectedItems.size() + ")");
                }
            } else {
                bottomBar.setVisibility(View.GONE);
            }
        } else {
            // Empty or null history forces editMode off and resets the activity's select-all text,
            // so edit mode cannot outlive the last entry.
            editMode = false;
            ((HistoryActivity) getActivity()).selectAllButton().setText("全选");
            bottomBar.setVisibility(View.GONE);
        }
        if (historyItems != null && adapter != null) {
            adapter.setItems(historyItems);
            adapter.setEditMode(editMode);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both edit button ids take the same path; each toggle swaps the host activity's edit
            // button for its select-all button and bottom bar, or back.
            case R.id.edit_btn:
            case R.id.history_edit_btn:
                if (editMode) {
                    editMode = false;
                    ((HistoryActivity) getActivity()).getEditButton().setVisibility(View.VISIBLE);
                    ((HistoryActivity) getActivity()).selectAllButton().setVisibility(View.GONE);
                    ((HistoryActivity) getActivity()).getBottomBar().setVisibility(View.GONE);
                } else {
                    editMode = true;
                    ((HistoryActivity) getActivity()).getEditButton().setVisibility(View.GONE);
                    ((HistoryActivity) getActivity()).selectAllButton().setVisibility(View.VISIBLE);
                    ((HistoryActivity) getActivity()).getBottomBar().setVisibility(View.VISIBLE);
                }
                // Every toggle starts from an empty selection and clears the per-item flags;
                // entries that are neither Music nor AudioItem carry no flag to clear.
                selectedItems.clear();
                ((HistoryActivity) getActivity()).selectAllButton().setText("全选");
                for (PlayableAudio item : historyItems) {
                    if(item instanceof Music) {
                        ((Music)item).setChecked(false);
                    }else if(item instanceof AudioItem) {
                    	((AudioItem)item).setSelected(false);
                    }
                }
                refreshViews();
                break;
            case R.id.history_select_btn:
                // Which branch runs depends only on the button text equalling this literal; any
                // other text, including the cancel_selection resource set below, takes the
                // deselect branch.
                if (((HistoryActivity) getActivity()).selectAllButton().getText().equals("全选")) {
                    ((HistoryActivity) getActivity()).selectAllButton().setText(getActivity().getResources().getString(R.string.cancel_selection));
                    selectedItems.clear();
                    // Select-all adds every entry, including ones that are neither Music nor
                    // AudioItem, even though only those two types get their flag set.
                    selectedItems.addAll(historyItems);
                    for (PlayableAudio item : historyItems) {
                        if(item instanceof Music) {
                            ((Music)item).setChecked(true);
                        }else if(item instanceof AudioItem) {
                        	((AudioItem)item).setSelected(true);
                        }
                    }
                } else {
                    selectedItems.clear();
                    ((HistoryActivity) getActivity()).selectAllButton().setText(getActivity().getResources().getString(R.string.toggle_selection));
                    for (PlayableAudio item : historyItems) {
                        if(item instanceof Music) {
                            ((Music)item).setChecked(false);
                        }else if(item instanceof AudioItem) {
                        	((AudioItem)item).setSelected(false);
                        }
                    }
                }
                refreshViews();
                break;
            case R.id.rightTv:
                // With nothing selected, only a toast is shown and no event, dialog or thread
                // follows.
                if (selectedItems == null || selectedItems.size() == 0) {
                    showToast("您没有选择要删除的内容");
                    break;
                }
                MobclickAgent.onEvent(getActivity(), "historyDelete");
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
                new ListenHistoryDeleteThread(this).start();
                // Runs on this thread right after the delete thread is started, without waiting
                // for it.
                HistoryRecorder.removeListenHistory(selectedItems);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rejects empty history and any position outside it before get can throw.
        if(historyItems == null || historyItems.size() == 0 || position < 0 || position >= historyItems.size()) {
            return;
        }

        // Only AudioItem and Music entries toggle below; other entries are neither marked nor
        // added to selectedItems.
        PlayableAudio item = historyItems.get(position);

        if (editMode) {
        	if(item instanceof AudioItem) {
        		AudioItem audiocast = (AudioItem) item;
        		if(audiocast.isSelected()) {
    	            audiocast.setSelected(false);
    	            selectedItems.remove(item);
    	        } else {
    	            audiocast.setSelected(true);
    	            selectedItems.add(item);
    	        }
        	} else if(item instanceof Music) {
        		Music music = (Music) item;
        		if(music.isChecked()) {
	                music.setChecked(false);
	                selectedItems.remove(item);
	            } else {
	                music.setChecked(true);
	                selectedItems.add(item);
	            }
        	}
            // The select-all button reads "撤消" only when every entry is selected; with 4 of 5
            // selected it stays "全选".
            if (selectedItems == null || selectedItems.size() == 0) {
                ((HistoryActivity) getActivity()).selectAllButton().setText("全选");
            } else if (selectedItems.size() == historyItems.size()) {
                ((HistoryActivity) getActivity()).selectAllButton().setText("撤消");
            } else if (selectedItems.size() < historyItems.size()) {
                ((HistoryActivity) getActivity()).selectAllButton().setText("全选");
            }
        	
            refreshViews();
        } else {
        	UmengEventHelper.onHistoryPlay(getActivity());
            // Playback gets a one-item list at index 0 with needLoadPlayList set to true.
            List<PlayableAudio> list = new ArrayList<PlayableAudio>();
            list.add(item);
            Intent intent = new Intent(getActivity(), NewPlayerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            Bundle bundle = new Bundle();
            bundle.putInt("play_type", 2);
            // ArrayList is Serializable, so this cast succeeds for the list built just above.
            bundle.putSerializable("play_list", (Serializable) list);
            bundle.putInt("play_index", 0);
            bundle.putBoolean("needLoadPlayList", true);
            bundle.putString("source", "listen_history");
            bundle.putInt("objectid", 0);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
