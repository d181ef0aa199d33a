/*
 * Lists the downloaded audio items of one program, read from LocalDataStore, and lets the user
 * play an item, delete one after a long-press confirmation, or switch into an edit mode to pick
 * several for deletion. The list is reloaded from the store on every resume, on each edit-mode
 * switch and after a single deletion, and the adapter is reused once it exists. Selection lives in
 * two places that must stay in step: each item's selected flag and the selectedItems list. A
 * broadcast receiver for download-count and player changes lives from onCreate to onDestroy, and
 * closing the screen broadcasts the download count.
 */
package com.tortemex.fhdt.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.adapter.DownloadedAudioAdapter;
import com.tortemex.fhdt.db.LocalDataStore;
import com.tortemex.fhdt.helper.UmengEventHelper;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.AppManager;
import com.tortemex.fhdt.util.download.DownloadPathUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * List taps and long presses are handled by this activity itself, while the header, bottom bar and
 * edit-related buttons get separate listener objects constructed with this activity.
 */
@SuppressLint("HandlerLeak")
public class DownloadedActivity extends PlayerBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
    
    /**已下载的节目*/
    List<AudioItem> downloadedItems=new ArrayList<AudioItem>();
    /**选中的节目*/
    List<AudioItem> selectedItems = new ArrayList<AudioItem>();
    /**增加删除提示进度*/
    ProgressDialog progressDialog;
    /**删除操作handler*/
    private Handler handler = new DeleteResultHandler(this);
    /**用listview显示的节目列表*/
    ListView listView;
    /**节目列表adapter*/
    DownloadedAudioAdapter adapter;
    /**区分是否在编辑模式*/
    boolean editMode;
    private TextView topButton;
    /**全选或取消全选*/
    TextView selectAllButton;
    /**取消按钮*/
    private TextView cancelButton;
    /**编辑按钮*/
    private TextView editButton;
    /**底部删除按钮背景*/
    private RelativeLayout bottomBar;
    /**是否为cnrvoice节目*/
    boolean fromCnrVoice;
    /**
     * Program id from the "programmeId" extra, 0 when absent; it selects which items refreshList
     * loads and whose read state onCreate resets.
     */
    int programmeId;
    /**删除按钮*/
    private TextView deleteButton;
    /**已下载数与播放变化的广播接收器*/
    private DownloadReceiver downloadReceiver;
    /**顶部已下载数*/
    TextView countText;
    /**顶部节目名*/
    String programName;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.downloaded_list);
        registerReceivers() ;
        fromCnrVoice=getIntent().getBooleanExtra("cnrvoice", false);
        // If the launching intent omits them, cnrvoice defaults to false and programmeId to 0, and
        // a missing program name leaves programName null for the title.
        programmeId=getIntent().getIntExtra("programmeId", 0);
        programName=getIntent().getStringExtra("programname");
        setupActionBar();
        LocalDataStore.getInstance().resetProgramRead(programmeId);
        initViews();
        editMode=false;
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    /**设置actionbare*/
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.show();
        // 只显示自定义头文件（掩码31覆盖全部显示选项）
        actionBar.setDisplayOptions(
                ActionBar.DISPLAY_SHOW_CUSTOM,
                31);
        //自定义标题
        View actionbarLayout = LayoutInflater.from(this).inflate(R.layout.ab_title, null);
        TextView title = (TextView) actionbarLayout.findViewById(R.id.actionbar_title);
        title.setText(programName);
        actionBar.setCustomView(actionbarLayout);
        //返回按钮点击事件
        actionbarLayout.findViewById(R.id.actionbar_back).setOnClickListener(new ActionBarBackListener(this));
    }
    
    /**注册广播接收器*/
    private void registerReceivers() {
        downloadReceiver = new DownloadReceiver(this);
        // One receiver serves both actions, and "downloaded_num" is also the action onDestroy
        // sends when the screen closes.
        IntentFilter filter = new IntentFilter("downloaded_num");
        filter.addAction("player_audio_changed");
        registerReceiver(downloadReceiver, filter);
    }
    
    /**初始化视图控件*/
    private void initViews(){
        progressDialog=new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在删除..");
        
        
        topButton = (TextView) findViewById(R.id.top_button);
        topButton.setOnClickListener(new TopButtonClickListener(this));
        
        selectAllButton = (TextView) findViewById(R.id.selectall_btn);
        cancelButton = (TextView) findViewById(R.id.cancel_btn);
        editButton=(TextView)findViewById(R.id.edit_btn);
        bottomBar=(RelativeLayout) findViewById(R.id.bottom_bar);
        bottomBar.setOnClickListener(new BottomBarClickListener(this));
        countText=(TextView) findViewById(R.id.download_count);
        deleteButton=(TextView) findViewById(R.id.delete_btn);
        listView=(ListView) findViewById(R.id.downloaded_listview);
        
        cancelButton.setOnClickListener(new CancelClickListener(this));
        selectAllButton.setOnClickListener(new SelectAllClickListener(this));
        editButton.setOnClickListener(new EditClickListener(this));
        
    }
    
    /**
     * 删除事件
     * @param list
     */
    void deleteItems(final List<AudioItem> list) {
        // Storage is checked first; when it is unavailable nothing is removed from the store and
        // only message 0 goes to the handler.
        if(DownloadPathUtil.isStorageAvailable()){
            LocalDataStore.getInstance().deleteAudioItems(list,"downloaded");
            for(AudioItem item:list){
                UmengEventHelper.onAudioDeleted(this,item);
            }
            // Message 1 is sent only after the store deletion and one analytics event per item, so
            // the handler can tell success (1) from missing storage (0).
            handler.obtainMessage(1).sendToTarget();
        }else{
            handler.obtainMessage(0).sendToTarget();
        }
    }
    
    /**删除按钮不可用*/
    protected void disableDeleteButton() {
        deleteButton.setText("删除");
        deleteButton.setEnabled(false);
    }

    /**删除按钮可用，setText，选中总数*/
    protected void enableDeleteButton() {
        deleteButton.setText("删除(" + selectedItems.size() + ")");
        deleteButton.setEnabled(true);
    }
  
    /**
     * 编辑与非编辑切换
     * @param flag
     */
    void setEditMode(boolean flag){
        editMode = flag;
        // The list is refreshed before the widgets change, so the adapter's edit flag already
        // matches editMode when the buttons switch.
        refreshList(flag);
        if (flag) {
            bottomBar.setVisibility(View.VISIBLE);
            selectAllButton.setVisibility(View.VISIBLE);
            selectAllButton.setText("全选");
            cancelButton.setText("取消");
            editButton.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.GONE);
            cancelButton.setText("编辑");
            selectAllButton.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
        }
        // Entering or leaving edit mode with nothing selected resets the delete button to its
        // plain label and disables it.
        if (null == selectedItems || selectedItems.size() == 0) {
            disableDeleteButton();
        }
		// An empty list overrides both branches above, hiding every header and bottom control so
		// none is offered for an empty screen.
		if(null==downloadedItems||downloadedItems.size()==0){
			bottomBar.setVisibility(View.GONE);
			cancelButton.setText("编辑");
			cancelButton.setVisibility(View.GONE);
			selectAllButton.setVisibility(View.GONE);
			editButton.setVisibility(View.GONE);
		}
    }

    /**退出activity*/
    final void closeActivity() {
        this.finish();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(progressDialog!=null){
            progressDialog=null;
        }
        downloadedItems.clear();
        downloadedItems=null;
        selectedItems.clear();
        selectedItems=null;
        adapter=null;
        AppManager.getInstance().removeActivity(this);
        // The receiver is unregistered before the "downloaded_num" broadcast is sent, so this
        // activity does not receive its own announcement.
        unregisterReceiver(downloadReceiver);
        //关闭界面时发送已下载数广播
        Intent intent = new Intent();
        intent.setAction("downloaded_num");
        sendBroadcast(intent);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the page start and onResume calls in onResume, using the same title string as
        // the page name.
        MobclickAgent.onPageEnd(getString(R.string.download_audios_title));
      //统计时长
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onStop() {
        super.onStop();

    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getString(R.string.download_audios_title));
      //统计时长
        MobclickAgent.onResume(this);
        // Reloading on each resume picks up store changes made while the screen was hidden and
        // keeps the current edit mode.
        refreshList(editMode);
        // The header buttons are shown only when at least one item exists; with 0 items both
        // cancel and edit are hidden.
        if (downloadedItems != null && downloadedItems.size() != 0) {
            cancelButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    /**刷新当前页面*/
    void refreshList(boolean flag) {
        // The query result must not be null because equals is called on it; a null downloadedItems
        // simply compares unequal.
        List<AudioItem> result=LocalDataStore.getInstance().queryAudiosByProgram(fromCnrVoice,programmeId);
        // An equal result keeps the old list object, so the AudioItem instances that selectedItems
        // refers to, with their selected flags, remain the ones shown; an unequal result swaps in
        // the newly queried objects.
        if(!result.equals(downloadedItems)){
            downloadedItems=result;
        }
        // The adapter is created on the first refresh and afterwards only fed the new list and
        // mode, so the ListView keeps one adapter.
        if (adapter==null) {
            adapter = new DownloadedAudioAdapter(downloadedItems, LocalDataStore.getInstance(), false, flag);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(downloadedItems);
            adapter.setEditMode(flag);
            adapter.notifyDataSetChanged();
        }
        // The header count comes from a format string resource filled with the item total, e.g. 5
        // items passes 5 as the argument.
        countText.setText(getString(R.string.download_count_tip,downloadedItems.size()));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Empty lists and out-of-range positions do nothing; a valid position asks for
        // confirmation before deleting that single item.
        if (null == downloadedItems || downloadedItems.size() == 0) {
        } else if (position >= 0 && position < downloadedItems.size()) {
            final AudioItem item=downloadedItems.get(position);
            
            new AlertDialog.Builder(this)
                    .setTitle("删除")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    deleteItem(item);
                                }
                            }).setNegativeButton("取消", null).show();

        }
        // Returning true consumes the long press, so the same gesture does not also trigger
        // onItemClick, even when nothing was done.
        return true;
    }
    
    /**删除单个事件*/
    private void deleteItem(final AudioItem item) {
        if(DownloadPathUtil.isStorageAvailable()){
            // The store record is removed before the file and the list is then reloaded in the
            // current mode; without storage neither is touched and only a toast is shown.
            LocalDataStore.getInstance().deleteAudioOperation(item.getAudioId(),"downloaded");
            deleteFile(item);
            refreshList(editMode);
        }else{
            showToast(getString(R.string.nosdcard_tip));
        }
    }
    
    /**删除SD中的文件*/
    private void deleteFile(final AudioItem item){
        // The path is built from the item's file name, and an empty path skips the deletion.
        String downloadFile = DownloadPathUtil.getDownloadFilePath(item.getAudioFileName());
        try {
            if (!TextUtils.isEmpty(downloadFile)) {
                File downloadedFile = new File(downloadFile);
                // The boolean result is ignored and any exception is only printed, so a file that
                // cannot be removed leaves no sign beyond the log while its record is already
                // gone.
                downloadedFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (null == downloadedItems || downloadedItems.size() == 0) {
        } else if (position >= 0 && position < downloadedItems.size()) {
            final AudioItem item=downloadedItems.get(position);
            // In edit mode a tap toggles selection instead of playing, changing the item's flag
            // and selectedItems together so the two stay consistent.
            if (editMode) {
                if(item.isSelected()){
                    item.setSelected(false);
                    selectedItems.remove(item);
                }else{
                    item.setSelected(true);
                    selectedItems.add(item);
                }
                
                if (selectedItems.size() > 0) {
                    // When every item is selected the select-all button shows its undo label, e.g.
                    // 3 of 3 selected; any smaller count keeps the select-all label.
                    if (selectedItems.size() == downloadedItems.size()) {
                        selectAllButton.setText("撤消");
                    } else {
                        selectAllButton.setText("全选");
                    }
                    // The delete label carries the count, e.g. two selections show 删除(2); with
                    // none it falls back to the plain label.
                    deleteButton.setText("删除(" + selectedItems.size() + ")");
                } else {
                    selectAllButton.setText("全选");
                    deleteButton.setText("删除");
                }
                // Redraws the rows so the toggled selected flags become visible.
                adapter.notifyDataSetChanged();
            } else {
                // Outside edit mode the tapped row's newaudio view is hidden directly on that row
                // view before playback starts.
                view.findViewById(R.id.newaudio).setVisibility(View.INVISIBLE);

                // The whole downloaded list goes to the inherited playAudio together with the
                // tapped item and the "downloaded" source tag.
                playAudio(downloadedItems, item, "downloaded",0,false);
            }
        }
    }


}
