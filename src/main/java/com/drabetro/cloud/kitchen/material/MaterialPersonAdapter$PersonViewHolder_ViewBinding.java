/*
 * Fills a person row's holder with its avatar, name, expand indicator and character layout, looked
 * up by id in the row view, and clears them on unbind.
 */
package com.drabetro.cloud.kitchen.material;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.reporter.view.CircleImageView;

import ynurl.com.testrong.R;

public class MaterialPersonAdapter$PersonViewHolder_ViewBinding implements Unbinder {
    private MaterialPersonAdapter.PersonViewHolder target;

    public MaterialPersonAdapter$PersonViewHolder_ViewBinding(MaterialPersonAdapter.PersonViewHolder target, View source) {
        this.target = target;

        // Each lookup throws with the quoted description if the row layout lacks the id or the
        // view has another type.
        target.personImage = Utils.findRequiredViewAsType(source, R.id.person_image, "field 'personImage'", CircleImageView.class);
        target.personName = Utils.findRequiredViewAsType(source, R.id.person_name, "field 'personName'", TextView.class);
        target.expandView = Utils.findRequiredViewAsType(source, R.id.expand_view, "field 'expandView'", TextView.class);
        target.materialCharacterLayout = Utils.findRequiredViewAsType(source, R.id.material_character_layout, "field 'materialCharacterLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MaterialPersonAdapter.PersonViewHolder target = this.target;
        // unbind runs once per binding; a second call throws because target was cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.personImage = null;
        target.personName = null;
        target.expandView = null;
        target.materialCharacterLayout = null;
    }

}
