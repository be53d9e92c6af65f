/*
 * Shows one local image file full-screen and lets the user toggle whether it is selected, then
 * returns the path and the final selection state to the caller. Intent extras supply the path, the
 * starting selection, whether a new selection is allowed and the maximum count quoted in the
 * refusal toast. Every toggle keeps the check mark, the submit button's colour and its
 * clickability in step with isSelected. Submit, the back text, tapping the image and the back key
 * all send the same result through returnResult.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.ReporterConstants;
import com.cytero.librarys.photoview.PhotoView;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import ynurl.com.testrong.R;

/**
 * 大图预览界面
 */
public class BigPicActivity extends BaseActivity {

	private ImageView imgdone;
	private String picPath;
	private boolean isSelected;
	private Button submitButton;
	/**
	 * Gates only turning a selection on; deselecting sets it to true so the same image can be
	 * chosen again.
	 */
	private boolean canSelect;
	private int maxCount;

	@Override
	protected int getLayoutId() {
		return R.layout.view_big_pic;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		if (getIntent() != null) {
			picPath = getIntent().getStringExtra("bigpicpath");
			isSelected = getIntent().getBooleanExtra("isChoose", false);
			canSelect = getIntent().getBooleanExtra("isCanSelect", true);
			// Used only to build the refusal toast text.
			maxCount = getIntent().getIntExtra("max", ReporterConstants.MAX_ITEMS);
		}
	}

	@Override
	protected void loadContent() {

	}

	@Override
	public void initView() {
		TextView back = (TextView) findView(R.id.back_text);
		imgdone = (ImageView) findView(R.id.share_text);
		TextView title = (TextView) findView(R.id.title_text);
		submitButton = (Button) findView(R.id.gallery_submit);
		IconFontUtils.setIconTextWithColor(this, back, R.string.new_txicon_back, R.color.color_333333);
		imgdone.setVisibility(View.VISIBLE);
		// The cast requires the check mark's parent to be a FrameLayout, otherwise initView throws
		// ClassCastException.
		final FrameLayout.LayoutParams params =  (FrameLayout.LayoutParams) imgdone.getLayoutParams();
		params.width = getResources().getDimensionPixelSize(R.dimen.DIMEN_16DP);
		params.height = getResources().getDimensionPixelSize(R.dimen.DIMEN_16DP);
		imgdone.setLayoutParams(params);
		imgdone.setImageResource(R.drawable.picture_no_selected_mark);
		// -1 is 0xFFFFFFFF, opaque white.
		submitButton.setBackgroundColor(-1);
		submitButton.setClickable(false);
		title.setText(activity.getString(R.string.big_pic_preview));
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
		back.setOnClickListener(this);
		imgdone.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// The extra decides the starting state; the colours here match the ones onClick applies on
		// each toggle.
		if (isSelected) {
			imgdone.setImageResource(R.drawable.picture_selected_mark);
			submitButton.setBackgroundColor(this.getResources().getColor(R.color.color_45a1ff));
			submitButton.setTextColor(-1);
			submitButton.setClickable(true);
		} else {
			imgdone.setImageResource(R.drawable.picture_no_selected_mark);
			submitButton.setBackgroundColor(this.getResources().getColor(R.color.color_cccccc));
			submitButton.setTextColor(this.getResources().getColor(R.color.color_8c8c8c));
			submitButton.setClickable(false);
		}
		String imageUtl = "file://" + picPath;
		PhotoView image = (PhotoView) findView(R.id.big_pic);
		ImageLoader.getInstance().displayImage(imageUtl, image, DisplayOptions.buildOptionsForType(2));
		image.setOnClickListener(v -> {
			returnResult();
		});
	}

	private void returnResult() {
		Intent intent = new Intent();
		// The result key is camelCase "bigPicPath" while the incoming extra is "bigpicpath";
		// callers must read this spelling.
		intent.putExtra("bigPicPath", picPath);
		intent.putExtra("isSelect",isSelected);
		// RESULT_OK is sent on every exit, including back, so the caller always gets the current
		// selection state.
		setResult(RESULT_OK, intent);
		finishWithCode(this, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.gallery_submit:
			case R.id.back_text:
				returnResult();
				break;
			case R.id.share_text:
				if (isSelected) {
					isSelected = false;
					imgdone.setImageResource(R.drawable.picture_no_selected_mark);
					submitButton.setBackgroundColor(this.getResources().getColor(R.color.color_cccccc));
					KitchenUtils.setShapeBackground(activity, submitButton, 0,
							R.color.color_cccccc, R.color.color_cccccc, 2);
					submitButton.setTextColor(this.getResources().getColor(R.color.color_8c8c8c));
					submitButton.setClickable(false);
					canSelect = true;
				} else {
					if (canSelect) {
						isSelected = true;
						imgdone.setImageResource(R.drawable.picture_selected_mark);
						KitchenUtils.setShapeBackground(activity, submitButton, 0,
								R.color.color_45a1ff, R.color.color_45a1ff, 2);
						submitButton.setTextColor(-1);
						submitButton.setClickable(true);
					} else {
						// The text is left string, count, right string, e.g. maxCount 9 puts 9
						// between the two resources.
						ToastUtils.showToast(this, getString(R.string.select_image_left) + maxCount + getString(R.string.select_image_right));
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnResult();
			// Consuming the key stops BaseActivity's onKeyDown from finishing a second time
			// without a result.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
