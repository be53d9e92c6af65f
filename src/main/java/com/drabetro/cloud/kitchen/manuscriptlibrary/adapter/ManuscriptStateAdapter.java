/*
 * Lists selectable manuscript states and shows each entity's name. Entities marked checked also
 * get a check icon, with icon and name both in color_45a1ff. Rows are reused through a
 * StateHolderView stored under the layout-id tag. ButterKnife fills the holder's views through the
 * matching ViewBinding class.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptStateEntity;
import com.cytero.librarys.utils.IconFontUtils;

import java.util.List;

import ynurl.com.testrong.R;

public class ManuscriptStateAdapter extends BaseListAdapter<ManuscriptStateEntity> {

    private LayoutInflater inflater;


    public ManuscriptStateAdapter(Context context, List<ManuscriptStateEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        StateHolderView holderView = null;
        // The inflater is created once, on the first call, because the constructor stores only
        // context and list.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        if (convertView == null || convertView
                .getTag(R.layout.manuscript_type_dialog_view) == null) {
            convertView = inflater.inflate(R.layout.manuscript_type_dialog_view, null);
            holderView = new StateHolderView(convertView);
            convertView.setTag(R.layout.manuscript_type_dialog_view, holderView);
        } else {
            holderView = (StateHolderView) convertView.getTag(R.layout.manuscript_type_dialog_view);
        }
        ManuscriptStateEntity entity = list.get(position);
        holderView.bind(entity);
        return convertView;
    }


    class StateHolderView {

        TextView manuscript_state;
        TextView state_checked;

        public StateHolderView(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(ManuscriptStateEntity entity) {

            manuscript_state.setText(entity.getStateName());
            // Both branches set the name color and the icon visibility, so a recycled row never
            // keeps the look of the entity bound before it.
            if (entity.isChecked()) {
                manuscript_state.setTextColor(ContextCompat.getColor(context, R.color.color_45a1ff));
                state_checked.setVisibility(View.VISIBLE);
                IconFontUtils.setIconTextWithColor(context, state_checked, R.string.text_icon_check, R.color.color_45a1ff);
            } else {
                // INVISIBLE, not GONE, so unchecked rows keep the icon's space in the layout.
                state_checked.setVisibility(View.INVISIBLE);
                manuscript_state.setTextColor(ContextCompat.getColor(context, R.color.color_222222));
            }
        }

    }
}
