/*
 * Main screen with four fragments sharing one container: home, growth tree, record tree and mine.
 * The tree tab shows either of the two tree fragments. showTab hides the current fragment and
 * shows or adds the target, and current records which one is visible. The publish button opens
 * MenuWindow, and any non-zero choice opens PublishRecordActivity with that menu type. The tree
 * label counts local TreeLeaf rows for the current child.
 */
package com.telvetra.app.qlearn.student;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.telvetra.app.qlearn.fragments.TabFileTree;
import com.telvetra.app.qlearn.publish.PublishRecordActivity;
import com.telvetra.app.qlearn.fragments.TabGrow;
import com.telvetra.app.qlearn.fragments.TabHome;
import com.telvetra.app.qlearn.fragments.TabMine;
import com.telvetra.app.user.db.CupboardSQLiteOpenHelper;
import com.telvetra.app.user.db.TreeLeaf;
import com.telvetra.app.user.widget.MenuWindow;

import nl.qbusict.cupboard.CupboardFactory;

/**
 * 主界面: 首页、成长树(大树 / 成长记录)、我的三个标签, 以及发布菜单。
 */
public class MenuActivity extends BaseFragmentActivity implements MenuWindow.ClickMenuItemListener {

	private Fragment[] tabs;
	private Fragment current;
	private View background;
	private TextView treeLabel;
	private MenuWindow menuWindow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
	}

	@Override
	protected void onInit() {
		background = findViewById(R.id.menu_background);
		treeLabel = (TextView) findViewById(R.id.menu_tree_label);
		// Index 0 is home, 1 the growth tree, 2 the record tree and 3 mine. Each is created once
		// and reused.
		tabs = new Fragment[] { new TabHome(), new TabGrow(), new TabFileTree(), new TabMine() };
		menuWindow = new MenuWindow(this, this);
	}

	@Override
	protected void onData() {
		showTab(tabs[0]);
		updateTreeLabel();
	}

	/** 标签点击: 首页、成长树、我的 */
	public void onTabClick(View v) {
		switch (v.getId()) {
		case R.id.menu_tab_home:
			showTab(tabs[0]);
			break;
		case R.id.menu_tab_tree:
			// The record tree stays if it is already showing. Otherwise the growth tree opens, for
			// example when tapping the tree tab from home.
			showTab(current == tabs[2] ? tabs[2] : tabs[1]);
			break;
		case R.id.menu_tab_mine:
			showTab(tabs[3]);
			break;
		}
	}

	/** 发布按钮 */
	public void onPublish(View v) {
		menuWindow.showPopupWindow(v);
	}

	/** 发布菜单: 0 关闭; 1 记录, 2 拍照, 3 相册 都进入发布页 */
	@Override
	public void onClickClubWindowListener(int type) {
		// Type 0 only closes the menu. Types 1 to 3 are passed on as MENU_TYPE.
		if (type != 0) {
			Intent intent = new Intent(this, PublishRecordActivity.class);
			intent.putExtra(PublishRecordActivity.MENU_TYPE, type);
			startActivity(intent);
		}
	}

	/** 成长树标签在大树(false)和成长记录(true)之间切换 */
	public void changeTreeFragment(boolean showFileTree) {
		showTab(showFileTree ? tabs[2] : tabs[1]);
	}

	public void dismissBackgroundImg() {
		background.setVisibility(View.GONE);
	}

	/** 成长树标签上显示当前孩子的新树叶数 */
	public void updateTreeLabel() {
		// Loads every matching row and takes the list size, opening a new helper's readable
		// database on each call.
		int count = CupboardFactory.cupboard()
				.withDatabase(new CupboardSQLiteOpenHelper(this).getReadableDatabase())
				.query(TreeLeaf.class).withSelection("child_id = ?", mSpUtil.getCurrentChildId())
				.list().size();
		treeLabel.setText(String.valueOf(count));
		// The label is hidden when the count is zero.
		treeLabel.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	private void showTab(Fragment tab) {
		// Showing the visible tab again does nothing, so no empty transaction is committed.
		if (tab == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current != null) {
			ft.hide(current);
		}
		// The first show adds the fragment to menu_content. Later shows only unhide it, so its
		// state is kept.
		if (tab.isAdded()) {
			ft.show(tab);
		} else {
			ft.add(R.id.menu_content, tab);
		}
		// Allowing state loss lets the switch commit even after the activity's state has been
		// saved.
		ft.commitAllowingStateLoss();
		current = tab;
	}
}
