/*
 * Plain holder for one upload row: a thumbnail, name, size, retry and upload texts, state, speed
 * and a progress bar, filled by Butter Knife.
 */
package com.drabetro.cloud.kitchen.material;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.reporter.view.FilletImageView;

class MaterialUploadAdapter$MaterialUploadViewHolder {
    FilletImageView materialIcon;
    TextView achievementName;
    TextView materialSize;
    TextView uploadAgainIcon;
    TextView uploadTextView;
    TextView materialUploadStateTextView;
    TextView materialUploadSpeed;
    ProgressBar uploadProgressBar;
}
