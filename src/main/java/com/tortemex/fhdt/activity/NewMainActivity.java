package com.tortemex.fhdt.activity;

import android.os.Bundle;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.fragment.NewMainFragment;
import com.tortemex.fhdt.util.AppManager;

/**
 * 首页：焦点图、快捷入口和推荐内容（NewMainFragment）
 */
public class NewMainActivity extends BaseActivity {
	/** 为 true 时网络变化广播忽略下一次变化（启动时用户已同意使用移动网络） */
	public static boolean ignoreNetworkChange;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_main);
		AppManager.getInstance().addActivity(this);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.new_main_container, new NewMainFragment()).commit();
		}
	}

	@Override
	protected void onDestroy() {
		AppManager.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
