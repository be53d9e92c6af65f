package com.drabetro.cloud.kitchen.auditnotice;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.kitchen.entity.NoticeEntity;
import com.drabetro.cloud.kitchen.entity.UserInfo;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.view.CircleImageView;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.LetterAvatar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import ynurl.com.testrong.R;

/**
 * List adapter for audit notices. In edit mode each row shows a selection box in place of its
 * state icon.
 */
public class AuditNoticeAdapter extends BaseListAdapter<NoticeEntity> {

    private LayoutInflater inflater;

    /**
     * 该标识用于判断该列表是否处于编辑状态
     * 在编辑状态的话，显示勾选框
     */
    private boolean editMode;

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (inflater == null) inflater = LayoutInflater.from(context);
        AuditNoticeViewHolder vh;
        // The tag is keyed by the layout id, so other tags on the view do not clash. A recycled
        // view without this key is inflated again.
        if (convertView == null || convertView.getTag(R.layout.audit_notice_list_item) == null) {
            // With no parent given, the layout params of the item root are ignored.
            convertView = inflater.inflate(R.layout.audit_notice_list_item, null);
            vh = new AuditNoticeViewHolder(convertView);
            convertView.setTag(R.layout.audit_notice_list_item, vh);
        } else {
            vh = (AuditNoticeViewHolder) convertView.getTag(R.layout.audit_notice_list_item);
        }
        NoticeEntity entity = list.get(position);
        vh.bind(entity);
        return convertView;
    }

    /**
     * Takes effect only for rows bound after this call.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    class AuditNoticeViewHolder {

        TextView operateStateView;
        TextView selectBoxView;

        TextView noticeTitleView;
        RelativeLayout noticeTitleLayout;

        TextView rowOneLabelView;
        TextView rowOneContentView;

        TextView rowTwoLabelView;
        TextView rowTwoContentView;

        TextView rowThreeLabelView;
        TextView rowThreeContentView;
        CircleImageView operatorImageView;
        TextView operateDateView;

        View unreadHintView;

        RelativeLayout auditNoticeItemLayout;
        LinearLayout rowTwoLayout;

        public AuditNoticeViewHolder(View itemView) {
            // Must run first: the fields below are null until ButterKnife binds them.
            ButterKnife.bind(this, itemView);
            KitchenUtils.setShapeBackground(context, auditNoticeItemLayout, 0, R.color.color_ffffff, R.color.color_ffffff, 4);
            KitchenUtils.setShapeBackground(context, unreadHintView, 0, R.color.color_f56254, R.color.color_f56254, 100, 1);
        }

        /**
         * Types not listed keep whatever icon the recycled view last had.
         */
        private void updateOperateState(NoticeEntity entity) {
            switch (entity.getMsg_type()) {
                case 201:
                    IconFontUtils.setIconTextWithColor(context, operateStateView, R.string.text_icon_time, R.color.color_6683df);
                    break;
                case 202:
                    IconFontUtils.setIconTextWithColor(context, operateStateView, R.string.text_icon_success, R.color.color_3fd78c);
                    break;
                case 203:
                    IconFontUtils.setIconTextWithColor(context, operateStateView, R.string.text_icon_delete_fill, R.color.color_ffa519);
                    break;
                case 205:
                    IconFontUtils.setIconTextWithColor(context, operateStateView, R.string.text_icon_delete_fill, R.color.color_39a527);
                    break;
                case 204:
                    IconFontUtils.setIconTextWithColor(context, operateStateView, R.string.text_icon_delete_fill, R.color.color_45a1ff);
                    break;
                case 601:
                    IconFontUtils.setIconTextWithColor(context, operateStateView, R.string.text_icon_time, R.color.color_6683df);
                    break;
                case 602:
                    IconFontUtils.setIconTextWithColor(context, operateStateView, R.string.text_icon_success, R.color.color_3fd78c);
                    break;
                case 603:
                    IconFontUtils.setIconTextWithColor(context, operateStateView, R.string.text_icon_delete_fill, R.color.color_ffa519);
                    break;
                case 604:
                    IconFontUtils.setIconTextWithColor(context, operateStateView, R.string.text_icon_delete_fill, R.color.color_45a1ff);
                    break;
                case 701:
                    IconFontUtils.setIconTextWithColor(context, operateStateView, R.string.text_icon_time, R.color.color_6683df);
                    break;
                case 702:
                    IconFontUtils.setIconTextWithColor(context, operateStateView, R.string.text_icon_success, R.color.color_3fd78c);
                    break;
                case 704:
                    IconFontUtils.setIconTextWithColor(context, operateStateView, R.string.text_icon_delete_fill, R.color.color_45a1ff);
                    break;
                case 703:
                    IconFontUtils.setIconTextWithColor(context, operateStateView, R.string.text_icon_delete_fill, R.color.color_ffa519);
                    break;
                case 705:
                    IconFontUtils.setIconTextWithColor(context, operateStateView, R.string.text_icon_edit_other, R.color.color_ff8e66);
                    break;
                default:
                    break;
            }
        }

        public void bind(NoticeEntity entity) {
            UserInfo userInfo = entity.getCreated_by();
            String imgPath = null;
            // imgPath stays null when created_by is absent.
            if (userInfo != null) {
                imgPath = userInfo.getAvatar();
                if (TextUtils.isEmpty(imgPath)) {
                    // The id must parse as an int. This runs outside the try below, so a
                    // NumberFormatException propagates out of bind.
                    imgPath = LetterAvatar.createAvatar(userInfo.getNickname(), Integer.parseInt(userInfo.getId()));
                }
            }
            ImageLoader.getInstance().displayImage(imgPath, operatorImageView, DisplayOptions.buildOptionsForType(11));
            // Status 1 shows the unread dot; any other value hides it.
            if (entity.getStatus() == 1) {
                unreadHintView.setVisibility(View.VISIBLE);
            } else {
                unreadHintView.setVisibility(View.GONE);
            }
            if (editMode) {
                selectBoxView.setVisibility(View.VISIBLE);
                operateStateView.setVisibility(View.GONE);
                if (entity.isSelect()) {
                    selectBoxView.setBackgroundResource(R.drawable.pic_btn_selected);
                } else {
                    selectBoxView.setBackgroundResource(R.drawable.pic_btn_unselected);
                }
            } else {
                selectBoxView.setVisibility(View.GONE);
                operateStateView.setVisibility(View.VISIBLE);
            }
            noticeTitleView.setText(entity.getTitle());
            updateOperateState(entity);
            String extra = entity.getExtra();

            try {
                // Extra must hold at least five keys. Android's JSONObject keeps keys in the order
                // they appear in the text, and that order picks the rows: keys 0 to 2 fill the
                // labelled rows, and keys 3 and 4 fill the date line.
                JSONObject obj = new JSONObject(extra);
                Iterator iterator = obj.keys();
                List<String> keys = new ArrayList<>();
                while (iterator.hasNext()) {
                    keys.add((String) iterator.next());
                }
                // Rows are filled in order. If a later step fails, the rows after it keep text
                // from the recycled view.
                rowOneLabelView.setText(keys.get(0) + "：");
                rowOneContentView.setText(obj.getString(keys.get(0)));
                rowTwoLabelView.setText(keys.get(1) + "：");
                rowTwoContentView.setText(obj.getString(keys.get(1)));

                // Row two is hidden when its value is empty, while its label and content are still
                // set.
                if (TextUtils.isEmpty(obj.getString(keys.get(1)))) {
                    rowTwoLayout.setVisibility(View.GONE);
                } else {
                    rowTwoLayout.setVisibility(View.VISIBLE);
                }

                rowThreeLabelView.setText(keys.get(2) + "：");
                rowThreeContentView.setText(obj.getString(keys.get(2)));
                // Value of key 3, then the operating_on string, then the value of key 4. For
                // values "A" and "B" this gives A + operating_on + B.
                StringBuffer sb = new StringBuffer(obj.getString(keys.get(3)))
                        .append(context.getString(R.string.operating_on))
                        .append(obj.getString(keys.get(4)));
                operateDateView.setText(sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
