/*
 * Lists the downloaded programs from LocalDataStore and lets the user open one, play every
 * downloaded audio, or enter an edit mode to pick programs and delete them. The programs list,
 * selectedPrograms and editMode are shared state: each click handler changes them and then calls
 * refreshAll, which redraws the header buttons, bottom bar and adapter from that state. Deletion
 * shows a spinner dialog, starts a DeleteDownloadThread with this fragment, and deleteSelected
 * reports the outcome as message 1 or 0 to a DeleteHandler. A DownloadedNumReceiver is registered
 * for the downloaded_num action from onCreate to onDestroy, and resetOnPageChange either reloads,
 * when DownloadedPagerFragment.needReload is set, or leaves edit mode.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.activity.NewPlayerActivity;
import com.tortemex.fhdt.adapter.DownloadedProgramAdapter;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.ActivityLauncher;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.download.DownloadPathUtil;
import com.tortemex.fhdt.view.CustomCheckBox;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class DownloadedProgramFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView editButton;
    private TextView deleteButton;
    private TextView playAllButton;
    private RelativeLayout bottomBar;
    private CustomCheckBox selectAllCheckBox;
    private DownloadedProgramAdapter adapter;
    private ArrayList<Program> programs = new ArrayList<Program>();
    /**
     * Programs ticked in edit mode, kept in step with each Program's checked flag. This field,
     * editMode and progressDialog are package-private, so other classes in this package can reach
     * them.
     */
    ArrayList<Program> selectedPrograms = new ArrayList<Program>();
    boolean editMode = false;
    ProgressDialog progressDialog;

    /**
     * Created in the field initializer, so it exists before onCreate and before any deletion can
     * post a result to it.
     */
    private Handler handler = new DeleteHandler(this);
    private ImageLoader imageLoader;
    private ImageView footerImage;

    private DownloadedNumReceiver downloadedNumReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = new ImageLoader(getActivity().getApplicationContext());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在删除..");
        // Registration sits in a try block so a failure only logs and leaves onCreate running.
        downloadedNumReceiver = new DownloadedNumReceiver(this);
        IntentFilter filter=new IntentFilter("downloaded_num");
        try{
			getActivity().registerReceiver(downloadedNumReceiver, filter);
		}catch(Exception e){
			e.printStackTrace();
		}
        
        // Personal-read state is cleared each time the fragment is created, and the
        // update_download_read broadcast lets any registered receiver pick up the change.
        LocalDataStore.getInstance().clearPersonalRead();
        Intent intent = new Intent("update_download_read");
        getActivity().sendBroadcast(intent);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getString(R.string.download_program));
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getString(R.string.download_program));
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
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // the call sits in a try block in case registration in onCreate failed.
        try {
        	getActivity().unregisterReceiver(downloadedNumReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_downloaded_program, container, false);
        ListView listView = (ListView) parent.findViewById(R.id.list);
        // The list is read from the store each time the view is built, and the adapter starts in
        // whatever editMode the fragment already holds.
        programs = LocalDataStore.getInstance().getDownloadedPrograms();
        adapter = new DownloadedProgramAdapter(programs, editMode, getActivity().getLayoutInflater(), imageLoader);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        deleteButton = (TextView) parent.findViewById(R.id.rightTv);
        deleteButton.setOnClickListener(this);
        editButton = (TextView) parent.findViewById(R.id.leftTv);
        editButton.setOnClickListener(this);
        selectAllCheckBox = (CustomCheckBox) parent.findViewById(R.id.checkboxcontrol);
        selectAllCheckBox.setOnClickListener(this);
        bottomBar = (RelativeLayout) parent.findViewById(R.id.bottom_bar);
        playAllButton = (TextView) parent.findViewById(R.id.playAll);
        playAllButton.setOnClickListener(this);
        footerImage = (ImageView) parent.findViewById(R.id.footer_image);
        // Must run after every findViewById above, because refreshButtons dereferences all of
        // these views.
        refreshButtons();
        return parent;
    }

    private void refreshButtons() {
        // An empty or null list forces editMode off and hides every control, so the UI cannot stay
        // in edit mode after the last program is gone.
        if (programs != null && programs.size() > 0) {
            if (editMode) {
                selectAllCheckBox.setVisibility(View.VISIBLE);
                editButton.setText("取消");
                bottomBar.setVisibility(View.VISIBLE);
                // The delete label carries the selection count, e.g. three ticked programs give
                // "删除(3)".
                if(selectedPrograms == null || selectedPrograms.size() == 0) {
                    deleteButton.setText("删除");
                } else {
                    deleteButton.setText("删除(" + selectedPrograms.size() + ")");
                }
                playAllButton.setVisibility(View.GONE);
            } else {
                selectAllCheckBox.setVisibility(View.GONE);
                editButton.setText("编辑");
                bottomBar.setVisibility(View.GONE);
                playAllButton.setVisibility(View.VISIBLE);
            }
            editButton.setVisibility(View.VISIBLE);
            footerImage.setVisibility(View.VISIBLE);
        } else {
            editMode = false;
            selectAllCheckBox.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            editButton.setText("编辑");
            bottomBar.setVisibility(View.GONE);
            playAllButton.setVisibility(View.GONE);
            footerImage.setVisibility(View.GONE);
        }
    }

    private void refreshAll() {
        refreshButtons();
        updateAdapter();
    }

    private void updateAdapter() {
        // The adapter is null until onCreateView has run, so reloadData can call this earlier
        // without crashing.
        if (programs != null && adapter != null) {
            adapter.setPrograms(programs);
            adapter.setEditMode(editMode);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            Program program = (Program) adapter.getItem(position);
            if (program != null) {
                if (editMode) {
                    // Toggles both the item's flag and its membership in selectedPrograms; removal
                    // relies on Program equality.
                    if(program.isChecked()) {
                        program.setChecked(false);
                        selectedPrograms.remove(program);
                    } else {
                        program.setChecked(true);
                        selectedPrograms.add(program);
                    }
                    // The select-all box is ticked only when every program is selected: with 5
                    // programs and 4 selected, ticking the fifth makes 5 == 5 and checks it, and
                    // unticking any one clears it.
                    if (selectedPrograms == null || selectedPrograms.size() == 0) {
                        selectAllCheckBox.setChecked(false);
                    } else if (selectedPrograms.size() == programs.size()) {
                        selectAllCheckBox.setChecked(true);
                    } else if (selectedPrograms.size() < programs.size()) {
                        selectAllCheckBox.setChecked(false);
                    }
                    refreshAll();
                } else {
                    ActivityLauncher.openDownloadedProgram(getActivity(), program);
                }
            }
        }
    }

    /**
     * isAdded guards against reading the store and touching views after the fragment has been
     * detached. selectedPrograms is left as it is while the programs list is replaced.
     */
    final void reloadData() {
        if (isAdded()) {
            programs = LocalDataStore.getInstance().getDownloadedPrograms();
            refreshAll();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkboxcontrol:
                // Reads the checkbox state as it stands when the click arrives and applies it to
                // every program and to selectedPrograms.
                if (selectAllCheckBox.isChecked()) {
                    selectAllCheckBox.setChecked(true);
                    selectedPrograms.clear();
                    selectedPrograms.addAll(programs);
                    for (Program program : programs) {
                        program.setChecked(true);
                    }
                } else {
                    selectedPrograms.clear();
                    selectAllCheckBox.setChecked(false);
                    for (Program program : programs) {
                        program.setChecked(false);
                    }
                }
                refreshAll();
                break;
            case R.id.leftTv:
                if (editMode) {
                    editMode = false;
                } else {
                    editMode = true;
                }
                // Entering or leaving edit mode always starts from an empty selection, so no ticks
                // carry over between sessions.
                selectedPrograms.clear();
                selectAllCheckBox.setChecked(false);
                for (Program program : programs) {
                    program.setChecked(false);
                }
                refreshAll();
                break;
            case R.id.rightTv:
                // With nothing selected, a toast is shown and no thread or dialog is started.
                if (selectedPrograms == null || selectedPrograms.size() == 0) {
                    showToast("您没有选择要删除的内容");
                    break;
                }
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
                // The dialog is shown before the thread starts so it is already visible when the
                // result arrives.
                new DeleteDownloadThread(this).start();
                break;
            case R.id.playAll:
                // Plays every downloaded audio from the store rather than the listed programs,
                // starting at the first one.
                List<AudioItem> audios = LocalDataStore.getInstance().getDownloadedAudios();
                if (audios != null && audios.size() > 0) {
                    startPlayerActivity(audios, audios.get(0), "downloaded", 0, false);
                }
                break;
            default:
                break;
        }
    }

    protected void startPlayerActivity(List<AudioItem> playList, AudioItem playingAudio, String source,
                                       int objectid, boolean needLoadPlayList) {
        Intent intent = new Intent(getActivity(), NewPlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        Bundle bundle = new Bundle();
        bundle.putInt("play_type", 2);
        // A Bundle needs a Serializable, so the list is copied into an ArrayList, which is
        // serializable whatever List type was passed in.
        bundle.putSerializable("play_list", new ArrayList<AudioItem>(playList));
        // indexOf gives -1 when playingAudio is not in playList; playAll always passes the first
        // element, so its index is 0.
        bundle.putInt("play_index", playList.indexOf(playingAudio));
        bundle.putBoolean("needLoadPlayList", needLoadPlayList);
        bundle.putString("source", source);
        bundle.putInt("objectid", objectid);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    
    /**
     * Package-private and final; it does not touch views, and hands its outcome to the handler as
     * message 1 or 0.
     */
    final void deleteSelected() {
        // message 1: deleted, message 0: download path not available
        if (DownloadPathUtil.isStorageAvailable()) {
            LocalDataStore.getInstance().deleteProgramAudios(false, selectedPrograms);
            handler.obtainMessage(1).sendToTarget();
        } else {
            handler.obtainMessage(0).sendToTarget();
        }
    }

    public void resetOnPageChange() {
        // needReload is a static flag on DownloadedPagerFragment and is not reset here; without
        // it, only an active edit session is cancelled and its ticks cleared.
        if (DownloadedPagerFragment.needReload) {
            reloadData();
        } else if (editMode) {
            editMode = false;
            selectedPrograms.clear();
            selectAllCheckBox.setChecked(false);
            for (Program program : programs) {
                program.setChecked(false);
            }
            refreshAll();
        }
    }
}
