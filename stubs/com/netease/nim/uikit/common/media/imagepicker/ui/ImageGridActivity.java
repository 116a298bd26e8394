// Stand-in for the NetEase IM UI kit's picture picker: lists the pictures in the device's
// Pictures folder; a tap picks one (single mode) or ticks up to selectMax (multi mode, then 确定).
// Answers RESULT_OK with "extra_result_items" = ArrayList<GLImage>.
package com.netease.nim.uikit.common.media.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.media.imagepicker.ImagePicker;
import com.netease.nim.uikit.common.media.imagepicker.option.ImagePickerOption;
import com.netease.nim.uikit.common.media.model.GLImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageGridActivity extends Activity {

    private final List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_list_screen);
        ImagePickerOption option = ImagePicker.getInstance().getOption();
        ((TextView) findViewById(R.id.nim_title)).setText("图片");
        // Only the top level of the public Pictures folder is read and listed by file name, newest
        // first; the real picker reads the device's media store across all albums and shows
        // thumbnails in a grid.
        File[] all = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles(
                f -> f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|webp|bmp)"));
        if (all != null) {
            Arrays.sort(all, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            files.addAll(Arrays.asList(all));
        }
        List<String> names = new ArrayList<>();
        for (File f : files) {
            names.add(f.getName());
        }
        ListView list = findViewById(R.id.nim_list);
        boolean multi = option.isMultiMode();
        list.setAdapter(new ArrayAdapter<>(this, multi ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, names));
        if (!multi) {
            list.setOnItemClickListener((p, v, pos, id) -> answer(files.subList(pos, pos + 1)));
            return;
        }
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setOnItemClickListener((p, v, pos, id) -> {
            if (list.isItemChecked(pos) && list.getCheckedItemCount() > option.getSelectMax()) {
                list.setItemChecked(pos, false);
                ToastHelper.showToast(this, "最多选择" + option.getSelectMax() + "张图片");
            }
        });
        Button confirm = findViewById(R.id.nim_confirm);
        confirm.setVisibility(Button.VISIBLE);
        confirm.setOnClickListener(v -> {
            List<File> picked = new ArrayList<>();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < files.size(); i++) {
                if (checked.get(i)) {
                    picked.add(files.get(i));
                }
            }
            answer(picked);
        });
    }

    private void answer(List<File> picked) {
        ArrayList<GLImage> images = new ArrayList<>();
        for (File f : picked) {
            images.add(new GLImage(f));
        }
        setResult(RESULT_OK, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, images));
        finish();
    }
}
