/*
 * Binds task log rows, reusing a holder stored on each row view under the log item layout id. Each
 * row shows the acting user's avatar, nickname, creation time and log text. When the user has no
 * avatar URL, a generated letter avatar built from the nickname and id is loaded in its place.
 */
package com.drabetro.cloud.kitchen.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.view.CircleImageView;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.LetterAvatar;
import com.cytero.librarys.utils.StringUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import ynurl.com.testrong.R;

/**
 * @ClassName TaskLogAdapter
 * @Description: 任务日志列表适配器
 */
public class TaskLogAdapter extends BaseListAdapter<KitchenTaskLogItemEntity> {
    private LayoutInflater inflater;

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        LogItemHolder holder;
        // Views lacking a holder under this key are inflated again, which keeps the cast in the
        // else branch valid.
        if (convertView == null || convertView.getTag(R.layout.kitchen_task_log_item) == null) {
            convertView = inflater.inflate(R.layout.kitchen_task_log_item, null, false);
            holder = new LogItemHolder(convertView);
            convertView.setTag(R.layout.kitchen_task_log_item, holder);
        } else {
            holder = (LogItemHolder) convertView.getTag(R.layout.kitchen_task_log_item);
        }
        holder.bind(list.get(position));
        return convertView;
    }

    public class LogItemHolder {
        private CircleImageView avatarView;
        private TextView nameView;
        private TextView timeView;
        private TextView descView;

        public LogItemHolder(View view) {
            avatarView = (CircleImageView) view.findViewById(R.id.create_user_avatar);
            nameView = (TextView) view.findViewById(R.id.user_name);
            timeView = (TextView) view.findViewById(R.id.log_create_time);
            descView = (TextView) view.findViewById(R.id.log_description);
        }

        public void bind(KitchenTaskLogItemEntity logItemEntity) {
            // Reads the user straight from the log entry with no null check, so every entry must
            // carry a user.
            Friend user = logItemEntity.getCustom_id_arr();
            String avatar = user.getAvatar();
            // An empty avatar is replaced by a letter avatar made from the nickname and user id,
            // so every row loads some image.
            if (StringUtils2.isEmpty(avatar)) {
                avatar = LetterAvatar.createAvatar(user.getNickname(),user.getId());
            }
            ImageLoader.getInstance().displayImage(avatar, avatarView,
                    DisplayOptions.buildOptionsForType(12));
            nameView.setText(user.getNickname());
            // The creation time is reformatted with a pattern taken from string resources, so the
            // display format can change without code changes.
            timeView.setText(KitchenUtils.formatDate(logItemEntity.getCreated_at(),
                    context.getString(R.string.text_date_second_style_one)));
            descView.setText(logItemEntity.getDesc());
        }
    }
}
