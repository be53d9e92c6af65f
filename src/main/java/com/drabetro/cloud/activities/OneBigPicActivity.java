/*
 * Shows one local image with its file name as title and offers a delete action that hands the path
 * back to the caller. It reuses the selectable preview layout, hiding the bottom button row and
 * showing the delete text. Delete returns RESULT_OK with the path under "bigPicPath"; the back
 * text and the system back key finish without setting a result.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytero.librarys.photoview.PhotoView;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.IconFontUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import ynurl.com.testrong.R;

/**
 * 大图预览界面，只是查看，不能选择，只有删除按钮
 */
public class OneBigPicActivity extends BaseActivity implements OnClickListener {

	private String picPath;


	@Override
	public void initView() {
		RelativeLayout rlButten = (RelativeLayout) findView(R.id.rl_butten);
		TextView back = (TextView) findView(R.id.back_text);
		TextView title = (TextView) findView(R.id.title_text);
		title.setVisibility(View.VISIBLE);
		TextView delete = (TextView) findView(R.id.iv_delete);
		delete.setVisibility(View.VISIBLE);
		delete.setText(activity.getString(R.string.delete));
		delete.setOnClickListener(this);
		rlButten.setVisibility(View.GONE);
		IconFontUtils.setIconTextWithColor(this, back, R.string.new_txicon_back, R.color.color_333333);
		back.setOnClickListener(this);
		// Read in initView because initData is left empty.
		picPath = getIntent().getStringExtra("bigpicpath");
		String imageUtl = "file://" + picPath;
		PhotoView image = (PhotoView) findView(R.id.big_pic);
		File imgFile=new File(picPath);
		// For a missing file the title keeps its layout text.
		if(imgFile.exists()){
			title.setText(imgFile.getName());
		}
		ImageLoader.getInstance().displayImage(imageUtl, image, DisplayOptions.buildOptionsForType(2));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_text:
				finishWithCode(this, 1);
				break;
			case R.id.iv_delete:
				Intent intent = new Intent();
				// Nothing is deleted here; the caller acts on the returned path.
				intent.putExtra("bigPicPath", picPath);
				setResult(RESULT_OK, intent);
				finishWithCode(this, 1);
				break;
			default:
				break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_big_pic;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void loadContent() {

	}
}
