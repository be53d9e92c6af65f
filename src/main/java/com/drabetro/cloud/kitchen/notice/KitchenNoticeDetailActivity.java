/*
 * Shows one notice passed in the launching intent: its title, its content and a formatted time.
 * initData reads the Serializable extra "NoticeEntity", initView looks up the text views, and
 * loadContent fills them only when the extra was present.
 */
package com.drabetro.cloud.kitchen.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.entity.NoticeEntity;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;

import java.util.Date;

import ynurl.com.testrong.R;

public class KitchenNoticeDetailActivity extends BaseActivity {

    private TextView titleText;
    private TextView dateText;
    private TextView contentText;
    private DetailTitleView titleView;
    private NoticeEntity noticeEntity;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_kitchen_notice_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (null != intent) {
            noticeEntity = (NoticeEntity) intent.getSerializableExtra("NoticeEntity");
        }
    }

    @Override
    protected void loadContent() {
        if (null != noticeEntity) {
            titleText.setText(noticeEntity.getTitle());
            // extra is used only when notice_content is null; an empty notice_content is still
            // shown as it is.
            KitchenUtils.setContentText(activity, contentText, noticeEntity.getNotice_content() == null ? noticeEntity
                    .getExtra() : noticeEntity.getNotice_content());

            // time holds seconds and is scaled to milliseconds as a long, because an int product
            // would overflow for any value above 2,147,483.
            String time = KitchenUtils.formatDateWithSeconds(new Date(noticeEntity.getTime() * 1000L), false);
            dateText.setText(time);
        }
    }

    @Override
    protected void initView() {
        titleView = (DetailTitleView) findView(R.id.notice_detail_title_view);
        titleText = (TextView) findView(R.id.notice_title);
        dateText = (TextView) findView(R.id.notice_date);
        contentText = (TextView) findView(R.id.notice_detail);
        titleView.setTitle(R.string.text_notice_detail);
    }

    @Override
    public void onClick(View v) {

    }
}
