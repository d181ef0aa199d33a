/*
 * Home screen host. On first creation it puts NewMainFragment into new_main_container, and the
 * options menu opens search, swaps in PersonalFMFragment on the back stack, or opens
 * configuration. The activity registers with AppManager in onCreate and leaves it in onDestroy.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.fragment.NewMainFragment;
import com.tortemex.fhdt.fragment.PersonalFMFragment;
import com.tortemex.fhdt.util.ActivityLauncher;
import com.tortemex.fhdt.util.AppManager;

/**
 * 首页：焦点图、快捷入口和推荐内容（NewMainFragment）；菜单进入搜索、个人主页（PersonalFMFragment）和设置
 */
public class NewMainActivity extends BaseActivity {
	/** 为 true 时网络变化广播忽略下一次变化（启动时用户已同意使用移动网络） */
	public static boolean ignoreNetworkChange;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_main);
		AppManager.getInstance().addActivity(this);
		// On recreation the fragment manager restores the fragment already there, so adding it
		// again here would stack a second NewMainFragment.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.new_main_container, new NewMainFragment()).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.new_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_main_search:
			ActivityLauncher.openSearch(this, 1);
			return true;
		case R.id.menu_main_personal:
			// The personal page replaces the home fragment in the same container, and the
			// back-stack entry lets Back return to the home fragment.
			getSupportFragmentManager().beginTransaction().replace(R.id.new_main_container, new PersonalFMFragment())
					.addToBackStack(null).commit();
			return true;
		case R.id.menu_main_configure:
			ActivityLauncher.openConfigure(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		AppManager.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
