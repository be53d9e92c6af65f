/*
 * Renders audit flow cells in a grid; the entity's view state picks the kind of cell. A cell is an
 * auditor avatar and name with a delete badge, a "view all" cell, or an add cell. getItemView
 * reuses a holder stored on the row under the layout id. Because recycled rows can switch state,
 * bind sets every shared view again. Taps on the badge call the AuditorDeleteListener with the
 * auditor's custom id, while taps on the other cells are left to the grid's item-click listener.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.view.CircleImageView;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.LetterAvatar;
import com.nostra13.universalimageloader.core.ImageLoader;

import ynurl.com.testrong.R;

public class AuditFlowAdapter extends BaseListAdapter<AuditFlowViewEntity> {
    LayoutInflater inflater;
    /**
     * Read when the badge is tapped, not when the row binds, so a listener set later still applies
     * to rows already shown; while it is null, taps do nothing.
     */
    private AuditorDeleteListener deleteListener;

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        AuditFlowPersonViewHolder holder = null;
        if (convertView != null && convertView.getTag(R.layout.audit_flow_person_item) != null) {
            holder = (AuditFlowPersonViewHolder) convertView.getTag(R.layout.audit_flow_person_item);
        } else {
            convertView = inflater.inflate(R.layout.audit_flow_person_item, null);
            holder = new AuditFlowPersonViewHolder(convertView);
            convertView.setTag(R.layout.audit_flow_person_item, holder);
        }
        holder.bind(list.get(position));
        return convertView;
    }

    class AuditFlowPersonViewHolder {
        CircleImageView auditorImageView;
        TextView deleteView;

        TextView auditName;
        RelativeLayout addLayout;

        public AuditFlowPersonViewHolder(View convertView) {
            // Fills the annotated fields from the row, so it must run before the styling below
            // uses deleteView.
            ButterKnife.bind(this, convertView);
            // Badge styling is the same for every row, so it is done once per holder instead of on
            // every bind.
            IconFontUtils.setIconTextWithColor(context, deleteView, R.string.text_icon_close, R.color.color_ffffff);
            KitchenUtils.setOvalBackgroundColor(deleteView, R.color.color_80000000);
        }

        public void bind(AuditFlowViewEntity viewEntity) {
            // State 1 is the "view all" cell: group icon and the view-all label, with no badge.
            if (viewEntity.getViewState() == 1) {
                auditorImageView.setImageResource(R.drawable.icon_group);
                deleteView.setVisibility(View.INVISIBLE);
                auditName.setVisibility(View.VISIBLE);
                auditName.setText(R.string.text_view_all);

            } else if (viewEntity.getViewState() == 2) {
                // State 2 is the add cell, with its name hidden and no badge.
                auditorImageView.setImageResource(R.drawable.add_ring);
                deleteView.setVisibility(View.INVISIBLE);
                auditName.setVisibility(View.INVISIBLE);
            } else {
                // Any other state is an auditor. When there is no avatar URL, a letter avatar is
                // built from the nickname and the custom id parsed as an int, so a non-numeric
                // custom id throws NumberFormatException here.
                String url = viewEntity.getAuditor().getAvatar();
                if (TextUtils.isEmpty(url)) {
                    url = LetterAvatar.createAvatar(viewEntity.getAuditor().getNickname(), Integer.parseInt(viewEntity.getAuditor().getCustomid()));
                }
                ImageLoader.getInstance().displayImage(url, auditorImageView, DisplayOptions.buildOptionsForType(11));
                if (viewEntity.isHideDelete()) {
                    deleteView.setVisibility(View.INVISIBLE);
                } else {
                    deleteView.setVisibility(View.VISIBLE);
                }
                auditName.setVisibility(View.VISIBLE);
                auditName.setText(viewEntity.getAuditor().getNickname());
                // The click listener is replaced on every bind, so a recycled badge always deletes
                // the auditor now shown in this row.
                deleteView.setOnClickListener(v -> {
                    if (deleteListener != null) {
                        deleteListener.removeAuditor(viewEntity.getAuditor().getCustomid());
                    }
                });
            }
        }
    }

    public void setDeleteListener(AuditorDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface AuditorDeleteListener {
        /***
         * 移除一个
         */
        void removeAuditor(String customId);
    }

}
