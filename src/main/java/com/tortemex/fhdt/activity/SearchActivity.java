/*
 * Search screen with three pages (program, audiobook, music) in search_container, switched by a
 * radio group. Each page is a fragment tagged "page" + index, created on first use and afterwards
 * hidden and shown so it keeps its state. Hot words are requested into thirteen TextViews, and the
 * voice button offers text or voice input for the visible page. onDestroy cancels tagged requests,
 * clears the handler and leaves AppManager.
 */
package com.tortemex.fhdt.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.fragment.MusicSearchFragment;
import com.tortemex.fhdt.fragment.SearchFragment;
import com.tortemex.fhdt.util.ActivityTitleHelper;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.AppManager;
import com.tortemex.fhdt.util.FMApplication;
import com.umeng.analytics.MobclickAgent;

/****
 * 
 * 搜索：热词，语音/文字输入，节目、有声书、音乐三个搜索页 xml: R.layout.search_activity
 * extra searchselection：0 节目，1 有声书，2 音乐
 * 
 */
public class SearchActivity extends PlayerBaseActivity implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Tag for this screen's requests, cancelled in onDestroy.
	 */
	static String TAG = "SearchActivity";
	private static final int[] HOT_WORD_IDS = { R.id.hot0, R.id.hot1, R.id.hot2, R.id.hot3, R.id.hot4,
			R.id.hot5, R.id.hot6, R.id.hot7, R.id.hot8, R.id.hot9, R.id.hot10, R.id.hot11, R.id.hot12 };
	private static final int[] TAB_IDS = { R.id.search_tab_program, R.id.search_tab_book, R.id.search_tab_music };

	/** 热词，10-12 是 1、5、7 排到下一行时的替身 */
	TextView[] hotWordViews = new TextView[HOT_WORD_IDS.length];
	/** 热词行的右边界：热词的 right 到此说明被挤到了行尾 */
	int rightBound;
	Handler handler = new SearchHandler(this);
	private View hotPanel;
	/**
	 * Stays -1 until the first tab is shown, so showPage has nothing to hide the first time.
	 */
	private int currentPage = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		setContentView(R.layout.search_activity);
		ActivityTitleHelper.setTitle(this, getString(R.string.search_title));
		hotPanel = findViewById(R.id.hotpanel);
		// Screen width less padding on both sides: 1080 px with 24 px padding gives 1032.
		rightBound = getResources().getDisplayMetrics().widthPixels
				- 2 * getResources().getDimensionPixelSize(R.dimen.hot_panel_padding);
		HotWordClickListener clickListener = new HotWordClickListener(this);
		for (int i = 0; i < HOT_WORD_IDS.length; i++) {
			hotWordViews[i] = (TextView) findViewById(HOT_WORD_IDS[i]);
			hotWordViews[i].setOnClickListener(clickListener);
		}
		// Only words 1, 5 and 7 get layout listeners; the others only take clicks.
		hotWordViews[1].addOnLayoutChangeListener(new HotWordLayout1Listener(this));
		hotWordViews[5].addOnLayoutChangeListener(new HotWordLayout5Listener(this));
		hotWordViews[7].addOnLayoutChangeListener(new HotWordLayout7Listener(this));
		findViewById(R.id.search_voice_btn).setOnClickListener(this);
		RadioGroup tabs = (RadioGroup) findViewById(R.id.search_tabs);
		tabs.setOnCheckedChangeListener(this);
		int selection = getIntent().getIntExtra("searchselection", 0);
		// Out-of-range selections fall back to tab 0, so 5 or -1 opens the program page; check()
		// fires onCheckedChanged, which shows the page.
		tabs.check(TAB_IDS[selection >= 0 && selection < TAB_IDS.length ? selection : 0]);
		// Hot words are requested once per creation under TAG.
		ApiRequests.requestHotWords(new HotWordsResponseListener(this), new SearchErrorListener(this), TAG);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			// check() reports the same tab twice
			if (TAB_IDS[i] == checkedId && i != currentPage) {
				showPage(i);
			}
		}
	}

	/** 显示第 index 个搜索页，热词只在节目、有声书页显示 */
	private void showPage(int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentPage >= 0) {
			// The fragment for currentPage must still exist under its tag, since an earlier
			// showPage added it.
			transaction.hide(getSupportFragmentManager().findFragmentByTag("page" + currentPage));
		}
		Fragment page = getSupportFragmentManager().findFragmentByTag("page" + index);
		if (page == null) {
			// Index 2 is music; index 1 creates SearchFragment with argument 3 and index 0 with
			// argument 1.
			page = index == 2 ? new MusicSearchFragment() : SearchFragment.newInstance(index == 1 ? 3 : 1);
			transaction.add(R.id.search_container, page, "page" + index);
		} else {
			transaction.show(page);
		}
		// currentPage is set after the commit, so the next call hides this page.
		transaction.commit();
		currentPage = index;
		hotPanel.setVisibility(index == 2 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.search_voice_btn) {
			PopupMenu menu = new PopupMenu(this, v);
			menu.inflate(R.menu.search_input_menu);
			menu.setOnMenuItemClickListener(new SearchMenuItemListener(this, v));
			menu.show();
		} else {
			// Other views go to the empty base handler.
			super.onClick(v);
		}
	}

	/**
	 * 选择输入方式
	 * 
	 * @param textInput true 文字输入（弹出键盘），false 语音输入（语音识别的结果交给当前搜索页）
	 */
	void chooseInput(boolean textInput) {
		Fragment page = getSupportFragmentManager().findFragmentByTag("page" + currentPage);
		// Returns quietly before any page is shown or while its view is not yet created.
		if (page == null || page.getView() == null) {
			return;
		}
		if (textInput) {
			// The page layout must contain search_src_text; it is focused first because
			// showSoftInput works on a focused view.
			View edit = page.getView().findViewById(R.id.search_src_text);
			edit.requestFocus();
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edit, 0);
		} else {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			try {
				// Started from the fragment so the recognition result comes back to that page's
				// onActivityResult with VOICE_REQUEST.
				page.startActivityForResult(intent, SearchFragment.VOICE_REQUEST);
			} catch (ActivityNotFoundException e) {
				// Thrown when no app on the device handles speech recognition.
				showToast(getString(R.string.voice_search_unavailable));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause paired on the page.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FMApplication.getInstance().cancelRequests(TAG);
		// Pending SearchHandler messages are dropped so none reach the destroyed screen.
		handler.removeCallbacksAndMessages(null);
		AppManager.getInstance().removeActivity(this);
	}
}
